/*
 * Robolectric tests of buying. A goods details screen's spec sheet adds goods to the cart or buys
 * them at once. The cart tab of MainActivity selects, counts, changes the spec of, deletes and
 * checks out rows. The buy-history screens re-buy one line or several. Every buy path is checked
 * by reading the order preview's list as text lines, and the cart by reading its CartBean rows.
 * Setup goes through the app's client via ask, and buyPaid also edits the ShopServer user table by
 * reflection to fund an order.
 */
package com.belralio.jqphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.belralio.jqphone.bean.CartBean;
import com.belralio.jqphone.bean.GoodsBean;
import com.belralio.jqphone.ui.MainActivity;
import com.belralio.jqphone.ui.cart.BuyAgainListActivity;
import com.belralio.jqphone.ui.cart.BuyAgainSingleActivity;
import com.belralio.jqphone.ui.cart.BuyHistoryActivity;
import com.belralio.jqphone.ui.cart.CartFragment;
import com.belralio.jqphone.ui.goods.GoodsDetailActivity;
import com.belralio.jqphone.ui.goods.OrderPreviewActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stub.server.ShopServer;

/** Buying: the spec sheet (add to cart, buy now), the cart, buying again; each buy opens the order preview. */
public class CartTest extends ShoppingBase {

    /** The spec sheet of a goods details screen, opened by "add" or "buy", with a spec picked (null: none). */
    static View sheet(GoodsDetailActivity screen, int button, String spec) {
        // The button opens a popup, and the application's latest popup window is taken as the
        // sheet, so this must run right after the click.
        click(screen.findViewById(button));
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup specs = (ViewGroup) sheet.findViewById(R.id.area_container);
        // A null spec skips the loop. Otherwise every entry whose title equals spec is clicked,
        // through its title view.
        for (int i = 0; spec != null && i < specs.getChildCount(); i++) {
            if (text(specs.getChildAt(i), R.id.area_title).equals(spec)) specs.getChildAt(i).findViewById(R.id.area_title).performClick();
        }
        return sheet;
    }

    static void tap(View root, int id, int times) {
        // The view is looked up again on each pass; zero times does nothing.
        for (int i = 0; i < times; i++) click(root.findViewById(id));
    }

    /** The goods lines the order preview shows: "name spec Xnum". */
    static List<String> preview() {
        // Each adapter row becomes name, spec and count joined by single spaces. The count text
        // carries an X prefix, as in "X2".
        OrderPreviewActivity screen = follow(OrderPreviewActivity.class, OrderPreviewActivity.PassObj.class);
        ListView list = (ListView) screen.findViewById(R.id.list_view);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            lines.add(text(row, R.id.goods_name) + " " + text(row, R.id.spec) + " " + text(row, R.id.count));
        }
        return lines;
    }

    static UltimateRecyclerView cartList(MainActivity main) {
        return (UltimateRecyclerView) fragment(main, CartFragment.class).getView().findViewById(R.id.ultimate_recycler_view);
    }

    static List<String> cart(MainActivity main) {
        List<String> rows = new ArrayList<>();
        // An empty spec_name leaves two spaces between the name and the number, as the expected
        // "...750g  1" lines show.
        for (Object c : rows(cartList(main))) rows.add(((CartBean) c).goods_name + " " + ((CartBean) c).spec_name + " " + ((CartBean) c).num);
        return rows;
    }

    static void showCart(MainActivity main) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout);
        // Selecting tab 0 first makes tab 1 a real selection change even when it is already the
        // current tab, rather than a reselect.
        tabs.getTabAt(0).select();
        tabs.getTabAt(1).select();
        idle();
    }

    @Test
    public void addToCartPutsTheGoodsWithItsSpecAndNumberInTheCart() {
        login(USER, PASSWORD);
        MainActivity main = launch(MainActivity.class);
        // The account starts with two cart rows: one with a spec and count 2, and one without a
        // spec and count 1.
        assertEquals(Arrays.asList("森语玻尿酸精华30ml 国内仓 2", "每日坚果混合装750g  1"), cart(main));

        GoodsDetailActivity details = open(GoodsDetailActivity.class, "2");
        View sheet = sheet(details, R.id.add, "香港仓");
        // For goods 2 with the picked spec, the sheet shows price 128.0, sales 150 and stock 6.
        assertEquals("价格：128.0", text(sheet, R.id.price));
        assertEquals("已售：150", text(sheet, R.id.sale));
        assertEquals("库存：6", text(sheet, R.id.stock));
        // The sheet count starts at 1, so one + makes 2, which is the number the new cart row
        // shows.
        tap(sheet, R.id.add, 1);
        tap(sheet, R.id.submit, 1);
        assertEquals("成功加入购物车", ShadowToast.getTextOfLatestToast());
        showCart(main);
        assertEquals(Arrays.asList("森语玻尿酸精华30ml 国内仓 2", "每日坚果混合装750g  1", "森语玻尿酸精华30ml 香港仓 2"), cart(main));

        tap(sheet(details, R.id.add, "香港仓"), R.id.submit, 1); // an equal row is merged
        showCart(main);
        // The submitted 1 is added to the existing 2, giving 3 in the same third row instead of a
        // fourth row.
        assertEquals("森语玻尿酸精华30ml 香港仓 3", cart(main).get(2));
    }

    @Test
    public void buyNowOpensTheOrderPreviewOfThatGoodsSpecAndNumber() {
        login(USER, PASSWORD);
        GoodsDetailActivity details = open(GoodsDetailActivity.class, "3");
        View sheet = sheet(details, R.id.buy, "海外直邮");
        tap(sheet, R.id.add, 1);
        tap(sheet, R.id.submit, 1);
        // The count of 1 plus one + gives X2 in the preview, for the picked spec.
        assertEquals(Arrays.asList("贝乐婴儿奶粉1段800g 海外直邮 X2"), preview());
    }

    /** The sheet refuses no quantity and no spec, and its "+" stops at the picked spec's stock. */
    @Test
    public void theSpecSheetNeedsAQuantityAndASpecWithinItsStock() {
        login(USER, PASSWORD);
        GoodsDetailActivity details = open(GoodsDetailActivity.class, "2");
        View sheet = sheet(details, R.id.add, null);
        assertEquals("库存：36", text(sheet, R.id.stock));
        // With no spec picked the sheet shows stock 36, and submit refuses because no spec is
        // chosen.
        tap(sheet, R.id.submit, 1);
        assertEquals("请选择货源地", ShadowToast.getTextOfLatestToast());
        // From 1, the first − reaches 0 and the second stays there. With count 0 and still no
        // spec, the quantity refusal appears, so quantity is checked before spec.
        tap(sheet, R.id.minus, 2);
        assertEquals("0", text(sheet, R.id.count));
        tap(sheet, R.id.submit, 1);
        assertEquals("请选择数量", ShadowToast.getTextOfLatestToast());

        sheet = sheet(details, R.id.add, "香港仓");
        // The stock is 6: five taps take 1 up to 6, and the sixth is refused with the low-stock
        // toast, so the count stays at 6.
        tap(sheet, R.id.add, 6);
        assertEquals("6", text(sheet, R.id.count));
        assertEquals("库存告急", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cartSelectsChangesDeletesAndChecksOut() {
        login(USER, PASSWORD);
        // The controller is kept so the screen can be paused and resumed at the end.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        showCart(main);
        View cart = fragment(main, CartFragment.class).getView();
        UltimateRecyclerView list = cartList(main);

        View serum = row(list, "森语玻尿酸精华30ml");
        serum.findViewById(R.id.checkbox).performClick();
        // Only the serum row is checked: 2 × 128.00 = 256.00.
        assertEquals("￥256.00", text(cart, R.id.total));
        cart.findViewById(R.id.checkbox_all).performClick();
        // Check-all adds the other row at 1 unit: 335.90 − 256.00 = 79.90.
        assertEquals("￥335.90", text(cart, R.id.total));
        tap(serum, R.id.add, 1);
        assertEquals("3", text(serum, R.id.count_select));
        // One more unit adds 128.00: 335.90 + 128.00 = 463.90. The − that follows brings it back.
        assertEquals("￥463.90", text(cart, R.id.total));
        tap(serum, R.id.minus, 1);
        assertEquals("￥335.90", text(cart, R.id.total));

        // delete after confirming: the total no longer counts the row
        row(list, "每日坚果混合装750g").findViewById(R.id.delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Only the dialog's positive button deletes. Afterwards the total counts the serum row
        // alone, 256.00.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("￥256.00", text(cart, R.id.total));

        // another spec for the row, then the list as the server holds it
        row(list, "森语玻尿酸精华30ml").findViewById(R.id.spec).performClick();
        idle();
        PopupWindow specs = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) specs.getContentView().findViewById(R.id.list_view);
        // Picking position 1 of the spec popup should leave one row, now with the other spec,
        // still at count 2.
        items.performItemClick(null, 1, 1);
        idle();
        assertEquals(Arrays.asList("森语玻尿酸精华30ml 香港仓 2"), cart(main));

        row(list, "森语玻尿酸精华30ml").findViewById(R.id.goods_detail_click).performClick();
        opened(GoodsDetailActivity.class);
        // The goods-detail link is expected to pass the goods id "2" as a String.
        assertEquals("2", passed(String.class));
        row(list, "森语玻尿酸精华30ml").findViewById(R.id.checkbox).performClick();
        cart.findViewById(R.id.submit).performClick();
        assertEquals(Arrays.asList("森语玻尿酸精华30ml 香港仓 X2"), preview());

        // what was bought since shows when the cart is shown again
        addToCart("5", null, 1);
        controller.pause().resume();
        idle();
        assertEquals(Arrays.asList("森语玻尿酸精华30ml 香港仓 2", "每日坚果混合装750g  1"), cart(main));
        assertEquals("￥0.0", text(cart, R.id.total));
    }

    /** The cart's "+" reaches the spec's stock, saved on the server; "−" stops at 1. */
    @Test
    public void cartQuantityStaysWithinOneAndTheStock() {
        login(USER, PASSWORD);
        // A separate row for goods 2 with spec id 202 at count 1 is added first. Rows are then
        // found by their spec text.
        addToCart("2", "202", 1);
        MainActivity main = launch(MainActivity.class);
        showCart(main);
        // Six taps from 1: five reach the stock of 6 and the sixth is refused.
        for (int i = 0; i < 6; i++) tap(row(cartList(main), "款式：香港仓"), R.id.add, 1);
        assertEquals("库存告急", ShadowToast.getTextOfLatestToast());
        assertEquals("6", text(row(cartList(main), "款式：香港仓"), R.id.count_select));
        // Showing the cart again reloads it, so the 6 must come from the server and not only from
        // the screen.
        showCart(main);
        assertEquals("森语玻尿酸精华30ml 香港仓 6", cart(main).get(2));

        // Six − taps from 6: five reach 1, and the sixth leaves it at 1.
        for (int i = 0; i < 6; i++) tap(row(cartList(main), "款式：香港仓"), R.id.minus, 1);
        assertEquals("1", text(row(cartList(main), "款式：香港仓"), R.id.count_select));
    }

    @Test
    public void buyAgainOneLineOrSelectedLinesOpensTheOrderPreview() {
        login(USER, PASSWORD);
        BuyHistoryActivity history = launch(BuyHistoryActivity.class);
        UltimateRecyclerView list = (UltimateRecyclerView) history.findViewById(R.id.ultimate_recycler_view);
        // The account's purchase history starts with four lines.
        assertEquals(4, rows(list).size());
        row(list, "贝乐婴儿奶粉1段800g").findViewById(R.id.buy).performClick();
        // The buy button of one history line opens the single re-buy screen, passed that line's
        // GoodsBean.
        BuyAgainSingleActivity single = follow(BuyAgainSingleActivity.class, GoodsBean.class);
        assertEquals("款式：保税仓", text(single, R.id.spec));
        single.findViewById(R.id.spec_more).performClick();
        idle();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        assertEquals("1", text(single, R.id.count_select));
        // The decor view is the search root because the + sits somewhere inside the whole window.
        tap(single.getWindow().getDecorView(), R.id.add, 1);
        single.findViewById(R.id.submit).performClick();
        assertEquals(Arrays.asList("贝乐婴儿奶粉1段800g 海外直邮 X2"), preview());

        history.findViewById(R.id.appBarRight).performClick();
        // The app-bar button opens the batch re-buy screen, which is passed no object.
        BuyAgainListActivity batch = follow(BuyAgainListActivity.class, null);
        UltimateRecyclerView lines = (UltimateRecyclerView) batch.findViewById(R.id.ultimate_recycler_view);
        row(lines, "芒果干500g").findViewById(R.id.checkbox).performClick();
        row(lines, "贝乐纸尿裤L码54片").findViewById(R.id.checkbox).performClick();
        // One more unit of the first line raises the total by 29.90. At its 3 units that line is
        // 89.70, leaving 178.00 for the other line's 2 units.
        assertEquals("￥267.70", text(batch, R.id.total));
        tap(row(lines, "芒果干500g"), R.id.add, 1);
        assertEquals("￥297.60", text(batch, R.id.total));
        tap(row(lines, "芒果干500g"), R.id.minus, 1);
        assertEquals("￥267.70", text(batch, R.id.total));
        batch.findViewById(R.id.submit).performClick();
        assertEquals(Arrays.asList("贝乐纸尿裤L码54片 保税仓 X2", "芒果干500g  X3"), preview());
    }

    /** Lists page by 10: the next page is appended and the last one ends loading (history, batch re-buy, goods). */
    @Test
    public void pagesAppendUntilTheLastOne() throws Exception {
        login(USER, PASSWORD);
        // Eight goods and spec pairs, with "" meaning no spec, make one more paid order; with the
        // four starting history lines that gives 12.
        buyPaid("1", "102", "2", "201", "2", "202", "3", "302", "5", "", "6", "601", "6", "602", "7", "701");
        BuyHistoryActivity history = launch(BuyHistoryActivity.class);
        UltimateRecyclerView list = (UltimateRecyclerView) history.findViewById(R.id.ultimate_recycler_view);
        // Pages hold 10 lines: the first page shows 10 of the 12 with loading on. One more load
        // appends the last 2 and, as the final page, turns loading off.
        assertEquals(10, rows(list).size());
        assertTrue(list.isLoadMoreEnabled());
        loadMore(list);
        assertEquals(12, rows(list).size());
        assertFalse(list.isLoadMoreEnabled());

        BuyAgainListActivity batch = launch(BuyAgainListActivity.class);
        UltimateRecyclerView lines = (UltimateRecyclerView) batch.findViewById(R.id.ultimate_recycler_view);
        // The first line is checked before loading more, and the check is expected to survive the
        // append.
        row(lines, ((GoodsBean) rows(lines).get(0)).goods_name).findViewById(R.id.checkbox).performClick();
        loadMore(lines);
        assertEquals(12, rows(lines).size());
        assertTrue(((GoodsBean) rows(lines).get(0)).isCheck);
        assertFalse(lines.isLoadMoreEnabled());
    }

    // ---- set-up through the app's own client

    static void addToCart(String goodsId, String specId, int num) {
        // A null specId adds the goods without a spec.
        ask((client, done) -> client.shoppingCartAdd(goodsId, specId, null, num, done));
    }

    /** One order of these (goods_id, spec_key) lines, one of each, paid with commission. */
    @SuppressWarnings("unchecked")
    void buyPaid(String... keys) throws Exception {
        // Reaches the private db map of the ShopServer instance by reflection; its "users" entry
        // is a list of JSONObject rows.
        Field db = ShopServer.class.getDeclaredField("db");
        db.setAccessible(true);
        // The block is synchronized on the server object, so this edit cannot interleave with
        // other code holding that lock.
        synchronized (server) { // enough commission to pay it all
            for (JSONObject u : ((Map<String, List<JSONObject>>) db.get(server)).get("users")) {
                if (USER.equals(u.getString("phone"))) u.put("commission", 5000);
            }
        }
        List<GoodsBean> goods = new ArrayList<>();
        // keys is read in pairs of goods_id and spec_key, so an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keys.length; i += 2) {
            GoodsBean g = new GoodsBean();
            g.goods_id = keys[i];
            g.spec_key = keys[i + 1];
            goods.add(g);
        }
        // The order is created through the client and then paid by its order_id. The payment reply
        // must carry charge_type "4".
        JSONObject order = (JSONObject) ask((client, done) -> client.orderAdd("1", goods, 1, "", done));
        JSONObject paid = (JSONObject) ask((client, done) -> client.orderPay(order.getString("order_id"), 1, done));
        assertEquals("4", paid.getString("charge_type"));
    }
}
