package apphelper.ctrlrecylerview.otherlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Horizontal carousel: items of equal size sit one item width apart, the current item centred,
 * and the others bend away along an arc (lowered and tilted in proportion to their distance from
 * the centre). The list scrolls between the first and the last item being centred; use
 * CenterScrollListener to make it settle on an item.
 */
public class CircleLayoutManager extends RecyclerView.LayoutManager {

    /** Tilt of an item one place from the centre, in degrees. */
    private static final float ANGLE_PER_ITEM = 20f;

    protected final Context context;
    /** True: side items lower and tilt away like the top of a wheel; false: mirrored upward. */
    private final boolean isClockwise;
    protected final int orientation;

    /** Scroll distance from "item 0 centred", in pixels. */
    protected int offset = 0;
    protected int itemWidth = 0;
    protected int itemHeight = 0;
    private RecyclerView recyclerView;
    /** Position to centre once item size is known, or NO_POSITION. */
    private int pendingPosition = RecyclerView.NO_POSITION;

    public CircleLayoutManager(Context context, boolean isClockwise) {
        this(context, isClockwise, RecyclerView.HORIZONTAL);
    }

    protected CircleLayoutManager(Context context, boolean isClockwise, int orientation) {
        this.context = context;
        this.isClockwise = isClockwise;
        this.orientation = orientation;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView = null;
    }

    private boolean isHorizontal() {
        return orientation == RecyclerView.HORIZONTAL;
    }

    /** Distance between the centres of neighbouring items. */
    protected int getInterval() {
        return isHorizontal() ? itemWidth : itemHeight;
    }

    private int getMaxOffset() {
        return Math.max(0, (getItemCount() - 1) * getInterval());
    }

    /** Adapter position of the item nearest the centre (0 when empty). */
    public int getCurrentPosition() {
        int interval = getInterval();
        if (interval <= 0 || getItemCount() == 0) return 0;
        int pos = Math.round((float) offset / interval);
        return Math.max(0, Math.min(getItemCount() - 1, pos));
    }

    public void smoothScrollToNext() {
        smoothScrollToCenter(getCurrentPosition() + 1);
    }

    public void smoothScrollToPrev() {
        smoothScrollToCenter(getCurrentPosition() - 1);
    }

    private void smoothScrollToCenter(int position) {
        if (recyclerView == null || position < 0 || position >= getItemCount()) return;
        int delta = position * getInterval() - offset;
        if (isHorizontal()) {
            recyclerView.smoothScrollBy(delta, 0);
        } else {
            recyclerView.smoothScrollBy(0, delta);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) return;
        pendingPosition = position;
        offset = position * getInterval();
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        this.recyclerView = recyclerView;
        smoothScrollToCenter(position);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        if (state.isPreLayout()) return;
        // Items share the size of the first one.
        View sample = recycler.getViewForPosition(0);
        addView(sample);
        measureChildWithMargins(sample, 0, 0);
        itemWidth = getDecoratedMeasuredWidth(sample);
        itemHeight = getDecoratedMeasuredHeight(sample);
        detachAndScrapView(sample, recycler);
        if (pendingPosition != RecyclerView.NO_POSITION) {
            offset = pendingPosition * getInterval();
            pendingPosition = RecyclerView.NO_POSITION;
        }
        offset = Math.max(0, Math.min(getMaxOffset(), offset));
        layoutItems(recycler);
    }

    @Override
    public boolean canScrollHorizontally() {
        return isHorizontal();
    }

    @Override
    public boolean canScrollVertically() {
        return !isHorizontal();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        if (getItemCount() == 0 || getInterval() <= 0) return 0;
        int target = Math.max(0, Math.min(getMaxOffset(), offset + delta));
        int consumed = target - offset;
        offset = target;
        layoutItems(recycler);
        return consumed;
    }

    /** Lays out every item that can be seen, the nearest to the centre drawn last. */
    private void layoutItems(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int interval = getInterval();
        int count = getItemCount();
        if (interval <= 0 || count == 0) return;
        int space = isHorizontal()
                ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        int center = (isHorizontal() ? getPaddingLeft() : getPaddingTop()) + space / 2;

        List<Integer> positions = new ArrayList<Integer>();
        int reach = space / 2 / interval + 2;
        int current = getCurrentPosition();
        for (int i = current - reach; i <= current + reach; i++) {
            if (i >= 0 && i < count) positions.add(i);
        }
        Collections.sort(positions, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Math.abs(b * getInterval() - offset) - Math.abs(a * getInterval() - offset);
            }
        });
        for (int i : positions) {
            float distance = (float) (i * interval - offset) / interval;
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int itemCenter = center + i * interval - offset;
            int left;
            int top;
            if (isHorizontal()) {
                left = itemCenter - itemWidth / 2;
                top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2;
            } else {
                left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - itemWidth) / 2;
                top = itemCenter - itemHeight / 2;
            }
            layoutDecorated(view, left, top, left + itemWidth, top + itemHeight);
            transformItem(view, distance);
        }
        List<RecyclerView.ViewHolder> scrap = new ArrayList<RecyclerView.ViewHolder>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
    }

    /**
     * Places an item on the arc; distance is how many item places it is from the centre
     * (negative: before it).
     */
    protected void transformItem(View view, float distance) {
        double angle = Math.toRadians(ANGLE_PER_ITEM * distance);
        float radius = itemWidth * 1.5f;
        float drop = (float) (radius * (1 - Math.cos(angle)));
        float sign = isClockwise ? 1f : -1f;
        view.setPivotX(itemWidth / 2f);
        view.setPivotY(itemHeight / 2f);
        view.setTranslationY(sign * drop);
        view.setRotation(sign * ANGLE_PER_ITEM * distance);
    }
}
