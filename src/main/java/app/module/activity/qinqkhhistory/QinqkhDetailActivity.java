/*
 * Shows one family-care alarm, fetched by the "objectid" intent extra, and lets the viewer act on
 * it in one of two roles chosen by MemData's isYzPerson flag. onCreate wires the views, the
 * playback and press-and-hold recording controls and the confirm dialogs, then calls getDetail,
 * whose reply replaces tDoorAlarmMsg and runs refreshText to pick panels and button labels for
 * state codes "0" to "4". The action buttons go through sendContent, after first uploading a new
 * recording when one exists, or through familyPlanAppeal, and a SUCCESS code sets stateChanged,
 * which onBackPressed turns into RESULT_OK. One MediaPlayer and one ImageAnimater are shared by
 * the stored-record player and the new-record player, and both are released in onStop and
 * onDestroy.
 */
package app.module.activity.qinqkhhistory;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.data.MemData;
import app.data.SecretDataManager;
import app.datasystem.TblTransmission;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.dataweb.webserver.WyPadServer;
import app.dataweb.webserver.YzPhoneServer;
import app.module.activity.CommonToolBar;
import app.module.activity.mainactivity.UserMessageListActivity;
import app.module.activity.opendooractivity.ImageAnimater;

import apphelper.ctrlprogressdialog.CustomProgressDialog;
import apphelper.notification.MyNotificationManager;
import apphelper.tools.SimpThread;
import apphelper.tools.TimeUtils;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.server.common.model.TDoorAlarmMsg;
import com.elbebex.transfer.common.door.req.ChangeAlarmReq;
import com.elbebex.transfer.common.door.req.GetFamilyPlanAlarmReq;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.DBIndenty;
import net.valteren.dbafinal.helper.ShareDataHelper;

/**
 * 报警详情
 */
public class QinqkhDetailActivity extends BaseActivity {
    public final static int requestCode_permission_gps = 1;
    /**
     * Request code passed to requestPermissions for CALL_PHONE, both in callPhone and in the retry
     * dialog, and matched again in onRequestPermissionsResult.
     */
    public final static int requestCode_permission_phone = 2;
    CommonToolBar commonToolBar;
    /**
     * resultPanelLayout and resultLayout are shown by refreshText for state "2". resultPlayLayout
     * plays the alarm's stored record and only appears when cRecord is non-empty.
     */
    View resultPanelLayout, resultLayout, resultPlayLayout;
    TextView resultTypeTextView, restTextView;
    /**
     * Receives the duration text of the stored record from getRingDuring.
     */
    View secondTextView;
    /**
     * Receives the duration text of the user's new recording once onStopRecord reports a file.
     */
    View rsecondTextView;
    /**
     * Both layouts are hidden in onCreate. refreshText shows wyLayout for the non-isYzPerson role,
     * and setCheckIndex decides whether recordLayout shows.
     */
    View wyLayout, recordLayout;
    View callhostLayout;
    TextView bjhrTextView;
    TextView jhrTextView;
    TextView hsTextView;
    TextView clrTextView;
    TextView sjTextView;
    TextView xqTextView;
    View askForHelpButton;
    View okButton;
    View cancelButton;
    /**
     * Situation choice: -1 means nothing is picked, 0 is the left option and 1 is the right
     * option. sendContent sends it as the string "-1", "0" or "1". Submitting with 0 in state 2 or
     * 3 requires a saved recording.
     */
    int checkIndex = 0;
    /**
     * Number from the last confirmed call dialog, kept so onRequestPermissionsResult can dial it
     * once CALL_PHONE is granted.
     */
    String phoneCalling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qinqkh_detail_view);
        this.commonToolBar = (CommonToolBar) this.findViewById(R.id.commonToolBar);
        this.commonToolBar.setBarMode(1);
        // The toolbar hands its clicks to clickListener, which treats only the left layout as
        // back.
        this.commonToolBar.setOnClickListener(clickListener);
        this.commonToolBar.setTitle("报警详情");
        this.commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
        this.commonToolBar.rightTitleTextView.setVisibility(View.GONE);
        this.commonToolBar.rightTitleTextView.setTextColor(Color.WHITE);
        this.commonToolBar.rightIconImageView.setVisibility(View.GONE);

        this.resultPanelLayout = this.findViewById(R.id.resultPanelLayout);
        this.resultLayout = this.findViewById(R.id.resultLayout);
        this.resultPlayLayout = this.findViewById(R.id.resultPlayLayout);
        this.resultTypeTextView = (TextView) this.findViewById(R.id.resultTypeTextView);
        this.restTextView = (TextView) this.findViewById(R.id.restTextView);
        this.secondTextView = this.findViewById(R.id.secondTextView);
        // The isYzPerson role starts with the result panel hidden. refreshText shows it again for
        // state "2" in either role.
        if (MemData.getInstance().getIsYzPerson()) {
            this.resultPanelLayout.setVisibility(View.GONE);
        }

        // The layout may not contain this view, so playback setup is skipped when it is absent.
        if (this.resultPlayLayout != null) {
            this.resultPlayLayout.setVisibility(View.GONE);

            this.resultPlayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String path = "";
                        // tDoorAlarmMsg stays null until the first getDetail reply, so a tap
                        // before that takes the empty-path toast.
                        if (tDoorAlarmMsg != null) {
                            path = tDoorAlarmMsg.getcRecord();
                        }
                        if (TextUtils.isEmpty(path)) {
                            toastShow("找不该文件");
                        } else {
                            if (!TextUtils.isEmpty(path)) {
                                // A relative record path gets the FILESITE value stored in
                                // ShareDataHelper prepended with no separator added, so root "R"
                                // and path "p" give "Rp". If FILESITE is missing or is not a
                                // String, the path is used unchanged.
                                if (!path.startsWith("http")) {
                                    Object obj = ShareDataHelper.getObject("FILESITE");
                                    if (obj != null && obj instanceof String) {
                                        String root = String.valueOf((String) obj);
                                        path = root + path;
                                    }
                                }
                            }
                            // The player is created once and shared with the new-recording player
                            // below. Its completion listener stops the shared animation and leaves
                            // the idle frame alarm_recordplay3. It also switches audio to the
                            // speaker in normal mode.
                            if (mPlayer == null) {
                                mPlayer = new MediaPlayer();
                                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {
                                        if (anim != null) {
                                            anim.stop();
                                            anim.getImageView().setImageResource(R.mipmap.alarm_recordplay3);
                                        }
                                    }
                                });
                                AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                                audioManager.setSpeakerphoneOn(true);
                                audioManager.setMode(AudioManager.MODE_NORMAL);
                            }
                            // reset() clears whatever source either player button set last,
                            // because setDataSource is only allowed on an idle player.
                            mPlayer.reset();
                            mPlayer.setDataSource(path);
                            // prepareAsync() returns at once. Playback starts in onPrepared once
                            // the source is ready. This includes http sources.
                            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer) {
                                    mediaPlayer.start();
                                }
                            });
                            mPlayer.prepareAsync();

                            // The shared animator is pointed at this button's icon. Starting the
                            // other player later moves the animation to that player's icon.
                            ImageView playStateImageView = (ImageView) QinqkhDetailActivity.this.findViewById(R.id.playStateImageView);
                            anim.setImageView(playStateImageView);
                            anim.start();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Seven frames, alarm_recordplay0 to alarm_recordplay6, are looked up by resource name in
        // the app package and added in order, so the play animation cycles through them.
        anim.setInterval(150);
        for (int i = 0; i < 7; i++) {
            int iconId = this.getResources().getIdentifier("alarm_recordplay" + i, "mipmap", this.getActivity().getPackageName());
            anim.addImageRes(iconId);
        }
        this.rsecondTextView = this.findViewById(R.id.rsecondTextView);
        this.wyLayout = this.findViewById(R.id.wyLayout);
        this.recordLayout = this.findViewById(R.id.recordLayout);
        this.callhostLayout = this.findViewById(R.id.callhostLayout);

        // tDoorAlarmMsg is still null here, so this only clears both check images and hides
        // recordLayout. The title colours are left unchanged.
        setCheckIndex(-1);

        View leftCheckLayout = this.findViewById(R.id.leftCheckLayout);
        View rightCheckLayout = this.findViewById(R.id.rightCheckLayout);
        // Left option maps to checkIndex 0, which needs a recording before submit. Right option
        // maps to 1, where a recording is optional.
        leftCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCheckIndex(0);
            }
        });
        rightCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCheckIndex(1);
            }
        });
        // Kept hidden until refreshText shows them for the loaded state and role.
        this.wyLayout.setVisibility(View.GONE);
        this.recordLayout.setVisibility(View.GONE);
        this.callhostLayout.setVisibility(View.GONE);
        this.callhostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials the alarm's cRemindtel. callPhone is passed true so the user first
                // confirms in a dialog showing the masked number.
                String tel = "";
                if (tDoorAlarmMsg != null) {
                    tel = tDoorAlarmMsg.getcRemindtel();
                }
                if (TextUtils.isEmpty(tel)) {
                    toastShow("监护人手机号不存在，无法呼叫");
                } else {
                    callPhone(tel, true);
                }
            }
        });

        this.recordButtonLayout = this.findViewById(R.id.recordButtonLayout);
        this.restEditText = (EditText) this.findViewById(R.id.restEditText);
        // The recording controls exist only when the layout has recordButtonLayout. The rest of
        // this block assumes the recorder, text and play views are present too.
        if (this.recordButtonLayout != null) {
            this.waveMp3Recorder = (WaveMp3Recorder) this.findViewById(R.id.waveLineView);
            // Recording stops on its own after 60 000 ms, which is the same figure the countdown
            // below counts from.
            this.waveMp3Recorder.setMaxRecordTime(60 * 1000);
            this.waveMp3Recorder.setOnRecordStateChangeListener(new WaveMp3Recorder.OnRecordStateChangeListener() {
                @Override
                public void onStartRecord() {

                }

                @Override
                public void onLoop(boolean maxTime, long time) {
                    // Subtracts time from the 60 000 cap and truncates the result to whole
                    // seconds. For example, time 12 500 gives 47 500, which shows as 47 followed
                    // by a double quote mark.
                    time = (60 * 1000) - time;
                    String sd = ((int) (1.0f * time / 1000)) + "\"";
                    QinqkhDetailActivity.this.recordTextView.setText("松开结束录音 " + sd);
                }

                @Override
                public void onStopRecord(File recordFile, boolean manualAbort) {
                    // recordPath changes only when the recorder reports an existing file, so a
                    // failed take keeps the previous path. The duration is then read on the
                    // SimpThread path into rsecondTextView.
                    if (recordFile != null && recordFile.exists()) {
                        recordPath = recordFile.getAbsolutePath();
                        getRingDuring(recordFile.getAbsolutePath(), (TextView) rsecondTextView);
                    }
                }
            });
            this.recordImageView = (ImageView) this.recordButtonLayout.findViewById(R.id.recordImageView);
            this.recordTextView = (TextView) this.recordButtonLayout.findViewById(R.id.recordTextView);
            this.rplayLayout = this.findViewById(R.id.rplayLayout);

            this.recordTextView.setText("按住开始录音");
            // Press and hold records: a single-finger ACTION_DOWN starts recording, and any
            // release, cancel or outside event stops it.
            this.recordButtonLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    try {
                        if (motionEvent.getPointerCount() == 1 && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            // beginRecord stops a second ACTION_DOWN from restarting a recording
                            // that is already running.
                            if (!beginRecord) {
                                beginRecord = true;

                                // Stops any playback of either source and restores the idle frame
                                // before the recorder starts.
                                if (mPlayer != null && mPlayer.isPlaying()) {
                                    anim.stop();
                                    anim.getImageView().setImageResource(R.mipmap.alarm_recordplay3);
                                    mPlayer.stop();
                                } else if (mPlayer != null && anim.isRunning()) {
                                    // Still preparing: reset() cancels it, so playback cannot
                                    // start during the recording.
                                    anim.stop();
                                    anim.getImageView().setImageResource(R.mipmap.alarm_recordplay3);
                                    mPlayer.reset();
                                }

                                waveMp3Recorder.startRecord();
                                recordImageView.setImageResource(R.mipmap.alarm_recordend);
                                recordTextView.setText("松开结束录音");
                            }
                        }
                        if ((motionEvent.getAction() == MotionEvent.ACTION_POINTER_UP)
                                || (motionEvent.getAction() == MotionEvent.ACTION_UP)
                                || (motionEvent.getAction() == MotionEvent.ACTION_CANCEL)
                                || (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE)) {
                            // beginRecord is cleared even when the recorder is not running, so the
                            // next press can start recording again.
                            if (beginRecord || (waveMp3Recorder != null && waveMp3Recorder.isRecording())) {
                                beginRecord = false;
                                if (waveMp3Recorder.isRecording()) {
                                    waveMp3Recorder.stopRecord();

                                    recordImageView.setImageResource(R.mipmap.alarm_recordstart);
                                    recordTextView.setText("按住开始录音");

                                    // Shows the play button for the new recording as soon as
                                    // recording stops.
                                    rplayLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Consumes every event, so this layout keeps getting the rest of the touch
                    // sequence through to the release.
                    return true;
                }
            });
            this.rplayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Same lazy creation and listeners as the stored-record player. Whichever
                        // button is tapped first creates the shared player.
                        if (mPlayer == null) {
                            mPlayer = new MediaPlayer();
                            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    if (anim != null) {
                                        anim.stop();
                                        anim.getImageView().setImageResource(R.mipmap.alarm_recordplay3);
                                    }
                                }
                            });
                            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                            audioManager.setSpeakerphoneOn(true);
                            audioManager.setMode(AudioManager.MODE_NORMAL);
                        }
                        // Plays recordPath, a local file, so prepare() runs synchronously before
                        // start(), unlike the asynchronous stored-record player.
                        mPlayer.reset();
                        mPlayer.setDataSource(recordPath);
                        mPlayer.prepare();
                        mPlayer.start();

                        ImageView playStateImageView = (ImageView) QinqkhDetailActivity.this.findViewById(R.id.rplayStateImageView);
                        anim.setImageView(playStateImageView);
                        anim.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        this.jhrTextView = (TextView) this.findViewById(R.id.jhrTextView);
        this.bjhrTextView = (TextView) this.findViewById(R.id.bjhrTextView);
        this.hsTextView = (TextView) this.findViewById(R.id.hsTextView);
        this.clrTextView = (TextView) this.findViewById(R.id.clrTextView);
        this.sjTextView = (TextView) this.findViewById(R.id.sjTextView);
        this.xqTextView = (TextView) this.findViewById(R.id.xqTextView);

        this.askForHelpButton = this.findViewById(R.id.askForHelpButton);
        this.okButton = this.findViewById(R.id.okButton);
        this.cancelButton = this.findViewById(R.id.cancelButton);

        this.cancelButton.setVisibility(View.GONE);
        this.okButton.setVisibility(View.GONE);
        // The confirm text depends on role and state: states "0", "1" and "4" ask whether to start
        // handling the alarm. Nothing happens until the detail has loaded.
        this.askForHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tDoorAlarmMsg != null) {
                    String stemp = "是否已确认解除警报";
                    if (MemData.getInstance().getIsYzPerson()) {
                        stemp = "是否已确认安全无需求助";
                    }
                    String buttongOk = "确定";
                    // The state is captured when the dialog is built, so the positive button acts
                    // on the state shown at that moment.
                    final String state = tDoorAlarmMsg.getcState();
                    if ("0".equalsIgnoreCase(state) || "1".equalsIgnoreCase(state) || "4".equalsIgnoreCase(state)) {
                        stemp = "是否开始处理该警报";
                        buttongOk = "开始处理";
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("提示");
                    builder.setMessage(stemp);
                    builder.setPositiveButton(buttongOk, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The isYzPerson role always sends an empty record path. In
                            // sendContent this always goes to cancelFamilyPlanAlarm.
                            if (MemData.getInstance().getIsYzPerson()) {
                                sendContent("");
                            } else {
                                // Starting to handle an open alarm. sendContent routes these
                                // states to dealFamilyPlanAlarm.
                                if ("0".equalsIgnoreCase(state) || "1".equalsIgnoreCase(state) || "4".equalsIgnoreCase(state)) {
                                    sendContent("");
                                } else {
                                    // recordPath is "" until a recording is saved, and that File
                                    // does not exist. In state 2 or 3 with checkIndex 0 this
                                    // blocks the submit. With 1 or -1 it falls through to
                                    // sendContent("").
                                    final File f = new File(recordPath);
                                    if (checkIndex == 0 && (recordPath == null || f == null || !f.exists())) {
                                        toastShow("请录音确认业主在家～");
                                    } else {
                                        // An existing recording is uploaded first as "audio". The
                                        // String the upload returns becomes the record path sent
                                        // with the alarm change.
                                        if (f != null && f.exists()) {
                                            ArrayList<File> files = new ArrayList<File>();
                                            files.add(f);
                                            CommonServer.postQQghcFile(files, "audio", String.class, new DataManagerInterface() {
                                                @Override
                                                public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long flag) {

                                                }

                                                @Override
                                                public void onGetData(Object obj, int errorMode, String errorMessage, Object tag, long flag) {
                                                    // flag2 shows whether sendContent was reached. If
                                                    // the reply is null, empty or not a String, the
                                                    // progress dialog is dismissed here and a retry
                                                    // toast appears.
                                                    boolean flag2 = false;
                                                    try {
                                                        if (obj != null) {
                                                            String url = String.valueOf((String) obj);
                                                            if (!TextUtils.isEmpty(url)) {
                                                                flag2 = true;
                                                                sendContent(url);
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    if (!flag2) {
                                                        CustomProgressDialog.dismissDialog();
                                                        toastShow("上传录音失败,请重试");
                                                    }
                                                }
                                            }, new CommonServer.WebProgressInterface() {
                                                // Passes null for both context and message here,
                                                // while the other requests in this activity pass the
                                                // activity and a waiting message.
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
                                            sendContent("");
                                        }
                                    }
                                }
                            }
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setCancelable(true);
                    builder.create();
                    builder.show();
                }
            }
        });
        // okButton is hidden in onCreate and only shown by refreshText. The handler reacts only in
        // the isYzPerson role, and the other role's click does nothing.
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MemData.getInstance().getIsYzPerson()) {
                    String temp = "是否确认求助";
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("提示");
                    builder.setMessage(temp);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            boolean isYzPerson = MemData.getInstance().getIsYzPerson();
                            ChangeAlarmReq req = new ChangeAlarmReq();
                            // Reading tDoorAlarmMsg directly relies on the button being visible
                            // only after a detail reply has been loaded.
                            req.setAlarmid(tDoorAlarmMsg.getId());
                            req.setUsername(MemData.getInstance().getTblOwner().getcUserName());
                            req.setUsertype("" + MemData.getInstance().getTblOwner().userType);
                            req.setOwnerid((int) MemData.getInstance().getTblOwner().getcUserid());
                            YzPhoneServer.familyPlanAppeal(req, Map.class, new DataManagerInterface() {

                                @Override
                                public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long flag) {

                                }

                                @Override
                                public void onGetData(Object obj, int errorMode, String errorMessage, Object tag, long flag) {
                                    String errorMsg = "操作失败,请重试";
                                    if (obj != null) {

                                        Map<String, String> map = (Map<String, String>) obj;
                                        String code = "SUCCESS";
                                        String message = "";

                                        // String.valueOf turns a missing code into "null", so only
                                        // a reply whose code is "SUCCESS" in any letter case
                                        // counts as success.
                                        String tcode = String.valueOf(map.get("code"));
                                        if (code.equalsIgnoreCase(tcode)) {
                                            stateChanged = true;
                                            message = "操作成功";
                                            errorMsg = message;
                                        }
                                    }
                                    // errorMsg is never empty at this point, so a toast always
                                    // shows, either success or failure.
                                    if (!TextUtils.isEmpty(errorMsg)) {
                                        toastShow(errorMsg);
                                    }
                                    // Reads the shared stateChanged field, which also holds a
                                    // SUCCESS from an earlier request in this activity. When set,
                                    // the activity exits and reports RESULT_OK.
                                    if (stateChanged) {
                                        onBackPressed();
                                    }
                                }
                            }, new CommonServer.WebProgressInterface() {
                                @Override
                                public Context onContext() {
                                    return QinqkhDetailActivity.this.getContext();
                                }

                                @Override
                                public Object onShowMsg() {
                                    return "正在处理,请稍候";
                                }
                            }, true);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setCancelable(true);
                    builder.create();
                    builder.show();
                }
            }
        });
        // Runs after every listener is wired, so the views exist when the reply calls refreshText.
        getDetail();
        // A notificationId other than -1 means the screen was opened from a notification, which is
        // then cancelled and its cached message marked read.
        int notificationId = this.getIntent().getIntExtra("notificationId", -1);
        if (notificationId != -1) {
            // When not logged in, only a toast shows, and the notification and read flag are left
            // as they are.
            if (!MemData.getInstance().getLoginState()) {
                toastShow("请先登录系统");
            } else {
                try {
                    MyNotificationManager.getInstance().cancel(notificationId);

                    // Only positive ids are looked up, and only the first row findDatas3 returns
                    // is marked read and saved.
                    int tblTransmissionid = this.getIntent().getIntExtra("tblTransmission", -1);
                    if (tblTransmissionid > 0) {
                        List<TblTransmission> cacheTables = TblTransmission.findDatas3(tblTransmissionid);
                        if (cacheTables != null && cacheTables.size() > 0) {
                            TblTransmission tblTransmissionTemp = cacheTables.get(0);
                            tblTransmissionTemp.setReadFlag(true);
                            tblTransmissionTemp.save();
                        }
                    }
                    UserMessageListActivity.setHadnewPush(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds one ChangeAlarmReq from the logged-in owner and the loaded alarm, and sends it down
     * one of two routes. The non-isYzPerson role in state "0", "1" or "4" goes to
     * dealFamilyPlanAlarm. Every other case goes to cancelFamilyPlanAlarm with the role flag. path
     * is the uploaded record path or "".
     */
    public void sendContent(String path) {
        // Prefixing with "" keeps rest a String. The note text is read once, before any request
        // starts.
        String rest = "" + restEditText.getText().toString();
        // checkIndex becomes the situation string, so -1 is sent as "-1" when no option was
        // picked.
        String situation = "" + checkIndex;
        final boolean flag = MemData.getInstance().getIsYzPerson();
        ChangeAlarmReq req = new ChangeAlarmReq();
        // tDoorAlarmMsg must already be loaded. Both callers reach this only from handlers that
        // run after a detail reply.
        req.setAlarmid(tDoorAlarmMsg.getId());
        req.setUsername(MemData.getInstance().getTblOwner().getcUserName());
        req.setUsertype("" + MemData.getInstance().getTblOwner().userType);
        req.setOwnerid((int) MemData.getInstance().getTblOwner().getcUserid());
        // The isYzPerson role sends no record, note or situation, only the alarm id and owner
        // fields.
        if (!flag) {
            req.setRecord(path);//录音路径
            req.setRest(rest);//处理意见
            req.setSituation(situation);//状态
        }
        String state = "";
        if (!flag) {
            state = tDoorAlarmMsg.getcState();
            if ("0".equalsIgnoreCase(state) || "1".equalsIgnoreCase(state) || "4".equalsIgnoreCase(state)) {
                WyPadServer.dealFamilyPlanAlarm(req, Map.class, new DataManagerInterface() {
                    @Override
                    public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long flag) {

                    }

                    @Override
                    public void onGetData(Object obj, int errorMode, String errorMessage, Object tag, long flag) {
                        if (obj != null) {
                            Map<String, String> map = (Map<String, String>) obj;
                            String code = "SUCCESS";

                            String tcode = String.valueOf(map.get("code"));
                            if (code.equalsIgnoreCase(tcode)) {
                                stateChanged = true;
                            }
                        }
                        // Reloads the detail whether the request succeeded or not. refreshText
                        // then redraws for the new state: a move to "3" preselects option 0 and
                        // shows the recording area.
                        getDetail();
                    }
                }, new CommonServer.WebProgressInterface() {
                    @Override
                    public Context onContext() {
                        return QinqkhDetailActivity.this.getContext();
                    }

                    @Override
                    public Object onShowMsg() {
                        return "正在处理,请稍候";
                    }
                }, true);
                // Returning here keeps the cancel request below from also being sent for these
                // states.
                return;
            }
        }
        YzPhoneServer.cancelFamilyPlanAlarm(req, flag, Map.class, new DataManagerInterface() {
            @Override
            public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long flag) {

            }

            @Override
            public void onGetData(Object obj, int errorMode, String errorMessage, Object tag, long flag) {
                String errorMsg = "取消失败,请重试";
                boolean succeeded = false;
                if (obj != null) {

                    Map<String, String> map = (Map<String, String>) obj;
                    String code = "SUCCESS";

                    String tcode = String.valueOf(map.get("code"));
                    if (code.equalsIgnoreCase(tcode)) {
                        stateChanged = true;
                        succeeded = true;
                        // On success the local alarm copy takes the values just sent, and then the
                        // activity exits.
                        tDoorAlarmMsg.setcRecord(path);
                        tDoorAlarmMsg.setcSituation(situation);
                        tDoorAlarmMsg.setcRest(rest);
                        errorMsg = "操作成功";
                    }
                }
                // errorMsg starts non-empty and is only replaced by the success text, so a toast
                // always appears.
                if (!TextUtils.isEmpty(errorMsg)) {
                    toastShow(errorMsg);
                }
                // Only a SUCCESS reply to this request triggers the exit here.
                if (succeeded) {
                    onBackPressed();
                }
            }
        }, new CommonServer.WebProgressInterface() {
            @Override
            public Context onContext() {
                return QinqkhDetailActivity.this.getContext();
            }

            @Override
            public Object onShowMsg() {
                return "正在处理,请稍候";
            }
        }, true);
    }

    /**
     * Applies the situation choice to both check rows, and decides whether recordLayout shows,
     * only when the alarm is loaded and past states "0", "1" and "4".
     */
    public void setCheckIndex(int index) {
        int leftTitleColorId = R.color.bg_fk_msg_btn_print_selected;
        int rightTitleColorId = R.color.bg_fk_msg_btn_print_selected;
        int leftCheckImageId = R.mipmap.circle_unselected;
        int rightCheckImageId = R.mipmap.circle_unselected;

        ImageView leftCheckImageView = (ImageView) this.findViewById(R.id.leftCheckImageView);
        ImageView rightCheckImageView = (ImageView) this.findViewById(R.id.rightCheckImageView);
        // A negative index clears both check images and hides recordLayout. It runs whether or not
        // the alarm is loaded.
        if (index < 0) {
            leftCheckImageView.setImageResource(R.mipmap.circle_unselected);
            rightCheckImageView.setImageResource(R.mipmap.circle_unselected);
            if (this.recordLayout != null) {
                this.recordLayout.setVisibility(View.GONE);
            }
        }
        // checkIndex is stored before the state check. In states "0", "1" and "4" the choice is
        // kept for sendContent even though the toast shows and the visuals stay the same.
        checkIndex = index;
        // When tDoorAlarmMsg is null, as during onCreate, the choice is only stored and no colours
        // are changed.
        if (tDoorAlarmMsg != null) {
            if (tDoorAlarmMsg != null) {
                final String state = tDoorAlarmMsg.getcState();
                if ("0".equalsIgnoreCase(state) || "1".equalsIgnoreCase(state) || "4".equalsIgnoreCase(state)) {//0 发送;1 正在警;2 已解除;3 处理中;4 取消;
                    toastShow("请先开始处理警报");
                    return;
                }
            }
            TextView leftCheckTitleView = (TextView) this.findViewById(R.id.leftCheckTitleView);
            TextView rightCheckTitleView = (TextView) this.findViewById(R.id.rightCheckTitleView);


            // The chosen side's title gets the selected colour and the other side gets the normal
            // title colour. With index -1, both get the normal colour.
            leftTitleColorId = (index == 0) ? R.color.bg_fk_msg_btn_print_selected : R.color.text_fk_msg_detail_title;
            leftCheckTitleView.setTextColor(this.getResources().getColor(leftTitleColorId));
            rightTitleColorId = (index == 1) ? R.color.bg_fk_msg_btn_print_selected : R.color.text_fk_msg_detail_title;
            rightCheckTitleView.setTextColor(this.getResources().getColor(rightTitleColorId));

            leftCheckImageId = (index == 0) ? R.mipmap.circle_selected : R.mipmap.circle_unselected;
            rightCheckImageId = (index == 1) ? R.mipmap.circle_selected : R.mipmap.circle_unselected;
            leftCheckImageView.setImageResource(leftCheckImageId);
            rightCheckImageView.setImageResource(rightCheckImageId);
            if (this.recordLayout != null) {
                // recordLayout is hidden only for index 1. Index 0, or -1 once the alarm is
                // loaded, shows it.
                this.recordLayout.setVisibility(index == 1 ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Reads a media file's length on SimpThread. onRunning returns the text and onFinised writes
     * it into textView. The value is whole seconds followed by a double quote mark, or the raw or
     * empty value when reading fails.
     */
    public void getRingDuring(final String mUri, final TextView textView) {
        SimpThread.runListener(new SimpThread.onRunListener<String>() {
            @Override
            public String onRunning() {
                MediaMetadataRetriever mmr = null;
                String duration = "";
                try {
                    mmr = new MediaMetadataRetriever();
                    if (mUri != null) {
                        // http sources are opened with a fixed User-Agent header. Anything else is
                        // treated as a local path.
                        if (mUri.startsWith("http")) {
                            HashMap<String, String> headers = null;
                            if (headers == null) {
                                headers = new HashMap<String, String>();
                                headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                            }
                            mmr.setDataSource(mUri, headers);
                        } else {
                            mmr.setDataSource(mUri);
                        }
                    }
                    // METADATA_KEY_DURATION is in milliseconds and is truncated to seconds, so
                    // "83450" becomes 83 with a double quote mark. A null result is passed on as
                    // null. A non-numeric value keeps its raw text because the exception is
                    // swallowed after the assignment.
                    duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    if (duration != null) {
                        long ld = Long.valueOf(duration);
                        duration = ((int) ((1.0f * ld) / 1000)) + "\"";
                    }
                } catch (Exception e) {
                } finally {
                    // Released in finally, so the retriever is freed on failure too. Errors from
                    // release itself are ignored.
                    if (mmr != null) {
                        try { mmr.release(); } catch (Exception e) { }
                    }
                }
                return duration;
            }
        }, new SimpThread.onFinsedListener<String>() {

            @Override
            public void onFinised(String obj) {
                if (textView != null) {
                    textView.setText(obj);
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {

        super.onDetachedFromWindow();
    }

    /**
     * Fetches the alarm named by the "objectid" intent extra, passing the role flag. Any non-null
     * reply replaces tDoorAlarmMsg with a new object filled from the map and redraws the screen. A
     * null reply only shows a toast and keeps the old object.
     */
    public void getDetail() {
        final String objectid = this.getIntent().getStringExtra("objectid");
        GetFamilyPlanAlarmReq req = new GetFamilyPlanAlarmReq();
        req.setAlarmid(objectid);
        YzPhoneServer.getFamilyPlanAlarm(req, MemData.getInstance().getIsYzPerson(), Map.class, new DataManagerInterface() {
            @Override
            public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long flag) {

            }

            @Override
            public void onGetData(Object obj, int errorMode, String errorMessage, Object tag, long flag) {
                String errorMsg = "获取信息失败,请重试";
                if (obj != null) {

                    Map<String, String> map = (Map<String, String>) obj;

                    List<String> items = new ArrayList<String>();
                    tDoorAlarmMsg = new TDoorAlarmMsg();
                    DBIndenty.setValuesFromMap(tDoorAlarmMsg, map);
                    if (tDoorAlarmMsg.getcPhoto() != null) {
                        items.add(tDoorAlarmMsg.getcPhoto());
                    }
                    QinqkhDetailActivity.this.refreshText();
                    errorMsg = null;
                }
                if (!TextUtils.isEmpty(errorMsg)) {
                    toastShow(errorMsg);
                }
            }
        }, new CommonServer.WebProgressInterface() {
            @Override
            public Context onContext() {
                return QinqkhDetailActivity.this.getContext();
            }

            @Override
            public Object onShowMsg() {
                return "正在获取最新信息,请稍候";
            }
        }, true);
    }

    /**
     * Redraws everything from tDoorAlarmMsg and runs after every detail reply. Most state branches
     * only show views and rarely hide them, so panels made visible for an earlier state stay
     * visible after a reload moves the state on.
     */
    public void refreshText() {
        String cRemindname = tDoorAlarmMsg.getcRemindname();
        String cRemindtel = tDoorAlarmMsg.getcRemindtel();
        // Phone numbers are shown masked by SecretDataManager.getSecretMobile and appended to the
        // name in brackets only when present.
        if (!TextUtils.isEmpty(cRemindtel)) {
            cRemindname += "(" + SecretDataManager.getSecretMobile(cRemindtel) + ")";
        }
        String cCarename = tDoorAlarmMsg.getcCarename();
        String cCaretel = tDoorAlarmMsg.getcCaretel();
        if (!TextUtils.isEmpty(cCaretel)) {
            cCarename += "(" + SecretDataManager.getSecretMobile(cCaretel) + ")";
        }

        String cAddress = tDoorAlarmMsg.getcAddress();
        String desc = tDoorAlarmMsg.getcDesc();
        final String state = tDoorAlarmMsg.getcState();

        // Default button label per role. The state branches below may replace it.
        if (MemData.getInstance().getIsYzPerson()) {
            ((Button) this.askForHelpButton).setText("确认解除警告信息");
        } else {
            ((Button) this.askForHelpButton).setText("确认并提交");
        }
        // State "0": the non-isYzPerson role gets the handling panel and the call button. The
        // isYzPerson role gets the appeal button, still enabled.
        if ("0".equalsIgnoreCase(state)) {//0 发送
            if (!MemData.getInstance().getIsYzPerson()) {
                this.wyLayout.setVisibility(View.VISIBLE);
                this.recordLayout.setVisibility(View.GONE);
                this.callhostLayout.setVisibility(View.VISIBLE);
                ((Button) this.askForHelpButton).setText("我来处理");
            } else {
                this.okButton.setVisibility(View.VISIBLE);
                ((Button) this.askForHelpButton).setText("已确认安全无需求助");
            }
            this.askForHelpButton.setVisibility(View.VISIBLE);
        } else if ("1".equalsIgnoreCase(state)) {//1 正在警
            // State "1": the isYzPerson role sees a disabled okButton, because the appeal has
            // already been made.
            if (!MemData.getInstance().getIsYzPerson()) {
                this.wyLayout.setVisibility(View.VISIBLE);
                this.recordLayout.setVisibility(View.GONE);
                this.callhostLayout.setVisibility(View.VISIBLE);
                ((Button) this.askForHelpButton).setText("已确认安全");
            } else {
                this.okButton.setVisibility(View.VISIBLE);
                ((Button) this.okButton).setText("已求助");
                this.okButton.setEnabled(false);
                ((Button) this.askForHelpButton).setText("已确认安全无需求助");
            }
            this.askForHelpButton.setVisibility(View.VISIBLE);
        } else if ("2".equalsIgnoreCase(state)) {//2 已解除
            this.resultLayout.setVisibility(View.VISIBLE);
            this.resultPanelLayout.setVisibility(View.VISIBLE);
            this.askForHelpButton.setVisibility(View.GONE);
            this.okButton.setVisibility(View.GONE);
            this.cancelButton.setVisibility(View.GONE);
        } else if ("3".equalsIgnoreCase(state)) {//3 处理中
            if (MemData.getInstance().getIsYzPerson()) {
                this.okButton.setVisibility(View.VISIBLE);
                ((Button) this.okButton).setText("已求助");
                this.okButton.setEnabled(false);
                ((Button) this.askForHelpButton).setText("已确认安全无需求助");
            } else {
                this.wyLayout.setVisibility(View.VISIBLE);
                this.callhostLayout.setVisibility(View.VISIBLE);
                this.askForHelpButton.setVisibility(View.VISIBLE);
                // State "3" passes setCheckIndex's state check, so option 0 is preselected and
                // recordLayout is shown, ready for a recording.
                setCheckIndex(0);
            }
        } else if ("4".equalsIgnoreCase(state)) {//4 取消
            // State "4": the isYzPerson role can appeal again through okButton, which is not
            // disabled here.
            if (MemData.getInstance().getIsYzPerson()) {
                this.okButton.setVisibility(View.VISIBLE);
                ((Button) this.okButton).setText("再次求助");
                ((Button) this.askForHelpButton).setText("已确认安全无需求助");
            } else {
                this.wyLayout.setVisibility(View.VISIBLE);
                this.recordLayout.setVisibility(View.GONE);
                this.callhostLayout.setVisibility(View.VISIBLE);
                ((Button) this.askForHelpButton).setText("我来处理");
                this.askForHelpButton.setVisibility(View.VISIBLE);
            }
        }

        TextView resultPanelTitleView = (TextView) this.findViewById(R.id.resultPanelTitleView);
        // A stored record shows the play control and has its duration read from the same
        // FILESITE-prefixed path the play click builds.
        if (!TextUtils.isEmpty(tDoorAlarmMsg.getcRecord())) {
            resultTypeTextView.setText("语音已确认");
            resultPlayLayout.setVisibility(View.VISIBLE);
            String path = tDoorAlarmMsg.getcRecord();
            if (!path.startsWith("http")) {
                Object obj = ShareDataHelper.getObject("FILESITE");
                if (obj != null && obj instanceof String) {
                    String root = String.valueOf((String) obj);
                    path = root + path;
                }
            }
            getRingDuring(path, (TextView) QinqkhDetailActivity.this.secondTextView);
        } else {
            // Without a record, release type "1" or "0" replaces the default message with its own
            // label. Type "2" and other values keep the long default text.
            resultTypeTextView.setText("经委托已有负责人上门查看，业主不在家内，建议您尽快尝试其他方法联系被监护人。");
            if (!"2".equalsIgnoreCase(tDoorAlarmMsg.getcReleasetype())) {
                if ("1".equalsIgnoreCase(tDoorAlarmMsg.getcReleasetype())) {
                    resultTypeTextView.setText("租客已确认");
                } else if ("0".equalsIgnoreCase(tDoorAlarmMsg.getcReleasetype())) {
                    resultTypeTextView.setText("业主已确认");
                }
            }
        }
        // Release types other than "0", "1" and "2" leave the panel title as the layout set it.
        if ("2".equalsIgnoreCase(tDoorAlarmMsg.getcReleasetype())) {
            resultPanelTitleView.setText("物业已确认");
        } else if ("1".equalsIgnoreCase(tDoorAlarmMsg.getcReleasetype())) {
            resultPanelTitleView.setText("租客已确认");
        } else if ("0".equalsIgnoreCase(tDoorAlarmMsg.getcReleasetype())) {
            resultPanelTitleView.setText("业主已确认");
        }
        // Only the finished state "2" gets a processing-time row, formatted from cTime3, or the
        // unknown text when cTime3 is missing.
        boolean isOver = "2".equalsIgnoreCase(state);
        this.restTextView.setText(TextUtils.isEmpty(tDoorAlarmMsg.getcRest()) ? "无" : tDoorAlarmMsg.getcRest());

        String row0 = "监  护  人：" + cRemindname;
        String row1 = "被监护人：" + cCarename;
        String row2 = "所属户室：" + (cAddress == null ? "未知" : cAddress);
        String row3 = null;
        if (isOver) {
            String time = null;
            if (tDoorAlarmMsg.getcTime3() != null) {
                time = TimeUtils.getDateString(tDoorAlarmMsg.getcTime3().getTime(), "yyyy年MM月dd日 HH:mm");
            }
            row3 = "处理时间：" + (time == null ? "未知" : time);
        }
        String row4 = ("详        情：" + (desc == null ? "" : desc));
        String result = row0 + "\n" + row1 + "\n" + row2 + "\n" + (isOver ? ("" + row3 + "\n") : "") + row4;

        boolean isDealing = "3".equalsIgnoreCase(state);
        if (isDealing) {
            String dealName = tDoorAlarmMsg.getcDealname();
            String row_ex_1 = "处理人姓名：" + (dealName == null ? "未知" : dealName);
            String time4 = null;
            if (tDoorAlarmMsg.getcTime4() != null) {
                time4 = TimeUtils.getDateString(tDoorAlarmMsg.getcTime4().getTime(), "yyyy年MM月dd日 HH:mm");
            }
            String row_ex_2 = "开始处理时间：" + (time4 == null ? "未知" : time4);
            String result_ex_1 = row0 + "\n" + row1 + "\n" + row2 + "\n" + row_ex_1 + "\n" + row_ex_2 + "\n" + row4;
        }


        // Each row starts with its label, so indexOf returns 0 and the label colour span covers
        // exactly the label characters.
        SpannableString spannableString = new SpannableString(row0);
        int index = row0.indexOf("监  护  人：");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#989898")), index, index + "监  护  人：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.jhrTextView.setText(spannableString);

        spannableString = new SpannableString(row1);
        index = row1.indexOf("被监护人：");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#989898")), index, index + "被监护人：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.bjhrTextView.setText(spannableString);

        spannableString = new SpannableString(row2);
        index = row2.indexOf("所属户室：");
        // The first line has no indent and later lines are indented by the label's measured width,
        // so a wrapped address lines up under its value instead of under the label.
        int width = (int) this.hsTextView.getPaint().measureText("所属户室：");
        final LeadingMarginSpan.Standard span2 = new LeadingMarginSpan.Standard(0, width);
        spannableString.setSpan(span2, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#989898")), index, index + "所属户室：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.hsTextView.setText(spannableString);

        // The handler row and the time row appear only in state "3" or "2". State "3" shows the
        // start time from cTime4, and state "2" shows the processing time from cTime3.
        if (!isDealing && !isOver) {
            this.clrTextView.setVisibility(View.GONE);
            this.sjTextView.setVisibility(View.GONE);
        } else {
            String dealName = tDoorAlarmMsg.getcDealname();
            String row_ex_1 = "处理人姓名：" + (dealName == null ? "未知" : dealName);
            spannableString = new SpannableString(row_ex_1);
            index = row_ex_1.indexOf("处理人姓名：");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#989898")), index, index + "处理人姓名：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.clrTextView.setText(spannableString);
            this.clrTextView.setVisibility(View.VISIBLE);

            if (isDealing) {
                String time4 = null;
                if (tDoorAlarmMsg.getcTime4() != null) {
                    time4 = TimeUtils.getDateString(tDoorAlarmMsg.getcTime4().getTime(), "yyyy年MM月dd日 HH:mm");
                }
                String row_ex_2 = "开始处理时间：" + (time4 == null ? "未知" : time4);
                spannableString = new SpannableString(row_ex_2);
                index = row_ex_2.indexOf("开始处理时间：");
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#989898")), index, index + "开始处理时间：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.sjTextView.setText(spannableString);
            }
            if (isOver) {
                spannableString = new SpannableString(row3);
                index = row3.indexOf("处理时间：");
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#989898")), index, index + "处理时间：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.sjTextView.setText(spannableString);
            }
        }

        spannableString = new SpannableString(row4);
        index = row4.indexOf("详        情：");
        // The indent for the detail row is measured with hsTextView's paint and then applied to
        // xqTextView.
        width = (int) this.hsTextView.getPaint().measureText("详        情：");
        final LeadingMarginSpan.Standard span3 = new LeadingMarginSpan.Standard(0, width);
        spannableString.setSpan(span3, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#989898")), index, index + "详        情：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.xqTextView.setText(spannableString);

    }

    /**
     * RESULT_OK is set only after some request reported SUCCESS. Otherwise no result is set before
     * finish(), and the caller gets the default cancelled result.
     */
    @Override
    public void onBackPressed() {
        if (this.stateChanged) {
            Intent intent = new Intent();
            this.setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stops playback and recording when the screen leaves view. The player is released and set to
     * null, so the next play tap builds a fresh one with its listeners.
     */
    protected void onStop() {
        super.onStop();
        try {
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    anim.stop();
                    mPlayer.stop();
                    anim.getImageView().setImageResource(R.mipmap.alarm_recordplay3);
                } else if (anim.isRunning()) {
                    // Still preparing: release() cancels it and no completion follows.
                    anim.stop();
                    anim.getImageView().setImageResource(R.mipmap.alarm_recordplay3);
                }
                mPlayer.release();
                mPlayer = null;
            }
            if (waveMp3Recorder != null && waveMp3Recorder.isRecording()) {
                waveMp3Recorder.stopRecord();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeats the onStop cleanup. After onStop has run, mPlayer is already null, so only the
     * recorder check still applies.
     */
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    anim.stop();
                    mPlayer.stop();
                }
                mPlayer.release();
                mPlayer = null;
            }
            if (waveMp3Recorder != null && waveMp3Recorder.isRecording()) {
                waveMp3Recorder.stopRecord();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Two-step dial. With showAlert true, a dialog shows the masked number and its positive button
     * calls back with false. With false, the number is dialled directly, or on API 23 and later
     * CALL_PHONE is requested first and the dial waits for onRequestPermissionsResult.
     */
    public void callPhone(final String phone, boolean showAlert) {
        try {
            if (!TextUtils.isEmpty(phone)) {
                if (showAlert) {
                    // Only the confirm path records phoneCalling, which the permission callback
                    // then dials.
                    phoneCalling = phone;
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity(), R.style.AlertDialogTheme);
                    builder.setTitle("提示");
                    builder.setMessage("是否要是否呼叫监护人(" + SecretDataManager.getSecretMobile(phone) + ")");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            QinqkhDetailActivity.this.callPhone(phone, false);
                        }
                    });
                    builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setCancelable(false);
                    builder.create();
                    builder.show();
                } else {
                    boolean goLeaveMessageActivity = true;
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            goLeaveMessageActivity = false;
                            ActivityCompat.requestPermissions(this.getActivity(), new String[]{Manifest.permission.CALL_PHONE}, requestCode_permission_phone);
                        }
                    }
                    if (goLeaveMessageActivity) {
                        // ACTION_CALL places the call without further confirmation, and is started
                        // only once the permission check has passed.
                        @SuppressLint("MissingPermission") Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        this.startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // A grant dials phoneCalling directly. A denial offers a retry dialog whose new request
        // comes back to this method.
        if (requestCode_permission_phone == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone(phoneCalling, false);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
                builder.setTitle("提示");
                builder.setMessage(this.getString(R.string.app_name) + "需要使用拨号功能，您拒绝了该权限");
                builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            ActivityCompat.requestPermissions(QinqkhDetailActivity.this.getActivity(), new String[]{Manifest.permission.CALL_PHONE}, requestCode_permission_phone);
                        }
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create();
                builder.show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Given to the toolbar in onCreate. Only the left layout does anything, acting as back so
     * stateChanged is still reported.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == QinqkhDetailActivity.this.commonToolBar.commonToolLeftLayout) {
                QinqkhDetailActivity.this.onBackPressed();
            } else if (view == QinqkhDetailActivity.this.commonToolBar.commonToolRightLayout) {

            }
        }
    };

    View recordButtonLayout;
    /**
     * True from a recording press until its release, so repeated ACTION_DOWN events do not restart
     * the recorder.
     */
    boolean beginRecord = false;
    EditText restEditText;
    WaveMp3Recorder waveMp3Recorder;
    ImageView recordImageView;
    TextView recordTextView;
    View rplayLayout;
    /**
     * Stays "" until a recording file is saved. The submit handler and the new-record player both
     * read it.
     */
    String recordPath = "";
    /**
     * Shared by both play buttons and the recording handler, and set to null again in onStop and
     * onDestroy.
     */
    private MediaPlayer mPlayer;
    String duration = "0";
    /**
     * One frame animator for both play buttons. Whichever player starts last owns its image view.
     */
    ImageAnimater anim = new ImageAnimater();
    /**
     * null until the first getDetail reply. Many handlers check it before use.
     */
    TDoorAlarmMsg tDoorAlarmMsg = null;
    /**
     * Set by any SUCCESS reply. onBackPressed reads it to report RESULT_OK.
     */
    boolean stateChanged;
    Map<String, String> serverPathMap = new HashMap<>();
}
