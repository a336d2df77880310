package com.dorrolix.pickaddress.wheel.widget.views;

/**
 * Called when the user starts dragging a wheel and when the wheel settles again.
 */
public interface OnWheelScrollListener
{
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
