/*
 * Lays out a pager and a tab bar inflated from layout resources inside a RelativeLayout and keeps
 * them in step: selecting a page highlights its tab, and tapping a tab moves the pager. The tab
 * view can sit on any of four sides, either docked with the pager placed beside it, floating with
 * the pager filling the whole area, or hidden. The type and position setters normalise their input
 * and re-run layout only when the stored value actually changes.
 */
package app.base.fragment;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import applictioncontext.Res;

/**
 * Fragment中的ViewPager容器
 *
 */
public class FgViewPagerContainer extends RelativeLayout{

	FgViewPager contentPager;
	FgScrollTabBar tabBar;
	/**
	 * The other constructors chain here, so initView always runs during construction.
	 */
	public FgViewPagerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		initView();
	}

	public FgViewPagerContainer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public FgViewPagerContainer(Context context) {
		this(context, null);
	}

	/**
	 * Dock lays the pager out next to the tab view, Float leaves the pager full size under it, and
	 * None hides the tab view.
	 */
	public final static int tabBarShowType_None = 0;
	public final static int tabBarShowType_Dock = 1;
	public final static int tabBarShowType_Float = 2;
	
	public final static int tabBarShowPosition_Left = 0;
	public final static int tabBarShowPosition_Right = 1;
	public final static int tabBarShowPosition_Top = 2;
	public final static int tabBarShowPosition_Bottom = 3;
	
	/**
	 * Starting at None means initView's switch to Dock counts as a change and triggers the first
	 * layout. Its later setTabBarShowPosition(Top) matches the stored value and triggers nothing.
	 */
	int tabBarShowType = tabBarShowType_None;
	int tabBarShowPosition = tabBarShowPosition_Top;
	
	
	
	View tabView;
	public void initView(){
		try {

			// In the layout editor nothing is inflated, so contentPager and tabBar stay null.
			if(isInEditMode()){
				return;
			}
			
			View view = null;
			view = View.inflate(getContext(),Res.layout.fg_pagerview,null);
			addView(view);
			// If the inflated root is not an FgViewPager, contentPager stays null, the next line
			// throws, and the catch below skips the rest of setup.
			if(view instanceof FgViewPager){
				contentPager = (FgViewPager)view;
			}
			
			contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					if (tabBar != null) {
						tabBar.setTabSelected(position);
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			
			view = null;
			view = View.inflate(getContext(),Res.layout.fg_pagerview_tab_bar,null);
			addView(view);
			if(view instanceof FgScrollTabBar){
				tabBar = (FgScrollTabBar)view;
			}
			
			// Makes the built-in bar the view that resetTabBarShowPosition positions.
			setTabView(tabBar);
			
			addFgScrollTabClickListener(new FgScrollTabBar.FgScrollTabClickListener() {
				@Override
				public void onClick(View view, int position) {
					if (contentPager != null) {
						contentPager.setCurrentItem(position);
					}
				}
			});
			
			setTabBarShowType(tabBarShowType_Dock);
			setTabBarShowPosition(tabBarShowPosition_Top);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A different view replaces the built-in bar as the positioned one, and the built-in bar is
	 * hidden. Layout is not re-run here, so the new view is placed on the next type or position
	 * change.
	 */
	public void setTabView(View tabView){
		this.tabView = tabView;
		
		if(this.tabView != tabBar){
			if(tabBar != null){
				tabBar.setVisibility(View.GONE);
			}
		}
		
	}
	
	public FgViewPager getContentPager() {
		return contentPager;
	}
	
	public FgScrollTabBar getTabBar() {
		return tabBar;
	}
	
	/**
	 * Builds fresh params for both views each time; e.g. Dock with Left gives the tab view
	 * WRAP_CONTENT by MATCH_PARENT aligned to the parent's left, and the pager MATCH_PARENT placed
	 * RIGHT_OF the tab view's id. With Float the pager gets no placement rule and fills the
	 * layout, so the tab view overlaps it.
	 */
	synchronized private void resetTabBarShowPosition(){
		if(tabView != null && contentPager != null){	
			RelativeLayout.LayoutParams params = null;
			RelativeLayout.LayoutParams paramsPager = null;
			// None only hides the tab view; the existing layout params of both views are kept.
			if(tabBarShowType == tabBarShowType_None){
				if(tabView != null ){
					tabView.setVisibility(View.GONE);
				}
			} else {
			
				tabView.setVisibility(View.VISIBLE);
				if(tabBarShowPosition == tabBarShowPosition_Left ||
						tabBarShowPosition == tabBarShowPosition_Right){
					if(tabBar != null){
						tabBar.setHorizontalBar(false);
					}
					params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					paramsPager = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					if(tabBarShowPosition == tabBarShowPosition_Left){
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
						if(tabBarShowType == tabBarShowType_Dock){
							paramsPager.addRule(RelativeLayout.RIGHT_OF, tabView.getId());
						}
					} else {
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
						if(tabBarShowType == tabBarShowType_Dock){
							paramsPager.addRule(RelativeLayout.LEFT_OF, tabView.getId());
						}
					}
				} else if(tabBarShowPosition == tabBarShowPosition_Top ||
						tabBarShowPosition == tabBarShowPosition_Bottom){
					if(tabBar != null){
						tabBar.setHorizontalBar(true);
					}
					params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					paramsPager = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					if(tabBarShowPosition == tabBarShowPosition_Top){
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
						if(tabBarShowType == tabBarShowType_Dock){
							paramsPager.addRule(RelativeLayout.BELOW, tabView.getId());
						}
					} else {
						params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
						if(tabBarShowType == tabBarShowType_Dock){
							paramsPager.addRule(RelativeLayout.ABOVE, tabView.getId());
						}
					}
				}
				
				if(params != null){
					tabView.setLayoutParams(params);
				}
				if(paramsPager != null){
					contentPager.setLayoutParams(paramsPager);
				}
				
			}
		}
	}
	
	synchronized public void setTabBarShowType(int tabBarShowType) {
		// Any value other than Dock or Float becomes None; e.g. 7 hides the bar.
		if(tabBarShowType != tabBarShowType_Dock &&
				tabBarShowType != tabBarShowType_Float){
			tabBarShowType = tabBarShowType_None;
		}
		
		if(this.tabBarShowType != tabBarShowType){
			this.tabBarShowType = tabBarShowType;
			
			resetTabBarShowPosition();
		}
	}
	
	public int getTabBarShowType() {
		return tabBarShowType;
	}
	
	public int getTabBarShowPosition() {
		return tabBarShowPosition;
	}
	synchronized public void setTabBarShowPosition(int tabBarShowPosition) {
		// Unknown values fall back to Top.
		if(tabBarShowPosition != tabBarShowPosition_Left &&
				tabBarShowPosition != tabBarShowPosition_Right &&
				tabBarShowPosition != tabBarShowPosition_Top &&
				tabBarShowPosition != tabBarShowPosition_Bottom
				){
			tabBarShowPosition = tabBarShowPosition_Top;
		}
		
		if(this.tabBarShowPosition != tabBarShowPosition){
			this.tabBarShowPosition = tabBarShowPosition;
			
			resetTabBarShowPosition();
		}
	}
	
	

	/**
	 * Delegates to the built-in bar and silently does nothing when it is missing.
	 */
	public void addFgScrollTabClickListener(FgScrollTabBar.FgScrollTabClickListener l) {
		if(tabBar != null){
			tabBar.addFgScrollTabClickListener(l);
		}
	}
	
	public void removeFgScrollTabClickListener(FgScrollTabBar.FgScrollTabClickListener l) {
		if(tabBar != null){
			tabBar.removeFgScrollTabClickListener(l);
		}
	}
	
	
	/**
	 * Returns -1 when there is no pager.
	 */
	public int getCurrentItem() {
		int curIdx = -1;
		if(contentPager != null){
			curIdx = contentPager.getCurrentItem();
		}
		return curIdx;
	}
	/**
	 * Selects the tab directly as well, so the tab still updates when the pager's own
	 * page-selected callback does not fire.
	 */
	public void setCurrentItem(int idx) {
		if(contentPager != null){
			contentPager.setCurrentItem(idx);
		}
		if(tabBar != null){
			tabBar.setTabSelected(idx);
		}
	}
}
