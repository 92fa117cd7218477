package com.belralio.jqphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belralio.jqphone.bean.UserBean;
import com.belralio.jqphone.util.MyClient;
import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.network.Callback;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/** Helpers of the Mine area's tests: finding, clicking and reading views of a screen. */
public abstract class MineScreens extends ShopTest {

    static <T extends View> T view(View root, int id) {
        return root.findViewById(id);
    }

    static <T extends View> T view(Activity screen, int id) {
        return screen.findViewById(id);
    }

    static String text(Activity screen, int id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    static void click(Activity screen, int id) {
        tap(view(screen, id));
    }

    /** A click between runs of the main looper (ButterKnife lets one click through a frame; dialogs post theirs). */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) view(screen, id)).setText(text);
    }

    static void appBarRight(Activity screen) {
        click(screen, com.dorrivex.baseproject.R.id.appBarRight);
    }

    /** Types the digits one by one into the screen's six-digit entry. */
    static void password(Activity screen, String digits) {
        EditText entry = (EditText) ((ViewGroup) view(screen, R.id.pswView)).getChildAt(0);
        waitFor(() -> entry.length() == 0);
        for (char digit : digits.toCharArray()) entry.append(String.valueOf(digit));
    }

    /** Waits for this toast, then forgets the toasts shown so far. */
    static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** The next started screen, which must be of this class. */
    static Intent opened(Class<?> screen) {
        Intent intent = next();
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the screen that a caller hands this object to as a sticky event. */
    static <T extends Activity> T startWith(Class<T> screen, Object object) {
        EventBus.getDefault().postSticky(object);
        return start(screen);
    }

    /** The laid-out rows of a list screen. */
    static List<View> rows(Activity screen) {
        RecyclerView list = ((UltimateRecyclerView) view(screen, com.dorrivex.baseproject.R.id.ultimate_recycler_view)).mRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.click_holder) != null || list.getChildAt(i).findViewById(R.id.name) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The shown dialog that is not the loading one. */
    static AlertDialog dialog() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void confirm() {
        tap(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The HTML the screen's WebView was given. */
    static String webPage(Activity screen) {
        WebView web = view(screen, R.id.webview);
        return shadowOf(web).getLastLoadData() == null ? null : shadowOf(web).getLastLoadData().data;
    }

    static UserBean storedUser() {
        return BaseApp.baseSP.getUserBean(UserBean.class);
    }

    /** Asks the server through the app's own client; the answer's data, or the refusal's text. */
    static Object ask(BiConsumer<MyClient, Callback> call) {
        final Object[] answer = new Object[1];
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
        waitFor(() -> answer[0] != null);
        return answer[0];
    }
}
