// Stand-in for the Hyphenate (Easemob) SDK's EMCallBack: the result callback of an
// asynchronous SDK request such as login. Only the members the project uses.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);
}
