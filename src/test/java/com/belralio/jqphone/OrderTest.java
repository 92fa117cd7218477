/*
 * Drives the order preview against the server ShopTest starts: each test logs in, hands
 * OrderPreviewActivity a PassObj as a sticky event, reads its labels and submits. pay runs
 * whatever payment screen a submit starts, waits for it to finish and feeds its result into the
 * preview's onActivityResult. orders reads the server's order tabs, so the tests check both what
 * the screen shows and what the server recorded.
 */
package com.belralio.jqphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.belralio.jqphone.bean.CartBean;
import com.belralio.jqphone.bean.GoodsBean;
import com.belralio.jqphone.bean.OrderBean;
import com.belralio.jqphone.ui.goods.OrderPreviewActivity;
import com.belralio.jqphone.ui.mine.AddressSelectActivity;
import com.belralio.jqphone.ui.mine.OtherInfoActivity;
import com.dorrivex.baseproject.utils.BaseParserUtil;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

/** Order preview, placing the order and paying it (OrderPreviewActivity and the payment screens). */
public class OrderTest extends ShopTest {

    /**
     * Each test fills one of the three sources: a cart, one buy-now goods or a buy-again list.
     * startWith posts the PassObj sticky before the activity is created, so it is already waiting
     * when the screen starts.
     */
    static OrderPreviewActivity preview(List<CartBean> cart, GoodsBean goods, List<GoodsBean> again) {
        OrderPreviewActivity.PassObj passObj = new OrderPreviewActivity.PassObj();
        passObj.cartBeanList = cart;
        passObj.goodsBean = goods;
        passObj.againGoodsBeanList = again;
        return startWith(OrderPreviewActivity.class, passObj);
    }

    /**
     * Only id, spec key and quantity are set; names and prices come from the server, which prices
     * goods("7", "701", 2) at 78.0.
     */
    static GoodsBean goods(String id, String spec, int num) {
        GoodsBean g = new GoodsBean();
        g.goods_id = id;
        g.spec_key = spec;
        g.num = num;
        return g;
    }

    /** The view with this id in the row (the nearest enclosing view) that shows the text. */
    static View in(View root, String text, int id) {
        // findViewById searches a view and its descendants, so climbing parents from the text view
        // stops at the nearest row that holds the id. The text must be shown under root, or
        // showing returns null.
        View row = showing(root, text);
        while (row.findViewById(id) == null) row = (View) row.getParent();
        return row.findViewById(id);
    }

    /** The user's orders in an order tab (0 all, 1 unpaid .. 4 done) as the server now holds them. */
    static List<OrderBean> orders(int tab) {
        // Reads page 1 of the tab. The cast expects an accepted answer, because ask returns a
        // refusal as its String text.
        return BaseParserUtil.getList(((JSONObject) ask((client, done) -> client.orderList(tab, 1, done))).getString("list"), OrderBean.class);
    }

    /** Runs the payment screen the caller has just started, then hands its answer back to the caller. */
    static void pay(Activity caller) throws Exception {
        // The one-element array lets the polling lambda keep the intent it found. waitFor runs the
        // looper until the submit's request has answered and the payment intent is queued.
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = next()) != null);
        Intent started = opened[0];
        int request = shadowOf(caller).getNextStartedActivityForResult().requestCode;
        ActivityController<? extends Activity> sdk = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
        Intent answer = next(); // WeChat's stand-in answers with a new intent to its entry screen
        // Delivered only when the payment screen started a further intent; otherwise that screen
        // is left to finish by itself.
        if (answer != null) sdk.newIntent(answer);
        waitFor(() -> sdk.get().isFinishing());
        // onActivityResult is protected, so reflection calls it. It passes the request code taken
        // from the preview's own for-result starts and the result the payment screen set.
        ReflectionHelpers.callInstanceMethod(Activity.class, caller, "onActivityResult", ClassParameter.from(int.class, request),
                ClassParameter.from(int.class, shadowOf(sdk.get()).getResultCode()), ClassParameter.from(Intent.class, shadowOf(sdk.get()).getResultIntent()));
        settle();
    }

    /** Picks the platform, submits and runs that platform's payment screen. */
    static void submitAndPay(OrderPreviewActivity screen, int platform) throws Exception {
        screen.findViewById(platform).performClick();
        screen.findViewById(R.id.submit).performClick();
        pay(screen);
    }

    @Test
    public void previewFromTheCartShowsDefaultAddressAmountsAndLines() {
        login(USER, PASSWORD);
        CartBean one = new CartBean(), two = new CartBean();
        one.cart_id = "1";
        two.cart_id = "2";
        OrderPreviewActivity screen = preview(List.of(one, two), null, null);

        assertEquals("张小店 13800000000", text(screen, R.id.people));
        assertEquals("北京市 北京市 东城区东直门大街1号", text(screen, R.id.address));
        assertEquals("快递：￥0.0", text(screen, R.id.express));
        // Three pieces over two lines, the first showing X2. With 0.0 express, the total equals
        // the 335.9 subtotal.
        assertEquals("共3件商品 小计：￥335.9", text(screen, R.id.count_price));
        assertEquals("￥335.9", text(screen, R.id.total));
        assertEquals("使用佣金（可抵扣120.5）", text(screen, R.id.commission));
        ListView lines = (ListView) screen.findViewById(R.id.list_view);
        assertEquals(2, lines.getAdapter().getCount());
        assertEquals("X2", text(lines.getAdapter().getView(0, null, lines), R.id.count));

        screen.findViewById(R.id.click_holder_address).performClick();
        Intent pick = next();
        AddressSelectActivity select = start(AddressSelectActivity.class, pick);
        in(select.ultimateRecyclerView, "张仓库", R.id.click_holder).performClick();
        assertTrue(select.isFinishing());
        // receiveResult matches the result to the intent the preview started for it, which is how
        // the labels switch to the chosen address.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("张仓库 13800000001", text(screen, R.id.people));
        assertEquals("上海市 上海市 黄浦区南京东路100号", text(screen, R.id.address));

        screen.findViewById(R.id.click_holder_agrrement).performClick();
        assertEquals(OtherInfoActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void previewFromBuyNowAndBuyAgainPricesTheirLines() {
        login(USER, PASSWORD);
        OrderPreviewActivity now = preview(null, goods("7", "701", 2), null);
        // Buy-now adds express: two pieces make a 78.0 subtotal, and 78.0 plus 8.0 gives the 86.0
        // total.
        assertEquals("快递：￥8.0", text(now, R.id.express));
        assertEquals("共2件商品 小计：￥78.0", text(now, R.id.count_price));
        assertEquals("￥86.0", text(now, R.id.total));

        OrderPreviewActivity again = preview(null, null, List.of(goods("4", "401", 1), goods("3", "301", 1)));
        assertEquals("快递：￥10.0", text(again, R.id.express));
        assertEquals("共2件商品 小计：￥287.0", text(again, R.id.count_price));
        assertEquals(2, ((ListView) again.findViewById(R.id.list_view)).getAdapter().getCount());
    }

    @Test
    public void commissionCoveringTheTotalPaysAtOnce() {
        login(USER, PASSWORD);
        // One piece costs 39.0 plus 8.0 express, 47.0, which the 120.5 of commission covers. So
        // the screen finishes without any payment screen, although a platform is picked.
        OrderPreviewActivity screen = preview(null, goods("7", "701", 1), null);
        ((CheckBox) screen.findViewById(R.id.commission)).setChecked(true);
        screen.findViewById(R.id.weixinpay).performClick();
        ((EditText) screen.findViewById(R.id.remark)).setText("周末送货");
        screen.findViewById(R.id.submit).performClick();
        waitFor(screen::isFinishing);

        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        OrderBean paid = orders(2).get(0);
        assertEquals("周末送货", paid.remarks);
        assertEquals(47.0, Double.parseDouble(paid.commission), 0.001);
    }

    @Test
    public void submitIsRefusedWithoutPlatformOrAddress() {
        login(USER, PASSWORD);
        OrderPreviewActivity screen = preview(null, goods("7", "701", 1), null);
        // Without a platform nothing is created: the unpaid tab still holds only the one order
        // USER already had.
        screen.findViewById(R.id.submit).performClick();
        settle();
        assertEquals("请选择支付平台", ShadowToast.getTextOfLatestToast());
        assertEquals(1, orders(1).size());

        login("13700000001", PASSWORD); // has no address
        screen = preview(null, goods("7", "701", 1), null);
        screen.findViewById(R.id.aliypay).performClick();
        screen.findViewById(R.id.submit).performClick();
        settle();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        assertEquals(0, orders(0).size());
    }

    @Test
    public void eachPayRouteAnswersNotPaidAndTheOrderStaysUnpaid() throws Exception {
        login(USER, PASSWORD);
        OrderPreviewActivity screen = preview(null, goods("7", "701", 1), null);
        // Each route answers not paid, yet the unpaid tab grows from one order to four, so each
        // submit created an order although payment failed.
        submitAndPay(screen, R.id.weixinpay);
        assertEquals("微信支付失败", ShadowToast.getTextOfLatestToast());
        submitAndPay(screen, R.id.aliypay);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        submitAndPay(screen, R.id.uniopay);
        assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(4, orders(1).size());
    }

    @Test
    public void paidAnswersOfWeChatAndAlipayCloseThePreview() throws Exception {
        login(USER, PASSWORD);
        // Statics outlive a test and clearStatics does not touch these. The finally block
        // therefore puts back the answers under which the other tests see unpaid results.
        WXAPIFactory.testAnswer = 0;
        PayTask.testAnswer = "9000";
        try {
            OrderPreviewActivity screen = preview(null, goods("7", "701", 1), null);
            submitAndPay(screen, R.id.weixinpay);
            assertTrue(screen.isFinishing());

            screen = preview(null, goods("7", "701", 1), null);
            submitAndPay(screen, R.id.aliypay);
            assertEquals("支付宝支付成功", ShadowToast.getTextOfLatestToast());
            assertTrue(screen.isFinishing());
        } finally {
            WXAPIFactory.testAnswer = -2;
            PayTask.testAnswer = "6001";
        }
    }
}
