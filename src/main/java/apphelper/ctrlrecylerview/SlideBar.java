/*
 * The letters list drives both drawing and touch. Both split the padded height into equal cells by
 * the same formula, so a touch maps to the letter drawn under it. onTouchEvent sets touched and
 * touchedIndex, and onDraw reads them to tint the background and darken the current letter. During
 * a drag the listener fires only when the letter changes, then once more when the finger lifts.
 */
package apphelper.ctrlrecylerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Vertical letter index bar. The letters share the height evenly; touching or sliding over one
 * reports it with isTouched true, and lifting the finger reports the last letter with isTouched
 * false.
 */
public class SlideBar extends View {

    public interface OnTouchLetterChangeListenner {
        void onTouchLetterChange(boolean isTouched, String s);
    }

    private final ArrayList<String> letters = new ArrayList<String>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * May stay null, and then touches still highlight letters but report nothing.
     */
    private OnTouchLetterChangeListenner listenner;
    private boolean touched = false;
    /**
     * Holds -1 until a letter is touched and again after the letters are replaced.
     */
    private int touchedIndex = -1;

    public SlideBar(Context context) {
        this(context, null);
    }

    public SlideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listenner) {
        this.listenner = listenner;
    }

    /** Replaces the letters shown with a copy of indexs (null shows none). */
    public void setSilderIndex(ArrayList<String> indexs) {
        letters.clear();
        if (indexs != null) letters.addAll(indexs);
        touchedIndex = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Adds a translucent dark tint over the whole bar while a finger is down.
        if (touched) canvas.drawColor(0x22000000);
        int count = letters.size();
        if (count == 0) return;
        // Example: height 520 with 10 px top and bottom padding and 20 letters gives cells of 25
        // px.
        float cell = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / count;
        float maxSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        // Text is capped at 12 sp and shrinks to 80% of the cell when cells are small.
        paint.setTextSize(Math.min(maxSize, cell * 0.8f));
        Paint.FontMetrics fm = paint.getFontMetrics();
        float x = getWidth() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == touchedIndex && touched ? Color.BLACK : Color.DKGRAY);
            float centerY = getPaddingTop() + cell * i + cell / 2f;
            // Subtracting half of ascent plus descent (ascent is negative) puts the glyph's middle
            // on the cell's centre line.
            canvas.drawText(letters.get(i), x, centerY - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = letters.size();
        if (count == 0) return false;
        float cell = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / count;
        // Example: y 60, top padding 10, cell 25 gives (60 − 10) / 25 = 2, the third letter. A
        // cell of zero or less, as in a view with no height, falls back to index 0.
        int index = cell <= 0 ? 0 : (int) ((event.getY() - getPaddingTop()) / cell);
        // Touches above or below the bar clamp to the first or last letter.
        index = Math.max(0, Math.min(count - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Keeps parents such as a scrolling list from taking over the drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (!touched || index != touchedIndex) {
                    touched = true;
                    touchedIndex = index;
                    if (listenner != null) listenner.onTouchLetterChange(true, letters.get(index));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = false;
                // The range check skips the lift report when touchedIndex is -1 or out of range
                // after the letters were replaced.
                if (listenner != null && touchedIndex >= 0 && touchedIndex < count) {
                    listenner.onTouchLetterChange(false, letters.get(touchedIndex));
                }
                invalidate();
                return true;
        }
        // Other actions, such as extra pointers, go to the default handling.
        return super.onTouchEvent(event);
    }
}
