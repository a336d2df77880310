// Stand-in for MapView, the map view of the AMap (Gaode) 3D map SDK. The map renderer is not
// rebuilt: this is an empty container view that takes the map's place in a layout.
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
