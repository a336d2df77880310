/*
 * Shows notices as overlay windows pinned to the top of the screen, one window per addUnReadBean
 * call, tracked in a list that is guarded by this object's monitor. addUnReadBean inflates a view
 * tagged with the given object and adds it to the window manager. It then lets the listener fill
 * the view, wires swipe-up dismissal and posts a delayed removal on the main looper. The remove
 * methods take views out of both the window manager and the list, and a view tagged with a
 * JNoticeBean of non-negative count takes every other view with that count along. Nothing shows
 * until canShowNotice is true, and on API 26+ without overlay permission the settings screen is
 * opened once.
 */
package com.elrador;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import app.module.activity.user.LoginActivity;

import applictioncontext.AppContext;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elrador.bean.JNoticeBean;

import java.util.ArrayList;

public class MyNotice
{
	/**
	 * Lazily created by getInstance under the class lock.
	 */
	static MyNotice instance = null;
	/**
	 * Passed to startActivityForResult when opening the overlay permission screen, so the result
	 * can be matched to that request.
	 */
	public static int request_code = 1111;
	/**
	 * Bound to the main looper so delayed removals run on the UI thread whatever thread called
	 * addUnReadBean.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	public static synchronized MyNotice getInstance()
	{
		if (instance == null)
		{
			instance = new MyNotice();
		}
		return instance;
	}

	public MyNotice(){
		initView();
	}

	private WindowManager.LayoutParams layoutParams;
	OnMyNoticeListener listener;
	/**
	 * Touch state is shared by every notice view, so only one drag is tracked at a time.
	 */
	int mInitialTouchX;
	int mInitialTouchY;
	int mLastTouchX;
	int mLastTouchY;
	boolean movedFlag = false;
	private ArrayList<ViewGroup> views = new ArrayList<ViewGroup>();
	private WindowManager windowManager;

	public OnMyNoticeListener getListener()
	{
		return listener;
	}

	public void setListener(OnMyNoticeListener listener)
	{
		this.listener = listener;
	}

	public interface OnMyNoticeListener
	{
		public void dataSource(View viewItem);
	}
	private Context context = AppContext.getInstance();

	/**
	 * API 26+ requires TYPE_APPLICATION_OVERLAY for app overlays, and older versions use the
	 * system alert type. NOT_TOUCH_MODAL lets touches outside the notice reach windows below, and
	 * NOT_FOCUSABLE keeps key input with the app.
	 */
	private void initView()
	{
		windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		int type;
		if(Build.VERSION.SDK_INT >=26){
			type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		}else{
			type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		}
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.type = type;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.gravity = Gravity.TOP;
	}

	/**
	 * Uses a 5000 ms auto-removal delay.
	 */
	public void addUnReadBean(Object t){
		addUnReadBean(t, 5000);
	}
	/**
	 * Gate for showing notices; while false, each addUnReadBean call also clears any notices
	 * already shown.
	 */
	public boolean canShowNotice = false;
	public void addUnReadBean(final Object t, final long delayMillis)
	{
		if(AppContext.getInstance().topActivity == null){
			return;
		}
		if(AppContext.getInstance().topActivity instanceof LoginActivity){
			return;
		}
		if(!canShowNotice){
			removeViewAndClear();
			return;
		}

		// Only the first call without permission opens settings and remembers its arguments; later
		// calls are dropped while hadAlert stays true.
		if (Build.VERSION.SDK_INT>=26&&!Settings.canDrawOverlays(context)) {
			if(!hadAlert){
				hadAlert = true;
				// 申请悬浮窗权限，记下待显示的内容
				objForRequest = t;
				delayMillisForRequest = delayMillis;
				Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
						Uri.parse("package:" + context.getPackageName()));
				AppContext.getInstance().mainActivity.startActivityForResult(intent, request_code);
			}
			return;
		}

		try
		{
			final LinearLayout v = (LinearLayout) View.inflate(context, R.layout.jnotice_adpter_item,null);
			// The tag lets the remove methods read a JNoticeBean count from the view.
			v.setTag(t);
			final View layoutContent = v.findViewById(R.id.layoutContent);
			synchronized (this) {
				windowManager.addView(v, layoutParams);
				views.add(v);

				// The swipe handler is attached only when a listener is set.
				if (listener != null)
				{
					listener.dataSource(v);
					// 上滑拖动内容，松手时超过阈值则移除通知，否则复位
					v.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View view, MotionEvent e) {

							boolean canDo = false;
							int pointCount = e.getPointerCount();
							// Multi-pointer events return false and do not move the content.
							if (pointCount != 1) {
								return canDo;
							}
							switch (e.getAction()) {
								case MotionEvent.ACTION_DOWN: {
									movedFlag = false;
									// Adding 0.5f before the int cast rounds non-negative
									// coordinates to the nearest pixel.
									mLastTouchX = mInitialTouchX = (int) (e.getX() + 0.5f);
									mLastTouchY = mInitialTouchY = (int) (e.getY() + 0.5f);
								}
								break;
								case MotionEvent.ACTION_POINTER_DOWN:
									break;
								case MotionEvent.ACTION_MOVE: {
									final int x = (int) (e.getX(0) + 0.5f);
									final int y = (int) (e.getY(0) + 0.5f);
									// mLastTouch is not updated during moves, so dy is measured
									// from the down position.
									final int dx = mLastTouchX - x;
									final int dy = mLastTouchY - y;

									// Example: down at y=100, move to y=80 gives dy=20 and
									// topMargin=-20, so the content shifts up 20 px; downward
									// moves give a positive margin and are ignored.
									int topMargin = 0 - dy;
									if (topMargin <= -4) {
										movedFlag = true;
										LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutContent.getLayoutParams();
										layoutParams1.topMargin = topMargin;
										layoutContent.setLayoutParams(layoutParams1);
									}
								}
								break;
								case MotionEvent.ACTION_UP: {
									LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutContent.getLayoutParams();
									if (movedFlag) {
										// Example: a margin of -20 snaps back to 0, while -30
										// passes the -26 threshold and removes the notice.
										if (layoutParams1.topMargin > -26) {
											canDo = true;
											movedFlag = false;
											layoutParams1.topMargin = 0;
											layoutContent.setLayoutParams(layoutParams1);
										} else if (layoutParams1.topMargin <= -26) {
											// The listener is detached first so later events on
											// the removed view do nothing.
											v.setOnTouchListener(null);
											removeView(v);
											canDo = true;
										}
									}
								}
								break;
								// Pointer-up, cancel and outside events resolve the drag exactly
								// as ACTION_UP does.
								case MotionEvent.ACTION_POINTER_UP: {
									LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutContent.getLayoutParams();
									if (movedFlag) {
										if (layoutParams1.topMargin > -26) {
											canDo = true;
											movedFlag = false;
											layoutParams1.topMargin = 0;
											layoutContent.setLayoutParams(layoutParams1);
										} else if (layoutParams1.topMargin <= -26) {
											v.setOnTouchListener(null);
											removeView(v);
											canDo = true;
										}
									}
								}
								break;
								case MotionEvent.ACTION_CANCEL: {
									LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutContent.getLayoutParams();
									if (movedFlag) {
										if (layoutParams1.topMargin > -26) {
											canDo = true;
											movedFlag = false;
											layoutParams1.topMargin = 0;
											layoutContent.setLayoutParams(layoutParams1);
										} else if (layoutParams1.topMargin <= -26) {
											v.setOnTouchListener(null);
											removeView(v);
											canDo = true;
										}
									}
								}
								break;
								case MotionEvent.ACTION_OUTSIDE: {
									LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutContent.getLayoutParams();
									if (movedFlag) {
										if (layoutParams1.topMargin > -26) {
											canDo = true;
											movedFlag = false;
											layoutParams1.topMargin = 0;
											layoutContent.setLayoutParams(layoutParams1);
										} else if (layoutParams1.topMargin <= -26) {
											v.setOnTouchListener(null);
											removeView(v);
											canDo = true;
										}
									}
								}
								break;
								default:
									break;
							}

							// True only when a drag was resolved, so plain taps are not consumed
							// here.
							return canDo;
						}

					});
				}

			}
			// A zero or negative delay leaves the notice up until it is swiped or removed. If the
			// view is already gone when the timer fires, removeView finds it missing from the list
			// and does nothing.
			if(delayMillis > 0) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						removeView(v);
					}
				},delayMillis);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Walks backwards so removing entries does not shift indices still to be visited.
	 */
	public void removeViewAndClear()
	{
		try
		{
			synchronized (this)
			{
				if (windowManager != null && views != null && views.size() > 0)
				{
					for(int i = views.size()-1 ; i >= 0 ;i--){
						View v = views.get(i);
						windowManager.removeView(v);
						views.remove(v);
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Removes every view whose JNoticeBean count equals count; views with other tags are kept, and
	 * a negative count removes nothing.
	 */
	public void removeViewByCount(int count)
	{
		try
		{
			synchronized (this)
			{
				if (count < 0)
				{
					return;
				}

				for(int i = views.size()-1 ; i >= 0 ;i--){
					View vTmp = views.get(i);
					if(vTmp.getTag() == null || !(vTmp.getTag() instanceof JNoticeBean)){
						continue;
					}else{
						JNoticeBean bTmp = (JNoticeBean) vTmp.getTag();
						if((bTmp).getCount() == count){
							windowManager.removeView(vTmp);
							views.remove(vTmp);
						}else{
							continue;
						}

					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void removeView(View v)  {
		removeView(v,true);
	}
	/**
	 * Does nothing when v is not tracked. After removing v, also removes the other views whose
	 * JNoticeBean count matches v's, unless that count is negative.
	 */
	public void removeView(View v,boolean allCount)
	{
		try
		{
			synchronized (this)
			{
				if (windowManager != null && views != null && views.size() > 0
						&& views.contains(v))
				{
					windowManager.removeView(v);
					views.remove(v);
					if(v.getTag() == null || !(v.getTag() instanceof JNoticeBean)){
						return;
					}

					JNoticeBean bean = (JNoticeBean) v.getTag();
					int count = bean.getCount();
					if (count < 0)
					{
						return;
					}

					// 遍历删除
					for(int i = views.size()-1 ; i >= 0 ;i--){
						View vTmp = views.get(i);
						if(vTmp.getTag() == null || !(vTmp.getTag() instanceof JNoticeBean)){
							continue;
						}else{
							JNoticeBean bTmp = (JNoticeBean) vTmp.getTag();
							if((bTmp).getCount() == count){
								windowManager.removeView(vTmp);
								views.remove(vTmp);
							}else{
								continue;
							}

						}
					}
				}
				else
				{
					return;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * The notice object and delay recorded when overlay permission was requested.
	 */
	public Object objForRequest = null;
	public long delayMillisForRequest = -1L;
	/**
	 * Set on the first permission request so the settings screen is not opened again.
	 */
	public boolean hadAlert = false;
}
