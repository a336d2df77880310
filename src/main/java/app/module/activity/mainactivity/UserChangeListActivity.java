/*
 * Shows the communities linked to the logged-in user and lets the user pick one to switch to.
 * onCreate sets up the toolbar and a vertical list, seeds the selection from MemData's current
 * owner, then calls reloadFromWeb. That asks SystemData for the list, and the callback copies
 * MemData.tblOwners into tblOwnersCache and refreshes the rows. Tapping a row only changes
 * selectedTblCommunityUser and redraws. The toolbar's right button stores the selection in MemData
 * when its Integer id differs from the current owner's, and every toolbar click leaves through
 * onBackPressed.
 */
package app.module.activity.mainactivity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.data.LoginResultData;
import app.data.MemData;
import app.datasystem.SystemData;
import app.datasystem.TblCommunityUser;
import app.module.activity.CommonToolBar;

import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.pulllayout.PullLayout;

import applictioncontext.Res;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserChangeListActivity extends BaseActivity {
    CommonToolBar commonToolBar;
    /**
     * Row the user has tapped; it starts as MemData's current owner and is written back to MemData
     * only when the save button is pressed.
     */
    TblCommunityUser selectedTblCommunityUser;
    ExRecyclerView exRecyclerView;
    public View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the right layout acts as save; any other clicked view goes back without storing
            // anything.
            if(commonToolBar.commonToolRightLayout==view){
                TblCommunityUser oldTblCommunityUser= MemData.getInstance().getTblOwner();
                if(selectedTblCommunityUser!=null){
                    boolean isChange=false;
                    Object id = oldTblCommunityUser.getId();
                    Object selectdId=null;
                    if(selectedTblCommunityUser!=null){
                        selectdId = selectedTblCommunityUser.getId();
                    }
                    // Ids are compared as int values only when both are Integer, so ids 3 and 5
                    // mark a change, while 3 and 3, or any non-Integer id, leave isChange false
                    // and nothing is stored.
                    if ((id instanceof Integer) && (selectdId instanceof Integer))
                        if ((int)((Integer) id) != ((int) ((Integer) selectdId))) {
                            isChange=true;
                        }
                    if(isChange){
                        // Stores the chosen community in MemData; without this the selection is
                        // dropped when the screen closes.
                        MemData.getInstance().setCacheXiaoQu(selectedTblCommunityUser);

                    }
                }
                onBackPressed();
            }else {
                onBackPressed();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout.activity_user_change_list);
        commonToolBar=(CommonToolBar)findViewById(Res.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.commonToolRightLayout.setVisibility(View.VISIBLE);
        commonToolBar.showImageTitleLayoutForMode1(false);
        commonToolBar.setRightText("保存");
        setNaviTitle("地点切换");
        exRecyclerView=(ExRecyclerView)findViewById(Res.id.exRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        exRecyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
        exRecyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        exRecyclerView.setRecylerViewAdater(new RecylerViewAdapter());
        exRecyclerView.setEnableShowTopPullView(true);
        // Pulling the list runs the same fetch as the first load; isTop is ignored.
        exRecyclerView.setLoadListener(new PullLayout.PullViewLoadListener() {
            @Override
            public void onLoad(boolean isTop) {
                reloadFromWeb();
            }
        });
        // Set before the first fetch so the current community is already checked when rows arrive.
        selectedTblCommunityUser=MemData.getInstance().getTblOwner();
        reloadFromWeb();

    }

    private void setNaviTitle(String title){
        commonToolBar.setTitle(title);

    }

    /**
     * Rows the adapter draws; getItemCount and getItemData read it, and only the fetch callback
     * refills it.
     */
    public List<TblCommunityUser> tblOwnersCache=new ArrayList<TblCommunityUser>();

    public TblCommunityUser getItemData(int position){
        // Returns null for out-of-range positions, including RecyclerView's -1 for a holder with
        // no layout position, so callers check for null.
        if(position>=0&&tblOwnersCache!=null&&position<tblOwnersCache.size()){

            return tblOwnersCache.get(position);

        }else {
            return null;
        }
    }

    public void reloadFromWeb(){
        // Nothing is fetched when no login data exists; the id is turned into a string, so 42
        // becomes "42".
        LoginResultData.LoginData loginData= MemData.getInstance().loginData;
        if(loginData!=null){
            String ownerID=""+loginData.getId();
            listOwnerCommunitysByUserID(ownerID);
        }

    }
    public void listOwnerCommunitysByUserID(Object useris ){

        SystemData.listOwnerCommunitysByUserID(useris, new SystemData.OnGetDataListener() {
            @Override
            public void onGetData(Object data,boolean isTemp) {
                try {
                    // Ends the pull animation first so it stops even when data is null or the cast
                    // below fails.
                    exRecyclerView.loadFinised();
                    if(data==null)return;
                    // Temporary results are not stored; the rows are then rebuilt from whatever
                    // MemData.tblOwners already holds.
                    if(!isTemp) {
                        List<TblCommunityUser> cache = (List<TblCommunityUser>) data;
                        MemData.getInstance().tblOwners=cache;

                    }
                    // With no current owner yet, the first community is chosen and stored at once,
                    // without waiting for the save button.
                    if(MemData.getInstance().getTblOwner()==null) {
                        if (MemData.getInstance().tblOwners != null && MemData.getInstance().tblOwners.size() > 0) {
                            selectedTblCommunityUser= MemData.getInstance().tblOwners.get(0);
                            MemData.getInstance().setCacheXiaoQu(selectedTblCommunityUser);
                        }
                    }
                    if(MemData.getInstance().tblOwners!=null) {
                        // Cleared and refilled in order so the rows match MemData.tblOwners one
                        // for one.
                        tblOwnersCache.clear();
                        List<TblCommunityUser> tblOwnersall = new ArrayList<TblCommunityUser>();
                        TblCommunityUser cache = null;
                        for (int i = 0; i < MemData.getInstance().tblOwners.size(); i++) {
                            cache = MemData.getInstance().tblOwners.get(i);
                            tblOwnersCache.add(cache);
                        }
                        exRecyclerView.refresh();
                    }
                }catch (Exception ex){
                    // Any failure, such as a ClassCastException from the cast, is only printed.
                    ex.printStackTrace();
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * onCreateContentView inflates a row layout and onCompatCreateViewHolder wraps it; if
     * inflation throws, both return null.
     */
    public class RecylerViewAdapter extends SwipeMenuAdapter<RecylerViewHolder> {

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            View view= null;
            try {
                view= View.inflate(parent.getContext(), Res.layout.user_change_list_row_view, null);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public RecylerViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            RecylerViewHolder rtn=null;
            if(realContentView!=null) {
                try {
                    rtn = new RecylerViewHolder(realContentView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return rtn;
        }

        @Override
        public void onBindViewHolder(RecylerViewHolder holder, int position) {
            try{
                TblCommunityUser cache= getItemData(position);
                if(cache!=null){
                    String communityNamestr= cache.getCommunitycName();
                    String mEdition=cache.getcEdition();
                    // Edition "1" shows only the name; otherwise a non-empty address is appended
                    // after "--", plus "(租)" when userType is 1, so name A and address B give
                    // "A--B(租)".
                    if(!"1".equals(mEdition)){
                        String addressStr = cache.getcAddressConnect(true);
                        if (!TextUtils.isEmpty(addressStr)) {
                            communityNamestr = communityNamestr + "--"+cache.getcAddressConnect(true);
                            if(cache.userType==1){
                                communityNamestr=communityNamestr+"(租)";
                            }
                        }
                    }
                    holder.col0TextView.setText(communityNamestr);
                    boolean isSelected=false;
                    Object id = cache.getId();
                    Object selectdId=null;
                    if(selectedTblCommunityUser!=null){
                        selectdId = selectedTblCommunityUser.getId();
                    }
                    // Same Integer-only comparison as the save button, so a row is checked only
                    // when both ids are Integer and equal.
                    if ((id instanceof Integer) && (selectdId instanceof Integer))
                        if ((int)((Integer) id) == ((int) ((Integer) selectdId))) {
                            isSelected=true;
                        }
                    if(isSelected){
                        holder.checkIamgeView.setImageResource(Res.mipmap.icon_yy_tcjf_list_row_0);
                        holder.col0TextView.setTextColor(getResources().getColor(com.acker.simplezxing.R.color.bar_green));

                    }else {
                        // Resource 0 clears the image so a recycled row does not keep an earlier
                        // check mark.
                        holder.checkIamgeView.setImageResource(0);
                        holder.col0TextView.setTextColor(getResources().getColor(Res.color.text_fk_msg_detail_content));
                    }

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
            // Zero until the first callback fills tblOwnersCache.
            int rtn=0;
            if(tblOwnersCache!=null){
                rtn=tblOwnersCache.size();
            }
            return rtn;
        }

    }

    public class RecylerViewHolder extends RecyclerView.ViewHolder {
        public View contnetView;
        public TextView col0TextView;
        public ImageView checkIamgeView;
        public View underLine;

        public RecylerViewHolder(View itemView) {
            super(itemView);
            this.contnetView=itemView;
            col0TextView=(TextView)itemView.findViewById(Res.id.col0TextView);
            checkIamgeView=(ImageView)itemView.findViewById(Res.id.checkIamgeView);
            underLine=itemView.findViewById(Res.id.underLine);
            // A tap only moves the check mark; nothing reaches MemData until the save button.
            contnetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If the position is -1, getItemData returns null, the selection becomes null
                    // and no row is checked.
                    int position = RecylerViewHolder.this.getLayoutPosition();
                    TblCommunityUser data=getItemData(position);
                    selectedTblCommunityUser=data;
                    exRecyclerView.refresh();
                }
            });
        }
    }
}
