/*
 * Home-screen widget provider that draws a QR code from data carried in broadcasts. onReceive
 * handles two actions while locked on this instance. A delete broadcast clears the refresh image,
 * shows a prompt text and recycles the cached bitmap. An update broadcast reads a start time, a
 * QrcodeResource and a user code, builds the code text, and renders a 250×250 bitmap on another
 * thread through SimpThread. The finish callback pushes that bitmap to every widget of this
 * provider, with a tap handler that re-sends the same intent. The refreshing flag drops update
 * broadcasts while a render is still running.
 */
package apphelper.screenactivity;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import app.data.QrcodeResource;
import app.module.activity.myqrcodeactivity.QrcodeContent;

import apphelper.qrcode.QRCodeScanActivity;
import apphelper.tools.SimpThread;

import applictioncontext.Res;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.Serializable;

public class ScreenWidet extends AppWidgetProvider {
    long sTimeCache = -1;
    QrcodeResource qrcodeResourceCache = null;
    int boxuserCodeCache = -1;
    /**
     * The bitmap currently shown; each replacement recycles the previous one so old bitmaps do not
     * stay in memory.
     */
    Bitmap qrbmCache = null;
    /**
     * True while an update is in progress; each exit path of an update clears it again: the async
     * finish, the no-data branch and both catches.
     */
    boolean refreshing;

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // These lifecycle callbacks only log.
        Log.i("ScreenWidet","onDeleted");
    }

    @Override
    public void onDisabled(Context context) {
        Log.i("ScreenWidet","onDisabled");
    }

    @Override
    public void onEnabled(Context context) {
        Log.i("ScreenWidet","onEnabled");
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        Log.i("ScreenWidet","onUpdate");
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Locking on this instance keeps two broadcasts from running onReceive at once; the render
        // itself runs after the lock is released, which is why refreshing carries the in-progress
        // state.
        synchronized (this) {
            try {
                context.getPackageName();
                final String action = intent.getAction();
                if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
                    RemoteViews rv = new RemoteViews( context.getPackageName(), Res.layout.screen_widget_layout);
                    rv.setImageViewBitmap(Res.id.qrcodeRefreshImageView, null);
                    rv.setTextViewText(Res.id.timeTextView, "请先登录看门狗");
                    // The old bitmap is held aside and recycled only after the new views, without
                    // it, have been sent to the widget host.
                    Bitmap qrbmTemp = qrbmCache;
                    //update
                    AppWidgetManager.getInstance(context).updateAppWidget(
                        new ComponentName(context, ScreenWidet.class), rv);

                    if(qrbmTemp != null){
                        qrbmTemp.recycle();
                    }
                    qrbmCache = null;
                    refreshing = false;
                } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
                    Serializable qrcodeResource = null;
                    long sTime = -1;
                    int boxuserCode = -1;

                    // An update that arrives during a render is dropped, not queued.
                    if(!refreshing){
                        refreshing = true;
                        {
                            // -1 marks a missing value; a missing start time sends the update to
                            // the branch that clears the image.
                            sTime = intent.getLongExtra("startime", -1);
                            qrcodeResource = intent.getSerializableExtra("qrcodeResource");
                            boxuserCode = intent.getIntExtra("boxuserCode", -1);
                            // values packed in a bundle take precedence over the plain extras
                            Bundle bundle = intent.getBundleExtra("bundle");
                            // For example, an intent with a plain "startime" extra and a bundle
                            // holding "startime" uses the bundle's value, and a bundle without it
                            // yields -1 even when the plain extra was set.
                            if (bundle != null) {
                                sTime = bundle.getLong("startime", -1);
                                qrcodeResource = bundle.getSerializable("qrcodeResource");
                                boxuserCode = bundle.getInt("boxuserCode", -1);
                            }
                        }

                        final RemoteViews rv = new RemoteViews( context.getPackageName(), Res.layout.screen_widget_layout);
                        //获取二维码
                        if(qrcodeResource != null && qrcodeResource instanceof QrcodeResource && sTime != -1) {
                            qrcodeResourceCache = (QrcodeResource) qrcodeResource;
                            sTimeCache = sTime;
                            boxuserCodeCache = boxuserCode;

                            String text = QrcodeContent.getYzQrcodeContent((QrcodeResource) qrcodeResource, boxuserCode, sTime,false);
                            final String text1 = text;
                            final Context tempContext = context;
                            final Intent tempIntent = intent;
                            //更新二维码图片
                            SimpThread.runListener(new SimpThread.onRunListener<Bitmap>() {
                                @Override
                                public Bitmap onRunning() {
                                    // Empty text yields a null bitmap, which clears the image view
                                    // in the finish callback.
                                    final Bitmap bitmap = !TextUtils.isEmpty(text1) ? QRCodeScanActivity.createImage(text1, 250, 250, null, 40, 40) : null;
                                    return bitmap;
                                }
                            }, new SimpThread.onFinsedListener<Bitmap>() {
                                @Override
                                public void onFinised(Bitmap data) {
                                    try {
                                        // Swaps the new bitmap into the cache first, then recycles
                                        // the previous one once the new views reference the new
                                        // bitmap.
                                        Bitmap qrbmTemp = qrbmCache;
                                        qrbmCache = data;
                                        String packageName = tempContext.getPackageName();
                                        RemoteViews rv = new RemoteViews( packageName, Res.layout.screen_widget_layout);
                                        rv.setImageViewBitmap(Res.id.qrcodeImageView, data);
                                        if(qrbmTemp != null){
                                            qrbmTemp.recycle();
                                        }
                                        // Request code 0 with the same intent makes a tap on the
                                        // refresh area re-send this update broadcast. Intent
                                        // matching ignores extras, so an existing matching
                                        // PendingIntent keeps its original extras when created
                                        // with flags 0.
                                        PendingIntent pending_intent = PendingIntent.getBroadcast(
                                            tempContext, 0, tempIntent, 0);
                                        rv.setOnClickPendingIntent(Res.id.qrcodeRefreshLayout, pending_intent);
                                        //update
                                        AppWidgetManager.getInstance(tempContext).updateAppWidget(
                                            new ComponentName(tempContext, ScreenWidet.class), rv);
                                    } catch (OutOfMemoryError e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }catch (Exception e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                    // Cleared after both success and a caught failure, so the next
                                    // update broadcast is not dropped.
                                    refreshing = false;
                                }
                            });
                        }else{
                            Bitmap qrbmTemp = null;
                            // With no usable data, the widget shows no QR image.
                            rv.setImageViewBitmap(Res.id.qrcodeImageView, null);
                            AppWidgetManager.getInstance(context).updateAppWidget(
                                new ComponentName(context, ScreenWidet.class), rv);

                            if(qrbmTemp != null){
                                qrbmTemp.recycle();
                            }
                            refreshing = false;
                        }
                    }
                }
            }catch (OutOfMemoryError e) {
                // A failure before the render started would otherwise leave refreshing true and
                // drop every later update.
                refreshing = false;
                ThrowableExtension.printStackTrace(e);
            } catch (Exception e) {
                refreshing = false;
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
