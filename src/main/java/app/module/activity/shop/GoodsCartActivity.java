/*
 * Shows a half-screen list of goods rows pinned to the bottom of the screen, each with an
 * add-to-cart control and a quantity stepper. The list data lives in goodsItems, a list of
 * string-keyed maps filled once from items() in onCreate, and the adapter reads its size and rows
 * straight from that list. Each row's "goodsNum" entry is the only map value the row logic reads
 * or writes. The holder's click listeners change it and ask the ExRecyclerView to refresh that
 * position, and onBindViewHolder then picks which control to show from it.
 */
package app.module.activity.shop;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.imageloader.UILImageView;

import cn.com.smartdoor.adphone_smartdoor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GoodsCartActivity extends Activity{

    /**
     * Returns this activity as the Context for the toast and the layout manager.
     */
    public Activity getActivity(){
        return this;
    }

    public void toastShow(String msg){
        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
    }

    /**
     * Wraps the RecyclerView. It is assigned in onCreate and then used by the row click listeners
     * to refresh a single position, so it must be set before any row can be clicked.
     */
    ExRecyclerView exGoodsRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_goods_cart_view);

        exGoodsRecyclerView = (ExRecyclerView)findViewById(R.id.goodsExRecyclerView);

        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        final float scale = dm.density;
        final int ww = dm.widthPixels;
        final int wh = dm.heightPixels;
        // The height is half the screen height in pixels, truncated to int; for example, a display
        // 1920 px tall gives a 960 px list. ALIGN_PARENT_BOTTOM keeps the list against the bottom
        // edge of its RelativeLayout parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,((int)(wh/2.0f)));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        // These params replace the ones from the layout file, so any height set there is
        // overridden.
        exGoodsRecyclerView.setLayoutParams(layoutParams);

        // 创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The manager and animator go on the inner RecyclerView directly, while the adapter goes
        // through the wrapper's own setter below.
        exGoodsRecyclerView.getRecyclerView().setLayoutManager(mLayoutManager);
        exGoodsRecyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());

        // 创建并设置Adapter
        RecylerViewAdapter mAdapter = new RecylerViewAdapter();
        exGoodsRecyclerView.setRecylerViewAdater(mAdapter);
        // Both pull indicators are disabled; the list is filled only once, on the next line.
        exGoodsRecyclerView.setEnableShowBottomPullView(false);
        exGoodsRecyclerView.setEnableShowTopPullView(false);
        // The rows are added after the adapter is attached. getItemCount reads goodsItems on every
        // call, so it picks up these seven maps without the adapter keeping its own copy.
        goodsItems.addAll(items());
    }

    /**
     * finish() comes first so that the bottom-dialog exit animation set next applies to this
     * activity closing, in place of the default transition.
     */
    @Override
    public void onBackPressed() {
        //界面完全退出
        finish();
        //设置切换效果
        overridePendingTransition(R.anim.bottom_dialog_enter, R.anim.bottom_dialog_exit);
    }

    /**
     * Backing rows for the adapter, shared with the holders' click listeners, which index it by
     * layout position and change the maps in place.
     */
    ArrayList<Map<String,Object>> goodsItems = new ArrayList<Map<String,Object>>();
    //0 为表名行(可自定义菜单)，1展示某一行的事物
    public class RecylerViewAdapter extends RecyclerView.Adapter<RecylerViewHolder> {

        @Override
        public RecylerViewHolder onCreateViewHolder(ViewGroup viewGroup,int viewType) {
            RecylerViewHolder viewHolder = null;
            int viewLayoutID = R.layout.activity_shop_main_goods_rowview;
            try{
                View convertView = View.inflate(viewGroup.getContext(), viewLayoutID, null);
                if(convertView!=null) {
                    viewHolder = new RecylerViewHolder(convertView);
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
            return viewHolder;
        }

        /**
         * Every position is a goods row, type 1.
         */
        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        @Override
        public int getItemCount() {
            int count = 0;
            count = goodsItems.size();
            return count;
        }

        @Override
        public void onBindViewHolder(RecylerViewHolder itemHolder,int position) {
            try {
                // 设置item中的数据到组建中.
                final Map<String, Object> mapData = goodsItems.get(position);
                int itemViewType = getItemViewType(position);
                if (itemViewType == 0) {
                    itemHolder.nameTextView.setText("menuTest");
                } else {
                    Object obj = mapData.get("goodsNum");
                    if(obj ==null){
                        itemHolder.manageLayout.setVisibility(View.GONE);
                        itemHolder.pakgeView.setVisibility(View.VISIBLE);
                    }else {
                        if (obj instanceof Integer) {
                            int num = (Integer) obj;
                            if (num > 0) {
                                itemHolder.goodsSelectedNumTextView.setText("" + num);
                                itemHolder.manageLayout.setVisibility(View.VISIBLE);
                                itemHolder.pakgeView.setVisibility(View.GONE);
                            } else {
                                itemHolder.manageLayout.setVisibility(View.GONE);
                                itemHolder.pakgeView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // These texts and this image are the same for every row; the map's type, value
                    // and detail keys are not read here.
                    itemHolder.goodsImageView.setImageObject(R.mipmap.ic_launcher);
                    itemHolder.nameTextView.setText("商品名称");
                    itemHolder.advertiseTextView.setText("廋肉多，绝对超值");
                    itemHolder.valueTextView.setText("¥35.80");
                    itemHolder.shoperTextView.setText("乐果派旗舰店");
                }//end menu
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }

    //0 为表名行(可自定义菜单)，1展示某一行的事物
    public class RecylerViewHolder extends RecyclerView.ViewHolder {
        public View contnetView;
        public TextView nameTextView;
        public UILImageView goodsImageView;
        public TextView advertiseTextView;
        public TextView valueTextView;
        public TextView shoperTextView;
        public View manageLayout;
        public View minusView;
        public TextView goodsSelectedNumTextView;
        public View addView;

        public View pakgeView;
        /**
         * Looks up the row's views once. The detail views and the three click handlers are wired
         * only when manageLayout exists in the inflated layout. The whole body sits in a try with
         * an empty catch, so a failing lookup or cast stops the remaining wiring without any
         * message.
         */
        public RecylerViewHolder(View itemView) {
            super(itemView);
            contnetView = itemView;
            try {
                nameTextView = (TextView) itemView.findViewById(R.id.nameTextView);

                manageLayout = itemView.findViewById(R.id.manageLayout);
                if (manageLayout != null) {
                    goodsImageView = (UILImageView) itemView.findViewById(R.id.goodsImageView);
                    advertiseTextView = (TextView) itemView.findViewById(R.id.advertiseTextView);
                    valueTextView = (TextView) itemView.findViewById(R.id.valueTextView);
                    shoperTextView = (TextView) itemView.findViewById(R.id.shoperTextView);
                    minusView = itemView.findViewById(R.id.minusView);
                    goodsSelectedNumTextView = (TextView) itemView.findViewById(R.id.goodsSelectedNumTextView);
                    addView = itemView.findViewById(R.id.addView);
                    pakgeView = itemView.findViewById(R.id.pakgeView);
                    // Decrement works like this: null is stored as 0, an Integer n becomes n-1
                    // with a floor of 0, and any other type becomes 0. For example, 1 becomes 0,
                    // which on rebind hides the stepper and shows pakgeView again.
                    minusView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getLayoutPosition gives the row's current index in goodsItems, so
                            // the map is found at click time rather than captured when the holder
                            // was built.
                            int postion = getLayoutPosition();
                            Map<String,Object> item = goodsItems.get(postion);
                            Object obj = item.get("goodsNum");
                            int num = 0;
                            if(obj !=null){
                                if(obj instanceof Integer){
                                    num = (int)obj;
                                    num--;
                                }
                                if(num<0){
                                    num=0;
                                }
                            }
                            item.put("goodsNum",num);
                            exGoodsRecyclerView.refresh(postion);
                        }
                    });
                    // Increment works like this: null becomes 1, an Integer n becomes n+1, and a
                    // non-Integer value becomes 0. A fresh row with no "goodsNum" goes to 1 and
                    // shows the stepper with "1".
                    addView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int postion = getLayoutPosition();
                            Map<String,Object> item = goodsItems.get(postion);
                            Object obj = item.get("goodsNum");
                            int num = 0;
                            if(obj !=null){
                                if(obj instanceof Integer){
                                    num = (int)obj;
                                    num++;
                                }
                            }else {
                                num = 1;
                            }
                            item.put("goodsNum",num);
                            exGoodsRecyclerView.refresh(postion);
                        }
                    });
                    // Tapping pakgeView sets the count to 1 whatever was stored before, which
                    // switches the row to the stepper on rebind.
                    pakgeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int postion = getLayoutPosition();
                            Map<String,Object> item = goodsItems.get(postion);
                            item.put("goodsNum",1);
                            exGoodsRecyclerView.refresh(postion);
                        }
                    });
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }catch(Exception ex){
            }
        }
    }

    /**
     * Refreshes every row through the wrapper, where the click listeners refresh only a single
     * position.
     */
    public void refreshGoods(){
        exGoodsRecyclerView.refresh();
    }

    /**
     * Builds seven new maps on each call. Five fee rows carry "type", "value" and "detail"; the
     * last two add "section", and the total row also sets "totalTag". None of them sets
     * "goodsNum", so every row starts with pakgeView shown.
     */
    public ArrayList<Map<String,Object>> items(){
        ArrayList<Map<String,Object>> datas = new ArrayList<Map<String,Object>>();
        Map<String,Object> map1 = null;
        map1 = new HashMap<String,Object>();
        map1.put("type","物业费");
        map1.put("value","44.00");
        map1.put("detail","说明：单价：2元      折扣：100%     减免：无");
        datas.add(map1);

        map1 = new HashMap<String,Object>();
        map1.put("type","公摊水电费");
        map1.put("value","344.00");
        map1.put("detail","说明：单价：1元      折扣：100%     减免：无");
        datas.add(map1);

        map1 = new HashMap<String,Object>();
        map1.put("type","卫生保洁费");
        map1.put("value","3344.00");
        map1.put("detail","说明：单价：3元      折扣：100%     减免：无");
        datas.add(map1);

        map1 = new HashMap<String,Object>();
        map1.put("type","停车管理费");
        map1.put("value","3344.00");
        map1.put("detail","说明：单价：4元      折扣：100%     减免：无");
        datas.add(map1);

        map1 = new HashMap<String,Object>();
        map1.put("type","其他费用");
        map1.put("value","3344.00");
        map1.put("detail","说明：单价：5元      折扣：100%     减免：无");
        datas.add(map1);

        map1 = new HashMap<String,Object>();
        map1.put("type","费用合计");
        map1.put("totalTag","1");
        map1.put("section","1");
        map1.put("value","3344.00");
        datas.add(map1);

        map1 = new HashMap<String,Object>();
        map1.put("type","备注");
        map1.put("section","1");
        map1.put("detail","包含物业管理服务等所有费用。\n"+
                "请各位业主在2017.5.1之前务必通过看门狗客户端缴纳。\n"+
                "如果疑问请联系物业管家。");
        datas.add(map1);
        return datas;
    }
}
