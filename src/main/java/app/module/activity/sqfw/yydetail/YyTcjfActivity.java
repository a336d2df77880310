/*
 * Shows the parking-fee bill detail screen, built the same way as the property-fee one. onCreate
 * inflates its layout, sets up the toolbar in mode 1 titled "账单明细" with the right area hidden, and
 * finds the pay button and the time and cost text views. The click listener, created with the
 * object, sends taps on the toolbar's left area to onBackPressed.
 */
package app.module.activity.sqfw.yydetail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.module.activity.CommonToolBar;

import cn.com.smartdoor.adphone_smartdoor.R;

/*停车缴费详情界面*/
public class YyTcjfActivity extends BaseActivity {

    CommonToolBar commonToolBar;//标题栏控件
    View payButton;//支付按钮
    TextView timeTextView;
    TextView costTextView;

    public View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            // Views are compared by reference, so a tap counts only when it comes from the toolbar
            // layout instance this activity's toolbar holds.
            if(v==commonToolBar.commonToolLeftLayout){
                onBackPressed();
            }else if(v==commonToolBar.commonToolRightLayout){

            }else if(v==payButton){
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sqfw_yy_tcjf_detail_view);
        commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("账单明细");
        commonToolBar.rightIconImageView.setImageResource(R.mipmap.icon_fk_add);
        // Hiding the right layout also hides the add icon set on the line above.
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);


        payButton = findViewById(R.id.payButton);
        timeTextView =(TextView)findViewById(R.id.timeTextView);
        costTextView =(TextView)findViewById(R.id.costTextView);

    }

    public void onBackPressed(){
        super.onBackPressed();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }
}
