/*
 * Runs the signed-in user's profile screen. It fills the avatar, nickname, gender, birthday and
 * the QQ, WeChat and Weibo bind labels from UserSession and the server, and lets the user edit
 * each field or bind an account. The current values live in the views' tags. Each edit sets a tag
 * and calls pushProfileUpdate, which sends the non-empty tags to the server; on success the
 * session is saved and a LoginEvent is posted. A bind runs in this order: platform auth, the bind
 * call, an optional confirm dialog, a download of the platform avatar, an upload of that file,
 * then a profile sync. A new avatar from the album goes through the pick and crop results, then
 * the same upload.
 */
package com.syvonia.kulaidian.activity.user.login;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import okio.BufferedSink;
import okio.Okio;

import com.google.gson.internal.LinkedTreeMap;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.login.PortraitEditorActivity;
import com.syvonia.kulaidian.activity.user.view.BindSuccessDialog;
import com.syvonia.kulaidian.activity.user.view.ImgProfileView;
import com.syvonia.kulaidian.activity.user.view.NicknameEditDialog;
import com.syvonia.kulaidian.activity.user.view.TextProfileView;
import com.syvonia.kulaidian.base.activity.BaseFragmentActivity;
import com.syvonia.kulaidian.db.session.UserSession;
import com.syvonia.kulaidian.entity.event.LoginEvent;
import com.syvonia.kulaidian.entity.user.UserBean;
import com.syvonia.kulaidian.entity.user.UserInfo;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.network.api.UserApi;
import com.syvonia.kulaidian.utils.FileUtils;
import com.syvonia.kulaidian.utils.LogUtils;
import com.syvonia.kulaidian.utils.ToastUtils;
import com.syvonia.kulaidian.utils.auth.AuthResult;
import com.syvonia.kulaidian.utils.auth.ThirdPartyAuth;
import com.syvonia.kulaidian.widget.ActionSheet;
import com.syvonia.kulaidian.widget.DateTimePicker;
import com.syvonia.log.event.EventLogger;
import com.syvonia.uicomponents.call.dialog.LoadingDialog;
import com.syvonia.uicomponents.call.util.StatusBarUtils;

import dev.android.ui.keyboard.util.KeyboardUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The view tags act as the screen's model: the avatar tag holds a URL, the nickname tag the name,
 * the gender tag "1" or "2" and the birthday tag a yyyy-MM-dd string. A null tag means "not set",
 * and such fields are left out of the update request.
 */
public class ProfileActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Request codes for the two-step avatar flow: the album pick result starts the crop screen,
     * and the crop result starts the upload.
     */
    private static final int REQUEST_PICK_AVATAR = 1;
    private static final int REQUEST_CROP_AVATAR = 2;
    private static final String logTag = "ProfileActivity";

    /**
     * Passes no extras; the screen reads everything it shows from UserSession and the server.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ProfileActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        getStatusPaddingId();
        initStatusBar();
        initViews();
        // Records the analytics event once per creation of the activity, so a rebuilt activity
        // counts again.
        EventLogger.onEvent(this, "my_infor");
    }

    @Override
    public int getStatusPaddingId() {
        return R.id.status_padding;
    }

    /**
     * Its tag is set only from the initial session URL or a successful upload, never from a local
     * file path.
     */
    private ImgProfileView avatarView;
    private TextProfileView nicknameView;
    private TextProfileView genderView;
    private TextProfileView birthdayView;
    /**
     * The text of these three labels also serves as the bound flag: the bind methods compare it
     * with the "already bound" string before starting auth.
     */
    private TextView qqBindStatus;
    private TextView wechatBindStatus;
    private TextView weiboBindStatus;

    /**
     * Built once in initViews; its callback writes the birthday tag and pushes the update.
     */
    private DateTimePicker birthdayPicker;

    /**
     * Shared by the crop upload and the bind avatar flows. The update callbacks dismiss it only
     * when it exists and is showing, so a null dialog is fine.
     */
    private LoadingDialog loadingDialog;

    /**
     * Wires the click listeners, then copies session values into the views. A tag is set only when
     * a value exists, so a field that is empty in the session stays untagged and out of update
     * requests.
     */
    private void initViews() {
        ImageView qqImage;
        ImageView weChatImage;
        ImageView weiboImage;
        View statusPaddingView = findViewById(getStatusPaddingId());
        statusPaddingView.setBackgroundColor(Color.parseColor("#ffffff"));
        StatusBarUtils.setLightMode(this,true);

        avatarView = (ImgProfileView) findViewById(R.id.pv_avatar);
        nicknameView = (TextProfileView) findViewById(R.id.pv_nickname);
        genderView = (TextProfileView) findViewById(R.id.pv_gender);
        birthdayView = (TextProfileView) findViewById(R.id.pv_birthday);

        qqBindStatus = (TextView) findViewById(R.id.tv_qq_bind_status);
        wechatBindStatus = (TextView) findViewById(R.id.tv_wechat_bind_status);
        weiboBindStatus = (TextView) findViewById(R.id.tv_weibo_bind_status);

        weChatImage = (ImageView) findViewById(R.id.iv_wechat);
        qqImage = (ImageView) findViewById(R.id.iv_qq);
        weiboImage = (ImageView) findViewById(R.id.iv_weibo);
        ImageView backImage = (ImageView) findViewById(R.id.iv_back);

        avatarView.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        genderView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        weChatImage.setOnClickListener(this);
        qqImage.setOnClickListener(this);
        weiboImage.setOnClickListener(this);
        backImage.setOnClickListener(this);

        // The session's UserInfo must be non-null here; any field of it may be empty.
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        avatarView.setProfile(userInfo.getHeadPortraitUrl());
        if (!TextUtils.isEmpty(userInfo.getHeadPortraitUrl()))
            avatarView.setTag(userInfo.getHeadPortraitUrl());
        if (!TextUtils.isEmpty(userInfo.getNickname())) {
            nicknameView.setContentWithColor(userInfo.getNickname(), Color.parseColor("#333333"));
            nicknameView.setTag(userInfo.getNickname());
        }
        // Session sex codes: 1 is male and 2 is female. Any other value, such as 0, leaves the
        // gender row blank and untagged.
        if (userInfo.getSex() == 1 || userInfo.getSex() == 2) {
            String male = getString(R.string.user_profile_gender_male);
            String gender = userInfo.getSex() == 2 ? getString(R.string.user_profile_gender_female) : male;
            genderView.setContentWithColor(gender, Color.parseColor("#333333"));
            genderView.setTag(String.valueOf(userInfo.getSex()));
        }
        // The age field holds a date string. Only its first ten characters are kept, so
        // "1998-01-01 00:00:00" becomes "1998-01-01". Strings shorter than ten characters are
        // skipped rather than cut.
        if (!TextUtils.isEmpty(userInfo.getAge()) && userInfo.getAge().length() >= 10) {
            String birth = userInfo.getAge().substring(0, 10);
            birthdayView.setContentWithColor(birth, Color.parseColor("#333333"));
            birthdayView.setTag(birth);
        }

        initBirthdayPicker();
        // Bound flags come from a fresh server call, not from the session, so the labels can
        // change after the screen appears.
        loadBindStatus();
    }

    /**
     * Every clickable view was registered in initViews, and this switch on the view id sends each
     * one to its flow.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_qq:
                bindQq();
                break;
            case R.id.iv_wechat:
                bindWechat();
                break;
            case R.id.iv_weibo:
                bindWeibo();
                break;

            case R.id.pv_avatar:
                showAvatarPicker();
                break;
            case R.id.pv_nickname:
                // The nickname dialog's confirm listener reads the entered text from the tag of
                // the view it receives. An empty entry changes neither the tag nor the server.
                new NicknameEditDialog.Builder(this)
                        .setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The keyboard is hidden with a 300 ms delay, both on confirm and
                                // on cancel.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        KeyboardUtils.hideKeyboard(ProfileActivity.this, nicknameView);
                                    }
                                }, 300);
                                String value = (String) v.getTag();
                                if (!TextUtils.isEmpty(value)) {
                                    nicknameView.setTag(value);
                                    nicknameView.setContentWithColor(value, Color.parseColor("#333333"));
                                    // Sends every tagged field, not only the nickname, because
                                    // buildUpdateParams collects all tags.
                                    pushProfileUpdate();
                                }
                            }
                        })
                        .setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        KeyboardUtils.hideKeyboard(ProfileActivity.this, nicknameView);
                                    }
                                }, 300);
                            }
                        }).create().show();
                // The keyboard is opened as soon as the dialog is shown, so the user can type at
                // once.
                KeyboardUtils.showKeyboard(this);
                break;
            case R.id.pv_gender:
                showGenderDialog();
                break;
            case R.id.pv_birthday:
                // The picker always opens at this fixed date, whatever the current birthday tag
                // holds.
                birthdayPicker.show("1998-01-01");
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Results other than RESULT_OK, such as a cancelled pick or crop, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICK_AVATAR) {
                try {
                    // The picked content URI is resolved to a file path through the MediaStore
                    // DATA column. When the query gives no row, the URI's own path is tried
                    // instead. Any exception in this branch is caught and the pick is dropped.
                    Uri uri = data.getData();
                    if (uri != null) {
                        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            if (!TextUtils.isEmpty(filePath))
                                PortraitEditorActivity.startForResult(ProfileActivity.this, REQUEST_CROP_AVATAR, filePath);
                            // The cursor is closed only on the branch where moveToFirst succeeded.
                            cursor.close();
                        } else {
                            String filePath = data.getData().getPath();
                            if (!TextUtils.isEmpty(filePath))
                                PortraitEditorActivity.startForResult(ProfileActivity.this, REQUEST_CROP_AVATAR, filePath);
                        }
                    }
                } catch (Exception ex) {
                    ex.fillInStackTrace();
                }
            } else if (requestCode == REQUEST_CROP_AVATAR) {
                // The crop screen returns the local file under "picturePath". That file is shown
                // at once as a preview, then uploaded with no auth result, so a successful upload
                // goes through pushProfileUpdate.
                String portraitPath = data.getStringExtra("picturePath");
                if (!TextUtils.isEmpty(portraitPath)) {
                    avatarView.setProfile(portraitPath);
                    loadingDialog = new LoadingDialog.Builder(this).build();
                    loadingDialog.show();
                    uploadAvatar(portraitPath, null);
                }
            }
        }
    }

    /**
     * Starts a WeChat bind only when the app is installed and the label does not already read
     * bound. On success it marks the label, then either asks through BindSuccessDialog whether to
     * use the WeChat avatar and nickname or applies them directly.
     */
    private void bindWechat() {
        if (!ThirdPartyAuth.isInstalled(this, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.show(getString(R.string.toast_wechat_not_installed));
        } else {
            if (wechatBindStatus.getText().toString().equals(getString(R.string.user_profile_bind_already))) {
                ToastUtils.show(getString(R.string.toast_wechat_bind_already));
            } else
                ThirdPartyAuth.authWechat(this, new ThirdPartyAuth.AuthListener() {
                    @Override
                    public void onAuthResult(Map<String, String> baseLoginMap, final AuthResult authResult, Throwable error, boolean isCancel) {
                        super.onAuthResult(baseLoginMap, authResult, error, isCancel);
                        if (isCancel) {
                            ToastUtils.show(getString(R.string.toast_cancel_auth));
                            return;
                        }
                        if (error != null) {
                            ToastUtils.show(getString(R.string.toast_auth_failed));
                            return;
                        }
                        if (authResult != null) {
                            // WeChat and QQ bind with uid and openId, while Weibo uses uid and the
                            // access token.
                            UserApi.getInstance().bindWechat(authResult.getUid(), authResult.getOpenId(), new NetworkCallback<Object>() {
                                @Override
                                public void onSuccess(BaseResponse<Object> data, String rawData) {
                                    EventLogger.onEventWithLabel(ProfileActivity.this, "my_infor_bind", "infor_bind_wechat");
                                    wechatBindStatus.setText(R.string.user_profile_bind_already);
                                    wechatBindStatus.setTextColor(Color.parseColor("#c0c3cc"));
                                    // When the avatar and nickname are already set, the
                                    // third-party profile replaces them only if the user confirms
                                    // the dialog. When either is missing, it is applied at once.
                                    if (isProfileComplete()) {
                                        EventLogger.onEvent(ProfileActivity.this, "infor_bind_popup");
                                        // The dialog is skipped if the activity is finishing, and
                                        // the third-party profile is then not applied.
                                        if (!isFinishing())
                                            new BindSuccessDialog.Builder(ProfileActivity.this)
                                                    .setUserProfile(authResult.getAvatar(), authResult.getNickname())
                                                    .setConfirmListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            EventLogger.onEvent(ProfileActivity.this, "bind_popup_use");
                                                            handleAuthAvatar(authResult);
                                                        }
                                                    })
                                                    .create().show();
                                    } else
                                        handleAuthAvatar(authResult);
                                }

                                // Any bind failure shows the "account already bound" toast,
                                // whatever the cause.
                                @Override
                                public void onError(Throwable error) {
                                    ToastUtils.show(getString(R.string.toast_third_party_account_bind_already));
                                }
                            });
                        }
                    }
                });
        }
    }

    /**
     * Same flow as bindWechat but for QQ: an install check, the bound-label check, auth, the bind
     * call, then the optional confirm dialog.
     */
    private void bindQq() {
        if (!ThirdPartyAuth.isInstalled(this, SHARE_MEDIA.QQ)) {
            ToastUtils.show(getString(R.string.toast_qq_not_installed));
        } else {
            if (qqBindStatus.getText().toString().equals(getString(R.string.user_profile_bind_already))) {
                ToastUtils.show(getString(R.string.toast_qq_bind_already));
            } else
                ThirdPartyAuth.authQq(ProfileActivity.this, new ThirdPartyAuth.AuthListener() {
                    @Override
                    public void onAuthResult(Map<String, String> baseLoginMap, final AuthResult authResult, Throwable error, boolean isCancel) {
                        super.onAuthResult(baseLoginMap, authResult, error, isCancel);
                        if (isCancel) {
                            ToastUtils.show(getString(R.string.toast_cancel_auth));
                            return;
                        }
                        if (error != null) {
                            ToastUtils.show(getString(R.string.toast_auth_failed));
                            return;
                        }
                        if (authResult != null) {
                            UserApi.getInstance().bindQq(authResult.getUid(), authResult.getOpenId(), new NetworkCallback<Object>() {
                                @Override
                                public void onSuccess(BaseResponse<Object> data, String rawData) {
                                    EventLogger.onEventWithLabel(ProfileActivity.this, "my_infor_bind", "infor_bind_qq");
                                    qqBindStatus.setText(R.string.user_profile_bind_already);
                                    qqBindStatus.setTextColor(Color.parseColor("#c0c3cc"));
                                    if (isProfileComplete()) {
                                        EventLogger.onEvent(ProfileActivity.this, "infor_bind_popup");
                                        if (!isFinishing()) new BindSuccessDialog.Builder(ProfileActivity.this)
                                                .setUserProfile(authResult.getAvatar(), authResult.getNickname())
                                                .setConfirmListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        EventLogger.onEvent(ProfileActivity.this, "bind_popup_use");
                                                        handleAuthAvatar(authResult);
                                                    }
                                                })
                                                .create().show();
                                    } else
                                        handleAuthAvatar(authResult);
                                }

                                @Override
                                public void onError(Throwable error) {
                                    ToastUtils.show(getString(R.string.toast_third_party_account_bind_already));
                                }
                            });
                        }
                    }
                });
        }
    }

    /**
     * Unlike WeChat and QQ, there is no installed check before Weibo auth.
     */
    private void bindWeibo() {
        if (weiboBindStatus.getText().toString().equals(getString(R.string.user_profile_bind_already))) {
            ToastUtils.show(getString(R.string.toast_weibo_bind_already));
        } else
            ThirdPartyAuth.authWeibo(ProfileActivity.this, new ThirdPartyAuth.AuthListener() {
                @Override
                public void onAuthResult(Map<String, String> baseLoginMap, final AuthResult authResult, Throwable error, boolean isCancel) {
                    super.onAuthResult(baseLoginMap, authResult, error, isCancel);
                    if (isCancel) {
                        ToastUtils.show(getString(R.string.toast_cancel_auth));
                        return;
                    }
                    if (error != null) {
                        ToastUtils.show(getString(R.string.toast_auth_failed));
                        return;
                    }
                    if (authResult != null) {
                        // Weibo sends the access token where the other two send openId.
                        UserApi.getInstance().bindWeibo(authResult.getUid(), authResult.getAccessToken(), new NetworkCallback<Object>() {
                            @Override
                            public void onSuccess(BaseResponse<Object> data, String rawData) {
                                EventLogger.onEventWithLabel(ProfileActivity.this, "my_infor_bind", "infor_bind_weibo");
                                weiboBindStatus.setText(R.string.user_profile_bind_already);
                                weiboBindStatus.setTextColor(Color.parseColor("#c0c3cc"));
                                if (isProfileComplete()) {
                                    EventLogger.onEvent(ProfileActivity.this, "infor_bind_popup");
                                    if (!isFinishing()) new BindSuccessDialog.Builder(ProfileActivity.this)
                                            .setUserProfile(authResult.getAvatar(), authResult.getNickname())
                                            .setConfirmListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    EventLogger.onEvent(ProfileActivity.this, "bind_popup_use");
                                                    handleAuthAvatar(authResult);
                                                }
                                            })
                                            .create().show();
                                } else
                                    handleAuthAvatar(authResult);
                            }

                            @Override
                            public void onError(Throwable error) {
                                ToastUtils.show(getString(R.string.toast_third_party_account_bind_already));
                            }
                        });
                    }
                }
            });
    }

    /**
     * Checks the avatar and nickname tags only; gender and birthday do not count.
     */
    private boolean isProfileComplete() {
        return avatarView.getTag() != null && nicknameView.getTag() != null;
    }

    /**
     * Builds the update body from the non-empty tags. The server keys are "avatar", "nikeName",
     * "gender" and "birth", as spelled here.
     */
    private Map<String, Object> buildUpdateParams() {
        Map<String, Object> updateParams = new HashMap<>();
        String avatarPath = (String) avatarView.getTag();
        if (!TextUtils.isEmpty(avatarPath)) {
            LogUtils.d(logTag, "origin path: " + avatarPath);
            // Only the last path segment is sent: "/a/b/xyz.jpg" gives "xyz.jpg". With no slash,
            // lastIndexOf returns -1 and the +1 keeps the whole string.
            String shortenedAvatarPath = avatarPath.substring(avatarPath.lastIndexOf("/") + 1);
            LogUtils.d(logTag, "file name: " + shortenedAvatarPath);
            updateParams.put("avatar", shortenedAvatarPath);
        }
        String name = (String) nicknameView.getTag();
        if (!TextUtils.isEmpty(name))
            updateParams.put("nikeName", name);
        String gender = (String) genderView.getTag();
        if (!TextUtils.isEmpty(gender))
            updateParams.put("gender", gender);
        String birthday = (String) birthdayView.getTag();
        if (!TextUtils.isEmpty(birthday))
            updateParams.put("birth", birthday);
        return updateParams;
    }

    /**
     * Copies the third-party nickname and gender into the views and tags. The avatar is only
     * displayed; its tag is left for uploadAvatar to set.
     */
    private void applyAuthInfo(AuthResult authResult) {
        if (authResult != null) {
            if (!TextUtils.isEmpty(authResult.getAvatar())) {
                avatarView.setProfile(authResult.getAvatar());
            }
            if (!TextUtils.isEmpty(authResult.getNickname())) {
                nicknameView.setTag(authResult.getNickname());
                nicknameView.setContentWithColor(authResult.getNickname(), Color.parseColor("#333333"));
            }
            if (!TextUtils.isEmpty(authResult.getGender())) {
                genderView.setTag(authResult.getGender());
                // Only "1" maps to male, so any other non-empty value, such as "2" or "0", is
                // shown as female.
                if (authResult.getGender().equals("1")) {
                    genderView.setContentWithColor(getString(R.string.user_profile_gender_male), Color.parseColor("#333333"));
                } else {
                    genderView.setContentWithColor(getString(R.string.user_profile_gender_female), Color.parseColor("#333333"));
                }
            }
        }
    }

    /**
     * Works like pushProfileUpdate, but on success it saves the auth result to the session, not
     * the tags. An empty parameter map sends nothing and only dismisses the loading dialog.
     */
    private void syncAuthProfile(final AuthResult authResult) {
        Map<String, Object> params = buildUpdateParams();
        if (params.size() > 0)
            UserApi.getInstance().updateUserInfo(params, new NetworkCallback<Object>() {
                @Override
                public void onSuccess(BaseResponse<Object> data, String rawData) {
                    saveAuthUserInfo(authResult);
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                }

                @Override
                public void onError(Throwable error) {
                    ToastUtils.show(getString(R.string.toast_save_failed));
                    if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
                }
            });
        else {
            if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        }
    }

    /**
     * Called after each local edit and after a crop upload. On success saveLocalProfile copies the
     * tags into the session; on failure the views keep the new values while the session keeps the
     * old ones.
     */
    private void pushProfileUpdate() {
        Map<String, Object> params = buildUpdateParams();
        if (params.size() > 0)
            UserApi.getInstance().updateUserInfo(params, new NetworkCallback<Object>() {
                @Override
                public void onSuccess(BaseResponse<Object> data, String rawData) {
                    saveLocalProfile();
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                }

                @Override
                public void onError(Throwable error) {
                    ToastUtils.show(getString(R.string.toast_save_failed));
                    if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
                }
            });
        else {
            if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        }
    }

    /**
     * Only switches labels to bound. Unbound flags, a null body, a server error or an exception
     * leave the labels as the layout set them.
     */
    private void loadBindStatus() {
        UserApi.getInstance().getUserInfo(new NetworkCallback<UserBean>() {
            @Override
            public void onSuccess(BaseResponse<UserBean> data, String rawData) {
                try {
                    if (data != null && data.vdata != null) {
                        UserBean user = data.vdata;
                        if (user.isBindQq()) {
                            qqBindStatus.setText(R.string.user_profile_bind_already);
                            qqBindStatus.setTextColor(Color.parseColor("#c0c3cc"));
                        }
                        if (user.isBindWechat()) {
                            wechatBindStatus.setText(R.string.user_profile_bind_already);
                            wechatBindStatus.setTextColor(Color.parseColor("#c0c3cc"));
                        }
                        if (user.isBindWeibo()) {
                            weiboBindStatus.setText(R.string.user_profile_bind_already);
                            weiboBindStatus.setTextColor(Color.parseColor("#c0c3cc"));
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    /**
     * Overwrites the session nickname, sex and avatar with the auth values even when they are
     * empty. A gender that does not parse, such as null or "", becomes sex 1. The LoginEvent lets
     * other screens refresh from the session.
     */
    private void saveAuthUserInfo(AuthResult authResult) {
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        userInfo.setNickname(authResult.getNickname());
        try {
            // Integer.valueOf throws NumberFormatException for null or non-numeric text, which the
            // catch turns into 1.
            userInfo.setSex(Integer.valueOf(authResult.getGender()));
        } catch (Exception ex) {
            userInfo.setSex(1);
        }
        userInfo.setHeadPortraitUrl(authResult.getAvatar());
        UserSession.getInstance().setUserInfo(userInfo);
        UserSession.getInstance().save();
        EventBus.getDefault().post(new LoginEvent(2));
    }

    /**
     * Writes only the fields whose tag is set, so untouched fields keep their session values. The
     * birthday is stored in the age field, matching how initViews reads it back.
     */
    private void saveLocalProfile() {
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (nicknameView.getTag() != null)
            userInfo.setNickname((String) nicknameView.getTag());
        try {
            if (genderView.getTag() != null)
                userInfo.setSex(Integer.valueOf((String) genderView.getTag()));
        } catch (Exception ex) {
            userInfo.setSex(1);
        }
        if (avatarView.getTag() != null)
            userInfo.setHeadPortraitUrl((String) avatarView.getTag());
        if (birthdayView.getTag() != null)
            userInfo.setAge((String) birthdayView.getTag());
        UserSession.getInstance().setUserInfo(userInfo);
        UserSession.getInstance().save();
        EventBus.getDefault().post(new LoginEvent(2));
    }

    /**
     * Range runs from 1998-01-01 00:00 up to the current minute, in the same "yyyy-MM-dd HH:mm"
     * form the picker returns.
     */
    private void initBirthdayPicker() {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        birthdayPicker = new DateTimePicker(this, new DateTimePicker.Listener() {
            @Override
            public void onDateTimeSelected(final String dateTime) {
                // Drops the time part: "2000-05-06 00:00" becomes "2000-05-06", the form that
                // saveLocalProfile stores and initViews reads.
                String dt = dateTime.split(" ")[0];
                birthdayView.setContentWithColor(dt, Color.parseColor("#333333"));
                birthdayView.setTag(dt);
                pushProfileUpdate();
            }
        }, "1998-01-01 00:00", now);
        // Shows the date only, and lets the wheels wrap around.
        birthdayPicker.setShowTime(false);
        birthdayPicker.setLoop(true);
    }

    /**
     * The tags "1" and "2" match the session sex codes, so saveLocalProfile can parse them
     * directly. The sheet cannot be dismissed by touching outside it.
     */
    private void showGenderDialog() {
        final String male = getString(R.string.user_profile_gender_male);
        final String female = getString(R.string.user_profile_gender_female);
        new ActionSheet(this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem(male, ActionSheet.SheetColor.Blue, new ActionSheet.OnItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        genderView.setContentWithColor(male, Color.parseColor("#333333"));
                        genderView.setTag("1");
                        pushProfileUpdate();
                    }
                })
                .addSheetItem(female, ActionSheet.SheetColor.Blue, new ActionSheet.OnItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        genderView.setContentWithColor(female, Color.parseColor("#333333"));
                        genderView.setTag("2");
                        pushProfileUpdate();
                    }
                })
                .show();
    }

    /**
     * Offers one item, the album. Its result comes back to onActivityResult under
     * REQUEST_PICK_AVATAR.
     */
    private void showAvatarPicker() {
        new ActionSheet(this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem(getString(R.string.user_profile_my_album), ActionSheet.SheetColor.Blue, new ActionSheet.OnItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_PICK_AVATAR);
                    }
                })
                .show();
    }

    /**
     * With no third-party avatar, only nickname and gender reach the views and nothing is sent to
     * the server. Otherwise the avatar is downloaded into the picture folder and uploaded, and
     * uploadAvatar then applies and syncs the rest.
     */
    private void handleAuthAvatar(final AuthResult authResult) {
        if (authResult != null) {
            if (TextUtils.isEmpty(authResult.getAvatar())) {
                applyAuthInfo(authResult);
            } else {
                // Stops before showing a dialog on an activity that is going away; the auth info
                // is then not applied either.
                if (isFinishing() || isDestroyed()) return;
                loadingDialog = new LoadingDialog.Builder(this).build();
                loadingDialog.show();
                // Download the third-party avatar, then upload it as the profile picture
                new OkHttpClient().newCall(new Request.Builder().url(authResult.getAvatar()).build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtils.e(logTag, "downloadAvatar failed!" + (e != null ? e.getMessage() : ""));
                        // A failed download still applies nickname and gender to the views (on the
                        // main thread, which owns them), but sends nothing to the server.
                        runOnUiThread(() -> {
                            applyAuthInfo(authResult);
                            if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-2xx response is sent to onFailure with a null exception, which is
                        // why the log line checks e for null.
                        if (!response.isSuccessful()) {
                            response.close();
                            onFailure(call, null);
                            return;
                        }
                        // A random UUID without its four dashes gives 32 hex characters, plus
                        // ".jpg", so repeated binds never overwrite an earlier file.
                        final String name = UUID.randomUUID().toString().replace("-", "") + ".jpg";
                        final File dir = FileUtils.getPictureDir();
                        final File file = new File(dir, name);
                        BufferedSink sink = Okio.buffer(Okio.sink(file));
                        // If the write fails, onFailure runs first, then the finally block closes
                        // the sink and the response before the return completes.
                        try {
                            sink.writeAll(response.body().source());
                        } catch (IOException e) {
                            onFailure(call, e);
                            return;
                        } finally {
                            sink.close();
                            response.close();
                        }
                        // Runs on OkHttp's callback thread, not the main thread, and receives the
                        // full path of the saved file.
                        uploadAvatar(file.getPath(), authResult);
                    }
                });
            }
        }
    }

    /**
     * Uploads a local file and reads the stored URL from the response. With an authResult, the
     * result is applied and synced through syncAuthProfile; without one, it goes through
     * pushProfileUpdate. Either path ends by dismissing the loading dialog.
     */
    private void uploadAvatar(final String path, final AuthResult authResult) {
        UserApi.getInstance().uploadAvatar(path, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> data, String rawData) {
                // With an Object type argument, Gson turns the JSON object into its LinkedTreeMap,
                // and its "url" entry holds the stored address.
                LinkedTreeMap vd = (LinkedTreeMap) data.vdata;
                String uri = "";
                if (vd != null){
                    uri = (String) vd.get("url");
                }
                LogUtils.d(logTag, "uploadAvatar onSuccess, path: " + uri);
                // An empty URL leaves the old avatar tag in place, so the next update resends the
                // previous avatar.
                if (!TextUtils.isEmpty(uri))
                    avatarView.setTag(uri);
                if (authResult != null) {
                    // Replaces the auth avatar with the uploaded URL, possibly empty, before it is
                    // applied and saved to the session.
                    authResult.setAvatar(uri);
                    applyAuthInfo(authResult);
                    syncAuthProfile(authResult);
                } else
                    pushProfileUpdate();
            }

            @Override
            public void onError(Throwable error) {
                LogUtils.e(logTag, "uploadAvatar onError");
                // A failed bind upload still applies and syncs the nickname and gender; the avatar
                // tag keeps whatever it held before.
                if (authResult != null) {
                    applyAuthInfo(authResult);
                    syncAuthProfile(authResult);
                } else {
                    // The cropped picture was not stored, so the saved avatar shows again.
                    avatarView.setProfile(UserSession.getInstance().getUserInfo().getHeadPortraitUrl());
                    if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
                }
            }
        });
    }

}
