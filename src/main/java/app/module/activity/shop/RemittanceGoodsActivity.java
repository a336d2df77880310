/*
 * Shows an order list with a toolbar and a vertical list whose rows carry top and bottom text plus
 * pay and cancel buttons. Rows live in rowItems, which is filled through setDatas and read by the
 * adapter only through getDatasCount and getItemData. When the screen is opened from a
 * notification and the user is logged in, onCreate cancels that notification and marks the linked
 * TblTransmission record read before loading the sample rows from items(). Pay starts
 * ShopGoodsPayActivity for a result, and cancel redraws the list.
 */
package app.module.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.data.MemData;
import app.datasystem.TblTransmission;
import app.module.activity.CommonToolBar;
import app.module.activity.mainactivity.UserMessageListActivity;

import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.notification.MyNotificationManager;
import apphelper.pulllayout.PullLayout;

import cn.com.smartdoor.adphone_smartdoor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemittanceGoodsActivity extends BaseActivity {
    /**
     * Found in onCreate. clickListener compares clicked views against its left and right layouts,
     * so it must be set before any click arrives.
     */
    CommonToolBar commonToolBar;
    /**
     * 通知管理器的通知Id
     */
    public int notificationId = -1;

    ExRecyclerView goodsExRecyclerView = null;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Identity comparison: only a click on the toolbar's own left layout view triggers the
            // back action.
            if(v==commonToolBar.commonToolLeftLayout){
                onBackPressed();
            }else if(v==commonToolBar.commonToolRightLayout){
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_remittance_goods_view);

        commonToolBar = (CommonToolBar)findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("我的订单");
        //隐藏右侧按钮
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);

        goodsExRecyclerView = (ExRecyclerView)findViewById(R.id.goodsExRecyclerView);

        // 创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        goodsExRecyclerView.getRecyclerView().setLayoutManager(mLayoutManager);
        goodsExRecyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());

        // 创建并设置Adapter
        RecylerViewAdapter mAdapter = new RecylerViewAdapter();
        goodsExRecyclerView.setRecylerViewAdater(mAdapter);
        // Only the bottom pull indicator is enabled; the top one is off.
        goodsExRecyclerView.setEnableShowBottomPullView(true);
        goodsExRecyclerView.setEnableShowTopPullView(false);
        goodsExRecyclerView.setLoadListener(new PullLayout.PullViewLoadListener() {
            @Override
            public void onLoad(boolean isTop) {
            }
        });

        // The default of -1 skips the whole notification block, so a normal launch only sets up
        // the list and the sample data.
        notificationId = getIntent().getIntExtra("notificationId", -1);
        if(notificationId !=-1) {
            MemData memData = MemData.getInstance();
            // When the user is not logged in, only a toast is shown; the notification is neither
            // cancelled nor marked read.
            if(!memData.getLoginState()){
                toastShow("请先登录系统");
            }else {
                try {
                    MyNotificationManager.getInstance().cancel(notificationId);
                    int tblTransmissionid = getIntent().getIntExtra("tblTransmission", -1);
                    // Ids of 0 or below, including the default -1, skip the lookup. Only the first
                    // record returned by findDatas3 is flagged read and saved.
                    if (tblTransmissionid > 0) {
                        List<TblTransmission> cacheTables = TblTransmission.findDatas3(tblTransmissionid);
                        if (cacheTables != null && cacheTables.size() > 0) {
                            TblTransmission tblTransmissionTemp = cacheTables.get(0);
                            tblTransmissionTemp.setReadFlag(true);
                            tblTransmissionTemp.save();
                        }
                    }
                    //清除主界面通告提醒标记
                    UserMessageListActivity.setHadnewPush(false);
                } catch (Exception ex) {
                    // A failure at any earlier step skips the steps after it, including clearing
                    // the new-push flag; the trace is printed.
                    ex.printStackTrace();
                }
            }
        }

        // Passing loadMore as false appends to rowItems, which is empty at this point, leaving
        // seven rows.
        setDatas(items(),false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    public class RecylerViewAdapter extends RecyclerView.Adapter<RecylerViewHolder> {

        @Override
        public RecylerViewHolder onCreateViewHolder(ViewGroup viewGroup,int viewType) {
            RecylerViewHolder viewHolder = null;
            int viewLayoutID = R.layout.activity_shop_remittance_goods_row_view;
            try{
                View convertView = View.inflate(viewGroup.getContext(), viewLayoutID, null);
                if(convertView!=null) {
                    viewHolder = new RecylerViewHolder(convertView);
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            int count = 0;
            // The count comes through the activity's accessor rather than from rowItems directly.
            count = getDatasCount();
            return count;
        }

        @Override
        public void onBindViewHolder(RecylerViewHolder itemHolder,final int position) {
            try {
                // 设置item中的数据到组建中.
                final Map<String, Object> mapData = getItemData(position);
                    Object topText = mapData.get("topText");
                    Object bottomText = mapData.get("bottomText");
                    Object hadPaied = mapData.get("hadPaied");
                    // Both buttons show only when "hadPaied" is a Boolean false; a missing key,
                    // true, or another type hides them. In items() only the fourth map sets this
                    // key, so only that row shows the buttons.
                    itemHolder.payButton.setVisibility(hadPaied instanceof Boolean&&!((Boolean)hadPaied)?View.VISIBLE:View.GONE);
                    itemHolder.cancelButton.setVisibility(hadPaied instanceof Boolean&&!((Boolean)hadPaied)?View.VISIBLE:View.GONE);
                    // String.valueOf on a missing key receives null and shows the text "null".
                    itemHolder.topTextView.setText(String.valueOf(topText));
                    itemHolder.bottomTextView.setText(String.valueOf(bottomText));
                }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }

    public class RecylerViewHolder extends RecyclerView.ViewHolder {
        public View contnetView;
        public TextView topTextView;
        public TextView bottomTextView;
        public View payButton;
        public View cancelButton;
        public GridView gridView;
        /**
         * The lookups and the listener setup share one try with an empty catch, so if the pay or
         * cancel view is missing, the listeners after it are silently left unattached.
         */
        public RecylerViewHolder(View itemView) {
            super(itemView);
            contnetView = itemView;
            try {
                topTextView = (TextView) itemView.findViewById(R.id.topTextView);
                bottomTextView = (TextView) itemView.findViewById(R.id.bottomTextView);
                payButton = itemView.findViewById(R.id.payButton);
                cancelButton = itemView.findViewById(R.id.cancelButton);
                gridView = (GridView) itemView.findViewById(R.id.gridView);
                payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row data looked up here is not passed on. The pay screen starts with
                        // an Intent that has no extras and request code 1, and onActivityResult
                        // only forwards to super.
                        getItemData(getLayoutPosition());
                        Intent intent = new Intent(getContext(), ShopGoodsPayActivity.class);
                        startActivityForResult(intent, 1);
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getItemData(getLayoutPosition());
                        // Redraws every row through the activity's refresh().
                        refresh();
                    }
                });
            }catch(Exception ex){
            }
        }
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
     * Backing list shared by setDatas, getItemData and getDatasCount.
     */
    ArrayList<Map<String,Object>> rowItems = new ArrayList<Map<String,Object>>();

    /**
     * Builds seven fresh maps, each with "topText" and "bottomText". Only the fourth adds
     * "hadPaied" as false.
     */
    public ArrayList<Map<String,Object>> items(){
        ArrayList<Map<String,Object>> datas = new ArrayList<Map<String,Object>>();
        Map<String,Object> map1 = null;
        map1 = new HashMap<String,Object>();
        map1.put("topText","订单编号:201505101551 (待付款)");
        map1.put("bottomText","共9件，总价：¥117.0");
        datas.add(map1);

        map1 = new HashMap<String,Object>();
        map1.put("topText","订单编号:201505101551 (待付款)");
        map1.put("bottomText","共9件，总价：¥117.0");
        datas.add(map1);

        map1 = new HashMap<String,Object>();
        map1.put("topText","订单编号:201505101551 (待付款)");
        map1.put("bottomText","共9件，总价：¥117.0");
        datas.add(map1);

        map1 = new HashMap<String,Object>();
        map1.put("topText","订单编号:201505101551 (待付款)");
        map1.put("bottomText","共9件，总价：¥117.0");
        map1.put("hadPaied",false);
        datas.add(map1);

        map1 = new HashMap<String,Object>();
        map1.put("topText","订单编号:201505101551 (待付款)");
        map1.put("bottomText","共9件，总价：¥117.0");
        datas.add(map1);

        map1 = new HashMap<String,Object>();
        map1.put("topText","订单编号:201505101551 (待付款)");
        map1.put("bottomText","共9件，总价：¥117.0");
        datas.add(map1);

        map1 = new HashMap<String,Object>();
        map1.put("topText","订单编号:201505101551 (待付款)");
        map1.put("bottomText","共9件，总价：¥117.0");
        datas.add(map1);

        return datas;
    }

    /**
     * With loadMore true, the existing rows are cleared before the new ones are added; with false,
     * the new rows are appended. A null list adds nothing, but the clear still happens first. For
     * example, onCreate passes false with seven rows, leaving rowItems at seven. No adapter
     * notification is sent here, so the change shows after refresh().
     */
    public void setDatas(ArrayList<Map<String,Object>> datas,boolean loadMore){
        if(loadMore){
            rowItems.clear();
        }
        if(datas!=null) {
            rowItems.addAll(datas);
        }
    }

    public void refresh(){
        goodsExRecyclerView.refresh();
    }

    /**
     * A plain index into rowItems. A position outside 0..size-1, such as the -1 that
     * getLayoutPosition returns for a row not yet laid out, throws IndexOutOfBoundsException.
     */
    public Map<String,Object> getItemData(int postion){
        return rowItems.get(postion);
    }

    public int getDatasCount(){
        return rowItems.size();
    }
}
