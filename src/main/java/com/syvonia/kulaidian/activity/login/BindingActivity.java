/*
 * Phone-binding step of login: validates a typed phone number, asks the server to send a
 * verification code, and hands off to CodeActivity. A text watcher enables submission and swaps
 * the step image whenever the text is a valid phone number. Clicking the step image then calls
 * sendVerifyCode. On success the returned vdata token and the phone are passed to CodeActivity,
 * started for result. When that activity returns RESULT_OK, this screen reports a login result to
 * its own caller and closes.
 */
package com.syvonia.kulaidian.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.base.activity.BaseFragmentActivity;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.network.api.UserApi;
import com.syvonia.kulaidian.utils.PhoneUtils;
import com.syvonia.kulaidian.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView stepImage;
    private EditText phoneInput;
    private TextView cancelButton;
    private String token;
    /**
     * Kept in step with the step image by the text watcher; onClick submits only while it is true.
     */
    private boolean canSubmit = false;

    /**
     * Puts the token into the intent extras under the key "token".
     */
    public static void start(Context context, String token) {
        Intent intent = new Intent(context, BindingActivity.class);
        intent.putExtra("token", token);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding);
        getStatusBarViewId();
        applyImmersiveStatusBar();
        bindViews();
        setClickListeners();
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.status_padding;
    }

    private void bindViews() {
        stepImage = findViewById(R.id.binding_step);
        phoneInput= findViewById(R.id.login_phone);
        cancelButton = findViewById(R.id.cancel);
        phoneInput.setFocusable(true);
        phoneInput.requestFocus();
        // On focus the hint is moved into the view's tag and cleared; on blur it is copied back,
        // and the null check covers a blur before any focus.
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                EditText editText= (EditText) view;
                if (!b){
                    if (editText.getTag() != null) {
                        editText.setHint(editText.getTag().toString());
                    }
                    Logger.error("1");
                }else {
                    Logger.error("2");
                    stepImage.setImageResource(R.drawable.login_step);
                    editText.setTag(editText.getHint().toString());
                    editText.setHint(null);
                }
            }
        });
        phoneInput.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Logger.error("asd");
                // Reads the field's current text rather than the editable argument, trimmed, so
                // surrounding spaces do not block a valid number.
                if (PhoneUtils.isPhoneNumber((phoneInput.getText()+"").toString().trim())){
                    stepImage.setImageResource(R.drawable.login_step_white);
                    canSubmit=true;
                }else {
                    stepImage.setImageResource(R.drawable.login_step);
                    canSubmit=false;
                }
                // Example: lengths 1 to 10 turn the text white and an empty field sets the other
                // colour; at 11 or more neither branch runs, so an 11-digit number keeps the
                // colour its 10th digit set.
                if (phoneInput.getText().toString().length()>=1&&phoneInput.getText().toString().length()<11){
                    phoneInput.setTextColor(Color.parseColor("#FFFFFF"));
                }else if (phoneInput.getText().toString().length()<1){
                    phoneInput.setTextColor(Color.parseColor("#FFE8E8EB"));
                }
            }
        });
    }

    private void setClickListeners() {
        stepImage.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void submitPhone() {
        Logger.error("手机号"+(phoneInput.getText()+"").toString().trim());
        // Appending an empty string turns the Editable into a String before trimming; the same
        // conversion is repeated when the phone is put into the intent.
        UserApi.getInstance().sendVerifyCode((phoneInput.getText()+"").toString().trim(), new NetworkCallback<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response, String res) {
                // the response carries a token, so it is not logged
                Logger.error("发送验证码");
                try {
                    JSONObject body = new JSONObject(res);
                    // The token is read from the vdata object of the raw response; a missing key
                    // or bad JSON lands in the catch, so no navigation happens.
                    JSONObject jsonObject=body.getJSONObject("vdata");
                    Intent intent = new Intent(BindingActivity.this,CodeActivity.class);
                    intent.putExtra("phone",(phoneInput.getText()+"").toString().trim());
                    intent.putExtra("token",jsonObject.getString("token"));
                    intent.putExtra("wechart","wx");
                    // Started for result so that onActivityResult can pass a successful
                    // verification back up the chain.
                    startActivityForResult(intent,0);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("失败");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.binding_step:
                // A click on an invalid number is ignored without any message.
                if (canSubmit){
                    submitPhone();
                }
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any touch-down first hides the soft keyboard for the focused view and then uses the
        // normal dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && v != null)  {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }

            return super.dispatchTouchEvent(event);
        }
        // Other actions go to the window first and fall back to onTouchEvent, the same order as
        // the default dispatch.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.error("adsada"+resultCode+"返回值"+resultCode);
        // Any request code with RESULT_OK counts; the "data" extra set to "login" tells the caller
        // which flow finished.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("data", "login");
            setResult(RESULT_OK, intent);
            finish();
        }

    }
}
