package com.syvonia.kulaidian.db.settings;

/**
 * Another name of {@link com.syvonia.kulaidian.db.user.UserSession}.
 */
public class UserSession extends com.syvonia.kulaidian.db.user.UserSession {
}
