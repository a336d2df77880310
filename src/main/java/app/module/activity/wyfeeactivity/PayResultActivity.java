/*
 * Shows the outcome of a payment and reports the user's choice back to the caller through
 * setResult. The "result" extra, true when absent, picks the description text. The "simpleMode"
 * extra, also true when absent, picks between a single button and a two-button layout. Every exit
 * path finishes the activity: back and the toolbar give RESULT_OK with "backtocenter", the single
 * button gives RESULT_OK with no data, and button1 gives RESULT_CANCELED.
 */
package app.module.activity.wyfeeactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.module.activity.CommonToolBar;

import applictioncontext.Res;

public class PayResultActivity extends BaseActivity {

    View button1, button2, simpleButton, complexButtonLayout;
    boolean flag = false, simpleModeFlag = false;
    CommonToolBar commonToolBar;
    /**
     * Extra keys read in onCreate; callers put their values under these names.
     */
    public static final String resultKey = "result";
    public static final String simpleModeKey = "simpleMode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout.activity_pay_result_view);
        commonToolBar = (CommonToolBar) findViewById(Res.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("交易情况");
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
        commonToolBar.leftIconImageView.setImageResource(Res.mipmap.icon_arrow_left_dark_gray);
        commonToolBar.rightIconImageView.setVisibility(View.GONE);

        complexButtonLayout = findViewById(Res.id.complexButtonLayout);
        button1 = findViewById(Res.id.button1);
        button2 = findViewById(Res.id.button2);
        simpleButton = findViewById(Res.id.simpleButton);

        // The only path that returns RESULT_CANCELED.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        // Same as the back key: RESULT_OK with "backtocenter" set to true.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayResultActivity.this.onBackPressed();
            }
        });
        // RESULT_OK with no intent, so the caller can tell this button from back by the missing
        // "backtocenter" extra.
        simpleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        // A missing extra counts as success.
        flag = getIntent().getBooleanExtra(resultKey, true);
        // A failed payment shows 支付失败. Otherwise the description text is replaced only when the
        // caller sets "xjPayRadioButton", and the text from the layout stays.
        TextView desTextView = (TextView) findViewById(Res.id.desTextView);
        if (!flag) {
            desTextView.setText("支付失败");
        } else if (getIntent().getBooleanExtra("xjPayRadioButton", false)) {
            if (desTextView != null) {
                desTextView.setText("下单成功");
            }
        }

        // A missing extra gives simple mode, showing only simpleButton.
        setSimpleMode(getIntent().getBooleanExtra(simpleModeKey, true));
    }

    /**
     * Shows exactly one of the two button areas: true shows simpleButton, false shows the button1
     * and button2 layout. The views must already be found, so this can only be called after
     * onCreate has looked them up.
     */
    public void setSimpleMode(boolean flag) {
        simpleModeFlag = flag;
        complexButtonLayout.setVisibility(flag ? View.GONE : View.VISIBLE);
        simpleButton.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The toolbar's left area gives the same result as the back key.
            if (v == commonToolBar.commonToolLeftLayout) {
                Intent intent = new Intent();
                intent.putExtra("backtocenter", true);
                setResult(RESULT_OK, intent);
                finish();
            } else if (v == commonToolBar.commonToolRightLayout) {

            }

        }
    };

    /**
     * super is not called. The result is set first and then finish runs, so the caller always
     * receives "backtocenter" on back.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("backtocenter", true);
        setResult(RESULT_OK, intent);
        finish();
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

}
