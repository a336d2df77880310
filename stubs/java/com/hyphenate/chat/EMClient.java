// Stand-in for the Hyphenate (Easemob) SDK's EMClient: the single client that signs in to the
// IM/VoIP service. The service is not rebuilt here, so signing in only records the user name
// locally and succeeds; calls are handled by the stand-in EMCallManager.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;

public class EMClient {

    private static final EMClient instance = new EMClient();

    private final EMCallManager callManager = new EMCallManager();
    private String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    public EMCallManager callManager() {
        return callManager;
    }

    public synchronized void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            if (callback != null) {
                callback.onError(1, "invalid user name or password");
            }
            return;
        }
        currentUser = username;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized void logout(boolean unbindToken) {
        callManager.endCall();
        currentUser = null;
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }
}
