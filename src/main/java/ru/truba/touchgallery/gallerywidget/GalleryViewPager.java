package ru.truba.touchgallery.gallerywidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import ru.truba.touchgallery.touchview.TouchImageView;

/**
 * ViewPager for zoomable image pages. A zoomed image keeps horizontal drags until it reaches an
 * edge (TouchImageView reports that through canScrollHorizontally), then the pager pages. A tap
 * anywhere on the pager is reported to the item click listener.
 */
public class GalleryViewPager extends ViewPager {

    /** Called when the user taps the pager. */
    public interface OnItemClickListener {
        void onItemClicked(View view, int currentItem);
    }

    /** Image of the page currently shown, set by the adapter. */
    public TouchImageView mCurrentView;

    private OnItemClickListener mOnItemClickListener;
    private float mDownX;
    private float mDownY;
    private long mDownTime;
    private final int mTouchSlop;

    public GalleryViewPager(Context context) {
        this(context, null);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownTime = ev.getEventTime();
                break;
            case MotionEvent.ACTION_UP:
                if (mOnItemClickListener != null
                        && Math.abs(ev.getX() - mDownX) < mTouchSlop
                        && Math.abs(ev.getY() - mDownY) < mTouchSlop
                        && ev.getEventTime() - mDownTime < ViewConfiguration.getLongPressTimeout()) {
                    mOnItemClickListener.onItemClicked(mCurrentView, getCurrentItem());
                }
                break;
        }
        return handled;
    }
}
