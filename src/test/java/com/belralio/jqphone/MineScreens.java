package com.belralio.jqphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the Mine area's tests: the app bar, the pay password entry, toasts, list rows, dialogs and web pages. */
public abstract class MineScreens extends ShopTest {

    /**
     * The right app bar button has its id in the base project's resources, not the app's.
     */
    static void appBarRight(Activity screen) {
        click(screen, com.dorrivex.baseproject.R.id.appBarRight);
    }

    /** Types the digits one by one into the screen's six-digit entry. */
    static void password(Activity screen, String digits) {
        // The six-digit view holds its EditText as its first child. Waiting for an empty entry
        // lets a wrong attempt be cleared before the next digits go in. Otherwise the new digits
        // would add to the old ones.
        EditText entry = (EditText) ((ViewGroup) view(screen, R.id.pswView)).getChildAt(0);
        waitFor(() -> entry.length() == 0);
        for (char digit : digits.toCharArray()) entry.append(String.valueOf(digit));
    }

    /** Waits for this toast, then forgets the toasts shown so far. */
    static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Resetting means a later call with the same text waits for a new toast, not the one just
        // seen.
        ShadowToast.reset();
    }

    /** The laid-out rows of a list screen. */
    static List<View> rows(Activity screen) {
        RecyclerView list = ((UltimateRecyclerView) view(screen, com.dorrivex.baseproject.R.id.ultimate_recycler_view)).mRecyclerView;
        // Rows are measured and laid out here by hand at 480 by 8000 px. Only laid-out children
        // count, so rows past 8000 px would be missed.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children with neither a click_holder nor a name are left out of the rows.
            if (list.getChildAt(i).findViewById(R.id.click_holder) != null || list.getChildAt(i).findViewById(R.id.name) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The shown dialog that is not the loading one. */
    static AlertDialog dialog() {
        // ProgressDialog is an AlertDialog, so the loading dialog is skipped here. Without this it
        // could be returned in place of the question.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void confirm() {
        tap(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** The HTML the screen's WebView was given. */
    static String webPage(Activity screen) {
        WebView web = view(screen, R.id.webview);
        // This is null until loadDataWithBaseURL has been called, so callers wait for non-null.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }
}
