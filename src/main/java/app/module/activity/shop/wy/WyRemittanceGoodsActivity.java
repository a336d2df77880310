/*
 * Shows a vertical list of order rows in a pull-enabled recycler view, filled from a fixed
 * in-memory list that items() builds. onCreate sets up the toolbar and the list, and loads the
 * rows with setDatas before returning. If the screen was opened with a notification id and the
 * user is logged in, it also cancels that notification, marks the matching stored transmission
 * record as read, and clears the new-push flag. The adapter reads rows only through getItemData
 * and getDatasCount, which both index rowItems, and each row's pay and cancel buttons depend on
 * its hadPaied value.
 */
package app.module.activity.shop.wy;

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
import app.module.activity.shop.ShopGoodsPayActivity;

import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.notification.MyNotificationManager;
import apphelper.pulllayout.PullLayout;

import applictioncontext.Res;

import cn.com.smartdoor.adphone_smartdoor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WyRemittanceGoodsActivity extends BaseActivity {

    CommonToolBar commonToolBar;
    /**
     * Holds -1 when the launching intent carries no notification id, which skips all notification
     * handling in onCreate.
     */
    public int notificationId = -1;

    ExRecyclerView goodsExRecyclerView = null;

    /**
     * Back presses come only from the toolbar's left layout, matched by view identity.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == commonToolBar.commonToolLeftLayout) {
                onBackPressed();
            } else if (v == commonToolBar.commonToolRightLayout) {

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_remittance_goods_view);

        commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("我的订单");
        // The right toolbar layout is hidden, so only the left (back) area takes taps.
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);

        /*list*/
        goodsExRecyclerView = (ExRecyclerView) findViewById(R.id.goodsExRecyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        goodsExRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
        goodsExRecyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        goodsExRecyclerView.setRecylerViewAdater(new RecylerViewAdapter());
        // Only the bottom pull view is enabled, so the list offers pull-up loading but not
        // pull-down refresh.
        goodsExRecyclerView.setEnableShowBottomPullView(true);
        goodsExRecyclerView.setEnableShowTopPullView(false);
        goodsExRecyclerView.setLoadListener(new PullLayout.PullViewLoadListener() {
            @Override
            public void onLoad(boolean isTopLoad) {
            }
        });

        // Any value other than -1 counts as opened from a notification, including 0 or negative
        // ids.
        notificationId = getIntent().getIntExtra("notificationId",-1);
        if(notificationId != -1) {
            // When logged out, the notification stays posted and no record is marked read; only a
            // toast is shown.
            if(!MemData.getInstance().getLoginState()) {
                toastShow("请先登录系统");
            } else {
                try {
                    // Cancelling comes first, so the notification is dismissed even if the record
                    // lookup below throws.
                    MyNotificationManager.getInstance().cancel(notificationId);
                    int tblTransmissionid = getIntent().getIntExtra("tblTransmission", -1);
                    // The record id must be positive; -1 (missing) and 0 both skip the lookup.
                    if (tblTransmissionid > 0) {
                        List<TblTransmission> cacheTables = TblTransmission.findDatas3(tblTransmissionid);
                        // Only the first match is marked read and saved; a null or empty result
                        // leaves storage untouched.
                        if (cacheTables != null && cacheTables.size() > 0) {
                            TblTransmission tblTransmissionTemp = cacheTables.get(0);
                            tblTransmissionTemp.setReadFlag(true);
                            tblTransmissionTemp.save();
                        }
                    }

                    // Runs whether or not a record was found, as long as the user is logged in.
                    UserMessageListActivity.setHadnewPush(false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // Passing false appends the fixed rows to rowItems without clearing it first.
        setDatas(items(),false);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Looks up the row's views once per holder and wires the two buttons to read their row through
     * getLayoutPosition at click time, not at bind time.
     */
    public class RecylerViewHolder extends RecyclerView.ViewHolder {
        public View contnetView;
        public TextView topTextView;
        public TextView bottomTextView;
        public View payButton;
        public View cancelButton;
        public GridView gridView;

        public RecylerViewHolder(View contnetView) {
            super(contnetView);
            this.contnetView = contnetView;
            try {
                topTextView = (TextView) contnetView.findViewById(Res.id.topTextView);
                bottomTextView = (TextView) contnetView.findViewById(Res.id.bottomTextView);

                payButton = contnetView.findViewById(Res.id.payButton);
                cancelButton = contnetView.findViewById(Res.id.cancelButton);

                gridView = (GridView)contnetView.findViewById(Res.id.gridView);

                payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String,Object> mapData = getItemData(getLayoutPosition());

                        Intent intent = new Intent(getContext(), ShopGoodsPayActivity.class);
                        // Request code 1; onActivityResult only forwards to the superclass, so the
                        // result is not handled here.
                        startActivityForResult(intent, 1);
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String,Object> mapData = getItemData(getLayoutPosition());

                        // Asks the list widget to refresh; rowItems itself is not changed here.
                        refresh();
                    }
                });
            } catch (Exception ex) { }
        }
    }

    public class RecylerViewAdapter extends RecyclerView.Adapter<RecylerViewHolder> {
        @Override
        public RecylerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Stays null if inflation throws or returns null, and the adapter then returns null.
            RecylerViewHolder vh = null;

            int layoutId = Res.layout.activity_shop_remittance_goods_row_view;
            try {
                View view = View.inflate(parent.getContext(), layoutId, null);
                if(view != null) {
                    vh = new RecylerViewHolder(view);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return vh;
        }

        @Override
        public void onBindViewHolder(RecylerViewHolder holder, int position) {
            try {
                // Throws IndexOutOfBoundsException if position is not below rowItems.size(); the
                // catch below only prints it.
                Map<String,Object> mapData = getItemData(position);

                Object topText = mapData.get("topText");
                Object bottomText = mapData.get("bottomText");

                Object hadPaied = mapData.get("hadPaied");

                // Both buttons show only when hadPaied is a Boolean equal to false; a missing key
                // (null) or true hides them. In items() only the fourth row sets it to false, so
                // only that row shows the buttons.
                holder.payButton.setVisibility(hadPaied instanceof Boolean && ((Boolean)hadPaied == false) ? View.VISIBLE : View.GONE);
                holder.cancelButton.setVisibility(hadPaied instanceof Boolean && ((Boolean)hadPaied == false) ? View.VISIBLE : View.GONE);

                // String.valueOf turns a missing entry into the text "null" instead of throwing.
                holder.topTextView.setText(String.valueOf(topText));
                holder.bottomTextView.setText(String.valueOf(bottomText));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same type, 0, so one layout serves the whole list.
            int type = 0;
            return type;
        }

        @Override
        public int getItemCount() {
            int count = getDatasCount();
            return count;
        }
    }

    /**
     * Builds seven rows with identical texts, and only the fourth one has a hadPaied entry. Each
     * call returns a new list.
     */
    public ArrayList<Map<String, Object>> items() {
        ArrayList<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();

        {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("topText", "订单编号:201505101551 (待付款)");
            map.put("bottomText", "共9件，总价：¥117.0");

            datas.add(map);
        }

        {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("topText", "订单编号:201505101551 (待付款)");
            map.put("bottomText", "共9件，总价：¥117.0");

            datas.add(map);
        }

        {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("topText", "订单编号:201505101551 (待付款)");
            map.put("bottomText", "共9件，总价：¥117.0");

            datas.add(map);
        }

        {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("topText", "订单编号:201505101551 (待付款)");
            map.put("bottomText", "共9件，总价：¥117.0");
            map.put("hadPaied", false);

            datas.add(map);
        }

        {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("topText", "订单编号:201505101551 (待付款)");
            map.put("bottomText", "共9件，总价：¥117.0");

            datas.add(map);
        }

        {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("topText", "订单编号:201505101551 (待付款)");
            map.put("bottomText", "共9件，总价：¥117.0");

            datas.add(map);
        }

        {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("topText", "订单编号:201505101551 (待付款)");
            map.put("bottomText", "共9件，总价：¥117.0");

            datas.add(map);
        }

        return datas;
    }

    /**
     * Backing store for the adapter; it starts empty, so the list shows nothing until setDatas
     * adds rows.
     */
    ArrayList<Map<String, Object>> rowItems = new ArrayList<Map<String, Object>>();
    /**
     * With loadMore true, rowItems is cleared before adding, so it holds only the new rows; with
     * false, the new rows are appended. For example, two calls with items() and false leave 14
     * rows. A null list adds nothing, but a true flag still clears.
     */
    public void setDatas(ArrayList<Map<String, Object>> datas, boolean loadMore) {
        if (loadMore) {
            rowItems.clear();
        }
        if (datas != null) {
            rowItems.addAll(datas);
        }
    }

    public void refresh() {
        goodsExRecyclerView.refresh();
    }

    /**
     * No bounds check, so callers must pass an index below getDatasCount().
     */
    public Map<String,Object> getItemData(int postion) {
        return rowItems.get(postion);
    }
    /**
     * Used as the adapter's item count, so it must reflect rowItems at the moment the list asks
     * for it.
     */
    public int getDatasCount() {
        return rowItems.size();
    }
}
