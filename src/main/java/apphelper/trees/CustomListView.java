/*
 * Extends ListView to show grouped data through CustomListAdaper and acts as that adapter's
 * listener: data and row views come from a DataShowInterface, while expansion state is kept here.
 * defaultShow must run to attach the adapter, and refresh or setSectionExpanded make the list
 * recount its positions. After normal drawing, dispatchDraw paints the current group's header
 * pinned at the top and pushes it up as the next header arrives. The touch handlers use the same
 * header state to report clicks on it. Over-scrolling can optionally be given a larger bounce
 * distance.
 */
package apphelper.trees;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Map;

public class CustomListView extends ListView implements CustomListAdaper.SectionListAdapteListener{
	private static final int MAX_Y_OVERSCROLL_DISTANCE = 200;
	/**
	 * Pixels of the pinned header pushed off the top by the next group's header, 0 when there is
	 * no overlap; touch handling treats only the rest of the header as its hit area.
	 */
	private int mClipHeaderHeight;
	/**
	 * Whether the pinned header was drawn on the last pass; the touch handlers ignore the header
	 * when this is false.
	 */
	private boolean mIsHeaderShow;
	private View mfloatingView;// 顶部的 group
	DataShowInterface dataShowInterface=null;
	FloatingViewInterface floatingViewInterface=null;
	FloatingViewListener floatingViewListener=null;
	CustomListAdaper adapter=null;
	/**
	 * Sections never set read as expanded.
	 */
	SparseBooleanArray sectionExpandedMap=new SparseBooleanArray();
	
	public CustomListView(Context context,AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}
	public CustomListView(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	public CustomListView(Context context) {
		super(context);
	}
	private boolean enableOverScrollBounced=false;
	DisplayMetrics metrics=null;
	
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
			int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
			boolean isTouchEvent) {
		int maxy=maxOverScrollY;
		if(this.enableOverScrollBounced){
			if(this.metrics==null){
				metrics = getContext().getResources().getDisplayMetrics();
			}
			// Example: at density 2.0 the bounce allows 400 px past either end.
			maxy=(int)(metrics.density*MAX_Y_OVERSCROLL_DISTANCE);
		}
		
	return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, maxy, isTouchEvent);
	}
	public void setEnableOverScrollBounced(boolean enableOverScrollBounced) {
		this.enableOverScrollBounced = enableOverScrollBounced;
	}
	
	public void setDataShowInterface(DataShowInterface dataShowInterface){
		this.dataShowInterface=dataShowInterface;
	}
	
	
	public void setSectionExpanded(int section,boolean flag){
		if(this.sectionExpandedMap!=null){
			boolean temp=this.sectionIsExpanded(section);
			// Writes and refreshes only on a real change, so repeating the same state skips the
			// redraw.
			if(temp!=flag){
				this.sectionExpandedMap.put(section, flag);
				this.refresh();
			}
		}
	}
	public boolean sectionIsExpanded(int section){
		return sectionExpandedMap!=null?this.sectionExpandedMap.get(section, true):true;
	}
	public void setCustomListAdaper(CustomListAdaper adapter){
		this.adapter=adapter;
	}
	/**
	 * Must be called to put the adapter on the list: it uses the one from setCustomListAdaper or
	 * creates one, and registers this view as its listener before setAdapter.
	 */
	public void defaultShow(){
		if(Build.VERSION.SDK_INT>=GingerbreadSDKVersion){
			//API 9 起才有 setOverScrollMode
				this.setOverScrollMode(OVER_SCROLL_NEVER);
		}
		if(adapter==null){
			adapter= new CustomListAdaper(this.getContext());
		}
		if(adapter!=null)
			this.adapter.setSectionListAdapteListener(this);
		this.setAdapter(adapter);
		this.setFadingEdgeLength(0);
		this.setCacheColorHint(Color.TRANSPARENT);
	}
	public void refresh(){
		try {
			ListAdapter adapter=this.getAdapter();
			if(adapter!=null&&adapter instanceof BaseAdapter){
				BaseAdapter baseAdapter=(BaseAdapter)adapter;
				// notifyDataSetChanged makes the list call getCount again, which rebuilds the
				// adapter's header positions used by the lookups and by dispatchDraw.
				baseAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public ArrayList<Map<String, Object>> getGroups() {
		return dataShowInterface!=null?dataShowInterface.getGroups():null;
	}
	@Override
	public ArrayList<ArrayList<Map<String, Object>>> getChilds() {
		return this.dataShowInterface!=null?this.dataShowInterface.getChilds():null;
	}
	@Override
	public View onGetView(boolean isSectionView,int section) {
		View vv=null;
		if(this.dataShowInterface!=null)
			vv=this.dataShowInterface.onGetView(isSectionView,section);
		return vv;
	}
	
	@Override
	public void updateSectionView(int section, ViewGroup parent) {
		if(this.dataShowInterface!=null)
			this.dataShowInterface.updateSectionView(section, parent);
	}

	@Override
	public void updateChildView(int section, int row, ViewGroup parent) {
		if(this.dataShowInterface!=null)
			this.dataShowInterface.updateChildView(section, row, parent);
	}
	@Override
	public boolean isSectionExpanded(int section) {
		return sectionIsExpanded(section);
	}
	/**
	 * 是否显示浮动头部
	 */
	private boolean showFloatingView=true;
	public void setShowFloatingView(boolean flag){
		this.showFloatingView=flag;
	}
	
	/**
	 * 是否可以点击浮动头部
	 */
	private boolean  clickFloatingView=false;
	public void setFloatingViewClickable(boolean flag){
		this.clickFloatingView=flag;
	}
	public void setFloatingViewInterface(FloatingViewInterface floatingViewInterface){
		this.floatingViewInterface=floatingViewInterface;
	}
	
	/**
	 * 获取头部点击事件的监听器
	 */
	public FloatingViewListener getFloatingViewListener() {
		return floatingViewListener;
	}
	/**
	 * 设置头部点击事件
	 */
	public void setFloatingViewListener(FloatingViewListener floatingViewListener) {
		this.floatingViewListener = floatingViewListener;
	}
	private static final int GingerbreadSDKVersion = 9;
	@Override
	protected void dispatchDraw(Canvas canvas) { 
		super.dispatchDraw(canvas);
		if (showFloatingView && adapter != null) {// 确保有header
			int childCount = getChildCount();
			int first = getFirstVisiblePosition();
			int paddingTop = getPaddingTop();
			View v = null;
			View firstVisibleView = null ; 
			int offset = 0; 
			// Finds the first child not hidden under the top padding; offset becomes its child
			// index and first becomes its list position.
			for (int i = 0; i < childCount; i++) {
			    v = getChildAt(i);
			    if (v.getBottom() > paddingTop) {
			    	offset = i;
			    	firstVisibleView = v;
			        break;
			    }
			    first++;
			}
			final int headerViewsCount = getHeaderViewsCount();
			final int footerViewsStart = getCount() - getFooterViewsCount();
			// Positions in the list's header or footer views get no pinned header.
			if (first < headerViewsCount || first >= footerViewsStart) {
			     mIsHeaderShow = false;
			    return;
			}
			first = first - headerViewsCount;
			int groupPos = adapter.positionBeloneToSection(first);
			// A real group header sitting exactly at the top edge already shows, so nothing is
			// pinned.
			if (adapter.isSection(first) && firstVisibleView.getTop() == paddingTop) {//判断第一个显示项是否是需要置顶的组位
				mIsHeaderShow = false;
			} else {
				// The pinned view is passed back as convertView, and getSectionView returns that
				// same view once it exists. The block below therefore runs only when the view is
				// first built, and later frames only refill it through updateSectionView.
				View headerView = adapter.getSectionView(groupPos,
			            mfloatingView);
				if (headerView != mfloatingView) {
					mfloatingView = headerView;
					AbsListView.LayoutParams layoutparams = (AbsListView.LayoutParams) headerView
							.getLayoutParams();// 重新定义大小
					if (layoutparams == null) {
						AbsListView.LayoutParams layoutparams1 = new AbsListView.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT, 0);
						headerView.setLayoutParams(layoutparams1);
					}
					// getChildMeasureSpec with an unspecified 0 spec yields an exact spec of the
					// given size, so the first spec, despite its name, holds the width and is
					// passed as the width.
					int heightMeasureSpec = getChildMeasureSpec(0, 0,
							firstVisibleView.getWidth());
					int widthMeasureSpec = getChildMeasureSpec(0, 0,
							firstVisibleView.getHeight());
					headerView.measure(heightMeasureSpec, widthMeasureSpec);
					
					headerView.layout(getPaddingLeft(), paddingTop, firstVisibleView.getRight(),paddingTop+firstVisibleView.getHeight());
					if(this.floatingViewInterface!=null)
						this.floatingViewInterface.configFloatingView(mfloatingView, groupPos);
				}
				// Only the next group's header pushes the pinned one, so the last group is never
				// pushed.
				if (groupPos!=(adapter.getGroupCount()-1)) {
					int tempPostion=groupPos+1;
					int p=adapter.sectionToListPosition(tempPostion);
					// Converts the next header's list position to a child index; offset adds back
					// the children hidden above the top padding.
					int positioninView=p-first;
					View nextView=getChildAt(positioninView+offset);//这里需要注意offset，需要从可显示的位置开始，多偏移出来的高度
					if(nextView!=null){
						// Example: a header bottom of 60, a next header top of 50 and a divider of
						// 2 give tt 48 and a clip of 12, so the header is drawn 12 px higher.
						int tt=nextView.getTop()-getDividerHeight();
						if(headerView.getBottom()>tt){
							mClipHeaderHeight = headerView.getBottom()-tt;
						}else{
							mClipHeaderHeight = 0;
						}
					}else{
						mClipHeaderHeight = 0;
					}
				} else {
					mClipHeaderHeight = 0;
				}
				mIsHeaderShow = true;
				// The tag carries the group index that onTouchEvent reports on click.
				if(this.clickFloatingView)
					mfloatingView.setTag(groupPos);
				mfloatingView.setClickable(this.clickFloatingView);
				canvas.save();
				// The clip is set before the translate, so the shifted header never draws above
				// the top padding.
				if(mClipHeaderHeight>0)
					canvas.clipRect(0, paddingTop,getWidth(), headerView.getBottom());
				canvas.translate(0, -mClipHeaderHeight);
				drawChild(canvas, mfloatingView, getDrawingTime());
				canvas.restore(); 
			}
		}
	}	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float y = ev.getY(); 
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: 
			// A down touch inside the visible part of the header only marks it pressed; the event
			// still goes on to the list.
			if (mfloatingView != null && this.clickFloatingView) {
				int tt = mfloatingView.getHeight()- mClipHeaderHeight;
				if (mIsHeaderShow && y < tt) {
					mfloatingView.setPressed(true);
				}
			}
			break;
		default:
			break;
		} 
		return super.onInterceptTouchEvent(ev);
	}	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			float y = ev.getY();
			if (mfloatingView != null) {// 没有头部直接返回
			    // Touches below the visible header band, or any touch when no header is shown,
			    // clear the pressed state and fall through to normal list handling.
			    if (!mIsHeaderShow || y >= mfloatingView.getHeight()-
			            mClipHeaderHeight) {// 点击位置过下，无需处理，恢复原状
			         if (mfloatingView != null && mfloatingView.isPressed()) {
			        	mfloatingView.setPressed(false);
			        }
			        
			    }else{
			    	// Touches inside the band are consumed even when the header is not clickable,
			    	// and they reach the list's own scrolling only when bounce is enabled.
			    	switch (ev.getAction()) {
					case MotionEvent.ACTION_UP:
						// A click is reported only on an up after onInterceptTouchEvent marked the
						// header pressed.
						if (mfloatingView.isPressed()) {
							mfloatingView.setPressed(false);
							if(mfloatingView.getTag()!=null){
								int seciton=(Integer)mfloatingView.getTag();
								if(floatingViewListener!=null)
									floatingViewListener.onClick(mfloatingView,seciton);
							}
						}
						break;
					default:
						break;
					}
			    	if(this.enableOverScrollBounced)
			    		super.onTouchEvent(ev);
			    	return true;
			    }
			}
		} catch (Exception e) {
			// Any failure is logged and the event goes on to the list as usual.
			e.printStackTrace();
		}
		return super.onTouchEvent(ev);
	}
	/**
	 * 浮动头部点击事件监听器
	 */
	public static interface FloatingViewListener{
		public void onClick(View floatingView,int section);
	}
	/**
	 * 外接浮动头部配置
	 */
	public static interface FloatingViewInterface{
		public void configFloatingView(View floatingView,int section);
	}
	/**
	 * 数据显示取值接口
	 */
	public static interface DataShowInterface{
		public void updateChildView(int section,int row,ViewGroup parent);
		public void updateSectionView(int section,ViewGroup parent);
		public ArrayList<Map<String,Object>> getGroups();
		public  ArrayList<ArrayList<Map<String,Object>>> getChilds();
		public View onGetView(boolean isSectionView,int section);
	}
	
}
