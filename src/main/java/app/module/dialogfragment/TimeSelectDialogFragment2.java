/*
 * Builds a full-width dialog pinned to the bottom of the screen, with three NumberPicker wheels: a
 * day wheel with entries such as "yyyy-MM-dd (E)", an hour wheel 00–23 and a minute wheel 00–59.
 * The factory methods pack the title, a start time or indices into the arguments Bundle, and
 * onCreateDialog reads them back, inflates the layout, restyles the wheel dividers through
 * reflection and sets each wheel's range and starting value. Tapping the right text view calls
 * finishDialog with RESULT_OK, which passes the three pickers to the listener and then dismisses.
 * A touch above the selection area dismisses without calling the listener.
 */
package app.module.dialogfragment;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import apphelper.picker.NumberPicker;
import apphelper.picker.NumberPicker.OnValueChangeListener;
import apphelper.tools.TimeUtils;

import applictioncontext.AppContext;
import applictioncontext.Res;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TimeSelectDialogFragment2 extends DialogFragment {

    /**
     * Created in onCreateDialog and read by finishDialog, so they are null until the dialog has
     * been built.
     */
    NumberPicker yearpicker, hourpicker, minutepicker;
    View yearpickerLayout, hourpickerLayout, minutepickerLayout;

    /**
     * Wheel height in dp, read only in onCreateDialog; 0 keeps the height from the layout.
     */
    int height;

    private OnTimeSelectDialogListener listener;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so all inputs
     * travel in the arguments Bundle instead.
     */
    public TimeSelectDialogFragment2() {

    }

    /**
     * Receives the pickers in the order day, hour, minute; each getValue() is an index into that
     * wheel's entries.
     */
    public interface OnTimeSelectDialogListener {
        public void onClicked(NumberPicker[] pickers);
    }

    /**
     * timeStart is stored only together with a non-null title. With a null title the Bundle stays
     * empty, timeStart reads back as 0, and the day wheel lists 180 days from today.
     */
    public static TimeSelectDialogFragment2 newInstance(String title, long timeStart) {
        TimeSelectDialogFragment2 fragment = new TimeSelectDialogFragment2();
        Bundle args = new Bundle();
        if (title != null) {
            args.putString("title", title);
            args.putLong("timeStart", timeStart);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Like the two-argument factory, except that timeEnd is also stored; all three values are kept
     * only when title is non-null.
     */
    public static TimeSelectDialogFragment2 newInstance(String title, long timeStart, long timeEnd) {
        TimeSelectDialogFragment2 fragment = new TimeSelectDialogFragment2();
        Bundle args = new Bundle();
        if (title != null) {
            args.putString("title", title);
            args.putLong("timeStart", timeStart);
            args.putLong("timeEnd", timeEnd);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Turns selectDate into wheel indices. The hour and minute come straight from the date because
     * their wheels list 00–23 and 00–59 at matching positions. Without year data, a 41-entry list
     * is built around the date's year Y: entries Y-20 through Y+20, with Y at index 20. Otherwise
     * the first entry equal to Y gives the index, or 0 if none matches. A non-numeric entry makes
     * Integer.valueOf throw.
     */
    public static TimeSelectDialogFragment2 newInstance(String title, String[] yearDatas, Date selectDate) {
        int yearindex = 0;
        int monthindex = 0;
        int dayindex = 0;
        int hourindex = 0;
        int minuteindex = 0;
        int secondsindex = 0;
        // 控件取值
        if (selectDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(selectDate);
            int year = calendar.get(Calendar.YEAR);

            hourindex = calendar.get(Calendar.HOUR_OF_DAY);
            minuteindex = calendar.get(Calendar.MINUTE);

            if (yearDatas==null||yearDatas.length == 0) {
                yearDatas = new String[41];
                for (int j = 0; j < yearDatas.length; j++) {
                    yearDatas[j] = "" + (j + year - 20);
                }
                yearindex = 20;// 现有的年份工作
            } else {
                for (int j = 0; j < yearDatas.length; j++) {
                    int yeartemp = Integer.valueOf(yearDatas[j]);
                    if (yeartemp == year) {
                        yearindex = j;
                        break;
                    }
                }
            }
        }

        // Month, day and seconds indices are passed as 0; a null selectDate passes yearDatas
        // unchanged and all indices as 0.
        TimeSelectDialogFragment2 fragment = newInstance(title, yearDatas, yearindex, monthindex, dayindex, hourindex, minuteindex, secondsindex);
        if (selectDate != null) {
            // getArguments returns the Bundle set in the delegate, so this adds the flag to the
            // same arguments. onCreateDialog then keeps an hour or minute of 0 from the selected
            // time instead of replacing it with the current time.
            fragment.getArguments().putBoolean("timeSet", true);
        }
        return fragment;
    }

    /**
     * Stores title and yearDatas only when they are non-null; the six indices are always stored,
     * so onCreateDialog reads back exactly what was passed here.
     */
    public static TimeSelectDialogFragment2 newInstance(String title, String[] yearDatas, int yearindex, int monthindex, int dayindex, int hourindex, int minuteindex, int secondsindex) {
        TimeSelectDialogFragment2 fragment = new TimeSelectDialogFragment2();
        // Supply index input as an argument.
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
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs after the dialog exists: it stretches the window to the screen width in pixels and
     * reuses the window's current height.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
    }

    @SuppressWarnings("deprecation")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Every setup step below runs inside one try block. If any step throws, the exception is
        // printed and the dialog is returned as built up to that point.
        Dialog dialog = new Dialog(getActivity(), Res.style.bottom_dialog);
        try {
            Bundle bundle = getArguments();

            long timeStart = 0;
            long timeEnd = 0;
            String title = null;
            String[] yearDatas = null;
            int yearindex = 0;
            int monthindex = 0;
            int dayindex = 0;
            int hourindex = 0;
            int minuteindex = 0;
            int secondsindex = 0;
            boolean timeSet = false;
            // 腿去参数
            if (bundle != null) {
                timeStart = bundle.getLong("timeStart");
                timeEnd = bundle.getLong("timeEnd");
                title = bundle.getString("title");
                yearDatas = bundle.getStringArray("yearDatas");
                yearindex = bundle.getInt("yearindex");
                monthindex = bundle.getInt("monthindex");
                dayindex = bundle.getInt("dayindex");
                hourindex = bundle.getInt("hourindex");
                minuteindex = bundle.getInt("minuteindex");
                secondsindex = bundle.getInt("secondsindex");
                timeSet = bundle.getBoolean("timeSet");
            }
            // 提示界面显示
            @SuppressLint("InflateParams") View v = View.inflate(getActivity(), Res.layout.timeselect_dialog_fragment2, null);

            // 对象获取
            TextView leftTextView = (TextView) v.findViewById(Res.id.leftTextView);
            TextView centerTextView = (TextView) v.findViewById(Res.id.centerTextView);
            TextView rightTextView = (TextView) v.findViewById(Res.id.rightTextView);
            // The right text view is the confirm action; only this path reaches the listener.
            rightTextView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    finishDialog(Activity.RESULT_OK);
                }
            });
            yearpickerLayout = v.findViewById(Res.id.yearpickerLayout);
            hourpickerLayout = v.findViewById(Res.id.hourpickerLayout);
            minutepickerLayout = v.findViewById(Res.id.minutepickerLayout);
            if (centerTextView != null) {
                centerTextView.setText(title);
            }
            // Android requires window features to be requested before content is added, so this
            // comes before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 设置窗口可以在外部点击取消
            dialog.setCanceledOnTouchOutside(true);
            // 获取window对象
            Window window = dialog.getWindow();
            // 设置窗口的一些属性
            android.view.WindowManager.LayoutParams wlp = window.getAttributes();
            // 对话框底部
            wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            // 宽为全屏
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // 使其可以顶格填满
            window.getDecorView().setPadding(0, 0, 0, 0);
            // 设置窗口属性
            window.setAttributes(wlp);
            // 为dialog 赋值UI
            dialog.setContentView(v);

            yearpicker = (NumberPicker) v.findViewById(Res.id.yearpicker);
            hourpicker = (NumberPicker) v.findViewById(Res.id.hourpicker);
            minutepicker = (NumberPicker) v.findViewById(Res.id.minutepicker);

            // 此处进行numberpicker设置
            yearpicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);// 设置不获取焦点
            hourpicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);// 设置不获取焦点
            minutepicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);// 设置不获取焦点

            setNumberPickerDividerColor(yearpicker, Res.color.gray);
            setNumberPickerDividerColor(hourpicker, Res.color.gray);
            setNumberPickerDividerColor(minutepicker, Res.color.gray);

            // The value is written into the picker's field as is, without dp conversion.
            // reflectModifyValue looks the field up on the picker's runtime class, so a field
            // declared only in a superclass is not found and the exception is printed.
            reflectModifyValue(yearpicker, "mSelectionDividerHeight", 2);
            reflectModifyValue(hourpicker, "mSelectionDividerHeight", 2);
            reflectModifyValue(minutepicker, "mSelectionDividerHeight", 2);
            // 设置numberpciker高度
            int pxHeight = AppContext.dip2px(height);
            int defaultPxHeight = AppContext.dip2px(180);
            if (height > 0 && pxHeight < defaultPxHeight) {
                ViewGroup.LayoutParams params = yearpicker.getLayoutParams();
                params.height = pxHeight;
                yearpicker.setLayoutParams(params);

                params = hourpicker.getLayoutParams();
                params.height = pxHeight;
                hourpicker.setLayoutParams(params);

                params = minutepicker.getLayoutParams();
                params.height = pxHeight;
                minutepicker.setLayoutParams(params);
            }

            // 获取系统时间
            Calendar nowCalendar = Calendar.getInstance();
            int year = nowCalendar.get(Calendar.YEAR);
            int month = nowCalendar.get(Calendar.MONTH) + 1;
            int day = nowCalendar.get(Calendar.DAY_OF_MONTH) + 1;

            ArrayList<String> tempArrays = new ArrayList<String>();
            int size = 180;
            // A positive timeStart narrows the day wheel to 3 entries: the start day and the two
            // days after it. Otherwise it lists 180 days starting today.
            if (timeStart > 0) {
                size = 3;
            }
            for (int i = 0; i < size; i++) {
                Calendar cal = Calendar.getInstance();
                if (timeStart > 0) {
                    cal.setTime(new Date(timeStart));
                }
                // Each pass starts from a fresh Calendar, so adding i days moves i days forward
                // from the base day. Adding by date also rolls over month and year ends correctly.
                cal.add(Calendar.DATE, i);
                String s2 = "yyyy-MM-dd (E)";
                // The pattern uses the default locale, so the weekday in parentheses follows the
                // device language.
                SimpleDateFormat dateformat2 = new SimpleDateFormat(s2);
                String days = dateformat2.format(cal.getTime());

                // 获得对应的yyyy-MM-dd
                tempArrays.add(days);
            }
            String[] yeardatas = tempArrays.toArray(new String[0]);

            // The day wheel always opens on its first entry, which is either today or the
            // timeStart day.
            yearindex = 0;
            ArrayList<String> arrayList = new ArrayList<String>();
            for (int i = 1; i <= 12; i++) {
                arrayList.add(String.format("%02d", i) + "");
            }
            // 设置月份
            String[] monthStrings = arrayList.toArray(new String[0]);

            if (monthindex == 0) {
                monthindex = Integer.parseInt(TimeUtils.getSystemMoth().toString()) - 1;
            }

            // Only the displayed strings change here; the wheel's value stays an index from 0 to
            // length-1, which finishDialog callers must map back to the day list.
            if (yeardatas != null && yeardatas.length > 0) {
                yearpicker.setDisplayedValues(yeardatas);
                yearpicker.setMinValue(0);
                yearpicker.setMaxValue(yeardatas.length - 1);
                yearpicker.setWrapSelectorWheel(false);
                yearpicker.setValue(yearindex);
                yearpicker.setOnValueChangedListener(new OnValueChangeListener() {

                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    }
                });
            }

            ArrayList<String> arraylistDay = new ArrayList<String>();
            for (int i = 1; i <= 31; i++) {
                arraylistDay.add(String.format("%02d", i) + "");
            }
            // 天数默认初始化
            if (dayindex == 0) {
                dayindex = Integer.parseInt(TimeUtils.getSystemDay().toString()) - 1;
            }
            String[] dayStrings = arraylistDay.toArray(new String[0]);

            ArrayList<String> arrayListHour = new ArrayList<String>();
            // 设置小时
            for (int i = 0; i <= 23; i++) {
                arrayListHour.add(String.format("%02d", i) + "");
            }
            // getSystemtimeHMS returns a fixed-width "HH:mm:ss" string, so fixed offsets work. For
            // example, "09:05:30" gives "09" and "05", which parse to hour 9 and minute 5.
            String hms = getSystemtimeHMS();// 获取当前时间
            String strhour = hms.substring(0, 2);// 截取当前日期的小时
            String strminute = hms.substring(3, 5);// 截取当前日期的分钟
            String strsecond = hms.substring(6);// 截取当前日期的秒数

            // Without a selected date, an hour index of 0 counts as unset and becomes the current
            // hour.
            if (hourindex == 0 && !timeSet) {
                hourindex = Integer.parseInt(strhour);
            }
            String[] hourArrays = arrayListHour.toArray(new String[0]);
            hourpicker.setDisplayedValues(hourArrays);
            hourpicker.setMinValue(0);
            hourpicker.setMaxValue(hourArrays.length - 1);
            hourpicker.setWrapSelectorWheel(false);
            // The index equals the hour because entry i of the wheel is i formatted with two
            // digits.
            hourpicker.setValue(hourindex);

            // 设置分钟
            ArrayList<String> arrayListminute = new ArrayList<String>();

            for (int i = 00; i <= 59; i++) {
                arrayListminute.add(String.format("%02d", i) + "");
            }

            // Without a selected date, a minute index of 0 is likewise replaced by the current minute.
            if (minuteindex == 0 && !timeSet) {
                minuteindex = Integer.parseInt(strminute);
            }
            String[] minuteStrings = arrayListminute.toArray(new String[0]);
            minutepicker.setDisplayedValues(minuteStrings);
            minutepicker.setMinValue(0);
            minutepicker.setMaxValue(minuteStrings.length - 1);
            minutepicker.setWrapSelectorWheel(false);
            // As with hours, index i shows minute i, so the current minute lands on its own entry.
            minutepicker.setValue(minuteindex);

            final View selectLayout = v.findViewById(Res.id.selectLayout);
            // Compares the touch's raw screen Y with the top edge of the selection area on screen.
            // A tap above it cancels without notifying the listener, and returning false lets the
            // touch pass on to other handlers.
            v.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        if (selectLayout != null) {
                            int y = (int) event.getRawY();
                            int[] location = new int[2];
                            selectLayout.getLocationOnScreen(location);
                            int top = location[1];
                            // 点击选择区域上方时关闭
                            if (y < top) {
                                finishDialog(Activity.RESULT_CANCELED);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * "HH" gives a zero-padded 24-hour value, so the string is always eight characters long, and
     * onCreateDialog relies on that for its substring offsets.
     */
    public static String getSystemtimeHMS() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");// 设置日期格式
        Date date = c.getTime();
        String systime = df.format(date);
        return systime;
    }

    /**
     * 计算每年该月的天数
     *
     * @param year
     * @param month
     */
    private void changeDayNumber(int year, int month) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            // month is taken as 1 to 12 and shifted to Calendar's zero-based months.
            calendar.set(Calendar.MONTH, month - 1);
            calendar.getActualMaximum(Calendar.DATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Only RESULT_OK reaches the listener, and only when one is set; the dialog is dismissed for
     * every result code.
     */
    public void finishDialog(int resultCode) {
        if (Activity.RESULT_OK == resultCode) {
            if (listener != null) {
                listener.onClicked(new NumberPicker[]{yearpicker, hourpicker, minutepicker});
            }
        }
        TimeSelectDialogFragment2.this.dismiss();
    }

    /**
     * callback listener
     *
     * @return
     */
    public OnTimeSelectDialogListener getListener() {
        return listener;
    }

    /**
     * @param listener
     */
    public void setListener(OnTimeSelectDialogListener listener) {
        this.listener = listener;
    }

    /**
     * set numberpicker height
     *
     * @param height
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * set number picker divider color
     *
     * @param numberPicker
     * @param colorRes
     */
    private void setNumberPickerDividerColor(NumberPicker numberPicker, int colorRes) {
        // Scans the fields declared on the NumberPicker class for mSelectionDivider and replaces
        // its drawable with a solid ColorDrawable of the resource color. The loop stops at the
        // first match, and if no field has that name the picker is left unchanged.
        if (numberPicker != null) {
            NumberPicker picker = numberPicker;
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        pf.set(picker, new ColorDrawable(getResources().getColor(colorRes)));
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
    }

    /**
     * @param numberPicker
     * @param height
     */
    private void setNumberDividerHeight(NumberPicker numberPicker, int height) {
        if (numberPicker != null) {
            NumberPicker picker = numberPicker;
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDividerHeight")) {
                    pf.setAccessible(true);
                    try {
                        pf.set(picker, height);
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
    }

    /**
     * change value
     *
     * @param picker
     * @param fieldName
     * @param value
     */
    public void reflectModifyValue(NumberPicker picker, String fieldName, Object value) {
        if (picker != null) {
            try {
                Class<?> pickerClass = picker.getClass();
                Field field = pickerClass.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(picker, value);
                field.setAccessible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
