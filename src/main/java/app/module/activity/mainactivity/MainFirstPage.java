/*
 * Builds the home-screen panel, wires its grid tabs and QR-code area to one shared click listener,
 * and shows weather, a notice banner and the door QR code. QR-code updates arrive through
 * qrcodeListener, which hops to the UI thread through the host Activity, updates the image and the
 * account-status overlay, and after the first usable code posts handler message 2 three seconds
 * later to start the weather query. startListenQrcode registers that listener with QrcodeManager
 * and stopListenQrcode removes it, so calls must be paired. setWether renders weather text and
 * icons, falling back to a stored WeatherCache when no fresh web data is passed.
 */
package app.module.activity.mainactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.data.MemData;
import app.datasystem.SystemData;
import app.datasystem.TblCommunityUser;
import app.datasystem.TblTransmission;
import app.module.activity.MainBottomTab;
import app.module.activity.fkpage.FkListTabActivity;
import app.module.activity.huiptactivity.HptScListActivity;
import app.module.activity.huiptactivity.HuiPtListTabActivity;
import app.module.activity.myqrcodeactivity.QrcodeManager;
import app.module.activity.sqggpage.SqggActivity;

import apphelper.ctrlprogressdialog.CustomImageDialog;
import apphelper.imageloader.UILImageView;
import apphelper.tools.TimeUtils;

import applictioncontext.AppContext;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.server.common.model.TUrpResourcePic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

import net.valteren.dbafinal.helper.ShareDataHelper;

/**
 * LinearLayout that inflates activity_main_firstpage into itself and keeps references to its child
 * views, so every method here assumes initView has already run.
 */
public class MainFirstPage extends LinearLayout {

    public void toastShow(String msg){
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The one- and two-argument constructors chain down to the three-argument one, so inflation
     * and initView run whichever constructor the layout system or code uses.
     */
    public MainFirstPage(Context context) {
        this(context, null);
    }

    public MainFirstPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainFirstPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation must come before initView, because the findViewById lookups there only find
        // children once the layout has been attached to this view.
        inflate(context, R.layout.activity_main_firstpage, this);

        initView();
    }

    public  View firstPageMain;
    public MainFirstPageSub mainFirstPageSub;
    MainFirstPage mainFirstPage;
    MainSecondPage mainSecondPage;
    /**
     * 消息铃铛是布局
     */
    View ggLayout;
    TextView ggTextView;
    /**
     * 温度view
     */
    TextView wenduTextView;
    /**
     * 温馨提示view
     */
    TextView wxtishiTextView;
    /**
     * 天气图标
     */
    UILImageView wetherImageView;
    /**
     * Four grid tabs; their labels and icons are set in initView and rewritten by refresh
     * depending on the user type.
     */
    MainBottomTab buttonyckm;
    MainBottomTab buttonfkyy;
    MainBottomTab buttonsqgg;
    MainBottomTab buttonsqfw;
    ImageView qrcodeImageView;
    View qrcodeDisableView;
    TextView qrcodeDisableMsgView;
    TextView timeTextView;
    View qrcodeRefreshLayout;
    View busyImageView;
    TextView testTextView;

    /**
     * Resolves every child view, sets tab labels and icons, attaches clickListener, then renders
     * an empty notice and cached or default weather so the page is never blank on first show.
     */
    public void initView() {
        firstPageMain = findViewById(R.id.firstPageMain);
        ggLayout = findViewById(R.id.ggLayout);
        ggTextView = (TextView) findViewById(R.id.ggTextView);
        wenduTextView = (TextView) findViewById(R.id.wenduTextView);
        wxtishiTextView = (TextView) findViewById(R.id.wxtishiTextView);
        wetherImageView = (UILImageView) findViewById(R.id.wetherImageView);
        mainFirstPageSub = (MainFirstPageSub) findViewById(R.id.firstPageSub);
        buttonyckm = (MainBottomTab) findViewById(R.id.buttonyckm);
        buttonfkyy = (MainBottomTab) findViewById(R.id.buttonfkyy);
        buttonsqgg = (MainBottomTab) findViewById(R.id.buttonsqgg);
        buttonsqfw = (MainBottomTab) findViewById(R.id.buttonsqfw);
        qrcodeImageView = (ImageView) findViewById(R.id.qrcodeImageView);
        qrcodeDisableView = findViewById(R.id.qrcodeDisableView);
        qrcodeDisableMsgView = (TextView) findViewById(R.id
            .qrcodeDisableMsgView);
        buttonyckm.titleTextView.setText("惠跑腿");
        buttonyckm.iconIamgeView.setImageResource(R.mipmap.grid_hpt_green);
        // Only the errand tab shows the "new" tag image and text.
        buttonyckm.newTagIamgeView.setVisibility(VISIBLE);
        buttonyckm.newTagTextView.setVisibility(VISIBLE);
        buttonfkyy.titleTextView.setText("访客预约");
        buttonfkyy.iconIamgeView.setImageResource(R.mipmap
                .icon_main_grid_yy);

        buttonsqgg.titleTextView.setText("公告通知");
        buttonsqgg.iconIamgeView.setImageResource(R.mipmap
                .icon_main_grid_gg);

        buttonsqfw.titleTextView.setText("开门记录");
        buttonsqfw.iconIamgeView.setImageResource(R.mipmap.icon_main_grid_fw);

        qrcodeRefreshLayout = findViewById(R.id.qrcodeRefreshLayout);
        qrcodeRefreshLayout.setOnClickListener(clickListener);

        timeTextView =  (TextView) findViewById(R.id.timeTextView);
        busyImageView =  findViewById(R.id.busyImageView);
        testTextView =  (TextView) findViewById(R.id.testTextView);
        // The test view is hidden, yet onChangedQrcodeWithPath still writes timestamps into it.
        testTextView.setVisibility(View.GONE);
        qrcodeImageView.setOnClickListener(clickListener);

        buttonsqgg.setOnClickListener(clickListener);
        buttonsqfw.setOnClickListener(clickListener);

        buttonfkyy.setOnClickListener(clickListener);
        buttonyckm.setOnClickListener(clickListener);

        // An empty notice hides the banner, and passing isWebRes false makes setWether load the
        // stored WeatherCache if one exists.
        setGongGao("");
        setWether("","","","",false);
    }
    /**
     * Main content and the sub view are mutually exclusive: true shows the sub view and hides
     * firstPageMain, false does the reverse.
     */
    public void showFirstSubView(boolean isShow) {
        firstPageMain.setVisibility(isShow?GONE:VISIBLE);
        mainFirstPageSub.setVisibility(isShow?VISIBLE:GONE);
    }

    /**
     * One listener serves every clickable child; it tells them apart by comparing the clicked view
     * against the stored field references.
     */
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == buttonsqgg) {
                Intent intent = new Intent(getContext(), SqggActivity.class);
                getContext().startActivity(intent);
            } else if (v == buttonsqfw) {
                Intent intent = new Intent(getContext(), FkListTabActivity.class);
                // Opens the same activity as the visitor-booking tab, differing only by this
                // notificationId extra of 102.
                intent.putExtra("notificationId", 102);
                getContext().startActivity(intent);
            } else if (v == buttonfkyy) {
                //访客预约
                Intent intent = new Intent(getContext(), FkListTabActivity.class);
                getContext().startActivity(intent);
            } else if (v == qrcodeImageView) {
                // The dialog opens with whatever path is stored so far; when none has been saved
                // yet, QrcodeManager is also asked to recheck with true.
                CustomImageDialog.showDialog(getContext(), qrimagePath);
                if (qrimagePath == null) {
                    QrcodeManager.recheckQrcode(true);
                }
            } else if (v == buttonyckm) {
                // Users flagged by getIsYzPerson go straight to the errand list; others need an
                // owner whose ispaotui is "1" (case-insensitive), and a null owner leaves the
                // value as "", which leads to the no-permission toast.
                if(MemData.getInstance().getIsYzPerson()){
                    Intent intent = new Intent(getContext(), HptScListActivity.class);
                    getContext().startActivity(intent);
                }else{
                    String ispaotui = "";
                    if(MemData.getInstance().getTblOwner()!=null)
                        ispaotui = MemData.getInstance().getTblOwner().getIspaotui();
                    if("1".equalsIgnoreCase(ispaotui)) {
                        Intent intent = new Intent(getContext(), HuiPtListTabActivity.class);
                        getContext().startActivity(intent);
                    }else {
                        toastShow("您没有权限,请联系管理员");
                    }
                }
            } else if (v == qrcodeRefreshLayout) {
                // Refresh is skipped only when the stored enableQrcode object equals the String
                // "0"; a null entry or any other value, including a non-String, rechecks the code
                // with false and reloads the QR resource from the web.
                Object object = ShareDataHelper.getObject("enableQrcode");
                if (object == null || !String.valueOf(0).equals(object)) {
                    QrcodeManager.recheckQrcode(false);
                    QrcodeManager.recallQrcodeResourceFormWeb();
                }

            }

        }
    };

    /**
     * Created with the no-argument constructor, so messages run on the Looper of the thread that
     * built this view. Message 1 switches to the sub view; message 2 marks the first QR display as
     * done and starts the weather query.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                showFirstSubView(true);
            }else if (msg.what==2) {
                firstShowQrCodeFinished = true;
                callSelectWeatherByCity();
            }
        }
    };

    /**
     * The flag is set only by handler message 2. The lock is set when that message is scheduled
     * and is never reset here, so the delayed weather query is posted at most once per view
     * instance.
     */
    public boolean firstShowQrCodeFinished = false;
    public boolean firstShowQrCodeFinishedLock = false;
    /**
     * Written by onChangedQrcodeWithPath on the UI thread and read by the QR image click to open
     * the dialog.
     */
    public String qrimagePath = null;
    public QrcodeManager.QrcodeListener qrcodeListener = new QrcodeManager.QrcodeListener() {
        @Override
        public void onTime(long time, QrcodeManager.TimerDownThread timerDownThread) {
            // Countdown ticks from QrcodeManager are forwarded to the label, which shows them only
            // while an image is present.
            setTimeTextView(time,timerDownThread);
        }

        @Override
        public void onChangedQrcodeWithPath(final String savePath,final Date threadData,final Date qrcodeDate,
                                     String msg) {
            try {
                // Updates are dropped when the context is not an Activity, because runOnUiThread
                // is needed to touch views from the caller's thread.
                Context context = getContext();
                if (context != null && context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The path is stored before any view work so a click opens the
                                // dialog with the newest file even if loading below throws.
                                qrimagePath = savePath;
                                if(testTextView!=null){
                                    // Joins the thread date and the QR-code date with a newline,
                                    // each formatted as yyyy-MM-dd HH:mm:ss; if only qrcodeDate is
                                    // present, the text is that single line with no leading
                                    // newline.
                                    String msg = "";
                                    if(threadData!=null)
                                        msg += TimeUtils.getDateString(threadData.getTime(),"yyyy-MM-dd HH:mm:ss");
                                    if(qrcodeDate!=null){
                                        if(!TextUtils.isEmpty(msg))
                                            msg+="\n";
                                        msg+=TimeUtils.getDateString(qrcodeDate.getTime(),"yyyy-MM-dd HH:mm:ss");
                                    }
                                    testTextView.setText(msg);
                                }
                                try {
                                    // Memory and disk caching are off so a new file written to the
                                    // same path is read fresh rather than served from the loader's
                                    // cache; 0 means no placeholder on failure or an empty URI.
                                    DisplayImageOptions options = new
                                        DisplayImageOptions.Builder()
                                        .showImageOnFail(0)
                                        .showImageForEmptyUri(0)
                                        .cacheInMemory
                                        (false)
                                        .cacheOnDisk(false)
                                        .imageScaleType(ImageScaleType.EXACTLY)
                                        .build();
                                    ImageLoader imageLoader = ImageLoader.getInstance();
                                    imageLoader.displayImage(savePath, qrcodeImageView,
                                        options);
                                    // isOk turns true only when the file exists. The file is also
                                    // decoded synchronously and set directly, on top of the
                                    // asynchronous displayImage call, while an empty path clears
                                    // the image and the countdown text.
                                    boolean isOk = false;
                                    if (!TextUtils.isEmpty(savePath)) {
                                        if(new File(savePath).exists())
                                            isOk = true;
                                        Bitmap bitmap = BitmapFactory.decodeFile(savePath);
                                        qrcodeImageView.setImageBitmap(bitmap);
                                    } else {
                                        qrcodeImageView.setImageBitmap(null);
                                        setTimeTextView("");
                                    }
                                    // The first time a code from an existing file appears, message
                                    // 2 is posted three seconds later and the lock blocks any
                                    // repeat.
                                    if (!firstShowQrCodeFinished &&!firstShowQrCodeFinishedLock && isOk) {
                                        firstShowQrCodeFinishedLock = true;
                                        handler.sendEmptyMessageDelayed(2,3000);
                                    }
                                    // An open enlarged-code dialog is told to redraw so it follows
                                    // the new code.
                                    if(CustomImageDialog.dialog!=null)
                                        CustomImageDialog.dialog.showImage();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onChangedQrcode(final Bitmap bitmap,final Date threadData,final Date qrcodeDate,
                                    String msg) {
            try {
                Context context = getContext();
                if (context != null && context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                boolean showQrcodeViews = true;
                                //是否允许二维码
                                if (qrcodeDisableView != null) {
                                    // Looks up TblTransmission records for the logged-in user id;
                                    // only the first record returned is used.
                                    int userId = MemData.getInstance().loginData.getId();
                                    List<TblTransmission> tblTransmissions = TblTransmission.findDatas("","" + userId,"0","");
                                    if (tblTransmissions != null && tblTransmissions.size() > 0) {
                                        final TblTransmission tblTransmission = tblTransmissions.get(0);
                                        Object timeobject = ShareDataHelper.getObject("listCommunitysByUserID_Refresh_Time" + userId);
                                        if (timeobject != null) {
                                            // The record is acted on only if its timeindb is newer
                                            // than the stored refresh time: with timeindb 2000 and
                                            // a stored "1500" the communities are fetched again,
                                            // while a stored "2500", or no stored time at all,
                                            // just deletes the record.
                                            if (tblTransmission.getTimeindb() > Long.valueOf(String.valueOf(timeobject))) {
                                                final TblTransmission tblTransmissionTemp = tblTransmission;
                                                SystemData.listOwnerCommunitysByUserID(userId, new SystemData.OnGetDataListener() {
                                                    @Override
                                                    public void onGetData(Object object, boolean isFromCache) {
                                                        try {
                                                            // Only a fresh server result is used; a cached
                                                            // callback changes nothing and leaves the record in
                                                            // place for the next check.
                                                            if (!isFromCache) {
                                                                List<TblCommunityUser> tblOwners = (List<TblCommunityUser>) object;
                                                                if (tblOwners.size() > 0) {
                                                                    for (int i = 0; i < tblOwners.size(); i++) {
                                                                        TblCommunityUser tmp = tblOwners.get(i);
                                                                        // Picks the community entry whose id matches the
                                                                        // current owner's id.
                                                                        if(tmp.getId().equals(MemData.getInstance().getTblOwner().getId())){
                                                                            String state = tmp.getState();
                                                                            // State "1" hides the overlay. Any other state shows
                                                                            // it with a message chosen by state, and states not
                                                                            // listed here keep the general account-abnormal
                                                                            // text.
                                                                            if (!"1".equals(state)) {
                                                                                qrcodeDisableView.setVisibility(View.VISIBLE);
                                                                                final String tt = state;
                                                                                String msg = "账号状态异常无法开门，请您联系物业管家！";
                                                                                if ("6".equals(tt)) {
                                                                                    msg = "租期已到期无法开门,请您联系物业管家!";
                                                                                } else if ("5".equals(tt)) {
                                                                                    msg = "为了您正常使用，请更新最新软件版本！";
                                                                                } else if ("4".equals(tt)) {
                                                                                    msg = "物业费欠费无法开门,请您联系物业管家!";
                                                                                } else if ("3".equals(tt)) {
                                                                                    msg = "账号已冻结，请您联系物业管家！";
                                                                                } else if ("2".equals(tt)) {
                                                                                    msg = "账号已删除，请您联系物业管家！";
                                                                                }
                                                                                qrcodeDisableMsgView.setText(msg);

                                                                                // Only state "5" gives the overlay a click action:
                                                                                // it dismisses any version alert and starts the
                                                                                // version check.
                                                                                qrcodeDisableView.setOnClickListener(new OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(View v) {
                                                                                        if ("5".equals(tt))
                                                                                        {
                                                                                            AppContext.getInstance().dismissVersionAlertDialog();
                                                                                            SystemData.version(getContext());
                                                                                        }
                                                                                    }
                                                                                });
                                                                            } else {
                                                                                qrcodeDisableView.setVisibility(View.GONE);
                                                                                qrcodeDisableView.setVisibility(View.GONE);
                                                                            }
                                                                            // The matched entry becomes the cached community,
                                                                            // the transmission record is deleted, and return
                                                                            // stops the loop. If no entry matches, the record is
                                                                            // kept and will be checked again on the next update.
                                                                            MemData.getInstance().setCacheXiaoQu(tmp);
                                                                            tblTransmissionTemp.delete();
                                                                            return;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                    }

                                                });
                                            }else{
                                                tblTransmission.delete();
                                            }
                                        }else{
                                            tblTransmission.delete();
                                        }
                                    }else {
                                        // With no pending record, the cached owner state decides.
                                        // A non-"1" state swaps in a placeholder image and clears
                                        // showQrcodeViews, so the incoming bitmap cannot overwrite
                                        // the placeholder below.
                                        TblCommunityUser tmp = MemData.getInstance().getTblOwner();
                                        final String tt = tmp != null ? tmp.getState() : null;
                                        if ((tmp!=null && !"1".equals(tt))) {
                                            showQrcodeViews = false;
                                            qrcodeImageView.setImageResource(R.mipmap.qrcode_test1);
                                            if ("6".equals(tt)) {
                                            } else if ("5".equals(tt)) {
                                            } else if ("4".equals(tt)) {
                                            } else if ("3".equals(tt)) {
                                            } else if ("2".equals(tt)) {
                                            }
                                            qrcodeDisableView.setVisibility(View.VISIBLE);
                                            qrcodeDisableView.setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if ("5".equals(tt))
                                                    {
                                                        AppContext.getInstance().dismissVersionAlertDialog();
                                                        SystemData.version(getContext());
                                                    }
                                                }
                                            });
                                        } else {
                                            // Removing the click action keeps an earlier state-"5"
                                            // handler from staying on the hidden overlay.
                                            qrcodeDisableView.setOnClickListener(null);
                                            qrcodeDisableView.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                // In the transmission branch showQrcodeViews stays true, so the
                                // new code is drawn while the asynchronous status fetch is still
                                // pending.
                                if (showQrcodeViews) {
                                    try {

                                        if (qrcodeImageView != null) {
                                            // A bitmap is shown only if it is non-null, mutable
                                            // and not recycled; otherwise the image and countdown
                                            // text are cleared.
                                            if (bitmap != null && bitmap.isMutable()  &&!bitmap.isRecycled()) {
                                                qrcodeImageView.setImageBitmap(bitmap);
                                            } else {
                                                qrcodeImageView.setImageBitmap(null);
                                                setTimeTextView("");
                                            }
                                            // Any open dialog receives the same bitmap, even null,
                                            // and redraws.
                                            if(CustomImageDialog.dialog!=null){
                                                {
                                                    CustomImageDialog.dialog.setBmp(bitmap);
                                                    CustomImageDialog.dialog.showImage();
                                                }
                                            }
                                        }
                                        // Here the first-show trigger depends only on bitmap being
                                        // non-null, even when the check above declined to display
                                        // it.
                                        if (!firstShowQrCodeFinished&&!firstShowQrCodeFinishedLock &&bitmap!=null) {
                                            firstShowQrCodeFinishedLock = true;
                                            handler.sendEmptyMessageDelayed(2,3000);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Registering and then rechecking under the same lock as stopListenQrcode makes QrcodeManager
     * push the current code to this listener right away.
     */
    public void startListenQrcode() {
        synchronized (MainFirstPage.this) {
            QrcodeManager.addQrcodeListener(qrcodeListener);
            QrcodeManager.recheckQrcode();
        }
    }

    public void stopListenQrcode() {
        synchronized (MainFirstPage.this) {
            QrcodeManager.removeQrcodeListener(qrcodeListener);
        }
    }

    /**
     * The weather query runs only when this view sits inside MainActivity; in any other host,
     * message 2 only sets the flag.
     */
    public void callSelectWeatherByCity() {
        if (getContext() instanceof MainActivity) {
            ((MainActivity) getContext()).selectWeatherByCity();
        }
    }

    /**
     * The countdown shows only while the QR image holds a drawable, for example time 30 gives
     * "30秒后更新"; with no image the label is cleared so a stale countdown is never shown beside an
     * empty code.
     */
    private synchronized void setTimeTextView(long time,QrcodeManager.TimerDownThread timerDownThread) {
       if(qrcodeImageView!=null&&qrcodeImageView.getDrawable()!=null) {

           setTimeTextView(time + "秒后更新");
       }else{
           setTimeTextView("");
       }
    }
    private synchronized void setTimeTextView(String msg) {
        if (timeTextView != null) {
            timeTextView.setText(msg);
        }
    }
    /**
     * Renders date, weather, temperature, a tip and an icon. Non-web calls, or web calls with
     * empty weather, use the stored cache; web calls write the cache; and an organisation welcome
     * picture can replace the icon URL.
     */
    public void setWether(String temp, String weather, String advise, String
        imgUrl, boolean isWebRes) {
        String msg = TimeUtils.getSystemtime("MM月dd日");
        String wxtishi = promptLabelTexts()[0];
        // When the cache is used it replaces all four values, temp included, not just the empty
        // ones.
        if(!isWebRes||TextUtils.isEmpty(weather)) {
            Object object = ShareDataHelper.getObject("WeatherCache");
            if (object != null && object instanceof WeatherCache) {
                WeatherCache weatherCache = (WeatherCache) object;
                weather = weatherCache.cWeather;
                advise = weatherCache.advise;
                imgUrl = weatherCache.imageUrl;
                temp = weatherCache.temp;
            }
        }
        // Icon and tip start at index 0, and every keyword found overwrites them in array order,
        // so the last match wins. For example, "多云转晴" matches 晴 (0), 多云 (2) and 转晴 (3), ending at
        // index 3; "雷阵雨" matches 雷 (1) and then 雨 (7), ending at 7.
        int id = temperatureImageRes()[0];
        if(!TextUtils.isEmpty(weather)) {
            for (int i = 0; i < 8; i++) {
                if (weather.contains(temperatureImageNames()[i])) {
                    id = temperatureImageRes()[i];
                    wxtishi = promptLabelTexts()[i];
                }
            }
        }
        // A non-empty advise text always replaces the keyword-based tip.
        if (!TextUtils.isEmpty(advise)) {
            wxtishi = advise;
        }
        // The cache stores the values in hand, which for a web call with empty weather are the
        // cached ones just loaded, so the cache rewrites itself.
        if(isWebRes){
            WeatherCache weatherCache = new WeatherCache();
            weatherCache.temp = temp;
            weatherCache.advise = advise;
            weatherCache.imageUrl = imgUrl;
            weatherCache.cWeather = weather;
            ShareDataHelper.setObject("WeatherCache", weatherCache);
        }
        // Empty weather or temp still produce the line break and the space, giving a date-only
        // first line.
        wenduTextView.setText(msg + "\n" + weather + " " + temp);
        wxtishiTextView.setText(wxtishi);
        // If the owner's organisation has a stored welcome picture whose cIndex is a relative path
        // and a FILESITE prefix exists, FILESITE plus cIndex replaces imgUrl; a cIndex starting
        // with http leaves imgUrl unchanged.
        if(MemData.getInstance().getTblOwner()!=null) {
             String key = MemData.getInstance().getTblOwner().getOrgid() + "_welcome_url";
             Object object = ShareDataHelper.getObject(key);
             if(object!=null&&object instanceof TUrpResourcePic){
                 TUrpResourcePic tUrpResourcePic = (TUrpResourcePic) object;
                 String weatherUrl = tUrpResourcePic.getcIndex();
                 if(!TextUtils.isEmpty(weatherUrl)&&!weatherUrl.startsWith("http")) {
                     Object object1 = ShareDataHelper.getObject("FILESITE");
                     if (object1 != null && object1 instanceof String) {
                         String url = String.valueOf(object1);
                         imgUrl = url + weatherUrl;
                     }
                 }
             }
        }
        // With no URL, the local keyword icon is shown.
        if (TextUtils.isEmpty(imgUrl)) {
            wetherImageView.setImageResource(id);
        } else {
            // relative paths are resolved against the file site
            if (!imgUrl.startsWith("http:") && !imgUrl.startsWith("https:") && !imgUrl.startsWith("www.")) {
                Object object = ShareDataHelper.getObject("FILESITE");
                if (object != null && object instanceof String) {
                    String url = String.valueOf(object);
                    imgUrl = url + imgUrl;
                }
            }
            // Disk caching is on for weather icons, and the keyword icon stands in when loading
            // fails or the URI is empty.
            DisplayImageOptions displayImageOptions = new DisplayImageOptions
                .Builder()
                .showImageOnFail(id).showImageForEmptyUri(id).cacheInMemory(false)
                .cacheOnDisk(true).imageScaleType(ImageScaleType
                    .EXACTLY_STRETCHED).build();
            wetherImageView.setImageObject(imgUrl, displayImageOptions);
        }
    }

    /**
     * An empty or null notice hides the whole bell banner; the text is still set, so the banner
     * can simply be shown again later.
     */
    public void setGongGao(String gongGao) {
        ggLayout.setVisibility(TextUtils.isEmpty(gongGao)?GONE:VISIBLE);
        ggTextView.setText(gongGao);
    }
    /**
     * Holds the last web weather values under the WeatherCache key; setWether both writes it and
     * reads it back.
     */
    public static class WeatherCache implements Serializable {
        public String temp;
        public String advise;
        public String cWeather;
        public String imageUrl;
    }
    /**
     * Re-applies state that can change after creation: the busy-mode badge, tab labels by user
     * type, and the visibility of the two button rows with their split lines.
     */
    public void refresh() {
        boolean isBusy = MemData.getInstance().isUserBusyMode();
        busyImageView.setVisibility(isBusy?VISIBLE:GONE);
        View buttonLayout0 = findViewById(R.id.buttonLayout0);
        View splitView0 = findViewById(R.id.splitView0);

        View buttonLayout1 = findViewById(R.id.buttonLayout1);
        View splitView1 = findViewById(R.id.splitView1);
        if(!MemData.getInstance().getIsYzPerson()){
            // Non-yz users get two-line labels, and the visitor-booking label is not touched in
            // this branch.
            buttonyckm.titleTextView.setText("惠跑腿\n订单管理");
            buttonsqgg.titleTextView.setText("公告通知\n");
            buttonsqfw.titleTextView.setText("开门记录\n");
        }else {
            buttonyckm.titleTextView.setText("惠跑腿");
            buttonfkyy.titleTextView.setText("访客预约");
            buttonsqgg.titleTextView.setText("公告通知");
            buttonsqfw.titleTextView.setText("开门记录");
        }
        // Row 1 and its divider appear only for yz users; the null checks allow layouts that lack
        // these ids.
        if (buttonLayout1 != null)
            buttonLayout1.setVisibility(MemData.getInstance().getIsYzPerson() ?
                View.VISIBLE : View.GONE);
        if (splitView1 != null)
            splitView1.setVisibility(MemData.getInstance().getIsYzPerson() ?
                View.VISIBLE : View.GONE);
        // Row 0 and its divider depend on whether MainSecondPage allows module "1".
        boolean b = MainSecondPage.judgeModuleshow("1");
        if (buttonLayout0 != null) {
            buttonLayout0.setVisibility(b ? View.VISIBLE : View.GONE);
        }
        if (splitView0 != null) {
            splitView0.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * Parallel to temperatureImageRes and promptLabelTexts, entry for entry, and setWether loops
     * over exactly eight entries, so all three arrays must keep the same length and order.
     */
    public String[] temperatureImageNames() {
        String[] strs = {"晴", "雷", "多云", "转晴", "雪", "大风", "阴", "雨"};
        return strs;
    }

    /**
     * Icon resources in the same order as the keywords.
     */
    public int[] temperatureImageRes() {
        int[] ids = new int[]{R.mipmap.qing,R.mipmap.lei,R.mipmap.duoyun,
            R.mipmap.zhuanqin,
            R.mipmap.xue,R.mipmap.dafen,R.mipmap.yin,R.mipmap.yu};
        return ids;
    }

    /**
     * Default tips in the same order as the keywords; index 0 is used when nothing matches.
     */
    public String[] promptLabelTexts() {
        String[] strs = {"天气晴朗，适合快乐的出门走走哦~","雷雨天气别害怕，默默的祈祷，我的外卖别迟到~","天气阴沉多有雾霾，出门记得戴个口罩哦~","雨后的晴天，  就和家人看看彩虹吧~",
            "下雪天就算出门玩，也记得多穿一点别冻着哦~","外面风大，记得贴墙走，随时抓住电线杆哦~","摄影师说过，阴天是拍照最好看的天气~","不是适合出门的天气哦~必须要出门的话记得带伞~"};
        return strs;
    }

}
