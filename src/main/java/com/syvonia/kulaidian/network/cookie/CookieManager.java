/*
 * Process-wide OkHttp cookie jar backed by an in-memory CookieCache and a CookiePersistor. init
 * must run before any request, since it sets both stores and loads the saved cookies into the
 * cache; until then every jar method would dereference null fields. Responses add all cookies to
 * the cache and persist only the persistent ones. Requests get the matching cookies, while expired
 * ones are dropped from both stores, and any expiry signs the user out through UserSessionManager.
 */
package com.syvonia.kulaidian.network.cookie;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.cache.CookieCache;
import com.franmontiel.persistentcookiejar.persistence.CookiePersistor;
import com.syvonia.kulaidian.storage.UserSessionManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CookieManager implements ClearableCookieJar {
    /**
     * Volatile for the double-checked getInstance.
     */
    private static volatile CookieManager instance;

    private CookieCache cache;
    private CookiePersistor persistor;

    public static CookieManager getInstance() {
        if (instance == null) {
            synchronized (CookieManager.class) {
                if (instance == null) {
                    instance = new CookieManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces both stores and copies every saved cookie into the cache; it returns the singleton
     * for chaining.
     */
    public CookieManager init(CookieCache cache, CookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;
        this.cache.addAll(persistor.loadAll());
        return getInstance();
    }


    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Session cookies are kept only in the cache, so they do not outlive a clearSession or a
        // restart.
        cache.addAll(cookies);
        persistor.saveAll(filterPersistentCookies(cookies));

    }

    private static List<Cookie> filterPersistentCookies(List<Cookie> cookies) {
        List<Cookie> persistentCookies = new ArrayList<>();

        for (Cookie cookie : cookies) {
            if (cookie.persistent()) { // 持久化cookies
                persistentCookies.add(cookie);
            }
        }
        return persistentCookies;
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookiesToRemove = new ArrayList<>();
        List<Cookie> validCookies = new ArrayList<>();

        // Removes each expired cookie from the cache through the iterator while the scan is in
        // progress, and collects the unexpired ones that match the URL.
        for (Iterator<Cookie> it = cache.iterator(); it.hasNext(); ) {
            Cookie currentCookie = it.next();

            if (isExpired(currentCookie)) { // 清楚失效的cookies
                cookiesToRemove.add(currentCookie);
                it.remove();

            } else if (currentCookie.matches(url)) {
                validCookies.add(currentCookie);
            }
        }
        // One expired cookie for any host logs the user out, even when the cookies for this
        // request are still valid.
        if (cookiesToRemove.size() > 0){
            UserSessionManager.getInstance().logout();
        }
        // Runs even when the list is empty; it keeps the persisted copy in step with the cache.
        persistor.removeAll(cookiesToRemove); //删除失效的持久化的cookies

        return validCookies;
    }

    private boolean isExpired(Cookie cookie) {
        // Strictly earlier than now: a cookie whose expiresAt is one millisecond before the
        // current time is expired, but one equal to it is not yet.
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    @Override
    public synchronized void clearSession() {
        // Reloading from the persistor after clearing means only session cookies are lost.
        cache.clear();
        cache.addAll(persistor.loadAll());
    }

    @Override
    public synchronized void clear() {
        // Empties both the memory cache and the saved store, so no cookie survives.
        cache.clear();
        persistor.clear();

    }
}
