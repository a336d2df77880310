/*
 * Builds a two-pane ordering screen: a left list of three category names and a center list that
 * mixes category header rows with item rows carrying a quantity counter. onCreate fills the
 * in-memory lists menus and datas, then attaches MenuRecylerViewAdapter and
 * ListRecylerViewAdapter, which read those lists by adapter position and pick a row layout per
 * view type. Tapping a left row moves the highlight held in positionMenuChecked. Tapping add or
 * remove on a center row changes that row's "times" entry and calls changeSelectMap, which keeps
 * positionSelectMap in step and writes the summed quantity into costTextView.
 */
package app.module.activity.sqfw.yjslist;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.module.activity.CommonToolBar;

import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.imageloader.UILImageView;

import applictioncontext.Res;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class YyYjsListActivity extends BaseActivity {

    public static interface OnListClickListener {
        public void onClicked(int position, Map<String, Object> data);
    }

    CommonToolBar commonToolBar;
    ExRecyclerView leftMenuRecyclerView;
    ExRecyclerView centerRecyclerView;
    OnListClickListener onListClickListener;
    View payButton;
    TextView costTextView;

    /**
     * When true, each adapter's getItemCount reports one row more than its data list, and that
     * trailing position gets the bottom-extra layout and is left unbound.
     */
    boolean showListExtra = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Res.layout.activity_sqfw_yjs_list);
        commonToolBar = (CommonToolBar) findViewById(Res.id.commonToolBar);
        commonToolBar.setBarMode(1);
        // clickListener compares the clicked view with the toolbar's child layouts to decide what
        // to do, and only the left layout triggers back navigation.
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("夜急送");
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
        leftMenuRecyclerView = (ExRecyclerView) findViewById(Res.id.leftMenuRecyclerView);
        // Both panes use a vertical LinearLayoutManager set on the RecyclerView that each
        // ExRecyclerView wraps.
        LinearLayoutManager leftLayoutManager = new LinearLayoutManager(getContext());
        leftLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        leftMenuRecyclerView.getRecyclerView().setLayoutManager(leftLayoutManager);
        leftMenuRecyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());

        centerRecyclerView = (ExRecyclerView) findViewById(Res.id.centerRecyclerView);
        LinearLayoutManager centerLayoutManager = new LinearLayoutManager(getContext());
        centerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        centerRecyclerView.getRecyclerView().setLayoutManager(centerLayoutManager);
        centerRecyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());


        payButton = findViewById(Res.id.payButton);
        costTextView = (TextView) findViewById(Res.id.costTextView);

        // 初始化
        {
            // Each menu entry is a map whose "col0" value is the category label that
            // MenuRecylerViewAdapter binds; the list is filled before the adapter is attached so
            // its row count is already three.
            Map<String, Object> menu1 = new HashMap<>();
            menu1.put("col0", "食品饮料");
            menus.add(menu1);
            Map<String, Object> menu2 = new HashMap<>();
            menu2.put("col0", "生活用品");
            menus.add(menu2);
            Map<String, Object> menu3 = new HashMap<>();
            menu3.put("col0", "其他");
            menus.add(menu3);
        }
        leftMenuRecyclerView.setRecylerViewAdater(new MenuRecylerViewAdapter());
        {
            {
                // Center data is flat: a map containing the "section" key becomes a header row
                // showing col0 and col1, and every other map is an item row. The resulting
                // positions are 0 header, 1 to 5 items, 6 header, 7 to 9 items, 10 header, 11 to
                // 13 items.
                Map<String, Object> menu1 = new HashMap<>();
                menu1.put("section",true);
                menu1.put("col0", "食品饮料");
                menu1.put("col1","包含零食饮料等");
                datas.add(menu1);
            }
            {
                // Item maps start empty, so binding shows the placeholder texts "row0", "row1",
                // "row2", a null icon and a quantity of 0.
                Map<String, Object> datamap = new HashMap<>();
                datas.add(datamap);
            }
            {
                Map<String, Object> datamap = new HashMap<>();
                datas.add(datamap);
            }
            {
                Map<String, Object> datamap = new HashMap<>();
                datas.add(datamap);
            }
            {
                Map<String, Object> datamap = new HashMap<>();
                datas.add(datamap);
            }
            {
                Map<String, Object> datamap = new HashMap<>();
                datas.add(datamap);
            }

            {
                Map<String, Object> menu1 = new HashMap<>();
                menu1.put("section",true);
                menu1.put("col0", "生活用品");
                menu1.put("col1","包含洗漱用品等");
                datas.add(menu1);
            }
            {
                Map<String, Object> datamap = new HashMap<>();
                datas.add(datamap);
            }
            {
                Map<String, Object> datamap = new HashMap<>();
                datas.add(datamap);
            }
            {
                Map<String, Object> datamap = new HashMap<>();
                datas.add(datamap);
            }

            {
                Map<String, Object> menu1 = new HashMap<>();
                menu1.put("section",true);
                menu1.put("col0", "其他");
                menu1.put("col1","其他等");
                datas.add(menu1);
            }
            {
                Map<String, Object> datamap = new HashMap<>();
                datas.add(datamap);
            }
            {
                Map<String, Object> datamap = new HashMap<>();
                datas.add(datamap);
            }
            {
                Map<String, Object> datamap = new HashMap<>();
                datas.add(datamap);
            }
        }
        centerRecyclerView.setRecylerViewAdater(new ListRecylerViewAdapter());
        // Runs after costTextView is found and datas is filled; with -1 no entry changes, so this
        // only writes the starting total, 0, into costTextView.
        changeSelectMap(-1);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Identity comparison against the toolbar's child views picks the action, so a click
            // on any other view falls through without effect.
            if (view == commonToolBar.commonToolLeftLayout) {
                onBackPressed();
            } else if (view == commonToolBar.commonToolRightLayout) {
            } else if (view == payButton) {
                // 去支付

            }
        }
    };

    @Override
    public void onBackPressed() {
        // Only defers to the base class; the toolbar's left layout reaches this through
        // clickListener.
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
     * Left-pane rows, one map per category, read by MenuRecylerViewAdapter by adapter position.
     */
    ArrayList<Map<String, Object>> menus = new ArrayList<>();
    /**
     * Index of the highlighted category; starting at 0 highlights the first category on the first
     * bind.
     */
    int positionMenuChecked = 0;

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        public TextView col0TextView;
        public View colorView;
        public View contnetView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            contnetView = itemView;
            colorView = itemView.findViewById(Res.id.colorView);
            col0TextView = (TextView) itemView.findViewById(Res.id.col0TextView);
            // A click handler is attached only when the inflated layout has col0TextView, so a row
            // without it is not clickable.
            if (col0TextView != null)
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getLayoutPosition();
                        int tempPos = positionMenuChecked;
                        // Tapping the row that is already highlighted returns early, so nothing is
                        // redrawn.
                        if(tempPos == position)
                            return;

                        positionMenuChecked = position;

                        Map<String,Object> map = menus.get(position);
                        // 刷新数据
                        if(tempPos >= 0)
                            leftMenuRecyclerView.refresh(tempPos);
                        // The old row is redrawn first to drop its highlight, then the new row to
                        // show it; moving from 0 to 2 refreshes rows 0 and 2 only. The tempPos >=
                        // 0 guard skips the first refresh when no row was highlighted.
                        leftMenuRecyclerView.refresh(positionMenuChecked);
                        return;
                    }
                });
        }
    }

    public class MenuRecylerViewAdapter extends RecyclerView.Adapter<MenuViewHolder> {
        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MenuViewHolder viewHolder = null;
            int recourceId;
            // View type 0 is a category row and anything else is the trailing extra row, matching
            // getItemViewType below.
            if (viewType == 0) {// 真正的数据
                recourceId = Res.layout.activity_sqfw_yjs_list_menu;
            } else {// 底部操作项目
                recourceId = Res.layout.activity_sqfw_yjs_list_bottom_extra;
            }
            try {
                View view = View.inflate(parent.getContext(), recourceId, null);
                if (view != null)
                    viewHolder = new MenuViewHolder(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If inflation throws, the exception is printed and null is returned.
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MenuViewHolder holder, int position) {
            try {
                // Positions past the end of menus, that is the extra row, are left as inflated
                // with no data bound.
                if (position >= 0 && position < menus.size()) {
                    Map<String, Object> mapData = menus.get(position);

                    {
                        Object col0 = mapData.get("col0");
                        holder.col0TextView.setText((String) col0);
                    }

                    // 选中状态
                    holder.colorView.setVisibility(positionMenuChecked == position ? View.VISIBLE : View.GONE);
                    // Rows other than positionMenuChecked hide colorView and clear the selected
                    // state, which matters because recycled holders may still carry an earlier
                    // row's highlight.
                    holder.contnetView.setSelected(positionMenuChecked == position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position >= 0 && position < menus.size()) {
                return 0;
            }
            return 1;
        }

        @Override
        public int getItemCount() {
            // With three menus and showListExtra true this returns 4.
            int count = menus.size();
            if (showListExtra)
                count += 1;
            return count;
        }
    }


    /**
     * Center rows in display order; header maps carry "section", item maps hold their quantity
     * under "times".
     */
    ArrayList<Map<String, Object>> datas = new ArrayList<>();

    /**
     * Maps a datas position to its nonzero quantity; a position whose quantity returns to 0 is
     * removed, so only chosen rows stay as keys.
     */
    Map<Integer,Integer> positionSelectMap = new HashMap<>();
    public class ListViewHolder extends RecyclerView.ViewHolder {
        public TextView col0TextView;
        public TextView col1TextView;

        public TextView row0TextView;
        public TextView row1TextView;
        public TextView row2TextView;

        public UILImageView imageView;
        public TextView numTextView;

        public View contnetView;

        public ListViewHolder(View itemView) {
            super(itemView);
            contnetView = itemView;
            col0TextView = (TextView) itemView.findViewById(Res.id.col0TextView);
            col1TextView = (TextView) itemView.findViewById(Res.id.col1TextView);

            row0TextView = (TextView) itemView.findViewById(Res.id.row0TextView);
            // Only layouts containing row0TextView get the item fields and the add and remove
            // handlers; other rows leave these fields null.
            if (row0TextView != null) {

                row1TextView = (TextView) itemView.findViewById(Res.id.row1TextView);
                row2TextView = (TextView) itemView.findViewById(Res.id.row2TextView);

                numTextView = (TextView) itemView.findViewById(Res.id.numTextView);
                imageView = (UILImageView) itemView.findViewById(Res.id.imageView);

                View deleteImageView = itemView.findViewById(Res.id.deleteImageView);
                View addImageView = itemView.findViewById(Res.id.addImageView);
                if (deleteImageView != null)
                    deleteImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The holder's layout position indexes datas directly, which lines up
                            // because the extra row comes after every data row.
                            int position = getLayoutPosition();
                            Map<String, Object> data = datas.get(position);
                            Object num = data.get("times");

                            int inum = 0;
                            // times is stored as an Integer by these handlers but is read through
                            // toString, so a numeric string also parses; a missing or empty value
                            // counts as 0.
                            if (num != null && !TextUtils.isEmpty(num.toString()))
                                inum = (int) Integer.valueOf(num.toString());
                            // A quantity already at 0 is not decremented, so counts never go below
                            // 0 and changeSelectMap is not called.
                            if (inum <= 0)
                                return;
                            inum -= 1;

                            {
                                data.put("times", inum);
                                // The count text is set on this holder directly instead of
                                // rebinding the row through the adapter.
                                numTextView.setText("" + inum);

                                // 刷新选择
                                changeSelectMap(position);
                            }
                        }
                    });
                if (addImageView != null)
                    addImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = getLayoutPosition();
                            Map<String, Object> data = datas.get(position);
                            Object num = data.get("times");

                            int inum = 0;
                            if (num != null && !TextUtils.isEmpty(num.toString()))
                                inum = (int) Integer.valueOf(num.toString());
                            // Example: a row showing 2 becomes 3, and changeSelectMap then stores
                            // 3 for that position.
                            inum += 1;

                            {
                                data.put("times", inum);
                                numTextView.setText("" + inum);

                                // 刷新选择
                                changeSelectMap(position);
                            }
                        }
                    });
            }
        }
    }

    /**
     * Copies one position's quantity into positionSelectMap, then recomputes the total over every
     * stored position; an out-of-range position such as -1 skips the first step and only refreshes
     * the total.
     */
    public void changeSelectMap(int position)
    {
        if(position >= 0 && position< datas.size())
        {
            Object objTimes = datas.get(position).get("times");
            int times = 0;
            if (objTimes != null && !TextUtils.isEmpty(objTimes.toString()))
                times = (int) Integer.valueOf(objTimes.toString());
            // Example: setting position 1 to 2 and position 7 to 3 leaves {1:2, 7:3}; lowering
            // position 1 back to 0 removes its key.
            if(times == 0)
                positionSelectMap.remove(position);
            else
                positionSelectMap.put(position,times);
        }

        if(costTextView!=null)
        {
            int total = 0;
            Set<Integer> keySet = positionSelectMap.keySet();
            // The total is a sum of quantities, not prices: with {1:2, 7:3} costTextView shows 5.
            // Keys no longer inside datas are skipped.
            for(int row : keySet)
            {
                if(datas.size() > row && row >= 0 )
                    total += positionSelectMap.get(row);
            }
            costTextView.setText(""+total);
        }
    }

    public class ListRecylerViewAdapter extends RecyclerView.Adapter<ListViewHolder> {
        @Override
        public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ListViewHolder viewHolder = null;
            int recourceId;
            // Type 2 is the trailing extra row, 0 a section header and 1 an item row, the same
            // values getItemViewType returns.
            if (viewType == 2) {// 底部操作项目
                recourceId = Res.layout.activity_sqfw_yjs_list_bottom_extra;
            } else if (viewType == 0) {
                recourceId = Res.layout.activity_sqfw_yjs_list_rowview0;
            } else {
                recourceId = Res.layout.activity_sqfw_yjs_list_rowview1;
            }
            try {
                View view = View.inflate(parent.getContext(), recourceId, null);
                if (view != null)
                    viewHolder = new ListViewHolder(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ListViewHolder holder, int position) {
            try {
                if (position >= 0 && position < datas.size()) {
                    Map<String, Object> mapData = datas.get(position);

                    // The presence of the "section" key, not its value, decides header versus
                    // item, matching getItemViewType.
                    if (mapData.containsKey("section")) {
                        {
                            Object col0 = mapData.get("col0");
                            holder.col0TextView.setText((String) col0);

                            Object col1 = mapData.get("col1");
                            holder.col1TextView.setText((String) col1);
                        }
                    } else {
                        {
                            Object row0 = mapData.get("row0");
                            // Missing row texts fall back to the literal placeholders "row0",
                            // "row1" and "row2".
                            holder.row0TextView.setText(row0 == null ? "row0" : (String) row0);
                        }
                        {
                            Object row1 = mapData.get("row1");
                            holder.row1TextView.setText(row1 == null ? "row1" : (String) row1);
                        }
                        {
                            Object row2 = mapData.get("row2");
                            holder.row2TextView.setText(row2 == null ? "row2" : (String) row2);
                        }
                        {
                            Object icon = mapData.get("icon");
                            // The icon object, null for the item maps built in onCreate, is passed
                            // as-is to setImageObject.
                            holder.imageView.setImageObject(icon);
                        }
                        {
                            Object num = mapData.get("times");
                            // A missing or empty quantity is shown as 0, so a recycled holder
                            // never keeps a previous row's count.
                            if (num == null || TextUtils.isEmpty(num.toString()))
                                num = "0";
                            holder.numTextView.setText(num.toString());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Positions beyond datas get type 2, which is the extra row when showListExtra adds
            // one.
            if (position >= 0 && position < datas.size()) {
                if (datas.get(position).containsKey("section"))
                    return 0;// title
                return 1;
            }
            return 2;
        }

        @Override
        public int getItemCount() {
            // With the 14 maps added in onCreate and showListExtra true, the list reports 15 rows.
            int count = datas.size();
            if (showListExtra)
                count += 1;
            return count;
        }
    }
}
