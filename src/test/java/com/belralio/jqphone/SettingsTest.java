/*
 * Walks the pay-password screens and the settings screen through the app's own UI against
 * ShopTest's server, then checks the outcome on the server with payPasswordIs or in the stored
 * user. The set screens take a password twice and accept only matching entries. The update screen
 * first checks the old password, and the forgot screen needs the phone and the SMS code the server
 * issued.
 */
package com.belralio.jqphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.belralio.jqphone.ui.StartActivity;
import com.belralio.jqphone.ui.mine.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Settings: the pay password (set, update, forgot), clearing the image cache and logging out. */
public class SettingsTest extends MineScreens {

    static boolean payPasswordIs(String password) {
        // ask hands back the answer's data on success and the refusal's text otherwise. So the
        // check is true only when the server accepted the password as the current one.
        return ask((client, done) -> client.confirOldPayPwd(password, done)) instanceof JSONObject;
    }

    @Test
    public void payPasswordIsSetTwiceAlike() {
        // This account starts without a pay password, so the settings entry opens the set screen.
        // Once the password is set, pay_password_exist becomes 1 and the same entry opens
        // PayPasswordActivity instead.
        login("13700000001", PASSWORD);
        click(start(SettingActivity.class), R.id.passwordPay);
        opened(PayPasswordSetActivity.class);
        PayPasswordSetActivity set = start(PayPasswordSetActivity.class);
        password(set, "111111");
        toast("请再次输入密码");
        password(set, "111111");
        toast("成功设置支付密码");
        assertTrue(set.isFinishing());
        assertEquals(1, storedUser().pay_password_exist);
        assertTrue(payPasswordIs("111111"));
        click(start(SettingActivity.class), R.id.passwordPay);
        opened(PayPasswordActivity.class);
    }

    @Test
    public void payPasswordIsUpdatedAfterTheOldOne() {
        login(USER, PASSWORD);
        click(start(PayPasswordActivity.class), R.id.payPasswordUpdate);
        opened(PayPasswordUpdateActivity.class);
        PayPasswordUpdateActivity update = start(PayPasswordUpdateActivity.class);
        // USER's pay password is 123456; after it is verified, the same screen asks for the new
        // one.
        password(update, "123456");
        toast("验证成功");
        assertEquals("请输入新的密码", text(update, R.id.update_tips));
        password(update, "654321");
        toast("成功设置支付密码");
        assertTrue(update.isFinishing());
        assertTrue(payPasswordIs("654321"));
    }

    @Test
    public void forgottenPayPasswordIsSetAgainAfterTheSmsCode() {
        login(USER, PASSWORD);
        click(start(PayPasswordActivity.class), R.id.payPasswordReset);
        opened(PayPasswordForgetActivity.class);
        PayPasswordForgetActivity forget = start(PayPasswordForgetActivity.class);
        type(forget, R.id.phone, USER);
        click(forget, R.id.verify_code_get);
        toast("验证码正发送到您的手机，请注意查看");
        assertFalse(view(forget, R.id.verify_code_get).isClickable());
        // The code is read from what the server issued to USER; the send button stayed unclickable
        // after sending.
        type(forget, R.id.verify_code, server.lastCode(USER));
        click(forget, R.id.submit);
        toast("验证成功");
        assertTrue(forget.isFinishing());
        opened(PayPasswordForgetSetActivity.class);
        PayPasswordForgetSetActivity set = start(PayPasswordForgetSetActivity.class);
        password(set, "222222");
        toast("请再次输入密码");
        password(set, "222222");
        toast("成功设置支付密码");
        assertTrue(set.isFinishing());
        assertTrue(payPasswordIs("222222"));
    }

    @Test
    public void payPasswordStepsRefuseWhatDoesNotMatch() {
        login(USER, PASSWORD);
        for (Class<? extends android.app.Activity> screen : new Class[]{PayPasswordSetActivity.class, PayPasswordForgetSetActivity.class}) {
            android.app.Activity set = start(screen);
            password(set, "111111");
            toast("请再次输入密码");
            // A mismatched second entry sends the screen back to its first step, so the next
            // entry, 333333, is taken as a first entry again.
            password(set, "222222");
            toast("两次密码不一致，请重新设置");
            password(set, "333333");
            toast("请再次输入密码");
        }
        PayPasswordUpdateActivity update = start(PayPasswordUpdateActivity.class);
        password(update, "000000");
        toast("原支付密码错误");
        password(update, "123456");
        toast("验证成功");

        PayPasswordForgetActivity forget = start(PayPasswordForgetActivity.class);
        // The phone is checked before the code, both on sending and on submit.
        click(forget, R.id.verify_code_get);
        toast("电话不能为空");
        click(forget, R.id.submit);
        toast("电话不能为空");
        type(forget, R.id.phone, USER);
        click(forget, R.id.submit);
        toast("验证码不能为空");
        type(forget, R.id.verify_code, "000000");
        click(forget, R.id.submit);
        toast("验证码错误");
        // None of these refusals changed anything, and the update stopped after verification, so
        // the password is still 123456.
        assertTrue(payPasswordIs("123456"));
    }

    @Test
    public void cacheIsClearedAfterConfirmingAndLogoutReturnsToTheStart() throws Exception {
        login(USER, PASSWORD);
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picasso-cache");
        cache.mkdirs();
        // 3 * 1024 * 1024 bytes is the 3M the settings screen shows. The label is polled, and
        // after clearing it reads 0M and the directory is empty.
        Files.write(new File(cache, "image").toPath(), new byte[3 * 1024 * 1024]);
        SettingActivity setting = start(SettingActivity.class);
        waitFor(() -> "3M".equals(text(setting, R.id.cache_size)));
        click(setting, R.id.cache);
        confirm();
        toast("清理完毕");
        waitFor(() -> "0M".equals(text(setting, R.id.cache_size)));
        assertEquals(0, cache.list().length);
        click(setting, R.id.feedback);
        opened(FeedbackActivity.class);
        click(setting, R.id.about_us);
        opened(AboutUsActivity.class);

        click(setting, R.id.logout);
        confirm();
        assertNull(storedUser());
        assertTrue(setting.isFinishing());
        opened(StartActivity.class);
    }
}
