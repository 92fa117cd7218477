/*
 * Exercises the Mine tab and its screens against the test server: the cached user being replaced
 * by the server's copy, the order and entry buttons, avatar upload through the gallery, nickname
 * and sign editing, the paged members a user invited, web text pages, paged messages that open and
 * delete, push notification routing, and feedback. Every test logs in first. Several tests then
 * check a result both on screen and on the server, calling the API client directly through ask.
 * storedUser reads what the app keeps in BaseApp.baseSP. MineScreens supplies the toast, row,
 * password and web page helpers.
 */
package com.belralio.jqphone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.finalteam.rxgalleryfinal.ui.activity.MediaActivity;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belralio.jqphone.bean.UserBean;
import com.belralio.jqphone.ui.MainActivity;
import com.belralio.jqphone.ui.mine.*;
import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.network.NetworkConstant;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The Mine tab, the profile, levels, the text pages, messages and feedback. */
public class MineTest extends MineScreens {

    @Test
    public void mineTabShowsTheStoredUserThenTheServersAndOpensEachEntry() {
        login(USER, PASSWORD);
        // A stale nickname is stored before the tab opens, so the later wait shows that the screen
        // replaces the cached user with the server's copy rather than only showing the cache.
        UserBean stale = storedUser();
        stale.nickname = "旧昵称";
        BaseApp.baseSP.setUserBean(stale);
        MainActivity main = start(MainActivity.class);
        // The Mine fragment is taken as the third fragment of the main screen.
        Fragment mine = main.getSupportFragmentManager().getFragments().get(2);
        waitFor(() -> "张小店".equals(text(main, R.id.nickname)));
        assertEquals("诚信经营，正品保障", text(main, R.id.sign));
        assertEquals("金主", text(main, R.id.tv_level_tag));
        assertEquals("tk13800000000", storedUser().token);
        assertEquals("1", storedUser().user_id);
        assertEquals("张小店", storedUser().nickname);
        int[] orders = {R.id.order_all, R.id.dfk, R.id.dfh, R.id.dsh, R.id.ywc};
        // Each order button posts its index as a sticky Integer, 0 for all orders through 4 for
        // done, and the loop checks the value posted.
        for (int tab = 0; tab < orders.length; tab++) {
            tap(mine.getView().findViewById(orders[tab]));
            opened(OrderActivity.class);
            assertEquals(Integer.valueOf(tab), EventBus.getDefault().getStickyEvent(Integer.class));
        }
        // The last value posted, 4, is the tab that a newly started OrderActivity selects.
        assertEquals(4, ((TabLayout) view(start(OrderActivity.class), R.id.tabLayout)).getSelectedTabPosition());
        int[] entries = {R.id.info_edit, R.id.level_manage, R.id.commission_manage, R.id.bank_manage, R.id.discount, R.id.setting};
        Class<?>[] screens = {MineInfoActivity.class, LevelManageActivity.class, CommissionManageActivity.class, BankListActivity.class, DiscountActivity.class, SettingActivity.class};
        // Entry ids and screen classes are matched by index, so both arrays must keep the same
        // length and order.
        for (int i = 0; i < entries.length; i++) {
            tap(mine.getView().findViewById(entries[i]));
            opened(screens[i]);
        }
        tap(mine.getView().findViewById(com.dorrivex.baseproject.R.id.appBarRight));
        opened(MessageActivity.class);
    }

    @Test
    public void avatarPickedInTheGalleryIsUploadedSetAndShownAgain() throws Exception {
        login(USER, PASSWORD);
        MineInfoActivity info = start(MineInfoActivity.class);
        click(info, R.id.header);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(R.id.pick));
        // The gallery is built from the intent the picker started, and its own pending request is
        // then answered with a Uri of the file written below.
        MediaActivity gallery = Robolectric.buildActivity(MediaActivity.class, opened(MediaActivity.class)).setup().get();
        // The upload is checked by reading these same eleven bytes back from the server.
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        File file = new File(info.getCacheDir(), "face.png");
        Files.write(file.toPath(), picture);
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        // Once the upload is done, the stored head becomes a path under Uploads/, and
        // NetworkConstant.URL plus that path is where the file is read from.
        waitFor(() -> storedUser().head.startsWith("Uploads/"));
        String head = storedUser().head;
        try (InputStream in = new URL(NetworkConstant.URL + head).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
        // The stored head is overwritten and the screen reopened, so getting the uploaded path
        // back shows that the profile reloads from the server.
        UserBean user = storedUser();
        user.head = "img/icon.png";
        BaseApp.baseSP.setUserBean(user);
        start(MineInfoActivity.class);
        waitFor(() -> head.equals(storedUser().head));
    }

    @Test
    public void nicknameAndSignAreEditedEachAlone() {
        login(USER, PASSWORD);
        MineInfoActivity info = start(MineInfoActivity.class);
        click(info, R.id.nickname);
        opened(MineInfoEditActivity.class);
        MineInfoEditActivity edit = start(MineInfoEditActivity.class);
        assertEquals("张小店", text(edit, R.id.content));
        // An empty nickname is refused by a toast, while an empty sign is accepted further down;
        // each edit changes only its own field.
        type(edit, R.id.content, "");
        click(edit, R.id.confirm);
        toast("昵称不能为空");
        type(edit, R.id.content, "张大店");
        click(edit, R.id.confirm);
        toast("修改成功");
        assertTrue(edit.isFinishing());
        // The server's copy of the user confirms the edit independently of what the screen shows.
        JSONObject user = (JSONObject) ask((client, done) -> client.userInfo(done));
        assertEquals("张大店", user.getString("nickname"));
        assertEquals("诚信经营，正品保障", user.getString("sign"));

        click(info, R.id.sign);
        opened(MineInfoEditActivity.class);
        edit = start(MineInfoEditActivity.class);
        assertEquals("诚信经营，正品保障", text(edit, R.id.content));
        type(edit, R.id.content, "");
        click(edit, R.id.confirm);
        toast("修改成功");
        user = (JSONObject) ask((client, done) -> client.userInfo(done));
        assertEquals("张大店", user.getString("nickname"));
        assertEquals("", user.getString("sign"));
        assertEquals("", storedUser().sign);
    }

    @Test
    public void levelsShowMeAndThePagedMembersIInvited() {
        // Eight members register with the invite code JQ10001, each using a code first requested
        // by phoneCode and read back from the test server.
        for (int i = 0; i < 8; i++) {
            String phone = "1350000000" + i;
            ask((client, done) -> client.phoneCode(phone, "0", done));
            ask((client, done) -> client.register("会员" + phone, phone, "m@example.com", PASSWORD, server.lastCode(phone), "JQ10001", "小店", "img/goods.png", done));
        }
        login(USER, PASSWORD);
        LevelManageActivity levels = start(LevelManageActivity.class);
        // The first page holds 10 rows; 11 members are reported, so scrolling to position 10 loads
        // a second page with one more row.
        waitFor(() -> rows(levels).size() == 10);
        assertEquals("张小店", text(levels, R.id.nickname));
        assertEquals("金主", text(levels, R.id.tv_level_tag));
        assertEquals("累计消费：3680.00", text(levels, R.id.score));
        assertEquals("下级会员：11", text(levels, R.id.member));
        ((UltimateRecyclerView) view(levels, com.dorrivex.baseproject.R.id.ultimate_recycler_view)).mRecyclerView.scrollToPosition(10);
        waitFor(() -> rows(levels).size() == 11);
        View last = rows(levels).get(10);
        assertEquals("李小铺", text(last, R.id.name));
        assertEquals("￥860.00", text(last, R.id.money));
        click(levels, R.id.inviteCode);
        opened(InvitCodeActivity.class);
        appBarRight(levels);
        opened(LevelInfoActivity.class);
    }

    @Test
    public void textPagesShowWhatTheirCallGives() {
        login(USER, PASSWORD);
        // The invite code appears both in a text view and in the HTML given to the web view.
        InvitCodeActivity invite = start(InvitCodeActivity.class);
        assertEquals("JQ10001", text(invite, R.id.inviteCode));
        assertTrue(webPage(invite).contains("JQ10001"));
        Class<?>[] screens = {AboutUsActivity.class, ServiceAgreementActivity.class, OtherInfoActivity.class, PlatformAddressActivity.class,
                CommissionInfoActivity.class, BankCashInfoActivity.class, LevelInfoActivity.class};
        // Titles match screens by index; CommissionInfoActivity and BankCashInfoActivity expect
        // the same commission rules title.
        String[] titles = {"关于我们", "服务协议", "第三方担保说明", "平台收货地址", "佣金规则", "佣金规则", "等级说明"};
        for (int i = 0; i < screens.length; i++) {
            // Each page is built directly, with an unchecked cast from the Class<?> array.
            Activity page = Robolectric.buildActivity((Class<? extends Activity>) screens[i]).setup().get();
            waitFor(() -> webPage(page) != null);
            assertTrue(titles[i], webPage(page).contains("<h3>" + titles[i] + "</h3>"));
        }
        DiscountActivity discount = start(DiscountActivity.class);
        ImageView image = view(discount, R.id.imageView);
        // The wait ends only when the image's drawable class is named PicassoDrawable, meaning
        // Picasso has set the picture.
        waitFor(() -> image.getDrawable() != null && image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
    }

    @Test
    public void messagesArePagedOpenedAndDeleted() {
        login(USER, PASSWORD);
        MessageActivity messages = start(MessageActivity.class);
        // Ten rows make the first page; scrolling to position 10 brings two more, 12 in all, after
        // which load-more is switched off.
        waitFor(() -> rows(messages).size() == 10);
        assertEquals("佣金到账", text(rows(messages).get(0), R.id.titleText));
        UltimateRecyclerView list = view(messages, com.dorrivex.baseproject.R.id.ultimate_recycler_view);
        list.mRecyclerView.scrollToPosition(10);
        waitFor(() -> rows(messages).size() == 12);
        assertEquals("平台公告9", text(rows(messages).get(11), R.id.titleText));
        assertFalse(list.isLoadMoreEnabled());

        // Row 1 is opened, and its detail must show that message's title and content.
        tap(rows(messages).get(1).findViewById(R.id.click_holder));
        opened(MessageDetailActivity.class);
        MessageDetailActivity detail = start(MessageDetailActivity.class);
        assertEquals("订单已发货", text(detail, R.id.titleText));
        assertEquals("您的订单已由顺丰速运发出，请注意查收。", text(detail, R.id.content));

        // Deleting row 0 brings the count from 12 to 11 and moves the former second message to the
        // top, both on screen and in the server's first page.
        tap(rows(messages).get(0).findViewById(R.id.delete));
        waitFor(() -> rows(messages).size() == 11);
        assertEquals("订单已发货", text(rows(messages).get(0), R.id.titleText));
        assertEquals("订单已发货", ((JSONArray) ask((client, done) -> client.msgList(1, done))).getJSONObject(0).getString("title"));
    }

    @Test
    public void tappedNotificationOpensTheMessagesThroughTheMainScreen() {
        login(USER, PASSWORD);
        // A tapped push notification is broadcast with type 1 in its extra; idling the main looper
        // lets the receiver run before its started activity is checked.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = opened(MainActivity.class);
        // The main screen is started with the receiver's intent and then forwards to the message
        // list.
        start(MainActivity.class, main);
        opened(MessageActivity.class);
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() {
        login(USER, PASSWORD);
        FeedbackActivity feedback = start(FeedbackActivity.class);
        // Posting with no text is refused; after six characters are typed the counter reads 6 out
        // of 250.
        click(feedback, R.id.post);
        toast("请输入内容");
        type(feedback, R.id.content, "希望多上新品");
        assertEquals("6/250", text(feedback, R.id.font_count));
        click(feedback, R.id.post);
        toast("感谢您的反馈");
        assertTrue(feedback.isFinishing());
    }
}
