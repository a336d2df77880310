/*
 * First screen of changing the payment password. It sets up the shared toolbar with back
 * navigation and a title, then wires two buttons. Only button2 leads on: it opens
 * SpWalletPwdIdentyActivity with no extras.
 */
package app.module.activity.nshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.module.activity.CommonToolBar;

import cn.com.smartdoor.adphone_smartdoor.R;

public class SpWalletPwdStepaActivity extends BaseActivity {
    //[[标题栏
    CommonToolBar commonToolBar;
    /**
     * Any toolbar click goes back. The toolbar's right-hand part is hidden in onCreate.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };
    //]]


    View button;
    View button2;
    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_wallet_set_pwd_0);
        commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
        commonToolBar.showImageTitleLayoutForMode1(false);
        commonToolBar.setRightText("");
        setNaviTitle("修改支付密码");

        button = findViewById(R.id.button);
        button2 = findViewById(R.id.button2);
        textView = (TextView) findViewById(R.id.textView);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No type extra is added here, unlike the fingerprint choice in
                // SpWalletPwdTypeActivity.
                Intent intent = new Intent(getContext(), SpWalletPwdIdentyActivity.class);
                getContext().startActivity(intent);
            }
        });
    }


    private void setNaviTitle(String str) {
        commonToolBar.setTitle(str);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
