// Stand-in for PersistentCookieJar's SetCookieCache (library not served): cookies held in memory, one per name, domain and path.
package com.franmontiel.persistentcookiejar.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;

public class SetCookieCache implements CookieCache {
    private final List<Cookie> cookies = new ArrayList<>();

    @Override
    public void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
                Cookie held = it.next();
                if (held.name().equals(cookie.name()) && held.domain().equals(cookie.domain())
                        && held.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            cookies.add(cookie);
        }
    }

    @Override
    public void clear() {
        cookies.clear();
    }

    /** The iterator's remove takes the cookie out of the cache. */
    @Override
    public Iterator<Cookie> iterator() {
        return cookies.iterator();
    }
}
