package apphelper.screenactivity;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * The ScreenActivity popup for notices that must reach the user while the screen is off or
 * locked (an incoming call, the door QR code): it turns the screen on and shows over the lock
 * screen. It keeps its own listener, so it can be up together with a ScreenActivity.
 */
public class ScreenNoticeActivity extends ScreenActivity {

    public interface OnGetViewListener extends ScreenActivity.OnGetViewListener {
    }

    static OnGetViewListener onGetNoticeViewListener;

    public static void show(Activity activity, OnGetViewListener listener) {
        show(activity, null, listener);
    }

    public static void show(Activity activity, String extra, OnGetViewListener listener) {
        onGetNoticeViewListener = listener;
        start(activity, ScreenNoticeActivity.class, extra, false);
    }

    public static void showFromBack(Activity activity, String extra) {
        start(activity, ScreenNoticeActivity.class, extra, true);
    }

    @Override
    protected ScreenActivity.OnGetViewListener getListener() {
        return onGetNoticeViewListener;
    }

    @Override
    protected void clearListener(ScreenActivity.OnGetViewListener listener) {
        if (onGetNoticeViewListener == listener) {
            onGetNoticeViewListener = null;
        }
    }

    @Override
    protected void setWindowFlags(Window win) {
        super.setWindowFlags(win);
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }
}
