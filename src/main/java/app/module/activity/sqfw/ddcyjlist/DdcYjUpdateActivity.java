/*
 * Shows one record's name and up to three photos, and lets the user edit and save them, in one of
 * two modes chosen by the modeKey extra. View mode (0) builds a swipeable gallery of server images
 * with dot indicators. From the toolbar, or at once when the record has no photos, it opens a
 * second instance of this activity in edit mode under request code 4 and reads back the updated
 * source map and name. Edit mode (1) shows a grid of up to three cells; photos come from the album
 * or the camera, are cropped, then added to paths. On save, local files with no entry in
 * serverPathMap are uploaded one per request, each success starting the next, and the last step
 * sends UpdateElectrReq with the resulting server paths and the name. The fields source, paths and
 * serverPathMap are shared across these steps, and result extras carry source, name and row back
 * to the caller.
 */
package app.module.activity.sqfw.ddcyjlist;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import app.base.fragment.BaseActivity;
import app.data.MemData;
import app.datasystem.TblCommunityUser;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.module.activity.CommonToolBar;

import apphelper.ctrlprogressdialog.CustomProgressDialog;
import apphelper.photopicker.PhotoCreaterActivityTests;
import apphelper.photopicker.clipimage.CilpActivity;
import apphelper.photopicker.multi.PhotoAlbumActivity;
import apphelper.tools.FileManager;

import applictioncontext.AppContext;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.transfer.common.door.req.UpdateElectrReq;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.ShareDataHelper;

import ru.truba.touchgallery.testsactivity.GalleryActivity;
import ru.truba.touchgallery.testsactivity.GalleryView;

public class DdcYjUpdateActivity extends BaseActivity{
    /**
     * Found and shown only in edit mode by initGrid; in view mode it stays null.
     */
    GridView gridView;
    /**----------图片路径----------**/
    ArrayList<String> paths = new ArrayList<String>();
    /**
     * Grid adapter built in initGrid; addPath and the delete buttons call notifyDataSetChanged on
     * it after changing paths.
     */
    BaseAdapter baseAdapter = null;
    boolean stopAlert = false;
    /**----------传递过来的ID----------**/
    String recid = null;
    /**
     * Intent extra keys, read both by this class and by callers that start it, so changing a value
     * breaks both sides.
     */
    public static final String recidKey = "idKey";
    public static final String nameKey = "nameKey";
    public static final String modeKey = "modeKey";//0:信息查看模式 1:信息修改模式
    public static final String sourceKey = "sourceKey";
    public static final String pathKey = "pathKey";
    public static final String rowKey = "rowKey";
    /**
     * Record map with keys such as "id", "cPic1", "cPic2" and "cPic3"; updateElectr overwrites the
     * cPic entries, and the map is returned whole in result intents.
     */
    Map source = null;
    /**
     * Row index passed through untouched from the starting intent to every result intent; -1 when
     * the extra is missing.
     */
    int row = -1;
    /**
     * Gallery URL list last passed to setUrls; refresh and changeIndication read it to size the
     * pager and the dots.
     */
    List<String> urlsCache = null;

    /**
     * Each dot's left margin as a fraction of the dot group's height.
     */
    private float indication_self_margin_percent = 0.5f;

    private LinearLayout mIndicationGroup;

    private View ll_indication_group_background;

    /**----------图片预览控件----------**/
    private GalleryView galleryView;
    /**
     * Dot bitmaps made once in initGallery by drawCircle; only view mode sets them, so only view
     * mode can use the indicator.
     */
    Bitmap unFocusIndicationStyle;
    Bitmap focusIndicationStyle;

    /**
     * Index of the dot drawn as focused, or -1 when none is, as after the dots are rebuilt.
     */
    int preIndex = -1;

    EditText personNameEditText;
    CommonToolBar commonToolBar;

    /**
     * Used only on the name field in edit mode: focused text is centred with the caret moved to
     * the end, and unfocused text is right-aligned.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v instanceof EditText) {
                EditText editText = (EditText) v;
                if (hasFocus) {
                    editText.setGravity(Gravity.CENTER);
                    // The caret is moved by the handler 10 ms later rather than here; the handler
                    // sets the selection to the text length.
                    handler.sendEmptyMessageDelayed(0,10);
                }else{
                    // The field is disabled just around the gravity change and re-enabled straight
                    // after, so its editable state ends as before.
                    editText.setEnabled(false);
                    editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    editText.setEnabled(true);
                }
            }
        }
    };

    /**
     * Treats any message as a request to put the caret after the last character of the name field;
     * any exception is swallowed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try{
                int l = personNameEditText.getText().length();
                personNameEditText.setSelection(l);
            }catch(Exception e){

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.com.smartdoor.adphone_smartdoor.R.layout.activity_jj_dpc_update);
        commonToolBar = (CommonToolBar) findViewById(cn.com.smartdoor.adphone_smartdoor.R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.rightTitleTextView.setVisibility(View.VISIBLE);
        commonToolBar.rightTitleTextView.setTextColor(Color.WHITE);
        commonToolBar.rightIconImageView.setVisibility(View.GONE);
        // All state comes from extras: name, recid, row and source are read here, and initGrid
        // later reads the pathKey list from the same intent.
        Intent intent = getIntent();
        String name = intent.getStringExtra(DdcYjUpdateActivity.nameKey);
        recid = intent.getStringExtra(DdcYjUpdateActivity.recidKey);//获取传递过来的单据编号
        row = intent.getIntExtra(DdcYjUpdateActivity.rowKey,-1);
        source = (Map) intent.getSerializableExtra(DdcYjUpdateActivity.sourceKey);

        personNameEditText = (EditText) findViewById(cn.com.smartdoor.adphone_smartdoor.R.id.personNameEditText);
        personNameEditText.setText(name);
        // A missing mode extra defaults to 0, so the screen opens in view mode unless the caller
        // asks otherwise.
        int mode = intent.getIntExtra(DdcYjUpdateActivity.modeKey,0);
        if(mode == 0){
            commonToolBar.setTitle("信息查看");
            commonToolBar.setRightText("修改");
            personNameEditText.setEnabled(false);
            initGallery();
        }else{
            commonToolBar.setTitle("信息修改");
            commonToolBar.setRightText("保存");
            personNameEditText.setEnabled(true);
            initGrid();
        }
    }

    /**
     * Sets up edit mode. It fills paths from the pathKey extra or from the cPic entries of source,
     * then binds a three-column adapter whose last cell is an add tile while fewer than three
     * photos exist. The image options turn off memory and disk caching and reset each view before
     * loading, so a recycled cell never shows its previous image.
     */
    public void initGrid(){
        //初始化图片网格
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();
        gridView = (GridView) findViewById(cn.com.smartdoor.adphone_smartdoor.R.id.album_gridview);
        gridView.setVisibility(View.VISIBLE);

        personNameEditText.setOnFocusChangeListener(focusChangeListener);

        // Hiding the keyboard clears focus from the name field, which fires the focus listener's
        // unfocused branch and right-aligns the text again.
        setKeyboardListener(new BaseActivity.OnKeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if(!visible) {
                    if (personNameEditText != null) {
                        personNameEditText.clearFocus();
                    }
                }
            }
        });

        // Paths handed in through the extra are used as they are and get no serverPathMap entries;
        // only the fallback below registers source pictures there.
        ArrayList<String> pathTemps = getIntent().getStringArrayListExtra(DdcYjUpdateActivity.pathKey);
        if(pathTemps != null){
            paths.addAll(pathTemps);
        }else{
            // Each non-empty cPic value is added in order cPic1, cPic2, cPic3, so paths never
            // holds more than three entries here.
            if(source != null){
                Object cPic1 = source.get("cPic1");
                Object cPic2 = source.get("cPic2");
                Object cPic3 = source.get("cPic3");

                if(cPic1 != null){
                    String p = String.valueOf(cPic1);
                    if(!TextUtils.isEmpty(p)){
                        paths.add(p);
                        // Server paths map to themselves in serverPathMap; the save logic treats a
                        // path with an entry as already uploaded and sends its mapped value as the
                        // stored picture.
                        serverPathMap.put(p,p);
                    }
                }
                if(cPic2 != null){
                    String p = String.valueOf(cPic2);
                    if(!TextUtils.isEmpty(p)){
                        paths.add(p);
                        serverPathMap.put(p,p);
                    }
                }
                if(cPic3 != null){
                    String p = String.valueOf(cPic3);
                    if(!TextUtils.isEmpty(p)){
                        paths.add(p);
                        serverPathMap.put(p,p);
                    }
                }
            }
        }
        // Screen metrics are read once and captured by the adapter to size every cell.
        final DisplayMetrics dm=new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 初始化
        baseAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // One extra cell for the add tile while fewer than three photos exist: 2 paths
                // give 3 cells, 3 paths give 3 cells, 0 paths give 1 cell.
                return paths.size() < 3 ? paths.size() + 1 : paths.size ();
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                // Type 1 marks the add tile, which always sits at index paths.size().
                return position >= paths.size() ? 1 : 0;
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, final View view, ViewGroup viewGroup) {
                final int position = i;
                int itemLayout = cn.com.smartdoor.adphone_smartdoor.R.layout.photo_select_fragment_item;
                // Both view types inflate the same layout; the add tile and a photo differ only in
                // the image set below and in the delete button's visibility.
                if(getItemViewType(i) == 0){
                    itemLayout = cn.com.smartdoor.adphone_smartdoor.R.layout.photo_select_fragment_item;
                }else{
                    itemLayout = cn.com.smartdoor.adphone_smartdoor.R.layout.photo_select_fragment_item;
                }
                View view2 = view;
                // Layout params are set only on newly inflated cells; recycled cells keep the size
                // given when they were first inflated.
                if(view == null){
                    view2 = View.inflate(getContext(),itemLayout,null);
                    // Subtracts the horizontal gaps and side padding, then splits the rest into
                    // three square cells; if dip2px(5) gave 15 and dip2px(20) gave 60, a
                    // 1080-pixel-wide screen would get (1080 - 105) / 3 = 325-pixel cells.
                    int h_w_space = 3 * AppContext.dip2px(5) + AppContext.dip2px(20);
                    int w = (dm.widthPixels - h_w_space) / 3;
                    view2 .setLayoutParams(new AbsListView.LayoutParams(w,w));
                }
                final ImageView imageView = (ImageView) view2.findViewById(cn.com.smartdoor.adphone_smartdoor.R.id.photoalbum_item_image);
                final View deleteButton = view2.findViewById(cn.com.smartdoor.adphone_smartdoor.R.id.deleteButton);
                // The add tile case: the plus image is shown and the delete button hidden.
                if(paths.size() < 3 && position >= paths.size()){
                    imageView.setImageResource(cn.com.smartdoor.adphone_smartdoor.R.mipmap.grid_image_add);
                    deleteButton.setVisibility(View.GONE);
                }else{
                    String item = paths.get(position);
                    File f = new File(item);
                    String imageLoaderUrl = null;
                    // A path that exists on disk loads as a file URI; any other path gets the
                    // "FILESITE" root prepended, and if that setting is missing or not a String
                    // the URL stays null.
                    if(f.exists()){
                        imageLoaderUrl = ImageDownloader.Scheme.FILE.wrap(item);
                    }else{
                        Object obj = ShareDataHelper.getObject("FILESITE");
                        if(obj != null && obj instanceof String){
                            String root = (String) obj;
                            imageLoaderUrl = root + item;
                        }
                    }

                    ImageLoader.getInstance().displayImage( imageLoaderUrl, imageView,options);
                    deleteButton.setVisibility(View.VISIBLE);
                }
                // Listeners are set again on every bind, so a recycled cell always acts on the
                // position it currently shows.
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The bounds check covers a position that no longer exists in paths, such
                        // as the add tile's index.
                        if(paths.size() > position && position >= 0){
                            paths.remove(position);
                            baseAdapter.notifyDataSetChanged();
                        }
                    }
                });
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //选择图片
                        if(position >= paths.size() && paths.size() < 3){
                            // Tapping the add tile opens the album-or-camera chooser.
                            pulishClassMsg();
                        }else{//跳转到预览图片页面
                            if(paths.size() > position){
                                //启动图片预览控件
                                ArrayList<String> pics = new ArrayList<String>();
                                String path;
                                // Builds the preview list from all paths, not just the tapped one,
                                // so the gallery can swipe between them; paths that are not files
                                // and do not start with "http" get the "FILESITE" root prepended.
                                for(int i = 0;i < paths.size() ; i++){
                                    path = paths.get(i);
                                    File f = new File(path);
                                    if(!f.exists()){//没有就预览网络
                                        if(!path.startsWith("http")){
                                            Object obj = ShareDataHelper.getObject("FILESITE");
                                            if(obj != null && obj instanceof String){
                                                String root = (String) obj;
                                                path = root + path;
                                            }
                                        }
                                    }
                                    pics.add(path);
                                }
                                // The gallery activity receives the full list and opens at the
                                // tapped index.
                                Intent intent = new Intent(getContext(),GalleryActivity.class);
                                intent.putExtra("finisedWhileSingleClicked",true);
                                intent.putExtra("pics",pics);
                                intent.putExtra("curretIndex",position);
                                startActivity(intent);

                            }
                        }
                    }
                });
                return view2;
            }
        };
        gridView.setAdapter(baseAdapter);
        // Spacing is set in pixels on the grid, separate from the spacing taken into account in
        // the cell width.
        gridView.setHorizontalSpacing(5);
        gridView.setVerticalSpacing(5);
    }

    /**
     * Sets up view mode: builds the two dot bitmaps, shows the pager and fills it from source.
     * With no pictures to show it starts edit mode straight away under request code 4. Each page
     * change re-marks the focused dot.
     */
    public void initGallery(){
        View gallerylayout = findViewById(cn.com.smartdoor.adphone_smartdoor.R.id.gallerylayout);
        galleryView = (GalleryView) findViewById(cn.com.smartdoor.adphone_smartdoor.R.id.galleryView);
        mIndicationGroup = (LinearLayout) findViewById(cn.com.smartdoor.adphone_smartdoor.R.id.ll_indication_group);
        ll_indication_group_background = findViewById(cn.com.smartdoor.adphone_smartdoor.R.id.ll_indication_group_background);

        // 50 by 50 pixel circles, grey for unfocused dots and white for the focused one; the dot
        // ImageViews stretch them to their own size.
        unFocusIndicationStyle = drawCircle(50, Color.GRAY);
        focusIndicationStyle = drawCircle(50, Color.WHITE);
        gallerylayout.setVisibility(View.VISIBLE);
        // refreshGallery yields at most three pages, so a limit of 3 keeps every page alive while
        // the user swipes.
        galleryView.getGalleryViewPager().setOffscreenPageLimit(3);
        List<String> items = refreshGallery();
        // No picture could be resolved, either because all cPic values are empty or because no
        // "FILESITE" root is stored, so edit mode opens at once to let the user add photos.
        if(items.size() == 0){
            String name = getIntent().getStringExtra(DdcYjUpdateActivity.nameKey);
            Intent intent = new Intent(getContext(),DdcYjUpdateActivity.class);
            intent.putExtra(DdcYjUpdateActivity.modeKey,1);
            row = getIntent().getIntExtra(DdcYjUpdateActivity.rowKey,-1);
            intent.putStringArrayListExtra(DdcYjUpdateActivity.pathKey,null);
            intent.putExtra(DdcYjUpdateActivity.sourceKey, (Serializable) source);
            intent.putExtra(DdcYjUpdateActivity.recidKey, (String) source.get("id"));
            intent.putExtra(DdcYjUpdateActivity.nameKey,name);
            intent.putExtra(DdcYjUpdateActivity.rowKey,row);
            startActivityForResult(intent,4);
        }
        /**----------初始化Gallery预览控件----------**/

        galleryView.getGalleryViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs on every page selection; changeIndication compares the new page with
                // preIndex to move the white dot.
                changeIndication();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Turns the cPic1..cPic3 values of source into full URLs by prefixing the "FILESITE" root,
     * skips empty values and all values when no root is stored, then pushes the list to the
     * gallery. It is also called after the edit screen returns, to show the updated pictures.
     */
    public List<String> refreshGallery(){
        List<String> items = new ArrayList<String>();
        Object cPic1 = source.get("cPic1");
        Object cPic2 = source.get("cPic2");
        Object cPic3 = source.get("cPic3");

        if(cPic1 != null){
            String p = String.valueOf(cPic1);
            if(!TextUtils.isEmpty(p)){
                Object obj = ShareDataHelper.getObject("FILESITE");
                if(obj != null && obj instanceof String){
                    String root = (String) obj;
                    p = root + p;
                    items.add(p);
                }
            }
        }
        if(cPic2 != null){
            String p = String.valueOf(cPic2);
            if(!TextUtils.isEmpty(p)){
                Object obj = ShareDataHelper.getObject("FILESITE");
                if(obj != null && obj instanceof String){
                    String root = (String) obj;
                    p = root + p;
                    items.add(p);
                }
            }
        }
        if(cPic3 != null){
            String p = String.valueOf(cPic3);
            if(!TextUtils.isEmpty(p)){
                Object obj = ShareDataHelper.getObject("FILESITE");
                if(obj != null && obj instanceof String){
                    String root = (String) obj;
                    p = root + p;
                    items.add(p);
                }
            }
        }
        // Refreshes the pager and dots before the list is returned, so callers see the gallery
        // already updated.
        setUrls(items);
        return items;
    }

    /**
     * 设置图片的网络地址
     * @param urls
     */
    public void setUrls(List<String> urls) {
        // The cached list feeds refresh and changeIndication. An empty list also refreshes, so the
        // pager and dots are cleared.
        urlsCache = urls;
        refresh(0);
    }

    /**
     * 刷新
     * @param curretIndex 第N页
     */
    public void refresh(int curretIndex) {
        // Exceptions are caught and printed, so a failed refresh leaves the gallery as it was
        // instead of closing the screen.
        try{
            galleryView.setUrls(urlsCache, false,null);
            if (urlsCache != null && urlsCache.size() > curretIndex) {
                galleryView.getGalleryViewPager().setCurrentItem(curretIndex);
            } else {
                // An index past the end selects the last page; for example, refresh(5) with three
                // URLs selects page 2.
                galleryView.getGalleryViewPager().setCurrentItem(urlsCache.size() - 1);
            }
            changeIndication();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds one dot ImageView per gallery page, but only when the dot count differs from count,
     * so dots are not rebuilt on every page change. The dot background is shown only for two or
     * more pages.
     */
    private void initIndication(int count) {
        try{
            if (mIndicationGroup != null) {
                // A rebuild resets preIndex to -1, because the old focused dot no longer exists
                // and every new dot starts grey.
                if (mIndicationGroup.getChildCount() != count) {
                    mIndicationGroup.removeAllViews();
                    preIndex = -1;
                    int mCount = count;
                    for (int i = 0; i < mCount; i++) {
                        ImageView imageView = new ImageView(getContext());
                        // Dots are square, using the group's layout height as their width, and
                        // each has a left margin of half that height; a 20-pixel-high group gives
                        // 20-pixel dots 10 pixels apart.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mIndicationGroup.getLayoutParams().height, LinearLayout.LayoutParams.MATCH_PARENT);
                        params.leftMargin = (int) (mIndicationGroup.getLayoutParams().height * indication_self_margin_percent);
                        imageView.setScaleType(ScaleType.FIT_XY);
                        imageView.setLayoutParams(params);
                        imageView.setImageBitmap(unFocusIndicationStyle);
                        mIndicationGroup.addView(imageView);
                    }
                }
                ll_indication_group_background.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Syncs the dot row with the pager: it first makes sure the dot count matches urlsCache, then
     * turns the old focused dot grey and the current page's dot white. Moving from page 0 to page
     * 2 greys dot 0, whitens dot 2 and sets preIndex to 2.
     */
    public void changeIndication(){
        if(urlsCache !=null){
            initIndication(urlsCache.size());
        }
        int curretIndex = galleryView.getGalleryViewPager().getCurrentItem();
        if(curretIndex != preIndex){
            // Skipped when preIndex is -1, just after a rebuild, since no dot is focused yet.
            if(preIndex >= 0){
                ImageView image = (ImageView) mIndicationGroup.getChildAt(preIndex);
                image.setImageBitmap(unFocusIndicationStyle);
            }
            ImageView image = (ImageView) mIndicationGroup.getChildAt(curretIndex);
            // getChildAt returns null for an index outside the dot row, for example when there are
            // no pages.
            if(image != null){
                image.setImageBitmap(focusIndicationStyle);
            }
            preIndex = curretIndex;
        }
    }

    /**
     * Draws a filled, anti-aliased circle that fills a square bitmap whose side is the value of
     * radius: 50 gives a 50x50 bitmap with its centre at (25,25) and radius 25. Returns null if
     * creation throws.
     */
    private Bitmap drawCircle(int radius ,int color){
        Bitmap bitmap = null;
        try{
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            bitmap = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawCircle(radius/2, radius/2, radius/2, paint);
        }catch(Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * 裁剪完成返回之后要执行
     * @param path
     */
    public void addPath(String path){
        // Appends a cropped image path and redraws the grid; in view mode baseAdapter is null, so
        // only the list changes.
        if(paths != null && path != null){
            paths.add(path);
            if(baseAdapter != null){
                baseAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // In view mode, pressing back returns RESULT_OK with the current source, name and row, so
        // changes saved through the nested edit screen reach the caller; in edit mode only a
        // successful save in updateElectr sets a result.
        if(getIntent().getIntExtra(DdcYjUpdateActivity.modeKey,0) == 0){
            String name = personNameEditText.getText().toString();
            row = getIntent().getIntExtra(DdcYjUpdateActivity.rowKey,-1);
            Intent intent = new Intent();
            intent.putExtra(DdcYjUpdateActivity.sourceKey, (Serializable) source);
            intent.putExtra(DdcYjUpdateActivity.nameKey,name);
            intent.putExtra(DdcYjUpdateActivity.rowKey,row);
            setResult(RESULT_OK,intent);
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopAlert = true;
    }

    /**
     * Request codes for the album picker, the camera and the crop screen; code 4, used for the
     * nested edit screen, is written as a literal where it is sent and checked.
     */
    public final static int requestCode_select_photo = 1;

    public static final int requestCode_take_photo = 2;

    public static final int requestCode_crop_photo = 11;

    //选择需要那个一照片
    private void pulishClassMsg() {
        // Shows a list dialog whose choices map to open(): index 0 is the album and index 1 the
        // camera. On Android 6.0 or later without storage permission, it asks for the permission
        // first and waits for the permission result.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(cn.com.smartdoor.adphone_smartdoor.R.array.homework_selector_photo, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // 检查存储权限
                if (Build.VERSION.SDK_INT >= 23){
                    if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                        // The request code records which choice was tapped, so
                        // onRequestPermissionsResult can reopen the same source: 6 for the album,
                        // 7 for anything else.
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},item == 0?MY_PERMISSIONS_REQUEST_CALL_PHONE:MY_PERMISSIONS_REQUEST_CALL_PHONE2);
                    }else{
                        open(item);
                    }

                }else{
                    open(item);
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    /**
     * Permission request codes; each one maps back to an open() choice in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 6;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE2 = 7;
    public void open(int item){
        // Album picking is single-select; any index other than 0 or 1 does nothing.
        if (item == 0) {
            // 相册
            Intent intent = new Intent(getActivity(), PhotoAlbumActivity.class);
            intent.putExtra("multiselect", false);
            startActivityForResult(intent, requestCode_select_photo);
        } else if (item == 1) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), PhotoCreaterActivityTests.class);
            startActivityForResult(intent, requestCode_take_photo);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Every picture source ends in the crop screen; only the crop result (code 11) adds a path
        // to the grid.
        super.onActivityResult(requestCode, resultCode, data);
        // The album returns a string list under "data", and only its first entry is cropped, into
        // the clip directory under the same file name.
        if(requestCode == requestCode_select_photo){
            if(data !=null){
                ArrayList<String> pathT = data.getStringArrayListExtra("data");
                if(pathT !=null){
                    if(pathT.size() > 0){
                        cropImage(pathT.get(0),bigIconPath(new File(pathT.get(0)).getName()));
                    }
                }
            }
        }else if(requestCode == requestCode_take_photo){ // 拍照完成
            if(data !=null){
                // The camera returns one path under "data"; it is cropped only if it is a String
                // and the file exists.
                Serializable serializable = data.getSerializableExtra("data");
                if(serializable instanceof String){
                    String path = serializable.toString();
                    if(new File(path).exists()){
                        cropImage(path,bigIconPath(new File(path).getName()));
                    }
                }
            }
        }else if(requestCode == 4){
            // Result of the nested edit screen: takes back the saved source and name, then
            // rebuilds the gallery from the new cPic values.
            if( resultCode== RESULT_OK ){
                String text = data.getStringExtra(DdcYjUpdateActivity.nameKey);
                source = (Map) data.getSerializableExtra(DdcYjUpdateActivity.sourceKey);
                personNameEditText.setText(text);
                refreshGallery();
            }
        }else if(requestCode == requestCode_crop_photo){
            if(resultCode == RESULT_OK){
                // The cropped file is added from tempClipSavePath, which cropImage set just before
                // it started the crop screen.
                addPath(tempClipSavePath);
            }
        }
    }

    /**
     * Toolbar handler. The left area acts as back. The right area saves in edit mode and opens the
     * edit screen in view mode.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == commonToolBar.commonToolLeftLayout){
                onBackPressed();
            }else if(v == commonToolBar.commonToolRightLayout){
                // Saving needs a non-empty recid; without one, the right button does nothing.
                if(getIntent().getIntExtra(DdcYjUpdateActivity.modeKey,0) == 1){
                    if(!TextUtils.isEmpty(recid)){
                        //如果有图片.检查都传上去了没
                        String sendPath = null;
                        // Finds the first path that is an existing local file with no
                        // serverPathMap entry; server paths and files already uploaded are
                        // skipped.
                        for(int i = 0;i<paths.size();i++){
                            String p = paths.get(i);
                            File f = new File(p);
                            if(f != null && f.exists()){
                                if(!serverPathMap.containsKey(p)){//没有就表示应该发送到网络
                                    sendPath = p;
                                    break;
                                }
                            }
                        }
                        // Pending uploads go first, and postFile calls updateElectr itself once
                        // the last one succeeds; with nothing to upload, the update is sent at
                        // once.
                        if(sendPath !=null){
                            postFile(sendPath);
                        }else{
                            updateElectr();
                        }
                    }
                }else{
                    // View mode: opens edit mode with a null path list, so initGrid rebuilds paths
                    // from source, and waits for the result under code 4.
                    String name = getIntent().getStringExtra(DdcYjUpdateActivity.nameKey);
                    row = getIntent().getIntExtra(DdcYjUpdateActivity.rowKey,-1);
                    Intent intent = new Intent(getContext(),DdcYjUpdateActivity.class);
                    intent.putExtra(DdcYjUpdateActivity.modeKey,1);
                    intent.putStringArrayListExtra(DdcYjUpdateActivity.pathKey,null);
                    intent.putExtra(DdcYjUpdateActivity.sourceKey, (Serializable) source);
                    intent.putExtra(DdcYjUpdateActivity.recidKey, (String) source.get("id"));
                    intent.putExtra(DdcYjUpdateActivity.nameKey,name);
                    intent.putExtra(DdcYjUpdateActivity.rowKey,row);
                    startActivityForResult(intent,4);
                }
            }
        }
    };


    /**
     * Directory holding cropped images: a "clip" folder under the photo album path given by
     * PhotoCreaterActivityTests.
     */
    public static String getDefaultHeadDirectory(){
        String savePath = PhotoCreaterActivityTests.getDefaultPhotoAlbumPath() + "/clip";
        return savePath;
    }

    /**
     * Joins a file name onto the clip directory, for example "a.jpg" becomes "<album
     * path>/clip/a.jpg".
     */
    public static String bigIconPath(String name) {
        String directory = getDefaultHeadDirectory();
        return directory + "/" + name;
    }
    public String tempClipSavePath = null;
    /**
     * Stores the destination before starting the crop screen, because the crop result carries
     * nothing that onActivityResult reads to find the file.
     */
    private void cropImage(String sourcePath, String destPath) {
        tempClipSavePath = destPath;
        FileManager.delPhoto(getContext(), destPath);
        Intent intent = new Intent(this,CilpActivity.class);
        intent.putExtra("source", sourcePath);
        intent.putExtra("dest", destPath);
        intent.putExtra("borderKey",false);
        startActivityForResult(intent,requestCode_crop_photo);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A granted result reopens the choice recorded in the request code; a denial leaves the
        // dialog closed with nothing opened.
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                open(0);
            }
        }
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                open(1);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**----------本地路径与服务器路径对应----------**/
    Map<String,String> serverPathMap = new HashMap<String,String>();

    /**
     * Uploads one local file and, on success, records its server URL in serverPathMap, then looks
     * for the next file with no entry and uploads it the same way. When none is left it calls
     * updateElectr, so the whole save runs as a chain of callbacks.
     */
    public void postFile(final String sendpath){
        // Without a login, the save stops here with a prompt and no request is sent.
        if (!MemData.getInstance().getLoginState()) {
            toastShow("请先登录系统");
            return;
        }
        File f = new File(sendpath);
        if(f != null && f.exists()){
            ArrayList<File> files = new ArrayList<File>();
            files.add(f);
        // The upload also needs the owner record; when getTblOwner returns null, nothing is sent
        // and no message is shown.
        TblCommunityUser tblCommunityUser = MemData.getInstance().getTblOwner();
        if(tblCommunityUser!=null){
                // The progress dialog opened here stays up across chained uploads and is closed
                // either on a failure or in updateElectr's callback.
                CustomProgressDialog.showDialog(getContext(),"图片正在上传中...");
                CommonServer.postDDcFile(files, "headImage", Map.class, new DataManagerInterface() {
                    @Override
                    public void onGetHttpHanler(HttpHandler handler, Object tag, long requestTime) {

                    }
                    @Override
                    public void onGetData(Object data, int errormode, String error, Object tag, long requestTime) {
                        boolean flag = false;
                        if (data != null) {
                            try {
                                Map mapData = (Map) data;
                                // An upload counts as done only when the reply code is "0000" and
                                // it carries a non-empty "url"; anything else, including a parse
                                // exception, leaves flag false and shows a retry message.
                                if ("0000".equals(mapData.get("code"))) {
                                    if (mapData.containsKey("url")) {
                                        String url = String.valueOf(mapData.get("url"));
                                        if (!TextUtils.isEmpty(url)) {
                                            flag = true;
                                            // The key is the local path, so the next scan skips
                                            // this file and updateElectr can map it to its server
                                            // URL.
                                            serverPathMap.put(sendpath,url);
                                            //如果再有图片,再上传一次
                                            String sendPathTemp = null;
                                            // Same scan as the save button: the first existing
                                            // local file with no serverPathMap entry.
                                            for(int i = 0;i<paths.size();i++){
                                                String p = paths.get(i);
                                                File f = new File(p);
                                                if(f != null && f.exists()){
                                                    if(!serverPathMap.containsKey(p)){//没有就表示应该发送到网络
                                                        sendPathTemp = p;
                                                        break;
                                                    }
                                                }
                                            }
                                            if(sendPathTemp !=null){
                                                postFile(sendPathTemp);
                                            }else{
                                                updateElectr();
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (!flag) {
                            CustomProgressDialog.dismissDialog();
                            toastShow("图片上传失败,请重试");
                        }
                    }
                }, new CommonServer.WebProgressInterface() {
                    // Both progress hooks return null.
                    @Override
                    public Context onContext() {
                        return null;
                    }

                    @Override
                    public Object onShowMsg() {
                        return null;
                    }
                }, true);
            }
        }
    }

    /**
     * Sends the record's name and its three picture slots. Slot n takes the serverPathMap value of
     * paths[n], and a slot with no path is sent as an empty string. The same values are written
     * into source, so the map returned to the caller matches what was sent.
     */
    public void updateElectr(){
        final String name = personNameEditText.getText().toString();
        UpdateElectrReq updateElectrReq = new UpdateElectrReq();
        updateElectrReq.setElectrId(recid);
        // With two paths, pic1 and pic2 come from serverPathMap and pic3 is cleared to "", which
        // removes any third picture the record had.
        if(paths.size() > 0){
            String p = serverPathMap.get(paths.get(0));
            if(source != null){
                source.put("cPic1",p);
            }
            updateElectrReq.setPic1(p);
        }else{
            if(source != null){
                source.put("cPic1","");
            }
            updateElectrReq.setPic1("");
        }
        if(paths.size() > 1){
            String p = serverPathMap.get(paths.get(1));
            if(source != null){
                source.put("cPic2",p);
            }
            updateElectrReq.setPic2(p);
        }else{
            if(source != null){
                source.put("cPic2","");
            }
            updateElectrReq.setPic2("");
        }
        if(paths.size() > 2){
            String p = serverPathMap.get(paths.get(2));
            if(source != null){
                source.put("cPic3",p);
            }
            updateElectrReq.setPic3(p);
        }else{
            if(source != null){
                source.put("cPic3","");
            }
            updateElectrReq.setPic3("");
        }

        updateElectrReq.setName(name);
        CommonServer.updateElectr(updateElectrReq, Map.class, new DataManagerInterface() {
            @Override
            public void onGetHttpHanler(HttpHandler handler, Object tag, long requestTime) {

            }

            @Override
            public void onGetData(Object data, int errormode, String error, Object tag, long requestTime) {
                boolean flag = false;
                if (data != null) {
                    try {
                        Map mapData = (Map) data;
                        // Here success is the code "SUCCESS", unlike the upload reply, which uses
                        // "0000".
                        if ("SUCCESS".equals(mapData.get("code"))) {
                            flag = true;
                            CustomProgressDialog.dismissDialog();
                            toastShow("修改信息成功");
                            Intent  intent = new Intent();
                            intent.putExtra(DdcYjUpdateActivity.sourceKey, (Serializable) source);
                            intent.putExtra(DdcYjUpdateActivity.nameKey,name);
                            intent.putExtra(DdcYjUpdateActivity.rowKey,row);
                            // The result carries the updated source, the edited name and the
                            // original row, and finish() returns them to whichever screen started
                            // edit mode.
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!flag) {
                    CustomProgressDialog.dismissDialog();
                    toastShow("修改信息失败,请重试");
                }
            }
        }, new CommonServer.WebProgressInterface() {
            @Override
            public Context onContext() {
                return null;
            }

            @Override
            public Object onShowMsg() {
                return null;
            }
        }, true);
    }
}
