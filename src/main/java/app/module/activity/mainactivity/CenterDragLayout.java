/*
 * Provides a draggable panel, a subclass of BaseDragLayout, that lists menu rows in a vertical
 * recycler and reports row taps. setDatas fills the rows from maps that may hold a "title" and an
 * "icon" resource id. initView must have created the recycler before setDatas refreshes it. The
 * panel's drag offset drives the transparency of a cover image, and each bound row can show a
 * version-update dot or a busy-mode indicator. A tap hands the row's map to the registered
 * OnRowClickListener.
 */
package app.module.activity.mainactivity;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.MemData;

import apphelper.ctrlrecylerview.ExRecyclerView;

import applictioncontext.AppContext;
import applictioncontext.Res;

import com.yanxuwen.mydrawer.BaseDragLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CenterDragLayout extends BaseDragLayout {
    ImageView iv_cover;
    /**
     * The adapter reads only this list. setDatas copies entries into it, so later edits to the
     * caller's list do not reach the rows.
     */
    ArrayList<Map<String,Object>> datas= new ArrayList<>();
    public CenterDragLayout(Context context) {
        super(context);

    }

    public CenterDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

    }

    public CenterDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    @Override
    public void onViewStatus(boolean close) {

    }

    /**
     * The cover's alpha is scaled to 80% of the offset, for example 1.0 gives 0.8 and 0.5 gives
     * 0.4. It is skipped until initView has found the cover.
     */
    @Override
    public void onViewOffset(float offset) {
        if(iv_cover != null) {
            iv_cover.setAlpha((float) (offset * 0.8));
        }
    }
    ExRecyclerView exRecyclerView;
    @Override
    public void initView(){
        setContentView(findViewById(Res.id.layout_drag));
        iv_cover = findViewById(Res.id.iv_cover);
        exRecyclerView = findViewById(Res.id.exRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        exRecyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
        exRecyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        exRecyclerView.setRecylerViewAdater(new RecylerViewAdapter());
        exRecyclerView.setEnableShowTopPullView(false);
        setRecyclerView(exRecyclerView.getRecyclerView());
    }

    /**
     * Positions outside datas throw IndexOutOfBoundsException.
     */
    public Map<String,Object> getItemData(int layoutPosition){
        return datas.get(layoutPosition);
    }

    /**
     * The old rows are cleared before copying, so a null list empties the menu. exRecyclerView is
     * null until initView runs.
     */
    public void setDatas(List<Map<String, Object>> list) {
        datas.clear();
        if(list != null){
            datas.addAll(list);
        }
        exRecyclerView.refresh();
    }
    public class RecylerViewAdapter extends SwipeMenuAdapter<RecylerViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public RecylerViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            // When no content view was inflated, no holder is created.
            RecylerViewHolder viewHolder = null;
            try {
                if(realContentView != null) {
                    viewHolder = new RecylerViewHolder(realContentView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return viewHolder;
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            View v = null;
            try {
                v = View.inflate(parent.getContext(), Res.layout.pop_menu_row, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return v;
        }

        @Override
        public void onBindViewHolder(RecylerViewHolder holder, int position) {
            try {
                Map<String, Object> mapData = getItemData(position);
                if(mapData != null) {
                    // A missing "title" key gives an empty label. A key present with a null value
                    // becomes the text "null" through String.valueOf.
                    String title = "";
                    if(mapData != null && mapData.containsKey("title")){
                        title = String.valueOf(mapData.get("title"));
                    }
                    holder.textView.setText(title);
                    // A missing "icon" key leaves 0. A non-Integer value throws
                    // ClassCastException, which the catch below only logs, and the row stays
                    // partly bound.
                    int icon = 0;
                    if(mapData != null && mapData.containsKey("icon")){
                        icon = (Integer) mapData.get("icon");
                    }

                    holder.imageView.setImageResource(icon);
                    if(holder.roundImageView != null){
                        //检测版本更新
                        boolean isShowVersionView = position == 3 && (AppContext.getInstance().hasNewVersion());
                        holder.roundImageView.setVisibility(isShowVersionView ?View.VISIBLE:View.GONE);
                    }

                    if(holder.busyCheck != null){
                        // Only the row whose title matches BusyCheckName, ignoring case, shows the
                        // busy indicator. Its selected state is read from MemData on every bind,
                        // so a refresh is needed for changes to appear.
                        if(BusyCheckName.equalsIgnoreCase(title)){
                            boolean check = MemData.getInstance().isUserBusyMode();
                            holder.busyCheck.setVisibility(View.VISIBLE);
                            holder.busyCheck.setSelected(check);
                        }else{
                            holder.busyCheck.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

    }
    /**
     * This is the row title that the adapter matches to show the busy-mode indicator.
     */
    String BusyCheckName ="勿扰模式";
    public class RecylerViewHolder extends RecyclerView.ViewHolder {
        public View contnetView;
        public TextView textView;
        public ImageView imageView;
        public View roundImageView;
        public View busyCheck;
        public RecylerViewHolder(View v) {
            super(v);
            contnetView = v;
            textView  = v.findViewById(Res.id.textView);
            imageView  = v.findViewById(Res.id.imageView);
            roundImageView  = v.findViewById(Res.id.roundImageView);
            busyCheck  = v.findViewById(Res.id.busyCheck);
            // A tap reports the current layout position. listener must be set by then, because it
            // is called without a null check.
            contnetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = RecylerViewHolder.this.getLayoutPosition();
                    listener.onClick(CenterDragLayout.this, getItemData(layoutPosition));
                }
            });
        }
    }
    /**
     * The callback receives this panel and the tapped row's map, which is the same object stored
     * in datas.
     */
    public interface OnRowClickListener{
        void onClick(CenterDragLayout dragLayout, Map<String, Object> mapData);
    }
    OnRowClickListener listener;

    public OnRowClickListener getListener() {
        return listener;
    }

    public void setListener(OnRowClickListener listener) {
        this.listener = listener;
    }
}
