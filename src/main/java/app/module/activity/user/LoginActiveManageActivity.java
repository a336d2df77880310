/*
 * Lets the user pick one of two activation routes. Each route opens ResetPwdActivity for a result,
 * and the two differ only in the "typeKey" extra. When that screen returns RESULT_OK, this
 * activity forwards its "username" and "password" extras to its own caller and finishes. One click
 * listener serves the toolbar and both layouts, matching the clicked view by reference.
 */
package app.module.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.base.fragment.BaseActivity;
import app.module.activity.CommonToolBar;

import applictioncontext.Res;

public class LoginActiveManageActivity extends BaseActivity {
    View firstLayout;
    View secondLayout;
    CommonToolBar commonToolBar;
    /**
     * Both routes share this request code, so onActivityResult handles their results the same way.
     */
    final public static int requestCodeResetPwdActivityForActive = 1;
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views are matched by identity, so each of these fields must already be assigned from
            // findViewById.
            if (v == commonToolBar.commonToolLeftLayout) {
                onBackPressed();
            } else if (v == commonToolBar.commonToolRightLayout) {
                // right button is hidden and has no action
            } else if (v == firstLayout) {
                // The code-based route passes type_code_active, while the SMS route below passes
                // type_sms_active.
                Intent intent = new Intent(getContext(), ResetPwdActivity.class);
                intent.putExtra("typeKey", ResetPwdActivity.type_code_active);
                LoginActiveManageActivity.this.startActivityForResult(intent, requestCodeResetPwdActivityForActive);
            } else if (v == secondLayout) {
                Intent intent = new Intent(getContext(), ResetPwdActivity.class);
                intent.putExtra("typeKey", ResetPwdActivity.type_sms_active);
                LoginActiveManageActivity.this.startActivityForResult(intent, requestCodeResetPwdActivityForActive);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout.activity_login_active_manage);

        commonToolBar = (CommonToolBar) this.findViewById(Res.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("激活账号");
        // The icon is set even though the right layout is hidden on the next line.
        commonToolBar.rightIconImageView.setImageResource(Res.mipmap.icon_fk_add);
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
        firstLayout = this.findViewById(Res.id.firstLayout);
        secondLayout = this.findViewById(Res.id.secondLayout);
        firstLayout.setOnClickListener(clickListener);
        secondLayout.setOnClickListener(clickListener);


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
        // Results with any other request code, or without RESULT_OK, are ignored and this screen
        // stays open so another route can be chosen.
        if (requestCode == requestCodeResetPwdActivityForActive) {
            if (resultCode == RESULT_OK) {
                // getStringExtra yields null for an absent key, and such nulls are forwarded
                // unchanged.
                String username = data.getStringExtra("username");
                String password = data.getStringExtra("password");
                Intent intent = new Intent();
                intent.putExtra("username", username);
                intent.putExtra("password", password);
                // The caller receives the same two keys this activity was given.
                this.setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
