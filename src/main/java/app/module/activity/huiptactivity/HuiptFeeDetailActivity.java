/*
 * Shows one mall order in detail and lets the current user act on it, with the available actions
 * depending on MemData.getIsYzPerson() and on the order state. loadDetail reads the intent and
 * takes one of two paths: loadById fetches the order over the network by its number, or a
 * serialized TMallOrder extra is used directly. Either way, getItems turns the order into rowItems
 * and refresh rebinds the list. The adapter binds a header through setDatas, then one row per
 * commodity, then a footer with progress, payment state and the button bar. setDatas derives the
 * shared step field from the order state, and the button handlers and the footer rely on it, so
 * the header must be bound before they act. Network actions change tMallOrder's state locally and
 * rebind, record stateChagned, and onBackPressed returns that value to the caller.
 */
package app.module.activity.huiptactivity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.data.MemData;
import app.data.QrcodeResource;
import app.data.SecretDataManager;
import app.datasystem.SystemData;
import app.datasystem.TblTransmission;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.dataweb.webserver.WyPadServer;
import app.module.activity.CommonToolBar;
import app.module.activity.mainactivity.MainActivity;
import app.module.activity.mainactivity.UserMessageListActivity;
import app.module.activity.myqrcodeactivity.QrcodeContent;
import app.module.activity.wyfeeactivity.PayActivity;
import app.module.dialogfragment.HptQrcodeDialogFragment;

import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.imageloader.UILImageView;
import apphelper.notification.MyNotificationManager;
import apphelper.pulllayout.PullLayout;
import apphelper.qrcode.QRCodeScanActivity;
import apphelper.tools.SimpThread;
import apphelper.tools.TimeUtils;

import applictioncontext.Res;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.server.common.model.TMallOrder;
import com.elbebex.server.common.model.TMallOrderCommodity;
import com.elbebex.transfer.common.door.req.CancelOrderReq;
import com.elbebex.transfer.common.door.req.FinishOrderReq;
import com.elbebex.transfer.common.door.req.GetOrderReq;
import com.elbebex.transfer.common.door.req.GetStoreQrcodeReq;
import com.elbebex.transfer.common.door.req.SendOutReq;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.DBIndenty;

/**
 * Screen state is kept in fields that the button handlers, network callbacks and RecyclerView
 * binding all read and write. Everything runs on the main thread except the sleeping half of the
 * QR refresh timer.
 */
public class HuiptFeeDetailActivity extends BaseActivity {
    /**
     * Carries two things under one key: the serialized TMallOrder in the incoming intent, and the
     * stateChagned integer in the result intent set by onBackPressed and onActivityResult.
     */
    public static final String feeDataKey = "feeData";
    public static final String feePayStateKey = "feePayState";
    /**
     * Extra key used when starting PayActivity to pass MemData's getTblOwner() object along with
     * the order.
     */
    public static final String feeDataForUserKey = "feeDataForUser";
    /**
     * Stays -1 unless the activity was opened from a notification that put a "notificationId"
     * extra. In that case onCreate cancels the notification and marks the related TblTransmission
     * row as read.
     */
    public int notificationId = -1;
    ExRecyclerView exRecyclerView = null;
    CommonToolBar commonToolBar = null;
    SpannableString spanText = null;
    View buttonLayout = null;
    Button payButton = null;
    Button okButton = null;
    Button cancelButton = null;
    /**
     * 0 means nothing changed. Successful finish or cancel calls set it to 1 when getIsYzPerson()
     * is true and 2 otherwise, sending out a delivery sets 1, and acknowledging the expiry dialog
     * sets 1. Any value above 0 makes onBackPressed return RESULT_OK with this number.
     */
    int stateChagned = 0;
    /**
     * -1:异常/取消/关闭 1:已下单 2:配送中 3:已送达
     */
    int step=-1;

    /**
     * The left toolbar area routes through onBackPressed, so the backtocenter and result-reporting
     * rules below also apply to the toolbar back control. The right area is hidden in onCreate and
     * its branch does nothing.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == commonToolBar.commonToolLeftLayout) {
                HuiptFeeDetailActivity.this.onBackPressed();
            } else if (v == commonToolBar.commonToolRightLayout) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hpt_fee_detail_view);
        commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("订单详情");
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
        buttonLayout = findViewById(R.id.buttonLayout);
        payButton = (Button) findViewById(R.id.payButton);
        okButton = (Button) findViewById(R.id.okButton);
        // The action depends on step as last computed by setDatas. At step 2 it finishes the order
        // for either role. When getIsYzPerson() is false, step 1 starts delivery. All other
        // combinations do nothing.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured as a final local so the dialog and network callbacks below use the role
                // as it was at click time, both for the request and for the stateChagned value.
                final boolean flag = MemData.getInstance().getIsYzPerson();
                if (step==2){
                    // Requires a logged-in user, a loaded order and a non-empty order number; if
                    // any is missing, the click is ignored without a message.
                    if (MemData.getInstance().getLoginState() && tMallOrder != null && !TextUtils.isEmpty(tMallOrder.getcOrdernum())) {
                        String temp = "";
                        if (!MemData.getInstance().getIsYzPerson()){
                            try {
                                // Blocks confirming an order whose delivery id differs from the
                                // current owner's id. If the comparison throws, for example
                                // because getcDeliveryid() is null, the exception is only logged
                                // and the confirmation dialog is still shown.
                                if (((Integer)MemData.getInstance().getTblOwner().getId()).intValue()!=tMallOrder.getcDeliveryid().intValue()){
                                    toastShow("该订单已被其他配送员配送");
                                    return;
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            temp = "订单确认已送达";
                        }else {
                            temp = "是否确认完成该订单！";
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("提示");
                        builder.setMessage(temp);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The finish request carries only the order number. The role flag
                                // is passed separately to WyPadServer.finishOrder.
                                FinishOrderReq cancelOrderReq = new FinishOrderReq();
                                cancelOrderReq.setOrdernum(tMallOrder.getcOrdernum());
                                WyPadServer.finishOrder(cancelOrderReq, flag, Map.class, new DataManagerInterface() {
                                    @Override
                                    public void onGetHttpHanler(HttpHandler httpHandler, Object o, long l) {
                                    }

                                    @Override
                                    public void onGetData(Object data, int i, String e, Object o, long l) {
                                        // The failure text is the default and is replaced only
                                        // when the response map's "code" is "SUCCESS", compared
                                        // ignoring case. A null response or a missing code gives
                                        // String.valueOf(null) = "null", which shows the failure
                                        // toast.
                                        String errorMsg = "操作失败,请重试";
                                        if (data!=null){
                                            Map mapData = (Map)data;
                                            Object code = mapData.get("code");
                                            if ("SUCCESS".equalsIgnoreCase(String.valueOf(code))){
                                                if (flag) {
                                                    stateChagned = 1;
                                                }else {
                                                    stateChagned = 2;
                                                }
                                                errorMsg = "操作成功";
                                                //已送达
                                                tMallOrder.setcOrderstate("1");
                                                refresh();
                                            }
                                        }
                                        if (!TextUtils.isEmpty(errorMsg)){
                                            toastShow(errorMsg);
                                        }
                                    }
                                }, new CommonServer.WebProgressInterface() {
                                    @Override
                                    public Context onContext() {
                                        return getContext();
                                    }

                                    @Override
                                    public Object onShowMsg() {
                                        return "正在处理,请稍候";
                                    }
                                }, true);
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.setCancelable(true);
                        builder.create();
                        builder.show();
                    }
                }else {
                    // These branches leave the button with no action; only the step 2 and
                    // non-YzPerson step 1 paths above and below issue requests.
                    if (flag) {
                        if (step>2){

                        }
                    } else {
                        if (step==0){

                        }else if (step==1){
                            // Step 1 for the non-YzPerson role asks for confirmation and then
                            // starts delivery for this order.
                            if (MemData.getInstance().getLoginState() && tMallOrder != null && !TextUtils.isEmpty(tMallOrder.getcOrdernum())) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setTitle("提示");
                                builder.setMessage("是否开始配送该订单！");
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SendOutReq cancelOrderReq = new SendOutReq();
                                        // The send-out request identifies the acting party by
                                        // getTblOwner().getId(), cast to Integer, together with
                                        // the order number.
                                        cancelOrderReq.setEstateid((Integer) MemData.getInstance().getTblOwner().getId());
                                        cancelOrderReq.setOrdernum(tMallOrder.getcOrdernum());
                                        WyPadServer.sendOut(cancelOrderReq, Map.class, new DataManagerInterface() {
                                            @Override
                                            public void onGetHttpHanler(HttpHandler httpHandler, Object o, long l) {
                                            }

                                            @Override
                                            public void onGetData(Object data, int i, String e, Object o, long l) {
                                                String errorMsg = "操作失败,请重试";
                                                if (data!=null){
                                                    Map mapData = (Map)data;
                                                    Object code = mapData.get("code");
                                                    if ("SUCCESS".equalsIgnoreCase(String.valueOf(code))){
                                                        stateChagned = 1;
                                                        errorMsg = "操作成功";
                                                        //配送中
                                                        tMallOrder.setcOrderstate("3");
                                                        refresh();
                                                    }
                                                }
                                                if (!TextUtils.isEmpty(errorMsg)){
                                                    toastShow(errorMsg);
                                                }
                                            }
                                        }, new CommonServer.WebProgressInterface() {
                                            @Override
                                            public Context onContext() {
                                                return getContext();
                                            }

                                            @Override
                                            public Object onShowMsg() {
                                                return "正在处理,请稍候";
                                            }
                                        }, true);
                                    }
                                });
                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                builder.setCancelable(true);
                                builder.create();
                                builder.show();
                            }
                        }else {

                        }
                    }
                }
            }
        });
        cancelButton = (Button) findViewById(R.id.cancelButton);
        // The cancel button's dialog depends on role and step. At step 2 the positive button
        // becomes a call action instead of a cancel. At other steps it sends a cancel request for
        // either role.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MemData.getInstance().getLoginState() && tMallOrder != null && !TextUtils.isEmpty(tMallOrder.getcOrdernum())) {
                    String temp = "";
                    if (MemData.getInstance().getIsYzPerson()) {
                        if (step==2){
                            temp = "请联系配送员取消订单";
                        }else {
                            temp = "取消订单请及时联系配送员";
                        }
                    } else {
                        temp = "取消订单请及时联系业主";
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    // Title and positive label both switch on step 2, so the same dialog reads
                    // either as a delivery-in-progress notice with a call button or as a cancel
                    // confirmation.
                    builder.setTitle(step == 2 ? "订单配送中" : "提示");
                    builder.setMessage(temp);
                    builder.setPositiveButton(step==2?"联系配送员":"确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The delivery person's phone is tried first, then the manager's
                            // phone, and the call goes through the confirmation dialog in
                            // callPhone. When getIsYzPerson() is false at step 2, the positive
                            // button does nothing.
                            if (step == 2) {//配送员电话
                                if (MemData.getInstance().getIsYzPerson()) {
                                    String temp = tMallOrder.getcDeliveryphone();
                                    if (TextUtils.isEmpty(temp)) {
                                        temp = tMallOrder.getcManagerphone();
                                    }

                                    if (!TextUtils.isEmpty(temp)) {
                                        callPhone(temp, true, false);
                                    } else {
                                        toastShow("号码异常，呼叫失败");
                                    }
                                }
                            } else {
                                // The estate id is added only for the non-YzPerson role; otherwise
                                // the request carries just the order number. The same role flag
                                // picks the server variant in cancelOrder.
                                final boolean flag = MemData.getInstance().getIsYzPerson();
                                CancelOrderReq cancelOrderReq = new CancelOrderReq();
                                if (!flag) {
                                    cancelOrderReq.setEstateid((Integer) MemData.getInstance().getTblOwner().getId());
                                }
                                cancelOrderReq.setOrdernum(tMallOrder.getcOrdernum());
                                WyPadServer.cancelOrder(cancelOrderReq, flag, Map.class, new DataManagerInterface() {
                                    @Override
                                    public void onGetHttpHanler(HttpHandler httpHandler, Object o, long l) {
                                    }

                                    @Override
                                    public void onGetData(Object data, int i, String e, Object o, long l) {
                                        String errorMsg = "取消失败,请重试";
                                        if (data!=null){
                                            Map mapData = (Map)data;
                                            Object code = mapData.get("code");
                                            if ("SUCCESS".equalsIgnoreCase(String.valueOf(code))){
                                                if (flag) {
                                                    stateChagned = 1;
                                                }else {
                                                    stateChagned = 2;
                                                }
                                                errorMsg = "取消成功";
                                                //用户取消为5,商家取消为4
                                                tMallOrder.setcOrderstate(flag ? "5" : "4");
                                                refresh();
                                            }
                                        }
                                        if (!TextUtils.isEmpty(errorMsg)){
                                            toastShow(errorMsg);
                                        }
                                    }
                                }, new CommonServer.WebProgressInterface() {
                                    @Override
                                    public Context onContext() {
                                        return getContext();
                                    }

                                    @Override
                                    public Object onShowMsg() {
                                        return "正在处理,请稍候";
                                    }
                                }, true);
                            }
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setCancelable(true);
                    builder.create();
                    builder.show();
                }
            }
        });
        // Both action buttons start hidden; setDatas decides their final visibility once the order
        // is bound.
        if (okButton!=null){
            okButton.setVisibility(View.GONE);
        }
        if (cancelButton!=null){
            okButton.setVisibility(View.GONE);
        }
        // Receives the state icon chosen in setDatas; it is looked up here because setDatas uses
        // this field directly rather than finding it in the row view.
        personImageView = (UILImageView) findViewById(R.id.personImageView);
        exRecyclerView = (ExRecyclerView) findViewById(R.id.exRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        exRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
        exRecyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        // The adapter reads rowItems, tMallOrder and step from this activity, so those fields must
        // be set before refresh is called.
        exRecyclerView.setRecylerViewAdater(new RecylerViewAdapter());
        exRecyclerView.setEnableShowBottomPullView(false);
        exRecyclerView.setEnableShowTopPullView(false);
        // A load triggered from the list reloads the order; the boolean argument is accepted by
        // loadDetail but does not change which path it takes.
        exRecyclerView.setLoadListener(new PullLayout.PullViewLoadListener() {
            @Override
            public void onLoad(boolean topLoad) {
                loadDetail(true);
            }
        });
        notificationId = getIntent().getIntExtra("notificationId", -1);
        // Notification cleanup runs only for a logged-in user. Any exception from the notification
        // manager or the database lookup is logged, and loading continues.
        if (notificationId != -1) {
            if (!MemData.getInstance().getLoginState()) {
                toastShow("请先登录系统");
            } else {
                try {
                    MyNotificationManager.getInstance().cancel(notificationId);
                    final int tblTransmission = getIntent().getIntExtra("tblTransmission", -1);
                    // Only positive ids are looked up. The first row returned by findDatas3 is
                    // flagged as read and saved; an empty or null result is skipped.
                    if (tblTransmission > 0) {
                        List<TblTransmission> cacheTables = TblTransmission.findDatas3(tblTransmission);
                        if (cacheTables != null && cacheTables.size() > 0) {
                            TblTransmission tblTransmission1 = cacheTables.get(0);
                            tblTransmission1.setReadFlag(true);
                            tblTransmission1.save();
                        }
                    }
                    UserMessageListActivity.setHadnewPush(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Called last so that every view, the adapter and the layout manager exist before a
        // serialized order triggers refresh synchronously.
        loadDetail(false);
    }

    /**
     * Holds the QR dialog currently shown so that a second tap dismisses it before a new one is
     * created; at most one is shown at a time.
     */
    HptQrcodeDialogFragment muiltfg = null;

    /**
     * Shows the given text as a QR code in a dialog fragment, closing any earlier one first. The
     * fragment is tagged "qrcodeSelect" in the support fragment manager.
     */
    public void showHptCommitDialogFragment(String qrcode) {
        if (muiltfg != null) {
            muiltfg.dismiss();
        }
        muiltfg = HptQrcodeDialogFragment.newInstance();
        muiltfg.setQRText(qrcode);
        muiltfg.show(getSupportFragmentManager(), "qrcodeSelect");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the old one, and the detail is reloaded from its extras when the
        // screen is brought back to the front.
        setIntent(intent);
        loadDetail(false);
    }

    @Override
    public void onBackPressed() {
        // Three outcomes. With backtocenter, MainActivity is started with FLAG_ACTIVITY_CLEAR_TOP,
        // which clears the activities above an existing MainActivity in the task. With a recorded
        // change, the caller gets RESULT_OK and the stateChagned value under feeDataKey. Otherwise
        // the default back behaviour applies, which leaves the result unset.
        boolean backtocenter = getIntent().getBooleanExtra("backtocenter", false);
        if (backtocenter) {
            Intent intent = new Intent(getContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            if (stateChagned > 0) {
                Intent intent = new Intent();
                intent.putExtra(feeDataKey, stateChagned);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                super.onBackPressed();
            }
        }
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
        // Setting threadDisable stops the QR refresh loop from rescheduling itself when its sleep
        // ends. Removing all handler messages stops the payment countdown, so neither touches
        // views after destruction.
        try {
            threadDisable = true;
            if (qrcodeImage != null) {
                qrcodeImage.recycle();
                qrcodeImage = null;
            }
            delayHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The "handled by another delivery person" dialog is tracked in alertDialog_obj and
            // dismissed here so it is not left showing after the activity is gone.
            if (alertDialog_obj != null && alertDialog_obj.isShowing()) {
                alertDialog_obj.dismiss();
            }
            alertDialog_obj = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes only from the pay button, which starts PayActivity. A successful
        // payment reloads the order so the pay state and timer update.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                loadDetail(true);
            } else {
                // Any other payment outcome leaves this screen too. It passes backtocenter up with
                // the current stateChagned when PayActivity asked for it, and otherwise goes
                // through onBackPressed.
                boolean backtocenter = false;
                if (data != null) {
                    backtocenter = data.getBooleanExtra("backtocenter", false);
                }
                if (backtocenter) {
                    Intent intent = new Intent();
                    intent.putExtra("backtocenter", backtocenter);
                    intent.putExtra(feeDataKey, stateChagned);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    onBackPressed();
                }
            }
        }
    }

    /**
     * Shared by callPhone and the retry button below so that both permission requests come back to
     * onRequestPermissionsResult.
     */
    public static final int requestCode_permission_phone = 2;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           final String permissions[], int[] grantResults) {
        // On grant, the call is placed straight away with the number and label cached by
        // callPhone, without asking again. On denial, a dialog explains the need and offers a
        // retry, which is only possible on API 23 and later where runtime permissions exist.
        if (requestCode_permission_phone == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone(phoneCalling, false, isYzPhoneCache);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示");
                builder.setMessage(getString(jaygoo.widget.wlv.R.string.app_name) + "需要使用拨号功能，您拒绝了该权限");
                builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ActivityCompat.requestPermissions(
                                    getActivity(),
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    requestCode_permission_phone);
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
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * An "objectid" extra takes precedence and is fetched over the network. Otherwise the
     * serialized order extra is used as is. If neither extra is present, nothing is loaded and the
     * list keeps its current rows.
     */
    public void loadDetail(boolean offerList) {
        Serializable data = getIntent().getSerializableExtra(feeDataKey);
        String feeid = getIntent().getStringExtra("objectid");
        if (!TextUtils.isEmpty(feeid)) {
            loadById(feeid);
        } else {
            if (data != null) {
                // The extra must hold a TMallOrder. It is rebuilt into rows directly, so no
                // network call is made for this path.
                tMallOrder = (TMallOrder) data;
                ArrayList<Map<String, Object>> datas = getItems(tMallOrder);
                // Rows are cleared before the new ones are added so that a reload replaces the
                // list instead of appending a duplicate set of commodities.
                rowItems.clear();
                if (datas != null) {
                    rowItems.addAll(datas);
                }
                refresh();
            }
        }
    }

    /**
     * Fetches the order by number and rebuilds tMallOrder from the returned map. The role flag
     * selects the server variant, and a progress message is shown while the request runs.
     */
    public void loadById(String orderid) {
        if (!TextUtils.isEmpty(orderid)) {
            final boolean flag = MemData.getInstance().getIsYzPerson();
            GetOrderReq getOrderReq = new GetOrderReq();
            getOrderReq.setOrdernum(orderid);
            WyPadServer.getOrder(getOrderReq, flag, Map.class, new DataManagerInterface() {
                @Override
                public void onGetHttpHanler(HttpHandler httpHandler, Object o, long l) {
                }

                @Override
                public void onGetData(Object data, final int i, String e, Object o2, long l) {
                    // Ends the list's loading state first, so the indicator stops whether or not
                    // the response carries data.
                    exRecyclerView.loadFinised();
                    String errorMsg = "获取失败,请重试";
                    if (data!=null){
                        Map mapData = (Map)data;
                        // A fresh TMallOrder replaces the previous one on every response, so no
                        // field from an earlier load survives.
                        tMallOrder = new TMallOrder();
                        Object objCommodities = mapData.get("commodities");
                        ArrayList<TMallOrderCommodity> tMallOrderCommoditys = null;
                        // Commodities arrive as a list of maps; each one is copied into a
                        // TMallOrderCommodity through DBIndenty.setValuesFromMap. A missing or
                        // non-list value leaves the list null, and getItems then produces no
                        // commodity rows.
                        if (objCommodities != null && objCommodities instanceof List) {
                            List lCommodifities = (List)objCommodities;
                            tMallOrderCommoditys = new ArrayList();
                            for (int k = 0; k < lCommodifities.size(); k++) {
                                Map tempMap =  (Map)lCommodifities.get(k);
                                TMallOrderCommodity commodity = new TMallOrderCommodity();
                                DBIndenty.setValuesFromMap(commodity, tempMap);
                                tMallOrderCommoditys.add(commodity);
                            }
                        }
                        DBIndenty.setValuesFromMap(tMallOrder, mapData);
                        // Set after the bulk copy of the order map, so the converted commodity
                        // list is the final value of the order's commodities.
                        tMallOrder.setCommodities(tMallOrderCommoditys);
                        ArrayList<Map<String, Object>> datas = getItems(tMallOrder);
                        rowItems.clear();
                        if (datas != null) {
                            rowItems.addAll(datas);
                        }
                        refresh();
                        // Any non-null response counts as success here; unlike the action
                        // callbacks, no "code" field is checked.
                        errorMsg = null;
                    }
                    if (!TextUtils.isEmpty(errorMsg)){
                        toastShow(errorMsg);
                    }
                }
            }, new CommonServer.WebProgressInterface() {
                @Override
                public Context onContext() {
                    return getActivity();
                }

                @Override
                public Object onShowMsg() {
                    return "正在获取订单详情";
                }
            }, true);
        }
    }


    /**
     * Builds one row map per commodity with these keys: "type" is the name, "value" is the
     * discount price turned into a double string, "num" is the quantity when present, "detail" is
     * the order remark, and "section" is empty. For example, a discount of 12.5 and a quantity of
     * 2 give value "12.5" and num "2", which the binder shows as ¥25.00 and x2. A null commodity
     * list gives an empty result, never null.
     */
    public ArrayList<Map<String, Object>> getItems(TMallOrder datas) {
        ArrayList<Map<String, Object>> rowDatas = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        List<TMallOrderCommodity> commoditfies = datas.getCommodities();
        if (commoditfies != null) {
            for (int i = 0; i < commoditfies.size(); i++) {
                TMallOrderCommodity commodity = commoditfies.get(i);
                map = new HashMap<>();
                map.put("type", commodity.getcName());
                map.put("value",""+getDouble(commodity.getcDiscount()));
                if (commodity.getcNum()!=null) {
                    map.put("num", "" + commodity.getcNum());
                }
                map.put("detail",getDesc(datas.getcRemark()));
                map.put("section", "");
                rowDatas.add(map);
            }
        }
        return rowDatas;
    }

    /**
     * A null amount is treated as 0.0, so price comparisons and formatting never see null.
     */
    public double getDouble(BigDecimal bigDecimal){
        double temp = 0.00;
        if (bigDecimal!=null){
            temp = bigDecimal.doubleValue();
        }
        return temp;
    }

    /**
     * Turns a null string into "", so the remark can be shown and tested for emptiness without
     * null checks.
     */
    public String getDesc(String str){
        String temp = "";
        if (str==null){
        }else {
            temp = str;
        }
        return temp;
    }

    /**
     * These view references are looked up again in setDatas on every header bind and then used by
     * the click handlers and getStoreQrcode, so they point at the most recently bound header.
     */
    View qrcodeImageLayout,callPersonView;
    ImageView qrcodeImageView;
    TextView qrcodeTextView,personTextView,addrTextView,
            deliverTextView,stateTextView,costTextView,deliverPersonView;
    UILImageView personImageView;

    /**
     * Fills the header row from the order: customer, delivery person, state and icon, price,
     * delivery type and fee, the role-specific button setup, QR code and banner, remark, and the
     * payment countdown. As a side effect it sets step, which the button handlers and the footer
     * binding read. Any exception is logged and the rest of the header is left as it was.
     */
    public void setDatas(final TMallOrder tdata, View view) {
        if (tdata != null) {
            try {
                personTextView = (TextView) view.findViewById(R.id.personTextView);
                addrTextView = (TextView) view.findViewById(R.id.addrTextView);
                deliverTextView = (TextView) view.findViewById(R.id.deliverTextView);
                stateTextView = (TextView) view.findViewById(R.id.stateTextView);
                costTextView = (TextView) view.findViewById(R.id.costTextView);
                callPersonView = view.findViewById(R.id.callPersonView);
                deliverPersonView = (TextView) view.findViewById(R.id.deliverPersonView);
                personTextView.setText("顾客:" + SecretDataManager.getSecretName2(tdata.getcUsername()));
                qrcodeImageLayout = view.findViewById(R.id.qrcodeImageLayout);
                qrcodeImageView = (ImageView)qrcodeImageLayout.findViewById(R.id.qrcodeImageView);
                qrcodeTextView = (TextView) qrcodeImageLayout.findViewById(R.id.qrcodeTextView);
                // If QR text already exists, the non-YzPerson role first regenerates the content
                // with a new time window, which updates qrcodeImageText, so the dialog gets the
                // fresh text. Without QR text, only the non-YzPerson role fetches the store code,
                // with a visible progress message.
                qrcodeImageLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(qrcodeImageText)){
                            if (!MemData.getInstance().getIsYzPerson()){
                                getHptWyQrcodeContent();
                            }
                            showHptCommitDialogFragment(qrcodeImageText);
                        }else {
                            if (!MemData.getInstance().getIsYzPerson()){
                                getStoreQrcode(true);
                            }
                        }
                    }
                });
                // When the order has a delivery person, the name is shown. For the YzPerson role,
                // the call control dials the number from the site config key "DENGHU_TEL", not a
                // phone number taken from the order. Without a name, the call control is hidden.
                if (!TextUtils.isEmpty(tdata.getcDeliveryname())){
                    deliverPersonView.setText("配送员:"+tdata.getcDeliveryname());
                    if (MemData.getInstance().getIsYzPerson()) {
                        callPersonView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SystemData.getSiteconfig("DENGHU_TEL", new SystemData.OnGetDataListener() {
                                    @Override
                                    public void onGetData(Object data, boolean iscache) {
                                        String phoneTemp = "";
                                        if (data != null) {
                                            phoneTemp = String.valueOf(data);
                                        }
                                        if (!TextUtils.isEmpty(phoneTemp)) {
                                            callPhone(phoneTemp, true, false);
                                        } else {
                                            toastShow("号码异常，呼叫失败");
                                        }
                                    }
                                });
                            }
                        });
                    }
                }else {
                    callPersonView.setVisibility(View.GONE);
                }
                String address = tdata.getcAddress();
                String state = tdata.getcOrderstate();
                String staterShow = "状态异常";
                int stateIcon = R.mipmap.icon_is_unfinished;
                // Unknown or empty states keep the "状态异常" label and the unfinished icon, and they
                // leave step unchanged.
                if (!TextUtils.isEmpty(state)) {
                    if ("0".equalsIgnoreCase(state)) {
                        staterShow = "已下单";
                        step = 1;
                    } else if ("1".equalsIgnoreCase(state)) {
                        staterShow = "已送达";
                        step = 3;
                        stateIcon = R.mipmap.icon_is_finished;
                    } else if ("2".equalsIgnoreCase(state)) {
                        staterShow = "已接单";
                        step = 1;
                    }else if ("3".equalsIgnoreCase(state)) {
                        staterShow = "配送中";
                        step = 2;
                        stateIcon = R.mipmap.icon_is_delivering;
                    } else if ("4".equalsIgnoreCase(state)) {
                        step = -1;
                        staterShow = "商家取消";
                        stateIcon = R.mipmap.icon_is_canceled;
                    } else if ("5".equalsIgnoreCase(state)) {
                        step = -1;
                        staterShow = "用户取消";
                        stateIcon = R.mipmap.icon_is_canceled;
                    } else if ("6".equalsIgnoreCase(state)) {
                        step = -1;
                        staterShow = "已关闭";
                        stateIcon = R.mipmap.icon_is_shutdown;
                    }
                }
                personImageView.setImageObject(stateIcon);
                stateTextView.setText(staterShow);
                // The actual amount is shown only when it is above 0.01; otherwise the original
                // amount is shown. For example, actual 0 and original 30 display "价格30.00元".
                if (getDouble(tdata.getcActual())>0.01){
                    costTextView.setText(String.format("价格%.2f元",getDouble(tdata.getcActual())));
                }else {
                    costTextView.setText(String.format("价格%.2f元",getDouble(tdata.getcOriginal())));
                }
                if (addrTextView != null) {
                    String deliverType = tdata.getcDeliverytype();
                    String deliverPreTypeTemp = tdata.getcCategoryname();
                    String deliverPreTextTemp = null;
                    String deliverTypeTextTemp = null;
                    // The reservation prefix is built from the category name and dropped when that
                    // name is empty. Examples: category "X" with delivery type "1" gives "[X预约] 自取
                    // " followed by the address; an empty category with any other type gives "即时送
                    // " followed by the address.
                    deliverPreTextTemp = "[" + deliverPreTypeTemp + "预约] ";
                    if (TextUtils.isEmpty(deliverPreTypeTemp)) {
                        deliverPreTextTemp = "";
                        deliverTypeTextTemp = "即时送 ";
                        if (deliverType != null && "1".equals(deliverType)) {
                            deliverTypeTextTemp = "自取 ";
                        }
                    } else {
                        deliverTypeTextTemp = "配送 ";
                        if (deliverType != null && "1".equals(deliverType)) {
                            deliverTypeTextTemp = "自取 ";
                        }
                    }
                    if (address == null) {
                        address = "未知地址";
                    }
                    String temp = deliverPreTextTemp + deliverTypeTextTemp + address;

                    SpannableString spannableString = new SpannableString(temp);
                    // Spans are placed at the first occurrence of each part. When the prefix is
                    // empty, indexOf("") returns 0 and the orange span covers nothing.
                    int yishuStart = temp.indexOf(deliverPreTextTemp);
                    int yishuStart2 = temp.indexOf(deliverTypeTextTemp);
                    int color = Color.parseColor("#fda316");
                    spannableString.setSpan(new ForegroundColorSpan(color), yishuStart, yishuStart + deliverPreTextTemp.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int color2 = Color.parseColor("#3babec");
                    spannableString.setSpan(new ForegroundColorSpan(color2), yishuStart2, yishuStart2 + deliverTypeTextTemp.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    addrTextView.setText(spannableString);
                    // The fee text is "免费" for delivery type "1". Otherwise it is "¥" followed by
                    // the fee to two decimals, for example "¥5.00", or just "¥" when the fee is
                    // null. The owner's isfreedelivery value "1" overrides either result back to
                    // "免费".
                    String ttemps = "免费";
                    if (tdata.getcDeliverytype() == null
                            || !"1".equalsIgnoreCase(tdata.getcDeliverytype())) {
                        String ttemp = "";
                        BigDecimal cfree = tdata.getcDeliveryfee();
                        if (cfree != null) {
                            ttemp = String.format("%.2f", cfree);
                        }
                        ttemps = "\u00a5" + ttemp;
                        String isFreeDelivery = MemData.getInstance().getTblOwner().getIsfreedelivery();
                        if("1".equalsIgnoreCase(isFreeDelivery)){
                            ttemps = "免费";
                        }
                    }
                    String showTemp = "配送费：" + ttemps;
                    SpannableString spannableStringR = new SpannableString(showTemp);
                    // The green span starts where the fee text first appears in the label. In
                    // "配送费：¥5.00", that is the position just after the full-width colon.
                    int start = showTemp.indexOf(ttemps);
                    int color3 = Color.parseColor("#00bc9c");
                    spannableStringR.setSpan(new ForegroundColorSpan(color3), start, start + ttemps.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    deliverTextView.setText(spannableStringR);
                }
                final View personViewLayout = view.findViewById(R.id.personViewLayout);
                final View personPhoneTextView = view.findViewById(R.id.personPhoneTextView);
                final View deliverPhoneTextView = view.findViewById(R.id.deliverPhoneTextView);
                // For the YzPerson role, tracing the branches gives: step -1 shows a disabled ok
                // button with the state text and hides cancel; step 3 hides both buttons; steps 1
                // and 2 hide ok and show cancel.
                if (MemData.getInstance().getIsYzPerson()) {
                    deliverPhoneTextView.setVisibility(View.VISIBLE);
                    if (okButton!=null){
                        okButton.setVisibility(View.GONE);
                        okButton.setText("催单");
                    }
                    if (step==-1||step>2){
                        if (cancelButton!=null){
                            cancelButton.setVisibility(View.GONE);
                        }
                        if (step==-1||step==3){
                            okButton.setVisibility(View.VISIBLE);
                            okButton.setText(staterShow);
                            okButton.setEnabled(false);
                            okButton.setSelected(false);
                        }
                        if (step==3){
                            okButton.setVisibility(View.GONE);
                        }
                    }else {
                        if (step==2){
                            okButton.setVisibility(View.GONE);
                            okButton.setText("已完成");
                        }
                        if (cancelButton!=null) {
                            cancelButton.setVisibility(View.VISIBLE);
                        }
                    }
                }else {
                    // For the non-YzPerson role, tapping the person area calls the order's admin
                    // phone through the confirmation dialog, which labels the number as the
                    // customer's.
                    personViewLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (tdata != null) {
                                String cAdminPhoneTemp = tdata.getcAdminphone();
                                if (TextUtils.isEmpty(cAdminPhoneTemp)) {
                                    toastShow("号码为空，呼叫失败");
                                } else {
                                    //业主电话
                                    callPhone(cAdminPhoneTemp, true, true);
                                }
                            }
                        }
                    });
                    personPhoneTextView.setVisibility(View.VISIBLE);
                    if (cancelButton!=null){
                        cancelButton.setVisibility(View.VISIBLE);
                    }
                    // The label follows step: 1 gives "开始配送" and 2 gives "送达". Steps -1 and 3
                    // disable the button and hide cancel; the block below then shows it disabled
                    // with the state text. Steps 1 and 2 end up visible.
                    if (step==0){
                        okButton.setText("接单");
                    }else if (step==1){
                        okButton.setText("开始配送");
                    }else if (step==2){
                        okButton.setText("送达");
                        try {
                            // Shown at most once per activity, because alertDialog_obj stays
                            // non-null after the first time. It cannot be dismissed by tapping
                            // outside, and its only button leaves the screen through
                            // onBackPressed. If the id comparison throws, it is only logged and no
                            // dialog appears.
                            if (alertDialog_obj==null && ((Integer)MemData.getInstance().getTblOwner().getId()).intValue()!=tMallOrder.getcDeliveryid().intValue()){
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
                                builder.setTitle("提示");
                                builder.setMessage("该订单已被其他配送员配送");
                                builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        onBackPressed();
                                    }
                                });
                                builder.setCancelable(false);
                                alertDialog_obj = builder.create();
                                alertDialog_obj.show();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else {
                        okButton.setText("送达");
                        okButton.setEnabled(false);
                        if (cancelButton!=null){
                            cancelButton.setVisibility(View.GONE);
                        }
                    }
                    if (step==-1||step>2){
                        if (step==-1||step==3){
                            okButton.setVisibility(View.VISIBLE);
                            okButton.setText(staterShow);
                            okButton.setEnabled(false);
                            okButton.setSelected(false);
                        }else {
                            okButton.setVisibility(View.GONE);
                        }
                    }else {
                        if (okButton!=null) {
                            okButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // These views belong to the activity layout, not to the header row, so they are
                // found with the activity's findViewById.
                final View deliverydescLayout = findViewById(R.id.deliverydescLayout);
                View closeDeliverydescLayout = findViewById(R.id.closeDeliverydescLayout);
                closeDeliverydescLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deliverydescLayout.setVisibility(View.GONE);
                    }
                });
                deliverydescText  = (TextView) findViewById(R.id.deliverydescText);
                // For the YzPerson role, the QR code encodes "HPTDD_" plus the order number. The
                // bitmap is rebuilt only when that text changes, so repeated header binds reuse
                // the existing image.
                if (MemData.getInstance().getIsYzPerson()) {
                    String orderNums = "HPTDD_"+tdata.getcOrdernum();
                    if (!orderNums.equalsIgnoreCase(qrcodeImageText)) {
                        qrcodeImageText = orderNums;
                        qrcodeImage = QRCodeScanActivity.createImage(orderNums, 250, 250, null, 40, 40);
                        qrcodeImageView.setImageBitmap(qrcodeImage);
                    }
                    // For self-pickup orders, type "1", the owner's delivery description is shown
                    // in the banner when it is not empty.
                    if ("1".equalsIgnoreCase(tdata.getcDeliverytype())){
                        if (deliverydescText != null) {
                            String deliverydesc = MemData.getInstance().getTblOwner().getDeliverydesc();
                            if (!TextUtils.isEmpty(deliverydesc)) {
                                deliverydescText.setText(deliverydesc);
                                deliverydescText.setSelected(true);
                                deliverydescLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }else {

                    // The non-YzPerson role gets the store door QR code instead, fetched without a
                    // progress dialog; getStoreQrcode decides whether the QR area is visible at
                    // all.
                    getStoreQrcode(false);
                    qrcodeTextView.setText("开门二维码");
                    deliverydescText.setText("配送人员可在订单配送过程中，凭此开门二维码进入商品库房");
                    deliverydescText.setSelected(true);
                    deliverydescLayout.setVisibility(View.VISIBLE);
                }
                // Looked up once and kept; the countdown handler checks this field before touching
                // the layout.
                if (closeDingdanLayout == null) {
                    closeDingdanLayout = findViewById(R.id.closeDingdanLayout);
                }
                try {
                    if (tMallOrder != null) {
                        String remarkStr = tMallOrder.getcRemark();
                        View remarkLayout = view.findViewById(R.id.remarkLayout);
                        if (TextUtils.isEmpty(remarkStr)) {
                            remarkLayout.setVisibility(View.GONE);
                        } else {
                            remarkLayout.setVisibility(View.VISIBLE);
                            TextView remarkTextView = (TextView) view.findViewById(R.id.remarkTextView);
                            remarkTextView.setText(remarkStr);
                        }
                        String cOrderState = tMallOrder.getcOrderstate();
                        if (closeDingdanLayout != null) {
                            // A state of "0" starts the payment countdown. Pending ticks are
                            // cleared first so that repeated header binds keep only one chain of
                            // messages, and the first tick runs after 1 ms.
                            if ("0".equalsIgnoreCase(cOrderState)) {
                                closeDingdanLayout.setVisibility(View.VISIBLE);
                                if (closeDingdanText == null) {
                                    closeDingdanText = (TextView) findViewById(R.id.closeDingdanText);
                                }
                                delayHandler.removeCallbacksAndMessages(null);
                                delayHandler.sendEmptyMessageDelayed(0, 1);
                            } else {
                                closeDingdanLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取商家开门二维码(仅配送中可用)
     */
    public void getStoreQrcode(final boolean alertProcess){
        // Only the non-YzPerson role with an owner id and a bound QR area proceeds. The order must
        // have a delivery time, otherwise the QR area is hidden. Only state "3" shows the area and
        // requests the code; any other state hides it.
        if (!MemData.getInstance().getIsYzPerson()){
            Object temp = MemData.getInstance().getTblOwner().getId();
            if (temp!=null&&qrcodeImageLayout!=null){
                if (tMallOrder!=null&&tMallOrder.getcDeliverytime()!=null){
                    String cOrderstate = tMallOrder.getcOrderstate();
                    if (!"3".equals(cOrderstate)){
                        qrcodeImageLayout.setVisibility(View.GONE);
                    }else {
                        qrcodeImageLayout.setVisibility(View.VISIBLE);
                        GetStoreQrcodeReq req = new GetStoreQrcodeReq();
                        req.setEstateid((Integer)temp);
                        CommonServer.getStoreQrcode(req, Map.class, new DataManagerInterface() {
                            @Override
                            public void onGetHttpHanler(HttpHandler httpHandler, Object o, long l) {

                            }

                            @Override
                            public void onGetData(Object data, int i, String msg, Object o2, long l) {
                                // The response map is copied into a new QrcodeResource. Door codes
                                // arrive as Double values and are truncated to int, for example
                                // 12.0 becomes 12. The image refresh then starts from this
                                // resource.
                                if (data!=null&&data instanceof Map&&tMallOrder!=null){
                                    resource = new QrcodeResource();
                                    DBIndenty.setValuesFromMap(resource, (Map) data);
                                    Object doorIds2 = ((Map) data).get("doorCodes");
                                    if (doorIds2!=null&&doorIds2 instanceof ArrayList){
                                        ArrayList temps = (ArrayList)doorIds2;
                                        ArrayList<Integer> doorIds = new ArrayList<>();
                                        for (int j = 0; j <temps.size() ; j++) {
                                            int temp = (int)((double)(Double)temps.get(j));
                                            doorIds.add(temp);
                                        }
                                        resource.setDoorCodes(doorIds);
                                    }
                                    setHptWyQrcodeImage();
                                }
                            }
                        }, new CommonServer.WebProgressInterface() {
                            @Override
                            public Context onContext() {
                                // With alertProcess false, both the context and the message are
                                // null, which is how the automatic fetch from setDatas is
                                // requested without a visible progress message.
                                return alertProcess?getContext():null;
                            }

                            @Override
                            public Object onShowMsg() {
                                return alertProcess?"正在获取二维码":null;
                            }
                        }, true);
                    }
                }else {
                    qrcodeImageLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    QrcodeResource resource = null;

    /**
     * 获取二维码内容
     */
    public synchronized String getHptWyQrcodeContent(){
        // Stamps the resource with a 200-second window starting now, in epoch seconds; for
        // example, a start of 1000 gives an end of 1200. The encoded content is also stored in
        // qrcodeImageText. Without a resource it returns null and changes nothing.
        String qrcodeContent = null;
        if(resource!=null){
            Integer startTime = (int)(new Date().getTime()/1000);
            resource.setStartTime(startTime);
            resource.setEndTime(startTime + 200);
            qrcodeContent = QrcodeContent.getHptQrcodeContentForWy(resource);
            qrcodeImageText = qrcodeContent;
        }
        return qrcodeContent;
    }

    /**
     * 定时刷新二维码图片
     */
    public void setHptWyQrcodeImage(){
        // Redraws the QR image from freshly windowed content. threadRunning lets only one timer
        // exist. The background step sleeps 199 s, one second before the 200-second window ends,
        // then the finish callback clears the flag and calls this method again, which repeats
        // until threadDisable is set.
        String qrcontent = getHptWyQrcodeContent();
        if (qrcontent!=null&&qrcodeImageView!=null){
            qrcodeImage = QRCodeScanActivity.createImage(qrcontent,250,250,null,40,40);
            qrcodeImageView.setImageBitmap(qrcodeImage);
            if (!threadRunning) {
                threadRunning = true;
                SimpThread.runListener(new SimpThread.onRunListener<Object>() {
                    @Override
                    public Object onRunning() {
                        try {
                            // If the activity is destroyed mid-sleep, the sleep still completes,
                            // but the finish callback sees threadDisable and does not reschedule.
                            if (!threadDisable) {
                                Thread.sleep(199000L);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                }, new SimpThread.onFinsedListener<Object>() {
                    @Override
                    public void onFinised(Object res) {
                        if (!threadDisable) {
                            threadRunning = false;
                            setHptWyQrcodeImage();
                        }
                    }
                });
            }
        }
    }

    Bitmap qrcodeImage = null;
    /**
     * Holds the text behind the current QR image. setDatas compares against it to avoid
     * rebuilding, and the QR tap uses it to decide between showing and fetching.
     */
    String qrcodeImageText = null;
    boolean threadRunning = false;
    boolean threadDisable = false;

    TextView deliverydescText = null;
    /**
     * Delegates to ExRecyclerView.refresh. The action callbacks call it after changing tMallOrder
     * so that the header and footer bindings recompute step and the buttons.
     */
    public void refresh() {
        exRecyclerView.refresh();
    }

    public Map<String, Object> getItemData(int position) {
        // Positions here index rowItems directly; the adapter subtracts one for the header row
        // before calling this.
        return rowItems.get(position);
    }

    public int getDatasCount() {
        return rowItems.size();
    }

    /**
     * One holder type serves all three row layouts. Ids absent from the inflated layout leave
     * their fields null, and each view type only uses the fields its layout provides. Exceptions
     * during lookup are swallowed.
     */
    public class RecylerViewHolder extends RecyclerView.ViewHolder {
        public View contnetView;
        public ImageView expandeTagView;
        public View iconView,secitonSpanView, underLine,expandedView,wyfeeLayout;
        public TextView typeTextView, valueTextView, numTextView, detailView;
        public TextView step1TextView,step2TextView,step3TextView;
        public View setpline1,setpline2,hostLayout;
        public TextView hostTextView,dingdNumTextView,dingdMsgTextView,step1titleView,step2titleView,step3titleView,beizhuDetailView;
        public TextView pjButton,pjButtonState;
        public ImageView stepImageView;
        public RecylerViewHolder(View itemView) {
            super(itemView);
            this.contnetView = itemView;
            try {
                iconView = itemView.findViewById(R.id.iconView);
                typeTextView = (TextView) itemView.findViewById(R.id.typeTextView);
                valueTextView = (TextView) itemView.findViewById(R.id.valueTextView);
                if (valueTextView!=null){
                    valueTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                numTextView = (TextView) itemView.findViewById(R.id.numTextView);
                detailView = (TextView) itemView.findViewById(R.id.detailView);
                secitonSpanView = itemView.findViewById(R.id.secitonSpanView);
                underLine = itemView.findViewById(R.id.underLine);
                expandedView = itemView.findViewById(R.id.expandedView);
                wyfeeLayout = itemView.findViewById(R.id.wyfeeLayout);
                if (wyfeeLayout!=null){
                    wyfeeLayout.setVisibility(View.GONE);
                }
                hostLayout = itemView.findViewById(R.id.hostLayout);
                hostTextView = (TextView) itemView.findViewById(R.id.hostTextView);
                dingdNumTextView = (TextView) itemView.findViewById(R.id.dingdNumTextView);
                dingdMsgTextView = (TextView) itemView.findViewById(R.id.dingdMsgTextView);
                step1titleView = (TextView) itemView.findViewById(R.id.step1titleView);
                step2titleView = (TextView) itemView.findViewById(R.id.step2titleView);
                step3titleView = (TextView) itemView.findViewById(R.id.step3titleView);
                stepImageView = (ImageView) itemView.findViewById(R.id.stepImageView);
                beizhuDetailView = (TextView) itemView.findViewById(R.id.beizhuDetailView);
                // The pay button's listener is attached only when the row has a host layout and
                // getIsYzPerson() is true. It opens PayActivity with the order and owner under
                // request code 1, which onActivityResult handles.
                if (hostLayout!=null){
                    hostLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    pjButton = (TextView) itemView.findViewById(R.id.pjButton);
                    pjButtonState = (TextView) itemView.findViewById(R.id.pjButtonState);
                    if (MemData.getInstance().getIsYzPerson()){
                        payButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (MemData.getInstance().getLoginState()){
                                    Intent intent = new Intent(getContext(),PayActivity.class);
                                    intent.putExtra(feeDataKey,tMallOrder);
                                    intent.putExtra("from","hpt");
                                    intent.putExtra(feeDataForUserKey,MemData.getInstance().getTblOwner());
                                    startActivityForResult(intent,1);
                                }
                            }
                        });
                    }
                }
            }catch (Exception e){
            }
        }
    }

    ArrayList<Map<String, Object>> rowItems = new ArrayList<>();
    /**
     * Items are laid out as the header at position 0, commodity rows at 1 through n, and the
     * footer at n + 1. For example, three commodities give five items with the footer at position
     * 4.
     */
    public class RecylerViewAdapter extends RecyclerView.Adapter<RecylerViewHolder> {
        @Override
        public RecylerViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // RecyclerView passes the value from getItemViewType here, despite the parameter name:
            // 0 uses the top layout, 1 the commodity row layout, and 2 the step/footer layout.
            int layoutId = R.layout.activity_hpt_fee_detail_top_rowview;
            RecylerViewHolder vh = null;
            try {
                if (position == 1) {
                    layoutId = R.layout.activity_hpt_fee_detail_rowview;
                }else if (position==2){
                    layoutId = R.layout.activity_hpt_fee_detail_step_rowview;
                }
                View contnetView = View.inflate(viewGroup.getContext(), layoutId, null);
                if (contnetView != null) {
                    vh = new RecylerViewHolder(contnetView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return vh;
        }
        @Override
        public void onBindViewHolder(RecylerViewHolder holder, int position) {
            try {
                final int viewType = getItemViewType(position);
                if (viewType == 0) {//头部
                    setDatas(tMallOrder,holder.contnetView);
                } else if (viewType == 1) {//子项目
                    // The row index is the position minus one for the header; the size check skips
                    // binding if rowItems shrank between counting and binding.
                    if (getDatasCount() > position - 1) {
                        Map<String, Object> map = getItemData(position - 1);
                        Object type = map.get("type");
                        Object value = map.get("value");
                        Object detail = map.get("detail");
                        Object cPropertyunivalence = map.get("cPropertyunivalence");
                        Object discount = map.get("discount");
                        Object minusTag = map.get("minus");
                        Object num = map.get("num");
                        Object section = map.get("section");
                        Object totalTag = map.get("totalTag");
                        Object remark = map.get("remark");
                        Object showDetail = map.get("showDetail");
                        holder.typeTextView.setText(String.valueOf(type));
                        String values = "";
                        // The amount shown is quantity times unit value to two decimals, for
                        // example "2" and "12.5" give "25.00". If either is missing, the value
                        // reads just "¥".
                        if (num!=null&&value!=null){
                            Double double1 = Double.valueOf(String.valueOf(num))*Double.valueOf(String.valueOf(value));
                            values = String.format("%.2f",double1);
                        }
                        if ("备注".equalsIgnoreCase(String.valueOf(type))) {
                            holder.valueTextView.setVisibility(View.INVISIBLE);
                        }else {
                            holder.valueTextView.setVisibility(View.VISIBLE);
                        }
                        holder.valueTextView.setText("\u00a5"+values);
                        holder.wyfeeLayout.setVisibility("物业费".equalsIgnoreCase(String.valueOf(type))?View.VISIBLE:View.GONE);
                        // Rows from getItems have no "remark", "totalTag" or "showDetail" keys. As
                        // a result, the icon shows, the normal value colour is used, and the
                        // expanded view stays hidden.
                        holder.iconView.setVisibility(remark!=null?View.GONE:View.VISIBLE);
                        holder.typeTextView.setTextColor(getResources().getColor(R.color.bg_icon_main_grid_red_dot));
                        holder.valueTextView.setTextColor(getResources().getColor("1".equals(totalTag) ? R.color.bg_selecor_row_delete_normal : R.color.text_fk_msg_detail_content));

                        // getItems always sets "section" to "", so the section spacer is hidden
                        // for every commodity row.
                        if (section == null || TextUtils.isEmpty(String.valueOf(section))) {
                            holder.secitonSpanView.setVisibility(View.GONE);
                        } else {
                            holder.secitonSpanView.setVisibility(View.VISIBLE);
                        }
                        holder.expandedView.setVisibility("1".equals(showDetail) ? View.VISIBLE : View.GONE);
                        holder.numTextView.setText(String.valueOf(num != null ? "x" + num : ""));
                    }
                } else {
                    // For the footer, the actual amount is used when it is above 0.000001,
                    // otherwise the original amount. For example, actual 0 with original 30 shows
                    // "费用合计   ¥30.00".
                    if (tMallOrder!=null) {
                        String time = "未知时间";
                        if (tMallOrder.getcCreatetime()!=null){
                            time = TimeUtils.getDateString(tMallOrder.getcCreatetime().getTime(),"yyyy年MM月dd日 HH:mm");
                        }
                        double pr = 0.00;
                        if (getDouble(tMallOrder.getcActual())>0.000001){
                            pr = getDouble(tMallOrder.getcActual());
                        }else {
                            pr = getDouble(tMallOrder.getcOriginal());
                        }
                        if (MemData.getInstance().getIsYzPerson()){
                            holder.hostTextView.setText("联系配送员");
                        }
                        holder.valueTextView.setText(String.format("费用合计   \u00a5%.2f",pr));
                        holder.dingdNumTextView.setText(tMallOrder.getcOrdernum());
                        holder.dingdMsgTextView.setText(time);
                        String beizhuStr = getDesc(tMallOrder.getcRemark());
                        holder.beizhuDetailView.setVisibility(TextUtils.isEmpty(beizhuStr)?View.GONE:View.VISIBLE);
                        holder.beizhuDetailView.setText(beizhuStr);
                        View beizhuTextViewSpanView = holder.contnetView.findViewById(R.id.beizhuTextViewSpanView);
                        if (beizhuTextViewSpanView!=null){
                            beizhuTextViewSpanView.setVisibility(holder.beizhuDetailView.getVisibility());
                        }
                    }
                    // Resets the image and title colours before applying step, because holders are
                    // reused. Step -1 keeps the step-0 image with no highlighted titles.
                    holder.stepImageView.setImageResource(R.mipmap.hpt_detail_step0);
                    holder.step1titleView.setTextColor(getResources().getColor(R.color.text_fk_msg_detail_content));
                    holder.step2titleView.setTextColor(getResources().getColor(R.color.text_fk_msg_detail_content));
                    holder.step3titleView.setTextColor(getResources().getColor(R.color.text_fk_msg_detail_content));
                    if (step==1){
                        holder.stepImageView.setImageResource(R.mipmap.hpt_detail_step1);
                        holder.step1titleView.setTextColor(getResources().getColor(com.acker.simplezxing.R.color.bar_green));
                    }else if (step==2){
                        holder.stepImageView.setImageResource(R.mipmap.hpt_detail_step2);
                        holder.step1titleView.setTextColor(getResources().getColor(com.acker.simplezxing.R.color.bar_green));
                        holder.step2titleView.setTextColor(getResources().getColor(com.acker.simplezxing.R.color.bar_green));
                    }else if (step==3){
                        holder.stepImageView.setImageResource(R.mipmap.hpt_detail_step3);
                        holder.step1titleView.setTextColor(getResources().getColor(com.acker.simplezxing.R.color.bar_green));
                        holder.step2titleView.setTextColor(getResources().getColor(com.acker.simplezxing.R.color.bar_green));
                        holder.step3titleView.setTextColor(getResources().getColor(com.acker.simplezxing.R.color.bar_green));
                    }
                    holder.pjButtonState.setVisibility(View.VISIBLE);
                    if (tMallOrder!=null) {
                        // When getIsYzPerson() is true and the order is not canceled ("4" or "5"),
                        // unpaid state "0" shows the pay button and the unpaid label. The two
                        // payment labels are kept mutually exclusive in visibility. A canceled
                        // order hides the status label.
                        final String payState = tMallOrder.getcPaystate();
                        if (MemData.getInstance().getIsYzPerson()){//业主支付
                            boolean isProcess = true;
                            String orderState = tMallOrder.getcOrderstate();
                            if ("4".equalsIgnoreCase(orderState)||"5".equalsIgnoreCase(orderState)){
                                isProcess = false;
                            }
                            if (!isProcess){
                                holder.pjButtonState.setVisibility(View.GONE);
                            }else {
                                holder.pjButton.setVisibility("0".equalsIgnoreCase(payState)?View.VISIBLE:View.GONE);
                                if("0".equalsIgnoreCase(payState)){
                                    payButton.setVisibility(View.VISIBLE);
                                    holder.pjButton.setText("未支付");
                                    holder.pjButton.setBackgroundResource(R.color.transparent);
                                    holder.pjButton.setTextColor(getResources().getColor(com.acker.simplezxing.R.color.bar_green));
                                }else {
                                    holder.pjButton.setText("已支付");
                                    holder.pjButton.setBackgroundResource(R.color.transparent);
                                    holder.pjButton.setTextColor(getResources().getColor(com.acker.simplezxing.R.color.bar_green));
                                }
                                holder.pjButtonState.setVisibility(holder.pjButton.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
                                if("0".equalsIgnoreCase(payState)){
                                    holder.pjButtonState.setText("未支付");
                                }else {
                                    holder.pjButtonState.setText("已支付");
                                }
                                holder.pjButtonState.setBackgroundResource(R.color.transparent);
                                holder.pjButtonState.setTextColor(getResources().getColor(com.acker.simplezxing.R.color.bar_green));
                            }
                        }else {//物业端如果已支付,显示已支付,否则未支付
                            // The other role only sees a status label: "0" means unpaid and any
                            // other value, including null, means paid.
                            if (holder.pjButtonState!=null) {
                                holder.pjButtonState.setVisibility(View.VISIBLE);
                                if ("0".equalsIgnoreCase(payState)) {
                                    holder.pjButtonState.setText("未支付");
                                } else {
                                    holder.pjButtonState.setText("已支付");
                                }
                                holder.pjButtonState.setBackgroundResource(R.color.transparent);
                                holder.pjButtonState.setTextColor(getResources().getColor(com.acker.simplezxing.R.color.bar_green));
                            }
                        }
                    }else {
                        holder.pjButton.setVisibility(View.GONE);
                        holder.pjButtonState.setVisibility(View.GONE);
                    }
                    //没有可用的操作按钮时隐藏按钮栏
                    if (payButton.getVisibility()!=View.VISIBLE
                            &&okButton.getVisibility()!=View.VISIBLE
                            &&cancelButton.getVisibility()!=View.VISIBLE){
                        buttonLayout.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 returns 0 for the header, 1 through the row count return 1, and anything
            // beyond returns 2 for the footer.
            int layoutId = 0;
            if (position>=getDatasCount()+1){
                layoutId = 2;
            }else if (position >= 1) {
                layoutId = 1;
            }
            return layoutId;
        }

        @Override
        public int getItemCount() {
            // Two extra items, one header and one footer, so an order with no commodities still
            // shows both.
            int size = getDatasCount() + 2;
            return size;
        }
    }

    TextView closeDingdanText=null;
    View closeDingdanLayout=null;
    /**
     * Runs the payment countdown on the main thread, one tick per second, while the order state is
     * "0". The deadline is 15 minutes after the creation time. For example, with 30,000 ms left,
     * the text shows the remaining time formatted with the pattern "mm分ss秒" and another tick is
     * queued.
     */
    Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (closeDingdanLayout!=null&&tMallOrder!=null){
                    String cOrderState = tMallOrder.getcOrderstate();
                    if("0".equalsIgnoreCase(cOrderState)) {
                        long cTime = tMallOrder.getcCreatetime().getTime();

                        long timeDelay = 15*60*1000;//15min
                        long leftTime = cTime + timeDelay-new Date().getTime();
                        // Once the deadline passes, ticking stops, the expired message is shown,
                        // the ok button is disabled, and a non-cancelable dialog appears.
                        // Acknowledging it sets stateChagned to 1, so the caller receives
                        // RESULT_OK when the screen closes.
                        if (leftTime<=0){
                            delayHandler.removeCallbacksAndMessages(null);
                            if (closeDingdanText!=null){
                                closeDingdanText.setText("订单已失效,请重新下单");
                            }
                            if (okButton!=null){
                                okButton.setEnabled(false);
                                okButton.setSelected(false);
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
                            builder.setTitle("提示");
                            builder.setMessage("订单已失效,请重新下单");
                            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    stateChagned = 1;
                                    onBackPressed();
                                }
                            });
                            builder.setCancelable(false);
                            builder.create();
                            builder.show();
                        }else {
                            if (leftTime>0){
                                String text = TimeUtils.getDateString(leftTime,"mm分ss秒");
                                if (closeDingdanText!=null){
                                    closeDingdanText.setText("剩余支付时间:"+text);
                                }
                            }
                            delayHandler.sendEmptyMessageDelayed(0,1000);
                        }
                    }else {
                        // A state other than "0", for example after a reload following payment,
                        // hides the countdown area and stops ticking.
                        closeDingdanLayout.setVisibility(View.GONE);
                        delayHandler.removeCallbacksAndMessages(null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * The order currently shown. loadDetail and loadById replace it, and the action callbacks
     * change its state locally before refresh.
     */
    TMallOrder tMallOrder = null;

    /**
     * Cached by callPhone so that the permission result can repeat the call with the same dialog
     * label.
     */
    boolean isYzPhoneCache = false;

    /**
     * The last number confirmed for calling; onRequestPermissionsResult dials it once CALL_PHONE
     * is granted.
     */
    String phoneCalling = null;

    /**
     * Two stages. With alert true, the number and label are cached and a confirmation dialog is
     * shown, whose "是" button calls back with alert false. With alert false on API 23 and later, a
     * missing CALL_PHONE permission triggers a request, and the call then happens in
     * onRequestPermissionsResult. An empty number does nothing.
     */
    public void callPhone(final String phone, boolean alert, final boolean isYzPhone) {
        if (!TextUtils.isEmpty(phone)) {
            if (alert) {
                phoneCalling = phone;
                isYzPhoneCache = isYzPhone;
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
                builder.setTitle("提示");
                builder.setMessage("是否要呼叫" + (isYzPhone ? "顾客" : "配送员") + "(" + phone + ")？");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HuiptFeeDetailActivity.this.callPhone(phone, false, isYzPhone);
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
                boolean hasPremission = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int result0 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
                    if (result0 != PackageManager.PERMISSION_GRANTED) {
                        hasPremission = false;
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.CALL_PHONE},
                                requestCode_permission_phone);
                    }
                }
                //无权限时等待授权结果
                if (hasPremission) {
                    // ACTION_CALL starts the call directly rather than opening the dialer, which
                    // is why CALL_PHONE is checked first.
                    Uri uri = Uri.parse("tel:" + phone);
                    Intent intent = new Intent(Intent.ACTION_CALL, uri);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * The "handled by another delivery person" dialog. Once set, it prevents setDatas from showing
     * it again, and onDestroy dismisses it.
     */
    AlertDialog alertDialog_obj = null;

}
