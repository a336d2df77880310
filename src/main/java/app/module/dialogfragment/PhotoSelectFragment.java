/*
 * Shows a bottom-anchored dialog with a three-column grid of photo paths, where the user can
 * delete entries or add new ones from an album picker or a camera screen. newInstance stores the
 * starting list in the arguments bundle, and onCreateDialog reads it back into the shared paths
 * field and builds the grid adapter over that same list. Every add or remove therefore edits the
 * list the grid shows and is followed by notifyDataSetChanged. The add tile opens a chooser that
 * may first ask for storage permission, then starts an activity for result, and onActivityResult
 * appends what comes back. finishDialog passes the list to the listener only for RESULT_OK and
 * then dismisses.
 */
package app.module.dialogfragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import apphelper.gridview.CommonAdapters;
import apphelper.gridview.ViewHolders;
import apphelper.photopicker.PhotoCreaterActivityTests;
import apphelper.photopicker.multi.PhotoAlbumActivity;

import applictioncontext.AppContext;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;

/**
 *
 * dialog fragment 在 以下情况会重建
 * 不像dialog 在以下情况下重建 导致内部数据丢失
 * 变换屏幕
 * app退出后台，系统回收空间类似情况发生
*/
public class PhotoSelectFragment extends DialogFragment {

	/**
	 * Receives the current path list when finishDialog is called with RESULT_OK.
	 */
	public interface OnPhotoSelectDialogListener {
		void onResult(ArrayList<String> paths);

	}


	private OnPhotoSelectDialogListener listener;

	/**
	 * The title key is written only when title is non-null, while paths is stored as given.
	 */
	public static PhotoSelectFragment newInstance(ArrayList<String> paths,
			String title) {
		PhotoSelectFragment f = new PhotoSelectFragment();
		Bundle args = new Bundle();
		if (title != null) {
			args.putString("title", title);
		}
		args.putStringArrayList("paths", paths);
		f.setArguments(args);

		return f;
	}

	public PhotoSelectFragment() {

	}

	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// Runs after the dialog window exists, widening it to the full screen width while keeping
		// whatever height the window attributes already hold.
		getDialog()
				.getWindow()
				.setLayout(dm.widthPixels,
						getDialog().getWindow().getAttributes().height);
	}

	/**
	 * The one list shared by the adapter, the delete buttons, onActivityResult, addPath and
	 * finishDialog; onCreateDialog replaces it with the argument list.
	 */
	ArrayList<String> paths = new ArrayList<String>();
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(),
				R.style.bottom_dialog);
		// Any exception during setup is printed and the dialog is still returned, possibly without
		// its content or grid.
		try {
			Bundle argument = getArguments();
			if (argument != null) {
				argument.getString("title");
				paths = argument.getStringArrayList("paths");
			}
			View contentView = View.inflate(getActivity(),
					R.layout.photo_select_fragment_layout, null);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(true);
			Window window = dialog.getWindow();
			WindowManager.LayoutParams wl = window.getAttributes();
			// 以下这两句是为了保证按钮可以水平满屏
			wl.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			wl.width = WindowManager.LayoutParams.MATCH_PARENT;

			window.getDecorView().setPadding(0, 0, 0, 0);

			// 将属性设置给窗体
			window.setAttributes(wl);
			dialog.setContentView(contentView);
			View selectLayout = contentView.findViewById(R.id.selectLayout);
			// 触摸选择区域上方时关闭对话框
			contentView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					try {
						if (selectLayout != null) {
							int y=(int) event.getRawY();
							int[] location = new int[2];
							selectLayout.getLocationOnScreen(location);
							int top = location[1];
							// A touch whose raw screen Y lies above the top edge of selectLayout
							// cancels the dialog; returning false leaves the event unconsumed.
							if (y < top) {
								finishDialog(Activity.RESULT_CANCELED);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return false;
				}
			});


			// Images are neither cached in memory nor on disk and are stretched exactly to the
			// cell size.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(false)
					.cacheOnDisk(false)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)

					.build();// 创建配置过的DisplayImageOptions对象
			gridView = (GridView) contentView.findViewById(R.id.album_gridview);
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			final DisplayMetrics dm1 = dm;
			baseAdapter = new CommonAdapters<String>(paths,new int[]{R.layout.photo_select_fragment_item,R.layout.photo_select_fragment_item}) {
				@Override
				public int getCount() {
					// One extra cell after the photos serves as the add tile, so two paths give
					// three cells with the tile at position 2.
					return paths.size()+1;
				}
				@Override
				public boolean canBeDelete(int position) {
					return position<paths.size();
				}

				@Override
				public int getItemViewType(int position) {
					// Type 0 is a photo cell and type 1 is the add tile; with two view types a
					// recycled view is only reused for a cell of the same type.
					return position<paths.size()?0:1;
				}

				@Override
				public int getViewTypeCount() {
					return 2;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					convertView=super.getView(position, convertView, parent);
					int n =  3;
					int w = dm1.widthPixels;
					// Three square columns with a 2dp gap each, e.g. a 1080px screen with
					// dip2px(2) giving 6 yields (1080 - 18) / 3 = 354px per side.
					int itemWidth = (w - AppContext.dip2px(2) * (n )) / n;
					convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth,itemWidth));
					return convertView;
				}

				@Override
				public void setValue(ViewHolders holder, String item, int position) {
					final ImageView imageView = (ImageView) holder.getView(R.id.photoalbum_item_image);
					final View deleteButton = holder.getView(R.id.deleteButton);
					if(position>=paths.size()){
						imageView.setImageResource(R.mipmap.grid_image_add);
						deleteButton.setVisibility(View.GONE);
					}else {
						String path = item;
						// An existing local file is wrapped with the file scheme so the image
						// loader reads it from disk; any other string is passed on unchanged.
						if (new File(item).exists()) {
							path = ImageDownloader.Scheme.FILE.wrap(item);
						}
						ImageLoader.getInstance().displayImage(
								path, imageView, options);
						deleteButton.setVisibility(View.VISIBLE);
					}
					if(canBeDelete(position)){
						deleteButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Removes by index, using the position this cell was last bound
								// to; the refresh rebinds every cell so later indices stay
								// correct.
								paths.remove(position);
								baseAdapter.notifyDataSetChanged();
							}
						});
						imageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						});
					}else {
						deleteButton.setOnClickListener(null);
						imageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								pulishClassMsg();
							}
						});
					}
				}
			};
			gridView.setAdapter(baseAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}
	BaseAdapter baseAdapter = null;
	GridView gridView;
	/**
	 * 添加图片
	 */
	private void pulishClassMsg() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(R.array.homework_selector_photo,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, final int item) {
						// 版本兼容
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							if (ContextCompat.checkSelfPermission(
									getContext(),
									Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
								PhotoSelectFragment.this
										.requestPermissions(
												new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
												item == 0 ? MY_PERMISSIONS_REQUEST_CALL_PHONE
														: MY_PERMISSIONS_REQUEST_CALL_PHONE2);

							} else {
								open(item);
							}
						} else {
							open(item);
						}

					}
				});
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}
	private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 6;
	private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE2 = 7;
	public static final int requestCode_select_photo = 1;
	public static final int requestCode_take_photo = 2;
	/**
	 * Item 0 starts the multi-select album and item 1 the camera screen; any other value starts
	 * nothing.
	 */
	public void open(int item) {
		Intent intent;
		if(item==0){
			intent = new Intent(getActivity(), PhotoAlbumActivity.class);
			intent.putExtra("multiselect", true);
			startActivityForResult(intent,requestCode_select_photo);

		}else if(item==1){
			intent = new Intent();
			intent.setClass(getActivity(), PhotoCreaterActivityTests.class);
			startActivityForResult(intent,requestCode_take_photo);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The album result is a string list under "data" and is appended only when non-empty.
		if(requestCode==requestCode_select_photo){
			if(data!=null){
				ArrayList<String> pathT = data
						.getStringArrayListExtra("data");
				if (pathT != null&&pathT.size()>0) {
					paths.addAll(pathT);
					baseAdapter.notifyDataSetChanged();
				}
			}

		}else if(requestCode==requestCode_take_photo){
			if(data!=null){
				// The camera result is a serializable path under "data", added only when it is a
				// String naming an existing file.
				Object o = data.getSerializableExtra("data");
				if(o instanceof  String){
					String path = o.toString();
					if(new File(path).exists()){
						addPath(path);
					}
				}
			}
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Each request code maps back to the chooser item that triggered it, and the activity is
		// opened only if the first result is granted.
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_CALL_PHONE:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					open(0);

				}
				break;
			case MY_PERMISSIONS_REQUEST_CALL_PHONE2:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					open(1);

				}
				break;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}


	/**
	 * 在该方法中回调返回的数据
	 */
	public void finishDialog(int resultCode) {
		// The listener is told only on RESULT_OK; every result code dismisses the dialog.
		if(Activity.RESULT_OK == resultCode){
			if(listener!=null)listener.onResult(this.paths);
		}
		dismiss();
	}



	public OnPhotoSelectDialogListener getListener() {
		return listener;
	}


	public void setListener(OnPhotoSelectDialogListener listener) {
		this.listener = listener;
	}



	/**
	 * 添加一张图片路径并刷新列表
	 */
	public void addPath(String path){
		// A null list or path is ignored, and the refresh is skipped if the adapter has not been
		// built yet.
		if(paths!=null&&path!=null) {
			paths.add(path);
			if (baseAdapter != null)
				baseAdapter.notifyDataSetChanged();
		}
	}
}
