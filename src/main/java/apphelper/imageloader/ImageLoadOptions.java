package apphelper.imageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal Image Loader display options used by the app's image views.
 */
public class ImageLoadOptions {

    /**
     * Options showing loadingRes while loading, emptyUriRes for an empty address and failRes on
     * failure; cache turns memory and disk caching on. EXIF rotation is applied and images are
     * decoded as RGB_565 to save memory.
     */
    public static DisplayImageOptions getOptions(int loadingRes, int emptyUriRes, int failRes, boolean cache) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageForEmptyUri(emptyUriRes)
                .showImageOnFail(failRes)
                .cacheInMemory(cache)
                .cacheOnDisk(cache)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
