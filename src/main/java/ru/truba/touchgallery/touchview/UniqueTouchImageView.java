/*
 * Shows a local or remote image in a zoomable TouchImageView, loaded with Universal Image Loader,
 * with a centred progress bar and a hidden reload button on top. setUrl remembers the address,
 * turns an existing file path into a file URI and starts the load. The listener then switches
 * scale types, toggles the spinner and shows the reload button on failure, cancel or a null
 * bitmap. Tapping the button runs setUrl again.
 */
package ru.truba.touchgallery.touchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import applictioncontext.Res;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;

public class UniqueTouchImageView extends RelativeLayout {
  
  /**
   * When true, a finished load stretches the bitmap with FIT_XY instead of MATRIX.
   */
  private boolean useFullMode = false;
  public boolean getUseFullMode() {
    return useFullMode;
  }

  public void setUseFullMode(boolean useFullMode) {
    this.useFullMode = useFullMode;
  }

  /**
   * Bitmap of the latest successful load; cleared at the start of each setUrl and on detach, so it
   * is null while a load is pending.
   */
  Bitmap mloadedImage = null;
  /**
   * Address given to the last setUrl, before any file-URI wrapping; the reload button only appears
   * and only acts when this is set.
   */
  String urlCache = null;
  /**
   * Constructor
   * 
   * @param ctx
   */
  public UniqueTouchImageView(Context ctx) {
    super(ctx);
    mContext = ctx;
    init();
  }

  /**
   * Constructor
   */
  public UniqueTouchImageView(Context ctx, AttributeSet attrs) {
    super(ctx, attrs);
    mContext = ctx;
    init();
  }

  /** Image view */
  protected TouchImageView mImageView;

  public TouchImageView getImageView(){
    return mImageView;
  }
  /** Progress bar */
  protected ProgressBar mProgressBar;
  /** Parent Context */
  protected Context mContext;

  /**
   * Initialize the view
   */
  protected void init() {
    // Children are added as image, reload button, progress bar, so the later two draw above the
    // image.
    RelativeLayout.LayoutParams pams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);
    mImageView = new TouchImageView(mContext);
    mImageView.setLayoutParams(pams);
    addView(mImageView);
    

    final ImageView  loadView = new ImageView(getContext());
    
    // These sizes are raw pixels, not dp.
    RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(48, 48);
    lp2.addRule(CENTER_IN_PARENT,RelativeLayout.TRUE);
    loadView.setLayoutParams(lp2);
    addView(loadView);
    loadView.setVisibility(View.GONE);
    loadView.setOnClickListener(new OnClickListener(){

      @Override
      public void onClick(View view) {
        // Reruns the one-argument setUrl, so a retry uses the shared default options even if the
        // first load passed its own.
        if(urlCache!=null){
          loadView.setVisibility(View.GONE);
          setUrl(urlCache);
        }
      }});
    loadView.setImageResource(Res.drawable.image_reload_selector_0);
    reloadView = loadView;
    
    pams = new RelativeLayout.LayoutParams(52, 52);
    mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleSmall);
    pams.addRule(RelativeLayout.CENTER_IN_PARENT);
    mProgressBar.setLayoutParams(pams);
    addView(mProgressBar);

  }
  private View reloadView;
  public void setScaleType(ImageView.ScaleType scaleType) {
    mImageView.setScaleType(scaleType);
  }

  /**
   * Shared by every instance and built on first use by setUrl(String); the two-argument setUrl
   * never reads or sets it.
   */
  static DisplayImageOptions options = null;
  public void setUrl(String url) {
    if (options == null)
      options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
        .showImageOnLoading(Res.drawable.pic_loading).considerExifParams(true)
        .resetViewBeforeLoading(true).build();
    setUrl(url, options);
  }
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    mloadedImage = null;
  }
  public Bitmap getMloadedImage(){
    return mloadedImage;
  }
  /**
   * set the actual URL of the image
   * 
   * @param url
   */
  public void setUrl(String url,DisplayImageOptions displayImageOptions) {
    
    try{
      // Stored before conversion, so a retry sends the caller's original string through the same
      // path check again.
      urlCache = url;
      if (!TextUtils.isEmpty(url)) {
        // A string naming an existing file is prefixed with the loader's file scheme; anything
        // else, such as an http address, passes unchanged.
        File f = new File(url);
        if (f != null && f.exists()) {
          url = ImageDownloader.Scheme.FILE.wrap(url);
        }
      }
      
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    mloadedImage = null;
    mProgressBar.setVisibility(View.GONE);
    ImageLoader.getInstance().displayImage(url, mImageView, displayImageOptions,
        new ImageLoadingListener() {

          @Override
          public void onLoadingStarted(String imageUri, View view) {
            Log.i("UniqueTouchImageView", "onLoadingStarted");
            // CENTER shows the loading placeholder at its own size rather than through the zoom
            // matrix.
            mImageView.setScaleType(ImageView.ScaleType.CENTER);
            mProgressBar.setVisibility(View.VISIBLE);


          }

          @Override
          public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            Log.i("UniqueTouchImageView", "onLoadingFailed");
            mImageView.setScaleType(ImageView.ScaleType.CENTER);
            mProgressBar.setVisibility(View.GONE);
            if(urlCache!=null&&reloadView!=null){
              reloadView.setVisibility(View.VISIBLE);
            }
          }

          @Override
          public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            Log.i("UniqueTouchImageView", "onLoadingComplete");
            // FIT_XY fills the view without keeping the aspect ratio; MATRIX leaves placement to
            // the image view's matrix.
            if(useFullMode)
              mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            else 
            mImageView.setScaleType(ImageView.ScaleType.MATRIX);
            if (loadedImage != null) {
              mImageView.setImageBitmap(loadedImage);
              mloadedImage = loadedImage;
            }
            mProgressBar.setVisibility(View.GONE);
            // A completed load with no bitmap is handled like a failure and offers the reload
            // button.
            if(urlCache!=null&&reloadView!=null)
              reloadView.setVisibility((loadedImage == null)?View.VISIBLE:View.GONE);
          }

          @Override
          public void onLoadingCancelled(String imageUri, View view) {
            Log.i("UniqueTouchImageView", "onLoadingCancelled");
            mImageView.setScaleType(ImageView.ScaleType.CENTER);
            mProgressBar.setVisibility(View.GONE);
            if(urlCache!=null&&reloadView!=null){
              reloadView.setVisibility(View.VISIBLE);
            }
          }
        }, new ImageLoadingProgressListener() {
          @Override
          public void onProgressUpdate(String imageUri, View view, int current, int total) {
            
            Log.i("UniqueTouchImageView", "onProgressUpdate:"+current);
            // Scales bytes to a percentage only when the bar's max is 100, e.g. 512 of 2048 gives
            // 25.
            if(mProgressBar.getMax() ==100)
              mProgressBar.setProgress(current*100/total);
          }
        });

  }

}
