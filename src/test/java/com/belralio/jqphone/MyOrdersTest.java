/*
 * Covers the buyer's order screens against the test server: the five tabs of OrderActivity and
 * their paging, the actions each order state offers in list rows and in OrderDetailActivity, the
 * confirmation dialogs those actions raise, the answers of the three payment SDKs, parcel tracking
 * and the return page. Orders are created and read through OrderTest's helpers goods, orders and
 * pay. In the assertions, status 0 to 3 runs from unpaid through to ship and shipped to done, and
 * orders(n) takes tab n. Screens and rows are reached through tab, row, shown and detail, and
 * confirm answers the dialogs.
 */
package com.belralio.jqphone;

import static com.belralio.jqphone.OrderTest.goods;
import static com.belralio.jqphone.OrderTest.orders;
import static com.belralio.jqphone.OrderTest.pay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belralio.jqphone.bean.OrderBean;
import com.belralio.jqphone.ui.goods.GoodsBackActivity;
import com.belralio.jqphone.ui.goods.OrderDetailActivity;
import com.belralio.jqphone.ui.mine.ExpressInfoActivity;
import com.belralio.jqphone.ui.mine.OrderActivity;
import com.belralio.jqphone.ui.mine.OrderFragment;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** My orders (OrderActivity, OrderFragment), order details, parcel tracking and the return page. */
public class MyOrdersTest extends ShopTest {
    /**
     * shown reports ids in this order, so expected lists in the tests must follow it, for example
     * cancel before pay.
     */
    static final int[] ACTIONS = {R.id.order_cancel, R.id.order_pay, R.id.order_remind, R.id.order_express,
            R.id.order_money_back, R.id.order_confirm, R.id.order_delete};

    /**
     * Switches the pager to a position and, after settling, finds the fragment whose itemPosition
     * argument matches; a missing position fails the test.
     */
    static OrderFragment tab(OrderActivity screen, int position) {
        ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(position);
        settle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // A fragment without arguments would throw a NullPointerException here.
            if (f.getArguments().getInt("itemPosition") == position) return (OrderFragment) f;
        }
        throw new AssertionError("no tab " + position);
    }

    /** The ids of the actions shown (among ACTIONS) in the row or screen of root. */
    static List<Integer> shown(View root) {
        List<Integer> ids = new ArrayList<>();
        for (int id : ACTIONS) {
            // Every id in ACTIONS has to exist under root, since a missing one makes findViewById
            // return null.
            if (root.findViewById(id).getVisibility() == View.VISIBLE) ids.add(id);
        }
        return ids;
    }

    /** The row of the order with this number. */
    static View row(View list, String sn) {
        // showing finds a view displaying the order number; the loop climbs its parents until one
        // contains order_cancel, which is the whole row, and it needs such an ancestor to exist.
        View row = showing(list, sn);
        while (row.findViewById(R.id.order_cancel) == null) row = (View) row.getParent();
        return row;
    }

    static void confirm(String question) {
        // Checks the text of the latest dialog, presses its positive button and settles so the
        // request it starts can finish.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    static OrderDetailActivity detail(String orderId) {
        return startWith(OrderDetailActivity.class, orderId);
    }

    @Test
    public void theFiveTabsListTheirOrdersAndPage() {
        login(USER, PASSWORD);
        // Seven unpaid orders of goods 5 are added; the unpaid tab's count of 8 is these seven
        // plus one more that the server returns.
        for (int i = 0; i < 7; i++) ask((client, done) -> client.orderAdd("1", List.of(goods("5", "", 1)), 0, "", done));
        // The sticky 1 preselects the unpaid tab, as the first assertion checks.
        EventBus.getDefault().postSticky(1);
        OrderActivity screen = start(OrderActivity.class);
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabLayout);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("已完成", tabs.getTabAt(4).getText());

        int[] counts = {8, 1, 1, 1}; // unpaid, to ship, to receive, done
        for (int t = 1; t <= 4; t++) {
            List<OrderBean> list = rows(tab(screen, t).ultimateRecyclerView);
            assertEquals(counts[t - 1], list.size());
            // Tab t lists only status t - 1; tab 2, for example, holds only status 1.
            for (OrderBean o : list) assertEquals(t - 1, o.status);
        }
        OrderFragment all = tab(screen, 0);
        // The all tab has 8 + 1 + 1 + 1 = 11 orders: 10 on the first page, and scrolling to
        // position 9 loads the eleventh.
        assertEquals(10, rows(all.ultimateRecyclerView).size());
        all.ultimateRecyclerView.mRecyclerView.scrollToPosition(9);
        waitFor(() -> rows(all.ultimateRecyclerView).size() == 11);
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void eachStateOffersItsRowActionsAndEachReachesTheServer() {
        login(USER, PASSWORD);
        EventBus.getDefault().postSticky(0);
        OrderFragment all = tab(start(OrderActivity.class), 0);
        View list = all.ultimateRecyclerView;
        // The rows are copied before the actions below change the list.
        List<OrderBean> orders = new ArrayList<>(rows(all.ultimateRecyclerView)); // newest first: unpaid, to ship, shipped, done
        String[] labels = {"待付款", "待发货", "已支付", "已完成"};
        List<List<Integer>> offered = List.of(List.of(R.id.order_cancel, R.id.order_pay), List.of(R.id.order_remind),
                List.of(R.id.order_express, R.id.order_confirm), List.of(R.id.order_delete));
        for (int i = 0; i < 4; i++) {
            assertEquals(i, orders.get(i).status);
            assertEquals(labels[i], text(row(list, orders.get(i).order_sn), R.id.order_status));
            assertEquals(offered.get(i), shown(row(list, orders.get(i).order_sn)));
        }
        assertEquals("实付￥47.00", text(row(list, orders.get(0).order_sn), R.id.order_total));

        row(list, orders.get(1).order_sn).findViewById(R.id.order_remind).performClick();
        settle();
        assertEquals("已提醒卖家发货", ShadowToast.getTextOfLatestToast());
        row(list, orders.get(0).order_sn).findViewById(R.id.order_pay).performClick();
        // Paying from a row opens details with the order id posted as a sticky String, while
        // tracking gets the whole OrderBean as its sticky event.
        assertEquals(OrderDetailActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(orders.get(0).order_id, EventBus.getDefault().getStickyEvent(String.class));
        row(list, orders.get(2).order_sn).findViewById(R.id.order_express).performClick();
        assertEquals(ExpressInfoActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("SF1234567890", EventBus.getDefault().getStickyEvent(OrderBean.class).express_sn);

        row(list, orders.get(2).order_sn).findViewById(R.id.order_confirm).performClick();
        confirm("确定收货吗？");
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        row(list, orders.get(3).order_sn).findViewById(R.id.order_delete).performClick();
        confirm("确定删除订单吗？");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        row(list, orders.get(0).order_sn).findViewById(R.id.order_cancel).performClick();
        confirm("确定取消订单吗？");
        assertEquals(1, rows(all.ultimateRecyclerView).size());

        // Afterwards the server has no unpaid orders, the confirmed order is first among the done
        // ones, and the all tab holds two orders.
        assertEquals(0, orders(1).size());
        assertEquals(orders.get(2).order_id, orders(4).get(0).order_id);
        assertEquals(2, orders(0).size());
    }

    @Test
    public void shippedOrderDetailsShowTheOrderAndConfirmReceipt() {
        login(USER, PASSWORD);
        OrderBean shipped = orders(3).get(0);
        OrderDetailActivity screen = detail(shipped.order_id);
        assertEquals("张小店 13800000000", text(screen, R.id.people));
        assertEquals("北京市北京市东城区东直门大街1号", text(screen, R.id.address));
        assertEquals("快递：￥8.0", text(screen, R.id.express));
        assertEquals("共1件商品 实付￥67.00", text(screen, R.id.count_price));
        assertEquals("佣金抵扣：￥0.00", text(screen, R.id.commission_money));
        assertEquals("订单编号：" + shipped.order_sn, text(screen, R.id.order_sn));
        assertEquals("请尽快发货", text(screen, R.id.remark));
        assertEquals("快递公司：顺丰速运", text(screen, R.id.express_company));
        assertEquals("快递编号：SF1234567890", text(screen, R.id.express_no));
        assertEquals(1, ((ListView) screen.findViewById(R.id.list_view)).getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.order_unpay_top).getVisibility());
        // In details, a shipped order also offers money back, which its row does not; after
        // receipt only money back remains.
        assertEquals(List.of(R.id.order_express, R.id.order_money_back, R.id.order_confirm), shown(screen.getWindow().getDecorView()));

        screen.findViewById(R.id.order_confirm).performClick();
        confirm("确定收货吗？");
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(R.id.order_money_back), shown(screen.getWindow().getDecorView()));
    }

    @Test
    public void unpaidAndPaidDetailsOfferTheirActions() {
        login(USER, PASSWORD);
        OrderBean unpaid = orders(1).get(0);
        EventBus.getDefault().postSticky(unpaid.order_id);
        // A details screen is built from the sticky id and then destroyed; the timer text is
        // blanked and the clock advanced two seconds, so text that stays empty shows the countdown
        // no longer updates it.
        ActivityController<OrderDetailActivity> left = Robolectric.buildActivity(OrderDetailActivity.class).setup();
        settle();
        left.pause().stop().destroy();
        TextView timer = (TextView) left.get().findViewById(R.id.pay_timer);
        timer.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", timer.getText().toString()); // the countdown ends with the screen

        OrderDetailActivity screen = detail(unpaid.order_id);
        View page = screen.getWindow().getDecorView();
        assertEquals("还需要支付￥39.0", text(page, R.id.need_pay));
        // add_time is in seconds, so it is multiplied by 1000 before being formatted to the
        // minute.
        assertEquals("下单时间号：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(unpaid.add_time) * 1000)),
                text(page, R.id.order_datetime));
        settle();
        // The pattern accepts 21 or 22 hours left, so a short delay between placing the order and
        // reading the timer does not fail it.
        assertTrue(text(page, R.id.pay_timer), text(page, R.id.pay_timer).matches("剩余2[12]:\\d\\d:\\d\\d自动关闭"));
        assertEquals(List.of(R.id.order_cancel, R.id.order_pay), shown(page));
        // Paying with no method chosen is refused by a toast.
        screen.findViewById(R.id.order_pay).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // onActivityResult is called reflectively with request 10, RESULT_CANCELED and an intent
        // without extras; the unchanged toast shows that no new message follows.
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "onActivityResult", ClassParameter.from(int.class, 10),
                ClassParameter.from(int.class, Activity.RESULT_CANCELED), ClassParameter.from(Intent.class, new Intent())); // a result without extras
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.order_cancel).performClick();
        confirm("确定取消订单吗？");
        // Cancelling from details closes the screen and leaves no unpaid orders on the server.
        assertTrue(screen.isFinishing());
        assertEquals(0, orders(1).size());

        screen = detail(orders(2).get(0).order_id);
        assertEquals(List.of(R.id.order_remind, R.id.order_money_back), shown(screen.getWindow().getDecorView()));
        screen.findViewById(R.id.order_remind).performClick();
        settle();
        assertEquals("已提醒卖家发货", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidAnswersInDetailsReloadOrClose() throws Exception {
        login(USER, PASSWORD);
        String unpaid = orders(1).get(0).order_id;
        // Each payment SDK class is given a success answer, and the finally block restores the
        // cancel answers so later tests see them again.
        PayActivity.testAnswer = "success";
        WXAPIFactory.testAnswer = 0;
        PayTask.testAnswer = "9000";
        try {
            OrderDetailActivity screen = detail(unpaid);
            screen.findViewById(R.id.uniopay).performClick();
            ((TextView) screen.findViewById(R.id.need_pay)).setText("");
            screen.findViewById(R.id.order_pay).performClick();
            pay(screen);
            assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
            assertEquals("还需要支付￥39.0", text(screen, R.id.need_pay)); // reloaded

            screen.findViewById(R.id.weixinpay).performClick();
            screen.findViewById(R.id.order_pay).performClick();
            pay(screen);
            // A WeChat success closes the screen instead of reloading it.
            assertTrue(screen.isFinishing());

            screen = detail(unpaid);
            screen.findViewById(R.id.aliypay).performClick();
            screen.findViewById(R.id.order_pay).performClick();
            pay(screen);
            assertEquals("支付宝支付成功", ShadowToast.getTextOfLatestToast());
            assertTrue(screen.isFinishing());
        } finally {
            PayActivity.testAnswer = "cancel";
            WXAPIFactory.testAnswer = -2;
            PayTask.testAnswer = "6001";
        }
    }

    @Test
    public void trackingShowsTheStepsOfTheShippedParcel() {
        login(USER, PASSWORD);
        detail(orders(3).get(0).order_id).findViewById(R.id.order_express).performClick();
        // Tracking is started from the intent the express button produced.
        ListView steps = (ListView) start(ExpressInfoActivity.class, next()).findViewById(R.id.list_view);
        // The three steps are listed newest first: the delivery step at 0 and the pickup at 2;
        // dates are checked only for their shape.
        assertEquals(3, steps.getAdapter().getCount());
        View newest = steps.getAdapter().getView(0, null, steps);
        assertEquals("【北京市北京市东城区东直门大街1号】快件正在派送中", text(newest, R.id.info));
        assertTrue(text(newest, R.id.date).matches("\\d{4}-\\d\\d-\\d\\d") && text(newest, R.id.date_time).matches("\\d\\d:\\d\\d"));
        assertEquals("顺丰速运已揽收", text(steps.getAdapter().getView(2, null, steps), R.id.info));
    }

    @Test
    public void returnPageShowsTheReturnRules() {
        login(USER, PASSWORD);
        // Money back from a to-ship order's details opens GoodsBackActivity, whose web page
        // contains the return rule.
        detail(orders(2).get(0).order_id).findViewById(R.id.order_money_back).performClick();
        Intent back = next();
        assertEquals(GoodsBackActivity.class.getName(), back.getComponent().getClassName());
        WebView page = (WebView) start(GoodsBackActivity.class, back).findViewById(R.id.webview);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("收货7天内可申请退货"));
    }
}
