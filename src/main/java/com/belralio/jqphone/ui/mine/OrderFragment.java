/*
 * Shows a paged list of the user's orders for one status number and lets each row act on its
 * order. newInstance stores the status in the arguments, and onInitView reads it into
 * itemPosition. Every onResume resets the list parameters and calls orderList, which fetches the
 * page in mPageIndex from MyClient and parses the reply into ParserObj. The first reply builds an
 * OrderAdapter and later replies go to adapterNotify. OrderAdapter binds each OrderBean into an
 * ItemOrderBinder, shows only the action buttons that fit the status, and sends their clicks to
 * other screens or to server calls that remove the row on success.
 */
package com.belralio.jqphone.ui.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.GoodsBean;
import com.belralio.jqphone.bean.OrderBean;
import com.belralio.jqphone.ui.goods.GoodsBackActivity;
import com.belralio.jqphone.ui.goods.OrderDetailActivity;
import com.belralio.jqphone.util.MyClient;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.quickAdapter.easyRegularAdapter;
import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.bean.BaseBean;
import com.dorrivex.baseproject.network.Callback;
import com.dorrivex.baseproject.ui.BaseRecyclerViewFragment;
import com.dorrivex.baseproject.utils.BaseParserUtil;
import com.dorrivex.baseproject.utils.BaseToast;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 订单列表
 */
public class OrderFragment extends BaseRecyclerViewFragment {
    /**
     * Item的位置或订单状态
     */
    private int itemPosition = 0;

    /**
     * 获取OrderFragment的实例
     */
    public static Fragment newInstance(int item) {
        // The status travels in the arguments under the key "itemPosition" because onInitView
        // reads it back with getArguments(). A fragment created without newInstance has no
        // arguments, so that read would get null.
        Fragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        //传递的参数
        bundle.putInt("itemPosition", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int inflateView() {
        return R.layout.fragment_order;
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);
        // This runs in onInitView so itemPosition is set before onResume sends the first request.
        // A missing key falls back to 0, the 待付款 status.
        itemPosition = getArguments().getInt("itemPosition", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including the first one, reloads from the reset list state with a loading
        // dialog. Changes made on screens opened from a row, such as order details, therefore show
        // when the user comes back.
        resetListParams();
        orderList(true);
    }

    /**
     * 订单列表
     * status_type：0 待付款 1 待发货 2 已支付 3 已完成
     *
     * @param isDialog 是否显示加载框
     */
    private void orderList(boolean isDialog) {
        // itemPosition is sent as the status filter and mPageIndex as the page. The same call
        // serves the first load, refresh and load-more, and only the resume load shows a dialog. A
        // null parse result leaves the list unchanged.
        new MyClient(baseContext).isShowDialog(isDialog).orderList(itemPosition, mPageIndex, new Callback() {
            @Override
            public void onSuccess(Object object, String message) {
                super.onSuccess(object, message);
                ParserObj parserObj = BaseParserUtil.getObject(object.toString(), ParserObj.class);
                if (parserObj != null)
                    if (adapter == null) {
                        adapter = new OrderAdapter(baseContext, parserObj.list);
                        adapterSet(adapter);
                    } else {
                        adapterNotify(parserObj.list);
                    }
            }
        });
    }

    @Override
    protected void onLoadmore() {
        // Load-more and refresh both reuse orderList without the dialog. The page requested is
        // whatever mPageIndex holds at call time, because this class never changes it.
        orderList(false);
    }

    @Override
    protected void onFireRefresh() {
        orderList(false);
    }

    @Override
    protected void doURV(UltimateRecyclerView ultimateRecyclerView) {
        // Uses a vertical linear list and passes 16 to addDivider as the spacing between order
        // cards.
        configLinearLayoutManager(ultimateRecyclerView);
        addDivider(16);
    }

    /**
     * The adapter is also the click listener for each row and each action button. It tells them
     * apart by view id and reads the order from the view's tag.
     */
    class OrderAdapter extends easyRegularAdapter<OrderBean, ItemOrderBinder> implements View.OnClickListener {

        Context mContext;

        public OrderAdapter(Context context, List<OrderBean> list) {
            super(list);
            mContext = context;
        }

        @Override
        protected int getNormalLayoutResId() {
            return R.layout.item_order;
        }

        @Override
        protected ItemOrderBinder newViewHolder(View view) {
            // Normal rows pass true so the holder looks up its views. Header and footer holders
            // pass false and keep every field null, so they cannot be bound as orders.
            return new ItemOrderBinder(view, true);
        }

        @Override
        public ItemOrderBinder newFooterHolder(View view) {
            return new ItemOrderBinder(view, false);
        }

        @Override
        public ItemOrderBinder newHeaderHolder(View view) {
            return new ItemOrderBinder(view, false);
        }

        @Override
        protected void withBindHolder(ItemOrderBinder holder, OrderBean data, int position) {
            // Tags are set again on each bind because holders are recycled. The tag, not the
            // position, tells onClick which order was tapped.
            holder.click_holder.setTag(data);
            holder.click_holder.setOnClickListener(this);

            holder.orderNo.setText(data.order_sn);

            // "0.00" always prints two decimals: 12.5 becomes 实付￥12.50 and 3 becomes 实付￥3.00. Unit
            // prices below are concatenated as given, with no formatting.
            holder.orderTotal.setText("实付￥" + new DecimalFormat("0.00").format(data.order_actual_price));
            holder.orderCount.setText("共计" + data.goods_total_num + "件商品");

            // Without this clear, a recycled row would keep the previous order's goods views and
            // add new ones after them. One item_order_sub view is inflated per GoodsBean, so an
            // order with 3 goods gets 3 sub-views.
            holder.item_container.removeAllViews();
            for (GoodsBean goodsBean : data.goods) {
                View subView = View.inflate(baseContext, R.layout.item_order_sub, null);
                holder.item_container.addView(subView);

                ImageView order_cover = (ImageView) subView.findViewById(R.id.order_cover);
                TextView order_title = (TextView) subView.findViewById(R.id.order_title);
                TextView spec = (TextView) subView.findViewById(R.id.spec);
                TextView order_price = (TextView) subView.findViewById(R.id.order_price);
                TextView order_count = (TextView) subView.findViewById(R.id.order_count);

                BaseApp.loadByUrl(goodsBean.cover, order_cover);
                order_title.setText(goodsBean.goods_name);
                spec.setText("款式：" + goodsBean.spec_name);
                order_price.setText("￥" + goodsBean.price);
                order_count.setText("X" + goodsBean.num);
            }

            // All seven buttons are hidden before the switch, so only those a status turns back on
            // are visible, even on a recycled row. For a status outside 0–3, every button stays
            // hidden and orderStatus keeps the text from the holder's last bind.
            holder.orderCancel.setVisibility(View.GONE);
            holder.orderPay.setVisibility(View.GONE);
            holder.orderRemind.setVisibility(View.GONE);
            holder.orderExpress.setVisibility(View.GONE);
            holder.order_money_back.setVisibility(View.GONE);
            holder.orderConfirm.setVisibility(View.GONE);
            holder.orderDelete.setVisibility(View.GONE);
            //状态：0 待付款 1 待发货 2 已支付 3 已完成
            switch (data.status) {
                // Each case sets the label, shows the buttons for that status and tags them with
                // the order for onClick. Status 0 allows cancel or pay, 1 a shipping reminder, 2
                // tracking or confirming receipt, and 3 deletion.
                case 0:
                    holder.orderStatus.setText("待付款");

                    holder.orderCancel.setVisibility(View.VISIBLE);
                    holder.orderCancel.setTag(data);
                    holder.orderCancel.setOnClickListener(this);

                    holder.orderPay.setVisibility(View.VISIBLE);
                    holder.orderPay.setTag(data);
                    holder.orderPay.setOnClickListener(this);
                    break;
                case 1:
                    holder.orderStatus.setText("待发货");

                    holder.orderRemind.setVisibility(View.VISIBLE);
                    holder.orderRemind.setTag(data);
                    holder.orderRemind.setOnClickListener(this);
                    break;
                case 2:
                    holder.orderStatus.setText("已支付");
                    //物流
                    holder.orderExpress.setVisibility(View.VISIBLE);
                    holder.orderExpress.setTag(data);
                    holder.orderExpress.setOnClickListener(this);
                    //确认收货
                    holder.orderConfirm.setVisibility(View.VISIBLE);
                    holder.orderConfirm.setTag(data);
                    holder.orderConfirm.setOnClickListener(this);
                    break;
                case 3:
                    holder.orderStatus.setText("已完成");

                    holder.orderDelete.setVisibility(View.VISIBLE);
                    holder.orderDelete.setTag(data);
                    holder.orderDelete.setOnClickListener(this);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // Each case depends on withBindHolder having put an OrderBean in that view's tag. Pay
            // and the row itself both open OrderDetailActivity with only order_id, while tracking
            // passes the whole tagged order.
            switch (v.getId()) {
                case R.id.order_cancel://取消订单
                    cancelOrder((OrderBean) v.getTag());
                    break;
                case R.id.order_pay://立即付款 订单详情
                    OrderBean orderBean = (OrderBean) v.getTag();
                    baseUtil.toActivityWithObject(OrderDetailActivity.class, orderBean.order_id);
                    break;
                case R.id.order_remind://提醒发货
                    orderRemind((OrderBean) v.getTag());
                    break;
                case R.id.order_express://物流
                    baseUtil.toActivityWithObject(ExpressInfoActivity.class, v.getTag());
                    break;
                case R.id.order_money_back://申请退款 退货
                    // GoodsBackActivity is opened with no order attached.
                    baseUtil.toActivity(GoodsBackActivity.class);
                    break;
                case R.id.order_confirm://确认收货
                    orderConfirmGoods((OrderBean) v.getTag());
                    break;
                case R.id.order_delete://删除订单
                    orderDel((OrderBean) v.getTag());
                    break;
                case R.id.click_holder://订单详情
                    OrderBean dataOrder = (OrderBean) v.getTag();
                    baseUtil.toActivityWithObject(OrderDetailActivity.class, dataOrder.order_id);
                    break;

            }
        }

        /**
         * 取消订单
         */
        private void cancelOrder(final OrderBean orderBean) {
            // The request is sent only after the user confirms. On success the row is found by
            // looking up this same OrderBean in the adapter's current list rather than by a stored
            // position, since positions can shift while the request runs.
            AlertDialog.Builder builder = new AlertDialog.Builder(baseContext);
            builder.setTitle("提示").setMessage("确定取消订单吗？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new MyClient(baseContext).orderCancel(orderBean.order_id, new Callback() {
                        @Override
                        public void onSuccess(Object object, String message) {
                            super.onSuccess(object, message);
                            removeAt(getObjects().indexOf(orderBean));
                        }
                    });
                }
            });
            // The negative button has no action, so the dialog just closes and no request is sent.
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
        }

        /**
         * 提醒发货
         */
        private void orderRemind(OrderBean orderBean) {
            // Unlike the other actions, this one has no confirmation dialog and the row stays in
            // the list. The server's message is shown as a toast.
            new MyClient(baseContext).orderRemind(orderBean.order_id, new Callback() {
                @Override
                public void onSuccess(Object object, String message) {
                    super.onSuccess(object, message);
                    BaseToast.showToast(baseContext, message);
                }
            });
        }

        /**
         * 确认收货
         */
        private void orderConfirmGoods(final OrderBean orderBean) {
            // Follows the same confirm-then-remove flow as cancelOrder, and also shows the server
            // message before the row is removed.
            AlertDialog.Builder builder = new AlertDialog.Builder(baseContext);
            builder.setTitle("提示").setMessage("确定收货吗？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new MyClient(baseContext).orderConfirmGoods(orderBean.order_id, new Callback() {
                        @Override
                        public void onSuccess(Object object, String message) {
                            super.onSuccess(object, message);
                            BaseToast.showToast(baseContext, message);
                            removeAt(getObjects().indexOf(orderBean));
                        }
                    });
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
        }

        /**
         * 删除订单
         */
        private void orderDel(final OrderBean orderBean) {
            // Deletion uses the same pattern, and the order leaves this list only once the server
            // reports success.
            AlertDialog.Builder builder = new AlertDialog.Builder(baseContext);
            builder.setTitle("提示").setMessage("确定删除订单吗？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new MyClient(baseContext).orderDel(orderBean.order_id, new Callback() {
                        @Override
                        public void onSuccess(Object object, String message) {
                            super.onSuccess(object, message);
                            BaseToast.showToast(baseContext, message);
                            removeAt(getObjects().indexOf(orderBean));
                        }
                    });
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
        }
    }

    /**
     * Holds the views of one order card. The fields are filled only when the holder is built with
     * isItem true.
     */
    private class ItemOrderBinder extends UltimateRecyclerviewViewHolder {
        public static final int layout = R.layout.item_order;


        //订单项的根目录（点击查看订单详情）
        public View click_holder;

        //订单号、状态、数量、总价
        public TextView orderNo, orderStatus, orderCount, orderTotal;

        //订单项：
        public LinearLayout item_container;

        //操作区
        public TextView orderCancel, orderPay, orderRemind, orderExpress, order_money_back, orderConfirm, orderDelete;


        public ItemOrderBinder(View itemView, boolean isItem) {
            super(itemView);

            if (isItem) {
                click_holder = itemView.findViewById(R.id.click_holder);

                orderNo = (TextView) itemView.findViewById(R.id.order_no);
                orderStatus = (TextView) itemView.findViewById(R.id.order_status);
                orderCount = (TextView) itemView.findViewById(R.id.count);
                orderTotal = (TextView) itemView.findViewById(R.id.order_total);

                item_container = (LinearLayout) itemView.findViewById(R.id.item_container);

                orderCancel = (TextView) itemView.findViewById(R.id.order_cancel);
                orderPay = (TextView) itemView.findViewById(R.id.order_pay);
                orderRemind = (TextView) itemView.findViewById(R.id.order_remind);
                orderExpress = (TextView) itemView.findViewById(R.id.order_express);
                order_money_back = (TextView) itemView.findViewById(R.id.order_money_back);
                orderConfirm = (TextView) itemView.findViewById(R.id.order_confirm);
                orderDelete = (TextView) itemView.findViewById(R.id.order_delete);
            }
        }
    }

    /**
     * Holds the orderList reply: list receives the page of orders, which either becomes the
     * adapter data or goes to adapterNotify.
     */
    private static class ParserObj extends BaseBean {
        public List<OrderBean> list;
    }
}
