package com.syvonia.kulaidian.db.user;

import com.syvonia.kulaidian.storage.UserSessionManager;

/**
 * The login session under the name the newer screens use; it is {@link UserSessionManager}.
 */
public class UserSession {

    public static UserSessionManager getInstance() {
        return UserSessionManager.getInstance();
    }
}
