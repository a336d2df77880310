/*
 * An ImageView that shows an integer drawable id, a bitmap or a path string, routing strings
 * through a Universal Image Loader instance. setImageObject chooses how to load by the object's
 * type and the string's form. loadIamge turns string sources into loader URIs, and useImageLoader
 * displays them, with a listener that records for web URIs whether a usable bitmap arrived. The
 * loader and display options are static and shared by every instance: the options are filled by
 * the instance initializer on first construction, and the loader is set lazily from
 * ImageLoader.getInstance. isLoading and getLoadResult report on the most recent web load.
 */
package apphelper.photopicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.com.smartdoor.adphone_smartdoor.R;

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

public class NetImageView extends ImageView
{
	/**
	 * Static drawable ids, read here only through their accessors; per-view fallbacks live in
	 * imageForLoadingRes and imageForFailedRes.
	 */
	static int imageForLoading;
	static int imageForFailed;
	static DisplayImageOptions imageLoaderOptions;

	public static int getImageForFailed()
	{
		return imageForFailed;
	}

	public static int getImageForLoading()
	{
		return imageForLoading;
	}

	public static ImageLoader getImageLoader()
	{
		return imageLoader;
	}

	public static DisplayImageOptions getImageLoaderOptions()
	{
		return imageLoaderOptions;
	}

	public static void setImageForFailed(int imageForFailed)
	{
		NetImageView.imageForFailed = imageForFailed;
	}

	public static void setImageForLoading(int imageForLoading)
	{
		NetImageView.imageForLoading = imageForLoading;
	}

	public static void setImageLoader(ImageLoader imageLoader)
	{
		NetImageView.imageLoader = imageLoader;
	}

	public static void setImageLoaderOptions(
			DisplayImageOptions imageLoaderOptions)
	{
		NetImageView.imageLoaderOptions = imageLoaderOptions;
	}

	{
		// This instance initializer runs on every construction and assigns the shared static
		// options when none are set: disk cache only, one placeholder for loading and failure,
		// EXIF orientation applied.
		if (imageLoaderOptions == null)
		imageLoaderOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.pic_loading)
				.showImageOnFail(R.drawable.pic_loading)
				.considerExifParams(true).build();
	}

	/**
	 * Shared loader, null until it is set or the first string load fills it.
	 */
	private static ImageLoader imageLoader;

	public NetImageView(Context context)
	{
		this(context, null);
	}

	public NetImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public NetImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * The last web URI passed to useImageLoader; getLoadResult reads its flag.
	 */
	String webFilePath;

	/**
	 * Per URI: false while loading or after a failure, true once a usable bitmap arrives; entries
	 * are never removed.
	 */
	Map<String, Boolean> loadWebFileFlags = new HashMap<String, Boolean>();
	private boolean loading;

	/**
	 * Returns false when no web load has started, or when none has been recorded for the last one.
	 */
	public boolean getLoadResult()
	{
		boolean result = false;
		if (webFilePath != null)
		{
			Boolean rr = loadWebFileFlags.get(webFilePath);
			if (rr != null)
				result = rr;
		}

		return result;
	}

	public boolean isLoading()
	{
		return loading;
	}

	/**
	 * The loader and options are not needed for a resource id; the drawable is set directly.
	 */
	private void loadIamge(Integer drawableId, ImageLoader imageLoader,
						   DisplayImageOptions options)
	{
		this.setImageResource(drawableId);
	}

	private void loadIamge(String filePath, ImageLoader imageLoader,
						   DisplayImageOptions options)
	{
		String uri = null;
		String thumb = filePath;
		// An explicit loader wins; otherwise the shared one is used, created from
		// ImageLoader.getInstance the first time.
		if (imageLoader == null)
		{
			if (NetImageView.imageLoader == null)
			{
				NetImageView.setImageLoader(ImageLoader.getInstance());
			}
			imageLoader = NetImageView.imageLoader;

		}
		if (options == null)
		{
			options = imageLoaderOptions;
		}

		if (imageLoader != null)
		{

			File f = new File(thumb);
			if (f.exists())
				uri = ImageDownloader.Scheme.FILE.wrap(thumb);
			else
				uri = thumb;
			useImageLoader(uri, imageLoader, options);
		}
	}

	public void setImageObject(Object filePathOrDrawable)
	{
		setImageObject(filePathOrDrawable, null, null);
	}

	public void setImageObject(Object filePathOrDrawable,
							   DisplayImageOptions displayImageOptions)
	{

		setImageObject(filePathOrDrawable, null, displayImageOptions);
	}

	public void setImageObject(Object filePathOrDrawable,
							   ImageLoader imageLoader, DisplayImageOptions displayImageOptions)
	{
		if (filePathOrDrawable != null)
		{
			// The comparison is by reference: the same object is skipped, but an equal string in a
			// new instance reloads. objImage is set before the type checks, so even a string that
			// loads nothing blocks a repeat of that same reference.
			if (objImage != filePathOrDrawable)
			{

				objImage = filePathOrDrawable;
				if (objImage instanceof Integer)
				{
					loadIamge((Integer) objImage, imageLoader,
							displayImageOptions);
				} else if (objImage instanceof String)
				{
					String filePath = objImage.toString();
					if (filePath != null)
					{
						// PDF 文件不作为图片显示
						if (!filePath.toLowerCase().endsWith(".pdf"))
						{
							File f = new File(filePath);
							if (f != null && f.exists())
							{
								loadIamge(filePath, imageLoader,
										displayImageOptions);
							} else
							{
								if (filePath
										.startsWith("file:///android_asset/"))
								{
									String file = filePath.substring("file:///android_asset/"
											.length());
									filePath = ImageDownloader.Scheme.ASSETS
											.wrap(file);
									loadIamge(filePath, imageLoader,
											displayImageOptions);
								} else if (filePath.startsWith("assets:"))
								{
									loadIamge(filePath, imageLoader,
											displayImageOptions);
								} else if (filePath.startsWith("http")
										|| filePath.startsWith("https")
										|| filePath.startsWith("www"))
								{
									loadIamge(filePath, imageLoader,
											displayImageOptions);
								}
							}
						}
					} else
					{
						loadIamge(filePath, imageLoader, displayImageOptions);
					}
				} else if (objImage instanceof Bitmap)
				{
					setImageBitmap((Bitmap) objImage);
				}
			}
		} else
		{
			// With options, the empty path yields an empty URI, which useImageLoader skips, so the
			// image and objImage stay unchanged.
			if (displayImageOptions != null)
				loadIamge("", imageLoader, displayImageOptions);
			else
			{
				objImage=null;
				// Without options, objImage is cleared and imageForFailedRes is shown; it is 0
				// unless the four-argument overload set it.
				loadIamge(imageForFailedRes, null, displayImageOptions);
			}
		}
	}

	int imageForLoadingRes ;
	int imageForFailedRes ;
	public void setImageObject(Object filePathOrDrawable,
							   int imageForLoadingRes, int imageForFailedRes)
	{
		// The per-view ids are stored before loading; imageForFailedRes is what a later null
		// object shows.
		this.imageForLoadingRes=imageForLoadingRes;
		this.imageForFailedRes=imageForFailedRes;
		setImageObject(filePathOrDrawable, null, null);
	}

	public void setLoading(boolean loading)
	{
		this.loading = loading;
	}

	private Object objImage;
	private void useImageLoader(String uri, ImageLoader imageLoader,
								DisplayImageOptions options)
	{
		if (imageLoader != null)
		{
			if (!TextUtils.isEmpty(uri)){
				// Only web URIs are tracked; file and asset URIs leave loading and the flags
				// untouched.
				if(uri.startsWith("http")||uri.startsWith("www.")){
					loading = true;
					webFilePath = uri;
					loadWebFileFlags.put(webFilePath, false);
				}
				imageLoader.displayImage(uri, new ImageViewAware(this),options,
						new ImageLoadingListener() {//图片下载监听
							@Override
							public void onLoadingStarted(String imageUri, View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								// A failure keeps that URI's flag false, so getLoadResult reports
								// false.
								loading = false;
								if (imageUri != null)
									loadWebFileFlags.put(imageUri, false);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								loading = false;
								// A null or recycled bitmap is not counted as loaded.
								if (loadedImage != null
										&& !loadedImage.isRecycled() && imageUri != null)
								{
									loadWebFileFlags.put(imageUri, true);//此时用户已经看到该网络图片
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								loading = false;
							}
						},new ImageLoadingProgressListener() {

							@Override
							public void onProgressUpdate(String imageUri, View view,
														 int current, int total) {

							}
						}
				);
			}
		}
	}
}
