/*
 * Shows either a list of permission and battery optimization states, or a single-type flow that
 * requests each missing permission of one group in turn. The launching intent's "permission" extra
 * picks the mode in onCreate. In the single-type flow, onResume starts check(), which picks a
 * missing permission and calls callPermission. onRequestPermissionsResult removes granted entries
 * and calls check() again until none remain. call() then reports to EPermissionManager's listener.
 * A static flag keeps only one single-type screen active at a time. In list mode, taps request
 * permissions or open the doze screen, and the callbacks redraw the affected row.
 */
package apphelper.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import applictioncontext.Res;

import cn.com.smartdoor.adphone_smartdoor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
权限申请 以及设备优化设置
 */

public class PermissionActivity extends Activity {
    //列表
    RecyclerView  mRecyclerView;
    public ArrayList<String>  items = new ArrayList<>();
    boolean firstShow = false;


    /**
     * Holds the entries shown as rows in list mode, or those still to request in single-type mode,
     * where granted entries are removed.
     */
    public  ArrayList<String> permissions =  new   ArrayList<String>();
    /**
     * Maps each entry of permissions to its row label; only list mode fills it.
     */
    public Map<String,String> titles = new HashMap<>();

    /**
     * Permission_List selects the list screen; any other value runs the single-type flow.
     */
    int  type = 0;

    //请求code
    public static  final  int requestCodePermission = 1;
    public static  final  int requestCodeDoze = 2;

    /**
     * This is static, so it is shared by every instance. While a single-type screen is open,
     * later launches of one finish straight away.
     */
    private static boolean isShowing = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("permission",EPermissionManager.Permission_List);

        if(type == EPermissionManager.Permission_List) {
            String itemName = "";
            // The battery optimization settings action sits among real permission names as the
            // marker for the doze row; it must stay first, since onActivityResult redraws position
            // 0 after the doze screen returns.
            permissions.add(itemName = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            titles.put(itemName,"使用电源优化");

            permissions.add(itemName = Manifest.permission.WRITE_EXTERNAL_STORAGE);
            titles.put(itemName,"允许写入数据");

            permissions.add(itemName = Manifest.permission.READ_EXTERNAL_STORAGE);
            titles.put(itemName,"允许读取数据");

            permissions.add(itemName = Manifest.permission.ACCESS_FINE_LOCATION);
            titles.put(itemName,"允许定位权限1");

            permissions.add(itemName = Manifest.permission.ACCESS_COARSE_LOCATION);
            titles.put(itemName,"允许定位权限2");

            permissions.add(itemName = Manifest.permission.CAMERA);
            titles.put(itemName,"允许使用camera");

            permissions.add(itemName = Manifest.permission.CALL_PHONE);
            titles.put(itemName,"允许拨打电话");

            // The list is built in code without a layout file; RecylerViewAdapter produces each
            // row.
            mRecyclerView = new RecyclerView(this);
            setContentView(mRecyclerView);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setAdapter(new RecylerViewAdapter());
        }
        else
        {
            // Below API 23 there is nothing to request, so the screen closes at once without
            // notifying the listener.
            if( !EPermissionManager.isNeedCallPermission())
            {
                finish();
                return;
            }
            // A type with no branch here leaves permissions empty, and check() then reports true
            // straight away.
            if(type == EPermissionManager.Permission_Storage) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            else if(type == EPermissionManager.Permission_Gps)
            {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            else  if(type ==  EPermissionManager.Permission_Sensors)
            {
                permissions.add(Manifest.permission.BODY_SENSORS);
            }
            else  if(type ==  EPermissionManager.Permission_Camera)
            {
                permissions.add(Manifest.permission.CAMERA);
            }
            else  if(type ==  EPermissionManager.Permission_Phone)
            {
                permissions.add(Manifest.permission.CALL_PHONE);
            }
            // A second launch while a single-type screen is open finishes immediately; the first
            // one keeps running and is the one that reports to the listener.
            if(isShowing)
            {
                finish();
                return;
            }
            else
            {
                isShowing =true;
                // Makes onResume run check() once, after the activity is visible.
                firstShow = true;
            }

        }


    }

    public Activity getActivity()
    {
        return   this;
    }
    //检查权限
    public void  check()
    {
        if(permissions.size()>0) {
            String toCall = "";
            // The loop does not stop at the first missing entry, so toCall ends as the last
            // ungranted one. For example, Permission_Storage with both denied asks for
            // READ_EXTERNAL_STORAGE first, then for WRITE_EXTERNAL_STORAGE after READ is granted
            // and removed.
            for(String item:permissions)
            {
                if (!EPermissionManager.getInstance().checkPermission(this, item)) {
                    toCall = item;

                }
            }
            if(TextUtils.isEmpty(toCall))
            {
                call(true);
                return;
            }
            callPermission(toCall);

        }
        else
        {
            call(true);
        }
    }

    public void callPermission(final String permission)
    {

        if (EPermissionManager.isNeedCallPermission()) {
            // This is false both before the first request and after the user chose not to be asked
            // again, so in those cases an explanatory dialog comes before the system prompt.
            boolean showFlag = shouldShowRequestPermissionRationale(permission);
            if (!showFlag) {//拒绝
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage(getString(R.string.app_name) + "需要开启权限");
                builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean result = EPermissionManager.getInstance().requestPermission(getActivity(),
                                permission, requestCodePermission);
                        // requestPermission returns false only below API 23, where no runtime
                        // grant is needed, so that counts as success.
                        if (!result) {
                            call(true);
                        }
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        call(false);
                    }
                });
                // The dialog is not cancelable, so one of the two buttons must be pressed. "取消"
                // reports failure to the listener.
                builder.setCancelable(false);
                builder.create();
                builder.show();
            } else {

                boolean flag = EPermissionManager.getInstance().requestPermission(getActivity(),
                        permission, requestCodePermission);
                if (!flag) {
                    call(true);
                }
            }
        }
        else
        {
            call(true);
        }
    }

    @Override
    protected  void  onResume()
    {
        super.onResume();
        // firstShow limits this to the first resume, so returning from the system prompt does not
        // start a second request.
        if(type!= EPermissionManager.Permission_List && firstShow ) {
            firstShow = false;
            check();

        }
    }

    //刷新数据
    public  void refresh(int position)
    {
        // mRecyclerView exists only in list mode, so this does nothing in the single-type flow.
        if(mRecyclerView!= null && mRecyclerView.getAdapter()!= null)
        {
            mRecyclerView.getAdapter().notifyItemChanged(position);
        }
    }

    protected  void  onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        switch (requestCode){

            case requestCodeDoze:
            {
                // False means the app is now exempt, so row 0, the battery row, is redrawn;
                // otherwise the row keeps its red "未" text.
                boolean result = EPermissionManager.checkDozeState(getActivity());
                if(!result)
                {
                    refresh(0);
                }

            }
                break;
            default:
                break;
        }
    }


    @Override
    public  void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        //请求被中断时结果为空
        if(requestCode== requestCodePermission && permissions.length > 0 && grantResults.length > 0){
            if(type == EPermissionManager.Permission_List)
            {
                // Only the first returned name is used; its index in this.permissions locates the
                // row, which rebinds with the fresh grant state.
                int position = this.permissions.indexOf(permissions[0]);
                refresh(position);
            }
            else {

                final String permission = permissions[0];
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Removing the confirmed grant shrinks the list, so check() moves on to the
                    // next missing entry or, when none is left, reports true.
                    boolean flag = EPermissionManager.getInstance().checkPermission(this, permission);
                    //授权成功,刷新界面
                    if (flag) {
                        this.permissions.remove(permission);
                        check();
                    }
                } else {
                    //拒绝
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage(getString(R.string.app_name) + "您决绝了使用权限,可能导致程序异常");
                    // Retry goes back through callPermission, which may show the explanation
                    // dialog before the system prompt; cancel ends the flow with false.
                    builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callPermission(permission);


                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            call(false);
                        }
                    });
                    builder.setCancelable(false);
                    builder.create();
                    builder.show();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }



    //回复返回键
    public  void  onBackPressed()
    {
        // In single-type mode back is ignored, so the flow ends only through call().
        if(type == EPermissionManager.Permission_List) {
            super.onBackPressed();
        }
    }

    public   void  call(boolean flag)
    {
        // Nothing happens without a registered listener. isShowing is cleared before finishing so
        // a later single-type launch is accepted, and the listener is notified after finish() is
        // requested.
        if(EPermissionManager.getInstance().getPermissionListener() !=null)
        {
            isShowing = false;
            finish();
            EPermissionManager.getInstance().getPermissionListener().onResult(flag);
        }
    }

    //列表数据适配
    public  class  RecylerViewAdapter extends  RecyclerView.Adapter<RecylerViewHolder>{


        public   int getItemViewType(int position)
        {//view的类型
            return  0;
        }
        public  int  getItemCount()
        {
            // One row per entry in permissions; only list mode attaches this adapter.
            int count = permissions.size();
            return  count;
        }
        //创建界面UI
        public RecylerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Stays null if inflating the row layout throws.
            RecylerViewHolder viewHolder = null;
            int layoutId = Res.layout.activity_permission_list_rowview;
            try {
                View veiw = View.inflate(parent.getContext(), layoutId, null);
                if (veiw != null) {
                    viewHolder = new RecylerViewHolder(veiw);
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            return  viewHolder;
        }





        public void onBindViewHolder(RecylerViewHolder holder,int position)
        {
            try {
                //数据填充
                Object itemData = permissions.get(position);
                // flag means granted or exempt; below API 23 it stays true and the text color is
                // not changed.
                boolean flag = true;

                String key = (String) itemData;
                if (EPermissionManager.isNeedCallPermission()) {
                    if (key.equals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)) {
                        boolean result = EPermissionManager.checkDozeState(getActivity());
                        if (!result) {
                            flag = true;
                        } else {
                            flag = false;
                        }
                    } else {
                        //当前是否已经授权
                        int hasStorePermission = ContextCompat.checkSelfPermission(getActivity(),
                                key);
                        if (hasStorePermission == PackageManager.PERMISSION_GRANTED) {
                            flag = true;
                        } else {
                            flag = false;
                        }
                    }

                    //颜色处理
                    holder.textView.setTextColor(getResources().getColor(flag? Res.color.text_fk_msg_detail_content:Res.color.bg_icon_main_grid_red_dot));
                }
                //文字
                String value = titles.get(key);
                if(!flag)
                {
                    // Missing items get the "未" prefix, so a denied camera row reads
                    // "未允许使用camera".
                    value = "未"+value;
                }
                holder.textView.setText(value);
            }
            catch (Exception e){
                e.printStackTrace();
            }
}
    }

    //每一个列表的view
    public class RecylerViewHolder  extends RecyclerView.ViewHolder{
        public View contnetView;
        public TextView textView;
        public ImageView imageView;
        public   TextView desTextView;
        public  View underLine;



        public RecylerViewHolder(View itemView) {
            super(itemView);

            contnetView = itemView;

            textView = (TextView)itemView.findViewById(Res.id.textView);

            imageView = (ImageView)itemView.findViewById(Res.id.imageView);


            desTextView =  (TextView)itemView.findViewById(Res.id.desTextView);
            underLine = itemView.findViewById(Res.id.underLine);

            //事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The layout position is the index into permissions, as in
                        // onBindViewHolder.
                        int position = getLayoutPosition();
                        Object itemData = permissions.get(position);
                        String key = (String) itemData;
                        if (key.equals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)) {

                            //如果省电模式被开启，则访问该页面
                            boolean result = EPermissionManager.checkDozeState(getActivity());
                            // The doze screen opens only while battery optimization still applies;
                            // tapping an exempt row does nothing.
                            if (result) {
                                EPermissionManager.ignoreDoze(getActivity(), requestCodeDoze);
                            }
                        } else {
                            //当前是否可用权限授权
                            if (EPermissionManager.isNeedCallPermission()) {
                                int hasMapPermission = ContextCompat.checkSelfPermission(getActivity(),
                                        key);
                                // A missing permission is requested and its row is redrawn in
                                // onRequestPermissionsResult; a granted one is just redrawn. Below
                                // API 23 these rows ignore taps, and any exception here is
                                // swallowed.
                                if (hasMapPermission != PackageManager.PERMISSION_GRANTED) {
                                    EPermissionManager.getInstance().requestPermission(getActivity(), key,
                                            requestCodePermission);

                                } else {
                                    refresh(position);
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
            });

        }
    }
}
