/*
 * Changes the logged-in user's password. The toolbar's back area leaves the screen, and the button
 * runs resetPWD. resetPWD validates the three fields and passes the old and new passwords through
 * string2MD5 to CommonServer.updatePasswordMd5. On a successful reply it stores the new password
 * in MemData's login data and finishes with RESULT_OK.
 */
package app.module.activity.yzpage;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.base.fragment.BaseActivity;
import app.data.MemData;
import app.dataweb.DataManager;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.module.activity.CommonToolBar;

import apphelper.ctrlclearedit.MMClearEditText;

import cn.com.smartdoor.adphone_smartdoor.R;

import java.util.Map;

import net.tsz.afinal.http.HttpHandler;

public class YzPwdModifyActivity extends BaseActivity {
    CommonToolBar commonToolBar;

    public View modifyPwdButton;
    public MMClearEditText newpwdConfirmTextView;
    public MMClearEditText newpwdTextView;
    public MMClearEditText oldpwdTextView;
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == commonToolBar.commonToolLeftLayout){
                onBackPressed();
            }else if(v == modifyPwdButton){
                resetPWD();
            }
        }
    };
    public static final int requestCode_select_photo = 1;
    public static final int requestCode_take_photo = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_yz_modify_pwd_view);
        commonToolBar = findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("修改密码");
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);

        commonToolBar.leftIconImageView.setImageResource(R.mipmap.icon_arrow_left_dark_gray);

        oldpwdTextView = (MMClearEditText) findViewById(R.id.oldpwdTextView);
        newpwdTextView = (MMClearEditText) findViewById(R.id.newpwdTextView);
        newpwdConfirmTextView = (MMClearEditText) findViewById(R.id.newpwdConfirmTextView);
        modifyPwdButton = findViewById(R.id.modifyPwdButton);
        modifyPwdButton.setOnClickListener(clickListener);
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

    /**
     * Called only after the server accepts the change, so RESULT_OK tells the caller the password
     * was updated.
     */
    public void sendSuccess(){
        setResult(RESULT_OK);
        finish();
    }
    /**
     * Checks run in order and stop at the first failure: login state, then a non-empty old
     * password, then a non-empty new one. An empty or different confirmation falls through to the
     * mismatch toast, and no request is made.
     */
    public void resetPWD(){
        if(!MemData.getInstance().getLoginState()){
            toastShow("请输先登录系统");
            return;
        }
        final String oldpwd = oldpwdTextView.getText().toString();
        final String newpwd = newpwdTextView.getText().toString();
        String newpwdConfirm = newpwdConfirmTextView.getText().toString();
        if(TextUtils.isEmpty(oldpwd)){
            toastShow("请输入密码");
            return;
        }
        if(TextUtils.isEmpty(newpwd)){
            toastShow("请输入新密码");
            return;
        }
        if(!TextUtils.isEmpty(newpwdConfirm) && newpwdConfirm.equals(newpwd)){
            final String username = MemData.getInstance().getLoginUser();
            // Only the encoded forms go to the server call; the plain new password is kept for
            // storing in MemData after success.
            final String newpwdEncode = DataManager.MD5Util.string2MD5(newpwd);
            final String oldpwdEncode = DataManager.MD5Util.string2MD5(oldpwd);
            CommonServer.updatePasswordMd5(username,oldpwdEncode,newpwdEncode,Map.class, new DataManagerInterface() {
                @Override
                public void onGetHttpHanler(HttpHandler httpHandler, Object obj, long timestamp) {

                }

                @Override
                public void onGetData(Object obj, int errorMode, String errorMsg, Object tag, long timestamp) {
                    if (obj != null) {
                        Map resultMap = (Map) obj;
                        if (CommonServer.isSuccess(resultMap)) {
                            toastShow("修改成功");
                            // The cached login data changes only after a successful reply, so a
                            // rejected change leaves the stored password as it was.
                            MemData.getInstance().loginData.setPwdSource(newpwd);
                            MemData.getInstance().loginData.setPwdEncode(newpwdEncode);
                            sendSuccess();
                        } else {
                            // A reply that is not a success shows the server's message and keeps
                            // the screen open for another try.
                            toastShow(CommonServer.getErrorMessage(resultMap));
                        }
                    } else {
                        toastShow("修改失败,请重试");
                    }
                }
            }, new CommonServer.WebProgressInterface() {
                @Override
                public Context onContext() {
                    // Gives the server call this activity as its context, together with the
                    // message below.
                    return getContext();
                }

                @Override
                public Object onShowMsg() {
                    return "正在发送信息";
                }
            }, true);
        }else {
            toastShow("密码不一致");
        }
    }
}
