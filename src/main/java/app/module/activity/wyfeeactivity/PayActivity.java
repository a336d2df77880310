/*
 * A payment screen for one bill, which arrives in the "feeData" extra as either a property-fee
 * record or a mall order. The user picks Alipay, WeChat Pay, the wallet balance (optionally adding
 * the welfare value), or, for mall orders, the xj option. Wallet payments first go through a
 * password screen (request 10) and a server password check. After that they continue either to
 * startPay or, when the balance is short, to a top-up screen (request 100) whose success refetches
 * the wallet and pays automatically. startPay creates the order on the server and hands the
 * returned message to the Alipay or WeChat SDK, or goes straight to a result screen. That result
 * screen's return makes this activity set its own result and finish. The fetched wallet map, the
 * welfare value and the paytypeToChongZ flag are shared across these asynchronous callbacks.
 */
package app.module.activity.wyfeeactivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import app.base.fragment.BaseActivity;
import app.data.LoginResultData;
import app.data.MemData;
import app.datasystem.TblCommunityUser;
import app.dataweb.DataManagerInterface;
import app.dataweb.DataParser;
import app.dataweb.webserver.CommonServer;
import app.dataweb.webserver.YzPhoneServer;
import app.module.activity.CommonToolBar;
import app.module.activity.huiptactivity.HptDindanResultActivity;
import app.module.activity.huiptactivity.HuiptFeeDetailActivity;
import app.module.activity.mainactivity.MainActivity;
import app.module.activity.nshop.SpChongzTypeActivity;
import app.module.activity.nshop.SpWalletPwdIdentyActivity;

import apphelper.share.alipay.PayResult;
import apphelper.tools.TimeUtils;

import cn.com.smartdoor.adphone_smartdoor.R;
import cn.com.smartdoor.adphone_smartdoor.wxapi.WXPayEntryActivity;

import com.alipay.sdk.app.PayTask;
import com.elbebex.server.common.model.TDoorPropertyFee;
import com.elbebex.server.common.model.TMallOrder;
import com.elbebex.server.common.model.TMallOrderCommodity;
import com.elbebex.transfer.common.door.req.CheckPayPWDReq;
import com.elbebex.transfer.common.door.req.PayReq;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.ShareDataHelper;

/**
 * Screen state lives in fields. onCreate fills the view references and the bill object, and
 * network callbacks later fill tDoorWallet and dvHonbao. Most handlers read those fields when they
 * run rather than capturing them, so the values seen depend on which fetches have already
 * returned.
 */
public class PayActivity extends BaseActivity {
    /**
     * Extra key written into the result intent in onActivityResult. It is set to true or false
     * depending on which result path is taken just before this activity finishes.
     */
    public static final String backToListKey = "backToList";
    View qbPayLayout;
    View wxPayLayout;
    View aliPayLayout;
    RadioButton aliPayRadioButton;
    RadioButton wxPayRadioButton;
    RadioButton xjPayRadioButton;
    RadioButton qbPayRadioButton;
    TextView totalNeedPayTextView;

    View payButton;

    /**
     * At most one of tdoorPropertyFee and tMallOrder is set, chosen by the runtime type of the
     * "feeData" extra. Throughout the class, tMallOrder == null is the test used for the
     * property-fee case.
     */
    TDoorPropertyFee tdoorPropertyFee;
    TMallOrder tMallOrder;
    /**
     * Optional user from the "feeDataForUser" extra. When present, startPay uses it in place of
     * the logged-in owner for the order's owner id, name and type.
     */
    TblCommunityUser tdoorPropertyFeeForUser=null;

    TextView totalNeedPayTitleView;
    /**
     * True only after the user chooses to continue despite an insufficient wallet balance.
     * onActivityResult reads it once the password is verified, to pick the top-up screen over
     * startPay. It is reset before each wallet attempt so an earlier choice does not carry over.
     */
    boolean paytypeToChongZ=false;

    CommonToolBar commonToolBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_pay_view);

        // The toolbar's left layout acts as a back button through clickListener, and the right
        // side is hidden.
        commonToolBar= (CommonToolBar) findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("付款方式");
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
        commonToolBar.leftIconImageView.setImageResource(R.mipmap.icon_arrow_left_dark_gray);
        commonToolBar.rightIconImageView.setVisibility(View.GONE);

        aliPayLayout=findViewById(R.id.aliPayLayout);
        // Tapping the Alipay row selects it but never deselects it, because nothing happens when
        // it is already checked. This gives the rows radio-group behaviour across separate
        // layouts.
        aliPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!aliPayRadioButton.isChecked()){
                    aliPayRadioButton.setChecked(!aliPayRadioButton.isChecked());
                    if(aliPayRadioButton.isChecked()){
                        wxPayRadioButton.setChecked(false);
                        qbPayRadioButton.setChecked(false);
                        // The welfare rows are hidden because the welfare deduction is only sent
                        // (useWelfare "1") when the wallet option is checked.
                        View hongbaoLayout= findViewById(R.id.hongbaoLayout);
                        View hongbaoLineLayout= findViewById(R.id.hongbaoLineLayout);
                        if(hongbaoLayout!=null){
                            hongbaoLayout.setVisibility(View.GONE);
                            hongbaoLineLayout.setVisibility(View.GONE);
                        }
                        if(xjPayRadioButton!=null) xjPayRadioButton.setChecked(false);
                    }
                    // The pay button's enabled state is recomputed from the three online options.
                    // For a mall order the label is reset to the confirm-pay text, which may have
                    // been changed elsewhere.
                    if(aliPayRadioButton.isChecked() || wxPayRadioButton.isChecked() || qbPayRadioButton.isChecked()){
                        payButton.setEnabled(true);
                        if(tMallOrder!=null) ((Button)payButton).setText("确认支付");
                    }else{
                        payButton.setEnabled(false);
                    }
                }
            }
        });

        wxPayLayout=findViewById(R.id.wxPayLayout);
        // Same selection logic as the Alipay row, with the WeChat radio as the one being turned
        // on.
        wxPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!wxPayRadioButton.isChecked()){
                    wxPayRadioButton.setChecked(!wxPayRadioButton.isChecked());
                    if(wxPayRadioButton.isChecked()){
                        aliPayRadioButton.setChecked(false);
                        qbPayRadioButton.setChecked(false);
                        View hongbaoLayout= findViewById(R.id.hongbaoLayout);
                        View hongbaoLineLayout= findViewById(R.id.hongbaoLineLayout);
                        if(hongbaoLayout!=null){
                            hongbaoLayout.setVisibility(View.GONE);
                            hongbaoLineLayout.setVisibility(View.GONE);
                        }
                        if(xjPayRadioButton!=null) xjPayRadioButton.setChecked(false);
                    }
                    if(aliPayRadioButton.isChecked() || wxPayRadioButton.isChecked() || qbPayRadioButton.isChecked()){
                        payButton.setEnabled(true);
                        if(tMallOrder!=null) ((Button)payButton).setText("确认支付");
                    }else{
                        payButton.setEnabled(false);
                    }
                }
            }
        });

        qbPayLayout=findViewById(R.id.qbPayLayout);
        // The welfare rows start hidden; myWelfare shows them once it knows the welfare value is
        // above zero.
        View hongbaoLayout= findViewById(R.id.hongbaoLayout);
        View hongbaoLineLayout= findViewById(R.id.hongbaoLineLayout);
        if(hongbaoLayout!=null){
            hongbaoLayout.setVisibility(View.GONE);
            hongbaoLineLayout.setVisibility(View.GONE);
        }
        hbcheckbox= (CheckBox) findViewById(R.id.hbcheckbox);
        // Toggling the welfare checkbox only recomputes the price breakdown. It also changes the
        // balance check in the wallet paths and the useWelfare flag sent by startPay.
        hbcheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updatePriceDes();
            }
        });
        qbPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on an already-selected wallet row does not deselect it; it only warns when
                // the balance cannot cover the amount. The amount is the fee total, or the order's
                // actual price, falling back to its original price. For example, with actual null,
                // original 30, wallet 20 and welfare 8: checked gives 28 < 30, so the warning
                // shows; with welfare 15, 35 >= 30, so no warning.
                if(qbPayRadioButton.isChecked()){
                    boolean needCz=true;
                    double pr=0.00;
                    if(tMallOrder==null){//物业费单据
                        pr= getDouble(tdoorPropertyFee.getcTotal());
                    }else if(tMallOrder.getcActual()!=null){
                        pr= getDouble(tMallOrder.getcActual());
                    }else{
                        pr= getDouble(tMallOrder.getcOriginal());
                    }
                    double djqValue=getWalletValue();
                    if(hbcheckbox.isChecked()){
                        if((dvHonbao+djqValue)>= pr){
                            needCz=false;
                        }
                    }else{
                        if(djqValue >= pr){
                            needCz=false;
                        }
                    }
                    if(needCz){
                        toastShow("钱包余额不足，不足部分可以继续通过支付宝微信支付");
                    }
                }else {
                    // First selection of the wallet row clears the other options. The welfare rows
                    // are shown only when dvHonbao is above zero.
                    qbPayRadioButton.setChecked(!qbPayRadioButton.isChecked());
                    if (qbPayRadioButton.isChecked()) {
                        aliPayRadioButton.setChecked(false);
                        wxPayRadioButton.setChecked(false);
                        if (xjPayRadioButton != null) xjPayRadioButton.setChecked(false);
                        View hongbaoLayout = findViewById(R.id.hongbaoLayout);
                        View hongbaoLineLayout = findViewById(R.id.hongbaoLineLayout);
                        if (hongbaoLayout != null) {
                            hongbaoLayout.setVisibility(dvHonbao <= 0 ? View.GONE : View.VISIBLE);
                            hongbaoLineLayout.setVisibility(dvHonbao <= 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                    if (aliPayRadioButton.isChecked() || wxPayRadioButton.isChecked() || qbPayRadioButton.isChecked()) {
                        payButton.setEnabled(true);
                        if (tMallOrder != null) ((Button) payButton).setText("确认支付");
                    } else {
                        payButton.setEnabled(false);
                    }
                    // The password prompt needs the wallet map to be loaded; while tDoorWallet is
                    // null it is skipped. String.valueOf then Boolean.valueOf yields true only for
                    // the text "true" in any case, so a missing "havePass" entry counts as no
                    // password.
                    if (tDoorWallet != null) {
                        if(qbPayRadioButton.isChecked()) {
                            boolean havePass = Boolean.valueOf(String.valueOf(tDoorWallet.get("havePass")));
                            if (!havePass) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setTitle("提示");
                                builder.setMessage("是否前往设置支付密码~ ");
                                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens the password screen in its code_check mode and
                                        // marks the launch with "backToPayActivity". When this
                                        // activity receives a new intent carrying "fromActivity",
                                        // onNewIntent records that a password now exists.
                                        Intent intentt = new Intent(getContext(), SpWalletPwdIdentyActivity.class);
                                        intentt.putExtra(SpWalletPwdIdentyActivity.type, SpWalletPwdIdentyActivity.code_check);
                                        intentt.putExtra("backToPayActivity", true);

                                        getContext().startActivity(intentt);
                                    }
                                });
                                builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Declining to set a password undoes the wallet selection
                                        // and disables paying until another option is chosen.
                                        qbPayRadioButton.setChecked(false);
                                        payButton.setEnabled(false);
                                    }
                                });
                                builder.show();
                            }
                        }
                    }
                }
            }
        });
        // The radio buttons are looked up after the listeners are attached. That order is fine
        // because the listeners read the fields only when clicked, and the first click is the
        // performClick at the end of onCreate.
        qbPayRadioButton= (RadioButton) findViewById(R.id.qbPayRadioButton);
        aliPayRadioButton= (RadioButton) findViewById(R.id.aliPayRadioButton);
        wxPayRadioButton= (RadioButton) findViewById(R.id.wxPayRadioButton);

        View priceDesLayout=  findViewById(R.id.priceDesLayout);
        totalNeedPayTitleView= (TextView) findViewById(R.id.totalNeedPayTitleView);
        totalNeedPayTextView= (TextView) findViewById(R.id.totalNeedPayTextView);
        // The "from" extra equal to "hpt" (any case) switches a mall order into the order-placed
        // mode, with the look button and countdown.
        final  String sfrom=   getIntent().getStringExtra("from");

        final View lookButton= findViewById(R.id.lookButton);
        payButton= findViewById(R.id.payButton);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops with a prompt when no method is chosen. This guard only applies once
                // xjPayRadioButton has been looked up, which happens for mall orders.
                if(!aliPayRadioButton.isChecked() && !wxPayRadioButton.isChecked() && !qbPayRadioButton.isChecked() && xjPayRadioButton!=null && !xjPayRadioButton.isChecked()){
                    toastShow("请先选择支付方式"); return ;
                }
                // In the hpt mode with the xj option chosen, paying means opening the order detail
                // through the look button's own handler instead of any payment request.
                if(sfrom !=null && "hpt".equalsIgnoreCase(sfrom) && xjPayRadioButton!=null && xjPayRadioButton.isChecked()){
                    lookButton.performClick();
                }else if(qbPayRadioButton.isChecked()){
                    // Wallet path: a missing password returns to the set-password prompt.
                    // Otherwise the balance, plus the welfare value when checked, is compared with
                    // the amount due before asking for the password.
                    if (tDoorWallet != null) {
                        boolean havePass = Boolean.valueOf(String.valueOf(tDoorWallet.get("havePass")));
                        if (!havePass) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle("提示");
                            builder.setMessage("是否前往设置支付密码~ ");
                            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intentt = new Intent(getContext(), SpWalletPwdIdentyActivity.class);
                                    intentt.putExtra(SpWalletPwdIdentyActivity.type, SpWalletPwdIdentyActivity.code_check);
                                    intentt.putExtra("backToPayActivity", true);
                                    getContext().startActivity(intentt);
                                }
                            });
                            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    qbPayRadioButton.setChecked(false);
                                    payButton.setEnabled(false);
                                }
                            });
                            builder.show();
                            return;
                        }
                        boolean needCz=true;
                        double pr=0.00;
                        if(tMallOrder==null){//物业费单据
                            pr= getDouble(tdoorPropertyFee.getcTotal());
                        }else if(tMallOrder.getcActual()!=null){
                            pr= getDouble(tMallOrder.getcActual());
                        }else{
                            pr= getDouble(tMallOrder.getcOriginal());
                        }
                        double djqValue=getWalletValue();
                        if(hbcheckbox.isChecked()){
                            if((dvHonbao+djqValue)>= pr){
                                needCz=false;
                            }
                        }else{
                            if(djqValue >= pr){
                                needCz=false;
                            }
                        }
                        // Cleared here so that only the "continue" choice in the dialog below
                        // routes the verified password to the top-up screen.
                        paytypeToChongZ=false;
                        if(needCz){
                            // Short balance: "continue" asks for the password (request 10) with
                            // paytypeToChongZ set, so after verification the user tops up the
                            // difference instead of paying at once. "Back" just closes the dialog.
                            AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
                            builder.setTitle("提示");
                            builder.setMessage("钱包余额不足，不足部分可以继续通过支付宝微信支付");
                            builder.setPositiveButton("继续支付", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    paytypeToChongZ=true;
                                    Intent intent=new Intent(getActivity(),SpWalletPwdIdentyActivity.class);
                                    intent.putExtra(SpWalletPwdIdentyActivity.type, SpWalletPwdIdentyActivity.pay_input_pwd);
                                    getActivity().startActivityForResult(intent,10);
                                }
                            });
                            builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.show();
                            return;
                        }
                    }
                    // Reached when the balance suffices or the wallet map has not loaded yet.
                    // Either way the password screen opens with request code 10, whose result is
                    // handled in onActivityResult.
                    Intent intent=new Intent(getActivity(),SpWalletPwdIdentyActivity.class);
                    intent.putExtra(SpWalletPwdIdentyActivity.type,SpWalletPwdIdentyActivity.pay_input_pwd);
                    getActivity().startActivityForResult(intent,10);
                }else{
                    // Alipay and WeChat need no wallet password and go straight to order creation.
                    startPay();
                }
            }
        });
        // The xj row is hidden by default and only made visible below for mall orders.
        View xjPayLayout=  findViewById(R.id.xjPayLayout);
        if(xjPayLayout!=null) xjPayLayout.setVisibility(View.GONE);
        View xjPayLayoutDivider=  findViewById(R.id.xjPayLayoutDivider);
        if(xjPayLayoutDivider!=null) xjPayLayoutDivider.setVisibility(View.GONE);
        Serializable object= getIntent().getSerializableExtra("feeData");
        if(object!=null){
            if (object instanceof TDoorPropertyFee) {
                tdoorPropertyFee= (TDoorPropertyFee) object;
                // The property-fee total is shown through plain double-to-string conversion, not
                // %.2f. For example, a total of 12.50 appears as "12.5".
                totalNeedPayTextView.setText(""+getDouble(tdoorPropertyFee.getcTotal()));
            }
            if (object instanceof TMallOrder) {
                tMallOrder= (TMallOrder) object;
                double pr=0.00;
                // The order amount is the actual price when present, else the original. A missing
                // value counts as 0 via getDouble.
                if(tMallOrder.getcActual()!=null){
                    pr= getDouble(tMallOrder.getcActual());
                }else{
                    pr= getDouble(tMallOrder.getcOriginal());
                }
                // With "showdiscountdes" the breakdown rows appear: order total, wallet part and
                // welfare part. The main figure becomes the remaining amount computed by
                // updatePriceDes. Without it, only the formatted amount is shown.
                boolean flagshowdiscountdes=getIntent().getBooleanExtra("showdiscountdes",false);
                if(flagshowdiscountdes){
                    priceDesLayout.setVisibility(View.VISIBLE);
                    TextView priceDesView1= (TextView) findViewById(R.id.priceDesView1);
                    priceDesView1.setText("订单总金额:¥ "+String.format("%.2f",pr)+"");
                    totalNeedPayTitleView.setText("剩余支付:");
                    updatePriceDes();
                }else{
                    priceDesLayout.setVisibility(View.GONE);
                    totalNeedPayTextView.setText(String.format("%.2f",pr));
                }
                if(xjPayLayout!=null) xjPayLayout.setVisibility(View.VISIBLE);
                if(xjPayLayoutDivider!=null) xjPayLayoutDivider.setVisibility(View.VISIBLE);
                // The xj radio is only looked up here, so it stays null for property-fee bills.
                // That is why the checks elsewhere test it for null.
                xjPayRadioButton=(RadioButton)findViewById(R.id.xjPayRadioButton);
                ((Button)payButton).setText("确认支付");
                if(sfrom !=null && "hpt".equalsIgnoreCase(sfrom)){
                    xjPayLayout.setVisibility(View.VISIBLE);
                    commonToolBar.setTitle("下单成功");
                    lookButton.setVisibility(View.VISIBLE);
                    // The look button opens the order detail only for a logged-in user whose order
                    // has a non-empty order number. Its result (request 1) lands in the finishing
                    // branch of onActivityResult.
                    lookButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(MemData.getInstance().getLoginState() ) {
                                Intent intent=new Intent(getContext(), HuiptFeeDetailActivity.class);
                                if(tMallOrder!=null){
                                    String cOrdernum= tMallOrder.getcOrdernum();
                                    if(TextUtils.isEmpty(cOrdernum)){
                                        toastShow("订单异常"); return ;
                                    }
                                    intent.putExtra("backtocenter",true);
                                    intent.putExtra("objectid",cOrdernum);
                                    startActivityForResult(intent,1);
                                }
                            }
                        }
                    });
                    if(closeDingdanLayout==null){
                        closeDingdanLayout=findViewById(R.id.closeDingdanLayout);
                    }
                    try {
                        if(tMallOrder!=null) {
                            String cOrderstate = tMallOrder.getcOrderstate();
                            if(closeDingdanLayout!=null){
                                // An empty or "0" order state counts as unpaid and starts the
                                // countdown. Pending messages are removed first so only one chain
                                // of once-per-second updates runs; the first tick is posted after
                                // 1 ms.
                                if(TextUtils.isEmpty(cOrderstate)  || "0".equalsIgnoreCase(cOrderstate)){
                                    closeDingdanLayout.setVisibility(View.VISIBLE);
                                    if (closeDingdanText == null) {
                                        closeDingdanText = (TextView) findViewById(R.id.closeDingdanText);
                                    }
                                    delayHandler.removeCallbacksAndMessages(null);
                                    delayHandler.sendEmptyMessageDelayed(0, 1);
                                }else{
                                    closeDingdanLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            // The alternate user is read only when a bill object was supplied.
            Serializable feeUser= getIntent().getSerializableExtra("feeDataForUser");
            if (feeUser instanceof TblCommunityUser) {
                tdoorPropertyFeeForUser= (TblCommunityUser) feeUser;
            }
        }
        // The wallet is fetched without auto-pay and the welfare value is fetched. Then the wallet
        // row is clicked in code so the wallet becomes the default selection.
        myWallet(false);
        myWelfare();
        qbPayLayout.performClick();

        // Runs after everything above, so the xj row ends up hidden even for mall orders.
        xjPayLayout.setVisibility(View.GONE);
    }
    /**
     * Fills the breakdown for mall orders shown with "showdiscountdes". The welfare value is
     * subtracted only when the checkbox is on and the value exceeds a tiny epsilon. For example,
     * price 30 and welfare 8 show wallet "22.00", welfare "8.00" and total 22.00. If welfare
     * exceeds the price, for example price 5 and welfare 8, the remaining amount stays "0".
     */
    private void updatePriceDes(){
        if(tMallOrder==null || !getIntent().getBooleanExtra("showdiscountdes",false)) return;
        double pr=tMallOrder.getcActual()!=null ? getDouble(tMallOrder.getcActual()) : getDouble(tMallOrder.getcOriginal());
        TextView priceDesView2= (TextView) findViewById(R.id.priceDesView2);
        TextView priceDesView3= (TextView) findViewById(R.id.priceDesView3);
        String needpay="0";
        if(hbcheckbox.isChecked() && dvHonbao>0.0000001){
            if(pr > dvHonbao) {
                needpay=String.format("%.2f",(pr-dvHonbao));
            }
            priceDesView2.setText("钱包支付:¥ "+needpay+"");
            priceDesView3.setText("红包抵扣:¥ "+String.format("%.2f",dvHonbao)+"");
        }else{
            needpay=String.format("%.2f",pr);
            priceDesView2.setText("钱包支付:¥ "+0+"");
            priceDesView3.setText("红包抵扣:¥ "+0+"");
        }
        totalNeedPayTextView.setText(needpay+"");
    }
    /**
     * Converts a possibly null amount, treating null as 0.0, so missing totals count as nothing
     * due in the balance comparisons.
     */
    public double getDouble(BigDecimal bigDecimal){
        double value=0.00;
        if(bigDecimal!=null){
            value=bigDecimal.doubleValue();
        }
        return value;
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent!=null){
            String fromActivity= intent.getStringExtra("fromActivity");
            if(fromActivity!=null){
                if(fromActivity.equals("SpWalletPwdIdentyActivity")){
                    if(tDoorWallet!=null) tDoorWallet.put("havePass",true);
                }
            }
        }
    }

    /**
     * The countdown views are looked up lazily in onCreate and are only used while an unpaid mall
     * order is shown in the hpt mode.
     */
    TextView closeDingdanText=null;
    View closeDingdanLayout=null;
    // Counts down the 15-minute payment window of an unpaid order once per second
    Handler delayHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if(closeDingdanLayout!=null && tMallOrder!=null){
                    String cOrderstate= tMallOrder.getcOrderstate();
                    if(TextUtils.isEmpty(cOrderstate)  || "0".equalsIgnoreCase(cOrderstate)){
                        long time= tMallOrder.getcCreatetime().getTime();
                        // Remaining time is creation time plus 900000 ms minus now. For example,
                        // an order created 5 min 30 s ago gives 900000 - 330000 = 570000 ms, which
                        // TimeUtils formats with the minutes and seconds pattern.
                        long ltime=900000l+time-(new Date().getTime());
                        // On expiry the message chain stops, the expired text replaces the
                        // countdown and the pay button is disabled.
                        if(ltime<=0){
                            delayHandler.removeCallbacksAndMessages(null);
                            if(closeDingdanText!=null) {
                                closeDingdanText.setText("超过15分钟未支付,订单已过期");
                            }
                            if(payButton!=null){
                                payButton.setEnabled(false);
                                payButton.setSelected(false);
                            }
                        }else {
                            if(ltime > 0){
                                String stime= TimeUtils.getDateString(ltime, "mm分ss秒");
                                if(closeDingdanText!=null){
                                    closeDingdanText.setText("剩余支付时间:"+stime);
                                }
                            }
                            // Reschedules itself every second. The chain ends only on expiry, on a
                            // state other than empty or "0", or in onDestroy.
                            delayHandler.sendEmptyMessageDelayed(0,1000l);
                        }
                    }else{
                        // Once the order state shows it has left the unpaid state, the countdown
                        // row is hidden and no further ticks run.
                        closeDingdanLayout.setVisibility(View.GONE);
                        delayHandler.removeCallbacksAndMessages(null);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };
    /**
     * Its checked state decides whether the welfare value counts in the wallet balance checks, the
     * top-up extras and the useWelfare flag sent by startPay.
     */
    CheckBox hbcheckbox;
    @Override
    public void onBackPressed() {
        // With "backtocenter", back goes to MainActivity with CLEAR_TOP instead of the normal back
        // behaviour.
        boolean flag=  getIntent().getBooleanExtra("backtocenter",false);
        if(flag){
            Intent intent=new Intent(getContext(),MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 is the password screen. An empty password reopens it in forced hand-input
        // mode. Otherwise the password goes to the server check, and success is an error-free
        // response whose data converts to an empty string.
        if(requestCode==10) {
            if (resultCode == RESULT_OK) {
                String pwd=data.getStringExtra("pwd");
                if(TextUtils.isEmpty(pwd)){
                    toastShow("支付密码错误,请输入密码");
                    Intent intent=new Intent(getActivity(),SpWalletPwdIdentyActivity.class);
                    intent.putExtra(SpWalletPwdIdentyActivity.type, SpWalletPwdIdentyActivity.pay_input_pwd);
                    intent.putExtra(SpWalletPwdIdentyActivity.input_type, SpWalletPwdIdentyActivity.hand_input_pwd_force);
                    getActivity().startActivityForResult(intent,10);
                }else{
                    CheckPayPWDReq checkPayPWDReq=new CheckPayPWDReq();
                    checkPayPWDReq.setPayPWD( pwd );
                    CommonServer.ckeckPayPWD(checkPayPWDReq, String.class, new DataManagerInterface() {
                        @Override
                        public void onGetData(Object data, int errormode, String error, Object tag, long requestTime) {
                            if(error==null){
                                if("".equals( String.valueOf(data) )){
                                    // The verified password is stored as "cPaypass" in the user's
                                    // cached map under their id. myWallet later copies it back
                                    // into the wallet map.
                                    LoginResultData.LoginData loginUserData= MemData.getInstance().loginData;
                                    if(loginUserData!=null){
                                        String userid=""+loginUserData.getId();
                                        Object object= ShareDataHelper.getObject(userid);
                                        if(object!=null){
                                            Map map=(Map)object;
                                            map.put("cPaypass",pwd);
                                            ShareDataHelper.setObject(userid,map);
                                        }
                                    }
                                    // After a short balance the top-up screen gets the full
                                    // amount, the welfare value (0 when unchecked) and the wallet
                                    // balance. For example, total 30, welfare 8 checked and wallet
                                    // 20 send 30, 8 and 20; its success comes back as request 100.
                                    if(paytypeToChongZ){
                                        double pr=0.00;
                                        if(tMallOrder==null){//物业费单据
                                            pr= getDouble(tdoorPropertyFee.getcTotal());
                                        }else if(tMallOrder.getcActual()!=null){
                                            pr= getDouble(tMallOrder.getcActual());
                                        }else{
                                            pr= getDouble(tMallOrder.getcOriginal());
                                        }
                                        double djqValue=getWalletValue();
                                        Intent intent=new Intent(getContext(), SpChongzTypeActivity.class);
                                        intent.putExtra("activity_type",2);
                                        intent.putExtra("totalpay",pr);
                                        if(hbcheckbox.isChecked())  intent.putExtra("dvHonbao",dvHonbao);
                                        else intent.putExtra("dvHonbao",0);
                                        intent.putExtra("dvqiangbo",djqValue);
                                        startActivityForResult(intent,100);
                                    }else {
                                        startPay();
                                    }
                                }
                            }else{
                                // errormode 0 is treated as a failed service call. errormode 1
                                // with that exact service-failure message is treated as a wrong
                                // password and reopens forced entry. Any other error text is shown
                                // as is.
                                if(errormode==0){
                                    toastShow("访问服务失败，请重试");
                                }else {
                                    if (!TextUtils.isEmpty(error)) {
                                        if (errormode == 1 && "访问服务失败".equals(error)) {
                                            toastShow("支付密码错误,请输入密码");
                                            Intent intent = new Intent(getActivity(), SpWalletPwdIdentyActivity.class);
                                            intent.putExtra(SpWalletPwdIdentyActivity.type, SpWalletPwdIdentyActivity.pay_input_pwd);
                                            intent.putExtra(SpWalletPwdIdentyActivity.input_type, SpWalletPwdIdentyActivity.hand_input_pwd_force);
                                            getActivity().startActivityForResult(intent, 10);
                                        } else {
                                            toastShow(error);
                                        }
                                    } else {
                                        toastShow("操作失败，请重试");
                                    }
                                }
                            }
                        }
                        @Override
                        public void onGetHttpHanler(HttpHandler httpHandler, Object o, long l) {

                        }
                    }, new CommonServer.WebProgressInterface() {
                        @Override
                        public Context onContext() {
                            return getActivity();
                        }

                        @Override
                        public Object onShowMsg() {
                            return "正在发送信息";
                        }
                    },true);
                }
            }
        }else if(requestCode==100){
            // A successful top-up refetches the wallet with autoPay, so startPay runs only after
            // the new balance has arrived.
            if (resultCode == RESULT_OK) {
                myWallet(true);
            }
        }else {
            // Every other request code (1 from the look button or PayResultActivity, 2 from
            // HptDindanResultActivity) ends this screen. OK with data for an order gives CANCELED
            // with backToList true and "backtocenter" copied. OK otherwise gives OK/false for an
            // order and CANCELED/true for a fee. Non-OK gives OK/false.
            Intent intent=new Intent();
            if(resultCode==RESULT_OK){
                intent.putExtra(backToListKey,true);
                if(data!=null && tMallOrder!=null){
                    boolean backtocenter=data.getBooleanExtra("backtocenter",false);
                    intent.putExtra("backtocenter",backtocenter);
                    setResult(RESULT_CANCELED,intent);
                }else{
                    if(tMallOrder!=null) {
                        intent.putExtra(backToListKey, false);
                        setResult(RESULT_OK,intent);
                    }else setResult(RESULT_CANCELED,intent);
                }
            }else{
                intent.putExtra(backToListKey, false);
                setResult(RESULT_OK,intent);
            }
            finish();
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
        // Calls changeListners with true for the WeChat listener, where wxPay calls it with false
        // before launching payment. It also clears the countdown messages so no tick touches this
        // screen after destruction.
        WXPayEntryActivity.changeListners(wxPayListener,true);
        try {
            delayHandler.removeCallbacksAndMessages(null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Welfare value set by myWelfare. It stays 0 until that fetch returns, so earlier balance
     * checks and the breakdown ignore it.
     */
    double dvHonbao=0.00;

    /**
     * Reads "cValue" from the loaded wallet map through its string form. It returns 0 when the map
     * is absent or the value is null or empty.
     */
    public double getWalletValue(){
        double dvYue = 0.00;
        if(tDoorWallet!=null) {
            Object cvalue = tDoorWallet.get("cValue");
            if (cvalue != null) {
                if(!TextUtils.isEmpty(String.valueOf(cvalue))){
                    dvYue=Double.valueOf(String.valueOf(cvalue));
                }
            }
        }
        return dvYue;
    }

    /**
     * Fetches the wallet only for a logged-in user with an owner record. A response without data
     * leaves tDoorWallet at its previous value. With autoPay, no data offers a retry that calls
     * this again, and data leads straight to startPay.
     */
    public void myWallet(boolean autoPay){
        if(MemData.getInstance().getLoginState() && MemData.getInstance().getTblOwner()!=null) {
            CommonServer.myWallet(Map.class, new DataManagerInterface() {
                @Override
                public void onGetHttpHanler(HttpHandler httpHandler, Object o, long l) {

                }

                @Override
                public void onGetData(Object data, int errormode, String error, Object tag, long requestTime) {
                    double dvYue = 0.00;
                    if (data != null) {
                        tDoorWallet = (Map) data;
                        Object cvalue = tDoorWallet.get("cValue");
                        if (cvalue != null) {
                            if(!TextUtils.isEmpty(String.valueOf(cvalue))){
                                dvYue=Double.valueOf(String.valueOf(cvalue));
                            }
                        }
                        // The cached "cPaypass" is merged into the new wallet map. The whole map
                        // then replaces the user's cached object, so the verified password
                        // survives each refetch.
                        Object cPaypass=null;
                        LoginResultData.LoginData loginUserData= MemData.getInstance().loginData;
                        if(loginUserData!=null){
                            String userid=""+loginUserData.getId();
                            Object object= ShareDataHelper.getObject(userid);
                            if(object!=null){
                                Map map=(Map)object;
                                cPaypass=map.get("cPaypass");
                            }
                            if(cPaypass!=null){
                                tDoorWallet.put("cPaypass",cPaypass);
                            }
                            ShareDataHelper.setObject(userid,tDoorWallet);
                        }
                        //钱包余额
                        View yueTextLayout= findViewById(R.id.yueTextLayout);
                        if(yueTextLayout!=null){
                            TextView yueTextView= (TextView) findViewById(R.id.yueTextView);
                            if(yueTextView!=null){
                                yueTextView.setText("¥"+String.format("%.2f",dvYue));
                            }
                        }
                    }
                    if(autoPay) {
                        if (data == null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle("提示");
                            builder.setMessage("获取钱包信息异常，请重试");
                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    myWallet(autoPay);
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.show();
                        } else {
                            startPay();
                        }
                    }
                }
            }, new CommonServer.WebProgressInterface() {
                @Override
                public Context onContext() {
                    return getActivity();
                }

                @Override
                public Object onShowMsg() {
                    return "正在发送信息";
                }
            }, true);
        }
    }
    /**
     * Fetches the welfare list only for a logged-in owner, and reads it only when the owner's org
     * id is non-empty.
     */
    public synchronized void myWelfare(){
        if(MemData.getInstance().getLoginState() && MemData.getInstance().getTblOwner()!=null) {
            CommonServer.myWelfare(List.class, new DataManagerInterface() {
                @Override
                public void onGetHttpHanler(HttpHandler httpHandler, Object o, long l) {

                }
                @Override
                public void onGetData(Object data, int errormode, String error, Object tag, long requestTime) {
                    if ( data!=null) {
                        List list=(List) data;
                        if(list!=null){
                            List<Map> dataList=(List<Map>) list;
                            if(dataList!=null){
                                String userorgid= MemData.getInstance().getTblOwner().getOrgid();
                                if(!TextUtils.isEmpty(userorgid)){
                                    if(dataList!=null && dataList.size()>0) {
                                        for (int i = 0; i < dataList.size(); i++) {
                                            Map<String,Object> item= dataList.get(i);
                                            Object cvalue= item.get("cValue");
                                            Object cstate= item.get("cState");
                                            Object cLasttime= item.get("cLasttime");
                                            // Each item whose cState is not "2" and whose cValue
                                            // is non-empty overwrites dvHonbao, so the last such
                                            // item wins rather than a sum. For example, values 5
                                            // (state 1), 3 (state 2) and 8 (state 0) leave 8.
                                            if(!("2".equalsIgnoreCase( String.valueOf(cstate)))){
                                                if(cvalue!=null) {
                                                    if(!TextUtils.isEmpty(String.valueOf(cvalue))){
                                                        dvHonbao=Double.valueOf(String.valueOf(cvalue));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The welfare rows and text are shown only for a value above zero. The
                        // breakdown is recomputed afterwards because it may have been drawn before
                        // this fetch returned.
                        View hongbaoLayout= findViewById(R.id.hongbaoLayout);
                        View hongbaoLineLayout= findViewById(R.id.hongbaoLineLayout);
                        if(hongbaoLayout!=null){
                            hongbaoLayout.setVisibility(dvHonbao<=0?View.GONE:View.VISIBLE);
                            hongbaoLineLayout.setVisibility(dvHonbao<=0?View.GONE:View.VISIBLE);
                            View hongbaoTextLayout= findViewById(R.id.hongbaoTextLayout);
                            if(hongbaoTextLayout!=null){
                                hongbaoTextLayout.setVisibility(dvHonbao<=0?View.GONE:View.VISIBLE);
                            }
                            TextView hongbaoTextView= (TextView) findViewById(R.id.hongbaoTextView);
                            if(hongbaoTextView!=null){
                                hongbaoTextView.setText("¥"+String.format("%.2f",dvHonbao));
                            }
                        }
                        updatePriceDes();
                    }else{
                        View hongbaoTextLayout= findViewById(R.id.hongbaoTextLayout);
                        if(hongbaoTextLayout!=null) hongbaoTextLayout.setVisibility(View.GONE);
                    }
                }
            }, new CommonServer.WebProgressInterface() {
                @Override
                public Context onContext() {
                    // Unlike the other requests, this one passes a null context and null message
                    // to the progress interface.
                    return null;
                }

                @Override
                public Object onShowMsg() {
                    return null;
                }
            },true);
        }
    }
    /**
     * Creates the server order or payment for the chosen method, only for a logged-in owner. The
     * alternate fee user replaces the owner only when it is a different object reference.
     */
    public void startPay(){
        if(MemData.getInstance().getLoginState()){
            TblCommunityUser user=MemData.getInstance().getTblOwner();
            if(user!=null){
                if(tdoorPropertyFeeForUser!=null) {
                    if (tdoorPropertyFeeForUser != user) {
                        user = tdoorPropertyFeeForUser;
                    }
                }
                Object ownerid= user.getId();
                ArrayList<TMallOrderCommodity> commodities=new ArrayList<>();
                String cPaymethod="0";
                // Property fee: original and actual are both the fee total. The method code is "0"
                // for Alipay and otherwise "1", replaced by "2" when the wallet is checked; for
                // example, WeChat gives "1". The single commodity entry references the fee id with
                // quantity 1.
                if(tdoorPropertyFee!=null){
                    double cOriginal=getDouble(tdoorPropertyFee.getcTotal());
                    double cActual= getDouble(tdoorPropertyFee.getcTotal());
                    String cOrgid=tdoorPropertyFee.getcOrgid();
                    if(aliPayRadioButton.isChecked())cPaymethod="0";
                    else cPaymethod="1";
                    if(qbPayRadioButton.isChecked())cPaymethod="2";
                    String cUsername=user.getcUserName();
                    String cUsertype=""+user.userType;
                    String type="1";
                    TMallOrderCommodity tMallOrderCommodity=new TMallOrderCommodity();
                    tMallOrderCommodity.setcType("0");
                    tMallOrderCommodity.setcNum(1);
                    tMallOrderCommodity.setcCommodityid(tdoorPropertyFee.getId());
                    commodities.add(tMallOrderCommodity);
                    String useWelfare="0";
                    if(qbPayRadioButton.isChecked() && hbcheckbox.isChecked()) useWelfare="1";
                    CommonServer.orderForPropertyFee((Integer) ownerid, cOriginal, cActual, cOrgid, cPaymethod, type, cUsername, cUsertype, commodities, useWelfare, Map.class, new DataManagerInterface() {
                        @Override
                        public void onGetHttpHanler(HttpHandler httpHandler, Object o, long l) {

                        }
                        @Override
                        public void onGetData(Object data, int errormode, String error, Object tag, long requestTime) {
                            String message="";
                            // A "SUCCESS" code makes the server message the payment payload. Any
                            // other code with a message replaces the error text, which the toast
                            // below shows.
                            if(data!=null){
                                Map mapData= (Map) data;
                                if(mapData!=null && "SUCCESS".equals(mapData.get("code")) ){
                                    message= String.valueOf(mapData.get("message"));
                                }else if(mapData!=null && mapData.get("message")!=null){
                                    error= String.valueOf(mapData.get("message"));
                                }
                            }
                            // The payload must be at least four characters to count as usable. It
                            // is then dispatched by method: the SDK call for Alipay or WeChat, and
                            // the result screen for the wallet.
                            if(!TextUtils.isEmpty(message) && message.length()>=4){
                                if(aliPayRadioButton.isChecked()){
                                    aliPay(message);
                                }else if(wxPayRadioButton.isChecked()){
                                    wxPay(message);
                                }else if(xjPayRadioButton!=null && xjPayRadioButton.isChecked()){
                                }else if(qbPayRadioButton.isChecked()){//钱包已扣款
                                    setPayResult(true);
                                }
                            }else{
                                toastShow(!TextUtils.isEmpty(error)?error:"操作失败，请重试");
                            }
                        }
                    }, new CommonServer.WebProgressInterface() {
                        @Override
                        public Context onContext() {
                            return getActivity();
                        }

                        @Override
                        public Object onShowMsg() {
                            return "正在发送";
                        }
                    },true);
                }else if(tMallOrder!=null){
                    String type="5";
                    // The xj option sets method "9" and type "5" on the order object itself and
                    // submits the whole order. A "SUCCESS" code goes straight to the result
                    // screen.
                    if(xjPayRadioButton.isChecked()){
                        cPaymethod="9";
                        tMallOrder.setcPaymethod(cPaymethod);
                        tMallOrder.setcType(type);
                        YzPhoneServer.orderForHuipaotui(tMallOrder, Map.class, new DataManagerInterface() {
                            @Override
                            public void onGetData(Object data, int errormode, String error, Object tag, long requestTime) {
                                if (data != null) {
                                    Map mapData = (Map) data;
                                    if (mapData != null) {
                                        if ("SUCCESS".equals(mapData.get("code"))) {
                                            String message = String.valueOf(mapData.get("message"));
                                            setPayResult(true);
                                        }else{
                                            Object msg=  ((Map) data).get("message");
                                            if(msg!=null && !TextUtils.isEmpty(String.valueOf(msg))) {
                                                toastShow(String.valueOf(msg));
                                            }else{
                                                Toast.makeText(getContext(),"操作失败，请重试",Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } else {
                                        if (!TextUtils.isEmpty(error)) {
                                            toastShow(error);
                                        } else {
                                            toastShow("操作失败，请重试");
                                        }
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(error)) {
                                        toastShow(error);
                                    } else {
                                        toastShow("操作失败，请重试");
                                    }
                                }
                            }
                            @Override
                            public void onGetHttpHanler(HttpHandler httpHandler, Object o, long l) {
                            }
                        }, new CommonServer.WebProgressInterface() {
                            @Override
                            public Context onContext() {
                                return getActivity();
                            }
                            @Override
                            public Object onShowMsg() {
                                return "正在发送";
                            }
                        }, true);
                    }else {
                        // The same method codes as the fee branch apply. useWelfare is "1" only
                        // for a wallet payment with the checkbox on. The request carries just the
                        // order number, method and welfare flag.
                        if (aliPayRadioButton.isChecked()) cPaymethod = "0";
                        else cPaymethod = "1";
                        String useWelfare = "0";
                        if (qbPayRadioButton.isChecked()) {
                            cPaymethod = "2";
                            if(hbcheckbox.isChecked()){
                                useWelfare= "1";
                            }
                        }
                        tMallOrder.setcPaymethod(cPaymethod);
                        tMallOrder.setcType(type);
                        PayReq payReq = new PayReq();
                        payReq.setOrdernum(tMallOrder.getcOrdernum());
                        payReq.setPayMethod(cPaymethod);
                        payReq.setUseWelfare(useWelfare);
                        YzPhoneServer.ownerpay(payReq, Map.class, new DataManagerInterface() {
                            @Override
                            public void onGetData(Object data, int errormode, String error, Object tag, long requestTime) {
                                String message = "";
                                boolean flag=false;
                                if (data != null) {
                                    Map mapData = (Map) data;
                                    if (mapData != null) {
                                        // On "SUCCESS", Alipay and WeChat receive the server
                                        // message as their payload, while the wallet goes directly
                                        // to callResult. flag stays true even when no option
                                        // matches, so no failure toast appears.
                                        if ("SUCCESS".equals(mapData.get("code"))) {
                                            flag=true;
                                            message = String.valueOf(mapData.get("message"));
                                            if (aliPayRadioButton.isChecked()) {
                                                aliPay(message);
                                            } else if (wxPayRadioButton.isChecked()) {
                                                wxPay(message);
                                            }else if(qbPayRadioButton.isChecked()){
                                                callResult();
                                            }
                                        } else {
                                            message = String.valueOf(mapData.get("message"));
                                        }
                                    }
                                }

                                // Failure text falls back in order: server message, then the
                                // transport error, then a generic retry prompt.
                                if(!flag) {
                                    if (!TextUtils.isEmpty(message)) {
                                        toastShow(message);
                                    }else{
                                        if (!TextUtils.isEmpty(error)) {
                                            toastShow(error);
                                        }else {
                                            toastShow("操作失败,请重试");
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onGetHttpHanler(HttpHandler httpHandler, Object o, long l) {

                            }
                        }, new CommonServer.WebProgressInterface() {
                            @Override
                            public Context onContext() {
                                return getActivity();
                            }

                            @Override
                            public Object onShowMsg() {
                                return "正在发送";
                            }
                        }, true);
                    }
                }
            }
        }
    }

    /**
     * PayTask.payV2 waits for the Alipay flow to finish, so it runs on a new thread. The result is
     * handled back on the UI thread because it touches the UI.
     */
    public  void aliPay(String orderInfo){
        Runnable payRunnable=new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PayResult payResult = new PayResult(result);
                        String resultInfo = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为“9000”则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            try{
                                // The success payload is parsed for the trade numbers, which are
                                // reported via payCallback with method "0". A parsing failure is
                                // only logged, and the result screen still opens as paid.
                                Map mapResponse= (Map) DataParser.getObject(resultInfo,Map.class,true).get("alipay_trade_app_pay_response");
                                if(mapResponse!=null){
                                    String trade_no = String.valueOf(mapResponse.get("trade_no"));
                                    String out_trade_no= String.valueOf(mapResponse.get("out_trade_no"));
                                    CommonServer.payCallback(out_trade_no, trade_no, "0", Map.class, new DataManagerInterface() {
                                        @Override
                                        public void onGetData(Object data, int errormode, String error, Object tag, long requestTime) {
                                            if(data!=null){
                                                Map mapData= (Map) data;
                                            }
                                        }
                                        @Override
                                        public void onGetHttpHanler(HttpHandler httpHandler, Object o, long l) {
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
                                    },true);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            setPayResult(true);
                        } else {
                            // A failed or cancelled payment shows Alipay's memo text, or a generic
                            // failure message when the memo is empty.
                            toastShow(TextUtils.isEmpty(payResult.getMemo())?"支付失败":payResult.getMemo());
                        }
                    }
                });
            }
        };
        Thread payThread=new Thread(payRunnable);
        payThread.start();
    }
    public void wxPay(String message){
        // The order payload is parsed into the WeChat request fields. The timestamp goes through
        // String.valueOf so a numeric value is accepted, while the other fields are cast to
        // String. The listener is registered before WeChat is launched so it can receive the
        // outcome.
        Map obj= DataParser.getObject(message,Map.class);
        if(obj!=null) {
            String partnerid = (String) obj.get("partnerid");
            String noncestr = (String) obj.get("noncestr");
            String prepayid = (String) obj.get("prepayid");
            String sign = (String) obj.get("sign");
            String packages = (String) obj.get("package");
            String timestamp = String.valueOf(obj.get("timestamp"));
            WXPayEntryActivity.changeListners(wxPayListener,false);
            WXPayEntryActivity.WXPay(getActivity(),packages,partnerid,prepayid,noncestr,timestamp,sign);
        }
    }
    /**
     * Receives the WeChat outcome as an object whose text is parsed as an int; only code 0 is
     * acted on. On success it reports the payment via payCallback, using the fee id or the order
     * number with an empty trade number, then opens the result screen on the UI thread.
     */
    public MemData.OnGetDatainterface wxPayListener= new MemData.OnGetDatainterface() {
        @Override
        public void onGetData(Object object) {
            if(object!=null){
                int reCode=Integer.valueOf(String.valueOf(object)).intValue();
                if(reCode==0){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String ordernum=null;
                            if(tdoorPropertyFee!=null){
                                ordernum= tdoorPropertyFee.getId();
                            }else if(tMallOrder!=null){
                                ordernum=tMallOrder.getcOrdernum();
                            }
                            if(!TextUtils.isEmpty(ordernum)) {
                                CommonServer.payCallback(ordernum, "", "0", Map.class, new DataManagerInterface() {
                                    @Override
                                    public void onGetData(Object data, int errormode, String error, Object tag, long requestTime) {
                                    }
                                    @Override
                                    public void onGetHttpHanler(HttpHandler httpHandler, Object o, long l) {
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
                            }
                            setPayResult(true);
                        }
                    });
                }
            }
        }
    };
    /**
     * Passed as "result" to PayResultActivity. It is false until setPayResult stores the outcome.
     */
    boolean  hadChanged=false;
    public void setPayResult(boolean flag){
        hadChanged=flag;
        callResult();
    }
    public void callResult(){
        // Mall orders go to HptDindanResultActivity with the order and pay state 1 (request 2);
        // property fees go to PayResultActivity (request 1). Both results land in the finishing
        // branch of onActivityResult.
        if(tMallOrder!=null){
            Intent intent=new Intent(getContext(),HptDindanResultActivity.class);
            intent.putExtra("backtocenter",true);
            intent.putExtra("feeData",tMallOrder);
            intent.putExtra("feePayState",1);
            startActivityForResult(intent,2);
        }else{
            Intent intent=new Intent(getContext(),PayResultActivity.class);
            //有可能切换到小I车支付
            if(xjPayRadioButton!=null && xjPayRadioButton.isChecked()) intent.putExtra("xjPayRadioButton",true);
            intent.putExtra("result",hadChanged);
            startActivityForResult(intent,1);
        }
    }


    /**
     * Attached to the toolbar. Only the left layout does anything, routing to onBackPressed so the
     * "backtocenter" handling applies.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == commonToolBar.commonToolLeftLayout) {
                onBackPressed();
            } else if (v == commonToolBar.commonToolRightLayout) {
            }
        }
    };
    /**
     * Wallet map from the last successful myWallet fetch, read for "cValue", "havePass" and
     * "cPaypass". While it is null the wallet paths skip the password and balance checks.
     */
    Map tDoorWallet=null;
}
