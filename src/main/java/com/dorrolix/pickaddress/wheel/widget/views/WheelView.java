package com.dorrolix.pickaddress.wheel.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.dorrolix.pickaddress.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Vertical wheel picker. It shows visibleItems rows from its adapter with the current item in the
 * middle; dragging moves the current item one row per row height, and releasing snaps the wheel
 * back to the middle row. A tap on a row selects it.
 */
public class WheelView extends ViewGroup
{
    private static final int DEF_VISIBLE_ITEMS = 5;
    private static final int DEF_ITEM_HEIGHT_DP = 40;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private int itemHeight = 0;

    /** Item index shown by each child, in child order. */
    private final ArrayList<Integer> childIndexes = new ArrayList<Integer>();

    /** Drag offset of the rows from their resting place, in pixels. */
    private int scrollOffset = 0;
    private float lastTouchY;
    private float downTouchY;
    private boolean scrolling = false;
    private final int touchSlop;

    private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

    public WheelView(Context context)
    {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addChangingListener(OnWheelChangedListener listener)
    {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener)
    {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener)
    {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener)
    {
        scrollingListeners.remove(listener);
    }

    public WheelViewAdapter getViewAdapter()
    {
        return viewAdapter;
    }

    /**
     * Sets the rows' source. The current item is kept, limited to the new item count.
     */
    public void setViewAdapter(WheelViewAdapter adapter)
    {
        this.viewAdapter = adapter;
        int count = getItemsCount();
        if (currentItem >= count) currentItem = Math.max(0, count - 1);
        scrollOffset = 0;
        rebuildItems();
    }

    public int getVisibleItems()
    {
        return visibleItems;
    }

    public void setVisibleItems(int count)
    {
        visibleItems = Math.max(1, count);
        rebuildItems();
    }

    public int getCurrentItem()
    {
        return currentItem;
    }

    /**
     * Selects item index (limited to the adapter's range) and tells the changing listeners when
     * it differs from the current one.
     */
    public void setCurrentItem(int index)
    {
        int count = getItemsCount();
        if (count == 0) return;
        index = Math.max(0, Math.min(count - 1, index));
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        rebuildItems();
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }

    private int getItemsCount()
    {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * Refills the children with the rows around the current item, reusing the old row views.
     * One extra row on each side is kept so dragging never shows a gap.
     */
    private void rebuildItems()
    {
        ArrayList<View> recycled = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            recycled.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        childIndexes.clear();
        int count = getItemsCount();
        if (count > 0) {
            int half = visibleItems / 2 + 1;
            for (int index = currentItem - half; index <= currentItem + half; index++) {
                if (index < 0 || index >= count) continue;
                View cached = recycled.isEmpty() ? null : recycled.remove(0);
                View view = viewAdapter.getItem(index, cached, this);
                if (view == null) continue;
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                LayoutParams lp = view.getLayoutParams();
                if (lp == null) {
                    lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                }
                addViewInLayout(view, -1, lp, true);
                childIndexes.add(index);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxChildHeight = 0;
        int maxChildWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
            maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
        }
        itemHeight = maxChildHeight > 0 ? maxChildHeight
                : (int) (DEF_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        int desiredHeight = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        int desiredWidth = maxChildWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int width = r - l;
        int centerTop = (b - t - itemHeight) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int index = childIndexes.get(i);
            int top = centerTop + (index - currentItem) * itemHeight + scrollOffset;
            int childWidth = Math.min(child.getMeasuredWidth(), width - getPaddingLeft() - getPaddingRight());
            int left = getPaddingLeft() + (width - getPaddingLeft() - getPaddingRight() - childWidth) / 2;
            child.layout(left, top, left + childWidth, top + itemHeight);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Rows never take touches: the wheel handles them all.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!isEnabled() || getItemsCount() == 0) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                downTouchY = lastTouchY;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!scrolling && Math.abs(y - downTouchY) > touchSlop) {
                    startScrolling();
                }
                if (scrolling) {
                    scrollBy((int) (y - lastTouchY));
                    lastTouchY = y;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!scrolling && event.getAction() == MotionEvent.ACTION_UP && itemHeight > 0) {
                    // A tap selects the row under the finger, with the scrolling events a drag sends.
                    float centerTop = (getHeight() - itemHeight) / 2f;
                    int rows = (int) Math.floor((event.getY() - centerTop) / itemHeight);
                    startScrolling();
                    setCurrentItem(currentItem + rows);
                }
                scrollOffset = 0;
                requestLayout();
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                        listener.onScrollingFinished(this);
                    }
                }
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** A drag or a tap begins: the scrolling listeners hear of it. */
    private void startScrolling()
    {
        scrolling = true;
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    /**
     * Moves the rows by dy pixels; each full half row passed moves the current item by one. The
     * ends of the list can be pulled at most half a row.
     */
    private void scrollBy(int dy)
    {
        if (itemHeight <= 0) return;
        scrollOffset += dy;
        int count = getItemsCount();
        int target = currentItem;
        while (scrollOffset > itemHeight / 2 && target > 0) {
            target--;
            scrollOffset -= itemHeight;
        }
        while (scrollOffset < -itemHeight / 2 && target < count - 1) {
            target++;
            scrollOffset += itemHeight;
        }
        scrollOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, scrollOffset));
        if (target != currentItem) {
            setCurrentItem(target);
        } else {
            requestLayout();
        }
    }
}
