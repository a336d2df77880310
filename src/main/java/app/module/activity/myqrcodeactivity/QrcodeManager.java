/*
 * Holds one app-wide static state for showing the current owner's QR code. It gets the code's
 * resource data from the server or from a per-user local cache, turns it into text, draws that
 * text as a bitmap and hands the bitmap to registered listeners on the main thread. Refresh is
 * driven by TimerDownThread countdowns. Each countdown draws the code on a worker thread and
 * reports the remaining seconds once per second. When it ends it calls recheckQrcode, which queues
 * a new countdown through TimerDownQueue and cancels the older ones. The active time comes from
 * the QR_ACTIVE_TIME setting, in seconds, with a default of four minutes. The lock object and
 * synchronized methods guard part of the shared static fields.
 */
package app.module.activity.myqrcodeactivity;

import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import app.data.MemData;
import app.data.QRcodeEncode;
import app.data.QrcodeResource;
import app.datasystem.SystemData;
import app.datasystem.TblCommunityUser;
import app.dataweb.DataManager;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.dataweb.webserver.YzPhoneServer;
import app.module.activity.mainactivity.MainActivity;

import apphelper.notification.CommonNotification;
import apphelper.qrcode.QRCodeScanActivity;
import apphelper.screenactivity.ScreenWidet;

import applictioncontext.AppContext;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.elrador.MyNotice;
import com.elrador.bean.JNoticeBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import net.tsz.afinal.core.AsyncTask;
import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.DBIndenty;
import net.valteren.dbafinal.helper.ShareDataHelper;

public class QrcodeManager {
    /**
     * setTblCommunityUser compares this user's id with the incoming user's id to decide whether
     * the resource must be fetched again.
     */
    static TblCommunityUser tblCommunityUserCache = null; // 缓存当前业主
    /**
     * Passed to listeners as defindDate. createQrcode sets it when it draws a bitmap outside
     * yanshi mode, and the yanshi branch of getQrcodeContent sets it when it builds the text.
     */
    static Date qrbmDate; // 二维码的生成时间
    private static int yzData;
    /**
     * Set by the first bitmap drawn and moved forward on later ones, never back. recheckQrcode
     * measures elapsed time from it to work out how much of the countdown is left.
     */
    static Date qrbmCreateThreadDate;// 生成二维码的基准时间

    /**
     * Notified from last to first. TimerDownQueue.startQueue starts a countdown only while this
     * list is non-empty.
     */
    static ArrayList<QrcodeListener> listeners = new ArrayList<QrcodeManager.QrcodeListener>();
    /**
     * True while qrCodeResource came from the ShareDataHelper cache and not from the server. While
     * it is true, setTblCommunityUser fetches again even for the same user.
     */
    static boolean isQrcodeResourceFromCache = false;

    /**
     * A null listener, or one already registered, is ignored, so each listener is called at most
     * once per event.
     */
    public static void addQrcodeListener(QrcodeListener l) {
        if (l != null) {
            if (!listeners.contains(l)) {
                listeners.add(l);
            }
        }
    }

    public static void removeQrcodeListener(QrcodeListener l) {
        if (l != null) {
            if (listeners.contains(l)) {
                listeners.remove(l);
            }
        }
    }

    /**
     * Work that MyThread runs inside AsyncTask.doInBackground.
     */
    public interface MyThreadRunThread{
        public void run();
    }

    // 二维码bitmap生成回调
    public interface QrcodeListener {
        void onChangedQrcodeWithPath(String avatarFile, Date createBMDate,Date defindDate, String code);
        /**
         * When there is no code content, bp is null, both dates are null and code is the empty
         * string.
         */
        void onChangedQrcode(Bitmap bp, Date createBMDate,Date defindDate, String code);
        /**
         * timerDown is whole seconds left. The second argument lets a listener check the countdown
         * with TimerDownQueue.isLatestThread.
         */
        void onTime(long timerDown,TimerDownThread timerDownThread);
    }

    /**
     * One slot, replaced by setOnGetDataListener. After each server reply in setTblCommunityUser
     * it gets the resource on success, or null otherwise, with isFromWeb as the cache flag.
     */
    static SystemData.OnGetDataListener onGetDataListener = null;

    /**
     * recallQrcodeResourceFormWeb uses this to allow one reload per 5 seconds unless the caller
     * forces it.
     */
    private static long lastClickTime = 0;

    /**
     * In milliseconds: 1 * 60 * 1000 * 4 = 240000, four minutes. reCheckQrcodeTime replaces it
     * with QR_ACTIVE_TIME times 1000.
     */
    private static long defalutStartTime2 = 1 * 60 * 1000 * 4;// 出现二维码后默认的专注时间

    // 数据恢复原始状态
    public static void clearOldMessage() {
        tblCommunityUserCache = null; // 缓存当前业主
        isQrcodeResourceFromCache = false;
        // With qrCodeResource null, the next setTblCommunityUser call fetches again whichever user
        // it gets.
        qrCodeResource = null;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that loads this class. Any message
     * it gets, whatever its what, reloads the current owner's resource from the server.
     */
    final static Handler reloadQrcodeResourceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            reloadQrcodeResourceFormWeb();
        }
    };

    /**
     * AsyncTask wrapper that runs the MyThreadRunThread given by setThread on the background
     * thread. With no runnable set it does nothing. The other overrides only call super.
     */
    public static class MyThread extends AsyncTask<Object, Object, Object> {

        MyThreadRunThread thread;


        public MyThreadRunThread getThread() {
            return this.thread;
        }

        public void setThread(MyThreadRunThread thread) {
            this.thread = thread;
        }

        @Override
        protected Object doInBackground(Object... params) {
            if (this.thread != null) {
                this.thread.run();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled(Object o) {
            super.onCancelled(o);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * 倒计时线程
     *
     */
    public static class TimerDownThread {
        public boolean runForEver = true; // 循环执行
        /**
         * The tick loop checks this before each tick. The end message is still sent once the loop
         * stops.
         */
        public boolean breakThread = false;// 中断线程
        /**
         * Set true right after the worker thread starts, and back to false when the worker
         * finishes or the start fails.
         */
        private boolean running = false;
        /**
         * Once set, progressHandler drops every message, including the end message. A cancelled
         * countdown therefore never updates listeners and never triggers recheckQrcode.
         */
        private boolean cancel = false;

        public boolean isRunning() {
            return this.running;
        }

        /**
         * Stops the worker loop within one tick and silences the handler. Nothing stops the worker
         * thread at once; it leaves its loop on the next check.
         */
        public void cancelThread() {
            this.cancel = true;
            this.breakThread = true;
        }

        /**
         * Uses the countdown length given to the constructor.
         */
        public void startThread() {
            this.startThread(countDownTime);
        }

        /**
         * The text to encode. If it is empty, startThread returns without starting a worker.
         */
        public String cacheText;

        private long countDownTime;

        public TimerDownThread(String text, long countDownStartTime) {
            this.cacheText = text;
            this.countDownTime = countDownStartTime;
        }

        /**
         * Created when the TimerDownThread is built, so it runs on that thread's Looper. what 1 is
         * a tick with arg1 as milliseconds left. Any other what means the countdown is over and a
         * new one is started through recheckQrcode.
         */
        final Handler progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (cancel) {
                    return;
                }

                if (msg.what == 1) {
                    setTimeText(msg.arg1);
                } else {
                    recheckQrcode();
                }
            }
        };

        /**
         * Takes milliseconds and passes whole seconds to listeners: 239500 becomes 239. The list
         * is walked from the end, so a listener that removes itself in onTime does not make the
         * next one be skipped.
         */
        private void setTimeText(long time) {
            try {
                if (listeners != null) {

                    for (int i = listeners.size() - 1; i >= 0; i--) {
                        QrcodeListener l = listeners.get(i);
                        l.onTime(time / 1000,this);
                    }

                }
            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        }

        /**
         * Milliseconds spent between entering startThread and starting the worker. The worker
         * subtracts it from the countdown.
         */
        long costedTime = 0; // 计算消耗时间

        /**
         * Reports the full time at once, then starts a worker thread. The worker draws the code
         * and then sends one tick per second until time runs out or breakThread is set. Its last
         * act is the end message.
         */
        private void startThread(final long countDownStartTime) {
            final long timeS = new Date().getTime();
            try {

                synchronized (this) {
                    if (TextUtils.isEmpty(cacheText)) {
                        return;
                    }
                    Thread timerThread = new Thread(new Runnable() {
                        @Override
                        public void run() {


                            Message msg;

                            try {
                                Date dateBegin = new Date();

                                // 生成二维码
                                {
                                    // hasNewCreate is true only for a full-length countdown, so a
                                    // new bitmap is always drawn. A shorter, resumed countdown
                                    // reuses the stored bitmap when the text has not changed.
                                    createQrcode(cacheText, countDownStartTime >= getDefalutStartTime());
                                }

                                // Example: a 240000 ms countdown with 5 ms spent starting the
                                // worker leaves 239995 ms.
                                long totalTimeSpan = countDownStartTime - costedTime; // 毫秒
                                long currentTime = totalTimeSpan;

                                Date date0 = new Date();
                                while (currentTime > 0 && !breakThread) {

                                    try {
                                        msg = progressHandler.obtainMessage();
                                        if (msg != null) {
                                            msg.what = 1;
                                            // Milliseconds left fit in an int for any countdown
                                            // under about 24 days.
                                            msg.arg1 = (int) currentTime;
                                            progressHandler.sendMessage(msg);
                                        }
                                        Date date1 = new Date();
                                        long timeT = date1.getTime() - date0.getTime(); // 毫秒
                                        // Sleeps only the rest of the second, counted from the
                                        // previous tick. Time spent posting the tick is then part
                                        // of that second and the ticks do not drift.
                                        if (1000 > timeT) {
                                            // 需要休息时间
                                            Thread.sleep(1000 - timeT);
                                        }
                                        currentTime -= 1000;// 减少1000毫秒
                                        Date date01 = new Date();

                                        {
                                            Date dateEnd = new Date();
                                            long timeSpan = dateEnd.getTime() - dateBegin.getTime();
                                            // Wall-clock check from before the bitmap was drawn.
                                            // It ends the loop when real time has used up the
                                            // countdown, even if the counter has not, for example
                                            // after a long sleep or a slow draw.
                                            if (timeSpan >= totalTimeSpan) {
                                                currentTime = 0;
                                            }
                                        }

                                        // date01 is taken after the sleep, so the next tick
                                        // measures from there.
                                        date0 = date01;
                                    } catch (Exception ex) {
                                        ThrowableExtension.printStackTrace(ex);
                                    }

                                }

                            } catch (Exception ex) {
                                ThrowableExtension.printStackTrace(ex);
                            }
                            // Sent however the loop ended: timeout, breakThread or an exception.
                            // Unless the countdown was cancelled, this leads to recheckQrcode and
                            // the next countdown.
                            msg = progressHandler.obtainMessage();
                            if (msg != null) {
                                msg.what = 2;
                                progressHandler.sendMessage(msg);
                            }
                            running = false;
                        }
                    });
                    if (timerThread != null) {
                        // Listeners see the full time at once, on the caller's thread, before the
                        // worker's first tick.
                        setTimeText(countDownStartTime);
                        long timeE = new Date().getTime();
                        costedTime = timeE - timeS; // 消耗时间
                        timerThread.start();
                        running = true;
                    }
                }

            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);
                running = false;
            }

        }

    }

    /**
     * 采用线程队列
     *
     */
    public static class TimerDownQueue {
        /**
         * Queued countdowns, with the newest last. isLatestThread relies on that order.
         */
        static ArrayList<TimerDownThread> threads = new ArrayList<TimerDownThread>();

        /**
         * With cancelElse, every countdown already queued is removed and cancelled, and the new
         * one is added. The new one starts only if a listener is registered; otherwise it stays
         * queued without running. All of this holds the threads monitor, so two callers cannot
         * interleave.
         */
        public static void startQueue(TimerDownThread thread, boolean cancelElse) {

            try {
                synchronized (threads) {
                    if (thread != null) {
                        ArrayList<TimerDownThread> tmps = new ArrayList<QrcodeManager.TimerDownThread>(); // 正在运行线程队列
                        {
                            if (cancelElse) {
                                // 清空已有数据
                                for (int i = 0; i < threads.size(); i++) {
                                    TimerDownThread thread2 = threads.get(i);
                                    tmps.add(thread2);
                                }
                                threads.clear();
                            }
                        }
                        threads.add(thread);
                        for (int i = 0; i < tmps.size(); i++) {
                            TimerDownThread thread2 = tmps.get(i);
                            thread2.cancelThread();
                        }
                        tmps.clear();
                        if (listeners.size() > 0) {
                            Log.i("QrcodeManager", "thread is running");
                            thread.startThread();
                        } else {
                            Log.i("QrcodeManager", "all thread closed");
                        }
                    }
                }
            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        }

        /**
         * Compares with equals, which TimerDownThread does not override, so this is an identity
         * test against the last queued countdown. Returns false for null or an empty queue.
         */
        public static boolean isLatestThread(TimerDownThread thread) {
            try {
                synchronized (threads) {
                    if (thread != null && threads.size() > 0) {
                        return thread.equals(threads.get(threads.size() - 1));

                    }
                }
            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);
            }

            return false;
        }

        /**
         * 取消已有的所有队列
         */
        public static void cancelAll() {
            try {
                synchronized (threads) {
                    for (int i = 0; i < threads.size(); i++) {
                        TimerDownThread thread = threads.get(i);
                        thread.cancelThread();
                    }
                    threads.clear();
                }
            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);
            }

        }
    }

    // 重检查二维码
    public static void recheckQrcode() {

        // Called by each countdown's handler when it ends. It only checks the time, so the running
        // text is kept until the active time has fully passed.
        recheckQrcode(true);

    }

    // 存在组合线程 ，需要同步
    public static synchronized void recheckQrcode(boolean onlyCheckTime) {

        try {
            {
                // May call recheckQrcode(false) itself when the active time has changed. The class
                // lock is reentrant, so that nested call runs here. This call then queues another
                // countdown, which cancels the nested one.
                reCheckQrcodeTime();// 检查时间
            }
            String text = getQrcodeContent();
            // No content, for example no resource yet. All countdowns are stopped and listeners
            // are told to clear the code.
            if (TextUtils.isEmpty(text)) {
                // 取消所有线程
                TimerDownQueue.cancelAll();

                createQrcode(null, false);
            } else {
                String newText = lastText;
                long startTime = getDefalutStartTime();
                if (!onlyCheckTime) {
                    if (!text.equals(newText)) {
                        lastText = text;
                        newText = lastText;
                    }
                } else {
                    if (qrbmCreateThreadDate != null) {

                        Date currentDate = new Date();

                        // 只检测时间
                        long timespan = currentDate.getTime() - qrbmCreateThreadDate.getTime();
                        // Example: default 240000 ms with the last bitmap drawn 60000 ms ago gives
                        // 180000 ms left on the same text. After 250000 ms the result is -10000,
                        // so a full countdown starts with the new text.
                        startTime = getDefalutStartTime() - timespan;
                        if (startTime < 0) {
                            startTime = getDefalutStartTime();
                            lastText = text;
                            newText = lastText;
                        }
                    } else {
                        startTime = getDefalutStartTime();
                        lastText = text;
                        newText = lastText;
                    }
                }

                // cancelElse true leaves only this countdown running.
                TimerDownQueue.startQueue(new TimerDownThread(newText, startTime), true);
            }

        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    /**
     * 重新获取时长
     */
    public static void reCheckQrcodeTime() {
        try {
            Object t = ShareDataHelper.getObject("QR_ACTIVE_TIME");
            if (t != null) {
                long timeTemp = defalutStartTime2;
                if (t instanceof Double) {
                    timeTemp = ((Double) t).longValue();
                    timeTemp *= 1000;
                } else if (t instanceof String) {
                    timeTemp = Long.valueOf(t.toString());
                    timeTemp *= 1000;
                }
                // Only a changed value triggers a recheck. Because recheckQrcode calls back here,
                // an equal value is what stops the recursion.
                if (timeTemp != defalutStartTime2) {
                    defalutStartTime2 = timeTemp;
                    recheckQrcode(false);
                }
            } else {
                SystemData.getSiteconfig("QR_ACTIVE_TIME", new SystemData.OnGetDataListener() {

                    @Override
                    public void onGetData(Object data, boolean isFromCache) {
                        if (data != null) {
                            long timeTemp = defalutStartTime2;
                            if (data instanceof Double) {
                                timeTemp = ((Double) data).longValue();
                                timeTemp *= 1000;
                            } else if (data instanceof String) {
                                timeTemp = Long.valueOf(data.toString());
                                timeTemp *= 1000;
                            }
                            if (timeTemp != defalutStartTime2) {
                                defalutStartTime2 = timeTemp;
                                recheckQrcode(false);
                            }
                        }

                    }
                });
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    public static void setOnGetDataListener(SystemData.OnGetDataListener listener) {
        onGetDataListener = listener;
    }

    // 重新获取二维码配置
    public static void recallQrcodeResourceFormWeb() {
        recallQrcodeResourceFormWeb(false);
    }

    /**
     * Example: calls at 0 s and 3 s leave only the first one acted on, unless isforce is set. The
     * reload runs 2 seconds later through reloadQrcodeResourceHandler.
     */
    public static void recallQrcodeResourceFormWeb(boolean isforce) {// 重新获取
        // 数据

        long currentTime = Calendar.getInstance().getTimeInMillis();
        if ((currentTime - lastClickTime) > 1000 * 5 || isforce) {
            lastClickTime = currentTime;
            if (reloadQrcodeResourceHandler != null) {
                reloadQrcodeResourceHandler.sendEmptyMessageDelayed(1, 2000);
            }
        }

    }

    /**
     * Always a forced server fetch for the owner that MemData holds now.
     */
    private static void reloadQrcodeResourceFormWeb() {
        TblCommunityUser tblCommunityUser = MemData.getInstance().getTblOwner();

        {
            setTblCommunityUser(tblCommunityUser, true, true);
        }

    }

    public static void setTblCommunityUser(TblCommunityUser tblCommunityUser, boolean isFromWeb) {
        setTblCommunityUser(tblCommunityUser, isFromWeb, false);
    }

    // 要不要强制更新数据 ,isFromWeb,直接从新从线上接口下载新数据
    // isForceFromWeb,new 一个二维码，从线上新下载，还是延用以前的数据
    public static void setTblCommunityUser(TblCommunityUser tblCommunityUser, final boolean isFromWeb,
                                           final boolean isForceFromWeb) {

        try {
            if (qrCodeResource == null || tblCommunityUserCache == null || tblCommunityUser == null
                    || !tblCommunityUserCache.getId().equals(tblCommunityUser.getId()) || isQrcodeResourceFromCache
                    || isForceFromWeb) {// 换了新用户

                if (tblCommunityUser != null) {
                    // Per-user cache key: "QrcodeResource" followed by the org id and the user id.
                    final String qrcodeResourceCache_Key = "QrcodeResource" + tblCommunityUser.getOrgid()
                            + tblCommunityUser.getId();
                    YzPhoneServer.getQrcodeResource(tblCommunityUser.getId(), tblCommunityUser.userType, Map.class,
                            new DataManagerInterface() {

                                @Override
                                public void onGetHttpHanler(HttpHandler httpHandler, Object managerTag, long time) {
                                    try {
                                        // For a call that is not from the web, the cached copy for
                                        // this user is shown at once and marked as from cache, so
                                        // a later call fetches again. If there is no cached copy,
                                        // any resource still held is dropped.
                                        if (!isFromWeb && (!isForceFromWeb || qrCodeResource == null)) {
                                            Object obj = ShareDataHelper.getObject(qrcodeResourceCache_Key);
                                            if (obj != null && obj instanceof QrcodeResource) {
                                                synchronized (lock) {

                                                    qrCodeResource = (QrcodeResource) obj;

                                                    isQrcodeResourceFromCache = true;
                                                    recheckQrcode(false);

                                                }
                                            } else if (qrCodeResource != null && obj == null) {
                                                qrCodeResource = null;

                                                isQrcodeResourceFromCache = false;
                                                recheckQrcode(false);
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ThrowableExtension.printStackTrace(ex);
                                    }
                                }

                                @Override
                                public void onGetData(Object data, int DataManagerMode, String msg, Object managerTag,
                                                      long time) {
                                    try {
                                        boolean getDataFlag = false;
                                        if (data != null) {
                                            Map mapData = (Map) data;
                                            // Only a successful reply changes state. A failed or
                                            // empty reply leaves the current resource in place and
                                            // reports null to onGetDataListener.
                                            if (CommonServer.isSuccess(mapData)) {
                                                getDataFlag = true;

                                                Map qrcodeResourceMap = (Map) mapData.get("qrcodeResource");
                                                QrcodeResource tmpQrcodeResource = new QrcodeResource();

                                                DBIndenty.setValuesFromMap(tmpQrcodeResource, qrcodeResourceMap);

                                                // doorCodes entries are cast from Double to int.
                                                // Null entries are skipped, and an entry that fails
                                                // the cast is logged and skipped alone.
                                                ArrayList listdoors = (ArrayList) qrcodeResourceMap.get("doorCodes");
                                                if (listdoors != null) {
                                                    ArrayList<Integer> idoor = new ArrayList<Integer>();
                                                    for (int i = 0; i < listdoors.size(); i++) {
                                                        try {
                                                            if (listdoors.get(i) != null) {
                                                                int doorcode = ((Double) listdoors.get(i)).intValue();
                                                                idoor.add(doorcode);
                                                            }
                                                        } catch (Exception ex) {
                                                            ThrowableExtension.printStackTrace(ex);
                                                        }

                                                    }
                                                    tmpQrcodeResource.setDoorCodes(idoor);

                                                }

                                                // On a forced refresh, an unchanged resource keeps
                                                // the current code and countdown running without a
                                                // new recheck. Any other reply replaces the resource
                                                // under lock and restarts the code.
                                                if (isForceFromWeb
                                                        && tmpQrcodeResource.isEqualTo(QrcodeManager.qrCodeResource)) {
                                                    isQrcodeResourceFromCache = false;
                                                } else {
                                                    synchronized (lock) {
                                                        qrCodeResource = tmpQrcodeResource;

                                                    }
                                                    isQrcodeResourceFromCache = false;
                                                    recheckQrcode(false);
                                                }
                                                // 存在缓存

                                                ShareDataHelper.setObject(qrcodeResourceCache_Key, tmpQrcodeResource);
                                            }
                                        }
                                        if (onGetDataListener != null) {
                                            onGetDataListener.onGetData(getDataFlag ? qrCodeResource : null, isFromWeb);
                                        }

                                        // A failed fetch that was not from the web adds an unread
                                        // notice, unless the main activity has exited.
                                        if (!MainActivity.isExit) {
                                            if (!getDataFlag && !isFromWeb) {
                                                MyNotice.getInstance().addUnReadBean(new JNoticeBean(1));
                                            }
                                        }

                                        docacheTblCommunityUser(0);

                                    } catch (Exception ex) {
                                        ThrowableExtension.printStackTrace(ex);
                                    }
                                }

                            }, new CommonServer.WebProgressInterface() {

                                @Override
                                public Object onShowMsg() {
                                    return null;
                                }

                                @Override
                                public Context onContext() {
                                    return null;
                                }
                            }, true);
                } else {// 直接取消缓存了？
                    if (tblCommunityUser != null || tblCommunityUserCache != null) {
                        qrCodeResource = null;
                        recheckQrcode(false);
                    }
                }

                // Updated as soon as the request is sent, not when the reply arrives, so the next
                // id comparison is against this user.
                tblCommunityUserCache = tblCommunityUser;
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }

    }

    private static void docacheTblCommunityUser(int dataManagerMode) {
    }

    /**
     * Guards replacement of qrCodeResource in the reply callbacks and the reads in
     * getQrcodeContent.
     */
    public static Object lock = new Object();

    /**
     * Recently drawn bitmaps, with the newest last.
     */
    static ArrayList<Bitmap> qrbms = new ArrayList<Bitmap>();

    /**
     * With null, returns the newest stored bitmap, or null if none. With a bitmap, recycles and
     * removes all but the two newest entries, then appends it, so at most three are kept. Example:
     * [A, B, C, D] plus E recycles B and A and leaves [C, D, E]. This case returns null.
     */
    private static synchronized Bitmap operateQrbms(Bitmap bm) {
        try {
            if (bm == null) {
                if (qrbms.size() > 0) {
                    return qrbms.get(qrbms.size() - 1);
                }
            } else {
                if (qrbms.size() > 0) {
                    Bitmap cusbm = null;
                    for (int i = qrbms.size() - 3; i >= 0; i--) {
                        if (i >= 0) {
                            cusbm = qrbms.get(i);
                            if (cusbm != bm) {
                                qrbms.remove(cusbm);
                                if (cusbm != null) {
                                    if (!cusbm.isRecycled()) {
                                        cusbm.recycle();
                                        cusbm = null;
                                    }
                                }
                            }

                        }
                    }
                }
                if (bm != null) {
                    qrbms.add(bm);
                }
            }
        } catch (OutOfMemoryError e) {
        ThrowableExtension.printStackTrace(e);
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return null;
    }

    /**
     * Replaced whole rather than changed in place. The content text is built from it under lock.
     */
    public static QrcodeResource qrCodeResource = null;

    /**
     * Passed through to QrcodeContent when the content text is built.
     */
    public static boolean isElevator = false;

    /**
     * The text last drawn. createQrcode compares against it to skip drawing again, and
     * recheckQrcode keeps it while a countdown resumes.
     */
    private static String lastText = "";

    /**
     * 创建二维码图片
     */
    // 生成二维码
    private synchronized static void createQrcode(String text, boolean hasNewCreate) {
        try {
            if (!TextUtils.isEmpty(text)) {
                // 是不是新生成二维码
                if (!hasNewCreate) {
                    hasNewCreate = true;
                    if (!TextUtils.isEmpty(lastText)) {
                        if (text.equals(lastText)) {
                            hasNewCreate = false;
                        }
                    }
                }
                Bitmap bm = null;
                if (hasNewCreate) {
                    lastText = text;

                    // 生成Bitmap
                    Bitmap bitmap = null;
                    // In yanshi mode, getQrcodeContent has already set qrbmDate when it built the
                    // text.
                    if (!MemData.yanshi) {
                        qrbmDate = new Date(); // 二维码生成时间
                    }
                    bitmap = QRCodeScanActivity.createImage(text, 250, 250, null, 40, 40);
                    bm = bitmap;

                    // 生成二维码,说明线程正常
                    if (bitmap != null) {
                        if (qrbmCreateThreadDate == null) {
                            qrbmCreateThreadDate = new Date();
                        } else {
                            Date tempDate = new Date();
                            // Keeps qrbmCreateThreadDate moving only forward.
                            if (qrbmCreateThreadDate.compareTo(tempDate) < 0) {
                                qrbmCreateThreadDate = tempDate;
                            }
                        }
                    }

                } else {
                    bm = operateQrbms(null);
                }

                if (listeners != null) {
                    // The values are captured now, so a posted notification reports this call's
                    // bitmap and dates even if another draw follows first.
                    final Bitmap fbm = bm;
                    final Date fCreateDate = qrbmCreateThreadDate;
                    final Date fDefindDate = qrbmDate;
                    final String fText = text;
                    Runnable notifyRunnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                for (int i = listeners.size() - 1; i >= 0; i--) {
                                    QrcodeListener l = listeners.get(i);
                                    // Listeners get the countdown base as createBMDate and the generation time
                                    // as defindDate. They are called on the main thread.
                                    l.onChangedQrcode(fbm, fCreateDate, fDefindDate, fText);// 迅速处理当前，即所需要的线程
                                }
                            } catch (Exception ex) {
                                ThrowableExtension.printStackTrace(ex);
                            }
                        }
                    };
                    // Listeners are called directly on the main thread; from a worker the call is
                    // posted there.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        notifyRunnable.run();
                    } else {
                        new Handler(Looper.getMainLooper()).post(notifyRunnable);
                    }
                    // Only a newly drawn bitmap is stored, so a reused one is not appended twice.
                    if (hasNewCreate) {
                        // Stores the new bitmap. A null bitmap leaves the
                        // list as it is.
                        operateQrbms(bm);
                    }
                }

            } else {

                // The empty-content case notifies on the calling thread, not through the main
                // Looper.
                for (int i = listeners.size() - 1; i >= 0; i--) {
                    QrcodeListener l = listeners.get(i);
                    l.onChangedQrcode(null, null,null, "");
                }
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

   /**
    * Returns "test" on an emulator and null for a null resource. When the resource has no
    * boxuserCode, the owner's code is used if it is positive. Appid "0" selects the Wy content and
    * anything else the Yz content. Building the text also posts notification 6 and a widget update
    * with the same data. Because text is set first, a failure in those steps still returns the
    * text.
    */
   public static String getQrcodeContent(final QrcodeResource qrcodeResource) {
        String text = null;
        try {

            if (AppContext.getInstance().isEmulator()) {
                return "test";
            }

            boolean errorFlag = false;
            if (!errorFlag) {

                if (qrcodeResource != null) {

                    try {

                        Integer boxuserCode = qrcodeResource.getBoxuserCode();

                        //---------------------------------------------------------
                        TblCommunityUser tblCommunityUser = MemData.getInstance().getTblOwner();
                        if (tblCommunityUser != null && boxuserCode == null) {
                            int boxuserCode2 = tblCommunityUser.getcBoxusercode();
                            if (boxuserCode2 > 0) {
                                boxuserCode = boxuserCode2;
                            }
                        }
                        //---------------------------------------------------------

                        if ("0".equals(DataManager.headStuct.getAppid())) {
                            text = QrcodeContent.getWyQrcodeContent(qrcodeResource, boxuserCode, getDefalutStartTime(), isElevator);
                        } else {
                            text = QrcodeContent.getYzQrcodeContent(qrcodeResource, boxuserCode, getDefalutStartTime(), isElevator);
                        }

                        Notification notification = CommonNotification.getQrCodeNotification("title", "msg", new Date().getTime(), null, boxuserCode, getDefalutStartTime(), qrcodeResource);
                        CommonNotification.show(notification, 6);
                        // The home-screen widget draws the same code from the same data.
                        Intent widget = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        widget.setClass(AppContext.getInstance(), ScreenWidet.class);
                        widget.putExtra("qrcodeResource", qrcodeResource);
                        widget.putExtra("startime", getDefalutStartTime());
                        widget.putExtra("boxuserCode", (int) boxuserCode);
                        AppContext.getInstance().sendBroadcast(widget);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                }
            }
            if (errorFlag) {
                text = null;
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return text;
    }

    // 需要生成二维码的内容
    private static int getYzData() {
        if (QRcodeEncode.specialKmUseid) {
            yzData = 49222;
        } else {
            yzData = 10000;
        }
        return yzData;
    }

    /**
     * yanshi mode builds the text locally from a fixed id and the current time in seconds, and
     * records that time as qrbmDate. Otherwise the text comes from qrCodeResource under lock.
     */
    private static String getQrcodeContent() {

        if (MemData.yanshi) {
            String text = "";
            long yzid = getYzData();
            Date shijian = new Date();
            qrbmDate = shijian;
            long timestamp = shijian.getTime() / 1000;// 精确到秒
            text = text + QRcodeEncode.YZCodeGen(yzid, timestamp);
            int miao = (int) (timestamp % 60);
            // Adds a single zero, so only a 9-character code is raised to 10 characters.
            if (text.length() < 10) {
                text = "0" + text;
            }
            // Appends the second of the minute as two digits: second 7 adds "07", second 42 adds
            // "42".
            if (miao < 10) {
                text = text + "0";
            }
            text = text + miao;
            return text;
        } else {
            synchronized (lock) {
                String text = getQrcodeContent(qrCodeResource); // 得到Q码
                return text;
            }
        }
    }

    /**
     * Any time under 10 seconds falls back to 240000 ms. Example: QR_ACTIVE_TIME "5" gives 5000,
     * which is replaced here.
     */
    public static long getDefalutStartTime() {
        if (defalutStartTime2 < 1000 * 10) {
            defalutStartTime2 = 1 * 60 * 1000 * 4;// 出现二维码后默认的专注时间
        }
        return defalutStartTime2;
    }

    /**
     * 得新启动倒计时
     *
     * @return
     */
    public static TimerDownThread getRestartTimerDownThread() {
        String text = getQrcodeContent();
        return new TimerDownThread(text, getDefalutStartTime());
    }
}
