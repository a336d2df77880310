/*
 * Detects shakes from the default accelerometer. register looks up that sensor once and registers
 * the listener at game rate, and the registered flag stops a second registration until unregister
 * clears it. Each accepted event compares x, y and z with the previous sample. When the change is
 * fast enough, the callback fires, or the phone vibrates for 300 ms if no listener is set.
 */
package app.module.activity.opendooractivity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import applictioncontext.AppContext;

public class ShakeCatcher {

	/**
	 * Compared with the value computed in onSensorChanged, which is the size of the change per
	 * millisecond multiplied by 100.
	 */
	private static final int SPEED_SHRESHOLD = 30;// 速度阈值
	/**
	 * Minimum gap in milliseconds between two samples that are used; events arriving sooner are
	 * dropped.
	 */
	private static final int UPTATE_INTERVAL_TIME = 50;// 两次检测的时间间隔
	private SensorManager sensorManager;
	private Sensor sensor;
	private Vibrator vibrator;// 震动
	/**
	 * Starts at 0, so the first event gets a very large interval and a speed far below the
	 * threshold.
	 */
	private long lastUpdateTime;
	private float lastX;
	private float lastY;
	private float lastZ;

	public interface OnChangedListener{
		public void onChanged();
	}
	OnChangedListener listener;
	public ShakeCatcher(){
		sensorManager = (SensorManager) AppContext.getInstance().getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) AppContext.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
	}
	boolean registered = false;
	public void register() {
		synchronized(this) {
			if (sensorManager != null ) {
				if (sensor == null){
					sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				}
			}
			if (sensor != null && !registered) {
				// registerListener returns false when registration fails, which leaves the flag
				// clear so a later register call tries again.
				registered = sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	public void unregister() {
		synchronized(this) {
			synchronized(this) {
				// 取消注册
				if (sensorManager != null && registered) {
					sensorManager.unregisterListener(sensorEventListener);
					registered = false;
				}
			}
		}
	}

	// 重力感应监听
	private SensorEventListener sensorEventListener = new SensorEventListener() {
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		// 重力感应器感应获得变化数据
		public void onSensorChanged(SensorEvent event) {
			// 现在检测时间
			long currentUpdateTime = System.currentTimeMillis();
			// 两次检测的时间间隔
			long timeInterval = currentUpdateTime - lastUpdateTime;
			// 判断是否达到了检测时间间隔
			if (timeInterval < UPTATE_INTERVAL_TIME)
				return;
			// 现在的时间变成last时间
			lastUpdateTime = currentUpdateTime;

			// 获得x,y,z坐标
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];

			// 获得x,y,z的变化值
			float deltaX = x - lastX;
			float deltaY = y - lastY;
			float deltaZ = z - lastZ;

			// 将现在的坐标变成last坐标
			lastX = x;
			lastY = y;
			lastZ = z;

			// Changes of (3, 0, 4) over 50 ms give 5 / 50 * 100 = 10, which is below 30. A change
			// of 15 over 50 ms gives exactly 30, which triggers.
			double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
					* deltaZ)
					/ timeInterval * 100;
			// 达到速度阀值，发出提示
			if (speed >= SPEED_SHRESHOLD) {
				// A listener set through setListener replaces the vibration; the two never happen
				// together.
				if(listener!=null){
					listener.onChanged();
				}else{
					vibrator.vibrate(300);
				}
			}
		}

	};

	public OnChangedListener getListener() {
		return listener;
	}

	public void setListener(OnChangedListener listener) {
		this.listener = listener;
	}
}
