// Stand-in for the QQ Connect SDK's Tencent: the entry point for signing in with QQ and sharing to
// QQ. The QQ service is not rebuilt and no QQ client is reachable: sign-in and sharing answer
// that QQ is not available (sign-in without a listener through its screen's activity result), so
// the user stays not signed in; the token set after a sign-in is kept.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class Tencent {

    private static final String TAG = "Tencent";
    /**
     * Error code given when the QQ client can't be reached.
     */
    static final int ERROR_QQ_NOT_AVAILABLE = -6;
    static final String MESSAGE_QQ_NOT_AVAILABLE = "未安装QQ";
    /**
     * Request code of the sign-in screen (AuthActivity) login starts, and the extra of its result
     * that holds the error code.
     */
    static final int REQUEST_LOGIN = 11101;
    static final String KEY_ERROR_CODE = "key_error_code";

    /**
     * What the app knows of the QQ sign-in: once signed in, the user's open id and access token.
     */
    public static class QQToken {
        String openId;
        String accessToken;
        /**
         * When the access token runs out, in milliseconds since 1970.
         */
        long expiresAt;

        /**
         * True once an unexpired access token and open id have been set.
         */
        public boolean isSessionValid() {
            return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
        }
    }

    private final QQToken token = new QQToken();

    private Tencent() {
    }

    /**
     * A new instance for the QQ app id; the id is not needed as QQ is never reached.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * Would open QQ to sign in; as QQ is not available, answers onError on the listener, or
     * without one starts the sign-in screen for a result, whose answer the activity's
     * onActivityResult hands to handleResultData.
     */
    public void login(Activity activity, String scope, IUiListener listener) {
        Log.w(TAG, "login: QQ is not available");
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_AVAILABLE, MESSAGE_QQ_NOT_AVAILABLE, "QQ client is not installed"));
        } else {
            activity.startActivityForResult(new Intent(activity, AuthActivity.class), REQUEST_LOGIN);
        }
    }

    /**
     * Reads a QQ sign-in result out of an activity result: the sign-in screen's answer that QQ is
     * not available goes to the listener's onError and true is returned; any other result is not
     * QQ's, and false is returned.
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (data == null || !data.hasExtra(KEY_ERROR_CODE)) {
            return false;
        }
        if (listener != null) {
            listener.onError(new UiError(data.getIntExtra(KEY_ERROR_CODE, 0), MESSAGE_QQ_NOT_AVAILABLE, "QQ client is not installed"));
        }
        return true;
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    /**
     * @param expiresIn seconds the token stays valid
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
        long seconds = 0;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (NumberFormatException e) {
            // no usable lifetime: the token counts as expired
        }
        token.expiresAt = System.currentTimeMillis() + seconds * 1000;
    }

    public QQToken getQQToken() {
        return token;
    }

    /**
     * Would hand the share to QQ; as QQ is not available, answers onError on the listener.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_AVAILABLE, MESSAGE_QQ_NOT_AVAILABLE, "QQ client is not installed"));
        }
    }
}
