/*
 * Shows the screen that follows a charging start and reports the outcome to the launching activity
 * through setResult. Two intent extras control it. resultKey decides whether confirming returns
 * RESULT_OK, and simpleModeKey chooses between a single confirm button and a two-button layout;
 * both default to true. The toolbar's left area and button1 always return RESULT_CANCELED.
 * button2, simpleButton, system back and a result for request code 1 all go through onBackPressed,
 * which uses the resultKey value.
 */
package app.module.activity.sqfw.ddcyjlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.module.activity.CommonToolBar;

import applictioncontext.Res;

public class DdccdResultActivity extends BaseActivity {
    CommonToolBar commonToolBar;
    View complexButtonLayout,simpleButton;
    View button1,button2;
    /**
     * Outcome chosen by the caller through resultKey: onBackPressed maps true to RESULT_OK and
     * false to RESULT_CANCELED.
     */
    boolean flag = false;

    boolean simpleModeFlag = false;
    public static final String simpleModeKey = "simpleMode";
    public static final String resultKey = "result";


    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The toolbar forwards clicks on its areas here. The left area cancels whatever flag
            // holds, and the right area is hidden in onCreate, so its branch is never reached by a
            // visible control.
            if (v == commonToolBar.commonToolLeftLayout) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            } else if (v == commonToolBar.commonToolRightLayout) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout.activity_pay_result_view);


        commonToolBar = (CommonToolBar)findViewById(Res.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(this.clickListener);

        String text = "开始充电成功";
        commonToolBar.setTitle(text);
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
        commonToolBar.leftIconImageView.setImageResource(Res.mipmap.icon_arrow_left_dark_gray);
        commonToolBar.rightIconImageView.setVisibility(View.GONE);

        complexButtonLayout = findViewById(Res.id.complexButtonLayout);
        button1 = findViewById(Res.id.button1);
        button2 = findViewById(Res.id.button2);
        simpleButton = findViewById(Res.id.simpleButton);
        button1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        button2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                DdccdResultActivity.this.onBackPressed();
            }
        });

        simpleButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                DdccdResultActivity.this.onBackPressed();
            }
        });

        // Both extras default to true, so a caller that passes neither gets RESULT_OK on confirm
        // and the single-button layout. setSimpleMode must run after the view lookups above,
        // because it dereferences both button views.
        flag = this.getIntent().getBooleanExtra(resultKey,true);
        setSimpleMode(this.getIntent().getBooleanExtra(simpleModeKey,true));
        ((Button)simpleButton).setText("我知道了");

        ((TextView)findViewById(Res.id.desTextView)).setText("开始充电成功!");


    }

    /**
     * Shows exactly one of the two button sets: true hides complexButtonLayout and shows
     * simpleButton, and false does the reverse.
     */
    public void setSimpleMode(boolean flag) {
        this.simpleModeFlag = flag;
        complexButtonLayout.setVisibility(flag?View.GONE:View.VISIBLE);
        simpleButton.setVisibility(flag?View.VISIBLE:View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (flag) {
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    public void onResume(){
        super.onResume();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled; it closes this screen with the same result that pressing
        // back would give.
        if (requestCode == 1) {
            onBackPressed();
        }
    }
}
