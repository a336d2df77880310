/*
 * Builds a security-center screen. onCreate inflates the layout, sets up the shared toolbar in
 * mode 1 with its right area hidden, sets the title, and attaches click handlers to option rows it
 * looks up by id. The password row opens YzPwdModifyActivity. The face row builds a payment dialog
 * and shows the entered password in a toast. Any click passed in through clickListener navigates
 * back.
 */
package app.module.activity.nshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.base.fragment.BaseActivity;
import app.module.activity.CommonToolBar;
import app.module.activity.yzpage.YzPwdModifyActivity;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.syd.paypwddialogdemo.OnPwdInputListener;
import com.syd.paypwddialogdemo.PasswordInputView;

import java.util.ArrayList;
import java.util.List;

public class SActivity extends BaseActivity {

    CommonToolBar commonToolBar;

    View passwordLayout;
    View fingerLayout;
    View faceLayout;
    View safeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_security_center);
        commonToolBar = findViewById(R.id.commonToolBar);
        // clickListener is handed to the toolbar, so whatever clicks the toolbar reports end in a
        // back navigation on this screen.
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);

        // The right area is hidden and its text cleared, which leaves only the back control and
        // the title on this screen.
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
        commonToolBar.showImageTitleLayoutForMode1(false);
        commonToolBar.setRightText("");

        setNaviTitle("安全中心");
        passwordLayout = findViewById(R.id.passwordLayout);
        fingerLayout = findViewById(R.id.fingerwordLayout);
        faceLayout = findViewById(R.id.facewordLayout);
        safeLayout = findViewById(R.id.busyCheck);


        passwordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), YzPwdModifyActivity.class);
                startActivity(intent);
            }
        });
        fingerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        faceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // payWayList is a field that survives between taps, so it is cleared first;
                // without that, each tap would append another three entries.
                payWayList.clear();
                payWayList.add("1");
                payWayList.add("2");
                payWayList.add("3");

                // 选择支付方式、弹出密码输入
                pwdInputView = new PasswordInputView(getActivity(), "100.00", payWayList);
                // Each tap creates a fresh PasswordInputView in place of the previous one, built
                // from the fixed amount string "100.00" and the three options. Its listener shows
                // the entered password as a short toast.
                pwdInputView.setOnPwdInputListener(new OnPwdInputListener() {
                    @Override
                    public void onPwdInput(String pwd) {
                        Toast.makeText(getActivity(), pwd, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });


    }

    private void setNaviTitle(String title) {
        commonToolBar.setTitle(title);

    }

    private PasswordInputView pwdInputView;   // 支付密码控件
    private List<String> payWayList = new ArrayList<>();

    /**
     * This listener does not check which view was clicked. Any click the toolbar passes in closes
     * the screen through onBackPressed.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SActivity.this.onBackPressed();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
