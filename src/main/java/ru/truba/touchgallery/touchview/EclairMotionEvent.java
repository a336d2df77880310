/*
 * Wraps a MotionEvent for per-pointer queries. Each method forwards to the wrapped event; if that
 * call throws, it prints the stack trace and returns zero instead.
 */
package ru.truba.touchgallery.touchview;

import android.view.MotionEvent;

public class EclairMotionEvent extends WrapMotionEvent {
  
  protected EclairMotionEvent(MotionEvent event) {
    super(event);
  }

  @Override
  public float getX(int pointerIndex) {
    // Any exception leaves this 0 in place, so a caller cannot tell a failed lookup from a real
    // coordinate of 0.
    float value = 0;
    try {
      value = event.getX(pointerIndex);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return value;
  }

  @Override
  public float getY(int pointerIndex) {
    float value = 0;
    try {
      value = event.getY(pointerIndex);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return value;
  }

  @Override
  public int getPointerCount() {
    int value = 0;
    try {
      value = event.getPointerCount();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return value;
  }

  @Override
  public int getPointerId(int pointerIndex) {
    int value = 0;
    try {
      value = event.getPointerId(pointerIndex);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return value;
  }

}
