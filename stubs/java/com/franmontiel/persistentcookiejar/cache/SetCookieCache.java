// Stand-in for PersistentCookieJar's SetCookieCache: the in-memory set of cookies of the jar. A
// cookie replaces an earlier one with the same name, domain, path, secure and host-only flags, as
// a Set-Cookie header does in a browser.
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

public class SetCookieCache implements Iterable<Cookie> {

    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public SetCookieCache() {
    }

    public void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            String key = keyOf(cookie);
            // Removing first moves a replaced cookie to the end, so the newest comes last.
            cookies.remove(key);
            cookies.put(key, cookie);
        }
    }

    /**
     * Iterates the cookies in the order they were set; the iterator's remove drops a cookie.
     */
    @Override
    public Iterator<Cookie> iterator() {
        return cookies.values().iterator();
    }

    private static String keyOf(Cookie cookie) {
        return cookie.name() + "|" + cookie.domain() + "|" + cookie.path() + "|"
                + cookie.secure() + "|" + cookie.hostOnly();
    }
}
