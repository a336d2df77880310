/*
 * Builds a bottom-anchored, full-width dialog with seven NumberPicker wheels whose choices are
 * joined into one string. Column 0 lists the city_shot_name string-array resource, column 1 the
 * letters A to Z, and columns 2 to 6 the digits 0 to 9 followed by A to Z. Each wheel's change
 * listener copies its displayed string into the matching col field. finishDialog(RESULT_OK), fired
 * from the right-hand text view, concatenates those seven fields and hands the result to the
 * listener. Touching above the picker area, or outside the dialog, closes it without notifying the
 * listener, and setHeight has effect only if called before onCreateDialog, the one place height is
 * read.
 */
package app.module.dialogfragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import apphelper.picker.NumberPicker;

import applictioncontext.AppContext;

import cn.com.smartdoor.adphone_smartdoor.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class CarSelectDialogFragment extends DialogFragment {
    /**
     * Receives the joined selection only on confirmation; when it is null, confirming just
     * dismisses.
     */
    private OnCarSelectDialogListener listener;
    /**
     * Desired wheel height in dp from setHeight; zero, a negative value or any value not smaller
     * than 180 dp keeps the layout's own height.
     */
    int height;

    /**
     * Wheels for columns 0 to 6, found in the inflated layout in onCreateDialog and null until it
     * runs.
     */
    NumberPicker col0picker;
    NumberPicker col1picker;
    NumberPicker col2picker;
    NumberPicker col3picker;
    NumberPicker col4picker;
    NumberPicker col5picker;
    NumberPicker col6picker;

    /**
     * Current text of each column, seeded with each list's first entry and overwritten by the
     * matching picker's change listener; finishDialog joins them in order 0 to 6.
     */
    String col0;
    String col1;
    String col2;
    String col3;
    String col4;
    String col5;
    String col6;

    /**
     * Callback for the confirmed selection: the column-0 entry followed by six single characters.
     */
    public interface OnCarSelectDialogListener {
        void onClicked(String car);
    }

    /**
     * The title goes into the arguments only when non-null, so onCreateDialog reads it back as
     * null when absent; arguments are kept by the framework across fragment recreation.
     */
    public static CarSelectDialogFragment newInstance(String title) {
        CarSelectDialogFragment f = new CarSelectDialogFragment();
        Bundle args = new Bundle();
        if (title != null) {
            args.putString("title", title);
        }
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The whole setup sits in one try block: any exception is printed and the dialog is still
        // returned, holding whatever was configured up to that point.
        Dialog dialog = new Dialog(getActivity(), R.style.bottom_dialog);
        try {
            Bundle bd = getArguments();
            String title = bd != null ? bd.getString("title") : null;

            View view = View.inflate(getActivity(), R.layout.carselect_dialog_fragment, null);
            TextView leftTextView = (TextView) view.findViewById(R.id.leftTextView);
            TextView centerTextView = (TextView) view.findViewById(R.id.centerTextView);
            TextView rightTextView = (TextView) view.findViewById(R.id.rightTextView);
            // The right-hand text view is the confirm action.
            rightTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finishDialog(Activity.RESULT_OK);
                }
            });

            if (centerTextView != null) {
                centerTextView.setText(title);
            }

            // Android requires requestWindowFeature to be called before setContentView, which
            // comes below.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A touch outside cancels through Dialog itself, bypassing finishDialog, so the
            // listener is not called.
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            // Pins the window to the screen bottom at full width.
            wlp.gravity = Gravity.BOTTOM | Gravity.CENTER;
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(wlp);
            dialog.setContentView(view);

            col0picker = (NumberPicker) view.findViewById(R.id.col0picker);
            col1picker = (NumberPicker) view.findViewById(R.id.col1picker);
            col2picker = (NumberPicker) view.findViewById(R.id.col2picker);
            col3picker = (NumberPicker) view.findViewById(R.id.col3picker);
            col4picker = (NumberPicker) view.findViewById(R.id.col4picker);
            col5picker = (NumberPicker) view.findViewById(R.id.col5picker);
            col6picker = (NumberPicker) view.findViewById(R.id.col6picker);


            // Prevents every child view of each picker from taking focus.
            this.col0picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            this.col1picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            this.col2picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            this.col3picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            this.col4picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            this.col5picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            this.col6picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

            // Replaces each picker's divider drawable with the gray color through reflection;
            // nothing changes when the field is not found.
            this.setNumberPickerDividerColor(this.col0picker, R.color.gray);
            this.setNumberPickerDividerColor(this.col1picker, R.color.gray);
            this.setNumberPickerDividerColor(this.col2picker, R.color.gray);
            this.setNumberPickerDividerColor(this.col3picker, R.color.gray);
            this.setNumberPickerDividerColor(this.col4picker, R.color.gray);
            this.setNumberPickerDividerColor(this.col5picker, R.color.gray);
            this.setNumberPickerDividerColor(this.col6picker, R.color.gray);

            // Writes the raw value 2 into each picker's divider-height field without passing it
            // through dip2px. Field.set unboxes the Integer for an int field, and a failed lookup
            // is only printed.
            this.reflectModifyValue(this.col0picker, "mSelectionDividerHeight", 2);
            this.reflectModifyValue(this.col1picker, "mSelectionDividerHeight", 2);
            this.reflectModifyValue(this.col2picker, "mSelectionDividerHeight", 2);
            this.reflectModifyValue(this.col3picker, "mSelectionDividerHeight", 2);
            this.reflectModifyValue(this.col4picker, "mSelectionDividerHeight", 2);
            this.reflectModifyValue(this.col5picker, "mSelectionDividerHeight", 2);
            this.reflectModifyValue(this.col6picker, "mSelectionDividerHeight", 2);

            // Example: setHeight(120) converts 120 dp and, being under the 180 dp default, sets
            // col0picker's layout height to it. setHeight(200) or 0 leaves the layout height
            // untouched.
            int pxHeight = AppContext.dip2px(height);
            int defaultPxHeight = AppContext.dip2px(180);
            if (height > 0 && pxHeight < defaultPxHeight) {
                ViewGroup.LayoutParams lp = this.col0picker.getLayoutParams();
                lp.height = pxHeight;
                this.col0picker.setLayoutParams(lp);
                lp = this.col0picker.getLayoutParams();
                lp.height = pxHeight;
                this.col0picker.setLayoutParams(lp);
            }

            // Wrap is off so the wheel stops at both ends instead of cycling. An empty array would
            // make setup fail no later than citys[0] below, and the outer try catches that.
            final String[] citys = getResources().getStringArray(R.array.city_shot_name);
            this.col0picker.setDisplayedValues(citys);
            this.col0picker.setMinValue(0);
            this.col0picker.setMaxValue(citys.length - 1);
            this.col0picker.setWrapSelectorWheel(false);
            this.col0picker.setValue(0);


            // 26 letters; index i holds 'A' + i, so index 2 is C.
            final ArrayList<String> abcdatass = new ArrayList();
            for (char abc = 'A'; abc <= 'Z'; abc++) {
                abcdatass.add(String.valueOf(abc));
            }
            final String[] abcdatas = abcdatass.toArray(new String[0]);
            this.col1picker.setDisplayedValues(abcdatas);
            this.col1picker.setMinValue(0);
            this.col1picker.setMaxValue(abcdatas.length - 1);
            this.col1picker.setWrapSelectorWheel(false);
            this.col1picker.setValue(0);


            // 36 entries shared by columns 2 to 6: indices 0 to 9 are the digits and 10 to 35 the
            // letters. For example, index 10 is A and index 35 is Z.
            final ArrayList<String> numdatass = new ArrayList();
            for (int i = 0; i < 10; i++) {
                numdatass.add(i + "");
            }
            for (char abc = 'A'; abc <= 'Z'; abc++) {
                numdatass.add(String.valueOf(abc));
            }
            final String[] numdatas = numdatass.toArray(new String[0]);

            this.col2picker.setDisplayedValues(numdatas);
            this.col2picker.setMinValue(0);
            this.col2picker.setMaxValue(numdatas.length - 1);
            this.col2picker.setWrapSelectorWheel(false);
            this.col2picker.setValue(0);

            this.col3picker.setDisplayedValues(numdatas);
            this.col3picker.setMinValue(0);
            this.col3picker.setMaxValue(numdatas.length - 1);
            this.col3picker.setWrapSelectorWheel(false);
            this.col3picker.setValue(0);

            this.col4picker.setDisplayedValues(numdatas);
            this.col4picker.setMinValue(0);
            this.col4picker.setMaxValue(numdatas.length - 1);
            this.col4picker.setWrapSelectorWheel(false);
            this.col4picker.setValue(0);

            this.col5picker.setDisplayedValues(numdatas);
            this.col5picker.setMinValue(0);
            this.col5picker.setMaxValue(numdatas.length - 1);
            this.col5picker.setWrapSelectorWheel(false);
            this.col5picker.setValue(0);

            this.col6picker.setDisplayedValues(numdatas);
            this.col6picker.setMinValue(0);
            this.col6picker.setMaxValue(numdatas.length - 1);
            this.col6picker.setWrapSelectorWheel(false);
            this.col6picker.setValue(0);

            // picker.getValue() lies between the min and max set above, 0 and the array length
            // minus one, so it indexes the same array that feeds this column's display.
            this.col0picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    int pos = picker.getValue();
                    CarSelectDialogFragment.this.col0 = citys[pos];
                }
            });
            this.col1picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    int pos = picker.getValue();
                    CarSelectDialogFragment.this.col1 = abcdatas[pos];
                }
            });
            this.col2picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    int pos = picker.getValue();
                    CarSelectDialogFragment.this.col2 = numdatas[pos];
                }
            });
            this.col3picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    int pos = picker.getValue();
                    CarSelectDialogFragment.this.col3 = numdatas[pos];
                }
            });
            this.col4picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    int pos = picker.getValue();
                    CarSelectDialogFragment.this.col4 = numdatas[pos];
                }
            });
            this.col5picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    int pos = picker.getValue();
                    CarSelectDialogFragment.this.col5 = numdatas[pos];
                }
            });
            this.col6picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    int pos = picker.getValue();
                    CarSelectDialogFragment.this.col6 = numdatas[pos];
                }
            });

            // The listeners are attached after setValue(0), so the fields are seeded here to match
            // the initial positions. Confirming without scrolling yields citys[0] + "A" + "00000".
            this.col0 = citys[0];
            this.col1 = abcdatas[0];
            this.col2 = numdatas[0];
            this.col3 = numdatas[0];
            this.col4 = numdatas[0];
            this.col5 = numdatas[0];
            this.col6 = numdatas[0];


            final View selectLayout = view.findViewById(R.id.selectLayout);
            // Touching above the picker area closes the dialog
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        if (selectLayout != null) {
                            // Compares the touch's raw screen y with the top of selectLayout from
                            // getLocationOnScreen; any touch event above that top cancels without
                            // notifying the listener.
                            int y = (int) event.getRawY();
                            int x1 = (int) event.getRawY();
                            int[] location = new int[2];
                            selectLayout.getLocationOnScreen(location);
                            int viewX = location[0];
                            int viewY = location[1];
                            int bottomWidth = selectLayout.getWidth();
                            int bottomHeight = selectLayout.getHeight();
                            if (y < viewY) {
                                CarSelectDialogFragment.this.finishDialog(Activity.RESULT_CANCELED);
                            }
                        }
                    } catch (Exception er) {
                        er.printStackTrace();
                    }
                    // Returns false so the event is left unconsumed.
                    return false;
                }
            });
        } catch (Exception er) {
            er.printStackTrace();
        }
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Only RESULT_OK with a listener set delivers the joined string; any other code just
     * dismisses. The result's length is the column-0 entry's length plus six.
     */
    public void finishDialog(int resultCode) {
        if (Activity.RESULT_OK == resultCode) {
            if (this.listener != null) {
                this.listener.onClicked(this.col0 + this.col1 + this.col2 + this.col3 + this.col4 + this.col5 + this.col6);
            }
        }
        this.dismiss();
    }


    public OnCarSelectDialogListener getListener() {
        return listener;
    }

    public void setListener(OnCarSelectDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before onCreateDialog, the only place height is read.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Looks the field up on NumberPicker.class itself, not on the picker's runtime class, and
     * stops at the first match. It sets a ColorDrawable of the resolved color; errors are printed
     * and leave the old divider in place.
     */
    private void setNumberPickerDividerColor(NumberPicker picker, @ColorRes int colorid) {
        if (picker == null)
            return;
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(this.getResources().getColor(colorid)));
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

    /**
     * Same lookup as setNumberPickerDividerColor, writing height into mSelectionDividerHeight
     * unchanged.
     */
    private void setNumberDividerHeight(NumberPicker picker, int height) {
        if (picker == null)
            return;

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


    /**
     * Unlike the two helpers above, looks the field up on the picker's runtime class with
     * getDeclaredField. A field declared only on a superclass therefore raises
     * NoSuchFieldException, which is printed, and a null picker is skipped.
     */
    public void reflectModifyValue(NumberPicker picker,
                                   String variableName,
                                   Object value) {
        if (picker != null)
            try {
                // 得到字节码类
                Class<?> clasz = picker.getClass();
                // 找到指定名称的成员变量
                Field inputLabel = clasz.getDeclaredField(variableName);
                // 设置访问权限
                inputLabel.setAccessible(true);

                // 修改变量值
                inputLabel.set(picker, value);
                // 注意不要忘记关闭权限控制，避免被安全管理器处理
                inputLabel.setAccessible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
}
