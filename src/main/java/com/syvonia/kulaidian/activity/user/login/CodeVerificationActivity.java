/*
 * Screen where the user types an SMS code sent to a phone number, then either logs in with that
 * code or, when third-party sign-in data came with the intent, binds the phone to that account. An
 * SMS request goes out as soon as the views are built, and the shared SmsCodeCountdown keeps it
 * from being sent again while a countdown runs. A complete code opens a loading dialog and calls
 * the login or bind API; the follow-up calls fetch the profile into UserSession, sync tags into
 * LikeStore and finish the screen with RESULT_OK. A bind result of 200 first copies the
 * third-party avatar (download, then upload), nickname and gender to the account before that
 * profile fetch. On the login path, users whose registerStatus is false go to a profile screen,
 * and its OK result is passed back to the caller.
 */
package com.syvonia.kulaidian.activity.user.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import okio.BufferedSink;
import okio.Okio;

import com.google.gson.internal.LinkedTreeMap;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.user.SmsCodeCountdown;
import com.syvonia.kulaidian.base.activity.BaseFragmentActivity;
import com.syvonia.kulaidian.exception.ServiceException;
import com.syvonia.kulaidian.db.like.LikeStore;
import com.syvonia.kulaidian.db.user.UserSession;
import com.syvonia.kulaidian.entity.event.LoginEvent;
import com.syvonia.kulaidian.entity.user.UserBean;
import com.syvonia.kulaidian.entity.user.UserInfo;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.network.api.TagApi;
import com.syvonia.kulaidian.network.api.UserApi;
import com.syvonia.kulaidian.utils.auth.AuthResult;
import com.syvonia.kulaidian.utils.FileUtils;
import com.syvonia.kulaidian.utils.LogUtils;
import com.syvonia.kulaidian.utils.PreferenceHelper;
import com.syvonia.kulaidian.utils.ToastUtils;
import com.syvonia.kulaidian.widget.VerificationCodeEditText;
import com.syvonia.kulaidian.widget.VerificationCodeEditTextWatcher;
import com.syvonia.log.event.EventLogger;
import com.syvonia.uicomponents.call.dialog.LoadingDialog;

import lib.android.common.keyboard.util.KeyboardUtils;

import tv.lib.android.common.util.json.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class CodeVerificationActivity extends BaseFragmentActivity {
    private static final String TAG = "CodeVerificationActivity";
    /**
     * Equals the literal 1 passed to MaySkipFillProfileActivity.launch and tested in
     * onActivityResult; those sites use the number directly.
     */
    private static final int REQUEST_LOGIN = 1;
    private VerificationCodeEditText codeInput;
    /**
     * Phone number as shown to the user; spaces are stripped before each API call. It is saved in
     * onSaveInstanceState so a recreated screen keeps it.
     */
    private String phoneNumber;
    /**
     * JSON of an AuthResult from a third-party sign-in. When non-empty, a completed code binds the
     * phone instead of logging in, and the status-200 bind result parses it to copy the avatar,
     * nickname and gender.
     */
    private String thirdLoginInfo;
    /**
     * A fresh dialog is built each time a full code is entered; every branch that closes it checks
     * isShowing first, so dismissing from two places in one chain is harmless.
     */
    private LoadingDialog loadingDialog;

    /**
     * Starts the plain SMS login flow: with no third_login_info extra, a completed code goes to
     * loginWithSmsCode. After a successful login the caller gets RESULT_OK for its requestCode.
     */
    public static void start(Activity activity, String phone, int requestCode) {
        Intent intent = new Intent(activity, CodeVerificationActivity.class);
        intent.putExtra("phone_number", phone);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the bind flow. authResultStr must be JSON readable as AuthResult, because the
     * status-200 bind branch parses it with JsonUtils.
     */
    public static void startWithThirdLogin(Activity activity, String phone, String authResultStr, int requestCode) {
        Intent intent = new Intent(activity, CodeVerificationActivity.class);
        intent.putExtra("phone_number", phone);
        intent.putExtra("third_login_info", authResultStr);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle saveBundle) {
        super.onCreate(saveBundle);
        setContentView(R.layout.activity_user_code_verification);
        getStatusPaddingViewId();
        setupStatusPadding();
        // initViews gets the saved bundle because values saved before a recreation override the
        // intent extras.
        initViews(saveBundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the keyboard comes back after the user returns from another
        // screen or app.
        KeyboardUtils.showKeyboard(this);
    }

    @Override
    public int getStatusPaddingViewId() {
        return R.id.status_padding;
    }

    @Override
    protected void onSaveInstanceState(Bundle outStatus) {
        super.onSaveInstanceState(outStatus);
        // Both values are read back in initViews, where the bundle takes precedence over the
        // intent.
        outStatus.putString("phone_number", this.phoneNumber);
        outStatus.putString("third_login_info", this.thirdLoginInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK and 1 is the request code used for MaySkipFillProfileActivity.
        // A user who completes that screen ends this one with OK as well, so the original caller
        // sees a finished login; any other result leaves this screen open.
        if (-1 == resultCode && 1 == requestCode) {
            setResult(-1);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown singleton was attached to this screen's send button in initViews, so it is
        // released when the screen is destroyed.
        SmsCodeCountdown.getInstance().release();
    }

    @Override
    public void finish() {
        // Every exit, including those started from network callbacks, goes through this override,
        // so the keyboard is hidden before the screen closes.
        KeyboardUtils.hideKeyboard(this);
        super.finish();
    }

    private void initViews(Bundle saveBundle) {
        this.codeInput = (VerificationCodeEditText) findViewById(R.id.input_code);
        final TextView tvPhone = (TextView) findViewById(R.id.tv_code_send_to);
        final TextView tvSend = (TextView) findViewById(R.id.tv_send);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        final String phoneStrRes = getString(R.string.user_code_send_to);
        // Extras are read only when the intent exists and carries phone_number. third_login_info
        // may be absent, which leaves thirdLoginInfo null and selects the login path.
        if (!(getIntent() == null || !getIntent().hasExtra("phone_number") || getIntent() == null)) {
            this.phoneNumber = getIntent().getStringExtra("phone_number");
            this.thirdLoginInfo = getIntent().getStringExtra("third_login_info");
        }
        // Saved state wins over intent extras, so after a recreation the values from before it are
        // used.
        if (saveBundle != null) {
            this.phoneNumber = saveBundle.getString("phone_number");
            this.thirdLoginInfo = saveBundle.getString("third_login_info");
        }
        // With no number from either source there is nothing to verify, so the screen closes.
        if (this.phoneNumber == null) {
            finish();
        }
        // The resource string is a format with one placeholder, filled with the number as stored,
        // spaces included.
        tvPhone.setText(String.format(phoneStrRes, new Object[]{this.phoneNumber}));
        // Binds the shared countdown to the send button before any countdown starts;
        // sendVerificationCode at the end of this method starts the first one.
        SmsCodeCountdown.getInstance().attach(tvSend);

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resend. sendVerificationCode does nothing while a countdown runs, so taps during
                // it send no new SMS, but the input is still cleared and set back to the normal
                // color.
                CodeVerificationActivity.this.sendVerificationCode();
                CodeVerificationActivity.this.codeInput.setText("");
                CodeVerificationActivity.this.codeInput.setErrorState(false);
                CodeVerificationActivity.this.codeInput.setTextColor(Color.parseColor("#52d5c1"));
                SmsCodeCountdown.getInstance().startCountdown();
                KeyboardUtils.showKeyboard(CodeVerificationActivity.this);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideKeyboard(CodeVerificationActivity.this);
                CodeVerificationActivity.this.finish();
            }
        });
        // onTextChanged is left empty; only a full code triggers work.
        this.codeInput.setOnVerificationCodeChangedListener(new VerificationCodeEditTextWatcher.OnCodeChangedListener() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onCodeComplete(CharSequence charSequence) {
                String code = charSequence.toString();
                // The dialog stays up until a callback in the chosen path dismisses it.
                CodeVerificationActivity.this.loadingDialog = new LoadingDialog.Builder(CodeVerificationActivity.this).build();
                CodeVerificationActivity.this.loadingDialog.show();
                // Non-empty third-party info selects binding; null or empty selects plain SMS
                // login.
                if (!TextUtils.isEmpty(CodeVerificationActivity.this.thirdLoginInfo)) {
                    CodeVerificationActivity.this.bindPhoneWithSmsCode(code);
                } else {
                    CodeVerificationActivity.this.loginWithSmsCode(code);
                }
            }
        });
        // The first SMS goes out as soon as the screen is built, and focus then moves to the code
        // field.
        sendVerificationCode();
        this.codeInput.requestFocus();
    }

    private void sendVerificationCode() {
        // The countdown also limits sending: it starts before the request, so a second call while
        // it is counting returns at once. Success needs no handling, because the user simply waits
        // for the SMS.
        if (!SmsCodeCountdown.getInstance().isCounting()) {
            SmsCodeCountdown.getInstance().startCountdown();
            if (this.phoneNumber != null) {
                // Spaces are removed, e.g. "123 4567 8901" becomes "12345678901". An error toast
                // appears only if the activity still exists.
                UserApi.getInstance().sendSmsCode(this.phoneNumber.replace(" ", ""), new NetworkCallback<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> baseResponse, String s) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!CodeVerificationActivity.this.isDestroyed()) {
                            ToastUtils.show(CodeVerificationActivity.this.getString(R.string.toast_error_retry_later));
                        }
                    }
                });
            }
        }
    }

    private void loginWithSmsCode(final String code) {
        // The number without spaces and the typed code are sent as mobilePhone and code.
        final String phone = this.phoneNumber.replace(" ", "");
        Map<String, Object> params = new HashMap<>();
        params.put("mobilePhone", phone);
        params.put("code", code);
        UserApi.getInstance().loginBySms(params, new NetworkCallback<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(BaseResponse<Object> baseResponse, String s) {
                String accessToken = "";
                boolean registerStatus = false;
                // For an Object target Gson gives vdata as a generic map. Without vdata the token
                // stays empty and registerStatus false, which leads to the profile screen.
                if (baseResponse.vdata != null) {
                    LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) baseResponse.vdata;
                    accessToken = (String) map.get("accessToken");
                    registerStatus = (Boolean) map.get("registerStatus");
                }
                LogUtils.d(CodeVerificationActivity.TAG, "requestLoginBySms onSuccess, " + s);
                // The token is saved under user_cookie before any follow-up call is made.
                PreferenceHelper.getInstance().putString("user_cookie", accessToken);
                CodeVerificationActivity.this.codeInput.setErrorState(false);
                CodeVerificationActivity.this.codeInput.setTextColor(Color.parseColor("#52d5c1"));
                KeyboardUtils.hideKeyboard(CodeVerificationActivity.this);
                EventLogger.onEvent(CodeVerificationActivity.this, "login_validation", "login_validation_mobile");
                // registerStatus true: fetch and save the profile; loadUserInfo and syncUserTags
                // then close the dialog and finish. False: open the profile screen with request
                // code 1, whose OK result onActivityResult turns into this screen's OK.
                if (registerStatus) {
                    CodeVerificationActivity.this.loadUserInfo();
                    return;
                }
                if (CodeVerificationActivity.this.loadingDialog != null && CodeVerificationActivity.this.loadingDialog.isShowing()) {
                    CodeVerificationActivity.this.loadingDialog.dismiss();
                }
                KeyboardUtils.hideKeyboard(CodeVerificationActivity.this);
                MaySkipFillProfileActivity.launch(CodeVerificationActivity.this, 1);
            }

            @Override
            public void onError(Throwable e) {
                if (CodeVerificationActivity.this.loadingDialog != null && CodeVerificationActivity.this.loadingDialog.isShowing()) {
                    CodeVerificationActivity.this.loadingDialog.dismiss();
                }
                if (!CodeVerificationActivity.this.isDestroyed()) {
                    ToastUtils.show(CodeVerificationActivity.this.getString(R.string.toast_code_error));
                    CodeVerificationActivity.this.codeInput.setErrorState(true);
                    CodeVerificationActivity.this.codeInput.setTextColor(Color.parseColor("#fc526e"));
                    CodeVerificationActivity.this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CodeVerificationActivity.this.codeInput.setText("");
                            CodeVerificationActivity.this.codeInput.setTextColor(Color.parseColor("#52d5c1"));
                            CodeVerificationActivity.this.codeInput.setErrorState(false);
                        }
                    }, 2000);
                }
            }
        });
    }

    private void bindPhoneWithSmsCode(String code) {
        String phone = this.phoneNumber.replace(" ", "");
        // The bind result arrives as a map in vdata, and its statusCode chooses the next step.
        UserApi.getInstance().bindPhone(phone, code, new NetworkCallback<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(BaseResponse<Object> baseResponse, String s) {
                if (baseResponse.vdata != null) {
                    LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) baseResponse.vdata;
                    // Gson reads JSON numbers in an untyped map as Double, so 201 arrives as 201.0
                    // and intValue gives 201.
                    int statusCode = ((Double) map.get("statusCode")).intValue();
                    // 201: a replacement token arrives and is saved under user_cookie, then the
                    // profile is loaded and the screen finishes.
                    if (statusCode == 201) {
                        String token = (String) map.get("newToken");
                        PreferenceHelper.getInstance().putString("user_cookie", token);
                        CodeVerificationActivity.this.loadUserInfoAndFinish();
                        EventLogger.onEvent(CodeVerificationActivity.this, "login_validation", "login_validation_bind");
                    } else if (statusCode == 200) {
                        // 200: the third-party profile in thirdLoginInfo is copied to this
                        // account, starting with the avatar. downloadAvatar closes the dialog
                        // itself if the JSON parses to null.
                        CodeVerificationActivity.this.downloadAvatar(JsonUtils.fromJson(CodeVerificationActivity.this.thirdLoginInfo, AuthResult.class));
                        EventLogger.onEvent(CodeVerificationActivity.this, "login_validation", "login_validation_bind");
                    } else {
                        // Any other status closes the dialog, shows the 2000 ms error flash and
                        // picks a toast: 400 wrong code, 404 phone already bound, anything else a
                        // generic bind failure.
                        if (CodeVerificationActivity.this.loadingDialog != null && CodeVerificationActivity.this.loadingDialog.isShowing()) {
                            CodeVerificationActivity.this.loadingDialog.dismiss();
                        }
                        CodeVerificationActivity.this.codeInput.setErrorState(true);
                        CodeVerificationActivity.this.codeInput.setTextColor(Color.parseColor("#fc526e"));
                        CodeVerificationActivity.this.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CodeVerificationActivity.this.codeInput.setText("");
                                CodeVerificationActivity.this.codeInput.setTextColor(Color.parseColor("#52d5c1"));
                                CodeVerificationActivity.this.codeInput.setErrorState(false);
                            }
                        }, 2000);
                        if (400 == statusCode) {
                            ToastUtils.show(CodeVerificationActivity.this.getString(R.string.toast_code_error));
                        } else if (404 == statusCode) {
                            ToastUtils.show(CodeVerificationActivity.this.getString(R.string.toast_phone_bind_already));
                        } else {
                            ToastUtils.show(CodeVerificationActivity.this.getString(R.string.toast_third_party_account_bind_failed_retry));
                        }
                    }
                } else {
                    // No vdata: generic bind-failure toast, and the input's error state is left
                    // untouched.
                    if (CodeVerificationActivity.this.loadingDialog != null && CodeVerificationActivity.this.loadingDialog.isShowing()) {
                        CodeVerificationActivity.this.loadingDialog.dismiss();
                    }
                    ToastUtils.show(CodeVerificationActivity.this.getString(R.string.toast_third_party_account_bind_failed_retry));
                }
            }

            @Override
            public void onError(Throwable e) {
                // Same dialog handling and 2000 ms error flash as the unknown-status branch in
                // onSuccess.
                if (CodeVerificationActivity.this.loadingDialog != null && CodeVerificationActivity.this.loadingDialog.isShowing()) {
                    CodeVerificationActivity.this.loadingDialog.dismiss();
                }
                CodeVerificationActivity.this.codeInput.setErrorState(true);
                CodeVerificationActivity.this.codeInput.setTextColor(Color.parseColor("#fc526e"));
                CodeVerificationActivity.this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CodeVerificationActivity.this.codeInput.setText("");
                        CodeVerificationActivity.this.codeInput.setTextColor(Color.parseColor("#52d5c1"));
                        CodeVerificationActivity.this.codeInput.setErrorState(false);
                    }
                }, 2000);
                // Only a ServiceException whose message equals this exact server text shows the
                // wrong-code toast. Every other failure, network errors included, shows the
                // phone-already-bound toast.
                if (!(e instanceof ServiceException) || ((ServiceException) e).getErrorMsg() == null || !((ServiceException) e).getErrorMsg().equals("验证码错误")) {
                    ToastUtils.show(CodeVerificationActivity.this.getString(R.string.toast_phone_bind_already));
                } else {
                    ToastUtils.show(CodeVerificationActivity.this.getString(R.string.toast_code_error));
                }
            }
        });
    }

    private void saveUserProfile(final AuthResult authResult) {
        // Null auth data ends the chain: the dialog is dismissed if it is showing, and nothing is
        // saved.
        if (authResult == null) {
            if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
                return;
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // By now the path is the url returned by uploadAvatar, or empty. Only the part after the
        // last slash is sent, e.g. "/img/ab/c1.jpg" gives "c1.jpg"; with no slash, lastIndexOf
        // returns -1 and the whole string is kept. An empty path sends no avatar key.
        String avatarPath = authResult.getAvatarPath();
        if (!TextUtils.isEmpty(avatarPath)) {
            LogUtils.d(TAG, "origin path: " + avatarPath);
            String fileName = avatarPath.substring(avatarPath.lastIndexOf("/") + 1);
            LogUtils.d(TAG, "file name: " + fileName);
            params.put("avatar", fileName);
        }
        // Nickname and gender are taken straight from the third-party data; HashMap accepts them
        // even when they are null.
        params.put("nikeName", authResult.getNickname());
        params.put("gender", authResult.getGender());
        // Both outcomes go on to loadUserInfoAndFinish, so a failed profile update still ends the
        // flow and only adds a toast.
        UserApi.getInstance().updateUserInfo(params, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> baseResponse, String s) {
                CodeVerificationActivity.this.loadUserInfoAndFinish();
            }

            @Override
            public void onError(Throwable e) {
                CodeVerificationActivity.this.loadUserInfoAndFinish();
                ToastUtils.show(CodeVerificationActivity.this.getString(R.string.toast_save_failed));
            }
        });
    }

    private void downloadAvatar(final AuthResult authResult) {
        // Start of the status-200 chain: download the remote avatar, upload it, then
        // saveUserProfile. Null auth data only closes the dialog.
        if (authResult == null) {
            if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
                return;
            }
            return;
        }
        final String avatarUrl = authResult.getAvatarPath();
        // With no avatar URL, both transfers are skipped.
        if (TextUtils.isEmpty(avatarUrl)) {
            saveUserProfile(authResult);
        } else {
            // A new OkHttpClient is built for each call. enqueue runs the request off the calling
            // thread and reports back through this callback.
            new OkHttpClient().newCall(new Request.Builder().url(avatarUrl).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failed download ends the chain here once the dialog is closed; the profile
                    // is not saved and the screen stays open.
                    LogUtils.e(CodeVerificationActivity.TAG, new StringBuilder().append("downloadAvatar failed!").append(e != null ? e.getMessage() : "").toString());
                    if (CodeVerificationActivity.this.loadingDialog != null && CodeVerificationActivity.this.loadingDialog.isShowing()) {
                        CodeVerificationActivity.this.loadingDialog.dismiss();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // HTTP codes outside 200–299 close the body and go on with an empty avatar
                    // path.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        LogUtils.e(CodeVerificationActivity.TAG, "downloadAvatar failed! code: " + response.code());
                        // Goes on without the avatar, as a failed upload does.
                        authResult.setAvatarPath("");
                        CodeVerificationActivity.this.saveUserProfile(authResult);
                        return;
                    }
                    // A UUID without its dashes is 32 hex characters, so the name is those 32
                    // characters plus ".jpg", and files from separate downloads do not collide.
                    String localFileName = UUID.randomUUID().toString().replace("-", "") + ".jpg";
                    File avatarDir = FileUtils.getImageDir();
                    File file = new File(avatarDir, localFileName);
                    try {
                        // The inner finally closes the sink even when writeAll throws. The outer
                        // finally closes the body on every path, including the early return on a
                        // write error.
                        BufferedSink sink = Okio.buffer(Okio.sink(file));
                        try {
                            sink.writeAll(response.body().source());
                        } finally {
                            sink.close();
                        }
                    } catch (IOException e) {
                        // A write failure closes the dialog and stops; the profile is not saved.
                        LogUtils.e(CodeVerificationActivity.TAG, "downloadAvatar failed!" + e.getMessage());
                        if (CodeVerificationActivity.this.loadingDialog != null && CodeVerificationActivity.this.loadingDialog.isShowing()) {
                            CodeVerificationActivity.this.loadingDialog.dismiss();
                        }
                        return;
                    } finally {
                        response.body().close();
                    }
                    // Reached only after the whole body has been written to the file.
                    CodeVerificationActivity.this.uploadAvatar(file.getPath(), authResult);
                }
            });
        }
    }

    private void uploadAvatar(String path, final AuthResult authResult) {
        // The local file path is uploaded. On success vdata holds the server url, which replaces
        // the remote avatar path before the profile is saved.
        UserApi.getInstance().uploadAvatar(path, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> baseResponse, String s) {
                String url = "";
                // Without vdata the url stays empty, so saveUserProfile sends no avatar.
                if (baseResponse.vdata != null) {
                    url = (String) ((LinkedTreeMap) baseResponse.vdata).get("url");
                }
                LogUtils.d(CodeVerificationActivity.TAG, "uploadAvatar onSuccess, path: " + url);
                authResult.setAvatarPath(url);
                CodeVerificationActivity.this.saveUserProfile(authResult);
            }

            @Override
            public void onError(Throwable e) {
                // An upload failure closes the dialog but still saves nickname and gender, with an
                // empty avatar.
                LogUtils.e(CodeVerificationActivity.TAG, "uploadAvatar onError");
                if (CodeVerificationActivity.this.loadingDialog != null && CodeVerificationActivity.this.loadingDialog.isShowing()) {
                    CodeVerificationActivity.this.loadingDialog.dismiss();
                }
                authResult.setAvatarPath("");
                CodeVerificationActivity.this.saveUserProfile(authResult);
            }
        });
    }

    /**
     * Used after SMS login. It closes the dialog, saves the profile, posts LoginEvent(1) and
     * leaves finishing to syncUserTags. Exceptions in the try block are swallowed, and an error
     * only closes the dialog, so the screen stays open.
     */
    private void loadUserInfo() {
        UserApi.getInstance().getUserInfo(new NetworkCallback<UserBean>() {
            @Override
            public void onSuccess(BaseResponse<UserBean> baseResponse, String s) {
                if (CodeVerificationActivity.this.loadingDialog != null && CodeVerificationActivity.this.loadingDialog.isShowing()) {
                    CodeVerificationActivity.this.loadingDialog.dismiss();
                }
                try {
                    if (baseResponse != null && baseResponse.vdata != null) {
                        KeyboardUtils.hideKeyboard(CodeVerificationActivity.this);
                        UserBean userBean = baseResponse.vdata;
                        CodeVerificationActivity.this.saveUserInfo(userBean);
                        EventBus.getDefault().post(new LoginEvent(1));
                        CodeVerificationActivity.this.syncUserTags();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Throwable t) {
                if (CodeVerificationActivity.this.loadingDialog != null && CodeVerificationActivity.this.loadingDialog.isShowing()) {
                    CodeVerificationActivity.this.loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Used after binding. It works like loadUserInfo but also sets RESULT_OK and finishes at once,
     * and on error it still finishes with RESULT_OK. On success with null vdata, only the dialog
     * is closed.
     */
    private void loadUserInfoAndFinish() {
        UserApi.getInstance().getUserInfo(new NetworkCallback<UserBean>() {
            @Override
            public void onSuccess(BaseResponse<UserBean> baseResponse, String s) {
                if (CodeVerificationActivity.this.loadingDialog != null && CodeVerificationActivity.this.loadingDialog.isShowing()) {
                    CodeVerificationActivity.this.loadingDialog.dismiss();
                }
                try {
                    if (baseResponse != null && baseResponse.vdata != null) {
                        KeyboardUtils.hideKeyboard(CodeVerificationActivity.this);
                        UserBean userBean = baseResponse.vdata;
                        CodeVerificationActivity.this.saveUserInfo(userBean);
                        EventBus.getDefault().post(new LoginEvent(1));
                        CodeVerificationActivity.this.syncUserTags();
                        // syncUserTags has just been started, and its callbacks set OK and call
                        // finish too when they return.
                        CodeVerificationActivity.this.setResult(-1);
                        CodeVerificationActivity.this.finish();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Throwable t) {
                if (CodeVerificationActivity.this.loadingDialog != null && CodeVerificationActivity.this.loadingDialog.isShowing()) {
                    CodeVerificationActivity.this.loadingDialog.dismiss();
                }
                CodeVerificationActivity.this.setResult(-1);
                CodeVerificationActivity.this.finish();
            }
        });
    }

    /**
     * Fetches the user's tags and stores them in LikeStore when the list is non-empty; a null or
     * empty list saves nothing. Both outcomes end the screen with RESULT_OK, and on success
     * LoginEvent(3) is posted after the save.
     */
    private void syncUserTags() {
        TagApi.getInstance().getUserTags(new NetworkCallback<List<String>>() {
            @Override
            public void onSuccess(BaseResponse<List<String>> baseResponse, String s) {
                if (!(baseResponse.vdata == null || baseResponse.vdata.isEmpty())) {
                    LikeStore.getInstance().saveAll(baseResponse.vdata);
                }
                EventBus.getDefault().post(new LoginEvent(3));
                if (!CodeVerificationActivity.this.isDestroyed()) {
                }
                KeyboardUtils.hideKeyboard(CodeVerificationActivity.this);
                CodeVerificationActivity.this.setResult(-1);
                CodeVerificationActivity.this.finish();
            }

            @Override
            public void onError(Throwable throwable) {
                if (!CodeVerificationActivity.this.isDestroyed()) {
                }
                CodeVerificationActivity.this.setResult(-1);
                CodeVerificationActivity.this.finish();
            }
        });
    }

    /**
     * Copies profile fields into a new UserInfo: umid to id, nickName to nickname, gender to sex,
     * birth to age, avatar to head portrait URL. The info is set on the UserSession singleton
     * before save() is called.
     */
    private void saveUserInfo(UserBean bean) {
        UserInfo info = new UserInfo();
        info.setId(bean.getUmid());
        info.setNickname(bean.getNickName());
        info.setSex(bean.getGender());
        info.setAge(bean.getBirth());
        info.setHeadPortraitUrl(bean.getAvatar());
        UserSession.getInstance().setUserInfo(info);
        UserSession.getInstance().save();
    }
}
