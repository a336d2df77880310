// Stand-in for MyDrawer's BaseDragLayout (yanxuwen): a full-screen drawer overlay. Its content
// view slides up into place on open() and back down out of the layout on close(); while open,
// dragging the content down (once its list is scrolled to the top) or tapping outside it closes
// the drawer. Subclasses find their views in initView() and are told the open fraction
// (onViewOffset, 0 = closed, 1 = open) and each open/close (onViewStatus).
package com.yanxuwen.mydrawer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public abstract class BaseDragLayout extends FrameLayout {

    private static final long ANIMATION_DURATION = 250;
    /**
     * A drag released with less than this much of the content showing closes the drawer.
     */
    private static final float CLOSE_THRESHOLD = 0.7f;

    private View contentView;
    private RecyclerView recyclerView;
    private boolean open = false;
    private float offset = 0f;
    private ValueAnimator animator;
    private final int touchSlop;
    private float downX, downY;
    private boolean dragging = false;

    public BaseDragLayout(Context context) {
        this(context, null, 0);
    }

    public BaseDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Called when the drawer opens (close = false) or closes (close = true).
     */
    public abstract void onViewStatus(boolean close);

    /**
     * Called as the drawer moves, with the shown fraction from 0 (closed) to 1 (open).
     */
    public abstract void onViewOffset(float offset);

    /**
     * Called once the layout's children have been inflated; the subclass finds its views here
     * and names the sliding part with setContentView.
     */
    public abstract void initView();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        // The drawer starts closed.
        setVisibility(GONE);
        setOffset(0f);
    }

    /**
     * The child that slides in and out; touches outside it while open close the drawer.
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * The list inside the content: a downward drag scrolls it until it is at its top, and only
     * then moves the drawer.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        if (open) {
            return;
        }
        open = true;
        setVisibility(VISIBLE);
        animateTo(1f);
        onViewStatus(false);
    }

    public void close() {
        if (!open) {
            return;
        }
        open = false;
        animateTo(0f);
        onViewStatus(true);
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration((long) (ANIMATION_DURATION * Math.abs(target - offset)));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden once closed, so the overlay no longer takes touches.
                if (!open) {
                    setVisibility(GONE);
                }
            }
        });
        animator.start();
    }

    private void setOffset(float value) {
        offset = value;
        if (contentView != null) {
            // Closed, the content sits just below the bottom edge of this layout.
            contentView.setTranslationY((1f - value) * (getHeight() - contentView.getTop()));
        }
        onViewOffset(value);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        setOffset(offset);
    }

    private boolean isInContent(float x, float y) {
        if (contentView == null) {
            return false;
        }
        float top = contentView.getTop() + contentView.getTranslationY();
        return x >= contentView.getLeft() && x < contentView.getRight()
                && y >= top && y < top + contentView.getHeight();
    }

    /**
     * True when a move from the down point is a downward drag of the content that the list does
     * not take for itself.
     */
    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        return open && dy > touchSlop && dy > Math.abs(dx) && isInContent(downX, downY)
                && (recyclerView == null || !recyclerView.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsDrag(ev)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsDrag(ev)) {
                    dragging = true;
                }
                if (dragging && contentView != null) {
                    if (animator != null) {
                        animator.cancel();
                    }
                    float distance = Math.max(1, getHeight() - contentView.getTop());
                    float value = 1f - (ev.getY() - downY) / distance;
                    setOffset(Math.max(0f, Math.min(1f, value)));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (offset < CLOSE_THRESHOLD) {
                        close();
                    } else {
                        animateTo(1f);
                    }
                } else if (!isInContent(downX, downY)) {
                    // A tap on the cover around the content.
                    close();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    animateTo(open ? 1f : 0f);
                }
                break;
            default:
                break;
        }
        // While shown, the overlay takes every touch so none reaches the screen under it.
        return true;
    }
}
