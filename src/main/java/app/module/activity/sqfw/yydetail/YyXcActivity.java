/*
 * Shows the detail screen for one car-wash booking. onCreate inflates its layout, sets up the
 * toolbar in mode 1 titled "预约详情" with its right area hidden, and finds the finish and cancel
 * buttons and the state, time, name, phone and car text views. The listener created with the
 * object is passed to the toolbar and sends a tap on its left area to onBackPressed. The list
 * screen opens this activity from its toolbar's right area when it is in car-wash mode.
 */
package app.module.activity.sqfw.yydetail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.module.activity.CommonToolBar;

import cn.com.smartdoor.adphone_smartdoor.R;

/*预约详情点击后界面*/
public class YyXcActivity extends BaseActivity {

    CommonToolBar commonToolBar;//标题栏控件

    View finishButton;//完成预约按钮
    View cancelButton;//取消预约按钮

    TextView stateTextView;
    TextView timeTextView;
    TextView nameTextView;
    TextView phoneTextView;
    TextView carTextView;

    public View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            // The back area is checked first, so a back tap never reaches the finish or cancel
            // comparisons.
            if(v==commonToolBar.commonToolLeftLayout){
                onBackPressed();
            }else if(v==commonToolBar.commonToolRightLayout){

            }else if(v==finishButton){
            }else if(v==cancelButton){
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sqfw_yy_xc_detail_view);
        commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("预约详情");
        // No icon is set for the right area here because that area stays hidden.
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);


        finishButton = findViewById(R.id.finishButton);
        cancelButton = findViewById(R.id.cancelButton);
        stateTextView = (TextView)findViewById(R.id.stateTextView);
        timeTextView = (TextView)findViewById(R.id.timeTextView);
        nameTextView = (TextView)findViewById(R.id.nameTextView);
        phoneTextView = (TextView)findViewById(R.id.phoneTextView);
        carTextView = (TextView)findViewById(R.id.carTextView);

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
