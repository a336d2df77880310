/*
 * Shows a bottom-anchored dialog for picking a date and time on up to six wheels: year, month,
 * day, hour, minute and second. The static factories pack a title, a year list, start indexes, a
 * format code and a flag into the arguments Bundle. onCreateDialog reads that Bundle, hides wheels
 * according to the format, styles the wheels through reflection, and fills them with zero-padded
 * labels, using the current time for indexes left at zero. Changing the year or month calls
 * changeDayNumber to trim the day wheel to that month's length. Confirming hands all six pickers
 * to the listener, and a touch above the selection area cancels.
 */
package app.module.dialogfragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import apphelper.picker.NumberPicker;
import apphelper.tools.TimeUtils;

import applictioncontext.AppContext;
import applictioncontext.Res;

import cn.com.smartdoor.adphone_smartdoor.R;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TimeSelectDialogFragment extends DialogFragment {
	/**
	 * Read only when the user confirms, so it can be set at any time before that; when null,
	 * confirming only dismisses.
	 */
	private OnTimeSelectDialogListener listener;
	/**
	 * Assigned in onCreateDialog and null until then; each wheel's value is an index into its
	 * label array, not the number shown.
	 */
	NumberPicker yearpicker;
	NumberPicker monthpicker;
	NumberPicker daypicker;
	NumberPicker hourpicker;
	NumberPicker minutepicker;
	
	NumberPicker secondspicker;
	/**
	 * A height in dp that is read once in onCreateDialog; 0 keeps the inflated picker heights.
	 */
	int height = 0;
	/**
	 * Containers that the format hides; the pickers inside them are still filled and still passed
	 * to the listener.
	 */
	View yearpickerLayout;
	
	View monthpickerLayout;
	View daypickerLayout;
	
	View hourpickerLayout;
	View minutepickerLayout;
	
	View secondspickerLayout;
	/**
	 * "ymdhm" hides only seconds, "ymd" hides hour, minute and second, and "hm" hides year, month,
	 * day and second; any other value, including a stored null, hides nothing.
	 */
	public static final String Format_YMDHM ="ymdhm";
	public static final String Format_YMD ="ymd";
	public static final String Format_HM ="hm";
	
	public static TimeSelectDialogFragment newInstance(String title,String format) {
		TimeSelectDialogFragment f = new TimeSelectDialogFragment();
		Bundle args = new Bundle();
		// Format is stored when a title or a format is given. With neither, the dialog falls back
		// to the year-month-day-hour-minute layout.
		if (title != null) {
			args.putString("title", title);
			args.putString("format", format);
		} else if (format != null) {
			args.putString("format", format);
		}
		f.setArguments(args);
		return f;
	}
	/**
	 * Turns selectedDate into wheel indexes: the month comes from Calendar.MONTH, which is already
	 * 0-11 like the month labels, and the day is DATE-1. Without a year list it builds 41 entries,
	 * Y-20 to Y+20, with Y at index 20. A given list is searched for Y; on no match the index
	 * stays 0, and a non-numeric entry throws NumberFormatException from Integer.valueOf.
	 */
	public static TimeSelectDialogFragment newInstance(String title, String[] yearDatas, Date selectedDate,String format) {
		int yearindex = 0, monthindex = 0, dayindex = 0, hourindex = 0, minuteindex = 0,secondsindex=0;
		if (selectedDate != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(selectedDate);
			int year = calendar.get(Calendar.YEAR);
			
			monthindex = calendar.get(Calendar.MONTH);
			dayindex = calendar.get(Calendar.DATE) - 1;
			hourindex = calendar.get(Calendar.HOUR_OF_DAY);
			minuteindex = calendar.get(Calendar.MINUTE);
			secondsindex = calendar.get(Calendar.SECOND);
			if (yearDatas == null || yearDatas.length == 0) {
				yearDatas = new String[41];
				for (int j = 0; j < yearDatas.length; j++) {
					yearDatas[j] = "" + (year - 20 + j);
				}
				yearindex = 20;
			} else {
				for (int j = 0; j < yearDatas.length; j++) {
					if (Integer.valueOf(yearDatas[j]) == year) {
						yearindex = j;
						break;
					}
				}
			}
		}
		TimeSelectDialogFragment fragment = newInstance(title, yearDatas, yearindex, monthindex, dayindex, hourindex, minuteindex,secondsindex, format);
		if (selectedDate != null) {
			// Lets onCreateDialog keep zero day, hour, minute and second indexes, so a selected
			// 1st of the month or a midnight is not replaced by the current time.
			fragment.getArguments().putBoolean("timeSet", true);
		}
		return fragment;
	}
	
	/**
	 * Stores the indexes as given, with no range check: month 0-11, day 0-30, hour 0-23, minute
	 * and second 0-59. A null year list is left out so that onCreateDialog builds its own, while
	 * format is stored even when null.
	 */
	public static TimeSelectDialogFragment newInstance(String title, String[] yearDatas, int yearindex, int monthindex, int dayindex, int hourindex,
			int minuteindex,int secondsindex, String format) {
		TimeSelectDialogFragment f = new TimeSelectDialogFragment();
		Bundle args = new Bundle();
		if (title != null) {
			args.putString("title", title);
		}
		if (yearDatas != null) {
			args.putStringArray("yearDatas", yearDatas);
		}
		args.putInt("yearindex", yearindex);
		args.putInt("monthindex", monthindex);
		args.putInt("dayindex", dayindex);
		args.putInt("hourindex", hourindex);
		args.putInt("minuteindex", minuteindex);
		args.putInt("secondsindex", secondsindex);
		args.putString("format", format);
		f.setArguments(args);
		return f;
	}
	
	/**
	 * Runs after onCreateDialog on each start and sets the window width to the display width in
	 * pixels, keeping the height the window already has.
	 */
	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
	}
	
	/**
	 * Everything after the dialog's construction sits in one try block, so an exception is only
	 * logged and the dialog is returned partly set up.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.bottom_dialog);
		try{
			Bundle argument = getArguments();
			int yearindex = 0, monthindex = 0, dayindex = 0, hourindex = 0, minuteindex = 0,secondsindex=0;
			boolean timeSet = false;
			// "ymdhm" is used only when the Bundle has no "format" key at all, which is the case
			// for the first factory called with neither argument.
			String title = null,format="ymdhm";
			String[] yearDatasTemp = null;
			if (argument != null) {
				title = argument.getString("title");
				yearDatasTemp = argument.getStringArray("yearDatas");
				yearindex = argument.getInt("yearindex");
				monthindex = argument.getInt("monthindex");
				dayindex = argument.getInt("dayindex");
				hourindex = argument.getInt("hourindex");
				minuteindex = argument.getInt("minuteindex");
				secondsindex = argument.getInt("secondsindex");
				timeSet = argument.getBoolean("timeSet");
				if(argument.containsKey("format"))
					format = argument.getString("format");
			}
			View contentView = View.inflate(getActivity(), Res.layout.timeselect_dialog_fragment, null);
			TextView view = (TextView) contentView.findViewById(Res.id.leftTextView);
			TextView centerTextView = (TextView) contentView.findViewById(Res.id.centerTextView);
			
			TextView rightTextView = (TextView) contentView.findViewById(Res.id.rightTextView);
			// The right-hand text acts as the confirm button; it is the only path that reports the
			// selection to the listener.
			rightTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finishDialog(Activity.RESULT_OK);
				}
			});
			yearpickerLayout=contentView.findViewById(Res.id.yearpickerLayout);
			
			monthpickerLayout=contentView.findViewById(Res.id.monthpickerLayout);
			daypickerLayout=contentView.findViewById(Res.id.daypickerLayout);
			
			hourpickerLayout=contentView.findViewById(Res.id.hourpickerLayout);
			minutepickerLayout=contentView.findViewById(Res.id.minutepickerLayout);
			
			secondspickerLayout=contentView.findViewById(Res.id.secondspickerLayout);
			if(Format_YMDHM.equals(format))//年月日时分
			{
				secondspickerLayout.setVisibility(View.GONE);
			}else if(Format_YMD.equals(format))//年月日
			{
				hourpickerLayout.setVisibility(View.GONE);
				minutepickerLayout.setVisibility(View.GONE);
				secondspickerLayout.setVisibility(View.GONE);
			}else if(Format_HM.equals(format))//时分
			{
				yearpickerLayout.setVisibility(View.GONE);
				monthpickerLayout.setVisibility(View.GONE);
				daypickerLayout.setVisibility(View.GONE);
				secondspickerLayout.setVisibility(View.GONE);
			}
			
			if(centerTextView!=null)
			{
				centerTextView.setText(title);
			}
			// Window features must be requested before setContentView, so this has to come first.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(true);
			Window window = dialog.getWindow();
			WindowManager.LayoutParams wlp = window.getAttributes();
			// Anchors the window to the bottom edge at full width, and removes the decor padding
			// so the content reaches the screen edges.
			wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.getDecorView().setPadding(0, 0, 0, 0);
			window.setAttributes(wlp);
			dialog.setContentView(contentView);
			yearpicker = (NumberPicker) contentView.findViewById(Res.id.yearpicker);
			monthpicker = (NumberPicker) contentView.findViewById(Res.id.monthpicker);
			daypicker = (NumberPicker) contentView.findViewById(Res.id.daypicker);
			hourpicker = (NumberPicker) contentView.findViewById(Res.id.hourpicker);
			minutepicker = (NumberPicker) contentView.findViewById(Res.id.minutepicker);
			secondspicker = (NumberPicker) contentView.findViewById(Res.id.secondspicker);
			
			// Blocks focus from reaching the pickers' child views.
			yearpicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			monthpicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			daypicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			hourpicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			minutepicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			secondspicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			
			// Recolours each picker's selection divider through reflection, then sets the divider
			// height to 2.
			setNumberPickerDividerColor(yearpicker,Res.color.gray);
			setNumberPickerDividerColor(monthpicker,Res.color.gray);
			setNumberPickerDividerColor(daypicker,Res.color.gray);
			setNumberPickerDividerColor(hourpicker,Res.color.gray);
			setNumberPickerDividerColor(minutepicker,Res.color.gray);
			setNumberPickerDividerColor(secondspicker,Res.color.gray);
			
			reflectModifyValue(yearpicker,"mSelectionDividerHeight",2);
			reflectModifyValue(monthpicker,"mSelectionDividerHeight",2);
			reflectModifyValue(daypicker,"mSelectionDividerHeight",2);
			reflectModifyValue(hourpicker,"mSelectionDividerHeight",2);
			reflectModifyValue(minutepicker,"mSelectionDividerHeight",2);
			reflectModifyValue(secondspicker,"mSelectionDividerHeight",2);
			
			// Pickers are shrunk only when a height was set and it converts to fewer pixels than
			// 180 dp; for example setHeight(150) gives all six that height, while setHeight(200)
			// leaves them as inflated.
			int pxHeight=AppContext.dip2px(height);
			int defaultPxHeight=AppContext.dip2px(180);
			if(height>0&&pxHeight<defaultPxHeight){//自定义高度小于默认高度时需调整
				ViewGroup.LayoutParams params = yearpicker.getLayoutParams();
		        params.height = pxHeight;
		        yearpicker.setLayoutParams(params);
		        
		        for (NumberPicker picker : new NumberPicker[]{monthpicker, daypicker, hourpicker, minutepicker, secondspicker}) {
		        	params = picker.getLayoutParams();
		        	params.height = pxHeight;
		        	picker.setLayoutParams(params);
		        }
			}
			final String[] yeardatas;
			// The default list runs from year-20 up to year+19, which is 40 entries with the
			// current year at index 20. That index replaces whatever yearindex the Bundle carried.
			if (yearDatasTemp == null || yearDatasTemp.length <= 0) {
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
					
				ArrayList<String> yearArray = new ArrayList<String>();
				int index=0;
				for (int i = year - 20; i < year + 20; i++) {
					if(i==year){
						yearindex=index;
					}
					index++;
					yearArray.add(""+i);
					
				}
				yeardatas = yearArray.toArray(new String[]{});
			}else 
				yeardatas = yearDatasTemp;
			ArrayList<String> monthArray = new ArrayList<String>();
			for (int i = 1; i <= 12; i++) {
				monthArray.add(""+String.format("%02d", i));
			}
			// Labels "01" to "12": picker index 0-11 maps to month number index+1, which is what
			// the listeners parse for changeDayNumber.
			final String[] months = monthArray.toArray(new String[]{});
			
			// An index of 0 counts as "not given", so an explicit January is replaced by the
			// current month. The same rule applies to the day, hour, minute and second indexes
			// below, except when they come from a selected date.
			if (monthindex == 0) {
				// The parsed system month is treated as 1-12, so subtracting 1 gives the picker
				// index.
				monthindex=Integer.parseInt(TimeUtils.getSystemMoth().toString())-1;
			}
			monthpicker.setDisplayedValues(months);
			monthpicker.setMinValue(0);
			monthpicker.setMaxValue(months.length - 1);
			monthpicker.setWrapSelectorWheel(false);
			monthpicker.setValue(monthindex);
			// Reads the year wheel's current index against yeardatas and recomputes the day range
			// for the new month; a parse failure is only logged.
			monthpicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker,int oldVal, int newVal) {
					try {
						int value = yearpicker.getValue();
						String year = yeardatas[value];
						String month = months[newVal];
						int iyear = Integer.valueOf(year);
						int imonth = Integer.valueOf(month);
						changeDayNumber(iyear, imonth);
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
					
				}
			});
			
			if (yeardatas != null && yeardatas.length > 0) {
				yearpicker.setDisplayedValues(yeardatas);
				yearpicker.setMinValue(0);
				yearpicker.setMaxValue(yeardatas.length - 1);
				yearpicker.setWrapSelectorWheel(false);
				yearpicker.setValue(yearindex);
				// Same day-range update as the month listener, taking the new year index and the
				// month wheel's current value.
				yearpicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker,int oldVal, int newVal) {
						try {
							String year = yeardatas[newVal];
							String month = months[monthpicker.getValue()];
							int iyear = Integer.valueOf(year);
							int imonth = Integer.valueOf(month);
							
							changeDayNumber(iyear, imonth);
							
						} catch (Exception e) {
							ThrowableExtension.printStackTrace(e);
						}
					}
				});
			}
			
			
			// Starts with 31 day labels; changeDayNumber then lowers the maximum to the real month
			// length.
			ArrayList<String> dayArray = new ArrayList<String>();
			for (int i = 1; i <= 31; i++) {
				dayArray.add(""+String.format("%02d", i));
			}
			
			if (dayindex == 0 && !timeSet) {
				dayindex=Integer.parseInt(TimeUtils.getSystemDay().toString())-1;
			}
			String[] days = dayArray.toArray(new String[]{});
			daypicker.setDisplayedValues(days);
			daypicker.setMinValue(0);
			daypicker.setMaxValue(days.length - 1);
			daypicker.setWrapSelectorWheel(false);
			// The day, month and year values must all be set before this call, because it clamps
			// the day against them. For example, the 31st (index 30) with February in a non-leap
			// year becomes index 27, with a maximum of 27.
			daypicker.setValue(dayindex);
			try {
				int value = yearpicker.getValue();
				String year = yeardatas[value];
				String month = months[monthpicker.getValue()];
				int iyear = Integer.valueOf(year);
				int imonth = Integer.valueOf(month);
				
				changeDayNumber(iyear, imonth);
				
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
			
			
			ArrayList<String> hourArray = new ArrayList<String>();
			for (int i = 0; i <= 23; i++) {
				hourArray.add(""+String.format("%02d", i));
			}
			// The string is always "HH:mm:ss", so the fixed offsets work; for example "09:05:07"
			// yields 9, 5 and 7.
			String hms = getSystemtimeHMS();
			String hourStr = hms.substring(0, 2);
			String minuteStr = hms.substring(3, 5);
			String secondeStr = hms.substring(6);
			
	
			if (hourindex == 0 && !timeSet) {
				hourindex= Integer.parseInt(hourStr);
			}
			String[] hours = hourArray.toArray(new String[]{});
			hourpicker.setDisplayedValues(hours );
			hourpicker.setMinValue(0);
			hourpicker.setMaxValue(hours.length - 1);
			hourpicker.setWrapSelectorWheel(false);
			hourpicker.setValue(hourindex);
			
			ArrayList<String> minuteArray = new ArrayList<String>();
			for (int i = 0; i <= 59; i++) {
				minuteArray.add(""+ String.format("%02d", i));
			}
			if (minuteindex == 0 && !timeSet) {
				minuteindex= Integer.parseInt(minuteStr);
			}
			String[] minutes = minuteArray.toArray(new String[]{});
			minutepicker.setDisplayedValues(minutes);
			minutepicker.setMinValue(0);
			minutepicker.setMaxValue(minutes.length - 1);
			minutepicker.setWrapSelectorWheel(false);
			minutepicker.setValue(minuteindex);
			
			
			if (secondsindex == 0 && !timeSet) {
				secondsindex= Integer.parseInt(secondeStr);
			}
			// Seconds reuse the minute labels because both run from 00 to 59.
			secondspicker.setDisplayedValues(minutes);
			secondspicker.setMinValue(0);
			secondspicker.setMaxValue(minutes.length - 1);
			secondspicker.setWrapSelectorWheel(false);
			secondspicker.setValue(secondsindex);
			
			
			final View selectLayout=contentView.findViewById(Res.id.selectLayout);
			// contentView spans the window, so any touch event whose raw screen y lies above the
			// top of selectLayout cancels the dialog. Returning false lets the event go on to the
			// views.
			contentView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					try {
						if(selectLayout!=null){
							int y=(int)event.getRawY();
							int rawY=(int)event.getRawY();
							final int[] location = new int[2];
							selectLayout.getLocationOnScreen(location);
							final int left = location[0];
							final int top = location[1];
							final int width = selectLayout.getWidth();
							final int height = selectLayout.getHeight();
							if (y < top) {
								finishDialog(Activity.RESULT_CANCELED);
							}
						}
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
					return false;
				}
			});
		}
		 catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return dialog;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Formats the current local time in 24-hour form with zero padding, so the result is always
	 * eight characters.
	 */
	public static String getSystemtimeHMS() {
		Calendar c = Calendar.getInstance();// 可以对每个时间域单独修改
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");// 设置日期格式
		Date date = c.getTime();
		String  systime  = df.format(date);
		return  systime;
	}
	/**
	 * month is 1-12 and year is the number shown. DATE is set to 1 first so that a current day
	 * such as the 31st cannot roll the month over before getActualMaximum runs.
	 */
	private void changeDayNumber(int year, int month) {
		try {
			Calendar calendar = Calendar.getInstance(); 
			calendar.set(Calendar.DATE, 1);
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month - 1);
			int daysCountOfMonth = calendar.getActualMaximum(Calendar.DATE);
			// The selected day is lowered before the maximum: for example, index 30 with February
			// in a leap year becomes index 28. Moving back to a 31-day month raises the maximum
			// but leaves the value as it is.
			if (daypicker.getValue() > daysCountOfMonth - 1) {
				daypicker.setValue(daysCountOfMonth - 1);// 之前选中的值，如果大于当前月中的最后一天，则设置为当前月中的最后一天
			}
			if (daypicker.getMaxValue() != daysCountOfMonth - 1) {
				daypicker.setMaxValue(daysCountOfMonth - 1);// 最大值调整为当前月的天数
			}
		}
		catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}
	
	/**
	 * The listener gets the pickers themselves in the fixed order year, month, day, hour, minute,
	 * second, hidden ones included, and must map each index through the same labels. The dialog is
	 * dismissed for every result code.
	 */
	public void finishDialog(int resultCode) {
		if (Activity.RESULT_OK == resultCode && listener != null) {
			listener.onClicked(new NumberPicker[]{yearpicker, monthpicker, daypicker, hourpicker, minutepicker,secondspicker});
		}
		dismiss();
	}
	
	public interface OnTimeSelectDialogListener {
		public void onClicked(NumberPicker[] pickers);
	}
	public OnTimeSelectDialogListener getListener() {
		return listener;
	}
	
	public void setListener(OnTimeSelectDialogListener listener) {
		this.listener = listener;
	}
	/**
	 * Read only in onCreateDialog, so it takes effect only if called before the dialog is created.
	 */
	public void setHeight(int height) {
		this.height = height;
	}
	/**
	 * 直接设置分割器颜色
	 * @param numberPicker
	 * @param colorRes
	 */
	private void setNumberPickerDividerColor(NumberPicker numberPicker,int colorRes){
		if(numberPicker!=null){
			// Searches only the fields declared directly on NumberPicker; if no
			// "mSelectionDivider" field exists, nothing changes. Reflection and resource errors
			// are logged and stop after the first matching field.
			java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
			for (java.lang.reflect.Field pf : pickerFields) {
				if (pf.getName().equals("mSelectionDivider")) {
					pf.setAccessible(true);
					try {
						pf.set(numberPicker, new ColorDrawable(getResources().getColor(colorRes)));
					} catch (IllegalArgumentException e) {
						ThrowableExtension.printStackTrace(e);
					} catch (Resources.NotFoundException e) {
						ThrowableExtension.printStackTrace(e);
					} catch (IllegalAccessException e) {
						ThrowableExtension.printStackTrace(e);
					} 
					break;
				}
			}
		}
	}
	/**
	 * 设置分割线高度
	 * @param numberPicker
	 * @param height
	 */
	private void setNumberDividerHeight(NumberPicker numberPicker,int height){
		if(numberPicker!=null){
			java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
			for (java.lang.reflect.Field pf : pickerFields) {
				if (pf.getName().equals("mSelectionDividerHeight")) {
					pf.setAccessible(true);
					try {
						pf.set(numberPicker, height);
					} catch (IllegalArgumentException e) {
						ThrowableExtension.printStackTrace(e);
					} catch (Resources.NotFoundException e) {
						ThrowableExtension.printStackTrace(e);
					} catch (IllegalAccessException e) {
						ThrowableExtension.printStackTrace(e);
					} 
					break;
				}
			}
		}
	}
	/**
	 * Uses getDeclaredField on the picker's runtime class, so fields inherited from a superclass
	 * are not found. That case, and a null picker, leave the picker unchanged; the field is made
	 * inaccessible again after the write.
	 */
	public void reflectModifyValue(NumberPicker picker,String fieldName, Object value) {
		if(picker!=null){
			try {
				Class cs = picker.getClass();
				Field name = cs.getDeclaredField(fieldName);
				name.setAccessible(true);
				name.set(picker, value);
				name.setAccessible(false);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}
}
