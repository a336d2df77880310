/*
 * Shows a bottom-anchored dialog where the user picks an hour from a given start time up to 24时,
 * plus 00分 or 30分, and hands both pickers to a listener on confirm. newInstance stores the title,
 * the "HH:MM" start and an optional preselected time as arguments. onCreateDialog reads them,
 * builds the hour labels, restyles the pickers through reflection and sets the minute choices for
 * the current hour. The hour picker's change listener then keeps the minute choices in step with
 * the hour. setHeight only takes effect before onCreateDialog runs, and the listener only needs to
 * be set before confirm.
 */
package app.module.dialogfragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import apphelper.picker.NumberPicker;

import applictioncontext.AppContext;
import applictioncontext.Res;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class CareFormTimeSelectDialogFragment extends DialogFragment {

//define interface start--------------------------------------------------------------------------------------------------------------------


	public interface OnTimeSelectDialogListener{
		/**
		 * Called only on confirm, with the hour picker first and the minute picker second. Their
		 * values are list indexes: the hour is the start hour plus the hour picker's value, and
		 * the minute is the minute picker's displayed label at its value.
		 */
		void onClicked(NumberPicker[] numberpickers);
	}

//end--------------------------------------------------------------------------------------------------------------------

	private   OnTimeSelectDialogListener listener;
	/**
	 * hourStarted must be "HH:MM" with numeric parts, such as "08:30", because onCreateDialog
	 * splits and parses it. timeSelected may be empty or null and otherwise uses the same form.
	 */
	public static CareFormTimeSelectDialogFragment newInstance(String title, String hourStarted, String timeSelected) {
		CareFormTimeSelectDialogFragment f = new CareFormTimeSelectDialogFragment();
		Bundle args = new Bundle();
		if(title!=null) {
			args.putString("title", title);
		}
		args.putString("hourStarted", hourStarted);
		args.putString("timeSelected", timeSelected);


		f.setArguments(args);
		return f;

	}
	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Runs once the dialog exists, stretching its window to the full screen width while
		// keeping its current height.
		getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);// 设置宽度
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog Dialog = new Dialog(getActivity(), Res.style.bottom_dialog);
		try {
			String title = null;
			Bundle argument = getArguments();
			if (argument != null) {
				title = argument.getString("title");
				// For a fragment not made by newInstance, hourStarted stays null. The split below
				// then throws and the catch prints it, leaving the pickers unconfigured.
				hourStarted = argument.getString("hourStarted");
				timeSelected = argument.getString("timeSelected");
			}
			View view = View.inflate(getActivity(),Res.layout.caretimeselect_dialog_fragment,null);
			TextView leftTextView = (TextView) view.findViewById(Res.id.leftTextView);

			TextView centerTextView = (TextView) view.findViewById(Res.id.centerTextView);
			TextView rightTextView = (TextView) view. findViewById(Res.id.rightTextView);

			rightTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finishDialog(Activity.RESULT_OK);
				}
			});
			hourpickerLayout = view.findViewById(Res.id.hourpickerLayout);
			minutepickerLayout = view.findViewById(Res.id.minutepickerLayout);
			if (centerTextView != null) {
				centerTextView.setText(title);
			}


			// The title feature has to be requested before setContentView below.
			Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Dialog.setCanceledOnTouchOutside(true);
			Window win = Dialog.getWindow();
			WindowManager.LayoutParams lp = win.getAttributes();
			lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			win.getDecorView().setPadding(0, 0, 0, 0);

			win.setAttributes(lp);
			Dialog.setContentView(view);
			hourpicker= (NumberPicker) view. findViewById(Res.id.hourpicker);
			minutepicker= (NumberPicker) view. findViewById(Res.id.minutepicker);
			hourpicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			minutepicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			setNumberPickerDividerColor(hourpicker, Res.color.gray);
			setNumberPickerDividerColor(minutepicker, Res.color.gray);
			int newDividerHeight = 2;
			// Writes the private divider height field of the pickers' own class by reflection; a
			// missing field is only printed.
			reflectModifyValue(hourpicker, "mSelectionDividerHeight", newDividerHeight);
			reflectModifyValue(minutepicker, "mSelectionDividerHeight", newDividerHeight);
			// A custom height, given in dp through setHeight, is applied only when it is positive
			// and shorter than 180 dp; 0 or anything taller keeps the layout height.
			int defaultHeight = AppContext.dip2px( 180);

			int pxHeight = (AppContext.dip2px(height));
			if (height >0&&pxHeight< defaultHeight) {
				ViewGroup.LayoutParams lps = hourpicker.getLayoutParams();
				lps.height = pxHeight;
				hourpicker.setLayoutParams(lps);
				lps = minutepicker.getLayoutParams();
				lps.height = pxHeight;
				minutepicker.setLayoutParams(lps);
			}
			ArrayList<String> hourArray = new ArrayList<>();
			String[] times = hourStarted.split(":");
			final String hourT = times[0];
			final String minuteT = times[1];
			final int ihourStarted = Integer.valueOf(hourT);
			final int ihourStartedMinute = Integer.valueOf(minuteT);
			// A start of "08:30" yields 17 labels, 08时 through 24时, with index 0 as the start
			// hour; the loop runs to 24 inclusive so 24时 is always last.
			for (int i = ihourStarted; i <= 24; i++) {
				String hour = String.format("%02d时", i);
				hourArray.add(hour);
			}
			String[] hours = hourArray.toArray(new String[]{});
			hourpicker.setDisplayedValues(hours);
			hourpicker.setMinValue(0);
			hourpicker.setMaxValue(hours.length - 1);
			// Without wrapping, scrolling past 24时 does not come back round to the start hour.
			hourpicker.setWrapSelectorWheel(false);
			hourpicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					try {
						// Only a start at :30 changes the minutes. The first hour offers just 30分,
						// and every later hour offers 00分 and 30分. With a :00 start, the minute
						// picker keeps whatever was set below. 24时 offers only 00分.
						if (ihourStarted + picker.getValue() == 24) {
							// The value goes to 0 first: a one-entry list cannot show a selected 30分.
							minutepicker.setValue(0);
							minutepicker.setDisplayedValues(new String[]{"00分"});
							minutepicker.setMinValue(0);
							minutepicker.setMaxValue(0);
						} else if (ihourStartedMinute==30) {
							if (picker.getValue() == 0) {
								minutepicker.setDisplayedValues(new String[]{"30分"});
								minutepicker.setMinValue(0);
								minutepicker.setMaxValue(0);
								minutepicker.setValue(0);
							} else {
								minutepicker.setDisplayedValues(new String[]{"00分", "30分"});
								minutepicker.setMinValue(0);
								minutepicker.setMaxValue(1);
								minutepicker.setValue(0);

							}
						} else if (minutepicker.getMaxValue() == 0) {
							minutepicker.setDisplayedValues(new String[]{"00分", "30分"});
							minutepicker.setMinValue(0);
							minutepicker.setMaxValue(1);
						}

					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});

			minutepicker.setWrapSelectorWheel(false);
			minutepicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

				}
			});
			if(!TextUtils.isEmpty(timeSelected)) {
				String[] temp = timeSelected.split(":");
				// The hour label is found by appending 时, so a preset of "10:30" looks up 10时.
				int hourindex= hourArray.indexOf(temp[0] + "时");
				hourpicker.setValue(hourindex);
				// The first hour may start at :30, so its minute choices depend on the start
				// minute. Later hours get both, except 24时, which gets only 00分.
				if (hourindex==0) {
					if (ihourStartedMinute==30) {
						minutepicker.setDisplayedValues(new String[]{"30分"});
						minutepicker.setMinValue(0);
						minutepicker.setMaxValue(0);

					} else {
						minutepicker.setDisplayedValues(new String[]{"00分", "30分"});
						minutepicker.setMinValue(0);
						minutepicker.setMaxValue(1);

					}
				}else if (ihourStarted + hourindex == 24) {
					minutepicker.setDisplayedValues(new String[]{"00分"});
					minutepicker.setMinValue(0);
					minutepicker.setMaxValue(0);
				}else{
					minutepicker.setDisplayedValues(new String[]{"00分", "30分"});
					minutepicker.setMinValue(0);
					minutepicker.setMaxValue(1);
				}
				// 30分 is selected only when the list has two entries. With a start of "08:30" and
				// a preset of "10:30", the hour index is 2, the list is 00分 and 30分, and the value
				// becomes 1.
				minutepicker.setValue("30".equals(temp[1]) && minutepicker.getMaxValue() == 1 ? 1 : 0);
			}else{
				// Without a preset the hour picker sits at index 0, the start hour, so the minute
				// list follows the start minute alone.
				if (ihourStartedMinute==30) {
					minutepicker.setDisplayedValues(new String[]{"30分"});
					minutepicker.setMinValue(0);
					minutepicker.setMaxValue(0);
				}else{
					minutepicker.setDisplayedValues(new String[]{"00分", "30分"});
					minutepicker.setMinValue(0);
					minutepicker.setMaxValue(1);

				}
			}

			final  View selectLayout = view.findViewById(Res.id.selectLayout);
			// Touching above the picker area closes the dialog
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					try {
						if (selectLayout != null) {
							int x = (int) motionEvent.getRawY();
							int y = (int) motionEvent.getRawY();
							int[] location = new int[2];
							selectLayout.getLocationOnScreen(location);
							int left = location[0];
							int top = location[1];
							int width = selectLayout.getWidth();
							int height = selectLayout.getHeight();
							// The raw y is compared with the on-screen top of selectLayout;
							// returning false lets the touch go on to other handlers either way.
							if (y < top) {
								finishDialog(Activity.RESULT_CANCELED);
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					return false;
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
		return Dialog;
	}

	NumberPicker hourpicker;
	NumberPicker minutepicker;
	View hourpickerLayout;
	View minutepickerLayout;
	String hourStarted;
	String timeSelected;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);

	}
	/**
	 * On RESULT_OK the listener runs before dismiss, while the pickers still hold the chosen
	 * values; any other code just dismisses.
	 */
	public void finishDialog(int code){
		if (Activity.RESULT_OK == code) {
			if(listener!=null)
				listener.onClicked(new NumberPicker[]{hourpicker,minutepicker});
		}
		dismiss();
	}



	public OnTimeSelectDialogListener getListener() {
		return listener;
	}
	public void setListener(OnTimeSelectDialogListener listener) {
		this.listener = listener;
	}
	int height;

	/**
	 * Height in dp, read only inside onCreateDialog.
	 */
	public void setHeight(int height) {
		this.height = height;
	}
	/**
	 * Scans NumberPicker's declared fields for the divider drawable and replaces it with a
	 * ColorDrawable of the given colour resource. It stops at the first match and leaves the
	 * picker unchanged when no field matches.
	 */
	private void setNumberPickerDividerColor(NumberPicker numberPicker, int dividerColor) {
		if (numberPicker == null)
			return;
		Field[] pickerFields = NumberPicker.class.getDeclaredFields();
		for (Field pf : pickerFields) {
			if (pf.getName().equals("mSelectionDivider")) {
				pf.setAccessible(true);
				try {
					ColorDrawable colorDrawable = new ColorDrawable( getResources().getColor(dividerColor));
					pf.set(numberPicker,colorDrawable);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
	private void setNumberDividerHeight(NumberPicker numberPicker, int dividerHeight) {
		if (numberPicker == null)
			return;

		Field[] pickerFields = NumberPicker.class.getDeclaredFields();
		for (Field pf : pickerFields) {
			if (pf.getName().equals("mSelectionDividerHeight")) {
				pf.setAccessible(true);
				try {
					pf.set(numberPicker,dividerHeight);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
	// 通过反射，设置属性的值
	public void reflectModifyValue(NumberPicker np, String attributeName, Object newValue) {
		// Looks the field up with getDeclaredField on the runtime class, so only fields declared
		// in that exact class are found. Any failure is printed, and accessibility is switched
		// back off after the write.
		if (np!=null) {
			try {
				Class<?> npClass = np.getClass();
				Field attribute = npClass.getDeclaredField(attributeName);
				attribute.setAccessible(true);

				attribute.set(np, newValue);
				attribute.setAccessible(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
