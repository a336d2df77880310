/*
 * Cycles an ImageView through a list of drawable resource ids using a Handler bound to the Looper
 * of the thread that creates the object. start resets the frame index and posts message 0. Each
 * message 0 moves to the next frame, wrapping to 0, shows it and posts again after the interval.
 * stop sets the flags and posts message 1. objLock guards the shared index and flags between these
 * calls and the handler.
 */
package app.module.activity.opendooractivity;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.ArrayList;

public class ImageAnimater {
	public Object objLock = new Object();
	boolean running = false;
	boolean stopFlag = false;
	int currentIndex = 0;
	long timeInterval = 0l;
	public ImageView imageView;
	ArrayList<Integer> resources = new ArrayList<Integer>();
	public void addImageRes(int res){
		Integer wrapperi = new Integer(res);
		resources.add(wrapperi);
	}
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			synchronized (objLock) {
				if(msg.what==0&&!stopFlag){
					// With three frames, start leaves the index at 0 without showing it, so the
					// ticks show frames 1, 2, 0, 1 and so on.
					if(currentIndex<resources.size()-1){
						++currentIndex;
					}else{
						currentIndex = 0;
					}
					if(resources.size()>currentIndex){
						if(imageView!=null&&currentIndex>=0){
							Integer resObj = resources.get(currentIndex);
							imageView.setImageResource(resObj);
						}
					}
					// An interval of zero or less falls back to 150 ms between frames.
					handler.sendEmptyMessageDelayed(0,timeInterval>0?timeInterval:150);
				}else if(stopFlag&&running){
					if(resources.size()>0){
						if(imageView!=null){
							Integer resObj = resources.get(0);
							imageView.setImageResource(resObj);
						}
					}
				}
			}
		}
	};
	public void setImageView(ImageView iv){
		imageView = iv;
	}
	public ImageView getImageView(){return imageView;}
	public void setInterval(long time){timeInterval = time;}
	public void start(){
		// Calling stop first resets the flags of any earlier run before the new run begins.
		stop();
		synchronized (objLock) {
			currentIndex = 0;
			stopFlag = false;
			running = true;
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0,timeInterval>0?timeInterval:150);
		}
	}
	public boolean isRunning(){
		return running;
	}
	public void stop(){
		synchronized (objLock) {
			if (running==true){
				running = false;
				stopFlag = true;
				handler.sendEmptyMessage(1);
			}
		}
	}
}
