package apphelper.ctrlrecylerview.otherlayout;

import android.content.Context;
import android.view.View;

/**
 * Flat carousel: the same item-by-item scrolling as CircleLayoutManager, along orientation
 * (0 horizontal, 1 vertical), with the side items only shrunk (to 85% one place away) instead of
 * bent along an arc.
 */
public class GalleryLayoutManager extends CircleLayoutManager {

    private static final float SIDE_SCALE = 0.85f;

    public GalleryLayoutManager(Context context, int orientation) {
        super(context, true, orientation);
    }

    @Override
    protected void transformItem(View view, float distance) {
        float scale = 1f - (1f - SIDE_SCALE) * Math.min(1f, Math.abs(distance));
        view.setPivotX(itemWidth / 2f);
        view.setPivotY(itemHeight / 2f);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
