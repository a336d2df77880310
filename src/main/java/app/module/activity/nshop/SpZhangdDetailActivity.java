/*
 * Shows the details of one wallet record, which the launching Intent passes as a serialized map
 * under "item". onCreate copies that map into a TDoorWalletRec, builds the six row titles from its
 * type code, and fills the header with a label plus a signed two-decimal amount. The inner adapter
 * reads the shared record and title list to bind seven rows: six titled detail rows and a trailing
 * contact-phone row. Each code-to-label helper maps string codes to Chinese labels and returns an
 * empty string for any code it does not list.
 */
package app.module.activity.nshop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.fragment.BaseActivity;
import app.module.activity.CommonToolBar;

import apphelper.ctrlrecylerview.ExRecyclerView;
import apphelper.imageloader.UILImageView;
import apphelper.tools.TimeUtils;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.server.common.model.TDoorWalletRec;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import net.valteren.dbafinal.helper.DBIndenty;

public class SpZhangdDetailActivity extends BaseActivity {
	ListRecylerViewAdapter adapter = null;
	ExRecyclerView recyclerView;
	CommonToolBar commonToolBar;
	UILImageView imageView;
	TextView typeTextView, valueTextView;

	String objectid;
	/**
	 * Raw field map taken from the Intent; it is kept only as the source for tDoorWalletRec.
	 */
	Map<String, Object> zdObject = null;
	/**
	 * Typed copy of the record that both the header and every adapter row read from.
	 */
	TDoorWalletRec tDoorWalletRec = null;
	/**
	 * Six row titles, built once by getctypetozdname; while it is null the adapter reports no
	 * rows.
	 */
	ArrayList<String> rownames = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sp_wallet_zd_detail_view);
		commonToolBar = (CommonToolBar) findViewById(R.id.commonToolBar);
		commonToolBar.setBarMode(1);
		commonToolBar.setOnClickListener(clickListener);
		commonToolBar.setTitle("账单详情");
		Object object = getIntent().getSerializableExtra("item");
		objectid = getIntent().getStringExtra("objectid");
		imageView = (UILImageView) findViewById(R.id.imageView);
		typeTextView = (TextView) findViewById(R.id.typeTextView);
		valueTextView = (TextView) findViewById(R.id.valueTextView);
		commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
		recyclerView = (ExRecyclerView) findViewById(R.id.exRecyclerView);
		recyclerView.setRecyclerViewLinerMode(1, 0);

		adapter = new ListRecylerViewAdapter();
		recyclerView.setRecylerViewAdater(adapter);
		recyclerView.setEnableShowBottomPullView(false);
		recyclerView.setEnableShowTopPullView(false);
		tDoorWalletRec = new TDoorWalletRec();
		// The extra must be a Map of field values, or this cast throws ClassCastException; a null
		// extra passes the cast and is handed on as null.
		zdObject = (Map<String, Object>) object;
		DBIndenty.setValuesFromMap(tDoorWalletRec, zdObject);
		String ctype = tDoorWalletRec.getcType();
		// Must run before the list is first laid out, so the adapter sees seven rows instead of
		// zero; the returned list is ignored because the field is already set.
		getctypetozdname(ctype);
		// Joins the wallet label and the record-type label, e.g. wallet type "0" and ctype "3"
		// give "钱包转账支出".
		typeTextView.setText(getnWallettype(tDoorWalletRec.getcWallettype()) + getctypetoname(ctype));
		BigDecimal moneyValue = tDoorWalletRec.getcValue();
		String nagtivetype = "+";
		// Only types 0, 2, 4 and 5 show "+"; every other value, including null or unknown, shows
		// "-".
		if ("0".equalsIgnoreCase(ctype) || "2".equalsIgnoreCase(ctype) || "4".equalsIgnoreCase(ctype) || "5".equalsIgnoreCase(ctype)) {
			nagtivetype = "+";
		} else {
			nagtivetype = "-";
		}
		if (moneyValue != null) {
			// The amount goes through float and is rounded to two places, e.g. 12.5 with ctype "3"
			// shows "-12.50"; a null amount leaves the layout's default text.
			valueTextView.setText(nagtivetype + String.format("%.2f", (Float) moneyValue.floatValue()));
		}
	}

	/**
	 * Takes the wallet-type code, not the record type: "0" is 钱包, "1" is 红包, and anything else is
	 * empty.
	 */
	String getnWallettype(String ctype) {
		String ntype = "";
		if ("0".equalsIgnoreCase(ctype)) {
			ntype = "钱包";
		} else if ("1".equalsIgnoreCase(ctype)) {
			ntype = "红包";
		}
		return ntype;
	}

	// Builds the row titles once, based on the record type
	ArrayList<String> getctypetozdname(String ctype) {

		// Once the list is built, later calls return the same list whatever ctype they pass.
		if (rownames == null) {
			rownames = new ArrayList<>();
			// Only the counterparty title and the method title depend on ctype, and the other four
			// are fixed; an unlisted ctype leaves the first and third titles empty.
			String zdname = "", nstate = "当前状态", fkname = "", zdflname = "账单分类", jytimename = "交易时间", jyCodename = "交易单号";
			if ("0".equalsIgnoreCase(ctype)) {
				zdname = "付款方名称";
				fkname = "收款方式";
			} else if ("1".equalsIgnoreCase(ctype)) {
				zdname = "收款方名称";
				fkname = "付款方式";
			} else if ("2".equalsIgnoreCase(ctype)) {
				zdname = "付款方名称";
				fkname = "收款方式";
			} else if ("3".equalsIgnoreCase(ctype)) {
				zdname = "收款方名称";
				fkname = "付款方式";
			} else if ("4".equalsIgnoreCase(ctype)) {
				zdname = "付款方名称";
				fkname = "收款方式";
			} else if ("5".equalsIgnoreCase(ctype)) {
				zdname = "付款方名称";
				fkname = "充值方式";
			} else if ("6".equalsIgnoreCase(ctype)) {
				zdname = "收款方名称";
				fkname = "提现方式";
			}
			rownames.add(zdname);
			rownames.add(nstate);
			rownames.add(fkname);
			rownames.add(zdflname);
			rownames.add(jytimename);
			rownames.add(jyCodename);
		}
		return rownames;
	}

	String getstate(String ctype) {
		String ntype = "";

//		0失败，1成功
		if ("0".equalsIgnoreCase(ctype)) {
			ntype = "失败";
		} else if ("1".equalsIgnoreCase(ctype)) {
			ntype = "成功";
		}
		return ntype;

	}

	String getpaymethod(String ctype) {
		String ntype = "";
//		0支付宝，1微信，2appwallet，3现金
		if ("0".equalsIgnoreCase(ctype)) {
			ntype = "支付宝";
		} else if ("1".equalsIgnoreCase(ctype)) {
			ntype = "微信";
		} else if ("2".equalsIgnoreCase(ctype)) {
			ntype = "钱包";
		} else if ("3".equalsIgnoreCase(ctype)) {
			ntype = "现金";
		}
		return ntype;

	}

	String getctypetoname(String ctype) {
		String ntype = "";
//		0：消费收入，1：消费支出，2：转账收入，3：转账支出，4:退款，5：充值，6：提现
		if ("0".equalsIgnoreCase(ctype)) {
			ntype = "消费收入";
		} else if ("1".equalsIgnoreCase(ctype)) {
			ntype = "消费支出";
		} else if ("2".equalsIgnoreCase(ctype)) {
			ntype = "转账收入";
		} else if ("3".equalsIgnoreCase(ctype)) {
			ntype = "转账支出";
		} else if ("4".equalsIgnoreCase(ctype)) {
			ntype = "退款";
		} else if ("5".equalsIgnoreCase(ctype)) {
			ntype = "充值";
		} else if ("6".equalsIgnoreCase(ctype)) {
			ntype = "提现";
		}
		return ntype;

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

	public View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The toolbar's right layout is hidden in onCreate, so the left layout (back) is the
			// only one in use.
			if (v == commonToolBar.commonToolLeftLayout) {
				onBackPressed();
			} else if (v == commonToolBar.commonToolRightLayout) {
			}
		}
	};

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Delegates to the list's own refresh, and does nothing if called before onCreate set
	 * recyclerView.
	 */
	public void refresh() {
		if (recyclerView != null) {
			recyclerView.refresh();
		}
	}

	public synchronized void walletRec(final boolean loadMore) {
	}

	/**
	 * Null maps to 0 rather than throwing.
	 */
	public double getDouble(BigDecimal bigDecimal) {
		double fmoney = 0;
		if (bigDecimal != null) {
			fmoney = bigDecimal.doubleValue();
		}
		return fmoney;
	}

	//=====================================================inner class==============================================
	public class ListViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Holds the views of one row; the row layout supplies the separators that onBindViewHolder
		 * toggles per position.
		 */
		public View contnetView;
		public int type = 0;
		ImageView iconView;
		TextView typeTextView, valueTextView;
		View secitonSpanView, underLine0, expandeTagView, underLine;

		public ListViewHolder(View contnetView) {
			super(contnetView);
			this.contnetView = contnetView;
			if (contnetView != null) {
				iconView = (ImageView) contnetView.findViewById(R.id.iconView);
				typeTextView = (TextView) contnetView.findViewById(R.id.typeTextView);
				valueTextView = (TextView) contnetView.findViewById(R.id.valueTextView);
				secitonSpanView = contnetView.findViewById(R.id.secitonSpanView);
				underLine0 = contnetView.findViewById(R.id.underLine0);
				expandeTagView = contnetView.findViewById(R.id.expandeTagView);
				underLine = contnetView.findViewById(R.id.underLine);
				contnetView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Position 6 is the extra contact-phone row, the only row that reacts to a
						// tap.
						if (getLayoutPosition() == 6) {
							toastShow("拨号");
						}
					}
				});
			}
		}

	}

	public class ListRecylerViewAdapter extends RecyclerView.Adapter<ListViewHolder> {

		public ListRecylerViewAdapter() {
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@Override
		public int getItemCount() {
			int size = 0;
			if (rownames != null) {
				// The six titles plus one contact-phone row give 7.
				size = rownames.size() + 1;
			}
			return size;
		}

		@Override
		public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			ListViewHolder holder = null;
			try {
				View contentView = LayoutInflater.from(getContext()).inflate(R.layout.activity_sp_wallet_zd_detail_rowview, parent, false);
				if (contentView != null) {
					holder = new ListViewHolder(contentView);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return holder;
		}

		@Override
		public void onBindViewHolder(ListViewHolder holder, int position) {
			try {
				String typename = "", valuename = "";
				// Position 6 has no title in the list, so typename stays empty until the last
				// branch sets it.
				if (rownames.size() > position) {
					typename = rownames.get(position);
				}
				// Holders are reused, so every separator is hidden first and each branch shows
				// only its own.
				holder.underLine0.setVisibility(View.GONE);
				holder.underLine.setVisibility(View.GONE);
				holder.secitonSpanView.setVisibility(View.GONE);
				holder.expandeTagView.setVisibility(View.GONE);
				holder.underLine.setVisibility(View.GONE);
				if (position == 0) {
					// This typeTextView is the activity's header field, not the holder's, so this
					// row repeats the header label such as "钱包转账支出".
					valuename = typeTextView.getText().toString();
				} else if (position == 1) {
					valuename = getstate(tDoorWalletRec.getcState());
				} else if (position == 2) {
					valuename = getpaymethod(tDoorWalletRec.getcPaymethod());
				} else if (position == 3) {
					String ctype = tDoorWalletRec.getcType();
					valuename = getctypetoname(ctype);
					// A divider is drawn under the category row, closing the block of record
					// details.
					holder.underLine0.setVisibility(View.VISIBLE);
				} else if (position == 4) {
					if (tDoorWalletRec.getcTranstime() != null) {
						// Formats the transaction time, e.g. "2019.03.05 14:07"; a null time
						// leaves the value empty.
						valuename = TimeUtils.getDateString(tDoorWalletRec.getcTranstime().getTime(), "yyyy.MM.dd HH:mm");
					}
				} else if (position == 5) {
					valuename = tDoorWalletRec.getcOrdernum();
				} else {
					// Everything past the sixth title is the contact-phone row, which shows the
					// section gap, the expand tag and the bottom line.
					typename = "联系电话";
					holder.secitonSpanView.setVisibility(View.VISIBLE);
					holder.expandeTagView.setVisibility(View.VISIBLE);
					holder.underLine.setVisibility(View.VISIBLE);
				}
				holder.typeTextView.setText(typename);
				holder.valueTextView.setText(valuename);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
