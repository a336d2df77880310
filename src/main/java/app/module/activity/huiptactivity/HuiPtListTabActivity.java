package app.module.activity.huiptactivity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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

import com.elbebex.server.common.model.TMallOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 惠跑腿订单管理(配送员): the community's errand orders in three tabs, one HuiPtListPageView each.
 * Tab 0 holds the accepted orders waiting for delivery ("2": paid, or paid on delivery) of the whole
 * community, tab 1 the orders this staff member is delivering ("3") and tab 2 the delivered ones
 * ("1"). A row opens HuiptFeeDetailActivity, where the
 * order is dispatched, finished or cancelled; coming back with a change reloads every tab.
 */
public class HuiPtListTabActivity extends BaseActivity {

    CommonToolBar commonToolBar;

    FgViewPagerContainer pagerContainer;
    FkListTab firstTab, secondTab, thirdTab;
    HuiPtListPageView firstPage, secondPage, thirdPage;

    /**
     * -1 when the screen was not opened from a notification.
     */
    public int notificationId = -1;

    public static final int requestCode_detail = 1;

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
            } else if (v == thirdTab) {
                pagerContainer.setCurrentItem(2);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hpt_list_tab_view);

        commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("惠跑腿订单管理");
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);

        notificationId = getIntent().getIntExtra("notificationId", -1);

        pagerContainer = (FgViewPagerContainer) findViewById(R.id.fgViewPagerContainer);
        firstTab = new FkListTab(getActivity());
        secondTab = new FkListTab(getActivity());
        thirdTab = new FkListTab(getActivity());
        firstTab.iconIamgeView.setVisibility(View.GONE);
        secondTab.iconIamgeView.setVisibility(View.GONE);
        thirdTab.iconIamgeView.setVisibility(View.GONE);

        FgViewPager fgViewPager = pagerContainer.getContentPager();
        firstPage = new HuiPtListPageView(getActivity());
        secondPage = new HuiPtListPageView(getActivity());
        thirdPage = new HuiPtListPageView(getActivity());
        // Orders waiting for delivery have no delivery person yet, so that list is not narrowed to
        // this staff member; the other two are.
        firstPage.status = "2";
        firstPage.needEstateid = false;
        secondPage.status = "3";
        secondPage.needEstateid = true;
        thirdPage.status = "1";
        thirdPage.needEstateid = true;

        // Tabs and pages are added in the same order, so index n is the n-th tab and page.
        List<View> views = new ArrayList<View>();
        pagerContainer.getTabBar().addTab(firstTab);
        pagerContainer.getTabBar().addTab(secondTab);
        pagerContainer.getTabBar().addTab(thirdTab);
        pagerContainer.getContentPager().setExtraJudgeMent(true);
        views.add(firstPage);
        views.add(secondPage);
        views.add(thirdPage);
        fgViewPager.setViews(views);
        pagerContainer.addFgScrollTabClickListener(new FgScrollTabBar.FgScrollTabClickListener() {
            @Override
            public void onClick(View view, int index) {
                firstTab.setSelected(index == 0);
                secondTab.setSelected(index == 1);
                thirdTab.setSelected(index == 2);
                HuiPtListPageView page = getPage(index);
                if (page != null) {
                    page.show1(false);
                }
            }
        });

        HuiPtListPageView.OnListClickListener listClickListener = new HuiPtListPageView.OnListClickListener() {
            @Override
            public void onClicked(int index, Object data) {
                openDetail(data);
            }

            @Override
            public void onLoad(Object dataItem) {

            }
        };
        firstPage.setOnListClickListener(listClickListener);
        secondPage.setOnListClickListener(listClickListener);
        thirdPage.setOnListClickListener(listClickListener);

        firstTab.titleTextView.setText("待配送");
        secondTab.titleTextView.setText("配送中");
        thirdTab.titleTextView.setText("已送达");
        firstTab.titleTextView.setTextSize(14);
        secondTab.titleTextView.setTextSize(14);
        thirdTab.titleTextView.setTextSize(14);
        firstTab.setOnClickListener(clickListener);
        secondTab.setOnClickListener(clickListener);
        thirdTab.setOnClickListener(clickListener);

        pagerContainer.setCurrentItem(0);

        readNotice();
    }

    /**
     * Opened from a notification: when logged in, the notification is cancelled, the stored
     * message marked read and the new-push flag cleared. Failures are only printed.
     */
    public void readNotice() {
        if (notificationId == -1) {
            return;
        }
        if (!MemData.getInstance().getLoginState()) {
            toastShow("请先登录系统");
            return;
        }
        try {
            MyNotificationManager.getInstance().cancel(notificationId);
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

    public HuiPtListPageView getPage(int index) {
        if (index == 0) {
            return firstPage;
        } else if (index == 1) {
            return secondPage;
        } else if (index == 2) {
            return thirdPage;
        }
        return null;
    }

    /**
     * data is the row map; its "sourcedata" is the TMallOrder, opened by its order number.
     */
    public void openDetail(Object data) {
        if (data == null) {
            return;
        }
        Object sourcedata = ((Map<String, Object>) data).get("sourcedata");
        Intent intent = new Intent(getContext(), HuiptFeeDetailActivity.class);
        if (sourcedata != null) {
            String cOrdernum = ((TMallOrder) sourcedata).getcOrdernum();
            if (TextUtils.isEmpty(cOrdernum)) {
                toastShow("订单异常");
                return;
            }
            intent.putExtra("objectid", cOrdernum);
        }
        startActivityForResult(intent, requestCode_detail);
    }

    /**
     * The three pages load at once, so they skip the one-call-at-a-time guard their own loads use.
     */
    public void refreshPages() {
        firstPage.show1(true, false);
        secondPage.show1(true, false);
        thirdPage.show1(true, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Started again with SINGLE_TOP from the message list: take the new extras and reload.
        setIntent(intent);
        notificationId = intent.getIntExtra("notificationId", -1);
        readNotice();
        refreshPages();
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
        // HuiptFeeDetailActivity answers RESULT_OK only when the order changed there; an order
        // moves between tabs, so all of them reload.
        if (requestCode == requestCode_detail && resultCode == RESULT_OK) {
            boolean backtocenter = false;
            if (data != null) {
                backtocenter = data.getBooleanExtra("backtocenter", false);
            }
            if (backtocenter) {
                finish();
            } else {
                refreshPages();
            }
        }
    }

    /**
     * Number and role kept for onRequestPermissionsResult, which dials them once CALL_PHONE is
     * granted.
     */
    String phoneCalling = null;
    boolean isYzPhoneCache = false;
    public static final int requestCode_permission_phone = 2;

    /**
     * Calls phone. With showAlert a confirmation names whom is called: the customer when isYzPhone,
     * else the delivery person. Without CALL_PHONE the permission is asked first.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode_permission_phone == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone(phoneCalling, false, isYzPhoneCache);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示");
                builder.setMessage(getString(R.string.app_name) + "需要使用拨号功能，您拒绝了该权限");
                builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
}
