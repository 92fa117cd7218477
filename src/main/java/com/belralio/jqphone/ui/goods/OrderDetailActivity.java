/*
 * Loads one order from the server by the id handed to this screen and shows its details, goods and
 * the actions its status allows. onInitView reads the id and calls orderDetails. Its callback
 * fills the texts and the goods list, hides every action button, then shows only those for status
 * 0 to 3, all wired to one shared click listener. For an unpaid order, a handler-driven countdown
 * runs until one day after add_time. Payment uses charge_type, set from the radio group, to open
 * the WeChat, Alipay or UnionPay flow. Their outcomes come back through onActivityResult or
 * onResult; a pay_result of success and a goods confirmation reload the details.
 */
package com.belralio.jqphone.ui.goods;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.GoodsBean;
import com.belralio.jqphone.bean.OrderBean;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.ui.mine.ExpressInfoActivity;
import com.belralio.jqphone.util.MyClient;
import com.belralio.jqphone.util.demo.AlipayActivity;
import com.belralio.jqphone.wxapi.WXPayEntryActivity;
import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.bean.PayBean;
import com.dorrivex.baseproject.bean.WXPayBean;
import com.dorrivex.baseproject.network.Callback;
import com.dorrivex.baseproject.utils.BaseDateUtil;
import com.dorrivex.baseproject.utils.BaseParserUtil;
import com.dorrivex.baseproject.utils.BaseTextUtil;
import com.dorrivex.baseproject.utils.BaseToast;
import com.dorrivex.baseproject.utils.MyBaseAdapter;
import com.dorrivex.baseproject.view.ListViewHeightUtil;
import com.unionpay.UPPayAssistEx;

import java.text.DecimalFormat;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Seconds;

/**我的订单详情页*/
public class OrderDetailActivity extends MyBaseActivity{

    /**
     * The binding class fills these view fields. The top banner and the pay layout matter only
     * while status is 0.
     */
    @BindView(R.id.order_unpay_top)View order_unpay_top;
    @BindView(R.id.need_pay)TextView need_pay;
    @BindView(R.id.pay_timer)TextView pay_timer;

    @BindView(R.id.list_view)ListView listView;

    @BindView(R.id.people)TextView people;
    @BindView(R.id.address)TextView address;
    @BindView(R.id.express)TextView express;
    @BindView(R.id.count_price)TextView count_price;
    @BindView(R.id.commission_money)TextView commission_money;
    @BindView(R.id.order_sn)TextView order_sn;
    @BindView(R.id.order_datetime)TextView order_datetime;
    @BindView(R.id.remark)TextView remark;

    @BindView(R.id.express_layout)View express_layout;
    @BindView(R.id.express_no)TextView express_no;
    @BindView(R.id.express_company)TextView express_company;

    @BindView(R.id.pay_layout)View pay_layout;
    @BindView(R.id.order_group)RadioGroup group;

    @BindView(R.id.order_cancel)TextView order_cancel;
    @BindView(R.id.order_pay)TextView order_pay;

    @BindView(R.id.order_money_back)TextView order_money_back;
    @BindView(R.id.order_remind)TextView order_remind;
    @BindView(R.id.order_express)TextView order_express;
    @BindView(R.id.order_confirm)TextView order_confirm;

    @BindView(R.id.order_delete)TextView order_delete;

    /**
     * The order id read once in onInitView. Every server call on this screen sends it.
     */
    String orderId;

    @Override
    protected int inflateView() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void onInitView() {
        // This must run before orderDetails, because the request sends orderId.
        orderId = baseUtil.getObject(String.class);
        appBar.setCenter("订单详情");

        // Requests the order. The views are filled only inside the callback's onSuccess.
        orderDetails();

        //我们使用单选按钮组获取支付方式
        group.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener()
                {
                    //获取radiogroup中被选中的按钮id
                    @Override
                    public void onCheckedChanged(RadioGroup group,
                                                 int checkedId)
                    {
                        // Maps the checked radio id to the charge_type that orderPay sends and
                        // onPay switches on: Alipay 2, WeChat 1, UnionPay 3. Any other id leaves
                        // charge_type as it was.
                        switch (checkedId)
                        {
                            case R.id.aliypay:
                                charge_type = 2;
                                break;
                            case R.id.weixinpay:
                                charge_type = 1;
                                break;
                            case R.id.uniopay:
                                charge_type = 3;
                                break;
                        }
                    }
                });

        //隐藏输入面板
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void orderDetails() {
        new MyClient(baseContext).orderDetails(orderId, new Callback() {
            @Override
            public void onSuccess(Object object, String message) {
                super.onSuccess(object, message);
                // If the response does not parse into an OrderBean, the result is null and the
                // screen stays as it was.
                final OrderBean orderBean = BaseParserUtil.getObject(object.toString(), OrderBean.class);
                if (orderBean != null) {
                    // Any non-zero status hides the unpaid-only sections. Status 0 makes them
                    // visible again in the switch below, so a reload after a status change hides
                    // them.
                    if (orderBean.status != 0) {
                        order_unpay_top.setVisibility(View.GONE);
                        pay_layout.setVisibility(View.GONE);
                    }

                    people.setText(orderBean.uname + " " + orderBean.mobile);
                    address.setText(orderBean.address + "");
                    express.setText("快递：￥"+orderBean.postage);
                    // The paid amount formats the sum of order_total_price and postage with
                    // pattern 0.00. For example, 99.5 plus 10 shows as 109.50.
                    count_price.setText("共"+orderBean.goods_total_num+"件商品 实付￥"+(new DecimalFormat("0.00").format(orderBean.order_total_price+orderBean.postage)));
                    commission_money.setText("佣金抵扣：￥"+orderBean.commission);
                    order_sn.setText("订单编号："+orderBean.order_sn);
                    // add_time is a timestamp, shown down to the minute.
                    order_datetime.setText("下单时间号："+ BaseDateUtil.timeStamp2Date(orderBean.add_time, "yyyy-MM-dd HH:mm"));
                    remark.setText(orderBean.remarks);

                    List<GoodsBean> goodsBeanList = orderBean.goods;
                    GoodsAdapter goodsAdapter = new GoodsAdapter(goodsBeanList);
                    listView.setAdapter(goodsAdapter);
                    // This must follow setAdapter, because the height is measured from the
                    // adapter's rows.
                    ListViewHeightUtil.setListViewHeightBasedOnChildren(listView);

                    // The express block appears only when the express name is non-empty; otherwise
                    // it is hidden, including on reloads.
                    if (!BaseTextUtil.isEmpty(orderBean.express)) {
                        express_layout.setVisibility(View.VISIBLE);
                        express_company.setText("快递公司："+orderBean.express);
                        express_no.setText("快递编号："+orderBean.express_sn);
                    } else {
                        express_layout.setVisibility(View.GONE);
                    }


                    //所有按钮默认隐藏
                    order_cancel.setVisibility(View.GONE);
                    // Every button is reset before the switch, so a reload never leaves buttons of
                    // an earlier status visible.
                    order_pay.setVisibility(View.GONE);
                    order_money_back.setVisibility(View.GONE);
                    order_remind.setVisibility(View.GONE);
                    order_express.setVisibility(View.GONE);
                    order_confirm.setVisibility(View.GONE);
                    order_delete.setVisibility(View.GONE);
                    // Status 0 shows cancel and pay. Status 1 shows order_money_back and remind.
                    // Status 2 shows express, order_money_back and confirm. Status 3 shows only
                    // order_money_back. Any other value leaves every action button hidden.
                    switch (orderBean.status) {
                        case 0:
                            order_unpay_top.setVisibility(View.VISIBLE);
                            pay_layout.setVisibility(View.VISIBLE);
                            // This shows order_total_price alone, not formatted and without
                            // postage.
                            need_pay.setText("还需要支付￥"+orderBean.order_total_price);

                            // The countdown ends one day after add_time. Each call to orderDetails
                            // with status 0 restarts the timer chain.
                            final DateTime lastTime = BaseDateUtil.parse(orderBean.add_time).plusDays(1);
                            endTimer(lastTime);

                            order_cancel.setVisibility(View.VISIBLE);
                            order_cancel.setOnClickListener(onClickListener);
                            order_pay.setVisibility(View.VISIBLE);
                            order_pay.setTag(orderBean);
                            order_pay.setOnClickListener(onClickListener);
                            break;
                        case 1:
                            order_money_back.setVisibility(View.VISIBLE);
                            order_money_back.setOnClickListener(onClickListener);
                            order_remind.setVisibility(View.VISIBLE);
                            order_remind.setOnClickListener(onClickListener);
                            break;
                        case 2:
                            order_express.setVisibility(View.VISIBLE);
                            // The click listener reads this tag and passes the order to
                            // ExpressInfoActivity.
                            order_express.setTag(orderBean);
                            order_express.setOnClickListener(onClickListener);
                            order_money_back.setVisibility(View.VISIBLE);
                            order_money_back.setOnClickListener(onClickListener);
                            order_confirm.setVisibility(View.VISIBLE);
                            order_confirm.setOnClickListener(onClickListener);
                            break;
                        case 3:
                            order_money_back.setVisibility(View.VISIBLE);
                            order_money_back.setOnClickListener(onClickListener);
                            break;
                    }
                }
            }
        });
    }

    @OnClick({})
    @Override
    protected void onClickView(View view) {
        super.onClickView(view);
    }

    /**
     * One listener serves all the action buttons and chooses the action by view id. The buttons
     * registered in orderDetails are the only ones that reach it.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.order_cancel:
                    cancelOrder();
                    break;
                case R.id.order_pay:
                    orderPay();
                    break;
                case R.id.order_remind:
                    orderRemind();
                    break;
                case R.id.order_express:
                    // The tag is the OrderBean set in the status 2 branch.
                    baseUtil.toActivityWithObject(ExpressInfoActivity.class, v.getTag());
                    break;
                case R.id.order_money_back:
                    baseUtil.toActivity(GoodsBackActivity.class);
                    break;
                case R.id.order_confirm:
                    orderConfirmGoods();
                    break;
                case R.id.order_delete:
                    orderDel();
                    break;
            }
        }
    };

    /**
     * A Handler built with no argument uses the looper of the thread that creates the activity.
     * Its ticks therefore run on that thread and may update pay_timer.
     */
    private final Handler handler = new Handler();

    /**
     * Ticks once a second by posting a new Runnable from inside the last one. At zero or below it
     * shows the final text and stops posting, e.g. 90 seconds left shows a 90-second countdown,
     * then 89 one second later. A pending tick of an earlier chain is dropped first.
     */
    private void endTimer(final DateTime lastTime){
        // This clears everything queued on this handler. That is only timer ticks, since endTimer
        // is the only method that posts to it.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The seconds from now until the deadline. The value turns zero or negative once
                // the deadline has passed.
                int seconds = Seconds.secondsBetween(new DateTime(), lastTime).getSeconds();
                pay_timer.setText("剩余"+ BaseDateUtil.secToTime(seconds)+"自动关闭");
                if (seconds <= 0) {
                    // The running tick has already left the queue, so not posting again is what
                    // ends the chain.
                    handler.removeCallbacks(this);
                } else {
                    endTimer(lastTime);
                }
            }
        }, 1000);
    }

    /**
     * 0 means no payment method has been picked yet, and orderPay refuses to send a request while
     * it stays 0.
     */
    int charge_type = 0;//支付方式
    /**
     * Nothing happens when orderId is empty. With an id but no method chosen, only a toast is
     * shown.
     */
    private void orderPay(){
        if (!BaseTextUtil.isEmpty(orderId)) {
            if (charge_type == 0) {
                BaseToast.showToast(baseContext, "请选择支付方式");
            } else {
                new MyClient(baseContext).orderPay(orderId, charge_type, new Callback() {
                    @Override
                    public void onSuccess(Object object, String message) {
                        super.onSuccess(object, message);
                        // onPay does nothing if parsing gives null.
                        PayBean payBean = BaseParserUtil.getObject(object.toString(), PayBean.class);
                        onPay(payBean);
                    }
                });
            }
        }
    }

    private void onPay(PayBean payBean){
        if (payBean != null) {
            // When the response's charge_type is "4", no payment screen opens: the screen toasts
            // and leaves at once.
            if ("4".equals(payBean.charge_type)) {
                BaseToast.showToast(baseContext, "支付成功");
                baseUtil.stackBack();
            } else {
                // This switches on the locally chosen charge_type, not on the one in the response.
                switch (charge_type) {
                    case 1:
                        //微信支付
                        WXPayBean wxPayBean = BaseParserUtil.getObject(payBean.pay_info, WXPayBean.class);
                        // pay_info is parsed into a WXPayBean and handed to the WeChat entry
                        // screen, which is started for a result.
                        baseUtil.toActivityWithObjectForResult(WXPayEntryActivity.class, wxPayBean);
                        break;
                    case 2:
                        //支付宝支付
                        baseUtil.toActivityWithObjectForResult(AlipayActivity.class, payBean);
                        break;
                    case 3:
                        //银联支付
                        final String serverMode = "00";//"01"测试环境；"00"生产环境
                        // The UnionPay SDK receives pay_info and the server mode. Its outcome is
                        // read in onActivityResult from the pay_result extra.
                        UPPayAssistEx.startPay(baseContext, null, null, payBean.pay_info, serverMode);
                        break;
                }
            }
        }
    }

    /*取消订单*/
    private void cancelOrder(){
        // The cancel request is sent only from the positive button. On success the screen is left
        // without reloading.
        AlertDialog.Builder builder = new AlertDialog.Builder(baseContext);
        builder.setTitle("提示").setMessage("确定取消订单吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new MyClient(baseContext).orderCancel(orderId, new Callback() {
                    @Override
                    public void onSuccess(Object object, String message) {
                        super.onSuccess(object, message);
                        baseUtil.stackBack();
                    }
                });
            }
        });
        // The negative button adds no action of its own; the dialog just closes.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    /**
     * Shows the server's message and leaves the screen and status unchanged.
     */
    private void orderRemind(){
        new MyClient(baseContext).orderRemind(orderId, new Callback() {
            @Override
            public void onSuccess(Object object, String message) {
                super.onSuccess(object, message);
                BaseToast.showToast(baseContext, message);
            }
        });
    }

    /**
     * After the server confirms, the screen reloads the order, so the buttons follow the new
     * status.
     */
    private void orderConfirmGoods(){
        AlertDialog.Builder builder = new AlertDialog.Builder(baseContext);
        builder.setTitle("提示").setMessage("确定收货吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new MyClient(baseContext).orderConfirmGoods(orderId, new Callback() {
                    @Override
                    public void onSuccess(Object object, String message) {
                        super.onSuccess(object, message);
                        BaseToast.showToast(baseContext, message);
                        orderDetails();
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
     * After a successful delete, the server message is shown and the screen is left.
     */
    private void orderDel(){
        AlertDialog.Builder builder = new AlertDialog.Builder(baseContext);
        builder.setTitle("提示").setMessage("确定删除订单吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new MyClient(baseContext).orderDel(orderId, new Callback() {
                    @Override
                    public void onSuccess(Object object, String message) {
                        super.onSuccess(object, message);
                        BaseToast.showToast(baseContext, message);
                        baseUtil.stackBack();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending tick, so no runnable touches views after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result that carries no Intent is ignored.
        if( data == null){
            return;
        }

        String msg = "";
        /*
        * 支付控件返回字符串:success、fail、cancel
        *	 分别代表支付成功，支付失败，支付取消
        */
        String resultStr = data.getStringExtra("pay_result");
        // An empty pay_result shows no toast. A non-empty value other than the three listed shows
        // a toast with an empty message.
        if (!BaseTextUtil.isEmpty(resultStr)) {
            if (resultStr.equalsIgnoreCase("success")) {
                msg = "支付成功！";
                // Only success reloads the order. Fail and cancel keep the page as it is.
                orderDetails();
            } else if (resultStr.equalsIgnoreCase("fail")) {
                msg = "支付失败！";
            } else if (resultStr.equalsIgnoreCase("cancel")) {
                msg = "用户取消了支付";
            }
            BaseToast.showToast(baseContext, msg);
        }
    }

    @Override
    protected void onResult(Intent intent) {
        super.onResult(intent);

        // The PayBean comes from the pay_success extra. A charge_type of "2" or "1" toasts and
        // leaves; any other value, or a missing bean, does nothing.
        PayBean payBean = (PayBean) intent.getSerializableExtra("pay_success");
        if (payBean != null) {
            // charge_type is a String, so it is compared with the string form of 2 and 1.
            if ("2".equals(payBean.charge_type)) {
                BaseToast.showToast(baseContext, "支付宝支付成功");
                baseUtil.stackBack();
            } else if ("1".equals(payBean.charge_type)) {
                BaseToast.showToast(baseContext, "微信支付成功");
                baseUtil.stackBack();
            }
        }

    }

    /**
     * Builds one row per GoodsBean of the order, using list from MyBaseAdapter.
     */
    private class GoodsAdapter extends MyBaseAdapter<GoodsBean>{

        public GoodsAdapter(List<GoodsBean> list) {
            super(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is. Its child views are still looked up again on every
            // call.
            if (convertView == null)
                convertView = View.inflate(baseContext, R.layout.item_order_preview, null);

            ImageView cover = (ImageView) convertView.findViewById(R.id.cover);
            TextView overseas_tag = (TextView) convertView.findViewById(R.id.overseas_tag);
            TextView overseas = (TextView) convertView.findViewById(R.id.overseas);
            TextView goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            TextView spec = (TextView) convertView.findViewById(R.id.spec);
            TextView price = (TextView) convertView.findViewById(R.id.price);
            TextView count = (TextView) convertView.findViewById(R.id.count);
            View goodsDetail = convertView.findViewById(R.id.goods_detail);

            GoodsBean data = list.get(position);
            // The cover image is loaded from the goods' url into the row's ImageView.
            BaseApp.loadByUrl(data.cover, cover);
            goods_name.setText(data.goods_name);
            spec.setText(data.spec_name);
            count.setText("X" + data.num);
            price.setText("￥" + data.price);

            // The row's bean is stored as the tag, so the one shared onDetailClick knows which
            // goods was tapped.
            goodsDetail.setTag(data);
            goodsDetail.setOnClickListener(onDetailClick);

            // Only the string "1" shows the overseas marks. Any other value, including null, hides
            // both.
            if ("1".equals(data.is_overseas)) {
                overseas_tag.setVisibility(View.VISIBLE);
                overseas.setVisibility(View.VISIBLE);
                overseas.setText("["+data.overseas+"]");
            } else {
                overseas_tag.setVisibility(View.GONE);
                overseas.setVisibility(View.GONE);
            }

            return convertView;
        }

        View.OnClickListener onDetailClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsBean goodsBean = (GoodsBean) view.getTag();
                // Only goods_id is passed to GoodsDetailActivity, not the whole bean.
                baseUtil.toActivityWithObject(GoodsDetailActivity.class, goodsBean.goods_id);
            }
        };
    }

}
