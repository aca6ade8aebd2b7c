// Stand-in for PersistentCookieJar's ClearableCookieJar (library not served): a CookieJar that can be cleared.
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {
    /** Drops the cookies that live only for this session. */
    void clearSession();

    /** Drops every cookie, stored ones included. */
    void clear();
}
