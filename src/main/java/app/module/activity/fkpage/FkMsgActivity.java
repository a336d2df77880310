/*
 * Shows a visitor appointment's details, an optional community map and an access QR code, and lets
 * the user share them by WeChat, QQ or SMS. onCreate reads the mode and a TDoorVisitappoint from
 * the launching Intent, fills the text views and starts the map load. It then either asks the
 * server for QR resource data through getQrcodeResource or builds the code at once;
 * getQrcodeContent turns either input into the code string, and showQrcode renders it through
 * QRCodeScanActivity.createImageInThread. The appointment and the last code string are kept in two
 * fields that dxShare checks before opening DxShareActivity, while the QQ and WeChat paths share
 * an image of shareLayout. One click listener serves the toolbar, the three share buttons and,
 * through a lazily built popup menu, the same three share actions.
 */
package app.module.activity.fkpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.base.fragment.BaseActivity;
import app.data.MemData;
import app.data.QRcodeEncode;
import app.data.QrcodeResource;
import app.datasystem.TblCommunityUser;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.dataweb.webserver.YzPhoneServer;
import app.module.activity.CommonToolBar;
import app.module.activity.myqrcodeactivity.QrcodeContent;

import apphelper.imageloader.UILImageView;
import apphelper.qrcode.QRCodeScanActivity;
import apphelper.share.qq.QQShareHelper;
import apphelper.share.wex.WexShareHelper;
import apphelper.tools.TimeUtils;

import applictioncontext.AppContext;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.server.common.model.TDoorVisitappoint;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.tauth.UiError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.DBIndenty;

import ru.truba.touchgallery.testsactivity.GalleryActivity;

public class FkMsgActivity extends BaseActivity {
    /**
     * Intent extra key read into type; when the caller omits it, getIntExtra returns 0 and the
     * page opens in appointment mode.
     */
    public static final String key_Type = "type";

    // 类型 0:预约访客信息 1：访问二维码
    public int type;
    CommonToolBar commonToolBar;

    TextView timeTextView, endtimeTextView, carTextView, phoneTextView, nameTextView, addrTextView, communityTextView;
    UILImageView mapImageView;
    ImageView qrcodeImageView;
    ScrollView scrollView;
    /**
     * Container whose rendered content is what the QQ and WeChat shares send.
     */
    View shareLayout;
    View wxButton, qqButton, dxButton;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fk_msg);
        type = getIntent().getIntExtra(key_Type, 0);
        commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        View msgLayout = findViewById(R.id.msgLayout);
        View mapLayout = findViewById(R.id.mapLayout);

        // Mode 0 shows the detail block, the map block and the toolbar's right button that opens
        // the share menu. Any other mode hides all three, and because the loading block below also
        // requires mode 0, that page gets no appointment data or QR code.
        if (type == 0) {
            commonToolBar.setTitle("预约信息");
            msgLayout.setVisibility(View.VISIBLE);
            mapLayout.setVisibility(View.VISIBLE);
            commonToolBar.commonToolRightLayout.setVisibility(View.VISIBLE);
        } else {
            commonToolBar.setTitle("访问二维码");
            msgLayout.setVisibility(View.GONE);
            mapLayout.setVisibility(View.GONE);
            commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
        }

        shareLayout = findViewById(R.id.shareLayout);
        timeTextView = (TextView) findViewById(R.id.timeTextView);
        endtimeTextView = (TextView) findViewById(R.id.endtimeTextView);
        carTextView = (TextView) findViewById(R.id.carTextView);
        phoneTextView = (TextView) findViewById(R.id.phoneTextView);
        nameTextView = (TextView) findViewById(R.id.nameTextView);
        addrTextView = (TextView) findViewById(R.id.addrTextView);
        mapImageView = (UILImageView) findViewById(R.id.mapImageView);
        qrcodeImageView = (ImageView) findViewById(R.id.qrcodeImageView);
        communityTextView = (TextView) findViewById(R.id.communityTextView);

        wxButton = findViewById(R.id.wxButton);
        wxButton.setOnClickListener(clickListener);
        qqButton = findViewById(R.id.qqButton);
        qqButton.setOnClickListener(clickListener);
        dxButton = findViewById(R.id.dxButton);
        dxButton.setOnClickListener(clickListener);

        if (type == 0) {
            // 获取数据
            Serializable serializable = getIntent().getSerializableExtra("data");
            // A missing or differently typed "data" extra skips all filling and leaves
            // tDoorVisitappointCache null, so dxShare will refuse to share.
            if (serializable != null && serializable instanceof TDoorVisitappoint) {
                final TDoorVisitappoint tDoorVisitappoint = (TDoorVisitappoint) serializable;
                // Cached here as well as in getQrcodeResource, so SMS sharing finds the
                // appointment even when the QR code is built without a server call.
                tDoorVisitappointCache = tDoorVisitappoint;
                // 展示在页面上
                Long start = 0L;
                String startStr = "";
                if (tDoorVisitappoint.getcVisitstart() != null) {
                    start = tDoorVisitappoint.getcVisitstart().getTime();
                }
                // A null or non-positive timestamp leaves the label empty instead of formatting
                // the epoch.
                if (start != null && start > 0) {
                    startStr = TimeUtils.getDateString(start, "");
                }

                Long end = 0L;
                String endStr = "";
                if (tDoorVisitappoint.getcVisitend() != null) {
                    end = tDoorVisitappoint.getcVisitend().getTime();
                }
                if (end != null && end > 0) {
                    endStr = TimeUtils.getDateString(end, "");
                }

                timeTextView.setText(startStr);
                endtimeTextView.setText(endStr);
                carTextView.setText(tDoorVisitappoint.getcCarid());
                phoneTextView.setText(tDoorVisitappoint.getcTel());

                String nama = tDoorVisitappoint.getcName();
                // With no visitor name, the door code plus the 访客 suffix is shown; door code 1203
                // with an empty name gives "1203访客".
                if (TextUtils.isEmpty(nama)) {
                    nama = tDoorVisitappoint.getcDoorcode() + "访客";
                }
                Integer num = tDoorVisitappoint.getcVittnum();
                // A null or non-positive count shows 不限, so 3 gives "(人数:3)" while 0 or null gives
                // "(人数:不限)".
                nameTextView.setText(nama + "(人数:" + ((num != null && num > 0) ? num : "不限") + ")");
                addrTextView.setText(tDoorVisitappoint.getcVisithousename());

                // Any exception while reading the owner only prints a stack trace and leaves the
                // community label as laid out.
                try {
                    // 获取小区
                    TblCommunityUser user = MemData.getInstance().getTblOwner();
                    String communitycName = user.getCommunitycName();
                    if (!TextUtils.isEmpty(communitycName)) {
                        communityTextView.setText("[" + communitycName + "]");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //显示地图
                final String mapUrlFromServer = MemData.getInstance().getTblOwner().getMapUrl(tDoorVisitappoint.getcUnitcode());
                if (!TextUtils.isEmpty(mapUrlFromServer)) {
                    mapLayout.setVisibility(View.VISIBLE);//需要加载地图
                    TextView mapImageDesTextView = (TextView) findViewById(R.id.mapImageDesTextView);

                    if (mapImageDesTextView != null) {
                        TblCommunityUser user = MemData.getInstance().getTblOwner();
                        String edition = user.getcEdition();
                        // Edition "1" gets the shorter caption, every other value the one that
                        // names the community.
                        if ("1".equals(edition)) {
                            mapImageDesTextView.setText("地图仅供参考哦～");
                        } else {
                            mapImageDesTextView.setText("小区地图仅供参考哦～");
                        }
                    }

                    if (mapImageView != null) {
                        // Built once and captured by the retry handler, so a retry keeps the same
                        // fallback image, caching and scaling.
                        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .showImageOnFail(R.mipmap.map) // resource or drawable
                                .cacheInMemory(true)
                                .cacheOnDisk(true)
                                .imageScaleType(ImageScaleType.EXACTLY)
                                .build();//设置图片以如何缩放比例显示
                        mapImageView.setLoadingListener(new UILImageView.UIImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // On failure the map becomes tappable; each tap reads the URL from
                                // MemData again and starts a new load with the same options and
                                // listener.
                                toastShow("下载地图失败,请点击地图区域重试");
                                mapImageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 重试加载图片
                                        toastShow("重新下载地图中");
                                        mapImageView.setImageObject(MemData.getInstance().getTblOwner().getMapUrl(tDoorVisitappoint.getcUnitcode()), options);
                                    }
                                });
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                int imageWidth = loadedImage.getWidth();
                                int imageHeight = loadedImage.getHeight();
                                // 拿到屏幕宽度.根据图片比例算出图片的高度.
                                int pade = AppContext.dip2px(10) * 2;
                                int selfw = AppContext.getInstance().getResources().getDisplayMetrics().widthPixels;
                                // The height follows the image's aspect ratio: an 800x600 image on
                                // a 1080px screen with 30px margins gives 0.75 × (1080 − 60) =
                                // 765px.
                                float bili = imageHeight / (imageWidth * 1.0f);
                                float height = (selfw - pade) * bili;
                                ViewGroup.LayoutParams params = mapImageView.getLayoutParams();
                                params.height = (int) height;
                                mapImageView.setLayoutParams(params);

                                // Replacing the click listener also drops any retry handler set on
                                // failure, so after a successful load a tap opens GalleryActivity
                                // instead.
                                mapImageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ArrayList<String> pis = new ArrayList<String>();
                                        // The gallery gets the URL read when the page was created,
                                        // as a one-item list opened at index 0.
                                        pis.add(mapUrlFromServer);
                                        Intent intent = new Intent();
                                        intent.setClass(getContext(), GalleryActivity.class);
                                        intent.putStringArrayListExtra("pics", pis);
                                        intent.putExtra("curretIndex", 0);
                                        getContext().startActivity(intent);
                                    }
                                });
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }

                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {

                            }
                        });
                        // Starts the first load; the listener is attached above so this load's
                        // result reaches it.
                        mapImageView.setImageObject(MemData.getInstance().getTblOwner().getMapUrl(tDoorVisitappoint.getcUnitcode()), options);
                    }
                } else {
                    mapLayout.setVisibility(View.GONE);
                }

                QrcodeResource qrcodeResource = null;
                String qrcodeString = null;
                String ss = null;
                // Since ss is null at this point, the choice rests on MemData.yanshi alone: when
                // it is false the code comes from the server, otherwise getQrcodeContent runs with
                // a null resource, which yields text only on an emulator or from the visit start
                // time.
                if (ss == null && !MemData.yanshi) {
                    // 获取二维码
                    getQrcodeResource(tDoorVisitappoint);
                } else {
                    qrcodeString = getQrcodeContent(qrcodeResource, tDoorVisitappoint);
                    showQrcode(qrcodeString);
                }
            }
        }
    }

    /**
     * Maps 1 to 7 onto the Chinese day characters from Sunday through Saturday, the numbering used
     * by Calendar.DAY_OF_WEEK; any other value returns an empty string.
     */
    public String getWeekDay(int iday) {
        String temp = "";
        switch (iday) {
            case 1:
                temp = "日";
                break;
            case 2:
                temp = "一";
                break;
            case 3:
                temp = "二";
                break;
            case 4:
                temp = "三";
                break;
            case 5:
                temp = "四";
                break;
            case 6:
                temp = "五";
                break;
            case 7:
                temp = "六";
                break;
        }
        return temp;
    }

    /**
     * Dispatches by identity of the clicked view, so the toolbar areas and the three share buttons
     * all go through this one listener.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == commonToolBar.commonToolLeftLayout) {
                onBackPressed();
            } else if (v == commonToolBar.commonToolRightLayout) {
                // The popup, its adapter and its rows are built only on the first tap and reused
                // afterwards.
                if (listPop1 == null) {
                    spinnerAdapter1 = new MyArrayAdapter();
                    listPop1 = new ListPopupWindow(getContext());
                    listPop1.setAdapter(spinnerAdapter1);
                    // 160dp is applied to both the window and its content width, and the menu
                    // drops below the right toolbar area, aligned to its right edge.
                    int s = AppContext.dip2px(160);
                    listPop1.setWidth(s);
                    listPop1.setContentWidth(s);
                    listPop1.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    listPop1.setAnchorView(commonToolBar.commonToolRightLayout);
                    listPop1.setModal(true);
                    listPop1.setDropDownGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    listPop1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView parent, View view, int position, long id) {
                            try {
                                // The menu is closed before the share starts; any exception from
                                // dismissing or sharing is only printed.
                                if (listPop1 != null && listPop1.isShowing()) {
                                    listPop1.dismiss();
                                }
                                // Positions 0, 1 and 2 must stay in the same order as the rows
                                // added below: WeChat, QQ, SMS.
                                if (position == 0) {
                                    wexShare();
                                } else if (position == 1) {
                                    qqShare();
                                } else if (position == 2) {
                                    dxShare();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    ArrayList<Map<String, Object>> list = new ArrayList<>();
                    Map<String, Object> map = null;

                    map = new HashMap<String, Object>();
                    map.put("title", "微信分享");
                    map.put("icon", R.mipmap.icon_wx_logo_menu);
                    list.add(map);

                    map = new HashMap<String, Object>();
                    map.put("title", "QQ分享");
                    map.put("icon", R.mipmap.icon_qq_logo_menu);
                    list.add(map);

                    map = new HashMap<String, Object>();
                    map.put("title", "短信分享");
                    map.put("icon", R.mipmap.icon_dx_logo_menu);
                    list.add(map);

                    // Rows are appended only inside this one-time block, so repeated taps do not
                    // duplicate menu entries; the adapter reads this list when the popup shows.
                    spinnerArrayDatas.addAll(list);
                }
                listPop1.show();
            } else if (v == wxButton) {
                wexShare();
            } else if (v == qqButton) {
                qqShare();
            } else if (v == dxButton) {
                dxShare();
            }
        }
    };
    /**
     * Popup and adapter stay null until the first tap on the right toolbar area.
     */
    ListPopupWindow listPop1;
    MyArrayAdapter spinnerAdapter1;
    /**
     * Each row is a map with a "title" string and an "icon" drawable resource id.
     */
    ArrayList<Map<String, Object>> spinnerArrayDatas = new ArrayList<Map<String, Object>>();

    /**
     * Reads the activity's spinnerArrayDatas directly, so its row count is whatever that list
     * holds when the popup asks.
     */
    public class MyArrayAdapter extends BaseAdapter {

        public MyArrayAdapter() {

        }

        @Override
        public Map<String, Object> getItem(int i) {
            // An index past the end returns null, which getView turns into a row with an empty
            // title and icon id 0.
            if (spinnerArrayDatas != null && spinnerArrayDatas.size() > i) {
                return spinnerArrayDatas.get(i);
            }
            return null;
        }

        @Override
        public int getCount() {
            return spinnerArrayDatas != null ? spinnerArrayDatas.size() : 0;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Map<String, Object> item = getItem(i);
            View v = view;
            try {
                // A recycled row view is reused and only its text and icon are rebound.
                if (v == null) {
                    v = View.inflate(getContext(), R.layout.pop_menu_row, null);
                }
                TextView mTextView = (TextView) v.findViewById(R.id.textView);
                ImageView mImageView = (ImageView) v.findViewById(R.id.imageView);
                String title = "";
                if (item != null && item.containsKey("title")) {
                    title = String.valueOf(item.get("title"));
                }
                mTextView.setText(title);

                int icon = 0;
                if (item != null && item.containsKey("icon")) {
                    // The stored value is an Integer resource id and is unboxed by this cast.
                    icon = (int) item.get("icon");
                }
                mImageView.setImageResource(icon);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return v;
        }
    }

    /**
     * Set when the appointment is read; dxShare needs it to pass the visit id.
     */
    TDoorVisitappoint tDoorVisitappointCache;
    /**
     * Set by showQrcode before the bitmap is drawn, so dxShare accepts a code string even while
     * its image is still being made.
     */
    String qrCodeContentCache;

    /**
     * Picks the first source that applies: on an emulator the fixed "test" text, else the server
     * resource encoded by QrcodeContent, else, when MemData.yanshi is set and a start time exists,
     * a code built from the start time; otherwise null, and a failing encoder also leaves null.
     */
    public String getQrcodeContent(QrcodeResource qrcodeResource, TDoorVisitappoint tDoorVisitappoint) {
        String qrcodeString = null;
        // 生成二维码内容
        if (AppContext.getInstance().isEmulator()) {//模拟器
            qrcodeString = "test";
        } else if (qrcodeResource != null) {
            try {
                qrcodeString = QrcodeContent.getFkQrcodeContentForYz(qrcodeResource);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (MemData.yanshi && tDoorVisitappoint.getcVisitstart() != null) {
            long communityCode = 40001;
            // Start time in whole seconds: 1,500,000,000,123 ms gives 1,500,000,000, which with
            // the fixed community value feeds FKCodeGen and gets "0" appended.
            long recursionDate = tDoorVisitappoint.getcVisitstart().getTime() / 1000;
            qrcodeString = QRcodeEncode.FKCodeGen(communityCode, recursionDate) + "0";
        }
        return qrcodeString;
    }

    /**
     * Requests the QR resource for the appointment's id, then builds and shows the code on success
     * or arms a tap-to-retry on the QR image on failure.
     */
    public void getQrcodeResource(final TDoorVisitappoint tDoorVisitappoint) {
        tDoorVisitappointCache = tDoorVisitappoint;
        YzPhoneServer.getQrcodeResource(tDoorVisitappoint.getId(), Map.class, new DataManagerInterface() {
            @Override
            public void onGetHttpHanler(HttpHandler httpHandler, Object addObj, long addLong) {

            }

            @Override
            public void onGetData(Object data, int errorMode, String errorString, Object objFromServer, long timeTag) {
                boolean showview = false;
                if (data != null) {
                    Map<String, Object> mapData = (Map) data;
                    // Only a non-null response accepted by CommonServer.isSuccess counts; anything
                    // else falls through to the retry path.
                    if (CommonServer.isSuccess(mapData)) {
                        showview = true;
                        Map<String, Object> qrcodeResourceMap = (Map) mapData.get("qrcodeResource");
                        QrcodeResource qrcodeResource = new QrcodeResource();
                        // Copies the fields of the nested "qrcodeResource" map onto a fresh
                        // QrcodeResource.
                        DBIndenty.setValuesFromMap(qrcodeResource, qrcodeResourceMap);
                        Integer _BoxuserCode = tDoorVisitappoint.getcBoxusercode();
                        // A box-user code missing from the server data is taken from the
                        // appointment; a value the server sent wins.
                        if (qrcodeResource.getBoxuserCode() == null && _BoxuserCode != null) {
                            qrcodeResource.setBoxuserCode(_BoxuserCode);
                        }
                        // Door codes arrive as a list of Double; each non-null entry is cut to int
                        // and nulls are skipped, so [101.0, null, 205.0] becomes [101, 205]. A bad
                        // entry is printed and skipped without stopping the loop.
                        ArrayList<Double> list = (ArrayList<Double>) qrcodeResourceMap.get("doorCodes");
                        if (list != null) {
                            ArrayList<Integer> idoor = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                try {
                                    if (list.get(i) != null) {
                                        int val = list.get(i).intValue();
                                        idoor.add(val);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            qrcodeResource.setDoorCodes(idoor);
                        }

                        // A successful response that still yields an empty string reaches
                        // showQrcode, which shows the empty-content toast and sets no retry
                        // handler.
                        String qrcodeString = getQrcodeContent(qrcodeResource, tDoorVisitappoint);
                        // 显示二维码
                        showQrcode(qrcodeString);
                    }
                }

                // The retry handler stays on the QR image until showQrcode draws a bitmap and
                // clears it.
                if (!showview) {
                    toastShow("获取二维码失败，请点击二维码区域刷新");
                    // 可点击重新获取二维码
                    qrcodeImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toastShow("正在获取二维码失败，请等待");
                            // Each tap issues a fresh request with the same appointment; taps
                            // during a pending request start further requests.
                            getQrcodeResource(tDoorVisitappoint);
                        }
                    });

                }
            }
        }, new CommonServer.WebProgressInterface() {
            // Both progress callbacks return null.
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

    /**
     * Renders the code string as a 250x250 image with the launcher icon as a 40x40 centre logo and
     * records the string for SMS sharing.
     */
    private void showQrcode(String qrcodeString) {
        // An empty string triggers the toast, but only null stops rendering; "" still continues to
        // the block below.
        if (TextUtils.isEmpty(qrcodeString)) {
            toastShow("二维码内容为空,无法生成");
        }
        if (qrcodeString != null && qrcodeImageView != null) {
            try {
                qrCodeContentCache = qrcodeString;
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                QRCodeScanActivity.createImageInThread(qrcodeString, 250, 250, bm, 40, 40, new QRCodeScanActivity.OnQrcodeCreateListener() {
                    @Override
                    public void onFinished(Bitmap _bmp) {
                        try {
                            qrcodeImageView.setImageBitmap(_bmp);
                            // Removing the click listener ends the tap-to-retry set by
                            // getQrcodeResource once an image is shown.
                            qrcodeImageView.setOnClickListener(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only delegates; the toolbar's left area calls it to leave the page.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Needs both the appointment and a code string; either missing shows a toast, otherwise
     * DxShareActivity gets the visit id and the code text.
     */
    public void dxShare() {
        if (tDoorVisitappointCache == null) {
            toastShow("获取预约信息失败，不可分享");
        } else if (TextUtils.isEmpty(qrCodeContentCache)) {
            toastShow("二维码生成失败，不可分享");
        } else {
            Intent intent = new Intent(getContext(), DxShareActivity.class);
            intent.putExtra("visitid", tDoorVisitappointCache.getId());
            intent.putExtra("qrcode", qrCodeContentCache);
            startActivity(intent);
        }

    }

    /**
     * Hands shareLayout to QQShareHelper; its result toasts either a success message or the SDK's
     * error text.
     */
    public void qqShare() {
        QQShareHelper qqShareHelper = new QQShareHelper(new QQShareHelper.BaseUiListener() {
            @Override
            public void onComplete(Object arg0) {
                Toast.makeText(getActivity(), "成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(UiError e) {
                Toast.makeText(getActivity(), e.errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
        qqShareHelper.share(this, shareLayout);
    }

    /**
     * Turns WeChat's response code into one of five string resources and toasts it; unlisted codes
     * map to the unknown message.
     */
    public void wexShare() {
        WexShareHelper wexShareHelper = new WexShareHelper(this,
                new WexShareHelper.WexShareLinstener() {

                    @Override
                    public void onErrCode(BaseResp resp) {
                        int result;
                        switch (resp.errCode) {
                            case BaseResp.ErrCode.ERR_OK:
                                result = R.string.errcode_success;
                                break;
                            case BaseResp.ErrCode.ERR_USER_CANCEL:
                                result = R.string.errcode_cancel;
                                break;
                            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                                result = R.string.errcode_deny;
                                break;
                            case BaseResp.ErrCode.ERR_UNSUPPORT:
                                result = R.string.errcode_unsupported;
                                break;
                            default:
                                result = R.string.errcode_unknown;
                                break;
                        }
                        Toast.makeText(FkMsgActivity.this, result, Toast.LENGTH_LONG).show();
                    }
                });
        // The image is taken from shareLayout; if it is null or not mutable nothing is sent and no
        // message appears.
        Bitmap bmp = QQShareHelper.loadBitmapFromView(shareLayout);
        if (bmp != null && bmp.isMutable())
            wexShareHelper.sendImage(bmp);
    }

    /**
     * This and the remaining lifecycle overrides only call through to BaseActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
