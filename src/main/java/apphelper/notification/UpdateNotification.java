/*
 * Drives the update notification shown under a single ID. checkNotification_uManager posts an
 * ongoing "new version" notice whose tap opens MyUpdateInstall in download mode. loadNotification
 * then replaces it with a custom progress view while progress is below 100. From 100 on it hands
 * over to loadFinisedNotification, which posts a dismissible notice whose tap opens
 * MyUpdateInstall in install mode. Every entry uses UpdateNotification_ID, so each one replaces
 * the last.
 */
package apphelper.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.RemoteViews;

import applictioncontext.AppContext;
import applictioncontext.Res;

import cn.com.smartdoor.adphone_smartdoor.R;

/**
 * 升级下载通知栏
 */

public class UpdateNotification {
    public static final String STATUS_BAR_COVER_CLICK_ACTION = "button";

    /**
     * Shared by all three notification kinds; CommonNotification IDs start at 2, so they never
     * replace this one.
     */
    public static final int UpdateNotification_ID = 1;

    // 升级通知栏按钮广播回调处理
    static BroadcastReceiver noticationButtonOnClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }

    };
    public static boolean hadRegistered = false;

    /**
     * Each call rebuilds the notice from scratch; any failure is printed and nothing is shown.
     */
    public static void checkNotification_uManager(@NonNull  String apkPath) {
        try {
            Context context = AppContext.getInstance().getApplicationContext();
            Intent intent = new Intent(context, MyUpdateInstall.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(MyUpdateInstall.doTypekey,MyUpdateInstall.doType_download);
            intent.putExtra(MyUpdateInstall.apkPathKey,apkPath);
            // Uses the same request code and target class as loadFinisedNotification. Intent
            // extras do not count when PendingIntents are matched, so with FLAG_UPDATE_CURRENT the
            // call that ran last sets the type and path both notifications launch with.
            PendingIntent contentIntent = PendingIntent.getActivity(context, Res.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification.Builder builder = new Notification.Builder(context);
            builder.setContentIntent(contentIntent)
                    .setContentTitle(context.getString(Res.string.app_name))
                    .setContentText("您有新版本")
                    .setSmallIcon(Res.mipmap.ic_launcher);
            Notification notify;
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
                notify = builder.build();
            } else {
                notify = builder.getNotification();
            }
            // Set on the built notification after the builder step, so these fields override
            // whatever the builder produced.
            notify.when = System.currentTimeMillis();//设置时间
            notify.defaults = Notification.DEFAULT_SOUND;//设置声音
            notify.defaults |= Notification.DEFAULT_VIBRATE;//设置震动
            notify.vibrate = new long[]{0, 100, 200, 300};
            // Assignment leaves only the ongoing flag, so the notice stays until it is replaced or
            // cancelled.
            notify.flags = Notification.FLAG_ONGOING_EVENT;//常驻通知
            MyNotificationManager.getInstance().show(notify, UpdateNotification_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: progress 45 with no error shows "正在下载" and a bar at 45 of 100. A negative progress
     * shows that text without touching the bar. A non-empty errors text replaces the message and
     * skips the bar. Progress of 100 or more switches to the finished notice.
     */
    public static void loadNotification(int progress,String errors,String apkPath) {
        try {
            Context context = AppContext.getInstance().getApplicationContext();
            if (progress < 100) {
                RemoteViews contentView = new RemoteViews(context.getPackageName(), Res.layout.update_notification);
                contentView.setImageViewResource(R.id.image, Res.mipmap.ic_launcher);
                contentView.setTextViewText(R.id.title, context.getString(Res.string.app_name));
                if(!TextUtils.isEmpty(errors)){
                    contentView.setTextViewText(R.id.text,errors);
                }else{
                    contentView.setTextViewText(R.id.text, "正在下载");
                    if (progress >= 0) {
                        contentView.setProgressBar(R.id.progressBar1, 100, progress, false);
                    }
                }

                Notification notify2;
                Notification.Builder builder = new Notification.Builder(context);
                // The custom RemoteViews replace the standard content; no content intent is set,
                // and the assignment below leaves the ongoing flag as the only flag.
                builder.setContent(contentView).setSmallIcon(Res.mipmap.ic_launcher);

                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
                    notify2 = builder.build();
                } else {
                    notify2 = builder.getNotification();
                }
                notify2.flags = Notification.FLAG_ONGOING_EVENT;
                MyNotificationManager.getInstance().show(notify2,UpdateNotification_ID);
            } else {
                loadFinisedNotification(progress,apkPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Cancels the progress entry under the shared ID before posting the completion notice in its
     * place.
     */
    private static void loadFinisedNotification(int progress,String apkPath) {
        try {
            Context context = AppContext.getInstance().getApplicationContext();
            MyNotificationManager.getInstance().cancel(UpdateNotification_ID);//取消通知，一定要写
            
            Intent intent = new Intent(context, MyUpdateInstall.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(MyUpdateInstall.doTypekey,MyUpdateInstall.doType_install);
            intent.putExtra(MyUpdateInstall.apkPathKey,apkPath);
            PendingIntent contentIntent = PendingIntent.getActivity(context, Res.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notify;
            Notification.Builder builder = new Notification.Builder(context);
            builder.setContentIntent(contentIntent)
                    .setContentTitle(context.getString(Res.string.app_name))
                    .setContentText("下载完成，点击安装")
                    .setSmallIcon(Res.mipmap.ic_launcher);
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
                notify = builder.build();
            } else {
                notify = builder.getNotification();
            }
            if (progress >= 0) {
                builder.setProgress(100, progress, false);
            }
            notify.when = System.currentTimeMillis();//设置时间
            notify.defaults = Notification.DEFAULT_SOUND;//设置声音
            notify.defaults |= Notification.DEFAULT_VIBRATE;//设置震动
            notify.vibrate = new long[]{0, 100, 200, 300};
            // Auto-cancel replaces the ongoing flag used during download, so this notice
            // disappears once tapped.
            notify.flags = Notification.FLAG_AUTO_CANCEL;//点击消除通知
            MyNotificationManager.getInstance().show(notify,UpdateNotification_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
