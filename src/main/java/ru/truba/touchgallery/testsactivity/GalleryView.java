/*
 * RelativeLayout holding one GalleryViewPager that fills it, given a fresh UniquePagerAdapter
 * whenever a URL list is set. setUrls keeps only existing files, asset file URLs (rewritten to the
 * image loader's assets form), "assets:" URLs and web addresses, and updataUrls builds the
 * adapter, attaching the click listener and full mode to each page as it is created. useFullMode
 * is read only when an adapter is built, so setUseFullMode takes effect on the next setUrls call.
 */
package ru.truba.touchgallery.testsactivity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.gallerywidget.GalleryViewPager;
import ru.truba.touchgallery.gallerywidget.UniquePagerAdapter;
import ru.truba.touchgallery.touchview.TouchImageView;
import ru.truba.touchgallery.touchview.UniqueTouchImageView;

public class GalleryView extends RelativeLayout {

	GalleryViewPager glleryViewPager = null; 
	public GalleryView(Context context) {
		super(context);
		initView();
	}

	public GalleryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	public GalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	private void initView() {
        /*
		 * isInEditMode returns true if the Android's layout editor is looking
		 * at this view. If we're not in the editor, then do all our actual
		 * initialization
		 */
        if (!isInEditMode()) {
            // In the layout editor no pager is created, so getGalleryViewPager returns null there.
            if(glleryViewPager==null){
                glleryViewPager = new GalleryViewPager(getContext());
                glleryViewPager.setOffscreenPageLimit(3);
                // Pager item clicks do nothing here; page taps go to the listener passed to
                // setUrls.
                glleryViewPager.setOnItemClickListener(new GalleryViewPager.OnItemClickListener() {

                    @Override
                    public void onItemClicked(View view, int currentItem) {
                    }

                });
                LayoutParams mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                this.addView(glleryViewPager, mLayoutParams);
            }
        }
	}

	public final GalleryViewPager getGalleryViewPager() {
		return glleryViewPager;
	}

	public void setUrls(List<String> urls) {
		setUrls(urls,false);
	}
	public void setUrls(List<String> urls,boolean flag) {
		setUrls(urls,flag,null);
	}
	/**
	 * Add url list with URLs addresses of images
	 * @param urls
	 */
	public synchronized void setUrls(List<String> urls,boolean flag,OnClickListener listener) {
		// Entries matching none of the accepted forms are dropped, so positions in the result can
		// be lower than in the input.
		List<String> items = new ArrayList<String>();
		if(urls != null) {
			for (int i = 0, count = urls.size(); i < count; i++) {
				String url = urls.get(i);
				File file = new File(url);
				if (file != null && file.exists()) {
					items.add(url);
				} else if (url.startsWith("file:///android_asset/")) {
					url = url.substring("file:///android_asset/".length());
					url = ImageDownloader.Scheme.ASSETS.wrap(url);
					items.add(url);
				}else if (url.startsWith("assets:")) {
					items.add(url);
				}else if (url.startsWith("http")|| url.startsWith("https")||url.startsWith("www")) {
					items.add(url);
				}
			}
		}
		updataUrls(items,flag,listener);
	}
	
	boolean useFullMode = false;
	private synchronized void updataUrls(List<String> urls,boolean flag,OnClickListener listener) {
		// The flag turns on the adapter's endless looping; the anonymous subclass wires each page
		// after the base class has built it.
		UniquePagerAdapter adapter = new UniquePagerAdapter(getContext(), urls,flag){
			@Override
			public Object instantiateItem(ViewGroup collection, int position)
			{
				Object object = super.instantiateItem(collection, position);
				if (object != null) {
					if (object instanceof TouchImageView) {
						TouchImageView touchImageView = (TouchImageView) object;
						// A null listener clears any click handler on the page.
						touchImageView.setOnClickListener(listener);
					}
					if (object instanceof UniqueTouchImageView) {
						UniqueTouchImageView touchImageView = (UniqueTouchImageView) object;
						// Each page follows this view's full mode as it was when the adapter was
						// built.
						touchImageView.setUseFullMode(GalleryView.this.useFullMode);
						if(touchImageView.getImageView() != null){
							touchImageView.getImageView().setOnClickListener(listener);
						}
						

					}
				}
				
				return object;
			}
		};
		// Full mode stretches images with FIT_XY; otherwise MATRIX is used.
		if(useFullMode){
			adapter.setScaleTypeForImageView(ImageView.ScaleType.FIT_XY);
		}else{
			adapter.setScaleTypeForImageView(ImageView.ScaleType.MATRIX);
		}
		
		// Setting a new adapter replaces the pages of the previous list.
		glleryViewPager.setAdapter(adapter);
	}
	
	public UniquePagerAdapter getPagerAdapter(){
		PagerAdapter object = glleryViewPager.getAdapter();
		// Throws ClassCastException if the pager holds an adapter of another type; returns null
		// when none is set.
		if(object!=null){
			object = (UniquePagerAdapter)object;
		}else{
			object = null;
		}
		return (UniquePagerAdapter)object;
	}
	public void setUseFullMode(boolean flag){
		useFullMode = flag;
	}

	public boolean isUseFullMode(){
		return useFullMode;
	}
}
