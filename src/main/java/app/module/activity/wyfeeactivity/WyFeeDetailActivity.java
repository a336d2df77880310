/*
 * Shows one property-fee bill as a header (address, building area, billing period, payment
 * deadline) and an expandable list of fee rows, and opens PayActivity to pay it. The bill comes
 * either from the server by id (the "objectid" extra) or from a serialized TDoorPropertyFee under
 * feeDataKey. loadDetail picks the source, getItems turns the bill into row maps, and setDatas
 * stores them in rowItems, refreshes the list and fills the header. The adapter and view holders
 * read rowItems through getItemData and getDatasCount. After a successful payment the bill is
 * marked paid locally and can be handed back to the caller through onBackPressed.
 */
package app.module.activity.wyfeeactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.data.MemData;
import app.datasystem.TblCommunityUser;
import app.datasystem.TblTransmission;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.module.activity.CommonToolBar;
import app.module.activity.mainactivity.UserMessageListActivity;

import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.imageloader.UILImageView;
import apphelper.notification.MyNotificationManager;
import apphelper.pulllayout.PullLayout;
import apphelper.tools.TimeUtils;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.server.common.model.TDoorPropertyFee;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.DBIndenty;

/**
 * 物业费详情页面
 * @see PayActivity
 */
public class WyFeeDetailActivity extends BaseActivity{

	/**
	 * Toolbar whose left area acts as back and whose right area is hidden in onCreate.
	 */
	CommonToolBar commonToolBar;

	/**
	 * Intent extra key for the serialized TDoorPropertyFee. It is used for the incoming bill, for
	 * the bill passed to PayActivity, and for the bill returned to the caller.
	 */
	public static final String feeDataKey="feeData";
	/**
	 * Extra key under which the owner record matching the bill is passed to PayActivity.
	 */
	public static final String feeDataForUserKey="feeDataForUser";
	/**
	 * Read only when no bill object is held: an int pay state (0 unpaid, 1 paid, -1 overdue) that
	 * decides whether the pay button shows.
	 */
	public  static final String feePayStateKey="feePayState";
	public int notificationId=-1;  //系统通知id
	ExRecyclerView exRecyclerView=null;


	TextView addrTextView;
	TextView stateTextView;
	TextView timeSpanTextView;
	TextView timeTextView;

	UILImageView personImageView;
	View okButton;

	/**
	 * Current bill; null until loadDetail or loadById supplies one, and every header rule in
	 * setDatas branches on it.
	 */
	TDoorPropertyFee tdoorPropertyFee;



	SpannableString spanText=null;


	/**
	 * Routes toolbar clicks; only the left (back) area does anything.
	 */
	public  View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v==commonToolBar.commonToolLeftLayout)
			{
				onBackPressed();
			}
			else if(v==commonToolBar.commonToolRightLayout)
			{
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wy_fee_detail_view);


		commonToolBar=(CommonToolBar)findViewById(R.id.commonToolBar);
		commonToolBar.setBarMode(1);
		commonToolBar.setOnClickListener(clickListener);
		commonToolBar.setTitle("物业缴费单明细");
		commonToolBar.commonToolRightLayout.setVisibility(View.GONE);

		okButton=findViewById(R.id.okButton);
		// Starts PayActivity with request code 1, which onActivityResult checks. The owner record
		// is added only when setDatas picked an owner other than the logged-in one; that check
		// compares references.
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(tdoorPropertyFee!=null)
				{
					Intent intent=new Intent(getContext(),PayActivity.class);

					intent.putExtra(feeDataKey,tdoorPropertyFee);
					if(tdoorPropertyFeeForUser!=null){
						if(tdoorPropertyFeeForUser!=MemData.getInstance().getTblOwner()){
							intent.putExtra(feeDataForUserKey,tdoorPropertyFeeForUser);//传入缴费指定的用户信息
						}
					}
					startActivityForResult(intent,1);
				}else{
					toastShow("缴费信息获取失败");
				}

			}
		});

		personImageView=(UILImageView)findViewById(R.id.personImageView);
		addrTextView=(TextView)findViewById(R.id.addrTextView);
		stateTextView=(TextView)findViewById(R.id.stateTextView);
		timeSpanTextView=(TextView)findViewById(R.id.timeSpanTextView);
		timeTextView=(TextView)findViewById(R.id.timeTextView);


		//RecyclerView
		exRecyclerView=(ExRecyclerView)findViewById(R.id.exRecyclerView);
		//创建布局管理
		LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
		//设置布局管理器
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		exRecyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
		//设置Item增加、移除动画
		exRecyclerView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
		//设置适配器
		exRecyclerView.setRecylerViewAdater(new RecylerViewAdapter());

		// Pulling is turned off at both ends. The listener below would refetch with loadingFromNet
		// true, which keeps the current rows instead of clearing them first.
		exRecyclerView.setEnableShowBottomPullView(false);
		exRecyclerView.setEnableShowTopPullView(false);

		//加载监听
		exRecyclerView.setLoadListener(new PullLayout.PullViewLoadListener() {
			@Override
			public void onLoad(boolean isTopLoad) {
				loadDetail(true);
			}
		});


		// A value other than -1 means the screen came from a push. If logged in, the notification
		// is cancelled, the matching TblTransmission row is saved as read and the new-push flag is
		// cleared. Any failure is only printed, so the bill still loads below.
		notificationId=getIntent().getIntExtra("notificationId",-1);//系统推送消息id
		//判断是否为系统推送消息
		if(notificationId!=-1) {
			if (!MemData.getInstance().getLoginState()) {
				toastShow("请先登录系统");
			} else {//打开推送详情之前
				try {
					MyNotificationManager.getInstance().cancel(notificationId);

					//标记推送消息为已读
					int tblTransmissionid=getIntent().getIntExtra("tblTransmission",-1);//推送id
					if(tblTransmissionid>0)
					{
						// Looks up stored push records by the "tblTransmission" extra id; only the
						// first match is marked read.
						List<TblTransmission> tempDatas = TblTransmission.findDatas3(tblTransmissionid);
						if (tempDatas != null && tempDatas.size() > 0) {
							TblTransmission tblTransmissionTemp = tempDatas.get(0);
							tblTransmissionTemp.setReadFlag(true);
							tblTransmissionTemp.save();
						}
					}

					UserMessageListActivity.setHadnewPush(false);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// The first load clears the list before a bill is shown.
		loadDetail(false);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// loadDetail reads extras through getIntent(), so without setIntent a reused instance
		// would keep showing the previous bill.
		setIntent(intent);
		loadDetail(false);
	}

	/**
	 * 界面返回
	 */
	@Override
	public void onBackPressed() {
		//BACK键与返回键都会触发
		if(changedState)
		{
			// After a successful payment the updated bill (cIspay "1") is returned with RESULT_OK
			// so the caller can update; otherwise normal back handling applies.
			Intent intent=new Intent();
			intent.putExtra(feeDataKey,tdoorPropertyFee);
			setResult(Activity.RESULT_OK,intent);
			finish();
		}else{
			super.onBackPressed();
		}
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
	 * Set once PayActivity reports RESULT_OK; it makes onBackPressed return a result.
	 */
	boolean changedState=false;
	/**
	 * Owner whose orgid matches the bill, filled by setDatas when it differs from the current
	 * owner; stays null otherwise.
	 */
	TblCommunityUser tdoorPropertyFeeForUser=null;//缴费指定的用户
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1 is the request code used by the pay button.
		if(requestCode==1)//收费界面回调
		{
			if(resultCode==Activity.RESULT_OK) {
				changedState=true;
				boolean backToList=false;//是否返回列表界面
				if(data!=null) {
					backToList = data.getBooleanExtra("backToList", false);
				}
				if(tdoorPropertyFee!=null)
				{
					// Marking the bill "1" locally makes the next setDatas show it as paid and
					// hide the pay button without a refetch.
					tdoorPropertyFee.setcIspay("1");
				}
				// If PayActivity sent "backToList", leave at once with the updated bill; otherwise
				// rebuild rows and header in place.
				if(backToList){
					onBackPressed();
				}else{
					if(tdoorPropertyFee!=null)
					{
						setDatas(getItems(tdoorPropertyFee));
					}
				}
			}
		}
	}


	/**
	 * 加载物业费详情界面详情
	 */
	public void loadDetail(boolean loadingFromNet){
		//尽量缓存显示
		if(!loadingFromNet){
			// Passing null empties rowItems and refreshes; the header is redrawn from whatever
			// bill is currently held.
			setDatas(null);//首次显示，避免不显示数据UI，数据为空
		}


		//有物业费id则从服务器获取
		Serializable data=getIntent().getSerializableExtra(feeDataKey);//物业费详情传递数据
		String feeid=getIntent().getStringExtra("objectid");//物业费id
		// A server id takes priority over a serialized bill. When both are missing, nothing more
		// is loaded and the rows stay empty.
		if(!TextUtils.isEmpty(feeid)){
			loadById(feeid);
		}else{
			if(data!=null){
				// The extra must be a TDoorPropertyFee, or the cast throws.
				tdoorPropertyFee=(TDoorPropertyFee)data;
				setDatas(getItems(tdoorPropertyFee));
			}
		}
	}


	public void loadById(String feeid){
		if(TextUtils.isEmpty(feeid)){
			return;
		}

		// Fetches the bill as a Map and copies its values into a fresh TDoorPropertyFee, which
		// replaces the held bill before the screen is redrawn.
		CommonServer.getPropertyFee(feeid, Map.class, new DataManagerInterface() {
			@Override
			public void onGetHttpHanler(HttpHandler t, Object tag, long timenet) {

			}

			@Override
			public void onGetData(Object data, int errcode, String errmsg, Object callBackTag, long timeLocal) {
				// Ends any pull-loading state before the reply is handled, whether it succeeded or
				// not.
				exRecyclerView.loadFinised();

				// The failure prompt is cleared only when a map arrives. A null reply shows the
				// retry toast; errcode and errmsg are not consulted.
				String prompt="获取失败,请重试";
				if(data!=null)
				{
					Map mapData=(Map)data;
					if(mapData!=null)
					{
						prompt="";
						tdoorPropertyFee=new TDoorPropertyFee();
						DBIndenty.setValuesFromMap(tdoorPropertyFee,mapData);
						setDatas(getItems(tdoorPropertyFee));//物业费
					}
				}

				//显示提示
				if(!TextUtils.isEmpty(prompt))
				{
					toastShow(prompt);
				}

			}
		}, new CommonServer.WebProgressInterface() {
					// Supplies the context and message for the progress display CommonServer shows
					// during the request.
					@Override
					public Context onContext() {
						return getActivity();
					}

					@Override
					public Object onShowMsg() {
						return "正在获取物业费详情";
					}
				},true);

	}

	/** 获取物业费详情数据项
	 * @param data 物业费信息数据
	 * @return
	 */
	public ArrayList<Map<String,Object>> getItems(TDoorPropertyFee data){
		// Builds seven rows in a fixed order: property fee, shared utilities, cleaning, parking,
		// other, total, remark. Absent BigDecimals become 0.0 through getDouble, but data itself
		// must be non-null.
		ArrayList<Map<String,Object>> datas=new ArrayList<>();
		//物业费
		Map<String,Object> propertyItem=new HashMap<>();
		propertyItem.put("type","物业费");
		propertyItem.put("value",""+ getDouble(data.getcPropertyactual()));

		double cPropertyunivalence=getDouble(data.getcPropertyunivalence());

		// A unit price under 0.00001, including the 0.0 from a null field, shows "未知"; for example
		// 2.5 becomes "2.5".
		propertyItem.put("cPropertyunivalence",cPropertyunivalence<0.00001?"未知":(""+cPropertyunivalence)); //单价

		propertyItem.put("detail", getDesc(data.getcPropertydesc()));//详情描述

		double  temp=getDouble(data.getcPropertydiscount());
		// The discount is held as a fraction and shown as a percent: 0.5 gives "50.0%", and zero
		// or a negative value gives "无".
		propertyItem.put("discount",temp>0?(""+(temp*100))+"%":"无");

		temp=getDouble(data.getcPropertyderate());
		// The deduction is always a string such as "0.0", so the deduction line always shows on
		// the property row.
		propertyItem.put("minus",getDesc(""+temp));


		datas.add(propertyItem);//物业费项 完





		//公摊水电费
		Map<String,Object> utilityItem=new HashMap<>();
		utilityItem.put("type","公摊水电费");
		utilityItem.put("value","" + getDouble(data.getcUtility()));
		utilityItem.put("detail", getDesc(data.getcUtilitydesc()));//详情描述
		// Any non-empty "section" makes the row show its spacer view. The property row has none,
		// so it sits directly under the header.
		utilityItem.put("section","1");//段落分隔标志

		datas.add(utilityItem);//水电费项 完


		//卫生保洁费
		Map<String,Object> sanitationItem=new HashMap<>();
		sanitationItem.put("type","卫生保洁费");
		sanitationItem.put("value","" + getDouble(data.getcSanitation()));
		sanitationItem.put("detail", getDesc(data.getcSanitationdesc()));//详情描述
		sanitationItem.put("section","1");//段落分隔标志

		datas.add(sanitationItem);//卫生保洁项 完


		//停车管理费
		Map<String,Object> parkingItem=new HashMap<>();
		parkingItem.put("type","停车管理费");
		// Stored as a Double rather than a string. onBindViewHolder formats both with
		// String.valueOf, so it still shows, for example "¥12.0".
		parkingItem.put("value",getDouble(data.getcParking()));
		parkingItem.put("detail", getDesc(data.getcParkingdesc()));//详情描述
		parkingItem.put("section","1");//段落分隔标志

		datas.add(parkingItem);//停车项 完



		//其他费用
		Map<String,Object> restItem=new HashMap<>();
		restItem.put("type","其他费用");
		restItem.put("value",getDouble(data.getcRest()));
		restItem.put("detail", getDesc(data.getcRestdesc()));//详情描述
		restItem.put("section","1");//段落分隔标志

		datas.add(restItem);//其他费用项 完



		//合计
		Map<String,Object> totalItem=new HashMap<>();
		totalItem.put("type","费用合计");
		// "totalTag" gives the row a different text colour and stops clicks from toggling its
		// detail.
		totalItem.put("totalTag","1");//合计
		totalItem.put("section","1");//段落分隔标志
		totalItem.put("value",getDouble(data.getcTotal()));


		datas.add(totalItem);//合计 完



		//备注
		Map<String,Object> remarkItem=new HashMap<>();
		remarkItem.put("type","备注");
		remarkItem.put("section","1");//段落分隔标志
		// The remark row has no "value", so its amount shows empty, and "remark" hides its leading
		// icon.
		remarkItem.put("remark","1");//备注标志
		remarkItem.put("detail", getDesc(data.getcRemark()));//详情描述

		datas.add(remarkItem);//备注 完


		return datas;
	}


	/**获取指定对象 double 值
	 * @param obj 数值对象
	 * @return
	 */
	public double getDouble(BigDecimal obj){
		// Null maps to 0.0, so absent amounts show as "0.0" instead of failing.
		double temp=0.0;
		if(obj!=null){
			temp=obj.doubleValue();
		}

		return temp;
	}

	/**获取描述字符串
	 * @param  desc 数值
	 * @return
	 */
	public String getDesc(String desc){
		// Null becomes "", so the adapter's "无" fallback for a null detail never applies to rows
		// built by getItems.
		if(desc==null){
			desc="";
		}

		return desc;
	}


	/**
	 * 设置账单数据，如果为null，则清空列表
	 * @param datas 账单集合数据
	 */
	public void setDatas(ArrayList<Map<String,Object>> datas)
	{
		try {

			// rowItems is the adapter's only data source. It is cleared and refilled in place,
			// then the adapter is refreshed.
			rowItems.clear();
			if(datas!=null) {
				rowItems.addAll(datas);
			}
			refresh();//通知列表数据已变

			String addr = "";
			String area = "未知";
			String startDate = "";
			String endDate = "";

			// Starts from the logged-in owner. The loop below swaps in another owner from MemData
			// when the bill's orgid differs and records it for the pay button; the scan runs only
			// when more than one owner is held.
			TblCommunityUser data = MemData.getInstance().getTblOwner();

			//用物业费的业主orgid为准
			if(tdoorPropertyFee!=null&&tdoorPropertyFee.getcOrgid()!=null&&!tdoorPropertyFee.getcOrgid().equals(data.getOrgid())){//自己的和缴费数据相同，不必遍历
				List<TblCommunityUser> tblOwners=MemData.getInstance().tblOwners;
				if(tblOwners!=null&&tblOwners.size()>1){
					for(int i=0;i<tblOwners.size();i++){
						TblCommunityUser temp1=tblOwners.get(i);
						if(tdoorPropertyFee.getcOrgid().equals(temp1.getOrgid())){
							data=temp1;
							tdoorPropertyFeeForUser=temp1;//更换为此用户
							break;
						}
					}
				}

			}



			if (data != null) {

				addr = "";
				String communitycName = data.getCommunitycName();
				// The base address is the community name plus the owner's joined address, and it
				// stays empty if that address is empty.
				String address = data.getcAddressConnect(true);
				if (!TextUtils.isEmpty(address)) {
					addr = communitycName + "  " + address;
				}

				//获取面积
				if (tdoorPropertyFee != null) {

					try
					{
						//地址拼接方式
						boolean replace=true;
						//根据业主数据获取这部分
						String houseid = tdoorPropertyFee.getcHouseid();
						// When the bill names a house, the owner's "houses" list is searched for
						// the same id. The address is then rebuilt as community name plus
						// building, unit and door code, joined without separators because replace
						// is true. Any cast or null error is printed and the earlier address kept.
						if (!TextUtils.isEmpty(houseid)) {

							ArrayList<Map> houses = (ArrayList<Map>) data.communityUser.get("houses");
							if (houses != null && houses.size() > 0) {
								int count = houses.size();
								for (int i = 0; i < count; i++) {
									Map houseMap = houses.get(i);
									Object id = houseMap.get("id");
									if (houseid.equals(id)) {
										Map building = (Map) houseMap.get("building");
										Object areaTemp = houseMap.get("area");
										if (areaTemp != null) {
											area = String.valueOf(areaTemp);
										}

										Map unit = (Map) houseMap.get("unit");

										String hostSelectLD = (String) building.get("cName");//楼栋
										String hostSelectDy = (String) unit.get("cName");//单元
										String hostSelectHouseNumber = String.valueOf(houseMap.get("cDoorcode")); //房间
										String temp1;
										if(replace)
										{
											temp1 = (hostSelectLD != null ? hostSelectLD : "") +
													(hostSelectDy != null ? hostSelectDy : "") + (hostSelectHouseNumber != null ? hostSelectHouseNumber : "");
										}else{
											temp1 = (hostSelectLD != null ? hostSelectLD : "") + "-" +
													(hostSelectDy != null ? hostSelectDy : "") + "-" +
													(hostSelectHouseNumber != null ? hostSelectHouseNumber : "");
										}
										addr = communitycName + "  " +temp1;
										break;
									}
								}
							}

						}
					}catch (Exception ex)
					{
						ex.printStackTrace();
					}

				}
			}


			try
			{
				if (tdoorPropertyFee != null) {

					// The bill's own area replaces any earlier value, falling back to "未知".
					if (tdoorPropertyFee.getcArea() != null) {
						area = String.valueOf(tdoorPropertyFee.getcArea());
					}else{
						area ="未知";
					}

					// A null start or end date throws into the catch below; if the start date is
					// the missing one, both dates stay empty.
					startDate = TimeUtils.getDateString(
							tdoorPropertyFee.getcStartdate().getTime(),
							"yyyy-MM-dd");


					endDate = TimeUtils.getDateString(
							tdoorPropertyFee.getcEnddate().getTime(),
							"yyyy-MM-dd");

				}


			}catch (Exception ex)
			{
				ex.printStackTrace();
			}


			if (addrTextView != null) {
				addrTextView.setText(addr);
			}


			// Produces "start~end 物业费". With an empty start the tilde is dropped, leaving only the
			// end date.
			String temp = startDate + (TextUtils.isEmpty(startDate) ? "" : "~") + endDate + " 物业费";
			if (timeSpanTextView != null) {
				timeSpanTextView.setText(temp);
			}


			if (stateTextView != null) {

				//面积显示角标
				if(!(area.contains("平") || area.equals("未知"))){
					SpannableString spanText=new SpannableString("建筑面积："+area+"m2");
					//添加superscript //字体上标。
					SuperscriptSpan wordSuperscript2 = new SuperscriptSpan();
					int defaultSize=(int)stateTextView.getTextSize();
					AbsoluteSizeSpan biggerSize=new AbsoluteSizeSpan( defaultSize * 2/3);
					spanText.setSpan(biggerSize, spanText.length()-1,spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spanText.setSpan(wordSuperscript2, spanText.length() - 1, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

					stateTextView.setText(spanText);
				}else{
					stateTextView.setText("建筑面积：" + area);
				}


			}


			try
			{
				//单据支付状态
				if(tdoorPropertyFee!=null)
				{
					// cIspay "0" means unpaid (0), unless the current time is past cDeadline,
					// which makes it overdue (-1). Any other value, including null, counts as paid
					// (1).
					int payState=0;//0:未缴费  1:已缴费  -1:超过截止日期
					if ("0".equals(tdoorPropertyFee.getcIspay())) {
						payState = 0;//缴费状态
						if (tdoorPropertyFee.getcDeadline() != null) {
							Date date = new Date();
							if (date.getTime() > tdoorPropertyFee.getcDeadline().getTime()) {
								payState = -1;//超过截止日期
							}
						}

					} else {
						payState = 1;//缴费
					}

					// The pay button shows only for state 0, and these visibility changes happen
					// only when personImageView was found.
					if(personImageView!=null) {
						if (payState == 0) {//未缴费
							if(okButton!=null)
							{
								okButton.setVisibility(View.VISIBLE);
							}
						} else if(payState==1){
							if(okButton!=null) {
								okButton.setVisibility(View.GONE);
							}
						}else if(payState==-1) {//超过截止日期
							if(okButton!=null)
								okButton.setVisibility(View.GONE);
						}
					}


					// Paid bills show a settled message; unpaid and overdue bills show the
					// deadline date, or a no-deadline message.
					String valueText;
					if(payState==1){//已经缴费
						valueText="物业费已缴清";
					}else {
						//否则未缴，提示注意截止时间缴费。
						if(tdoorPropertyFee.getcDeadline()!=null) {
							String timeStr = TimeUtils.getDateString(tdoorPropertyFee.getcDeadline().getTime(), "yyyy-MM-dd");
							valueText = "请在" + timeStr + "之前缴费";
						}else{//截止时间
							valueText = "缴费截止时间无";
						}
					}


					if(this.timeTextView!=null)
					{
						timeTextView.setText(valueText);
						// Overdue uses a separate warning colour; other states use
						// colorPrimaryDark from the com.acker.simplezxing resources.
						if(payState==-1)//超过截止日期
						{
							timeTextView.setTextColor(getResources().getColor(R.color.textcolor_fk_list_row_state_2));
						}else{
							timeTextView.setTextColor(getResources().getColor(com.acker.simplezxing.R.color.colorPrimaryDark));
						}

					}

				}else{//无物业费数据
					if(this.timeTextView!=null) {
						timeTextView.setText("");
						timeTextView.setTextColor(getResources().getColor(com.acker.simplezxing.R.color.colorPrimaryDark));
					}

					// With no bill object, the caller's feePayStateKey extra decides the button by
					// the same three states; without that extra the button is hidden.
					if(getIntent().hasExtra(feePayStateKey))//缴费状态
					{
						int payState=getIntent().getIntExtra(feePayStateKey,0);

						if(personImageView!=null) {
							if (payState == 0) {//未缴费  有缴费按钮
								if(okButton!=null)
								{
									okButton.setVisibility(View.VISIBLE);
								}
							} else if(payState==1){//已经缴费   无缴费按钮
								if(okButton!=null)
									okButton.setVisibility(View.GONE);
							}else if(payState==-1) {//超过截止日期   无缴费按钮
								if(okButton!=null)
									okButton.setVisibility(View.GONE);
							}
						}
					}else{
						if(personImageView!=null){}
						if(okButton!=null)
							okButton.setVisibility(View.GONE);
					}

				}


			}catch (Exception ex)
			{
				ex.printStackTrace();
			}


		}catch (Exception ex){
			// Any other error in the header update is only printed, which can leave views partly
			// updated.
			ex.printStackTrace();
		}
	}

	/**
	 * 刷新列表UI
	 */
	public void refresh(){

		// Called after every data change and after a row's detail toggle.
		exRecyclerView.refresh();
	}




	//---------------------------------自定义适配器------------------------------------
	public  class  RecylerViewHolder extends  RecyclerView.ViewHolder
	{
		public View contnetView;//行显示组件

		//型项显示组件
		public View iconView;
		public TextView typeTextView;
		public TextView valueTextView;
		public TextView  detailView;//详情说明
		public TextView discountView;//折扣
		public TextView  minusView;//减免
		public TextView  perlView;//单价

		//详情界面
		public ImageView expandeTagView;//扩展详情标志
		public View secitonSpanView;//详情占位大图，分割
		public View underLine;//下横线

		public View expandedView;//下展开部分


		public  View wyfeeLayout;

		public RecylerViewHolder(View itemView) {
			super(itemView);

			// Lookup failures below are swallowed and leave fields null; onBindViewHolder's catch
			// then stops binding that row at the first null view.
			this.contnetView=itemView;
			try
			{
				iconView=itemView.findViewById(R.id.iconView);
				typeTextView=(TextView)itemView.findViewById(R.id.typeTextView);
				valueTextView=(TextView)itemView.findViewById(R.id.valueTextView);
				detailView=(TextView)itemView.findViewById(R.id.detailView);

				discountView=(TextView)itemView.findViewById(R.id.discountView);

				minusView=(TextView)itemView.findViewById(R.id.minusView);

				perlView=(TextView)itemView.findViewById(R.id.perlView);


				expandeTagView=(ImageView)itemView.findViewById(R.id.expandeTagView) ;
				secitonSpanView=itemView.findViewById(R.id.secitonSpanView);//详情占位

				underLine=itemView.findViewById(R.id.underLine);


				expandedView=itemView.findViewById(R.id.expandedView);

				wyfeeLayout=itemView.findViewById(R.id.wyfeeLayout);//物业费
				// Hidden by default; onBindViewHolder shows it only for the "物业费" row.
				wyfeeLayout.setVisibility(View.GONE);

				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Flips the clicked row's "showDetail" between "1" and "" in rowItems and
						// rebinds, which swaps the arrow and shows or hides the expanded section.
						// The total row ignores clicks.
						Map<String,Object> item=getItemData(getLayoutPosition());
						Object totalTag=item.get("totalTag");
						if(totalTag==null)//合计项不点击
						{
							Object object=item.get("showDetail");
							item.put("showDetail",("1".equals(object)?"":"1"));
							refresh();
						}
					}
				});


			}catch (Exception ex)
			{

			}

		}
	}




	public class RecylerViewAdapter extends RecyclerView.Adapter<RecylerViewHolder>
	{


		@Override
		public RecylerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecylerViewHolder vh=null;
			RecylerViewHolder  cellViewHolder=null;
			try
			{

				// Inflated with a null parent, so the row root's layout_ attributes from the XML
				// are not applied.
				View view= View.inflate(parent.getContext(), R.layout.activity_wy_fee_detail_rowview ,null);
				if(view!=null) {
					cellViewHolder=new RecylerViewHolder(view);
					vh = cellViewHolder;
				}
			}catch (Exception ex)
			{
				ex.printStackTrace();
			}

			// Null is returned if inflation failed.
			return vh;
		}

		@Override
		public void onBindViewHolder(RecylerViewHolder holder, int position) {

			try {

				Map<String,Object> mapData = getItemData(position);


				//获取项数据
				Object type = mapData.get("type");
				Object value=mapData.get("value");

				Object detail=mapData.get("detail");//详情
				Object cPropertyunivalence=mapData.get("cPropertyunivalence");//单价
				Object discount=mapData.get("discount");//折扣
				Object minus=mapData.get("minus");//减免
				Object section=mapData.get("section");//分段标志
				Object totalTag=mapData.get("totalTag");//合计
				Object remark=mapData.get("remark");//备注
				Object showDetail=mapData.get("showDetail");//显示详情项


				holder.typeTextView.setText(String.valueOf(type));
				// Amounts get a "¥" prefix; a missing value, as on the remark row, shows nothing.
				holder.valueTextView.setText(value!=null?"¥"+String.valueOf(value):"");

				holder.wyfeeLayout.setVisibility(("物业费".equalsIgnoreCase(String.valueOf(type))?View.VISIBLE:View.GONE));
				if("物业费".equalsIgnoreCase(String.valueOf(type))){//设置单价内容
					// Builds "单价：<price>/m2" with the final "2" shrunk to two thirds and raised,
					// the same way as the area header.
					SpannableString spanText=new SpannableString("单价："+(cPropertyunivalence!=null?cPropertyunivalence:"")+"/m2");
					//添加superscript //字体上标。
					SuperscriptSpan wordSuperscript2 = new SuperscriptSpan();
					int defaultSize=(int)holder.perlView.getTextSize();
					AbsoluteSizeSpan biggerSize=new AbsoluteSizeSpan( defaultSize * 2/3);
					spanText.setSpan(biggerSize, spanText.length()-1,spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spanText.setSpan(wordSuperscript2, spanText.length() - 1, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

					holder.perlView.setText(spanText);

				}





				String detailStr=detail!=null?String.valueOf(detail):"无";
				holder.detailView.setText("说明："+detailStr);//设置说明内容

				//折扣
				holder.discountView.setVisibility(discount!=null?View.VISIBLE:View.GONE);
				// Discount and deduction appear only on rows carrying those keys, which getItems
				// sets only on the property row.
				String discountStr=discount!=null?String.valueOf(discount):"无";
				holder.discountView.setText("折扣："+discountStr);

				//减免
				holder.minusView.setVisibility(minus!=null?View.VISIBLE:View.GONE);
				String minusStr=minus!=null?String.valueOf(minus):"无";
				holder.minusView.setText("减免："+minusStr);

				holder.expandeTagView.setVisibility(View.VISIBLE);
				// The leading icon is hidden only on the remark row; the expand arrow is always
				// visible.
				holder.iconView.setVisibility(remark != null? View.GONE : View.VISIBLE);//无备注的，显示前置icon

				//型项显示组件
				holder.typeTextView.setTextColor(getResources().getColor(("1".equals(totalTag)?
						R.color.bg_selecor_row_delete_normal:R.color.text_fk_msg_detail_content)));
				holder.valueTextView.setTextColor(getResources().getColor(("1".equals(totalTag)?
						R.color.bg_selecor_row_delete_normal:R.color.text_fk_msg_detail_content)));



				//只有分段表示的，需要占位大图
				holder.secitonSpanView.setVisibility((section!=null&&!TextUtils.isEmpty(String.valueOf(section))? View.VISIBLE:View.GONE));

				//默认箭头向右,不显示详情
				holder.expandeTagView.setImageResource(("1".equals(showDetail)?R.mipmap.icon_yz_arrow_right_down:R.mipmap.icon_yz_arrow_right));//默认扩展详情标志：右箭头icon_yz_arrow_right
				holder.expandedView.setVisibility(("1".equals(showDetail)? View.VISIBLE:View.GONE));//详情View显示标志

			}catch (Exception ex)
			{
				ex.printStackTrace();
			}

		}

		@Override
		public int getItemViewType(int position) {
			// There is a single view type, so every row uses activity_wy_fee_detail_rowview.
			int type=0;
			return type;
		}

		@Override
		public int getItemCount() {
			int count= getDatasCount();
			return count;
		}
	}




	/**
	 * Backing list shared by setDatas, the adapter and the row click handler; each entry is one
	 * row map from getItems.
	 */
	ArrayList<Map<String,Object>>  rowItems=new ArrayList<>();
	/**
	 * 获取预览数据
	 *
	 * @param postion
	 * @return
	 */
	public Map<String,Object> getItemData(int postion) {
		// Throws IndexOutOfBoundsException for a position outside rowItems.
		return rowItems.get(postion);
	}


	/**
	 * 获取所有数量
	 *
	 * @return
	 */
	public int getDatasCount() {
		int count=rowItems.size();

		return count;
	}




}
