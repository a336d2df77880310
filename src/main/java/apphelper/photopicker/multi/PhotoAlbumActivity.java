/*
 * Lists the device's pictures in a three-column grid and returns the chosen paths to the caller.
 * onCreate reads the mode, sets up the toolbar and grid, then hands queryImages to SimpThread; its
 * finish listener replaces paths and switches between the grid and the empty view. Taps either
 * finish at once with one path or toggle that path in selected, which both the toolbar count and
 * the adapter's check marks read. Every exit with a result goes through finishWith.
 */
package apphelper.photopicker.multi;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.module.activity.CommonToolBar;

import apphelper.tools.SimpThread;

import applictioncontext.AppContext;

import cn.com.smartdoor.adphone_smartdoor.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Album picker: shows the device's pictures from MediaStore, newest first, and returns the chosen
 * file paths as the String list extra "data" with RESULT_OK. With the extra "multiselect" true the
 * user ticks any number and confirms with the toolbar button; otherwise the first tap returns that
 * one picture. Leaving by back returns RESULT_CANCELED without data.
 */
public class PhotoAlbumActivity extends BaseActivity {

    /**
     * Extra keys shared with callers: key_multiselect is read from the starting intent, and
     * key_data names the result list.
     */
    public static final String key_multiselect = "multiselect";
    public static final String key_data = "data";

    CommonToolBar commonToolBar;
    GridView gridView;
    View emptyView;
    boolean multiselect = false;
    /**
     * Pixel side of each square cell, set in onCreate before the adapter exists; for example, a
     * 1080 px wide screen with a 12 px margin gives (1080 - 12) / 3 = 356.
     */
    int cellSize;

    /**
     * paths is the grid's content in display order. selected holds ticked paths in the order they
     * were tapped, and that order is the order returned.
     */
    final ArrayList<String> paths = new ArrayList<String>();
    final ArrayList<String> selected = new ArrayList<String>();
    BaseAdapter adapter;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == commonToolBar.commonToolLeftLayout) {
                onBackPressed();
            } else if (v == commonToolBar.commonToolRightLayout) {
                // With nothing ticked the screen stays open and only a toast is shown; otherwise
                // the live selected list itself is returned.
                if (selected.size() <= 0) {
                    toastShow("请选择图片");
                } else {
                    finishWith(selected);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album_multi);
        // Read before the toolbar is configured, because the confirm button's visibility depends
        // on it.
        multiselect = getIntent().getBooleanExtra(key_multiselect, false);

        commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("相册");
        commonToolBar.commonToolRightLayout.setVisibility(multiselect ? View.VISIBLE : View.GONE);
        refreshRightText();

        // Three square cells per row, 2dp apart.
        cellSize = (getResources().getDisplayMetrics().widthPixels - AppContext.dip2px(4)) / 3;
        gridView = (GridView) findViewById(R.id.photoAlbumGridView);
        emptyView = findViewById(R.id.photoAlbumEmptyView);
        adapter = new AlbumAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes paths directly, since the adapter's count is paths.size().
                String path = paths.get(position);
                if (!multiselect) {
                    ArrayList<String> one = new ArrayList<String>();
                    one.add(path);
                    finishWith(one);
                    return;
                }
                // A second tap on a ticked picture unticks it; the label and the grid are then
                // refreshed so the count and check marks match selected.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else {
                    selected.add(path);
                }
                refreshRightText();
                adapter.notifyDataSetChanged();
            }
        });

        SimpThread.runListener(new SimpThread.onRunListener<ArrayList<String>>() {
            @Override
            public ArrayList<String> onRunning() {
                return queryImages();
            }
        }, new SimpThread.onFinsedListener<ArrayList<String>>() {
            @Override
            public void onFinised(ArrayList<String> data) {
                // Clearing first makes the query result replace the list rather than add to it; a
                // null result counts as empty and shows the empty view.
                paths.clear();
                if (data != null) {
                    paths.addAll(data);
                }
                boolean empty = paths.isEmpty();
                gridView.setVisibility(empty ? View.GONE : View.VISIBLE);
                emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void refreshRightText() {
        // Three ticked pictures give the label with "(3)" appended; with none the bare label is
        // shown.
        commonToolBar.setRightText(selected.size() > 0 ? "完成(" + selected.size() + ")" : "完成");
    }

    public void finishWith(ArrayList<String> result) {
        Intent intent = new Intent();
        // The list is stored as a String ArrayList extra under key_data, with RESULT_OK set before
        // finish.
        intent.putStringArrayListExtra(key_data, result);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Paths of the pictures in external storage, newest first; files no longer on disk are left
     * out.
     */
    public ArrayList<String> queryImages() {
        ArrayList<String> result = new ArrayList<String>();
        Cursor cursor = null;
        try {
            // Only the DATA column, the file path, is fetched; sorting by DATE_MODIFIED descending
            // puts the newest pictures first.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA},
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(column);
                    // Rows with an empty path or a file no longer on disk are skipped.
                    if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                        result.add(path);
                    }
                }
            }
        } catch (Exception e) {
            // A query failure is only logged, so the rows read so far, possibly none, are still
            // returned.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    class AlbumAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is always a cell built below, so its child 0 is the image and child
            // 1 the check mark; the addView order must stay in step with the getChildAt calls.
            FrameLayout cell = (FrameLayout) convertView;
            ImageView imageView;
            TextView checkView;
            if (cell == null) {
                cell = new FrameLayout(PhotoAlbumActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                imageView = new ImageView(PhotoAlbumActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(imageView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                checkView = new TextView(PhotoAlbumActivity.this);
                checkView.setText("✓");
                checkView.setTextColor(Color.WHITE);
                checkView.setGravity(Gravity.CENTER);
                checkView.setBackgroundResource(R.color.bar_green);
                int size = AppContext.dip2px(22);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT);
                params.topMargin = AppContext.dip2px(4);
                params.rightMargin = AppContext.dip2px(4);
                cell.addView(checkView, params);
            } else {
                imageView = (ImageView) cell.getChildAt(0);
                checkView = (TextView) cell.getChildAt(1);
            }
            String path = paths.get(position);
            boolean isSelected = selected.contains(path);
            // Both the check mark and the dimming are set on every bind, because a recycled cell
            // still shows the previous position's state.
            checkView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            imageView.setAlpha(isSelected ? 0.6f : 1f);
            Constants.imageLoader.displayImage("file://" + path, imageView, Constants.image_display_options);
            return cell;
        }
    }
}
