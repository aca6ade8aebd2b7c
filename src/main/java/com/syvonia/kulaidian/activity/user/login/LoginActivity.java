/*
 * Drives the login screen: a phone-number entry that leads to a code verification page, plus QQ,
 * WeChat and Weibo sign-in buttons. The third-party path runs in three asynchronous steps that
 * share the loadingDialog field: the platform authorization through ThirdPartyAuth, a server login
 * with the returned open id and token, and then handleAuthResult, which loads the user profile. A
 * server status code of 200 saves the session, posts LoginEvents, loads the user's tags and
 * finishes the page. Any other outcome forwards the authorization data to a bind-phone page. Child
 * pages started with REQUEST_CODE_LOGIN close this page when they return RESULT_OK.
 */
package com.syvonia.kulaidian.activity.user.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.login.ProtocolActivity;
import com.syvonia.kulaidian.activity.user.view.PhoneNumberInputView;
import com.syvonia.kulaidian.base.activity.BaseFragmentActivity;
import com.syvonia.kulaidian.db.like.LikeStore;
import com.syvonia.kulaidian.db.user.UserSession;
import com.syvonia.kulaidian.entity.event.LoginEvent;
import com.syvonia.kulaidian.entity.user.UserBean;
import com.syvonia.kulaidian.entity.user.UserInfo;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.network.api.TagApi;
import com.syvonia.kulaidian.network.api.UserApi;
import com.syvonia.kulaidian.utils.PreferenceHelper;
import com.syvonia.kulaidian.utils.ToastUtils;
import com.syvonia.kulaidian.utils.LogUtils;
import com.syvonia.kulaidian.utils.auth.AuthResult;
import com.syvonia.kulaidian.utils.auth.ThirdPartyAuth;
import com.syvonia.log.event.EventLogger;
import com.syvonia.uicomponents.call.dialog.LoadingDialog;

import common.android.ui.input.util.KeyboardUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import tv.common.base.util.json.JsonHelper;

/**
 * 登录页面
 */
public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";

    /**
     * Request code used for both the code verification page and the bind-phone page, so
     * onActivityResult treats a RESULT_OK from either of them as a finished login.
     */
    private static final int REQUEST_CODE_LOGIN = 0;

    /**
     * Assigned in initViews, so onCreate must call initViews before focusInput, and clicks reach
     * onClick only after this field is set.
     */
    private PhoneNumberInputView phoneInputView;

    /**
     * Each loginWith method replaces this with a new dialog. Every callback dismisses whatever the
     * field holds when it runs, guarded by a null check and an isShowing check.
     */
    private LoadingDialog loadingDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context, such as the application
        // context, without startActivity rejecting the call.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_login);
        getStatusPaddingId();
        initStatusBar();
        // initViews assigns phoneInputView, so it has to run before the focusInput call that
        // follows.
        initViews();

        // 获取焦点，输入手机号码
        phoneInputView.focusInput();

        // Records a page-visit analytics event each time onCreate runs.
        EventLogger.onEvent(this, "login_visit");
    }

    @Override
    public int getStatusPaddingId() {
        return R.id.status_padding;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other combination, such as the user backing out of the verification page, leaves
        // this page open so the user can retry.
        if (Activity.RESULT_OK == resultCode && REQUEST_CODE_LOGIN == requestCode) {
            // 登录成功
            finish();
        }
    }

    private void initViews() {
        phoneInputView = findViewById(R.id.view_phone_input);
        ImageView userClose = findViewById(R.id.iv_close);
        final TextView nextButton = findViewById(R.id.tv_next);
        // The tag tracks whether the button currently has the enabled style. It must start as
        // false because the listener casts getTag() to boolean, and unboxing a null tag would
        // throw.
        nextButton.setTag(false);
        ImageView loginQQ = findViewById(R.id.iv_qq);
        ImageView loginWX = findViewById(R.id.iv_wechat);
        ImageView loginWeibo = findViewById(R.id.iv_weibo);
        TextView userContract = findViewById(R.id.tv_user_contract);
        // 输入监听
        phoneInputView.setOnInputCompleteListener(new PhoneNumberInputView.InputCompleteListener() {
            @Override
            public void onPhoneLengthChanged(boolean isComplete) {
                // Restyles the button only when the state changes. For example, a complete number
                // while the tag is already true does nothing, which avoids resetting the
                // background on every keystroke.
                if (isComplete) {
                    if (!(boolean)nextButton.getTag()) {
                        nextButton.setTag(true);
                        nextButton.setBackgroundResource(R.drawable.user_button_enabled);
                        nextButton.setTextColor(Color.parseColor("#ffffff"));
                    }
                } else {
                    if ((boolean)nextButton.getTag()) {
                        nextButton.setTag(false);
                        nextButton.setBackgroundResource(R.drawable.user_button_disabled);
                        // The colour string is in ARGB form, so this is white with alpha 0x4d (77
                        // of 255, about 30% opacity), giving the dimmed disabled look.
                        nextButton.setTextColor(Color.parseColor("#4dffffff"));
                    }
                }
            }

            @Override
            public void onPhoneCleared() {
                // Clearing the number drops back to the disabled style, matching the incomplete
                // branch above.
                if ((boolean)nextButton.getTag()) {
                    nextButton.setTag(false);
                    nextButton.setBackgroundResource(R.drawable.user_button_disabled);
                    nextButton.setTextColor(Color.parseColor("#4dffffff"));
                }
            }
        });
        // 设置监听
        userClose.setOnClickListener(this);
        // The next button stays clickable whatever its style; onClick validates the number through
        // checkPhoneNumber instead of reading the tag.
        nextButton.setOnClickListener(this);
        loginQQ.setOnClickListener(this);
        loginWX.setOnClickListener(this);
        loginWeibo.setOnClickListener(this);
        userContract.setOnClickListener(this);

        // 用户协议修改文本
        SpannableStringBuilder spBuilder = new SpannableStringBuilder();
        String contractText = getString(R.string.user_login_contract);
        SpannableString sp = new SpannableString(contractText);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#52d5c1"));
        // Colours from index 5 to the end of the text. With a 12-character string, characters 5
        // through 11 turn green and the first five keep the default colour. The resource text must
        // be at least 5 characters long, or setSpan throws.
        sp.setSpan(span, 5, contractText.length(), 33);
        spBuilder.append(sp);
        // BufferType.SPANNABLE makes the TextView keep the coloured span instead of flattening it
        // to plain text.
        userContract.setText(spBuilder, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void finish() {
        // Because every exit goes through finish, the keyboard is hidden on all paths, including
        // onActivityResult and both callbacks in fetchUserTags.
        KeyboardUtils.hideSoftInput(this);
        super.finish();
    }

    @Override
    public void onClick(View view) {
        // Clicks from any view whose id is not listed here fall through and are ignored.
        switch (view.getId()) {
            case R.id.iv_close:
                // 关闭当前页面
                KeyboardUtils.hideSoftInput(this);
                finish();
                break;
            case R.id.tv_next:
                // Nothing happens unless checkPhoneNumber accepts the current input.
                if (phoneInputView.checkPhoneNumber()) {
                    KeyboardUtils.hideSoftInput(this);

                    // The number is read only after validation. It is then handed to the
                    // verification page, which is started with REQUEST_CODE_LOGIN so that its OK
                    // result closes this page.
                    String phoneNumber = phoneInputView.getPhoneNumber();
                    LogUtils.log(TAG, "phone number: " + phoneNumber);

                    EventLogger.onEvent(this, "login_next_click", "login_next_mobile");

                    // 启动验证码页面
                    CodeVerificationActivity.start(this, phoneNumber, REQUEST_CODE_LOGIN);
                }
                break;
            case R.id.iv_qq:
                KeyboardUtils.hideSoftInput(this);
                loginWithQq();
                break;
            case R.id.iv_wechat:
                KeyboardUtils.hideSoftInput(this);
                loginWithWechat();
                break;
            case R.id.iv_weibo:
                KeyboardUtils.hideSoftInput(this);
                loginWithWeibo();
                break;
            case R.id.tv_user_contract:
                KeyboardUtils.hideSoftInput(this);
                // The agreement page is started normally rather than for a result, so returning
                // from it leaves the login page as it was.
                ProtocolActivity.start(this);
                break;
        }
    }

    // qq授权登录
    private void loginWithQq() {
        // QQ flow: logs the analytics event, shows the dialog, then runs the authorization. Type
        // code 1 is passed on to handleAuthResult.
        EventLogger.onEvent(this, "login_other", "login_qq");
        loadingDialog = new LoadingDialog.Builder(this).build();
        // The dialog is shown before authorization starts, so it covers both the platform round
        // trip and the server calls that follow; each ending branch dismisses it.
        loadingDialog.show();
        ThirdPartyAuth.authQq(this, new ThirdPartyAuth.AuthListener() {
            @Override
            public void onComplete(Map<String, String> maps, final AuthResult authResult, Throwable throwable, boolean isCancel) {
                super.onComplete(maps, authResult, throwable, isCancel);
                // Cancellation is checked before the error, so a cancelled authorization shows the
                // cancel toast even if a throwable is also present.
                if (isCancel) {
                    ToastUtils.show(getString(R.string.toast_cancel_auth));
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } else if (null != throwable) {
                    ToastUtils.show(getString(R.string.toast_auth_failed));
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } else if (null != authResult) {
                    // Exchanges the platform open id and access token for a server login. The
                    // reply only decides whether an account is already linked.
                    UserApi.getInstance().loginByQq(authResult.getOpenId(), authResult.getAccessToken(), new NetworkCallback<Object>() {
                        @Override
                        public void onSuccess(BaseResponse<Object> response, String msg) {
                            // Gson deserializes an untyped JSON object as a LinkedTreeMap and JSON
                            // numbers as Double, which is why the map and statusCode are cast this
                            // way.
                            LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) response.vdata;
                            if (map != null) {
                                // The token is stored before the status code is checked, so a
                                // non-200 reply still replaces the saved "user_cookie". A missing
                                // key stores null.
                                String token = (String) map.get("newToken");
                                try {
                                    // 需要将token更新到sp
                                    PreferenceHelper.getInstance().putString("user_cookie", token);
                                    // The statusCode Double is converted to int, for example 200.0
                                    // becomes 200. A missing key fails on unboxing, and a wrong
                                    // type throws ClassCastException; both land in the catch and
                                    // are treated as a failed login.
                                    int code = ((Double) map.get("statusCode")).intValue();
                                    LogUtils.log(TAG, "loginQQ onSuccess, " + msg + ", code: " + code);

                                    boolean result = (code == 200);
                                    // Only a status code of exactly 200 counts as a linked
                                    // account. Any other code sends the user to the bind-phone
                                    // page.
                                    handleAuthResult(1, result, authResult);
                                } catch (Exception re) {
                                    // 解析失败
                                    handleAuthResult(1, false, authResult);
                                }
                            } else {
                                // With no data in the reply, the flow stops here: no profile is
                                // fetched and no page is opened.
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                ToastUtils.show(getString(R.string.toast_auth_failed));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A network failure dismisses the dialog and shows the same failure
                            // toast as a missing reply.
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            ToastUtils.show(getString(R.string.toast_auth_failed));
                        }
                    });
                }
            }
        });
    }

    // 微信授权登录
    private void loginWithWechat() {
        // WeChat flow: the same sequence as QQ, passing type code 0 to handleAuthResult.
        EventLogger.onEvent(this, "login_other", "login_wechat");
        loadingDialog = new LoadingDialog.Builder(this).build();
        loadingDialog.show();
        ThirdPartyAuth.authWechat(this, new ThirdPartyAuth.AuthListener() {
            @Override
            public void onComplete(Map<String, String> maps, final AuthResult authResult, Throwable throwable, boolean isCancel) {
                super.onComplete(maps, authResult, throwable, isCancel);
                if (isCancel) {
                    ToastUtils.show(getString(R.string.toast_cancel_auth));
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } else if (null != throwable) {
                    ToastUtils.show(getString(R.string.toast_auth_failed));
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } else if (null != authResult) {
                    // WeChat also sends the open id with the access token.
                    UserApi.getInstance().loginByWechat(authResult.getOpenId(), authResult.getAccessToken(), new NetworkCallback<Object>() {
                        @Override
                        public void onSuccess(BaseResponse<Object> response, String msg) {
                            LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) response.vdata;
                            if (map != null) {
                                String token = (String) map.get("newToken");
                                try {
                                    // 需要将token更新到sp
                                    PreferenceHelper.getInstance().putString("user_cookie", token);
                                    int code = ((Double) map.get("statusCode")).intValue();
                                    LogUtils.log(TAG, "loginQQ onSuccess, " + msg + ", code: " + code);

                                    boolean result = (code == 200);
                                    // Type 0 marks WeChat in this call.
                                    handleAuthResult(0, result, authResult);
                                } catch (Exception re) {
                                    // 解析失败
                                    handleAuthResult(0, false, authResult);
                                }
                            } else {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                ToastUtils.show(getString(R.string.toast_auth_failed));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            ToastUtils.show(getString(R.string.toast_auth_failed));
                        }
                    });
                }
            }
        });
    }

    // 微博授权登录
    private void loginWithWeibo() {
        // Weibo flow: the same sequence as QQ, passing type code 2 to handleAuthResult.
        EventLogger.onEvent(this, "login_other", "login_weibo");
        loadingDialog = new LoadingDialog.Builder(this).build();
        loadingDialog.show();
        ThirdPartyAuth.authWeibo(this, new ThirdPartyAuth.AuthListener() {
            @Override
            public void onComplete(Map<String, String> maps, final AuthResult authResult, Throwable throwable, boolean isCancel) {
                super.onComplete(maps, authResult, throwable, isCancel);
                if (isCancel) {
                    ToastUtils.show(getString(R.string.toast_cancel_auth));
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } else if (null != throwable) {
                    ToastUtils.show(getString(R.string.toast_auth_failed));
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } else if (null != authResult) {
                    // Unlike the other two platforms, Weibo sends getAuthToken rather than
                    // getAccessToken with the open id.
                    UserApi.getInstance().loginByWeibo(authResult.getOpenId(), authResult.getAuthToken(), new NetworkCallback<Object>() {
                        @Override
                        public void onSuccess(BaseResponse<Object> response, String msg) {
                            LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) response.vdata;
                            if (map != null) {
                                String token = (String) map.get("newToken");
                                try {
                                    // 需要将token更新到sp
                                    PreferenceHelper.getInstance().putString("user_cookie", token);
                                    int code = ((Double) map.get("statusCode")).intValue();
                                    LogUtils.log(TAG, "loginQQ onSuccess, " + msg + ", code: " + code);

                                    boolean result = (code == 200);
                                    // Type 2 marks Weibo in this call.
                                    handleAuthResult(2, result, authResult);
                                } catch (Exception re) {
                                    // 解析失败
                                    handleAuthResult(2, false, authResult);
                                }
                            } else {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                ToastUtils.show(getString(R.string.toast_auth_failed));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            ToastUtils.show(getString(R.string.toast_auth_failed));
                        }
                    });
                }
            }
        });
    }

    // 第三方登录结果处理
    private void handleAuthResult(final int type, final boolean result, final AuthResult authResult) {
        // Fetches the profile whatever the result flag says, presumably using the cookie stored
        // just before. The dialog stays up until this request answers.
        UserApi.getInstance().getUserInfo(new NetworkCallback<UserBean>() {
            @Override
            public void onSuccess(BaseResponse<UserBean> response, String msg) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                try {
                    // When the reply or its data is null, nothing further happens and the user
                    // stays on the login page.
                    if (response != null &&response.vdata != null) {
                        UserBean userBean = response.vdata;
                        // A true result saves the session, announces the login with LoginEvent(1)
                        // and goes on to load tags, which closes the page. A false result opens
                        // the bind-phone page instead.
                        if (result) {
                            // 登录成功
                            saveUserInfo(userBean);

                            // 登录成功
                            EventBus.getDefault().post(new LoginEvent(1));

                            // 获取用户标签
                            fetchUserTags();
                        } else {
                            // 启动绑定手机页面
                            String authJson = JsonHelper.Converter.toJson(authResult);
                            // The authorization data is serialized to a JSON string so it can
                            // travel in an Intent. The page is started with REQUEST_CODE_LOGIN so
                            // a successful binding closes this page.
                            BindPhoneActivity.start(LoginActivity.this, authJson, REQUEST_CODE_LOGIN);
                        }
                    }
                } catch (Exception e) {}
            }

            @Override
            public void onError(Throwable e) {
                // On a failed profile request, only the dialog is closed; no toast is shown and
                // the page stays open.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    // 获取用户标签信息
    private void fetchUserTags() {
        // The final step of a successful third-party login. Both callbacks finish the page, so the
        // user leaves whether or not the tags load.
        TagApi.getInstance().getUserTags(new NetworkCallback<List<String>>() {
            @Override
            public void onSuccess(BaseResponse<List<String>> response, String msg) {
                // Only a non-empty list is saved. A null or empty list leaves LikeStore untouched.
                if (null != response.vdata && !response.vdata.isEmpty()) {
                    LikeStore.getInstance().saveTags(response.vdata);
                }
                // LoginEvent(3) is posted only after the tags have been stored, so listeners can
                // read them; the error path does not post it.
                EventBus.getDefault().post(new LoginEvent(3));
                if (!isDestroyed()) {

                }
                finish();
            }

            @Override
            public void onError(Throwable e) {
                if (!isDestroyed()) {

                }
                // On failure the page still closes, because the session was already saved in
                // handleAuthResult.
                finish();
            }
        });
    }

    // 保存用户信息
    private void saveUserInfo(UserBean userBean) {
        // Copies server profile fields into the local UserInfo. The birth value is passed to
        // setAge exactly as received.
        UserInfo info = new UserInfo();
        info.setId(userBean.getUmid());
        info.setNickname(userBean.getNickName());
        info.setSex(userBean.getGender());
        info.setAge(userBean.getBirth());
        info.setHeadPortraitUrl(userBean.getAvatar());

        // commit follows setUserInfo, so the newly built info is what gets committed.
        UserSession.getInstance().setUserInfo(info);
        UserSession.getInstance().commit();
    }

}
