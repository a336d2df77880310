/*
 * Builds an order-detail screen with a toolbar, a pay bar with two buttons, a non-scrolling fee
 * list and several text fields, then fills the list with three fixed sample items. The list and a
 * lazily built CommonAdapters share rowItems. setFeeList changes what the adapter sees, but only
 * refreshFeeList tells it to redraw. The first pay button goes back; the second button and the
 * toolbar's right area do nothing.
 */
package app.module.activity.wyfeeactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.module.activity.CommonToolBar;

import apphelper.gridview.CommonAdapters;
import apphelper.gridview.NoScrollListView;
import apphelper.gridview.ViewHolders;

import applictioncontext.Res;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情
 */
public class PayFormDetailActivity extends BaseActivity {
    CommonToolBar commonToolBar;
    //按钮
    View paylayout;
    View button1Paylayout;
    Button button2Paylayout;
    //列表
    NoScrollListView feeListView;

    //合计
    TextView payView;
    TextView formCodeView;
    TextView payTypeView;
    TextView formCreateTimeView;
    /**
     * 物业信息
     */
    TextView hostView;
    TextView rentTimeView;
    TextView addrView;
    TextView totalPayView;
    /**
     * Compares the clicked view by identity with the toolbar's left and right layouts; any other
     * view is ignored.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v==commonToolBar.commonToolLeftLayout){
    onBackPressed();
                return;
            }
            if (v==commonToolBar.commonToolRightLayout){
                return;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout.activity_payform_detail_view);
        commonToolBar = findViewById(Res.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle(  "订单详情");
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
        commonToolBar.leftIconImageView.setImageResource(Res.mipmap.icon_arrow_left_dark_gray);
        commonToolBar.rightIconImageView.setVisibility(View.GONE);
        paylayout = findViewById(Res.id.paylayout);
        feeListView = findViewById(Res.id.feeListView);
        // Binds the adapter to rowItems while it is still empty; the sample rows added at the end
        // of onCreate go into that same list.
        feeListView.setAdapter(getFeeListAdapter());
        // Both buttons are looked up inside paylayout, so the ids button1 and button2 resolve only
        // within that layout.
        button1Paylayout = paylayout.findViewById(Res.id.button1);
        button2Paylayout = paylayout.findViewById(Res.id.button2);
        button1Paylayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        button2Paylayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        hostView = findViewById(Res.id.hostView);
        addrView = findViewById(Res.id.addrView);
        payView = findViewById(Res.id.payView);
        rentTimeView = findViewById(Res.id.rentTimeView);
        totalPayView = findViewById(Res.id.totalPayView);
        formCodeView = findViewById(Res.id.formCodeView);
        payTypeView = findViewById(Res.id.payTypeView);
        formCreateTimeView = findViewById(Res.id.formCreateTimeView);
        // Passes false, so nothing is cleared and no redraw is requested.
        setFeeList(feeListTestsItems(),false);//测试数据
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
    /**
     * 类目生成测试
     * @return
     */
    public ArrayList<Map<String,Object>> feeListTestsItems(){
        ArrayList<Map<String,Object>> feeListLocalDatas = new ArrayList<Map<String,Object>>();
        Map<String,Object> item;//燃气
        item = new HashMap<String,Object>();
        item.put("title","燃气");
        item.put("type","0");
        item.put("totalPay","44.00");
        feeListLocalDatas.add(item);
        item = new HashMap<String,Object>();
        item.put("title","物业");
        item.put("type","0");
        item.put("totalPay","44.00");
        feeListLocalDatas.add(item);
        item = new HashMap<String,Object>();
        item.put("title","房租");
        item.put("type","1");
        item.put("totalPay","3044.00");
        feeListLocalDatas.add(item);
        return feeListLocalDatas;
    }
    ArrayList<Map<String,Object>> rowItems = new ArrayList<Map<String,Object>>();
    /**
     * With isClear false the items are appended; calling twice with the three sample items gives
     * six rows. The adapter is not notified here.
     */
    public void setFeeList(ArrayList<Map<String, Object>> datas,boolean isClear) {
        if (isClear) {
            rowItems.clear();
        }
        if (datas!=null){
            rowItems.addAll(datas);
        }
    }

    /**
     * Goes through getFeeListAdapter, so it creates the adapter if none exists yet.
     */
    public void refreshFeeList() {
        getFeeListAdapter().notifyDataSetChanged();
    }
    CommonAdapters gridAdapter = null;
    /**
     * Creates one adapter over rowItems with a single row layout and returns that same instance on
     * every later call.
     */
    private BaseAdapter getFeeListAdapter(){
        if (this.gridAdapter==null){
            gridAdapter = new CommonAdapters<Map<String, Object>>(rowItems, new int[]{Res.layout.activity_payform_detail_feelist_rowview}) {
                @Override
                public void setValue(ViewHolders paramViewHolders, Map<String, Object> item, int pos) {
                    try {
                        paramViewHolders.setText(Res.id.titleView,String.valueOf(item.get("title")));
                        paramViewHolders.setText(Res.id.totalPayView,String.valueOf(item.get("totalPay")));
                        // String.valueOf turns a missing key into "null". A missing type therefore
                        // shows the badge, and a missing title shows "null".
                        paramViewHolders.getView(Res.id.typeView).setVisibility(
                                "0".equals(String.valueOf(item.get("type")))?View.GONE:View.VISIBLE
                        );
                    } catch (Exception ee) {
                        ThrowableExtension.printStackTrace(ee);
                    }

                }
            };
        }
        return gridAdapter;
    }
}
