/*
 * Controls the voice-call audio stream and opens the in-call screen in two forms. Every volume
 * helper goes through one AudioManager that is fetched lazily from the application context.
 * setStreamMute and setSpeakerphoneOn capture the stream volume on their first use in
 * defaultCurrentVolume and set it back when unmuting or leaving speakerphone. showOffScreen and
 * showOnScreen each keep a pair of static flags. While their screen exists, a second call brings
 * that screen forward instead of opening another, and the screen's onDestory callback clears the
 * flags so the next call builds a fresh one.
 */
package apphelper.hxcall;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import apphelper.screenactivity.ScreenActivity;
import apphelper.screenactivity.ScreenNoticeActivity;

import applictioncontext.AppContext;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.hyphenate.chat.EMCallStateChangeListener;

public class ScreenCall {




	/**
	 * Cached manager, filled by the first successful getAudioManager call; it stays null if
	 * fetching fails, so every caller checks for null.
	 */
	public static AudioManager mAudioManager=null;

	/**
	 * Synchronized so that concurrent first calls fetch the service once; an exception is printed
	 * and the current value, possibly null, is returned.
	 */
	public static synchronized AudioManager getAudioManager(){
		try{
			if(mAudioManager==null){
				//获取系统声音管理器
				mAudioManager=(AudioManager) AppContext.getInstance().getSystemService(Context.AUDIO_SERVICE);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return  mAudioManager;
	}

	/**
	 * Raises the voice-call stream by one step and lets the system show its volume panel; it does
	 * nothing without a manager.
	 */
	public static void	adjustStreamVolumeWithUI(){
		AudioManager audioManager=getAudioManager();
		if(audioManager!=null){
			audioManager.adjustStreamVolume(
					AudioManager.STREAM_VOICE_CALL,
					AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI);

		}
	}



	/**
	 * A voice-call volume of exactly 0 counts as muted; without a manager the result is false.
	 */
	public static boolean isStreamMute(){
		boolean  rVal=false;
		AudioManager audioManager=getAudioManager();
		if(audioManager!=null){
			//mute
			if(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)==0){
				rVal=true;
			}
			else{
				rVal=false;
			}
		}
		return rVal;
	}

	/**
	 * Voice-call volume captured by the first setStreamMute or setSpeakerphoneOn call; -1 means
	 * not captured yet, and neither method overwrites it once it is set.
	 */
	static int defaultCurrentVolume=-1;

	public static synchronized void	setStreamMute(boolean bMute){
		AudioManager audioManager=getAudioManager();
		if(audioManager!=null){

			// Captured before any change, so the restore has the starting level: a first mute at
			// volume 5 stores 5. If the first call finds the stream at 0, 0 is stored and later
			// restores set 0.
			if(defaultCurrentVolume==-1){
				defaultCurrentVolume=getCurrentVolume();
			}

			if(bMute){
				// Acts only on an audible stream; besides ADJUST_MUTE, the volume is set to 0
				// explicitly so that isStreamMute, which reads the volume, reports true. Flag 0
				// shows no UI.
				if(getCurrentVolume()>0){
					audioManager.adjustStreamVolume(
							AudioManager.STREAM_VOICE_CALL,
							AudioManager.ADJUST_MUTE,
							0);
					audioManager.setStreamVolume(
							AudioManager.STREAM_VOICE_CALL,
							0,
							0);
				}
			}
			else{
				// Unmutes only when the volume reads 0, then sets the captured level, for example
				// 5.
				if(getCurrentVolume()==0){
					audioManager.adjustStreamVolume(
							AudioManager.STREAM_VOICE_CALL,
							AudioManager.ADJUST_UNMUTE,
							0);

					audioManager.setStreamVolume(
							AudioManager.STREAM_VOICE_CALL,
							defaultCurrentVolume,
							0);
				}
			}
		}
	}

	public static boolean isSpeakerphoneOn(){
		boolean rVal=false;
		AudioManager audioManager=getAudioManager();
		if(audioManager!=null){
			rVal = audioManager.isSpeakerphoneOn();
		}
		return rVal;
	}

	/**
	 * Turning speakerphone on forces the stream to its maximum, and turning it off sets the
	 * captured level; with 4 captured and a maximum of 7, on gives 7 and off gives 4.
	 */
	public static synchronized void setSpeakerphoneOn(boolean bOn){
		AudioManager audioManager=getAudioManager();
		if(audioManager!=null){

			if(defaultCurrentVolume==-1){
				defaultCurrentVolume=getCurrentVolume();
			}

			audioManager.setSpeakerphoneOn(bOn);

			if(bOn){
				audioManager.setStreamVolume(
						AudioManager.STREAM_VOICE_CALL,
						getMaxVolume(),
						0);

			}
			else{
				audioManager.setStreamVolume(
						AudioManager.STREAM_VOICE_CALL,
						defaultCurrentVolume,
						0);
			}
		}
	}

	/**
	 * Returns -1 when no manager is available; the setters call it only after confirming a manager
	 * exists.
	 */
	public static int getCurrentVolume(){
		int rVal=-1;
		AudioManager audioManager=getAudioManager();
		if(audioManager!=null){

			//Get current volume
			rVal= audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		}
		return  rVal;
	}


	public static int getMaxVolume(){
		int rVal=-1;
		AudioManager audioManager=getAudioManager();
		if(audioManager!=null){
			//Get maximum volume
			rVal= audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);

		}
		return  rVal;
	}

	public static class CallStateStu{
		EMCallStateChangeListener.CallState state;
		EMCallStateChangeListener.CallError error;
	}


	public static boolean hadAnsweredCall=false;


	/**
	 * Gate for the notice-style screen: alreadyShow1 is true from the moment a screen is requested
	 * until its onDestory runs.
	 */
	public static boolean enableShow1=true;
	public static boolean alreadyShow1=false;

	/**
	 * Closes any AlertActivity first, then either brings the existing ScreenNoticeActivity forward
	 * with the new extra or opens a new one.
	 */
	public static synchronized void  showOffScreen(Activity activityParent, final String extra){
		try {
			AlertActivity.closeIntent(activityParent);

			if(!enableShow1){
				enableShow1=false;
				return;
			}

			if(alreadyShow1){
				ScreenNoticeActivity.showFromBack(activityParent,extra);
				return;
			}
			// Set before show so that a call arriving while the screen is still opening goes
			// through showFromBack.
			alreadyShow1=true;
			ScreenNoticeActivity.show(activityParent, extra, new ScreenNoticeActivity.OnGetViewListener() {
				ScreenhxcallView screenhxcallView=null;

				@Override
				public View onGetView(Activity activity, View parent,boolean isNew) {
					try {

						// A null parent means the first build: the layout is inflated once and the
						// inner view is kept in this listener's field, so later calls only refresh
						// it.
						if(parent==null){
							parent= View.inflate(activity, R.layout.screen_hxcall_layout2, null);
							screenhxcallView=(ScreenhxcallView)parent.findViewById(R.id.screenhxcallView);
						}
						screenhxcallView.refresh();
					}catch (Exception ex){
						ex.printStackTrace();
					}
					return parent;
				}

				@Override
				public boolean onDismiss(boolean isBackPress) {
					return false;
				}

				@Override
				public void onDestory() {
					try {
						if(AppContext.getInstance().hsCallHistoryListener!=null){
							AppContext.getInstance().hsCallHistoryListener.refresh();
						}
					}catch (Exception ex){
						ex.printStackTrace();
					}
					// Cleared after the history refresh so that the next showOffScreen opens a new
					// screen.
					alreadyShow1=false;
					enableShow1=true;
				}
			});

		}catch (Exception ex){
			// Resetting both flags lets a later call try again after a failed open.
			ex.printStackTrace();
			alreadyShow1=false;
			enableShow1=true;
		}
	}



	public static boolean enableShow0=true;
	public static boolean alreadyShow0=false;

	public interface ScreenCallStateListener{
		public void onState(String state);
	}

	/**
	 * Same gating as showOffScreen, using ScreenActivity, plus a listener that hears how the
	 * screen ended.
	 */
	public static synchronized void  showOnScreen(Activity activityParent, final String extra,final ScreenCallStateListener listener){
		try {
			AlertActivity.closeIntent(activityParent);
			if(!enableShow0){
				enableShow0=false;
				return;
			}

			if(alreadyShow0){
				ScreenActivity.showFromBack(activityParent,extra);
				return;
			}
			alreadyShow0=true;

			ScreenActivity.show(activityParent, extra, new ScreenActivity.OnGetViewListener() {
				ScreenhxcallView screenhxcallView=null;
				@Override
				public View onGetView(Activity activity, View parent,boolean isNew) {
					try {
						if(parent==null){
							parent= View.inflate(activity, R.layout.screen_hxcall_layout2, null);
							screenhxcallView=(ScreenhxcallView)parent.findViewById(R.id.screenhxcallView);
						}
						screenhxcallView.refresh();
					}catch (Exception ex){
						ex.printStackTrace();
					}
					return parent;
				}

				@Override
				public boolean onDismiss(boolean isBackPress) {
					return false;
				}

				@Override
				public void onDestory() {
					alreadyShow0=false;

					try {
						if(AppContext.getInstance().hsCallHistoryListener!=null){
							AppContext.getInstance().hsCallHistoryListener.refresh();
						}
					}catch (Exception ex){
						ex.printStackTrace();
					}
					// The listener gets the view's auto-dismiss error, or an empty string if no
					// view was built.
					String sa="";
					if(screenhxcallView!=null){
						sa=screenhxcallView.getAutoDismissError();
					}
					if(listener!=null){
						listener.onState(sa);
					}
					enableShow0=true;
				}
			});

		}catch (Exception ex){
			ex.printStackTrace();
			alreadyShow0=false;
			enableShow0=true;

			if(listener!=null){
				// Null tells the listener the screen could not be opened, unlike the empty or
				// error string sent from onDestory.
				listener.onState(null);
			}
		}

	}

}
