/*
 * Shows a checkout preview and turns it into a paid order. onInitView sends the caller's cart ids,
 * single goods item or reorder list to the preview request and fills the address, postage, totals,
 * commission and goods list from the reply, while the radio group records the chosen payment
 * platform in charge_type. Submit needs both an address and a platform, creates the order with
 * orderAdd, and passes the returned order_id to orderPay, whose PayBean onPay hands to WeChat,
 * Alipay or UnionPay. Results return through onResult (picked address or confirmed payment) and
 * onActivityResult (the payment control's pay_result string).
 */
package com.belralio.jqphone.ui.goods;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.belralio.jqphone.R;
import com.belralio.jqphone.bean.AddressBean;
import com.belralio.jqphone.bean.CartBean;
import com.belralio.jqphone.bean.GoodsBean;
import com.belralio.jqphone.ui.MyBaseActivity;
import com.belralio.jqphone.ui.mine.AddressSelectActivity;
import com.belralio.jqphone.ui.mine.OtherInfoActivity;
import com.belralio.jqphone.util.MyClient;
import com.belralio.jqphone.util.demo.AlipayActivity;
import com.belralio.jqphone.wxapi.WXPayEntryActivity;
import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.bean.BaseBean;
import com.dorrivex.baseproject.bean.PayBean;
import com.dorrivex.baseproject.bean.WXPayBean;
import com.dorrivex.baseproject.network.Callback;
import com.dorrivex.baseproject.utils.BaseParserUtil;
import com.dorrivex.baseproject.utils.BaseTextUtil;
import com.dorrivex.baseproject.utils.BaseToast;
import com.dorrivex.baseproject.utils.MyBaseAdapter;
import com.dorrivex.baseproject.view.ListViewHeightUtil;
import com.unionpay.UPPayAssistEx;

import java.util.List;

/**
 * 订单预览
 */
public class OrderPreviewActivity extends MyBaseActivity {
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.click_holder_address)
    View click_holder_address;
    @BindView(R.id.people)
    TextView people;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.express)
    TextView express;
    @BindView(R.id.count_price)
    TextView count_price;
    @BindView(R.id.total)
    TextView total;
    @BindView(R.id.commission)
    CheckBox commission;
    @BindView(R.id.discount_price)
    TextView discount_price;
    @BindView(R.id.click_holder_agrrement)
    View click_holder_agrrement;
    @BindView(R.id.order_group)
    RadioGroup group;
    @BindView(R.id.remark)
    EditText remark;
    @BindView(R.id.submit)
    View submit;
    /**
     * 订单支付平台
     */
    int charge_type = 0;
    /**
     * 收货地址
     */
    AddressBean addressBean;

    /**
     * Filled from the preview reply and later sent unchanged to orderAdd, so it stays null until
     * the preview request succeeds.
     */
    List<GoodsBean> goodsBeanList;

    @Override
    protected int inflateView() {
        return R.layout.activity_order_preview;
    }

    @Override
    protected void onInitView() {
        appBar.setCenter("订单详情");
        // The caller supplies one of three sources, so any of cartBeanList, againGoodsBeanList and
        // goodsBean may be null here.
        PassObj passObj = baseUtil.getObject(PassObj.class);

        List<CartBean> cartBeanList = passObj.cartBeanList;
        List<GoodsBean> againGoodsList = passObj.againGoodsBeanList;
        GoodsBean goodsBean = passObj.goodsBean;
        // cartIds stays null when there is no cart list or it is empty; otherwise ids are joined
        // with commas, e.g. cart ids 3, 7 and 9 give "3,7,9".
        String cartIds = null;
        if (cartBeanList != null && cartBeanList.size() > 0) {
            cartIds = "";
            for (int i = 0; i < cartBeanList.size(); i++) {
                // Only the last id gets no trailing comma, so a single cart id 5 gives just "5".
                if (i != cartBeanList.size() - 1) {
                    cartIds += cartBeanList.get(i).cart_id + ",";
                } else {
                    cartIds += cartBeanList.get(i).cart_id;
                }
            }
        }
        MyClient myClient = new MyClient(baseContext);
        myClient.orderPreView(cartIds, goodsBean, againGoodsList, null, new Callback() {
            @Override
            public void onSuccess(Object object, String message) {
                super.onSuccess(object, message);
                // If parsing fails, orderObj is null and every view keeps its layout default,
                // including the empty address that submit later rejects.
                OrderObj orderObj = BaseParserUtil.getObject(object.toString(), OrderObj.class);
                if (orderObj != null) {
                    addressBean = orderObj.address;
                    // A user without an address gets none; submit then asks for one.
                    if (addressBean != null) {
                        people.setText(addressBean.uname + " " + addressBean.mobile);
                        address.setText(addressBean.city + addressBean.address);
                    }
                    express.setText("快递：￥" + orderObj.postage);
                    count_price.setText("共" + orderObj.total_num + "件商品 小计：￥" + orderObj.total_price);
                    // The shown total is subtotal plus postage, e.g. total_price 99.5 and postage
                    // 10 display "￥109.5".
                    total.setText("￥" + (orderObj.total_price + orderObj.postage));
                    commission.setText("使用佣金（可抵扣" + orderObj.commission + "）");
                    discount_price.setText("￥" + orderObj.discount_price);
                    // The agreement link only becomes clickable once the preview has loaded.
                    click_holder_agrrement.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            baseUtil.toActivity(OtherInfoActivity.class);
                        }
                    });

                    /**
                     * 填充列表
                     */
                    goodsBeanList = orderObj.goods;
                    GoodsAdapter goodsAdapter = new GoodsAdapter(goodsBeanList);
                    listView.setAdapter(goodsAdapter);
                    // Sets the ListView's height from its rows so every goods row is laid out.
                    ListViewHeightUtil.setListViewHeightBasedOnChildren(listView);
                }
            }
        });

        // Maps each radio button to a platform code: WeChat 1, Alipay 2, UnionPay 3; charge_type
        // stays 0 until the user picks one.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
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

        /**
         * 进入页面时隐藏键盘
         */
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Handles the submit button and the address row, which opens AddressSelectActivity for a
     * result that arrives in onResult.
     */
    @Override
    @OnClick({R.id.submit, R.id.click_holder_address})
    protected void onClickView(View view) {
        super.onClickView(view);
        switch (view.getId()) {
            case R.id.submit:
                // Address is checked before platform, so with neither set only the address prompt
                // appears.
                if (addressBean == null) {
                    BaseToast.showToast(baseContext, "请选择地址");
                } else {
                    if (charge_type == 0) {
                        BaseToast.showToast(baseContext, "请选择支付平台");
                    } else {
                        // The commission flag is sent as 1 when the checkbox is ticked and 0
                        // otherwise.
                        int isCommission = 0;
                        if (commission.isChecked()) {
                            isCommission = 1;
                        }
                        MyClient myClient = new MyClient(baseContext);
                        myClient.orderAdd(addressBean.address_id, goodsBeanList, isCommission, BaseTextUtil.getText(remark), new Callback() {
                            @Override
                            public void onSuccess(Object object, String message) {
                                super.onSuccess(object, message);
                                // The orderAdd reply is read as a fastjson JSONObject, and its
                                // order_id string starts payment at once.
                                JSONObject jsonObject = (JSONObject) object;
                                String order_id = jsonObject.getString("order_id");
                                orderPay(order_id);
                            }
                        });
                    }
                }
                break;
            case R.id.click_holder_address:
                baseUtil.toActivityWithObjectForResult(AddressSelectActivity.class, null);
                break;
        }
    }

    /**
     * 提交订单后进行支付类型的操作
     */
    private void orderPay(String order_id) {
        MyClient myClient = new MyClient(baseContext);
        // Uses charge_type as it stands now, the same value onPay later switches on.
        myClient.orderPay(order_id, charge_type, new Callback() {
            @Override
            public void onSuccess(Object object, String message) {
                super.onSuccess(object, message);
                PayBean payBean = BaseParserUtil.getObject(object.toString(), PayBean.class);
                onPay(payBean);
            }
        });
    }

    /**
     * A null PayBean, from a reply that fails to parse, leaves the user on this screen with no
     * message.
     */
    private void onPay(PayBean payBean) {
        if (payBean != null) {
            // A PayBean charge_type of "4" counts as paid already: no payment app is opened, and
            // the screen closes after a success toast.
            if ("4".equals(payBean.charge_type)) {
                BaseToast.showToast(baseContext, "支付成功");
                baseUtil.stackBack();
            } else {
                // Branches on the platform the user picked, not on the PayBean's own charge_type.
                switch (charge_type) {
                    case 1:
                        // WeChat receives pay_info parsed into a WXPayBean, while Alipay receives
                        // the whole PayBean.
                        WXPayBean wxPayBean = BaseParserUtil.getObject(payBean.pay_info, WXPayBean.class);
                        baseUtil.toActivityWithObjectForResult(WXPayEntryActivity.class, wxPayBean);
                        break;
                    case 2:
                        baseUtil.toActivityWithObjectForResult(AlipayActivity.class, payBean);
                        break;
                    case 3:
                        // 银联支付控件，模式 "00" 为测试环境
                        String serverMode = "00";
                        // UnionPay is started directly with pay_info as its transaction data; its
                        // outcome comes back through onActivityResult.
                        UPPayAssistEx.startPay(baseContext, null, null, payBean.pay_info, serverMode);
                        break;
                }
            }
        }
    }

    /**
     * Turns the payment control's pay_result extra into a toast; an intent without that extra, or
     * with an empty one, shows nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Stays empty for a result other than success, fail or cancel.
            String msg = "";
            /*
             * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
             */
            String str = data.getStringExtra("pay_result");
            if (!BaseTextUtil.isEmpty(str)) {
                if (str.equalsIgnoreCase("success")) {
                    msg = "支付成功！";
                } else if (str.equalsIgnoreCase("fail")) {
                    msg = "支付失败！";
                } else if (str.equalsIgnoreCase("cancel")) {
                    msg = "用户取消了支付";
                }
                BaseToast.showToast(baseContext, msg);
            }
        }
    }

    /**
     * Receives both the address picker's result and payment confirmations, and tells them apart by
     * which extra is present.
     */
    @Override
    protected void onResult(Intent intent) {
        super.onResult(intent);
        // A picked address arrives as an AddressBean under the key "886"; it replaces the current
        // one and refreshes the name, phone and address text.
        AddressBean bean = (AddressBean) intent.getSerializableExtra("886");
        if (bean != null) {
            addressBean = bean;
            people.setText(addressBean.uname + " " + addressBean.mobile);
            address.setText(addressBean.city + addressBean.address);
        } else {
            // Only when no address is present is a PayBean looked for under "pay_success".
            PayBean payBean = (PayBean) intent.getSerializableExtra("pay_success");
            if (payBean != null) {
                // charge_type is a String, compared with the string form of the codes, as onPay
                // compares it to "4".
                if ("2".equals(payBean.charge_type)) {
                    // 支付宝
                    BaseToast.showToast(baseContext, "支付宝支付成功");
                    baseUtil.stackBack();
                } else if ("1".equals(payBean.charge_type)) {
                    // 微信
                    BaseToast.showToast(baseContext, "微信支付成功");
                    baseUtil.stackBack();
                }
            }
        }
    }

    /**
     * Builds one row per goods item from item_order_preview, inflating a row only when none is
     * offered for reuse.
     */
    private class GoodsAdapter extends MyBaseAdapter<GoodsBean> {
        public GoodsAdapter(List<GoodsBean> list) {
            super(list);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = View.inflate(baseContext, R.layout.item_order_preview, null);
            }
            ImageView cover = (ImageView) view.findViewById(R.id.cover);
            TextView overseas_tag = (TextView) view.findViewById(R.id.overseas_tag);
            TextView overseas = (TextView) view.findViewById(R.id.overseas);
            TextView goods_name = (TextView) view.findViewById(R.id.goods_name);
            TextView spec = (TextView) view.findViewById(R.id.spec);
            TextView price = (TextView) view.findViewById(R.id.price);
            TextView count = (TextView) view.findViewById(R.id.count);

            GoodsBean item = list.get(i);
            BaseApp.loadByUrl(item.cover, cover);
            goods_name.setText(item.goods_name);
            spec.setText(item.spec_name);
            count.setText("X" + item.num);
            price.setText("￥" + item.price);
            // Both branches set visibility, so a reused row that showed the overseas tag for an
            // earlier item hides it for a domestic one.
            if ("1".equals(item.is_overseas)) {
                overseas_tag.setVisibility(View.VISIBLE);
                overseas.setVisibility(View.VISIBLE);
                overseas.setText("[" + item.overseas + "]");
            } else {
                overseas_tag.setVisibility(View.GONE);
                overseas.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * Carries the checkout source from the opening screen; onInitView reads it back with
     * baseUtil.getObject.
     */
    public static class PassObj extends BaseBean {
        public List<CartBean> cartBeanList;
        public List<GoodsBean> againGoodsBeanList;
        public GoodsBean goodsBean;
    }

    /**
     * Holds the parsed preview reply: money amounts as floats, the goods list shown and later
     * submitted, and the default address, which may be absent.
     */
    public static class OrderObj extends BaseBean {
        public float commission;
        public int total_num;
        public float total_price;
        public float discount_price;
        public float postage;
        public List<GoodsBean> goods;
        public AddressBean address;
    }
}
