/*
 * Base for observers: registered listeners receive integer state ids. Adding, removing, clearing
 * and notifying all hold the same private lock.
 */
package app.data;

import java.util.ArrayList;

/**
 * 作为一个观察者模式的基底类 
 */
public class LibBaseObserver {
	
	private Object objLock = new Object();
	ArrayList<OnStateListener> listeners = new ArrayList<OnStateListener>();
	
	public LibBaseObserver() {
	}
	
	public interface OnStateListener {
		/**
		 * 状态更新
		 * 
		 * @param stateId
		 *            当前状态
		 */
		void onStateChanged(int stateId);
	}
	
	public void addListener(OnStateListener l){
		synchronized (objLock) {
			listeners.add(l);
		}
	}
	
	public void removeListener(OnStateListener l){
		synchronized (objLock) {
			listeners.remove(l);
		}
	}
	
	public void removeAllListener(){
		synchronized (objLock) {
			listeners.clear();
		}
	}
	
	public void notifyStateChanged(int stateId) {
		synchronized (objLock) {
			if (listeners.size() > 0) {
				// Walks from last to first, so a listener that removes itself during its callback
				// does not shift the entries still to be visited. A throwing listener is logged
				// and the rest still run. Callbacks run under the lock, so other threads' add or
				// remove calls wait for the notification to end.
				for (int i = listeners.size() - 1; i >= 0; i--) {
					OnStateListener l = listeners.get(i);
					try {
						l.onStateChanged(stateId);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
