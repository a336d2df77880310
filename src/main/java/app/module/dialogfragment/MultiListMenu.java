/*
 * Shows a cascading menu as a row of vertical RecyclerView columns, one per level.
 * OnItemSelectedListener provides all data: when the view is attached and no column exists, reset
 * asks it for level 0 with a null item, and tapping a row asks for that row's children at the next
 * level. addMoreMenuList creates a level's column the first time or replaces its data later, shows
 * the column only when the list is not empty, and hides every deeper column. Detaching clears the
 * columns and their adapters, so the next attach rebuilds from level 0.
 */
package app.module.dialogfragment;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apphelper.ctrlrecylerview.ExRecyclerView;

import cn.com.smartdoor.adphone_smartdoor.R;

import java.util.ArrayList;

public class MultiListMenu extends LinearLayout {
    /**
     * Set through setListener; with no listener, reset builds nothing and taps do nothing.
     */
    OnItemSelectedListener listener;

    /**
     * adapters and childViews are parallel lists: index n holds the adapter and column view for
     * level n.
     */
    ArrayList<RecylerViewAdapter> adapters = new ArrayList<>();
    ArrayList<View> childViews = new ArrayList<>();

    public MultiListMenu(Context context) {
        this(context, null);
    }

    public MultiListMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiListMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Columns are laid out left to right, level 0 first.
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reset();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (childViews != null){
            childViews.clear();
        }
        removeAllViews();
        if (null != adapters){
            adapters.clear();
        }
    }

    public OnItemSelectedListener getListener() {
        return listener;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Returns -1 for an adapter that is not in the list, so a tap from it would request level 0.
     */
    private int getLayer(RecylerViewAdapter adapter){
        int layer = -1;
        if (adapter != null && adapters.contains(adapter)){
            layer = adapters.indexOf(adapter);
        }
        return layer;
    }

    /**
     * Runs only while no column exists, so reattaching rebuilds from level 0 because
     * onDetachedFromWindow emptied adapters.
     */
    public void reset(){
        if (null != adapters && adapters.size() == 0){
            if (listener != null){
                ArrayList<MenuItem> subMenus = listener.onItemSelected(null, 0, false);
                if (subMenus != null && subMenus.size() > 0){
                    addMoreMenuList(subMenus, 0);
                }
            }
        }
    }

    /**
     * A new column is always appended at the end, so it lands at index layer only when levels 0 to
     * layer - 1 already exist; the tap handler keeps this by asking for layer + 1 from a column at
     * layer. Negative layers are ignored.
     */
    public synchronized void addMoreMenuList(final ArrayList<MenuItem> menus, int layer) {
        if (layer >= 0){
            if (adapters.size() < layer + 1){
                //没有添加的情况下，把adapter保存起来。
                View view = View.inflate(getContext(), R.layout.multi_list_menu_recycleview, null);
                // Zero width with weight 1 gives every column an equal share of the width.
                LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                params.weight = 1;

                addView(view, params);
                ExRecyclerView recyclerView = (ExRecyclerView) view.findViewById(R.id.exRecyclerView);
                recyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.getRecyclerView().setLayoutManager(layoutManager);
                RecylerViewAdapter adapter = new RecylerViewAdapter(menus);
                recyclerView.setRecylerViewAdater(adapter);
                adapters.add(adapter);
                childViews.add(view);
            }else{
                //更新对应的数据
                adapters.get(layer).setDatas(menus, true);
            }

            // An empty or null list hides the column for this level.
            if (childViews.size() > layer){
                View view = childViews.get(layer);
                if (menus == null || menus.size() == 0){
                    view.setVisibility(View.GONE);
                }else{
                    view.setVisibility(View.VISIBLE);
                }
            }
            // Deeper columns are hidden but keep their adapters and old data until their level is
            // filled again.
            for (int i = layer + 1; i < childViews.size(); i ++){
                childViews.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds one level's items; setDatas swaps the list and, when asked, redraws.
     */
    public class RecylerViewAdapter extends RecyclerView.Adapter<RecylerViewHolder>{
        ArrayList<MenuItem> datas;

        private int getDatasCount(){
            return datas == null ? 0 : datas.size();
        }

        public MenuItem getItemData(int position){
            return position >= 0 && datas != null && position < datas.size() ? datas.get(position) : null;
        }

        public RecylerViewAdapter(ArrayList<MenuItem> datas) {
            // No refresh here because the adapter has no observers yet.
            setDatas(datas, false);
        }

        public void setDatas(ArrayList<MenuItem> datas, boolean refresh){
            this.datas = datas;
            if (refresh){
                notifyDataSetChanged();
            }
        }

        @Override
        public RecylerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecylerViewHolder vh = null;
            int layoutId = R.layout.multi_list_menu_row_view;
            try {
                // create a new view
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(layoutId, parent, false);
                if (null != view) {
                    vh = new RecylerViewHolder(view);
                    final RecylerViewHolder holder = vh;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (null != listener) {
                                // The holder's current layout position, read at tap time, so taps
                                // map to the right row after data changes.
                                int position = holder.getLayoutPosition();
                                MultiListMenu.MenuItem data = getItemData(position);
                                // The level of the tapped column; the listener is asked for the
                                // children at the next level.
                                int layer = getLayer(RecylerViewAdapter.this);
                                ArrayList<MenuItem> subMenus = listener.onItemSelected(data, layer + 1, false);
                                // A null or empty result means the level has no children:
                                // addMoreMenuList then hides the deeper columns.
                                addMoreMenuList(subMenus, layer + 1);
                            }
                        }
                    });
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecylerViewHolder holder, int position) {
            try {
                MenuItem menuItem = getItemData(position);
                holder.textView.setText(menuItem.title);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            int count = getDatasCount();
            return count;
        }
    }
    /**
     * Holds the row views from multi_list_menu_row_view; only textView is set by the adapter.
     */
    public class RecylerViewHolder extends RecyclerView.ViewHolder{
        public View contnetView;
        public TextView textView;
        public ImageView arrowImageView;
        public View underLine;

        public RecylerViewHolder(View contnetView) {
            super(contnetView);
            this.contnetView = contnetView;
            textView = (TextView) contnetView.findViewById(R.id.textView);
            arrowImageView = (ImageView) contnetView.findViewById(R.id.arrowImageView);
            underLine = contnetView.findViewById(R.id.underLine);
        }
    }

    /**
     * Returns the items for the given layer, where menuItem is the parent choice and is null for
     * the root level; null or an empty list means there are no children.
     */
    public interface OnItemSelectedListener{
        ArrayList<MenuItem> onItemSelected(MenuItem menuItem, int layer, boolean inRoll);
    }

    /**
     * One entry in the menu or wheel: title is the text shown, and datasource holds the caller's
     * own value of type T.
     */
    public static class MenuItem<T>{
        public boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String title;

        public T getDatasource() {
            return datasource;
        }

        public void setDatasource(T datasource) {
            this.datasource = datasource;
        }

        public T datasource;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
