package ru.truba.touchgallery.touchview;

import android.view.MotionEvent;

/**
 * Wraps a MotionEvent behind a small pointer API. This base answers for a single pointer
 * (index 0); EclairMotionEvent forwards the multi-pointer queries to the event.
 */
public class WrapMotionEvent {

  protected MotionEvent event;

  protected WrapMotionEvent(MotionEvent event) {
    this.event = event;
  }

  public float getX(int pointerIndex) {
    return event.getX();
  }

  public float getY(int pointerIndex) {
    return event.getY();
  }

  public int getPointerCount() {
    return 1;
  }

  public int getPointerId(int pointerIndex) {
    return 0;
  }
}
