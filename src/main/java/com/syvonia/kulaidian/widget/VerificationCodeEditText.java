package com.syvonia.kulaidian.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The field for the 4-figure SMS code: digits only, at most 4, a listener told when the code is
 * complete, and a red underline in the error state.
 */
public class VerificationCodeEditText extends EditText {
    private static final int FIGURES = 4;

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(FIGURES)});
    }

    public void setOnVerificationCodeChangedListener(VerificationCodeEditTextWatcher.OnCodeChangedListener listener) {
        addTextChangedListener(new VerificationCodeEditTextWatcher(FIGURES, listener));
    }

    public void setErrorState(boolean error) {
        setBackgroundTintList(error ? ColorStateList.valueOf(Color.parseColor("#fc526e")) : null);
    }
}
