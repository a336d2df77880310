package apphelper.picker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Number picker built on the platform wheel picker. It adds {@link #getDisplayedValue()} (the
 * text shown for the current value) and a change listener that receives this picker type.
 */
public class NumberPicker extends android.widget.NumberPicker
{
    /** Called when the picker's value changes. */
    public interface OnValueChangeListener
    {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public NumberPicker(Context context)
    {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener)
    {
        if (listener == null) {
            super.setOnValueChangedListener(null);
            return;
        }
        super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener()
        {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal)
            {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }

    /**
     * The text shown for the current value: its entry in the displayed values when they are set
     * (indexed from the min value), otherwise the value as a number.
     */
    public String getDisplayedValue()
    {
        String[] values = getDisplayedValues();
        int index = getValue() - getMinValue();
        if (values != null && index >= 0 && index < values.length) {
            return values[index];
        }
        return String.valueOf(getValue());
    }
}
