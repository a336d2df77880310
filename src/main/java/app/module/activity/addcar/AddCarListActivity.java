/*
 * Lists car plates, seeded from an ArrayList in the "data" extra and grown by picking cars in
 * CarSelectActivity. Each car becomes a row map with "row0" as the label, "row1" as a flag and,
 * when a TDoorCar is present, "sourcedata". While showExtra is true, the adapter adds one trailing
 * row with a different layout after the data rows. Going back reports RESULT_OK only if a car was
 * added.
 */
package app.module.activity.addcar;

import android.app.Activity;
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
import app.module.dialogfragment.CarSelectActivity;

import apphelper.ctrlrecylerview.ExRecyclerView;

import applictioncontext.Res;

import com.elbebex.server.common.model.TDoorCar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddCarListActivity extends BaseActivity {
    CommonToolBar commonToolBar;
    ExRecyclerView recyclerView;
    boolean showExtra = true;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The toolbar forwards all of its clicks here, so the source is found by comparing the
            // view with the toolbar's fields; a right-side click does nothing.
            if (v == commonToolBar.commonToolLeftLayout) {
                onBackPressed();
            } else if (v == commonToolBar.commonToolRightLayout) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout.activity_add_car_list);
        commonToolBar = (CommonToolBar) findViewById(Res.id.commonToolBar);
        // Mode 1 must be set first, because the fields used below are bound by setBarMode and
        // setTitle only acts in mode 1.
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("新增车辆");
        commonToolBar.commonToolRightLayout.setVisibility(View.VISIBLE);
        commonToolBar.leftIconImageView.setImageResource(Res.mipmap.icon_arrow_left_dark_gray);
        commonToolBar.rightIconImageView.setVisibility(View.GONE);
        View button = findViewById(Res.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CarSelectActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, requestCode_selectcar);
                overridePendingTransition(Res.anim.bottom_dialog_enter, 0);
            }
        });

        recyclerView = (ExRecyclerView) findViewById(Res.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.getRecyclerView().setLayoutManager(layoutManager);
        recyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        // A missing or non-ArrayList extra leaves the list empty, and elements that are not
        // TDoorCar are skipped.
        Serializable data = getIntent().getSerializableExtra("data");
        if (data != null && data instanceof ArrayList) {
            ArrayList temps = (ArrayList) data;
            for (int i = 0; i < temps.size(); i++) {
                Object d = temps.get(i);
                if (d instanceof TDoorCar) {
                    TDoorCar carNum = (TDoorCar) d;
                    Map<String, Object> map = new HashMap<>();
                    map.put("row0", "车牌号码:" + carNum.getcPlate());
                    // The bind step shows the authorisation text and icon only when row1 equals
                    // "1".
                    map.put("row1", "1");
                    map.put("sourcedata", carNum);
                    datas.add(map);
                }
            }
        }
        // The adapter is attached after datas is filled, so the first layout pass already sees the
        // seeded rows.
        recyclerView.setRecylerViewAdater(new ListRecylerViewAdapter());
    }

    /**
     * Set by any OK result that carries data, even one with no usable car, and read only when
     * going back.
     */
    boolean hadChanged = false;
    ArrayList<Map<String, Object>> datas = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // Without a change, the caller gets the activity's default result, which is
        // RESULT_CANCELED.
        if (hadChanged) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    public static final int requestCode_selectcar = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCode_selectcar) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    hadChanged = true;
                    Serializable car = data.getSerializableExtra("car");
                    Map<String, Object> map = new HashMap<>();
                    // A TDoorCar in "car" is preferred. Otherwise the plain "carnum" string
                    // becomes a row with no sourcedata; if that string is missing, the label ends
                    // in "null".
                    if (car != null && car instanceof TDoorCar) {
                        TDoorCar carNum = (TDoorCar) car;
                        Map<String, Object> map1 = new HashMap<>();
                        map1.put("row0", "车牌号码:" + carNum.getcPlate());
                        map1.put("row1", "1");
                        map1.put("sourcedata", carNum);
                        datas.add(map1);
                    } else {
                        String carnum = data.getStringExtra("carnum");
                        map.put("row0", "车牌号码:" + carnum);
                        map.put("row1", "1");
                        datas.add(map);
                    }
                    // Called after the append so the list shows the new row.
                    recyclerView.refresh();
                }
            }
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

    public class ListViewHolder extends RecyclerView.ViewHolder {
        public View contnetView;
        public TextView row0TextView;
        public TextView row1TextView;
        public ImageView imageView;

        /**
         * Only regular rows look up their child views; the extra row keeps every field null, which
         * is why binding checks each field for null.
         */
        public ListViewHolder(View itemView, boolean notExtra) {
            super(itemView);
            this.contnetView = itemView;
            if (itemView != null) {
                if (notExtra) {
                    row0TextView = (TextView) itemView.findViewById(Res.id.row0TextView);
                    row1TextView = (TextView) itemView.findViewById(Res.id.row1TextView);
                    imageView = (ImageView) itemView.findViewById(Res.id.imageView);
                    imageView.setBackgroundResource(Res.drawable.bg_shap_rectangle_boder);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            }
        }
    }

    public class ListRecylerViewAdapter extends RecyclerView.Adapter<ListViewHolder> {
        @Override
        public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 is a data row and type 1 is the trailing extra row; notExtra is found by
            // comparing the chosen layout.
            int res = viewType == 0 ? Res.layout.activity_sqfw_yy_tcjf_list_row_view : Res.layout.activity_add_car_list_extra;
            ListViewHolder vh = null;
            try {
                View view = View.inflate(parent.getContext(), res, null);
                if (view != null) {
                    vh = new ListViewHolder(view, res == Res.layout.activity_sqfw_yy_tcjf_list_row_view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If inflation throws, this returns null.
            return vh;
        }

        @Override
        public void onBindViewHolder(ListViewHolder holder, int position) {
            try {
                // The extra row's position equals datas.size(), so it is skipped here and keeps
                // its inflated layout unchanged.
                if (position >= 0 && position < datas.size()) {
                    Map<String, Object> mapData = datas.get(position);
                    Object row0 = mapData.get("row0");
                    if (holder.row0TextView != null) {
                        holder.row0TextView.setText(row0 == null ? "row0" : (String) row0);
                    }
                    Object row1 = mapData.get("row1");
                    if (holder.imageView != null) {
                        if ("1".equals(row1)) {
                            holder.imageView.setImageResource(Res.mipmap.icon_yy_tcjf_list_row_0);
                            if (holder.row1TextView != null) {
                                holder.row1TextView.setText("授权进入我的车位");
                            }
                        } else {
                            if (holder.row1TextView != null) {
                                holder.row1TextView.setText("");
                            }
                            // Resource id 0 clears the image.
                            holder.imageView.setImageResource(0);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemViewType(int position) {
            int result = 0;
            // For example, with two cars and showExtra true, the count is 3: positions 0 and 1 get
            // type 0, and position 2 gets type 1.
            if (position >= 0 && position < datas.size()) {
            } else {
                result = 1;
            }
            return result;
        }

        @Override
        public int getItemCount() {
            int count = datas.size();
            if (showExtra) {
                count++;
            }
            return count;
        }
    }

}
