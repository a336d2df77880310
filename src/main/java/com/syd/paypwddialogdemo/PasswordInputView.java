/*
 * Shows a pay password as a row of six boxes drawn over an EditText whose own text is never
 * painted, with one dot for each digit typed. Every constructor runs init, which limits the field
 * to six digits and sets up the two paints that onDraw uses. onTextChanged redraws on each change.
 * Once the text holds six digits, it hands the text to the listener and then dismisses the dialog
 * if it is showing. The amount/pay-way constructor builds that dialog around the view and opens it
 * with the keyboard up; the other constructors leave dialog null, so only the listener is called.
 */
package com.syd.paypwddialogdemo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Pay-password input: a digit field drawn as a row of boxes, one dot per digit entered. When all
 * boxes are filled the listener receives the password. Built with an amount and pay ways, it
 * shows itself in a dialog with the amount and a choice of pay way, and closes the dialog once the
 * password is complete.
 */
public class PasswordInputView extends EditText
{
    /**
     * Used by the length filter, the completion check and onDraw, so all three always agree on the
     * number of boxes.
     */
    private static final int PWD_LENGTH = 6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One rectangle, reset for each box on every draw.
     */
    private final RectF rect = new RectF();

    private OnPwdInputListener onPwdInputListener;
    /**
     * Set only by the amount/pay-way constructor and dismissed once the password is complete.
     */
    private Dialog dialog;

    public PasswordInputView(Context context)
    {
        super(context);
        init();
    }

    public PasswordInputView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public PasswordInputView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Creates the input and shows it at once in a dialog titled with amount, above a choice of
     * payWays (the first one checked).
     */
    public PasswordInputView(Context context, String amount, List<String> payWays)
    {
        // Runs init before the layout is built, so this view is already a six-digit field when it
        // is added to the dialog.
        this(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);
        content.setPadding(pad, pad, pad, pad);

        TextView amountView = new TextView(context);
        amountView.setText(amount);
        amountView.setGravity(Gravity.CENTER);
        amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        content.addView(amountView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // With null or empty payWays no radio group is added, and the dialog shows only the amount
        // and the boxes.
        if (payWays != null && !payWays.isEmpty()) {
            RadioGroup group = new RadioGroup(context);
            group.setOrientation(RadioGroup.VERTICAL);
            for (int i = 0; i < payWays.size(); i++) {
                RadioButton button = new RadioButton(context);
                // Ids run from 1, so check(1) below selects the first way; three ways get ids 1, 2
                // and 3.
                button.setId(i + 1);
                button.setText(payWays.get(i));
                group.addView(button);
            }
            group.check(1);
            content.addView(group, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        lp.topMargin = dp(12);
        // The view fills the dialog's width and is 48dp tall, and onDraw splits that width into
        // six boxes.
        content.addView(this, lp);

        dialog = new Dialog(context);
        dialog.setContentView(content);
        if (dialog.getWindow() != null) {
            // Asks for the soft keyboard as soon as the dialog shows, and requestFocus below sends
            // the typed digits into this field.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        dialog.show();
        requestFocus();
    }

    private void init()
    {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter stops the text at six digits, so reaching length six is the only completion
        // signal onTextChanged needs.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
        // The cursor and background are hidden so that only the boxes drawn in onDraw are seen.
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dp(1));
        borderPaint.setColor(Color.GRAY);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.BLACK);
    }

    public void setOnPwdInputListener(OnPwdInputListener listener)
    {
        this.onPwdInputListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
    {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Redraws on every change, deletions included, so the dots always match the digit count.
        invalidate();
        // Fires on each change that leaves exactly six digits; after one digit is deleted and
        // typed again, the listener is called again.
        if (text != null && text.length() == PWD_LENGTH) {
            if (onPwdInputListener != null) {
                onPwdInputListener.onPwdInput(text.toString());
            }
            // The listener runs first, and the dialog is closed only if it is still showing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The text itself is not drawn: one box per digit, a dot in each filled box.
        float stroke = borderPaint.getStrokeWidth();
        // The half-stroke inset keeps the outer border lines inside the view; a 601px width with a
        // 1px stroke gives six boxes 100px wide, starting at x = 0.5.
        float boxWidth = (getWidth() - stroke) / PWD_LENGTH;
        float height = getHeight() - stroke;
        int length = getText() == null ? 0 : getText().length();
        // Dots are a sixth of the box's smaller side; a 100 by 48px box gives a radius of 8px.
        float radius = Math.min(boxWidth, height) / 6f;
        for (int i = 0; i < PWD_LENGTH; i++) {
            float left = stroke / 2 + i * boxWidth;
            rect.set(left, stroke / 2, left + boxWidth, stroke / 2 + height);
            canvas.drawRect(rect, borderPaint);
            // Only the first length boxes get a dot; with three digits typed, boxes 0 to 2 are
            // filled.
            if (i < length) {
                canvas.drawCircle(rect.centerX(), rect.centerY(), radius, dotPaint);
            }
        }
    }

    private int dp(int value)
    {
        // Rounds to the nearest pixel; 1dp at density 2.75 gives 2.75 + 0.5 = 3.25, which becomes
        // 3px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
