/*
 * Shows a paged, pull-to-refresh list of state records for one electric vehicle, whose id and
 * display name arrive in a Map passed in the launching intent under sourceKey. onCreate sets up
 * the toolbar and list, then requests page 0. Pulling at the top reloads page 0 and replaces the
 * rows, while pulling at the bottom appends the next page. Rows are raw Maps from the server kept
 * in datas, which the adapter and row click handler read by position. Rows that carry a photo
 * field are highlighted and, when tapped, open a gallery of their photo URLs.
 */
package app.module.activity.sqfw.ddcyjlist;

import android.content.Context;
import android.content.Intent;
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
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.module.activity.CommonToolBar;

import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.pulllayout.PullLayout;
import apphelper.tools.TimeUtils;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.transfer.common.door.req.ListElectrRecReq;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.ShareDataHelper;

import ru.truba.touchgallery.testsactivity.GalleryActivity;

/**
 * 电瓶车状态记录列表
 */
public class DdcYjStateListActivity extends BaseActivity {

	CommonToolBar commonToolBar;
	ExRecyclerView recyclerView;
	ListRecylerViewAdapter adapter=null;
	/**
	 * Stays empty unless the intent Map holds a non-null "id", and an empty value makes
	 * listElectrRec skip the request.
	 */
	String electrId="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jj_dpc_state_list);

		commonToolBar=(CommonToolBar)findViewById(R.id.commonToolBar);
		commonToolBar.setBarMode(1);
		commonToolBar.setOnClickListener(clickListener);
		commonToolBar.setTitle("电瓶车状态记录");
		commonToolBar.commonToolRightLayout.setVisibility(View.GONE);

		recyclerView=(ExRecyclerView)findViewById(R.id.recyclerView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.getRecyclerView().setLayoutManager(layoutManager);
		recyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
		Intent intent=getIntent();
		// Any extra that is not a Map leaves electrId empty, so the list never loads.
		Serializable serializable=intent.getSerializableExtra(sourceKey);
		if(serializable instanceof Map){
			Map map=(Map)serializable;
			Object idObj=map.get("id");
			if(idObj!=null) {
				electrId=String.valueOf(idObj);
				Object numObj=map.get("cName");
				// A missing "cName" becomes the text "null" through String.valueOf and is shown as
				// is.
				String numstr=String.valueOf(numObj);
				commonToolBar.setTitle("状态记录");
				// numTextView is only looked up here, so it stays null when no id was passed.
				numTextView=(TextView)findViewById(R.id.numTextView);
				numTextView.setText(numstr);
			}
		}
		adapter=new ListRecylerViewAdapter();
		recyclerView.setRecylerViewAdater(adapter);
		recyclerView.setEnableShowBottomPullView(true);
		recyclerView.setEnableShowTopPullView(true);
		recyclerView.setLoadListener(new PullLayout.PullViewLoadListener() {
			@Override
			public void onLoad(boolean isTopLoad) {
				// A top pull passes loadMore false, which refreshes from page 0, and a bottom pull
				// passes true, which appends.
				listElectrRec(!isTopLoad);
			}
		});
		listElectrRec(false);
	}

	public void listElectrRec(boolean loadMore){
		// Pages are 20 rows, and the next page index comes from how many rows are already held.
		int index=0;
		if(loadMore){
			// A row count that is not a multiple of 20 is taken to mean the last page came back
			// short, so no further request is made; for example, 45 rows stop here.
			if(datas.size()%20!=0){
				recyclerView.loadFinised();
				toastShow("没有更多数据");
				return;
			}
			// For example, 40 rows held gives index 2, the third page.
			index=datas.size()/20;
		}
		
		if(TextUtils.isEmpty(electrId)){
			// Ends the pull animation even though nothing is fetched.
			recyclerView.loadFinised();
		}else{
			ListElectrRecReq req = new ListElectrRecReq();
			req.setElectrId(electrId);
			req.setPageIndex(index);
			req.setPageSize(20);

			CommonServer.listElectrRec(req, Map.class, new DataManagerInterface() {
				@Override
				public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long totalSize) {
				}
				@Override
				public void onGetData(Object data, int errorNo, String errorMsg, Object tag, long totalSize) {
					try {
						// Finishing the pull first keeps the spinner from hanging if parsing below
						// throws.
						recyclerView.loadFinised();
						if(data!=null){
							// Only a refresh clears rows, so earlier pages are kept when
							// appending.
							if(!loadMore){
								datas.clear();
							}
							Map mapData=(Map)data;
							// Expects the shape {"list":{"dataList":[...]}}; a missing "list"
							// throws here and lands in the catch below.
							Map listObj=(Map)mapData.get("list");
							List listData=(List)listObj.get("dataList");
							if(listData!=null) {
								datas.addAll(listData);
							}
							adapter.notifyDataSetChanged();
						}else{
							toastShow("信息获取失败，请重试");
						}
					} catch (Exception e) {
						e.printStackTrace();
						// A refresh may have cleared the rows before parsing failed.
						adapter.notifyDataSetChanged();
					}
				}
			},new CommonServer.WebProgressInterface() {
				@Override
				public Object onShowMsg() {
					return "正在获取信息";
				}
				@Override
				public Context onContext() {
					return null;
				}
			},false);
		}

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

	/**
	 * Intent extra key under which callers pass the record Map holding "id" and "cName".
	 */
	public static final String sourceKey="sourceKey";

	public TextView numTextView;

	public View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if(view==commonToolBar.commonToolLeftLayout){
				// The right-hand toolbar layout is hidden in onCreate, so only the left one
				// reaches a branch with an action.
				onBackPressed();
			}else if(view==commonToolBar.commonToolRightLayout){
			}
		}
	};


	/**
	 * Raw row list of Maps, shared by listElectrRec, the adapter and the row click handler.
	 */
	ArrayList datas=new ArrayList();

	//列表
	public class ListRecylerViewAdapter extends RecyclerView.Adapter<ListViewHolder> {

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@Override
		public ListViewHolder onCreateViewHolder(final ViewGroup parent, int type) {
			// If inflation fails, the exception is printed and null is returned.
			ListViewHolder viewHolder = null;
			int reslayoutid = R.layout.activity_jj_dpc_state_rowview;
			try {
				View c = View.inflate(parent.getContext(), reslayoutid, null);
				if(c!=null) {
					viewHolder = new ListViewHolder(c);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return viewHolder;
		}
		@Override
		public void onBindViewHolder(ListViewHolder holder, int position) {
			try {
				// Guards against binding a position that is outside the current datas.
				if(position>=0&&position<datas.size()){
					Map mapData=(Map)datas.get(position);
					String ctype=String.valueOf(mapData.get("cType"));
					Object cHappentimeOBJ=mapData.get("cHappentime");
					String datestr="";
					// Only numeric times are formatted, and any other value leaves the date text
					// empty.
					if(cHappentimeOBJ instanceof Number){
						Number n = (Number)cHappentimeOBJ;
						datestr= TimeUtils.getDateByLongCH(n.longValue());
					}

					// Codes without a label, including a missing "cType" read as "null", give an
					// empty label.
					String cb=typeToTypeName(ctype);
					holder.row0titleView.setText(datestr);
					holder.row0titleView1.setText(cb);

					boolean havephoto=false;
					Object photoObj=mapData.get("cPhoto");
					if(photoObj!=null){
						String str=String.valueOf(photoObj);
						if(!TextUtils.isEmpty(str)){
							havephoto=true;
						}
					}
					// Both the background and the arrow are set in either case because holders are
					// recycled between rows with and without photos.
					holder.contnetView.setBackgroundResource(!havephoto? R.color.transparent:R.color.fk_list_have_photo);
					holder.righticonView.setVisibility(!havephoto?View.GONE:View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public int getItemCount() {
			int count = datas.size();
			return count;
		}
	}

	//当前的页面UI组件
	public class ListViewHolder extends RecyclerView.ViewHolder {
		public View contnetView;
		public TextView row0titleView;
		public TextView row0titleView1;
		public ImageView imageView;
		public View righticonView;

		public ListViewHolder(View itemView) {
			super(itemView);
			contnetView=itemView;
			row0titleView=(TextView)itemView.findViewById(R.id.row0titleView);
			row0titleView1=(TextView)itemView.findViewById(R.id.row0titleView1);
			imageView=(ImageView)itemView.findViewById(R.id.imageView);
			righticonView=itemView.findViewById(R.id.righticonView);
			// Starts hidden, and onBindViewHolder shows the arrow only for rows with a photo.
			imageView.setVisibility(View.GONE);
			righticonView.setVisibility(View.GONE);

			contnetView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Reads the position at click time, so it matches the row now shown in this
					// recycled holder.
					int poss=getLayoutPosition();
					Map mapData=(Map)datas.get(poss);
					Object photoObj=mapData.get("cPhoto");
					if(photoObj!=null){
						String str=String.valueOf(photoObj);
						if(!TextUtils.isEmpty(str)){
							String splits=";";
							ArrayList<String> picsarray=new ArrayList<String>();
							// Several photos are joined by ";"; for example, "a.jpg;b.jpg" yields
							// two entries, each prefixed with the stored FILESITE root.
							if(str.contains(splits)){
								String[] temp=str.split(splits);
								for(int pos=0;pos<temp.length;pos++){
									String url=temp[pos];
									// A path not starting with "http" gets the FILESITE root
									// prefixed when it is stored as a String, and is kept
									// unchanged otherwise.
									if(!url.startsWith("http")){
										Object obj=ShareDataHelper.getObject("FILESITE");
										if(obj!=null&&obj instanceof String) {
											String root = (String) obj;
											url=root+url;
										}
									}
									picsarray.add(url);
								}
							}else{
								String url=str;
								if(!url.startsWith("http")){
									Object obj=ShareDataHelper.getObject("FILESITE");
									if(obj!=null&&obj instanceof String) {
										String root = (String) obj;
										url=root+url;
									}
								}
								picsarray.add(url);
							}
							Intent intent=new Intent(getContext(),GalleryActivity.class);
							intent.putExtra("finisedWhileSingleClicked",true);
							intent.putExtra("pics",picsarray);
							startActivity(intent);
						}
					}
				}
			});
		}
	}
	/**
	 * Turns a numeric state code string into its display label, and returns an empty string for
	 * codes outside 1 to 6 and 9.
	 */
	public String typeToTypeName(String type){
		String out="";
// 1手机布防
// 2手机撤防
// 3扫码撤防
// 4刷卡撤防
// 5自动布防
// 6安全离开
// 9警报
		if("1".equalsIgnoreCase(type)){ out="手机布防"; }
		else if("2".equalsIgnoreCase(type)){ out="手机撤防"; }
		else if("3".equalsIgnoreCase(type)){ out="扫码撤防"; }
		else if("4".equalsIgnoreCase(type)){ out="刷卡撤防"; }
		else if("5".equalsIgnoreCase(type)){ out="自动布防"; }
		else if("6".equalsIgnoreCase(type)){ out="安全离开"; }
		else if("9".equalsIgnoreCase(type)){ out="警报"; }
		return out;
	}
}
