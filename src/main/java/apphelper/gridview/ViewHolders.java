/*
 * Caches an inflated list or grid row together with lookups of its child views, so an adapter can
 * bind data without searching the row on every call. get() either inflates a new row whose layout
 * is picked by the adapter's view type and stores the holder in the row's tag, or takes the holder
 * back out of a recycled row's tag. The setters find children through getView's cache and return
 * this, so calls can be chained. Image setters use one static ImageLoader that all holders share;
 * the URL setters do nothing until setImageLoader has supplied it.
 */
package apphelper.gridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import apphelper.imageloader.UILImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class ViewHolders
{
	/**
	 * Child views keyed by view id, filled lazily by getView; a child that is found stays cached
	 * for the life of the row.
	 */
	private final SparseArray<View> mViews;
	private int mPosition;
	private View mConvertView;
	/**
	 * Static, so every holder in the process uses the same loader.
	 */
	private static ImageLoader imageLoader;

	public static ImageLoader getImageLoader() {
		return imageLoader;
	}
	public static void setImageLoader(ImageLoader _imageLoader) {
		imageLoader = _imageLoader;
	}
	private ViewHolders(Context context, ViewGroup parent, int layoutId, int position)
	{
		this.mPosition = position;
		this.mViews = new SparseArray<View>();
		// The row is inflated against parent for its layout params but not attached, because the
		// adapter returns it and the list adds it.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,false);
		// setTag
		mConvertView.setTag(this);
	}

	/**
	 * 拿到一个ViewHolder对象
	 */
	public static ViewHolders get(Context context, View convertView,
                                  ViewGroup parent, int position,CommonAdapters commonAdapters,int ...layoutId)
	{
		ViewHolders holder = null;
		if (convertView == null)
		{
			
			// The view type indexes the varargs layouts: type 1 with layouts (a, b) inflates b, so
			// each type the adapter reports must be below layoutId.length.
			int itemViewType = commonAdapters.getItemViewType(position);
			holder = new ViewHolders(context, parent,layoutId[itemViewType], position);
		} else
		{
			// A recycled row returns its existing holder, now at the position it is bound to.
			holder = (ViewHolders) convertView.getTag();
			holder.mPosition = position;
		}
		return holder;
	}

	public View getConvertView()
	{
		return mConvertView;
	}

	/**
	 * 通过控件的Id获取对于的控件，如果没有则加入views
	 */
	public <T extends View> T getView(int viewId)
	{
		View view = mViews.get(viewId);
		if (view == null)
		{
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// Unchecked cast: the type the caller assigns to must match the real view, or a
		// ClassCastException is thrown at that assignment.
		return (T) view;
	}

	/**
	 * 为TextView设置字符串
	 */
	public ViewHolders setText(int viewId, String text)
	{
		TextView view = getView(viewId);
		if(view!=null)
			view.setText(text==null?"":text);
		return this;
	}
	
	public ViewHolders setImageResource(int viewId, int drawableId)
	{
		ImageView view = getView(viewId);
		if(view!=null)
			view.setImageResource(drawableId);

		return this;
	}
	
	public ViewHolders setVisiable(int viewId,int visiable)
	{
		View view = getView(viewId);
		view.setVisibility(visiable);
		return this;
	}

	public ViewHolders setImageBitmap(int viewId, Bitmap bm)
	{
		// A missing id or a view that is not an ImageView fails instanceof, and the call is
		// skipped.
		if(getView(viewId) instanceof ImageView )
		{
			ImageView view =  (ImageView)getView(viewId);
			view.setImageBitmap(bm);
		}
		return this;
	}
	
	public ViewHolders setImageByUrl(int viewId, String url)
	{
		if(getView(viewId) instanceof ImageView && imageLoader!=null)
		{
			String drawableUrl = url;
			// A string naming an existing file gets the file scheme so the loader reads it from
			// disk; other strings, and null, pass through unchanged.
		    if(url!=null && new File(url).exists())
		    {
		    	drawableUrl=ImageDownloader.Scheme.FILE.wrap(url);
		    }
			imageLoader.displayImage(drawableUrl, (ImageView)getView(viewId));
		}
		return this;
	}
	public ViewHolders setImageByUrl(int viewId, String url, DisplayImageOptions options)
	{
		if(getView(viewId) instanceof ImageView && imageLoader!=null)
		{
			String drawableUrl = url;
		    if(url!=null && new File(url).exists())
		    {
		    	drawableUrl=ImageDownloader.Scheme.FILE.wrap(url);
		    }
			imageLoader.displayImage(drawableUrl, (ImageView)getView(viewId),options);
		}
		return this;
	}
	public ViewHolders setImageByUrl(int viewId, String url, ImageLoadingListener listener)
	{
		if(getView(viewId) instanceof ImageView && imageLoader!=null)
		{
			// The listener overloads pass url unchanged, so a plain file path is not given the
			// file scheme here.
			imageLoader.displayImage(url, (ImageView)getView(viewId),listener);
		}
		return this;
	}
	public ViewHolders setImageByUrl(int viewId, String url, DisplayImageOptions options, ImageLoadingListener listener)
	{
		if(getView(viewId) instanceof ImageView && imageLoader!=null)
		{
			imageLoader.displayImage(url, (ImageView)getView(viewId),options, listener);
		}
		return this;
	}
	public ViewHolders setImageObject(int viewId,Object objImage, DisplayImageOptions options)
	{
		if(getView(viewId) instanceof ImageView)
		{
			// A UILImageView handles the object itself, with the shared loader and the given
			// options.
			if(getView(viewId) instanceof UILImageView)
			{
				UILImageView netImageView=(UILImageView) getView(viewId);
				netImageView.setImageObject(objImage, imageLoader, options);
			}
			else
			{
				// An Integer is a drawable resource, a String goes through setImageByUrl without
				// the options, and a Bitmap is set directly; any other type is ignored.
				if(objImage instanceof Integer)
					setImageResource(viewId, (Integer)objImage);
				else if(objImage instanceof String)
				{
					String url=objImage.toString();
					setImageByUrl(viewId, url);
				}
				else if(objImage instanceof Bitmap)
					setImageBitmap(viewId, (Bitmap)objImage);
			}
		}
		return this;
	}
	public int getPosition()
	{
		return mPosition;
	}

}
