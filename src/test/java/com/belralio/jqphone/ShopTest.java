package com.belralio.jqphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.belralio.jqphone.util.MyClient;
import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.network.Callback;
import com.dorrivex.baseproject.utils.BaseSP;

import org.greenrobot.eventbus.EventBus;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.server.ShopServer;

/**
 * Base of the app's tests: the stand-in server of stubs/ runs in-process for each test on a free
 * port, and the app reaches it unchanged through the JVM proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
    public static final String USER = "13800000000", PASSWORD = "12345678";

    protected ShopServer server;

    @Before
    public void startServer() throws IOException {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        server = ShopServer.start(port);
        // The pom sets the rest of the JVM proxy setting that points the app at the server.
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /**
     * Statics outlive a test: BaseSP's preferences (every test starts with none), ButterKnife's
     * click gate (left shut by a click whose post a test never ran) and the sticky events.
     */
    @Before
    public void clearStatics() throws Exception {
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        BaseSP.mSharedpreferences.edit().clear().commit();
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper (and its clock) until the condition holds; replies come from other threads. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending requests answer and the main looper settle. */
    public static void settle() {
        long end = System.currentTimeMillis() + 400;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** The next screen a screen has started, or null. */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Logs in through the app's own client and stores the user, as LoginActivity does. */
    public static void login(String phone, String password) {
        final Object[] user = new Object[1];
        new MyClient(RuntimeEnvironment.getApplication()).isShowDialog(false)
                .login(phone, password, new Callback() {
                    @Override
                    public void onSuccess(Object result, String msg) {
                        user[0] = result;
                    }
                });
        waitFor(() -> user[0] != null);
        BaseApp.baseSP.setUserBean(JSON.toJSONString(user[0]));
    }
}
