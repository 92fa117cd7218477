/*
 * A sort header whose title text, when tapped, reports a sort key to an OnSortClickListener and
 * shows a matching right-hand icon. Callers configure it through chained setters that return this,
 * and the click handler's behaviour depends on how many keys setSortArray was given.
 */
package com.belralio.jqphone.util.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belralio.jqphone.R;
import com.dorrivex.baseproject.utils.BaseTextUtil;

public class SortLayout extends FrameLayout implements View.OnClickListener {
    private TextView titleText;
    private Context mContext;
    private int initIcon;
    private CharSequence[] sortArray;
    private Integer[] sortIcon;
    /**
     * Index of the active key: -1 before the first click, then alternating between 0 and 1.
     */
    private int current = -1;

    OnSortClickListener onSortClickListener;

    public SortLayout setOnSortClickListener(OnSortClickListener onSortClickListener) {
        this.onSortClickListener = onSortClickListener;
        return this;
    }

    public SortLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SortLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors inflate layout_sort into this frame and route clicks on the title to
     * onClick.
     */
    private void init(Context context) {
        mContext = context;
        inflate(mContext, R.layout.layout_sort, this);
        titleText = (TextView) findViewById(R.id.sort);
        titleText.setOnClickListener(this);
    }

    public SortLayout setTitle(String title) {
        titleText.setText(title);
        return this;
    }

    public SortLayout setInitIcon(int icon) {
        initIcon = icon;
        BaseTextUtil.setIconRight(titleText, icon);
        return this;
    }

    public SortLayout setSortArray(CharSequence... array) {
        sortArray = array;
        return this;
    }

    public SortLayout setSortIcon(Integer... icon) {
        sortIcon = icon;
        return this;
    }

    @Override
    public void onClick(View v) {
        // With no keys, each click reports null; with one key, each click reports that key and
        // leaves the icon unchanged.
        if (sortArray == null) {
            onSortClickListener.onSort(null, titleText);
        } else if (sortArray.length == 1) {
            onSortClickListener.onSort((String) sortArray[0], titleText);
        } else {
            if (sortIcon != null && sortIcon.length > 1) {
                BaseTextUtil.setIconRight(titleText, R.drawable.sort_all);
            }
            if (sortArray != null && onSortClickListener != null) {
                // The first click picks index 0 and later clicks toggle between 0 and 1, so clicks
                // one, two and three give 0, 1 and 0. Keys past the second are never reported, and
                // sortIcon needs an entry at each chosen index.
                if (current == -1) {
                    current = 0;
                    BaseTextUtil.setIconRight(titleText, sortIcon[current]);
                    onSortClickListener.onSort((String) sortArray[current], titleText);
                } else if (current == 0) {
                    current = 1;
                    BaseTextUtil.setIconRight(titleText, sortIcon[current]);
                    onSortClickListener.onSort((String) sortArray[current], titleText);
                } else if (current == 1) {
                    current = 0;
                    BaseTextUtil.setIconRight(titleText, sortIcon[current]);
                    onSortClickListener.onSort((String) sortArray[current], titleText);
                }
            }
        }
    }

    public interface OnSortClickListener {
        void onSort(String sort, TextView view);
    }
}
