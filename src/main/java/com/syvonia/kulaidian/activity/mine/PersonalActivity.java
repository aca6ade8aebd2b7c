/*
 * Lets the signed-in user edit a nickname, sex, birth date and avatar. initViews fills the fields
 * from the session's UserInfo. Typing, the sex sheet, the date picker and the crop result each
 * then decide whether editButton or editSelectButton is visible. Either button checks the three
 * fields, uploads a cropped picture first through uploadPortrait when picturePath is set, and then
 * calls submitUserInfo, which stores the returned user and finishes with RESULT_OK. onStop writes
 * the current values to dataStore, and the watcher and date callback compare against those stored
 * values.
 */
package com.syvonia.kulaidian.activity.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.login.PortraitEditorActivity;
import com.syvonia.kulaidian.base.activity.BaseFragmentActivity;
import com.syvonia.kulaidian.storage.UserSessionManager;
import com.syvonia.kulaidian.entity.user.UserInfo;
import com.syvonia.kulaidian.entity.user.UserJson;
import com.syvonia.kulaidian.entity.user.UserJsonInfo;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.network.api.UserApi;
import com.syvonia.kulaidian.utils.ToastUtil;
import com.syvonia.kulaidian.utils.ImageUtils;
import com.syvonia.kulaidian.utils.Logger;
import com.syvonia.kulaidian.widget.ActionSheetDialog;
import com.syvonia.kulaidian.widget.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PersonalActivity extends BaseFragmentActivity implements View.OnClickListener {
    private EditText nicknameEdit;
    private TextView sexView;
    private TextView birthView;
    private SimpleDraweeView avatarView;
    private Button editButton;
    private Button editSelectButton;
    private ImageView backButton;
    private static final int REQUEST_PICK = 0;  // 相册选图标记
    private static final int REQUEST_CROP = 1;  // 裁剪图标记
    private static final int REQUEST_OTHER = 233;
    private static final int NO_SEX = 0;  // 未选中性别
    private static final int MALE_SEX = 1;  // 选中男性性别
    private final int pageLimit = 100;
    private DatePickerDialog datePicker;
    private String tempPath = "";
    private String pictureName = "";
    /**
     * Set only from the crop result; when non-empty, saving sends the picture through
     * uploadPortrait before submitUserInfo runs.
     */
    private String picturePath = "";
    private String cachedName;
    private UserInfo userInfo;
    /**
     * Holds UserInfo.getAge(), which this screen shows and submits as a yyyy-MM-dd birth date
     * rather than a number of years.
     */
    private String age;
    /**
     * Empty until a sex is known, then "1" for male or "2" for female; the button logic and the
     * checks before saving test it against the empty string.
     */
    private String sex = "";
    /**
     * The birth date that gets submitted; it follows birthView's text as it is set from user info
     * or picked in the date dialog.
     */
    private String birthDate = "";
    /**
     * Mirrors the nickname field: it is set from user info and then updated on every edit by the
     * text watcher.
     */
    private String nickname = "";
    /**
     * Starts the screen without extras and not for a result, so the result set in submitUserInfo
     * reaches no caller on this path.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PersonalActivity.class);
        context.startActivity(intent);
    }
    @Override
    public void onStop() {
        // These stored values are what afterTextChanged and onDateSelected compare the current
        // fields against. When all three match, they show editButton instead of editSelectButton.
        super.onStop();
        dataStore.putString("USER_NAME", nickname);
        dataStore.putString("USER_DATE", birthDate);
        dataStore.putString("USER_SEX", sex);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perdata);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        // initViews must run before initDatePicker, because initDatePicker reads age, which
        // initViews sets from the session user.
        initViews();
        bindListeners();
        initDatePicker();
    }

    @Override
    public int getStatusBarViewId() {
        return 0;
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        nicknameEdit = (EditText) findViewById(R.id.user_name_value);
        sexView = (TextView) findViewById(R.id.user_sex);
        birthView = (TextView) findViewById(R.id.user_date);
        avatarView = (SimpleDraweeView) findViewById(R.id.roundImageView);
        editButton = (Button) findViewById(R.id.editor);
        editSelectButton = (Button) findViewById(R.id.editor_select);
        backButton = (ImageView) findViewById(R.id.showDraw);
        nicknameEdit.clearFocus();
        // Starts birthDate as birthView's layout text, used untrimmed; later code overwrites it
        // only when the user info has an age.
        birthDate = birthView.getText() + "".toString().trim();
        // A failure from getUser is only printed; the reads below use whatever userInfo holds
        // afterwards.
        try {
            userInfo = UserSessionManager.getInstance().getUser();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        String nick = userInfo.getNickname();
        int s = userInfo.getSex();

        age = userInfo.getAge();
        String avatarUrl = userInfo.getHeadPortraitShowPath();
        // The dark text colour marks a field holding a real value, as opposed to the layout's
        // placeholder styling.
        if (!TextUtils.isEmpty(nick)) {
            nicknameEdit.setText(nick);
            nicknameEdit.setTextColor(Color.parseColor("#FF0A0A10"));
            nickname = nick;
        }
        // Only codes 1 and 2 are shown. Any other value, such as 0, leaves sex empty and the view
        // unchanged, so the user must pick one before saving.
        if (s == MALE_SEX) {

            sexView.setText("男");
            sexView.setTextColor(Color.parseColor("#FF0A0A10"));
            sex = String.valueOf(s);
        } else if (s == 2) {
            sexView.setText("女");
            sex = String.valueOf(s);
            sexView.setTextColor(Color.parseColor("#FF0A0A10"));
        }
        Logger.error("年龄"+age);
        if (!TextUtils.isEmpty(age)) {
            // The view shows "1990-01-01" in place of "1970-01-01", but birthDate below still
            // receives "1970-01-01", so that value is what gets submitted unless a new date is
            // picked.
            if("1970-01-01".equals(age)){
                birthView.setText("1990-01-01");
            } else {
                birthView.setText(age);
            }
            birthView.setTextColor(Color.parseColor("#FF0A0A10"));
            birthDate = age;
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageUtils.setImageUrl(avatarView, avatarUrl);
        }
        nicknameEdit.addTextChangedListener(new TextWatcher() {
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
            public void afterTextChanged(Editable edit) {
                // Colours the text once there is at least one character; clearing the field does
                // not switch the colour back.
                if (nicknameEdit.getText().toString().length() >= 1) {
                    nicknameEdit.setTextColor(Color.parseColor("#FF0A0A10"));
                }
                // First choice of button: editSelectButton when a sex is set and the nickname is
                // non-empty, otherwise editButton.
                if (!"".equals(sex) && nicknameEdit.getText().toString().length() >= 1) {
                    editButton.setVisibility(View.GONE);
                    editSelectButton.setVisibility(View.VISIBLE);
                } else {
                    editButton.setVisibility(View.VISIBLE);
                    editSelectButton.setVisibility(View.GONE);
                }
                nickname = nicknameEdit.getText() + "".toString().trim();
                // When nickname, sex and birthDate are all filled, this overrides the choice
                // above. For example, "Ann", "2" and "2000-05-01" all equal to the dataStore
                // values bring editButton back, while any difference shows editSelectButton.
                if (!"".equals(nicknameEdit.getText() + "".toString().trim()) && !"".equals(sex) && !"".equals(birthDate)) {
                    if (nickname.equals(dataStore.getString("USER_NAME")) && sex.equals(dataStore.getString("USER_SEX")) && birthDate.equals(dataStore.getString("USER_DATE"))) {
                        editButton.setVisibility(View.VISIBLE);
                        editSelectButton.setVisibility(View.GONE);
                    } else {
                        editButton.setVisibility(View.GONE);
                        editSelectButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    /**
     * 设置监听事件
     */
    private void bindListeners() {

        // Every listener is this activity, and onClick dispatches on the view id.
        sexView.setOnClickListener(this);
        birthView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        editButton.setOnClickListener(this);
        editSelectButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * On success, clears the old portrait file if the user had one, saves picturePath to the
     * session and then submits the profile. On error it only logs, so the screen stays open and
     * nothing is submitted.
     */
    private void uploadPortrait() {
        UserApi.getInstance().checkPhone(picturePath, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> result, String message) {
                if (!TextUtils.isEmpty(userInfo.getHeadPortraitPath())) {
                    UserSessionManager.getInstance().clearHeadPortraitFile();
                }
                UserSessionManager.getInstance().saveUserValue(picturePath);
                submitUserInfo();
            }

            @Override
            public void onError(Throwable error) {
                Logger.error("有没有");
            }
        });
    }

    /**
     * Sends u_nickname, u_gender and u_birth. On success, rebuilds a UserInfo from
     * result.vdata.user, saves it as the session user, returns "data"="per" with RESULT_OK and
     * closes. On error it only logs and the screen stays open.
     */
    private void submitUserInfo() {
        final Map<String, Object> map = new HashMap<>();
        map.put("u_nickname", nicknameEdit.getText() + "".toString().trim());
        map.put("u_gender", sex);
        map.put("u_birth", birthDate);
        Logger.error("参数昵称" + nicknameEdit.getText() + "".toString().trim() + "性别" + sex + "生日" + birthView);
        UserApi.getInstance().fetchUserDetail(map, new NetworkCallback<UserJson>() {
            @Override
            public void onSuccess(BaseResponse<UserJson> result, final String message) {
                Logger.error("用户信息" + message);
                Logger.error("头像" + picturePath);
                UserJsonInfo userJson = result.vdata.user;
                // This local UserInfo shadows the field; the activity's own userInfo is not
                // updated here.
                UserInfo userInfo = new UserInfo();
                userInfo.setId(userJson.getU_mid());
                userInfo.setPhone(userJson.getU_login_mobile());
                userInfo.setNickname(userJson.getU_nickname());
                userInfo.setSex(userJson.getU_gender());
                userInfo.setAge(userJson.getU_birth());
                Logger.error("生日" + birthDate);
                userInfo.setHeadPortraitUrl(userJson.getAvatar_url());
                UserSessionManager.getInstance().saveUser(userInfo);
                Intent back = new Intent();
                back.putExtra("data", "per");
                setResult(RESULT_OK, back);
                finish();
            }

            @Override
            public void onError(Throwable error) {
                Logger.error("失败了");
            }
        });

    }

    /**
     * Creates the picker used by the birth-date click and sets birthView's starting text. When age
     * is empty, the view shows "1990-01-01" while birthDate keeps the layout text read in
     * initViews.
     */
    private void initDatePicker() {
        // The selectable range runs from 1900-01-01 00:00 to the current minute, both in
        // yyyy-MM-dd HH:mm form.
        String beginTime = "1900-01-01 00:00";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String endTime = sdf.format(new Date());

        birthView.setText("1990-01-01");
        if (!TextUtils.isEmpty(age)) {
            if("1970-01-01".equals(age)){
                birthView.setText("1990-01-01");
            } else {
                birthView.setText(age);
            }
            birthView.setTextColor(Color.parseColor("#FF0A0A10"));
        }

        datePicker = new DatePickerDialog(this, new DatePickerDialog.DateSelectListener() {
            @Override
            public void onDateSelected(String time) {
                // Keeps the text before the first space, so a value such as "2000-05-01 00:00"
                // becomes "2000-05-01".
                String[] split = time.split(" ");
                birthView.setText(split[0]);
                birthDate = birthView.getText().toString();
                birthView.setTextColor(Color.parseColor("#FF0A0A10"));
                // Same two-step button choice as afterTextChanged, except that the comparison
                // below uses the nickname field rather than re-reading the edit box.
                if (!"".equals(sex) && nicknameEdit.getText().toString().length() >= 1) {
                    editButton.setVisibility(View.GONE);
                    editSelectButton.setVisibility(View.VISIBLE);
                } else {
                    editButton.setVisibility(View.VISIBLE);
                    editSelectButton.setVisibility(View.GONE);
                }
                if (!"".equals(nicknameEdit.getText() + "".toString().trim()) && !"".equals(sex) && !"".equals(birthDate)) {
                    if (nickname.equals(dataStore.getString("USER_NAME")) && sex.equals(dataStore.getString("USER_SEX")) && birthDate.equals(dataStore.getString("USER_DATE"))) {
                        editButton.setVisibility(View.VISIBLE);
                        editSelectButton.setVisibility(View.GONE);
                    } else {
                        editButton.setVisibility(View.GONE);
                        editSelectButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, beginTime, endTime);
        datePicker.showTime(false);
        datePicker.setLoop(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.roundImageView: // 选择打开头像方式
                showAvatarPicker();
                break;
            case R.id.user_sex: // 性别选择
                showSexPicker();
                break;
            case R.id.user_date: // 生日选择
                // Passes the current birth text so the picker opens on that date.
                datePicker.show(birthView.getText().toString());
                break;
            case R.id.showDraw:
                finish();
                break;
            // Each failed check shows a toast and returns from onClick without saving.
            case R.id.editor:
                if (TextUtils.isEmpty(nicknameEdit.getText().toString())) {
                    ToastUtil.showToast("请输入昵称");
                    return;
                }
                if (TextUtils.isEmpty(sex)) {
                    ToastUtil.showToast("请选择性别");
                    return;
                }
                if (TextUtils.isEmpty(birthDate)) {
                    ToastUtil.showToast("请选择出生日期");
                    return;
                }
                // An empty picturePath means no new avatar was cropped, so only the text fields
                // are submitted.
                if (TextUtils.isEmpty(picturePath)) {
                    submitUserInfo();
                } else {
                    uploadPortrait();
                }
                break;

            // Same checks as editor, but on the watched nickname field rather than the live edit
            // text; both branches end in uploadPortrait or submitUserInfo.
            case R.id.editor_select:
                if ("".equals(nickname)) {
                    ToastUtil.showToast("请输入昵称");
                    return;
                }
                if ("".equals(sex)) {
                    ToastUtil.showToast("请选择性别");
                    return;
                }
                if ("".equals(birthDate)) {
                    ToastUtil.showToast("请选择出生日期");
                    return;
                }
                if ("".equals(picturePath)) {
                    submitUserInfo();
                } else {
                    uploadPortrait();
                }
                break;
        }
    }

    /**
     * 显示头像选择器
     */
    private void showAvatarPicker() {
        // Offers the album as the only source, and the sheet closes only through a choice or its
        // own controls, not by touching outside.
        new ActionSheetDialog(this).builder()
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("我的相册", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int position) {
                                openGallery();
                            }
                        }).show();
    }

    /**
     * The condition in each handler always sees a non-empty sex, because sex has just been set, so
     * the button depends only on the nickname length. Unlike the watcher, these handlers do no
     * dataStore comparison.
     */
    private void showSexPicker() {
        new ActionSheetDialog(this).builder()
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                sexView.setText("男");
                                sexView.setTextColor(Color.parseColor("#FF0A0A10"));
                                sex = "1";
                                if (!"".equals(sex) && nicknameEdit.getText().toString().length() >= 1) {
                                    editButton.setVisibility(View.GONE);
                                    editSelectButton.setVisibility(View.VISIBLE);
                                } else {
                                    editButton.setVisibility(View.VISIBLE);
                                    editSelectButton.setVisibility(View.GONE);
                                }
                            }
                        })
                .addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                sexView.setText("女");
                                sexView.setTextColor(Color.parseColor("#FF0A0A10"));
                                sex = "2";
                                if (!"".equals(sex) && nicknameEdit.getText().toString().length() >= 1) {
                                    editButton.setVisibility(View.GONE);
                                    editSelectButton.setVisibility(View.VISIBLE);
                                } else {
                                    editButton.setVisibility(View.VISIBLE);
                                    editSelectButton.setVisibility(View.GONE);
                                }
                            }
                        }).show();
    }
    /**
     * 处理相册选图与裁剪结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop arrives with another result code and leaves every field
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICK) { // 选择相册图片进行裁剪
                Cursor cursor = null;
                try {

                    // Resolves the picked URI to a file path through the DATA column. If the
                    // cursor is null or empty, it falls back to the URI's own path; an empty path
                    // starts no crop.
                    cursor = getContentResolver().query(data.getData(),
                            new String[]{MediaStore.Images.Media.DATA},
                            null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        String pictureString = cursor.getString(cursor.getColumnIndex
                                (MediaStore.Images.Media.DATA));
                        if (!TextUtils.isEmpty(pictureString)) {
                            PortraitEditorActivity.startForResult(this, REQUEST_CROP, pictureString);
                        }

                    } else {
                        String path = data.getData().getPath();
                        if (!TextUtils.isEmpty(path)) {
                            PortraitEditorActivity.startForResult(this, REQUEST_CROP, path);

                        }

                    }

                } catch (Exception e) {
                    // Any exception ends the pick silently, with no message to the user; the
                    // finally block below still closes the cursor.
                    e.fillInStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if (requestCode == REQUEST_CROP) {
                pictureName = data.getStringExtra("pictureName");
                picturePath = data.getStringExtra("picturePath");
                if (!TextUtils.isEmpty(picturePath)) {
                    ImageUtils.setImageUrl(avatarView, "file://" + picturePath);
                }

                // Cropping changes nothing in dataStore's terms, so only the sex and nickname test
                // picks the button here.
                if (!"".equals(sex) && nicknameEdit.getText().toString().length() >= 1) {
                    editButton.setVisibility(View.GONE);
                    editSelectButton.setVisibility(View.VISIBLE);
                } else {
                    editButton.setVisibility(View.VISIBLE);
                    editSelectButton.setVisibility(View.GONE);
                }
                Logger.error("性别"+sex);
                Logger.debug("==TAG==", "portraitFileName : " + pictureName);
                Logger.debug("==TAG==", "portraitFilePath : " + picturePath);
            }
        }
    }

    /**
     * Decodes in two passes: the first, with inJustDecodeBounds set, only fills outWidth and
     * outHeight, which calculateInSampleSize then uses before the real decode.
     */
    public static Bitmap decodeSampledBitmap(String file, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        try {
            BitmapFactory.decodeFile(file, options);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // 计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(file, options);
    }

    /**
     * Takes the smaller of the two rounded ratios, so neither side is shrunk more than its own
     * ratio allows. For example, 4000x3000 with a 1000x1000 request gives ratios 4 and 3 and
     * returns 3; an image within the request returns 1.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * The chosen image comes back to onActivityResult under REQUEST_PICK.
     */
    public void openGallery() {
        Intent picture = new Intent(Intent.ACTION_PICK);
        picture.setType("image/*");
        startActivityForResult(picture, REQUEST_PICK);
    }
}
