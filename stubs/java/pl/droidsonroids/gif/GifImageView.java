// Stand-in for android-gif-drawable's GifImageView: an ImageView whose setImageResource shows a
// GIF resource as an animated GifDrawable (getDrawable() then returns it). Resources that
// GifDrawable can't read are shown the plain ImageView way.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageResource(int resId) {
        GifDrawable drawable = null;
        try {
            drawable = new GifDrawable(getResources(), resId);
        } catch (Exception e) {
            // not readable as a GIF or image: left to ImageView
        }
        if (drawable != null) {
            setImageDrawable(drawable);
        } else {
            super.setImageResource(resId);
        }
    }
}
