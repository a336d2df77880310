/*
 * Shows a pull-to-refresh list of the logged-in owner's family care plans in a custom
 * RelativeLayout that also holds a search bar. A top pull calls showguan_huai, which sets
 * detailType to 6 and asks YzPhoneServer for the plans. The response is turned into
 * TDoorFamilyPlan rows, de-duplicated by care id and copied into datas. The recycler is then
 * refreshed and OnLoadListener gets a count. The inner adapter reads datas through getItemData and
 * picks its row layout, and which holder fields it wires, from the shared detailType field. The
 * adapter can also bind owner, renter, parking-space, car and card records, and in detailType 5 a
 * row's delete control confirms, then removes a renter on the server and locally.
 */
package app.module.activity.fkpage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.data.MemData;
import app.data.SecretDataManager;
import app.datasystem.TblCommunityUser;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.dataweb.webserver.YzPhoneServer;
import app.module.activity.mainactivity.YzSearchPartView;

import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.pulllayout.PullLayout;
import apphelper.tools.TimeUtils;

import applictioncontext.Res;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.server.common.model.TDoorCar;
import com.elbebex.server.common.model.TDoorCard;
import com.elbebex.server.common.model.TDoorCarlocation;
import com.elbebex.server.common.model.TDoorFamilyPlan;
import com.elbebex.server.common.model.TDoorOwnerCommunity;
import com.elbebex.server.common.model.TDoorRenterCommunity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.DBIndenty;

/**
 * The adapter and holder are non-static inner classes, so they read datas, detailType and the
 * listeners of this view directly instead of holding their own copies.
 */
public class YzListCarePageView extends RelativeLayout {
    public ExRecyclerView exRecyclerView;
    public YzSearchPartView yzSearchPartView;
    OnListClickListener onListClickListener;
    OnLoadListener onLoadListener;
    /**
     * Chooses the view type, the holder wiring and some binding rules; it starts at 0, and the
     * only assignment in this class sets it to 6 in showguan_huai.
     */
    private int detailType;

    /**
     * The two shorter constructors both chain here, so initView runs once per instance whichever
     * constructor the inflater or caller uses.
     */
    public YzListCarePageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public YzListCarePageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YzListCarePageView(Context context) {
        this(context, null);
    }

    public void initView() {
        // In the layout editor nothing is inflated and both view fields stay null, which is the
        // case the exRecyclerView null checks in setDatas and setRowData cover.
        if (!this.isInEditMode()) {
            View.inflate(getContext(), Res.layout.page_yz_list_detail_view, this);
            yzSearchPartView = (YzSearchPartView) findViewById(R.id.yzSearchPartView);
            exRecyclerView = (ExRecyclerView) findViewById(R.id.exRecyclerView);


            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            exRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
            exRecyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());

            // The adapter holds no list of its own: its count and rows come from datas through
            // getDatasCount and getItemData, so it always reflects the current contents of datas.
            exRecyclerView.setRecylerViewAdater(new RecylerViewAdapter());

            yzSearchPartView.arrowImageView.setVisibility(View.GONE);

            exRecyclerView.setEnableShowTopPullView(true);
            // Only the top pull view is enabled, and any load callback reloads the whole care-plan
            // list the same way, because isTopLoad is ignored.
            exRecyclerView.setLoadListener(new PullLayout.PullViewLoadListener() {
                @Override
                public void onLoad(boolean isTopLoad) {
                    showguan_huai();
                }
            });

        }
    }

    /**
     * Sets detailType before the request. getItemViewType maps 6 to view type 5, and
     * onBindViewHolder binds a TDoorFamilyPlan only in this mode.
     */
    public void showguan_huai() {
        this.detailType = 6;
        listMyFamilyPlan();
    }

    boolean hadAddDeleteMenu = false;

    public OnListClickListener getOnListClickListener() {
        return onListClickListener;
    }

    public void setOnListClickListener(OnListClickListener onListClickListener) {
        this.onListClickListener = onListClickListener;
    }

    public OnLoadListener getOnLoadListener() {
        return onLoadListener;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * Backing list for the adapter; it may mix any of the record types onBindViewHolder knows, and
     * every lookup and count goes through it.
     */
    ArrayList<Object> datas = new ArrayList<Object>();
    ArrayList<Object> datas_jr = new ArrayList<Object>();
    ArrayList<Object> datas_zk = new ArrayList<Object>();

    /**
     * Returns the live field, not a copy, so a caller that changes it must also refresh the
     * recycler for the change to show.
     */
    public ArrayList<Object> getDatas() {
        return datas;
    }

    private int getDatasCount() {
        int count = 0;

        count = datas.size();

        return count;
    }

    /**
     * Returns null rather than throwing for positions outside 0..size-1, such as -1 from
     * getLayoutPosition on a holder that is no longer laid out; callers get null data in that
     * case.
     */
    public Object getItemData(int position) {
        if (position < 0)
            return null;

        if (position >= datas.size())
            return null;

        return datas.get(position);
    }

    /**
     * Replaces the contents of the existing list rather than its reference, so the adapter keeps
     * reading the same object; a null or empty argument leaves it empty. Because the list is
     * cleared before copying, passing the list returned by getDatas ends with no rows.
     */
    public void setDatas(ArrayList<Object> datas, boolean refresh) {
        if (this.datas.size() > 0)
            this.datas.clear();
        {
            if (datas != null && datas.size() > 0)
                this.datas.addAll(datas);
        }

        // With refresh false the list changes but the recycler is not told, so the caller must
        // refresh later.
        if (refresh && exRecyclerView != null)
            exRecyclerView.refresh();
    }

    /**
     * Replaces one row in place; a position outside 0..size-1 is ignored without notice, so the
     * list never grows here.
     */
    public void setRowData(Object rowData, int position, boolean refresh) {
        if (position < 0)
            return;

        if (position >= datas.size())
            return;

        if (position < datas.size())
            datas.set(position, rowData);


        if (refresh && exRecyclerView != null)
            exRecyclerView.refresh();
    }

    public class RecylerViewAdapter extends SwipeMenuAdapter<RecylerViewHolder> {

        /**
         * Picks the row layout by view type. getItemViewType only returns 0 to 5, and each of
         * those replaces the default car row layout. If inflation throws, the error is printed and
         * null is returned, and onCompatCreateViewHolder then makes no holder.
         */
        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            View view = null;
            int resId = Res.layout.page_yz_car_list_row_view;

            try {
                if (viewType == 0)
                    resId = Res.layout.page_yz_car_list_row_view2;
                else if (viewType == 1)
                    resId = Res.layout.page_yz_carpos_list_row_view;
                else if (viewType == 2)
                    resId = Res.layout.page_yz_detail_jr_list_row_view;
                else if (viewType == 3)
                    resId = Res.layout.page_yz_detail_zk_list_row_view;
                else if (viewType == 4)
                    resId = Res.layout.page_yz_detail_jrzk_list_row_view;
                else if (viewType == 5)
                    resId = Res.layout.page_yz_detail_gh_ry_list_row_view;

                // Inflated with a null parent, so the root's XML layout parameters are not
                // resolved against the RecyclerView.
                view = View.inflate(parent.getContext(), resId, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }

        /**
         * A null content view, or an exception thrown by the holder constructor, leaves the result
         * null.
         */
        @Override
        public RecylerViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            RecylerViewHolder vh = null;

            try {
                if (realContentView != null) {
                    vh = new RecylerViewHolder(realContentView);

                    // Type 4, which getItemViewType gives for detailType 5, hides the arrow view;
                    // other types keep whatever the layout shows.
                    if (viewType == 4 && vh.arrowImageView != null)
                        vh.arrowImageView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return vh;
        }

        /**
         * Fills three generic values col0, col1 and col2 according to the record type, then writes
         * them to the holder's text views in one place; any value a branch leaves null is shown as
         * an empty string.
         */
        @Override
        public void onBindViewHolder(RecylerViewHolder holder, int position) {
            try {
                Object data = getItemData(position);
                Object col0 = null;
                Object col1 = null;
                Object col2 = null;

                // For owners, col1 is the phone from SecretDataManager.getSecretMobile and col2 is
                // blank. In detailType 5 the delete control is hidden and the columns shift: col1
                // shows the [家人] tag and col2 shows the phone.
                if (data instanceof TDoorOwnerCommunity) {
                    //业主成员
                    TDoorOwnerCommunity tDoorOwnerCommunity = (TDoorOwnerCommunity) data;
                    col0 = tDoorOwnerCommunity.getcRealname();
                    col1 = SecretDataManager.getSecretMobile(tDoorOwnerCommunity.getcTel());
                    col2 = "";
                    if (detailType == 5) {
                        if (holder.deleteImageView1 != null)
                            holder.deleteImageView1.setVisibility(View.GONE);

                        if (holder.careAboutImageView1 != null) {

                        }
                        col1 = "[家人]";
                        col2 = SecretDataManager.getSecretMobile(tDoorOwnerCommunity.getcTel());
                    }
                } else if (data instanceof TDoorRenterCommunity) {
                    //租客
                    TDoorRenterCommunity tDoorRenterCommunity = (TDoorRenterCommunity) data;
                    // Both dates use the yyyy.MM pattern and become empty when absent, so a renter
                    // with no start date shows 租期 followed by two spaces, 至 and the end month.
                    String startTimeString = "";
                    if (tDoorRenterCommunity.getcStarttime() != null)
                        startTimeString = TimeUtils.getDateString(tDoorRenterCommunity.getcStarttime().getTime(), "yyyy.MM");

                    String endTimeString = "";
                    if (tDoorRenterCommunity.getcEndtime() != null)
                        endTimeString = TimeUtils.getDateString(tDoorRenterCommunity.getcEndtime().getTime(), "yyyy.MM");

                    col0 = tDoorRenterCommunity.getcRealname();
                    col1 = SecretDataManager.getSecretMobile(tDoorRenterCommunity.getcTel());
                    col2 = "租期 " + startTimeString + " 至 " + endTimeString;
                    // Unlike owner rows, renter rows show the delete control in detailType 5, the
                    // control whose click handler deletes renters.
                    if (detailType == 5) {
                        if (holder.deleteImageView1 != null)
                            holder.deleteImageView1.setVisibility(View.VISIBLE);

                        if (holder.careAboutImageView1 != null) {

                        }
                        col1 = "[租客]";
                        col2 = SecretDataManager.getSecretMobile(tDoorRenterCommunity.getcTel());
                    }
                } else if (data instanceof TDoorCarlocation) {
                    String carType = "自有车位";
                    TDoorCarlocation tDoorCarlocation = (TDoorCarlocation) data;
                    col0 = "车位编号" + tDoorCarlocation.getcCode() + "【" + carType + "】";

                    // The 占用/空闲 label comes from the first car only; when the space has no cars,
                    // col1 stays null and the column is blank.
                    if (tDoorCarlocation.getCars() != null && tDoorCarlocation.getCars().size() > 0) {
                        if ("1".equals(tDoorCarlocation.getCars().get(0).getCarlocation()))
                            col1 = "占用";
                        else
                            col1 = "空闲";
                    }
                } else if (data instanceof TDoorCar) {
                    TDoorCar tDoorCar = (TDoorCar) data;
                    col0 = tDoorCar.getcPlate();
                } else if (data instanceof TDoorCard) {
                    // Cards with no creation date show the 未知 placeholder in col0 instead of a
                    // yyyy-MM-dd date.
                    TDoorCard tDoorCard = (TDoorCard) data;
                    col0 = "未知";
                    if (tDoorCard.getcCreatedate() != null)
                        col0 = TimeUtils.getDateString(tDoorCard.getcCreatedate().getTime(), "yyyy-MM-dd");

                    col1 = "IC卡号:" + SecretDataManager.getSecretCard(tDoorCard.getcCode());
                } else if (data instanceof TDoorFamilyPlan && detailType == 6) {
                    TDoorFamilyPlan tDoorFamilyPlan = (TDoorFamilyPlan) data;
                    col1 = tDoorFamilyPlan.getcCarename();
                }


                holder.col0TextView.setText(col0 != null ? col0.toString() : "");

                if (holder.col1TextView != null) {
                    if (col1 != null) {
                        String value = "";
                        // An Integer in col1 is read as a status: 0 gives 未归位, 1 gives 已归位, and
                        // any other number a blank. Objects that are neither Integer nor String
                        // also show blank.
                        if (col1 instanceof Integer) {
                            if (((Integer) col1).intValue() == 0)
                                value = "未归位";
                            else if (1 == ((Integer) col1).intValue())
                                value = "已归位";
                        } else if (col1 instanceof String) {
                            value = col1.toString();
                        }
                        holder.col1TextView.setText(value);
                    } else
                        holder.col1TextView.setText("");
                }

                // A layout without col2TextView skips the third column altogether.
                if (holder.col2TextView != null) {
                    if (col2 != null) {
                        holder.col2TextView.setText(col2 != null ? col2.toString() : "");
                    } else
                        holder.col2TextView.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Every row gets the same type, taken from detailType rather than from the row's record:
         * 0→1, 1→0, 2 and 4→2, 3→3, 5→4, 6→5, anything else 0. After showguan_huai, every row
         * therefore uses type 5.
         */
        @Override
        public int getItemViewType(int position) {
            int type = 0;

            if (detailType == 0) {
                type = 1;
            } else if (detailType == 1) {
                type = 0;
            } else if (detailType == 2) {
                type = 2;
            } else if (detailType == 3) {
                type = 3;
            } else if (detailType == 4) {
                type = 2;
            } else if (detailType == 5) {
                type = 4;
            } else if (detailType == 6) {
                type = 5;
            }

            return type;
        }

        /**
         * The count is the current size of datas, so it changes only when datas does.
         */
        @Override
        public int getItemCount() {
            int count = getDatasCount();
            return count;
        }
    }

    /**
     * Looks up the common column views and, depending on detailType when the holder is created,
     * the extra sub-row or edit controls; any of them is null when the inflated layout lacks that
     * id.
     */
    public class RecylerViewHolder extends RecyclerView.ViewHolder {

        public View contnetView;

        public TextView col0TextView;
        public TextView col1TextView;
        public TextView col2TextView;
        public TextView sectionTextView;
        public View arrowImageView;
        public View underLine;

        //车位层
        public View addLayout;
        public View carlistRow1Layout;
        View deleteImageView1;
        View editImageView1;
        public View carlistRow2Layout;
        TextView col0TextView2;
        TextView col1TextView2;
        View editImageView2;
        View deleteImageView2;
        public View carlistRow3Layout;
        TextView col0TextView3;
        TextView col1TextView3;
        View editImageView3;
        View deleteImageView3;
        public View editLayout;
        public View careAboutImageView1;

        public RecylerViewHolder(View itemView) {
            super(itemView);
            contnetView = itemView;
            col0TextView = (TextView) itemView.findViewById(Res.id.col0TextView);
            col1TextView = (TextView) itemView.findViewById(Res.id.col1TextView);
            col2TextView = (TextView) itemView.findViewById(Res.id.col2TextView);
            sectionTextView = (TextView) itemView.findViewById(Res.id.sectionTextView);
            arrowImageView = itemView.findViewById(Res.id.arrowImageView);
            underLine = itemView.findViewById(Res.id.underLine);

            // The listener is checked once, when the holder is created, so a listener set after
            // rows exist only reaches holders created later; set it before the first load.
            if (onListClickListener != null) {
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time so it follows later inserts and
                        // removals. When the holder is not laid out it is -1, and the listener
                        // receives null data.
                        int position = getLayoutPosition();
                        Object data = getItemData(position);
                        onListClickListener.onClicked(position, data);
                    }
                });
            }

            // Mode 1 rows hold three sub-rows, each with its own columns and edit and delete
            // views. col0TextView and col1TextView are re-pointed at the first sub-row, so
            // onBindViewHolder writes there.
            if (detailType == 1) //车位添加删除层
            {
                addLayout = itemView.findViewById(Res.id.addLayout);

                //第一行
                carlistRow1Layout = itemView.findViewById(Res.id.row1Layout);
                col0TextView = (TextView) carlistRow1Layout.findViewById(Res.id.col0TextView);
                col1TextView = (TextView) carlistRow1Layout.findViewById(Res.id.col1TextView);
                deleteImageView1 = carlistRow1Layout.findViewById(Res.id.deleteImageView1);
                editImageView1 = carlistRow1Layout.findViewById(Res.id.editImageView1);
                //第二行
                carlistRow2Layout = itemView.findViewById(Res.id.row2Layout);
                col0TextView2 = (TextView) carlistRow2Layout.findViewById(Res.id.col0TextView2);
                col1TextView2 = (TextView) carlistRow2Layout.findViewById(Res.id.col1TextView2);
                editImageView2 = carlistRow2Layout.findViewById(Res.id.editImageView2);
                deleteImageView2 = carlistRow2Layout.findViewById(Res.id.deleteImageView2);
                //第三行
                carlistRow3Layout = itemView.findViewById(Res.id.row3Layout);
                col0TextView3 = (TextView) carlistRow3Layout.findViewById(Res.id.col0TextView3);
                col1TextView3 = (TextView) carlistRow3Layout.findViewById(Res.id.col1TextView3);
                editImageView3 = carlistRow3Layout.findViewById(Res.id.editImageView3);
                deleteImageView3 = carlistRow3Layout.findViewById(Res.id.deleteImageView3);

            } else if (detailType == 5) //家人添加删除层
            {
                // Mode 5 wires the edit area: a delete handler that acts only on renters, and a
                // care button that is hidden below.
                editLayout = itemView.findViewById(Res.id.editLayout);
                if (editLayout != null) {
                    editLayout.setVisibility(View.VISIBLE);
                    deleteImageView1 = editLayout.findViewById(Res.id.deleteImageView1);
                    deleteImageView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The owner id sent with the delete comes from the logged-in
                                // owner, so nothing happens unless MemData reports a login.
                                if (!MemData.getInstance().getLoginState())
                                    return;

                                Object data = getItemData(getLayoutPosition());
                                // Only renters get the confirmation dialog; a click on an owner
                                // row, whose delete control is hidden in this mode, does nothing.
                                if (data instanceof TDoorRenterCommunity) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setTitle("提示");
                                    builder.setMessage("是否删除该租客");

                                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                // The row is looked up again when 是 is pressed,
                                                // using the holder's position at that moment. The
                                                // item captured here is what the server call and the
                                                // later local removal refer to.
                                                Object dataItem = getItemData(getLayoutPosition());

                                                // A missing owner, or a row that is gone by now,
                                                // throws here. The catch below prints it and no
                                                // request is sent.
                                                int ownerId = (int) MemData.getInstance().getTblOwner().getId();
                                                int renterId = ((TDoorRenterCommunity) dataItem).getId();

                                                YzPhoneServer.deleteRenter(ownerId, renterId, Map.class, new DataManagerInterface() {
                                                    @Override
                                                    public void onGetHttpHanler(final HttpHandler httpHandler, Object tag, long tag2) {

                                                    }

                                                    @Override
                                                    public void onGetData(Object data, int mode, String errorInfo, Object tag, long tag2) {
                                                        boolean isOK = false;
                                                        if (data != null) {
                                                            try {
                                                                Map mapData = (Map) data;
                                                                // Local lists change only after
                                                                // CommonServer.isSuccess accepts the reply, so a
                                                                // null or failed reply leaves the row in place and
                                                                // shows the retry toast.
                                                                if (CommonServer.isSuccess(mapData)) {
                                                                    isOK = true;

                                                                    // Removal is by object, not index, so it still finds
                                                                    // the renter if rows shifted while the request was
                                                                    // pending; ArrayList.remove drops only the first
                                                                    // equal element.
                                                                    datas_zk.remove(dataItem);
                                                                    datas.remove(dataItem);
                                                                    exRecyclerView.refresh();
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                        toastShow(isOK ? "删除成功" : "删除失败，请重试");
                                                    }
                                                }, new CommonServer.WebProgressInterface() {
                                                    @Override
                                                    public Object onShowMsg() {
                                                        return "正在处理，请稍候";
                                                    }

                                                    @Override
                                                    public Context onContext() {
                                                        return getContext();
                                                    }
                                                }, true);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });

                                    builder.create();
                                    builder.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    careAboutImageView1 = editLayout.findViewById(Res.id.careAboutImageView1);
                    careAboutImageView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    careAboutImageView1.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A short toast using this view's context; the server callbacks use it to report delete
     * results and load errors.
     */
    public void toastShow(String errorMsg) {
        Toast.makeText(this.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks YzPhoneServer for the owner's family plans with the fixed arguments "1", 0 and 100,
     * then replaces datas with the parsed, de-duplicated rows.
     */
    public void listMyFamilyPlan() {
        TblCommunityUser user = MemData.getInstance().getTblOwner();
        // Both early exits still call loadFinised, ending the pull, but they do not notify
        // OnLoadListener.
        if (user == null) {
            exRecyclerView.loadFinised();
            return;
        }

        Object id = user.getId();
        if (id == null) {
            exRecyclerView.loadFinised();
            return;
        }

        YzPhoneServer.listMyFamilyPlan(((Integer) id).intValue(), "1", 0, 100, Map.class, new DataManagerInterface() {
            @Override
            public void onGetHttpHanler(final HttpHandler httpHandler, Object tag, long tag2) {

            }

            @Override
            public void onGetData(Object data, int mode, String errorInfo, Object tag, long tag2) {
                try {
                    // loadFinised runs first, so the pull ends even when the response is null or
                    // parsing throws.
                    exRecyclerView.loadFinised();
                    // count stays -1 when the response is null or has no list map. Otherwise it is
                    // the raw row count before duplicates are dropped.
                    int count = -1;
                    if (data != null) {
                        Map mapData = (Map) data;
                        Map lMap = (Map) mapData.get("list");
                        if (lMap != null) {
                            List dataList = (List) lMap.get("dataList");
                            count = 0;
                            // An empty dataList clears the rows from the previous load.
                            if (dataList != null && dataList.size() > 0) {
                                count = dataList.size();
                                ArrayList<Object> datas = new ArrayList<Object>();
                                ArrayList<Integer> uniqueID = new ArrayList<Integer>();

                                // keep only the first plan for each care id
                                for (int i = 0; i < dataList.size(); i++) {
                                    Map visitappoints = (Map) dataList.get(i);
                                    TDoorFamilyPlan tDoorFamilyPlan = new TDoorFamilyPlan();
                                    DBIndenty.setValuesFromMap(tDoorFamilyPlan, visitappoints);

                                    // Example: rows with care ids 7, 7 and 9 give two
                                    // TDoorFamilyPlan rows, the first 7 and the 9, while count
                                    // stays 3. contains compares by equals.
                                    if (!uniqueID.contains(tDoorFamilyPlan.getcCareid())) {
                                        uniqueID.add(tDoorFamilyPlan.getcCareid());
                                        datas.add(tDoorFamilyPlan);
                                    }
                                }

                                // A new local list is passed, so setDatas can clear the field
                                // before copying without losing these rows.
                                setDatas(datas, true);
                            } else {
                                setDatas(null, true);
                            }
                        } else {
                            // A response without a list map counts as an error: the server's
                            // message is shown and the current rows are left as they were.
                            toastShow(CommonServer.getErrorMessage(mapData));
                        }
                    }

                    // Runs after every response that parses this far, including error replies with
                    // count -1, but not after the early exits above or an exception.
                    if (onLoadListener != null)
                        onLoadListener.onLoad(count);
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
        }, true);
    }

    /**
     * Receives the clicked position and the item from getItemData; data is null when the position
     * is out of range.
     */
    public interface OnListClickListener {
        public void onClicked(int index, Object data);
    }

    /**
     * count is -1 for a null or list-less response, 0 for an empty list, and otherwise the number
     * of rows the server sent before duplicates were removed.
     */
    public interface OnLoadListener {
        public void onLoad(int count);
    }
}
