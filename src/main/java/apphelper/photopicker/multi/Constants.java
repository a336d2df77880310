/*
 * Holds shared image-loading setup for the multi-photo picker: one ImageLoader singleton plus
 * display options that any picker code can pass to it, so every thumbnail uses the same
 * placeholders, corner rounding and caching.
 */
package apphelper.photopicker.multi;

import applictioncontext.Res;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

@SuppressWarnings("javadoc")
public final class Constants {
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	public static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}
	/**
	 * Loading, empty-URI and failure states each show their own drawable; corners are rounded by
	 * 20 pixels; bitmaps are cached in memory only, never on disc.
	 */
	public static DisplayImageOptions image_display_options = new DisplayImageOptions.Builder().showImageOnLoading(
			Res.drawable.ic_stub)
			.showImageForEmptyUri(Res.drawable.ic_empty)
			.showImageOnFail(Res.drawable.ic_error)
			.displayer(new RoundedBitmapDisplayer(20))
			.cacheInMemory(true).cacheOnDisc(false).build();

}
