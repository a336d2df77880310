/*
 * A tab strip: an outer RelativeLayout wraps one ScrollTabBar, a LinearLayout that holds the tab
 * views and re-lays them out each time a tab is added or removed or the orientation changes. Tabs
 * added through the outer class get a click handler that routes to setTabSelected, which clears
 * the previously selected view, marks the new one selected and tells every registered listener the
 * view and its position. Listeners are kept without duplicates and dropped when the view leaves
 * the window. The inner bar also scrolls its content, at once through scrollby or animated through
 * scrollto and computeScroll, keeping its target offset in its own fields.
 */
package app.base.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

public class FgScrollTabBar extends RelativeLayout {
    private Scroller mScroller;
    ScrollTabBar scrollTabBar;
    LinearLayout underLineContainer;
    /**
     * Listeners in registration order, with no duplicates; the list is emptied in
     * onDetachedFromWindow.
     */
    ArrayList<FgScrollTabClickListener> fgScrollTabClickListeners = new ArrayList<>();
    private int mDuration = 1000;

    /**
     * Receives the selected tab view and its child position in the bar, or a null view with the
     * raw index when setTabSelected(int) runs on a bar that has no tabs.
     */
    public static interface FgScrollTabClickListener {
        public void onClick(View view, int index);
    }

    public static class ScrollTabBar extends LinearLayout {

        /**
         * Modes chosen by refresh: match-parent stretches the bar along its axis and gives each
         * tab weight 1 so tabs share the space equally; wrap-content sizes the bar to its tabs
         * with weight 0.
         */
        public static final int bar_item_mode_match_parent =  0;  //item属性：MATCH_PARENT
        public static final int bar_item_mode_wrap_content =  1;  //item属性：WRAP_CONTENT
        /**
         * Defaults to false, which refresh treats as a vertical bar, even though initView starts
         * the layout horizontal until refresh first runs.
         */
        boolean horizontalBar;

        public ScrollTabBar(Context context) {
            super(context);
            initView();
        }

        public ScrollTabBar(Context context, AttributeSet attrs) {
            super(context, attrs);
            initView();
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
        }

        public void initView() {
            setOrientation(LinearLayout.HORIZONTAL);
            initScrollBar();
        }
        /**
         * Drives the animated scroll started by scrollto; mDuration is the animation length in
         * milliseconds passed to startScroll.
         */
        private Scroller mScroller;
        private int mDuration = 1000;
        /**
         * Clears the will-not-draw flag so the layout takes draw passes even without a background,
         * which the animated scroll relies on.
         */
        public void initScrollBar() {
            mScroller = new Scroller(getContext());
            setFocusable(true);
            setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
            setWillNotDraw(false);
        }

        public boolean isHorizontalBar() {
            return horizontalBar;
        }

        /**
         * Re-lays out only when the value actually changes.
         */
        public void setHorizontalBar(boolean horizontalBar) {
            if (this.horizontalBar != horizontalBar) {
                this.horizontalBar = horizontalBar;
                refresh();
            }
        }

        /**
         * Inflated without a parent, so the wrap-content params from addTab(View) apply.
         */
        public void addTab(int resource) {
            View view = inflate(getContext(), resource, null);
            addTab(view);
        }

        /**
         * Matches by identity, not equals; returns -1 for a null view or one that is not a child
         * of this bar.
         */
        public int getIndex(View view) {
            int index = -1;
            if (view != null) {
                for (int i = 0; i < getChildCount(); i++) {
                    View item = getChildAt(i);
                    if (item == view) {
                        index = i;
                        break;
                    }
                }
            }
            return index;
        }

        /**
         * A null view adds nothing, but refresh still runs.
         */
        public synchronized void addTab(View view) {
            try {
                if (view != null) {
                    addView(view, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                refresh();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        public synchronized void removeTab(View view) {
            try {
                removeView(view);
                refresh();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        /**
         * Negative or out-of-range indexes are ignored.
         */
        public void removeTab(int index) {
            try {
                if (index >= 0) {
                    int childcount = getChildCount();
                    if (childcount > index) {
                        View view = getChildAt(index);
                        removeTab(view);
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        /**
         * A horizontal bar stretches up to 4 tabs and a vertical bar up to 8; beyond that, tabs
         * keep their own size. Example: a horizontal bar with 5 tabs takes wrap-content mode, each
         * tab gets weight 0, and the row may grow wider than its parent and be moved with scrollby
         * or scrollto.
         */
        public void refresh() {
            try {
                int barItemMode;
                if (isHorizontalBar()) {
                    if (getChildCount() <= 4) {
                        barItemMode = bar_item_mode_match_parent;
                    } else {
                        barItemMode = bar_item_mode_wrap_content;
                    }
                } else {
                    if (getChildCount() <= 8) {
                        barItemMode = bar_item_mode_match_parent;
                    } else {
                        barItemMode = bar_item_mode_wrap_content;
                    }
                }

                if (barItemMode == bar_item_mode_match_parent) {
                    // The bar must already have layout params, which it gets once added to a
                    // parent; otherwise the exception is caught and printed and nothing changes.
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    if (isHorizontalBar()) {
                        setOrientation(LinearLayout.HORIZONTAL);
                        if (layoutParams.width != LayoutParams.MATCH_PARENT) {
                            layoutParams.width = LayoutParams.MATCH_PARENT;
                        }
                        if (layoutParams.height != LayoutParams.WRAP_CONTENT) {
                            layoutParams.height = LayoutParams.WRAP_CONTENT;
                        }
                    } else {
                        setOrientation(LinearLayout.VERTICAL);
                        if (layoutParams.width != LayoutParams.WRAP_CONTENT) {
                            layoutParams.width = LayoutParams.WRAP_CONTENT;
                        }
                        if (layoutParams.height != LayoutParams.MATCH_PARENT) {
                            layoutParams.height = LayoutParams.MATCH_PARENT;
                        }
                    }
                    setLayoutParams(layoutParams);
                    if (getChildCount() > 0) {
                        for (int i = 0; i < getChildCount(); i++) {
                            View view = getChildAt(i);
                            // addView converts the plain params from addTab into LinearLayout
                            // params, so this cast holds for tabs added through addTab.
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                            params.weight = 1;
                            view.setLayoutParams(params);
                        }
                    }
                } else {
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    if (isHorizontalBar()) {
                        setOrientation(LinearLayout.HORIZONTAL);
                    } else {
                        setOrientation(LinearLayout.VERTICAL);
                    }
                    if (layoutParams.width != LayoutParams.WRAP_CONTENT) {
                        layoutParams.width = LayoutParams.WRAP_CONTENT;
                    }
                    if (layoutParams.height != LayoutParams.WRAP_CONTENT) {
                        layoutParams.height = LayoutParams.WRAP_CONTENT;
                    }
                    setLayoutParams(layoutParams);
                    if (getChildCount() > 0) {
                        for (int i = 0; i < getChildCount(); i++) {
                            View view = getChildAt(i);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                            params.weight = 0;
                            view.setLayoutParams(params);
                        }
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        @Override
        public void computeScroll() {
            if (enableScrollBar) {
                if (mScroller != null) {
                    if (mScroller.computeScrollOffset()) {
                        scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
                        //Invalidate the view and compute the scroll again,如果不加这行，代码只会执行一次，View就不会继续了
                        awakenScrollBars();
                        postInvalidate();
                    } else {
                        scrollTo(scrollTox, scrollToy);
                    }
                }
            } else {
                super.computeScroll();
            }
        }

        /**
         * Target scroll offset: the sum of all scrollby deltas, or the last target given to
         * scrollto.
         */
        int scrollTox = 0, scrollToy = 0;

        /**
         * Moves at once and switches computeScroll off the animated path. Example: scrollby(30, 0)
         * twice leaves scrollTox at 60 and the content moved 60 pixels.
         */
        public void scrollby(int x, int y) {
            enableScrollBar = false;

            scrollTox += x;
            scrollToy += y;

            scrollBy(x, y);
        }

        boolean enableScrollBar = false;

        /**
         * Example: from scrollTox 60, scrollto(200, 0, w) animates from 60 by dx 140 over 1000 ms;
         * calling again with (200, 0) returns early with nothing started.
         */
        public void scrollto(int x, int y, int totalWidth) {
            enableScrollBar = true;

            if (scrollTox == x && scrollToy == y) {
                return;
            }

            if (mScroller != null) {
                int startx = scrollTox;
                int starty = scrollToy;
                int dx = x - scrollTox;
                int dy = y - scrollToy;

                // The target is stored before the animation ends, so a second call mid-animation
                // starts from this target rather than from the on-screen position.
                scrollTox = x;
                scrollToy = y;

                mScroller.startScroll(startx, starty, dx, dy, mDuration);

                // Forces a draw pass, which calls computeScroll and begins the animation.
                invalidate();
            }
        }
    }

    public FgScrollTabBar(Context context) {
        this(context, null);
    }

    public FgScrollTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so each instance builds its inner bar exactly once.
     */
    public FgScrollTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (fgScrollTabClickListeners != null) {
                fgScrollTabClickListeners.clear();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
    /**
     * The bar gets the RelativeLayout's default wrap-content params here; refresh later overwrites
     * its width and height.
     */
    public void initView() {
        scrollTabBar = new ScrollTabBar(getContext());
        addView(scrollTabBar);
    }

    public boolean isHorizontalBar() {
        if (scrollTabBar != null) {
            return scrollTabBar.isHorizontalBar();
        } else {
            return false;
        }
    }

    public void setHorizontalBar(boolean horizontalBar) {
        if (scrollTabBar != null) {
            scrollTabBar.setHorizontalBar(horizontalBar);
        }
    }

    public void refresh(){

    }

    /**
     * Locks on this, the same monitor the synchronized methods use, so changes do not overlap a
     * listener dispatch.
     */
    public void addFgScrollTabClickListener(FgScrollTabClickListener l){
        synchronized (this) {
            if (fgScrollTabClickListeners != null && !fgScrollTabClickListeners.contains(l)) {
                fgScrollTabClickListeners.add(l);
            }
        }
    }

    public void removeFgScrollTabClickListener(FgScrollTabClickListener l){
        synchronized (this) {
            if (fgScrollTabClickListeners != null && fgScrollTabClickListeners.contains(l)) {
                fgScrollTabClickListeners.remove(l);
            }
        }
    }

    public void addTab(int resource) {
        View view = inflate(getContext(), resource, null);
        addTab(view);
    }

    /**
     * With tabs present, getChildAt returns null for an index past the end, so the current tab is
     * deselected and no listener is told. With no tabs, listeners get a null view and the raw
     * index, so a selection can be reported before tabs exist.
     */
    public void setTabSelected(int index){
        synchronized (this) {
            if (index >= 0) {
                if (scrollTabBar != null) {
                    if (scrollTabBar.getChildCount() > 0) {
                        View view = scrollTabBar.getChildAt(index);
                        setTabSelected(view);
                    } else {
                        for (int i = 0; i < fgScrollTabClickListeners.size(); i++) {
                            FgScrollTabClickListener fgScrollTabClickListener = fgScrollTabClickListeners.get(i);
                            fgScrollTabClickListener.onClick(null, index);
                        }
                    }
                }
            }
        }
    }

    /**
     * Selecting the already selected view leaves it selected but notifies the listeners again; a
     * null view clears the stored selection without notifying anyone.
     */
    public void setTabSelected(View view){
        if (lastSelectTab != null && lastSelectTab != view){
            lastSelectTab.setSelected(false);
        }
        lastSelectTab = view;
        if (view != null){
            view.setSelected(true);
            tabClicked(view);
        }
    }

    /**
     * The index is looked up in the bar and is -1 if the view is not one of its tabs.
     */
    private void tabClicked(View view){
        synchronized (this) {
            if (view != null && scrollTabBar != null
                    && fgScrollTabClickListeners != null && fgScrollTabClickListeners.size() > 0) {
                int index = scrollTabBar.getIndex(view);
                for (int i = 0; i < fgScrollTabClickListeners.size(); i++) {
                    FgScrollTabClickListener fgScrollTabClickListener = fgScrollTabClickListeners.get(i);
                    fgScrollTabClickListener.onClick(view, index);
                }
            }
        }
    }

    /**
     * Last view passed to setTabSelected, possibly null; removing a tab leaves it unchanged.
     */
    public View lastSelectTab = null;

    /**
     * Replaces any click listener the view already had, so a tap always goes through
     * setTabSelected.
     */
    public synchronized void addTab(View view) {
        if (scrollTabBar != null) {
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setTabSelected(v);
                    }
                });
            }
            scrollTabBar.addTab(view);
        }
    }

    public void removeTab(View view) {
        synchronized (this) {
            if (scrollTabBar != null) {
                scrollTabBar.removeTab(view);
            }
        }
    }

    public void removeTab(int index) {
        synchronized (this) {
            if (scrollTabBar != null) {
                scrollTabBar.removeTab(index);
            }
        }
    }
}
