package com.syvonia.kulaidian.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvonia.kulaidian.TestBackend;
import com.syvonia.kulaidian.TestBackend.Reply;
import com.syvonia.kulaidian.entity.user.UserJson;
import com.syvonia.kulaidian.entity.user.UserJsonInfo;
import com.syvonia.kulaidian.exception.ServiceException;
import com.syvonia.kulaidian.network.api.UserApi;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The old phone login and profile through UserApi, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountCallsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        TestBackend.signOut();
    }

    private static UserJsonInfo user() {
        Reply<UserJson> reply = new Reply<>();
        UserApi.getInstance().fetchUser(new HashMap<>(), reply);
        return reply.vdata().user;
    }

    @Test
    public void phoneLoginThenProfileAndAvatar() throws Exception {
        assertEquals("login", TestBackend.login("13800000002"));
        assertEquals("夏天的风", user().getU_nickname());

        // A new phone registers; PerfectActivity then uploads the avatar and sends the profile.
        assertEquals("register", TestBackend.login("13900000013"));
        UserJsonInfo fresh = user();
        assertEquals("13900000013", fresh.getU_login_mobile());
        assertEquals("", fresh.getU_nickname());

        File avatar = tmp.newFile("head.jpg");
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Files.write(avatar.toPath(), picture);
        Reply<Object> upload = new Reply<>();
        UserApi.getInstance().checkPhone(avatar.getPath(), upload);
        upload.vdata();

        Map<String, Object> profile = new HashMap<>();
        profile.put("u_nickname", "小林");
        profile.put("u_gender", "2");
        profile.put("u_birth", "1999-09-09");
        Reply<UserJson> updated = new Reply<>();
        UserApi.getInstance().fetchUserDetail(profile, updated);
        assertEquals("小林", updated.vdata().user.getU_nickname());

        UserJsonInfo read = user();
        assertEquals(fresh.getU_mid(), read.getU_mid());
        assertEquals("小林", read.getU_nickname());
        assertEquals(2, read.getU_gender());
        assertEquals("1999-09-09", read.getU_birth());
        assertTrue(read.getAvatar_url().endsWith(".jpg"));
        assertArrayEquals(picture, TestBackend.fetch(read.getAvatar_url()));
    }

    @Test
    public void memberCallWithoutSessionGivesTheServersError() {
        Reply<UserJson> reply = new Reply<>();
        UserApi.getInstance().fetchUser(new HashMap<>(), reply);

        Throwable error = reply.error();
        assertTrue(error instanceof ServiceException);
        assertEquals("请先登录", ((ServiceException) error).getErrorMsg());
    }
}
