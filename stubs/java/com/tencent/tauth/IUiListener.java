// Stand-in for the QQ Connect SDK's IUiListener: receives the outcome of a QQ sign-in, share or
// user-info request.
package com.tencent.tauth;

public interface IUiListener {

    /**
     * @param response the answer, a JSONObject
     */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
