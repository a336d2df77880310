/*
 * Shows a vertical list of car-wash bookings, one row per map. The constructor builds an
 * ExRecyclerView, attaches an adapter and fills this view with the list. The adapter reads
 * everything from the datas list through getDatasCount and getItemData. Callers change rows with
 * setDatas or setRowData and pass true to refresh the list. getListData builds a row map under the
 * keys "row0" to "row3" that onBindViewHolder reads, and show loads four sample rows that way.
 */
package app.module.activity.sqfw.yylist;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apphelper.ctrlrecylerview.ExRecyclerView;

import applictioncontext.Res;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class YyXcListPageView extends RelativeLayout {

    public ExRecyclerView exRecyclerView;//列表控件
    OnListClickListener onListClickListener;
    /**
     * Backing list owned by this view. setDatas copies the elements of the caller's list into it,
     * so later changes to that list are not seen, though the row maps themselves are shared.
     */
    ArrayList<Map<String,Object>> datas = new ArrayList<Map<String,Object>>();//数据集合


    /**
     * Both shorter constructors chain to the three-argument one, so initView runs exactly once
     * whichever constructor is used.
     */
    public YyXcListPageView(Context context)
    {
        this(context,null);
    }

    public YyXcListPageView(Context context, AttributeSet attrs)
    {
        this(context, attrs,0);
    }

    public YyXcListPageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs,defStyle);
        initView();
    }

    //初始化UI
    public void initView(){
        // In the layout editor no list is created and exRecyclerView stays null, which is why
        // setDatas and setRowData check it before refreshing.
        if(!isInEditMode()){
            exRecyclerView = new ExRecyclerView(getContext());//创建一个列表控件
            /*布局内容----------------*/
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            exRecyclerView.getRecyclerView().setLayoutManager(mLayoutManager);
            exRecyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
            // The adapter is an inner class, so it reads this view's datas list directly and sees
            // every replacement.
            RecylerViewAdapter recylerViewAdapter = new RecylerViewAdapter();
            exRecyclerView.setRecylerViewAdater(recylerViewAdapter);
            /*添加列表控件到父级控件中──────*/
            addView(exRecyclerView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * col1 is typed Object while the others are String. onBindViewHolder turns every value into
     * text with toString and shows a null value as an empty string.
     */
    public static Map<String,Object> getListData(String col0,Object col1
            ,String col2,String col3){
        Map<String,Object> data = new HashMap<String,Object>();
        data.put("row0",col0);
        data.put("row1",col1);
        data.put("row2",col2);
        data.put("row3",col3);
        return data;
    }

    public void show(){
        // This local list shadows the field, and setDatas copies its rows into the field.
        ArrayList<Map<String,Object>> datas = new ArrayList<Map<String,Object>>();
        datas.add(getListData("2016-11-25","14:00-15:00","小区易洗车","预约中"));
        datas.add(getListData("2016-11-25","14:00-15:00","小区易洗车","已取消"));
        datas.add(getListData("2016-11-25","14:00-15:00","小区易洗车","已过期"));
        datas.add(getListData("2016-11-25","14:00-15:00","小区易洗车","完成"));
        // This leaves four rows with the statuses 预约中, 已取消, 已过期 and 完成, then refreshes the list.
        setDatas(datas,true);
    }


    public OnListClickListener getOnListClickListener() {
        return onListClickListener;
    }

    public void setOnListClickListener(OnListClickListener onListClickListener) {
        this.onListClickListener = onListClickListener;
    }

    /**
     * Callback shape taking a row position and that row's data object.
     */
    public static interface OnListClickListener {
        public void onClicked( int position, Object data);
    }

    //recylerView的适配器
    public class RecylerViewAdapter extends RecyclerView.Adapter<RecylerViewHolder> {
        @Override
        public RecylerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // If inflation throws, the exception is printed and null is returned.
            RecylerViewHolder vh = null;
            try{
                int layoutId = Res.layout.activity_sqfw_yy_xclist_row_view;
                View itemView = View.inflate(parent.getContext(), layoutId, null);
                if (itemView != null)
                {
                    vh = new RecylerViewHolder(itemView);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return vh;
        }
        @Override
        public void onBindViewHolder(RecylerViewHolder holder, int position)
        {
            try
            {
                // An out-of-range position gives null here, so the following get throws, and the
                // catch leaves the holder showing whatever text it had before.
                Map<String,Object> mapData = getItemData(position);
                Object row0 = mapData.get("row0");
                Object row1 = mapData.get("row1");
                Object row2 = mapData.get("row2");
                Object row3 = mapData.get("row3");
                holder.row0TextView.setText(row0!=null?row0.toString():"");
                holder.row1TextView.setText(row1!=null?row1.toString():"");
                holder.row2TextView.setText(row2!=null?row2.toString():"");
                holder.row3TextView.setText(row3!=null?row3.toString():"");
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        @Override
        public int getItemViewType(int position)
        {
            // There is only one row layout, so every position uses view type 0.
            return 0;
        }
        //返回显示的条目
        @Override
        public int getItemCount()
        {
            // Reads the live size of datas, so a change made with isExcuteNotify false shows up
            // only at the next refresh.
            int count = getDatasCount();
            return count;
        }
    }

    //返回显示的条目
    private int getDatasCount(){
        int count = datas.size();
        return count;
    }

    //返回条目数据
    public Map<String,Object> getItemData(int position){
        // Both ends are guarded: with four rows, position 4 or -1 returns null.
        if(position>=0 && position<datas.size()){
            return datas.get(position);
        }else {
            return null;
        }
    }

    //设置替换全部数据
    public void setDatas(ArrayList<Map<String,Object>> datas,boolean isExcuteNotify){
        // Clearing and then adding replaces the whole content, so null or empty input leaves the
        // list empty.
        if(this.datas.size()>0){
            this.datas.clear();
        }
        if(datas!=null && datas.size()>0){
            this.datas.addAll(datas);
        }
        // Passing false lets a caller make several changes and refresh once later.
        if(isExcuteNotify && exRecyclerView!=null) {
            exRecyclerView.refresh();
        }
    }

    //替换指定一行的数据
    public void setRowData(Map<String,Object> rowData,int position,boolean isExcuteNotify){
        // A position outside 0 to size-1 is ignored without a refresh, so this method only
        // replaces a row and never appends one.
        if(position>=0 && position<datas.size()) {
            if(position<datas.size()){
                datas.set(position,rowData);
            }
            if(isExcuteNotify && exRecyclerView!=null){
                exRecyclerView.refresh();
            }
        }
    }

    //定义存放页面控件的样式---------------------------------------
    public class RecylerViewHolder extends RecyclerView.ViewHolder {

        public View contnetView;//保存内容

        //定义布局中的控件
        public TextView row0TextView;
        public TextView row1TextView;
        public TextView row2TextView;
        public TextView row3TextView;

        public View underLine;

        /**
         * A failed lookup or cast is printed and leaves the fields after it null.
         */
        public RecylerViewHolder(View itemView) {
            super(itemView);
            contnetView = itemView;
            try {
                row0TextView = (TextView)itemView.findViewById(Res.id.row0TextView);
                row1TextView = (TextView)itemView.findViewById(Res.id.row1TextView);
                row2TextView = (TextView)itemView.findViewById(Res.id.row2TextView);
                row3TextView = (TextView)itemView.findViewById(Res.id.row3TextView);
                underLine = itemView.findViewById(Res.id.underLine);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
