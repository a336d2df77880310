/*
 * Runs a ring countdown on the main thread: start() posts a tick that reposts itself every FRAME
 * milliseconds while running is true, adding the real uptime passed since startedAt to elapsed.
 * onDraw turns elapsed into the arc's sweep and the seconds label. start, reset, detaching and the
 * tick all act through the running flag and the one queued tick.
 */
package apphelper.hxcall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular countdown: a ring that empties over the countdown time with the seconds left written
 * in the middle. start() runs it from where it stands, reset() stops it and fills the ring again,
 * and the listener hears when it runs out.
 */
public class CountDownCircleView extends View {

    public interface CountDownViewLinstener {
        void onFinised();
    }

    /** Length of one countdown in milliseconds. */
    private static final long DURATION = 30 * 1000L;
    /**
     * Redraw interval, 20 updates a second; ticks add measured time rather than FRAME, so a late
     * tick does not slow the count.
     */
    private static final long FRAME = 50L;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private CountDownViewLinstener linstener;
    /**
     * Kept across start calls, so a stopped countdown resumes where it was; only reset clears it.
     */
    private long elapsed = 0;
    private long startedAt = 0;
    private boolean running = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick already taken off the queue after reset or detach sees running false and
            // stops without posting again.
            if (!running) return;
            long now = SystemClock.uptimeMillis();
            elapsed += now - startedAt;
            startedAt = now;
            // Clamping gives a zero sweep and a 0 label; running is cleared before the listener
            // runs, so the listener may call start or reset.
            if (elapsed >= DURATION) {
                elapsed = DURATION;
                running = false;
                invalidate();
                if (linstener != null) linstener.onFinised();
                return;
            }
            invalidate();
            handler.postDelayed(this, FRAME);
        }
    };

    public CountDownCircleView(Context context) {
        this(context, null);
    }

    public CountDownCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setColor(0x33FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(3 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLinstener(CountDownViewLinstener linstener) {
        this.linstener = linstener;
    }

    public void start() {
        // After running out, start without reset finishes at the first tick and calls the listener
        // again.
        if (running) return;
        running = true;
        startedAt = SystemClock.uptimeMillis();
        // Keeps a single tick chain even if one was still queued.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, FRAME);
    }

    public void reset() {
        running = false;
        handler.removeCallbacks(tick);
        elapsed = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops without clearing elapsed, so a later start resumes.
        running = false;
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = progressPaint.getStrokeWidth();
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - stroke;
        if (size <= 0) return;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        oval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        canvas.drawOval(oval, ringPaint);
        // For example, 7500 ms elapsed leaves 0.75, a 270 degree arc drawn clockwise from the top.
        float left = 1f - (float) elapsed / DURATION;
        canvas.drawArc(oval, -90, 360 * left, false, progressPaint);
        // Rounds up: 7500 ms elapsed gives (22500 + 999) / 1000 = 23.
        long seconds = (DURATION - elapsed + 999) / 1000;
        textPaint.setTextSize(size * 0.4f);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so this moves the baseline down by half the glyph height, centring
        // the digits on cy.
        canvas.drawText(String.valueOf(seconds), cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}
