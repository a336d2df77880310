package com.dorrolix.pickaddress.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.dorrolix.pickaddress.wheel.widget.adapters.AbstractWheelTextAdapter;
import com.dorrolix.pickaddress.wheel.widget.adapters.WheelViewAdapter;
import com.dorrolix.pickaddress.wheel.widget.views.OnWheelChangedListener;
import com.dorrolix.pickaddress.wheel.widget.views.OnWheelScrollListener;
import com.dorrolix.pickaddress.wheel.widget.views.WheelView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 将多个轮子显示的view封装
 * 
 */
public class MultiWheelView extends LinearLayout 
{

	/**
	 * Wheels in the order setWheelViewNum added them. The index arguments of the accessor methods
	 * refer to positions in this list.
	 */
	ArrayList<WheelView> wheelViews = new ArrayList<WheelView>();
	
	/** 轮子变化监听列表 */
	private List<OnMultiWheelChangedListener> changingListeners = new LinkedList<OnMultiWheelChangedListener>();

	/** 轮子滚动监听列表 */
	private List<OnMultiWheelScrollListener> scrollingListeners = new LinkedList<OnMultiWheelScrollListener>();
	
	/** 轮子项的点击监听 */
	private List<OnMultiWheelClickedListener> clickingListeners = new LinkedList<OnMultiWheelClickedListener>();
	
	
	
	/**
	 * 轮子变化监听类接口 Wheel changed listener interface.
	 * <p>
	 * The onChanged() method is called whenever current wheels values
	 * is changed by user gestures or setCurrentItem() method.
	 */
	public interface OnMultiWheelChangedListener 
	{
		/**
		 * Callback method to be invoked when current item changed
		 * 
		 * @param wheel
		 *            哪个轮子被改变 the wheel view whose state has changed
		 * @param oldValue
		 *            改变之前的值 the old value of current item
		 * @param newValue
		 *            新的值 the new value of current item
		 * @param index
		 *            轮子的序号
		 */
		void onChanged(WheelView wheel, int oldValue, int newValue, int index);
	}
	
	/**
	 * 轮子动作类型监听接口 Wheel scrolled listener interface.
	 * <p>
	 * The onScrollingStarted() method is called when the wheel starts its native
	 * scrolling The onScrollingFinished() method is called when the wheel stops
	 * its scrolling This event can be used to determine the moment when the
	 * scrolling is done.
	 */
	public interface OnMultiWheelScrollListener 
	{
		/**
		 * Callback method to be invoked when scrolling started.
		 * 
		 * @param wheel
		 *            哪个轮子开始滚动 the wheel view
		 * @param index
		 *            轮子的序号
		 */
		void onScrollingStarted(WheelView wheel, int index);

		/**
		 * Callback method to be invoked when scrolling ended.
		 * 
		 * @param wheel
		 *            哪个轮子停止滚动 the wheel view
		 * @param index
		 *            轮子的序号
		 */
		void onScrollingFinished(WheelView wheel, int index);

	}
	
	
	/**
	 * Wheel clicked listener interface. The onItemClicked methos is called
	 * whenever a certain item in wheel view is tapped
	 */
	public interface OnMultiWheelClickedListener 
	{

		/**
		 * Callback method to be invoked when current item clicked
		 * 
		 * @param wheel
		 *            the wheel view
		 * @param itemIndex
		 *            the index of clicked item
		 * @param index
		 *            轮子的序号
		 */
		void onItemClicked(WheelView wheel, int itemIndex, int index);
		
	}
	
	
	
	/**
	 * Constructor
	 */
	public MultiWheelView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		// Horizontal, so the wheels sit side by side, each taking an equal share of the width.
		setOrientation(LinearLayout.HORIZONTAL);//水平方向
	}

	/**
	 * Constructor
	 */
	public MultiWheelView(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);
	}

	/**
	 * Constructor
	 */
	public MultiWheelView(Context context) 
	{
		this(context, null);
	}
	
	/**
	 * 为多个轮子添加changing监听
	 * 
	 * @param listener
	 *            the listener
	 */
	public void addChangingListener(OnMultiWheelChangedListener listener) 
	{
		// Duplicates are allowed. A listener added twice is called twice, and remove drops only
		// one occurrence.
		changingListeners.add(listener);
	}

	/**
	 * 为多个轮子移除changing监听
	 * 
	 * @param listener
	 *            the listener
	 */
	public void removeChangingListener(OnMultiWheelChangedListener listener) 
	{
		changingListeners.remove(listener);
	}

	/**
	 * 通知所有的轮子changing监听，值变了
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed
	 * @param oldValue
	 *            the old value of current item
	 * @param newValue
	 *            the new value of current item
	 * @param index
	 *            轮子的序号
	 */
	protected void notifyChangingListeners(WheelView wheel, int oldValue, int newValue, int index)
	{
		// Listeners run in the order they were added. Adding or removing a listener from inside a
		// callback makes the LinkedList iterator throw ConcurrentModificationException.
		for (OnMultiWheelChangedListener listener : changingListeners) 
		{
			listener.onChanged(wheel, oldValue, newValue, index);
		}
	}
	
	
	/**
	 * 添加多个轮子的滚动监听
	 * 
	 * @param listener
	 *            the listener
	 */
	public void addScrollingListener(OnMultiWheelScrollListener listener) 
	{
		scrollingListeners.add(listener);
	}

	/**
	 * 移除多个轮子的滚动监听
	 * 
	 * @param listener
	 *            the listener
	 */
	public void removeScrollingListener(OnMultiWheelScrollListener listener) 
	{
		scrollingListeners.remove(listener);
	}

	/**
	 * 通知所有的滚动监听，轮子开始滚动
	 * 
	 * @param wheel
	 * @param index
	 */
	protected void notifyScrollingListenersAboutStart(WheelView wheel, int index) 
	{
		for (OnMultiWheelScrollListener listener : scrollingListeners) 
		{
			listener.onScrollingStarted(wheel, index);
		}
	}

	/**
	 * 通知所有的滚动监听，轮子停止滚动
	 * 
	 * @param wheel
	 * @param index
	 */
	protected void notifyScrollingListenersAboutEnd(WheelView wheel, int index) 
	{
		for (OnMultiWheelScrollListener listener : scrollingListeners) 
		{
			listener.onScrollingFinished(wheel, index);
		}
	}
	
	/**
	 * 为多个轮子添加点击监听
	 * 
	 * @param listener
	 *            the listener
	 */
	public void addClickingListener(OnMultiWheelClickedListener listener) 
	{
		clickingListeners.add(listener);
	}

	/**
	 * 为多个轮子移除点击监听
	 * 
	 * @param listener
	 *            the listener
	 */
	public void removeClickingListener(OnMultiWheelClickedListener listener) 
	{
		clickingListeners.remove(listener);
	}
	
	/**
	 * Notifies listeners about clicking item
	 * 
	 * @param wheel
	 *            the wheel view
	 * @param itemIndex
	 *            the index of clicked item
	 * @param index
	 *            轮子的序号
	 */
	protected void notifyClickListenersAboutClick(WheelView wheel, int itemIndex, int index) 
	{
		for (OnMultiWheelClickedListener listener : clickingListeners) 
		{
			listener.onItemClicked(wheel, itemIndex, index);
		}
	}

	/**
	 * 获取所有的wheelView
	 */
	public ArrayList<WheelView> getWheelViews()
	{
		return wheelViews;
	}
	
	/**
	 * 设置多个轮子的wheelView
	 * 
	 * @param num
	 */
	public void setWheelViewNum(int num)
	{
		// Each call appends num wheels and keeps the existing ones. The index reported to
		// listeners is the loop position within this call. This locks on the same monitor as the
		// other wheel accessors.
		synchronized (this) 
		{
			// Width 0 with weight 1 splits the row evenly among all wheels. One params object is
			// shared by every wheel.
			LayoutParams params=new LayoutParams(0,LayoutParams.MATCH_PARENT);
			params.weight=1;
			for(int i=0;i<num;i++)
			{
				// A final copy of i, so the anonymous listeners below capture this wheel's
				// position rather than the loop variable.
				final int index=i;
				WheelView wheelView = new WheelView(getContext());
				wheelViews.add(wheelView);
				addView(wheelView,params);
				// Forwards each wheel's change event to the multi-wheel listeners, adding this
				// wheel's index.
				wheelView.addChangingListener(new OnWheelChangedListener() 
				{
					
					@Override
					public void onChanged(WheelView wheel, int oldValue, int newValue) 
					{
						notifyChangingListeners(wheel, oldValue, newValue, index);
					}
				});
				wheelView.addScrollingListener(new OnWheelScrollListener() 
				{
					
					@Override
					public void onScrollingStarted(WheelView wheel) 
					{
						notifyScrollingListenersAboutStart(wheel, index);
					}
					
					@Override
					public void onScrollingFinished(WheelView wheel) 
					{
						getHeight();  
						notifyScrollingListenersAboutEnd(wheel, index);
					}
				});
			}
		}
	}
	
	/**
	 * 设置轮子的适配器
	 * 
	 * @param index 第几个轮子
	 * @param wheelViewAdapter 这个轮子的适配器
	 */
	public void setWheelViewAdapter(int index, AbstractWheelTextAdapter wheelViewAdapter)
	{
		synchronized (this)
		{
			// An index outside 0 to size - 1 is ignored without error.
			if(wheelViews != null && wheelViews.size()>index && index >= 0)
			{
				WheelView wheelView = wheelViews.get(index);
				wheelView.setViewAdapter(wheelViewAdapter);
			}
		}
	}
	
	/**
	 * 获取对应轮子的适配器
	 * 
	 * @param index 那个轮子
	 * @return 这个轮子的适配器，没有该轮子时为null
	 */
	public WheelViewAdapter getWheelViewAdapter(int index)
	{
		synchronized (this)
		{
			if(wheelViews != null && wheelViews.size()>index && index >= 0)
			{
				WheelView wheelView = wheelViews.get(index);
				return wheelView.getViewAdapter();
			}
		}
		// Also returned when index is outside 0 to size - 1.
		return null;
	}
	
	/**
	 * 设置轮子显示的个数
	 * 
	 * @param index 某个轮子，负数时设置所有轮子
	 * @param visibleItems 显示个数
	 */
	public void setWheelViewVisibleItems(int index, int visibleItems)
	{
		synchronized(this)
		{
			// A negative index always passes this check and applies visibleItems to every wheel. A
			// positive index at or past size is ignored.
			if(wheelViews != null && wheelViews.size()>index)
			{
				if( index >= 0)
				{
					WheelView wheelView = wheelViews.get(index);
					wheelView.setVisibleItems(visibleItems);
				}
				else
				{
					for(int i=0;i<wheelViews.size();i++)
					{
						WheelView wheelView = wheelViews.get(i);
						wheelView.setVisibleItems(visibleItems);
					}
				}
			}
		}
	}
	
	/**
	 * 设置轮子显示的当前项
	 * 
	 * @param index
	 * @param currentItem
	 */
	public void setWheelViewCurrentItem(int index, int currentItem)
	{
		synchronized (this)
		{
			// Out-of-range indexes are ignored. Per the listener contract above, a setCurrentItem
			// call also fires onChanged with this wheel's index.
			if(wheelViews != null && wheelViews.size()>index && index >= 0)
			{
				WheelView wheelView = wheelViews.get(index);
				wheelView.setCurrentItem(currentItem);
			}
		}
	}
	
	
	/**
	 * 设置轮子中对应子view的字体大小，如果和当前所在的text一样，即设置为当前，否则为其他
	 * 
	 * @param wheelText 当前的text
	 * @param adapter adapter
	 */
	public void setTextviewSize(String wheelText, AbstractWheelTextAdapter adapter) 
	{
		// Only views the adapter currently holds are restyled. wheelText must not be null, because
		// equals is called on it. Matching is an exact text comparison.
		ArrayList<View> arrayList = adapter.getTestViews();
		int size = arrayList.size();
		for (int i = 0; i < size; i++)
		{
			View tempView = arrayList.get(i);
			if (tempView instanceof TextView) 
			{
				TextView textvew = (TextView) tempView;
				String currentText=textvew.getText().toString();
				if(wheelText.equals(currentText))
				{
					// The matching item gets size 21 and the highlight color. Every other text
					// view drops back to 18, so an earlier highlight is cleared.
					textvew.setTextSize(21);
					textvew.setTextColor(getResources().getColor(R.color.bg_icon_main_grid_red_dot));
				}
				else
				{
					textvew.setTextSize(18);
					textvew.setTextColor(getResources().getColor(R.color.black_more_half_alpha));
				}
			}
		}
	}
	
}
