/*
 * Shows a paged list of goods for buying again. The user can tick items, change quantity within
 * stock and change spec; a running price total is kept, and the ticked items are sent to
 * OrderPreviewActivity. againBuy fetches a page through MyClient and either builds CartAdapter or
 * adds the page to the existing one. Row clicks change fields on the GoodsBean objects directly
 * and then call OnTotalListener, which recomputes totalMoney over all checked items; the
 * select-all checkbox computes the same sum itself. totalMoney and the total label are shared by
 * the select-all listener, the adapter callback, resetTotalMoney and onFireRefresh.
 */
package com.belralio.jqphone.ui.cart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.GoodsBean;
import com.belralio.jqphone.bean.SpecBean;
import com.belralio.jqphone.ui.goods.OrderPreviewActivity;
import com.belralio.jqphone.util.MyClient;
import com.belralio.jqphone.util.view.PopupGoodsAgainSpec;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.quickAdapter.easyRegularAdapter;
import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.bean.BaseBean;
import com.dorrivex.baseproject.network.Callback;
import com.dorrivex.baseproject.ui.BaseRecyclerViewActivity;
import com.dorrivex.baseproject.utils.BaseParserUtil;
import com.dorrivex.baseproject.utils.BaseToast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BuyAgainListActivity extends BaseRecyclerViewActivity {
    @BindView(R.id.checkbox_all)
    CheckBox checkbox_all;
    @BindView(R.id.submit)
    View submit;
    @BindView(R.id.total)
    TextView total;

    @Override
    protected int inflateView() {
        return R.layout.fragment_cart;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        appBar.setCenter("批量重买");
        // Only the first load asks MyClient to show its dialog; refresh and load-more pass false.
        againBuy(true);
        checkbox_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Before the first page arrives there is no adapter, so toggling "all" changes
                // nothing.
                if (adapter != null) {
                    // The sum restarts from zero so that ticking "all" more than once does not
                    // double the total.
                    resetTotalMoney();
                    List<GoodsBean> list = adapter.getObjects();
                    for (GoodsBean goodsBean : list) {
                        if (isChecked) {
                            goodsBean.isCheck = true;
                            // Total is quantity times unit price summed over every item, e.g. 2 at
                            // 10.5 plus 1 at 3 gives 24.00.
                            totalMoney = totalMoney + goodsBean.num * goodsBean.price;
                            total.setText("￥" + new DecimalFormat("0.00").format(totalMoney));
                        } else {
                            goodsBean.isCheck = false;
                            resetTotalMoney();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only checked items are sent, wrapped in OrderPreviewActivity.PassObj; with none
                // checked the click does nothing.
                if (adapter != null) {
                    List<GoodsBean> list = adapter.getObjects();
                    List<GoodsBean> checkList = new ArrayList<>();
                    for (GoodsBean goodsBean : list) {
                        if (goodsBean.isCheck) {
                            checkList.add(goodsBean);
                        }
                    }
                    if (checkList.size() != 0) {
                        OrderPreviewActivity.PassObj passObj =new OrderPreviewActivity.PassObj();
                        passObj.againGoodsBeanList =checkList;
                        baseUtil.toActivityWithObject(OrderPreviewActivity.class,passObj);
                    }
                }
            }
        });
    }

    /**
     * The reset label shows a decimal form such as "￥0.0"; sums show two decimals.
     */
    private void resetTotalMoney() {
        totalMoney = 0;
        total.setText("￥" + totalMoney);
    }

    @Override
    protected void onLoadmore() {
        againBuy(false);
    }

    @Override
    protected void onFireRefresh() {
        // The rebuilt list comes from the server with its own check flags, so the old total and
        // "all" would no longer match.
        resetTotalMoney();
        checkbox_all.setChecked(false);
        againBuy(false);
    }

    @Override
    protected void doURV(UltimateRecyclerView urv) {
        configLinearLayoutManager(urv);
        addDivider(16.0F);
    }


    /**
     * The first response builds the adapter; a later page (load-more) is appended to it.
     */
    public void againBuy(boolean is_show_dialog) {
        MyClient client = new MyClient(baseContext);
        client.isShowDialog(is_show_dialog).againBuy(mPageIndex, new Callback() {

            @Override
            public void onSuccess(Object object, String message) {
                super.onSuccess(object, message);
                // The response object is turned back into a string and parsed into ParserObj. A
                // null result leaves the list as it was.
                ParserObj obj = BaseParserUtil.getObject(object.toString(), ParserObj.class);
                if (obj != null) {
                    List<GoodsBean> cartList = obj.list;
                    // A non-null adapter means a page is already shown, so this response is a
                    // refresh or load-more and the listener set-up below is skipped.
                    if (adapter != null) {
                        adapterNotify(cartList);
                        return;
                    }
                    adapter = new CartAdapter(baseContext, cartList);
                    ((CartAdapter) adapter).setOnTotalListener(new OnTotalListener() {

                        @Override
                        public void OnCheckClick() {
                            totalMoney = 0;
                            total.setText("￥" + totalMoney);
                            List<GoodsBean> list = adapter.getObjects();
                            for (GoodsBean goodsBean : list) {
                                if (goodsBean.isCheck) {
                                    totalMoney = totalMoney + goodsBean.num * goodsBean.price;
                                    total.setText("￥" + new DecimalFormat("0.00").format(totalMoney));
                                }
                            }
                        }
                    });
                    adapterSet(adapter);
                }
            }
        });
    }

    /**
     * Binds GoodsBean rows and edits the beans in place, so adapter.getObjects() reflects the
     * current ticks, quantities and specs. Each change that affects the total is reported through
     * onTotalListener.
     */
    class CartAdapter extends easyRegularAdapter<GoodsBean, ItemCartBinder> {
        private Context context;
        OnTotalListener onTotalListener;

        public CartAdapter(Context context, List<GoodsBean> list) {
            super(list);
            this.context = context;
        }

        @Override
        protected int getNormalLayoutResId() {
            return ItemCartBinder.layout;
        }

        @Override
        protected void withBindHolder(ItemCartBinder holder, final GoodsBean data, int position) {
            BaseApp.loadByUrl(data.cover, holder.cover);
            holder.goods_name.setText(data.goods_name);
            if ("1".equals(data.is_overseas)) {
                holder.overseas_tag.setVisibility(View.VISIBLE);
                holder.overseas.setVisibility(View.VISIBLE);
                holder.overseas.setText("[" + data.overseas + "]");
            } else {
                holder.overseas_tag.setVisibility(View.GONE);
                holder.overseas.setVisibility(View.GONE);
            }


            // The check state is set on every bind because row views are reused and would
            // otherwise show another item's state.
            if (data.isCheck) {
                holder.checkbox.setChecked(true);
            } else {
                holder.checkbox.setChecked(false);
            }
            // The bean is stored on the view as its tag, so the listener acts on whatever item the
            // row is bound to now.
            holder.checkbox.setTag(data);
            holder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodsBean cartBean = (GoodsBean) v.getTag();
                    CheckBox chekbox = (CheckBox) v;
                    // The click has already toggled the box, so its new state is copied into the
                    // bean before the total is recomputed.
                    if (chekbox.isChecked()) {
                        cartBean.isCheck = true;
                    } else {
                        cartBean.isCheck = false;
                    }
                    if (onTotalListener != null) {
                        onTotalListener.OnCheckClick();
                    }
                }
            });


            holder.count_select.setText(data.num + "");
            holder.spec.setText("款式：" + data.spec_name);
            holder.price.setText("￥" + data.price);

            holder.spec.setTag(data);
            holder.spec.setOnClickListener(onSpecMoreClick);

            holder.minus.setTag(data);
            holder.minus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    GoodsBean bean = (GoodsBean) v.getTag();
                    // Quantity never goes below 1, and each unit removed goes back to stock. For
                    // example, num 2 and stock 5 become num 1 and stock 6, and a further click
                    // does nothing.
                    if (bean.num > 1) {
                        bean.num--;
                        bean.stock++;
                        notifyDataSetChanged();
                        if (onTotalListener != null) {
                            onTotalListener.OnCheckClick();
                        }
                    }
                }
            });

            holder.add.setTag(data);
            holder.add.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    GoodsBean bean = (GoodsBean) v.getTag();
                    // stock counts the units still available beyond num, so adding moves one unit
                    // from stock to num. At stock 0 only a warning toast appears.
                    if (bean.stock > 0) {
                        bean.num++;
                        bean.stock--;
                        notifyDataSetChanged();
                        if (onTotalListener != null) {
                            onTotalListener.OnCheckClick();
                        }
                    } else {
                        BaseToast.showToast(context, "库存告急");
                    }
                }
            });

            holder.right_layout.setTag(data);
            holder.right_layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }

        /**
         * One listener shared by all rows. It fetches the spec options for the row's goods_id,
         * shows them in PopupGoodsAgainSpec with the tapped view, and writes the chosen spec back
         * into that row's bean.
         */
        private View.OnClickListener onSpecMoreClick = new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                final GoodsBean mGoodsBean = (GoodsBean) v.getTag();
                MyClient client = new MyClient(context);
                client.againGoodsSpec(mGoodsBean.goods_id, new Callback() {

                    @Override
                    public void onSuccess(Object object, String message) {
                        super.onSuccess(object, message);
                        GoodsBean bean = BaseParserUtil.getObject(object.toString(), GoodsBean.class);
                        PopupGoodsAgainSpec popupGoodsSpec = new PopupGoodsAgainSpec(context);
                        popupGoodsSpec.show(v, bean, new PopupGoodsAgainSpec.OnSelectListener() {

                            @Override
                            public void onSelect(SpecBean specBean) {
                                cartBeanFillData(mGoodsBean, specBean);
                                notifyDataSetChanged();
                            }
                        });
                    }
                });
            }
        };

        private void cartBeanFillData(GoodsBean sourceGoodsBean, SpecBean specBean) {
            // Copies stock, spec key and spec name from the chosen spec; num on the bean is left
            // as it was.
            sourceGoodsBean.stock = specBean.store_count;
            sourceGoodsBean.spec_key = specBean.item_id;
            sourceGoodsBean.spec_name = specBean.item;
        }

        /**
         * Set once, when againBuy creates the adapter. Without a listener, row clicks still edit
         * the beans but the total is not updated.
         */
        public void setOnTotalListener(OnTotalListener onTotalListener) {
            this.onTotalListener = onTotalListener;
        }

        @Override
        public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
            return new UltimateRecyclerviewViewHolder(viewGroup);
        }

        @Override
        public ItemCartBinder newFooterHolder(View view) {
            return new ItemCartBinder(view, false);
        }

        @Override
        protected ItemCartBinder newViewHolder(View view) {
            return new ItemCartBinder(view, true);
        }

        @Override
        public ItemCartBinder newHeaderHolder(View view) {
            return new ItemCartBinder(view, false);
        }

        @Override
        public long generateHeaderId(int pos) {
            // Every row gets the same header id, 0.
            return 0;
        }
    }

    class ItemCartBinder extends UltimateRecyclerviewViewHolder {
        public static final int layout = R.layout.item_cart_again;
        public CheckBox checkbox;
        public ImageView cover;
        public TextView overseas_tag;
        public TextView overseas;
        public TextView goods_name;
        public TextView spec;
        public View minus;
        public TextView count_select;
        public View add;
        public TextView price;
        public View right_layout;

        /**
         * Row views are looked up only for real items. Header and footer holders are built with
         * isItem false, so all their fields stay null.
         */
        public ItemCartBinder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                checkbox = (CheckBox) view.findViewById(R.id.checkbox);
                cover = (ImageView) view.findViewById(R.id.cover);
                overseas_tag = (TextView) view.findViewById(R.id.overseas_tag);
                overseas = (TextView) view.findViewById(R.id.overseas);
                goods_name = (TextView) view.findViewById(R.id.goods_name);
                spec = (TextView) view.findViewById(R.id.spec);
                minus = view.findViewById(R.id.minus);
                count_select = (TextView) view.findViewById(R.id.count_select);
                add = view.findViewById(R.id.add);
                price = (TextView) view.findViewById(R.id.price);
                right_layout = view.findViewById(R.id.right_layout);
            }
        }
    }

    /**
     * Shape of the againBuy response: the goods for the page are in its list field.
     */
    private static class ParserObj extends BaseBean {
        public List<GoodsBean> list;
    }

    /**
     * Running total of the checked items. resetTotalMoney and OnCheckClick set it back to zero;
     * the select-all listener and OnCheckClick add to it.
     */
    private double totalMoney =0;

    /**
     * Fired by CartAdapter after a check, plus or minus click so that the activity can recompute
     * the total.
     */
    public interface OnTotalListener {
        void OnCheckClick();
    }
}
