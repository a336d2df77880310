/*
 * Lists property-fee bills in a two-page pager: page 0 holds unpaid bills (isPayType "0") and page
 * 1 holds paid ones ("1"). onCreate builds the toolbar, the two tabs and the two FeeListPageView
 * pages. It wires tab taps and pager tab clicks to switch pages and call show1(false) on the
 * chosen page, and sends list-item taps to WyFeeDetailActivity. Unpaid items open the detail with
 * request code 1, and onActivityResult reloads both pages when that code comes back. When the
 * activity is launched with a notificationId extra and the user is logged in, it cancels the
 * notification and marks the linked TblTransmission record as read.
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

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.server.common.model.TDoorPropertyFee;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 物业缴费单列表
 */
public class WyFeeListTabActivity extends BaseActivity {

    CommonToolBar commonToolBar;

    FgViewPagerContainer pagerContainer;
    FkListTab firstTab,secondTab;
    FeeListPageView firstPage,secondPage;

    /**
     * Stays -1 unless the launching intent carries a "notificationId" extra, and -1 means the
     * activity was not opened from a notification.
     */
    public int notificationId=-1;

    //////////////////////////////////////////////////////////////////////////////////calss inner
    /**
     * 点击事件
     */
    public View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The toolbar and both tabs share this listener, so the branch is picked by comparing
            // the clicked view's identity against each known view.
            if (v==commonToolBar.commonToolLeftLayout) {
                onBackPressed();
            }
            else if (v==commonToolBar.commonToolRightLayout) {

            }
            else if (v==firstTab) {
                // Index 0 is firstTab's page (unpaid) because the tabs and views are added in that
                // order below.
                pagerContainer.setCurrentItem(0);
            }else if (v==secondTab) {
                pagerContainer.setCurrentItem(1);
            }
        }
    };

    //////////////////////////////////////////////////////////////////////////////////calss override
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /////////////////////////////////////////////////////////////////////////////////////////////////////main view
        setContentView(R.layout.activity_wy_fee_tab_view);

        /////////////////////////////////////////////////////////////////////////////////////////////toolbar
        commonToolBar=(CommonToolBar)findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("物业缴费单列表");
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);

        //////////////////////////////////////////////////////////////////////////////////////////////////////全局处理
        pagerContainer=(FgViewPagerContainer)findViewById(R.id.fgViewPagerContainer);
        ///////////////////////////////////////////////////////////////////////////////////////////////////顶部选择栏
        firstTab=new FkListTab(getActivity());
        secondTab=new FkListTab(getActivity());
        // The icon drawables assigned further down stay invisible because visibility is set to
        // GONE here first.
        firstTab.iconIamgeView.setVisibility(View.GONE);
        secondTab.iconIamgeView.setVisibility(View.GONE);
        //////////////////////////////////////////////////////////////////////////////////////////////////处理通知栏进入的
        notificationId=getIntent().getIntExtra("notificationId", -1);


        if (pagerContainer!=null)
        {
            //////////////////////////////////////////////////////////////////////////////////////viewpager
            FgViewPager fgViewPager =pagerContainer.getContentPager();
            firstPage=new FeeListPageView(getActivity());
            secondPage=new FeeListPageView(getActivity());
            // The page index and the isPayType string match: index 0 is "0" (unpaid) and index 1
            // is "1" (paid).
            firstPage.isPayType="0";
            secondPage.isPayType="1";
            List<View> views=new ArrayList<>();
            // Tab order must match the order of views added to the pager, because tab clicks
            // report a position that is used as the page index.
            pagerContainer.getTabBar().addTab(firstTab);
            pagerContainer.getTabBar().addTab(secondTab);
            pagerContainer.getContentPager().setExtraJudgeMent(true);
            views.add(firstPage);
            views.add(secondPage);

            fgViewPager.setViews(views);
            // The pager reports the clicked tab position as count. Exactly one tab is marked
            // selected, and only the matching page gets show1(false); positions other than 0 and 1
            // change nothing.
            pagerContainer.addFgScrollTabClickListener(new FgScrollTabBar.FgScrollTabClickListener() {
                @Override
                public void onClick(View view, int count) {
                    firstTab.setSelected(count == 0);
                    secondTab.setSelected(count == 1);
                    if (count == 0) {
                        firstPage.show1(false);
                    } else if (count == 1) {
                        secondPage.show1(false);
                    }
                }
            });

            firstPage.setOnListClickListener(new FeeListPageView.OnListClickListener() {
                @Override
                public void onClicked(int count, Object data) {

                    // Each list item is a Map whose "sourcedata" entry holds the TDoorPropertyFee.
                    // Only its id travels as "objectid", and if the entry is missing the detail
                    // opens without an id.
                    if (data!=null)
                    {
                        Object sourcedata= ((Map)data).get("sourcedata");
                        Intent intent=new Intent(getContext(), WyFeeDetailActivity.class);
                        if (sourcedata!=null)
                        {
                            intent.putExtra("objectid",((TDoorPropertyFee)sourcedata).getId());
                        }
                        // Request code 1 is what onActivityResult checks before reloading both
                        // pages.
                        startActivityForResult(intent, 1);
                    }
                }
            });
            secondPage.setOnListClickListener(new FeeListPageView.OnListClickListener() {
                @Override
                public void onClicked(int count, Object data) {
                    // Paid bills pass the whole TDoorPropertyFee as "feeData" rather than an id.
                    // They start without a result, so coming back from a paid bill does not reload
                    // the lists.
                    Object sourcedata= ((Map)data).get("sourcedata");
                    Intent intent=new Intent(getContext(), WyFeeDetailActivity.class);
                    if (sourcedata!=null)
                    {
                        intent.putExtra("feeData",(TDoorPropertyFee)sourcedata);
                    }

                    startActivity(intent);
                }
            });
        }

        firstTab.titleTextView.setText("待支付");
        firstTab.iconIamgeView.setImageResource(R.drawable.bg_selector_fk_tab0);
        secondTab.titleTextView.setText("已支付");
        secondTab.iconIamgeView.setImageResource(R.drawable.bg_selector_fk_tab1);
        firstTab.titleTextView.setTextSize(14);
        secondTab.titleTextView.setTextSize(14);

        firstTab.setOnClickListener(clickListener);
        secondTab.setOnClickListener(clickListener);

        // Notification launch: a logged-out user only gets a toast and the notification is left in
        // place.
        if (notificationId!=-1)
        {
            if (!MemData.getInstance().getLoginState()) {
                toastShow("请先登录系统");
            }else {
                try{
                    // Everything in this block is wrapped in one try, so a failure in any step
                    // skips the rest but still lets the activity open.
                    MyNotificationManager.getInstance().cancel(notificationId);


                    // Only positive record ids are looked up, and only the first matching
                    // TblTransmission row is flagged read and saved.
                    int tblTransmissionid=getIntent().getIntExtra("tblTransmission", -1);
                    if (tblTransmissionid>0)
                    {
                        List<TblTransmission> tblTransmissions=TblTransmission.findDatas3(tblTransmissionid);
                        if (tblTransmissions!=null&&tblTransmissions.size()>0) {
                            TblTransmission tblTransmissionTemp = tblTransmissions.get(0);
                            tblTransmissionTemp.setReadFlag(true);
                            tblTransmissionTemp.save();
                        }
                    }



                    // Clears the new-push flag kept by UserMessageListActivity once the message
                    // has been seen here.
                    UserMessageListActivity.setHadnewPush(false);
                }catch (Exception e) {
                    e.printStackTrace();
                }



            }
            // Both branches open the unpaid page, so a notification launch only adds the cleanup
            // above.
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
        // Any return from a request-code-1 detail reloads both pages with show1(true), whatever
        // the resultCode, because a payment moves a bill from the unpaid list to the paid list.
        if (requestCode==1)
        {
            firstPage.show1(true);
            secondPage.show1(true);
        }
    }
}
