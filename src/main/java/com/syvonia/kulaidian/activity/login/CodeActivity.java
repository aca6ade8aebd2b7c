/*
 * The second step of phone login. The user types the four-character code sent to the number given
 * to launch, and the screen submits it with the mobile token from the earlier send-code call. A
 * 60-second countdown gates the resend button, and a successful resend replaces the stored token.
 * The "wechart" extra chooses the route: a direct code login (loginWithCode) or a WeChat binding
 * that sends the bind token kept in dataStore (loginWithWechat). Both routes can end in
 * fetchUserInfo, which saves the profile and finishes with RESULT_OK and "data"="login". A
 * successful child screen reaches the same result through onActivityResult.
 */
package com.syvonia.kulaidian.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.umeng.analytics.MobclickAgent;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.base.activity.BaseFragmentActivity;
import com.syvonia.kulaidian.storage.UserSessionManager;
import com.syvonia.kulaidian.entity.user.UserInfo;
import com.syvonia.kulaidian.entity.user.UserJson;
import com.syvonia.kulaidian.entity.user.UserJsonInfo;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.network.api.UserApi;
import com.syvonia.kulaidian.utils.ToastUtil;
import com.syvonia.kulaidian.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView backButton;
    private ImageView nextButton;
    private EditText codeInput;
    private TextView phoneText;
    private TextView resendButton;

    /**
     * The number the code was sent to. It is shown in phoneText and sent as u_login_mobile by both
     * login calls and by a resend.
     */
    private String phone;
    /**
     * Starts as the "token" extra and is replaced by each successful resend, so a submit always
     * sends the token of the latest code.
     */
    private String mobileToken;
    /**
     * The "wechart" extra. Only the exact value "wx" sends a submit to loginWithWechat; any other
     * value, including null, goes to loginWithCode.
     */
    private String loginType;

    /**
     * Set by the text watcher and true only while the input is exactly 4 characters long. The next
     * button does nothing otherwise.
     */
    private boolean codeValid = false;
    /**
     * Starts false and becomes true only when the countdown finishes, so the first resend is
     * possible 60 s after the screen opens.
     */
    private boolean resendEnabled = false;

    /**
     * Runs for 60 000 ms in 1 000 ms steps, and while it runs the resend button shows the
     * remaining seconds.
     */
    final CountDownTimer resendTimer = new CountDownTimer(60000, 1000) {
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59 400 ms remaining shows as "59秒".
            resendButton.setText(millisUntilFinished / 1000 + "秒");
        }

        // When the countdown ends, the button is re-enabled and the flag that onClick checks is
        // set, which allows one resend.
        public void onFinish() {
            resendButton.setEnabled(true);
            resendButton.setText("重新发送");
            resendEnabled = true;
        }
    };

    /**
     * The three extras use the keys that initViews reads back. LoginActivity starts this screen
     * with the same keys and an empty "wechart".
     */
    public static void launch(Context context, String phone, String token, String wechart) {
        Intent intent = new Intent(context, CodeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("token", token);
        intent.putExtra("wechart", wechart);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        // The timer starts before initViews binds resendButton. CountDownTimer delivers its ticks
        // through a main-thread handler, so the first tick runs after onCreate has returned and
        // the view is set.
        resendTimer.start();

        getStatusBarViewId();

        applyImmersiveStatusBar();

        initViews();
        setClickListeners();
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled so that no tick or finish callback touches the views after
        // the activity is destroyed.
        resendTimer.cancel();
        super.onDestroy();
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.status_padding;
    }

    private void initViews() {

        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        mobileToken = intent.getStringExtra("token");
        loginType = intent.getStringExtra("wechart");

        phoneText = findViewById(R.id.phone_value);
        backButton = findViewById(R.id.showdraw);
        codeInput = findViewById(R.id.login_phone);
        nextButton = findViewById(R.id.setp);
        resendButton = findViewById(R.id.two_step);

        codeInput.setFocusable(true);
        codeInput.requestFocus();
        codeInput.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.error("asd" + codeInput.getText().toString().length());
                // Only a length of exactly 4 lights the step icon and marks the code as
                // submittable. For example, "123" and "12345" both leave codeValid false.
                if (codeInput.getText().toString().length() == 4) {
                    nextButton.setImageResource(R.drawable.login_step_white);
                    codeValid = true;
                } else {
                    nextButton.setImageResource(R.drawable.login_step);
                    codeValid = false;
                }

                // Lengths 1 to 10 give white text and an empty field gives the light grey shade.
                // At 11 characters or more, the colour is left as it was.
                if (codeInput.getText().toString().length() >= 1 && codeInput.getText().toString().length() < 11) {
                    codeInput.setTextColor(Color.parseColor("#FFFFFF"));
                } else if (codeInput.getText().toString().length() < 1) {
                    codeInput.setTextColor(Color.parseColor("#FFE8E8EB"));
                }
            }
        });

        phoneText.setText(phone);
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
    }

    /**
     * Sends the phone number, the trimmed code and the current mobile token to the login endpoint.
     * The server's login_type decides what happens next: "login" loads the profile, and any other
     * value opens PerfectActivity to complete it.
     */
    private void loginWithCode() {
        Map<String, Object> params = new HashMap<>();
        params.put("u_login_mobile", phone);
        params.put("v_code", codeInput.getText().toString().trim());
        params.put("mobile_token", mobileToken);
        params.put("sr", 1);

        UserApi.getInstance().login(params, new NetworkCallback<Object>() {

            @Override
            public void onSuccess(BaseResponse<Object> response, String result) {
                Logger.error("登陆" + result);
                // The session is marked as logged in and the stored click count is reset before
                // the body is read, so this happens even if parsing fails below.
                UserSessionManager.getInstance().setLoggedIn();
                dataStore.put("CLICK_COUNT", 0);
                try {
                    JSONObject json_object = new JSONObject(result);
                    JSONObject vdata = json_object.getJSONObject("vdata");
                    String loginType = vdata.getString("login_type");
                    if ("login".equals(loginType)) {
                        fetchUserInfo();
                    } else {
                        Intent intent = new Intent(CodeActivity.this, PerfectActivity.class);
                        // This uses request code 0. A RESULT_OK from PerfectActivity is forwarded
                        // to this screen's caller by onActivityResult.
                        startActivityForResult(intent, 0);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.error("失败");
                ToastUtil.showToast("验证码失败");
            }
        });
    }

    /**
     * Copies the server profile into a UserInfo, saves it through UserSessionManager and closes
     * with RESULT_OK and "data"="login". A failure leaves the screen open with no message.
     */
    private void fetchUserInfo() {
        HashMap<String, Object> parameter = new HashMap<>();
        UserApi.getInstance().fetchUser(parameter, new NetworkCallback<UserJson>() {
            @Override
            public void onSuccess(BaseResponse<UserJson> response, String result) {
                UserJsonInfo userJson = response.vdata.user;
                UserInfo userInfo = new UserInfo();
                userInfo.setId(userJson.getU_mid());
                userInfo.setPhone(userJson.getU_login_mobile());
                userInfo.setNickname(userJson.getU_nickname());
                userInfo.setSex(userJson.getU_gender());
                userInfo.setAge(userJson.getU_birth());
                userInfo.setHeadPortraitUrl(userJson.getAvatar_url());

                UserSessionManager.getInstance().saveUser(userInfo);

                Intent intent = new Intent();
                intent.putExtra("data", "login");
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(Throwable error) {
            }
        });
    }

    /**
     * Binds the verified phone number to a WeChat account. The bind_token is read from dataStore
     * under "WETOKEN", which LoginActivity writes when the server answers a WeChat login with a
     * binding request.
     */
    private void loginWithWechat() {
        Map<String, Object> params = new HashMap<>();
        params.put("u_login_mobile", phone);
        params.put("v_code", codeInput.getText().toString().trim());
        params.put("mobile_token", mobileToken);
        params.put("bind_token", dataStore.getString("WETOKEN"));

        UserApi.getInstance().updateProfile(params, new NetworkCallback<Object>() {

            @Override
            public void onSuccess(BaseResponse<Object> response, String result) {
                Logger.error("登陆" + result);
                UserSessionManager.getInstance().setLoggedIn();
                dataStore.put("CLICK_COUNT", 0);
                // Unlike loginWithCode, success here always goes straight to loading the profile,
                // without checking a login type.
                fetchUserInfo();
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.error("失败");
                ToastUtil.showToast("登录失败，请稍后再试!");
            }
        });
    }

    /**
     * Asks the server to send a new code. On success, the returned vdata.token replaces
     * mobileToken so that the next submit matches the new code. A failure only shows a toast, and
     * the countdown that onClick restarted keeps running.
     */
    private void sendVerifyCode() {
        Logger.error("手机号" + phone);
        UserApi.getInstance().sendVerifyCode(phone, new NetworkCallback<Object>() {

            @Override
            public void onSuccess(BaseResponse<Object> response, String result) {
                Logger.error("发送验证码");
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONObject vdata = obj.getJSONObject("vdata");
                    mobileToken = vdata.getString("token");
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.error("失败");
                ToastUtil.showToast("操作过于频繁，请稍后再试!");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.showdraw:
                finish();
                break;
            case R.id.two_step:
                // Taps while the countdown runs are ignored. Each accepted tap restarts the 60 s
                // countdown.
                if (resendEnabled) {
                    resendEnabled = false;
                    sendVerifyCode();
                    resendTimer.start();
                }
                break;

            case R.id.setp:
                MobclickAgent.onEvent(CodeActivity.this, "login_mobile_next");
                if ("".equals(codeInput.getText().toString().trim())|| codeInput.getText().toString().trim().length() == 0) {
                    ToastUtil.showToast("请输入验证码");
                    return;
                }
                // Input that is non-empty but not exactly 4 characters long passes the check above
                // and is then ignored without a message.
                if (codeValid) {
                    if ("wx".equals(loginType)) {
                        loginWithWechat();
                    } else {
                        loginWithCode();
                    }
                }
                break;

            default:
                break;
        }

    }

    // Hides the soft keyboard whenever a touch starts.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {


            View view = getCurrentFocus();

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && view != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            // After the keyboard is hidden, the down event is still dispatched normally, so the
            // touched view receives it.
            return super.dispatchTouchEvent(ev);

        }

        // Other events go to the window first and fall back to onTouchEvent if no view consumes
        // them, which is the same order the base Activity uses.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.error("adsada" + resultCode + "返回值" + resultCode);
        // The request code is not checked, so any child that returns RESULT_OK closes this screen
        // with the login result.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("data", "login");
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
