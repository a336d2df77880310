/*
 * Lets the user choose Alipay or WeChat Pay for a wallet top-up or an order payment, asks the
 * server to create the order, and hands the returned payment string to the chosen payment SDK. The
 * intent extra activity_type picks the mode: 2 is order payment, where the amount is computed from
 * the order totals; any other value is a top-up of the "money" extra and is confirmed in a dialog
 * first. Control runs from the button to orderForWallet, then through the server callback to
 * aliPay or wxPay, and on success to setPayResult and callResult. The fields money, activity_type
 * and the two radio buttons are read again at each of these steps.
 */
package app.module.activity.nshop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.data.MemData;
import app.datasystem.TblCommunityUser;
import app.dataweb.DataManagerInterface;
import app.dataweb.DataParser;
import app.dataweb.webserver.CommonServer;
import app.module.activity.CommonToolBar;

import apphelper.share.alipay.PayResult;

import applictioncontext.Res;

import cn.com.smartdoor.adphone_smartdoor.wxapi.WXPayEntryActivity;

import com.alipay.sdk.app.PayTask;
import com.elbebex.server.common.model.TMallOrder;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.http.HttpHandler;

public class SpChongzTypeActivity extends BaseActivity {
	CommonToolBar commonToolBar;
	View aliPayLayout;
	TextView valueTextView;
	View wxPayLayout;
	RadioButton aliPayRadioButton;
	RadioButton wxPayRadioButton;
	View button;
	double money;
	/**
	 * Only the value 2 is tested anywhere, so any other value takes the top-up path both in the
	 * button handler and in callResult.
	 */
	int activity_type=0;//0充值，2订单支付
	AlertDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.layout.activity_sp_wallet_cz_type);
		commonToolBar=(CommonToolBar) findViewById(Res.id.commonToolBar);
		commonToolBar.setBarMode(1);
		commonToolBar.setOnClickListener(clickListener);
		commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
		commonToolBar.showImageTitleLayoutForMode1(false);
		commonToolBar.setRightText("");
		setNaviTitle("充值");
		
		aliPayLayout=findViewById(Res.id.aliPayLayout);
		valueTextView=(TextView) findViewById(Res.id.valueTextView);
		aliPayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping a row that is already checked unchecks it, so it is possible for neither
				// method to be selected.
				aliPayRadioButton.setChecked(!aliPayRadioButton.isChecked());
				if(aliPayRadioButton.isChecked()){
					wxPayRadioButton.setChecked(false);
				}
			}
		});
		wxPayLayout=findViewById(Res.id.wxPayLayout);
		wxPayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wxPayRadioButton.setChecked(!wxPayRadioButton.isChecked());
				if(wxPayRadioButton.isChecked()){
					aliPayRadioButton.setChecked(false);
				}
			}
		});
		// The row listeners above read these buttons only when clicked, which happens after
		// onCreate has assigned them.
		aliPayRadioButton=(RadioButton) findViewById(Res.id.aliPayRadioButton);
		wxPayRadioButton=(RadioButton) findViewById(Res.id.wxPayRadioButton);
		aliPayRadioButton.setChecked(true);
		button=findViewById(Res.id.button);
		// Defaults to 0 when the extra is absent; in order mode this value is replaced below.
		money=getIntent().getDoubleExtra("money",0);
		activity_type=getIntent().getIntExtra("activity_type",0);
		if(activity_type==2){
			setNaviTitle("支付方式");
			double totalpay=getIntent().getDoubleExtra("totalpay",0);
			double dvHonbao=getIntent().getDoubleExtra("dvHonbao",0);
			double dvqiangbo=getIntent().getDoubleExtra("dvqiangbo",0);
			View priceDesLayout=findViewById(Res.id.priceDesLayout);
			TextView priceDesView1=(TextView) findViewById(Res.id.priceDesView1);	
			TextView priceDesView2=(TextView) findViewById(Res.id.priceDesView2);	
			TextView priceDesView3=(TextView) findViewById(Res.id.priceDesView3);	
			
			 // The total shows two decimals only when it has a fractional part, so 12.5 becomes
			 // "12.50" and 12.0 becomes "12"; the wallet and red-packet lines use the plain double
			 // text instead, so 3.5 becomes "3.5".
			 String stotalpay = totalpay-(int)totalpay>0?"订单总金额:¥ "+String.format("%.2f", totalpay):"订单总金额:¥ "+(int)totalpay;
			 String sqiangbo = dvqiangbo-(int)dvqiangbo>0?"钱包支付:¥ "+dvqiangbo:"钱包支付:¥ "+(int)dvqiangbo;
			 String sHonbao = dvHonbao-(int)dvHonbao>0?"红包抵扣:¥ "+dvHonbao:"红包抵扣:¥ "+(int)dvHonbao;
		
			 priceDesView1.setText(stotalpay);
			 priceDesView2.setText(sqiangbo);
			 priceDesView3.setText(sHonbao);
			 TextView totalNeedPayTitleView= (TextView) findViewById(Res.id.totalNeedPayTitleView);
			 totalNeedPayTitleView.setText("剩余支付:");
			 ((Button)button).setText("立即支付");
			 // The red-packet line is hidden when that deduction is zero or negative.
			 if(dvHonbao<=0){
				 priceDesView3.setVisibility(View.GONE); 
			 }
			 priceDesLayout.setVisibility(View.VISIBLE);
			 // The remaining amount to pay, for example totalpay 100, dvHonbao 10 and dvqiangbo 30
			 // give money 60.
			 money=totalpay-dvHonbao-dvqiangbo;
		}
		
		// Shows the fewest decimals that fit: 60.0 shows "60", 12.5 shows "12.5" because 125
		// equals (int)125, 12.34 shows "12.34"; a non-positive amount leaves the field empty.
		if(money>0){
			if((int)money==money){
				valueTextView.setText(""+(int)money);
			}else{
				if((int)(money*10)==(money*10)){
					valueTextView.setText(String.format("%.1f",money));
				}else{
					valueTextView.setText(String.format("%.2f",money));
				}
			}
		}else{
			valueTextView.setText("");
		}
		button.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				// Order mode skips both the amount check and the confirmation dialog.
				if(activity_type==2){
					orderForWallet();
				}else{
					if(money<=0){
						toastShow("充值的金额不得小于0");
						return;
					}
					AlertDialog.Builder builder =new AlertDialog.Builder(getContext());
					builder.setTitle("请确认充值信息");
					// The amount is the double's own text, so 50 appears as "50.0".
					builder.setMessage("充值金额:"+money+"\n充值方式:"+(aliPayRadioButton.isChecked()?"支付宝":"微信"));
					builder.setPositiveButton("确认充值", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							orderForWallet();
						}
					});
					builder.setNegativeButton("返回修改", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					builder.setCancelable(true);
					dialog=builder.create();
					dialog.show();
					// Reaches into AlertDialog's private controller to recolour the amount; this
					// runs after show() so the message view exists, and any failure is only
					// printed, leaving the plain message in place.
					try {
						Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
						mAlert.setAccessible(true);
						Object mAlertController = mAlert.get(dialog);
						Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
						mMessage.setAccessible(true);
						TextView mMessageView = (TextView) mMessage.get(mAlertController);
						//金额标红
						String text="充值金额:"+money+"\n充值方式:"+(aliPayRadioButton.isChecked()?"支付宝":"微信");
						SpannableString spannableString = new SpannableString(text);
						// indexOf finds the first occurrence of the amount text, which lies in the
						// first line; the red span covers its length, for example 4 characters for
						// "50.0".
						int telIndex = text.indexOf(money+"");
						spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), telIndex, telIndex + ("" + money).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						//设置行间距
						mMessageView.setLineSpacing(1,1);
						mMessageView.setText(spannableString);
				} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	private static boolean match(String regex, String str) {
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}
	
	 private void setNaviTitle(String title){
	 	commonToolBar.setTitle(title);
	 }
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * The toolbar's click, set in onCreate, simply goes back.
	 */
	public View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};
	public void orderForWallet(){
		// Nothing is sent when the user is not logged in or has no owner record.
		if(MemData.getInstance().getLoginState()){
			TblCommunityUser tbl=MemData.getInstance().getTblOwner();
			if(tbl==null){
				return;
			}
			Object ownerid=tbl.getId();
			// Original and actual amounts are the same here; no discount is applied on this
			// screen.
			double cOriginal=money;
			double cActual=money;
			String cOrgid=tbl.getOrgid();
			// "0" means Alipay; anything else, including neither button checked, is sent as "1".
			String cPaymethod=aliPayRadioButton.isChecked()?"0":"1";
			String cUsername=tbl.getcUserName();
			String cUsertype=tbl.userType+"";
			String cType="1";
		
			// new BigDecimal(double) keeps the exact binary value, so setScale rounds it to cents,
			// e.g. 0.1 becomes 0.10.
			BigDecimal bdOriginal=new BigDecimal(cOriginal);
			bdOriginal=bdOriginal.setScale(2,BigDecimal.ROUND_HALF_UP);
			   
			BigDecimal bdActual=new BigDecimal(cActual);
			bdActual=bdActual.setScale(2,BigDecimal.ROUND_HALF_UP);
			
			TMallOrder entity=new TMallOrder();
			entity.setcOrgid(cOrgid);
			entity.setcOriginal(bdOriginal);
			entity.setcActual(bdActual);
			entity.setcPaymethod(cPaymethod);
			// This cast unboxes the id and needs the returned object to be an Integer.
			entity.setcCommunityuid((int)ownerid);
			entity.setcType(cType+"");
			entity.setcUsername(cUsername);
			entity.setcUsertype(cUsertype);			
			
			DataManagerInterface callback = new DataManagerInterface() {
				

				@Override
				public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long taskid) {
				}
				@Override
				public void onGetData(Object obj, int errorMode, String errorInfo, Object tag, long taskid) {
					// Only a Map reply whose "code" equals "SUCCESS" yields a message, which is
					// the payment string handed to the SDK.
					String message="";
					if(obj!=null){
						Map objMap=(Map) obj;
						if(objMap!=null&&"SUCCESS".equals(objMap.get("code"))){
							message=String.valueOf(objMap.get("message"));
						}
					}
					// An empty reply or one shorter than 4 characters ends the flow without any
					// feedback.
					if(TextUtils.isEmpty(message)||message.length()<4){
						return;
					}
					// The radio buttons are read again when the reply arrives, so the current
					// selection decides which SDK runs.
					if(aliPayRadioButton.isChecked()){
						aliPay(message);
					}else if(wxPayRadioButton.isChecked()){
						wxPay(message);
					}
					
				}
			};
			// Both methods return null, so no progress message or context is supplied.
			CommonServer.WebProgressInterface progressCallback= new CommonServer.WebProgressInterface() {
				@Override
				public Object onShowMsg() {
					return  null;
				}
				
				@Override
				public Context onContext() {
					return  null;
				}
			};
			CommonServer.orderForWallet(entity,Map.class,callback,progressCallback,true);
		}
	}
	
	/**
	 * Runs the Alipay payV2 call on a new thread because it blocks until the payment finishes,
	 * then handles the result map on the UI thread.
	 */
	public void aliPay (String message) {
		final String orderInfo =message;
		Runnable payRunnable = new Runnable() {
			
			@Override
			public void run() {
				PayTask alipay = new PayTask(getActivity());
				Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
				getActivity().runOnUiThread(new Runnable() {
					public void run(){
						 PayResult payResult = new PayResult(result);
		                 String resultInfo = payResult.getResult();// 同步返回需要验证的信息
		                 String resultStatus = payResult.getResultStatus();
		                 // 判断resultStatus 为9000则代表支付成功
		                 if (TextUtils.equals(resultStatus, "9000")) {	 
		    				 try {
		    					// Parses the synchronous result JSON and reports trade_no and
		    					// out_trade_no to the server with method "0"; the server's reply
		    					// is not acted on.
		    					Map response=(Map) DataParser.getObject(resultInfo, Map.class, true).get("alipay_trade_app_pay_response");
		    					if(response!=null){
		    						String trade_no=String.valueOf(response.get("trade_no"));
			        				String out_trade_no=String.valueOf(response.get("out_trade_no"));
			        				CommonServer.payCallback(out_trade_no, trade_no, "0", Map.class, new DataManagerInterface() {
			        					
			        					@Override
			        					public void onGetHttpHanler(HttpHandler httpHandler, Object tag, long taskid) {
			        					}
			        					@Override
			        					public void onGetData(Object obj, int errorMode, String errorInfo, Object tag, long taskid) {
			        						if(obj!=null){
			        							Map objMap=(Map) obj;
			        						}
			        					}
			        				}, new CommonServer.WebProgressInterface() {
			        					@Override
			        					public Object onShowMsg() {
			        						return  null;
			        					}
			        					@Override
			        					public Context onContext() {
			        						return  null;
			        					}
			        				}, true);
		    					}
		    				} catch (Exception e) {
		    					e.printStackTrace();
		    				}

		                     // Success is reported even if parsing or the server report above
		                     // threw, because the exception is only printed.
		                     setPayResult(true); 
		                 } else {
		                     // Falls back to a generic failure text when the SDK gives no memo.
		                     toastShow(TextUtils.isEmpty(payResult.getMemo())?"支付失败":payResult.getMemo());
		                 }
					}
				});
			}
		};
		
		Thread payThread = new Thread(payRunnable);
		payThread.start();
		
	}
	/**
	 * Parses the server message as a JSON map, reads the signed WeChat fields, and registers
	 * payResultListener with WXPayEntryActivity before starting the request so the outcome can
	 * come back here; if parsing yields null, nothing is launched.
	 */
	public void wxPay(final String message0){		
		String partnerid="";String noncestr="";String prepayid="";
		String sign="";String packagename="";String timestamp="";
		Map wxMap = DataParser.getObject(message0, Map.class); 
		if (wxMap != null) {
			partnerid = (String) wxMap.get("partnerid");
			noncestr = (String) wxMap.get("noncestr");
			prepayid = (String) wxMap.get("prepayid");
			sign = (String) wxMap.get("sign");
			packagename = (String) wxMap.get("package");
			// String.valueOf is used because the timestamp may arrive as a number rather than a
			// string.
			timestamp = String.valueOf(wxMap.get("timestamp"));
			WXPayEntryActivity.changeListners(payResultListener, false);
			WXPayEntryActivity.WXPay(getActivity(), packagename, partnerid, prepayid, noncestr, timestamp, sign);			
		}
	}
	public MemData.OnGetDatainterface payResultListener=new MemData.OnGetDatainterface() {
		@Override
		public void onGetData(Object obj) {
			// Success needs the result's text to parse as the integer 0; non-numeric text makes
			// Integer.valueOf throw NumberFormatException.
			if(obj!=null&&Integer.valueOf(String.valueOf(obj))==0){
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setPayResult(true);
					}
				});
			}
		}
	};
	boolean hadChanged=false;	
	/**
	 * Stores the flag and then routes through callResult.
	 */
	public void setPayResult(boolean hadChanged) {
		this.hadChanged=hadChanged;
		callResult();
	}	
	public void callResult() {
		// Order mode returns RESULT_OK to the caller and closes; top-up mode opens
		// SpResultActivity with type "cz" and leaves this screen open beneath it.
		if(activity_type==2){
			this.setResult(RESULT_OK);
			this.finish();
		}else{
			Intent intent = new Intent(getContext(), SpResultActivity.class);
			intent.putExtra("type", "cz");
			getContext().startActivity(intent);
		}
	}
}
