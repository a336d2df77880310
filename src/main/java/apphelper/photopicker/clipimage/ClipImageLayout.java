package apphelper.photopicker.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Image crop view: a zoomable, movable picture under a fixed square frame (drawn round when the
 * round flag is on) with the outside shaded. The picture always covers the frame, and clip()
 * returns the part of the picture inside the frame.
 */
public class ClipImageLayout extends RelativeLayout {

    /** Gap between the frame and the left and right edges, in dp. */
    private static final int HORIZONTAL_PADDING_DP = 20;

    private final ClipZoomImageView mZoomImageView;
    public final ClipImageView mClipImageView;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (HORIZONTAL_PADDING_DP * getResources().getDisplayMetrics().density);
        mZoomImageView = new ClipZoomImageView(context, padding);
        mClipImageView = new ClipImageView(context, padding);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mZoomImageView, lp);
        addView(mClipImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getZoomImageView() {
        return mZoomImageView;
    }

    /** The part of the picture inside the frame, or null when there is no picture. */
    public Bitmap clip() {
        return mZoomImageView.clip();
    }

    /** The square frame for a view of size w x h: centred, padding from the sides. */
    static void computeFrame(int w, int h, int padding, RectF out) {
        float size = Math.max(0, Math.min(w, h) - 2 * padding);
        out.set((w - size) / 2f, (h - size) / 2f, (w + size) / 2f, (h + size) / 2f);
    }

    /** Frame overlay: shades everything outside the frame and draws its border. */
    public static class ClipImageView extends View {

        private final int padding;
        private boolean roundFlag = true;
        private final RectF frame = new RectF();
        private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        ClipImageView(Context context, int padding) {
            super(context);
            this.padding = padding;
            shadePaint.setColor(0xAA000000);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        /** True draws the frame as a circle, false as a square. */
        public void setRoundFlag(boolean roundFlag) {
            this.roundFlag = roundFlag;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            computeFrame(getWidth(), getHeight(), padding, frame);
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (roundFlag) {
                path.addCircle(frame.centerX(), frame.centerY(), frame.width() / 2f, Path.Direction.CW);
            } else {
                path.addRect(frame, Path.Direction.CW);
            }
            canvas.drawPath(path, shadePaint);
            if (roundFlag) {
                canvas.drawCircle(frame.centerX(), frame.centerY(), frame.width() / 2f, borderPaint);
            } else {
                canvas.drawRect(frame, borderPaint);
            }
        }
    }

    /** The picture: pinch or double tap to zoom (up to 4 times the smallest fit), drag to move. */
    static class ClipZoomImageView extends ImageView {

        private static final float MAX_ZOOM = 4f;

        private final int padding;
        private final Matrix matrix = new Matrix();
        private final RectF frame = new RectF();
        private final RectF rect = new RectF();
        private float minScale = 1f;
        private ScaleGestureDetector scaleDetector;
        private GestureDetector gestureDetector;

        ClipZoomImageView(Context context, int padding) {
            super(context);
            this.padding = padding;
            setScaleType(ScaleType.MATRIX);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                    return true;
                }
            });
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    float scale = getScale();
                    zoomBy((scale < minScale * 2f ? minScale * 2f : minScale) / scale, e.getX(), e.getY());
                    return true;
                }
            });
        }

        @Override
        public void setImageDrawable(Drawable drawable) {
            super.setImageDrawable(drawable);
            fit();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            fit();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (getDrawable() == null) return false;
            scaleDetector.onTouchEvent(event);
            if (!scaleDetector.isInProgress()) gestureDetector.onTouchEvent(event);
            return true;
        }

        /** Scales the picture so it just covers the frame, centred on it. */
        private void fit() {
            // ImageView's constructor may call in here before the fields are set.
            if (matrix == null) return;
            Drawable d = getDrawable();
            matrix.reset();
            if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
                setImageMatrix(matrix);
                return;
            }
            computeFrame(getWidth(), getHeight(), padding, frame);
            int dw = d.getIntrinsicWidth();
            int dh = d.getIntrinsicHeight();
            minScale = Math.max(frame.width() / dw, frame.height() / dh);
            matrix.postScale(minScale, minScale);
            matrix.postTranslate(frame.centerX() - dw * minScale / 2f, frame.centerY() - dh * minScale / 2f);
            setImageMatrix(matrix);
        }

        private float getScale() {
            float[] values = new float[9];
            matrix.getValues(values);
            return values[Matrix.MSCALE_X];
        }

        private void zoomBy(float factor, float focusX, float focusY) {
            float scale = getScale();
            float target = Math.max(minScale, Math.min(minScale * MAX_ZOOM, scale * factor));
            matrix.postScale(target / scale, target / scale, focusX, focusY);
            applyMatrix();
        }

        /** Moves the picture back so it still covers the frame, then shows it. */
        private void applyMatrix() {
            if (mapRect()) {
                computeFrame(getWidth(), getHeight(), padding, frame);
                float dx = 0;
                float dy = 0;
                if (rect.left > frame.left) dx = frame.left - rect.left;
                else if (rect.right < frame.right) dx = frame.right - rect.right;
                if (rect.top > frame.top) dy = frame.top - rect.top;
                else if (rect.bottom < frame.bottom) dy = frame.bottom - rect.bottom;
                matrix.postTranslate(dx, dy);
            }
            setImageMatrix(matrix);
        }

        private boolean mapRect() {
            Drawable d = getDrawable();
            if (d == null) return false;
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
            return true;
        }

        /**
         * Cuts the frame's area out of the picture: from the bitmap itself at its own resolution
         * when the picture is a bitmap, otherwise from the view as shown.
         */
        Bitmap clip() {
            Drawable d = getDrawable();
            if (d == null || getWidth() == 0 || getHeight() == 0) return null;
            computeFrame(getWidth(), getHeight(), padding, frame);
            if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
                Bitmap source = ((BitmapDrawable) d).getBitmap();
                Matrix inverse = new Matrix();
                if (matrix.invert(inverse)) {
                    RectF src = new RectF(frame);
                    inverse.mapRect(src);
                    // Drawable units map to bitmap pixels by the drawable's density scaling.
                    float sx = (float) source.getWidth() / d.getIntrinsicWidth();
                    float sy = (float) source.getHeight() / d.getIntrinsicHeight();
                    Rect px = new Rect(Math.round(src.left * sx), Math.round(src.top * sy),
                            Math.round(src.right * sx), Math.round(src.bottom * sy));
                    if (px.intersect(0, 0, source.getWidth(), source.getHeight()) && px.width() > 0 && px.height() > 0) {
                        return Bitmap.createBitmap(source, px.left, px.top, px.width(), px.height());
                    }
                }
            }
            Bitmap shown = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            draw(new Canvas(shown));
            return Bitmap.createBitmap(shown, (int) frame.left, (int) frame.top,
                    Math.max(1, (int) frame.width()), Math.max(1, (int) frame.height()));
        }
    }
}
