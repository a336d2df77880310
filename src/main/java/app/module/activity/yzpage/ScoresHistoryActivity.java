/*
 * Shows the owner's credit history as a pull-to-refresh list, fed by CommonServer.creditDetail in
 * pages of 20. reloadFromWeb(false) clears datas and the fetched counter and requests from offset
 * 0, while reloadFromWeb(true), started by a bottom pull, requests from fetchedCount and appends.
 * Each server record is copied into a TDoorCreditDetail and turned into a map holding row0
 * (reason), row1 (formatted time), col1 (size of the change) and flag (gain or loss).
 * RecylerViewAdapter reads these maps back by position through getItemData. datas is filled by the
 * response callback and read by the adapter, and exRecyclerView.refresh redraws the list after
 * each change.
 */
package app.module.activity.yzpage;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.data.MemData;
import app.datasystem.TblCommunityUser;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.module.activity.CommonToolBar;

import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.pulllayout.PullLayout;
import apphelper.tools.TimeUtils;

import applictioncontext.Res;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.elbebex.server.common.model.TDoorCreditDetail;
import com.elbebex.transfer.common.door.rsp.MybatisPageRsp;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.DBIndenty;

public class ScoresHistoryActivity extends BaseActivity {
	public class RecylerViewHolder extends RecyclerView.ViewHolder{
		public View contnetView;
		public TextView row0TextView;
	    public TextView row1TextView;
	    public TextView col1TextView;
		public RecylerViewHolder(View itemView) {
			super(itemView);
			this.contnetView = itemView;
			row0TextView = (TextView) itemView.findViewById(Res.id.row0TextView);
			row1TextView = (TextView) itemView.findViewById(Res.id.row1TextView);
			col1TextView = (TextView) itemView.findViewById(Res.id.col1TextView);
		}
		
	}
	/**
	 * Builds every row from the same layout and reports a single view type, and its item count
	 * follows datas directly.
	 */
	public class RecylerViewAdapter extends SwipeMenuAdapter<RecylerViewHolder>{
		@Override
		public View onCreateContentView(ViewGroup parent, int viewType) {
			View v = null;
			int layoutId = Res.layout.activity_score_history_row;
			try {
				// If inflating fails, v stays null and onCompatCreateViewHolder then returns a
				// null holder instead of wrapping it.
				v = View.inflate(parent.getContext(), layoutId, null);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
			return v;
		}

		@Override
		public RecylerViewHolder onCompatCreateViewHolder(View view, int viewType) {
			RecylerViewHolder holder = null;
			if(view != null){
				try {
					holder = new RecylerViewHolder(view);
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}					
			}
			return holder;
		}

		@Override
		public void onBindViewHolder(RecylerViewHolder holder, int position) {
			try {
				// A position outside datas gives null here, so the row keeps whatever text it held
				// before.
				Map mi = getItemData(position);
				if(mi != null){
					String row0Name = String.valueOf(mi.get("row0"));
					String row1Name = String.valueOf(mi.get("row1"));
					String col1Name = String.valueOf(mi.get("col1"));
					holder.row0TextView.setText(row0Name);
					holder.row1TextView.setText(row1Name);
					// flag is stored as a Boolean and parsed back from its text. True gives the
					// gain colour and a "+  " prefix, and false gives the list row colour and "-
					// ". For example, col1 15 with flag false shows "-  15".
					boolean flag = Boolean.valueOf(mi.get("flag").toString());
					int color = flag ? getResources().getColor(Res.color.bar_green) : getResources().getColor(Res.color.textcolor_fk_list_row);
					holder.col1TextView.setTextColor(color);
					col1Name = (flag ? "+  " : "-  ") + col1Name;
                    holder.col1TextView.setText(col1Name);
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}

		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}
		
		@Override //覆写获取Item个数的方法
		public int getItemCount() {
			return datas != null ? datas.size() : 0;
		}		
	}

// 窗体变量
	CommonToolBar commonToolBar;
	ExRecyclerView exRecyclerView;

	public List<Map<String,Object>> datas = new ArrayList<Map<String,Object>>();

	/** Number of records received from the server, including those not listed. */
	private int fetchedCount = 0;

// 入口
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.layout.activity_user_change_list);
		this.commonToolBar = (CommonToolBar)this.findViewById(Res.id.commonToolBar);
		this.commonToolBar.setBarMode(1);		
		this.commonToolBar.setOnClickListener(clickListener);
		this.setNaviTitle("积分明细");
		this.commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
		// 列表区域
		this.exRecyclerView = (ExRecyclerView)this.findViewById(Res.id.exRecyclerView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		exRecyclerView.getRecyclerView().setLayoutManager(layoutManager); 
		exRecyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator()); // 默认动画效果
		exRecyclerView.setRecylerViewAdater(new RecylerViewAdapter());
		exRecyclerView.setEnableShowTopPullView(true);
		exRecyclerView.setEnableShowBottomPullView(true);
		exRecyclerView.setLoadListener(new PullLayout.PullViewLoadListener() {
			
			@Override
			public void onLoad(boolean isTopLoad) {
				// A top pull reloads from the start; a bottom pull appends the next page.
				reloadFromWeb(!isTopLoad);
				
			}
		});
		this.reloadFromWeb(false);
	}
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ScoresHistoryActivity.this.onBackPressed();
		}
	};
    private void setNaviTitle(String name) {
        this.commonToolBar.setTitle(name);
    }

	public Map getItemData(int index){
    	Map mi = null;
    	// Negative or too-large indexes return null rather than throwing.
    	if(index >= 0 && datas != null && index < datas.size()){
    		mi = datas.get(index);
    	}
    	return mi;
    }
    public void reloadFromWeb(boolean istoadd){
		// A fresh load empties and redraws the list before any request, so the old rows disappear
		// even when the login or owner check below stops the request.
		if(!istoadd){
			datas.clear();
			fetchedCount = 0;
			exRecyclerView.refresh();
		}
        if(MemData.getInstance().getLoginState()){        	
        	TblCommunityUser i = MemData.getInstance().getTblOwner();
        	if(i != null){
				int pageIndex = 0;
				if(istoadd){
					// The offset sent is the number of records already fetched, not a page number;
					// after two full pages of 20 it is 40.
					pageIndex = fetchedCount;
				}
				CommonServer.creditDetail(
						(Integer) i.getId(),
					String.valueOf(i.userType),
					pageIndex,
					20,
					MybatisPageRsp.class,
					new DataManagerInterface() {
						@Override
						public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long httphandlertag) {

						}

						@Override
						public void onGetData(Object data, int datafrom, String error, Object tag, long httphandlertag) {
							try{
								// The pull indicator is ended before any parsing, so it also ends
								// when the response is empty, a failure, or throws while being
								// processed.
								exRecyclerView.loadFinised();
								if(data != null && data instanceof MybatisPageRsp){
									MybatisPageRsp rsp = (MybatisPageRsp)data;
									// An empty or missing page is taken as the end. When
									// appending, the user is told there are no more records; on a
									// fresh load, that there are none.
									if(rsp != null && rsp.getList() != null && rsp.getList().getDataList() != null && rsp.getList().getDataList().size() > 0){

										// fetchedCount grows by every record received, including
										// zero-change records skipped below, so the next offset
										// follows the server's position rather than the number of
										// shown rows. For example, 20 records with 2 zero changes
										// add 18 rows but move the offset by 20.
										fetchedCount += rsp.getList().getDataList().size();
										for (int i = 0; i < rsp.getList().getDataList().size(); i++) {
											Map dataItem = (Map)rsp.getList().getDataList().get(i);
											TDoorCreditDetail detail = new TDoorCreditDetail();
											DBIndenty.setValuesFromMap(detail, dataItem);

											int num = detail.getcNum();
											// Records whose change cNum is 0 are counted but not
											// listed.
											if(num != 0){
												Map<String,Object> mi = new HashMap<String, Object>();
												String reason = detail.getcReason() != null?detail.getcReason():"";
												mi.put("row0", reason);
												if(detail.getcTime() != null){
													String timeStr = TimeUtils.getDateString(detail.getcTime().getTime(),"");
													mi.put("row1", timeStr);														
												}
												else{
													mi.put("row1", "");
												}
												// Only the size of the change is stored; its sign is
												// carried by flag and added back as a prefix when
												// the row is bound.
												mi.put("col1", Math.abs(num));
												// The direction comes from the balance before and
												// after the change when both are present, and
												// otherwise from the sign of cNum. For example,
												// before 100 and after 90 gives flag false. With no
												// balances, cNum -10 gives flag false and col1 10.
												if(detail.getcBefore() != null && detail.getcAfter() != null){
													mi.put("flag", detail.getcBefore() < detail.getcAfter());
												}
												else{
													mi.put("flag",num>0);
												}
												datas.add(mi);	
											}
										}
									}
									else if(istoadd){
										toastShow("没有更多记录");
									}									
									else{
										toastShow("无相关记录");
									}
								}
								else{
									toastShow("查询失败,"+ error);
								}
								// Redraws after every response, success or failure, so the list
								// always reflects the current datas.
								exRecyclerView.refresh();
							}catch (Exception e){
								ThrowableExtension.printStackTrace(e);
							}

						}
					},
	        		new CommonServer.WebProgressInterface() {
						@Override
						public Object onShowMsg() {
							return null;
						}
						
						@Override
						public Context onContext() {
							return null;
						}
					},true);
        	}
        }
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
