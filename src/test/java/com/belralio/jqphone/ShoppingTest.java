/*
 * Browses the app's catalogue screens against ShopTest's server. Screens are launched and clicked
 * through ShoppingBase, whose idle waits for the app's requests, and each test asserts the rows,
 * labels and next screens that the server's data leads to. A screen hands on what it opened with a
 * sticky EventBus event keyed by class. passed reads the latest such event, and follow reopens the
 * next screen with only that object, as the app would after the caller's onStop.
 */
package com.belralio.jqphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.belralio.jqphone.bean.CategoryBean;
import com.belralio.jqphone.bean.GoodsBean;
import com.belralio.jqphone.bean.MediaBean;
import com.belralio.jqphone.bean.SearchBean;
import com.belralio.jqphone.bean.VideoBean;
import com.belralio.jqphone.ui.MainActivity;
import com.belralio.jqphone.ui.cart.BuyHistoryActivity;
import com.belralio.jqphone.ui.goods.CategoryActivity;
import com.belralio.jqphone.ui.goods.ClubActivity;
import com.belralio.jqphone.ui.goods.ContactActivity;
import com.belralio.jqphone.ui.goods.GoodsDetailActivity;
import com.belralio.jqphone.ui.goods.GoodsDetailVideoActivity;
import com.belralio.jqphone.ui.goods.GoodsFragment;
import com.belralio.jqphone.ui.goods.GoodsListActivity;
import com.belralio.jqphone.ui.goods.SearchActivity;
import com.belralio.jqphone.ui.goods.VideoListActivity;
import com.dorrivex.baseproject.view.ImageDetailActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

/** Browsing: main tabs, home, categories, search, goods list and details, videos, club. */
public class ShoppingTest extends ShoppingBase {

    static List<String> names(UltimateRecyclerView list) {
        List<String> names = new ArrayList<>();
        // Every row must be a GoodsBean; any other row fails the cast.
        for (Object g : rows(list)) names.add(((GoodsBean) g).goods_name);
        return names;
    }

    /**
     * The goods list and the video list both use this id for their recycler.
     */
    static UltimateRecyclerView list(android.app.Activity screen) {
        return (UltimateRecyclerView) screen.findViewById(R.id.ultimate_recycler_view);
    }

    @Test
    public void mainTabsSwitchAndThePushAliasIsSet() {
        login(USER, PASSWORD);
        MainActivity main = launch(MainActivity.class);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        assertEquals(3, tabs.getTabCount());
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        tabs.getTabAt(0).select();
        assertEquals(0, pager.getCurrentItem());
        boolean aliasSet = false;
        // Any log entry under the tag with the alias message sets the flag, since |= keeps it true
        // once found.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) aliasSet |= item.msg.equals("设置别名成功");
        assertTrue(aliasSet);
    }

    @Test
    public void homeShowsTheIndexAndOpensBannersSectionsAndCells() throws Exception {
        login(USER, PASSWORD);
        MainActivity main = launch(MainActivity.class);
        // The home is the GoodsFragment inside MainActivity; its sections, category grid and
        // banner are read from its view.
        View home = fragment(main, GoodsFragment.class).getView();
        ViewGroup sections = (ViewGroup) home.findViewById(R.id.goods_container);
        GridView cates = (GridView) home.findViewById(R.id.category_gridview);
        assertEquals(3, sections.getChildCount());
        assertEquals("新品推荐", text(sections.getChildAt(0), R.id.title));
        assertEquals(3, cates.getAdapter().getCount());

        // carousel: each banner by its link type
        ViewPager carousel = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        // With a limit of 3, the pager builds pages 0 to 3 as children, so all four banners can be
        // clicked by child index.
        carousel.setOffscreenPageLimit(3);
        idle();
        carousel.getChildAt(0).performClick();
        opened(GoodsDetailActivity.class);
        // Each goods detail start posts a new String sticky that replaces the previous one, so
        // passed reads the id of the latest click.
        assertEquals("1", passed(String.class));
        carousel.getChildAt(1).performClick();
        opened(ClubActivity.class);
        carousel.getChildAt(2).performClick();
        opened(VideoListActivity.class);
        carousel.getChildAt(3).performClick();
        // The fourth banner links outside the app: it starts a view intent whose data is the
        // banner's url.
        Intent web = next();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.example.com", web.getDataString());

        // a section's banner, its goods cell, its "more"; a category cell
        View section = sections.getChildAt(0);
        section.findViewById(R.id.banner_view).findViewById(R.id.image).performClick();
        opened(GoodsDetailActivity.class);
        assertEquals("2", passed(String.class));
        ((GridView) section.findViewById(R.id.gridview)).getChildAt(0).findViewById(R.id.goods_cover).performClick();
        opened(GoodsDetailActivity.class);
        assertEquals("1", passed(String.class));
        cates.getChildAt(1).performClick();
        opened(GoodsListActivity.class);
        assertEquals("2", passed(CategoryBean.class).cate_id);
        section.findViewById(R.id.more).performClick();
        // follow keeps only the GoodsBean sticky and drops the CategoryBean posted by the category
        // click just before; the list then shows the section's four goods.
        GoodsListActivity more = follow(GoodsListActivity.class, GoodsBean.class);
        assertEquals(Arrays.asList("雪原补水面膜10片装", "森语玻尿酸精华30ml", "森语修护精华15ml", "贝乐纸尿裤M码64片"), names(list(more)));

        // the home's entries: search, all categories, purchase history
        click(home.findViewById(R.id.search_holder));
        opened(SearchActivity.class);
        click(home.findViewById(R.id.category));
        opened(CategoryActivity.class);
        click(home.findViewById(R.id.history));
        opened(BuyHistoryActivity.class);

        // pull to refresh reloads in place
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swipe_container);
        // Refreshing reloads in place: the section count stays three and the spinner is off
        // afterwards.
        pull(swipe);
        assertEquals(3, sections.getChildCount());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void categoriesOpenTheGoodsOfACategoryOrBrand() {
        // Needs no login; the category screen loads its three lists on launch.
        CategoryActivity screen = launch(CategoryActivity.class);
        ListView one = (ListView) screen.findViewById(R.id.one_list);
        GridView two = (GridView) screen.findViewById(R.id.two_gridview);
        GridView brands = (GridView) screen.findViewById(R.id.brand_gridview);
        assertEquals(3, one.getAdapter().getCount());
        assertEquals(2, two.getAdapter().getCount());
        assertEquals(3, brands.getAdapter().getCount());
        // Picking the second top category loads its subcategories into the second grid, whose
        // first entry is checked by name.
        one.performItemClick(one.getChildAt(1), 1, 1);
        idle();
        assertEquals("奶粉", ((CategoryBean) two.getAdapter().getItem(0)).cate_name);

        // A row view is built from the adapter and clicked directly, without laying out the grid.
        two.getAdapter().getView(0, null, two).performClick();
        GoodsListActivity byCate = follow(GoodsListActivity.class, CategoryBean.class);
        assertEquals(Arrays.asList("贝乐婴儿奶粉1段800g", "贝乐婴儿奶粉2段800g"), names(list(byCate)));
        brands.getAdapter().getView(0, null, brands).performClick();
        GoodsListActivity byBrand = follow(GoodsListActivity.class, CategoryBean.BrandBean.class);
        assertEquals(Arrays.asList("雪原补水面膜10片装", "复合维生素片60粒", "雪原美白面膜5片装", "深海鱼油软胶囊100粒"), names(list(byBrand)));
    }

    @Test
    public void searchShowsHotKeywordsAndOpensTheGoodsOfAKeyword() {
        SearchActivity screen = launch(SearchActivity.class);
        ViewGroup hot = (ViewGroup) screen.findViewById(R.id.search_hot);
        // Four hot keywords are shown as tags. The first tag opens the goods list with a
        // SearchBean sticky, which finds two goods.
        assertEquals(4, hot.getChildCount());
        assertEquals("面膜", text(hot.getChildAt(0), R.id.tag));
        hot.getChildAt(0).performClick();
        GoodsListActivity found = follow(GoodsListActivity.class, SearchBean.class);
        assertEquals(Arrays.asList("雪原补水面膜10片装", "雪原美白面膜5片装"), names(list(found)));
    }

    /** History: newest first, one entry a keyword, deleted one by one or all, kept across visits; an empty keyword does nothing. */
    @Test
    public void searchHistoryAndTheEmptyKeyword() {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity screen = controller.get();
        idle();
        EditText edit = (EditText) screen.findViewById(R.id.search_edit);
        // Four submits, the last with an empty keyword: only three goods lists open, and next then
        // returns null, so the empty keyword starts nothing.
        for (String keyword : new String[]{"面膜", "精华", "面膜", ""}) {
            edit.setText(keyword);
            click(screen.findViewById(R.id.submit));
        }
        opened(GoodsListActivity.class);
        opened(GoodsListActivity.class);
        opened(GoodsListActivity.class);
        assertNull(next());

        // The history is read again after pause and resume, so each change shows only after this
        // cycle.
        controller.pause().resume();
        ListView history = (ListView) screen.findViewById(R.id.list_view);
        // Trace: 面膜 then 精华 gives newest first 精华, 面膜. The repeated 面膜 adds no entry and does not
        // move up.
        assertEquals(Arrays.asList("精华", "面膜"), keywords(history)); // a known keyword keeps its place
        history.getAdapter().getView(1, null, history).findViewById(R.id.del).performClick();
        controller.pause().resume();
        assertEquals(Arrays.asList("精华"), keywords(history));
        // The adapter's last view is the footer; clicking it clears the whole history.
        history.getAdapter().getView(history.getAdapter().getCount() - 1, null, history).performClick(); // the footer: clear all
        controller.pause().resume();
        assertEquals(new ArrayList<String>(), keywords(history));
    }

    private static List<String> keywords(ListView history) {
        List<String> list = new ArrayList<>();
        // The adapter's count includes the footer views, so they are subtracted to leave only the
        // SearchBean rows.
        for (int i = 0; i < history.getAdapter().getCount() - history.getFooterViewsCount(); i++) {
            list.add(((SearchBean) history.getAdapter().getItem(i)).keyword);
        }
        return list;
    }

    @Test
    public void goodsListSortsPagesAndOpensAGoods() throws Exception {
        GoodsListActivity screen = launch(GoodsListActivity.class);
        UltimateRecyclerView list = list(screen);
        // The first page holds ten goods. One load-more brings the two remaining, twelve in all,
        // and load-more is then switched off.
        assertEquals(10, rows(list).size());
        loadMore(list);
        assertEquals(12, rows(list).size());
        assertEquals("芒果干500g", names(list).get(9));
        assertFalse(list.isLoadMoreEnabled());

        screen.findViewById(R.id.goods_sale).findViewById(R.id.sort).performClick();
        idle();
        assertEquals("每日坚果混合装750g", names(list).get(0));
        // The same sort button toggles direction on a second click; after each sort, only the
        // first page of ten is shown again.
        screen.findViewById(R.id.goods_new).findViewById(R.id.sort).performClick(); // price, high to low
        idle();
        assertEquals("贝乐婴儿奶粉2段800g", names(list).get(0));
        screen.findViewById(R.id.goods_new).findViewById(R.id.sort).performClick(); // then low to high
        idle();
        assertEquals("芒果干500g", names(list).get(0));
        assertEquals(10, rows(list).size());
        screen.findViewById(R.id.goods_account).findViewById(R.id.sort).performClick(); // newest
        idle();
        assertEquals("雪原补水面膜10片装", names(list).get(0));

        // row lays the list out at 480 by 4000 pixels first, so the row is among the shown
        // children.
        row(list, "森语玻尿酸精华30ml").findViewById(R.id.click_holder).performClick();
        opened(GoodsDetailActivity.class);
        assertEquals("2", passed(String.class));
    }

    @Test
    public void goodsDetailsShowTheGoodsItsMediaAndContact() {
        // open clears the stickies and posts the goods id as a String, the way the app hands a
        // goods detail its id.
        GoodsDetailActivity screen = open(GoodsDetailActivity.class, "1");
        assertEquals("雪原补水面膜10片装", text(screen, R.id.goods_name));
        // The price shows one decimal and the original price two.
        assertEquals("￥59.0", text(screen, R.id.goods_price));
        assertEquals("￥89.00", text(screen, R.id.original_price));
        assertEquals("运费：8.0", text(screen, R.id.carriage));
        assertEquals("320人购买", text(screen, R.id.buy_count));
        assertEquals("发货地: 北京", text(screen, R.id.goods_area));
        // Index 0 of the compound drawables is the left one, so this flag shows an icon beside its
        // text.
        assertTrue(((android.widget.TextView) screen.findViewById(R.id.pzbz)).getCompoundDrawables()[0] != null);
        WebView info = (WebView) screen.findViewById(R.id.webview);
        assertTrue(shadowOf(info).getLastLoadDataWithBaseURL().data.contains("<p>"));

        ViewPager media = (ViewPager) screen.findViewById(R.id.viewPager);
        // Two media: an image page, which opens the image viewer with its path list, then a video
        // page, whose player gets the video's url through the MediaBean sticky.
        assertEquals(2, media.getAdapter().getCount());
        media.getChildAt(0).performClick();
        Intent image = opened(ImageDetailActivity.class);
        assertEquals(Arrays.asList("img/goods.png"), image.getStringArrayListExtra("extra_image_list"));
        media.getChildAt(1).findViewById(R.id.imageView).performClick();
        GoodsDetailVideoActivity video = follow(GoodsDetailVideoActivity.class, MediaBean.class);
        assertEquals("http://server.example/video/goods1.mp4", ((JCVideoPlayer) video.findViewById(R.id.jc_player)).url);

        click(screen.findViewById(R.id.contact));
        // A null type clears every sticky and posts none, so the contact screen starts without a
        // handed object.
        ContactActivity contact = follow(ContactActivity.class, null);
        assertTrue(shadowOf((WebView) contact.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.length() > 0);
    }

    @Test
    public void trainingVideosListAndOpenTheirLink() {
        VideoListActivity screen = launch(VideoListActivity.class);
        UltimateRecyclerView list = list(screen);
        List<VideoBean> videos = rows(list);
        assertEquals(3, videos.size());
        // Three videos fit one page, so load-more is off; the first row's link is opened as the
        // intent's data.
        assertFalse(list.isLoadMoreEnabled());
        row(list, videos.get(0).title).findViewById(R.id.click_holder).performClick();
        assertEquals("http://www.example.com/video/3", next().getDataString());
    }

    @Test
    public void clubShowsTheClubContent() {
        ClubActivity screen = launch(ClubActivity.class);
        // Only checks that some content reached the web view.
        assertTrue(shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.length() > 0);
    }
}
