/*
 * Hosts two WyShopListPageView pages in a tabbed pager: the first with isPayType "0", the second
 * with "1", under a toolbar whose left area goes back. Selecting a tab starts that page's first
 * load through show1(false). A row click on the first page opens WyRemittanceGoodsActivity for a
 * result, carrying the fee id. When that result returns, both pages are force-reloaded. When
 * launched with a notificationId, it also cancels that notification and marks the linked
 * TblTransmission record as read.
 */
package app.module.activity.shop.wy;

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

import com.elbebex.server.common.model.TDoorPropertyFee;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WyShopTabActivity extends BaseActivity {
    FgViewPagerContainer pagerContainer;
    CommonToolBar commonToolBar;
    /**
     * -1 means the activity was not started with a notificationId extra.
     */
    public int notificationId = -1;
    FkListTab firstTab;
    FkListTab secondTab;
    WyShopListPageView firstPage, secondPage;

    /**
     * The right toolbar area has no action, and onCreate hides it.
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
        setContentView(Res.layout.activity_wy_fee_tab_view);

        commonToolBar = (CommonToolBar) findViewById(Res.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("物业缴费单列表");
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
        pagerContainer = (FgViewPagerContainer) findViewById(Res.id.fgViewPagerContainer);
        firstTab = new FkListTab(getActivity());
        secondTab = new FkListTab(getActivity());
        // The icons are hidden here even though images are assigned to them further down.
        firstTab.iconIamgeView.setVisibility(View.GONE);
        secondTab.iconIamgeView.setVisibility(View.GONE);
        Intent intent = getIntent();
        notificationId = intent.getIntExtra("notificationId", -1);
        if (pagerContainer != null) {
            FgViewPager fgViewPager = pagerContainer.getContentPager();
            firstPage = new WyShopListPageView(getActivity());
            secondPage = new WyShopListPageView(getActivity());

            // Set before any show1 call, because the pages read this value both for the request
            // filter and for row formatting.
            firstPage.isPayType = "0";
            secondPage.isPayType = "1";

            List<View> views = new ArrayList<View>();
            pagerContainer.getTabBar().addTab(firstTab);
            pagerContainer.getTabBar().addTab(secondTab);
            pagerContainer.getContentPager().setExtraJudgeMent(true);
            views.add(firstPage);
            views.add(secondPage);
            fgViewPager.setViews(views);
            // Keeps both tabs' selected state in step with the pager and triggers the chosen
            // page's load once.
            pagerContainer.addFgScrollTabClickListener(new FgScrollTabBar.FgScrollTabClickListener
                    () {
                @Override
                public void onClick(View view, int position) {
                    firstTab.setSelected(position == 0);
                    secondTab.setSelected(position == 1);
                    if (position == 0) {
                        firstPage.show1(false);
                    } else if (position == 1) {
                        secondPage.show1(false);
                    }
                }
            });
            // Rows with null data are ignored. The objectid extra is added only when the row
            // carries its fee object. Request code 1 is the one onActivityResult reloads on.
            firstPage.setOnListClickListener(new WyShopListPageView.OnListClickListener() {
                @Override
                public void onClicked(int position, Object rowData) {
                    if (rowData != null) {
                        Map<String, Object> itemData = (Map) rowData;
                        Object sorceData = itemData.get("sourcedata");
                        Intent intent = new Intent(getContext(), WyRemittanceGoodsActivity.class);
                        if(sorceData!=null) {
                            intent.putExtra("objectid", ((TDoorPropertyFee) sorceData).getId());
                        }
                        startActivityForResult(intent,1);
                    }
                }
            });
            secondPage.setOnListClickListener(new WyShopListPageView.OnListClickListener() {
                @Override
                public void onClicked(int position, Object rowData) {
                    // Opens the same activity without extras and without a result, so returning
                    // from it reloads nothing. A null row map would throw here.
                    Map<String, Object> itemData = (Map) rowData;
                    Object sorceData = itemData.get("sourcedata");
                    Intent intent = new Intent(getContext(), WyRemittanceGoodsActivity.class);
                    startActivity(intent);
                }
            });
        }
        firstTab.titleTextView.setText("待支付");
        firstTab.iconIamgeView.setImageResource(Res.drawable.bg_selector_fk_tab0);
        secondTab.titleTextView.setText("已支付");
        secondTab.iconIamgeView.setImageResource(Res.drawable.bg_selector_fk_tab1);
        firstTab.titleTextView.setTextSize(14);
        secondTab.titleTextView.setTextSize(14);
        firstTab.setOnClickListener(clickListener);
        secondTab.setOnClickListener(clickListener);
        // The notification cleanup runs only when logged in; otherwise the user gets a login
        // toast.
        if (notificationId != -1) {
            if (!MemData.getInstance().getLoginState()) {
                toastShow("请先登录系统");
            } else {
                try {
                    MyNotificationManager.getInstance().cancel(notificationId);
                    int tblTransmissionid = intent.getIntExtra("tblTransmission", -1);
                    // Only a positive id is looked up. Only the first matching record is marked
                    // read and saved.
                    if (tblTransmissionid > 0) {
                        List<TblTransmission> cacheTables = TblTransmission.findDatas3
                                (tblTransmissionid);
                        if (cacheTables != null) {
                            if (cacheTables.size() > 0) {
                                TblTransmission tblTransmissionTemp = cacheTables.get(0);
                                tblTransmissionTemp.setReadFlag(true);
                                tblTransmissionTemp.save();
                            }
                        }
                    }
                    UserMessageListActivity.setHadnewPush(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Page 0 is selected in both branches.
            pagerContainer.setCurrentItem(0);
        } else {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with request code 1, whatever its resultCode, forces both pages to reload
        // page 0 and replace their rows.
        if(requestCode==1){

                firstPage.show1(true);
                secondPage.show1(true);

        }
    }
}
