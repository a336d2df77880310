/*
 * Lists parking-fee entries in a vertical RecyclerView wrapped by ExRecyclerView, with rows built
 * from a list of maps. onCreate fills the list with six maps: the first has "state" 0 and the rest
 * are empty. When binding, a missing "state" is read as the String "1", meaning paid, and other
 * values take the unpaid look. Tapping an unpaid row opens YyTcjfActivity, and tapping a paid row
 * does nothing.
 */
package app.module.activity.sqfw.tcjflist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.module.activity.CommonToolBar;
import app.module.activity.sqfw.yydetail.YyTcjfActivity;

import apphelper.ctrlrecylerview.ExRecyclerView;

import cn.com.smartdoor.adphone_smartdoor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class YyTcjfListActivity extends BaseActivity {

    CommonToolBar commonToolBar;
    ExRecyclerView recyclerView;
    /**
     * The adapter and the row click handler both index this list by position. It must be filled
     * before the adapter is attached at 293.
     */
    ArrayList<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == commonToolBar.commonToolLeftLayout) {
                YyTcjfListActivity.this.onBackPressed();
            } else if (v == commonToolBar.commonToolRightLayout) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sqfw_tcjf_list);

        this.commonToolBar = (CommonToolBar) this.findViewById(R.id.commonToolBar);
        this.commonToolBar.setBarMode(1);
        this.commonToolBar.setOnClickListener(this.clickListener);
        this.commonToolBar.setTitle("缴停车费");
        this.commonToolBar.commonToolRightLayout.setVisibility(View.GONE);

        this.recyclerView = (ExRecyclerView) this.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.getRecyclerView().setLayoutManager(layoutManager);
        this.recyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());

        // This state is the Integer 0, so "1".equals(0) is false and the row is unpaid: it shows
        // the unpaid text, hides the image, uses the special colour and opens payment on tap. The
        // five empty maps have no state, which defaults to "1", so they show as paid.
        Map<String, Object> item1 = new HashMap<String, Object>();
        item1.put("state", 0);
        datas.add(item1);
        datas.add(new HashMap<String, Object>());
        datas.add(new HashMap<String, Object>());
        datas.add(new HashMap<String, Object>());
        datas.add(new HashMap<String, Object>());
        datas.add(new HashMap<String, Object>());

        // Set after datas is filled, so the first layout pass already sees all six rows.
        this.recyclerView.setRecylerViewAdater(new ListRecylerViewAdapter());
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
     * onCreateViewHolder ignores viewType, so every row uses the same layout whatever
     * getItemViewType returns.
     */
    public class ListRecylerViewAdapter extends RecyclerView.Adapter<ListViewHolder> {

        @Override
        public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ListViewHolder viewHolder = null;
            // If inflation throws, the exception is printed and null is returned.
            try {
                int layoutId = R.layout.activity_sqfw_yy_tcjf_list_row_view;
                View rowView = View.inflate(parent.getContext(), layoutId, null);
                if (rowView != null) {
                    viewHolder = new ListViewHolder(rowView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ListViewHolder holder, int position) {
            try {
                // Positions outside datas are skipped and leave the holder as it was.
                if (position >= 0 && position < YyTcjfListActivity.this.datas.size()) {
                    Map<String, Object> mapData = YyTcjfListActivity.this.datas.get(position);
                    Object row0 = mapData.get("row0");
                    // A missing "row0" shows the literal text "row0". A value that is not a String
                    // throws ClassCastException, which the catch at 357 prints, leaving the rest
                    // of the row unbound.
                    holder.row0TextView.setText(row0 == null ? "row0" : (String) row0);

                    Object row1 = mapData.get("row1");
                    Object objState = mapData.get("state");
                    // Only the String "1" counts as paid. Any other value, including the Integer
                    // 1, takes the unpaid branch in every check below.
                    if (objState == null) {
                        objState = "1";
                    }
                    if (row1 == null) {
                        holder.row1TextView.setText("1".equals(objState) ? "费用已经缴纳成功" : "费用暂未缴纳,请及时缴纳");
                    } else {
                        holder.row1TextView.setText((String) row1);
                    }

                    // The image is shown only on paid rows, and the detail colour switches between
                    // the normal and special resources on the same test.
                    holder.imageView.setVisibility("1".equals(objState) ? View.VISIBLE : View.GONE);
                    int colorValue = YyTcjfListActivity.this.getResources().getColor(
                            "1".equals(objState) ? R.color.textcolor_yy_list_row_nomal_detail : R.color.textcolor_yy_list_row_special_detail);
                    holder.row1TextView.setTextColor(colorValue);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Returns 0 for maps with a "section" key, 1 for other maps and 2 for out-of-range
            // positions. None of the sample maps has "section", so every row is type 1.
            int viewType = 1;
            if (position >= 0 && position < YyTcjfListActivity.this.datas.size()) {
                Map<String, Object> mapData = YyTcjfListActivity.this.datas.get(position);
                viewType = mapData.containsKey("section") ? 0 : 1;
            } else {
                viewType = 2;
            }
            return viewType;
        }

        @Override
        public int getItemCount() {
            int size = YyTcjfListActivity.this.datas.size();
            return size;
        }
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {
        public View contnetView;
        public TextView row0TextView;
        public TextView row1TextView;
        public ImageView imageView;

        public ListViewHolder(View itemView) {
            super(itemView);
            this.contnetView = itemView;
            this.row0TextView = (TextView) itemView.findViewById(R.id.row0TextView);
            this.row1TextView = (TextView) itemView.findViewById(R.id.row1TextView);
            this.imageView = (ImageView) itemView.findViewById(R.id.imageView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The layout position indexes datas directly without a bounds check. It uses
                    // the same "1" default as binding, so the click matches what the row shows.
                    int position = ListViewHolder.this.getLayoutPosition();
                    Map<String, Object> mapData = YyTcjfListActivity.this.datas.get(position);
                    Object objState = mapData.get("state");
                    if (objState == null) {
                        objState = "1";
                    }
                    if ("1".equals(objState)) {
                    } else {//缴费
                        // The intent carries no extras, so the payment screen gets nothing from
                        // the tapped row.
                        Intent intent = new Intent(YyTcjfListActivity.this.getContext(), YyTcjfActivity.class);
                        YyTcjfListActivity.this.getContext().startActivity(intent);
                    }
                }
            });
        }
    }
}
