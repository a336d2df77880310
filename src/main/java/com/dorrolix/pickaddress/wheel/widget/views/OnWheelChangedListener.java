package com.dorrolix.pickaddress.wheel.widget.views;

/**
 * Called whenever a wheel's current item changes, by a drag or by setCurrentItem().
 */
public interface OnWheelChangedListener
{
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
