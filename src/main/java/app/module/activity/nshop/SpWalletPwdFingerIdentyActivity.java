/*
 * Runs fingerprint authentication for the wallet and acts on the result according to the type
 * extra. On the first successful onStart, a device that supports fingerprints and has one enrolled
 * starts authentication and shows a non-cancelable prompt whose cancel button goes back. On
 * success in pay_input_pwd mode, the cached cPaypass of the logged-in user goes back to the caller
 * as the pwd extra with RESULT_OK. In any other mode, success opens SpWalletPwdStepCodeActivity.
 * onDestroy closes the dialog and releases the fingerprint core and listener.
 */
package app.module.activity.nshop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.base.fragment.BaseActivity;
import app.data.LoginResultData;
import app.data.MemData;
import app.module.activity.CommonToolBar;

import cn.com.smartdoor.adphone_smartdoor.R;

import fingerprint.com.fingerprintrecognition.core.FingerprintCore;

import java.util.Map;

import net.valteren.dbafinal.helper.ShareDataHelper;

/**
 * 支付密码，指纹识别
 */
public class SpWalletPwdFingerIdentyActivity extends BaseActivity {
	//bar工具条
	CommonToolBar commonToolBar;

	private FingerprintCore mFingerprintCore;

	public static String type = "type";
	/**
	 * Callers put this under the type key to get the cached password back as a result; any other
	 * value, including the default 0, leads to the password-change screen.
	 */
	public static int pay_input_pwd = 5;
	public int itype = 0;

	private AlertDialog mRecognizeDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sp_wallet_set_pwd_finger_identy);

		commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
		commonToolBar.setBarMode(1);
		commonToolBar.setOnClickListener(clickListener);
		commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
		commonToolBar.showImageTitleLayoutForMode1(false);
		commonToolBar.setRightText("");
		setNaviTitle("修改支付密码");

		// Read in onCreate, before any callback can fire, because authentication only starts in
		// onStart.
		itype = getIntent().getIntExtra(type, 0);
		if (itype == pay_input_pwd) {
			setNaviTitle("验证指纹");
		}

		//FingerprintCore用于操作指纹API
		mFingerprintCore = new FingerprintCore(this);
		// mResultListener is a field initializer, so it is already set when it is handed over
		// here.
		mFingerprintCore.setFingerprintManager(mResultListener);
	}

	/**
	 * Keeps authentication from restarting each time the screen returns to the foreground; it
	 * stays false when support or enrollment is missing, so those checks and toasts repeat on
	 * every onStart.
	 */
	boolean flagHadStart = false;

	@Override
	protected void onStart() {
		super.onStart();
		if (!flagHadStart) {
			if (mFingerprintCore.isSupport()) {
				// 判断设备是否录取指纹
				if (!mFingerprintCore.isHasEnrolledFingerprints()) {
					toastShow("您还没有录制指纹，请录入");
				} else if (mFingerprintCore.isSupport() && !mFingerprintCore.isHasEnrolledFingerprints()) {
					toastShow("您还没有录制指纹，请录入");
				} else if (mFingerprintCore.isAuthenticating()) {
					// A session already in progress is only marked as started, and no prompt
					// dialog is shown.
					flagHadStart = true;
				} else {
					// 开始指纹识别
					mFingerprintCore.startAuthenticate();
					startRecognize();
					flagHadStart = true;
				}
			} else {
				toastShow("此设备不支持指纹识别");
			}
		}
	}

	//bar工具条
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	//指纹识别
	private FingerprintCore.IFingerprintResultListener mResultListener = new FingerprintCore.IFingerprintResultListener() {
		@Override
		public void onAuthenticateSuccess() {

			if (itype == pay_input_pwd) {
				LoginResultData.LoginData loginData = MemData.getInstance().loginData;
				if (loginData != null) {
					//从本地缓存取出支付密码返回
					String userid = "" + loginData.getId();
					Object cache = ShareDataHelper.getObject(userid);
					Object cPaypass = null;
					if (cache != null) {
						cPaypass = ((Map) cache).get("cPaypass");
						// An empty stored value fails like a missing one; String.valueOf also
						// turns non-string values into text for the extra.
						if (cPaypass != null && !TextUtils.isEmpty(String.valueOf(cPaypass))) {
							Intent intent = new Intent();
							intent.putExtra("pwd", String.valueOf(cPaypass));
							setResult(RESULT_OK, intent);
							finish();
						} else {
							toastShow("验证失败，请重试");
						}
					} else {
						toastShow("验证失败，请重试");
					}
				} else {
					toastShow("验证失败，请重试");
				}
			} else {
				// In this mode the activity stays open underneath the next screen.
				Intent intent = new Intent(getContext(), SpWalletPwdStepCodeActivity.class);
				getContext().startActivity(intent);
			}
		}

		@Override
		public void onAuthenticateFailed(int helpId) {
		}

		@Override
		public void onAuthenticateError(int errMsgId) {
			toastShow("指纹识别错误，请等待几秒之后再试");
		}

		@Override
		public void onStartAuthenticateResult(boolean isSuccess) {
		}
	};

	private void setNaviTitle(String string) {
		commonToolBar.setTitle(string);
	}

	public void startRecognize() {

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("提示");
		builder.setMessage("请验证指纹以验证支付密码");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onBackPressed();
			}
		});
		// Back and outside touches cannot dismiss the prompt, so only 取消 leaves, through
		// onBackPressed.
		builder.setCancelable(false);
		builder.create();
		mRecognizeDialog = builder.show();
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy so it does not outlive the activity's
		// window.
		if (mRecognizeDialog != null && mRecognizeDialog.isShowing()) {
			mRecognizeDialog.dismiss();
		}
		mRecognizeDialog = null;
		super.onDestroy();
		if (mFingerprintCore != null) {
			// The core and listener are released and their references dropped so nothing keeps the
			// finished activity reachable through them.
			mFingerprintCore.onDestroy();
			mFingerprintCore = null;
		}
		mResultListener = null;
	}
}
