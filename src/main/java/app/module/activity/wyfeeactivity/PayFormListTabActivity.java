/*
 * Builds an orders screen with a toolbar and two tabs, each backed by its own PayFormListPageView
 * in a pager. Picking a tab from the tab bar calls show1 on that page, so each page fetches its
 * list on its first visit only. Tapping a row on the first page opens WyFeeDetailActivity; the
 * second page's listener does nothing. When the screen is started from a notification, onCreate
 * also clears that notification and its cached message before selecting the first tab.
 */
package app.module.activity.wyfeeactivity;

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

import applictioncontext.Res;

import java.util.ArrayList;
import java.util.List;

public class PayFormListTabActivity extends BaseActivity {

    public static final int requestCode_registerFk = 1;
    public static final int requestCode_fk_detail = 2;
    CommonToolBar commonToolBar;
    FgViewPagerContainer pagerContainer;
    PayFormListPageView firstPage;
    PayFormListPageView secondPage;
    FkListTab firstTab, secondTab;
    /**
     * Read from the "notificationId" extra. -1 means the screen was not opened from a
     * notification.
     */
    public int notificationId = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout.activity_wy_fee_tab_view);
        commonToolBar = (CommonToolBar) findViewById(Res.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("我的订单");
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);


        pagerContainer = (FgViewPagerContainer) findViewById(Res.id.fgViewPagerContainer);
        // Created before the pagerContainer check because their titles, icons and listeners are
        // set after it in every case.
        firstTab = new FkListTab(getActivity());
        secondTab = new FkListTab(getActivity());

        notificationId = getIntent().getIntExtra("notificationId", -1);

        //tab
        if (pagerContainer != null) {
            FgViewPager fgViewPager = pagerContainer.getContentPager();
            firstPage = new PayFormListPageView(getActivity());
            secondPage = new PayFormListPageView(getActivity());
            List<View> views = new ArrayList<>();
            pagerContainer.getTabBar().addTab(firstTab);
            pagerContainer.getTabBar().addTab(secondTab);
            pagerContainer.getContentPager().setExtraJudgeMent(true);

            views.add(firstPage);
            views.add(secondPage);
            fgViewPager.setViews(views);

            // Tab bar clicks update the selected state and call show1(false), so going back to a
            // tab that has already loaded does not fetch again.
            pagerContainer.addFgScrollTabClickListener(new FgScrollTabBar.FgScrollTabClickListener() {
                @Override
                public void onClick(View v, int tab) {
                    firstTab.setSelected(tab == 0);
                    secondTab.setSelected(tab == 1);
                    if (tab == 0) {
                        firstPage.show1(false);
                    } else if (tab == 1) {
                        secondPage.show1(false);
                    }
                }
            });

            // Set before any load starts, so the holders created when rows arrive get click
            // handlers. The null check skips stale positions. The detail screen gets no extras.
            firstPage.setOnListClickListener(new PayFormListPageView.OnListClickListener() {
                @Override
                public void onClicked(int position, Object data) {
                    if (data != null) {
                        Intent intent=new Intent(getContext(), WyFeeDetailActivity.class);
                        startActivity(intent);
                    }
                }
            });

            // This empty listener still makes second-page rows clickable, but a tap does nothing.
            secondPage.setOnListClickListener(new PayFormListPageView.OnListClickListener() {
                @Override
                public void onClicked(int position, Object data) {
                }
            });

        }

        //set title
        firstTab.titleTextView.setText("全部");
        firstTab.iconIamgeView.setImageResource(Res.drawable.bg_selector_fk_tab0);
        secondTab.titleTextView.setText("待付款");
        secondTab.iconIamgeView.setImageResource(Res.drawable.bg_selector_fk_tab1);
        firstTab.titleTextView.setTextSize(14);
        secondTab.titleTextView.setTextSize(14);


        // The tab views also go to clickListener, which switches the pager page directly.
        firstTab.setOnClickListener(clickListener);
        secondTab.setOnClickListener(clickListener);

        // When opened from a notification, and only when logged in, the notification is cancelled
        // and the linked cached message is marked read. Either way the first tab is then selected.
        if (notificationId != -1) {
            if (!MemData.getInstance().getLoginState()) {
                //提示登录
                this.toastShow("请先登录系统");
            } else {
                try {
                    MyNotificationManager.getInstance().cancel(notificationId);
                    int tblTransmissionid = getIntent().getIntExtra("tblTransmission", -1);
                    // Only positive ids are looked up; the default -1 skips the lookup. Only the
                    // first matching record is marked read and saved.
                    if (tblTransmissionid > 0) {
                        List<TblTransmission> cacheTables = TblTransmission.findDatas3(tblTransmissionid);
                        if (cacheTables != null && cacheTables.size() > 0) {
                            TblTransmission tblTransmissionTemp = cacheTables.get(0);
                            tblTransmissionTemp.setReadFlag(true);
                            tblTransmissionTemp.save();
                        }
                    }
                    // Runs whenever a logged-in user arrives from a notification, even when there
                    // is no cached record.
                    UserMessageListActivity.setHadnewPush(false);
                } catch (Exception e) {
                    // Any failure here is printed and onCreate goes on to select the first tab.
                    e.printStackTrace();
                }

            }
        }
        // Runs in every case, after the notification handling.
        pagerContainer.setCurrentItem(0);

    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The toolbar's left area acts as back. The right area is hidden and ignored.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
