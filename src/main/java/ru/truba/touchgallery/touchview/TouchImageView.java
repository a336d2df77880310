package ru.truba.touchgallery.touchview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that can be zoomed by pinching and by double tap, and panned while zoomed. Zooming
 * works while the scale type is MATRIX: the image is then fitted and centred, and the zoom goes
 * from that fit (1x) up to 3x. A single tap performs a click; {@link #isDoubleClicked()} tells
 * whether the last tap was a double tap.
 */
public class TouchImageView extends ImageView {

  private static final float MIN_SCALE = 1f;
  private static final float MAX_SCALE = 3f;
  private static final float DOUBLE_TAP_SCALE = 2f;

  /** Fits the drawable into the view. */
  private final Matrix baseMatrix = new Matrix();
  /** The user's zoom and pan on top of the fit. */
  private final Matrix suppMatrix = new Matrix();
  private final Matrix drawMatrix = new Matrix();
  private final RectF rect = new RectF();
  private float currentScale = 1f;
  private boolean doubleClicked = false;

  private ScaleGestureDetector scaleDetector;
  private GestureDetector gestureDetector;

  public TouchImageView(Context context) {
    super(context);
    init(context);
  }

  public TouchImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
      @Override
      public boolean onScale(ScaleGestureDetector detector) {
        if (!isZoomable()) return false;
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, currentScale * detector.getScaleFactor()));
        zoomTo(target, detector.getFocusX(), detector.getFocusY());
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
        if (!isZoomable() || currentScale <= MIN_SCALE) return false;
        suppMatrix.postTranslate(-distanceX, -distanceY);
        applyMatrix();
        return true;
      }

      @Override
      public boolean onSingleTapConfirmed(MotionEvent e) {
        doubleClicked = false;
        performClick();
        return true;
      }

      @Override
      public boolean onDoubleTap(MotionEvent e) {
        doubleClicked = true;
        if (isZoomable()) {
          if (currentScale > MIN_SCALE) {
            zoomTo(MIN_SCALE, getWidth() / 2f, getHeight() / 2f);
          } else {
            zoomTo(DOUBLE_TAP_SCALE, e.getX(), e.getY());
          }
        }
        return true;
      }
    });
  }

  /** Whether the last tap on this view was a double tap. */
  public boolean isDoubleClicked() {
    return doubleClicked;
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    resetZoom();
  }

  @Override
  public void setScaleType(ScaleType scaleType) {
    super.setScaleType(scaleType);
    resetZoom();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    resetZoom();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // While pinching the pager must not take the gesture. A drag on a zoomed image is kept
    // by the pager itself through canScrollHorizontally.
    if (event.getPointerCount() > 1 && getParent() != null) {
      getParent().requestDisallowInterceptTouchEvent(true);
    }
    scaleDetector.onTouchEvent(event);
    if (!scaleDetector.isInProgress()) gestureDetector.onTouchEvent(event);
    return true;
  }

  @Override
  public boolean canScrollHorizontally(int direction) {
    if (!isZoomable() || currentScale <= MIN_SCALE || !getDisplayRect()) {
      return false;
    }
    if (direction < 0) {
      return rect.left < -1f;
    }
    return rect.right > getWidth() + 1f;
  }

  private boolean isZoomable() {
    return getScaleType() == ScaleType.MATRIX && getDrawable() != null;
  }

  /** Fits and centres the drawable and drops any zoom. */
  private void resetZoom() {
    // ImageView's constructor may call in here before the fields are set.
    if (suppMatrix == null) return;
    currentScale = MIN_SCALE;
    suppMatrix.reset();
    baseMatrix.reset();
    Drawable d = getDrawable();
    if (getScaleType() != ScaleType.MATRIX || d == null) return;
    int vw = getWidth() - getPaddingLeft() - getPaddingRight();
    int vh = getHeight() - getPaddingTop() - getPaddingBottom();
    int dw = d.getIntrinsicWidth();
    int dh = d.getIntrinsicHeight();
    if (vw <= 0 || vh <= 0 || dw <= 0 || dh <= 0) {
      setImageMatrix(baseMatrix);
      return;
    }
    float scale = Math.min((float) vw / dw, (float) vh / dh);
    baseMatrix.postScale(scale, scale);
    baseMatrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
    applyMatrix();
  }

  private void zoomTo(float scale, float focusX, float focusY) {
    float factor = scale / currentScale;
    currentScale = scale;
    suppMatrix.postScale(factor, factor, focusX, focusY);
    applyMatrix();
  }

  /** Keeps the image inside the view (centred where it is smaller) and shows it. */
  private void applyMatrix() {
    if (getDisplayRect()) {
      int vw = getWidth() - getPaddingLeft() - getPaddingRight();
      int vh = getHeight() - getPaddingTop() - getPaddingBottom();
      float dx = 0;
      float dy = 0;
      if (rect.width() <= vw) {
        dx = (vw - rect.width()) / 2f - rect.left;
      } else if (rect.left > 0) {
        dx = -rect.left;
      } else if (rect.right < vw) {
        dx = vw - rect.right;
      }
      if (rect.height() <= vh) {
        dy = (vh - rect.height()) / 2f - rect.top;
      } else if (rect.top > 0) {
        dy = -rect.top;
      } else if (rect.bottom < vh) {
        dy = vh - rect.bottom;
      }
      suppMatrix.postTranslate(dx, dy);
    }
    drawMatrix.set(baseMatrix);
    drawMatrix.postConcat(suppMatrix);
    setImageMatrix(drawMatrix);
  }

  /** Fills rect with the image's place in the view; false when there is no drawable. */
  private boolean getDisplayRect() {
    Drawable d = getDrawable();
    if (d == null) return false;
    drawMatrix.set(baseMatrix);
    drawMatrix.postConcat(suppMatrix);
    rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
    drawMatrix.mapRect(rect);
    return true;
  }
}
