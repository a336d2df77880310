/*
 * Constant tag strings, one for login and one for QR-code help.
 */
package app.base.fragment;

public class FgTagManager {

    public final static String fg_dialog_login_tag = "login";
    public final static String fg_dialog_qrcode_help_tag = "qrcode_help";
}
