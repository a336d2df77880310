package apphelper.ctrlrecylerview.otherlayout;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Makes a carousel settle with one item in the middle: when scrolling stops, the list scrolls on
 * to centre the nearest item. Once an item rests in the middle and it is not the one centred
 * before, the visible items are bound again so the adapter can restyle them for the new centre.
 */
public class CenterScrollListener extends RecyclerView.OnScrollListener {

    private int lastCenterPosition = RecyclerView.NO_POSITION;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null || recyclerView.getChildCount() == 0) return;
        boolean horizontal = lm.canScrollHorizontally();
        int center = horizontal
                ? recyclerView.getPaddingLeft() + (recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight()) / 2
                : recyclerView.getPaddingTop() + (recyclerView.getHeight() - recyclerView.getPaddingTop() - recyclerView.getPaddingBottom()) / 2;

        View nearest = null;
        int nearestDelta = 0;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int childCenter = horizontal
                    ? (lm.getDecoratedLeft(child) + lm.getDecoratedRight(child)) / 2
                    : (lm.getDecoratedTop(child) + lm.getDecoratedBottom(child)) / 2;
            int delta = childCenter - center;
            if (nearest == null || Math.abs(delta) < Math.abs(nearestDelta)) {
                nearest = child;
                nearestDelta = delta;
            }
        }
        if (nearest == null) return;
        if (nearestDelta != 0) {
            if (horizontal) {
                recyclerView.smoothScrollBy(nearestDelta, 0);
            } else {
                recyclerView.smoothScrollBy(0, nearestDelta);
            }
            return;
        }
        int position = recyclerView.getChildAdapterPosition(nearest);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (position != lastCenterPosition && adapter != null) {
            lastCenterPosition = position;
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "center");
        }
    }
}
