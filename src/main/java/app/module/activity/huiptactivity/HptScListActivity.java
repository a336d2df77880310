/*
 * Runs a shop screen with two pages: a catalog where the user builds a cart of commodities, and a
 * list of the user's past orders. The catalog is filled from the server by
 * getOrgCommodityForHuipaotui, which sorts items into activity, recommended, category and other
 * buckets, flattens them into datas and writes each menu entry's start index, so that menu taps
 * and list scrolling stay in step. The catalog and cart adapters show the same item maps, so a
 * count changed through either add or minus handler appears in both lists, and refreshCost then
 * redraws the bottom bar. Submitting fetches delivery settings on the first tap and caches them,
 * shows a commit dialog, confirms, posts a TMallOrder and opens the payment screen.
 */
package app.module.activity.huiptactivity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.base.fragment.BaseActivity;
import app.base.fragment.FgScrollTabBar;
import app.base.fragment.FgViewPager;
import app.base.fragment.FgViewPagerContainer;
import app.data.MemData;
import app.datasystem.TblCommunityUser;
import app.datasystem.TblTransmission;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.module.activity.CommonToolBar;
import app.module.activity.fkpage.FkListTab;
import app.module.activity.mainactivity.UserMessageListActivity;
import app.module.activity.wyfeeactivity.PayActivity;
import app.module.dialogfragment.HptCommitDialogFragment;

import apphelper.AutoFontTextView.AutoFontTextView;
import apphelper.ctrlprogressdialog.CustomImageDialog;
import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.notification.MyNotificationManager;
import apphelper.tools.SimpThread;

import applictioncontext.AppContext;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.server.common.model.GetOrgSaleLocationRsp;
import com.elbebex.server.common.model.TDoorLocation;
import com.elbebex.server.common.model.TMallCommodity;
import com.elbebex.server.common.model.TMallOrder;
import com.elbebex.server.common.model.TMallOrderCommodity;
import com.elbebex.transfer.common.door.req.GetOrgCommodityForHuipaotuiReq;
import com.elbebex.transfer.common.door.req.GetOrgSaleLocationReq;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.DBIndenty;
import net.valteren.dbafinal.helper.ShareDataHelper;

import qdx.stickyheaderdecoration.NormalDecoration;

public class HptScListActivity extends BaseActivity {
    CommonToolBar commonToolBar;
    HuiPtScPageView firstPage;
    HuiPtListPageView secondPage;

    FkListTab firstTab;
    FkListTab secondTab;
    ExRecyclerView menuRecyclerView;
    ExRecyclerView recyclerView;
    ExRecyclerView recyclerViewSelected;
    /**
     * adapter draws the full catalog from datas (type 0) and adapter1 draws the cart from
     * selectedatas (type 1). Count changes notify both adapters because the two lists hold the
     * same map objects.
     */
    ListRecylerViewAdapter adapter = null;
    ListRecylerViewAdapter adapter1 = null;
    boolean stopAlert = false;
    View sendButton = null;
    FgViewPagerContainer pagerContainer = null;
    /**
     * Stays -1 unless the activity was opened with a notificationId extra. Any other value makes
     * onCreate cancel that notification and open the orders tab.
     */
    public int notificationId = -1;
    /**
     * Set while a menu tap is driving the catalog scroll, so that doScroll does not move the menu
     * highlight while the list jumps. It is cleared when the list goes idle outside the jump
     * window or when the one-second timer ends.
     */
    boolean menuclicked = false;
    /**
     * True for about one second after a menu tap. While it is set, an idle scroll state does not
     * clear menuclicked.
     */
    public boolean jumpIdle = false;
    /**
     * Time in milliseconds of the last menu tap, compared with the clock when the one-second timer
     * finishes.
     */
    long idleTime = 0;
    /**
     * Delivery fee, free-delivery flag and pickup locations, fetched on the first submit tap. It
     * stays null after a failed fetch, so the next tap asks again. sendDingdan reads it without a
     * null check; the commit dialog that leads there is opened only after it has been set.
     */
    GetOrgSaleLocationRsp orgSaleLocationRsp = null;
    /**
     * Detached row, inflated once and reused by resetGoodsLayout only to measure how tall each
     * cart name renders.
     */
    View calculateView = null;
    TextView nameTextOfcalculateView;
    View goodsLayout;
    View goodsLayoutPanel;

    /**
     * The commit dialog currently shown, if any; a new one replaces it after the old one is
     * dismissed.
     */
    HptCommitDialogFragment muiltfg;


    /**
     * Shared by the toolbar and both tabs, and matches the clicked view by identity, so it reacts
     * only to those exact views. The right toolbar area is hidden in onCreate and does nothing
     * here.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == commonToolBar.commonToolLeftLayout) {
                onBackPressed();
            } else if (v == commonToolBar.commonToolRightLayout) {
            } else if (v == firstTab) {
                pagerContainer.setCurrentItem(0);
            } else if (v == secondTab) {
                pagerContainer.setCurrentItem(1);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hpt_sc_list);

        /*********** 控 件 设 置 ************/
        //设置标题工具栏
        commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("惠跑腿商城");
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
        //viewPager

        notificationId = getIntent().getIntExtra("notificationId", -1);

        List<View> views = new ArrayList<View>();

        // The pager holds the catalog page at index 0 and the orders page at index 1; the tab
        // listener and the setCurrentItem calls below depend on that order.
        pagerContainer = (FgViewPagerContainer) findViewById(R.id.fgViewPagerContainer);
        pagerContainer.getContentPager().setExtraJudgeMent(true);
        firstPage = new HuiPtScPageView(getActivity());
        secondPage = new HuiPtListPageView(getActivity());

        views.add(firstPage);
        views.add(secondPage);
        FgViewPager fgViewPager = pagerContainer.getContentPager();
        fgViewPager.setViews(views);
        firstTab = new FkListTab(getActivity());
        secondTab = new FkListTab(getActivity());

        // The tab underlines are hidden, so selection shows only through the selector icons and
        // setSelected.
        firstTab.underLine.setVisibility(View.GONE);
        secondTab.underLine.setVisibility(View.GONE);
        pagerContainer.setTabBarShowPosition(3);
        pagerContainer.getTabBar().addTab(firstTab);
        pagerContainer.getTabBar().addTab(secondTab);
        firstTab.titleTextView.setText("惠跑腿商城");
        firstTab.iconIamgeView.setImageResource(R.drawable.bg_selector_hpt_sc_tab0);
        secondTab.titleTextView.setText("我的订单");
        secondTab.iconIamgeView.setImageResource(R.drawable.bg_selector_hpt_sc_tab1);
        firstTab.titleTextView.setTextSize(14);
        secondTab.titleTextView.setTextSize(14);
        firstTab.setOnClickListener(clickListener);
        secondTab.setOnClickListener(clickListener);
        // Keeps each tab's selected state in step with the pager, and reloads the order list
        // whenever the orders tab is chosen so that it shows fresh data.
        pagerContainer.addFgScrollTabClickListener(new FgScrollTabBar.FgScrollTabClickListener() {
            @Override
            public void onClick(View v, int tab) {
                firstTab.setSelected(tab == 0);
                secondTab.setSelected(tab == 1);
                switch (tab) {
                    case 0:
                        break;
                    //我的订单
                    case 1:
                        secondPage.show1(false);
                        break;
                }
            }
        });
        initHistory();
        initSc();
        // A notification launch cancels the notification, marks the matching cached message as
        // read and clears the new-push flag, but only for a logged-in user. The orders tab opens
        // either way. Any exception in this bookkeeping is printed and does not stop the screen.
        if (notificationId != -1) {
            if (!MemData.getInstance().getLoginState()) {
                toastShow("请先登录系统");
            } else {
                try {
                    MyNotificationManager.getInstance().cancel(notificationId);
                    int tblTransmissionid = getIntent().getIntExtra("tblTransmission", -1);
                    // Ids of 0 or below, including the -1 default when the extra is absent, skip
                    // the lookup.
                    if (tblTransmissionid > 0) {
                        List<TblTransmission> cacheTables = TblTransmission.findDatas3(tblTransmissionid);
                        if (cacheTables != null && cacheTables.size() > 0) {
                            TblTransmission tblTransmissionTemp = cacheTables.get(0);
                            tblTransmissionTemp.setReadFlag(true);
                            tblTransmissionTemp.save();
                        }
                    }
                    // Clears the unread-push flag kept by the message list screen.
                    UserMessageListActivity.setHadnewPush(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            pagerContainer.setCurrentItem(1);
        } else {
            pagerContainer.setCurrentItem(0);
        }
    }

    public void initHistory() {
        // Each order row returns a map whose sourcedata is a TMallOrder. An order with an empty
        // order number is refused with a toast instead of opening the detail screen.
        secondPage.setOnListClickListener(new HuiPtListPageView.OnListClickListener() {
            @Override
            public void onClicked(int position, Object data) {
                if (data != null) {
                    Object sourcedata = ((Map<String, Object>) data).get("sourcedata");
                    Intent intent = new Intent(getContext(), HuiptFeeDetailActivity.class);
                    // When sourcedata is missing, the detail screen still opens, only without an
                    // objectid extra.
                    if (sourcedata != null) {
                        String cOrdernum = ((TMallOrder) sourcedata).getcOrdernum();
                        if (TextUtils.isEmpty(cOrdernum)) {
                            HptScListActivity.this.toastShow("订单异常");
                            return;
                        } else {
                            intent.putExtra("objectid", cOrdernum);
                        }
                    }
                    // Request code 2 is read back in onActivityResult: a backtocenter result
                    // finishes this screen, and any other OK result reloads the orders.
                    startActivityForResult(intent, 2);
                }
            }

            @Override
            public void onLoad(Object object) {

            }
        });
        // Loads the order list once at start-up so it is ready before the orders tab is shown.
        secondPage.show1(false);

    }

    public void initSc() {
        // Copies references to views owned by the catalog page into fields, so the handlers below
        // and refreshCost, resetGoodsLayout and doScroll can reach them. firstPage must already
        // exist; onCreate builds it before calling this.
        menuRecyclerView = firstPage.menuRecyclerView;
        recyclerView = firstPage.recyclerView;
        recyclerViewSelected = firstPage.recyclerViewSelected;
        goodsLayout = firstPage.goodsLayout;
        goodsLayoutPanel = firstPage.goodsLayoutPanel;
        View bottomLayout = firstPage.bottomLayout;
        sendButton = firstPage.sendButton;
        View secDeleteTextView = firstPage.secDeleteTextView;

        menuRecyclerView.setRecyclerViewLinerMode(LinearLayoutManager.VERTICAL, 0);
        // Sticky section headers for the catalog take their text from each item's headname, which
        // the catalog load fills in per bucket. A position past the end of datas yields an empty
        // name.
        NormalDecoration decoration = new NormalDecoration() {
            @Override
            public String getHeaderName(int pos) {
                Map<String, Object> map = null;
                if (datas.size() > pos) {
                    map = datas.get(pos);
                }
                return map != null ? String.valueOf(map.get("headname")) : "";
            }
        };

        decoration.setOnHeaderClickListener(new NormalDecoration.OnHeaderClickListener() {
            @Override
            public void headerClick(int pos) {

            }
        });

        decoration.setOnDecorationHeadDraw(new NormalDecoration.OnDecorationHeadDraw() {
            @Override
            public View getHeaderView(int pos) {
                // A fresh header view is inflated on every call, and its title comes from the same
                // headname lookup as getHeaderName.
                View headView = LayoutInflater.from(getContext()).inflate(R.layout.decoration_head_view, null);
                TextView titleTextView = (TextView) headView.findViewById(R.id.titleTextView);
                Map<String, Object> map = null;
                if (datas.size() > pos) {
                    map = datas.get(pos);
                }
                titleTextView.setText(map != null ? String.valueOf(map.get("headname")) : "");
                return headView;
            }
        });
        recyclerView.getRecyclerView().addItemDecoration(decoration);
        // Keeps the menu highlight following the catalog. User scrolls update it on every step,
        // while scrolls started by a menu tap are ignored until the list settles after the jump
        // window.
        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView's idle state. Reaching it outside the jump window ends
                // any menu-driven scroll and updates the highlight once.
                if (newState == 0 && !jumpIdle) {
                    menuclicked = false;
                    doScroll();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll steps made by the user move the menu highlight; steps during a menu jump
                // are skipped.
                if (!menuclicked) {
                    doScroll();
                }
            }
        });
        recyclerView.setRecyclerViewLinerMode(LinearLayoutManager.VERTICAL, 0);
        recyclerViewSelected.setRecyclerViewLinerMode(LinearLayoutManager.VERTICAL, 0);
        // type must be set before the adapters create any holders, because onCreateViewHolder
        // picks the row layout from it and copies it into each holder.
        adapter = new ListRecylerViewAdapter();
        adapter.type = 0;
        adapter1 = new ListRecylerViewAdapter();
        adapter1.type = 1;
        recyclerView.setRecylerViewAdater(adapter);
        recyclerViewSelected.setRecylerViewAdater(adapter1);
        menuRecyclerView.setVisibility(View.VISIBLE);
        // loadMenu fills the menu list. Its onload callback below then starts the catalog fetch,
        // which needs those menu entries to place items.
        firstPage.loadMenu();
        firstPage.setListener(new HuiPtScPageView.OnRowClickListener() {
            @Override
            public void onClick(View layout, final Map<String, Object> data) {
                // Only menus that got a start index during the last catalog load can be jumped to;
                // taps on other menus are ignored.
                Object start = data.get("start");
                if (start != null && start instanceof Integer) {
                    menuclicked = true;
                    idleTime = new Date().getTime();
                    jumpIdle = true;
                    int istart = (int) start;
                    // scrollToPositionWithOffset with offset 0 puts the section's first item at
                    // the very top, whereas scrollToPosition alone only scrolls far enough to
                    // bring it into view.
                    firstPage.recyclerView.getRecyclerView().scrollToPosition(istart);
                    ((LinearLayoutManager) firstPage.recyclerView.getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(istart, 0);
                    // Waits one second off the tapping thread, then ends the jump window through
                    // the finish listener.
                    SimpThread.runListener(new SimpThread.onRunListener<Object>() {
                        @Override
                        public Object onRunning() {
                            try {
                                Thread.sleep(1000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    }, new SimpThread.onFinsedListener<Object>() {
                        @Override
                        public void onFinised(Object data) {
                            long ltime = new Date().getTime();
                            // menuclicked is cleared only when the clock has passed the tap time,
                            // while jumpIdle is always cleared. This ends the jump window even if
                            // the list never reported idle.
                            if (idleTime < ltime) {
                                menuclicked = false;
                            }
                            jumpIdle = false;
                        }
                    });
                }
            }

            @Override
            public void onload(ArrayList<Map<String, Object>> menus) {
                // Each menu load triggers a forced catalog reload, because the item start indexes
                // are written into these menu maps.
                getOrgCommodityForHuipaotui(true);
            }
        });

        // Tapping the bottom bar toggles the cart panel, but only when the cart has items. The
        // panel height is recomputed just before it is shown so it fits the current selection.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedatas.size() > 0) {
                    if (goodsLayoutPanel.getVisibility() == View.GONE) {
                        resetGoodsLayout();
                    }
                    // Toggles between visible and gone, so a second tap closes the panel.
                    goodsLayoutPanel.setVisibility(goodsLayoutPanel.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
                }
            }
        });

        // The panel starts hidden, and tapping its background hides it again.
        goodsLayoutPanel.setVisibility(View.GONE);

        goodsLayoutPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goodsLayoutPanel.setVisibility(View.GONE);
            }
        });
        //提交订单
        if (sendButton != null) {

            AutoFontTextView autoFontTextView = (AutoFontTextView) firstPage.findViewById(R.id.tagTextView);
            if (autoFontTextView != null) {
                autoFontTextView.setMaxFont(AppContext.getInstance().sp2px(13));
                autoFontTextView.setMaxFont(AppContext.getInstance().sp2px(11));
            }
            // Tapping submit while logged out does nothing. Otherwise the delivery settings are
            // fetched on the first tap and the commit dialog opens when they arrive; later taps
            // reuse the cached response.
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!MemData.getInstance().getLoginState()) {

                    } else {
                        if (orgSaleLocationRsp == null) {
                            GetOrgSaleLocationReq req = new GetOrgSaleLocationReq();
                            req.setOrgid(MemData.getInstance().getTblOwner().getOrgid());
                            CommonServer.getOrgSaleLocation(req, Map.class, new DataManagerInterface() {
                                @Override
                                public void onGetHttpHanler(HttpHandler handler, Object tag, long requestTime) {

                                }

                                @Override
                                public void onGetData(Object data, int errormode, String error, Object tag, long requestTime) {
                                    if (data != null) {
                                        Map map = (Map) data;
                                        // Each map in the response list becomes a TDoorLocation.
                                        // If the list is absent or empty, locations stays null and
                                        // the response holds no pickup points.
                                        List<Map> list = (List<Map>) map.get("list");
                                        ArrayList<TDoorLocation> locations = null;
                                        if (list != null) {
                                            for (int i = 0; i < list.size(); i++) {
                                                Map temp = list.get(i);
                                                TDoorLocation location = new TDoorLocation();
                                                DBIndenty.setValuesFromMap(location, temp);
                                                if (locations == null) {
                                                    locations = new ArrayList<>();
                                                }
                                                locations.add(location);
                                            }
                                        }
                                        // Top-level fields such as the delivery fee and
                                        // free-delivery flag are copied from the same map, and
                                        // then the parsed locations replace its list.
                                        orgSaleLocationRsp = new GetOrgSaleLocationRsp();
                                        DBIndenty.setValuesFromMap(orgSaleLocationRsp, map);
                                        orgSaleLocationRsp.setList(locations);
                                        showHptCommitDialogFragment();
                                    } else {
                                        // A failed request leaves orgSaleLocationRsp null, so the
                                        // next tap retries.
                                        toastShow("获取配送点信息失败，请重试");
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
                        } else {
                            showHptCommitDialogFragment();
                        }
                    }
                }
            });
        }
        // The cart's delete action empties the whole selection through closeDingDan.
        if (secDeleteTextView != null) {
            secDeleteTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeDingDan();
                }
            });
        }
        // Draws the bottom bar for the empty cart at start-up. refreshCost goes through
        // getDingDan, which reads the owner record.
        refreshCost();
    }

    /**
     * Highlights the menu entry whose section contains the first visible catalog row. It keeps the
     * last menu whose start is at or before that row and stops early on an exact match. With
     * starts 0, 3 and 7 and first visible row 5, menus 0 and 1 qualify and menu 1 is chosen; at
     * row 7 the loop stops on menu 2. Menus without a start are skipped.
     */
    public void doScroll() {
        if (menuclicked || recyclerView == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getRecyclerView().getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        ArrayList<Map<String, Object>> menus = firstPage.getDatas();
        int showPosition = -1;
        for (int i = 0; i < menus.size(); i++) {
            Map<String, Object> data = menus.get(i);
            Object start = data.get("start");
            if (start != null && start instanceof Integer) {
                int istart = (int) start;
                if (position >= istart) {
                    showPosition = i;
                    if (position == istart) {
                        break;
                    }
                }
            }
        }
        // If no menu has a start at or before the row, as before the first load, the highlight is
        // left as it is.
        if (showPosition >= 0) {
            firstPage.setSelectMenuIndex(showPosition);
        }

    }

    /**
     * Opens the delivery and remark dialog for a non-empty cart. The dialog reads
     * orgSaleLocationRsp back through its listener, and its choice goes straight to sendDingdan,
     * which asks once more for confirmation.
     */
    public void showHptCommitDialogFragment() {
        if (selectedatas == null || selectedatas.size() < 1) {
            return;
        }

        // Dismissing the previous instance first stops repeated submit taps from stacking dialogs.
        if (muiltfg != null) {
            muiltfg.dismiss();
        }
        muiltfg = HptCommitDialogFragment.newInstance();
        muiltfg.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        muiltfg.setOnItemSelectedListener(new HptCommitDialogFragment.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int sendtype, int sendsubtypeindex, String remark) {
                sendDingdan(sendtype, sendsubtypeindex, remark);
            }

            @Override
            public GetOrgSaleLocationRsp orgSaleLocationRsp() {
                return orgSaleLocationRsp;
            }
        });
        muiltfg.show(getSupportFragmentManager(), "typeSelect");
    }

    /**
     * Sizes the cart panel to its rows. Each of the first six selected items adds its measured
     * name height plus 10dp of padding, or 44dp if that is larger, and then a 36dp header plus 2px
     * is added. Three names that each measure under 34dp give 3 × 44dp + 36dp + 2px; a seventh
     * item adds nothing.
     */
    public void resetGoodsLayout() {
        ViewGroup.LayoutParams parmas = goodsLayout.getLayoutParams();
        parmas.height = 0;
        //36dp为基础
        int toph = AppContext.dip2px(36);
        // The measuring row is inflated once, without a parent, and reused on every later call.
        if (calculateView == null) {
            calculateView = View.inflate(getContext(), R.layout.hpt_sc_item_select_row2, null);
            nameTextOfcalculateView = (TextView) calculateView.findViewById(R.id.nameText);
        }
        if (nameTextOfcalculateView != null) {
            int padding = AppContext.dip2px(5) * 2;
            int maxWidth = 0;
            int min = AppContext.dip2px(44);
            maxWidth = recyclerView.getWidth();
            int hh = 0;
            for (int i = 0; i < selectedatas.size(); i++) {
                if (i < 6) {
                    String title = String.valueOf(selectedatas.get(i).get("title"));
                    nameTextOfcalculateView.setText(title);
                    // measure(0, 0) passes an unspecified spec for both dimensions, so the name is
                    // measured at its natural size with no width limit.
                    nameTextOfcalculateView.measure(0, 0);
                    float measuredWidth = nameTextOfcalculateView.getMeasuredWidth();
                    float th = nameTextOfcalculateView.getMeasuredHeight();
                    if (padding + th > min) {
                        hh += (padding + th);
                    } else {
                        hh += min;
                    }
                }
            }
            // If the measuring row has no nameText view, the height stays 0 and the panel
            // collapses.
            parmas.height = hh + toph + 2;
        }
        goodsLayout.setLayoutParams(parmas);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    //权限申请回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A grant dials the number cached by callPhone without asking again. A denial explains why
        // the permission is needed and offers to request it again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode_permission_phone == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone(phoneCalling, false, isYzPhoneCache);
            } else {//被拒绝
                // The retry button re-requests only on API 23 and above; below that it does
                // nothing.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示");
                builder.setMessage(getString(R.string.app_name) + "需要使用拨号功能，您拒绝了该权限");
                builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //申请权限
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, requestCode_permission_phone);
                        }
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create();
                builder.show();
            }
        }
    }


    /**
     * Request 1 comes from the payment screen opened after a successful submit: OK clears the
     * cart, and any other result leaves this screen through onBackPressed. Request 2 comes from
     * the order detail screen, and only an OK result is acted on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                closeDingDan();
            } else {
                onBackPressed();
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                boolean backtocenter = false;
                if (data != null) {
                    backtocenter = data.getBooleanExtra("backtocenter", false);
                }
                // A backtocenter result from the detail screen finishes this screen too; otherwise
                // the order list is reloaded.
                if (backtocenter) {
                    finish();
                } else {
                    secondPage.show1(true);
                }
            }
        }
    }

    /**
     * Builds the cart summary from selectedatas. It requires a logged-in owner and a "good" on
     * every selected map, and each count must parse as an integer. A good without an original
     * price adds nothing to either total. A zero discount adds nothing to the discounted total,
     * and a null discount adds the original price to it.
     */
    public DingDan getDingDan() {
        TblCommunityUser usrFind = MemData.getInstance().getTblOwner();
        float price = 0.0f;
        float priceDis = 0.0f;
        int count = selectedatas.size();
        String name = usrFind.getcRealName();

        DingDan dingDan = new DingDan();
        dingDan.setCommunityuid(String.valueOf(usrFind.getId()));
        dingDan.setUsername(name);
        ArrayList<commodity> commoditys = null;
        commodity sGoods = null;
        commoditys = new ArrayList<>();
        dingDan.setCommodity(commoditys);
        for (int i = 0; i < count; i++) {
            Map<String, Object> item = selectedatas.get(i);

            TMallCommodity tMallCommodity = (TMallCommodity) item.get("good");
            sGoods = new commodity();
            sGoods.setId(tMallCommodity.getId());
            String selectecount = String.valueOf(item.get("selectecount"));
            sGoods.setCount(selectecount);
            sGoods.settMallCommodity(tMallCommodity);
            if (tMallCommodity.getcOriginal() != null) {
                // For each item, original price × count goes into price and discount × count into
                // priceDis. Original 10, discount 8 and count 3 add 30 and 24. Each double product
                // is narrowed back to float by the compound assignment.
                price += getDouble(tMallCommodity.getcOriginal()) * Integer.valueOf(selectecount);
                if (tMallCommodity.getcDiscount() != null) {
                    if (getDouble(tMallCommodity.getcDiscount()) == 0) {
                        priceDis += 0;
                    } else {
                        priceDis += getDouble(tMallCommodity.getcDiscount()) * Integer.valueOf(selectecount);
                    }
                } else {
                    priceDis += getDouble(tMallCommodity.getcOriginal()) * Integer.valueOf(selectecount);
                }
            }
            commoditys.add(sGoods);
        }
        String discountPrice = null;
        String oPrice = null;
        // Totals print with two decimals only when they have a fraction, otherwise as the float's
        // own text: 24.5 gives "24.50", while 24 gives "24.0". The price string is the discounted
        // total, a slash, then the original total.
        if (priceDis != (int) priceDis) {
            discountPrice = String.format("%.2f", priceDis);
        } else {
            discountPrice = "" + priceDis;
        }
        oPrice = price != (int) price ? String.format("%.2f", price) : "" + price;
        dingDan.setPrice(discountPrice + "/" + oPrice);
        // Bprice and Actureprice keep the unformatted float totals, which sendDingdan rounds into
        // BigDecimal amounts.
        dingDan.setBprice(price);
        dingDan.setActureprice(priceDis);
        return dingDan;
    }

    /**
     * Redraws the bottom bar from the cart: the badge shows the summed item counts, the cost shows
     * getDingDan's price string, and the icon and submit button turn grey when nothing is
     * selected. It runs after every count change and after the cart is cleared.
     */
    public void refreshCost() {

        DingDan dingDan = getDingDan();
        ArrayList<commodity> commoditys = dingDan.getCommodity();
        int num = 0;
        if (commoditys != null && commoditys.size() > 0) {
            for (int i = 0; i < commoditys.size(); i++) {
                commodity good = commoditys.get(i);
                // Counts are stored as Integers in the maps and come back as text through
                // String.valueOf, so they are parsed again here. Counts of zero or below add
                // nothing.
                int c = Integer.valueOf(good.getCount());
                if (c > 0) {
                    num = num + c;
                }
            }
        }


        TextView costTextView = (TextView) firstPage.findViewById(R.id.costTextView);
        AutoFontTextView autoFontTextView = (AutoFontTextView) firstPage.findViewById(R.id.tagTextView);
        // With items, the cost reads "¥ " plus the discounted/original string, for example "¥
        // 24.0/30.0". Without items, a grey placeholder replaces it and the badge is hidden.
        if (num > 0) {
            costTextView.setText("¥ " + dingDan.getPrice());
            autoFontTextView.setText("" + num);
            autoFontTextView.setVisibility(View.VISIBLE);
            costTextView.setTextColor(getResources().getColor(R.color.activity_white_back));
        } else {
            costTextView.setText("");
            autoFontTextView.setText("");
            autoFontTextView.setVisibility(View.GONE);
            costTextView.setText("未选购商品");
            costTextView.setTextColor(getResources().getColor(R.color.text_fk_msg_detail_title));
        }

        // The icon and the submit button change colour on the same count, so an empty cart looks
        // disabled. The button stays clickable, and showHptCommitDialogFragment refuses an empty
        // cart.
        ImageView iconView = (ImageView) firstPage.findViewById(R.id.iconView);
        iconView.setImageResource(num > 0 ? R.mipmap.hpt_gwc_icon : R.mipmap.hpt_gwc_icon_gray);
        sendButton.setBackgroundColor(getResources().getColor(num > 0 ? R.color.bar_green : R.color.textcolor_sqfw_wx_grid));
        // An empty cart always hides the panel. A panel that is already visible is resized so it
        // tracks rows being added or removed.
        if (num <= 0) {
            goodsLayoutPanel.setVisibility(View.GONE);
        } else {
            if (goodsLayoutPanel.getVisibility() == View.VISIBLE) {
                resetGoodsLayout();
            }
        }
    }

    /**
     * Maps a category id to its menu title by scanning entries that carry a source map and
     * comparing the source id as text. Returns an empty string for a null id, a null menu list or
     * no match.
     */
    public String getCategryName(String tid) {
        ArrayList<Map<String, Object>> menus = firstPage.getCategoryDatas();
        String sid = null;
        if (tid != null && menus != null) {
            for (int i = 0; i < menus.size(); i++) {
                Map<String, Object> item = menus.get(i);
                if (item.containsKey("source")) {
                    Map source = (Map) item.get("source");
                    String s = (String) item.get("title");
                    sid = String.valueOf(source.get("id"));
                    if (sid.equals(tid)) {//与选择的商品相同
                        return s;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Gives the category name of the first cart item, which the mixed-category warning uses.
     * Returns an empty string when the cart is empty.
     */
    public String getCategryName() {
        String categryName = "";
        if (selectedatas != null && selectedatas.size() > 0) {
            TMallCommodity tmall = (TMallCommodity) selectedatas.get(0).get("good");
            String tid = tmall.getcCategroyid();
            categryName = getCategryName(tid);
        }
        return categryName;
    }

    /**
     * Returns -1 for a null item, otherwise 1 if the item may join the cart and 0 if not. The
     * cart's level is the first non-empty cLevel among selected goods. When that is empty or "0",
     * only items with an empty or "0" level may join; otherwise the levels must match exactly. An
     * empty cart accepts any item. With cart level "2", an item of level "2" gives 1 and an item
     * of level "3" gives 0.
     */
    public int isSameLevel(TMallCommodity tMallCommodity) {
        if (tMallCommodity == null) {
            return -1;
        }
        String tlevel = "";
        boolean temp = true;
        if (selectedatas != null && selectedatas.size() > 0) {
            //查找同级别的分类
            for (int j = 0; j < selectedatas.size(); j++) {
                TMallCommodity tMallCommodity1 = (TMallCommodity) selectedatas.get(j).get("good");
                if (tMallCommodity1 != null) {
                    if (tMallCommodity1.getcLevel() != null) {
                        tlevel = tMallCommodity1.getcLevel();
                        if (!TextUtils.isEmpty(tlevel)) {
                            break;
                        }
                    }
                }
            }

            if (TextUtils.isEmpty(tlevel) || "0".equals(tlevel)) {
                if (TextUtils.isEmpty(tMallCommodity.getcLevel()) || "0".equals(tMallCommodity.getcLevel())) {
                    temp = true;
                } else {
                    temp = false;
                }
            } else {
                if (tlevel.equals(tMallCommodity.getcLevel())) {
                    temp = true;
                } else {
                    temp = false;
                }
            }
        }
        return temp ? 1 : 0;
    }

    /**
     * The image options are static and built on the first loadImage call, so every instance of
     * this activity shares them.
     */
    static DisplayImageOptions options;
    static DisplayImageOptions downLoadOptions;

    /**
     * A path that names an existing file is wrapped in the loader's file scheme and shown without
     * memory or disk caching. Anything else, such as a URL, goes to the loader unchanged with both
     * caches on.
     */
    public void loadImage(ImageView imageView, String path) {
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)//不缓存
                    .cacheOnDisk(false)//不缓存
                    .considerExifParams(true).resetViewBeforeLoading(false).build();


            downLoadOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading(true).build();


        }
        File dcimFile = new File(path);
        String loadPath = null;
        if (dcimFile != null && dcimFile.exists()) {
            loadPath = ImageDownloader.Scheme.FILE.wrap(path);
            ImageLoader.getInstance().displayImage(loadPath, imageView, options, null);
        } else {
            ImageLoader.getInstance().displayImage(path, imageView, downLoadOptions, null, null);
        }
    }


    /**
     * The flattened catalog in section order, built by the last load; adapter positions and menu
     * start indexes both index into it.
     */
    ArrayList<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
    /**
     * The cart: the same map objects as in datas whose selectecount is above zero, in the order
     * they were first added.
     */
    ArrayList<Map<String, Object>> selectedatas = new ArrayList<Map<String, Object>>();
    /**
     * Items whose recommend is empty or "0" and that have no category id; they form the last
     * section.
     */
    ArrayList<Map<String, Object>> otherCommoditys = new ArrayList<Map<String, Object>>();
    /**
     * Items whose recommend is neither empty, "0" nor "3"; they form the first section.
     */
    ArrayList<Map<String, Object>> hudongCommoditys = new ArrayList<Map<String, Object>>();
    /**
     * Items with recommend "3", placed right after the activity section.
     */
    ArrayList<Map<String, Object>> tuijianCommoditys = new ArrayList<Map<String, Object>>();
    /**
     * Items whose recommend is empty or "0" and that have a category id, grouped by that id and
     * placed in menu order.
     */
    Map<String, ArrayList<Map<String, Object>>> categroyCommoditys = new HashMap<String, ArrayList<Map<String, Object>>>();


    /**
     * Loads the catalog for the owner's organisation and rebuilds datas and the menu list in the
     * response callback. The method returns false on every path and does nothing when the user is
     * logged out or has no org id.
     */
    public synchronized boolean getOrgCommodityForHuipaotui(boolean forceUpdate) {
        if (MemData.getInstance().getLoginState()) {
            String orgid = MemData.getInstance().getTblOwner().getOrgid();
            if (!TextUtils.isEmpty(orgid)) {
                GetOrgCommodityForHuipaotuiReq req = new GetOrgCommodityForHuipaotuiReq();
                req.setOrgid(orgid);
                CommonServer.getOrgCommodityForHuipaotui(req, Map.class, new DataManagerInterface() {
                            @Override
                            public void onGetHttpHanler(HttpHandler handler, Object tag, long requestTime) {
                            }

                            @Override
                            public void onGetData(Object data, int errormode, String error, Object tag, long requestTime) {
                                if (data != null) {
                                    Map mapData = (Map) data;
                                    List<Map> list = (List<Map>) mapData.get("list");
                                    if (list != null) {


                                        //先放值
                                        otherCommoditys.clear();
                                        hudongCommoditys.clear();
                                        tuijianCommoditys.clear();
                                        categroyCommoditys.clear();
                                        TMallCommodity tMallCommodity = null;
                                        //前四张图片
                                        ArrayList<String> nimages = new ArrayList<String>();
                                        //前四张图片对应的标题
                                        ArrayList<String> ntitles = new ArrayList<String>();
                                        Map tempMap2 = null;
                                        for (int j = 0; j < list.size(); j++) {
                                            tempMap2 = list.get(j);
                                            tMallCommodity = new TMallCommodity();
                                            DBIndenty.setValuesFromMap(tMallCommodity, tempMap2);
                                            String icon = tMallCommodity.getcPhoto();
                                            if (!TextUtils.isEmpty(icon)) {
                                                // Relative photo paths are prefixed with the
                                                // FILESITE value from shared data when that value is
                                                // a String; paths starting with http are kept as
                                                // they are.
                                                if (!icon.startsWith("http")) {
                                                    Object obj = ShareDataHelper.getObject("FILESITE");
                                                    if (obj != null && obj instanceof String) {
                                                        String root = (String) obj;
                                                        icon = root + icon;
                                                    }
                                                }
                                            }
                                            // index records the item's position in the server
                                            // list, and source holds its TMallCommodity, whereas
                                            // menu entries keep a map under source.
                                            Map<String, Object> item = setupItemPath(icon, tMallCommodity.getcName(), j, tMallCommodity);
                                            double dPrice = getDouble(tMallCommodity.getcDiscount());
                                            double oPrice = getDouble(tMallCommodity.getcOriginal());
                                            if (nimages.size() < 4) {
                                                nimages.add(icon);
                                                ntitles.add(tMallCommodity.getcName());
                                            }
                                            String discountPrice = null;
                                            String originPrice = null;
                                            // The per-item cost text follows the same rule as the
                                            // cart total: 8.5 prints "8.50" and 8 prints "8.0". A
                                            // missing price counts as 0 through getDouble.
                                            if (dPrice != (int) dPrice) {
                                                discountPrice = String.format("%.2f", dPrice);
                                            } else {
                                                discountPrice = "" + dPrice;
                                            }
                                            if (oPrice != (int) oPrice) {
                                                originPrice = String.format("%.2f", oPrice);
                                            } else {
                                                originPrice = "" + oPrice;
                                            }
                                            item.put("cost", discountPrice + "/" + originPrice);
                                            item.put("good", tMallCommodity);
                                            String recommend = tMallCommodity.getcRecommend();
                                            String cCategroyid = tMallCommodity.getcCategroyid();
                                            // recommend empty or "0" sends the item to its
                                            // category list, or to the other bucket under the
                                            // header 其他 when it has no category id. "3" sends it
                                            // to recommended, and any other value to activity.
                                            // Category items get their header later from the menu
                                            // title.
                                            if ("0".equalsIgnoreCase(recommend) || TextUtils.isEmpty(recommend)) {//recommend,0,其他的
                                                if (TextUtils.isEmpty(cCategroyid)) {//cCategroyid不存在的话就是，其他的
                                                    item.put("headname", "其他");
                                                    otherCommoditys.add(item);
                                                } else {//分类的
                                                    ArrayList<Map<String, Object>> temps = categroyCommoditys.get(cCategroyid);
                                                    if (temps == null) {
                                                        temps = new ArrayList<Map<String, Object>>();
                                                        categroyCommoditys.put(cCategroyid, temps);
                                                    }
                                                    temps.add(item);
                                                }
                                            } else if ("3".equalsIgnoreCase(recommend)) {//推荐
                                                item.put("headname", "推荐");
                                                tuijianCommoditys.add(item);
                                            } else {
                                                item.put("headname", "活动");
                                                hudongCommoditys.add(item);
                                            }
                                        }

                                        // The menu list is taken to start with the activity and
                                        // recommended entries, hold one entry with a source map
                                        // per category, and end with the other entry. The index
                                        // arithmetic below follows that layout, and entries left
                                        // without items are removed from the list that firstPage
                                        // keeps.
                                        ArrayList<Map<String, Object>> menus = firstPage.getDatas();
                                        //设置菜单对应的商品起始位置
                                        Map<String, Object> menu = null;
                                        //菜单，目录，先查询是否有菜单，然后绑定商品，目录下为空的，依次菜单的游标排列
                                        ArrayList<Map<String, Object>> tempDatas = new ArrayList<Map<String, Object>>();
                                        // Example: two activity items, no recommended items, three
                                        // items in category A and one other item. The first menu
                                        // gets start 0, the recommended menu is removed, A gets
                                        // start 2 and the last menu gets start 5, so datas holds
                                        // six rows. With fewer than two menus this step is
                                        // skipped.
                                        if (menus.size() >= 2) {
                                            int hudongIndex = 0;
                                            if (menus.size() > 0) {
                                                if (hudongCommoditys.size() > 0) {
                                                    //优先显示活动商品
                                                    tempDatas.addAll(hudongCommoditys);
                                                    menu = menus.get(hudongIndex);
                                                    menu.put("start", 0);
                                                } else {
                                                    //没有活动产品就remove掉活动
                                                    menus.remove(0);
                                                }
                                            }
                                            // The recommended entry sits right after the activity
                                            // entry when that entry was kept; otherwise it is at
                                            // index 0, because the activity entry was just
                                            // removed.
                                            int tjmenuindex = hudongIndex + (hudongCommoditys.size() > 0 ? 1 : 0);
                                            if (menus.size() > 0) {
                                                if (tuijianCommoditys.size() > 0) {
                                                    menu = menus.get(tjmenuindex);
                                                    menu.put("start", tempDatas.size());
                                                    tempDatas.addAll(tuijianCommoditys);
                                                } else {
                                                    //没有推荐产品就remove掉推荐
                                                    menus.remove(tjmenuindex);
                                                }
                                            }
                                        }

                                        // With no other items, the last menu entry is dropped
                                        // before the category pass, so it never receives a start
                                        // index.
                                        if (otherCommoditys.size() <= 0 && menus.size() > 0) {
                                            //没有其他
                                            menus.remove(menus.size() - 1);
                                        }
                                        // Each category entry gives its title to its items as
                                        // their header, and takes the current length of the
                                        // flattened list as its start. Entries without items are
                                        // collected and removed after the loop, because removing
                                        // them inside the index loop would skip entries.
                                        if (menus != null && menus.size() > 0) {
                                            ArrayList<Map<String, Object>> toremoveMenus = new ArrayList<Map<String, Object>>();
                                            for (int i = 0; i < menus.size(); i++) {
                                                Map<String, Object> item = menus.get(i);
                                                if (item.containsKey("source")) {
                                                    Map source = (Map) item.get("source");
                                                    String title = (String) item.get("title");
                                                    String sid = String.valueOf(source.get("id"));
                                                    ArrayList<Map<String, Object>> sitems = categroyCommoditys.get(sid);
                                                    if (sitems != null && sitems.size() > 0) {
                                                        for (int j = 0; j < sitems.size(); j++) {
                                                            Map<String, Object> m = sitems.get(j);
                                                            m.put("headname", title);
                                                        }
                                                        item.put("start", tempDatas.size());
                                                        tempDatas.addAll(sitems);
                                                    } else {
                                                        toremoveMenus.add(item);
                                                    }
                                                }
                                            }
                                            menus.removeAll(toremoveMenus);
                                        }

                                        //其他商品
                                        if (otherCommoditys.size() > 0 && menus.size() > 0) {
                                            // The other section is appended last, so the last
                                            // remaining menu entry starts at the current list
                                            // length.
                                            Map<String, Object> item = menus.get(menus.size() - 1);
                                            item.put("start", tempDatas.size());
                                        }

                                        // The pruned menus go back to the page with the first
                                        // entry highlighted, before datas is swapped and the
                                        // catalog adapter is refreshed.
                                        firstPage.setDatas(menus);
                                        firstPage.setSelectMenuIndex(0);

                                        tempDatas.addAll(otherCommoditys);
                                        // datas is cleared and refilled in place; selectedatas is
                                        // not touched here.
                                        datas.clear();
                                        datas.addAll(tempDatas);
                                        adapter.notifyDataSetChanged();
                                    }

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
                        },
                        true);
            }
        }

        return false;
    }

    /**
     * Converts a BigDecimal to double and treats null as 0, so missing prices count as zero.
     */
    public double getDouble(BigDecimal bigDecimal) {
        double value = 0;
        if (bigDecimal != null) {
            value = bigDecimal.doubleValue();
        }
        return value;
    }

    /**
     * Builds a catalog row map with a count of 0; the caller adds cost, good and headname.
     */
    Map<String, Object> setupItemPath(String icon, String title, int index, TMallCommodity source) {
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("icon", icon);
        item.put("title", title);
        item.put("selectecount", 0);
        item.put("index", index);
        item.put("source", source);
        return item;
    }


    /**
     * Called from the commit dialog. deliverytype 0 means delivery with the organisation's fee;
     * any other value means pickup at the location at selfgetlocationindex. A logged-out user gets
     * a toast and an empty cart does nothing; otherwise a yes/no dialog comes before the submit.
     */
    public void sendDingdan(final int deliverytype, final int selfgetlocationindex, final String remark) {

        if (!MemData.getInstance().getLoginState()) {
            toastShow("请先登录");

        } else {
            int count = selectedatas.size();
            if (count > 0) {

                //确认是否提交订单
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("提示");
                builder.setMessage("是否提交该订单");
                builder.setCancelable(true);
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // The cart is read again inside the block, because it may have changed
                        // while the confirmation dialog was open.
                        synchronized (getActivity()) {

                            int count = selectedatas.size();
                            if (count > 0) {
                                Map<String, Object> map = selectedatas.get(0);

                                TblCommunityUser usrFind = MemData.getInstance().getTblOwner();
                                String orgid = usrFind.getOrgid();
                                usrFind.getcRealName();
                                DingDan dingDan = getDingDan();

                                ArrayList<TMallOrderCommodity> orderCommodities = null;
                                ArrayList<commodity> ts = dingDan.getCommodity();
                                String categryid = null;
                                if (ts != null) {
                                    orderCommodities = new ArrayList<>();
                                    for (int i = 0; i < ts.size(); i++) {
                                        commodity temp = ts.get(i);
                                        TMallCommodity tMallCommodity = temp.gettMallCommodity();
                                        // The order's category comes only from the first cart
                                        // item, and only when that item's level is non-empty and
                                        // not "0"; otherwise no category fields are sent.
                                        if (i == 0 && !TextUtils.isEmpty(tMallCommodity.getcLevel()) && !"0".equals(tMallCommodity.getcLevel())) {

                                            if (TextUtils.isEmpty(categryid)) {//分类存在取第一个分类
                                                categryid = tMallCommodity.getcCategroyid();
                                            }

                                        }
                                        TMallOrderCommodity tMallOrderCommodity = new TMallOrderCommodity();
                                        // Each order line carries the count, the discounted unit
                                        // price, the name and the commodity id, with line type
                                        // "1".
                                        tMallOrderCommodity.setcNum(Integer.valueOf(temp.getCount()));
                                        tMallOrderCommodity.setcDiscount(tMallCommodity.getcDiscount());
                                        tMallOrderCommodity.setcName(tMallCommodity.getcName());
                                        tMallOrderCommodity.setcCommodityid(tMallCommodity.getId());
                                        tMallOrderCommodity.setcType("1");
                                        orderCommodities.add(tMallOrderCommodity);
                                    }
                                }
                                // Shows a non-cancellable progress dialog. The response callback
                                // dismisses it and clears the field, so the next submit can show
                                // it again.
                                showupLoading();
                                final TMallOrder req = new TMallOrder();
                                req.setcOrgid(orgid);
                                // The float totals become BigDecimals rounded half-up to two
                                // places. new BigDecimal keeps the float's binary value, so 24.5f
                                // becomes 24.50 and 0.1f is rounded from 0.10000000149… to 0.10.
                                BigDecimal bdOriginal = new BigDecimal(dingDan.getBprice());
                                bdOriginal = bdOriginal.setScale(2, BigDecimal.ROUND_HALF_UP);
                                BigDecimal bdActual = new BigDecimal(dingDan.getActureprice());
                                bdActual = bdActual.setScale(2, BigDecimal.ROUND_HALF_UP);
                                req.setcOriginal(bdOriginal);
                                req.setcActual(bdActual);

                                req.setcCommunityuid(usrFind.getId());
                                req.setCommodities(orderCommodities);

                                req.setcAdminphone(usrFind.getcTel());
                                // The order records the owner's phone, the user type and a display
                                // name made of the real name followed by the user name in
                                // parentheses. Order type "5", version 2 and an empty period are
                                // fixed values here.
                                req.setcUsertype(usrFind.userType + "");
                                req.setcUsername(usrFind.getcRealName() + "(" + usrFind.getcUserName() + ")");
                                req.setcType("5");
                                req.sethVersion(2);
                                req.setcDeliverytype(deliverytype + "");
                                req.setcPeriod("");

                                //判断什么类型的配送方式以及需要的字段
                                if (deliverytype == 0) {//社区配送
                                    // Delivery goes to the owner's address, or to the community
                                    // name when getIsYzPerson is false.
                                    String addr = usrFind.getcAddress();
                                    if (!MemData.getInstance().getIsYzPerson()) {
                                        addr = usrFind.getCommunitycName();
                                    }
                                    req.setcAddress(addr);
                                    req.setcDeliveryfee(orgSaleLocationRsp.getcDeliveryfee());
                                    //是否免运费
                                    String isfreedelivery = orgSaleLocationRsp.getcIsfreedelivery();
                                    // A null free-delivery flag in the response falls back to the
                                    // owner's own flag.
                                    if (MemData.getInstance().getTblOwner() != null && isfreedelivery == null) {
                                        isfreedelivery = MemData.getInstance().getTblOwner().getIsfreedelivery();
                                    }
                                    if (orgSaleLocationRsp.getcDeliveryfee() != null) {
                                        // Without free delivery ("1"), the fee is added to the
                                        // rounded actual amount: 24.50 plus a fee of 3 sends
                                        // 27.50. With free delivery the fee is sent as 0. A null
                                        // fee leaves the amount unchanged.
                                        if (!"1".equalsIgnoreCase(isfreedelivery)) {
                                            //增加运费
                                            float extfee = bdActual.floatValue() + orgSaleLocationRsp.getcDeliveryfee().floatValue();
                                            BigDecimal extfeebd = new BigDecimal(extfee);
                                            extfeebd = extfeebd.setScale(2, BigDecimal.ROUND_HALF_UP);
                                            req.setcActual(extfeebd);
                                        } else {//免运费
                                            req.setcDeliveryfee(new BigDecimal(0));
                                        }
                                    }
                                } else {
                                    // Pickup names the chosen location, prefixed with its
                                    // organisation name or, when that is empty, with the user's
                                    // community name. An index outside the location list sends an
                                    // empty address.
                                    String locationname = "";
                                    List<TDoorLocation> locations = orgSaleLocationRsp.getList();
                                    if (locations != null && locations.size() > selfgetlocationindex && selfgetlocationindex >= 0) {
                                        TDoorLocation dlc = locations.get(selfgetlocationindex);
                                        locationname = dlc.getcName();
                                        String orgname = dlc.getcOrgname();
                                        if (!TextUtils.isEmpty(orgname)) {
                                            locationname = orgname + "-" + locationname;
                                        } else {
                                            locationname = usrFind.getCommunitycName() + "-" + locationname;
                                        }
                                    }
                                    req.setcAddress(locationname);
                                }
                                req.setcRemark(remark);
                                req.setcCreatetime(new Date());

                                req.setcOrderstate("0");//默认提交
                                // The category id and its menu title are sent only when the first
                                // item supplied a category.
                                if (categryid != null) {
                                    req.setcCategoryid(categryid);
                                    String categryname = getCategryName(categryid);
                                    req.setcCategoryname(categryname);
                                }

                                // The loading dialog is closed first on every response. A SUCCESS
                                // code clears the cart, takes message as the order number and
                                // opens payment with request code 1. Other codes toast the server
                                // message or a default, and a null response toasts the transport
                                // error or a default.
                                DataManagerInterface dingDanCallback = new DataManagerInterface() {
                                    @Override
                                    public void onGetHttpHanler(HttpHandler handler, Object tag, long requestTime) {

                                    }

                                    @Override
                                    public void onGetData(Object data, int errormode, String error, Object tag, long requestTime) {
                                        if (dialog_showupLoading != null) {
                                            dialog_showupLoading.dismiss();
                                            dialog_showupLoading = null;
                                        }
                                        if (data != null) {
                                            String code = String.valueOf(((Map) data).get("code"));
                                            if ("SUCCESS".equalsIgnoreCase(code)) {
                                                closeDingDan();
                                                Object message = ((Map) data).get("message");

                                                //订单id
                                                String ddId = null;
                                                if (message != null) {
                                                    ddId = String.valueOf(message);
                                                }
                                                // The order number is written into the request
                                                // object, which then goes to the payment screen as
                                                // feeData.
                                                req.setcOrdernum(ddId);

                                                Intent intent = new Intent(getContext(), PayActivity.class);
                                                intent.putExtra("from", "hpt");
                                                intent.putExtra("showdiscountdes", false);
                                                intent.putExtra("backtocenter", true);
                                                intent.putExtra("feeData", req);
                                                intent.putExtra("feeDataForUser", MemData.getInstance().getTblOwner());
                                                // Request code 1 brings the payment result back to
                                                // onActivityResult. The extras mark the source as
                                                // hpt and turn off the discount description.
                                                startActivityForResult(intent, 1);
                                            } else {
                                                Object message = ((Map) data).get("message");
                                                //错误信息
                                                String ddId = null;
                                                if (message != null) {
                                                    ddId = String.valueOf(message);
                                                }
                                                if (!TextUtils.isEmpty(ddId)) {
                                                    Toast.makeText(getContext(), ddId, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(getContext(), "订单提交失败，请重试", Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                        } else {
                                            if (!TextUtils.isEmpty(error)) {
                                                toastShow(error);
                                            } else {
                                                toastShow("订单提交失败，请重试");
                                            }
                                        }
                                    }
                                };

                                CommonServer.WebProgressInterface progressCallback = new CommonServer.WebProgressInterface() {
                                    @Override
                                    public Context onContext() {
                                        return null;
                                    }

                                    @Override
                                    public Object onShowMsg() {
                                        return null;
                                    }
                                };
                                CommonServer.orderForHuipaotui(req, Map.class, dingDanCallback, progressCallback, true);
                            }
                        }
                    }
                });

                builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }

    /**
     * Holds the submit progress dialog while a request is in flight, and null otherwise.
     */
    AlertDialog dialog_showupLoading = null;

    /**
     * Shows at most one progress dialog; while the field is set, further calls do nothing.
     */
    public void showupLoading() {//放置正在提交的提示
        if (dialog_showupLoading == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("提示");
            builder.setMessage("正在提交订单，请稍候");
            builder.setCancelable(false);
            dialog_showupLoading = builder.create();
            dialog_showupLoading.show();
        }
    }


    /**
     * Sets the count to zero on every cart map, and because those maps are shared with datas the
     * catalog rows reset too. It then empties the cart and redraws the bottom bar. refreshCost
     * runs even when the cart was already empty.
     */
    public synchronized void closeDingDan() {
        if (selectedatas.size() > 0) {
            for (int i = 0; i < selectedatas.size(); i++) {
                Map<String, Object> item = selectedatas.get(i);
                String count = String.valueOf(item.get("selectecount"));
                item.put("selectecount", 0);
            }
            selectedatas.clear();
            adapter.notifyDataSetChanged();
            adapter1.notifyDataSetChanged();
        }
        refreshCost();
    }

    /**
     * One adapter class serves both lists: type 0 binds catalog rows from datas with stock and
     * badges, and type 1 binds cart rows from selectedatas with a line total.
     */
    public class ListRecylerViewAdapter extends RecyclerView.Adapter<ListViewHolder> {
        public int type = 0;

        @Override
        public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ListViewHolder vh = null;
            int layoutId = 0;
            // type 0 uses the catalog row layout and any other value uses the cart row layout; the
            // type is copied into each holder for its click handlers.
            if (type == 0) {
                layoutId = R.layout.hpt_sc_item_select_row;
            } else {
                layoutId = R.layout.hpt_sc_item_select_row2;
            }
            try {
                // create a new view
                View view = View.inflate(parent.getContext(), layoutId, null);
                if (view != null) {
                    vh = new ListViewHolder(view);
                    vh.type = type;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(ListViewHolder holder, int position) {
            try {
                // Rows outside the backing list are left unbound. Any exception during binding is
                // printed rather than thrown, which leaves the row partly filled.
                if (type == 0) {
                    if (position >= 0 && position < datas.size()) {
                        Map<String, Object> item = datas.get(position);
                        String selectecount = String.valueOf(item.get("selectecount"));
                        holder.numText.setText(selectecount);
                        // At count 0 the minus button and the count are made invisible rather than
                        // gone, so the row keeps its layout and only the plus button shows.
                        holder.minus.setVisibility(Integer.valueOf(selectecount) > 0 ? View.VISIBLE : View.INVISIBLE);
                        holder.numText.setVisibility(Integer.valueOf(selectecount) > 0 ? View.VISIBLE : View.INVISIBLE);
                        Object obj = item.get("icon");
                        // The icon may be a drawable resource id or a path handled by loadImage.
                        if (obj instanceof Integer) {
                            int icon = Integer.valueOf(String.valueOf(obj));
                            holder.image.setImageResource(icon);
                        } else {
                            loadImage(holder.image, String.valueOf(obj));
                        }
                        String title = null;

                        TMallCommodity tMallCommodity = (TMallCommodity) item.get("good");
                        float price = 0.0f;
                        float disprice = 0.0f;
                        // Without an original price both prices show 0.00; without a discount, the
                        // discounted price equals the original.
                        if (tMallCommodity.getcOriginal() != null) {
                            price = (float) getDouble(tMallCommodity.getcOriginal());
                            if (tMallCommodity.getcDiscount() != null) {
                                disprice = (float) getDouble(tMallCommodity.getcDiscount());
                            } else {
                                disprice = price;
                            }
                        }
                        int icStock = 0;
                        if (tMallCommodity.getcStock() != null) {
                            icStock = tMallCommodity.getcStock();
                        }

                        title = String.valueOf(item.get("title"));
                        String sprice = String.format("%.2f", price);
                        String sdisprice = String.format("%.2f", disprice);
                        holder.nameText.setText(title);
                        TMallCommodity source = (TMallCommodity) item.get("source");
                        // The description row shows for any non-empty text, but the literal text
                        // "null", in any case, is not written into it.
                        if (source != null && !TextUtils.isEmpty(source.getcDesc())) {
                            holder.desText.setVisibility(View.VISIBLE);
                        } else {
                            holder.desText.setVisibility(View.GONE);
                        }
                        holder.desText.setText("");
                        if (source != null && !"null".equalsIgnoreCase(source.getcDesc())) {
                            holder.desText.setText(source.getcDesc());
                        }
                        holder.priceText.setText("¥ " + sdisprice);
                        if (holder.originpriceText != null) {
                            holder.originpriceText.setText(sprice);
                            holder.originpriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            holder.originpriceText.getPaint().setAntiAlias(true);
                        }

                        TextView stockText = (TextView) holder.contnetView.findViewById(R.id.stockText);
                        stockText.setText("剩余" + icStock + "件");
                        TextView hdtypText = (TextView) holder.contnetView.findViewById(R.id.hdtypText);
                        ImageView hdtypeImage = (ImageView) holder.contnetView.findViewById(R.id.hdtypeImage);
                        // recommend empty or "0" hides the badge, "3" shows the recommended icon,
                        // and any other value shows the activity icon.
                        String recommend = tMallCommodity.getcRecommend();
                        if ("0".equalsIgnoreCase(recommend) || TextUtils.isEmpty(recommend)) {//recommend,0,其他的
                            hdtypeImage.setVisibility(View.GONE);
                            hdtypText.setVisibility(View.GONE);
                        } else if ("3".equalsIgnoreCase(recommend)) {//推荐
                            hdtypeImage.setVisibility(View.VISIBLE);
                            hdtypText.setVisibility(View.VISIBLE);
                            hdtypeImage.setImageResource(R.mipmap.runningerrands_recommendgoods);
                            hdtypText.setText("推荐");
                        } else {
                            hdtypeImage.setVisibility(View.VISIBLE);
                            hdtypText.setVisibility(View.VISIBLE);
                            hdtypeImage.setImageResource(R.mipmap.runningerrands_eventgoods);
                            hdtypText.setText("活动");
                        }

                        // The badge label is hidden again after the branch above, so only the
                        // badge image can stay visible.
                        hdtypText.setVisibility(View.GONE);
                    }
                } else {
                    if (type == 1) {
                        if (position >= 0 && position < selectedatas.size()) {
                            Map<String, Object> item = selectedatas.get(position);
                            String selectecount = String.valueOf(item.get("selectecount"));
                            holder.numText.setText(selectecount);
                            String title = null;
                            String cost = null;

                            TMallCommodity tMallCommodity = (TMallCommodity) item.get("good");
                            float price = 0.0f;
                            if (tMallCommodity.getcOriginal() != null) {
                                // The line total is original × count by default, replaced by
                                // discount × count when a discount exists, or by 0 when the
                                // discount is 0. Original 10, discount 8 and count 3 give "24.00";
                                // a null original shows "0.00".
                                price += getDouble(tMallCommodity.getcOriginal()) * Integer.valueOf(selectecount);
                                if (tMallCommodity.getcDiscount() != null) {
                                    if (getDouble(tMallCommodity.getcDiscount()) == 0) {
                                        price = 0;
                                    } else {
                                        price = 0;
                                        price += getDouble(tMallCommodity.getcDiscount()) * Integer.valueOf(selectecount);
                                    }
                                }
                            }


                            title = String.valueOf(item.get("title"));
                            cost = String.format("%.2f", price);
                            holder.nameText.setText(title);
                            holder.priceText.setText("¥ " + cost);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Catalog adapters take their size from datas, and cart adapters from selectedatas.
            return type == 0 ? datas.size() : selectedatas.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }
    }

    /**
     * Row holder for both layouts. Views that a layout lacks stay null, which is why
     * originpriceText is checked before use.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView numText;
        TextView nameText;
        TextView priceText;
        TextView originpriceText;
        TextView desText;
        View minus;
        View add;
        public View contnetView;
        public int type = 0;
        View contentLayout;

        public ListViewHolder(View contnetView) {
            super(contnetView);
            this.contnetView = contnetView;
            if (contnetView != null) {
                image = (ImageView) contnetView.findViewById(R.id.Image);
                numText = (TextView) contnetView.findViewById(R.id.numText);
                minus = contnetView.findViewById(R.id.minus);
                add = contnetView.findViewById(R.id.add);
                contentLayout = contnetView.findViewById(R.id.contentLayout);
                priceText = (TextView) contnetView.findViewById(R.id.priceText);
                originpriceText = (TextView) contnetView.findViewById(R.id.originpriceText);
                nameText = (TextView) contnetView.findViewById(R.id.nameText);
                desText = (TextView) contnetView.findViewById(R.id.desText);
                // Tapping a catalog image opens an enlarged view only when the icon is a String
                // path; resource ids are ignored.
                if (image != null && type == 0) {
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int position = getLayoutPosition();
                            Map<String, Object> item = datas.get(position);
                            Object obj = item.get("icon");
                            if (obj instanceof String) {
                                CustomImageDialog.showDialog(getContext(), String.valueOf(obj));
                            }

                        }
                    });
                }
                // type is read when the button is tapped, by which time the adapter has set it. On
                // a catalog row, a count above 1 goes down by one; at 1 or 0 it becomes 0 and the
                // item leaves the cart. A cart row follows the same rule, and reaching 0 removes
                // it from the cart list.
                minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (type == 0) {
                            int position = getLayoutPosition();
                            Map<String, Object> item = datas.get(position);
                            String selectecount = String.valueOf(item.get("selectecount"));
                            int count = Integer.valueOf(selectecount);
                            if (count > 1) {
                                item.put("selectecount", Integer.valueOf(selectecount) - 1);
                                adapter.notifyItemChanged(position);
                            } else {
                                item.put("selectecount", 0);
                                if (selectedatas.contains(item)) {
                                    selectedatas.remove(item);
                                }
                            }
                            adapter1.notifyDataSetChanged();
                            adapter.notifyItemChanged(position);
                        } else {
                            int position = getLayoutPosition();
                            Map<String, Object> item = selectedatas.get(position);
                            String selectecount = String.valueOf(item.get("selectecount"));

                            int count = Integer.valueOf(selectecount);
                            if (count > 1) {
                                item.put("selectecount", count - 1);
                                adapter1.notifyItemChanged(position);
                            } else {
                                item.put("selectecount", 0);
                                selectedatas.remove(item);
                                adapter1.notifyDataSetChanged();

                            }
                            adapter.notifyDataSetChanged();
                        }
                        refreshCost();
                    }
                });
                // Adding checks stock first: the new count may not exceed cStock, and a null stock
                // counts as 0. It then checks isSameLevel against the cart. A refusal shows a
                // toast and changes nothing. On success it plays the fly-to-cart animation, stores
                // the new count, adds the item to the cart if it is not there and refreshes both
                // lists.
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (type == 0) {
                            int position = getLayoutPosition();
                            Map<String, Object> item = datas.get(position);
                            String selectecount = String.valueOf(item.get("selectecount"));
                            int count = Integer.valueOf(selectecount) + 1;
                            //检查库存
                            TMallCommodity tMallCommodity = (TMallCommodity) item.get("good");
                            int icStock = 0;
                            if (tMallCommodity.getcStock() != null) {
                                icStock = tMallCommodity.getcStock();
                            }
                            if (icStock < count) {
                                toastShow("库存不足");
                                return;
                            } else {//检查同级别的
                                String categryname = getCategryName();

                                if (isSameLevel(tMallCommodity) != 1) {

                                    String tlevel = "";
                                    if (selectedatas != null && selectedatas.size() > 0) {
                                        TMallCommodity tmall = (TMallCommodity) selectedatas.get(0).get("good");
                                        tlevel = tmall.getcLevel();
                                    }
                                    String categryname1 = getCategryName(tMallCommodity.getcCategroyid());
                                    //-1,没商品，不管，0，查找不同，1，查找相同
                                    String alertText = null;
                                    // The warning text depends on whether the first cart item has
                                    // a level and whether the new item's category has a menu
                                    // title. The cart's category name comes from getCategryName.
                                    if (TextUtils.isEmpty(tlevel)) {
                                        if (!TextUtils.isEmpty(categryname1)) {
                                            alertText = "选择" + categryname + "后不能选择" + categryname1;
                                        } else {
                                            alertText = "选择其他类别商品后不能选择" + categryname;
                                        }
                                    } else {
                                        if (!TextUtils.isEmpty(categryname1)) {
                                            alertText = "抱歉，选择" + categryname + "后不能选择" + categryname1;
                                        } else {
                                            alertText = "抱歉，选择" + categryname + "后不能选择其他类别商品";
                                        }
                                    }
                                    toastShow(alertText);
                                    return;
                                }
                            }
                            // The animation starts before the count is stored, since it needs only
                            // the tapped view's position.
                            add(view);
                            item.put("selectecount", count);
                            adapter.notifyItemChanged(position);
                            if (count > 0) {
                                if (!selectedatas.contains(item)) {
                                    selectedatas.add(item);
                                }
                                adapter1.notifyDataSetChanged();
                            } else {
                                if (selectedatas.contains(item)) {
                                    selectedatas.remove(item);
                                    adapter1.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // The cart-row branch repeats the same stock and level checks for the
                            // item in that cart row.
                            int position = getLayoutPosition();
                            Map<String, Object> item = selectedatas.get(position);
                            String selectecount = String.valueOf(item.get("selectecount"));
                            int count = Integer.valueOf(selectecount) + 1;
                            TMallCommodity tMallCommodity = (TMallCommodity) item.get("good");
                            int icStock = 0;
                            if (tMallCommodity.getcStock() != null) {
                                icStock = tMallCommodity.getcStock();
                            }
                            if (icStock < count) {
                                toastShow("库存不足");
                                return;
                            } else {//检查同级别的

                                String categryname = getCategryName();
                                if (isSameLevel(tMallCommodity) != 1) {
                                    String tlevel = "";
                                    if (selectedatas != null && selectedatas.size() > 0) {
                                        TMallCommodity tmall = (TMallCommodity) selectedatas.get(0).get("good");
                                        tlevel = tmall.getcLevel();
                                    }
                                    String categryname1 = getCategryName(tMallCommodity.getcCategroyid());
                                    //-1,没商品，不管，0，查找不同，1，查找相同
                                    String alertText = null;
                                    if (TextUtils.isEmpty(tlevel)) {
                                        if (!TextUtils.isEmpty(categryname1)) {
                                            alertText = "选择" + categryname + "后不能选择" + categryname1;
                                        } else {
                                            alertText = "选择其他类别商品后不能选择" + categryname;
                                        }
                                    } else {
                                        if (!TextUtils.isEmpty(categryname1)) {
                                            alertText = "抱歉，选择" + categryname + "后不能选择" + categryname1;
                                        } else {
                                            alertText = "抱歉，选择" + categryname + "后不能选择其他类别商品";
                                        }
                                    }
                                    toastShow(alertText);
                                    return;
                                }
                            }
                            add(view);
                            item.put("selectecount", count);
                            adapter1.notifyItemChanged(position);
                            adapter.notifyDataSetChanged();
                        }
                        refreshCost();
                    }
                });
            }
        }
    }

    /**
     * Evaluates a quadratic Bézier curve from start to end, bent toward one fixed control point,
     * for ValueAnimator.ofObject.
     */
    public class PointFTypeEvaluator implements TypeEvaluator<PointF> {

        /**
         * One PointF is reused for every frame, so each returned value is overwritten by the next
         * evaluation; a caller that keeps a value must copy it.
         */
        PointF mPointF = new PointF();

        PointF control;

        public PointFTypeEvaluator(PointF control) {
            this.control = control;
        }


        @Override
        public PointF evaluate(float fraction, PointF startValue,
                               PointF endValue) {
            PointF p = getBezierPoint(startValue,
                    endValue, control, fraction);

            return p;
        }

        /**
         * B(t) = (1−t)²·start + 2t(1−t)·control + t²·end. At t = 0.5 this is a quarter of start,
         * half of control and a quarter of end: start (0,0), control (100,0) and end (100,200)
         * give (75,50).
         */
        private PointF getBezierPoint(PointF start, PointF end, PointF control, float t) {
            mPointF.x = (1 - t) * (1 - t) * start.x + 2 * t * (1 - t) * control.x + t * t * end.x;
            mPointF.y = (1 - t) * (1 - t) * start.y + 2 * t * (1 - t) * control.y + t * t * end.y;
            return mPointF;
        }
    }

    RelativeLayout container = null;

    /**
     * Animates a small green dot from the tapped button to the centre of the cart icon over one
     * second, then removes it. All coordinates are window positions made relative to panelLayout,
     * which the dot is added to.
     */
    public void add(View addV) {
        int[] childCoordinate = new int[2];
        int[] parentCoordinate = new int[2];
        int[] shopCoordinate = new int[2];
        addV.getLocationInWindow(childCoordinate);//获取当前点击按钮的坐标
        container = (RelativeLayout) firstPage.findViewById(R.id.panelLayout);
        View shopImg = firstPage.findViewById(R.id.iconView);
        container.getLocationInWindow(parentCoordinate);//获取布局最外层parent的坐标
        shopImg.getLocationInWindow(shopCoordinate);//获取小车图片的坐标
        //视图移动距离
        int width = shopImg.getWidth();
        int iw = AppContext.dip2px(10);
        // Shifts the target x so the centre of the 10dp dot lines up with the centre of the icon:
        // a 40px icon and a 10px dot add 15px.
        shopCoordinate[0] += width / 2 - iw / 2;
        //在布局上添加一个小圆点
        final ImageView img = new ImageView(this);
        img.setBackgroundResource(R.drawable.bg_shap_round_bar_green);
        img.setLayoutParams(new ViewGroup.LayoutParams(iw, iw));
        // The dot starts at the top-left corner of the tapped button, translated into the
        // container's coordinates.
        img.setX(childCoordinate[0] - parentCoordinate[0]);//设置小圆点的初始X坐标
        img.setY(childCoordinate[1] - parentCoordinate[1]);//设置小圆点的初始Y坐标
        container.addView(img);

        //创建三个PointF对象用来设置属性动画
        PointF startP = new PointF();
        PointF endP = new PointF();
        PointF controlP = new PointF();
        startP.x = childCoordinate[0] - parentCoordinate[0];//获取XY坐标
        startP.y = childCoordinate[1] - parentCoordinate[1];

        endP.x = shopCoordinate[0] - parentCoordinate[0];//获取XY坐标
        endP.y = shopCoordinate[1] - parentCoordinate[1];

        // Using the end's x and the start's y for the control point makes the dot leave
        // horizontally and arrive moving vertically.
        controlP.x = endP.x;//控制点的X坐标是终点的X坐标
        controlP.y = startP.y;//控制点的Y坐标是起始点的Y坐标

        ValueAnimator valueAnimator = ValueAnimator.ofObject(new PointFTypeEvaluator(controlP), startP, endP);//用我们的特殊估值算法
        valueAnimator.setDuration(1000);
        valueAnimator.start();//动画开始执行
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                PointF point = (PointF) valueAnimator.getAnimatedValue();//获取动画计算出的Point
                img.setX(point.x);//实时动态控制这个Point
                img.setY(point.y);
            }
        });
        // The dot is removed when the animation ends, so a tap leaves no view behind.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                container.removeView(img);//删除添加的小圆点
            }
        });
    }

    private void findViews() {
    }


    /**
     * The number and caller type that callPhone stores when it shows its confirmation, so that
     * onRequestPermissionsResult can dial after a grant.
     */
    String phoneCalling = null;
    /**
     * Permission results arrive in onRequestPermissionsResult, separate from onActivityResult, so
     * sharing the value 2 with the order-detail request does not mix the two.
     */
    public static final int requestCode_permission_phone = 2;
    boolean isYzPhoneCache = false;

    /**
     * With showAlert, stores the number and asks for confirmation, then calls itself without the
     * alert. Without it, dials directly with ACTION_CALL; on API 23 and above, when CALL_PHONE is
     * not granted, it requests the permission instead and the call follows from the permission
     * callback. An empty number does nothing.
     */
    public void callPhone(final String phone, boolean showAlert, final boolean isYzPhone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        if (showAlert) {
            phoneCalling = phone;
            isYzPhoneCache = isYzPhone;
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
            builder.setTitle("提示");
            builder.setMessage("是否要呼叫" + (isYzPhone ? "顾客" : "配送员") + "(" + phone + ")？");
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callPhone(phone, false, isYzPhone);
                }
            });
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setCancelable(false);
            builder.create();
            builder.show();
        } else {
            boolean flag = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    flag = false;
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, requestCode_permission_phone);
                }
            }
            if (flag) {
                Uri uri = Uri.parse("tel:" + phone);
                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                startActivity(intent);
            }
        }

    }

}
