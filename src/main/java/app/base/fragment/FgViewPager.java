/*
 * Extends ViewPager with an optional horizontal-drag test that replaces the stock touch
 * interception, plus two adapters: one whose pages are plain views and one whose pages are
 * fragments. setViews and setFragments create and install the matching adapter on their first
 * call, and on later calls swap the list and refresh. Each adapter type is remembered in its own
 * field, so getViews and getFragments read from whichever adapter of that kind was last installed
 * through the typed setAdapter overloads.
 */
package app.base.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 扩充ViewPager 添加事件处理
 * 
 */
public class FgViewPager extends ViewPager {

	/**
	 * While false, onInterceptTouchEvent defers entirely to ViewPager; setExtraJudgeMent switches
	 * the custom test on.
	 */
	boolean extraJudgeMent = false;//是否进行额外的判定
	float begin_y = 0;
	float begin_x = 0;
	/**
	 * Latched per gesture: cleared on ACTION_DOWN, set once a move qualifies, and left set until
	 * the next down, so one qualifying move keeps intercepting the rest of the gesture.
	 */
	boolean extraJudgeMentNotScorll = false;
	
	public FgViewPager(Context context) {
		super(context);
	}

	public FgViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setExtraJudgeMent(boolean extraJudgeMent) {
		this.extraJudgeMent = extraJudgeMent;
	}
	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(extraJudgeMent == false){
			return super.onInterceptTouchEvent(ev);
		}
		
		// Down records the start point and still reaches super so ViewPager can set up its own
		// drag state for this gesture.
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			begin_y = -1;
			begin_x = -1;
			begin_x = ev.getX();
			begin_y = ev.getY();
			extraJudgeMentNotScorll = false;
			return super.onInterceptTouchEvent(ev);
		}
		
		if(ev.getAction() == MotionEvent.ACTION_MOVE){
			float now_x = ev.getX();
			float now_y = ev.getY();
			// Distances are measured from the down point, not the previous move; e.g. down at
			// (100,100) and move to (110,104) gives det_x 10 and det_y 4, so the pager takes the
			// gesture.
			float det_x = Math.abs(now_x - begin_x);
			float det_y = Math.abs(now_y - begin_y);
			// 水平移动大于垂直移动且超过7像素时拦截
			if(det_y < det_x && det_x > 7){
				extraJudgeMentNotScorll = true;
			}
		}
		
		// Up, cancel and non-qualifying moves return the latch without consulting super.
		return extraJudgeMentNotScorll;
	}
	
	
	
	/**
	 * Adapter whose pages are the listed views themselves. Positions outside the list give a null
	 * page in instantiateItem; destroyItem removes the page view it is given.
	 */
	public static class ViewPagerAdapter extends PagerAdapter{

		/**
		 * Stores the caller's list reference; refresh false is meant for a brand-new adapter that
		 * is about to be installed, where notifying has no effect.
		 */
		public void setViews(List<View> views, boolean refresh) {
			this.views = views;
			if (refresh) {
				notifyDataSetChanged();
			}
		}
		private List<View> views;		
		public List<View> getViews() {
			return views;
		}
		public ViewPagerAdapter() {
		}
		public ViewPagerAdapter(List<View> views) {
			setViews(views, false);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (object instanceof View) {
				container.removeView((View) object);
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			if (getViews() != null && getViews().size() > position && position >= 0) {
				view = getViews().get(position);
				// Inserted at child index 0, and the view itself is returned as the page key,
				// which is what isViewFromObject's identity check compares against.
				container.addView(view, 0);
			}
			return view;
		}

		@Override
		public int getCount() {
			// A null list counts as zero pages rather than failing.
			return getViews() != null ? getViews().size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
	}
	
	/**
	 * Set only through the ViewPagerAdapter overload below; getViews and setViews depend on it.
	 */
	ViewPagerAdapter adapter;
	public void setAdapter(ViewPagerAdapter adapter) {
		super.setAdapter(adapter);
		if(this.adapter != adapter){
			if(adapter instanceof ViewPagerAdapter || adapter == null){
				this.adapter = adapter;
			}
		}
	}

	/**
	 * Throws NullPointerException if no view adapter has been installed yet.
	 */
	public List<View> getViews() {
		return adapter.getViews();
	}
	/**
	 * First call: creates an adapter, stores the list without notifying, then installs it. Later
	 * calls: replace the list and notify. A null list leaves the current list as it is, though the
	 * first call still installs an empty adapter.
	 */
	synchronized public void setViews(List<View> views) {
		boolean needSetAdapter = false;
		if(adapter == null){
			adapter = new ViewPagerAdapter();
			needSetAdapter = true;
		}
		if(adapter != null){
			if(views != null){
				adapter.setViews(views, !needSetAdapter);
			}
		}
		if(needSetAdapter){
			setAdapter(adapter);
		}
	}
	
	
	
	/**
	 * Fragment-page counterpart of adapter, set by the FgViewPagerAdapter overload of setAdapter.
	 */
	FgViewPagerAdapter fgAdapter;
	
	public static class FgViewPagerAdapter extends FragmentPagerAdapter{
		private List<Fragment> fragments;
		
		public void setFragments(List<Fragment> fragments, boolean refresh) {
			this.fragments = fragments;
			if (refresh) {
				notifyDataSetChanged();
			}
		}
		public List<Fragment> getFragments() {
			return fragments;
		}
		public FgViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		public FgViewPagerAdapter(FragmentManager fm , List<Fragment> fragments) {
			super(fm);
			setFragments(fragments, false);
		}
		@Override
		public Fragment getItem(int position) {
			// An index past the list end throws from List.get; a null list gives a null fragment.
			return (getFragments() != null)?getFragments().get(position):null;
		}
		@Override
		public int getCount() {
			return (getFragments() != null)?getFragments().size():0;
		}
	}
	public void setAdapter(FgViewPagerAdapter adapter) {
		super.setAdapter(adapter);
		if(fgAdapter != adapter){
			if(adapter instanceof FgViewPagerAdapter || adapter == null){
				fgAdapter = adapter;
			}
		}
	}

	/**
	 * Throws NullPointerException until a fragment adapter exists.
	 */
	public List<Fragment> getFragments() {
		return fgAdapter.getFragments();
	}
	/**
	 * Only creates an adapter when the view's context is a FragmentActivity; a null
	 * fragmentManager falls back to that activity's support manager. In any other context with no
	 * adapter yet, the call does nothing.
	 */
	synchronized public void setFragments(List<Fragment> fragments, FragmentManager fragmentManager) {
		boolean needSetAdapter = false;
		if(fgAdapter == null && getContext() instanceof FragmentActivity){
			if(fragmentManager == null){
				fragmentManager = ((FragmentActivity)getContext()).getSupportFragmentManager();
			}
			if(fragmentManager != null){
				fgAdapter = new FgViewPagerAdapter(fragmentManager);
				needSetAdapter = true;
			}
		}
		if(fgAdapter != null){
			if(fragments != null){
				fgAdapter.setFragments(fragments, !needSetAdapter);
			}
		}
		if(needSetAdapter){
			setAdapter(fgAdapter);
		}
	}
}
