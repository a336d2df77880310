/*
 * Renders QR code text into a JPEG on an IntentService worker thread, then ticks once per second
 * until the countdown ends or a stop is requested. start packs the content, save path and
 * countdown values into an Intent and starts the service; onHandleIntent reads them back, calls
 * createQrcode, then runs the tick loop. Static state is shared across calls: lastText keeps
 * rendered content from being redrawn unchanged, qrcodeCreateIntentService holds an Intent for
 * stop(Context), and breakTime lets stop(Context, Intent) end a running loop from another thread.
 */
package app.module.activity.myqrcodeactivity;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import apphelper.qrcode.QRCodeScanActivity;
import apphelper.tools.MediaHelper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Date;

public class QrcodeCreateIntentService extends IntentService {
    public QrcodeCreateIntentService() {
        super("TestIntentService");
    }
    static Date qrbmCreateThreadDate;
    /**
     * volatile because stop writes it on the caller's thread while the worker thread reads it on
     * every tick.
     */
    private static volatile long breakTime = 0;
    static Intent qrcodeCreateIntentService;
    static String lastText="";

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            boolean breakThread = intent.getBooleanExtra("breakThread", false);
            String qrcodeContent = intent.getStringExtra("qrcodeContent");
            long costedTime = intent.getLongExtra("costedTime", 0);
            long countDowntimeDefault = intent.getLongExtra("countDowntimeDefault", 60);
            long countDowntime = intent.getLongExtra("countDowntime", countDowntimeDefault);
            String savePath  = intent.getStringExtra("savePath");

            Date dateBegin=new Date();
            createQrcode(qrcodeContent, countDowntime, countDowntimeDefault,savePath);
            // The loop budget is the countdown minus the time already used; i drops by 1000 per
            // tick and is compared with elapsed milliseconds, so 60,000 and 5,000 give about 55
            // ticks.
            long lastCountDowntime = countDowntime - costedTime;

            Date dateLastTimeMs= new Date();
            long i = lastCountDowntime;
            while (i > 0) {
                // A stop(Context, Intent) call made after this intent started handling moves
                // breakTime past dateBegin and ends the loop at the next check.
                if(breakThread || breakTime >= dateBegin.getTime()){
                    break;
                }
                try {
                    long interval =1000;

                    sendMessage(savePath,qrcodeContent,1, (int) i);

                    Date datetemp = new Date();
                    long dateInterval = datetemp.getTime() - dateLastTimeMs.getTime();
                    // Sleeps only for the rest of the second since the previous tick; for example,
                    // 200 ms spent sending leads to an 800 ms sleep.
                    if (interval > dateInterval) {//系统尽最大可能符合时间
                        Thread.sleep(interval - dateInterval);
                    }
                    i = i - interval;
                    dateLastTimeMs = new Date();

                    Date datetemp_end=new Date();
                    if((datetemp_end.getTime()-dateBegin.getTime())>=lastCountDowntime){
                        i=0;//此为最后一次中断机会
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**生成二维码*/
    private static synchronized void createQrcode(String qrcodeContent, long lastCountDowntime, long countDowntimeDefault, String saveFileurl){
        // With non-empty content, a countdown not below the default renders a new image, while a
        // shorter one renders only when the text differs from lastText.
        boolean createNew = lastCountDowntime>=countDowntimeDefault;//第一次初始化时要创建新码
        try{
        if (!TextUtils.isEmpty(qrcodeContent)) {
            if(!createNew){//非第一次生成二维码时要通过比较Text是否一样，来比较是否要生成新的二维码
                if (TextUtils.isEmpty(lastText) || !qrcodeContent.equals(lastText)) {//未生成过或已经生成过的二维码不一样
                    createNew=true;
                }
            }
            if (createNew) {
                lastText =qrcodeContent;
                Bitmap qrbm = null;
                int width=250;
                int height=250;
                int bgWidth=40;
                int bgHeight=40;
                qrbm= QRCodeScanActivity.createImage(qrcodeContent, width, height, null, bgWidth, bgHeight);
                if(qrbm!=null){
                    boolean isOk=MediaHelper.compressBitmap(qrbm, Bitmap.CompressFormat.JPEG, 100, saveFileurl);
                   if(isOk){
                       sendMessage(saveFileurl,qrcodeContent,2,(int)countDowntimeDefault);}
                }
            }
        }else{
            sendMessage("","",0,0);
            }
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }
    private static void sendMessage(String saveFileurl,String text,int timenow,int timeout){
    }
    /**
     * 启动一个IntentService
     * @param context       上下文对象（调用此方法中需方法所放的类的上下文
     * @param countDowntime 倒计时
     * @param costedTime 已经消耗的时间
     * @param qrcodeContent 二维码的内容信息
     */
    public static Intent start(Context context, long countDowntime,long costedTime, String qrcodeContent, String savePath,long countDowntimeDefault) {
        Intent intent = new Intent(context, QrcodeCreateIntentService.class);
        intent.putExtra("savePath",savePath);
        intent.putExtra("countDowntimeDefault",countDowntimeDefault);
        intent.putExtra("countDowntime", countDowntime);
        intent.putExtra("costedTime",costedTime);
        intent.putExtra("qrcodeContent", qrcodeContent);
        context.startService(intent);
        // Only the first Intent is remembered; later ones are not tracked until a stop clears the
        // field.
        if (qrcodeCreateIntentService == null) {
            qrcodeCreateIntentService = intent;
        }
        return intent;
    }
    public   static void stop(Context context) {
        if (qrcodeCreateIntentService != null) {
            context.stopService(qrcodeCreateIntentService);
        }
        qrcodeCreateIntentService = null;
    }
    public   static void stop(Context context,Intent intent) {
        intent.putExtra("breakThread", true);
        breakTime = System.currentTimeMillis();
        context.stopService(intent);
        if(intent==qrcodeCreateIntentService) {
            qrcodeCreateIntentService = null;
        }
    }
}
