/*
 * Lets a signed-in user pick whom to send wallet money to, then opens WalletExchangeMoneyActivity
 * for the transfer itself. A recipient comes from three paths: an 11-digit number starting with
 * "1" typed into the field, the first phone number of a picked contact (which only fills the
 * field), or a scanned code. Typed numbers and unprefixed scan codes both go through
 * getOtherWalletInfo, which asks the server for the recipient and passes the returned map on.
 * Scanning and contact picking first request their runtime permission and resume from
 * onRequestPermissionsResult once it is granted. Some scanned codes open other screens instead,
 * chosen by their prefix.
 */
package app.module.activity.nshop;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.base.fragment.BaseActivity;
import app.data.MemData;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.module.activity.CommonToolBar;
import app.module.activity.huiptactivity.HuiptFeeDetailActivity;
import app.module.activity.mainactivity.MyCaptureActivity;
import app.module.activity.mainactivity.QRcodeResultActivity;
import app.module.activity.sqfw.ddcyjlist.DdccdManageActivity;

import applictioncontext.Res;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.transfer.common.door.req.GetOtherWalletInfoReq;

import java.io.Serializable;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;

/**
 * 钱包转账页
 */
public class WalletExchangeActivity extends BaseActivity {

    /**
     * Set up in onCreate before any listener can run; clickListener compares against its right
     * layout to tell the scan icon from the other toolbar clicks.
     */
    CommonToolBar commonToolBar;
    View okButton;//确定按钮
    EditText personEditText;//转账电话
    View imageView1;//手机通信录按钮


    /**
     * The toolbar delivers its clicks here: its right layout starts a scan, and any other view
     * ends the activity through onBackPressed.
     */
    public View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view==commonToolBar.commonToolRightLayout) {
                // Scanning is started here only when the camera is already granted; otherwise the
                // request result arrives in onRequestPermissionsResult under
                // requestCode_permission_camera, which starts the scan on grant.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.CAMERA},
                            requestCode_permission_camera);
                }else{
                    startCaptureActivityForResult();
                }
            }else {
                onBackPressed();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_wallet_exchange);

        commonToolBar=(CommonToolBar)findViewById(R.id.commonToolBar);

        // Mode 1 with an empty right text makes room for the scan icon set a few lines below.
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setRightText("");
        commonToolBar.showImageTitleLayoutForMode1(true);
        commonToolBar.rightIconImageView.setImageResource(R.mipmap.main_scan_white);//设置标题栏右边扫一扫的图标

        setNaviTitle("转账方式");

        personEditText=(EditText)findViewById(R.id.personEditText);
        imageView1=findViewById(R.id.imageView1);
        okButton=findViewById(R.id.okButton);
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startContact();
            }
        });

        // Checks the same rule as the text watcher: the number must start with "1" and be exactly
        // 11 characters. An empty field does nothing and shows no message; a bad number only shows
        // a toast.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean canContinue=false;
                String toPerson="";
                if(!TextUtils.isEmpty(personEditText.getText().toString())) {
                    toPerson =personEditText.getText().toString();
                    if(toPerson.startsWith("1") && toPerson.length() == 11){
                        canContinue=true;
                    }else{
                        toastShow("请输入正确的联系电话");
                    }
                }
                if(canContinue){
                    // Type 2 sends the text as a username, as opposed to type 1 for a scanned
                    // code.
                    getOtherWalletInfo(2,toPerson);
                }
            }
        });

        // Must run after personEditText and okButton are assigned, since the listeners it installs
        // use both.
        initView();

        //使用说明
        final View deliverydescLayout= findViewById(R.id.deliverydescLayout);
        // The usage-notice block is optional in the layout; the notice is made visible only when
        // its text view also exists, and the close view hides it again.
        if(deliverydescLayout!=null){
            View closeDeliverydescLayout= findViewById(R.id.closeDeliverydescLayout);
            closeDeliverydescLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deliverydescLayout.setVisibility(View.GONE);
                }
            });
            View deliverydescText= findViewById(R.id.deliverydescText);
            if(deliverydescText!=null) {
                deliverydescText.setSelected(true);//启动滚动文字
                deliverydescLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Three distinct codes: 2 matches the contact picker result, 1 the contacts permission request
     * and 3 the camera permission request; the scanner result uses its own literal code.
     */
    private static final int REQUEST_CONTACT=2;
    public static final int requestCode_permission_camera=3;
    static final int requestCode_permission_contacts=1;
    /**
     * When the permission is missing, nothing is picked now; onRequestPermissionsResult calls this
     * method again after the grant.
     */
    private void startContact() {
        if(checkContactsPermission()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setData(ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, REQUEST_CONTACT);
        }
    }

    /**
     * 是否开启通信录权限
     */
    public boolean checkContactsPermission(){
        // Below API 23 permissions are granted at install, so the method returns true without
        // asking.
        boolean canContiune=true;
        //检查调用者是否有READ_CONTACTS权限
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getContext(),android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED){
                canContiune=false;
                ActivityCompat.requestPermissions(getActivity(),new String[]{android.Manifest.permission.READ_CONTACTS},requestCode_permission_contacts);
            }
        }
        return canContiune;
    }


    //二维码扫描
    public void startCaptureActivityForResult() {
        // The settings bundle travels as one extra named SETTING_BUNDLE; its keys are read by
        // MyCaptureActivity.
        Intent intent = new Intent(getActivity(), MyCaptureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("NEED_BEEP", false);
        bundle.putBoolean("NEED_VIBRATION", true);
        bundle.putBoolean("NEED_EXPOSURE", false);
        bundle.putByte("FLASHLIGHT_MODE", (byte) 2);
        bundle.putByte("ORIENTATION_MODE", (byte) 0);
        bundle.putBoolean("SCAN_AREA_FULL_SCREEN", true);
        bundle.putBoolean("KEY_NEED_SCAN_HINT_TEXT", true);
        intent.putExtra("SETTING_BUNDLE", bundle);
        // The same literal code is matched in onActivityResult to recognise the scan result.
        startActivityForResult(intent, 61680);
    }

    /**
     * 打开二维码扫描或联系人选择后的返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //扫一扫返回
        try {
            if (requestCode == 61680) {
                if (data == null) return;
                String str = data.getStringExtra("SCAN_RESULT");

                if(TextUtils.isEmpty(str)){
                    toastShow("扫描内容为空");
                }else {
                    // Any result containing "_" takes the prefix branch. For example "HPTDD_123"
                    // opens the fee detail with objectid and text both "123"; a prefix other than
                    // the two known ones is ignored without a message.
                    String[] content=str.split("_");
                    if(content!=null&&content.length>1){
                        Intent intent = null;
                        if("DPCCDZ".equalsIgnoreCase(content[0])){//商品提货单
                            intent = new Intent(getContext(), DdccdManageActivity.class);
                        }else if("HPTDD".equalsIgnoreCase(content[0])){//物业费
                            intent = new Intent(getContext(), HuiptFeeDetailActivity.class);
                            intent.putExtra("objectid",content[1]);
                        }
                        if(intent!=null){
                            intent.putExtra("text",content[1]);
                            startActivity(intent);
                        }
                    }else {
                        // Without an underscore, a result starting with "http" is shown by
                        // QRcodeResultActivity, and any other string is treated as an encoded
                        // wallet code and sent as type 1.
                        if(str.startsWith("http")){
                            Intent intent = new Intent(getContext(), QRcodeResultActivity.class);
                            intent.putExtra("text", str);
                            startActivity(intent);
                        }else{//转账请求
                            getOtherWalletInfo(1,str);
                        }
                    }
                }
            }else if(requestCode==REQUEST_CONTACT&&data!=null){//通信录
                Uri contactData=data.getData();
                if(contactData!=null){
                    // The picked contact URI ends in the contact id, which is used as contact_id
                    // to look up that contact's phone rows.
                    String name=contactData.getLastPathSegment();
                    if(!TextUtils.isEmpty(name)){
                        ContentResolver contentResolver=getContentResolver();
                        Cursor cursor=null;
                        String usernumber="";
                        try{
                            cursor=contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,"contact_id = ?",new String[]{name},null);
                            // Only the first phone row is read, so a contact with several numbers
                            // gives just one.
                            if(cursor!=null && cursor.moveToNext()){
                                usernumber=cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));//联系人姓名
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }finally {
                            if(cursor!=null){
                                cursor.close();
                            }
                            // Runs in finally so the check still happens after a failed query;
                            // usernumber is then "" and the bad-number toast shows.
                            try{
                                usernumber=usernumber.trim();
                                usernumber=usernumber.replace("-","");
                                usernumber=usernumber.replace("+","");
                                // The number is cleaned in a fixed order: trim, drop "-" and "+",
                                // drop a leading "86", then drop spaces. For example, "+86 138-0013-8000"
                                // becomes "13800138000". Only a leading "86" is removed, not
                                // any later one.
                                usernumber=usernumber.replaceFirst("^86","");
                                usernumber=usernumber.replaceAll(" ","");
                                // Only a number that passes the 11-digit check is put into the
                                // field; the transfer still waits for the OK button.
                                if(usernumber.startsWith("1") && usernumber.length() == 11){
                                    personEditText.setText(usernumber);
                                }else{
                                    toastShow("请输入正确的联系电话");
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 请求权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On grant the contact picker is opened at once; on denial a dialog explains, and its
        // retry button requests the permission again, which comes back to this same branch.
        if(requestCode==requestCode_permission_contacts) {
            if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                startContact();
            }else{//没有READ_CONTACTS权限
                AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
                builder.setTitle("提示");
                builder.setMessage(getString(Res.string.app_name)+"需要读取通讯录，您拒绝了该权限");
                builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            ActivityCompat.requestPermissions(getActivity(),new String[]{android.Manifest.permission.READ_CONTACTS},requestCode_permission_contacts);
                        }
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.create();
                builder.show();
            }
        }else if (requestCode == requestCode_permission_camera) {
            // An empty grantResults, as when the request is interrupted, counts as a denial here.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCaptureActivityForResult();
            } else {
                Toast.makeText(WalletExchangeActivity.this, "二维码码扫描需要使用摄像头",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 退回
     */
    @Override
    public void onBackPressed() {
        // Only delegates; the toolbar's non-scan clicks reach this method.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 设置标题栏标题
     */
    private void setNaviTitle(String title){
        // Relies on commonToolBar already being assigned, so it is called only after findViewById
        // in onCreate.
        commonToolBar.setTitle(title);
    }


    /**
    初始化视图
     */
    public void initView(){

        //手机号编辑器
        personEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The button is enabled only for text that starts with "1" and has exactly 11
                // characters. An empty field also takes the toast branch, because "" does not
                // start with "1", so clearing the field shows the message and disables the button.
                boolean isAble=false;

                if (personEditText.getText() != null) {
                    if(!personEditText.getText().toString().startsWith("1")){
                        toastShow("请输入正确的联系电话");
                    }else{
                        String s=personEditText.getText().toString();
                        if(s.length()==11){
                            isAble=true;
                        }
                    }
                }

                // Runs on every edit, so typing "1380013800" keeps the button disabled and the
                // eleventh digit enables it.
                okButton.setEnabled(isAble);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        personEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                try {
                    // Focused text is centred; on losing focus it is right-aligned and vertically
                    // centred.
                    if (view instanceof EditText) {
                        EditText v = (EditText) view;
                        if (b)
                        {
                            v.setGravity(Gravity.CENTER);
                        }
                        else
                        {
                            v.setEnabled(false);
                            v.setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
                            v.setEnabled(true);
                        }
                    }

                    // On losing focus, a non-empty value that fails the 11-digit rule shows the
                    // same toast; an empty field stays silent.
                    if(!b) {
                        if (!TextUtils.isEmpty(personEditText.getText().toString())) {
                            String phonenumber = personEditText.getText().toString();
                            if (phonenumber.startsWith("1") && phonenumber.length() == 11) {

                            } else {
                                toastShow("请输入正确的联系电话");
                            }
                        }
                    }
                }catch (Exception e){
                }
            }
        });
    }

    /**
     * 获取对方转账信息
     */
    public void getOtherWalletInfo(int type,String value){
        // When the user is not logged in, the method does nothing and shows no message.
        if(MemData.getInstance().getLoginState()){
            GetOtherWalletInfoReq req=new GetOtherWalletInfoReq();
            // Type 1 sends the value as an encoded string from a scan, any other type as a
            // username; the type itself goes as its decimal string, "1" or "2".
            if(type==1){
                req.setEncodeString(value);
            }else{
                req.setUsername(value);
            }
            req.setType(type+"");

            CommonServer.getOtherWalletInfo(req, Map.class, new DataManagerInterface() {
                @Override
                public void onGetHttpHanler(HttpHandler hanler, Object requestCode, long flag) {

                }

                @Override
                public void onGetData(Object data, int flag, String prompt, Object requestCode, long idSfwflow) {

                    // A non-null result is taken as a Map of the recipient's details and passed on
                    // as the "toperson" extra; a null result only shows a retry toast.
                    if(data!=null){
                        Map person = (Map) data;
                        if(person!=null){
                            final Intent intent = new Intent(getContext(), WalletExchangeMoneyActivity.class);
                            intent.putExtra("toperson",(Serializable)person);
                            getContext().startActivity(intent);
                        }
                    }else{
                        toastShow("获取对方信息失败,请重试");
                    }
                }
            }, new CommonServer.WebProgressInterface() {
                // Both progress callbacks return null.
                @Override
                public Object onShowMsg() {
                    return null;
                }

                @Override
                public Context onContext() {
                    return null;
                }
            },true);
        }
    }

}
