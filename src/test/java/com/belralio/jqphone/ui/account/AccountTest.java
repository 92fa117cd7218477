/*
 * Exercises the account flows (launch routing, the guide, login, two-step registration, forgotten
 * and changed passwords) by typing into and clicking views of live activities, then checking the
 * toast, the next started screen and the stored user. The static helpers are shared by every test:
 * a form action is type, type, click, then answered() waits for the request to settle, and
 * opened() or next() reads the screen that was started. Field checks are expected to toast at
 * once, in a fixed order and with no dialog. Server checks come only after every field passes, and
 * SMS codes are read back with server.lastCode.
 */
package com.belralio.jqphone.ui.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belralio.jqphone.MyApp;
import com.belralio.jqphone.R;
import com.belralio.jqphone.ShopTest;
import com.belralio.jqphone.bean.UserBean;
import com.belralio.jqphone.ui.MainActivity;
import com.belralio.jqphone.ui.SplashActivity;
import com.belralio.jqphone.ui.StartActivity;
import com.belralio.jqphone.ui.mine.ServiceAgreementActivity;
import com.belralio.jqphone.ui.mine.SettingActivity;
import com.dorrivex.baseproject.network.NetworkConstant;

import cn.finalteam.rxgalleryfinal.ui.activity.MediaActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import stub.server.ShopServer;

/** Account: launch, guide, login, registration, forgot and change password. */
public class AccountTest extends ShopTest {
    /**
     * Tests expect the server not to know this number: registration accepts it and forgotten
     * password refuses it as unregistered.
     */
    static final String NEW_PHONE = "13500000000";

    /** Waits until the request a click made is answered (its progress dialog closes). */
    static void answered() {
        // True at once when no dialog was ever shown (null) as well as when the latest one has
        // been dismissed, so a click that made no request does not block here.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    static String toast() {
        // Null when no toast was shown since the last ShadowToast.reset().
        return ShadowToast.getTextOfLatestToast();
    }

    /** The toast that a click shows at once (a check made before any request), or null. */
    static String clickToast(Activity screen, int id) {
        // The reset keeps an older toast from being read as this click's answer; a click that
        // toasts nothing gives null.
        ShadowToast.reset();
        click(screen, id);
        return toast();
    }

    static String opened() {
        // A one-element array, because the lambda can only capture effectively final locals; it
        // lets the polling lambda hand back the intent it found.
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = next()) != null);
        return intent[0].getComponent().getClassName();
    }

    static void guideSeen() {
        // Storing the current version name as the seen version makes StartActivity skip
        // SplashActivity, as leavingTheGuideStoresTheVersionAndGoesOn shows.
        MyApp.baseSP.setVersion(MyApp.baseSP.getVersionName());
    }

    /** Logs in through the login screen and gives the screen. */
    static LoginActivity logIn(String phone, String password) {
        // Unlike ShopTest's login(...), this goes through the login form and request, so it also
        // tests the screen.
        LoginActivity screen = start(LoginActivity.class);
        type(screen, R.id.account, phone);
        type(screen, R.id.password, password);
        click(screen, R.id.login);
        answered();
        return screen;
    }

    // ------------------------------------------------------------------ launch and guide

    @Test
    public void launchWithAStoredUserOpensMain() {
        guideSeen();
        login(USER, PASSWORD);
        StartActivity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), opened());
        assertTrue(screen.isFinishing());
    }

    /**
     * With the server stopped the login-state request fails, and the test checks that
     * StartActivity still forwards to login without waiting.
     */
    @Test
    public void launchWithoutUserOpensLoginAndGoesOnAtOnceWhenTheRequestFails() {
        guideSeen();
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), opened());

        server.stop();
        long before = SystemClock.uptimeMillis();
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), opened());
        // Measured on SystemClock uptime: forwarding must take under 1000 ms after the failure,
        // not sit out a delay.
        assertTrue(SystemClock.uptimeMillis() - before < 1000);
        // Restarts the server on the port from the http.proxyPort system property, so that
        // `server` is running again for the steps after this test.
        server = ShopServer.start(Integer.getInteger("http.proxyPort"));
    }

    @Test
    public void leavingTheGuideStoresTheVersionAndGoesOn() {
        // guideSeen() is not called, so the guide is what a first launch shows.
        SplashActivity guide = start(SplashActivity.class);
        click(guide, R.id.enter);
        assertEquals(LoginActivity.class.getName(), opened());
        assertTrue(guide.isFinishing());

        // A second launch that goes to login and not to the guide proves the enter click stored
        // the version.
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), opened());
    }

    // ------------------------------------------------------------------ login

    @Test
    public void loginStoresTheUserAndOpensMain() {
        LoginActivity screen = logIn(USER, PASSWORD);
        assertEquals(MainActivity.class.getName(), opened());
        assertTrue(screen.isFinishing());
        assertEquals(USER, storedUser().phone);
        assertFalse(storedUser().token.isEmpty());
    }

    @Test
    public void loginRefusesBlankFieldsWrongPasswordsAndUncertifiedAccounts() {
        LoginActivity screen = start(LoginActivity.class);
        // The two blank-field refusals must come before any request; the null-dialog check below
        // confirms that none was made.
        assertEquals("账号不能为空", loginToast(screen, "", PASSWORD));
        assertEquals("密码不能为空", loginToast(screen, USER, ""));
        assertNull(ShadowDialog.getLatestDialog()); // no request made
        // These three come from the server: a wrong password, an account still under review
        // ("13900000000") and an uncertified one ("13600000000").
        assertEquals("账号或密码错误", loginToast(screen, USER, "87654321"));
        assertEquals("账号申请中", loginToast(screen, "13900000000", PASSWORD));
        assertEquals("账号未认证", loginToast(screen, "13600000000", PASSWORD));
        assertFalse(screen.isFinishing());
        // No refusal may open a screen or store a user.
        assertNull(next());
        assertNull(storedUser());
    }

    private static String loginToast(LoginActivity screen, String phone, String password) {
        // Like logIn, but it reuses the open screen and resets the toast first, so each call
        // returns only its own answer.
        ShadowToast.reset();
        type(screen, R.id.account, phone);
        type(screen, R.id.password, password);
        click(screen, R.id.login);
        answered();
        return toast();
    }

    @Test
    public void theEyeIconShowsAndHidesThePassword() {
        LoginActivity screen = start(LoginActivity.class);
        TextView password = view(screen, R.id.password);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(screen, R.id.password_input_type);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Only the class bits are compared, so the field must stay a text field while its
        // variation bits may change with visibility.
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType() & InputType.TYPE_MASK_CLASS); // still a text field
        click(screen, R.id.password_input_type);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    // ------------------------------------------------------------------ registration

    @Test
    public void registerInTwoStepsThenLogInAsPending() throws Exception {
        RegistActivity step1 = start(RegistActivity.class);
        type(step1, R.id.phone, NEW_PHONE);
        click(step1, R.id.verify_code_get);
        TextView getCode = view(step1, R.id.verify_code_get);
        // The get-code button counts down from "59s"; idling the main looper 60 seconds runs the
        // countdown to its end, where the label returns to "验证".
        waitFor(() -> "59s".equals(getCode.getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("验证", getCode.getText().toString());
        type(step1, R.id.verify_code, server.lastCode(NEW_PHONE));
        click(step1, R.id.regist);
        // Read without waiting, so the click must have started RegistInfoActivity before click()
        // returns, or intent is null here.
        Intent intent = next();
        assertEquals(RegistInfoActivity.class.getName(), intent.getComponent().getClassName());

        RegistInfoActivity step2 = start(RegistInfoActivity.class, intent);
        byte[] licence = pickLicence(step2);
        // The uploaded licence, fetched back through companyImgUrl, must match the picked file
        // byte for byte.
        assertArrayEquals(licence, fetch(step2.companyImgUrl));
        ImageView preview = view(step2, R.id.company_img);
        // The preview counts as loaded once Picasso's drawable replaces the placeholder; the class
        // is matched by its simple name.
        waitFor(() -> preview.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        click(step2, R.id.invite_code_get);
        answered();
        assertEquals("您的邀请码：JQ00000", toast());
        ((CheckBox) view(step2, R.id.checkbox)).setChecked(true);
        type(step2, R.id.name, "赵小店");
        type(step2, R.id.password, "abcd1234");
        type(step2, R.id.email, "zhao@example.com");
        type(step2, R.id.invite_code, "JQ00000");
        type(step2, R.id.company, "赵记商行");
        click(step2, R.id.submit);
        answered();
        assertEquals("注册成功，请等待平台审核", toast());
        // A successful submit must close step 1 as well as step 2.
        assertTrue(step1.isFinishing() && step2.isFinishing());

        logIn(NEW_PHONE, "abcd1234");
        // The new account exists but is under review, so login refuses it as pending.
        assertEquals("账号申请中", toast());
    }

    /** Answers the gallery stand-in with a PNG file and waits for the upload; gives the file's bytes. */
    private byte[] pickLicence(RegistInfoActivity screen) throws Exception {
        File png = new File(screen.getCacheDir(), "licence.png");
        // Files.copy throws FileAlreadyExistsException if licence.png is already in the cache dir,
        // so this expects a fresh one.
        try (InputStream in = ShopServer.class.getResourceAsStream("/stub/server/img/goods.png")) {
            Files.copy(in, png.toPath());
        }
        click(screen, R.id.company_img);
        // The company_img click starts MediaActivity; building it from that intent runs its
        // onCreate, which starts the picker for a result.
        MediaActivity gallery = Robolectric.buildActivity(MediaActivity.class, next()).setup().get();
        Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // companyImgUrl is set only after the upload is answered.
        waitFor(() -> screen.companyImgUrl != null);
        return Files.readAllBytes(png.toPath());
    }

    private static byte[] fetch(String url) throws Exception {
        // companyImgUrl is relative, so it is resolved against NetworkConstant.URL.
        try (InputStream in = new URL(NetworkConstant.URL + url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void registerStep1RefusesBlankFieldsAndARegisteredPhone() {
        RegistActivity screen = start(RegistActivity.class);
        // A blank phone is refused by both buttons before anything else is checked.
        assertEquals("电话不能为空", clickToast(screen, R.id.verify_code_get));
        assertEquals("电话不能为空", clickToast(screen, R.id.regist));
        type(screen, R.id.phone, NEW_PHONE);
        assertEquals("验证码不能为空", clickToast(screen, R.id.regist));
        // None of these refusals may open step 2.
        assertNull(next());

        type(screen, R.id.phone, USER);
        click(screen, R.id.verify_code_get);
        answered();
        assertEquals("该手机号已注册", toast());
        TextView getCode = view(screen, R.id.verify_code_get);
        // A refused phone must not start the countdown: the label stays "验证" and the button stays
        // clickable.
        assertEquals("验证", getCode.getText().toString());
        assertTrue(getCode.isClickable());
    }

    @Test
    public void registerStep2ChecksInOrderThenTheServerChecksTheCode() {
        // Step 2 takes phone and code from a sticky UserBean event, so step 1 can be skipped;
        // "000000" is not the sent code, which gives the final refusal.
        UserBean fromStep1 = new UserBean();
        fromStep1.phone = NEW_PHONE;
        fromStep1.code = "000000";
        EventBus.getDefault().postSticky(fromStep1);
        RegistInfoActivity screen = start(RegistInfoActivity.class);
        click(screen, R.id.agrement);
        assertEquals(ServiceAgreementActivity.class.getName(), next().getComponent().getClassName());

        assertEquals("请同意服务协议", clickToast(screen, R.id.submit));
        ((CheckBox) view(screen, R.id.checkbox)).setChecked(true);
        assertEquals("姓名不能为空", clickToast(screen, R.id.submit));
        type(screen, R.id.name, "赵小店");
        assertEquals("密码不能为空", clickToast(screen, R.id.submit));
        type(screen, R.id.password, "abc1234");
        // Bounds are 8 to 16 characters: "abc1234" has 7, "abcdefgh123456789" has 17, and
        // "abcd1234" has 8 and passes.
        assertEquals("密码长度不能小于8位", clickToast(screen, R.id.submit));
        type(screen, R.id.password, "abcdefgh123456789");
        assertEquals("密码长度不能大于16位", clickToast(screen, R.id.submit));
        type(screen, R.id.password, "abcd1234");
        assertEquals("邮箱不能为空", clickToast(screen, R.id.submit));
        type(screen, R.id.email, "zhao@example.com");
        assertEquals("邀请码不能为空", clickToast(screen, R.id.submit));
        type(screen, R.id.invite_code, "JQ00000");
        assertEquals("公司名称不能为空", clickToast(screen, R.id.submit));
        type(screen, R.id.company, "赵记商行");
        assertEquals("营业资格证不能为空", clickToast(screen, R.id.submit));

        // Setting the field directly stands in for the gallery upload, so the licence check
        // passes.
        screen.companyImgUrl = "img/goods.png";
        click(screen, R.id.submit);
        answered();
        assertEquals("验证码错误", toast());
        assertFalse(screen.isFinishing());
    }

    // ------------------------------------------------------------------ passwords

    @Test
    public void forgotPasswordResetsItWithTheSmsCode() {
        PasswordForgetActivity screen = start(PasswordForgetActivity.class);
        type(screen, R.id.phone, USER);
        click(screen, R.id.verify_code_get);
        answered();
        // The code sent by the verify_code_get click above is read back from the server for this
        // phone.
        type(screen, R.id.verify_code, server.lastCode(USER));
        type(screen, R.id.password, "newpass99");
        click(screen, R.id.submit);
        answered();
        assertEquals("密码重置成功，请重新登录", toast());
        assertTrue(screen.isFinishing());

        LoginActivity login = start(LoginActivity.class);
        // The old password must now fail and the new one must open the main screen.
        assertEquals("账号或密码错误", loginToast(login, USER, PASSWORD));
        loginToast(login, USER, "newpass99");
        assertEquals(MainActivity.class.getName(), opened());
    }

    @Test
    public void forgotPasswordRefusesBlankFieldsAnUnknownPhoneAndAWrongCode() {
        PasswordForgetActivity screen = start(PasswordForgetActivity.class);
        assertEquals("电话不能为空", clickToast(screen, R.id.verify_code_get));
        assertEquals("电话不能为空", clickToast(screen, R.id.submit));
        type(screen, R.id.phone, NEW_PHONE);
        click(screen, R.id.verify_code_get);
        answered();
        // An unregistered phone is refused by the server, not by a field check.
        assertEquals("该手机号未注册", toast());

        type(screen, R.id.phone, USER);
        assertEquals("验证码不能为空", clickToast(screen, R.id.submit));
        type(screen, R.id.verify_code, "000000");
        assertEquals("密码不能为空", clickToast(screen, R.id.submit));
        type(screen, R.id.password, "newpass99");
        click(screen, R.id.submit);
        answered();
        // "000000" passes the field checks and is refused by the server as a wrong code.
        assertEquals("验证码错误", toast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void changePasswordFromSettingsLogsOutAndTheNewOneLogsIn() {
        login(USER, PASSWORD);
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.passwordUpdate);
        PasswordUpdateActivity screen = start(PasswordUpdateActivity.class, next());
        type(screen, R.id.password_old, PASSWORD);
        type(screen, R.id.password_new, "newpass99");
        type(screen, R.id.password_new_confirm, "newpass99");
        click(screen, R.id.confirm);
        answered();
        assertEquals("密码修改成功，请重新登录", toast());
        // Success logs out: the stored user is cleared, both screens close and the app restarts
        // from StartActivity.
        assertNull(storedUser());
        assertTrue(settings.isFinishing() && screen.isFinishing());
        assertEquals(StartActivity.class.getName(), opened());

        logIn(USER, "newpass99");
        assertEquals(MainActivity.class.getName(), opened());
    }

    @Test
    public void changePasswordChecksInOrderThenTheServerChecksTheOldOne() {
        login(USER, PASSWORD);
        PasswordUpdateActivity screen = start(PasswordUpdateActivity.class);
        assertEquals("原密码不能为空", clickToast(screen, R.id.confirm));
        // A wrong old password passes every field check; only the server refuses it, after all the
        // new-password checks.
        type(screen, R.id.password_old, "wrongpass1");
        assertEquals("新密码不能为空", clickToast(screen, R.id.confirm));
        type(screen, R.id.password_new, "abc1234");
        assertEquals("密码长度不能小于8位", clickToast(screen, R.id.confirm));
        type(screen, R.id.password_new, "abcdefgh123456789");
        assertEquals("密码长度不能大于16位", clickToast(screen, R.id.confirm));
        type(screen, R.id.password_new, "newpass99");
        assertEquals("确认密码不能为空", clickToast(screen, R.id.confirm));
        // "newpass98" differs from the new password in its last character, to hit the mismatch
        // check.
        type(screen, R.id.password_new_confirm, "newpass98");
        assertEquals("新密码与确认密码不一致", clickToast(screen, R.id.confirm));
        type(screen, R.id.password_new_confirm, "newpass99");
        click(screen, R.id.confirm);
        answered();
        assertEquals("原密码错误", toast());
        // A refused change keeps the user logged in.
        assertNotNull(storedUser());
        assertFalse(screen.isFinishing());
    }
}
