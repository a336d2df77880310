/*
 * Builds Android notifications for the app and posts them through MyNotificationManager.
 * getNotification makes a plain notification whose sound depends on a type code.
 * getQrCodeNotification, allowed only while enableQrcode is true, adds an expanded custom layout
 * holding a freshly generated QR image and a refresh area. Tapping that area broadcasts the inputs
 * back to the static receiver, which rebuilds the notification and reposts it under
 * CommonNotification_Qrcode_ID. The registration flag, the two latest QR bitmaps and a per-process
 * token are static state shared by these calls.
 */
package apphelper.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.RemoteViews;

import app.data.QrcodeResource;
import app.module.activity.myqrcodeactivity.QrcodeContent;

import apphelper.qrcode.QRCodeScanActivity;

import applictioncontext.AppContext;
import applictioncontext.Res;

import cn.com.smartdoor.adphone_smartdoor.R;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

public class CommonNotification {
    /**
     * Used both in the receiver's filter and in the refresh button intent, so the two must stay
     * equal.
     */
    public static final String STATUS_QRCOdE_CLICK_ACTION = "qrrefresh";
    /**
     * Base ID; the others follow as Msg 3, Sms 4, Kaoqin 5 and Qrcode 6, and none of them equals
     * UpdateNotification_ID 1.
     */
    public static final int CommonNotification_ID = 2;
    public static final int CommonNotification_Msg_ID = CommonNotification_ID + 1;
    public static final int CommonNotification_Sms_ID = CommonNotification_ID + 2;
    public static final int CommonNotification_Kaoqin_ID = CommonNotification_ID + 3;
    public static final int CommonNotification_Qrcode_ID = CommonNotification_ID + 4;
    /**
     * When false, getQrCodeNotification returns null, and MyNotificationManager.show skips a null
     * notification.
     */
    public static boolean enableQrcode = false;
    /**
     * Generated once when the class loads, so refresh intents created before a process restart
     * carry a different token and the receiver ignores them.
     */
    private static final String QRCODE_TOKEN = UUID.randomUUID().toString();

    /**
     * A null title becomes the app name, while an empty title or message is simply not set. Any
     * exception is printed and the method returns what it had built so far, which is null if the
     * failure came before the build step.
     */
    public static Notification getNotification(String title, String msg, long time, Intent intent, int type){
        Notification notification = null;

        Context context = null;
        try {
            if(title == null)
                title = AppContext.getInstance().getResources().getString(Res.string.app_name);
            context = AppContext.getInstance().getApplicationContext();//获取上下文
            Notification.Builder builder = new Notification.Builder(context);
            // Without an intent the notification gets no content intent; title and message are
            // applied the same way in both branches.
            if (intent != null) {
                // 启动时清除目标 activity 之上的 activity
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // FLAG_ACTIVITY_SINGLE_TOP 在 activity 的实例已经运行在当前任务的最顶端时，
                // 这个 activity 的已有实例就会收到这个新的 Intent，而不会去创建一个新的实例（onNewIntent()）。
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // 创建一个PendingIntent，点击通知时启动那个Acitivity
                PendingIntent contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // Each call uses its own request code with FLAG_UPDATE_CURRENT, so a newer
                // notification does not update the click extras of an older one.
                builder.setContentIntent(contentIntent);
                if (!TextUtils.isEmpty(title)) {
                    builder.setContentTitle(title);//设置标题
                }
                if (!TextUtils.isEmpty(msg)) {
                    builder.setContentText(msg);//内容
                }
            } else {
                if (!TextUtils.isEmpty(title)) {
                    builder.setContentTitle(title);//设置标题
                }
                if (!TextUtils.isEmpty(msg)) {
                    builder.setContentText(msg);//内容
                }
            }
            // A time of zero or less keeps the builder's default timestamp.
            if(time > 0)
                builder.setWhen(time);
            builder.setSmallIcon(Res.mipmap.ic_launcher);//设置通知小ICON

            // Notification.Builder.build() exists only from API 16; older systems need the
            // deprecated getNotification().
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
                notification = builder.build();
            } else {
                notification = builder.getNotification();
            }
            // 按类型选择提示音
            Uri soundUri = null;
            // Only type codes 1, 2, 9, 16 and 17 get a custom sound from this app's package; any
            // other code leaves the sound as built.
            if(type == 1){
                soundUri = Uri.parse("android.resource://" + AppContext.getInstance().getPackageName() + "/2131558401");
            }else if(type == 2){
                soundUri = Uri.parse("android.resource://" + AppContext.getInstance().getPackageName() + "/2131558405");
            }else if(type == 9){
                soundUri = Uri.parse("android.resource://" + AppContext.getInstance().getPackageName() + "/2131558404");
            }else if(type == 16){
                soundUri = Uri.parse("android.resource://" + AppContext.getInstance().getPackageName() + "/2131558403");
            }else if(type == 17){
                soundUri = Uri.parse("android.resource://" + AppContext.getInstance().getPackageName() + "/2131558407");
            }

            if(soundUri!=null)
                notification.sound = soundUri;
            // The vibration pattern alternates off and on durations in milliseconds: wait 0,
            // vibrate 100, pause 200, vibrate 300.
            notification.vibrate = new long[]{0, 100, 200, 300};
            // Plain assignment replaces every flag the builder set, leaving only auto-cancel.
            notification.flags = Notification.FLAG_AUTO_CANCEL;//点击清除通知
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notification;
    }

    /**
     * Registered at runtime by getQrCodeNotification. It acts only when both the action and the
     * token match, reads back the extras carried by the refresh intent, and reposts under the same
     * QR ID so the shown notification is replaced rather than duplicated.
     */
    static BroadcastReceiver noticationQrcodeOnClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (STATUS_QRCOdE_CLICK_ACTION.equals(intent.getAction()) && QRCODE_TOKEN.equals(intent.getStringExtra("token"))) {
                // 处理通知栏刷新按钮发出的广播，刷新二维码图片，并重新显示通知
                String title = intent.getStringExtra("title");
                String msg = intent.getStringExtra("msg");
                // Absent extras fall back to 0 for both boxuserCode and sTime.
                int boxuserCode = intent.getIntExtra("boxuserCode", 0);
                long sTime = intent.getLongExtra("sTime", 0L);
                QrcodeResource qrcodeResource = null;
                Serializable ss=intent.getSerializableExtra("qrcodeResource");
                // A missing or differently typed extra leaves qrcodeResource null; the nested
                // intent below is handled the same way.
                if(ss!=null&&ss instanceof  QrcodeResource)
                {
                    qrcodeResource=(QrcodeResource)ss;
                }
                Intent pintent = null;
                Parcelable pp=intent.getParcelableExtra("intent");
                if(pp!=null&&pp instanceof Intent)
                {
                    pintent=(Intent)pp;
                }
                //重新生成二维码与通知栏对象，然后再利用NotificationManager的notify重新改变图片
                Notification notice = getQrCodeNotification(title,msg, new Date().getTime(),pintent, boxuserCode, sTime, qrcodeResource);
                CommonNotification.show(notice, CommonNotification.CommonNotification_Qrcode_ID);
            }
        }

    };

    /**
     * Set after the first registration, so later calls unregister before registering again and end
     * with one registration using the current filter.
     */
    public static boolean hadRegistered = false;
    /**
     * bmQrcode holds the image in the latest notification and bmQrcodeCache the one before it, so
     * the rotation below recycles only images two generations old.
     */
    static Bitmap bmQrcode=null;
    static Bitmap bmQrcodeCache=null;
    /**
     * Returns null when enableQrcode is false, or when an exception occurs before the notification
     * exists. On API 16 and up, every call also re-registers the refresh receiver and generates a
     * new QR bitmap.
     */
    public static Notification getQrCodeNotification(String title, String msg, long when, Intent intent, int boxuserCode, long sTime, QrcodeResource qrcodeResource){
        Notification notification = null;


        if(enableQrcode==false)
        {
            return  notification;
        }

        Context context = null;
        try {
            if(title == null)
                title = AppContext.getInstance().getResources().getString(Res.string.app_name);
            context = AppContext.getInstance().getApplicationContext();//获取上下文
            Notification.Builder builder = new Notification.Builder(context);
            if (intent != null) {
                // 启动时清除目标 activity 之上的 activity
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // FLAG_ACTIVITY_SINGLE_TOP 在 activity 的实例已经运行在当前任务的最顶端时，
                // 这个 activity 的已有实例就会收到这个新的 Intent，而不会去创建一个新的实例（onNewIntent()）。
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // 创建一个PendingIntent，点击通知时启动那个Acitivity
                PendingIntent contentIntent = PendingIntent.getActivity(context, Res.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // Because the request code Res.string.app_name is fixed and FLAG_UPDATE_CURRENT is
                // used, a later call with an equivalent intent reuses this PendingIntent and
                // overwrites its extras.
                builder.setContentIntent(contentIntent);
                if (!TextUtils.isEmpty(title)) {
                    builder.setContentTitle(title);//设置标题
                }
                if (!TextUtils.isEmpty(msg)) {
                    builder.setContentText(msg);//内容
                }
            } else {
                if (!TextUtils.isEmpty(title)) {
                    builder.setContentTitle(title);//设置标题
                }
                if (!TextUtils.isEmpty(msg)) {
                    builder.setContentText(msg);//内容
                }
            }
            if(when > 0)
                builder.setWhen(when);
            builder.setSmallIcon(Res.mipmap.ic_launcher);//设置通知小ICON

            int sdk = Build.VERSION.SDK_INT;
            // Below API 16 there is no bigContentView, so the QR image, the receiver registration
            // and the refresh button are all skipped.
            if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
                notification = builder.build();
                // 自定义布局的通知栏需要使用RemoteViews，bigContentView 在4.1以上才有
                RemoteViews contentViews = new RemoteViews(context.getPackageName(), Res.layout.screen_widget_layout);
                // The custom layout serves as the expanded view; the collapsed view still shows
                // the builder's title and text.
                notification.bigContentView=contentViews;
                //注册一个广播，用来在刷新按钮点击时进行回调处理
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(STATUS_QRCOdE_CLICK_ACTION);
                if(hadRegistered) {
                    context.unregisterReceiver(noticationQrcodeOnClickReceiver);
                }
                // Registered on the application context, so the registration is not tied to any
                // single activity.
                context.registerReceiver(noticationQrcodeOnClickReceiver, intentFilter);
                hadRegistered=true;
                //初始化按钮点击事件，携带重新生成通知所需的数据
                Intent buttonIntent = new Intent(STATUS_QRCOdE_CLICK_ACTION);
                // Limits delivery of the refresh broadcast to receivers in this app's package.
                buttonIntent.setPackage(context.getPackageName());
                // Every input needed to rebuild is attached so the receiver can call this method
                // again with the same values; qrcodeResource travels as a Serializable and the
                // original intent as a Parcelable.
                buttonIntent.putExtra("token", QRCODE_TOKEN);
                buttonIntent.putExtra("title",title);
                buttonIntent.putExtra("msg",msg);
                buttonIntent.putExtra("boxuserCode",boxuserCode);
                buttonIntent.putExtra("sTime",sTime);
                buttonIntent.putExtra("qrcodeResource",qrcodeResource);
                buttonIntent.putExtra("intent",intent);
                /*这里加了广播，所以INTENT的必须用getBroadcast方法*/
                PendingIntent intent_prev = PendingIntent.getBroadcast(context, 0, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                // 回收上上次的二维码图片，保留上一次的以防仍在显示
                Bitmap temp=bmQrcodeCache;
                // Rotation example: the first call recycles nothing and shows A; the second caches
                // A and shows B; the third recycles A, caches B and shows C.
                bmQrcodeCache=bmQrcode;
                if(temp!=null) {
                    temp.recycle();
                }
                // The QR content string comes from QrcodeContent.getYzQrcodeContent, built from
                // the resource, boxuserCode and sTime passed in.
                bmQrcode=QRCodeScanActivity.createImage(QrcodeContent.getYzQrcodeContent(qrcodeResource,boxuserCode,sTime, false), 240, 240, null, 40, 40);
                // 修改img
                contentViews.setImageViewBitmap(R.id.qrcodeImageView, bmQrcode);

                // 点击刷新区域时发送 intent_prev 所带的广播
                contentViews.setOnClickPendingIntent(R.id.qrcodeRefreshLayout, intent_prev);//点击提示框的区域
            } else {
                notification = builder.getNotification();
            }
            // Unlike getNotification, this path always sets the same sound and leaves vibration
            // and flags as the builder produced them.
            String packageName=AppContext.getInstance().getPackageName();
            Uri soundUri = Uri.parse("android.resource://" + packageName + "/2131558401");
            notification.sound = soundUri;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notification;
    }


    /**
     * 显示通知
     */
    public static void show(@NonNull Notification notification, int uniqueID) {
        // Delegates to the shared manager, which skips a null notification.
        MyNotificationManager.getInstance().show(notification,uniqueID);
    }
}
