package com.syvonia.kulaidian.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.TestBackend;
import com.syvonia.kulaidian.TestBackend.Reply;
import com.syvonia.kulaidian.TestSingletons;
import com.syvonia.kulaidian.activity.login.CodeActivity;
import com.syvonia.kulaidian.activity.login.PerfectActivity;
import com.syvonia.kulaidian.activity.login.PortraitEditorActivity;
import com.syvonia.kulaidian.activity.login.ProtocolActivity;
import com.syvonia.kulaidian.activity.mine.PersonalActivity;
import com.syvonia.kulaidian.activity.user.SmsCodeCountdown;
import com.syvonia.kulaidian.activity.user.login.BindPhoneActivity;
import com.syvonia.kulaidian.activity.user.login.CodeVerificationActivity;
import com.syvonia.kulaidian.activity.user.login.LoginActivity;
import com.syvonia.kulaidian.activity.user.login.MaySkipFillProfileActivity;
import com.syvonia.kulaidian.activity.user.login.ProfileActivity;
import com.syvonia.kulaidian.config.ApiConfig;
import com.syvonia.kulaidian.entity.event.LoginEvent;
import com.syvonia.kulaidian.entity.user.UserBean;
import com.syvonia.kulaidian.entity.user.UserInfo;
import com.syvonia.kulaidian.entity.user.UserJson;
import com.syvonia.kulaidian.entity.user.UserJsonInfo;
import com.syvonia.kulaidian.network.api.UserApi;
import com.syvonia.kulaidian.storage.UserSessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account screens, both login flows, the profile editors, the avatar crop and the agreement page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountScreensTest {
    /** What LoginEvent subscribers hear. */
    public static class Events {
        final List<Integer> states = new ArrayList<>();

        @Subscribe
        public void on(LoginEvent event) {
            states.add(event.getLoginState());
        }
    }

    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        TestBackend.signOut();
        TestSingletons.reset(SmsCodeCountdown.class);
        // ButterKnife's click debouncing re-enables itself through a post that an earlier test's
        // looper may have dropped.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void oldPhoneLoginRegistersANewUserThroughPerfect() throws Exception {
        com.syvonia.kulaidian.activity.login.LoginActivity login = open(com.syvonia.kulaidian.activity.login.LoginActivity.class, null);
        EditText phone = login.findViewById(R.id.login_phone);
        phone.setText("12345678901");
        login.findViewById(R.id.login_bottom_iv_wechat).performClick();
        idle();
        assertNull(shadowOf(login).getNextStartedActivityForResult());

        phone.setText("13700005031");
        login.findViewById(R.id.login_bottom_iv_wechat).performClick();
        Intent toCode = startedForResult(login);
        CodeActivity code = open(CodeActivity.class, toCode);
        assertEquals("13700005031", text(code, R.id.phone_value));
        ((EditText) code.findViewById(R.id.login_phone)).setText(smsCode("13700005031"));
        code.findViewById(R.id.setp).performClick();

        Intent toPerfect = startedForResult(code);
        PerfectActivity perfect = open(PerfectActivity.class, toPerfect);
        ((EditText) perfect.findViewById(R.id.user_name_value)).setText("小林");
        perfect.findViewById(R.id.user_sex).performClick();
        clickText("女");
        perfect.findViewById(R.id.user_date).performClick();
        pickDate(2012, 5, 3);
        File avatar = cropAvatar(perfect, R.id.roundImageView);
        perfect.findViewById(R.id.login_bottom_iv_wechat).performClick();
        TestBackend.await(() -> perfect.isFinishing() ? true : null);
        returnTo(code, toPerfect, perfect);
        returnTo(login, toCode, code);

        assertTrue(login.isFinishing());
        assertEquals("login", shadowOf(login).getResultIntent().getStringExtra("data"));
        UserInfo saved = UserSessionManager.getInstance().getUser();
        assertEquals("小林", saved.getNickname());
        assertEquals(2, saved.getSex());
        assertEquals("2012-05-03", saved.getAge());
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), TestBackend.fetch(saved.getHeadPortraitUrl()));
    }

    @Test
    public void oldPhoneLoginOfAKnownUserSavesItAndReturns() throws Exception {
        com.syvonia.kulaidian.activity.login.LoginActivity login = open(com.syvonia.kulaidian.activity.login.LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800000002");
        login.findViewById(R.id.login_bottom_iv_wechat).performClick();
        Intent toCode = startedForResult(login);
        CodeActivity code = open(CodeActivity.class, toCode);
        ((EditText) code.findViewById(R.id.login_phone)).setText("0000".equals(smsCode("13800000002")) ? "1111" : "0000");
        code.findViewById(R.id.setp).performClick();
        TestBackend.await(() -> toast());
        assertEquals("验证码失败", toast());
        assertFalse(code.isFinishing());

        ((EditText) code.findViewById(R.id.login_phone)).setText(smsCode("13800000002"));
        code.findViewById(R.id.setp).performClick();
        TestBackend.await(() -> code.isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
        assertTrue(UserSessionManager.getInstance().isLoggedIn());
        assertEquals("夏天的风", UserSessionManager.getInstance().getUser().getNickname());
    }

    @Test
    public void newPhoneLoginOfANewUserFillsTheProfile() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        EditText phone = login.findViewById(R.id.et_phone_number);
        phone.setText("12345678901");
        login.findViewById(R.id.tv_next).performClick();
        assertEquals("手机号格式不正确", toast());
        assertNull(shadowOf(login).getNextStartedActivityForResult());

        phone.setText("13700005041");
        login.findViewById(R.id.tv_next).performClick();
        Intent toCode = startedForResult(login);
        CodeVerificationActivity code = open(CodeVerificationActivity.class, toCode);
        assertEquals("验证码已发送至 13700005041", text(code, R.id.tv_code_send_to));
        assertEquals("60秒后重新发送", text(code, R.id.tv_send));
        assertFalse(code.findViewById(R.id.tv_send).isEnabled());
        ((EditText) code.findViewById(R.id.input_code)).setText(smsCode("13700005041"));

        Intent toFill = startedForResult(code);
        MaySkipFillProfileActivity fill = open(MaySkipFillProfileActivity.class, toFill);
        fill.findViewById(R.id.pv_nickname).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_nickname)).setText("小新");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        fill.findViewById(R.id.pv_gender).performClick();
        clickText("男");
        fill.findViewById(R.id.tv_finish).performClick();
        TestBackend.await(() -> fill.isFinishing() ? true : null);
        returnTo(code, toFill, fill);
        returnTo(login, toCode, code);

        assertTrue(login.isFinishing());
        assertEquals(1, (int) events.states.get(0));
        UserInfo saved = UserSessionManager.getInstance().getUser();
        assertEquals("小新", saved.getNickname());
        assertEquals(1, saved.getSex());
        assertTrue(UserSessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void newPhoneLoginOfAKnownUserPostsLoginThenSyncAndReturns() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_phone_number)).setText("13800000003");
        login.findViewById(R.id.tv_next).performClick();
        CodeVerificationActivity code = open(CodeVerificationActivity.class, startedForResult(login));
        ((EditText) code.findViewById(R.id.input_code)).setText(smsCode("13800000003"));
        TestBackend.await(() -> code.isFinishing() ? true : null);

        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
        assertEquals("[1, 3]", events.states.toString());
        assertEquals("阿杰", UserSessionManager.getInstance().getUser().getNickname());
    }

    @Test
    public void thirdPartySignInAnswersNotInstalledOrFailedAndTheScreenStays() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.iv_qq).performClick();
        idle();
        assertEquals("授权失败", toast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivityForResult());

        signInNewUser("13700005071");
        ProfileActivity profile = open(ProfileActivity.class, null);
        profile.findViewById(R.id.iv_wechat).performClick();
        assertEquals("未安装微信", toast());
        profile.findViewById(R.id.iv_weibo).performClick();
        idle();
        assertEquals("授权失败", toast());
        assertEquals("未绑定", text(profile, R.id.tv_weibo_bind_status));
        assertFalse(profile.isFinishing());
    }

    @Test
    public void bindPhoneAfterAThirdPartyLoginSavesTheAccount() throws Exception {
        Reply<Object> signedIn = new Reply<>();
        UserApi.getInstance().loginByWechat("wx-open-1", "wx-token", signedIn);
        assertEquals(201.0, ((Map<?, ?>) signedIn.vdata()).get("statusCode"));

        Intent start = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                .putExtra("login_info", "{\"openId\":\"wx-open-1\",\"nickname\":\"微信小王\",\"gender\":\"2\"}");
        BindPhoneActivity bind = open(BindPhoneActivity.class, start);
        ((EditText) bind.findViewById(R.id.et_phone_number)).setText("13700005051");
        bind.findViewById(R.id.tv_next).performClick();
        Intent toCode = startedForResult(bind);
        CodeVerificationActivity code = open(CodeVerificationActivity.class, toCode);
        ((EditText) code.findViewById(R.id.input_code)).setText(smsCode("13700005051"));
        TestBackend.await(() -> code.isFinishing() ? true : null);
        returnTo(bind, toCode, code);

        assertTrue(bind.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("微信小王", UserSessionManager.getInstance().getUser().getNickname());
        assertEquals(2, UserSessionManager.getInstance().getUser().getSex());
        Reply<UserBean> account = new Reply<>();
        UserApi.getInstance().getUserInfo(account);
        assertTrue(account.vdata().isBindPhone());
        assertTrue(account.vdata().isBindWechat());
    }

    @Test
    public void profileShowsTheSavedUserAndSavesEdits() throws Exception {
        signInNewUser("13700005061");
        ProfileActivity profile = open(ProfileActivity.class, null);
        idle();
        assertEquals("阿林", text(profile.findViewById(R.id.pv_nickname), R.id.tv_content));
        assertEquals("男", text(profile.findViewById(R.id.pv_gender), R.id.tv_content));
        assertEquals("1996-03-03", text(profile.findViewById(R.id.pv_birthday), R.id.tv_content));

        profile.findViewById(R.id.pv_nickname).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_nickname)).setText("林小");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        TestBackend.await(() -> "林小".equals(serverUser().getU_nickname()) ? true : null);
        profile.findViewById(R.id.pv_gender).performClick();
        clickText("女");
        TestBackend.await(() -> serverUser().getU_gender() == 2 ? true : null);
        profile.findViewById(R.id.pv_birthday).performClick();
        pickDate(2000, 5, 6);
        TestBackend.await(() -> "2000-05-06".equals(serverUser().getU_birth()) ? true : null);
        File avatar = cropAvatar(profile, R.id.pv_avatar);
        TestBackend.await(() -> UserSessionManager.getInstance().getUser().getHeadPortraitUrl());

        UserInfo saved = UserSessionManager.getInstance().getUser();
        assertEquals("林小", saved.getNickname());
        assertEquals(2, saved.getSex());
        assertEquals("2000-05-06", saved.getAge());
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), TestBackend.fetch(serverUser().getAvatar_url()));
        assertEquals(LoginEvent.MODIFIED, (int) events.states.get(events.states.size() - 1));
    }

    @Test
    public void personalScreenSavesTheEditedProfile() throws Exception {
        signInNewUser("13700005081");
        PersonalActivity personal = open(PersonalActivity.class, null);
        EditText nickname = personal.findViewById(R.id.user_name_value);
        assertEquals("阿林", nickname.getText().toString());
        nickname.setText("阿林林");
        File avatar = cropAvatar(personal, R.id.roundImageView);
        personal.findViewById(R.id.editor_select).performClick();
        TestBackend.await(() -> personal.isFinishing() ? true : null);

        assertEquals("per", shadowOf(personal).getResultIntent().getStringExtra("data"));
        assertEquals("阿林林", UserSessionManager.getInstance().getUser().getNickname());
        assertEquals("1996-03-03", serverUser().getU_birth());
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), TestBackend.fetch(serverUser().getAvatar_url()));
    }

    @Test
    public void portraitEditorSavesTheCropUnderTheHeadDirectory() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PortraitEditorActivity.class)
                .putExtra("imagePath", photo().getPath());
        PortraitEditorActivity editor = open(PortraitEditorActivity.class, start);
        editor.findViewById(R.id.portrait_use).performClick();
        idle();

        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        File saved = new File(result.getStringExtra("picturePath"));
        assertEquals(new File(ApiConfig.headDir, result.getStringExtra("pictureName")), saved);
        assertTrue(new File(ApiConfig.headDir, ".nomedia").exists());
        Bitmap crop = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(crop.getWidth(), crop.getHeight());
        int centre = crop.getPixel(crop.getWidth() / 2, crop.getHeight() / 2);
        assertTrue(Color.red(centre) > 200 && Color.green(centre) < 60 && Color.blue(centre) < 60);
    }

    @Test
    public void protocolPageOpensTheAgreement() throws Exception {
        ProtocolActivity protocol = open(ProtocolActivity.class, null);
        assertEquals("用户协议", text(protocol, R.id.shop));
        WebView web = (WebView) ((LinearLayout) protocol.findViewById(R.id.linear_layout)).getChildAt(0);
        assertEquals(ApiConfig.agreementUrl, shadowOf(web).getLastLoadedUrl());
        assertTrue(new String(TestBackend.fetch(ApiConfig.agreementUrl.trim()), "UTF-8").contains("用户协议"));
    }

    // ---- helpers ----

    /** A user logged in on the backend and in the session, with a profile on the server. */
    private static void signInNewUser(String phone) throws Exception {
        TestBackend.login(phone);
        Map<String, Object> profile = new HashMap<>();
        profile.put("u_nickname", "阿林");
        profile.put("u_gender", "1");
        profile.put("u_birth", "1996-03-03");
        Reply<UserJson> updated = new Reply<>();
        UserApi.getInstance().fetchUserDetail(profile, updated);
        UserJsonInfo u = updated.vdata().user;
        UserInfo info = new UserInfo();
        info.setId(u.getU_mid());
        info.setNickname(u.getU_nickname());
        info.setSex(u.getU_gender());
        info.setAge(u.getU_birth());
        UserSessionManager.getInstance().saveUser(info);
    }

    private static UserJsonInfo serverUser() {
        Reply<UserJson> reply = new Reply<>();
        UserApi.getInstance().fetchUser(new HashMap<>(), reply);
        return reply.vdata().user;
    }

    /** The SMS code that the backend made for the phone, once the app's request has reached it. */
    private static String smsCode(String phone) {
        return TestBackend.await(() -> {
            try {
                return TestBackend.codeFor(phone);
            } catch (Exception e) {
                return null;
            }
        });
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private static Intent startedForResult(Activity activity) {
        return TestBackend.await(() -> {
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            return started == null ? null : started.intent;
        });
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private static void returnTo(Activity caller, Intent started, Activity finished) {
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** Picks a photo in the album sheet, crops it and hands the crop back; returns the cropped file. */
    private static File cropAvatar(Activity host, int avatarView) throws Exception {
        host.findViewById(avatarView).performClick();
        clickText("我的相册");
        Intent pick = startedForResult(host);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        Intent toEditor = startedForResult(host);
        PortraitEditorActivity editor = open(PortraitEditorActivity.class, toEditor);
        editor.findViewById(R.id.portrait_use).performClick();
        returnTo(host, toEditor, editor);
        return new File(shadowOf(editor).getResultIntent().getStringExtra("picturePath"));
    }

    /** A red 300×200 JPEG in the album. */
    private static File photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void clickText(String text) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_textview)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
