package app.module.activity.sqfw.znbbaojinglist;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Number field kept inside a range: once setTextWatcher() is called, a typed number above the
 * range is replaced by the maximum and one below it by the minimum. Text that is not a plain
 * number (for example with a unit appended) is left alone.
 */
public class RegionNumberEditText extends EditText {

    private int max = Integer.MAX_VALUE;
    private int min = Integer.MIN_VALUE;
    private TextWatcher regionWatcher;

    public RegionNumberEditText(Context context) {
        super(context);
    }

    public RegionNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegionNumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the allowed range; the two bounds may come in either order, e.g. (24, 1). */
    public void setRegion(int max, int min) {
        this.max = Math.max(max, min);
        this.min = Math.min(max, min);
    }

    /** Starts keeping the text in range. Calling it again adds no second watcher. */
    public void setTextWatcher() {
        if (regionWatcher != null) return;
        regionWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String txt = s.toString();
                if (!txt.matches("\\d{1,9}")) return;
                int value = Integer.parseInt(txt);
                int limited = Math.max(min, Math.min(max, value));
                if (limited != value) {
                    String fixed = String.valueOf(limited);
                    s.replace(0, s.length(), fixed);
                    setSelection(fixed.length());
                }
            }
        };
        addTextChangedListener(regionWatcher);
    }
}
