/*
 * Full-screen call activity that appears over the lock screen. onCreate inflates the layout, sets
 * window flags, creates a wake lock and a keyguard lock and takes both through callLock.
 * onNewIntent releases and retakes them for the new intent, onDestroy releases them, and a back
 * press finishes through the static dismiss helper.
 */
package apphelper.hxcall;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.data.MemData;

import apphelper.imageloader.UILImageView;
import apphelper.screenactivity.ScreenActivity;

import applictioncontext.AppContext;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.hyphenate.chat.EMCallStateChangeListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ScreenCallActivity extends Activity {

	TextView textView;
	UILImageView headIamgeView;
	TextView headTextView;
	Button answerButton;
	Button endButton;

	EMCallStateChangeListener emCallStateChangeListener;
	AlertDialog ad;

	android.app.AlertDialog ad2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.screen_hxcall_layout);
		}catch(Exception ex){
			ex.printStackTrace();
		}

		Window win=getWindow();

		// FLAG_SHOW_WHEN_LOCKED and FLAG_DISMISS_KEYGUARD let the activity show above the lock
		// screen; FLAG_FULLSCREEN hides the status bar.
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		win.addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
		);

		win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);


		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and
		// ON_AFTER_RELEASE keeps it lit briefly after release.
		wl=pm.newWakeLock(PowerManager.FULL_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,
				"INFO");

		KeyguardManager km= (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);

		kl = km.newKeyguardLock("INFO");

		firstShow=true;

		callLock();



	}

	boolean firstShow=false;

	KeyguardManager.KeyguardLock kl;
	PowerManager.WakeLock wl;


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		firstShow=true;
		setIntent(intent);
		// Releasing before acquiring keeps the reference-counted wake lock held once across
		// repeated intents.
		releaseLock();
		callLock();
	}



	@Override
	public void onBackPressed() {
		ScreenCallActivity.dismiss(this);
	}


	@Override
	protected void onDestroy() {
		releaseLock();
		super.onDestroy();
	}

	/**
	 * Shows the owner's head icon from MemData with rounded corners of radius dip2px(54) and hides
	 * the text view.
	 */
	private void refreshHead(){
		String caller="";

		if(caller.length()>1){
			caller=caller.substring(0,1);
		}
		getIntent();

		if(headIamgeView!=null){
			headIamgeView.setVisibility(View.VISIBLE);
			headTextView.setVisibility(View.GONE);
			int radius=AppContext.dip2px(31+23);
			DisplayImageOptions options=new DisplayImageOptions
					.Builder().showImageOnFail(0)
					.showImageForEmptyUri(0)
					.cacheInMemory(false)
					.cacheOnDisk(false)
					.displayer(new RoundedBitmapDisplayer(radius))
					.build();

			String iconUrl= MemData.getInstance().getTblOwner().getHeadIcon();

			headIamgeView.setImageObject(iconUrl,options);
		}
		if(headTextView!=null){
			headTextView.setText(caller);
		}
	}

	/**
	 * Null is ignored; for ScreenActivity instances, overridePendingTransition(0, 0) suppresses
	 * the closing animation.
	 */
	public static void dismiss(final Activity activity){
		if(activity!=null){
			try {
				activity.finish();
				if(activity instanceof ScreenActivity){
					activity.overridePendingTransition(0, 0);
				}
			}catch (Exception ex){
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Acquires the wake lock and disables the keyguard; exceptions are printed, not thrown.
	 */
	public void callLock(){


		try {
			if (wl != null) {
				wl.acquire();
			}

			if (kl != null) {
				kl.disableKeyguard();
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}

	}

	public void releaseLock(){


		try {
			if(wl!=null){
				wl.release();
			}


			if(kl!=null){
				kl.reenableKeyguard();
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}
}
