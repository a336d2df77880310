/*
 * An Android screen where the user builds a licence plate one character per slot: the edit grid
 * shows the slots with the cursor highlighted, and the select grid offers province short names
 * while slot 0 is being edited, or digits and A–Z for the other slots. A checkbox switches between
 * 7 and 8 slots. setCarNum fills the slots from a string, and getCar joins them back, giving an
 * empty string if any slot is blank. On OK the plate goes into a three-entry history kept in
 * shared data and is returned as the activity result, or first sent to the server as a change to a
 * bound car. editDatas, selectDatas and editPosition are shared by every click handler, and most
 * changes to them run under the activity's monitor.
 */
package app.module.dialogfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import app.data.MemData;
import app.datasystem.TblCommunityUser;
import app.dataweb.DataManagerInterface;
import app.dataweb.webserver.CommonServer;
import app.dataweb.webserver.YzPhoneServer;

import apphelper.gridview.NoScrollGridView;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.elbebex.server.common.model.TDoorCar;
import com.elbebex.server.common.model.TDoorCarlocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;
import net.valteren.dbafinal.helper.ShareDataHelper;

public class CarSelectActivity extends Activity {

	public static final String key_carnum="carnum";
	public static final String key_old_carnum="old_carnum";
	public static final String key_tDoorCar="tDoorCar";
	public static final String key_tDoorCarlocation="tDoorCarlocation";
	public static final String key_car="car";
	
	public static final String key_sub_type="sub_type";
	
	public static final String key_type="type";
	
	
	//人输入的信息,是否可以为空
	public static final String key_type_can_null="cannull";
	
	
	/**
	 * Read from the intent; values 1 and 2 route OK through the bound-car path, and the value is
	 * also part of the history key.
	 */
	int type=0;
	int subtype=0;
	/**
	 * When true, OK accepts an incomplete plate and passes on the empty string from getCar.
	 */
	boolean canSelectCarNumNull=false;
	
	
	//当前编辑的.选择的
	int editPosition=0;
	//可以选择的
	ArrayList<String> selectDatas = new ArrayList<String>();
	//正在编辑的
	ArrayList<String> editDatas = new ArrayList<String>();
	
	
	NoScrollGridView selectNoScrollGridView;
	NoScrollGridView editNoScrollGridView;
	
	
	//上一次选择的车牌
	View selectHistroyLayout;
	TextView carTextView1;
	TextView carTextView2;
	TextView carTextView3;
	
	/**
	 * True only when the stored history has at least one plate.
	 */
	boolean flag_show_CarSelectHistory=false;
	//上次的车牌信息
	CarSelectHistory carSelectHistory=null;
	/**
	 * Stays null when no owner is logged in, so history is then neither read nor saved.
	 */
	String CarSelectHistory_Key=null;
	
	
	public Activity getActivity() {
		return this;
	}
	public void toastShow(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_select);
		
		type = getIntent().getIntExtra(key_type, 0);
		
		
		subtype=getIntent().getIntExtra(key_sub_type, 0);
		
		canSelectCarNumNull = getIntent().getBooleanExtra(key_type_can_null, false);
		String[] citys=getResources().getStringArray(R.array.city_shot_name);
		ArrayList<String> cityArray=new ArrayList<>();
		ArrayList<String> carNumArray=new ArrayList<>();
		for (int i = 0; i <citys.length; i++) {
			cityArray.add(citys[i]);
		}
				
		//0 - 9
		for (int i = 0; i < 10; i++) {
			// carNumArray ends with 36 entries: "0" to "9", then "A" to "Z".
			carNumArray.add(""+i);
		}
		
		//A _ Z
		for (char i= 'A'; i <= 'Z'; i++) {
			carNumArray.add(String.valueOf(i));
		}
 
		
		// The select grid starts with provinces because the cursor starts on slot 0.
		selectDatas.addAll(cityArray);
		
		selectNoScrollGridView = (NoScrollGridView)findViewById(R.id.selectNoScrollGridView);
		final MyAdater selectAdapter = new MyAdater(selectNoScrollGridView);
		editNoScrollGridView = (NoScrollGridView)findViewById(R.id.editNoScrollGridView);
		// Held in a field so setCarNum and the checkbox listener can refresh the edit grid.
		editAdapter = new MyAdater(editNoScrollGridView);
		selectNoScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The same monitor is used by the synchronized setCarNum and by the checkbox
				// listener, so slot edits don't interleave.
				synchronized (getActivity()) {
					try {
						int tempPosition= editPosition;
						
						// A cursor past the last slot makes the tap do nothing.
						if (editPosition<=editDatas.size()-1) {
							editDatas.set(editPosition, String.valueOf(selectAdapter.getItem(position)));
							// The cursor advances but stops on the last slot, so later taps keep
							// overwriting it. For example, with 7 slots a cursor at 6 stays at 6.
							if (editPosition<(editAdapter.getCount()-1)) {
								editPosition++;
							}
							
							// The character set changes only when the cursor crosses slot 0. For
							// example, a province entered at slot 0 moves the cursor to 1 with
							// tempPosition 0, so the grid switches to the 36 digits and letters.
							if (editPosition==0&&tempPosition!=0) {
								selectDatas.clear();
								selectDatas.addAll(cityArray);
								selectAdapter.notifyDataSetChanged();
							} else if (editPosition!=0&&tempPosition==0) {
								selectDatas.clear();
								selectDatas.addAll(carNumArray);
								selectAdapter.notifyDataSetChanged();
							}
							
							editAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				
			}
		});
		
		selectNoScrollGridView.setAdapter(selectAdapter);
		
		
		editNoScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int tempPosition= editPosition;
				
				// Tapping a slot moves the cursor there, and the same slot-0 rule picks the
				// character set.
				editPosition=position;
				
				if (editPosition==0&&tempPosition!=0) {
					selectDatas.clear();
					selectDatas.addAll(cityArray);
					selectAdapter.notifyDataSetChanged();
				} else if (editPosition!=0&&tempPosition==0) {
					selectDatas.clear();
					selectDatas.addAll(carNumArray);
					selectAdapter.notifyDataSetChanged();
				}
				
				editAdapter.notifyDataSetChanged();
			}
		});
		
		editNoScrollGridView.setAdapter(editAdapter);
		
		findViewById(R.id.deleteButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				synchronized (getActivity()) {
					try {
						int tempPosition= editPosition;
						if (editPosition<=editDatas.size()-1) {
							// A filled slot is cleared in place; an empty one moves the cursor
							// back one slot, never below 0, and that slot is cleared instead. For
							// example, with the cursor on empty slot 3 and "A" in slot 2, the
							// cursor becomes 2 and slot 2 is emptied.
							if (!TextUtils.isEmpty(String.valueOf(editDatas.get(editPosition)))) {

							} else {
								if(editPosition>0){
									editPosition--;
								}
							}
							editDatas.set(editPosition, "");

							if (editPosition==0&&tempPosition!=0) {
								selectDatas.clear();
								selectDatas.addAll(cityArray);
								selectAdapter.notifyDataSetChanged();
							} else if (editPosition!=0&&tempPosition==0) {
								selectDatas.clear();
								selectDatas.addAll(carNumArray);
								selectAdapter.notifyDataSetChanged();
							}
							editAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
						
				
			}
		});
		
		findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty whenever any slot is blank.
				String carNum= getCar();
				
				
				if(TextUtils.isEmpty(carNum)&&!canSelectCarNumNull){
					toastShow("输入的车牌信息有误，请重选");
					return;
				}
				
				
				//车辆新增,已经绑定的提醒
				if (type==1||type==2) {
					// Subtype 1 saves the history without closing, and addCar returns the result
					// only after the server reports success. addCar sends a request only when type
					// is 2.
					if (subtype==1) {
						addSuceess(carNum,false);
						addCar(carNum);
					} else {
						addSuceess(carNum,true);
					}
				} else 
				
				
				addSuceess(carNum,true);
			}
		});
		
		
		//显示上一次输入的车牌号
		try{
			selectHistroyLayout = findViewById(R.id.selectHistroyLayout);
			if (selectHistroyLayout!=null) {
				//上次的车牌信息
				ArrayList<String> carSens=null;
				
				TblCommunityUser ur= MemData.getInstance().getTblOwner();
				if (ur!=null) {
					// Built from type, owner org id and owner id, so each owner and type keeps a
					// separate history.
					CarSelectHistory_Key="CarSelectHistory_"+type+"_"+ ur.getOrgid()+ ur.getId();
				
					if (!TextUtils.isEmpty(CarSelectHistory_Key)) {
						carSelectHistory=ShareDataHelper.getObject(CarSelectHistory_Key, CarSelectHistory.class);
						if (carSelectHistory!=null) {
							carSens=carSelectHistory.getCaches();
						}
					}
				}
				flag_show_CarSelectHistory=carSens!=null&&carSens.size()>0;
				selectHistroyLayout.setVisibility(flag_show_CarSelectHistory ? View.VISIBLE :View.GONE);
				
				
				carTextView1= (TextView) findViewById(R.id.carTextView1);
				carTextView2= (TextView) findViewById(R.id.carTextView2);
				carTextView3= (TextView) findViewById(R.id.carTextView3);
				
				
				// A history view is shown only if the list has an entry at its index; INVISIBLE
				// keeps its space in the layout.
				carTextView1.setVisibility(carSens!=null&&carSens.size()>0?View.VISIBLE:View.INVISIBLE);
				carTextView2.setVisibility(carSens!=null&&carSens.size()>1?View.VISIBLE:View.INVISIBLE);
				carTextView3.setVisibility(carSens!=null&&carSens.size()>2?View.VISIBLE:View.INVISIBLE);

				
				if (carTextView1!=null) {
					if (carSens!=null&&carSens.size()>0) {
						carTextView1.setText(carSens.get(0));
					}
					
					// Tapping a history entry marks it selected and loads its text into the slots
					// through setCarNum.
					carTextView1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							carTextView1.setSelected(true);
							carTextView2.setSelected(false);
							carTextView3.setSelected(false);
							setCarNum(carTextView1.getText().toString());
						}
					});
				}
				
				if (carTextView2!=null) {
					if (carSens!=null&&carSens.size()>1) {
						carTextView2.setText(carSens.get(1));
					}
					carTextView2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							carTextView1.setSelected(false);
							carTextView2.setSelected(true);
							carTextView3.setSelected(false);
							
							setCarNum(carTextView2.getText().toString());
						}
					});
				}
				
				
				if (carTextView3!=null) {
					if (carSens!=null&&carSens.size()>2) {
						carTextView3.setText(carSens.get(2));
					}
					
					carTextView3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							carTextView1.setSelected(false);
							carTextView2.setSelected(false);
							carTextView3.setSelected(true);
							
							setCarNum(carTextView3.getText().toString());
						}
					});
				}
				
				
			}
			

			View checkLayout = findViewById(R.id.checkLayout);
			if (checkLayout!=null) {
				carnumCheckBox = (CheckBox)findViewById(R.id.carnumCheckBox);
				// Tapping the whole row toggles the checkbox, which fires the listener below.
				checkLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (carnumCheckBox!=null) {
							carnumCheckBox.setChecked(!carnumCheckBox.isChecked());
						}
						
						
					}
				});
				
				if (carnumCheckBox!=null) {
					carnumCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							synchronized (CarSelectActivity.this) {
								try {
									// Checked grows the plate to 8 slots by appending an empty
									// one. Unchecked drops the eighth slot and pulls the cursor
									// back if it stood there: with 8 slots and the cursor at 7,
									// unchecking leaves 7 slots and the cursor at 6. The column
									// count follows the slot count.
									if (isChecked) {
										if(editDatas!=null && editDatas.size()==7){
											editDatas.add("");
										}
										if(editPosition==7){
											editPosition=7;
										}
										editNoScrollGridView.setNumColumns(8);
									} else {
										if(editDatas!=null && editDatas.size()==8){
											editDatas.remove(editDatas.size()-1);
										}
										if(editPosition>editDatas.size()-1){
											editPosition--;
										}
										editNoScrollGridView.setNumColumns(7);
									}
									if(editAdapter!=null){
										editAdapter.notifyDataSetChanged();
									} 
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							
							
							 
						}
					});
				}
				
				
			}
			
			
			// A missing or wrong-length plate leaves the freshly created list with 7 blank slots.
			String carnum=getIntent().getStringExtra(key_carnum);
			setCarNum(carnum);
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	CheckBox carnumCheckBox;
	
	
	/**
	 * Only a string of length 7 or 8 is copied, one character per slot, overwriting existing slots
	 * and appending any that are missing. A null or other-length string appends 7 empty slots.
	 */
	public synchronized void setCarNum(String carnum) {
		try {
			boolean changeNum=false;
			int num=7;
			boolean flag=false;
			
			
			if (carnum!=null) {
				if (carnum.length()==8) {
					num=8;
					flag=true;
				}  else if (carnum.length()==7) {
					num=7;
					flag=true;
				}
			}
			// changeNum marks a non-empty list whose size differs from the target length. The
			// refresh then goes through the checkbox, whose listener adds or removes the eighth
			// slot and notifies the adapter. For example, loading "ABCDEFG" into 8 slots
			// overwrites slots 0–6, then unchecking removes slot 7.
			if (editDatas.size()>0) {
				if (editDatas.size()!=num) {
					changeNum=true;
				}
			}
			
			
			// Checking first lets the listener grow a 7-slot list to 8, so the loop below
			// overwrites slot 7 instead of appending it.
			if (num==8&&carnumCheckBox!=null) {
				carnumCheckBox.setChecked(true);
			} 
			
			for (int i=0;i<num;i++) {
				if (flag) {
					String temp=carnum.substring(i,i+1);
					if(editDatas.size()>i){
						editDatas.set(i, temp);
					}else {
						editDatas.add(temp);
					}
				} else {
					editDatas.add("");
				}				
			}
			
			if(changeNum && carnumCheckBox!=null){
				carnumCheckBox.setChecked(num==8);
			} else if(editAdapter!=null){
				editAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Any non-empty plate is stored in the history first, even when the bound-plate check below
	 * then refuses to close. With finished false, only the history is updated.
	 */
	public void addSuceess(String carnum,boolean finished){
		
		
		try {
			if(carSelectHistory==null){
				carSelectHistory=new CarSelectHistory();
			}
			if(!TextUtils.isEmpty(carnum)){
				carSelectHistory.addCar(carnum);
				if(!TextUtils.isEmpty(CarSelectHistory_Key)){
					ShareDataHelper.setObject(CarSelectHistory_Key,carSelectHistory);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The result carries the plate and type, plus the old plate and the car object when the
		// caller supplied a TDoorCar.
		if (finished) {
			Intent intent = new Intent();
			intent.putExtra(CarSelectActivity.key_carnum, carnum);
			 
			intent.putExtra(key_type, type);
			Serializable obj=getIntent().getSerializableExtra(key_tDoorCar);
			 
			if (obj!=null) {
				String old_carnum=getIntent().getStringExtra(key_old_carnum);
				intent.putExtra(key_old_carnum, old_carnum);
				
				if (obj!=null && obj instanceof TDoorCar) {
					TDoorCar tDoorCar = (TDoorCar)obj;
					if (!TextUtils.isEmpty(tDoorCar.getcPlate())) {
						// The stored plate text is a comma list; each plate is matched exactly. On a
						// match the screen stays open with a toast and no result is set.
						if (Arrays.asList(tDoorCar.getcPlate().split(",")).contains(carnum)) {
							
							String carplateTip="所选车位";
							Serializable obj2=getIntent().getSerializableExtra(key_tDoorCarlocation);
							if (obj2!=null&& obj2 instanceof TDoorCarlocation) {
								String ttt = ((TDoorCarlocation)obj2).getcCode();
								if (!TextUtils.isEmpty(ttt)) {
									carplateTip=ttt;
								}
							}
							toastShow("该车牌已绑定在"+carplateTip+"中");
							return;
						}
						
					}
				}
				
				intent.putExtra(key_tDoorCar, obj);
			}

			
			setResult(RESULT_OK, intent);
			finish();
			
			// Uses only an exit animation, unlike onBackPressed, which also passes the enter
			// animation.
			overridePendingTransition(0, R.anim.bottom_dialog_exit);
		}
		
	}
	
	/**
	 * Returns a whole TDoorCar under key_car instead of a plate string. A null car gives a result
	 * with no extras.
	 */
	public void addSuceess(TDoorCar tDoorCar){
		Intent intent = new Intent();
		if (tDoorCar!=null) {
			intent.putExtra(key_car, tDoorCar);
		}
		
		setResult(RESULT_OK, intent);
		finish();
		
		overridePendingTransition(R.anim.bottom_dialog_enter, R.anim.bottom_dialog_exit);
	}
	
	/**
	 * Runs only for a logged-in owner, with type 2, subtype 1 and a TDoorCar extra. It sends the
	 * car id (empty if null) and the new plate, and expects a Map reply.
	 */
	public void addCar(final String addcphone){
		if (MemData.getInstance().getLoginState() && MemData.getInstance().getTblOwner()!=null) {
			MemData.getInstance().getTblOwner().getId();
			MemData.getInstance().getTblOwner().getcUserid();
			if(subtype==1&&type==2){
				Object obj=getIntent().getSerializableExtra(key_tDoorCar);
				if(obj!=null&&obj instanceof TDoorCar){
					
					final TDoorCar car=(TDoorCar)obj;
					
					YzPhoneServer.changeMyCar(car.getId()==null?"":car.getId(),addcphone,Map.class
							, new DataManagerInterface() {
	                    @Override
	                    public void onGetHttpHanler(HttpHandler handler, Object tag,
	                            long requestTime) {
	                        
	                    }

	                    @Override
	                    public void onGetData(Object data, int errormode, String error,
	                            Object tag, long requestTime) {
	                        // A null reply shows a generic failure toast. A map reply is tested
	                        // with CommonServer.isSuccess and otherwise shows the map's own error
	                        // message. On success addSuceess stores the plate again, but the
	                        // history moves a repeated plate instead of duplicating it.
	                        if (data!=null) {
	                            Map tempObj = (Map)data;
	                            if (CommonServer.isSuccess(tempObj)) {
									toastShow("修改成功");
									addSuceess(addcphone,true);
	                            } else {
	                                toastShow(CommonServer.getErrorMessage(tempObj));
	                            }
	                            return;
	                        }
	                        toastShow("修改失败,请重试");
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
		}
		
		
	}
	
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.bottom_dialog_enter, R.anim.bottom_dialog_exit);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}
	
	MyAdater editAdapter;
	//根据方位值返回，车牌号码
	public String getCar(){
		String car="";
		
		for (int i=0;i<editDatas.size();i++) {
			String item=editDatas.get(i);    
			
			if (TextUtils.isEmpty(item)) {
				car="";
				break;
			}  else {
				car+=item;
			}
		}
		
		return car;
	}
	
	
	/**
	 * One class backs both grids; the grid passed to the constructor decides by identity whether
	 * selectDatas or editDatas is used.
	 */
	class MyAdater extends BaseAdapter {
		View view;
		public MyAdater(View view) {
			this.view=view;
		}
		
		
		@Override
		public int getCount() {
			int count=0;
			if(view==selectNoScrollGridView){
				count=selectDatas.size();
			} else if(view==editNoScrollGridView){
				count=editDatas.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			Object object="";
			if(view==selectNoScrollGridView){
				object=selectDatas.get(position);
			} else if(view==editNoScrollGridView){
				if (editDatas.size()>=getCount()) {
					object=editDatas.get(position);
				}
			}
			return object;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are inflated only when none is recycled. Select cells get their ripple
			// background once at inflation, while edit cells reset their background on every bind
			// so the highlight follows editPosition.
			if (convertView == null) {
				if(view==selectNoScrollGridView){
					convertView = View.inflate(
							getActivity(),	R.layout.activity_car_select_grid_item, null);
				} else if(view==editNoScrollGridView){
					convertView = View.inflate(
							getActivity(),	R.layout.activity_car_select_item, null);
				}
				TextView textView=(TextView)convertView.findViewById(R.id.textView);
				if (textView!=null&&view==selectNoScrollGridView) {
					textView.setBackgroundResource(R.drawable.bg_selector_white_bargreen_ripple);
				}
				
			}
			
			if(convertView!=null){
				TextView textView=(TextView)convertView.findViewById(R.id.textView);
				if (textView!=null) {
					textView.setText(String.valueOf(getItem(position)));
					if(view==editNoScrollGridView){
						textView.setBackgroundResource(editPosition==position ? 
								R.drawable.bg_bord_car_select :R.drawable.bg_bord_white);
					}
					
				}
			}

			return convertView;
		}
	}
	
	/**
	 * Serialized into shared data under CarSelectHistory_Key. It keeps at most num plates, oldest
	 * first.
	 */
	public static class CarSelectHistory implements Serializable{
		private static final long serialVersionUID = 1L;

		private static final int num=3;
		
		
		ArrayList<String> caches=new ArrayList<>();
		
		/**
		 * A repeated plate is moved to the end, and when full the oldest (index 0) is dropped. For
		 * example, [A,B,C] plus B gives [A,C,B], and adding D then gives [C,B,D].
		 */
		public void addCar(String carnum){
			if(caches.contains(carnum)){
				caches.remove(carnum);
			}
			if (caches.size()<num) {
				caches.add(carnum);
			} else {
				caches.remove(0);
				caches.add(carnum);
			}
		}
		
		/**
		 * Returns a reversed copy so the newest plate comes first and fills carTextView1. For
		 * example, [C,B,D] gives [D,B,C].
		 */
		public ArrayList<String> getCaches(){
			ArrayList<String> cachesTemp=new ArrayList<>();
			for (int i = caches.size()-1; i >=0; i--) {
				cachesTemp.add(caches.get(i));
			}
			return cachesTemp;
		}
	}
	
}
