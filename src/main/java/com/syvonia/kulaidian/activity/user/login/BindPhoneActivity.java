/*
 * Runs the bind-phone step of a third-party login: it takes an opaque login-info string, collects
 * a phone number and hands both to CodeVerificationActivity. The login info comes from the launch
 * intent on first creation and from saved state after recreation. A listener on the phone input
 * toggles the next button's look, and the button's tag records whether it is currently styled as
 * enabled. When the verification screen returns RESULT_OK for REQUEST_CODE, this screen reports
 * RESULT_OK to its own caller and closes.
 */
package com.syvonia.kulaidian.activity.user.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.login.ProtocolActivity;
import com.syvonia.kulaidian.activity.user.view.PhoneNumberInputView;
import com.syvonia.kulaidian.base.activity.BaseFragmentActivity;
import com.syvonia.kulaidian.utils.LogUtils;
import com.syvonia.log.event.EventLogger;

import keyboard.util.KeyboardUtil;

public class BindPhoneActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final String         TAG                 = "BindPhoneActivity";

    /**
     * Request code used to start verification; onActivityResult acts only on results carrying this
     * value.
     */
    private static final int            REQUEST_CODE        = 1;

    private PhoneNumberInputView        phoneInputView;

    private String loginInfo;

    /**
     * The caller gets this screen's result back under its own requestCode, separate from
     * REQUEST_CODE used internally.
     */
    public static void start(Activity act,String loginInfo, int requestCode) {
        Intent i = new Intent(act, BindPhoneActivity.class);
        i.putExtra("login_info", loginInfo);
        act.startActivityForResult(i,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_third_login_input_phone);
        // On recreation the saved bundle takes priority over the original intent extra.
        if (savedInstanceState != null) {
            loginInfo = savedInstanceState.getString("login_info");
        } else {
            loginInfo = getIntent().getStringExtra("login_info");
        }
        // finish only schedules closing, so the setup below still runs even when the login info is
        // null or empty.
        if (TextUtils.isEmpty(loginInfo)){
            finish();
        }
        getStatusPaddingId();
        initStatusBar();
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("login_info", loginInfo);
    }

    @Override
    public int getStatusPaddingId() {
        return R.id.status_padding;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts the focus request on the base class handler 300 ms after every resume rather than
        // focusing immediately.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                phoneInputView.focusInput();
            }
        }, 300);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out of verification, leaves this screen open
        // for another attempt.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void initViews() {
        phoneInputView = (PhoneNumberInputView) findViewById(R.id.view_phone_input);
        ImageView backView = (ImageView) findViewById(R.id.iv_back);
        final TextView nextView = (TextView) findViewById(R.id.tv_next);
        // The tag holds the button's current styled state as a Boolean, starting false; the
        // listener below reads it to restyle only on a change.
        nextView.setTag(false);
        TextView contractView = (TextView) findViewById(R.id.tv_user_contract);
        phoneInputView.setOnInputCompleteListener(new PhoneNumberInputView.InputCompleteListener() {
            @Override
            public void onPhoneLengthChanged(boolean isCorrect) {
                if (isCorrect) {
                    // Restyles only on a false-to-true transition, so repeated "correct" callbacks
                    // do no work.
                    if (!(boolean) nextView.getTag()) {
                        nextView.setTag(true);
                        nextView.setBackgroundResource(R.drawable.user_button_enabled);
                        nextView.setTextColor(Color.parseColor("#ffffff"));
                    }
                } else {
                    if ((boolean) nextView.getTag()) {
                        nextView.setTag(false);
                        nextView.setBackgroundResource(R.drawable.user_button_disabled);
                        nextView.setTextColor(Color.parseColor("#4dffffff"));
                    }
                }
            }

            @Override
            public void onPhoneCleared() {
                if ((boolean) nextView.getTag()) {
                    nextView.setTag(false);
                    nextView.setBackgroundResource(R.drawable.user_button_disabled);
                    nextView.setTextColor(Color.parseColor("#4dffffff"));
                }
            }
        });
        backView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        contractView.setOnClickListener(this);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String contract = getString(R.string.user_login_contract);
        SpannableString contractSpan = new SpannableString(contract);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#52d5c1"));
        // Colors from index 5 to the end of the string, so the string resource needs at least five
        // characters; with twelve characters, indices 5 through 11 are colored.
        contractSpan.setSpan(colorSpan, 5, contract.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(contractSpan);
        contractView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The keyboard is hidden before every navigation away from this screen.
                KeyboardUtil.hideKeyboard(this);
                finish();
                break;
            case R.id.tv_next:
                // The number is checked again on click whatever the button's styling; an invalid
                // number keeps the user on this screen.
                boolean ret = phoneInputView.checkPhoneNumber();
                if (!ret) {
                    break;
                }
                KeyboardUtil.hideKeyboard(this);
                String phoneNumber = phoneInputView.getPhoneNumber();
                LogUtils.debug(TAG, "phone number: " + phoneNumber);
                EventLogger.onEvent(this, "login_next_click", "login_next_bind");
                // Passes loginInfo along with the number, and REQUEST_CODE ties the verification
                // result back to onActivityResult.
                CodeVerificationActivity.startWithThirdLogin(this, phoneNumber,loginInfo,REQUEST_CODE);
                break;
            case R.id.tv_user_contract:
                KeyboardUtil.hideKeyboard(this);
                ProtocolActivity.start(this);
                break;
        }
    }
}
