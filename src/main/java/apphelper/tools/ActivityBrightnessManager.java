/*
 * Static helpers that raise a dim Activity window to half brightness and restore it, and that wake
 * the screen and disable the keyguard with an optional timed release. All state is static and
 * shared: the last Activity touched, whether brightness was changed, and the held locks. One
 * Handler serves both timers. Any message it receives restores brightness and releases the locks,
 * so a timer started for one purpose also undoes the other.
 */
package apphelper.tools;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import applictioncontext.AppContext;

public class ActivityBrightnessManager {

 

	/**
	 * 当前屏幕亮度
	 * @return
	 */
	public static int getScreenBrightness() {
		// Returns the system brightness on its 0-255 scale, or -1 if the setting cannot be read.
		int value = -1;
		try {
			value = android.provider.Settings.System.getInt(
					AppContext.getInstance().getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
		e.printStackTrace();
		}

		return value;

	}

	/**
	 * 当前亮度太小时，调高到0.5
	 * 
	 * @param activity
	 */
	public static void setLight(Activity activity) { 
		// A window with no override reports -1, so the system brightness (0-255) is checked instead.
		float defaultLight = getActivityBrightness(activity);  
		// Example: no window override and a system value of 100 give 100/255 ≈ 0.39, which is
		// below 0.5, so the window is set to 0.5; an unreadable setting gives a negative value and
		// also triggers the raise.
		if (defaultLight < 0) {
			defaultLight = getScreenBrightness() / 255f;
		}
		if (defaultLight < 0.5f) { 
			setActivityBrightness(0.5f, activity, false); 
		}
	}

	static boolean brightnessChanged=false;

	static  Activity activityTemp=null;
	/**
	 * 恢复默认亮度
	 * 
	 * @param activity
	 */
	public static void setDefaultLight(Activity activity) {
		try {
			// -1 removes the window's override, so the system brightness applies again.
			setActivityBrightness(-1, activity, false); 
			activityTemp=null;
		} catch (Exception e) {
		e.printStackTrace();
		}
	}

	/**
	 * 设置亮度
	 * 
	 * @param brightness
	 * @param activity
	 * @param delayReset
	 *            是否延迟再设置默认灯光 此处设置10秒后恢复
	 *             
	 */
	private static void setActivityBrightness(float brightness, Activity activity, boolean delayReset) {
		try { 
			activityTemp=activity;
			if (activity!=null) {
				 
				Window window = activity.getWindow();
				WindowManager.LayoutParams localLayoutParams = window
						.getAttributes();
				localLayoutParams.screenBrightness = brightness;  
				window.setAttributes(localLayoutParams); 
				brightnessChanged=true;
				if (delayReset) { 
					// Sends message 0 after 10000 ms; the handler restores the last stored
					// Activity, which is not necessarily this one.
					handler.sendEmptyMessageDelayed(0, 10000);
				}
			}
		} catch (Exception e) {
		e.printStackTrace();
		}

	}
	
	
	/**
	 * Created when the class loads, so the class must first be used on a thread that has a Looper,
	 * normally the main thread.
	 */
	static Handler handler  =new Handler(){
		 
		@Override
		public void handleMessage(Message msg) { 
			super.handleMessage(msg);
			 
			try {
				// Both timers use this handler: each firing restores brightness if it was ever
				// changed and releases the locks if they are held.
				if(brightnessChanged==true){
					setDefaultLight(activityTemp);
				}
				if (lockHeld) {
					releaseLock();
				}
			} catch (Exception e) {
			}
			
		}
		
	};
	
	
	public static float getActivityBrightness(Activity activity){
		Window window = activity.getWindow();
		WindowManager.LayoutParams localLayoutParams = window.getAttributes();
		return localLayoutParams.screenBrightness;
	 				
	} 
	
	
	
	static boolean lockHeld=false;
	static PowerManager.WakeLock wakeLock;
	static KeyguardManager.KeyguardLock keyguardLock;  
	 
	
	/**
	 * 唤醒锁    ---------------   记得手动releaseLock 避免手机出现异常
	 * @param release10Minute 是否1分钟后自动释放
	 */
	public static void callLock(boolean release10Minute) {
		
		try {
			// Releasing first keeps acquisitions from stacking; because releaseLock nulls both
			// locks, new ones are normally built below.
			releaseLock();
			if (wakeLock == null) {
				PowerManager pm = (PowerManager)AppContext.getInstance().getSystemService(Context.POWER_SERVICE);
				wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
						| PowerManager.ACQUIRE_CAUSES_WAKEUP
						| PowerManager.ON_AFTER_RELEASE,"INFO");
			}
			if (keyguardLock == null) {
				KeyguardManager km= (KeyguardManager)AppContext.getInstance().getSystemService(Context.KEYGUARD_SERVICE);
				keyguardLock =  km.newKeyguardLock("INFO");
			}
            
            if(wakeLock!=null){
            	wakeLock.acquire(); //点亮屏幕
            }
            
            if (keyguardLock!=null) {
            	keyguardLock.disableKeyguard(); //解除锁屏
			}
            
            lockHeld=true;
            // Cancels an earlier timer so it cannot release this newer lock early; 60000 ms is one
            // minute.
            handler.removeMessages(1);
            if (release10Minute) {
            	handler.sendEmptyMessageDelayed(1, 60000); 
            }
            
		} catch (Exception e) {
		e.printStackTrace();
		} 
	}
	
	
	public static void releaseLock(){
		try {
			if(wakeLock!=null){
				wakeLock.release();
			}
			if(keyguardLock!=null){
				keyguardLock.reenableKeyguard();
			}
			
			// Nulling makes callLock create fresh lock objects on its next call.
			wakeLock=null;
			
			keyguardLock=null;
			lockHeld=false;
		} catch (Exception e) {
		e.printStackTrace();
		}
		
		
	}
	
	
}
