package com.syd.paypwddialogdemo;

/**
 * Called by PasswordInputView once all password digits are entered.
 */
public interface OnPwdInputListener
{
    void onPwdInput(String pwd);
}
