package com.syvonia.kulaidian.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Passes each change of a code field on, and reports the code once all its figures are typed.
 */
public class VerificationCodeEditTextWatcher implements TextWatcher {
    private final int figures;
    private final OnCodeChangedListener listener;

    public VerificationCodeEditTextWatcher(int figures, OnCodeChangedListener listener) {
        this.figures = figures;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        listener.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == figures) {
            listener.onCodeComplete(s);
        }
    }

    public interface OnCodeChangedListener {
        void onTextChanged(CharSequence s, int start, int before, int count);

        void onCodeComplete(CharSequence code);
    }
}
