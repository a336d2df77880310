/*
 * Wraps an AMap map for use inside a ScrollView. The constructor inflates a layout with two map
 * views and shows only mapView2, skipping this in the layout editor. After setScrollView, touching
 * the map keeps the ScrollView from taking over the gesture until the finger lifts.
 */
package app.module.activity.fkpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;

/***
 * 高德地图View
 */
public class ExMapView extends LinearLayout {
    public TextureMapView mapView;
    public MapView mapView2;

    public ExMapView(Context context) {
        this(context, null);
    }

    public ExMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            int layoutId = R.layout.map_view;
            View.inflate(context, layoutId, this);
            mapView = (TextureMapView) findViewById(R.id.mapView);
            mapView2 = (MapView) findViewById(R.id.mapView2);
            mapView.setVisibility(View.GONE);
            mapView2.setVisibility(View.VISIBLE);
        }
    }

    private ScrollView scrollView;

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrollView != null) {
            // 触摸地图时，不允许ScrollView截断触摸事件
            int action = event.getAction();
            //当手指离开屏幕后，ScrollView不进行拦截滑动事件
            if (action == MotionEvent.ACTION_UP) {
                scrollView.requestDisallowInterceptTouchEvent(false);
            } else {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        }
        // Returning false lets every event continue to the map child; only the parent's
        // interception flag changes.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes any touch that reaches this layout itself, so it is not passed further up.
        return true;
    }
}
