/*
 * Formats and checks a phone number typed into an embedded EditText. A TextWatcher strips spaces,
 * tells the InputCompleteListener whether 11 or more digits are present, and rewrites the text
 * into 3-4-4 groups. checkPhoneNumber matches the digits against a pattern and colors the field
 * and clear icon red or white. The clear icon empties the field, which runs the watcher's empty
 * branch and notifies onPhoneCleared. Without a listener from setOnInputCompleteListener, the
 * watcher still formats but reports nothing.
 */
package com.syvonia.kulaidian.activity.user.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.utils.ToastUtils;

import lib.common.ui.util.keyboard.KeyboardUtils;

public class PhoneNumberInputView extends RelativeLayout {

    private EditText phoneInput;

    private ImageView clearIcon;

    /**
     * Null until setOnInputCompleteListener is called, so every use below is guarded.
     */
    private InputCompleteListener inputListener;

    public interface InputCompleteListener {

        void onPhoneCleared();

        void onPhoneLengthChanged(boolean complete);

    }

    public PhoneNumberInputView(Context context) {
        this(context, null);
    }

    public PhoneNumberInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneNumberInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = inflate(context, R.layout.view_user_phone_number_input, this);
        clearIcon = (ImageView) view.findViewById(R.id.iv_clear);
        phoneInput = (EditText) view.findViewById(R.id.et_phone_number);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence spcsequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence spcsequence, int start, int before, int count) {

                // Empty text hides the clear icon and resets any red error look from
                // checkPhoneNumber back to white, then returns before any formatting.
                if (spcsequence == null || spcsequence.length() == 0) {
                    clearIcon.setVisibility(INVISIBLE);
                    phoneInput.setTextColor(Color.parseColor("#ffffff"));
                    clearIcon.setImageResource(R.drawable.ic_clear_white);
                    if (inputListener != null) {
                        inputListener.onPhoneCleared();
                    }
                    return;
                }
                if (clearIcon.getVisibility() != VISIBLE) {
                    clearIcon.setVisibility(VISIBLE);
                }

                // Only typing or deleting a single character is formatted. Each setText below
                // re-enters this method with count equal to the whole new text length, so this
                // check stops that second pass for any result longer than one character. A paste
                // of several characters is left unformatted for the same reason.
                if (count != 1 && count != 0) {
                    return;
                }
                // Digits are counted with the grouping spaces removed, so "138 0000 0000" counts
                // as 11.
                String content = phoneInput.getText().toString().replace(" ", "");
                // 验证手机号输入完成
                if (content.length() >= 11) {
                    if (inputListener != null) {
                        inputListener.onPhoneLengthChanged(true);
                    }
                } else {
                    if (inputListener != null) {
                        inputListener.onPhoneLengthChanged(false);
                    }
                }

                // Digits past the eleventh are dropped before regrouping, so typing a twelfth
                // digit rewrites the field back to 11 digits.
                if (content.length() > 11) {
                    content = content.substring(0, 11);
                }
                // Covers deleting the digit after a group space: "138 4" minus its last digit
                // leaves "138 " (length 4, content "138"), so the trailing space is removed.
                if (content.length() <= 3 && spcsequence.toString().length() == 4) {
                    phoneInput.setText(content);
                }
                // Four to seven digits become three digits, a space and the rest, so "13800" shows
                // as "138 00". Eight or more make three groups, so "138000000" shows as "138 0000
                // 00".
                if (content.length() > 3 && content.length() < 8) {
                    phoneInput.setText(content.substring(0, 3) + " " + content.substring(3, content.length()));
                }
                if (content.length() > 7) {
                    phoneInput.setText(content.substring(0, 3) + " " + content.substring(3, 7) + " " + content.substring(7, content.length()));
                }
                // setText moves the cursor to the start, so after each rewrite it is put back at
                // the end.
                phoneInput.setSelection(phoneInput.getText().toString().length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneInput.setText("");
            }
        });
    }

    /**
     * 获取手机号(不含+86)
     */
    public String getPhoneNumber() {
        // Returns the displayed text with its grouping spaces, such as "138 0000 0000".
        return phoneInput == null ? "" : phoneInput.getText().toString();
    }

    /**
     * 获取手机号（加+86的国际码）
     */
    public String getPhoneNumberWithCountyCode() {
        // Spaces are stripped before "+86" is prefixed, giving "+8613800000000".
        return phoneInput == null ? "" : "+86" + phoneInput.getText().toString().replace(" ", "");
    }

    /**
     * 检查手机号码是否正确
     */
    public boolean checkPhoneNumber() {

        String phoneNumber = phoneInput.getText().toString().replace(" ", "");
        // 请输入手机号
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(getContext().getString(R.string.toast_empty_phone_number));
            return false;
        }

        // 检查手机号是否合法
        if (!isValidPhoneNumber(phoneNumber)) {
            // An invalid number turns the text and clear icon red. They return to white on a later
            // valid check or when the field is emptied.
            phoneInput.setTextColor(Color.parseColor("#fc526e"));
            clearIcon.setImageResource(R.drawable.ic_clear_red);
            ToastUtils.show(getContext().getString(R.string.toast_wrong_phone_number));
            return false;
        } else {
            phoneInput.setTextColor(Color.parseColor("#ffffff"));
            clearIcon.setImageResource(R.drawable.ic_clear_white);
            return true;
        }
    }

    public void setOnInputCompleteListener(InputCompleteListener listener) {
        inputListener = listener;
    }

    public void focusInput() {
        phoneInput.requestFocus();
        // Focus is requested first so the soft keyboard opens for this field.
        KeyboardUtils.showSoftInput(getContext());
    }

    private boolean isValidPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        // The pattern needs a three-character prefix from the listed groups followed by exactly
        // eight digits, so only 11-character strings with no spaces or country code can pass.
        return phoneNumber.matches("^((13[0-9])|(14[5,6,7,8,9])|(15[^4])|(18[0-9])|(17[0,1,3,5,6,7,8])|(19[1,8,9])|(166))\\d{8}$");
    }

}
