/*
 * The first login screen. It checks the typed phone number, and a tap on the step button asks the
 * server to send a code; the returned token then opens CodeActivity for result. At creation it
 * also fetches WeChat settings, and while it is started it listens on AppBus for an AppShopEvent
 * carrying a WeChat authorization code. The server exchanges that code and either logs the user
 * in, which leads to fetchUserInfo, or returns a bind token that is stored as "WETOKEN" before
 * BindingActivity opens. A RESULT_OK from any child screen is passed on with "data"="login", an
 * AppShareEvent("mine") is posted, and the screen closes.
 */
package com.syvonia.kulaidian.activity.login;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.squareup.otto.Subscribe;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.base.activity.BaseFragmentActivity;
import com.syvonia.kulaidian.storage.UserSessionManager;
import com.syvonia.kulaidian.entity.user.UserInfo;
import com.syvonia.kulaidian.entity.user.UserJson;
import com.syvonia.kulaidian.entity.user.UserJsonInfo;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.network.api.UserApi;
import com.syvonia.kulaidian.ottoEvent.AppBus;
import com.syvonia.kulaidian.ottoEvent.AppShareEvent;
import com.syvonia.kulaidian.ottoEvent.AppShopEvent;
import com.syvonia.kulaidian.utils.PhoneUtils;
import com.syvonia.kulaidian.utils.ToastUtil;
import com.syvonia.kulaidian.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {
    private EditText phoneInput;
    private TextView cancelButton;
    private TextView protocolButton;
    private RelativeLayout hintLayout;
    private ImageView wechatButton;
    private TextView tipText;


    private static IWXAPI wxApi;
    /**
     * This initial value is overwritten by the "appid" that fetchWechatConfig receives, which is
     * also saved as "WE_APPID".
     */
    private String wxAppId = "YOUR_WECHAT_APP_ID";
    /**
     * Set from the WeChat settings response and later replaced by the state carried in an incoming
     * AppShopEvent.
     */
    private String wxState;

    // 1: valid phone number, 2: invalid input, 3: empty input
    private int phoneStatus = 3;

    public static void launch(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registering in onStart and unregistering in onStop means an AppShopEvent is delivered
        // only while this screen is visible.
        AppBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        AppBus.getInstance().unregister(this);

    }

    @Subscribe
    public void setContent(AppShopEvent shareEvent) {

        loginWithWechat(shareEvent.getId(), shareEvent.getState());


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        getStatusBarViewId();


        applyImmersiveStatusBar();


        // Without a network, the WeChat settings are not requested at all, and wxAppId keeps its
        // initial value.
        if (!isNetworkAvailable(this)) {
            ToastUtil.showToast("网络异常，请检查网络设置");
        } else {
            fetchWechatConfig();
        }

        initViews();
        setClickListeners();


    }

    @Override
    public int getStatusBarViewId() {
        return R.id.status_padding;
    }

    private void initViews() {
        Logger.error("是否有网" + isNetworkAvailable(LoginActivity.this));
        wechatButton = findViewById(R.id.login_bottom_iv_wechat);
        phoneInput = findViewById(R.id.login_phone);
        tipText = findViewById(R.id.top);
        cancelButton = findViewById(R.id.cancel);
        protocolButton = findViewById(R.id.right);
        hintLayout = findViewById(R.id.down);
        phoneInput.setFocusable(true);
        phoneInput.requestFocus();
        wechatButton.setImageResource(R.drawable.login_step);
        // When the field gains focus, its hint is moved into the view tag and cleared. When focus
        // is lost, the hint is restored from the tag, so the hint is visible only while the field
        // is unfocused.
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText b = (EditText) v;
                if (!hasFocus) {
                    if (b.getTag() != null) {
                        b.setHint(b.getTag().toString());
                    }
                    Logger.error("1");
                } else {
                    Logger.error("2");
                    wechatButton.setImageResource(R.drawable.login_step);
                    b.setTag(b.getHint().toString());
                    b.setHint(null);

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
            @SuppressLint("ResourceAsColor")
            public void afterTextChanged(Editable s) {
                Logger.error("asd" + phoneInput.getText().toString().length());

                // Appending "" only turns the Editable into a String, so the number is checked
                // exactly as typed.
                if (PhoneUtils.isMobileNumber(phoneInput.getText() + "".toString().trim())) {
                    wechatButton.setImageResource(R.drawable.login_step_white);
                    phoneStatus = 1;
                } else {
                    wechatButton.setImageResource(R.drawable.login_step);
                    phoneStatus = 2;
                }
                // An empty field always ends in state 3, whatever the check above returned.
                if (phoneInput.getText().toString().length() == 0) {
                    phoneStatus = 3;
                }
                // For lengths 1 to 10, the hint layout is shown and the icon is forced back to dim
                // even if the number check passed. For example, a 7-digit entry always leaves the
                // icon dim. At 11 characters or more, the icon keeps the result of the check and
                // the visibility of the hint and tip is left unchanged.
                if (phoneInput.getText().toString().length() >= 1 && phoneInput.getText().toString().length() < 11) {
                    hintLayout.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.GONE);
                    phoneInput.setTextColor(Color.parseColor("#FFFFFF"));
                    wechatButton.setImageResource(R.drawable.login_step);
                } else if (phoneInput.getText().toString().length() < 1) {
                    hintLayout.setVisibility(View.GONE);
                    phoneInput.setTextColor(Color.parseColor("#FFE8E8EB"));
                    tipText.setVisibility(View.GONE);
                    wechatButton.setImageResource(R.drawable.login_step);
                }
            }
        });
    }

    private void setClickListeners() {
        wechatButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        protocolButton.setOnClickListener(this);
    }

    /**
     * Asks the server to send a code to the typed number. On success, it opens CodeActivity with
     * request code 1, the returned token and an empty "wechart", so CodeActivity takes the direct
     * code-login route.
     */
    private void sendVerifyCode() {
        Logger.error("手机号" + phoneInput.getText() + "".toString().trim());
        UserApi.getInstance().sendVerifyCode(phoneInput.getText() + "".toString().trim(), new NetworkCallback<Object>() {

            @Override
            public void onSuccess(BaseResponse<Object> response, String result) {
                Logger.error("发送验证码");
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONObject vdata = obj.getJSONObject("vdata");

                    Intent intent = new Intent(LoginActivity.this, CodeActivity.class);
                    intent.putExtra("phone", phoneInput.getText() + "".toString().trim());
                    intent.putExtra("token", vdata.getString("token"));
                    intent.putExtra("wechart", "");

                    startActivityForResult(intent, 1);

                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ThrowableExtension.printStackTrace(throwable);
                Logger.error("失败");
                ToastUtil.showToast("操作过于频繁，请稍后再试!");
            }
        });
    }

    /**
     * Calls the register endpoint to get the WeChat app id and state. The app id is kept both in
     * the field and in dataStore under "WE_APPID".
     */
    private void fetchWechatConfig() {

        final Map<String, Object> params = new HashMap<>();
        params.put("sr", 1);
        UserApi.getInstance().register(params, new NetworkCallback<Object>() {

            @Override
            public void onSuccess(BaseResponse<Object> response, String result) {
                Logger.error("微信初始化" + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONObject vdata = obj.getJSONObject("vdata");
                    wxAppId = vdata.getString("appid");
                    dataStore.put("WE_APPID", wxAppId);
                    wxState = vdata.getString("state");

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
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.right:
                ProtocolActivity.start(this);
                break;

            case R.id.cancel:

                this.finish();
                break;
            // Despite its id, this view is the step button. It sends a code only when the number
            // is in state 1 and the network is available.
            case R.id.login_bottom_iv_wechat:
                if (!isNetworkAvailable(this)) {
                    ToastUtil.showToast("网络异常，请检查网络设置");
                } else {
                    if (phoneStatus == 1) {
                        sendVerifyCode();
                    } else if (phoneStatus == 3) {

                    }
                }
            default:
                break;
        }
    }

    /**
     * Exchanges a WeChat authorization code with the server. An errorid of 0 means the account is
     * already linked, so the user is marked as logged in and the profile is loaded. Any other
     * errorid yields a bind_token, which is saved as "WETOKEN" for CodeActivity's binding call and
     * also passed to BindingActivity with request code 0.
     */
    private void loginWithWechat(String code, String state) {
        wxState = state;
        Logger.error("code" + code + "state" + state);
        final Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("state", state);
        params.put("sr", 1);
        UserApi.getInstance().bindPhone(params, new NetworkCallback<Object>() {

            @Override
            public void onSuccess(BaseResponse<Object> response, String result) {
                Logger.error("微信登陆");
                try {
                    JSONObject obj = new JSONObject(result);
                    // vdata is read before errorid, so a response without vdata fails here and
                    // neither branch runs.
                    JSONObject vdata = obj.getJSONObject("vdata");
                    int status = obj.getInt("errorid");
                    Logger.error("微信" + status);

                    if (status == 0) {
                        UserSessionManager.getInstance().setLoggedIn();
                        fetchUserInfo();

                    } else {
                        Intent intent = new Intent(LoginActivity.this, BindingActivity.class);
                        intent.putExtra("token", vdata.getString("bind_token"));
                        dataStore.put("WETOKEN", vdata.getString("bind_token"));

                        startActivityForResult(intent, 0);
                    }

                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.error("微信失败");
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
                Logger.error("用户资料" + result);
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
        // The request code is not checked, so a RESULT_OK from CodeActivity (request 1) or
        // BindingActivity (request 0) finishes login the same way. The AppShareEvent("mine") is
        // posted before finish.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("data", "login");
            setResult(RESULT_OK, intent);
            AppBus.getInstance().post(new AppShareEvent("mine"));

            finish();
        }
    }

}
