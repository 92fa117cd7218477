/*
 * A TextWatcher that applies a length limit through BaseTextUtil.setEditTextMaxLenght when it is
 * built, then hands the text length to an optional listener after each change.
 */
package com.dorrivex.baseproject.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dorrivex.baseproject.utils.BaseTextUtil;

/**
 * Caps the EditText at max characters and reports the character count after each edit.
 */
public class MyTextCountWatcher implements TextWatcher {
    private OnCountListener onCountListener;

    public MyTextCountWatcher(EditText editText, int max, OnCountListener onCountListener) {
        this.onCountListener = onCountListener;
        // The constructor does not register this watcher. The caller must still pass it to
        // addTextChangedListener before any counts arrive.
        BaseTextUtil.setEditTextMaxLenght(editText, max);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null listener is allowed; the length is then simply not reported.
        if (onCountListener != null) onCountListener.onCount(s.length());
    }

    public interface OnCountListener {
        void onCount(int count);
    }
}
