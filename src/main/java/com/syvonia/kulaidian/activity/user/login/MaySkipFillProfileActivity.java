/*
 * Post-login screen where the user may set an avatar, nickname, gender and birthday, or bind a
 * WeChat, QQ or Weibo account to prefill them, then submit. Each field view keeps its submit value
 * in its tag (uploaded avatar URL, nickname, gender code, date), and buildProfileParams reads only
 * those tags, so display text alone is not sent. The finish button runs saveProfile, then
 * completeProfile, which fetches the server's user record, stores it in the session, posts a
 * LoginEvent, starts a like-list sync and finishes with RESULT_OK. A successful account bind
 * downloads the platform avatar, uploads it, fills the fields and then runs the same save chain,
 * so the screen can close without the finish button. One loadingDialog field is shared by these
 * async paths and dismissed on their failure and completion paths.
 */
package com.syvonia.kulaidian.activity.user.login;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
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
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.login.PortraitEditorActivity;
import com.syvonia.kulaidian.activity.user.view.ImgProfileView;
import com.syvonia.kulaidian.activity.user.view.NicknameEditDialog;
import com.syvonia.kulaidian.activity.user.view.TextProfileView;
import com.syvonia.kulaidian.base.activity.BaseFragmentActivity;
import com.syvonia.kulaidian.db.session.UserSession;
import com.syvonia.kulaidian.db.store.LikeStore;
import com.syvonia.kulaidian.entity.event.LoginEvent;
import com.syvonia.kulaidian.entity.user.UserBean;
import com.syvonia.kulaidian.entity.user.UserInfo;
import com.syvonia.kulaidian.network.api.TagApi;
import com.syvonia.kulaidian.network.api.UserApi;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.utils.FileUtils;
import com.syvonia.kulaidian.utils.LogUtils;
import com.syvonia.kulaidian.utils.ToastUtils;
import com.syvonia.kulaidian.utils.auth.AuthResult;
import com.syvonia.kulaidian.utils.auth.ThirdPartyAuth;
import com.syvonia.kulaidian.widget.ActionSheet;
import com.syvonia.kulaidian.widget.DateTimePicker;
import com.syvonia.kulaidian.widget.DateTimePicker.OnDateSelectedListener;
import com.syvonia.log.stats.EventLogger;
import com.syvonia.uicomponents.call.dialog.LoadingDialog;

import ext.ui.input.keyboard.util.KeyboardUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class MaySkipFillProfileActivity extends BaseFragmentActivity implements View.OnClickListener {

    private final static String TAG = "MaySkipFillProfileActivity";

    /**
     * Request code for the system image picker; its result is resolved to a file path and handed
     * to the crop screen.
     */
    private final static int REQUEST_PICK_AVATAR_FROM_GALLERY = 1;
    /**
     * Request code for PortraitEditorActivity; its result carries the cropped file under the
     * picturePath extra.
     */
    private final static int REQUEST_CROP_AVATAR = 2;

    /**
     * Its tag holds the avatar URL returned by the upload, not the local file shown in it;
     * buildProfileParams reads that tag.
     */
    private ImgProfileView avatarView;
    private TextProfileView nicknameView;
    /**
     * Tag holds the gender code ("1" or "2" from the sheet, or whatever code a bind returns) while
     * the content shows the label.
     */
    private TextProfileView genderView;
    /**
     * Tag holds the chosen yyyy-MM-dd date and is set only by the picker listener.
     */
    private TextProfileView birthdayView;

    private DateTimePicker birthdayPicker;

    /**
     * Shared by the three bind flows and the save chain; each bind replaces it with a new dialog,
     * and later callbacks dismiss whichever one is current.
     */
    private LoadingDialog loadingDialog;

    /**
     * Starts this screen for a result with the caller's request code; the caller gets RESULT_OK
     * once the server profile has been fetched and stored.
     */
    public static void launch(Activity context, int requestCode) {
        Intent intent = new Intent(context, MaySkipFillProfileActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_profile);
        getStatusViewId();
        initStatusBar();
        bindViews();
        EventLogger.onEvent(this, "infor_perfect_visit");
    }

    @Override
    public int getStatusViewId() {
        return R.id.status_padding;
    }

    /**
     * Wires every clickable view to onClick and builds the birthday picker up front, so the picker
     * exists before the first birthday click.
     */
    private void bindViews() {
        avatarView = (ImgProfileView) findViewById(R.id.pv_avatar);
        nicknameView = (TextProfileView) findViewById(R.id.pv_nickname);
        genderView = (TextProfileView) findViewById(R.id.pv_gender);
        birthdayView = (TextProfileView) findViewById(R.id.pv_birthday);
        TextView finishView = (TextView) findViewById(R.id.tv_finish);
        ImageView wechatView = (ImageView) findViewById(R.id.iv_wechat);
        ImageView qqView = (ImageView) findViewById(R.id.iv_qq);
        ImageView weiboView = (ImageView) findViewById(R.id.iv_weibo);
        avatarView.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        genderView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        finishView.setOnClickListener(this);
        wechatView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        weiboView.setOnClickListener(this);
        initBirthdayPicker();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pv_avatar:
                pickAvatarFromAlbum();
                break;
            case R.id.pv_nickname:
                // The confirm handler reads the entered nickname from the clicked view's tag and
                // copies a non-empty one into both nicknameView's tag (sent on save) and its text;
                // an empty entry leaves the old value.
                NicknameEditDialog dialog = new NicknameEditDialog.Builder(this).setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hiding is posted 300 ms later on the activity handler, on both confirm
                        // and cancel, rather than done at once.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                KeyboardUtils.hideKeyboardFor(MaySkipFillProfileActivity.this, nicknameView);
                            }
                        }, 300);
                        String nickname = (String) v.getTag();
                        if (!TextUtils.isEmpty(nickname)) {
                            nicknameView.setTag(nickname);
                            nicknameView.setContent(nickname);
                        }
                    }
                }).setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                KeyboardUtils.hideKeyboardFor(MaySkipFillProfileActivity.this, nicknameView);
                            }
                        }, 300);
                    }
                }).create();
                dialog.show();
                KeyboardUtils.toggleKeyboard(this);
                break;
            case R.id.pv_gender:
                showGenderDialog();
                break;
            case R.id.pv_birthday:
                // Passes a fixed 1998-01-01 to the picker on every click, regardless of what the
                // tag already holds.
                birthdayPicker.show("1998-01-01");
                break;
            case R.id.tv_finish:
                // Saves whatever fields have tags; with none set it goes straight to fetching the
                // user record.
                saveProfile();
                break;
            case R.id.iv_wechat:
                bindWechat();
                break;
            case R.id.iv_qq:
                bindQq();
                break;
            case R.id.iv_weibo:
                bindWeibo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 处理结果
        if (resultCode == -1) {
            // Reached only for RESULT_OK (value -1); a cancelled pick or crop does nothing here.
            if (requestCode == REQUEST_PICK_AVATAR_FROM_GALLERY) {
                // Any exception while resolving the URI is caught below and the pick is dropped
                // without a message.
                try {
                    Uri uri = data.getData();
                    if ( uri != null)
                    {
                        ContentResolver resolver = getContentResolver();
                        String[] proj = { MediaStore.Images.Media.DATA };
                        // Asks the content provider for the DATA column; when the query gives a
                        // null cursor or no row, the URI's own path is used instead, as for a file
                        // URI.
                        Cursor cursor = resolver.query(uri, proj, null, null, null );
                        if (cursor != null && cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            String path = cursor.getString(columnIndex);
                            if (!TextUtils.isEmpty(path)) {
                                // The path opens the crop screen, whose result comes back under
                                // REQUEST_CROP_AVATAR.
                                PortraitEditorActivity.startForResult(this, REQUEST_CROP_AVATAR, path);
                            }
                            cursor.close();
                        } else {
                            String path = data.getData().getPath();
                            if (!TextUtils.isEmpty(path)) {
                                PortraitEditorActivity.startForResult(this, REQUEST_CROP_AVATAR, path);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            } else if (requestCode == REQUEST_CROP_AVATAR) {
                // A non-empty cropped path is shown and uploaded with no AuthResult, so the upload
                // only sets the avatar tag and does not save; an empty path clears the avatar
                // image.
                String path = data.getStringExtra("picturePath");
                if (!TextUtils.isEmpty(path)) {
                    avatarView.setProfile(path);
                    uploadAvatar(path, null);
                } else {
                    avatarView.setProfile("");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the keyboard 300 ms after each resume, which includes returns from the picker, the
        // crop screen and the auth flows.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideKeyboard(MaySkipFillProfileActivity.this);
            }
        }, 300);
    }

    /**
     * 绑定微信
     *
     */
    private void bindWechat() {
        EventLogger.onEventWithLabel(this, "infor_perfect_bind", "infor_perfect_wechat");
        loadingDialog = new LoadingDialog.Builder(MaySkipFillProfileActivity.this).build();
        loadingDialog.show();
        // Cancel and error each show a toast and dismiss the dialog; a result is bound on the
        // server with its openId and unionId, and success goes on to bindThirdPartyAvatar, which
        // leaves the dialog up until the download, upload and save chain ends.
        ThirdPartyAuth.authWechat(this, new ThirdPartyAuth.AuthListener() {
            @Override
            public void onResult(Map<String, String> authInfo, AuthResult result, Throwable throwable, boolean isCancel) {
                super.onResult(authInfo, result, throwable, isCancel);
                if (isCancel) {
                    ToastUtils.show(getString(R.string.toast_cancel_auth));
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } else if (throwable != null) {
                    ToastUtils.show(getString(R.string.toast_auth_failed));
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } else if (result != null) {
                    UserApi.getInstance().bindWechatAccount(result.getOpenId(), result.getUnionId(), new NetworkCallback<Object>() {

                        @Override
                        public void onSuccess(BaseResponse<Object> baseResponse, String s) {
                            bindThirdPartyAvatar(result);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Any server error here shows the already-bound toast, whatever its
                            // cause.
                            ToastUtils.show(getString(R.string.toast_third_party_account_bind_already));
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 绑定qq
     *
     */
    private void bindQq() {
        EventLogger.onEventWithLabel(this, "infor_perfect_bind", "infor_perfect_qq");
        loadingDialog = new LoadingDialog.Builder(MaySkipFillProfileActivity.this).build();
        loadingDialog.show();
        // Same flow as bindWechat, using the QQ auth and QQ bind calls with openId and unionId.
        ThirdPartyAuth.authQq(this, new ThirdPartyAuth.AuthListener() {
            @Override
            public void onResult(Map<String, String> authInfo, AuthResult result, Throwable throwable, boolean isCancel) {
                super.onResult(authInfo, result, throwable, isCancel);
                if (isCancel) {
                    ToastUtils.show(getString(R.string.toast_cancel_auth));
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } else if (throwable != null) {
                    ToastUtils.show(getString(R.string.toast_auth_failed));
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } else if (result != null) {
                    UserApi.getInstance().bindQqAccount(result.getOpenId(), result.getUnionId(), new NetworkCallback<Object>() {
                        @Override
                        public void onSuccess(BaseResponse<Object> baseResponse, String s) {
                            bindThirdPartyAvatar(result);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            ToastUtils.show(getString(R.string.toast_third_party_account_bind_already));
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 绑定微博
     */
    private void bindWeibo() {
        EventLogger.onEventWithLabel(this, "infor_perfect_bind", "infor_perfect_weibo");
        loadingDialog = new LoadingDialog.Builder(MaySkipFillProfileActivity.this).build();
        loadingDialog.show();
        ThirdPartyAuth.authWeibo(this, new ThirdPartyAuth.AuthListener() {
            @Override
            public void onResult(Map<String, String> authInfo, AuthResult result, Throwable throwable, boolean isCancel) {
                super.onResult(authInfo, result, throwable, isCancel);
                if (isCancel) {
                    ToastUtils.show(getString(R.string.toast_cancel_auth));
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } else if (throwable != null) {
                    ToastUtils.show(getString(R.string.toast_auth_failed));
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } else if (result != null) {
                    // Weibo is bound with the openId and the access token instead of a unionId.
                    UserApi.getInstance().bindWeiboAccount(result.getOpenId(), result.getAccessToken(), new NetworkCallback<Object>() {
                        @Override
                        public void onSuccess(BaseResponse<Object> baseResponse, String s) {
                            bindThirdPartyAvatar(result);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            ToastUtils.show(getString(R.string.toast_third_party_account_bind_already));
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the update request from view tags only, adding a key just when its tag is non-empty;
     * the nickname goes under the key nikeName. The avatar is sent as the last path segment of the
     * uploaded URL, e.g. a tag ending in /avatar/ab12.jpg gives ab12.jpg; a tag with no slash is
     * sent whole, since lastIndexOf returns -1 and substring then starts at 0.
     */
    private Map<String, Object> buildProfileParams() {
        Map<String, Object> params = new HashMap<>();
        String originPath = (String) avatarView.getTag();
        if (!TextUtils.isEmpty(originPath)) {
            LogUtils.debug(TAG, "origin path: " + originPath);
            String path = originPath.substring(originPath.lastIndexOf("/") + 1);
            LogUtils.debug(TAG, "file name: " + path);
            params.put("avatar", path);
        }
        String nickname = (String) nicknameView.getTag();
        if (!TextUtils.isEmpty(nickname)) {
            params.put("nikeName", nickname);
        }
        String gender = (String) genderView.getTag();
        if (!TextUtils.isEmpty(gender)) {
            params.put("gender", gender);
        }
        String birthday = (String) birthdayView.getTag();
        if (!TextUtils.isEmpty(birthday)) {
            params.put("birth", birthday);
        }
        return params;
    }

    /**
     * Copies non-empty auth fields onto the views: the avatar image only (its tag comes from the
     * upload), the nickname in text and tag, and the gender code in the tag with "1" shown as male
     * and any other code as female.
     */
    private void applyAuthInfo(AuthResult authResult) {
        if (authResult != null) {
            if (!TextUtils.isEmpty(authResult.getAvatarUrl())) {
                avatarView.setProfile(authResult.getAvatarUrl());
            }
            if (!TextUtils.isEmpty(authResult.getNickname())) {
                nicknameView.setTag(authResult.getNickname());
                nicknameView.setContent(authResult.getNickname());
            }
            if (!TextUtils.isEmpty(authResult.getGender())) {
                genderView.setTag(authResult.getGender());
                if (authResult.getGender().equals("1")) {
                    genderView.setContent(getString(R.string.user_profile_gender_male));
                } else {
                    genderView.setContent(getString(R.string.user_profile_gender_female));
                }
            }
            // Only the displayed birthday is set, not the tag, so buildProfileParams sends a
            // birthday only if the picker chose one.
            birthdayView.setContent("1998-01-01");
        }
    }

    /**
     * With at least one field the update is sent and completeProfile runs on success; on failure
     * the dialog is dismissed, a toast shown and the screen stays open. With an empty map the
     * update call is skipped.
     */
    private void saveProfile() {
        Map<String, Object> params = buildProfileParams();
        if (params.size() > 0) {
            UserApi.getInstance().updateUserInfo(params, new NetworkCallback<Object>() {
                @Override
                public void onSuccess(BaseResponse<Object> baseResponse, String s) {
                    completeProfile();
                }

                @Override
                public void onError(Throwable throwable) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    ToastUtils.show(getString(R.string.toast_save_failed));
                }
            });
        } else {
            completeProfile();
        }
    }

    /**
     * 完善资料
     */
    private void completeProfile() {
        // On a non-null payload the record is stored in the session, LoginEvent(1) is posted, the
        // like sync is started and the screen finishes with RESULT_OK without waiting for the
        // sync. A null payload or a caught exception leaves the screen open; the dialog is
        // dismissed first on every reply.
        UserApi.getInstance().getUserInfo(new NetworkCallback<UserBean>() {
            @Override
            public void onSuccess(BaseResponse<UserBean> baseResponse, String tag) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                try {
                    if (baseResponse != null && baseResponse.vdata != null) {
                        UserBean bean = baseResponse.vdata;
                        saveUserInfoLocally(bean);
                        EventBus.getDefault().post(new LoginEvent(1));
                        syncUserData();
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * A non-empty liked-tag list is stored in LikeStore, then LoginEvent(3) is posted. Success and
     * error both set RESULT_OK and call finish, so the result does not depend on the sync.
     */
    private void syncUserData() {
        TagApi.getInstance().getLikeList(new NetworkCallback<List<String>>() {
            @Override
            public void onSuccess(BaseResponse<List<String>> baseResponse, String tag) {
                if (baseResponse.vdata != null && !baseResponse.vdata.isEmpty()) {
                    LikeStore.getInstance().saveAll(baseResponse.vdata);
                }
                EventBus.getDefault().post(new LoginEvent(3));
                if (!isDestroyed()) {
                }
                KeyboardUtils.hideKeyboard(MaySkipFillProfileActivity.this);
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(Throwable throwable) {
                if (!isDestroyed()) {
                }
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Maps the fetched record into a UserInfo (the birth value goes into the age field as is),
     * sets it on the session and then saves the session, so the save writes the new info.
     */
    private void saveUserInfoLocally(UserBean userBean) {
        UserInfo userInfo = new UserInfo();
        userInfo.setId(userBean.getUmid());
        userInfo.setNickname(userBean.getNickName());
        userInfo.setSex(userBean.getGender());
        userInfo.setAge(userBean.getBirth());
        userInfo.setHeadPortraitUrl(userBean.getAvatar());
        UserSession.getInstance().setUserInfo(userInfo);
        UserSession.getInstance().save();
    }

    /**
     * Builds the picker from a fixed 1998-01-01 00:00 string and the current time, both in the
     * yyyy-MM-dd HH:mm form.
     */
    private void initBirthdayPicker() {
        // 当前时间
        Date dateTime = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String selectedDate = sdf.format(dateTime);
        String startDate = "1998-01-01 00:00";

        birthdayPicker = new DateTimePicker(this, new OnDateSelectedListener() {
            @Override
            public void onDateSelected(String dateTime) {
                // Keeps the part before the first space, e.g. 2001-05-20 08:30 becomes 2001-05-20,
                // for both the shown text and the tag that is sent.
                String str = dateTime.split(" ")[0];
                birthdayView.setContent(str);
                birthdayView.setTag(str);
            }
        }, startDate, selectedDate);
        // 不滚动循环
        birthdayPicker.setCyclic(false);
        // 可取消
        birthdayPicker.setCancelable(true);
    }

    /**
     * Male stores gender code "1" and female code "2" in the tag, matching the "1" test in
     * applyAuthInfo.
     */
    private void showGenderDialog() {
        final String maleLabel = getString(R.string.user_profile_gender_male);
        final String femaleLabel = getString(R.string.user_profile_gender_female);
        new ActionSheet(this)
                .create()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addItem(maleLabel, ActionSheet.Color.Blue, new ActionSheet.ItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        genderView.setContent(maleLabel);
                        genderView.setTag("1");
                    }
                })
                .addItem(femaleLabel, ActionSheet.Color.Blue, new ActionSheet.ItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        genderView.setContent(femaleLabel);
                        genderView.setTag("2");
                    }
                })
                .show();
    }

    private void pickAvatarFromAlbum() {
        new ActionSheet(this)
                .create()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addItem(getString(R.string.user_profile_my_album), ActionSheet.Color.Blue, new ActionSheet.ItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_PICK_AVATAR_FROM_GALLERY);
                    }
                })
                .show();
    }

    /**
     * Runs after a successful server bind. No result: dismiss only. No avatar URL: dismiss and
     * fill the fields, with no upload and no save. Otherwise OkHttp downloads the image on its own
     * thread and the upload continues from its callback.
     */
    private void bindThirdPartyAvatar(final AuthResult result) {
        if (result == null) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            return;
        }
        if (TextUtils.isEmpty(result.getAvatarUrl())) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            applyAuthInfo(result);
        } else {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(result.getAvatarUrl())
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // e is null when this is called from onResponse for a non-2xx reply, hence the
                    // check before reading the message.
                    LogUtils.error(TAG, "downloadAvatar failed!" + (e != null ? e.getMessage() : ""));
                    // The views are the main thread's, so the rest runs there.
                    runOnUiThread(() -> {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        applyAuthInfo(result);
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A non-2xx reply is closed and handled like a network failure, so the fields
                    // are still filled from the auth result.
                    if (!response.isSuccessful()) {
                        response.close();
                        onFailure(call, null);
                        return;
                    }
                    // 文件名
                    String avatarFileName = UUID.randomUUID().toString().replace("-", "") + ".jpg";
                    BufferedSink sink = null;
                    File cacheFolder = FileUtils.getCacheDir();
                    File avatarFile = new File(cacheFolder, avatarFileName);
                    // Streams the body into the file; the finally block closes sink and response
                    // on both paths, including the early return after a write error.
                    sink = Okio.buffer(Okio.sink(avatarFile));
                    try {
                        sink.writeAll(response.body().source());
                    } catch (IOException e) {
                        onFailure(call, e);
                        return;
                    } finally {
                        sink.close();
                        response.close();
                    }
                    // 上传avatar文件
                    uploadAvatar(avatarFile.getPath(), result);
                }
            });
        }
    }

    /**
     * With an AuthResult (bind path) the returned url replaces the platform avatar URL, the fields
     * are filled and saveProfile runs, which closes the screen once the chain succeeds; on error
     * the fields are filled and saved without a new avatar. With a null AuthResult (crop path)
     * only the tag changes.
     */
    private void uploadAvatar(String avatarPath, final AuthResult result) {
        UserApi.getInstance().uploadAvatar(avatarPath, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> baseResponse, String tag) {
                // The payload is read as a Gson map; a missing url leaves path null, so the tag
                // stays as it was and applyAuthInfo skips the avatar.
                LinkedTreeMap json = (LinkedTreeMap) baseResponse.vdata;
                String path = "";
                if (json != null) {
                    path = (String) json.get("url");
                }
                LogUtils.debug(TAG, "uploadAvatar onSuccess, path: " + path);
                if (!TextUtils.isEmpty(path)) {
                    avatarView.setTag(path);
                }
                if (result != null) {
                    result.setAvatarUrl(path);
                    applyAuthInfo(result);
                    saveProfile();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.error(TAG, "uploadAvatar onError");
                if (result != null) {
                    applyAuthInfo(result);
                    saveProfile();
                }
            }
        });
    }
}
