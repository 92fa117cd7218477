/*
 * Shows the user's saved delivery addresses in a swipeable list, where each row can be opened for
 * editing, deleted or made the default. Each time the screen resumes, the list parameters are
 * reset and the whole list is requested again, so changes made on the add or update screens appear
 * on return. The first successful response creates the adapter, and later responses hand new data
 * to that same adapter. Row actions call the server and, on success, change the adapter's own list
 * in place instead of reloading it.
 */
package com.belralio.jqphone.ui.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.AddressBean;
import com.belralio.jqphone.util.MyClient;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.quickAdapter.easyRegularAdapter;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;
import com.dorrivex.baseproject.network.Callback;
import com.dorrivex.baseproject.ui.BaseActivity;
import com.dorrivex.baseproject.ui.BaseRecyclerViewActivity;
import com.dorrivex.baseproject.utils.BaseParserUtil;
import com.dorrivex.baseproject.view.BaseAppBar;

import java.util.List;

public class AddressActivity extends BaseRecyclerViewActivity {
    @Override
    protected int inflateView() {
        return R.layout.activity_address;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        appBar.setCenter("收货地址");
        appBar.setRightIcon(R.drawable.add_address);
        appBar.setOnRightClickListener(new BaseAppBar.OnBarClickListener() {
            @Override
            public void onClick(View view) {
                baseUtil.toActivity(AddressAddActivity.class);
            }
        });

    }

    /**
     * Runs on first show and on every return from another screen, and it is the only caller that
     * asks for the loading dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resetListParams();
        getAddressList(true);
    }

    /**
     * isDialog only controls the loading dialog; the same request serves first load,
     * pull-to-refresh and load-more, and it sends no page value of its own.
     */
    private void getAddressList(boolean isDialog) {
        new MyClient(baseContext).isShowDialog(isDialog).addressList(new Callback() {
            @Override
            public void onSuccess(Object object, String message) {
                super.onSuccess(object, message);
                List<AddressBean> data = BaseParserUtil.getList(object.toString(), AddressBean.class);
                // The adapter is built once from the first response; after that adapterNotify
                // passes in the new data so the view keeps its adapter.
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
                // On failure no data is replaced and existing rows are just redrawn; before the
                // first success there is no adapter to redraw.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Load-more and refresh both fetch the full list again, without a dialog.
     */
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
            // Only "0" hides the default badge; "1", any other value and null all show it.
            if ("0".equals(data.is_default)) {
                holder.is_default.setVisibility(View.GONE);
            } else {
                holder.is_default.setVisibility(View.VISIBLE);
            }

            // The listener reads the bean back from the view tag at click time, and the update
            // screen receives that bean's address_id.
            holder.click_holder.setTag(data);
            holder.click_holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddressBean addressBean = (AddressBean) view.getTag();
                    ((BaseActivity) context).baseUtil.toActivityWithObject(AddressUpdateActivity.class, addressBean.address_id);
                }
            });

            // The delete button carries two tags: the keyed tag holds the bean and the plain tag
            // holds this row's swipe layout, which the click handler closes before asking the
            // server to delete.
            holder.delete.setTag(R.id.id_holder, data);
            holder.delete.setTag(holder.swipeLayout);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((SwipeLayout) view.getTag()).close(true);
                    final AddressBean addressBean = (AddressBean) view.getTag(R.id.id_holder);

                    new MyClient(context).addressDel(addressBean.address_id, new Callback() {
                        @Override
                        public void onSuccess(Object object, String message) {
                            super.onSuccess(object, message);
                            // The row leaves the adapter's list only after the server confirms,
                            // and it is found by looking up the bound bean in getObjects().
                            AddressAdapter.this.removeAt(getObjects().indexOf(addressBean));
                            notifyDataSetChanged();
                        }
                    });
                }
            });

            // Unlike the badge above, the radio button is checked only for exactly "1", so a null
            // value leaves it unchecked while the badge still shows.
            if ("1".equals(data.is_default)) {
                holder.checkbox_default.setChecked(true);
            } else {
                holder.checkbox_default.setChecked(false);
            }

            holder.checkbox_default.setTag(data);
            holder.checkbox_default.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final AddressBean bean = (AddressBean) view.getTag();
                    new MyClient(baseContext).addressSetDefault(bean.address_id, new Callback() {
                        @Override
                        public void onSuccess(Object object, String message) {
                            super.onSuccess(object, message);
                            // After the server accepts, exactly one bean keeps "1". For example,
                            // with ids 5, 7 and 9 and 7 picked, 7 becomes "1" while 5 and 9 become
                            // "0", so a single redraw updates every badge and radio button.
                            for (AddressBean b : getObjects()) {
                                if (bean.address_id.equals(b.address_id)) {
                                    b.is_default = "1";
                                } else {
                                    b.is_default = "0";
                                }
                            }
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(String message) {
                            // The click has already toggled the radio button; redrawing rebinds it
                            // from the unchanged is_default, which undoes the visual change.
                            super.onFailure(message);
                            notifyDataSetChanged();
                        }
                    });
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
     * Only holders built with bind true look up their views; header and footer holders leave every
     * field null.
     */
    class ItemAddressBinder extends UltimateRecyclerviewViewHolder {
        public static final int layout = R.layout.item_address;

        public SwipeLayout swipeLayout;
        public TextView phone;
        public TextView name;
        public TextView address;
        public View click_holder;
        public TextView delete;
        public View is_default;
        public RadioButton checkbox_default;

        public ItemAddressBinder(View itemView, boolean bind) {
            super(itemView);
            if (bind) {
                delete = (TextView) itemView.findViewById(R.id.delete);
                swipeLayout = (SwipeLayout) itemView.findViewById(R.id.recyclerview_swipe);
                // The delete button is revealed by swiping from the right edge and slides out
                // alongside the row.
                swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);
                swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

                phone = (TextView) itemView.findViewById(R.id.phone);
                name = (TextView) itemView.findViewById(R.id.name);
                address = (TextView) itemView.findViewById(R.id.address);
                click_holder = itemView.findViewById(R.id.click_holder);
                is_default = itemView.findViewById(R.id.is_default);
                checkbox_default = (RadioButton) itemView.findViewById(R.id.checkbox_default);
            }
        }
    }


}
