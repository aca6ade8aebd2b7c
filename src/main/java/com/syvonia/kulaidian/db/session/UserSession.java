package com.syvonia.kulaidian.db.session;

/**
 * Another name of {@link com.syvonia.kulaidian.db.user.UserSession}.
 */
public class UserSession extends com.syvonia.kulaidian.db.user.UserSession {
}
