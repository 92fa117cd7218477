/*
 * Lists the user's delivery addresses so one can be picked for the calling screen. Loading works
 * as in the address management list: each resume resets the list parameters and fetches the full
 * list, showing a dialog only for that fetch, and the first response builds the adapter while
 * later ones refresh it. Rows are read-only here. Tapping one closes the screen and hands back
 * that row's AddressBean together with "886", while the bar's right icon opens the add-address
 * screen.
 */
package com.belralio.jqphone.ui.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.AddressBean;
import com.belralio.jqphone.util.MyClient;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.quickAdapter.easyRegularAdapter;
import com.dorrivex.baseproject.network.Callback;
import com.dorrivex.baseproject.ui.BaseActivity;
import com.dorrivex.baseproject.ui.BaseRecyclerViewActivity;
import com.dorrivex.baseproject.utils.BaseParserUtil;
import com.dorrivex.baseproject.view.BaseAppBar;

import java.util.List;

public class AddressSelectActivity extends BaseRecyclerViewActivity {
    @Override
    protected int inflateView() {
        return R.layout.activity_address_select;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        appBar.setCenter("选择收货地址");
        appBar.setRightIcon(R.drawable.add_address);
        appBar.setOnRightClickListener(new BaseAppBar.OnBarClickListener() {
            @Override
            public void onClick(View view) {
                baseUtil.toActivity(AddressAddActivity.class);
            }
        });

    }

    /**
     * Refetching on resume means an address just added through the bar icon is already in the list
     * on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resetListParams();
        getAddressList(true);
    }

    /**
     * Refresh and load-more reuse this same full-list request, without a dialog.
     */
    private void getAddressList(boolean isDialog) {
        new MyClient(baseContext).isShowDialog(isDialog).addressList(new Callback() {
            @Override
            public void onSuccess(Object object, String message) {
                super.onSuccess(object, message);
                List<AddressBean> data = BaseParserUtil.getList(object.toString(), AddressBean.class);
                // The adapter is created once; later data goes through adapterNotify.
                if (adapter == null) {
                    adapter = new AddressAdapter(baseContext, data);
                    adapterSet(adapter);
                } else {
                    adapterNotify(data);
                }
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                // A failed request leaves the rows as they were and only redraws them when an
                // adapter exists.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onLoadmore() {
        getAddressList(false);
    }

    @Override
    protected void onFireRefresh() {
        getAddressList(false);

    }

    @Override
    protected void doURV(UltimateRecyclerView urv) {
        configLinearLayoutManager(ultimateRecyclerView);
    }

    class AddressAdapter extends easyRegularAdapter<AddressBean, ItemAddressBinder> {
        private Context context;

        public AddressAdapter(Context context, List<AddressBean> list) {
            super(list);
            this.context = context;
        }

        @Override
        protected int getNormalLayoutResId() {
            return ItemAddressBinder.layout;
        }

        @Override
        protected void withBindHolder(ItemAddressBinder holder, final AddressBean data, int position) {
            holder.name.setText(data.uname);
            holder.phone.setText(data.mobile);
            holder.address.setText(data.city + "\n" + data.address);

            // The badge is hidden only for "0"; any other value, null included, shows it.
            if ("0".equals(data.is_default)) {
                holder.is_default.setVisibility(View.GONE);
            } else {
                holder.is_default.setVisibility(View.VISIBLE);
            }

            // The bean rides on the view tag and is read back at click time so it can be returned.
            holder.click_holder.setTag(data);
            holder.click_holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddressBean addressBean = (AddressBean) view.getTag();
                    // Return the chosen address to the calling screen
                    ((BaseActivity) context).baseUtil.stackBackWithObject(addressBean, "886");
                }
            });
        }

        @Override
        public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return new UltimateRecyclerviewViewHolder(parent);
        }

        @Override
        protected ItemAddressBinder newViewHolder(View view) {
            return new ItemAddressBinder(view, true);
        }

        @Override
        public long generateHeaderId(int position) {
            return 0;
        }

        @Override
        public ItemAddressBinder newFooterHolder(View view) {
            return new ItemAddressBinder(view, false);
        }

        @Override
        public ItemAddressBinder newHeaderHolder(View view) {
            return new ItemAddressBinder(view, false);
        }
    }

    /**
     * Uses the item_address_select layout, which has no swipe, delete or default radio button.
     */
    class ItemAddressBinder extends UltimateRecyclerviewViewHolder {
        public static final int layout = R.layout.item_address_select;
        public TextView phone;
        public TextView name;
        public TextView address;
        public View click_holder;
        public View is_default;

        /**
         * Only normal rows bind views; header and footer holders keep null fields.
         */
        public ItemAddressBinder(View itemView, boolean bind) {
            super(itemView);
            if (bind) {
                phone = (TextView) itemView.findViewById(R.id.phone);
                name = (TextView) itemView.findViewById(R.id.name);
                address = (TextView) itemView.findViewById(R.id.address);
                click_holder = itemView.findViewById(R.id.click_holder);
                is_default = itemView.findViewById(R.id.is_default);
            }
        }
    }

}
