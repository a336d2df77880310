package apphelper.hxcall;

import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;

/**
 * Static entry to the Hyphenate (Easemob) SDK: signs the user's call account in and out and
 * places, answers, rejects and ends voice calls to the property butler. Every SDK call is
 * guarded, so a failing SDK never breaks the calling screen.
 */
public class HxManager {

    private static final String TAG = "HxManager";

    /**
     * When true the "property butler" entry opens the in-app call screen (HsCallActivity);
     * when false the estate's phone number is dialled instead.
     */
    public static boolean usehxFlag = true;

    public static void loginInMain(String username, String password) {
        loginInMain(username, password, "", "");
    }

    /**
     * Signs username in to the call service. An account already signed in under the same name
     * is kept; another account is signed out first. The two extra strings are not used by the
     * sign-in.
     */
    public static void loginInMain(final String username, String password, String extra1, String extra2) {
        try {
            if (TextUtils.isEmpty(username)) {
                return;
            }
            EMClient client = EMClient.getInstance();
            if (client.isLoggedInBefore()) {
                if (username.equals(client.getCurrentUser())) {
                    return;
                }
                client.logout(true);
            }
            client.login(username, password, new EMCallBack() {

                @Override
                public void onSuccess() {
                    Log.d(TAG, "login ok: " + username);
                }

                @Override
                public void onError(int code, String error) {
                    Log.d(TAG, "login failed: " + code + " " + error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logout() {
        try {
            EMClient.getInstance().logout(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places a voice call to the user name person; extra travels with the call to the callee.
     */
    public static void call(String person, String extra) {
        try {
            EMClient.getInstance().callManager().makeVoiceCall(person, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void answerCall() {
        try {
            EMClient.getInstance().callManager().answerCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void rejectCall() {
        try {
            EMClient.getInstance().callManager().rejectCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void endcall() {
        try {
            EMClient.getInstance().callManager().endCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addCallStateChangeListener(EMCallStateChangeListener listener) {
        try {
            EMClient.getInstance().callManager().addCallStateChangeListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        try {
            EMClient.getInstance().callManager().removeCallStateChangeListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
