// Stand-in for the QQ Connect SDK's UserInfo: fetches the signed-in QQ user's profile. The QQ
// service is not rebuilt: the answer is always onError, "not signed in" when there is no valid
// sign-in token, otherwise that the QQ service is not available.
package com.tencent.connect;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class UserInfo {

    private final Tencent.QQToken token;

    public UserInfo(Context context, Tencent.QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (listener == null) {
            return;
        }
        if (token == null || !token.isSessionValid()) {
            listener.onError(new UiError(-1, "未登录", "not signed in with QQ"));
        } else {
            listener.onError(new UiError(-6, "QQ服务不可用", "QQ service is not available"));
        }
    }
}
