/*
 * Collects a new user's nickname, gender, birthday and optional avatar, sends them through UserApi
 * and stores the returned user in UserSessionManager. Clicks on the gender, birthday, avatar,
 * submit and skip views all go through onClick. The avatar path runs from a gallery pick, to
 * PortraitEditorActivity for cropping, and back through onActivityResult, which stores the cropped
 * file in portraitPath. Submitting with that path set first calls UserApi.checkPhone and sends the
 * profile only if that call succeeds. Submitting and skipping both end by saving the fetched user
 * and finishing with RESULT_OK and a "data" extra of "login".
 */
package com.syvonia.kulaidian.activity.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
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
import com.syvonia.kulaidian.utils.LogUtil;
import com.syvonia.kulaidian.view.CircleImageView;
import com.syvonia.kulaidian.widget.ActionSheetDialog;
import com.syvonia.kulaidian.widget.DateTimePicker;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PerfectActivity extends BaseFragmentActivity implements View.OnClickListener
{
    /**
     * Because it is static, it outlives this screen and stays true for the rest of the process
     * once the skip view is tapped; no code here sets it back to false.
     */
    public static boolean skipped=false;
    private static final int REQUEST_ALBUM = 0;//相册请求码
    private static final int REQUEST_CROP = 1;//裁剪返回请求码
    private EditText nicknameEdit;
    private TextView birthdayText;
    private TextView sexText;
    private CircleImageView avatarImage;
    private ImageView submitButton;
    private TextView skipText;
    private DateTimePicker datePicker;
    private static final int TYPE_GALLERY = 0;
    private static final int TYPE_CAMERA = 1;
    private static final int REQUEST_PHOTO_PICKER = 233;
    private final int imageQuality = 100;
    private String avatarUrl;
    private String avatarKey = "";
    private String portraitName = "";//头像名称
    private String portraitPath = "";//头像路径
    /**
     * Holds "1" for 男 or "2" for 女 once a choice is made in showSexDialog. The empty string means
     * no choice yet, and the submit-image checks test for it.
     */
    private String gender = "";//性别
    /**
     * Stays empty until the date picker reports a choice, even though birthdayText starts out
     * showing 1990-01-01, so a submit without picking a date sends an empty u_birth.
     */
    private String birthday = "";//日期

    /**
     * Uses startActivity rather than startActivityForResult, so the RESULT_OK set on finishing
     * only reaches a caller that launched this screen for a result.
     */
    public static void start(Context context)
    {
        Intent intent = new Intent(context, PerfectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect);

        getStatusBarViewId();
        applyImmersiveStatusBar();

        // The views must be looked up before the listeners and the date picker use them, which is
        // why these three calls run in this order.
        initViews();
        initListeners();
        initDatePicker();
    }


    @Override
    public int getStatusBarViewId() {
        return R.id.status_padding;
    }




    private void initViews()
    {
        nicknameEdit = (EditText) findViewById(R.id.user_name_value);
        sexText = (TextView) findViewById(R.id.user_sex);
        birthdayText = (TextView) findViewById(R.id.user_date);
        avatarImage = (CircleImageView) findViewById(R.id.roundImageView);
        submitButton = (ImageView) findViewById(R.id.login_bottom_iv_wechat);
        skipText = (TextView) findViewById(R.id.next_view);

        //下划线获得焦点
        nicknameEdit.setFocusable(true);
        // Moves the hint into the view's tag while the field has focus and restores it from the
        // tag when focus leaves, so the hint is hidden during typing.
        nicknameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            //获得焦点时隐藏提示文字，失去焦点时恢复
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText my = (EditText) v;
                if (!hasFocus) {
                    my.setHint(my.getTag().toString());
                } else {
                    my.setTag(my.getHint().toString());
                    my.setHint(null);
                }
            }
        });
        // Focus is requested after the listener is attached, so the hint is saved into the tag
        // before any focus loss reads it back.
        nicknameEdit.requestFocus();

        //输入昵称
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence beforeText;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                this.beforeText = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text switches to the dark text colour; the colour is not switched
                // back if the text is later cleared.
                if (PerfectActivity.this.nicknameEdit.getText().toString().length() >= 1) {
                    PerfectActivity.this.nicknameEdit.setTextColor(Color.parseColor("#FF0A0A10"));
                }

                // The brighter submit image needs both a chosen gender and a nickname, and the
                // date and gender handlers repeat the same check. It changes only the image,
                // because onClick itself checks just the nickname.
                if (!"".equals(PerfectActivity.this.gender)
                        &&PerfectActivity.this.nicknameEdit.getText().toString().length() >=1
                        ) {

                    PerfectActivity.this.submitButton.setImageResource(R.drawable.login_step_white);
                } else {
                    PerfectActivity.this.submitButton.setImageResource(R.drawable.login_step);

                }
            }
        });
    }




    private void initListeners()
    {
        sexText.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        skipText.setOnClickListener(this);

    }

    //先上传头像，成功后再提交资料
    private void uploadPortrait()
    {
        // Passes the cropped-file path to UserApi.checkPhone. The profile is sent only from its
        // success callback; on failure the user stays on this screen and can tap submit again.
        UserApi.getInstance().checkPhone(portraitPath, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> result, String message) {
                submitUserInfo();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast("头像上传失败，请重试");
            }
        });
    }




    private void submitUserInfo()
    {
        LogUtil.log("姓名"+nicknameEdit.getText()+ "".toString().trim()+"性别"+gender+"生日"+birthday);
        //姓名、性别、生日、
        Map params=new HashMap<>();
        // Appending "" turns the Editable into a String, and trim turns an all-space nickname into
        // an empty one, a case onClick has already rejected.
        params.put("u_nickname", (nicknameEdit.getText()+"").trim());
        params.put("u_gender", gender);
        params.put("u_birth", birthday);

        UserApi.getInstance().fetchUserDetail(params, new NetworkCallback<UserJson>() {
            @Override
            public void onSuccess(BaseResponse<UserJson> result, String message) {
                LogUtil.log("用户信息"+message);
                LogUtil.log("头像"+portraitPath);
                // Copies the returned user into a UserInfo, with u_birth stored through setAge.
                // loadUserAndFinish repeats this mapping, so the two must be changed together.
                UserJsonInfo userJson = result.vdata.user;
                UserInfo userInfo = new UserInfo();
                userInfo.setId(userJson.getU_mid());
                userInfo.setPhone(userJson.getU_login_mobile());
                userInfo.setNickname(userJson.getU_nickname());
                userInfo.setSex(userJson.getU_gender());
                userInfo.setAge(userJson.getU_birth());
                userInfo.setHeadPortraitUrl(userJson.getAvatar_url());
                UserSessionManager.getInstance().saveUser(userInfo);

                // The caller receives RESULT_OK with data set to "login", and this screen closes.
                Intent intent = new Intent();
                intent.putExtra("data", "login");
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast("提交失败，请重试");
            }
        });
    }






    /**
     * The picker range runs from 1900-01-01 00:00 up to the current time, with the time columns
     * hidden and the wheels looping.
     */
    private void initDatePicker()
    {
        // Formats the current time in the same "yyyy-MM-dd HH:mm" form as the start bound, for use
        // as the latest selectable time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        final String date = simpleDateFormat.format(new Date());
        // This label text also sets where the picker opens, because onClick passes the label's
        // text to show.
        birthdayText.setText("1990-01-01");
        birthdayText.setTextColor(Color.parseColor("#FF0A0A10"));

        datePicker = new DateTimePicker(this, new DateTimePicker.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String time) {
                // Keeps the part before the first space, so "1995-06-12 00:00" becomes
                // "1995-06-12". birthday is then read back from the label, so the two always
                // match.
                birthdayText.setText(time.split(" ")[0]);
                birthday = birthdayText.getText().toString();
                birthdayText.setTextColor(Color.parseColor("#FF0A0A10"));

                if (!"".equals( gender) && PerfectActivity.this.nicknameEdit.getText().toString().length() >=1) {

                    PerfectActivity.this.submitButton.setImageResource(R.drawable.login_step_white);
                } else {
                    PerfectActivity.this.submitButton.setImageResource(R.drawable.login_step);

                }
            }
        }, "1900-01-01 00:00", date);
        datePicker.setShowTime(false);
        datePicker.setLoop(true);
    }






    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            //提交资料
            case R.id.login_bottom_iv_wechat:
                // Only a non-blank nickname is required here; gender and birthday may still be
                // empty.
                if ("" .equals((nicknameEdit.getText()+"").trim())) {
                    ToastUtil.showToast("请输入昵称");

                } else {

                    // With no cropped avatar the profile is sent directly; otherwise
                    // uploadPortrait runs first and submits only if it succeeds.
                    if ("".equals(this.portraitPath)) {
                        //未选择头像，直接提交资料
                            submitUserInfo();
                    } else {
                       uploadPortrait();

                    }

                }

                break;
            case R.id.roundImageView:
                showAlbumDialog();
                break;
            case R.id.user_sex:
                showSexDialog();
                break;
            case R.id.user_date:
                // Opens the picker at the date the label shows, which is the 1990-01-01 default on
                // first use.
                datePicker.show(this.birthdayText.getText().toString());
                break;
            case R.id.next_view:
            {
                // Set before the request is made, so it stays true even if fetching the user
                // fails.
                skipped =true;
                loadUserAndFinish();
                break;
            }

            default:
                break;
        }
    }


    private void loadUserAndFinish()
    {
        HashMap<String, Object> params = new HashMap<>();
        // Sends no profile fields. On success it saves the user and returns the same result as
        // submitUserInfo.
        UserApi.getInstance().fetchUser(params, new NetworkCallback<UserJson>() {
            @Override
            public void onSuccess(BaseResponse<UserJson> result, String message) {
                UserJsonInfo userJson = result.vdata.user;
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
                setResult(RESULT_OK,intent);
                finish();

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast("获取用户信息失败，请重试");
            }
        });

    }



    private void showAlbumDialog()
    {
        // Offers a single album entry; choosing it starts the gallery pick that onActivityResult
        // handles under REQUEST_ALBUM.
        new ActionSheetDialog(this)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("我的相册", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener()
                        {
                            @Override
                            public void onClick(int which)
                            {
                                openAlbum();
                            }
                        }).show();
    }

    private void showSexDialog() {
        new ActionSheetDialog(this)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                PerfectActivity.this.sexText.setText("男");
                                // This is the code sent as u_gender: 1 here, and 2 for 女 below.
                                gender="1";
                                PerfectActivity.this.sexText.setTextColor(Color.parseColor("#FF0A0A10"));

                                // gender was set just above, so in practice this checks only that
                                // the nickname is non-empty.
                                if (!"".equals(gender) && PerfectActivity.this.nicknameEdit.getText().toString().length()>=1) {

                                    PerfectActivity.this.submitButton.setImageResource(R.drawable.login_step_white);
                                } else {
                                    PerfectActivity.this.submitButton.setImageResource(R.drawable.login_step);

                                }

                            }
                        })
                .addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                PerfectActivity.this.sexText.setText("女");
                                gender="2";
                                PerfectActivity.this.sexText.setTextColor(Color.parseColor("#FF0A0A10"));

                                if (!"".equals(gender) && PerfectActivity.this.nicknameEdit.getText().toString().length()>=1) {

                                    PerfectActivity.this.submitButton.setImageResource(R.drawable.login_step_white);
                                } else {
                                    PerfectActivity.this.submitButton.setImageResource(R.drawable.login_step);

                                }

                            }
                        }).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        //相册
        if (resultCode == RESULT_OK) {
            // Only RESULT_OK results reach this point. A cancelled pick or crop leaves the avatar
            // and portraitPath unchanged.
            if (requestCode == REQUEST_ALBUM) {
                try {
                    // This local variable shadows the field. The field portraitPath changes only
                    // when the crop result arrives, so an image that was picked but never cropped
                    // is never submitted.
                    String portraitPath = "";
                    // Resolves the picked content URI to a file path through the MediaStore DATA
                    // column.
                    Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        portraitPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        if (!TextUtils.isEmpty(portraitPath)) {
                            PortraitEditorActivity.startForResult(PerfectActivity.this, REQUEST_CROP, portraitPath);
                        }
                        cursor.close();
                    } else {
                        if (cursor != null) {
                            cursor.close();
                        }
                        // When no MediaStore row is found, falls back to the URI's own path
                        // component, as happens with file URIs.
                        portraitPath = data.getData().getPath();
                        if (!TextUtils.isEmpty(portraitPath)) {
                            PortraitEditorActivity.startForResult(PerfectActivity.this, REQUEST_CROP, portraitPath);
                        }
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                    ThrowableExtension.printStackTrace(e);
                    // Any failure in this branch, including a missing result intent, ends here
                    // with a retry toast.
                    ToastUtil.showToast("图片读取失败，请重试");
                }
            } else if (requestCode == REQUEST_CROP) {
                // Reads the two extras that PortraitEditorActivity.saveJpegAndFinish puts on its
                // result.
                String portraitFileName = data.getStringExtra("pictureName");
                this.portraitName = portraitFileName;
                String portraitFilePath = data.getStringExtra("picturePath");
                this.portraitPath = portraitFilePath;
                if (!TextUtils.isEmpty(portraitFilePath)) {
                    // Downsampled for the avatar view instead of being decoded at full size.
                    Bitmap bitmap = decodeSampledBitmap(portraitPath, 200, 200);
                    this.avatarImage.setImageBitmap(bitmap);
                }
                LogUtil.logWithTag("==TAG==", "portraitFileName : " + portraitFileName);
                LogUtil.logWithTag("==TAG==", "portraitFilePath : " + portraitFilePath);
            }
        }
    }

    public static Bitmap decodeSampledBitmap(String res, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight without allocating pixels, so the
        // sample size can be worked out before the real decode.
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFile(res, options);
        } catch (Exception ee) {
            ThrowableExtension.printStackTrace(ee);
        }
        //Calculate the value of inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Switched back so that the second decode returns an actual bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(res, options);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // An image no larger than the requested size in both dimensions keeps a factor of 1.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Takes the smaller of the two ratios, so neither side drops far below the requested
            // size. For a 4000x3000 image at 200x200, widthRatio is 20 and heightRatio is 15,
            // giving 15. For 150x300, 0.75 rounds to 1 and 1.5 rounds to 2, giving 1.
            inSampleSize = heightRatio < widthRatio ?
                    heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public void openAlbum() {
        // ACTION_PICK with an image type opens a gallery picker, and its result comes back under
        // REQUEST_ALBUM.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    public static String getPathFromUri(Uri uri, Context context) {
        String result = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            // Expects the URI to resolve to at least one row, because the first row is read
            // straight away; a null cursor returns null.
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(proj[0]);
            result = cursor.getString(idx);
            cursor.close();
        }
        return result;
    }

    /**
     * 将文件转换成Base64字符串
     *
     * @param path 文件路径
     * @return Base64字符串，读取失败时为null
     */
    public String encodeFileToBase64(String path) {
        try {
            FileInputStream inputFile = new FileInputStream(path);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Reads the file in 64 KiB chunks until read returns -1, holding the whole file in
            // memory before encoding it.
            byte[] buff = new byte[1024 * 64];
            int len;
            while ((len = inputFile.read(buff)) >= 0) {
                baos.write(buff, 0, len);
            }
            // Base64.DEFAULT inserts line breaks into the encoded output, and those breaks stay in
            // the returned string.
            String result = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            LogUtil.log("字节流" + result);
            inputFile.close();
            baos.flush();
            return result;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // Any read failure, such as a missing file, returns null instead of throwing.
            return null;
        }
    }



}
