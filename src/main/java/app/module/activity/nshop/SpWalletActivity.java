/*
 * Shows the logged-in user's wallet balance and opens the wallet's sub-screens. onCreate wires the
 * toolbar and five entry rows to their activities, then calls myWallet. myWallet fetches the
 * wallet map through CommonServer. On success it shows cValue to two decimals and caches the map
 * under the user id, keeping any cPaypass that was already cached. On failure the cached map, if
 * any, becomes tDoorWallet and an error toast is shown. The toolbar's right item passes the map's
 * havePass flag to SpWalletPwdActivity, and onNewIntent reruns myWallet after the two named
 * screens.
 */
package app.module.activity.nshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.data.LoginResultData;
import app.data.MemData;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.module.activity.CommonToolBar;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.syd.paypwddialogdemo.PasswordInputView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.ShareDataHelper;

//我的钱包
public class SpWalletActivity extends BaseActivity {

	CommonToolBar commonToolBar;
	TextView myScoreTextView;

	View czLayout;
	View zzLayout;
	View txLayout;
	View hbLayout;
	View zdLayout;
	private PasswordInputView pwdInputView;

	private List<String> payWayList = new ArrayList<String>();
	//bar工具条
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Any toolbar click other than the right item, the left one included, goes back.
			if (v == commonToolBar.commonToolRightLayout) {
				//把是否已设置支付密码传给钱包设置界面
				boolean havePass = false;
				// tDoorWallet stays null until the first response or cached fallback arrives, so
				// until then the settings screen is told no password exists.
				if (tDoorWallet != null) {
					// havePass is parsed from its string form, so a Boolean true or the string
					// "true" in any case gives true, while a missing key becomes "null" and gives
					// false.
					havePass = Boolean.valueOf(String.valueOf(tDoorWallet.get("havePass")));
				}
				Intent intent = new Intent(getContext(), SpWalletPwdActivity.class);
				intent.putExtra("havePass", havePass);
				getContext().startActivity(intent);
			} else
				onBackPressed();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sp_wallet);

		commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
		commonToolBar.setBarMode(1);
		commonToolBar.setOnClickListener(clickListener);
		commonToolBar.setRightText("");
		commonToolBar.showImageTitleLayoutForMode1(true);
		commonToolBar.rightIconImageView.setImageResource(R.mipmap.wallet_whitesetting);
		commonToolBar.setRightText("");
		setNaviTitle("我的钱包");

		myScoreTextView = (TextView) findViewById(R.id.myScoreTextView);

		czLayout = findViewById(R.id.czLayout);
		zzLayout = findViewById(R.id.zzLayout);
		txLayout = findViewById(R.id.txLayout);
		hbLayout = findViewById(R.id.hbLayout);
		zdLayout = findViewById(R.id.zdLayout);

		//充值
		czLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(getContext(), SpChongzActivity.class);
				getContext().startActivity(intent);
			}
		});

		//转账
		zzLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(getContext(), WalletExchangeActivity.class);
				getContext().startActivity(intent);
			}
		});

		//提现
		txLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(getContext(), SpTixianActivity.class);
				getContext().startActivity(intent);
			}
		});

		//红包
		hbLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(getContext(), SpHongbListActivity.class);
				getContext().startActivity(intent);
			}
		});

		//账单
		zdLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(getContext(), SpZhangdListActivity.class);
				getContext().startActivity(intent);
			}
		});

		// Loads the balance at once; the text view and tDoorWallet stay empty until the response
		// arrives.
		myWallet();
	}

	private void setNaviTitle(String string) {
		commonToolBar.setTitle(string);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String fromActivity = intent.getStringExtra("Activity");
		// Only these two callers trigger a reload; any other or missing Activity extra keeps the
		// shown balance.
		if(fromActivity != null && ("SpResultActivity".equals(fromActivity) || "WalletExchangeMoneyActivity".equals(fromActivity))){
			myWallet();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Latest wallet map, from the server or from the local cache; written by the async callback
	 * and read by the toolbar listener.
	 */
	Map tDoorWallet = null;

	public void myWallet() {

		// Without a login or an owner record nothing is requested and the screen keeps its current
		// balance.
		if (MemData.getInstance().getLoginState() && MemData.getInstance().getTblOwner() != null) {
			Class<Map> c = Map.class;
			// Captured before the request, so the callback keys the cache by the user who was
			// logged in when it was sent.
			final LoginResultData.LoginData loginData = MemData.getInstance().loginData;
			CommonServer.myWallet(c, new DataManagerInterface() {
				@Override
				public void onGetHttpHanler(HttpHandler handler,
						Object tag, long requestTime) {
				}

				@Override
				public void onGetData(Object data, int errorMode,
						String error, Object tag, long requestTime) {
					if (data != null) {
						tDoorWallet = (Map) data;
						Object cValue = tDoorWallet.get("cValue");
						// cValue is cast to Double and unboxed, for example 12.5 shows as "12.50".
						refresh((Double) cValue);

						if (loginData != null) {
							//保留本地缓存中的支付密码
							String userid = "" + loginData.getId();
							Object cache = ShareDataHelper.getObject(userid);
							Object cPaypass = null;
							if (cache != null)
								cPaypass = ((Map) cache).get("cPaypass");
							if (cPaypass != null)
								tDoorWallet.put("cPaypass", cPaypass);

							ShareDataHelper.setObject(userid, tDoorWallet);
						}
					} else {
						if (loginData != null) {
							String userid = "" + loginData.getId();
							Object cache = ShareDataHelper.getObject(userid);
							// With a cached map, havePass still reaches the settings screen, but
							// the balance text is left unchanged.
							if (cache != null)
								tDoorWallet = (Map) cache;
						}
						toastShow(TextUtils.isEmpty(error) ? "获取最新数据失败，请重试" : error);
					}
				}
			}, new CommonServer.WebProgressInterface() {
				@Override
				public Context onContext() {
					return getActivity();
				}

				@Override
				public Object onShowMsg() {
					return "正在发送信息";
				}
			}, true);
		}
	}

	public void refresh(double cValue) {
		// Two decimals rounded half up in the default locale, so 3.456 becomes "3.46" and the
		// separator follows the locale.
		String myScore = String.format("%.2f", cValue);
		myScoreTextView.setText(myScore);
	}



}
