/*
 * Shows the property-fee bill detail screen. onCreate inflates the layout and sets up the shared
 * toolbar in mode 1 with the "账单明细" title and its right area hidden. It then looks up the pay
 * button and the five text views for time, house, area, shared area and cost. One click listener,
 * created together with the object, is handed to the toolbar and sends a tap on the toolbar's left
 * area to onBackPressed.
 */
package app.module.activity.sqfw.yydetail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.module.activity.CommonToolBar;

import cn.com.smartdoor.adphone_smartdoor.R;

/*物业缴费详情界面*/
public class WyJfActivity extends BaseActivity {

    CommonToolBar commonToolBar;//标题栏控件
    View payButton;//支付按钮
    TextView timeTextView;
    TextView houseTextView;
    TextView areaTextView;
    TextView shareAreaTextView;
    TextView costTextView;

    /**
     * Matches the clicked view by reference against the toolbar's left and right areas and the pay
     * button, and only the left area has an action.
     */
    public View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v){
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
        setContentView(R.layout.activity_sqfw_wy_jf_detail_view);
        // The toolbar field must be set before any click can arrive, because onClick reads its
        // commonToolLeftLayout and commonToolRightLayout fields.
        commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("账单明细");
        commonToolBar.rightIconImageView.setImageResource(R.mipmap.icon_fk_add);
        // The add icon is set on the right icon view, but the layout holding it is hidden, so the
        // icon does not appear on this screen.
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);


        payButton = findViewById(R.id.payButton);
        timeTextView =(TextView)findViewById(R.id.timeTextView);
        houseTextView =(TextView)findViewById(R.id.houseTextView);
        areaTextView =(TextView)findViewById(R.id.areaTextView);
        shareAreaTextView =(TextView)findViewById(R.id.shareAreaTextView);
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
