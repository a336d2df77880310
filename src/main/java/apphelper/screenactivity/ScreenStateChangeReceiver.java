package apphelper.screenactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Listens for the screen going on or off and passes it on as the app broadcast "SCREEN_CHANGE",
 * with the system action in the extra "STATE", which ScreenNoticeHelper.MessageReceiver reads.
 * Screen on/off can only be received by a receiver registered at runtime; it is registered on
 * the application context, so it outlives the activity that asked for it.
 */
public class ScreenStateChangeReceiver extends BroadcastReceiver {

    static ScreenStateChangeReceiver receiver;

    /**
     * Registers once; later calls do nothing until unregisterBroadcast.
     */
    public static synchronized void registerBroadcast(Context context) {
        if (receiver != null) {
            return;
        }
        receiver = new ScreenStateChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.getApplicationContext().registerReceiver(receiver, filter);
    }

    public static synchronized void unregisterBroadcast(Context context) {
        if (receiver == null) {
            return;
        }
        try {
            context.getApplicationContext().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        receiver = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_SCREEN_OFF.equals(action)) {
            Intent change = new Intent("SCREEN_CHANGE");
            change.setPackage(context.getPackageName());
            change.putExtra("STATE", action);
            context.sendBroadcast(change);
        }
    }
}
