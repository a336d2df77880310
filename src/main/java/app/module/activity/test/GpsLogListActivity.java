/*
 * Shows stored GPS log entries in a pull-to-refresh list with two levels. With nothing selected it
 * lists what TblGpsLog.findDataDictinct returns; tapping a row stores it as selectedTblGpsLog and
 * lists TblGpsLog.findData for its timedate. Creation, pulls, row taps and toolbar clicks all go
 * through reloadFromWeb, which refills tblOwnersCache, the list the adapter reads for its count
 * and rows. The toolbar's right button deletes the selected timedate's records, or all records
 * when nothing is selected, then clears the selection. Any other toolbar click leaves the selected
 * level, or closes the screen when already at the top.
 */
package app.module.activity.test;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.datasystem.TblGpsLog;
import app.module.activity.CommonToolBar;

import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.pulllayout.PullLayout;

import applictioncontext.Res;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

import net.valteren.dbafinal.helper.DBDataHelper;

public class GpsLogListActivity extends BaseActivity{
    public static final boolean test_open = false;
    CommonToolBar commonToolBar;
    /**
     * Null means the top-level list is shown; a row tap sets it and toolbar clicks clear it.
     */
    TblGpsLog selectedTblGpsLog;
    ExRecyclerView exRecyclerView;
    /**
     * Backing list for the adapter; reloadFromWeb clears and refills this same instance in place.
     */
    public List<TblGpsLog> tblOwnersCache = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout.activity_user_change_list);

        commonToolBar = (CommonToolBar) findViewById(Res.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.commonToolRightLayout.setVisibility(View.VISIBLE);
        commonToolBar.showImageTitleLayoutForMode1(false);
        commonToolBar.setRightText("清除");
        setNaviTitle("Gps日志");

        exRecyclerView = (ExRecyclerView) findViewById(Res.id.exRecyclerView);

        LinearLayoutManager linear = new LinearLayoutManager(getContext());
        linear.setOrientation(LinearLayoutManager.VERTICAL);
        exRecyclerView.getRecyclerView().setLayoutManager(linear);
        exRecyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        exRecyclerView.setRecylerViewAdater(new RecylerViewAdapter());
        exRecyclerView.setEnableShowTopPullView(true);
        // A pull reloads the current level and keeps whatever entry is selected.
        exRecyclerView.setLoadListener(new PullLayout.PullViewLoadListener() {
            @Override
            public void onLoad(boolean isTopLoad) {
                reloadFromWeb(selectedTblGpsLog);
            }
        });

        // selectedTblGpsLog is still null here, so the first load shows the top-level list.
        reloadFromWeb(selectedTblGpsLog);
    }

    private void setNaviTitle(String title){
        commonToolBar.setTitle(title);
    }

    /**
     * Returns null instead of throwing for an index outside the cache; with 3 cached entries only
     * indexes 0 to 2 return data, while -1 or 3 give null.
     */
    public TblGpsLog getItemData(int index){
        TblGpsLog data = null;
        if(index >= 0 && tblOwnersCache != null && index < tblOwnersCache.size()){
            data = tblOwnersCache.get(index);
        }
        return data;
    }

    /**
     * The findDataDictinct result is replaced by the findData result for the entry's timedate
     * whenever the argument is non-null. A null result from either query leaves the cache empty.
     */
    public void reloadFromWeb(TblGpsLog tblGpsLog){
        List<TblGpsLog> tblOwners = TblGpsLog.findDataDictinct();
        if(tblGpsLog != null) {
            tblOwners = TblGpsLog.findData(tblGpsLog.getTimedate());
        }

        tblOwnersCache.clear();

        if(tblOwners != null) {
            for (int index = 0; index < tblOwners.size(); index++) {
                TblGpsLog tblUser = tblOwners.get(index);
                tblOwnersCache.add(tblUser);
            }
        }

        // Ends the pull indicator, then redraws the list from the refilled cache.
        exRecyclerView.loadFinised();
        exRecyclerView.refresh();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Right button: with a selection, only records whose timedate matches it are removed;
            // without one, every TblGpsLog record is removed. The selection is cleared either way,
            // so the reload shows the top level.
            if(commonToolBar.commonToolRightLayout == view) {
                if(selectedTblGpsLog != null){
                    DBDataHelper.delete(TblGpsLog.class, "timedate=" + selectedTblGpsLog.getTimedate());
                    selectedTblGpsLog = null;
                }else {
                    DBDataHelper.delete(TblGpsLog.class);
                    selectedTblGpsLog = null;
                }

                reloadFromWeb(selectedTblGpsLog);
            }else if(selectedTblGpsLog != null){
                selectedTblGpsLog = null;
                reloadFromWeb(selectedTblGpsLog);
            }else{
                onBackPressed();
            }
        }
    };

    public class RecylerViewAdapter extends SwipeMenuAdapter<RecylerViewHolder> {

        @Override
        public View onCreateContentView(ViewGroup viewGroup, int viewType) {
            // Stays null when inflation throws, and the holder factory below then returns no
            // holder for that view.
            View view = null;
            {
                int layoutId = Res.layout.gps_log_list_row_view;
                try {
                    view = View.inflate(viewGroup.getContext(), layoutId, null);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            return view;
        }

        @Override
        public RecylerViewHolder onCompatCreateViewHolder(View view, int i) {
            RecylerViewHolder holder = null;
            {
                if(view != null) {
                    try {
                        holder = new RecylerViewHolder(view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecylerViewHolder holder, int position) {

            try {
                TblGpsLog tag = getItemData(position);
                if(tag != null){
                    // The row shows the entry's toString text; a null entry leaves the row's
                    // earlier text unchanged.
                    String col0 = tag.toString();
                    holder.col0TextView.setText(col0);
                }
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
            int count = 0;
            if(tblOwnersCache != null){
                count = tblOwnersCache.size();
            }
            return count;
        }
    }

    public class RecylerViewHolder extends RecyclerView.ViewHolder{

        public View contnetView;
        public TextView col0TextView;
        public View underLine;

        public RecylerViewHolder(final View contnetView) {
            super(contnetView);
            this.contnetView = contnetView;

            col0TextView = (TextView) contnetView.findViewById(Res.id.col0TextView);

            underLine = contnetView.findViewById(R.id.underLine);
            // Tapping drills into that entry's timedate. A position of -1 gives null from
            // getItemData, which reloads the top level.
            contnetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int layoutPosition = getLayoutPosition();
                    selectedTblGpsLog = getItemData(layoutPosition);
                    reloadFromWeb(selectedTblGpsLog);
                }
            });
        }
    }

}
