/*
 * Shows the signed-in user's page, whose rows open detail screens, place a call, switch
 * do-not-disturb mode or log out. The constructor inflates the layout, looks up the rows and
 * points all of them at one shared listener, which tells the rows apart by comparing the clicked
 * view with the stored fields. Much of the behaviour reads MemData: the owner record and its
 * cEdition value pick screens and visibility, and the login data's UserExt holds the busy flag as
 * "1" or "0". refresh rereads that state into the views, and changedBusyState asks MainActivity to
 * refresh after it edits the flag.
 */
package app.module.activity.mainactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.data.LoginResultData;
import app.data.MemData;
import app.datasystem.SystemData;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.dataweb.webserver.YzPhoneServer;
import app.module.activity.hsmodule.contators.HsCallActivity;
import app.module.activity.yzpage.ScoreManageActivity;
import app.module.activity.yzpage.ScoresHistoryActivity;
import app.module.activity.yzpage.YzListDetailActivity;
import app.module.activity.yzpage.YzModifyDetailActivity;

import apphelper.hxcall.HxManager;

import applictioncontext.Res;

import com.elbebex.server.common.model.TDoorEstateWithBLOBs;

import java.util.Map;

import net.tsz.afinal.http.HttpHandler;

public class MainSecondPage_bak extends LinearLayout {
	
	View logoutButton;
	View scoreLayout;
	
	View famillyLayout;
	View famillyLayoutDviderLine;
	
	View rantLayout;
	View carPosLayout;
	View carPosLayoutDivderLine;
	View carLayout;
	View sqfwLayout;
	View cardLayout;
	View busyLayout;
	View busyCheck;
	YzSearchPartView yzSearchPartView;
	
	public MainSecondPage_bak(Context context) {
		this(context, null);
	}
	
	public MainSecondPage_bak(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MainSecondPage_bak(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		View.inflate(context, Res.layout.activity_main_secondpage_bak, this);
		
		scoreLayout=findViewById(Res.id.scoreLayout);

		famillyLayout=findViewById(Res.id.famillyLayout);
		famillyLayoutDviderLine=findViewById(Res.id.famillyLayoutDviderLine);
		
		rantLayout=findViewById(Res.id.rantLayout);
		carPosLayout=findViewById(Res.id.carPosLayout);
		carPosLayoutDivderLine=findViewById(Res.id.carPosLayoutDivderLine);
		carLayout=findViewById(Res.id.carLayout);
		sqfwLayout=findViewById(Res.id.sqfwLayout);
		cardLayout=findViewById(Res.id.cardLayout);
		busyLayout=findViewById(Res.id.busyLayout);
		logoutButton=findViewById(Res.id.logoutButton);
		busyCheck=findViewById(Res.id.busyCheck);
		
		
		
		logoutButton.setOnClickListener(clickListener);
		scoreLayout.setOnClickListener(clickListener);
		famillyLayout.setOnClickListener(clickListener);
		rantLayout.setOnClickListener(clickListener);
		carPosLayout.setOnClickListener(clickListener);
		carLayout.setOnClickListener(clickListener);
		sqfwLayout.setOnClickListener(clickListener);
		cardLayout.setOnClickListener(clickListener);
		busyLayout.setOnClickListener(clickListener);
		
		
		// Tapping the search part opens the owner's editing screen directly, outside the shared
		// listener.
		yzSearchPartView=(YzSearchPartView) findViewById(Res.id.yzSearchPartView);
		yzSearchPartView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getContext(),YzModifyDetailActivity.class);
				getContext().startActivity(intent);
			}
		});
		
		// The rant row is hidden at construction, and nothing in this class shows it again.
		rantLayout.setVisibility(View.GONE);
	}

	public void toastShow(String text)
	{
		Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
	}
	
	
	/**
	 * Compares the clicked view by identity with the row fields, so only views registered in the
	 * constructor reach a branch; any other view falls through with no effect.
	 */
	public OnClickListener clickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v==logoutButton)
			{
				AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
				builder.setTitle("提示");
				builder.setMessage("是否退出程序！");
				 builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
				        @Override  
				        public void onClick(DialogInterface dialog, int which) {
				        	// Logout runs only when the hosting activity is a MainActivity; the
				        	// cast to Activity assumes the view's context is an activity.
				        	Activity activity=(Activity) getContext();
				        	if(activity instanceof MainActivity)
				        	{
				        		((MainActivity)activity).callLogout();
				        	}
				        }  
				    });  
				    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
				        @Override  
				        public void onClick(DialogInterface dialog, int which) {  
				  
				        }  
				    });
				    builder.setCancelable(true);
				    builder.create();
				    builder.show();
			}
			else if(v==scoreLayout)
			{
				// Without an owner record the score row does nothing; edition "1" opens the score
				// history, and any other edition, null included, opens score management.
				if(MemData.getInstance().getTblOwner()!=null)
				{
					String cEdition=MemData.getInstance().getTblOwner().getcEdition();
					if("1".equals(cEdition))
					{
						
						Intent intent=new Intent(getContext(),ScoresHistoryActivity.class);
						getContext().startActivity(intent);
					}
					else
					{
						Intent intent=new Intent(getContext(),ScoreManageActivity.class);
						getContext().startActivity(intent);
					}
				}
				
			}
			else if(v==famillyLayout)
			{
				// The type extra tells YzListDetailActivity which list to show, going by the row
				// that sends it: 5 familly, 1 rant, 2 carPos, 3 car, 4 card.
				Intent intent=new Intent(getContext(),YzListDetailActivity.class);
				intent.putExtra("type", 5);
				getContext().startActivity(intent);
			}
			else if(v==rantLayout)
			{
				Intent intent=new Intent(getContext(),YzListDetailActivity.class);
				intent.putExtra("type", 1);
				getContext().startActivity(intent);
			}
			else if(v==carPosLayout)
			{
				Intent intent=new Intent(getContext(),YzListDetailActivity.class);
				intent.putExtra("type", 2);
				getContext().startActivity(intent);
			}
			else if(v==carLayout)
			{
				Intent intent=new Intent(getContext(),YzListDetailActivity.class);
				intent.putExtra("type", 3);
				getContext().startActivity(intent);
			}
			else if(v==sqfwLayout)
			{
				// Requires both a login and an owner record; otherwise the tap is ignored with no
				// message.
				if(MemData.getInstance().getLoginState())
				{
					
					if(MemData.getInstance().getTblOwner()!=null)
					{
						String cEdition=MemData.getInstance().getTblOwner().getcEdition();
						// The HsCallActivity screen is used only when HxManager's flag is on and
						// the edition is not "1"; otherwise the estate is looked up by the owner's
						// orgid and its phone number is dialed through MainActivity.
						if(HxManager.usehxFlag&&(!("1".equals(cEdition))))
						{
							Intent intent=new Intent(getContext(),HsCallActivity.class);
							getContext().startActivity(intent);
						}
						else
						{
							String orgid=MemData.getInstance().getTblOwner().getOrgid();
							SystemData.getEstateInfo(orgid, new SystemData.OnGetDataListener() {
								@Override
								public void onGetData(Object data, boolean isCacheData) {
									// Anything other than an estate object, null included, reports
									// that no number was found; an estate with an empty phone
									// reports a failed call.
									if(data!=null&&(data instanceof TDoorEstateWithBLOBs))
									{
										TDoorEstateWithBLOBs estate=(TDoorEstateWithBLOBs) data;
										if(estate!=null&&(!TextUtils.isEmpty(estate.getcTel())))
										{
											((MainActivity)getContext()).callPhone(estate.getcTel(), true);
										}
										else
										{
											toastShow("拨打失败，请重试");
										}
									}
									else
									{
										toastShow("对不起，没有找到物业联系电话");
									}
								}
							});
						}
						
					}
					
					
					
					
				}
			}
			else if(v==cardLayout)
			{
				Intent intent=new Intent(getContext(),YzListDetailActivity.class);
				intent.putExtra("type", 4);
				getContext().startActivity(intent);
			}
			else if(v==busyLayout)
			{
				// When not logged in the tap shows a toast; when logged in but without a UserExt
				// it returns silently.
				if(MemData.getInstance().getLoginState())
				{
					LoginResultData.UserExt userExt=MemData.getInstance().loginData.getUserExt();
					
					if(userExt==null)
					{
						return;
					}
					
					// busyFlag is captured when the dialog opens, so confirming sends the opposite
					// of the state seen then: "1" turns busy on and "0" turns it off.
					final boolean busyFlag="1".equals(userExt.getcBusy());
					
					AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
					builder.setTitle("提示");
					builder.setMessage(busyFlag?"关闭勿扰模式":"勿扰模式启动后，访客将无法向您预约来访！");
					 builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
					        @Override  
					        public void onClick(DialogInterface dialog, int which) {
					        	final boolean newFlag=!busyFlag;
					        	
					        	YzPhoneServer.busy(newFlag?"1":"0", Map.class, new DataManagerInterface() {
									
									@Override
									public void onGetHttpHanler(HttpHandler handler, Object parm, long requestTime) {
										
									}
									
									@Override
									public void onGetData(Object data, int runMode, String hintId, Object parm, long requestTime) {
										// A map reply is checked with CommonServer.isSuccess; a
										// null reply counts as success only when hintId is null,
										// and any other outcome shows the failure toast.
										if(data!=null)
										{
											Map map=(Map)data;
											if(CommonServer.isSuccess(map))
											{
												
												// The local flag is set to the value sent, whatever
												// it holds at this moment.
												applyBusyState(newFlag);
											}
											else
											{
												toastShow("设置勿扰模式失败，请重试");
											}
										}
										else
										{
											if(hintId==null)
											{
												applyBusyState(newFlag);
												
											}
											else
											{
												toastShow("设置勿扰模式失败，请重试");
											}
										}
										
									}
								}, new CommonServer.WebProgressInterface() {
									
									@Override
									public Object onShowMsg() {
										return "正在发送信息";
									}
									
									@Override
									public Context onContext() {
										return getContext();
									}
								}, true);
					        	
					        }  
					    });  
					    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
					        @Override  
					        public void onClick(DialogInterface dialog, int which) {  
					  
					        }  
					    });
					    builder.setCancelable(true);
					    builder.create();
					    builder.show();
				}
				else
				{
					toastShow("请先登录");
				}
				
			}
			
		}
	};
	

	/**
	 * With busy true, the method stores "0", which changedBusyState then flips to "1". With no
	 * UserExt nothing is written, and changedBusyState does nothing either.
	 */
	private void applyBusyState(boolean busy)
	{
		LoginResultData.UserExt userExt=MemData.getInstance().loginData.getUserExt();
		if(userExt!=null)
		{
			// changedBusyState toggles from the opposite value, leaving the value given.
			userExt.setcBusy(busy?"0":"1");
		}
		changedBusyState();
	}

	/**
	 * Flips the stored busy flag between "1" and "0", tells MemData listeners that the login data
	 * changed, then refreshes the hosting MainActivity; with no UserExt it does nothing at all.
	 */
	private void changedBusyState()
	{
		final LoginResultData.UserExt userExt=MemData.getInstance().loginData.getUserExt();
		
		if(userExt!=null)
		{
			boolean oldState="1".equals(userExt.getcBusy());
			userExt.setcBusy(oldState?"0":"1");
    		MemData.getInstance().notifyDepHadChanged(MemData.notifyType_login_data_changed);
			Activity activity=(Activity)getContext();
			if(activity instanceof MainActivity)
			{
				((MainActivity)activity).refresh();
			}
		}
	}
	
	/**
	 * Rereads MemData into the views; an exception is printed and stops the remaining steps,
	 * leaving the later views as they were.
	 */
	public void refresh()
	{
		try {
			TextView scoreRowTextView=(TextView) scoreLayout.findViewById(Res.id.scoreRowTextView);
			scoreRowTextView.setText("");
			
			// The check view's selected state follows MemData.isUserBusyMode rather than reading
			// cBusy here.
			boolean isBusy=MemData.getInstance().isUserBusyMode();
	    	busyCheck.setSelected(isBusy);
			
			if(yzSearchPartView!=null)
			{
				yzSearchPartView.show();
			}
			
			// A null owner gives a null edition, which is treated like any edition other than "1".
			String cEdition=MemData.getInstance().getTblOwner()!=null?MemData.getInstance().getTblOwner().getcEdition():null;
			
			// communityLayoutOnly is looked up on each call and may be absent from the layout,
			// hence the null check; edition "1" hides it, and any other edition shows it.
			View communityLayoutOnly=findViewById(Res.id.communityLayoutOnly);
			
			if(communityLayoutOnly!=null)
			{
				if("1".equals(cEdition))
				{
					communityLayoutOnly.setVisibility(View.GONE);
				}
				else
				{
					communityLayoutOnly.setVisibility(View.VISIBLE);
				}
			}
			
			
			
			// The familly row and its divider show only when MemData.getIsYzPerson returns true.
			if(MemData.getInstance().getIsYzPerson())
			{
				famillyLayout.setVisibility(View.VISIBLE);
				famillyLayoutDviderLine.setVisibility(View.VISIBLE);
				carPosLayoutDivderLine.setVisibility(View.VISIBLE);
			}
			else
			{
				famillyLayout.setVisibility(View.GONE);
				famillyLayoutDviderLine.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
