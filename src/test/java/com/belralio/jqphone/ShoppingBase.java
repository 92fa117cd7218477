package com.belralio.jqphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.dorrivex.baseproject.network.BaseOKClient;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** Helpers of the shopping tests: following a screen to the next one, lists, rows and gestures. */
public abstract class ShoppingBase extends ShopTest {

    /** Runs the main looper until the app's requests have answered and nothing is due. */
    static void idle() {
        try {
            // The app's shared OkHttp client is a private static field, reached by reflection.
            Field field = BaseOKClient.class.getDeclaredField("okHttpClient");
            field.setAccessible(true);
            final Dispatcher requests = ((OkHttpClient) field.get(null)).dispatcher();
            waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // Done only when no call is running and nothing is due, checked after each 50 ms
                // advance.
                return requests.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
            });
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** A tap, then the frame and any request it made. */
    static void click(View view) {
        view.performClick();
        idle();
    }

    /** The object a screen handed on (sticky, keyed by its class). */
    static <T> T passed(Class<T> type) {
        return EventBus.getDefault().getStickyEvent(type);
    }

    /** Opens the next started screen with what it was handed, as the app does (the caller's onStop drops other stickies). */
    static <T extends Activity> T follow(Class<T> screen, Class<?> passedType) {
        Intent intent = opened(screen);
        // Read before the stickies are cleared.
        Object object = passedType == null ? null : passed(passedType);
        // Clears the leftovers that the caller's onStop would drop, so the next screen sees only
        // what was handed on.
        EventBus.getDefault().removeAllStickyEvents();
        if (object != null) EventBus.getDefault().postSticky(object);
        return launch(screen, intent);
    }

    /** Starts a screen handed this object, as toActivityWithObject does. */
    static <T extends Activity> T open(Class<T> screen, Object object) {
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().postSticky(object);
        return launch(screen);
    }

    static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The shown row holding a TextView with this text. */
    static View row(UltimateRecyclerView list, String text) {
        // An exact 480×4000 layout makes the recycler create its rows. Rows beyond that height are
        // not searched.
        list.mRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.mRecyclerView.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.mRecyclerView.getChildCount(); i++) {
            View row = list.mRecyclerView.getChildAt(i);
            if (showing(row, text) != null) return row;
        }
        throw new AssertionError("no row with " + text);
    }

    /** The user scrolls to the end of the list: its load-more listener runs. */
    static void loadMore(UltimateRecyclerView list) throws Exception {
        Field f = UltimateRecyclerView.class.getDeclaredField("onLoadMoreListener");
        f.setAccessible(true);
        ((UltimateRecyclerView.OnLoadMoreListener) f.get(list)).loadMore(0, 0);
        // Lets the app's delayed load-more post run before waiting for the request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        idle();
    }

    /** The user pulls the view down to refresh. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        // Lets the app's delayed refresh run before waiting for the request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        idle();
    }
}
