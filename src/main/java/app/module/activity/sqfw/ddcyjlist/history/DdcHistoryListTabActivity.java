/*
 * Shows the history of electric-bike alarm messages in one of two layouts, chosen in onCreate by
 * MemData's isYzPerson flag. In that mode a single list page from the layout is filtered by a
 * vehicle id taken from the intent. Otherwise a two-tab pager holds two list pages, marked by
 * isPayType "0" and "1". Clicking a row opens DdcHistoryDetailActivity with the TDoorAlarmMsg id.
 * When the screen is opened from a notification by a logged-in user, the notification is cancelled
 * and its cached TblTransmission record is marked read.
 */
package app.module.activity.sqfw.ddcyjlist.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.base.fragment.BaseActivity;
import app.base.fragment.FgScrollTabBar;
import app.base.fragment.FgViewPager;
import app.base.fragment.FgViewPagerContainer;
import app.data.MemData;
import app.datasystem.TblTransmission;
import app.module.activity.CommonToolBar;
import app.module.activity.fkpage.FkListTab;
import app.module.activity.mainactivity.UserMessageListActivity;

import apphelper.notification.MyNotificationManager;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.server.common.model.TDoorAlarmMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DdcHistoryListTabActivity extends BaseActivity {

    /**
     * Stays -1 unless the launching intent carries a "notificationId" extra, and only a value
     * other than -1 runs the notification cleanup at the end of onCreate.
     */
    public int notificationId = -1;
    CommonToolBar commonToolBar;

    FgViewPagerContainer pagerContainer;

    /**
     * The tabs and secondPage are created only in the two-tab layout, so in the single-page mode
     * they stay null, as does pagerContainer.
     */
    FkListTab firstTab, secondTab;
    DdcHistoryListPageView firstPage, secondPage;

    /**
     * Shared by the toolbar and both tabs, and it matches the clicked view by reference. In
     * single-page mode the tab fields are null, so only the toolbar branches can match.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == commonToolBar.commonToolLeftLayout) {
                DdcHistoryListTabActivity.this.onBackPressed();
            }
            else if (v == commonToolBar.commonToolRightLayout) {

            } else if (v == DdcHistoryListTabActivity.this.firstTab) {
                // Index 0 is the "报警中" page (isPayType "0") and index 1 is the "已处理" page, because
                // tabs and views are added in that order below.
                DdcHistoryListTabActivity.this.pagerContainer.setCurrentItem(0);
            } else if (v == DdcHistoryListTabActivity.this.secondTab) {
                DdcHistoryListTabActivity.this.pagerContainer.setCurrentItem(1);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ddc_his_tab_view);

        commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(this.clickListener);
        commonToolBar.setTitle("电瓶车看护");
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);

        // The default of -1 marks a normal launch that did not come from a notification.
        this.notificationId = this.getIntent().getIntExtra("notificationId", -1);

        // In this mode the page is not created in code. The view already in the layout is reused
        // and made visible, and only firstPage is assigned.
        if (MemData.getInstance().getIsYzPerson()) {
            String electridForYzMode = this.getIntent().getStringExtra("electridForYzMode");
            this.firstPage = (DdcHistoryListPageView) this.findViewById(R.id.yzHuiPtListPageView);
            this.firstPage.electridForYzMode = electridForYzMode;//业主模式的 电瓶车标识;
            this.firstPage.setVisibility(View.VISIBLE);

            // Rows are expected to be maps whose "sourcedata" entry holds a TDoorAlarmMsg. If that
            // entry is missing, the detail screen still opens but without an "objectid" extra.
            // Request code 1 makes onActivityResult reload the list on return.
            this.firstPage.setOnListClickListener(new DdcHistoryListPageView.OnListClickListener() {
                @Override
                public void onClicked(int index, Object data3) {
                    if (data3 != null) {
                        Map<String, Object> mapData = (Map<String, Object>) data3;
                        Object data2 = mapData.get("sourcedata");
                        Intent intent = new Intent(DdcHistoryListTabActivity.this.getContext(), DdcHistoryDetailActivity.class);
                        if (data2 != null) {
                            TDoorAlarmMsg tDoorAlarmMsg = (TDoorAlarmMsg) data2;
                            intent.putExtra("objectid", tDoorAlarmMsg.getId());
                        }
                        DdcHistoryListTabActivity.this.startActivityForResult(intent, 1);
                    }
                }
            });
            // The initial load uses show1(false), while the reload after returning from the detail
            // screen uses show1(true).
            this.firstPage.show1(false);

        } else {
            this.pagerContainer = (FgViewPagerContainer) this.findViewById(R.id.fgViewPagerContainer);
            this.pagerContainer.setVisibility(View.VISIBLE);

            this.firstTab = new FkListTab(this.getActivity());
            this.secondTab = new FkListTab(this.getActivity());
            this.firstTab.iconIamgeView.setVisibility(View.GONE);
            this.secondTab.iconIamgeView.setVisibility(View.GONE);

            if (pagerContainer != null) {
                //设置viewpager
                FgViewPager fgViewPager = this.pagerContainer.getContentPager();
                // Both pages share one class and differ only in isPayType, which is "0" for the
                // first tab and "1" for the second.
                this.firstPage = new DdcHistoryListPageView(this.getActivity());
                this.secondPage = new DdcHistoryListPageView(this.getActivity());
                this.firstPage.isPayType = "0";
                this.secondPage.isPayType = "1";
                List<View> views = new ArrayList<View>();

                // Tabs must be added in the same order as the views at 112–113, or a tab index
                // would select the wrong page.
                this.pagerContainer.getTabBar().addTab(this.firstTab);
                this.pagerContainer.getTabBar().addTab(this.secondTab);
                this.pagerContainer.getContentPager().setExtraJudgeMent(true);

                views.add(this.firstPage);
                views.add(this.secondPage);
                fgViewPager.setViews(views);

                // A tab click updates both selection flags and loads only the chosen page. An
                // index other than 0 or 1 just clears both flags.
                this.pagerContainer.addFgScrollTabClickListener(new FgScrollTabBar.FgScrollTabClickListener() {
                    @Override
                    public void onClick(View view, int index) {
                        DdcHistoryListTabActivity.this.firstTab.setSelected(index == 0 ? true : false);
                        DdcHistoryListTabActivity.this.secondTab.setSelected(index == 1 ? true : false);
                        if (index == 0) {
                            DdcHistoryListTabActivity.this.firstPage.show1(false);
                        } else if (index == 1) {
                            DdcHistoryListTabActivity.this.secondPage.show1(false);
                        }
                    }
                });

                // Works the same as the single-page listener: a null row is ignored, and request
                // code 1 triggers a reload when the detail screen returns.
                firstPage.setOnListClickListener(new DdcHistoryListPageView.OnListClickListener() {
                    @Override
                    public void onClicked(int index, Object data3) {
                        if (data3 != null) {
                            Map<String, Object> mapData = (Map<String, Object>) data3;
                            Object data2 = mapData.get("sourcedata");
                            Intent intent = new Intent(DdcHistoryListTabActivity.this.getContext(), DdcHistoryDetailActivity.class);
                            if (data2 != null) {
                                TDoorAlarmMsg tDoorAlarmMsg = (TDoorAlarmMsg) data2;
                                intent.putExtra("objectid", tDoorAlarmMsg.getId());
                            }
                            DdcHistoryListTabActivity.this.startActivityForResult(intent, 1);
                        }
                    }
                });

                // Unlike the first page, this uses startActivity, so returning from a detail
                // opened here does not reach onActivityResult and does not reload the lists.
                secondPage.setOnListClickListener(new DdcHistoryListPageView.OnListClickListener() {
                    @Override
                    public void onClicked(int index, Object data3) {
                        Map<String, Object> mapData = (Map<String, Object>) data3;
                        Object data2 = mapData.get("sourcedata");
                        Intent intent = new Intent(DdcHistoryListTabActivity.this.getContext(), DdcHistoryDetailActivity.class);
                        if (data2 != null) {
                            TDoorAlarmMsg tDoorAlarmMsg = (TDoorAlarmMsg) data2;
                            intent.putExtra("objectid", tDoorAlarmMsg.getId());
                        }
                        DdcHistoryListTabActivity.this.startActivity(intent);
                    }
                });
            }
            firstTab.titleTextView.setText("报警中");
            firstTab.iconIamgeView.setImageResource(R.drawable.bg_selector_fk_tab0);
            secondTab.titleTextView.setText("已处理");
            secondTab.iconIamgeView.setImageResource(R.drawable.bg_selector_fk_tab1);
            firstTab.titleTextView.setTextSize(14);
            secondTab.titleTextView.setTextSize(14);
            firstTab.setOnClickListener(this.clickListener);
            secondTab.setOnClickListener(this.clickListener);
            // The pager opens on the "报警中" tab.
            pagerContainer.setCurrentItem(0);
        }

        if (this.notificationId != -1) {
            // For a user who is not logged in, only a toast is shown: the notification stays
            // posted and the record stays unread.
            if (MemData.getInstance().getLoginState() == false) {
                this.toastShow("请先登录系统");
            } else {
                try {
                    MyNotificationManager.getInstance().cancel(this.notificationId);
                    // Only positive ids are looked up. Of the records findDatas3 returns, only the
                    // first is marked read and saved.
                    int tblTransmissionid = this.getIntent().getIntExtra("tblTransmission", -1);
                    if (tblTransmissionid > 0) {
                        List<TblTransmission> cacheTables = TblTransmission.findDatas3(tblTransmissionid);
                        if (cacheTables != null && cacheTables.size() > 0) {
                            TblTransmission tblTransmissionTemp = cacheTables.get(0);
                            tblTransmissionTemp.setReadFlag(true);
                            tblTransmissionTemp.save();
                        }
                    }
                    // Clears the static new-push flag kept by UserMessageListActivity.
                    UserMessageListActivity.setHadnewPush(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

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

    //当其他Activity返回的时候传会的参数,
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 comes only from the first page's listeners. secondPage is reloaded only in the
        // two-tab layout, because it is null in the single-page mode.
        if (requestCode == 1) {
            this.firstPage.show1(true);
            if (!MemData.getInstance().getIsYzPerson()) {
                this.secondPage.show1(true);
            }
        }
    }
}
