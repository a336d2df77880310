/*
 * Shows a dialog docked at the bottom of the screen that holds one wheel picker over a list of
 * strings, and hands the picker to a listener when the confirm text is tapped. A caller builds it
 * with newInstance, which packs the title, the entries and the start index into the arguments.
 * onCreateDialog reads them back, builds the window and configures the picker, and onStart then
 * stretches the window to the screen width. The optional height must be set before the dialog is
 * created, and the listener before the confirm tap, since each is read from a field at that
 * moment. Reflection helpers rewrite private picker fields for divider color, divider height and
 * text size.
 */
package app.module.dialogfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import apphelper.picker.NumberPicker;

import applictioncontext.AppContext;
import applictioncontext.Res;

import cn.com.smartdoor.adphone_smartdoor.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class SingleNumberDialogFragment extends DialogFragment
{

    /**
     * The fragment framework recreates fragments through this public no-argument constructor, so
     * all input travels in the arguments bundle.
     */
    public SingleNumberDialogFragment()
    {
    }

    /**
     * A null title or null entries are left out of the bundle, so onCreateDialog reads null for
     * them, while the index is always stored. The index is a position in the entries, not a value:
     * with entries {"2019","2020","2021"} and yearindex 1, "2020" is preselected.
     */
    public static SingleNumberDialogFragment newInstance(String title, String[] yearDatas,int yearindex)
    {

        SingleNumberDialogFragment fragment = new SingleNumberDialogFragment();
        Bundle args = new Bundle();
        if (title != null)
        {
            args.putString("title", title);
        }
        if (yearDatas != null)
        {
            args.putStringArray("yearDatas", yearDatas);

        }
        args.putInt("yearindex", yearindex);

        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Widens the dialog window to the full display width in pixels and passes the window's current
     * height attribute back unchanged.
     */
    public void onStart() {
        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);//获取dm.widthPixels
        getDialog().getWindow().setLayout(dm.widthPixels,getDialog().getWindow().getAttributes().height);

    }
    /**
     * Builds the dialog from the arguments. Every failure inside is only printed, so a partly
     * configured dialog can still be returned.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {

        Dialog dialog = new Dialog(getActivity(), R.style.bottom_dialog);
        try
        {
            Bundle args = getArguments();
            String title = null;
            String[] yearDatasTemp = null;
            String[] yearDatas = null;
            int yearindex=0;
            if (args != null)
            {
                title = args.getString("title");
                yearDatasTemp = args.getStringArray("yearDatas");
                yearindex = args.getInt("yearindex");
            }

            View contentView = View.inflate(getActivity(), Res.layout.singleselect_dialog_fragment, null);
            TextView leftTextView = (TextView) contentView.findViewById(Res.id.leftTextView);

            TextView centerTextView = (TextView) contentView.findViewById(Res.id.centerTextView);

            TextView rightTextView = (TextView) contentView.findViewById(Res.id.rightTextView);
            // The right text is the confirm action. It goes through finishDialog with
            // BUTTON_POSITIVE, so the listener is notified before the dialog is dismissed.
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishDialog(AlertDialog.BUTTON_POSITIVE);
                }
            });

            yearpickerLayout = contentView.findViewById(Res.id.yearpickerLayout);


            if (centerTextView != null)
                centerTextView.setText(title);
            // Android requires window features to be requested before setContentView, which comes
            // further down.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏对话框标题
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            // Anchors the window to the bottom at full width, and zeroes the decor padding so the
            // content reaches the screen edges.
            wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            wlp.width=ViewGroup.LayoutParams.MATCH_PARENT;
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(wlp);

            dialog.setContentView(contentView);

            yearpicker = (NumberPicker) contentView.findViewById(Res.id.yearpicker);
            // Blocking descendant focus keeps the picker's child views, such as its inner text
            // field, from taking focus.
            yearpicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            setNumberPickerDividerColor(yearpicker, Res.color.gray);
            // Writes 2 into the picker's private divider-height field. If that field is absent,
            // the helper only prints the exception.
            reflectModifyValue(yearpicker, "mSelectionDividerHeight", 2);

            // height is in dp and can only shrink the picker: it is applied when it is positive
            // and below 180 dp, once both are converted to pixels. For example, a height of 120 is
            // applied, while 0 (unset) or 200 leaves the layout height untouched.
            int pxHeight=AppContext.dip2px(height);
            int defaultPxHeight=AppContext.dip2px(180.0F);
            if(height>0&&pxHeight<defaultPxHeight) {
                ViewGroup.LayoutParams params = yearpicker.getLayoutParams();
                params.height = pxHeight;
                yearpicker.setLayoutParams(params);

                params = yearpicker.getLayoutParams();
                params.height = pxHeight;
                yearpicker.setLayoutParams(params);
            }

            // With no entries, or an empty array, the wheel falls back to the 21 strings "0"
            // through "20".
            if (yearDatasTemp == null || yearDatasTemp.length <= 0)
            {
                ArrayList<String> yearArray = new ArrayList<String>();
                for (int k = 0; k < 21; k++)
                {
                    yearArray.add(k + "");
                }
                yearDatasTemp = yearArray.toArray(new String[0]);
            }
            yearDatas = yearDatasTemp;
            if (yearDatas != null && yearDatas.length > 0)
            {
                // The range is set to match the number of displayed values: min 0 and max length-1
                // map each position to one entry, so the 21 fallback entries give a max of 20.
                // Wrapping is off, so the wheel stops at both ends. The start index is applied
                // last, after the range exists.
                yearpicker.setDisplayedValues(yearDatas);
                yearpicker.setMinValue(0);
                yearpicker.setMaxValue(yearDatas.length - 1);
                yearpicker.setWrapSelectorWheel(false);
                yearpicker.setValue(yearindex);
            }

            final View selectLayout = contentView.findViewById(Res.id.selectLayout);

            // 点击选择区域上方时关闭对话框
            contentView.setOnTouchListener(new View.OnTouchListener()
            {
                public boolean onTouch(View v, MotionEvent event)
                {
                    try
                    {

                        // Compares the raw screen Y of the touch with the on-screen top of the
                        // selection block. A touch above it closes the dialog through
                        // finishDialog(0), which skips the listener. Returning false leaves the
                        // event unconsumed.
                        if (selectLayout != null)
                        {
                            int y = (int) event.getRawY();

                            int rawY = (int) event.getRawY();
                            int[] location = new int[2];
                            selectLayout.getLocationOnScreen(location);
                            int left = location[0];
                            int top = location[1];
                            int right = selectLayout.getWidth();
                            int bottom = selectLayout.getHeight();
                            if (y < top)
                            {
                                finishDialog(0);
                            }

                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    return false;
                }
            });

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return dialog;
    }


    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    /**
     * Notifies the listener only for BUTTON_POSITIVE, passing the picker itself so the receiver
     * can read its position. Any other code, such as the 0 used for taps above the selection
     * block, just dismisses.
     */
    public void finishDialog(int which)
    {
        if (AlertDialog.BUTTON_POSITIVE == which)
        {
            if (listener != null)
            {
                listener.onClicked(yearpicker);
            }
        }
        dismiss();
    }


    /**
     * Assigned in onCreateDialog; finishDialog hands this same instance to the listener.
     */
    NumberPicker yearpicker;
    View yearpickerLayout;

    /**
     * May be null, in which case a confirm tap dismisses without notifying anyone.
     */
    private OnSelectDialogListener listener;

    public OnSelectDialogListener getListener()
    {
        return listener;
    }

    public void setListener(OnSelectDialogListener listener)
    {
        this.listener = listener;
    }

    /**
     * Receives the picker on confirm. Its current position is the index into the entries passed to
     * newInstance.
     */
    public interface OnSelectDialogListener
    {
        public void onClicked(NumberPicker numberPicker);


    }

    /**
     * Requested picker height in dp. It defaults to 0, which leaves the layout height as is, and
     * is read only in onCreateDialog.
     */
    int height;
    public void setHeight( int height )
    {
        this.height = height ;
    }

/**
 * Restyles each EditText child (no background, centered, text size in sp), then writes sp into the
 * private mTextSize field and sets the selector wheel paint to twice that number. Paint sizes are
 * in pixels, so an sp of 16 gives wheel text 32 pixels high. If a reflected field is missing, the
 * child edits already made stay in place and the exception is printed.
 */
public void reflectModifyValueTextSize(NumberPicker picker, int sp) {
    if (picker != null) {
        try {
            for (int i = 0; i < picker.getChildCount(); i++) {
                View v = picker.getChildAt(i);
                if (v instanceof EditText) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        ((EditText) v).setBackground(null);//去除黄线
                    } else {
                        ((EditText) v).setBackgroundDrawable(null);
                    }
                    ((EditText) v).setGravity(Gravity.CENTER);//居中显示
                    ((EditText) v).setTextSize(sp);//修改字号
                }
            }
            Class<?> pickerClz = picker.getClass();
            Field field = pickerClz.getDeclaredField("mTextSize");
            field.setAccessible(true);
            field.set(picker, sp);
            field.setAccessible(false);

            //修改当前选中项字号
            field = pickerClz.getDeclaredField("mSelectorWheelPaint");
            field.setAccessible(true);
            Paint mSelectorWheelPaint = (Paint) field.get(picker);
            mSelectorWheelPaint.setTextSize(sp * 2);
            field.set(picker, mSelectorWheelPaint);
            field.setAccessible(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/**
 * Finds the private mSelectionDivider field among NumberPicker's declared fields and replaces it
 * with a flat ColorDrawable of the given color resource. The loop stops at the first match, and
 * without a match nothing changes. getResources() needs the fragment to be attached, which holds
 * when this is called from onCreateDialog.
 */
private void setNumberPickerDividerColor(NumberPicker numberPicker, int colorId) {

    if (numberPicker != null) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();

        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(numberPicker, new ColorDrawable(getResources().getColor(colorId)));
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
 * Uses the same lookup as the color helper but writes an int into mSelectionDividerHeight. Any
 * IllegalArgumentException or IllegalAccessException from the write is only printed.
 */
private void setNumberDividerHeight(NumberPicker numberPicker, int dividerHeight) {

    if (numberPicker != null) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    pf.set(numberPicker, dividerHeight);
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
 * Writes a private field declared directly on the picker's runtime class; getDeclaredField does
 * not find inherited fields. Any failure, such as a missing field or a wrong value type, is
 * printed and leaves the picker unchanged. A primitive argument such as 2 arrives boxed and is
 * unboxed for an int field.
 */
public void reflectModifyValue(NumberPicker picker, String fieldName, Object val) {
    if (picker != null) {
        try {
            Class<?> pickerClz = picker.getClass();
            Field field = pickerClz.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(picker, val);
            field.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

}
