/*
 * Tracks whether the screen is on and tells registered listeners when that changes.
 * registerMessageReceiver registers ScreenStateChangeReceiver and one MessageReceiver for
 * "SCREEN_CHANGE" broadcasts. Each such broadcast whose STATE extra names the screen-on or
 * screen-off action updates the static screenState and then calls every listener through
 * notifyStateChanged. All state is static and shared across the process, so register must run
 * before getIsScreenOn or any listener reflects changes, and unRegisterMessageReceiver undoes both
 * registrations.
 */
package apphelper.screenactivity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

/**
 * 监听控制器  该类用于获取屏幕状态变化。 使用该类前请务必先执行 registerMessageReceiver() 方法
 */
public class ScreenNoticeHelper  {

    /**
     * Called with true when the screen turns on and false when it turns off, while
     * notifyStateChanged holds the lock on listeners.
     */
    public interface ScreenNoticeHelperListener{
        void onStateChanged(boolean isScreenOn);
    }

    /**
     * Shared by all callers; every access in this class synchronizes on the list itself.
     */
    static ArrayList<ScreenNoticeHelperListener> listeners = new ArrayList<>();

    /**
     * 1 means on and 0 means off; it starts at 1, so getIsScreenOn reports true until an off
     * broadcast has been handled.
     */
    static int screenState = 1;

    AlertDialog alertDialog;

    /**
     * Null while not registered; the null check in registerMessageReceiver keeps repeated calls
     * from registering a second receiver.
     */
    static MessageReceiver mMessageReceiver;

    public static final String ACTION_INTENT_RECEIVER = "message";

    static boolean useScreenNotice = true;

    /**
     * ScreenStateChangeReceiver.registerBroadcast runs on every call, even when mMessageReceiver
     * already exists; any exception is printed, not thrown.
     */
    public static void registerMessageReceiver(Context context) {
        try {
            if(useScreenNotice) {
                //注册屏幕广播
                ScreenStateChangeReceiver.registerBroadcast(context);
                if (mMessageReceiver == null) {
                    mMessageReceiver = new MessageReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(ACTION_INTENT_RECEIVER);
                    filter.addAction("SCREEN_CHANGE");
                    // Both actions are registered, but onReceive only acts on "SCREEN_CHANGE".
                    context.registerReceiver(mMessageReceiver, filter);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void unRegisterMessageReceiver(Context context) {
        try {
            if(useScreenNotice) {
                //解绑屏幕广播
                ScreenStateChangeReceiver.unregisterBroadcast(context);
                if (mMessageReceiver != null) {
                    // The inner catch lets the field still be cleared when unregisterReceiver
                    // throws, for example for a receiver never registered with this context, so a
                    // later register can create a fresh one.
                    try {
                        context.unregisterReceiver(mMessageReceiver);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    mMessageReceiver = null;
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    public static void alert(String title) {
        if (useScreenNotice) {
        }
    }

    public static boolean getIsScreenOn(){
        return screenState==1;
    }

    public static void addListener(ScreenNoticeHelperListener listener) {
        synchronized (listeners) {
            // Null and already-present listeners are ignored, so each listener is called at most
            // once per change.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static void removeListener(ScreenNoticeHelperListener listener) {
        synchronized (listeners) {
            if (listener != null && listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    public static void notifyStateChanged(boolean isScreenOn) {
        synchronized (listeners) {
            // Listeners are called in the order they were added, with the lock held, so add and
            // remove calls from other threads wait until every listener has run.
            for (int i = 0; i < listeners.size(); i++) {
                ScreenNoticeHelperListener listener = listeners.get(i);
                listener.onStateChanged(isScreenOn);
            }
        }
    }

    /**
     *  屏幕状态监听
     */
    public static class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A broadcast with no action throws a NullPointerException here, which the catch
                // below prints.
                if (intent.getAction().equals("SCREEN_CHANGE")) {
                    if (intent.hasExtra("STATE")) {
                        String state = intent.getStringExtra("STATE");
                        // Any STATE value other than the two screen actions leaves screenState
                        // unchanged and notifies no one.
                        if (Intent.ACTION_SCREEN_OFF.equals(state)) {
                            screenState = 0;
                            notifyStateChanged(false);
                        } else if (Intent.ACTION_SCREEN_ON.equals(state)) {
                            screenState = 1;
                            notifyStateChanged(true);
                        }
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }


}
