/*
 * A RelativeLayout that holds one main content view plus an optional header and footer, which the
 * user reveals by dragging past the content's top or bottom edge. onInterceptTouchEvent decides
 * whether a drag should be taken over: for a ListView it uses the visible item positions, and for
 * any view it reflectively reads the vertical scroll range and offset. onTouchEvent then moves
 * pullView_top_y or pullView_bottom_y and requests a layout, and onLayout places the header or
 * footer and shifts the main view by that offset. On release, a fully revealed header or footer
 * calls the load listener's onLoad; otherwise loadFinised collapses everything, and callers must
 * also call loadFinised once loading ends.
 */
package apphelper.pulllayout;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;

public class PullLayout extends RelativeLayout {
	View topPullView = null;
	View bottomPullView = null;
	View mainViewParent = null;
	View mainView = null;
	/**
	 * Minimum drag distance, in pixels, before a drag is intercepted; the comparisons are strict,
	 * so a move of exactly 10 does not qualify.
	 */
	int responseDX = 10;
	boolean enableShowTopPullView = false;
	boolean enableShowBottomPullView = false;

	PullViewStateListener listener = null;
	PullViewLoadListener loadListener = null;

	/**
	 * These make onLayout capture each resting offset only once, from the first nonzero
	 * measurement.
	 */
	boolean hadInitialedTop_y = false, hadInitialedBottom_y = false;

	/**
	 * Resting header offset; onLayout replaces it with the negative measured header height so the
	 * header sits just above the top edge, and dragging moves pullView_top_y from there up to 0.
	 */
	int pullView_intial_top_y = -95;
	int pullView_top_y = pullView_intial_top_y;
	boolean showTopPullView = false;

	/**
	 * Resting footer top; onLayout sets it to this layout's measured height, so the footer starts
	 * just below the bottom edge.
	 */
	int pullView_intial_bottom_y = 0;
	int pullView_bottom_y = pullView_intial_bottom_y;
	boolean showBottomPullView = false;
	/**
	 * Y of the last event seen, shared by interception and touch handling, so each move yields an
	 * incremental delta rather than a total.
	 */
	float begin_y = 0;
	/**
	 * Return value of onInterceptTouchEvent; it is reset on ACTION_DOWN and, once true, stays true
	 * for the rest of that gesture.
	 */
	boolean showPullView = false;

	public static enum PullViewType {
		Top, Bottom
	};

	public interface PullViewLoadListener {
		public void onLoad(boolean isTop);
	};

	public static enum PullViewState {
		notShowAll, showAll
	};

	public interface PullViewStateListener {
		public void pullViewShow(PullViewType type, boolean show);
	};

	public PullLayout(Context context) {
		super(context);
	}

	public PullLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setListener(PullViewStateListener listener) {
		this.listener = listener;
	}

	public void setLoadListener(PullViewLoadListener listener) {
		this.loadListener = listener;
	}

	public View getTopPullView() {
		return topPullView;
	}

	/**
	 * Each call adds the view as a new child; it starts GONE so onLayout uses the plain branch
	 * until a drag makes it visible.
	 */
	public void setTopPullView(View topPullView) {
		this.topPullView = topPullView;
		if (topPullView != null) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			addView(topPullView, lp);
			topPullView.setVisibility(View.GONE);
		}
	}

	public View getBottomPullView() {
		return bottomPullView;
	}

	public void setBottomPullView(View bottomPullView) {
		this.bottomPullView = bottomPullView;
		if (bottomPullView != null) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			addView(bottomPullView, lp);
			bottomPullView.setVisibility(View.GONE);
		}
	}

	public View getMainView() {
		return mainView;
	}

	public void setMainView(View mainView) {
		this.mainView = mainView;
		if (mainView != null) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			addView(mainView, lp);
		}
	}

	/**
	 * mainViewParent is what gets added and laid out, while mainView is what the interception
	 * checks inspect for scroll position; with a null parent this behaves like the one-argument
	 * overload.
	 */
	public void setMainView(View mainViewParent, View mainView) {
		if (mainViewParent != null) {
			this.mainView = mainView;
			this.mainViewParent = mainViewParent;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			addView(mainViewParent, lp);
		} else {
			setMainView(mainView);
		}
	}

	public boolean isEnableShowTopPullView() {
		return enableShowTopPullView;
	}

	/**
	 * With both enable flags false, both interception checks force showPullView to false, so no
	 * drag is taken over.
	 */
	public void setEnableShowTopPullView(boolean enableShowTopPullView) {
		this.enableShowTopPullView = enableShowTopPullView;
	}

	public boolean isEnableShowBottomPullView() {
		return enableShowBottomPullView;
	}

	public void setEnableShowBottomPullView(boolean enableShowBottomPullView) {
		this.enableShowBottomPullView = enableShowBottomPullView;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int mpMH = getMeasuredHeight();

		if (mpMH != 0 && !hadInitialedBottom_y) {
			hadInitialedBottom_y = true;
			pullView_intial_bottom_y = mpMH;
		}

		// The inequality also lets this block run when the header's height first differs from the
		// current resting value; the hadInitialedTop_y flag then stops it from running again.
		if (topPullView != null && topPullView.getMeasuredHeight() != 0
				&& pullView_intial_top_y != -topPullView.getMeasuredHeight()
				&& !hadInitialedTop_y) {
			hadInitialedTop_y = true;
			// A header already shown by performLoad keeps its place.
			if (pullView_top_y == pullView_intial_top_y) {
				pullView_top_y = -topPullView.getMeasuredHeight();
			}
			pullView_intial_top_y = -topPullView.getMeasuredHeight();
		}

		// The header takes precedence if both are visible. Example: a 100-tall header at
		// pullView_top_y -40 spans -40..60, and the main view starts at 60 and ends at mpMH + 60.
		if (topPullView != null && topPullView.getVisibility() == View.VISIBLE) {
			final int tpMH = topPullView.getMeasuredHeight();
			topPullView.layout(0, pullView_top_y, getMeasuredWidth(),
					pullView_top_y + tpMH);
			if (mainViewParent != null) {
				mainViewParent.layout(0, pullView_top_y + tpMH,
						getMeasuredWidth(), mpMH + tpMH + pullView_top_y);
			} else if (mainView != null) {
				mainView.layout(0, pullView_top_y + tpMH, getMeasuredWidth(),
						mpMH + tpMH + pullView_top_y);
			}
		} else if (bottomPullView != null
				&& bottomPullView.getVisibility() == View.VISIBLE) {
			// The main view's bottom is tied to the footer's top. Example: mpMH 800 and
			// pullView_bottom_y 720 put the main view at -80..720 and the footer below it.
			final int bpMH = bottomPullView.getMeasuredHeight();
			bottomPullView.layout(0, pullView_bottom_y, getMeasuredWidth(),
					pullView_bottom_y + bpMH);
			if (mainViewParent != null) {
				mainViewParent.layout(0, pullView_bottom_y - mpMH,
						getMeasuredWidth(), pullView_bottom_y);
			} else if (mainView != null) {
				mainView.layout(0, pullView_bottom_y - mpMH, getMeasuredWidth(),
						pullView_bottom_y);
			}
		} else {
			if (mainViewParent != null) {
				mainViewParent.layout(0, 0, getMeasuredWidth(), mpMH);
				mainView.layout(0, 0, getMeasuredWidth(), mpMH);
			} else if (mainView != null) {
				mainView.layout(0, 0, getMeasuredWidth(), mpMH);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Both checks run on every event, and the reflective check also applies to a ListView, so
		// either one may set showPullView; returning true routes the rest of the gesture to
		// onTouchEvent.
		try {
			isPullViewShowForListView(ev);
			isPullViewShowForScrollView(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return showPullView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			final int action = event.getAction();
			final int eMask = action & MotionEvent.ACTION_MASK;
			// Only the side chosen during interception reacts; if neither flag is set, the events
			// are still consumed but change nothing.
			if (showTopPullView && topPullView != null) {
				if (eMask == MotionEvent.ACTION_DOWN) {
					begin_y = event.getY();
				} else if (eMask == MotionEvent.ACTION_POINTER_UP
						|| eMask == MotionEvent.ACTION_UP) {
					// getTop reflects the last completed layout; a top at or below 0 means the
					// header is fully revealed, so loading starts; otherwise everything collapses.
					if (topPullView.getTop() >= 0) {
						doLoad(PullViewType.Top);
					} else {
						loadFinised();
					}
				} else if (eMask == MotionEvent.ACTION_CANCEL) {
					if (topPullView.getTop() >= 0) {
						doLoad(PullViewType.Top);
					} else {
						loadFinised();
					}
				} else if (eMask == MotionEvent.ACTION_MOVE) {
					synchronized (this) {
						// dy is clamped so pullView_top_y stays within [pullView_intial_top_y, 0].
						// Example: resting -100, current -30 and dy +50 gives dy 30, so the offset
						// lands on 0.
						float dy = event.getY() - begin_y;
						begin_y = event.getY();
						if (pullView_top_y + dy > 0) {
							dy = 0 - pullView_top_y;
						} else if (pullView_top_y + dy < pullView_intial_top_y) {
							dy = pullView_intial_top_y - pullView_top_y;
						}
						if (topPullView != null
								&& topPullView.getVisibility() != View.VISIBLE) {
							topPullView.setVisibility(View.VISIBLE);
						}
						// The compound assignment truncates the float sum back to int, dropping
						// any fractional pixels.
						pullView_top_y += dy;
					}
					if (listener != null) {
						// The reported state comes from the previous layout, because requestLayout
						// runs only afterwards.
						listener.pullViewShow(PullViewType.Top,
								topPullView.getTop() >= 0);
					}
					requestLayout();
				}
			} else if (showBottomPullView && bottomPullView != null) {
				if (eMask == MotionEvent.ACTION_DOWN) {
					begin_y = event.getY();
				} else if (eMask == MotionEvent.ACTION_UP
						|| eMask == MotionEvent.ACTION_POINTER_UP) {
					if (bottomPullView.getBottom() <= getHeight()) {
						doLoad(PullViewType.Bottom);
					} else {
						loadFinised();
					}
				} else if (eMask == MotionEvent.ACTION_CANCEL) {
					if (bottomPullView.getBottom() <= getHeight()) {
						doLoad(PullViewType.Bottom);
					} else {
						loadFinised();
					}
				} else if (eMask == MotionEvent.ACTION_MOVE) {

					synchronized (this) {

						float dy = event.getY() - begin_y;
						begin_y = event.getY();
						// The footer offset is clamped to [getHeight() - footer height,
						// getHeight()]. Example: height 800 and a footer 80 tall give 720..800, so
						// pulling up by 100 from 800 becomes dy -80.
						if (pullView_bottom_y + dy < getHeight()
								- bottomPullView.getHeight()) {
							dy = getHeight() - bottomPullView.getHeight()
									- pullView_bottom_y;
						} else if (pullView_bottom_y + dy > getHeight()) {
							dy = getHeight() - pullView_bottom_y;
						}
						if (bottomPullView != null
								&& bottomPullView.getVisibility() != View.VISIBLE) {
							bottomPullView.setVisibility(View.VISIBLE);
						}
						pullView_bottom_y += dy;
					}
					if (listener != null) {
						listener.pullViewShow(PullViewType.Bottom,
								bottomPullView.getBottom() <= getHeight());
					}
					requestLayout();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Reveals the header at offset 0 and fires onLoad without any drag; it acts only for Top with
	 * isTopPVShow true, and every other call does nothing.
	 */
	public void performLoad(PullViewType pvt, boolean isTopPVShow) {
		if (pvt == PullViewType.Top && isTopPVShow) {
			showTopPullView = true;
			showBottomPullView = false;
			if (topPullView != null) {
				topPullView.setVisibility(View.VISIBLE);
			}
			pullView_top_y = 0;
			requestLayout();
			doLoad(PullViewType.Top);
		}
	}

	private void doLoad(PullViewType pvt) {
		if (loadListener != null) {
			loadListener.onLoad(pvt == PullViewType.Top);
		}
	}

	/**
	 * Clears both side flags, restores both resting offsets and hides both views, so the next
	 * onLayout uses the plain branch with the main view at 0.
	 */
	public void loadFinised() {
		synchronized (this) {
			showBottomPullView = false;
			showTopPullView = false;
			pullView_top_y = pullView_intial_top_y;
			pullView_bottom_y = pullView_intial_bottom_y;
			if (topPullView != null
					&& topPullView.getVisibility() != View.GONE) {
				topPullView.setVisibility(View.GONE);
			}
			if (bottomPullView != null
					&& bottomPullView.getVisibility() != View.GONE) {
				bottomPullView.setVisibility(View.GONE);
			}
		}
		requestLayout();
	}

	/**
	 * Applies only when mainView is a ListView with children. The header needs item 0 visible with
	 * its top at exactly 0 and a downward drag beyond responseDX. The footer needs more than one
	 * item, the last item visible, an upward drag and the last child's bottom within this layout.
	 */
	private void isPullViewShowForListView(MotionEvent ev) {
		if (!(enableShowTopPullView || enableShowBottomPullView)) {
			showPullView = false;
		} else {
			if (mainView != null && mainView instanceof ListView) {
				ListView lv = (ListView) mainView;
				if (lv.getChildCount() > 0) {
					final int action = ev.getAction();
					final int eMask = action & MotionEvent.ACTION_MASK;
					if (eMask == MotionEvent.ACTION_DOWN) {
						showPullView = false;
						begin_y = ev.getY();
					}
					if (eMask == MotionEvent.ACTION_MOVE && !showPullView) {
						float dy = ev.getY() - begin_y;
						// A downward drag at position 0 never falls through to the footer test,
						// even if the list's top is not flush.
						if (lv.getFirstVisiblePosition() == 0 && dy > 0) {// 显示头部
							try {
								if (dy > responseDX
										&& ((AdapterView<?>) mainView)
												.getChildAt(0).getTop() == 0) {
									if (enableShowTopPullView) {
										if (!showTopPullView) {
											showTopPullView = true;
											showBottomPullView = false;
										}
										requestFocus();
										showPullView = true;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (lv.getCount() > 1
								&& lv.getLastVisiblePosition() == lv.getCount() - 1) {
							// 显示底部
							try {
								if (dy < -responseDX
										&& ((AdapterView<?>) mainView)
												.getChildAt(
														lv.getChildCount() - 1)
												.getBottom() <= getHeight()) {
									if (enableShowBottomPullView) {
										if (!showBottomPullView) {
											showBottomPullView = true;
											showTopPullView = false;
										}
										requestFocus();
										showPullView = true;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}

	private void isPullViewShowForScrollView(MotionEvent ev) {
		if (!(enableShowTopPullView || enableShowBottomPullView)) {
			showPullView = false;
		} else {
			final int action = ev.getAction();
			final int eMask = action & MotionEvent.ACTION_MASK;
			if (eMask == MotionEvent.ACTION_DOWN) {
				showPullView = false;
				begin_y = ev.getY();
			}
			if (eMask == MotionEvent.ACTION_MOVE && !showPullView) {
				float dy = ev.getY() - begin_y;
				// 反射方法
				try {
					// Reflection is used because computeVerticalScrollRange and
					// computeVerticalScrollOffset are protected on View; if either lookup returns
					// null, nothing is decided.
					if (mainView != null) {
						Method method = getMethod(mainView.getClass(),
								"computeVerticalScrollRange");
						if (method != null) {
							method.setAccessible(true);
							int mainViewConuntHeight = (Integer) method
									.invoke(mainView);
							method = getMethod(mainView.getClass(),
									"computeVerticalScrollOffset");
							if (method != null) {
								method.setAccessible(true);
								int mainViewVisibleTop = (Integer) method
										.invoke(mainView);
								if (mainViewVisibleTop == 0 && dy > responseDX) {
									// 显示头部
									if (enableShowTopPullView) {
										if (!showTopPullView) {
											showTopPullView = true;
											showBottomPullView = false;
										}
										requestFocus();
										showPullView = true;
									}
								} else {
									// The content counts as scrolled to the end when visible
									// height plus offset equals the range. Example: height 800,
									// offset 400 and range 1200; the content must also be taller
									// than this layout.
									if (mainView.getHeight()
											+ mainViewVisibleTop == mainViewConuntHeight
											&& mainViewConuntHeight > getHeight()
											&& dy < -responseDX) {
										// 显示底部
										if (enableShowBottomPullView) {
											if (!showBottomPullView) {
												showBottomPullView = true;
												showTopPullView = false;
											}
											requestFocus();
											showPullView = true;
										}
									}
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Looks for a declared method first, including non-public ones, then for a public inherited
	 * one, then recurses into the superclass; it returns null once the chain runs out without
	 * finding one.
	 */
	public static Method getMethod(Class<?> c, String methodName)
			throws Exception {
		Method m = null;
		try {
			m = c.getDeclaredMethod(methodName);
		} catch (NoSuchMethodException e) {
			try {
				m = c.getMethod(methodName);
			} catch (NoSuchMethodException e1) {
				// walk up the class hierarchy until the method is found
				Class<?> sc = c.getSuperclass();
				if (sc != null) {
					m = getMethod(sc, methodName);
				}
			}
		}
		return m;
	}

	/**
	 * Each call returns a new 200 ms rotation about the view's center, from 180 to 0 degrees,
	 * which keeps its final angle because setFillAfter is set.
	 */
	public Animation getRotateDownAnimation() {
		Animation animation = new RotateAnimation(180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(200);
		animation.setFillAfter(true);
		return animation;
	}

	/**
	 * The reverse of getRotateDownAnimation: it turns from 0 to 180 degrees, with the same center,
	 * duration and kept end state.
	 */
	public Animation getRotateUpAnimation() {
		Animation animation = new RotateAnimation(0, 180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(200);
		animation.setFillAfter(true);
		return animation;
	}

	/**
	 * As an inner class it reaches its enclosing layout, and it collapses that layout through
	 * loadFinised whether the task finishes or is cancelled.
	 */
	public class AsyncLoadTask extends AsyncTask<Object, Object, Object> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			for (int i = 0; i < 1000; i++) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			try {

			} finally {
				// An exception from loadFinised is printed here instead of propagating out of the
				// UI-thread callback.
				try {
					loadFinised();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			loadFinised();
		}
	}
}
