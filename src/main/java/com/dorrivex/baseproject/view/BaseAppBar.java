/*
 * Builds a custom app bar from the app_bar layout, with a left slot, a centre slot, two right
 * slots, a toolbar background and a bottom divider. The constructor inflates the layout, finds
 * each slot and sends all four slot clicks to the one onClick, which picks the matching
 * OnBarClickListener field by view id. Setter methods change slot text, icons, visibility and
 * background after inflation. Listeners can be set at any time, since onClick reads them only when
 * a tap arrives.
 */
package com.dorrivex.baseproject.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorrivex.baseproject.BaseApp;
import com.dorrivex.baseproject.R;

public class BaseAppBar extends FrameLayout implements View.OnClickListener {

    protected View appBar;

    protected View appBarLeft;
    protected View appBarCenter;
    protected View appBarRight;
    protected View appBarRight_1;

    protected Toolbar toolbar;
    protected View bottomLine;

    private Context mContext;

    public BaseAppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the application context rather than the caller's, because onClick casts it to
        // BaseApp to pop the screen stack, so the app's Application class must be BaseApp.
        mContext = context.getApplicationContext();
        appBar = LayoutInflater.from(context).inflate(R.layout.app_bar, this);

        //设置标题文字
        appBarLeft = appBar.findViewById(R.id.appBarLeft);//左侧
        appBarCenter = appBar.findViewById(R.id.appBarCenter);//中间
        appBarRight = appBar.findViewById(R.id.appBarRight);//右侧

        appBarRight_1 = appBar.findViewById(R.id.appBarRight_1);//右侧 第2个

        toolbar = (Toolbar) appBar.findViewById(R.id.toolbar);
        bottomLine = appBar.findViewById(R.id.bottom_line);


        appBarLeft.setOnClickListener(this);
        appBarCenter.setOnClickListener(this);
        appBarRight.setOnClickListener(this);
        appBarRight_1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the left slot has a default: with no listener set, a tap calls stackBack on the
        // application. The centre and right slots do nothing unless a listener is registered.
        if (id == R.id.appBarLeft) {//左侧
            if (onLeftClickListener != null) {//如果有设置左侧按钮监听 就执行这里
                onLeftClickListener.onClick(v);
            } else {//没有就执行退出
                ((BaseApp) mContext).stackBack();
            }
        } else if (id == R.id.appBarCenter) {//中间
            if (onCenterClickListener != null) {
                onCenterClickListener.onClick(v);
            }
        } else if (id == R.id.appBarRight) {//右侧
            if (onRightClickListener != null) {
                onRightClickListener.onClick(v);
            }
        } else if (id == R.id.appBarRight_1) {//右侧 2
            if (onRightClickListener_1 != null) {
                onRightClickListener_1.onClick(v);
            }
        }

        if (v.getId() == R.id.appBarLayout) {

        }

    }

    /**
     * The text and icon setters cast the slot views to TextView, so the matching ids in app_bar
     * must be TextViews or the cast throws ClassCastException.
     */
    public void setCenter(String text) {
        ((TextView) appBarCenter).setText(text);
    }

    public void setRight(String text) {
        ((TextView) appBarRight).setText(text);
    }

    public void setRight_1(String text) {
        ((TextView) appBarRight_1).setText(text);
    }

    /**
     * Puts the drawable at the right end of the slot's text and clears the other three sides by
     * passing 0. setLeftIcon does the same on the left side.
     */
    public void setRightIcon(@DrawableRes int id) {
        ((TextView) appBarRight).setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
    }

    public void setRightIcon_1(@DrawableRes int id) {
        ((TextView) appBarRight_1).setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
    }

    public void setLeftIcon(@DrawableRes int id) {
        ((TextView) appBarLeft).setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
    }

    public void setLeftBackground(@DrawableRes int id) {
        appBarLeft.setBackgroundResource(id);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden slot also gives up its space in the toolbar
     * layout.
     */
    public void isRightShow(boolean show) {
        if (show) {
            appBarRight.setVisibility(VISIBLE);
        } else {
            appBarRight.setVisibility(GONE);
        }
    }

    public void isLeftShow(boolean show) {
        if (show) {
            appBarLeft.setVisibility(VISIBLE);
        } else {
            appBarLeft.setVisibility(GONE);
        }
    }

    public void setAppBarBackground(@DrawableRes int drawable) {
        toolbar.setBackground(getResources().getDrawable(drawable));
    }

    /**
     * Swaps the toolbar background for toolbar_trans_bg and sets the bottom line to the
     * transparent colour resource, which hides the divider.
     */
    public void setAppBarTrans() {
        setAppBarBackground(R.drawable.toolbar_trans_bg);

        bottomLine.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    //监听事件
    private OnBarClickListener     onLeftClickListener;
    private OnBarClickListener     onCenterClickListener;
    private OnBarClickListener     onRightClickListener;
    private OnBarClickListener     onRightClickListener_1;

    public interface OnBarClickListener {
        public void onClick(View v);
    }

    public void setOnLeftClickListener(OnBarClickListener onLeftClickListener) {
        this.onLeftClickListener = onLeftClickListener;
    }

    public void setOnCenterClickListener(OnBarClickListener onCenterClickListener) {
        this.onCenterClickListener = onCenterClickListener;
    }

    public void setOnRightClickListener(OnBarClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
    }

    /**
     * Sets the second right slot.
     */
    public void setOnRightClickListener_1(OnBarClickListener onRightClickListener_1) {
        this.onRightClickListener_1 = onRightClickListener_1;
    }
}
