/*
 * Shows the history of door alarm messages, in one of two layouts chosen by MemData's
 * getIsYzPerson flag. When the flag is set, a single list page is shown, filtered by the plan id
 * passed in the launch intent. Otherwise, a two-tab pager is built whose pages differ only by
 * isPayType "0" and "1". Tapping a list row opens QinqkhDetailActivity with the row's
 * TDoorAlarmMsg id. Returning from a detail opened with request code 1 reloads the pages through
 * show1(true). When launched from a notification, the screen also cancels that notification and
 * marks the linked TblTransmission record as read.
 */
package app.module.activity.qinqkhhistory;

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

public class QinqikhHistoryListTabActivity extends BaseActivity {
    CommonToolBar commonToolBar;

    /**
     * firstPage is set in both layouts; secondPage stays null in the single-page layout, which is
     * why onActivityResult checks the flag again before touching it.
     */
    QinqkhHistoryListPageView firstPage;
    QinqkhHistoryListPageView secondPage;

    FgViewPagerContainer pagerContainer;
    FkListTab firstTab;
    FkListTab secondTab;
    /**
     * -1 means the activity was not opened from a notification, so the notification handling at
     * the end of onCreate is skipped.
     */
    public int notificationId = -1;

    /**
     * Intent extra name for the plan id; it is read only in the single-page branch.
     */
    public static final String key_planid = "planid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qingqkh_list_tab_view);
        // 查找控件
        commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("亲情看护");
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);

        notificationId = getIntent().getIntExtra("notificationId", -1);
        if(MemData.getInstance().getIsYzPerson()) {
            String planid = getIntent().getStringExtra(key_planid);
            firstPage = (QinqkhHistoryListPageView) findViewById(R.id.yzHuiPtListPageView);
            firstPage.setVisibility(View.VISIBLE);
			// Assigned before the first show1 call below, so the page holds the plan id by the
			// time it first loads.
			firstPage.planidForYZ = planid;
            firstPage.setOnListClickListener(new QinqkhHistoryListPageView.OnListClickListener() {
                @Override
                public void onClicked(int position, Object data) {

                    if (data != null) {
                        // Each row's data is a Map whose "sourcedata" entry holds the
                        // TDoorAlarmMsg; if that entry is null, the detail screen opens without an
                        // "objectid" extra.
                        Object sourcedata = ((Map)data).get("sourcedata");

                        Intent intent = new Intent(getContext(), QinqkhDetailActivity.class);
                        if (sourcedata != null) {
                            intent.putExtra("objectid", ((TDoorAlarmMsg)sourcedata).getId());
                        }
                        // Request code 1 is the code onActivityResult waits for before reloading
                        // the list.
                        startActivityForResult(intent, 1);
                    }

                }
            });
            firstPage.show1(false);
        }else{
            pagerContainer = (FgViewPagerContainer) findViewById(R.id.fgViewPagerContainer);
            pagerContainer.setVisibility(View.VISIBLE);
            firstTab = new FkListTab(getActivity());
            secondTab = new FkListTab(getActivity());
            // The tab icons are hidden here, so the drawables set on them further down never show.
            firstTab.iconIamgeView.setVisibility(View.GONE);
            secondTab.iconIamgeView.setVisibility(View.GONE);
            // 构造pagerContainer
            if (pagerContainer != null) {
                FgViewPager fgViewPager = pagerContainer.getContentPager();
                firstPage = new QinqkhHistoryListPageView(getActivity());
                secondPage = new QinqkhHistoryListPageView(getActivity());

                // Apart from this value, the two pages are built identically; the tab titles below
                // label them "报警中" and "已处理".
                firstPage.isPayType = "0";
                secondPage.isPayType = "1";

                // 动态设置主体内容pager子view集合
                List<View> views = new ArrayList<View>();
                // The tabs are added in the same order as the views, so tab index 0 maps to
                // firstPage and index 1 to secondPage.
                pagerContainer.getTabBar().addTab(firstTab);
                pagerContainer.getTabBar().addTab(secondTab);

                pagerContainer.getContentPager().setExtraJudgeMent(true); // 打开判断标签的机制
                views.add(firstPage);
                views.add(secondPage);
                fgViewPager.setViews(views);
                // Marks the tapped tab as selected and calls show1(false) on the matching page, so
                // a page loads when its tab is chosen; any other index only clears both
                // selections.
                pagerContainer.addFgScrollTabClickListener(new FgScrollTabBar.FgScrollTabClickListener() {
                    @Override
                    public void onClick(View v, int tab) {
                        // 更新tab处于选中状态
                        firstTab.setSelected(tab == 0);
                        secondTab.setSelected(tab == 1);

                        if (tab == 0) {
                            firstPage.show1(false);
                        } else if (tab == 1) {
                            secondPage.show1(false);
                        }

                    }
                });

                firstPage.setOnListClickListener(new QinqkhHistoryListPageView.OnListClickListener() {
                    @Override
                    public void onClicked(int position, Object data) {
                        if (data != null) {
                            Object sourcedata = ((Map)data).get("sourcedata");

                            Intent intent = new Intent(getContext(), QinqkhDetailActivity.class);
                            if (sourcedata != null) {
                                intent.putExtra("objectid", ((TDoorAlarmMsg)sourcedata).getId());
                            }
                            startActivityForResult(intent, 1);
                        }

                    }
                });

                secondPage.setOnListClickListener(new QinqkhHistoryListPageView.OnListClickListener() {
                    @Override
                    public void onClicked(int position, Object data) {

                        Object sourcedata = ((Map)data).get("sourcedata");

                        Intent intent = new Intent(getContext(), QinqkhDetailActivity.class);
                        if (sourcedata != null) {
                            intent.putExtra("objectid", ((TDoorAlarmMsg)sourcedata).getId());
                        }
                        // Started without a request code, so returning from this detail does not
                        // trigger the reload in onActivityResult.
                        startActivity(intent);

                    }
                });
            }

            // 定义公用的Tab行 & Tab标题
            firstTab.titleTextView.setText("报警中");
            firstTab.iconIamgeView.setImageResource(R.drawable.bg_selector_fk_tab0);
            secondTab.titleTextView.setText("已处理");
            secondTab.iconIamgeView.setImageResource(R.drawable.bg_selector_fk_tab1);

            firstTab.titleTextView.setTextSize(14);
            secondTab.titleTextView.setTextSize(14);

            firstTab.setOnClickListener(clickListener);
            secondTab.setOnClickListener(clickListener);

            // Opens on the first tab when the screen is created.
            pagerContainer.setCurrentItem(0);
        }


        if (notificationId != -1) {
            // Without login, only a toast is shown: the notification is not cancelled and no
            // record is marked read.
            if (!MemData.getInstance().getLoginState()) {
                toastShow("请先登录系统");
            } else {
                try {
                    MyNotificationManager.getInstance().cancel(notificationId);
                    int tblTransmissionid = getIntent().getIntExtra("tblTransmission", -1);
                    // Ids of zero or less are ignored; if several records match, only the first
                    // one returned is flagged as read and saved.
                    if (tblTransmissionid > 0) {
                        List<TblTransmission> cacheTables = TblTransmission.findDatas3(tblTransmissionid);
                        TblTransmission tblTransmissionTemp;
                        if (cacheTables != null && cacheTables.size() > 0) {
                            tblTransmissionTemp = cacheTables.get(0);
                            tblTransmissionTemp.setReadFlag(true);
                            tblTransmissionTemp.save();
                        }

                    }
                    // Clears the new-push marker even when no transmission record was found.
                    UserMessageListActivity.setHadnewPush(false);
                }catch (Exception e){
                    // Any failure here is printed and swallowed, so the list still opens.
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
    public void onResume(){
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
     * A single listener is shared by the toolbar and both tabs; the right toolbar area is hidden
     * in onCreate, so its branch does nothing.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == commonToolBar.commonToolLeftLayout) { // 返回主页面
                onBackPressed();
            } else if (v == commonToolBar.commonToolRightLayout) {
            } else if (v == firstTab) {
                // Tabs exist only in the pager layout, so pagerContainer is set whenever either
                // tab branch runs.
                pagerContainer.setCurrentItem(0);
            } else if (v == secondTab) {
                pagerContainer.setCurrentItem(1);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are ignored; any return for request code 1 reloads firstPage, and
        // also secondPage when the pager layout is in use.
        if (requestCode == 1) {
            firstPage.show1(true);
            if(!MemData.getInstance().getIsYzPerson()){
                secondPage.show1(true);
            }
        }
    }
}
