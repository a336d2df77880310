package apphelper.handring;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.Toast;

/**
 * FrameLayout that scrolls on both axes, with a Scroller for animated movement and a
 * VelocityTracker for fling speed.
 */
public class MapHVScrollView extends FrameLayout {
	Context mContext;
	/**
	 * 手指抬起，持续的滑动速率
	 */
	int mMinimumVelocity, mTouchSlop;

	/**
	 * 最大滚动速率
	 */
	int mMaximumVelocity;

	/**
	 * 视图滚动对象，让视图有惯性地移动到指定的位置。
	 * 
	 * Class that computes scroll offsets. Simple class to compute the dx and dy
	 * in response to touch events.
	 * 
	 */
	Scroller mScroller = null;

	/**
	 * 滑动手指最大反弹区域
	 */
	int maxScrollEdge = 0;

	/**
	 * VelocityTracker，顾名思义，滑动速度追踪，VelocityTracker类用于跟踪触摸事件的速度。
	 * 这个类是托管通过 addMovement(MotionEvent)传递过来的一系列的MotionEvent事件的操作类，一旦传
	 * 递过来MotionEvent就能使用 computeCurrentVelocity(int)方法来计算这些事件的一系列的的滑动速度。
	 * 
	 */
	VelocityTracker mVelocityTracker;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文对象
	 */
	public MapHVScrollView(Context context) {
		super(context);
		mContext = context;
		initScorllTool(mContext);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文对象
	 * @param attrs
	 *            属性参数，此处为null，不需要特殊控制view时可以指定为null，可以在xml布局中定义属性，
	 *            这个构造方法就会获取到，自己进行赋值即可
	 */
	public MapHVScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// 初始化工具
		initScorllTool(mContext);

	}

	private void toastShow(String arg) {
		Toast toast = Toast.makeText(this.mContext, arg, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * 重写方法，视图范围的平移
	 */
	@Override
	public void scrollBy(int x, int y) {
		synchronized (this) {
			// The offsets are added to the current scroll position.
			scrollto(getScrollX() + x, getScrollY() + y);
		}
	}

	/**
	 * 直接移动视图
	 * 
	 * @param x
	 * @param y
	 */
	private synchronized void scrollto(int x, int y) {

		// 调用scrollTo(x, y);达到直接移动画面的效果。
		scrollTo(x, y);
	}

	/**
	 * Called by a parent to request that a child update its values for mScrollX
	 * and mScrollY if necessary. This will typically be done if the child is
	 * animating a scroll using a {@link android.widget.Scroller Scroller}
	 * object.
	 */
	@Override
	public void computeScroll() {
		// 判断mScroller滚动是否完成
		if (mScroller.computeScrollOffset()) {
			// 这里调用View的scrollTo()完成实际的滚动
			int x = mScroller.getCurrX();
			int y = mScroller.getCurrY();
			// computeScroll runs during drawing, and each pass jumps to the scroller's current
			// point. postInvalidate below repeats this until computeScrollOffset returns false.
			scrollto(x, y);
			// 必须调用该方法，否则不一定能看到滚动效果
			awakenScrollBars();
			// 重绘画面，内部会调用上面的computScroll()方法
			postInvalidate();
		}
	}

	/**
	 * Requires a tracker from obtainVelocityTracker since the last release, or velocityTracker is
	 * null here. The tracker is always released at the end, so the next gesture starts with no
	 * samples.
	 */
	public void Fling() {
		// 计算当前滚动速度，完成后释放
		final VelocityTracker velocityTracker = mVelocityTracker;
		// Units of 1000 give pixels per second. Each axis is capped at mMaximumVelocity.
		velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
		int initialVelocitx = (int) velocityTracker.getXVelocity();
		int initialVelocity = (int) velocityTracker.getYVelocity();

		// 如果滚动速度超出限制，且有效时，进行滑动代码
		if ((this.getChildCount() > 0)
				&& ((Math.abs(initialVelocitx) > mMinimumVelocity) || (Math
						.abs(initialVelocity) > mMinimumVelocity))) {

			// Negated because content scrolls opposite to the finger: a rightward swipe gives a
			// positive X velocity and a negative scroll delta.
			fling(-initialVelocitx, -initialVelocity);

		}
		// 释放VelocityTracker。
		releaseVelocityTracker();

	}

	/**
	 * 
	 * 滚动相关初始化工具
	 */
	void initScorllTool(Context context) {
		try {
			mScroller = new Scroller(context);

			setFocusable(true);
			setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
			// ViewGroups skip their own drawing by default; clearing the flag lets this view draw.
			setWillNotDraw(false);

			// 获取默认滑动速度
			final ViewConfiguration configuration = ViewConfiguration
					.get(context);
			// These thresholds come already scaled to the display density.
			mTouchSlop = configuration.getScaledTouchSlop();
			mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
			mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 滑动速率计算
	 * 
	 * @param event
	 *            触屏事件序号
	 */
	public void obtainVelocityTracker(MotionEvent event) {
		try {
			// The tracker is created lazily on the first event of a gesture and keeps gathering
			// samples until releaseVelocityTracker.
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			}
			mVelocityTracker.addMovement(event);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 结束速度的跟踪与获取，并释放。待滑动事件完成后回收VelocityTracker
	 */
	public void releaseVelocityTracker() {
		// 待滑动事件完成后回收
		try {
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				// Nulling after recycle keeps the pooled instance from being reused and lets
				// obtainVelocityTracker obtain a fresh one.
				mVelocityTracker = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void fling(int velocityX, int velocityY) {
		try {
			this.getChildCount();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void scrollUpadte() {

		try {
			if (!mScroller.isFinished()) {
				// abortAnimation ends the animation with the scroller at its final position.
				mScroller.abortAnimation();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
