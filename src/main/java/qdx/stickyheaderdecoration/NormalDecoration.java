package qdx.stickyheaderdecoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sticky group headers for a vertical RecyclerView. Consecutive items with the same
 * {@link #getHeaderName(int)} form a group; a header is drawn above the first item of each group,
 * and the header of the group at the top stays pinned there until the next group's header pushes
 * it up. Headers are the views given by {@link OnDecorationHeadDraw} (kept per header name), or a
 * grey bar with the name when none is set. A tap on a header is passed to
 * {@link OnHeaderClickListener} with the position of the group's first item.
 */
public abstract class NormalDecoration extends RecyclerView.ItemDecoration {

    /** Supplies the header view for the group holding item pos. */
    public interface OnDecorationHeadDraw {
        View getHeaderView(int pos);
    }

    /** Called when a header is tapped; pos is the group's first item. */
    public interface OnHeaderClickListener {
        void headerClick(int pos);
    }

    private static final int DEFAULT_HEADER_HEIGHT_DP = 36;

    private OnDecorationHeadDraw onDecorationHeadDraw;
    private OnHeaderClickListener onHeaderClickListener;

    private final Map<String, View> headerViews = new HashMap<String, View>();
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Headers drawn in the last frame and the group position of each, for tap handling. */
    private final List<Rect> drawnHeaderRects = new ArrayList<Rect>();
    private final List<Integer> drawnHeaderPositions = new ArrayList<Integer>();
    private RecyclerView touchAttachedTo;

    public NormalDecoration() {
        backgroundPaint.setColor(Color.parseColor("#EEEEEE"));
        textPaint.setColor(Color.DKGRAY);
    }

    /** Name of the group item pos belongs to. */
    public abstract String getHeaderName(int pos);

    public void setOnDecorationHeadDraw(OnDecorationHeadDraw onDecorationHeadDraw) {
        this.onDecorationHeadDraw = onDecorationHeadDraw;
        headerViews.clear();
    }

    public void setOnHeaderClickListener(OnHeaderClickListener onHeaderClickListener) {
        this.onHeaderClickListener = onHeaderClickListener;
    }

    private boolean isFirstInGroup(int pos) {
        if (pos <= 0) return true;
        String name = getHeaderName(pos);
        String prev = getHeaderName(pos - 1);
        return name == null ? prev != null : !name.equals(prev);
    }

    private int getGroupFirstPosition(int pos) {
        while (pos > 0 && !isFirstInGroup(pos)) pos--;
        return pos;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (pos == RecyclerView.NO_POSITION) return;
        if (isFirstInGroup(pos)) {
            outRect.top = getHeaderHeight(parent, pos);
        }
    }

    private int getHeaderHeight(RecyclerView parent, int pos) {
        if (onDecorationHeadDraw != null) {
            View header = getHeaderView(parent, pos);
            if (header != null) return header.getMeasuredHeight();
        }
        return (int) (DEFAULT_HEADER_HEIGHT_DP * parent.getResources().getDisplayMetrics().density);
    }

    /** The header view for pos's group, measured to the list's width. */
    private View getHeaderView(RecyclerView parent, int pos) {
        String name = String.valueOf(getHeaderName(pos));
        View header = headerViews.get(name);
        if (header != null) return header;
        header = onDecorationHeadDraw.getHeaderView(pos);
        if (header == null) return null;
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int parentWidth = parent.getWidth() > 0 ? parent.getWidth() : parent.getMeasuredWidth();
        int width = parentWidth - parent.getPaddingLeft() - parent.getPaddingRight();
        int lpHeight = header.getLayoutParams().height;
        int heightSpec = lpHeight > 0
                ? View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, width), View.MeasureSpec.EXACTLY), heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        // Before the list has a width the header cannot be sized for good, so it is not kept.
        if (width > 0) headerViews.put(name, header);
        return header;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        attachTouch(parent);
        drawnHeaderRects.clear();
        drawnHeaderPositions.clear();
        int childCount = parent.getChildCount();
        if (childCount == 0) return;
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int paddingTop = parent.getPaddingTop();
        int itemCount = state.getItemCount();

        // Headers of groups starting below the top item.
        for (int i = 1; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos == RecyclerView.NO_POSITION || !isFirstInGroup(pos)) continue;
            int h = getHeaderHeight(parent, pos);
            int top = child.getTop() - h;
            if (top + h <= paddingTop) continue;
            drawHeader(c, parent, pos, left, top, right, h);
        }

        // The pinned header of the top item's group, drawn last so it covers the others.
        View first = parent.getChildAt(0);
        int pos = parent.getChildAdapterPosition(first);
        if (pos == RecyclerView.NO_POSITION) return;
        int h = getHeaderHeight(parent, pos);
        int top = paddingTop;
        if (isFirstInGroup(pos)) {
            top = Math.max(paddingTop, first.getTop() - h);
        }
        if (pos + 1 < itemCount && isFirstInGroup(pos + 1) && first.getBottom() < top + h) {
            top = first.getBottom() - h;
        }
        drawHeader(c, parent, getGroupFirstPosition(pos), left, top, right, h);
    }

    private void drawHeader(Canvas c, RecyclerView parent, int pos, int left, int top, int right, int h) {
        View header = onDecorationHeadDraw != null ? getHeaderView(parent, pos) : null;
        c.save();
        c.clipRect(left, top, right, top + h);
        if (header != null) {
            c.translate(left, top);
            header.draw(c);
        } else {
            c.drawRect(left, top, right, top + h, backgroundPaint);
            String name = getHeaderName(pos);
            textPaint.setTextSize(h * 0.45f);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseline = top + (h - fm.bottom - fm.top) / 2f;
            c.drawText(name == null ? "" : name, left + h / 3f, baseline, textPaint);
        }
        c.restore();
        drawnHeaderRects.add(new Rect(left, top, right, top + h));
        drawnHeaderPositions.add(pos);
    }

    /** Installs, once per list, the touch listener that turns taps on headers into clicks. */
    private void attachTouch(final RecyclerView parent) {
        if (touchAttachedTo == parent) return;
        touchAttachedTo = parent;
        final int touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            private int downIndex = -1;
            private float downX;
            private float downY;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = e.getX();
                        downY = e.getY();
                        downIndex = findHeader((int) downX, (int) downY);
                        break;
                    case MotionEvent.ACTION_UP:
                        int index = findHeader((int) e.getX(), (int) e.getY());
                        boolean tap = downIndex >= 0 && index == downIndex
                                && Math.abs(e.getX() - downX) < touchSlop
                                && Math.abs(e.getY() - downY) < touchSlop;
                        downIndex = -1;
                        if (tap && onHeaderClickListener != null) {
                            onHeaderClickListener.headerClick(drawnHeaderPositions.get(index));
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        downIndex = -1;
                        break;
                }
                return false;
            }
        });
    }

    /** Index of the drawn header under (x, y), the topmost (last drawn) first; -1 for none. */
    private int findHeader(int x, int y) {
        for (int i = drawnHeaderRects.size() - 1; i >= 0; i--) {
            if (drawnHeaderRects.get(i).contains(x, y)) return i;
        }
        return -1;
    }
}
