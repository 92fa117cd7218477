/*
 * Bottom popup menu with take, pick and cancel actions for getting a photo. Each showMenu call
 * inflates a new menu, animates it in, creates the PopupWindow on first use only and shows it at
 * the bottom of the anchor's window. All three buttons share onMenuClick, which dismisses the
 * popup and then forwards to the matching listener method.
 */
package com.belralio.jqphone.util.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.belralio.jqphone.R;

public class PopupPhotoSelect {
    public interface OnSelectListener {
        public void onTake(View v);

        public void onPick(View v);

        public void onCancel(View v);
    }

    private Context context;
    PopupWindow mpopupWindow;
    /**
     * Replaced on every showMenu, so clicks always go to the listener from the latest call.
     */
    private OnSelectListener onSelectListener;

    public PopupPhotoSelect(Context context) {
        this.context = context;
    }

    public void showMenu(View v, final OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
        View menu = View.inflate(context, R.layout.popup_photo_select, null);
        menu.findViewById(R.id.take).setOnClickListener(onMenuClick);
        menu.findViewById(R.id.pick).setOnClickListener(onMenuClick);
        menu.findViewById(R.id.cancel).setOnClickListener(onMenuClick);

        menu.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.fade_in));
        menu.findViewById(R.id.root).startAnimation(
                AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));

        // Width, height, background, focus and outside-touch are set only when the window is first
        // built; later calls just swap the content.
        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(context);
            mpopupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            mpopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);

        }
        mpopupWindow.setContentView(menu);
        mpopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

        mpopupWindow.update();
    }

    private View.OnClickListener onMenuClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup is dismissed before the listener runs, so the callback starts with the
            // menu already closed. A click from a view with any other id does nothing.
            switch (v.getId()) {
                case R.id.take:
                    mpopupWindow.dismiss();
                    if (onSelectListener != null) onSelectListener.onTake(v);
                    break;
                case R.id.pick:
                    mpopupWindow.dismiss();
                    if (onSelectListener != null) onSelectListener.onPick(v);
                    break;
                case R.id.cancel:
                    mpopupWindow.dismiss();
                    if (onSelectListener != null) onSelectListener.onCancel(v);
                    break;
            }
        }
    };
}
