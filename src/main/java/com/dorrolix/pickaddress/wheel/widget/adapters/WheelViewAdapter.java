package com.dorrolix.pickaddress.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Source of the rows shown by a WheelView.
 */
public interface WheelViewAdapter
{
    /** Number of items on the wheel. */
    int getItemsCount();

    /**
     * Returns the row view for item index, reusing cachedView when it is not null.
     */
    View getItem(int index, View cachedView, ViewGroup parent);
}
