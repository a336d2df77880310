/*
 * Method-choice screen for changing the payment password. Three layouts (password, fingerprint and
 * face) each pass a fixed number to changeType, which decides what opens. Choice 0 opens
 * SpWalletPwdIdentyActivity as is, and choice 1 opens the same screen with its type extra set to
 * code_check. Any other number opens nothing.
 */
package app.module.activity.nshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.base.fragment.BaseActivity;
import app.module.activity.CommonToolBar;

import cn.com.smartdoor.adphone_smartdoor.R;

public class SpWalletPwdTypeActivity extends BaseActivity {
    //[[标题栏
    CommonToolBar commonToolBar;
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The screen goes back only when the reported view is the toolbar's left layout. Other
            // views fall through with no action.
            if (v == commonToolBar.commonToolLeftLayout) {
                onBackPressed();

            } else if (v == commonToolBar.commonToolRightLayout) {

            }
        }
    };

    private void setNaviTitle(String str) {
        commonToolBar.setTitle(str);
    }
    //]]


    View passwordLayout;
    View fingerLayout;
    View faceLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_wallet_set_pwd_method);

        commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
        commonToolBar.showImageTitleLayoutForMode1(false);
        commonToolBar.setRightText("");
        setNaviTitle("修改支付密码");

        passwordLayout = findViewById(R.id.passwordLayout);
        fingerLayout = findViewById(R.id.fingerLayout);
        faceLayout = findViewById(R.id.faceLayout);
        passwordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 0, 1 and 2 are the only values this screen passes to changeType.
                changeType(0);
            }
        });
        fingerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeType(1);
            }
        });
        faceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeType(2);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    public void changeType(int type) {
        if (type == 0) {
            // The two branches build the same intent and differ only in the type extra.
            Intent intentt = new Intent(getContext(), SpWalletPwdIdentyActivity.class);
            getContext().startActivity(intentt);
        } else if (type == 1) {
            Intent intentt = new Intent(getContext(), SpWalletPwdIdentyActivity.class);
            // Key and value are both constants declared on SpWalletPwdIdentyActivity.
            intentt.putExtra(SpWalletPwdIdentyActivity.type, SpWalletPwdIdentyActivity.code_check);
            getContext().startActivity(intentt);
        }
    }
}
