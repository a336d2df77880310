/*
 * Shows a horizontal Gallery as a vertical one while verticalMode is set. onDraw translates the
 * canvas and rotates it 90 degrees, so the strip of items runs downward near the right edge. Touch
 * handling follows that rotation: onScroll and onFling swap x and y before passing them to
 * Gallery, and they ignore gestures outside the item column. Gallery's own tap handling is
 * switched off. Instead, a GestureDetector fed from onTouchEvent hit-tests taps against the
 * rotated rows and reports them to the stored item click listeners.
 */
package apphelper.gridview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

public class VerticalGallery extends Gallery
{
    Boolean verticalMode = true; //是否为 垂直显示模式


    public VerticalGallery(Context context)
    {
        this(context, null);
    }

    public VerticalGallery(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    OnItemClickListener myOnItemClickListener;

    /**
     * Keeps the listener instead of passing it to Gallery, so it is called only from the tap
     * detector below, and it takes precedence over mynItemClickListener.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        myOnItemClickListener = listener;
    }

    OnItemClickListener mynItemClickListener = null;

    /**
     * Second listener, used only while the one from setOnItemClickListener is null.
     */
    public void setMynItemClickListener(OnItemClickListener listener)
    {
        mynItemClickListener = listener;
    }


    private GestureDetector mGestureDetectorTmp;

    public VerticalGallery(final Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);


        // Only onSingleTapUp does any work here; every other callback is a no-op.
        mGestureDetectorTmp = new GestureDetector(context, new GestureDetector.OnGestureListener()
        {

            @Override
            public boolean onDown(MotionEvent e)
            {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e)
            {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e)
            {
                try {
                    if (verticalMode) {

                        int viewHeightTmp = getHeight();
                        int childCountTmp = getChildCount();
                        if (childCountTmp > 0 && viewHeightTmp > 0) {
                            View temp = getChildAt(0);
                            if (temp != null) {
                                int itemWidthTmp = temp.getWidth();
                                int itemHeightTmp = temp.getHeight();

                                int viewWidthTmp = getWidth();
                                // Column occupied by the rotated items: as wide as the first
                                // child, taken as the size of every item, and ending dtRight
                                // pixels short of the right edge. Taps outside it in x are
                                // ignored.
                                int childItemStartTmp = viewWidthTmp - itemWidthTmp - dtRight;
                                int childItemEnd = childItemStartTmp + itemWidthTmp;

                                int touchX = (int) (e.getX());
                                int touchY = (int) (e.getY());

                                if (touchX >= childItemStartTmp && touchX <= childItemEnd) {

                                    int selectPosition = getSelectedItemPosition();

                                    View selectedChild = null;
                                    int selectedChildPosition = -1;

                                    int halfHeight = viewHeightTmp / 2;
                                    int halfItemHeight = itemHeightTmp / 2;
                                    // The selected item is centred vertically, so with a height of
                                    // 600 and an item height of 100 it spans 250 to 350, and the
                                    // item one position later spans 350 to 450.
                                    int selectItemTop = halfHeight - halfItemHeight;

                                    // Items are laid out vertically, so hit-test by row offset from the selected item
                                    for (int i = childCountTmp - 1; i >= 0; i--) {
                                        View childTmp = getChildAt(i);
                                        int childPosition = getPositionForView(childTmp);
                                        // Taps on the selected item itself are skipped, so only
                                        // neighbouring items are reported.
                                        if (childPosition != selectPosition) {

                                            int d = (childPosition - selectPosition) * itemHeightTmp;
                                            int childTop = selectItemTop + d;
                                            int childBottom = childTop + itemHeightTmp;
                                            // Bounds are inclusive, so a touch exactly on a shared
                                            // edge matches two children. Because the loop runs
                                            // from the last child down, the child with the lower
                                            // index is kept.
                                            if (touchY >= childTop && touchY <= childBottom) {
                                                selectedChild = childTmp;
                                                selectedChildPosition = childPosition;

                                            }
                                        }
                                    }

                                    if (selectedChild != null && selectedChildPosition >= 0 && selectedChildPosition != selectPosition) {


                                        if (myOnItemClickListener != null) {

                                            myOnItemClickListener.onItemClick(VerticalGallery.this, selectedChild, selectedChildPosition, getAdapter().getItemId(selectedChildPosition));
                                        } else if (mynItemClickListener != null) {

                                            mynItemClickListener.onItemClick(VerticalGallery.this, selectedChild, selectedChildPosition, getAdapter().getItemId(selectedChildPosition));
                                        }

                                    }
                                }
                            }

                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
            {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e)
            {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
            {
                return false;
            }
        });
    }

    /**
     * Gap in pixels between the item column and the gallery's right edge, shared by the tap,
     * scroll and fling hit-tests.
     */
    static final int dtRight = 20;

    @Override
    protected void onDraw(Canvas canvas)
    {

        if (verticalMode) {
            Point mCameraOffset = null;
            canvas.save();


            int vTop = this.getTop();
            int vLeft = this.getLeft();
            int h = this.getHeight();
            View childTmp = this.getSelectedView();
            if (childTmp != null) {

                int t = childTmp.getTop();
                int l = childTmp.getLeft();
                int th = childTmp.getHeight();
                int half = th / 2;
                int shiftU = h / 2;
                shiftU += half;
                shiftU += l;
                // The h/2 terms cancel, leaving half the child height plus its left, minus half
                // the gallery top. With child height 100, left 30 and top 40, that is 50 + 30 - 20
                // = 60.
                int det = shiftU - (h / 2);

                det = det - (vTop / 2);


                mCameraOffset = new Point(this.getWidth(), det);
            }


            // Translating by the full width first puts the origin at the right edge. The 90-degree
            // rotation then turns x into downward y and y into leftward x, which lands the strip
            // inside the view, and det shifts it up.
            if (mCameraOffset != null) canvas.translate(mCameraOffset.x, -mCameraOffset.y);


            canvas.rotate(90f);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        if (verticalMode) {
            // The detector sees every event before Gallery does, so taps are hit-tested while
            // Gallery handles the same stream.
            mGestureDetectorTmp.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        boolean result = false;


        if (verticalMode) {


            int childCount = getChildCount();
            if (childCount <= 0) return result;
            View v = getChildAt(0);
            int width = v.getWidth();


            int galleyWidth = this.getWidth();


            // Both the start point and the current point must lie in the item column; with a width
            // of 480 and a child width of 100, that is x from 360 to 460.
            int posStart = galleyWidth - width - dtRight;
            int posEnd = posStart + width;

            int x1 = (int) e1.getX();
            int y1 = (int) e1.getY();

            int x2 = (int) e2.getX();
            int y2 = (int) e2.getY();

            if (x1 < posStart || x2 < posStart || x1 > posEnd || x2 > posEnd) return result;
        }
        // The distances are swapped so that vertical finger movement drives Gallery's horizontal
        // scroll, matching the rotated drawing.
        result = super.onScroll(e1, e2, distanceY, distanceX);


        return result;
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        boolean result = false;

        // Uses the same column test and x/y swap as onScroll, applied here to fling velocities.
        if (verticalMode) {

            int childCount = getChildCount();
            if (childCount <= 0) return result;
            View v = getChildAt(0);
            int width = v.getWidth();


            int galleyWidth = this.getWidth();


            int posStart = galleyWidth - width - dtRight;
            int posEnd = posStart + width;

            int x1 = (int) e1.getX();
            int y1 = (int) e1.getY();

            int x2 = (int) e2.getX();
            int y2 = (int) e2.getY();

            if (x1 < posStart || x2 < posStart || x1 > posEnd || x2 > posEnd) return result;
        }
        result = super.onFling(e1, e2, velocityY, velocityX);


        return result;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        // Gallery's own tap handling would hit-test the unrotated layout, so in vertical mode it
        // is turned off and taps go through the detector instead.
        if (verticalMode) {
            return false;
        }
        return super.onSingleTapUp(e);
    }

}
