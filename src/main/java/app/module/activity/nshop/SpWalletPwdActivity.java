/*
 * Wallet settings screen with a payment-password row and a fingerprint-payment row. The password
 * row opens SpWalletPwdIdentyActivity in code_check mode when the havePass extra is false, and
 * SpWalletPwdTypeActivity otherwise. The fingerprint row toggles a Boolean stored in
 * ShareDataHelper under fingerword_wallet_pay_open and mirrors it in busyCheck's selected state.
 * Turning fingerprint payment on requires a supported device with enrolled fingerprints. The
 * stored flag sets busyCheck's state when the screen opens.
 */
package app.module.activity.nshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.base.fragment.BaseActivity;
import app.module.activity.CommonToolBar;

import cn.com.smartdoor.adphone_smartdoor.R;

import fingerprint.com.fingerprintrecognition.FingerprintUtil;
import fingerprint.com.fingerprintrecognition.core.FingerprintCore;

import net.valteren.dbafinal.helper.ShareDataHelper;

/**
 * 钱包设置
 */
public class SpWalletPwdActivity extends BaseActivity {

	//bar工具条
	CommonToolBar commonToolBar;
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == commonToolBar.commonToolLeftLayout) {
				onBackPressed();
			} else if (v == commonToolBar.commonToolRightLayout) {

			}
		}
	};

	/**
	 * Used here only to check hardware support and enrolled fingerprints; no authentication is
	 * started.
	 */
	private FingerprintCore mFingerprintCore;

	View busyCheck;
	View passwordLayout;
	View fingerwordLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sp_wallet_set);

		commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
		commonToolBar.setBarMode(1);
		commonToolBar.setOnClickListener(clickListener);
		commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
		commonToolBar.showImageTitleLayoutForMode1(false);
		commonToolBar.setRightText("");
		setNaviTitle("钱包设置");
		busyCheck = findViewById(R.id.busyCheck);
		//FingerprintCore用于操作指纹API
		mFingerprintCore = new FingerprintCore(this);

		passwordLayout = findViewById(R.id.passwordLayout);
		fingerwordLayout = findViewById(R.id.fingerwordLayout);

		// Defaults to false when the caller sent no extra, and is read once, so a password set
		// later is only seen after the screen is reopened.
		final boolean havePass = getIntent().getBooleanExtra("havePass", false);
		passwordLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!havePass) {
					Intent intentt = new Intent(getContext(), SpWalletPwdIdentyActivity.class);
					intentt.putExtra(SpWalletPwdIdentyActivity.type, SpWalletPwdIdentyActivity.code_check);
					getContext().startActivity(intentt);
				} else {
					Intent intent = new Intent(getContext(), SpWalletPwdTypeActivity.class);
					intent.putExtra("havePass", havePass);
					getContext().startActivity(intent);
				}
			}
		});

		fingerwordLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//已开启则关闭，否则判断系统是否支持指纹识别功能后开启
				try {
					boolean isOpen = false;
					// A missing or non-Boolean stored value counts as off.
					Object temp = ShareDataHelper.getObject("fingerword_wallet_pay_open");
					if (temp != null)
						if (temp instanceof Boolean)
							isOpen = (Boolean) temp;

					if (isOpen) {
						ShareDataHelper.setObject("fingerword_wallet_pay_open", Boolean.valueOf(false));
						busyCheck.setSelected(false);
					} else {
						// Turning on is refused without support; with support but no enrolled
						// fingerprint, the system settings page opens and the flag stays off.
						if (mFingerprintCore.isSupport()) {
							// 判断设备是否录取指纹
							if (!mFingerprintCore.isHasEnrolledFingerprints()) {
								toastShow("您还没有录制指纹，请录入");
								//跳转到系统录制指纹界面
								FingerprintUtil.openFingerPrintSettingPage(getContext());
							} else {
								ShareDataHelper.setObject("fingerword_wallet_pay_open", Boolean.valueOf(true));
								busyCheck.setSelected(true);
							}
						} else {
							toastShow("此设备不支持指纹识别");
						}
					}
				} catch (Exception ex) {
					// An exception from the fingerprint checks or the store leaves the flag as it
					// was and only shows a toast.
					ex.printStackTrace();
					toastShow("指纹功能异常，暂不支持");
				}
			}
		});

		//按已保存的开关状态显示
		Object temp = ShareDataHelper.getObject("fingerword_wallet_pay_open");
		if (temp != null)
			if (temp instanceof Boolean) {
				busyCheck.setSelected((Boolean) temp);
			}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	private void setNaviTitle(String string) {
		commonToolBar.setTitle(string);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
