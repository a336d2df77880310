/*
 * Runs a remote door-opening screen that shows the user's doors in a circular carousel and sends
 * an open request for whichever door is centred when the open button is tapped or the phone is
 * shaken. onCreate builds the views, the frame animation and the sound, then loads the door list,
 * either at once or after an optional hint banner has slid in. A tap goes through a debounce, then
 * either a direct box request (when MemData.yanshi is set) or an account check in checkData
 * followed by YzPhoneServer.openDoor. Success plays a sound and vibrates. Failures end in the
 * generic failure toast posted through handler, delayed so the animation runs for at least one
 * second. onResume and onPause pair the shake listener's register and unregister, and onDestroy
 * clears pending messages and releases the sound pool.
 */
package app.module.activity.opendooractivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.data.MemData;
import app.data.QRcodeEncode;
import app.datasystem.SystemData;
import app.datasystem.TblCommunityUser;
import app.datasystem.TblDoorLock;
import app.datasystem.TblTransmission;
import app.dataweb.DataManager;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.dataweb.webserver.YzPhoneServer;
import app.module.activity.CommonToolBar;

import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.ctrlrecylerview.otherlayout.CenterScrollListener;
import apphelper.ctrlrecylerview.otherlayout.CircleLayoutManager;
import apphelper.tools.TimeUtils;

import cn.com.smartdoor.adphone_smartdoor.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.ShareDataHelper;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * The activity's state is shared between the UI thread and the network callbacks: datas feeds the
 * adapter, anim shows that a request is in progress, and soundPoolPlayStreamId tracks the success
 * sound.
 */
public class OpenDoorActivity extends BaseActivity {

    CommonToolBar commonToolBar;
    ExRecyclerView recyclerView;
    CircleLayoutManager circleLayoutManager;
    View kmImageViewClickLayout;
    ImageView kmImageView;
    GifDrawable gifDrawable;
    /**
     * Frame animation on the open button. It is started when a request goes out and stopped by
     * every success or failure path; while it runs, further taps are ignored.
     */
    ImageAnimater anim = new ImageAnimater();
    private SoundPool soundPool;
    /**
     * -1 means no success sound is recorded as playing. A success path plays the sound only when
     * the value is -1, and the next tap stops the sound and resets the value.
     */
    private int soundPoolPlayStreamId = -1;
    ShakeCatcher shakeCatcher;
    /**
     * Drives the hint banner: message 1 slides it in and message 0 slides it out. It is set to
     * null in onDestroy so a late animation end does not schedule the hide.
     */
    Handler handlerDelay = null;

    /**
     * Time of the last accepted tap in milliseconds, used by the 3000 ms debounce below.
     */
    private long lastClickTime = 0;
    /**
     * Lock guarding the debounce check and update of lastClickTime.
     */
    Object object = new Object();
    /**
     * Handles the toolbar's left button (close) and the open button. The shake listener also lands
     * here through performClick, so shakes pass the same debounce.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v == commonToolBar.commonToolLeftLayout) {
                closeActivity();
            } else if (v == kmImageViewClickLayout) {
                synchronized (object) {
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    // Debounce: a tap at t=10000 is accepted, a tap at t=12500 is dropped (2500 ≤
                    // 3000), and one at t=13100 is accepted. A dropped tap does not move
                    // lastClickTime.
                    if (currentTime - lastClickTime > 3000) {
                        lastClickTime = currentTime;
                        // lastClickTime is already updated here, so a tap dropped because the
                        // animation runs still starts a new 3-second window.
                        if (anim.isRunning()) return;
                        try {
                            // Start time of the request, used by the callbacks to hold the failure
                            // toast until at least one second has passed.
                            final Date sdate = new Date();
                            // The carousel's centred item is the door to open. An empty list or an
                            // out-of-range position falls into the dialog below.
                            final int indexDoor = circleLayoutManager.getCurrentPosition();
                            if (datas == null || datas.size() <= indexDoor || indexDoor < 0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setTitle("提示");
                                builder.setMessage("抱歉，您还未开通远程开门权限！");
                                // Confirming the dialog leaves the screen through onBackPressed.
                                // Cancelling it only dismisses the dialog.
                                builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        onBackPressed();
                                    }
                                });

                                builder.setCancelable(true);
                                builder.create();
                                builder.show();
                                return;
                            }
                            // Stops a success sound still playing from an earlier attempt. The
                            // finally block resets the id even if stop throws, so the next success
                            // can play again.
                            try {
                                if (soundPool != null && soundPoolPlayStreamId != -1) {
                                    soundPool.stop(soundPoolPlayStreamId);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } finally {
                                soundPoolPlayStreamId = -1;
                            }
                            anim.start();
                            final Map<String, Object> doorData = datas.get(indexDoor);

                            // Direct path: sends the door's title as "boxid" and expects the reply
                            // "1" for success.
                            if (MemData.yanshi) {
                                String doorId = (String) doorData.get("title");
                                LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
                                map.put("boxid", doorId);
                                DataManager.doWebCallParamsMap("", "https://door-server.example:8080/", "/door/", "BoxAction.send.act", map, String.class, new DataManagerInterface() {
                                    @Override
                                    public void onGetHttpHanler(HttpHandler httpHandler, Object o, long datatag) {

                                    }

                                    @Override
                                    public void onGetData(Object o, int errorCode, String strMessage, Object o1, long datatag) {
                                        try {

                                            Date edate = new Date();

                                            // Pads failure feedback to one second after sdate. For
                                            // example, a reply after 300 ms gives timeDelayed 700,
                                            // while a reply after 1500 ms gives the minimum 1 ms.
                                            long timeDelayed = 1;
                                            if (edate.getTime() - sdate.getTime() < 1000) {
                                                timeDelayed = 1000 - (edate.getTime() - sdate.getTime());
                                            }
                                            if (o != null) {
                                                if ("1".equals(o)) {
                                                    try {
                                                        if (OpenDoorActivity.this.soundPool != null && OpenDoorActivity.this.soundPoolPlayStreamId == -1) {
                                                            OpenDoorActivity.this.soundPoolPlayStreamId = OpenDoorActivity.this.soundPool.play(1, 1, 1, 0, 0, 1);
                                                        }
                                                        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                                                        // 震动模式：先等待100毫秒，再震动400毫秒，不重复
                                                        long[] times = {100, 400};
                                                        vibrator.vibrate(times, -1);
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                    anim.stop();
                                                } else {
                                                    // Any reply other than "1", and a null reply, is
                                                    // treated as failure and goes through handler, which
                                                    // shows the toast and stops the animation.
                                                    handler.sendMessageDelayed(handler.obtainMessage(), timeDelayed);
                                                }
                                            } else {
                                                handler.sendMessageDelayed(handler.obtainMessage(), timeDelayed);
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                    }
                                });
                            } else {
                                // Normal path: checkData answers a non-null value when the account
                                // may open doors. A null answer only stops the animation;
                                // checkData or notifyOwnerState shows any toast.
                                checkData(new SystemData.OnGetDataListener() {

                                    @Override
                                    public void onGetData(Object rev, boolean fromCache) {
                                        if (rev != null) {
                                            // Only entries built from a TblDoorLock carry
                                            // "doorlock". An entry without it, or a lock with no
                                            // organisation id, fails after a fixed 1000 ms.
                                            final TblDoorLock tblDoorLock = (TblDoorLock) doorData.get("doorlock");
                                            String orgid = tblDoorLock != null ? tblDoorLock.getcOrgid() : null;
                                            if (TextUtils.isEmpty(orgid) || tblDoorLock == null) {
                                                handler.sendMessageDelayed(handler.obtainMessage(), 1000);
                                                return;
                                            }
                                            String doorlockId = tblDoorLock.getId();
                                            String unitId = tblDoorLock.getcUnitcode();
                                            // Stays -1 when the owner id is missing or cannot be
                                            // converted. The request is still sent with -1.
                                            Integer communityUid = -1;
                                            TblCommunityUser tblCommunityUser = MemData.getInstance().getTblOwner();
                                            if (tblCommunityUser != null) {
                                                try {
                                                    if (tblCommunityUser.getId() != null) {
                                                        // The owner id may arrive as a Double, for example
                                                        // 42.0, which becomes 42. Any other type is
                                                        // converted through its string form, so "42" becomes
                                                        // 42, while a non-numeric value throws and leaves
                                                        // -1.
                                                        if (tblCommunityUser.getId() instanceof Double) {
                                                            communityUid = ((Double) tblCommunityUser.getId()).intValue();
                                                        } else {
                                                            communityUid = Integer.valueOf(String.valueOf(tblCommunityUser.getId()));
                                                        }
                                                    }
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }

                                            } else {
                                                // With no owner in memory the request cannot be
                                                // built, so the tap ends as a generic failure after
                                                // 1000 ms.
                                                handler.sendMessageDelayed(handler.obtainMessage(), 1000);
                                                return;
                                            }

                                            if (TextUtils.isEmpty(doorlockId) || TextUtils.isEmpty(unitId)) {
                                                handler.sendMessageDelayed(handler.obtainMessage(), 1000);
                                                return;
                                            }
                                            Log.i("openDoor", TimeUtils.getDateTimeByLong(lastClickTime));
                                            YzPhoneServer.openDoor(orgid, unitId, doorlockId, tblCommunityUser.userType + "", communityUid, Map.class, new DataManagerInterface() {

                                                @Override
                                                public void onGetHttpHanler(HttpHandler httpHandler, Object o, long datatag) {

                                                }

                                                @Override
                                                public void onGetData(Object o, int errorCode, String strMessage, Object o1, long datatag) {
                                                    Date edate = new Date();
                                                    long timeDelayed = 1;
                                                    if (edate.getTime() - sdate.getTime() < 1000) {
                                                        timeDelayed = 1000 - (edate.getTime() - sdate.getTime());
                                                    }
                                                    try {
                                                        if (o != null) {
                                                            Map mapData = (Map) o;
                                                            // The reply map is judged by CommonServer.isSuccess.
                                                            // A rejected request shows the server's own message
                                                            // at once, without the one-second padding.
                                                            if (CommonServer.isSuccess(mapData)) {
                                                                try {
                                                                    // Plays sample id 1 once at full volume on both
                                                                    // channels, only if no stream is recorded, so
                                                                    // back-to-back successes do not overlap.
                                                                    if (OpenDoorActivity.this.soundPool != null && OpenDoorActivity.this.soundPoolPlayStreamId == -1) {
                                                                        OpenDoorActivity.this.soundPoolPlayStreamId = OpenDoorActivity.this.soundPool.play(1, 1, 1, 0, 0, 1);
                                                                    }
                                                                    Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                                                                    // 震动模式：先等待100毫秒，再震动400毫秒，不重复
                                                                    long[] times = {100, 400};
                                                                    vibrator.vibrate(times, -1);
                                                                } catch (Exception ex) {
                                                                    ex.printStackTrace();
                                                                }
                                                                anim.stop();
                                                            } else {
                                                                anim.stop();
                                                                toastShow(CommonServer.getErrorMessage(mapData));
                                                            }
                                                        } else {
                                                            // A null reply means no usable answer came back, so
                                                            // the generic failure toast is posted with the
                                                            // padding.
                                                            handler.sendMessageDelayed(handler.obtainMessage(), timeDelayed);
                                                        }
                                                    } catch (Exception ex) {
                                                        // Covers a reply that is not a Map or a failure
                                                        // inside the success handling: the animation stops
                                                        // at once and the generic failure toast follows.
                                                        anim.stop();
                                                        handler.sendMessageDelayed(handler.obtainMessage(), timeDelayed);
                                                        ex.printStackTrace();
                                                    }

                                                }
                                            }, new CommonServer.WebProgressInterface() {
                                                // Returns null for both the context and the message,
                                                // so no progress UI is supplied for this request.
                                                @Override
                                                public Context onContext() {
                                                    return null;
                                                }

                                                @Override
                                                public Object onShowMsg() {
                                                    return null;
                                                }
                                            }, true);
                                        } else {
                                            anim.stop();
                                        }
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // An exception anywhere while preparing the request shows the generic
                            // failure toast almost at once, which also stops the animation if it
                            // was started.
                            handler.sendMessageDelayed(handler.obtainMessage(), 1);
                        }
                    }
                }
            }
        }
    };


    /**
     * Every delayed failure posts an empty message here. Each one shows the "开门失败" (open failed)
     * toast and stops the animation if it is still running.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            toastShow("开门失败");
            if (anim != null && anim.isRunning()) {
                anim.stop();
            }
        }
    };
    /**
     * Screen width in pixels, set in onCreate and used by the adapter to size carousel items.
     */
    int screenWidth = 0;
    /**
     * Carousel data in display order. Each map has a "title" string, and entries built from the
     * server list also carry the TblDoorLock under "doorlock".
     */
    ArrayList<Map<String, Object>> datas = new ArrayList<>();

    /**
     * Builds the screen. All setup runs in one try block, so an exception part-way leaves the
     * later views and listeners unset.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_open_door);

            shakeCatcher = new ShakeCatcher();
            // A detected shake simulates a tap on the open button.
            shakeCatcher.setListener(new ShakeCatcher.OnChangedListener() {

                @Override
                public void onChanged() {
                    if (kmImageViewClickLayout != null) {
                        kmImageViewClickLayout.performClick();
                    }
                }
            });
            commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
            commonToolBar.setBarMode(1);
            commonToolBar.setOnClickListener(clickListener);
            commonToolBar.setTitle("远程开门");
            commonToolBar.commonToolRightLayout.setVisibility(View.GONE);

            findViewById(R.id.doorLayout);
            recyclerView = (ExRecyclerView) findViewById(R.id.recyclerView);
            // CircleLayoutManager with CenterScrollListener keeps one item centred; that item's
            // position is the one the tap handler opens.
            circleLayoutManager = new CircleLayoutManager(this, true);
            recyclerView.getRecyclerView().setLayoutManager(circleLayoutManager);
            recyclerView.setEnableShowBottomPullView(false);
            recyclerView.setEnableShowTopPullView(false);
            recyclerView.setRecylerViewAdater(new Adapter());
            recyclerView.getRecyclerView().addOnScrollListener(new CenterScrollListener());

            View leftButton = findViewById(R.id.leftButton);
            View rightButton = findViewById(R.id.rightButton);

            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    circleLayoutManager.smoothScrollToPrev();
                }
            });
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    circleLayoutManager.smoothScrollToNext();
                }
            });
            kmImageViewClickLayout = findViewById(R.id.kmImageViewClickLayout);
            kmImageViewClickLayout.setOnClickListener(clickListener);

            kmImageView = (ImageView) findViewById(R.id.kmImageView);
            // Seven frames, zmkm_test_0 to zmkm_test_6, shown 150 ms apart, so one cycle lasts
            // about 1050 ms.
            anim.setInterval(150);
            anim.setImageView(kmImageView);
            for (int i = 0; i < 7; i++) {
                // getIdentifier returns 0 for a drawable name that does not exist; the result is
                // passed on as is.
                int iconResId = getResources().getIdentifier("zmkm_test_" + i, "drawable", getActivity().getPackageName());
                anim.addImageRes(iconResId);
            }
            screenWidth = getResources().getDisplayMetrics().widthPixels;
            // Up to 10 simultaneous streams on the system stream. The open-door sample is loaded
            // once here and played on success.
            this.soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 10);
            this.soundPool.load(this, R.raw.open_door, 1);

            View gifLayout = findViewById(R.id.gifLayout);
            // Layouts without the hint banner load the door list at once.
            if (gifLayout == null) {
                setDoorDatas();
                return;
            }
            final GifImageView gifImageView = (GifImageView) findViewById(R.id.test_gif);
            if (gifImageView != null) {
                gifImageView.setImageResource(R.drawable.shake_open_door);
                MediaController mediaController = new MediaController(this);
                gifDrawable = (GifDrawable) gifImageView.getDrawable();
                if (gifDrawable != null) {
                    // The duration is read but not used. setLoopCount(1000) keeps the GIF looping
                    // while the banner is visible.
                    long duration = gifDrawable.getDuration();
                    gifDrawable.setLoopCount(1000);
                    mediaController.setMediaPlayer(gifDrawable);

                    // Slides the banner from 60 px above its place down to it over 400 ms.
                    // setFillAfter keeps it in the final position.
                    TranslateAnimation animation = new TranslateAnimation(0f, 0f, -60f, 0f);
                    animation.setDuration(400);
                    animation.setFillAfter(true);
                    handlerDelay = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            try {
                                // Message 1 (sent 300 ms after creation) shows and slides in the
                                // banner; any other value slides it out and hides it.
                                if (msg.what == 1) {
                                    gifLayout.setVisibility(View.VISIBLE);
                                    gifLayout.startAnimation(animation);
                                    // The listener is attached right after startAnimation, on the
                                    // same UI-thread pass, so it still receives start and end.
                                    animation.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                            if (gifDrawable != null) {
                                                if (!gifDrawable.isRunning()) {
                                                    gifDrawable.start();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            gifLayout.clearAnimation();
                                            if(handlerDelay!=null) {
                                                // Schedules the hide 5 seconds after the banner
                                                // arrives, unless onDestroy has already cleared
                                                // handlerDelay.
                                                handlerDelay.sendEmptyMessageDelayed(0, 5000);
                                            }

                                            // On this path the door list is first requested here,
                                            // about 700 ms after creation (300 ms delay plus the
                                            // 400 ms slide).
                                            setDoorDatas();
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                } else {
                                    // Reverse slide: moves the banner up 60 px. The GIF is stopped
                                    // and the banner hidden only when the slide ends.
                                    TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f, -60f);
                                    animation.setDuration(400);
                                    animation.setFillAfter(true);
                                    animation.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            if (gifDrawable != null) {
                                                if (gifDrawable.isRunning()) {
                                                    gifDrawable.stop();
                                                }
                                            }
                                            gifLayout.clearAnimation();
                                            gifLayout.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                    gifLayout.startAnimation(animation);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    };
                    handlerDelay.sendEmptyMessageDelayed(1, 300);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shake detection runs only while the screen is in the foreground; onPause unregisters it.
        shakeCatcher.register();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Drops pending failure toasts so none appear after the screen closes.
            handler.removeCallbacksAndMessages(null);
            // The removed messages may have been the ones that stop the animation.
            anim.stop();
            if (handlerDelay != null) {
                handlerDelay.removeCallbacksAndMessages(null);
                // Set to null so the banner's onAnimationEnd check skips scheduling the hide on a
                // dead handler.
                handlerDelay = null;
            }
            if (this.soundPool != null) {
                this.soundPool.release();
            }
            if (gifDrawable != null && gifDrawable.isRunning()) {
                gifDrawable.stop();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        shakeCatcher.unregister();
    }

    /**
     * Decides whether the logged-in account may open doors and answers the listener with ""
     * (allowed) or null (refused). A user who is not logged in is refused at once. If the first
     * pending TblTransmission record is newer than the stored refresh time for this user, the
     * owner's community list is fetched again before deciding. Otherwise the record is deleted and
     * the in-memory owner decides.
     */
    public void checkData(SystemData.OnGetDataListener listener) {

        if (MemData.getInstance().getLoginState()) {
            int uid = MemData.getInstance().loginData.getId();
            List<TblTransmission> tblTransmissions = TblTransmission.findDatas("", uid + "", "0", "");
            if (tblTransmissions != null && tblTransmissions.size() > 0) {
                TblTransmission tblTransmission = tblTransmissions.get(0);
                Object timeobject = ShareDataHelper.getObject("listCommunitysByUserID_Refresh_Time" + uid);
                if (timeobject != null) {
                    // Compares the record's timeindb with the saved refresh time. For example,
                    // timeindb 5000 against a stored 4000 triggers a refetch, while a stored 6000
                    // deletes the record without fetching.
                    if (tblTransmission.getTimeindb() > Long.valueOf(String.valueOf(timeobject))) {
                        final TblTransmission tblTransmissionTemp = tblTransmission;
                        SystemData.listOwnerCommunitysByUserID(uid, new SystemData.OnGetDataListener() {

                            @Override
                            public void onGetData(Object rev, boolean fromCache) {
                                boolean called = false;
                                // Only a fresh network answer is used. It is searched for the
                                // entry whose id equals the current owner's id.
                                if (!fromCache) {
                                    try {
                                        List<TblCommunityUser> tblOwners = (List<TblCommunityUser>) rev;
                                        if (tblOwners.size() > 0) {

                                            for (int i = 0; i < tblOwners.size(); i++) {
                                                TblCommunityUser tmp = tblOwners.get(i);
                                                if (tmp.getId().equals(MemData.getInstance().getTblOwner().getId())) {
                                                    boolean flag = true;

                                                    String tt = tmp.getState();
                                                    // State "1" is the only state that allows opening.
                                                    // Any other value, null included, refuses and tells
                                                    // the user to contact property management.
                                                    if (!"1".equals(tt)) {
                                                        flag = false;
                                                        toastShow("账号状态异常无法开门，请您联系物业管家！");
                                                    }
                                                    called = true;
                                                    listener.onGetData(flag ? "" : null, true);

                                                    // The matched entry replaces the cached community,
                                                    // and the transmission record is deleted so the next
                                                    // check does not refetch until a newer record
                                                    // appears.
                                                    MemData.getInstance().setCacheXiaoQu(tmp);
                                                    tblTransmissionTemp.delete();
                                                    break;
                                                }
                                            }

                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                // A cached list is not used to decide, but the listener is still
                                // answered so the animation ends.
                                if (!called) {
                                    listener.onGetData(null, true);
                                }
                            }
                        });
                    } else {
                        tblTransmission.delete();
                        notifyOwnerState(listener);
                    }
                } else {
                    // Without a stored refresh time there is nothing to compare, so the record is
                    // dropped and the in-memory owner decides.
                    tblTransmission.delete();
                    notifyOwnerState(listener);
                }
            } else {
                notifyOwnerState(listener);
            }
        } else {
            listener.onGetData(null, true);
            return;
        }

    }

    /**
     * Answers from the in-memory owner. With no owner, flag stays true and "" is passed, so the
     * tap handler later fails on the missing owner instead.
     */
    private void notifyOwnerState(SystemData.OnGetDataListener listener) {
        boolean flag = true;
        TblCommunityUser tmp = MemData.getInstance().getTblOwner();
        if (tmp != null) {
            String tt = tmp.getState();
            if (!"1".equals(tt)) {
                flag = false;
                toastShow("账号状态异常无法开门，请您联系物业管家！");
            }
        }
        listener.onGetData(flag ? "" : null, true);
    }

    /**
     * Rebuilds datas and refreshes the carousel. In the special-id mode the list is one fixed
     * entry; otherwise it comes from SystemData.listMyDoor. A null answer leaves the list empty
     * and does not refresh the view.
     */
    public void setDoorDatas() {
        datas.clear();
        if (QRcodeEncode.specialKmUseid) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("title", "49222");
            datas.add(data);
            recyclerView.refresh();
        } else {
            SystemData.listMyDoor(new SystemData.OnGetDataListener() {

                @Override
                public void onGetData(Object rev, boolean fromCache) {
                    if (rev != null) {
                        List<TblDoorLock> tblDoorLocks = (List<TblDoorLock>) rev;
                        if (tblDoorLocks != null && tblDoorLocks.size() > 0) {
                            for (int j = 0; j < tblDoorLocks.size(); j++) {
                                TblDoorLock tblDoorLock = tblDoorLocks.get(j);
                                Map<String, Object> map = new HashMap<String, Object>();
                                // 门名称每三个字符换行显示
                                String name = tblDoorLock.getcName();
                                // Splits a name into lines of three characters: "ABCDEFGH" becomes
                                // "ABC\nDEF\nGH", and "ABCDE" becomes "ABC\nDE". A name of three
                                // characters or fewer is unchanged, and everything after the sixth
                                // character stays on the third line.
                                if (name.length() > 6) {
                                    String fn = name.substring(0, 3);
                                    String sn = name.substring(3, 6);
                                    String tn = name.substring(6);
                                    name = fn + "\n" + sn + "\n" + tn;
                                } else if (name.length() > 3) {
                                    String fn = name.substring(0, 3);
                                    String sn = name.substring(3);
                                    name = fn + "\n" + sn;
                                }
                                map.put("title", name);
                                map.put("doorlock", tblDoorLock);
                                datas.add(map);
                            }
                        }
                        recyclerView.refresh();
                    }
                }
            });
        }
    }

    /**
     * Binds datas to the carousel. The centred item is drawn full size and the others smaller,
     * with icons that point toward the side they are on.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = View.inflate(getActivity(), R.layout.activity_open_door_item, null);
            // Each item is 1.3/3 of the screen width, so on a 1080 px screen it is 468 px wide and
            // about 2.3 items fit across.
            view.setLayoutParams(new RecyclerView.LayoutParams((int) (screenWidth * 1.3) / 3, ViewGroup.LayoutParams.MATCH_PARENT));
            return new MyViewHolder(view);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String title = (String) datas.get(position).get("title");
            ((MyViewHolder) holder).textView.setText(title);
            View v = ((MyViewHolder) holder).doorButton;
            if (v != null) {
                // The styling depends on the centre position at bind time, so it follows scrolling
                // only as items are bound again.
                int centerPos = circleLayoutManager.getCurrentPosition();
                int resid = R.mipmap.icon_km_btn_center;
                // Centre item: full scale and centre icon. Others: 0.8 scale, with the right icon
                // when after the centre and the left icon when before it.
                if (position == centerPos) {
                    v.setScaleX(1.0f);
                    v.setScaleY(1.0f);

                } else {
                    v.setScaleX(0.8f);
                    v.setScaleY(0.8f);
                    if (position > centerPos) {
                        resid = R.mipmap.icon_km_btn_right;
                    } else if (position < centerPos) {
                        resid = R.mipmap.icon_km_btn_left;
                    }
                }
                v.setBackgroundResource(resid);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they do not follow an item when the list changes.
            return position;
        }

        /**
         * Caches the item's root view, its door button background and its title text.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            public View contentView;
            public View doorButton;
            public TextView textView;

            public MyViewHolder(View itemView) {
                super(itemView);
                contentView = itemView;
                doorButton = itemView.findViewById(R.id.doorButton);
                textView = (TextView) itemView.findViewById(R.id.textView);
            }
        }
    }

}
