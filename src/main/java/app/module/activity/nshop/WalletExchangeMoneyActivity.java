/*
 * Runs a wallet transfer to the user passed in the "toperson" intent extra, which is read as a
 * Map. initView shows that user and enables the transfer button only when the user is logged in
 * and the map holds a "wallet" entry. A click checks the amount and opens
 * SpWalletPwdIdentyActivity for a password with request code 10. onActivityResult passes the
 * returned "pwd" to callPay, which checks the amount again and calls walletPay. walletPay asks for
 * confirmation, then sends a WalletPayReq through CommonServer.walletPay and returns to
 * SpWalletActivity when the response code is SUCCESS.
 */
package app.module.activity.nshop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.data.MemData;
import app.data.SecretDataManager;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.module.activity.CommonToolBar;

import apphelper.imageloader.UILImageView;

import applictioncontext.AppContext;
import applictioncontext.Res;

import com.elbebex.transfer.common.door.req.WalletPayReq;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;

public class WalletExchangeMoneyActivity extends BaseActivity {

    View button;
    EditText editText;
    EditText editText2;
    UILImageView headIamgeView;
    TextView nameView,phoneView;
    CommonToolBar commonToolBar;
    /**
     * Clicks from the toolbar go back unless they come from commonToolRightLayout, which onCreate
     * hides, so in practice each toolbar click acts as back.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(v!=commonToolBar.commonToolRightLayout){
                onBackPressed();
            }
        }
    };
    /**
     * The target user's "wallet" sub-map. initView sets it, and a non-null value is what enables
     * the button; walletPay reads cUserid from it again when the user confirms.
     */
    Map topersonWallet = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout.activity_sp_wallet_exchange_money);

        commonToolBar = (CommonToolBar)this.findViewById(Res.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);

        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
        commonToolBar.showImageTitleLayoutForMode1(false);
        commonToolBar.setRightText("");


        setNaviTitle("转账");

        headIamgeView = (UILImageView)findViewById(Res.id.headIamgeView);
        nameView = (TextView)findViewById(Res.id.nameView);
        phoneView = (TextView)findViewById(Res.id.phoneView);
        button = findViewById(Res.id.button);
        // Disabled until initView finds both a logged-in user and a target wallet, so the password
        // step cannot start without a recipient.
        button.setEnabled(false);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Empty or unparseable text leaves the amount at 0, which the check below rejects
                // with a toast instead of opening the password screen.
                double value = 0d;
                if(editText!=null){
                    String str = editText.getText().toString();
                    if(!TextUtils.isEmpty(str)){
                        try {
                            value = Double.valueOf(str);
                        } catch (NumberFormatException e) {
                            value = 0d;
                        }
                    }
                }
                // The amount is rounded to two decimals before the positive check, so "0.004"
                // becomes "0.00" and is rejected, while "5" becomes "5.00" and passes.
                final String s = String.format(Locale.US, "%.2f",value);
                if(Float.valueOf(s)<=0f){
                    toastShow("请输入正确的金额");
                }else {
                    Intent intent = new Intent(getActivity(),SpWalletPwdIdentyActivity.class);
                    intent.putExtra(SpWalletPwdIdentyActivity.type, SpWalletPwdIdentyActivity.pay_input_pwd);
                    // Request code 10 must match the check in onActivityResult, or the returned
                    // password is ignored.
                    getActivity().startActivityForResult(intent, 10);
                }
            }
        });
        // The click listener reads editText only when clicked, so assigning it after the listener
        // is set is fine; the listener's null check covers any click before then.
        editText = (EditText)findViewById(Res.id.editText);
        editText2 = (EditText)findViewById(Res.id.editText2);

        initView();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 10 goes on to payment; a cancelled password screen
        // leaves the form as it was.
        if(requestCode==10&&resultCode==Activity.RESULT_OK){
            String pwd = data.getStringExtra("pwd");
            callPay(pwd);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置标题
     * @param title
     */
    private void setNaviTitle(String title) {
        commonToolBar.setTitle(title);
    }
    public void initView(){
        // Expects a Serializable that is a Map with "wallet", "username" and "tel" keys; the cast
        // below needs the extra to be a Map.
        Serializable toperson = getIntent().getSerializableExtra("toperson");
        boolean isLogined = MemData.getInstance().getLoginState();
        if(isLogined&&toperson!=null){
            Map map = (Map)toperson;
            topersonWallet = (Map)map.get("wallet");

            String headPhoto  = "";
            String userName = String.valueOf(map.get("username"));
            String sex= "";
            String phone = String.valueOf(map.get("tel"));
            int headDefaultRes = Res.mipmap.icon_fk_list_row_head_default_2;

            if("1".equals(sex)){
                headDefaultRes = Res.mipmap.icon_fk_list_row_head_default_1;
            }
            if(!TextUtils.isEmpty(headPhoto)){
                int px = AppContext.dip2px(64);
                DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                        .showImageOnFail(headDefaultRes)
                        .showImageForEmptyUri(headDefaultRes)
                        .cacheInMemory(false)
                        .cacheOnDisk(false)
                        .displayer(new RoundedBitmapDisplayer(px))
                        .build();
                headIamgeView.setImageObject(headPhoto, defaultOptions);
            }else{
                headIamgeView.setImageObject(Integer.valueOf(headDefaultRes));
            }
            nameView.setText(userName);
            phoneView.setText(SecretDataManager.getSecretMobile(phone));

            if(topersonWallet!=null){
                button.setEnabled(true);
            }
        }else{
            // When there is no login or no target, a generic icon and blank texts are shown and
            // the button stays disabled.
            headIamgeView.setImageObject(Integer.valueOf(Res.mipmap.icon_login_user_default));
            nameView.setText("");
            phoneView.setText("");
        }
    }

    /**
     * Reads the amount field again after the password comes back, so the request carries what the
     * field holds at that moment. The value goes on as a two-decimal string, such as "12.50". An
     * empty password ends here without any message.
     */
    public void callPay(String pwd){

        double value = 0d;
        if(editText!=null){
            String str = editText.getText().toString();
            if(!TextUtils.isEmpty(str)){
                value = Double.valueOf(str);
            }
        }
        String s = String.format(Locale.US, "%.2f",value);
        if(Float.valueOf(s)<=0f){
            toastShow("请输入正确的金额");
        }else{
            if(!TextUtils.isEmpty(pwd)){
                walletPay(s,pwd);
            }
        }
    }
    /**
     * Does nothing unless both strings are non-empty. The request is sent only from the dialog's
     * positive button.
     */
    public void walletPay(final String value,final String pwd){

        if(!TextUtils.isEmpty(value)&&!TextUtils.isEmpty(pwd)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getContext());
            alertDialog.setTitle("提示");

            alertDialog.setMessage("是否确认转账");
            alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                /**
                 *提交
                 * @param dialog
                 * @param which
                 */
                public void onClick(DialogInterface dialog, int which) {
                    if(topersonWallet!=null){
                        // The cast needs the stored value to be a Double. Narrowing to int drops
                        // any fraction, so 1024.0 becomes 1024.
                        Double cUserid = (Double) topersonWallet.get("cUserid");

                        if(cUserid!=null){
                            int otherUserid = (int)cUserid.doubleValue();

                            WalletPayReq req = new WalletPayReq();
                            req.setOtherUserid(otherUserid);
                            // Parses the two-decimal string from callPay back into a double, so
                            // the request carries the rounded amount.
                            req.setValue(Double.valueOf(value));
                            req.setPayPWD(pwd);
                            String remark = editText2.getText().toString();
                            req.setRemark(remark);
                            CommonServer.walletPay(req, Map.class, new DataManagerInterface() {
                                @Override
                                public void onGetHttpHanler(HttpHandler h, Object c_id, long c_time) {

                                }

                                @Override
                                public void onGetData(Object d, int errormode, String errormsg, Object c_id, long c_time) {
                                    // A non-null response counts as success only when its "code"
                                    // equals SUCCESS, ignoring case. Any other code shows nothing.
                                    // A null response shows the server's error message, or a
                                    // generic retry message when that is empty.
                                    if(d!=null){
                                        Map retMap = (Map) d;
                                        if(retMap!=null){
                                            String result = String.valueOf(retMap.get("code"));
                                            if("SUCCESS".equalsIgnoreCase(result)){
                                                toastShow("转账成功");

                                                Intent intent = new Intent(getContext(),SpWalletActivity.class);
                                                // CLEAR_TOP finishes the activities above an
                                                // existing SpWalletActivity, including this one, so
                                                // back does not return to the filled form. The
                                                // "Activity" extra tells the wallet screen where the
                                                // call came from.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.putExtra("Activity","WalletExchangeMoneyActivity");
                                                startActivity(intent);
                                            }
                                        }
                                    }else{
                                        if(!TextUtils.isEmpty(errormsg)){
                                            toastShow(errormsg);
                                        }else{
                                            toastShow("操作失败,请重试");
                                        }
                                    }
                                }
                            },new CommonServer.WebProgressInterface() {
                                @Override
                                public Context onContext() {
                                    return null;
                                }

                                @Override
                                public Object onShowMsg() {
                                    // The text shown while the request is in progress.
                                    return "正在处理，请稍候";
                                }
                            },true);
                        }
                    }
                }
            });
            // The cancel button only closes the dialog, so no request is sent.
            alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alertDialog.setCancelable(true);
            alertDialog.create();
            alertDialog.show();
        }
    }
}
