/*
 * Shows the logged-in user's communities in a dismissable list and lets the user pick the current
 * one. The adapter reads straight from the shared MemData.tblOwners list through getDatasCount and
 * getItemData, so the rows mirror whatever that list holds. onCreate sets up the list and requests
 * the communities for the login id. The fetched list is stored only if none is loaded yet, and the
 * first entry becomes current if none is set. Tapping a row stores it with setCacheXiaoQu and
 * closes the screen with an exit animation.
 */
package app.module.activity.mainactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.data.LoginResultData;
import app.data.MemData;
import app.datasystem.SystemData;
import app.datasystem.TblCommunityUser;

import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.ctrlrecylerview.itemdecoration.LinearLayoutDecoration;

import applictioncontext.Res;

import java.util.List;

public class UserChangeActivity extends Activity {

    ExRecyclerView exRecyclerView;

    //region 基础框架

    public Activity getActivity(){
        return this;
    }

    public void toastShow(String msg){
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout.activity_user_change);

        View touchLayout=findViewById(Res.id.touchLayout);
        // Any touch event on touchLayout, including the first down, closes the screen. Returning
        // false leaves the event unconsumed.
        touchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onBackPressed();
                return false;
            }
        });

        //初始化列表

        exRecyclerView = (ExRecyclerView)findViewById(Res.id.recyclerView);

        LinearLayoutManager layoutmanager = new LinearLayoutManager(getActivity());
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        exRecyclerView.getRecyclerView().setLayoutManager(layoutmanager);
        exRecyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        exRecyclerView.getRecyclerView().addItemDecoration(new LinearLayoutDecoration(40));
        exRecyclerView.setRecylerViewAdater(new RecylerViewAdapter());

        //获取登录人的小区列表信息

        LoginResultData.LoginData loginData=MemData.getInstance().loginData;
        // With no login data no request is made, and the list shows whatever MemData already
        // holds.
        if(loginData!=null){
          listOwnerCommunitysByUserID(""+loginData.getId());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the close uses no enter animation and the
        // bottom_dialog_exit animation.
        overridePendingTransition(0,Res.anim.bottom_dialog_exit);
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

    //region 自定义
    //获取用户数据

    public void  listOwnerCommunitysByUserID(Object userid){
            // The iscache flag is ignored, so cached and fresh data are handled alike.
            SystemData.listOwnerCommunitysByUserID(userid, new SystemData.OnGetDataListener() {
                @Override
                public void onGetData(Object data, boolean iscache) {
                    if(data!=null){
                        // An already populated list is kept and the fetched data is dropped; the
                        // list only refreshes when it is replaced.
                        if(MemData.getInstance().tblOwners==null || MemData.getInstance().tblOwners.size()<=0){
                            List<TblCommunityUser> tblOwnersBack=(List<TblCommunityUser> )data;
                            MemData.getInstance().tblOwners=tblOwnersBack;
                            exRecyclerView.refresh();
                        }
                        // With no current community selected, the first entry becomes the default.
                        if(MemData.getInstance().getTblOwner()==null){
                            if(MemData.getInstance().tblOwners!=null &&  MemData.getInstance().tblOwners.size()>0 ){
                                MemData.getInstance().setCacheXiaoQu(MemData.getInstance().tblOwners.get(0));
                            }
                        }
                    }
                }
            });
    }

    //endregion

    public class RecylerViewAdapter extends   RecyclerView.Adapter<RecylerViewHolder> {
        public RecylerViewAdapter(){

        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public RecylerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecylerViewHolder vh=null;
            int layoutId=  Res.layout.activity_user_change_row_view;
            try{
                // Inflated without a parent. If inflation throws, the method returns null.
                View v = View.inflate(parent.getContext(), layoutId, null);
                if (v != null) {
                    vh = new RecylerViewHolder(v);
                }
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecylerViewHolder holder, int position) {
            try{
                // For an out-of-range position getItemData returns null. The exception from using
                // it is caught, and the row keeps its old text.
                TblCommunityUser  tblCommunityUser=getItemData(position);
                // The first row is the word for "owner" followed by the real name, and the second
                // row is the community name.
                holder.row0TextView.setText("业主"+tblCommunityUser.getcRealName());
                holder.row1TextView.setText(tblCommunityUser.getCommunitycName());
            }
            catch (Exception ex){
                ex.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            int itemcount=getDatasCount();
            return itemcount;
        }
    }

    public class RecylerViewHolder extends  RecyclerView.ViewHolder {
        public View contnetView;
        public TextView row0TextView;
        public TextView row1TextView;



        public RecylerViewHolder(View itemView) {
            super(itemView);
            contnetView=itemView;
            try{

                row0TextView=(TextView)  itemView.findViewById(Res.id.row0TextView);
                row1TextView=(TextView)  itemView.findViewById(Res.id.row1TextView);


            }
            catch (Exception ex){
                ex.printStackTrace();
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it matches the row's current layout
                    // slot.
                    int position=getLayoutPosition();
                    TblCommunityUser tblCommunityUser=getItemData(position);
                    MemData.getInstance().setCacheXiaoQu(tblCommunityUser);
                    onBackPressed();

                }
            });


        }
    }

    private int getDatasCount(){
        // A null list counts as zero rows.
        return  MemData.getInstance().tblOwners==null?0:MemData.getInstance().tblOwners.size();
    }
    public TblCommunityUser getItemData(int position){
        // Returns null for a negative index, a null list, or an index at or past the end. For
        // example, position 3 on a three-item list gives null.
        return position<0|| MemData.getInstance().tblOwners==null || position>= MemData.getInstance().tblOwners.size()?null: MemData.getInstance().tblOwners.get(position);
    }



}
