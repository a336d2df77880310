/*
 * One list screen serves three services, picked by the integer "type" extra: 0 car-wash booking, 1
 * repair, 2 property fees, with 0 as the default. onCreate reads that extra first, since the
 * toolbar title, the visible layout section and the row contents all depend on it. Type 0 shows
 * the car-wash list page and keeps the toolbar's right area, which opens the booking detail
 * screen. Other types hide that area and fill two fixed rows with an icon, a title and a
 * description. The shared click listener then routes each row tap by type to a register, detail or
 * list screen.
 */
package app.module.activity.sqfw.yylist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.module.activity.CommonToolBar;
import app.module.activity.sqfw.tcjflist.YyTcjfListActivity;
import app.module.activity.sqfw.yydetail.WyJfActivity;
import app.module.activity.sqfw.yydetail.YyXcActivity;
import app.module.activity.sqfw.yyregister.YyWxRegisterActivity;

import cn.com.smartdoor.adphone_smartdoor.R;

/*物业缴费，物业报修、预约列表界面*/
public class YyListActivity extends BaseActivity {

    /**
     * Intent extra key read in onCreate whose int value selects the screen mode.
     */
    public static final String key_Type = "type";
    /**
     * Set once in onCreate, and read later by the click listener to decide where a row tap goes.
     */
    public int type;

    CommonToolBar commonToolBar;//标题栏控件
    YyXcListPageView yyListPageView;/*预约洗车列表*/
    /**
     * Both row fields stay null when type is 0, because only the row branch of onCreate looks them
     * up, so a tap can never match them in that mode.
     */
    View row0Layout;//新添加的行
    View row1Layout;//新添加的行

    /*
    事件监听
     */
    public View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            if(v==commonToolBar.commonToolLeftLayout){
                onBackPressed();
            }else if(v==commonToolBar.commonToolRightLayout){
                // Only reachable in type 0, since every other type hides this area in onCreate.
                Intent intent = new Intent(getContext(), YyXcActivity.class);
                getContext().startActivity(intent);
            }else{
                // Type 1 sends both rows to the same repair register screen. Any other type,
                // including an unknown value such as 3, uses the fee routing: row 0 opens the
                // property-fee detail and row 1 the parking-fee list.
                if(type==1){
                    if(v==row0Layout){
                        Intent intent = new Intent(getContext(), YyWxRegisterActivity.class);
                        getContext().startActivity(intent);
                    }else if(v==row1Layout){
                        Intent intent = new Intent(getContext(), YyWxRegisterActivity.class);
                        getContext().startActivity(intent);
                    }
                }else{
                    if(v==row0Layout){
                        Intent intent = new Intent(getContext(), WyJfActivity.class);
                        getContext().startActivity(intent);
                    }else if(v==row1Layout){
                        Intent intent = new Intent(getContext(), YyTcjfListActivity.class);
                        getContext().startActivity(intent);
                    }
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sqfw_list_view);
        // A missing extra yields 0, so the screen then opens in car-wash mode.
        type=getIntent().getIntExtra(key_Type,0);

        commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        // A value other than 0, 1 or 2 leaves the toolbar title unset.
        if(type==0){
            commonToolBar.setTitle("洗车预约");
        }else if(type==1){
            commonToolBar.setTitle("维修服务");
        }else if(type==2){
            commonToolBar.setTitle("物业缴费");
        }
        // The add icon stays visible only in mode 0, because the else branch below hides its area.
        commonToolBar.rightIconImageView.setImageResource(R.mipmap.icon_fk_add);
        /*各个界面的列表控件*/
        View linearLayout = findViewById(R.id.linearLayout);
        View yyxcListLayout = findViewById(R.id.yyxcListLayout);
        // The two sections exclude each other: type 0 shows only yyxcListLayout, while type 2, for
        // example, shows linearLayout and hides the list.
        linearLayout.setVisibility(type==0?View.GONE:View.VISIBLE);
        yyxcListLayout.setVisibility(type==0?View.VISIBLE:View.GONE);
        if(type==0){
            findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
            yyListPageView = (YyXcListPageView)findViewById(R.id.yyListPageView);
            // show loads the built-in sample bookings into the list page.
            yyListPageView.show();
        }else{
            commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
            row0Layout = findViewById(R.id.row0Layout);
            row1Layout = findViewById(R.id.row1Layout);
            // Both rows use the same child ids, so each lookup is scoped to its row view rather
            // than to the whole activity.
            ImageView icon0 = (ImageView)row0Layout.findViewById(R.id.imageView);//图片按钮
            TextView title0 = (TextView)row0Layout.findViewById(R.id.row0TextView);//标题
            TextView des0 = (TextView)row0Layout.findViewById(R.id.row1TextView);//描述内容
            ImageView icon1 = (ImageView)row1Layout.findViewById(R.id.imageView);//图片按钮
            TextView title1 = (TextView)row1Layout.findViewById(R.id.row0TextView);//标题
            TextView des1 = (TextView)row1Layout.findViewById(R.id.row1TextView);//描述内容
            if(type==1){
                icon0.setImageResource(R.mipmap.icon_wx_row_0);
                title0.setText("公共报修");
                des0.setText("周报设施发现故障,请及时与我们联系");
                icon1.setImageResource(R.mipmap.icon_wx_row_1);
                title1.setText("个人报修");
                des1.setText("管道,睡到,门窗专业维修好帮手");
            }else if(type==2){
                icon0.setImageResource(R.mipmap.icon_wy_row_0);
                title0.setText("缴物业费");
                des0.setText("3月分的物业未缴纳,请及时缴费哦");
                icon1.setImageResource(R.mipmap.icon_wy_row_1);
                title1.setText("缴停车费");
                des1.setText("最近季度停车费已经全部缴纳");
            }
            // Listeners are attached only here, matching the fact that the row fields are set only
            // in this branch.
            row0Layout.setOnClickListener(clickListener);
            row1Layout.setOnClickListener(clickListener);
        }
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
