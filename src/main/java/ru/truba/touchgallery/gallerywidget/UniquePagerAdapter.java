/*
 * Pager adapter that shows one UniqueTouchImageView per image URL, optionally as an endless loop.
 * In loop mode getCount reports the list size times MIN_LOOPS, and instantiateItem folds each
 * position back into the list with a modulo, so paging can run far in both directions from
 * FIRST_PAGE.
 */
package ru.truba.touchgallery.gallerywidget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import ru.truba.touchgallery.touchview.UniqueTouchImageView;

public class UniquePagerAdapter extends BasePagerAdapter {

    private boolean infinityFlag=false;
    private int TOTAL_PAGES=-1;
    private int MIN_LOOPS=1000;
    public int FIRST_PAGE=1;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.MATRIX;

    public UniquePagerAdapter(Context context, List<String> resources, boolean infiityFlag) {
        super(context, resources);
        TOTAL_PAGES=resources.size();
        // Midpoint of the looped range: with 4 URLs the count is 4000 and FIRST_PAGE is 2000,
        // which maps to URL 0. In this class it is read only in loop mode.
        FIRST_PAGE=TOTAL_PAGES*MIN_LOOPS/2;
        infinityFlag=infiityFlag;
    }

    public UniquePagerAdapter(Context context, List<String> resources) {
        this(context,resources,false);
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // In loop mode the base class always receives FIRST_PAGE instead of the real position.
        if(infinityFlag){
            super.setPrimaryItem(container, FIRST_PAGE, object);
        }else{
            super.setPrimaryItem(container, position, object);
        }
        // The container must be a GalleryViewPager; its mCurrentView is pointed at the inner image
        // view of the page now in front.
        if(object != null){
            ((GalleryViewPager)container).mCurrentView = ((UniqueTouchImageView)object).getImageView();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        UniqueTouchImageView iv = new UniqueTouchImageView(mContext);

        if (infinityFlag) {
            // With 4 URLs, position 2005 becomes 1.
            position = position % TOTAL_PAGES;
        }
        iv.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

        if (mScaleType != null){
            iv.setScaleType(mScaleType);
        }
        // Full mode is on only for FIT_XY, so it follows the scale type set before the page is
        // created.
        if(mScaleType==ImageView.ScaleType.FIT_XY)
            iv.setUseFullMode(true);
        else
            iv.setUseFullMode(false);
        // An out-of-range position yields a page with no URL rather than an exception.
        if (mResources != null && mResources.size() > position && position >= 0) {
            iv.setUrl(mResources.get(position));
        }
        collection.addView(iv, 0);
        return iv;
    }

    public void setScaleTypeForImageView(ImageView.ScaleType scaletype) {
        mScaleType = scaletype;
    }

    @Override
    public int getCount() {
        return infinityFlag? TOTAL_PAGES*MIN_LOOPS:super.getCount();
    }
}
