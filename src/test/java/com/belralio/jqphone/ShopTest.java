package com.belralio.jqphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belralio.jqphone.bean.UserBean;
import com.belralio.jqphone.util.MyClient;
import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.network.Callback;
import com.dorrivex.baseproject.utils.BaseSP;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.quickAdapter.easyRegularAdapter;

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
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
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
        // Binds port 0 to learn a free port, then frees it so the server can take it.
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
        // ButterKnife's click gate is a private static field, so it is reopened by reflection.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        // commit() writes synchronously, so the preferences are empty before the test's first
        // read.
        BaseSP.mSharedpreferences.edit().clear().commit();
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper (and its clock) until the condition holds; replies come from other threads. */
    public static void waitFor(BooleanSupplier done) {
        // Fails after 15 s instead of hanging.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Advances the looper clock by 50 ms so delayed posts run; the sleep gives network
            // threads time to answer.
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
        // A fixed 400 ms of wall time, not a condition. Work slower than this is not waited for.
        long end = System.currentTimeMillis() + 400;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume before the looper settles.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the screen that a caller hands this object to as a sticky event. */
    public static <T extends Activity> T startWith(Class<T> screen, Object object) {
        // Posted before the screen exists, so the object is there when it registers.
        EventBus.getDefault().postSticky(object);
        return start(screen);
    }

    /** The next screen a screen has started, or null. */
    public static Intent next() {
        // Each call removes the intent it returns.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next started screen, which must be of this class. */
    public static Intent opened(Class<?> screen) {
        Intent intent = next();
        // A missing intent fails the assertion with a message instead of throwing a
        // NullPointerException.
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    public static <T extends View> T view(Activity screen, int id) {
        return screen.findViewById(id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The first view under root showing this text, or null. */
    public static View showing(View root, String text) {
        // Exact text match, depth first in child order.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = showing(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The objects a list's adapter holds. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> rows(UltimateRecyclerView list) {
        easyRegularAdapter adapter = (easyRegularAdapter) list.getAdapter();
        // A copy of the adapter's objects, or an empty list when there is no adapter yet.
        return adapter == null ? new ArrayList<T>() : new ArrayList<T>(adapter.getObjects());
    }

    public static void click(Activity screen, int id) {
        tap(view(screen, id));
    }

    /** A click between runs of the main looper (ButterKnife lets one click through a frame; dialogs post theirs). */
    public static void tap(View view) {
        // Running the looper first reopens ButterKnife's click gate, so the click isn't swallowed.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) view(screen, id)).setText(text);
    }

    public static UserBean storedUser() {
        return BaseApp.baseSP.getUserBean(UserBean.class);
    }

    /** Asks the server through the app's own client; the answer's data, or the refusal's text. */
    public static Object ask(BiConsumer<MyClient, Callback> call) {
        final Object[] answer = new Object[1];
        // No dialog or toast, so these helper calls leave nothing for a test's toast assertions to
        // pick up.
        call.accept(new MyClient(RuntimeEnvironment.getApplication()).isShowDialog(false).isShowToast(false), new Callback() {
            @Override
            public void onSuccess(Object result, String msg) {
                answer[0] = result;
            }

            @Override
            public void onFailure(String msg) {
                answer[0] = msg;
            }
        });
        // A success with null data leaves the answer empty, and this times out.
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** Logs in through the app's own client and stores the user, as LoginActivity does. */
    public static void login(String phone, String password) {
        Object user = ask((client, done) -> client.login(phone, password, done));
        // A refused login fails the test with the server's text.
        if (user instanceof String) throw new AssertionError(user);
        // Stored as JSON, the form in which storedUser() reads it back.
        BaseApp.baseSP.setUserBean(JSON.toJSONString(user));
    }
}
