// Stand-in for PersistentCookieJar's SharedPrefsCookiePersistor: keeps cookies in the app's
// SharedPreferences (file "CookiePersistence"), one entry per cookie holding its Set-Cookie form,
// so they survive an app restart.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SharedPrefsCookiePersistor {

    private final SharedPreferences sharedPreferences;

    public SharedPrefsCookiePersistor(Context context) {
        sharedPreferences = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    /**
     * Reads back every stored cookie; entries that no longer parse are skipped.
     */
    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            Object value = entry.getValue();
            if (!(value instanceof String)) {
                continue;
            }
            Cookie cookie = decode(entry.getKey(), (String) value);
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            editor.putString(keyOf(cookie), cookie.toString());
        }
        editor.apply();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            editor.remove(keyOf(cookie));
        }
        editor.apply();
    }

    /**
     * The key names the URL the cookie was set for and the cookie's name, e.g.
     * "https://api.service.example/transfer|JSESSIONID".
     */
    private static String keyOf(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path()
                + "|" + cookie.name();
    }

    /**
     * The Set-Cookie form is parsed against the URL in the key: a cookie stored with a domain
     * attribute gets that domain back, a host-only cookie gets the URL's host.
     */
    private static Cookie decode(String key, String setCookie) {
        int bar = key.lastIndexOf('|');
        if (bar < 0) {
            return null;
        }
        HttpUrl url = HttpUrl.parse(key.substring(0, bar));
        if (url == null) {
            return null;
        }
        return Cookie.parse(url, setCookie);
    }
}
