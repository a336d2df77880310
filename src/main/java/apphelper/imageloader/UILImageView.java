/*
 * ImageView that takes an image as a resource id, a Bitmap or a string path or URL, and loads
 * strings through Universal Image Loader. setImageObject chooses by type and string prefix:
 * existing files become file URIs, android_asset paths use the loader's assets scheme, and web
 * addresses pass unchanged. useImageLoader marks web loads in progress and records a per-URI
 * success flag; loader callbacks update both and forward events to an optional
 * UIImageLoadingListener. Touches report begin and finish to a ViewTouchListener, using the
 * selected state to pair them.
 */
package apphelper.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import applictioncontext.Res;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UILImageView extends ImageView {

    public interface ViewTouchListener{
        public void onTouchBegin(View v);
        public void onTouchFinished(View v);
    }

    /**
     * When set, onTouchEvent consumes every event for this view.
     */
    ViewTouchListener viewTouchListener=null;
    public ViewTouchListener getViewTouchListener(){return viewTouchListener;}
    public void setViewTouchListener(ViewTouchListener listener){viewTouchListener=listener;}

    /**
     * Last object passed to setImageObject, compared by reference: passing the same instance again
     * skips the reload, but an equal String that is a different object loads again.
     */
    private Object objImage;
    private boolean loading;

    /**
     * Most recent http or www URI given to the loader; getLoadResult reads its flag.
     */
    String webFilePath;

    /**
     * These default options are shared by all instances. A constructor outside edit mode sets
     * them only when none are set, so a value given to setImageLoaderOptions is kept.
     */
    static DisplayImageOptions imageLoaderOptions = null;

    public static DisplayImageOptions getImageLoaderOptions(){return  imageLoaderOptions;}
    public static void setImageLoaderOptions(DisplayImageOptions options){imageLoaderOptions=options;}




    public UILImageView(Context context) {
        this(context,null);
    }

    public UILImageView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * Maps a URI to whether its last load produced a usable bitmap; set false when a web load
     * starts and on failure, true on success.
     */
    Map<String,Boolean> loadWebFileFlags=new HashMap<String,Boolean>();


    /**
     * 获取加载网页文件结果
     */
    public boolean getLoadResult(){
        // True only after a successful load of webFilePath; false before any web load, while one
        // is pending, or after it failed.
        boolean bVal=false;
        if(webFilePath!=null){
            Boolean brst=loadWebFileFlags.get(webFilePath);
            if(brst!=null){
                bVal=brst;
            }
        }
        return bVal;
    }

    public boolean  isLoading(){
        return  loading;
    }

    public UILImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(!this.isInEditMode() && imageLoaderOptions==null){
            imageLoaderOptions = ImageLoadOptions.getOptions(Res.mipmap.ic_launcher,Res.mipmap.ic_launcher,Res.mipmap.ic_launcher,true);
        }
    }

    /**
     * Resource ids are set directly; the loader and options are not used.
     */
    private void loadIamge(Integer iamgeId, ImageLoader imageLoader, DisplayImageOptions options){
        setImageResource(iamgeId);

    }

    /**
     * Missing arguments fall back to the shared ImageLoader and the shared default options.
     */
    private void loadIamge(String iamge, ImageLoader imageLoader, DisplayImageOptions options){

        // init
        if(imageLoader==null){
            imageLoader = ImageLoader.getInstance();
        }
        if(options==null){
            options = imageLoaderOptions;
        }

        if(imageLoader!=null){

            String subUri = iamge;

            File file = new File(subUri);
            if(file != null && file.exists()){
                subUri = ImageDownloader.Scheme.FILE.wrap(subUri);
            }
            useImageLoader(subUri,imageLoader,options);
        }
    }

    public void setImageObject(Object objImage){
        setImageObject(objImage,null,null);
    }

    public void setImageObject(Object objImage, DisplayImageOptions options){
        setImageObject(objImage,null,options);
    }

    public void setImageObject(Object objImage, ImageLoader imageLoader, DisplayImageOptions options){

        // Null becomes the empty literal, which later clears the bitmap; a second null hits the
        // same interned "" and returns early.
        if(objImage==null){
            objImage="";
        }

        if(objImage==null || this.objImage == objImage){
            return;
        }
        // save if not null
        this.objImage = objImage;

        // if is integer
        if(objImage instanceof Integer){
            loadIamge((Integer)objImage,imageLoader,options);
        }
        else if(objImage instanceof String){
            String sa = objImage.toString();
            if(sa==null){
                loadIamge(sa,imageLoader,options);
            }
            else if(sa.toLowerCase().endsWith(".pdf")){
                // PDF files are not displayed
            }
            else{
                // An existing file is checked before the prefix rules, so a local path always goes
                // to the file branch.
                File file = new File(sa);
                if(file != null && file.exists()){
                    loadIamge(sa,imageLoader,options);
                }
                else if(sa.startsWith("file:///android_asset/")){
                    String saAsset = sa.substring("file:///android_asset/".length());
                    saAsset = ImageDownloader.Scheme.ASSETS.wrap(saAsset);
                    loadIamge(saAsset,imageLoader,options);
                }
                else if(sa.startsWith("assets:")){
                    loadIamge(sa,imageLoader,options);
                }
                else if(sa.startsWith("http") || sa.startsWith("https") || sa.startsWith("www") ){
                    loadIamge(sa,imageLoader,options);
                }
                else if(TextUtils.isEmpty(sa)){
                    setImageBitmap(null);
                }
            }
        }
        else if(objImage instanceof Bitmap){
            setImageBitmap((Bitmap)objImage);
        }
    }

    public void setLoading(boolean bIsLoading){
        loading=bIsLoading;
    }

    private void useImageLoader(String subUri,ImageLoader imageLoader,DisplayImageOptions options){
        // Nothing is loaded without a loader or for an empty URI.
        if(imageLoader==null || TextUtils.isEmpty(subUri)){
            return;
        }



        // load
        if(subUri.startsWith("http") || subUri.startsWith("www.")){

            // start loading
            loading=true;

            webFilePath=subUri;

            loadWebFileFlags.put(webFilePath,false);

        }

        // ImageViewAware lets the loader target this view; each callback updates the state first,
        // then forwards to loadingListener.
        imageLoader.displayImage(
                subUri,
                new ImageViewAware(UILImageView.this),
                options,
                new ImageLoadingListener(){
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        loading=false;
                        if(loadingListener!=null){
                            loadingListener.onLoadingCancelled(imageUri,view);
                        }

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        loading=false;

                        // Success is recorded only for a non-null, non-recycled bitmap, keyed by
                        // the URI the loader reports.
                        if(loadedImage!=null && !loadedImage.isRecycled()){
                            if(imageUri!=null){
                                loadWebFileFlags.put(imageUri,true);
                            }
                        }

                        if(loadingListener!=null){
                            loadingListener.onLoadingComplete(imageUri,view,loadedImage);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        loading=false;

                        if(imageUri!=null){
                            loadWebFileFlags.put(imageUri,false);
                        }

                        if(loadingListener!=null){
                            loadingListener.onLoadingFailed(imageUri,view,failReason);
                        }

                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                        // loading is not changed here; for web URIs it was already set before
                        // displayImage.
                        if(loadingListener!=null){
                            loadingListener.onLoadingStarted(imageUri,view);
                        }

                    }
                },
                new ImageLoadingProgressListener(){
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        if(loadingListener!=null){
                            loadingListener.onProgressUpdate(imageUri,view,current,total);
                        }
                    }
                });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Any action other than DOWN and MOVE, including UP and CANCEL, ends the touch.
        int action=event.getAction();
        if(action==MotionEvent.ACTION_UP) {
            Log.i("tt","ACTION_UP");
        }

        if(action==MotionEvent.ACTION_DOWN) {
            if(viewTouchListener!=null){
                // The selected state makes begin and finish fire once per gesture, even if DOWN
                // repeats.
                if(!isSelected()){
                    viewTouchListener.onTouchBegin(this);
                    setSelected(true);
                }
            }

        }
        else if(action==MotionEvent.ACTION_MOVE) {
            // moving keeps the current touch state
        }
        else {
            if(viewTouchListener!=null){
                if(isSelected()){
                    viewTouchListener.onTouchFinished(this);
                    setSelected(false);
                }
            }
        }

        // With a listener, returning true keeps the rest of the gesture and bypasses ImageView's
        // own touch handling.
        return viewTouchListener!=null? true:super.onTouchEvent(event);
    }

    /**
     * Mirrors the loader's callbacks so callers can follow a load without depending on the
     * library's listener types.
     */
    public interface UIImageLoadingListener {
        public void onLoadingCancelled(String imageUri, View view);
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
        public void onLoadingFailed(String imageUri, View view, FailReason failReason);
        public void onLoadingStarted(String imageUri, View view);
        public void onProgressUpdate(String imageUri, View view, int current, int total);
    };

    UIImageLoadingListener loadingListener;

    public UIImageLoadingListener getLoadingListener(){return loadingListener;}
    public void setLoadingListener(UIImageLoadingListener listenrer){loadingListener = listenrer;}
}
