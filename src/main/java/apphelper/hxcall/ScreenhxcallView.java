/*
 * Runs a full-screen voice call screen for an outgoing or incoming call made through HxManager,
 * driven by a string extra on the host activity's intent. The extra is split on '|' into a call
 * type, the peer's fields and the caller's own fields, and each of those is split on ';'; the
 * getters below read the fields by position. refresh() must run after inflation. It binds views,
 * wires the buttons, creates a TblVoiceCallHistory record and registers a call-state listener
 * whose events are posted to handler and applied on that handler's thread. Call-state events and
 * button clicks then update that shared record, the ring sound, a talk-time ticker and the static
 * audio settings, and a hang-up or disconnect saves the record and dismisses the host activity.
 */
package apphelper.hxcall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.datasystem.TblVoiceCallHistory;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;

import apphelper.imageloader.UILImageView;
import apphelper.screenactivity.ScreenActivity;
import apphelper.screenactivity.ScreenNoticeActivity;

import applictioncontext.AppContext;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMCallStateChangeListener.CallError;
import com.hyphenate.chat.EMCallStateChangeListener.CallState;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.ShareDataHelper;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ScreenhxcallView extends RelativeLayout {
    public ScreenhxcallView(Context context) {
        this(context, null);
    }

    /**
     * Passes a zero default style and inflates the call layout through init(); child views are not
     * looked up until refresh() runs.
     */
    public ScreenhxcallView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    /**
     * Reason text of the last finished call, copied from the history record by the end button and
     * by a DISCONNECTED event; null until one of those runs.
     */
    String autoDismissError;
    public String getAutoDismissError() {
        return autoDismissError;
    }

    /**
     * Casts the context, so the view must be built with an Activity context; a null context yields
     * null, which the callers below check.
     */
    public Activity getActivity() {
        return (Activity) getContext();
    }

    public Intent getIntent() {
        Intent intent = null;
        if (getActivity() != null) {
            intent = getActivity().getIntent();
        }
        return intent;
    }

    /**
     * Returns "" when there is no intent; an intent without the "extra" key gives null from
     * getStringExtra, so every parser below guards against null.
     */
    public String getExtra() {
        String extra = "";
        if (getIntent() != null) {
            extra = getIntent().getStringExtra("extra");
        }
        return extra;
    }

    /**
     * True only when the call type is exactly "0"; a null call type (fewer than two '|' sections)
     * counts as incoming.
     */
    public boolean isCallOut() {
        boolean flag = false;

        if ("0".equals(getCallType2())) {
            flag = true;
        } else {
            flag = false;
        }

        return flag;
    }

    /**
     * Takes the first '|' section only when at least two sections exist, and maps an empty one to
     * "0". So "|alice;Al" is outgoing, "1|alice;Al" is incoming, and "alice" alone gives null.
     */
    public String getCallType2() {
        String txt = null;
        String[] temps = null;
        String extra = getExtra();
        if (extra != null) {
            String split = "\\|";
            temps = extra.split(split);
        }

        if (temps != null && temps.length > 1) {
            txt = temps[0];
            if (TextUtils.isEmpty(txt) || "0".equals(txt)) {
                txt = "0";
            }
        }

        return txt;
    }

    /**
     * Returns the third '|' section split on ';': index 0 is the caller's own username, and
     * indexes 1 to 5 are read as nickname, icon, type, org id and phone by the answer click. With
     * two or fewer sections the unsplit '|' array is returned instead, so index 0 then holds the
     * call type.
     */
    public String[] getSelfExtras() {
        String[] temps = null;
        String extra = getExtra();
        if (extra != null) {
            String split = "\\|";
            String split2 = ";";
            temps = extra.split(split);
            if (temps != null && temps.length > 2) {
                temps = temps[2].split(split2);
            }
        }
        return temps;
    }

    /**
     * Returns the second '|' section split on ';': peer id at 0, then nickname, head icon, type,
     * org id and phone at 1 to 5, as read by the getters below. With a single section the '|'
     * array itself is returned, so getPerson() then yields the whole extra.
     */
    public String[] getPersonExtras() {
        String[] temps = null;
        String extra = getExtra();
        if (extra != null) {
            String split = "\\|";
            String split2 = ";";
            temps = extra.split(split);
            if (temps != null && temps.length > 1) {
                temps = temps[1].split(split2);
            }
        }
        return temps;
    }

    /**
     * Index 0 of the peer fields, used as the peer id for HxManager.call and the push notice; ""
     * when the fields are missing.
     */
    public String getPerson() {
        String txt = "";
        String extras[] = getPersonExtras();
        if (extras != null) {
            if (extras != null && extras.length > 0) {
                txt = extras[0];
            }
        }
        return txt;
    }

    /**
     * Gives null rather than "" when the peer fields have fewer than two entries, and
     * getShowedName() then falls back to getPerson().
     */
    public String getNikename() {
        String txt = null;//昵称
        String extras[] = getPersonExtras();
        if (extras != null) {
            if (extras != null && extras.length > 1) {
                txt = extras[1];
            }
        }
        return txt;
    }

    /**
     * A relative icon path is prefixed with the shared "FILESITE" string, so root "/files/" and
     * icon "a.png" give "/files/a.png". Values starting with "http" and empty values are returned
     * unchanged, and so is any path when the root is missing or not a String.
     */
    public String getHeadIcon() {
        String theadIcon = null;//头像图标

        String extras[] = getPersonExtras();
        if (extras != null) {
            if (extras.length > 2) {
                theadIcon = extras[2];
            }
        }

        if (!TextUtils.isEmpty(theadIcon)) {
            if (!theadIcon.startsWith("http")) {
                Object obj = ShareDataHelper.getObject("FILESITE");
                if (obj != null && obj instanceof String) {
                    String root = (String) obj;
                    theadIcon = root + theadIcon;
                }
            }
        }

        return theadIcon;
    }

    /**
     * Types "0" and "1" make refresh() mask the name and hide the phone row; the value is also
     * stored in each history record and sent with the push notice.
     */
    public String getPersonType() {
        String txt = null;//用户类型
        String extras[] = getPersonExtras();
        if (extras != null) {
            if (extras != null && extras.length > 3) {
                txt = extras[3];
            }
        }
        return txt;
    }

    /**
     * Index 4 of the peer fields; null when there are fewer, and passed as is to the history
     * record and the push notice.
     */
    public String getOrgid() {
        String txt = null;
        String extras[] = getPersonExtras();
        if (extras != null) {
            if (extras != null && extras.length > 4) {
                txt = extras[4];
            }
        }
        return txt;
    }

    /**
     * Index 5 of the peer fields; an empty or missing number makes callPhone() do nothing.
     */
    public String getTel() {
        String txt = null;
        String extras[] = getPersonExtras();
        if (extras != null) {
            if (extras != null && extras.length > 5) {
                txt = extras[5];
            }
        }
        return txt;
    }

    /**
     * Read from the caller's own fields at index 3 and stored with each history record next to the
     * peer's type.
     */
    public String getSelfpersonType() {
        String txt = null;//用户类型
        String extras[] = getSelfExtras();
        if (extras != null) {
            if (extras != null && extras.length > 3) {
                txt = extras[3];
            }
        }
        return txt;
    }

    /**
     * Shown only for outgoing calls; each time it finishes it is restarted and tempFlagOnece is
     * set.
     */
    CountDownCircleView countDownCircleView;
    /**
     * Set by the answer click; the end click uses it to choose rejectCall() for an unanswered
     * incoming call and endcall() otherwise.
     */
    boolean hadAnsweredCall;
    /**
     * Set when the outgoing countdown finishes. A later DISCONNECTED with ERROR_NONE then records
     * no answer instead of a hang-up, and clears the flag.
     */
    boolean tempFlagOnece;

    /**
     * Routes back to the end button so it cancels or hangs up with the same bookkeeping; does
     * nothing before refresh() has bound the button.
     */
    public void onBackPressed() {
        try {
            if (endButton != null) {
                endButton.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cleanup when the view leaves the window: the ring stops, ticker messages are dropped, the
     * record is saved and released, and the listener is removed before the call is ended. Speaker
     * and mute are reset because they are global audio settings.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            playSound(false);
            timehandler.removeCallbacksAndMessages(null);
            if (tblVoiceCallHistory != null) {

                // Talk time is filled only when the call was accepted and no value was set yet, so
                // a value set earlier by the end button or a network event is kept.
                if (tblVoiceCallHistory.isStateAccepted() && tblVoiceCallHistory.getTimeTalk() <= 0) {
                    tblVoiceCallHistory.setTimeTalk(new Date().getTime() - timeAccepted);
                }

                tblVoiceCallHistory.save();
                tblVoiceCallHistory = null;
            }
            if (emCallStateChangeListener != null) {
                HxManager.removeCallStateChangeListener(emCallStateChangeListener);
            }
            // An outgoing call is ended, and rejectCall() is still issued afterwards in both
            // directions.
            if (isCallOut()) {
                HxManager.endcall();
            }
            HxManager.rejectCall();
            setSpeakerphoneOn(false);
            setStreamMute(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped in the layout editor preview. setMaxSound() runs first, so if the volume has not
     * been captured yet, setSpeakerphoneOn(false) captures the already raised voice-call maximum
     * as defaultCurrentVolume.
     */
    public void init() {
        if (!isInEditMode()) {
            firstCall = true;
            View.inflate(getContext(), R.layout.screen_hxcall_layout, this);
            setMaxSound();
            setSpeakerphoneOn(false);
            setStreamMute(false);
        }
    }

    /**
     * Optional ring file path; when it is empty or names a missing file, playSound() uses the
     * bundled raw sound.
     */
    String musicPath = null;

    View phoneLayout;
    TextView nameTextView, phoneTextView, stateTextView, endButtonText, answerButtonText;
    ImageView callStateImageView;
    View answerButton, endButton, answerLayout;
    View soundOffButton;
    View soundCrlButton;

    GifImageView test_gif;
    /**
     * Lets refresh() auto-dial an outgoing call only on its first run; the field initializer and
     * init() both set it.
     */
    boolean firstCall = true;

    /**
     * Synchronized and may run more than once. View lookup happens only while nameTextView is
     * null, but texts, listeners and the history-record check are redone on each call. Each call
     * also builds and registers a new call-state listener, and the field keeps only the newest one
     * for removal.
     */
    public synchronized void refresh() {
        try {
            if (nameTextView == null) {
                nameTextView = (TextView) findViewById(R.id.nameTextView);

                phoneLayout = findViewById(R.id.phoneLayout);

                phoneTextView = (TextView) findViewById(R.id.phoneTextView);
                stateTextView = (TextView) findViewById(R.id.stateTextView);
                callStateImageView = (ImageView) findViewById(R.id.callStateImageView);
                countDownCircleView = (CountDownCircleView) findViewById(R.id.countDownCircleView);

                answerButton = findViewById(R.id.answerButton);
                endButton = findViewById(R.id.endButton);
                endButtonText = (TextView) findViewById(R.id.endButtonText);
                answerButtonText = (TextView) findViewById(R.id.answerButtonText);

                answerLayout = findViewById(R.id.answerLayout);

                soundOffButton = findViewById(R.id.soundOffButton);
                soundCrlButton = findViewById(R.id.soundCrlButton);
            }

            String tempex = getPersonType();
            if (nameTextView != null) {
                String name = getShowedName();

                // Person types "0" and "1" show only the first character plus "**", so "Alice"
                // becomes "A**"; a one-character name is shown as is.
                if(("0".equalsIgnoreCase(tempex)||"1".equalsIgnoreCase(tempex))){//隐式名称信息
                    if(name!=null) {
                        if (name.length() > 1) {
                            name = name.substring(0,1);
                            name+="**";
                        }
                    }
                }

                nameTextView.setText(name);
            }

            if (phoneLayout != null) {


                // The same type rule hides the whole phone row, so a masked peer's number is not
                // displayed either.
                if(("0".equalsIgnoreCase(tempex)||"1".equalsIgnoreCase(tempex))){//隐式名称信息
                    phoneLayout.setVisibility(View.GONE);
                }else{
                    phoneLayout.setVisibility(View.VISIBLE);
                }
            }

            if (callStateImageView != null) {
                callStateImageView.setImageResource(R.mipmap.address_book_call_in1);
            }

            if (phoneTextView != null) {

                String phone = getTel();
                phoneTextView.setText(phone);
                // Tapping the state image places an ordinary phone call through callPhone() rather
                // than the in-app call.
                View callStateImageLayout = findViewById(R.id.callStateImageLayout);

                if (callStateImageLayout != null) {
                    callStateImageLayout.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            callPhone();
                        }
                    });
                }
            }

            View soundOffButton = this.soundOffButton;
            // The mute toggle starts hidden and is shown only by CONNECTING or ACCEPTED; its icon
            // reflects the microphone mute state at this moment.
            final ImageView address_book_call_s_onoff = (ImageView) soundOffButton.findViewById(R.id.address_book_call_s_onoff);

            if (this.soundOffButton != null) {
                this.soundOffButton.setVisibility(View.GONE);

                if (address_book_call_s_onoff != null) {
                    address_book_call_s_onoff.setImageResource(isStreamMute() ? R.mipmap.address_book_call_s_on : R.mipmap.address_book_call_s_off);
                    address_book_call_s_onoff.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {
                                // Flips the global microphone mute and swaps the icon to match the
                                // new state.
                                if (isStreamMute()) {

                                    setStreamMute(false);

                                    if (address_book_call_s_onoff != null) {
                                        address_book_call_s_onoff.setImageResource(R.mipmap.address_book_call_s_off);
                                    }
                                } else {
                                    setStreamMute(true);

                                    if (address_book_call_s_onoff != null) {
                                        address_book_call_s_onoff.setImageResource(R.mipmap.address_book_call_s_on);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            }

            // The speaker toggle is hidden until connecting or accepted. Each tap first refreshes
            // the mute icon, then flips the speakerphone. That also moves the voice-call volume
            // between maximum and the captured default.
            if (this.soundCrlButton != null) {
                this.soundCrlButton.setVisibility(View.GONE);

                View soundCrlButton = this.soundCrlButton;
                final ImageView address_book_call_s_ctrl_onoff = (ImageView) soundCrlButton.findViewById(R.id.address_book_call_s_ctrl_onoff);

                if (address_book_call_s_ctrl_onoff != null) {
                    address_book_call_s_ctrl_onoff.setImageResource(isSpeakerphoneOn() ? R.mipmap.address_book_call_s_ctrl_on : R.mipmap.address_book_call_s_ctrl_off);
                    address_book_call_s_ctrl_onoff.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {
                                if (address_book_call_s_onoff != null) {
                                    address_book_call_s_onoff.setImageResource(isStreamMute() ? R.mipmap.address_book_call_s_on : R.mipmap.address_book_call_s_off);
                                }

                                if (isSpeakerphoneOn()) {

                                    setSpeakerphoneOn(false);

                                    if (address_book_call_s_ctrl_onoff != null) {
                                        address_book_call_s_ctrl_onoff.setImageResource(R.mipmap.address_book_call_s_ctrl_off);
                                    }
                                } else {

                                    setSpeakerphoneOn(true);

                                    if (address_book_call_s_ctrl_onoff != null) {
                                        address_book_call_s_ctrl_onoff.setImageResource(R.mipmap.address_book_call_s_ctrl_on);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            // The history record is created once while the field is null. Incoming calls switch
            // the speaker on for ringing and are logged with flag 1 and the incoming text.
            // Outgoing calls are logged with flag 0 and the no-answer text, which stays unless
            // ACCEPTED, a disconnect or an end click replaces it.
            if (tblVoiceCallHistory == null) {
                if (!isCallOut()) {
                    setSpeakerphoneOn(true);
                    tblVoiceCallHistory = TblVoiceCallHistory.addData(getOrgid(), getPerson(), getNikename(), getPersonType(), "呼叫您", -1, new Date().getTime(), 1,
                            getHeadIcon(), getTel(), getSelfpersonType());

                } else {
                    tblVoiceCallHistory = TblVoiceCallHistory.addData(getOrgid(), getPerson(), getNikename(), getPersonType(), "无人接听,请稍后再拨", -1, new Date().getTime(), 0,
                            getHeadIcon(), getTel(), getSelfpersonType());
                }

                // The caller's own username is stored only when the caller's fields have at least
                // two entries; every place that creates a record repeats this check.
                String extras[] = getSelfExtras();
                if (extras != null && extras.length > 1) {
                    String selfHxusername = extras[0];
                    tblVoiceCallHistory.setSelfHxusername(selfHxusername);
                }
            }

            if (answerButton != null) {
                if (isCallOut()) {
                    answerButtonText.setText("拨打");
                } else {
                    answerButtonText.setText("接听");
                }

                // The countdown circle is shown and reset only for outgoing calls; it is started
                // by the answer click.
                if (countDownCircleView != null) {
                    countDownCircleView.setVisibility((isCallOut()) ? VISIBLE : GONE);

                    if (countDownCircleView.getVisibility() == VISIBLE) {
                        if (countDownCircleView != null) {
                            countDownCircleView.reset();
                        }
                        // On each finish the countdown restarts whatever the current state is, and
                        // tempFlagOnece records that the ring time ran out at least once.
                        countDownCircleView.setLinstener(new CountDownCircleView.CountDownViewLinstener() {

                            @Override
                            public void onFinised() {
                                tempFlagOnece = true;
                                if (currentCallState == CallState.CONNECTING) {
                                    if (countDownCircleView != null) {
                                        countDownCircleView.reset();
                                        countDownCircleView.start();
                                    }
                                } else {
                                    if (countDownCircleView != null) {
                                        countDownCircleView.reset();
                                        countDownCircleView.start();
                                    }
                                }
                            }
                        });
                    }
                }

                // Dials for outgoing calls and accepts incoming ones; both paths save the record
                // before signalling HxManager.
                answerButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        hadAnsweredCall = true;

                        if(!isCallOut()) {
                            if (answerLayout != null) {
                                answerLayout.setVisibility(GONE);
                            }
                        }

                        endButtonText.setText("挂断");

                        if (isCallOut()) {

                            // A record cleared by an earlier end click or disconnect is recreated
                            // here before it is saved.
                            if (tblVoiceCallHistory == null) {
                                tblVoiceCallHistory = TblVoiceCallHistory.addData(getOrgid(), getPerson(), getNikename(), getPersonType(), "无人接听,请稍后再拨", -1, new Date().getTime(), 0,
                                        getHeadIcon(), getTel(), getSelfpersonType());

                                String extras[] = getSelfExtras();
                                if (extras != null && extras.length > 1) {
                                    String selfHxusername = extras[0];
                                    tblVoiceCallHistory.setSelfHxusername(selfHxusername);
                                }
                            }

                            tblVoiceCallHistory.save();

                            if (countDownCircleView != null) {
                                countDownCircleView.start();
                            }

                            String extra = null;
                            String extras[] = getSelfExtras();
                            String extras0[] = getPersonExtras();
                            // The call is placed only when the caller's fields have at least six
                            // entries; with fewer, neither the call nor the notice goes out. The
                            // extra sent to the peer joins the caller's fields 1 to 5 and the
                            // peer's own type with ';', for example "Me;me.png;2;17;555;1".
                            if (extras != null && extras.length > 5) {
                                String nickName = extras[1];
                                String headIcon = extras[2];
                                String personType = extras[3];
                                String cOrgid = extras[4];
                                String tel = extras[5];

                                String userType = (extras0 != null && extras0.length > 3) ? extras0[3] : "";

                                extra = nickName + ";" + headIcon + ";" + personType + ";" + cOrgid + ";" + tel + ";" + userType;

                                HxManager.call(getPerson(), extra);

                                sendNotice();
                            }
                        } else {

                            // Accepting an incoming call turns off the speaker that was switched
                            // on for ringing before the call is answered.
                            setSpeakerphoneOn(false);

                            if (tblVoiceCallHistory != null) {
                                tblVoiceCallHistory.save();
                            }

                            HxManager.answerCall();


                        }
                    }
                });
            }

            // Labelled cancel for outgoing calls and hang-up for incoming ones; the answer click
            // relabels it hang-up.
            if (endButtonText != null) {
                if (isCallOut()) {
                    endButtonText.setText("取消");
                } else {
                    endButtonText.setText("挂断");
                }

                endButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //取消或挂断
                        try {
                            // With no record, the incoming branch logs a refusal and saves it.
                            // autoDismissError is then copied only when the saved record has a
                            // positive table id. An outgoing call with no record leaves
                            // autoDismissError unchanged.
                            if (tblVoiceCallHistory == null) {
                                if (!isCallOut()) {
                                    String failReason = "拒绝接听";

                                    tblVoiceCallHistory = TblVoiceCallHistory.addData(getOrgid(), getPerson(), getNikename(), getPersonType(), failReason, -1, new Date().getTime(), 1,
                                            getHeadIcon(), getTel(), getSelfpersonType());

                                    String extras[] = getSelfExtras();
                                    if (extras != null && extras.length > 1) {
                                        String selfHxusername = extras[0];
                                        tblVoiceCallHistory.setSelfHxusername(selfHxusername);
                                    }
                                    tblVoiceCallHistory.save();
                                }

                                if(tblVoiceCallHistory!=null) {
                                    if (tblVoiceCallHistory.getTableid().intValue() > 0) {
                                        autoDismissError = tblVoiceCallHistory.getFailReason();
                                    }
                                }
                            } else {
                                // An accepted call is logged as ended, and its talk time is filled
                                // if still unset. Otherwise an outgoing call logs ended and an
                                // incoming one logs rejected. The record is then saved, its reason
                                // is copied, and the field is cleared so later events do not reuse
                                // it.
                                if (tblVoiceCallHistory.isStateAccepted()) {
                                    tblVoiceCallHistory.setFailReason("通话结束");

                                    if ( tblVoiceCallHistory.getTimeTalk() <= 0) {
                                        tblVoiceCallHistory.setTimeTalk(new Date().getTime() - timeAccepted);
                                    }
                                } else {
                                    String failReason = "通话结束";

                                    if (!isCallOut()) {
                                        failReason = "拒绝接听";
                                    }

                                    tblVoiceCallHistory.setFailReason(failReason);
                                }

                                tblVoiceCallHistory.save();

                                if (tblVoiceCallHistory != null) {
                                    autoDismissError = tblVoiceCallHistory.getFailReason();
                                }

                                tblVoiceCallHistory = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Unanswered incoming calls are rejected, and every other case, including
                        // an outgoing cancel, ends the call. The listener is removed before
                        // dismissing, so late state events do not reach this view.
                        if (!hadAnsweredCall && !isCallOut()) {
                            HxManager.rejectCall();
                        } else {
                            HxManager.endcall();
                        }
                        if (emCallStateChangeListener != null) {
                            HxManager.removeCallStateChangeListener(emCallStateChangeListener);
                        }


                        // ScreenNoticeActivity is tested first, so it takes precedence for an
                        // activity matching both types.
                        if (getActivity() instanceof ScreenNoticeActivity) {
                            ScreenNoticeActivity.dismiss(getActivity());
                        } else if (getActivity() instanceof ScreenActivity) {
                            ScreenActivity.dismiss(getActivity());
                        }
                    }
                });
            }

            // The nickname's first character sits over the avatar as a placeholder. It is cleared
            // only after an image for this exact, non-empty URL has loaded.
            TextView headTextView = (TextView) findViewById(R.id.headTextView);
            UILImageView headIamgeView = (UILImageView) findViewById(R.id.headIamgeView);

            final String iconUrl = getHeadIcon();

            if (headTextView != null) {
                String temp = getNikename();

                if (temp != null && temp.length() > 1) {
                    temp = temp.substring(0, 1);
                }

                headTextView.setText(temp);
            }

            if (headIamgeView != null) {
                // The corner radius is 120 dp in pixels. Memory and disk caching are off, so the
                // icon is fetched again on each refresh. Resource 0 for the fail and empty cases
                // means no placeholder drawable is shown.
                int px = AppContext.getInstance().dip2px(120);
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnFail(0)
                        .showImageForEmptyUri(0)
                        .cacheInMemory(false)
                        .cacheOnDisk(false)
                        .displayer(new RoundedBitmapDisplayer(px))
                        .build();
                headIamgeView.setImageObject(iconUrl, options);
                final TextView textView = headTextView;

                headIamgeView.setLoadingListener(new UILImageView.UIImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            if (imageUri.equals(iconUrl)) {
                                if (!TextUtils.isEmpty(iconUrl)) {
                                    if (textView != null) {
                                        textView.setText("");
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }

                    @Override
                    public void onProgressUpdate(
                            String imageUri,
                            View view,
                            int current,
                            int total) {
                    }
                });
            }

            // The call-state gif is set to loop up to 1000 times, but it is started only on
            // ACCEPTED and stopped on DISCONNECTED.
            test_gif = (GifImageView) findViewById(R.id.test_gif);
            if (test_gif != null) {
                test_gif.setImageResource(R.drawable.hs_call_state);

                MediaController mediaController = new MediaController(getContext());
                gifDrawable = (GifDrawable) test_gif.getDrawable();
                if (gifDrawable != null) {
                    long time = gifDrawable.getDuration();
                    gifDrawable.setLoopCount(1000);
                    mediaController.setMediaPlayer(gifDrawable);
                }
            }

            // HxManager delivers state callbacks here; each one is wrapped in a CallStateStu and
            // posted to handler, whose looper is that of the thread that built this view, so all
            // UI work happens there.
            emCallStateChangeListener = new EMCallStateChangeListener() {

                @Override
                public void onCallStateChanged(CallState callState, CallError error) {
                    ScreenCall.CallStateStu stateStu = new ScreenCall.CallStateStu();

                    stateStu.state = callState;
                    stateStu.error = error;

                    Message msg = handler.obtainMessage();
                    msg.obj = stateStu;
                    handler.sendMessage(msg);
                }
            };
            HxManager.addCallStateChangeListener(emCallStateChangeListener);

            // An outgoing screen dials straight away by clicking the answer button, on the first
            // refresh only.
            if (firstCall) {
                firstCall = false;

                if (isCallOut()) {
                    answerButton.performClick();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the nickname unless it is empty, otherwise the peer id; refresh() may then mask the
     * result.
     */
    public String getShowedName() {
        String person = getPerson();
        String nickNameForPerson = getNikename();//昵称

        String name;
        if (TextUtils.isEmpty(nickNameForPerson)) {
            name = person;
        } else {
            name = nickNameForPerson;
        }
        return name;
    }

    /**
     * Logs an ordinary phone call in a fresh local record, not the field, and hands the number and
     * record to the host ScreenActivity. It is skipped when there is no phone number or when the
     * host is a ScreenNoticeActivity.
     */
    public void callPhone() {
        try {
            if (!TextUtils.isEmpty(getTel())) {
                if (!(getActivity() instanceof ScreenNoticeActivity) && getActivity() instanceof ScreenActivity) {
                    TblVoiceCallHistory tblVoiceCallHistory = TblVoiceCallHistory.addData(getOrgid(), getPerson(), getNikename(),
                            getPersonType(), "普通电话", -1, new Date().getTime(), 0,
                            getHeadIcon(), getTel(), getSelfpersonType(), false);

                    String extras[] = getSelfExtras();
                    if (extras != null && extras.length > 1) {
                        String selfHxusername = extras[0];
                        tblVoiceCallHistory.setSelfHxusername(selfHxusername);
                    }

                    tblVoiceCallHistory.setMakecallphone(true);
                    tblVoiceCallHistory.setFailReason("普通电话");

                    ((ScreenActivity) getActivity()).callPhone(getTel(), true, tblVoiceCallHistory);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes the outgoing call to the server with the peer id, type and org id after
     * HxManager.call. Both callbacks are empty and the context is null, so the result and any
     * error are ignored. Skipped when the peer id is empty.
     */
    public void sendNotice() {
        try {
            String orgid = getOrgid();
            String hxUsername = getPerson();
            String callUsertype = getPersonType();


            if(!TextUtils.isEmpty(hxUsername)) {
                CommonServer.pushCallAction(hxUsername, callUsertype, orgid, Map.class, new DataManagerInterface(){

                            @Override
                            public void onGetHttpHanler(HttpHandler handler, Object tag, long requestTime) {

                            }

                            @Override
                            public void onGetData(Object data, int errormode,
                                                  String error, Object tag, long requestTime) {

                            }
                        }, new CommonServer.WebProgressInterface(){

                            @Override
                            public Context onContext() {
                                return null;
                            }

                            @Override
                            public Object onShowMsg() {
                                return null;
                            }
                        }, true
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    EMCallStateChangeListener emCallStateChangeListener = null;
    GifDrawable gifDrawable = null;
    /**
     * Static, so the latest state is shared by all instances; the countdown finish callback reads
     * it.
     */
    static CallState currentCallState = CallState.IDLE;

    /**
     * Drops messages whose payload is not a CallStateStu, then stores the state in
     * currentCallState and applies it to the views and the record.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.obj == null) {
                    return;
                }
                if (!(msg.obj instanceof ScreenCall.CallStateStu)) {
                    return;
                }

                ScreenCall.CallStateStu callStateStu = (ScreenCall.CallStateStu) msg.obj;

                final CallState callState = callStateStu.state;
                CallError error = callStateStu.error;

                currentCallState = callState;

                switch (callState) {
                    // Starts the ring and the calling text, hides the answer layout and shows the
                    // mute and speaker toggles.
                    case CONNECTING: // 正在连接对方
                        if (callStateImageView != null) {
                            callStateImageView.setImageResource(R.mipmap.address_book_call_in0);
                        }

                        if (stateTextView != null) {
                            stateTextView.setVisibility(View.VISIBLE);
                            playSound(true);
                            stateTextView.setText("呼叫中...");
                        }

                        if (answerLayout != null) {
                            answerLayout.setVisibility(View.GONE);
                        }

                        if (soundOffButton != null) {
                            soundOffButton.setVisibility(View.VISIBLE);
                        }
                        if (soundCrlButton != null) {
                            soundCrlButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    // An incoming call rings and shows the calling-you text; an outgoing call
                    // shows the waiting text without ringing.
                    case CONNECTED: // 对方已经同意通话，双方建立连接,开始发送通话数据
                        if (!isCallOut()) {
                        }
                        if (stateTextView != null) {
                            stateTextView.setVisibility(View.VISIBLE);

                            if (!isCallOut()) {
                                playSound(true);
                                stateTextView.setText("正在呼叫您...");
                            } else {
                                stateTextView.setText("等待接听...");
                            }
                        }
                        break;
                    // Stops the ring, clears the reason and marks the record accepted, stamps
                    // timeAccepted and starts the gif. After one second it starts the talk-time
                    // ticker with message 2.
                    case ACCEPTED: // 通话已接通
                        playSound(false);

                        if (tblVoiceCallHistory != null) {
                            tblVoiceCallHistory.setFailReason("");
                            tblVoiceCallHistory.setStateAccepted(true);
                        }
                        timeAccepted = new Date().getTime();
                        if (gifDrawable != null) {
                            if (!gifDrawable.isRunning()) {
                                test_gif.setVisibility(View.VISIBLE);
                                gifDrawable.start();
                            }
                        }

                        if (callStateImageView != null) {
                            callStateImageView.setImageResource(R.mipmap.address_book_call_in0);
                        }

                        if (countDownCircleView != null) {
                            countDownCircleView.reset();
                        }
                        if (stateTextView != null) {
                            stateTextView.setVisibility(View.VISIBLE);
                            timehandler.sendEmptyMessageDelayed(2, 1000);
                        }

                        if (answerLayout != null) {
                            answerLayout.setVisibility(View.GONE);
                        }

                        if (soundOffButton != null) {
                            soundOffButton.setVisibility(View.VISIBLE);
                        }
                        if (soundCrlButton != null) {
                            soundCrlButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Maps the error to a reason. Rejection and busy both give the busy text, and
                    // no response gives the no-answer text. ERROR_NONE gives no answer if the
                    // countdown ran out, otherwise ended for an accepted call or peer-hung-up. Any
                    // other error gives ended.
                    case DISCONNECTED: // 通话已中断
                        long time = new Date().getTime();

                        boolean showCallView = true;

                        if (callStateImageView != null) {
                            callStateImageView.setImageResource(R.mipmap.address_book_call_in1);
                        }

                        if (stateTextView != null) {
                            stateTextView.setVisibility(View.VISIBLE);
                        }

                        if (error == CallError.REJECTED) {
                            if (tblVoiceCallHistory != null) {
                                tblVoiceCallHistory.setFailReason("对方正忙，请稍后再拨");
                            }

                            if (stateTextView != null) {
                                stateTextView.setText("对方正忙，请稍后再拨");
                            }
                        } else if (error == CallError.ERROR_BUSY) {
                            if (tblVoiceCallHistory != null) {
                                tblVoiceCallHistory.setFailReason("对方正忙，请稍后再拨");
                            }
                            if (stateTextView != null) {
                                stateTextView.setText("对方正忙，请稍后再拨");
                            }
                        } else if (error == CallError.ERROR_NORESPONSE) {
                            if (tblVoiceCallHistory != null) {
                                tblVoiceCallHistory.setFailReason("无人接听，请稍后再拨");
                            }
                            if (stateTextView != null) {
                                stateTextView.setText("无人接听，请稍后再拨");
                            }
                        } else if (error == CallError.ERROR_NONE) {
                            if (tempFlagOnece) {
                                tempFlagOnece = false;

                                if (tblVoiceCallHistory != null) {
                                    tblVoiceCallHistory.setFailReason("无人接听，请稍后再拨");
                                }
                                if (stateTextView != null) {
                                    stateTextView.setText("无人接听，请稍后再拨");
                                }
                            } else {
                                if (tblVoiceCallHistory != null) {
                                    if (tblVoiceCallHistory.isStateAccepted()) {
                                        tblVoiceCallHistory.setFailReason("通话结束");
                                    } else {
                                        tblVoiceCallHistory.setFailReason("对方已挂断");
                                    }
                                }

                                showCallView = true;
                            }
                        } else {
                            try {
                                if (tblVoiceCallHistory != null) {
                                    tblVoiceCallHistory.setFailReason("通话结束");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            showCallView = true;
                        }

                        // Message 1 falls to the ticker's stop branch, which halts ticking and
                        // zeroes the seconds counter.
                        timehandler.sendEmptyMessage(1);
                        if (tblVoiceCallHistory != null) {

                            if (tblVoiceCallHistory.isStateAccepted() && tblVoiceCallHistory.getTimeTalk() <= 0) {
                                // Talk time ends half a second before the disconnect stamp, and is
                                // set here only if no earlier path set it. Example: call accepted
                                // at 10,000 ms and disconnect at 75,500 ms give (75,500 − 500) −
                                // 10,000 = 65,000 ms.
                                tblVoiceCallHistory.setTimeTalk((time - 500) - timeAccepted);
                            }

                            tblVoiceCallHistory.save();
                        }

                        // The gif is stopped and hidden, and the answer layout comes back while
                        // the mute and speaker toggles are hidden again.
                        if (gifDrawable != null) {
                            if (gifDrawable.isRunning()) {
                                test_gif.setVisibility(View.INVISIBLE);
                                gifDrawable.stop();
                            }
                        }

                        if (answerLayout != null) {
                            answerLayout.setVisibility(View.VISIBLE);
                        }

                        if (soundOffButton != null) {
                            soundOffButton.setVisibility(View.GONE);
                        }
                        if (soundCrlButton != null) {
                            soundCrlButton.setVisibility(View.GONE);
                        }
                        if (isCallOut()) {
                            if (countDownCircleView != null) {
                                countDownCircleView.reset();
                            }
                        }

                        // The reason is copied for getAutoDismissError() before the record is
                        // saved a second time and released.
                        if (tblVoiceCallHistory != null) {
                            autoDismissError = tblVoiceCallHistory.getFailReason();
                        }
                        playSound(false);

                        // showCallView is true on every branch, so each disconnect saves, clears
                        // the record and dismisses the host activity.
                        if (showCallView) {
                            if (tblVoiceCallHistory != null) {
                                tblVoiceCallHistory.save();
                                tblVoiceCallHistory = null;
                            }

                            String extra = null;
                            extra = getExtra();
                            if (!isCallOut()) {
                                extra = "0" + "|" + getPersonType() + "|" + getSelfpersonType();
                            }

                            if (getActivity() instanceof ScreenNoticeActivity) {
                                ScreenNoticeActivity.dismiss(getActivity());
                            } else if (getActivity() instanceof ScreenActivity) {
                                ScreenActivity.dismiss(getActivity());
                            }
                        }
                        break;
                    // Fills talk time if still unset, then appends '|' to the existing reason, or
                    // uses the network-error text when it is null. After ACCEPTED the reason is
                    // "", so repeated events give "|", then "||", and so on.
                    case NETWORK_UNSTABLE:
                        if (stateTextView != null) {
                            stateTextView.setVisibility(View.VISIBLE);
                        }

                        if (tblVoiceCallHistory != null) {
                            if (tblVoiceCallHistory.isStateAccepted() && tblVoiceCallHistory.getTimeTalk() <= 0) {
                                tblVoiceCallHistory.setTimeTalk(new Date().getTime() - timeAccepted);
                            }

                            String failReason = tblVoiceCallHistory.getFailReason();

                            tblVoiceCallHistory.setFailReason(failReason != null ? (failReason + "|")
                                    : "网络异常");


                            tblVoiceCallHistory.save();
                        }

                        if (error == CallError.ERROR_NO_DATA) {
                        }
                        break;
                    // Replaces the reason with the recovered text. Talk time is filled only while
                    // still unset, so the first such event fixes it: an event 30 s after accepting
                    // keeps 30,000 ms even if the call runs to 90 s.
                    case NETWORK_NORMAL:
                        if (tblVoiceCallHistory != null) {
                            if (tblVoiceCallHistory.isStateAccepted() && tblVoiceCallHistory.getTimeTalk() <= 0) {
                                tblVoiceCallHistory.setTimeTalk(new Date().getTime() - timeAccepted);
                            }

                            tblVoiceCallHistory.setFailReason("网络恢复");
                            tblVoiceCallHistory.save();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Seconds counted by timehandler since the ticker started; reset to 0 when it stops.
     */
    long time = 0;
    // When the current call was accepted; talk time runs from here, not from the ringing start.
    long timeAccepted;
    /**
     * Set by the stop branch so that a pending message 0 ends the tick chain instead of
     * rescheduling.
     */
    boolean stopTimehandler;

    TblVoiceCallHistory tblVoiceCallHistory;
    /**
     * Message 2 clears the stop flag and starts ticking; message 0 adds a second and reschedules
     * itself. Each tick shows the span from getTimeCall() to getTimeCall()+time*1000, so after
     * three ticks the span is 3,000 ms. Any other message, or a 0 arriving after a stop, sets the
     * stop flag and resets the counter.
     */
    Handler timehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            long timeCall = 0;
            try {
                if (tblVoiceCallHistory != null) {
                    timeCall = tblVoiceCallHistory.getTimeCall();
                }
                if (msg.what == 0 && !stopTimehandler) {
                    time++;
                    if (stateTextView != null) {
                        String stime = TblVoiceCallHistory.getDistanceTime(timeCall, time * 1000 + timeCall);
                        stateTextView.setText(stime);
                    }
                    timehandler.sendEmptyMessageDelayed(0, 1000);
                } else if (msg.what == 2) {
                    stopTimehandler = false;
                    time++;
                    if (stateTextView != null) {
                        String stime = TblVoiceCallHistory.getDistanceTime(timeCall, time * 1000 + timeCall);
                        stateTextView.setText(stime);
                    }
                    timehandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    stopTimehandler = true;
                    time = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    File musicFile = null;

    /**
     * Creates the player lazily from musicPath or the bundled sound, and the completion listener
     * restarts it with looping on, so the ring repeats after its first pass. false stops, releases
     * and nulls the player, so the next true builds a new one; with no player, false still creates
     * one before releasing it.
     */
    public void playSound(boolean flag) {
        try {
            if (TextUtils.isEmpty(musicPath)) {
                musicFile = null;
            } else {
                musicFile = new File(musicPath);
                if (musicFile != null) {
                    if (!musicFile.exists()) {
                        musicFile = null;
                    }
                }
            }

            if (musicPlayer == null) {
                if (musicFile == null) {
                    musicPlayer = MediaPlayer.create(getContext(), R.raw.hx_call_sound);
                } else {
                    musicPlayer = MediaPlayer.create(getContext(), Uri.parse(musicFile.getAbsolutePath()));
                }

                if (musicPlayer != null) {
                    musicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer arg0) {
                            try {
                                if (musicPlayer != null) {
                                    musicPlayer.start();
                                    musicPlayer.setLooping(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            if (musicPlayer != null) {
                if (flag) {
                    if (!musicPlayer.isPlaying()) {
                        musicPlayer.start();
                    }
                } else {
                    musicPlayer.setLooping(false);
                    musicPlayer.stop();
                    musicPlayer.release();
                    musicPlayer = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MediaPlayer musicPlayer;

    /**
     * Process-wide, fetched once from the application context by getAudioManager().
     */
    public static AudioManager mAudioManager = null;

    public synchronized static AudioManager getAudioManager() {
        try {
            if (mAudioManager == null) {
                mAudioManager = (AudioManager) AppContext.getInstance().getSystemService(Context.AUDIO_SERVICE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mAudioManager;
    }

    /**
     * Raises the voice-call volume by one step and shows the system volume panel.
     */
    public static void adjustStreamVolumeWithUI() {
        AudioManager audioManager = getAudioManager();
        if (audioManager != null) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * Reports the microphone mute state rather than a stream's volume; false when no audio manager
     * is available.
     */
    public static boolean isStreamMute() {
        boolean flag = false;
        AudioManager audioManager = getAudioManager();
        if (audioManager != null) {
            flag = audioManager.isMicrophoneMute();
        }
        return flag;
    }

    /**
     * Switches the audio mode to in-communication on every call, unmute included, before setting
     * the microphone mute.
     */
    public synchronized static void setStreamMute(boolean flag) {
        AudioManager audioManager = getAudioManager();
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

            audioManager.setMicrophoneMute(flag);
        }
    }

    public static boolean isSpeakerphoneOn() {
        boolean flag = false;
        AudioManager audioManager = getAudioManager();
        if (audioManager != null) {
            flag = audioManager.isSpeakerphoneOn();
        }
        return flag;
    }

    /**
     * -1 means the volume has not been captured yet. Once set, the value is kept for the whole
     * process and restored whenever the speaker turns off.
     */
    static int defaultCurrentVolume = -1;

    /**
     * Captures the default volume on first use, then turns the speaker on with the voice-call
     * maximum, or off with the captured default.
     */
    public synchronized static void setSpeakerphoneOn(boolean flag) {
        AudioManager audioManager = getAudioManager();
        if (audioManager != null) {
            if (defaultCurrentVolume == -1) {
                defaultCurrentVolume = getCurrentVolume();
            }

            audioManager.setSpeakerphoneOn(flag);
            if (flag) {
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, getMaxVolume(), 0);
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, defaultCurrentVolume, 0);
            }
        }
    }

    /**
     * On first capture, a volume of 0 is raised to two below maximum and stored, so a maximum of 7
     * gives 5. Returns -1 when there is no audio manager or reading fails.
     */
    public static int getCurrentVolume() {
        int value = -1;
        AudioManager audioManager = getAudioManager();
        if (audioManager != null) {
            try {
                value = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                if (defaultCurrentVolume == -1) {
                    defaultCurrentVolume = value;

                    if (defaultCurrentVolume == 0) {
                        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, getMaxVolume() - 2, 0);
                        value = getMaxVolume() - 2;
                        defaultCurrentVolume = value;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Sets the music stream to maximum with the system UI shown, then the voice-call stream to
     * maximum silently. A null audio manager throws inside the try and is only logged.
     */
    public void setMaxSound() {
        try {
            AudioManager audioManager = getAudioManager();
            int listenMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, listenMaxVolume, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES);
            int speakMaxVolume = getMaxVolume();
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, speakMaxVolume, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static int minVolumeSt = -1;

    /**
     * Cached in minVolumeSt. It first calls getStreamMinVolume by reflection. If that fails, it
     * steps the voice-call volume down from defaultCurrentVolume−1 to 0, which leaves 0 whenever
     * the loop runs (a default of 5 sets 4, 3, 2, 1, 0), and then restores the default. A result
     * of -1 is also stored, and since -1 marks no cache, it is computed again next time.
     */
    public static int getMinVolume() {
        int minValue = -1;
        if (minVolumeSt == -1) {
            AudioManager audioManager = getAudioManager();
            if (audioManager != null) {
                try {
                    Class<?> audioManagerClass = audioManager.getClass();
                    Method method = audioManagerClass.getDeclaredMethod("getStreamMinVolume", int.class);
                    if (method != null) {
                        Object obj = method.invoke(audioManager, AudioManager.STREAM_VOICE_CALL);
                        if (obj != null) {
                            if (obj instanceof Integer) {
                                minValue = (Integer) obj;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (minValue == -1) {
                    try {
                        int currentMinValue = defaultCurrentVolume - 1;
                        for (int i = currentMinValue; i >= 0; i--) {
                            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, i, 0);
                            minValue = i;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, defaultCurrentVolume, 0);
                }
            }
            minVolumeSt = minValue;
        } else {
            minValue = minVolumeSt;
        }
        return minValue;
    }

    /**
     * Voice-call stream maximum, or -1 when no audio manager is available; the speaker, init and
     * zero-volume paths use it.
     */
    public static int getMaxVolume() {
        int value = -1;
        AudioManager audioManager = getAudioManager();
        if (audioManager != null) {
            value = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        }
        return value;
    }

}
