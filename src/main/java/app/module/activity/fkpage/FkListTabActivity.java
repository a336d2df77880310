/*
 * Builds a tabbed visitor screen whose tabs and pages depend on the "notificationId" extra. With
 * 102 or 120 it shows a door-record page, optionally with a care page, and otherwise it shows the
 * visit list and visit-request pages. onCreate fills the shared `views` list and hands it to the
 * pager. In care mode that hand-off waits until the care page reports its count through its load
 * callback. Tab taps go through clickListener to setCurrentItem, while the container's tab
 * listener updates tab selection and refreshes the chosen page. Results from the register and
 * detail screens update the first page's list and may open FkMsgActivity.
 */
package app.module.activity.fkpage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.base.fragment.BaseActivity;
import app.base.fragment.FgScrollTabBar;
import app.base.fragment.FgViewPager;
import app.base.fragment.FgViewPagerContainer;
import app.data.MemData;
import app.data.QrcodeResource;
import app.datasystem.TblCommunityUser;
import app.datasystem.TblTransmission;
import app.module.activity.CommonToolBar;
import app.module.activity.mainactivity.UserMessageListActivity;
import app.module.activity.myqrcodeactivity.QrcodeManager;
import app.module.activity.sqfw.yydetail.YyLfActivity;

import apphelper.notification.MyNotificationManager;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.server.common.model.TDoorFamilyPlan;
import com.elbebex.server.common.model.TDoorVisitappoint;
import com.elbebex.server.common.model.TDoorVisitrecWithBLOBs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.valteren.dbafinal.helper.ShareDataHelper;

import ru.truba.touchgallery.testsactivity.GalleryActivity;

//访客管理：访问列表、访问请求；通知 102/120 时显示开门记录与亲情看护
public class FkListTabActivity extends BaseActivity {
    CommonToolBar commonToolBar;
    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell the
     * register-visitor result from the visit-detail result.
     */
    public static final int requestCode_registerFk = 1;
    public static final int requestCode_fk_detail = 2;

    FgViewPagerContainer pagerContainer;
    FgViewPager fgViewPager;


    FkListTab firstTab;
    FkListTab secondTab;
    FkListTab thirdTab;
    FkListTab fourthTab;
    /**
     * In visitor mode firstPage and secondPage fill the pager. In record mode thirdPage is always
     * page 0, and page 1 is either fourthPage or fourthPage_mode2.
     */
    FkListPageView firstPage;//访问列表
    FkListPageView secondPage;//访客请求
    FkListPageView thirdPage;//开门记录
    /**
     * Set only when exactly one care person is loaded: a door-record page for that person that
     * replaces the care list as page 1.
     */
    FkListPageView fourthPage_mode2;
    YzListCarePageView fourthPage;//亲情看护
    /**
     * Stays -1 when the activity is opened without the extra; any other value changes the title
     * bar, the pages and the initial tab.
     */
    public int notificationId = -1;
    /**
     * Read from the intent only in record mode; false skips the care page, so only the door-record
     * page is added.
     */
    boolean showCareKM = true;

    boolean showKMCarePerson = false;//看开门记录的亲情看护人
    /**
     * -100 marks that onLoad has not run yet; the guard in onLoad lets tabs and pages be added
     * once even if the callback fires again.
     */
    int carePersonCount = -100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fk_list_tab_view);
        commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setLeftTitle("访客管理");
        commonToolBar.rightIconImageView.setImageResource(R.mipmap.icon_fk_add);

        pagerContainer = (FgViewPagerContainer) findViewById(R.id.fgViewPagerContainer);

        firstTab = new FkListTab(getActivity());
        secondTab = new FkListTab(getActivity());
        thirdTab = new FkListTab(getActivity());

        // 102 and 120 select record mode below; every other value, including -1, builds the
        // visitor pages.
        notificationId = getIntent().getIntExtra("notificationId", -1);
        if (pagerContainer != null) {
            fgViewPager = pagerContainer.getContentPager();
            pagerContainer.getContentPager().setExtraJudgeMent(true);
            firstPage = new FkListPageView(getActivity());
            secondPage = new FkListPageView(getActivity());
            thirdPage = new FkListPageView(getActivity());
            if (notificationId == 102 || notificationId == 120) {

                showCareKM = getIntent().getBooleanExtra("showCareKM", true);
                showKMCarePerson = getIntent().getBooleanExtra("showKMCarePerson", false);
                // Only a positive id is copied into thirdPage; -1 or 0 leaves the page's own
                // default owner.
                int listVisitrecHis_Ownerid = getIntent().getIntExtra("listVisitrecHis_Ownerid", -1);
                if (listVisitrecHis_Ownerid > 0) {
                    thirdPage.listVisitrecHis_Ownerid = listVisitrecHis_Ownerid;
                }

                commonToolBar.setLeftTitle("开门记录");
                String preTitle = getIntent().getStringExtra("preTitle");
                // With preTitle "A" the title becomes "A的开门记录"; without it, just "开门记录".
                commonToolBar.setTitle((preTitle != null ? preTitle + "的" : "") + "开门记录");
                // Hidden here and made visible in onLoad only when a second page is added, so a
                // lone door-record page shows no tab bar.
                pagerContainer.getTabBar().setVisibility(View.GONE);
                if (showCareKM) {
                    fourthTab = new FkListTab(getActivity());
                    fourthTab.setOnClickListener(clickListener);
                    fourthTab.titleTextView.setText("亲情看护");
                    fourthTab.iconIamgeView.setImageResource(R.drawable.bg_selector_fk_tab3);
                    fourthPage = new YzListCarePageView(getActivity());
                    fourthPage.yzSearchPartView.setVisibility(View.GONE);
                    // Tapping a care entry opens another instance of this activity in record mode
                    // with showCareKM false, so it shows only that person's door records. The
                    // owner id defaults to the logged-in owner and becomes the plan's cCareid when
                    // the tapped item is a TDoorFamilyPlan. The value must unbox to int when it is
                    // put in the intent.
                    fourthPage.setOnListClickListener(new YzListCarePageView.OnListClickListener() {
                        @Override
                        public void onClicked(int position, Object data) {
                            Intent intent = new Intent(FkListTabActivity.this.getContext(), FkListTabActivity.class);
                            intent.putExtra("notificationId", 102);
                            intent.putExtra("showCareKM", false);
                            intent.putExtra("showKMCarePerson", true);
                            Object ownerId = MemData.getInstance().getTblOwner().getId();
                            if (data instanceof TDoorFamilyPlan) {
                                ownerId = ((TDoorFamilyPlan) data).getcCareid();
                                intent.putExtra("preTitle", ((TDoorFamilyPlan) data).getcCarename());
                            }
                            intent.putExtra("listVisitrecHis_Ownerid", (int) ownerId);
                            FkListTabActivity.this.getContext().startActivity(intent);
                        }
                    });

                    // Builds the record-mode pager from the care count. Page 0 is always the
                    // door-record page. With counts 3, page 1 is the care list. With counts 1,
                    // page 1 is the single person's own door records. With counts 0 no second page
                    // is added and the tab bar stays hidden.
                    fourthPage.setOnLoadListener(new YzListCarePageView.OnLoadListener() {
                        @Override
                        public void onLoad(int counts) {
                            if (carePersonCount == -100) {
                                pagerContainer.getTabBar().addTab(thirdTab);
                                views.add(thirdPage);
                                carePersonCount = counts;
                                if (carePersonCount > 1) {
                                    pagerContainer.getTabBar().addTab(fourthTab);
                                    pagerContainer.getTabBar().setVisibility(View.VISIBLE);
                                    if (fourthPage != null)
                                        views.add(fourthPage);
                                } else {
                                    if (counts > 0) {
                                        try {
                                            pagerContainer.getTabBar().addTab(fourthTab);
                                            // The first loaded item is taken as that person's
                                            // TDoorFamilyPlan. If the cast or the lookup throws,
                                            // the catch falls back to showing the care list as
                                            // page 1.
                                            TDoorFamilyPlan plan = (TDoorFamilyPlan) fourthPage.getDatas().get(0);
                                            fourthPage_mode2 = new FkListPageView(getActivity());
                                            Object ownerIdTemp = plan.getcCareid();
                                            fourthPage_mode2.listVisitrecHis_Ownerid = (int) ownerIdTemp;
                                            views.add(fourthPage_mode2);
                                            pagerContainer.getTabBar().setVisibility(View.VISIBLE);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            fourthPage_mode2 = null;
                                            if (fourthPage != null)
                                                views.add(fourthPage);
                                            pagerContainer.getTabBar().setVisibility(View.VISIBLE);
                                        }

                                    }
                                }

                                // In care mode the pager gets its pages only here, so until onLoad
                                // runs it has none.
                                fgViewPager.setViews(views);

                                // The "tab" extra picks the starting page once the pages exist,
                                // defaulting to the first.
                                int tTab = FkListTabActivity.this.getIntent().getIntExtra("tab", 0);
                                pagerContainer.setCurrentItem(tTab);
                            }
                        }
                    });

                    // Starts the care page. The pager is filled only when this view calls back
                    // into onLoad above.
                    fourthPage.showguan_huai();
                } else {
                    // Without the care page, the door-record page is the only page and is
                    // installed at once.
                    pagerContainer.getTabBar().addTab(thirdTab);
                    views.add(thirdPage);
                    fgViewPager.setViews(views);
                }
                // Hides the add-visitor button in record mode; clickListener starts registration
                // only from this layout.
                commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
            } else {

                // Visitor mode: tab and page order must match, since position 0 is the visit list
                // and position 1 is the visit requests.
                commonToolBar.setLeftTitle("访客管理");
                commonToolBar.setTitle("访客管理");
                pagerContainer.getTabBar().addTab(firstTab);
                pagerContainer.getTabBar().addTab(secondTab);
                views.add(firstPage);
                views.add(secondPage);
                fgViewPager.setViews(views);
            }
            // An "outSetTitle" extra overrides whichever title was set above, in both modes.
            String outSetTitle = getIntent().getStringExtra("outSetTitle");
            if (outSetTitle != null) {
                commonToolBar.setTitle(outSetTitle);
            }

            // Keeps tab highlighting and page refresh in step with the pager position. In record
            // mode position 0 refreshes thirdPage. Position 1 refreshes fourthPage_mode2 when a
            // single care person was loaded, or reloads the care list otherwise. In visitor mode
            // positions 0 and 1 refresh firstPage and secondPage.
            pagerContainer.addFgScrollTabClickListener(new FgScrollTabBar.FgScrollTabClickListener() {
                @Override
                public void onClick(View v, int tab) {
                    if (notificationId == 120 || notificationId == 102) {
                        if (thirdTab != null)
                            thirdTab.setSelected(tab == 0);
                        if (fourthTab != null)
                            fourthTab.setSelected(tab == 1);
                        if (tab == 0) {
                            if (thirdPage != null)
                                thirdPage.show3(false);
                        } else if (tab == 1) {
                            if (fourthPage_mode2 != null)
                                fourthPage_mode2.show3(false);
                            else {
                                if (fourthPage != null)
                                    fourthPage.showguan_huai();
                            }
                        }
                    } else {
                        firstTab.setSelected(tab == 0);
                        secondTab.setSelected(tab == 1);
                        if (thirdTab != null)
                            thirdTab.setSelected(tab == 2);

                        if (tab == 0) {
                            firstPage.show1(false);
                        } else if (tab == 1) {
                            secondPage.show2(false);
                        } else if (tab == 2) {
                            thirdPage.show3(false);
                        }
                    }
                }
            });

            // Visit-list items are Maps whose "sourcedata" entry holds the appointment. Opening it
            // uses requestCode_fk_detail, so the edited or cancelled appointment comes back
            // through onActivityResult.
            firstPage.setOnListClickListener(new FkListPageView.OnListClickListener() {
                @Override
                public void onClicked(int position, Object data) {
                    if (data != null) {
                        TDoorVisitappoint sourceData = (TDoorVisitappoint) ((Map) data).get("sourcedata");
                        if (sourceData != null) {
                            Intent intent = new Intent(FkListTabActivity.this.getContext(), YyLfActivity.class);
                            intent.putExtra("data", sourceData);
                            FkListTabActivity.this.startActivityForResult(intent, requestCode_fk_detail);
                        }
                    }
                }
            });

            // Door-record taps open the photo gallery only when the item's "havephoto" value
            // equals the string "1" and its source record has a non-empty photo field.
            thirdPage.setOnListClickListener(new FkListPageView.OnListClickListener() {
                @Override
                public void onClicked(int position, Object data) {
                    if (data != null && data instanceof Map) {
                        Object havephoto = ((Map) data).get("havephoto");
                        if ("1".equals(havephoto)) {
                            Object obj = ((Map) data).get("sourcedata");
                            if (obj != null && obj instanceof TDoorVisitrecWithBLOBs) {
                                TDoorVisitrecWithBLOBs visitrecWithBLOBs = (TDoorVisitrecWithBLOBs) obj;
                                //===========照片预览===========================
                                String photos = visitrecWithBLOBs.getcPhoto();
                                if (!TextUtils.isEmpty(photos)) {
                                    // The photo field holds one path or several paths joined by
                                    // ";". Each path not starting with "http" gets the "FILESITE"
                                    // string prefix when one is stored. For example, "a.jpg;b.jpg"
                                    // with prefix "R/" gives "R/a.jpg" and "R/b.jpg". With no
                                    // stored prefix the paths stay as they are.
                                    String splits = ";";
                                    ArrayList<String> pics = new ArrayList<>();
                                    if (photos.contains(splits)) {
                                        String[] temp = photos.split(splits);
                                        for (int i = 0; i < temp.length; i++) {
                                            String photo = temp[i];
                                            if (!photo.startsWith("http")) {
                                                Object rootObj = ShareDataHelper.getObject("FILESITE");
                                                if (rootObj != null && rootObj instanceof String) {
                                                    String root = (String) rootObj;
                                                    photo = root + photo;
                                                }
                                            }
                                            pics.add(photo);
                                        }
                                    } else {
                                        // A single path without ";" gets the same prefix rule, so
                                        // the gallery always receives a list, even of one.
                                        String photo = photos;
                                        if (!photo.startsWith("http")) {
                                            Object rootObj = ShareDataHelper.getObject("FILESITE");
                                            if (rootObj != null && rootObj instanceof String) {
                                                String root = (String) rootObj;
                                                photo = root + photo;
                                            }
                                        }
                                        pics.add(photo);
                                    }
                                    Intent intent = new Intent(FkListTabActivity.this.getContext(), GalleryActivity.class);
                                    intent.putExtra("finisedWhileSingleClicked", true);
                                    intent.putExtra("pics", pics);
                                    FkListTabActivity.this.startActivity(intent);
                                }
                            }
                        }
                    }
                }
            });
        }

        // Labels and icons are set for all three tabs after either mode is built, including tabs
        // that were never added to the bar.
        firstTab.titleTextView.setText("访问列表");
        firstTab.iconIamgeView.setImageResource(R.drawable.bg_selector_fk_tab0);
        secondTab.titleTextView.setText("访问请求");
        secondTab.iconIamgeView.setImageResource(R.drawable.bg_selector_fk_tab1);
        thirdTab.titleTextView.setText("开门记录");
        thirdTab.iconIamgeView.setImageResource(R.drawable.bg_selector_fk_tab2);

        firstTab.titleTextView.setTextSize(14);
        secondTab.titleTextView.setTextSize(14);
        thirdTab.titleTextView.setTextSize(14);
        firstTab.setOnClickListener(clickListener);
        secondTab.setOnClickListener(clickListener);
        thirdTab.setOnClickListener(clickListener);

        // Any launch carrying a notification id cancels that notification, marks its cached
        // message read and clears the new-push flag, but only when logged in. Otherwise it shows a
        // toast and skips that work.
        if (notificationId != -1) {
            if (MemData.getInstance().getLoginState() == false) {
                toastShow("请先登录系统");
            } else {
                try {
                    MyNotificationManager.getInstance().cancel(notificationId);
                    // The "tblTransmission" extra is a cached message id; only a positive id is
                    // looked up, and only the first match is marked read and saved.
                    int tblTransmissionid = getIntent().getIntExtra("tblTransmission", -1);
                    if (tblTransmissionid > 0) {
                        List<TblTransmission> cacheTables = TblTransmission.findDatas3(tblTransmissionid);
                        if (cacheTables != null && cacheTables.size() > 0) {
                            TblTransmission tblTransmissionTemp = cacheTables.get(0);
                            tblTransmissionTemp.setReadFlag(true);
                            tblTransmissionTemp.save();
                        }

                    }
                    UserMessageListActivity.setHadnewPush(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // 101 opens the second page, the visit requests. 102 and 120 honour the "tab" extra
            // and refresh the door-record page; in care mode the pager may still be empty at this
            // point.
            if (notificationId == 101) {
                pagerContainer.setCurrentItem(1);
            } else if (notificationId == 102 || notificationId == 120) {
                int tTab = FkListTabActivity.this.getIntent().getIntExtra("tab", 0);
                pagerContainer.setCurrentItem(tTab);
                thirdPage.show3(false);
            }
        } else {
            // A normal launch without a notification opens the visit list.
            pagerContainer.setCurrentItem(0);
        }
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shared page list; it is filled at construction, so it is ready before onCreate adds pages
     * and before onLoad adds more.
     */
    List<View> views = new ArrayList<>();

    /**
     * Handles the toolbar and tab taps. thirdTab maps to position 0 in record mode, where it is
     * the only fixed page, and to position 2 otherwise.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == commonToolBar.commonToolLeftLayout) {
                onBackPressed();
            } else if (v == commonToolBar.commonToolRightLayout) {
                // Registering a visitor needs a login and a loaded owner record; the new
                // appointment returns under requestCode_registerFk.
                if (MemData.getInstance().getLoginState() == false) {
                    toastShow("请先登录");
                } else {
                    TblCommunityUser tblOwner = MemData.getInstance().getTblOwner();
                    if (tblOwner != null) {
                        Intent intent = new Intent(getContext(), FkRegisterActivity.class);
                        startActivityForResult(intent, requestCode_registerFk);
                    }
                }
            } else if (v == firstTab) {
                pagerContainer.setCurrentItem(0);
            } else if (v == secondTab) {
                pagerContainer.setCurrentItem(1);
            } else if (v == thirdTab) {
                if (notificationId == 102 || notificationId == 120) {
                    pagerContainer.setCurrentItem(0);
                } else {
                    pagerContainer.setCurrentItem(2);
                }
            } else if (v == fourthTab) {

            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A newly registered appointment is converted to a list row and inserted at the top of the
        // visit list before any follow-up screen opens.
        if (requestCode == requestCode_registerFk && resultCode == RESULT_OK) {
            if (data != null) {
                Serializable obj = data.getSerializableExtra("data");
                if (obj != null && obj instanceof TDoorVisitappoint) {
                    TDoorVisitappoint visitappoint = (TDoorVisitappoint) obj;
                    Map<String, Object> item = firstPage.getListData(visitappoint);
                    firstPage.addData(item, 0, true);

                    TblCommunityUser tblOwner = MemData.getInstance().getTblOwner();
                    String cEdition = tblOwner.getcEdition();
                    // When the owner's cEdition is "1", the message screen opens only if both the
                    // "swdoors" list and QrcodeManager.qrCodeResource exist. The shared resource
                    // gets the appointment's box user code only when it has none, and gets a copy
                    // of the selected doors. Any other edition opens the message screen with just
                    // the appointment.
                    if ("1".equals(cEdition)) {
                        ArrayList<Integer> swdoors = data.getIntegerArrayListExtra("swdoors");
                        if (swdoors != null) {
                            QrcodeResource resource = QrcodeManager.qrCodeResource;
                            if (resource != null) {
                                Integer boxCode = visitappoint.getcBoxusercode();
                                if (resource.getBoxuserCode() == null && boxCode != null) {
                                    resource.setBoxuserCode(boxCode);
                                }
                                ArrayList<Integer> idoors = new ArrayList<>();
                                for (int i = 0; i < swdoors.size(); i++) {
                                    Integer idoor = swdoors.get(i);
                                    idoors.add(idoor);
                                }
                                resource.setDoorCodes(idoors);
                                Intent intent = new Intent(getContext(), FkMsgActivity.class);
                                intent.putExtra("type", 0);
                                intent.putExtra("QrcodeResource", resource);
                                intent.putExtra("data", visitappoint);
                                startActivity(intent);
                            }
                        }
                    } else {
                        Intent intent = new Intent(getContext(), FkMsgActivity.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("data", visitappoint);
                        startActivity(intent);
                    }
                }
            }
        } else if (requestCode == requestCode_fk_detail && resultCode == RESULT_OK) {
            Serializable obj = data.getSerializableExtra("data");
            boolean flag = data.getBooleanExtra("canceled", false);
            if (obj != null && obj instanceof TDoorVisitappoint) {
                TDoorVisitappoint visitappoint = (TDoorVisitappoint) obj;
                firstPage.changeVisitappoint(visitappoint, flag);
            }
        }
    }
}
