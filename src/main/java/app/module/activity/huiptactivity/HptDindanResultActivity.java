/*
 * Shows the screen reached after an order is placed. It reads a serialized order under "feeData"
 * and a pay state from the launching intent. A detail button opens HuiptFeeDetailActivity with the
 * order number. Unless the pay state is 1, a pay button forwards the order and the user data to
 * PayActivity. Both child screens use request code 1, and any result for that code closes this
 * screen with RESULT_OK. Back navigation either jumps to MainActivity or cancels, depending on the
 * "backtocenter" extra.
 */
package app.module.activity.huiptactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.data.MemData;
import app.datasystem.TblCommunityUser;
import app.module.activity.CommonToolBar;
import app.module.activity.mainactivity.MainActivity;
import app.module.activity.wyfeeactivity.PayActivity;

import applictioncontext.Res;

import com.elbebex.server.common.model.TMallOrder;

import java.io.Serializable;

public class HptDindanResultActivity extends BaseActivity {

    View complexButtonLayout;
    View detailButton;
    View payButton;
    boolean flag=false;
    CommonToolBar commonToolBar;
    public final static String resultKey = "result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout.activity_hpt_dingdan_result_view);

        commonToolBar = (CommonToolBar) findViewById(Res.id.commonToolBar);
        commonToolBar.setBarMode(1);
        // Toolbar clicks go to clickListener, which treats the left layout as back.
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("下单成功");
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
        commonToolBar.leftIconImageView.setImageResource(Res.mipmap.icon_arrow_left_dark_gray);
        commonToolBar.rightIconImageView.setVisibility(View.GONE);

        complexButtonLayout = findViewById(Res.id.complexButtonLayout);
        detailButton = findViewById(Res.id.detailButton);
        payButton = findViewById(Res.id.payButton);
        TextView desTextView =findViewById(Res.id.desTextView);
        // The order is expected to be a TMallOrder. A missing "feePayState" reads as 0, which
        // keeps the pay button active.
        Serializable object = getIntent().getSerializableExtra("feeData");
        int payState = getIntent().getIntExtra("feePayState",0);
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing while the user is not logged in.
                if( !MemData.getInstance().getLoginState()) return;
                Intent intent = new Intent(getContext(), HuiptFeeDetailActivity.class);
                // If the extra is absent or of another type, the click ends without any message.
                if (object != null && object instanceof TMallOrder) {
                    TMallOrder cost = (TMallOrder) object;
                    String groupuid = cost.getcOrdernum();
                    // An empty or null order number shows a toast instead of opening the detail
                    // screen.
                    if (TextUtils.isEmpty(groupuid)) {
                        toastShow("订单异常");
                    } else {
                        intent.putExtra("backtocenter", true);
                        intent.putExtra("objectid", groupuid);
                        // Request code 1 is matched in onActivityResult, so returning from the
                        // detail screen also closes this one.
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });
        // Pay state 1 means payment already happened: the pay button is hidden and no click
        // handler is attached.
        if (payState==1){
            payButton.setVisibility(View.GONE);
            desTextView.setText("支付成功!");
        }else {
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( !MemData.getInstance().getLoginState()) return;
                    // The user data is read at click time from the same intent and passed on under
                    // the same keys it came in with.
                    Serializable userData = getIntent().getSerializableExtra("feeDataForUser");
                    Intent intent = new Intent(getContext(), PayActivity.class);
                    intent.putExtra("backtocenter", true);
                    intent.putExtra("feeData", (TMallOrder) object);
                    intent.putExtra("feeDataForUser", (TblCommunityUser) userData);
                    // Uses the same request code as the detail screen, so either child finishing
                    // closes this screen.
                    startActivityForResult(intent, 1);
                }
            });

            desTextView.setText("下单成功!");
        }
    }

    @Override
    public void onBackPressed() {

        // This local reads the intent extra and shadows the field of the same name.
        boolean flag = getIntent().getBooleanExtra("backtocenter", false);
        if(flag) {
            Intent intent = new Intent(getContext(), MainActivity.class);
            // With CLEAR_TOP, activities above an existing MainActivity in the task are finished,
            // which includes this screen. This branch never calls finish directly.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            // Without "backtocenter", the caller receives RESULT_CANCELED.
            setResult(RESULT_CANCELED);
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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code for request 1, including a cancel, is reported upward as RESULT_OK.
        if(requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Click sources are compared by identity against the toolbar's layouts. The right
            // layout is hidden in onCreate.
            if(v == commonToolBar.commonToolLeftLayout) {
                onBackPressed();
            } else if(v == commonToolBar.commonToolRightLayout) {

            }
        }
    };



}
