/*
 * Builds a shop screen with a toolbar, four bottom tabs, a pay button and two vertical lists: a
 * menu list and a goods list. Both lists use the same adapter class, and its viewtype field
 * chooses the row layout and the backing list. menuItems and goodsItems are filled from items() at
 * the end of onCreate. In goods rows, the quantity buttons change a goodsNum entry in the row's
 * goodsItems map. They then ask exGoodsRecyclerView to refresh that position, so onBindViewHolder
 * can pick the view to show from the new count. Tabs and the pay button open other shop
 * activities.
 */
package app.module.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.module.activity.CommonToolBar;

import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.imageloader.UILImageView;
import apphelper.pulllayout.PullLayout;

import applictioncontext.Res;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShopMainActivity extends BaseActivity {
    CommonToolBar commonToolBar;
    /**
     * The four tabs get the labels phone, orders, cart and mine in onCreate; only the second and
     * third tabs act on a click.
     */
    ShopMainBottomTab tabFirst,tabSecond,tabThird,tabFourth;
    View payGoodsView;

    /**
     * Both lists are looked up in onCreate and stay null until then, so refreshGoods and the
     * holders' click handlers need onCreate to have run.
     */
    ExRecyclerView exMenuRecyclerView = null;
    ExRecyclerView exGoodsRecyclerView = null;

    ////////////////////////////////////////////////////////////////////////////
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout.activity_shop_main_view);

        commonToolBar =  (CommonToolBar)findViewById( Res.id.commonToolBar);
        commonToolBar.setBarMode(1);
        commonToolBar.setOnClickListener(clickListener);
        commonToolBar.setTitle("商城");
        // With the right layout gone, clickListener's right-hand branch is not reached from a
        // visible view.
        commonToolBar.commonToolRightLayout.setVisibility(View.GONE);

       tabFirst = (ShopMainBottomTab)findViewById(Res.id.tabFirst);
       tabSecond = (ShopMainBottomTab)findViewById(Res.id.tabSecond);
       tabThird = (ShopMainBottomTab)findViewById(Res.id.tabThird);
       tabFourth = (ShopMainBottomTab)findViewById(Res.id.tabFourth);

        tabFirst.titleTextView.setText("电话");
        tabSecond.titleTextView.setText("订单");
        tabThird.titleTextView.setText("购物车");
        tabFourth.titleTextView.setText("我的");
        tabFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        tabSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), RemittanceGoodsActivity.class );
                getContext().startActivity(intent);
            }
        });
        tabThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getContext(), GoodsCartActivity.class );
                getContext().startActivity(intent);
                // The cart screen enters with the bottom_dialog_enter animation; the exit argument
                // 0 means the current screen plays no exit animation.
                overridePendingTransition( Res.anim.bottom_dialog_enter, 0);
            }
        });
        tabFourth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        payGoodsView = findViewById(Res.id.payGoodsView);
        payGoodsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent = new Intent(getContext(), ShopGoodsPayActivity.class);
                // Request code 1 is sent, but onActivityResult below only delegates to super, so
                // the returned result is not read here.
                startActivityForResult(intent,1);
            }
        });

        exMenuRecyclerView = (ExRecyclerView)findViewById(Res.id.menuExRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL );
        exMenuRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
        exMenuRecyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        // This adapter keeps the default viewtype 0, so every row uses the menu row layout and
        // reads menuItems.
        RecylerViewAdapter  recylerViewAdapter = new RecylerViewAdapter();
        exMenuRecyclerView.setRecylerViewAdater(recylerViewAdapter);

        // Both pull views are hidden and the load listeners are empty, so pulling does not load
        // data for either list.
        exMenuRecyclerView.setEnableShowBottomPullView(false);
        exMenuRecyclerView.setEnableShowTopPullView(false);

        exMenuRecyclerView.setLoadListener(new PullLayout.PullViewLoadListener() {
            @Override
            public void onLoad(boolean isTopLoad) {
            }
        });



        exGoodsRecyclerView = (ExRecyclerView)findViewById(Res.id.goodsExRecyclerView);
        LinearLayoutManager goodsLayoutManager = new LinearLayoutManager(getContext());
        goodsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL );
        exGoodsRecyclerView.getRecyclerView().setLayoutManager(goodsLayoutManager);
        exGoodsRecyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());

        RecylerViewAdapter goodsRecylerViewAdapter = new RecylerViewAdapter();
        // Setting viewtype to 1 before attaching the adapter makes every row of this list use the
        // goods layout and read goodsItems.
        goodsRecylerViewAdapter.viewtype = 1 ;
        exGoodsRecyclerView.setRecylerViewAdater(goodsRecylerViewAdapter);

        exGoodsRecyclerView.setEnableShowBottomPullView(false);
        exGoodsRecyclerView.setEnableShowTopPullView(false);

        exGoodsRecyclerView.setLoadListener(new PullLayout.PullViewLoadListener() {
            @Override
            public void onLoad(boolean isTopLoad) {
            }
        });

        // items() builds new maps on each call, so the two lists never share a map; goodsNum
        // written into goodsItems does not show up in menuItems. getItemCount reads the list sizes
        // directly, so filling them after the adapters are attached still changes the counts they
        // report.
        menuItems.addAll(items());
        goodsItems.addAll(items());

    }

    @Override
    public void onBackPressed() {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    public View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view) {
            // The clicked view is matched by identity against the toolbar's left layout, which
            // acts as the back button.
            if (view == commonToolBar.commonToolLeftLayout) {
                onBackPressed();
            } else if (view == commonToolBar.commonToolRightLayout) {
            }
        }
    };



    //////////////////////////////////////////////////menu-recylerview////////////////////////////////

    ArrayList<Map<String, Object>>  menuItems = new ArrayList<Map<String, Object>>();//数据
    ArrayList<Map<String, Object>>  goodsItems = new ArrayList<Map<String, Object>>();//数据
    /**
     * Returns seven rows: five fee rows with type, value and detail strings, then a total row and
     * a notes row that both carry section "1". Amounts are strings, not numbers.
     */
    public ArrayList<Map<String, Object>>  items(){
        ArrayList<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
        Map<String, Object>  aItem = new HashMap<String,Object>();
        aItem.put("type","物业费");
        aItem.put("value","44.00");
        aItem.put("detail","说明：单价：2元      折扣：100%     减免：无");
        datas.add(aItem);

        aItem = new HashMap<String,Object>();
        aItem.put("type","公摊水电费");
        aItem.put("value","344.00");
        aItem.put("detail","说明：单价：1元      折扣：100%     减免：无");
        datas.add(aItem);


        aItem = new HashMap<String,Object>();
        aItem.put("type","卫生保洁费");
        aItem.put("value","3344.00");
        aItem.put("detail","说明：单价：3元      折扣：100%     减免：无");
        datas.add(aItem);


        aItem = new HashMap<String,Object>();
        aItem.put("type","停车管理费");
        aItem.put("value","3344.00");
        aItem.put("detail","说明：单价：4元      折扣：100%     减免：无");
        datas.add(aItem);


        aItem = new HashMap<String,Object>();
        aItem.put("type","其他费用");
        aItem.put("value","3344.00");
        aItem.put("detail","说明：单价：5元      折扣：100%     减免：无");
        datas.add(aItem);

        // This row holds totalTag "1" and a value, but no detail.
        aItem = new HashMap<String,Object>();
        aItem.put("type","费用合计");
        aItem.put("totalTag","1");
        aItem.put("section","1");
        aItem.put("value","3344.00");
        datas.add(aItem);

        aItem = new HashMap<String,Object>();
        aItem.put("type","备注");
        aItem.put("section","1");
        aItem.put("detail","包含物业管理服务等所有费用。\n请各位业主在2017.5.1之前务必通过看门狗客户端缴纳。\n如果疑问请联系物业管家。");
        datas.add(aItem);
        return  datas;
    }




    public class RecylerViewAdapter extends RecyclerView.Adapter<RecylerViewHolder> {
        public int viewtype = 0 ;
        @Override
        public RecylerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecylerViewHolder vh = null;

            // The menu row layout is the default; any non-zero view type switches to the goods row
            // layout.
            int idLayout = Res.layout.activity_shop_main_menu_rowview ;
            try{

                if(viewType != 0){
                    idLayout = Res.layout.activity_shop_main_goods_rowview ;
                }

                // Inflating with a null parent means the row is not attached here; the
                // RecyclerView attaches the holder's view itself.
                View item = View.inflate(parent.getContext(), idLayout, null);
                if (item != null) {
                    vh = new RecylerViewHolder(item);
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
            // vh stays null if inflation throws or returns null.
            return vh;
        }




        @Override
        public void onBindViewHolder(RecylerViewHolder holder, int position) {
            try{
                Map<String, Object> mapData = null;
                // The row map comes from the list that matches this adapter's viewtype, by the
                // same position.
                if(viewtype == 0){
                    mapData = menuItems.get(position);
                }else{
                    mapData = goodsItems.get(position);
                }

                // getItemViewType returns viewtype for any position, so this branch is the same
                // for every row of one adapter.
                if(getItemViewType(position) == 0){

                    holder.nameTextView.setText("menuTest");
                }else{

                    // The click handlers store goodsNum as an Integer. A positive count sets the
                    // number, shows manageLayout and hides pakgeView. A count of 0 shows
                    // manageLayout and hides pakgeView. An absent count
                    // hides manageLayout and shows pakgeView. A non-null value that is not an
                    // Integer leaves both views as this holder last had them.
                    Object goodsNumValue = mapData.get("goodsNum");
                    if(goodsNumValue != null ){
                        if(goodsNumValue instanceof Integer){
                            int goodsNum = (int)goodsNumValue;
                            if( goodsNum > 0){
                                // The count text is set and the quantity controls are shown.
                                holder.goodsSelectedNumTextView.setText(""+goodsNum);
                                holder.manageLayout.setVisibility(View.VISIBLE);
                                holder.pakgeView.setVisibility(View.GONE);
                            }else{
                                holder.manageLayout.setVisibility(View.VISIBLE);
                                holder.pakgeView.setVisibility(View.GONE);
                            }

                        }
                    }else{

                        holder.manageLayout.setVisibility(View.GONE);
                        holder.pakgeView.setVisibility(View.VISIBLE);
                    }



                    // The image and texts are fixed for every goods row; only goodsNum in the map
                    // makes one row differ from another.
                    holder.goodsImageView.setImageObject(Res.mipmap.ic_launcher);
                    holder.nameTextView.setText("商品名称");
                    holder.advertiseTextView.setText("廋肉多，绝对超值");
                    holder.valueTextView.setText("¥35.80");
                    holder.shoperTextView.setText("乐果派旗舰店");


                }


            }catch (Exception ex){
                ex.printStackTrace();
            }

        }

        @Override
        public int getItemViewType(int position) {
             // A single view type per adapter: 0 for the menu list, 1 for the goods list.
             return viewtype;
        }

        @Override
        public int getItemCount() {
             // A null list gives a count of 0 instead of failing.
             int itemCount = 0;
            if(viewtype == 0 ){
                if(menuItems != null){
                    itemCount = menuItems.size();
                }
            }else{
                if(goodsItems != null){
                    itemCount = goodsItems.size();
                }
            }
             return itemCount;
        }
    }
    public class RecylerViewHolder extends RecyclerView.ViewHolder {
        public View contnetView ;

        public UILImageView goodsImageView;
        public TextView advertiseTextView;
        public TextView valueTextView;
        public TextView shoperTextView;
        public TextView nameTextView;

        public View manageLayout,pakgeView;
        public View minusView,addView;
        public TextView goodsSelectedNumTextView ;


        /**
         * Looks up the goods-row views and wires the quantity buttons only when the inflated row
         * has a manageLayout. Other rows get only nameTextView and the empty root click listener.
         * Exceptions here are swallowed without any output.
         */
        public RecylerViewHolder(View view) {
            super(view);
            contnetView = view ;

            try{
                nameTextView = (TextView) view.findViewById(Res.id.nameTextView);
                manageLayout = view.findViewById(Res.id.manageLayout);
                if(manageLayout != null){

                    goodsImageView = (UILImageView) view.findViewById(Res.id.goodsImageView);
                    advertiseTextView =  (TextView) view.findViewById(Res.id.advertiseTextView);
                    valueTextView = (TextView) view.findViewById(Res.id.valueTextView);


                    shoperTextView = (TextView) view.findViewById(Res.id.shoperTextView);

                    minusView  =  view.findViewById(Res.id.minusView);
                    goodsSelectedNumTextView = (TextView) view.findViewById(Res.id.goodsSelectedNumTextView);
                    addView  =  view.findViewById(Res.id.addView);

                    pakgeView  =  view.findViewById(Res.id.pakgeView);

                    minusView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The layout position is used as the index into goodsItems, so it must
                            // match the row's place in that list.
                            int postion = getLayoutPosition();
                            Map<String, Object> mapData = goodsItems.get(postion);
                            int goodsNum = 0 ;
                            Object goodsNumValue = mapData.get("goodsNum");
                            if(goodsNumValue != null ){

                                // A value that is not an Integer skips the decrement, and goodsNum
                                // stays 0.
                                if(goodsNumValue instanceof Integer){
                                    goodsNum = (int)goodsNumValue;
                                    goodsNum -= 1 ;

                                }
                                // Clamped so the count never goes below 0: 1 becomes 0, and 0
                                // would become -1 but is stored as 0.
                                if( goodsNum < 0){
                                    goodsNum = 0 ;
                                }

                            }else{

                            }
                            // The count is written back even when goodsNum was absent, so minus on
                            // a row with no count stores 0. The row then shows manageLayout
                            // instead of pakgeView.
                            mapData.put("goodsNum",goodsNum);
                            exGoodsRecyclerView.refresh(postion);
                        }
                    });
                    addView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Worked example: absent goes to 1 and 2 goes to 3. A non-Integer
                            // value is replaced by 0, because goodsNum keeps its starting value.
                            int postion = getLayoutPosition();
                            Map<String, Object> mapData = goodsItems.get(postion);
                            int goodsNum = 0 ;
                            Object goodsNumValue = mapData.get("goodsNum");
                            if(goodsNumValue != null ){
                                if(goodsNumValue instanceof Integer){
                                    goodsNum = (int)goodsNumValue;
                                    goodsNum += 1 ;
                                }
                            }else{
                                goodsNum = 1 ;
                            }
                            mapData.put("goodsNum",goodsNum);
                            exGoodsRecyclerView.refresh(postion);
                        }
                    });
                    pakgeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int postion = getLayoutPosition();
                            Map<String, Object> mapData = goodsItems.get(postion);
                            // The package view always stores a count of 1, whatever was there, so
                            // the row switches to the quantity controls on rebind.
                            mapData.put("goodsNum",1);


                            exGoodsRecyclerView.refresh(postion);

                        }
                    });

                }
                // Whole-row clicks are caught and ignored, for both menu and goods rows.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });


            }catch (Exception ex){

            }


        }
    }

    /**
     * Re-renders the whole goods list, for example after goodsItems changes outside the row
     * buttons.
     */
    public void refreshGoods(){//刷新商品信息
        exGoodsRecyclerView.refresh();
    }



}
