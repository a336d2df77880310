/*
 * Result screen shown after a wallet recharge or withdrawal: the "type" extra picks the message,
 * the button returns to SpWalletActivity and the back key goes to MainActivity, both with
 * FLAG_ACTIVITY_CLEAR_TOP and an "Activity" extra carrying this class's simple name.
 */
package app.module.activity.nshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.module.activity.CommonToolBar;
import app.module.activity.mainactivity.MainActivity;

import cn.com.smartdoor.adphone_smartdoor.R;

/*结果页面 显示*/
public class SpResultActivity extends BaseActivity {
    /**
     * Extra key under which callers put the operation code; SpTixianActivity sends "tx".
     */
    public static final String typeKey = "type";
    CommonToolBar commonToolBar;
    Button simpleButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_wallet_result_view);
        /*公共头部*/
        commonToolBar = (CommonToolBar) this.findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(this.clickListener);
        commonToolBar.setTitle("交易情况");

        // 让右边按钮不显示
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
        commonToolBar.leftIconImageView.setImageResource(R.mipmap.icon_arrow_left_dark_gray);
        commonToolBar.rightIconImageView.setVisibility(View.GONE);

        simpleButton = (Button) this.findViewById(R.id.simpleButton);
        // Null when the caller sent no extra.
        final String type = this.getIntent().getStringExtra(SpResultActivity.typeKey);

        simpleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpResultActivity.this.getActivity(), app.module.activity.nshop.SpWalletActivity.class);
                // With CLEAR_TOP, if the wallet activity is already in the task, the activities
                // above it, this one included, are finished rather than a second wallet screen
                // being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("Activity", SpResultActivity.class.getSimpleName());
                SpResultActivity.this.getActivity().startActivity(intent);
            }
        });
        TextView desTextView=(TextView)this.findViewById(R.id.desTextView);
        if(desTextView!=null){
            String desText="";
            // equalsIgnoreCase is false for null, so a missing or unknown type leaves the message
            // empty, while "CZ" and "cz" both match.
            if("cz".equalsIgnoreCase(type)){
                desText="充值成功";
            }else if("tx".equalsIgnoreCase(type)){
                desText="体现成功";
            }
            desTextView.setText(desText);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not just finish this screen; it always starts
        // MainActivity, clearing everything above it when it is already in the task.
        Intent intent=new Intent(this.getActivity(),MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Activity", SpResultActivity.class.getSimpleName());
        this.getActivity().startActivity(intent);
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

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == commonToolBar.commonToolLeftLayout) {
               onBackPressed();
            } else if (v == commonToolBar.commonToolRightLayout) {

            }
        }
    };

}
