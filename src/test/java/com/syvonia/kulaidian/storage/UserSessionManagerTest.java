package com.syvonia.kulaidian.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syvonia.kulaidian.TestSingletons;
import com.syvonia.kulaidian.db.dao.UserDao;
import com.syvonia.kulaidian.db.user.UserSession;
import com.syvonia.kulaidian.entity.user.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserSessionManagerTest {

    @Before
    public void setUp() throws Exception {
        TestSingletons.reset(UserSessionManager.class, UserDao.class);
    }

    private static UserInfo user() {
        UserInfo info = new UserInfo();
        info.setId("u1");
        info.setNickname("Kai");
        info.setSex(1);
        info.setCity("Hangzhou");
        return info;
    }

    @Test
    public void savedUserIsReadBack() {
        assertTrue(UserSessionManager.getInstance().saveUser(user()));

        UserInfo read = UserSessionManager.getInstance().getUser();
        assertEquals("u1", read.getId());
        assertEquals("Kai", read.getNickname());
        assertEquals(1, read.getSex());
        assertEquals("Hangzhou", read.getCity());
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void newLoginScreensSaveTheSessionAndLogoutClearsIt() {
        UserSession.getInstance().setUserInfo(user());
        UserSession.getInstance().commit();

        assertTrue(com.syvonia.kulaidian.db.settings.UserSession.getInstance().isLogin());
        assertEquals("Kai", com.syvonia.kulaidian.db.session.UserSession.getInstance().getUserInfo().getNickname());
        assertEquals("u1", UserSessionManager.getInstance().getUserId());

        UserSession.getInstance().clearUser();
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
        assertNull(UserSessionManager.getInstance().getUser().getId());
    }
}
