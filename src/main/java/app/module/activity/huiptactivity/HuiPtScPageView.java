/*
 * A RelativeLayout that inflates a page layout and drives a vertical category menu. loadMenu
 * fetches the organization's mall categories, getMenuItems wraps them between fixed rows, and
 * setDatas copies the rows into datas, which the inner adapter renders. Selection is kept as a
 * "select" boolean inside each row map. setSelectMenuIndex rewrites that flag on every row and
 * then refreshes. A row click first selects the row and then reports it to the OnRowClickListener.
 */
package app.module.activity.huiptactivity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.MemData;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;

import apphelper.ctrlrecylerview.ExRecyclerView;

import applictioncontext.Res;

import com.elbebex.transfer.common.door.req.GetOrgMallCategroyReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;

public class HuiPtScPageView extends RelativeLayout {

    ExRecyclerView recyclerView;
    ExRecyclerView recyclerViewSelected;
    ExRecyclerView menuRecyclerView;
    View goodsLayout;

    View bottomLayout = null;
    View sendButton = null;
    View goodsLayoutPanel;
    View secDeleteTextView = null;

    /**
     * Backing list for the menu adapter. Its count and its row maps are what the menu shows.
     */
    ArrayList<Map<String,Object>> datas = new ArrayList<>();
    /**
     * Filled from the same map objects as datas, so "select" flags written through datas are
     * visible here too.
     */
    ArrayList<Map<String,Object>> categoryDatas = new ArrayList<>();


    /**
     * Receives row clicks and load results. It is set through setListener and stays null until
     * then.
     */
    OnRowClickListener listener;


    public HuiPtScPageView(Context context ,AttributeSet attrs) {
        this(context,attrs,0);
    }

    public HuiPtScPageView(Context context) {
        this(context,null);
    }

    /**
     * The other constructors delegate here, so initView runs once per instance.
     */
    public HuiPtScPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        try {
            View view = View.inflate(getContext(),Res.layout.activity_hpt_sc_page,null);
            // The -1 values are MATCH_PARENT, so the inflated page fills this view in both
            // directions.
            this.addView(view, new ViewGroup.LayoutParams(-1,-1));

            recyclerView = findViewById(Res.id.goodsrecyclerView);
            recyclerViewSelected = findViewById(Res.id.recyclerViewSelected);
            menuRecyclerView = view.findViewById(Res.id.menuRecyclerView);
            goodsLayout = findViewById(Res.id.goodsLayout);
            goodsLayoutPanel = findViewById(Res.id.goodsLayoutPanel);
            bottomLayout = findViewById(Res.id.bottomLayout);
            sendButton = findViewById(Res.id.sendButton);
            secDeleteTextView = findViewById(Res.id.secDeleteTextView);

            // The adapter reads datas, so the menu is empty until setDatas or setSelectMenu calls
            // refresh it.
            menuRecyclerView.setRecylerViewAdater(new RecylerViewAdapter());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds menu rows in a fixed order: "活动" and "推荐" with type "1", then one row per category,
     * then "其他". A category row's title is String.valueOf its "cName", so a missing name becomes
     * "null", and its raw map is kept under "source". For example, three categories give six rows,
     * and a null or empty list gives three.
     */
    public ArrayList<Map<String, Object>> getMenuItems(ArrayList<Map> list) {

        ArrayList<Map<String, Object>> menudatas = new ArrayList<>();
        Map<String, Object> item = new HashMap<>();
        item.put("title", "活动");
        item.put("type", "1");
        item.put("icon", Res.mipmap.runningerrands_eventgoods2);
        menudatas.add(item);

        // A fresh map for each fixed row keeps the rows from sharing one map, so selecting one row
        // does not mark another.
        item = new HashMap<>();
        item.put("title", "推荐");
        item.put("type", "1");
        item.put("icon", Res.mipmap.runningerrands_recommendgoods2);
        menudatas.add(item);


        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Map map = list.get(i);
                String name = String.valueOf(map.get("cName"));

                Map<String, Object> item2 = new HashMap<>();
                item2.put("title", name);
                item2.put("icon", Res.mipmap.sanjiaoxing);
                item2.put("source", map);
                menudatas.add(item2);
            }

        }

        // The trailing row has no type, so like category rows it shows its icon only when
        // selected.
        item = new HashMap<>();
        item.put("title", "其他");
        item.put("icon", Res.mipmap.sanjiaoxing);
        menudatas.add(item);
        return menudatas;
    }





    public void loadMenu() {


            try {
                // Nothing is requested while logged out, so neither the menu nor the listener is
                // updated.
                if( !MemData.getInstance().getLoginState() ) return;
                GetOrgMallCategroyReq req = new GetOrgMallCategroyReq();
                req.setOrgid(MemData.getInstance().getTblOwner().getOrgid());
                CommonServer.getOrgMallCategroy(req, java.util.Map.class, new DataManagerInterface() {



                    @Override
                    public void onGetHttpHanler(HttpHandler httpHandler, Object o, long l) {
                    }

                    @Override
                    public void onGetData(Object o, int i, String s, Object o1, long l) {

                        try {
                            ArrayList<java.util.Map<String, Object>> menus = null;
                            // If there is no response or "list" is not an ArrayList, datas keeps
                            // its old rows but onload is still called with null.
                            if (o!=null){
                                Map map = (Map) o;
                                Object object = map.get("list");
                                if (object!=null&&object instanceof ArrayList){
                                    menus = getMenuItems((ArrayList) object);
                                    categoryDatas.clear();
                                    categoryDatas.addAll(menus);
                                    setDatas(menus);
                                }
                            }
                            // Runs after the menu is replaced, so the listener can select a row by
                            // index or title right away.
                            if (listener!=null)listener.onload(menus);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new CommonServer.WebProgressInterface() {
                    @Override
                    public Object onShowMsg() {
                        return null;
                    }

                    @Override
                    public Context onContext() {
                        return null;
                    }
                }, true );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    public void setListener(OnRowClickListener listener) {
        this.listener = listener;
    }

    /**
     * Positions outside datas throw IndexOutOfBoundsException.
     */
    public Map<String, Object> getItemData(int position) {
        return datas.get(position);
    }

    public ArrayList<Map<String,Object>> getCategoryDatas() {
        return categoryDatas;
    }

    public class RecylerViewAdapter extends RecyclerView.Adapter<RecylerViewMenuHolder> {



        @Override
        public RecylerViewMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // If inflation fails, the holder stays null and is returned as null.
            RecylerViewMenuHolder viewHolder = null;
            try {
                int layoutId = Res.layout.hpt_menu_row;
                try {
                    View view = View.inflate(parent.getContext(), layoutId, null);
                    viewHolder = new RecylerViewMenuHolder(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecylerViewMenuHolder holder, int position) {
            try {

                Map<String, Object> mapData = getItemData(position);
                if (mapData != null) {

                    String title = "";
                    if (mapData != null && mapData.containsKey("title")) title = String.valueOf(mapData.get("title"));
                    holder.textView.setText(title);

                    int icon = 0;
                    // The icon resource id is parsed back through its string form. A row without
                    // "icon" gets 0.
                    if (mapData != null && mapData.containsKey("icon")) icon = Integer.valueOf(String.valueOf(mapData.get("icon")));
                    holder.imageView.setImageResource(icon);


                    if (holder.roundImageView!=null)holder.roundImageView.setVisibility(View.GONE);
                    if (holder.busyCheck!=null)holder.busyCheck.setVisibility(View.GONE);

                    holder.underLine.setVisibility(View.GONE);

                    boolean select = false;
                    // Rows that have never been through setSelectMenuIndex have no "select" key
                    // and render as unselected.
                    if (mapData != null && mapData.containsKey("select")) select = (boolean) mapData.get("select");
                    holder.textView.setTextColor(getResources().getColor(select?Res.color.hpt_menu_select:Res.color.text_fk_msg_detail_content));

                    // The background is cleared to null when unselected, because recycled holders
                    // can still carry a previous row's white background.
                    holder.contnetView.setBackground(select?getResources().getDrawable(Res.color.activity_white_back):null);

                    // Category rows show their icon only while selected; type "1" rows always show it
                    Object type = mapData.get("type");
                    if (!"1".equals(type)) {
                        holder.imageView.setVisibility(icon == 0 || !select ? View.GONE : View.VISIBLE);
                    } else {
                        holder.imageView.setVisibility(icon == 0 ? View.GONE : View.VISIBLE);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the single hpt_menu_row layout.
            return 0;
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

    }




    public class RecylerViewMenuHolder extends RecyclerView.ViewHolder {
        public View contnetView;
        public TextView textView;
        public ImageView imageView;


        public View roundImageView;
        public View busyCheck;
        public View underLine;

        public RecylerViewMenuHolder(View itemView) {
            super(itemView);

            this.contnetView = itemView;
            textView = itemView.findViewById(Res.id.textView);
            imageView = itemView.findViewById(Res.id.imageView);

            roundImageView = itemView.findViewById(Res.id.roundImageView);
            busyCheck = itemView.findViewById(Res.id.busyCheck);

            underLine = itemView.findViewById(Res.id.underLine);

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the clicked row's current index from the holder at click time.
                    int position = RecylerViewMenuHolder.this.getLayoutPosition();
                    // Selection is written before the callback, so the map handed to the listener
                    // already has "select" set to true.
                    setSelectMenuIndex(position);
                    listener.onClick(v, getItemData(position));

                }
            });
        }
    }

    public ArrayList<Map<String,Object>> getDatas() {
        return datas;
    }

    public void setDatas(List<Map<String,Object>> list) {
        // Passing datas itself skips the clear, which would otherwise empty the list before it
        // copied from itself. A null list just empties the menu.
        if(list != datas) {
            datas.clear();
            if(list != null) {
                datas.addAll(list);
            }
        }
        // The refresh runs even when the list is unchanged, so it redraws after the flags are
        // edited in place.
        menuRecyclerView.refresh();
    }

    public void setSelectMenuTitle(String title) {

        // Selects only the first row whose title matches. With no match, the current selection is
        // left unchanged.
        for (int i = 0; i < datas.size(); i++) {
            String stitle = String.valueOf(datas.get(i).get("title"));
            if (stitle.equals(title)) {
                setSelectMenuIndex(i);
                break;
            }
        }
    }

    public void setSelectMenuIndex(int position) {

        for(int i=0; i<datas.size(); i++) {
            Map<String,Object> mapData = datas.get(i);
            // For an index inside datas, exactly one row ends up selected. An index outside datas,
            // such as -1, clears every selection.
            mapData.put("select", i == position);
        }

        menuRecyclerView.refresh();
    }

    /**
     * onClick follows a row selection. onload follows each menu response, with null when no
     * category list came back.
     */
    public interface OnRowClickListener {
        public void onClick(View view, Map<String, Object> mapData) ;
        public void onload(ArrayList<Map<String, Object>> menuData);
    }

}
