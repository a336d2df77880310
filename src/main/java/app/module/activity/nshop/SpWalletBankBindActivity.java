/*
 * Form for binding a bank card, with fields for name, card and bank and a confirm button that
 * stays disabled until all three hold text. One shared TextWatcher rechecks every field after any
 * edit and sets the button's enabled state. The button's click listener does nothing, and the
 * toolbar's left item sets RESULT_OK and finishes.
 */
package app.module.activity.nshop;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.base.fragment.BaseActivity;
import app.module.activity.CommonToolBar;

import cn.com.smartdoor.adphone_smartdoor.R;

// 绑定银行卡
public class SpWalletBankBindActivity extends BaseActivity {

	public static final String typeKey = "type";

	//bar工具条
	CommonToolBar commonToolBar;
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == commonToolBar.commonToolLeftLayout) {
				// The result carries no data, only RESULT_OK, whatever was typed.
				setResult(RESULT_OK);
				finish();
			} else if (v == commonToolBar.commonToolRightLayout) {

			}
		}
	};

	//确认点击
	Button button;
	EditText nameEditText;//姓名
	EditText cardEditText;//card
	EditText bankEditText;//bank

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sp_wallet_bank_bind_view);

		commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
		commonToolBar.setBarMode(1);
		commonToolBar.setOnClickListener(clickListener);
		commonToolBar.setTitle("绑定银行卡");
		commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
		commonToolBar.leftIconImageView.setImageResource(R.mipmap.icon_arrow_left_dark_gray);
		commonToolBar.rightIconImageView.setVisibility(View.GONE);

		button = (Button) findViewById(R.id.button);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// Starts disabled because the fields start empty and the watcher only runs after an edit.
		button.setEnabled(false);

		nameEditText = (EditText) findViewById(R.id.nameEditText);
		cardEditText = (EditText) findViewById(R.id.cardEditText);
		bankEditText = (EditText) findViewById(R.id.bankEditText);

		// One watcher instance serves all three fields, so an edit in any of them re-evaluates all
		// three.
		nameEditText.addTextChangedListener(watcher);
		cardEditText.addTextChangedListener(watcher);
		bankEditText.addTextChangedListener(watcher);
	}

	/**
	 * Field initializers run before onCreate, so watcher already exists when onCreate attaches it.
	 */
	TextWatcher watcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			try {
				//三个输入框都存在且都不为空时才可点击
				boolean button_accountPas_enable = nameEditText != null && cardEditText != null && bankEditText != null;
				if (nameEditText != null) {
					String cstr = nameEditText.getText().toString();
					// TextUtils.isEmpty only rejects null or zero length, so a field holding just
					// spaces counts as filled.
					button_accountPas_enable = button_accountPas_enable && !TextUtils.isEmpty(cstr);
				}

				if (cardEditText != null) {
					String cstr = cardEditText.getText().toString();
					button_accountPas_enable = button_accountPas_enable && !TextUtils.isEmpty(cstr);
				}

				if (bankEditText != null) {
					String cstr = bankEditText.getText().toString();
					button_accountPas_enable = button_accountPas_enable && !TextUtils.isEmpty(cstr);
				}

				button.setEnabled(button_accountPas_enable);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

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
}
