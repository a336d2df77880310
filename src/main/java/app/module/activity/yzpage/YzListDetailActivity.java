/*
 * Shows one of several household lists (family, tenants, parking and cars, IC cards, care plans,
 * elevator permissions) in a YzListDetailPageView, chosen by the int passed under key_type. It
 * also edits car plates on month cards in a round trip. callCarSelect opens CarSelectActivity for
 * a result. onActivityResult merges the returned plate into the matching TDoorCar inside the
 * page's MyCarsStu items. saveCarList then queues every card whose plate differs from its entry in
 * oldCachePlates. The queue is sent one entry at a time: each successful reply removes its entry
 * and calls startSend again, until the queue is empty and the activity closes.
 */
package app.module.activity.yzpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.base.fragment.BaseActivity;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.dataweb.webserver.YzPhoneServer;
import app.module.activity.CommonToolBar;
import app.module.activity.mainactivity.CareFormMsgActivity;
import app.module.dialogfragment.CarSelectActivity;

import apphelper.ctrlprogressdialog.CustomProgressDialog;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.server.common.model.TDoorCar;
import com.elbebex.server.common.model.TDoorCarlocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;

public class YzListDetailActivity extends BaseActivity {
	CommonToolBar commonToolBar;
	/**
	 * Values for key_type. onCreate maps each one to a toolbar title and a show method of the page
	 * view, and type_cw and type_cl both use show4 with the search part hidden.
	 */
	public static final int type_jr = 0;
	public static final int type_zk = 1;
	public static final int type_cw= 2;
	public static final int type_cl = 3;
	public static final int type_card = 4;
	public static final int type_jr_and_zk = 5;
	public static final int type_tc_guan_huai = 6;
	public static final int type_elevator = 7;


	public static final String key_type = "type";

	/**
	 * Matches the default of 0 that onCreate uses when the starting intent has no key_type extra.
	 */
	public int type = type_jr;
	public YzListDetailPageView yzListDetailPageView;
	/**
	 * onCreate hands this to the page view at its end. Only the care-plan branch assigns it there,
	 * so for other types the page gets whatever this field already holds.
	 */
	YzListDetailPageView.OnListClickListener onListClickListener;

	public View.OnClickListener clickListener2 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (commonToolBar.commonToolRightLayout == v) {

			} else if (commonToolBar.commonToolLeftLayout == v) {
				onBackPressed();
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_yzlist_detail_main);

		// Every branch below depends on this value. A value outside 0..7 matches no branch,
		// leaving only the toolbar setup and the listener hookup.
		type = getIntent().getIntExtra(key_type, 0);
		commonToolBar = findViewById(R.id.commonToolBar);
		commonToolBar.setBarMode(1);
		commonToolBar.setOnClickListener(clickListener2);

		commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
		yzListDetailPageView = ((YzListDetailPageView) findViewById(R.id.yzListDetailPageView));

		if (type == type_jr) {
			setNaviTitle("我的家人");
			yzListDetailPageView.show1();
			yzListDetailPageView.yzSearchPartView.hostTextView.setVisibility(View.GONE);
		} else if (type == type_zk) {
			setNaviTitle("我的租客");
			yzListDetailPageView.show2();
			yzListDetailPageView.yzSearchPartView.hostTextView.setVisibility(View.GONE);
		} else if (type == type_cw) {
			setNaviTitle("我的车位车辆");
			commonToolBar.commonToolRightLayout.setVisibility(View.GONE);
			if (commonToolBar.rightTitleTextView != null) {
				commonToolBar.rightIconImageView.setVisibility(View.GONE);
				commonToolBar.rightTitleTextView.setVisibility(View.VISIBLE);
				commonToolBar.rightTitleTextView.setText("保存");
			}
			yzListDetailPageView.show4();
			yzListDetailPageView.yzSearchPartView.setVisibility(View.GONE);
		} else if (type == type_cl) {
			commonToolBar.commonToolRightLayout.setVisibility(View.VISIBLE);
			setNaviTitle("我的车辆");
			yzListDetailPageView.show4();
			yzListDetailPageView.yzSearchPartView.setVisibility(View.GONE);
		} else if (type == type_card) {
			setNaviTitle("我的IC卡");
			yzListDetailPageView.show5();
			yzListDetailPageView.yzSearchPartView.hostTextView.setVisibility(View.GONE);
		}else if (type == type_jr_and_zk) {
			setNaviTitle("我的家人");
			yzListDetailPageView.showjrandzk();
			yzListDetailPageView.yzSearchPartView.hostTextView.setVisibility(View.GONE);
		}else if (type == type_tc_guan_huai){
			setNaviTitle("亲情看护");
			yzListDetailPageView.showguan_huai();
			yzListDetailPageView.yzSearchPartView.hostTextView.setVisibility(View.GONE);
			// Each row's data is cast to Serializable on click, so list items for this type must
			// be Serializable or tapping a row throws a ClassCastException.
			setOnListClickListener(new YzListDetailPageView.OnListClickListener() {
				@Override
				public void onClicked(int position, Object data) {
					final Intent intent = new Intent(getContext(), CareFormMsgActivity.class);
					intent.putExtra("plan_data=", (Serializable)data);
					getContext().startActivity(intent);
				}
			});
		} else if (type == type_elevator){
			setNaviTitle("电梯权限");
			yzListDetailPageView.showguan_elevator();
			yzListDetailPageView.yzSearchPartView.setVisibility(View.GONE);
		}



		// Runs after the branch chain, so the care-plan listener set above is already in place.
		yzListDetailPageView.setOnListClickListener(getOnListClickListener());

	}
	private void setNaviTitle(String txt) {
		commonToolBar.setTitle(txt);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Only the car-select request merges plate data. Any other request code that returns
			// RESULT_OK reloads the whole list through show().
			if (requestCode == requestCode_selectcar) {
				if (resultCode == RESULT_OK) {
					if (data != null) {
						String carnum = data.getStringExtra("carnum");
						data.getIntExtra("type", 1);
						int subtype = data.getIntExtra("sub_type", 0);
						// A returned sub_type of 1 only reloads the list; any other value merges
						// the returned plate into the card.
						if(subtype == 1) {
							yzListDetailPageView.show();
						}else {
							String oldCarNum = null;
							oldCarNum = data.getStringExtra("old_carnum");
							Serializable obj = data.getSerializableExtra("tDoorCar");
							if (obj != null) {
								TDoorCar tDoorCar = (TDoorCar) obj;
								String cacheTemp = tDoorCar.getcPlate();
								// A card can hold several plates as a comma list. With plates
								// "A1,B2", old_carnum "B2" and carnum "C3" the result is "A1,C3";
								// without old_carnum it becomes "A1,B2,C3". If the card has no
								// plate yet, carnum is stored alone, and a null carnum clears the
								// plate.
								if (carnum != null && !TextUtils.isEmpty(tDoorCar.getcPlate())) {
									if (oldCarNum != null && !TextUtils.isEmpty(oldCarNum)) {
										// Only a whole plate of the comma list is replaced, not a piece of a longer one.
										String[] plates = tDoorCar.getcPlate().split(",", -1);
										for (int k = 0; k < plates.length; k++) {
											if (plates[k].equals(oldCarNum)) {
												plates[k] = carnum;
											}
										}
										// Joining with the same separator keeps the plate order
										// and any empty entries that split with limit -1
										// preserved.
										carnum = TextUtils.join(",", plates);
									} else {
										carnum = tDoorCar.getcPlate() + "," + carnum;
									}
								}
								tDoorCar.setcPlate(carnum);
								// A null result counts as a change only when the old plate was
								// empty; otherwise any text difference counts.
								if (carnum == null) {
									if (TextUtils.isEmpty(cacheTemp)) {
										carNumChanged = true;
									}
								} else {
									if (!carnum.equals(cacheTemp)) {
										carNumChanged = true;
									}
								}

								// The returned TDoorCar came back through the intent, so it is
								// matched to the list entry by id. Its plate is copied onto that
								// entry, and that MyCarsStu recalculates. The break stops at the
								// first match within each MyCarsStu.
								ArrayList<Object> datas = yzListDetailPageView.getDatas();
								for (int i = 0; i < datas.size(); i++) {
									Object temp = datas.get(i);
									if (temp != null && temp instanceof YzListDetailPageView.MyCarsStu) {
										YzListDetailPageView.MyCarsStu carsStu = (YzListDetailPageView.MyCarsStu) temp;
										if (carsStu.getMonthCardCount() > 0) {
											for (int j = 0; j < carsStu.getMonthCardCount(); j++) {
												TDoorCar tDoorCarTemp = carsStu.getMonthCard(j);
												if (tDoorCarTemp != null) {
													String tid = tDoorCarTemp.getId();
													if (tid != null && tid.equals(tDoorCar.getId())) {
														tDoorCarTemp.setcPlate(tDoorCar.getcPlate());
														carsStu.recalculate();
														break;
													}
												}
											}
										}
									}

								}
								// Redraws the car list once, after every matching entry has been
								// updated.
								yzListDetailPageView.refreshCarRecylerView();
							}
						}
					}
				}
			} else {
				if (resultCode == RESULT_OK) {
					yzListDetailPageView.show();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	public YzListDetailPageView.OnListClickListener getOnListClickListener() {
		return onListClickListener;
	}

	public void setOnListClickListener(YzListDetailPageView.OnListClickListener onListClickListener) {
		this.onListClickListener = onListClickListener;
	}

	/**
	 * Does nothing when tDoorCar is null. oldCarNum, when given, is the plate that the returned
	 * one replaces in onActivityResult; null means the new plate is appended.
	 */
	public void callCarSelect(TDoorCar tDoorCar, TDoorCarlocation tDoorCarlocation, int type, String oldCarNum) {
		if (tDoorCar != null) {
			Intent intent = new Intent(getContext(), CarSelectActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("sub_type", 0);
			intent.putExtra("old_carnum", oldCarNum);
			intent.putExtra("tDoorCar", tDoorCar);
			intent.putExtra("tDoorCarlocation", tDoorCarlocation);
			startActivityForResult(intent, requestCode_selectcar);
			overridePendingTransition(R.anim.bottom_dialog_enter, 0);
		}
	}

	public static final int requestCode_selectcar = 1;

	/**
	 * Rebuilds sendDatas from scratch. Every item of the page's data list must be a MyCarsStu,
	 * since each one is cast without a check. A card with no cached plate counts as changed only
	 * when it now has one. Each queued map pairs the card with its MyCarsStu, so the cache can be
	 * updated after the server accepts it. With nothing to send, the progress dialog is just
	 * dismissed.
	 */
	public void saveCarList() {
		ArrayList<Object> datas = yzListDetailPageView.getDatas();
		if (datas != null) {
			sendDatas.clear();
			for (int i = 0; i < datas.size(); i++) {
				Object obj = datas.get(i);
				YzListDetailPageView.MyCarsStu carsStu = (YzListDetailPageView.MyCarsStu) obj;
				int monthCardCount = carsStu.getMonthCardCount();
				for (int j = 0; j < monthCardCount; j++) {
					TDoorCar tDoorCar = carsStu.getMonthCard(j);
					if (tDoorCar != null) {
						String cachePlate = carsStu.oldCachePlates.get(tDoorCar.getId());
						boolean changed = false;
						if (cachePlate != null &&!cachePlate.equals(tDoorCar.getcPlate())) {
							changed = true;
						}else if (cachePlate == null && cachePlate != tDoorCar.getcPlate()) {
							changed = true;
						}

						if (changed) {
							Map<String, Object> map = new HashMap<>();
							map.put("tDoorCar", tDoorCar);
							map.put("sourceData", carsStu);
							sendDatas.add(map);
						}
					}
				}
			}
			if(sendDatas.size()>0){
				CustomProgressDialog.showDialog(getActivity(), "正在发送信息");
				startSend();
			}else {
				CustomProgressDialog.dismissDialog();
			}
		} else {
			CustomProgressDialog.dismissDialog();
		}
	}

	/**
	 * Queue of pending plate updates. Each map holds "tDoorCar" and "sourceData", and an entry
	 * leaves the queue only after a successful reply.
	 */
	ArrayList<Map<String, Object>> sendDatas = new ArrayList<>();

	/**
	 * Sends one entry per call. With i starting at the last index the guard passes at once and the
	 * break ends the loop, so the last entry goes first. saveCarSelect calls back here after each
	 * success. Once the queue is empty, the dialog closes, carNumChanged resets and the activity
	 * closes with a toast.
	 */
	public void startSend() {
		if(sendDatas.size()>0){
			for(int i = sendDatas.size()-1;i>=0;i++){
				if (sendDatas.size()>i&&i>=0) {
					Map<String, Object> map = sendDatas.get(i);
					saveCarSelect(map, false);
					break;
				}
			}
		}else {
			CustomProgressDialog.dismissDialog();
			carNumChanged=false;
			toastShow("修改成功");
			closeActivity();
		}
	}

	/**
	 * Set in onActivityResult when a returned plate differs from the card's old one; cleared once
	 * the whole queue has been sent.
	 */
	boolean carNumChanged = false;

	/**
	 * With onlySingle true, the call shows and closes its own dialog and leaves the queue alone;
	 * with false it is one step of the startSend chain. A null card id is sent as an empty string.
	 * On success the sent plate becomes the cached value, so a later saveCarList will not resend
	 * it. Any failure dismisses the dialog and stops the chain, leaving the unsent entries in
	 * sendDatas.
	 */
	public void saveCarSelect(final Map<String, Object> map, final boolean onlySingle) {
		try {
			if (map != null) {
				if(onlySingle)
					CustomProgressDialog.showDialog(getActivity(), "正在发送信息");
				final TDoorCar tDoorCar = (TDoorCar) map.get("tDoorCar");
				final YzListDetailPageView.MyCarsStu carsStu = (YzListDetailPageView.MyCarsStu) map.get("sourceData");
				String tDoorCarId = tDoorCar.getId();
				String carnum = tDoorCar.getcPlate();
				if (tDoorCarId == null) {
					tDoorCarId = "";
				}
				YzPhoneServer.changeMyCar(tDoorCarId, carnum, Map.class, new DataManagerInterface() {

					@Override
					public void onGetHttpHanler(HttpHandler handler, Object tag, long timestamp) {

					}

					@Override
					public void onGetData(Object obj, int errorMode, String errorMsg, Object tag, long timestamp) {
						if (obj != null) {
							Map resultMap = (Map) obj;
							if (CommonServer.isSuccess(resultMap)) {
								if(carsStu != null){
									carsStu.oldCachePlates.put(tDoorCar.getId(), tDoorCar.getcPlate());
								}
								if(onlySingle){
									CustomProgressDialog.dismissDialog();
									toastShow("修改成功");
								}else {
									sendDatas.remove(map);
									startSend();
								}


							} else {
								CustomProgressDialog.dismissDialog();
								toastShow(CommonServer.getErrorMessage(resultMap));
							}
						} else {
							CustomProgressDialog.dismissDialog();
							toastShow("修改失败,请重试");
						}
					}
				}, new CommonServer.WebProgressInterface() {
					@Override
					public Context onContext() {
						return null;
					}

					@Override
					public Object onShowMsg() {
						return "正在发送信息";
					}
				}, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CustomProgressDialog.dismissDialog();
			toastShow("修改失败");
		}
	}

}
