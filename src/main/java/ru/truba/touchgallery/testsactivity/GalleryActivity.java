/*
 * Image viewer started with an intent carrying a "pics" list of paths or URLs, a start index and a
 * flag for closing on a single tap. onCreate filters the list, shifts the start index by the
 * entries dropped before it, and hands the rest to GalleryView through setUrls and refresh. A row
 * of round dot bitmaps marks the current page; changeIndication keeps it in step on each page
 * change, onStop recycles the bitmaps and onStart redraws them. showFullScreen switches the
 * gallery's scale mode and rebuilds the pager at the same page.
 */
package ru.truba.touchgallery.testsactivity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.module.activity.CommonToolBar;

import apphelper.tools.FileManager;

import applictioncontext.Res;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.touchview.TouchImageView;

public class GalleryActivity extends Activity{
	private GalleryView galleryView;
	CommonToolBar commonToolBar;
	/**
	 * Start page from the intent, later reduced by deletenum so it indexes the filtered list.
	 */
	int curretIndex;
	public final static String curretIndexKey="curretIndex";
	public final static String finisedWhileSingleClickedKey="finisedWhileSingleClicked";
	boolean finisedWhileSingleClicked;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.layout.activity_gallery);

		commonToolBar= (CommonToolBar) findViewById(Res.id.commonToolBar);
		commonToolBar.setVisibility(View.GONE);
		commonToolBar.setBarMode(1);
		// Only taps on the toolbar's left area close the activity.
		commonToolBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(view==commonToolBar.commonToolLeftLayout) {
					finish();
				}
			}
		});
		commonToolBar.setTitle("开门记录(抓图)");
		commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
		galleryView = (GalleryView) findViewById(Res.id.galleryView);

		galleryView.getGalleryViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				changeIndication();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mIndicationGroup = (LinearLayout) findViewById(Res.id.ll_indication_group);
		ll_indication_group_background = findViewById(Res.id.ll_indication_group_background);
		// Indicator dots are 50-pixel circles: grey for other pages, white for the current one.
		unFocusIndicationStyle = drawCircle(50, Color.GRAY);
		focusIndicationStyle = drawCircle(50, Color.WHITE);
		curretIndex=getIntent().getIntExtra(curretIndexKey, 0);
		// Defaults to true, so single taps close the viewer unless the caller passes false.
		finisedWhileSingleClicked=getIntent().getBooleanExtra(finisedWhileSingleClickedKey,true);
		ArrayList<String> urls = getIntent().getStringArrayListExtra("pics");
		List<String> items = new ArrayList<String>();

		galleryView.getGalleryViewPager().setOffscreenPageLimit(3);
		// Example: with a.jpg, b.txt, c.jpg and start index 2, b.txt is skipped and counted, so
		// the index becomes 1 and still points at c.jpg.
		int temIndex=curretIndex;
		if(urls != null) {
			for (int i =0; i<urls.size(); ++i) {
				try{
				String url = urls.get(i);
				File file = new File(url);
				// non-image entries are skipped; those before the start index shift it back
				if(!"image/*".equals(FileManager.getMIMEType(file))){
					if(temIndex>i){
						deletenum++;
					}
					continue;
				}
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
				}else if (temIndex>i) {
					deletenum++;
				}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
		
		setUrls(items);
		startListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A null bitmap here means onStop recycled them, so both are redrawn and put back on every
		// dot, with preIndex shown as focused.
		if (focusIndicationStyle == null) {
			unFocusIndicationStyle = drawCircle(50, Color.GRAY);
			focusIndicationStyle = drawCircle(50, Color.WHITE);
			for (int i = 0; i < mIndicationGroup.getChildCount(); i++) {
				((ImageView) mIndicationGroup.getChildAt(i)).setImageBitmap(i == preIndex ? focusIndicationStyle : unFocusIndicationStyle);
			}
		}
		startListener();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(mOrientationListener!=null){
			mOrientationListener.disable();
		}
		
		try {
			// Each recycled bitmap is set to null so onStart knows to recreate it.
			if (unFocusIndicationStyle != null) {
				unFocusIndicationStyle.recycle();
				unFocusIndicationStyle = null;
			}
			
			if (focusIndicationStyle != null) {
				focusIndicationStyle.recycle();
				focusIndicationStyle = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Page tap handler: a single tap on a TouchImageView closes through onBackPressed, while a tap
	 * that is part of a double tap is ignored.
	 */
	public View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v!=null && v instanceof TouchImageView) {
				TouchImageView touchImageView = (TouchImageView) v;
				if(!touchImageView.isDoubleClicked()){
                    GalleryActivity.this.onBackPressed();
                }
			}

		}
	};

	List<String> urlsCache = null;
	/**
	 * Number of filtered-out entries that preceded the requested start; it must be complete before
	 * setUrls runs.
	 */
	int deletenum;
	public void setUrls(List<String> urls) {
		// Converts the start index from the caller's list to the filtered list.
		curretIndex-=deletenum;
		urlsCache = urls;
		refresh(curretIndex);
	}
	
    public void refresh(int index) {
		try {
			// Rebuilds the adapter without looping; the page tap listener is attached only when
			// single taps should close the viewer.
			galleryView.setUrls(urlsCache,false,finisedWhileSingleClicked?listener:null);

            // A start index past the end falls back to the last image.
            if(urlsCache!=null&&urlsCache.size()>index){
                galleryView.getGalleryViewPager().setCurrentItem(index);
            }else{
                galleryView.getGalleryViewPager().setCurrentItem(urlsCache.size()-1);
            }
			changeIndication();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    public Context getContext(){
    	return getActivity();
    }
    
    public Activity getActivity(){
    	return this;
    }
	private LinearLayout mIndicationGroup;
	private View ll_indication_group_background;
	private float indication_self_margin_percent = 0.5f;
	private void initIndication(int count) {
		try {
			if (mIndicationGroup != null) {
				// Dots are rebuilt only when their number differs from the image count, so the
				// call on every page change usually does nothing.
				if (mIndicationGroup.getChildCount() != count) {
					mIndicationGroup.removeAllViews();
					for (int i = 0, mCount = count; i < mCount; i++) {
						ImageView imageView = new ImageView(this.getContext());
						// Each dot is as wide as the group is tall, with a left gap of half that
						// height: a 20-pixel group gives 20-pixel dots 10 pixels apart.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mIndicationGroup.getLayoutParams().height, LinearLayout.LayoutParams.MATCH_PARENT);
						params.leftMargin = (int)(mIndicationGroup.getLayoutParams().height*indication_self_margin_percent);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						imageView.setLayoutParams(params);
						imageView.setImageBitmap(unFocusIndicationStyle);
						mIndicationGroup.addView(imageView);
					}
				}
				// The backdrop behind the dots shows only with two or more images.
				ll_indication_group_background.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	int preIndex = -1;
	public void changeIndication() {
		if (urlsCache!=null && urlsCache.size()>0) {
			initIndication(urlsCache.size());
		}
		
		// The pager position is used directly as the dot index, which holds because refresh builds
		// the adapter without looping.
		final int curretIndex = galleryView.getGalleryViewPager().getCurrentItem();
		// Only the previously focused dot and the new one are repainted; preIndex -1 means none
		// was focused yet.
		if (curretIndex != preIndex) {
			if (preIndex >= 0) {
				((ImageView) mIndicationGroup.getChildAt(preIndex)).setImageBitmap(unFocusIndicationStyle);
			}
			
			((ImageView) mIndicationGroup.getChildAt(curretIndex)).setImageBitmap(focusIndicationStyle);
			preIndex = curretIndex;
		}
	}
	Bitmap unFocusIndicationStyle;
	Bitmap focusIndicationStyle;
    /**
     * Creates a square ARGB_8888 bitmap dp pixels on a side with a filled anti-aliased circle;
     * returns null if creation fails.
     */
    private Bitmap drawCircle(int dp, int color) {
    	Bitmap bitmap = null;
		 try {
			 Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			 circlePaint.setColor(color);
			 bitmap = Bitmap.createBitmap(dp,dp, Bitmap.Config.ARGB_8888);
			 final Canvas canvas = new Canvas(bitmap);
			 // Centre and radius are both half the side: with 50 the circle has radius 25 at (25,
			 // 25) and touches all four edges.
			 canvas.drawCircle(dp / 2, dp / 2, dp / 2, circlePaint);
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		return bitmap;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private OrientationEventListener mOrientationListener;
	private boolean enableAutoOrientation = true;
	public void setEnableAutoOrientation(boolean seted){
		enableAutoOrientation = seted;
	}
	private final void startListener() {
	}
	
	private boolean isFullScreen = false;
	public boolean getIsFullScreen(){
		return isFullScreen;
	}
	public void showFullScreenMode(){
	 	try {
			final Activity activity = getActivity();
			if(activity!=null){
				// Full screen pairs the gallery's full mode with reverse landscape; the
				// orientation is requested only when it differs.
				synchronized (activity) {
					showFullScreen(true);
					if(activity.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ){
						
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void cancelFullScreenMode(){
	 	try {
			final Activity activity = getActivity();
			if(activity!=null){
				synchronized (activity) {
					// Leaving full screen restores the normal mode and portrait.
					showFullScreen(false);
					if(activity.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ){
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public synchronized void showFullScreen(boolean fullScreen) {
		try {
			// Nothing happens when the mode is unchanged; otherwise refresh rebuilds the adapter
			// so new pages pick up the new scale type, staying on the current page.
			if (galleryView.isUseFullMode() != fullScreen) {
				if (fullScreen) {
					galleryView.setUseFullMode(true);
				} else {
					galleryView.setUseFullMode(false);

				}
				int index=galleryView.getGalleryViewPager().getCurrentItem();
				refresh(index);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
