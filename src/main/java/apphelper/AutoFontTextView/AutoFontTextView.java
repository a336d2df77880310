/*
 * Shrinks a TextView's font one pixel at a time until its text fits the width inside the padding,
 * never going below a minimum. initialise sets the bounds from the view's text size and
 * AppContext.sp2px, and setMaxFont and setMinFont can replace them in pixels. A refit runs on
 * every text change and on each width change.
 */
package apphelper.AutoFontTextView;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import applictioncontext.AppContext;

public class AutoFontTextView extends TextView {

	private static float DEFAULT_MIN_TEXT_SIZE = 12;
	private static float DEFAULT_MAX_TEXT_SIZE = 16;

	private Paint testPaint = new Paint();
	private float minTextSize = 0;
	private float maxTextSize = 0;
	boolean isSingleLine = true;
	public AutoFontTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initialise();
	}
 
	public AutoFontTextView(final Context context) {
		this(context, null);
	}

	/**
	 * Both bounds are in pixels; maxTextSize is raised to at least the same sp2px floor that
	 * becomes minTextSize.
	 */
	private void initialise() {
		if (isInEditMode())
			return;
		testPaint.set(getPaint());
		maxTextSize = getTextSize();
		int xpMax = AppContext.getInstance().sp2px(DEFAULT_MIN_TEXT_SIZE);
		if (maxTextSize <= xpMax) {
			maxTextSize = xpMax;
		}
		int xpMin = AppContext.getInstance().sp2px(DEFAULT_MIN_TEXT_SIZE);
		minTextSize = xpMin;
	}

	public void setMaxFont(float maxFont) {
		if (maxFont >= 0) {
			maxTextSize = maxFont;
		}
	}

	public void setMinFont(float minFont) {
		if (minFont >= 0) {
			minTextSize = minFont;
		}
	}


	private synchronized void refitText(String text, int textWidth) {

		if (textWidth > 0) {
			int availableWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
			
			float trySize = maxTextSize;

			testPaint.setTextSize(trySize);
			// Example: with bounds of 40 and 24 px, text that is too wide at 40 down to 36 stops
			// at 35 if it fits there, and stops at 24 if no size fits.
			while ((trySize > minTextSize) && (testPaint.measureText(text) > availableWidth)) {
				trySize -= 1;
				if (trySize <= minTextSize) {
					trySize = minTextSize;
					break;
				}
				testPaint.setTextSize(trySize);
			}
			// setTextSize(float) takes sp, so the pixel result is converted back.
			int spSize = AppContext.px2sp(trySize);          //提示：这里设置使用sp，而不是px
			setTextSize(spSize);
		}
	}

 
	protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
		super.onTextChanged(text, start, before, after);
		// getWidth is 0 before the first layout, so this does nothing until onSizeChanged supplies
		// a width.
		refitText(text.toString(), this.getWidth());
	}

 
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (isInEditMode())
			return;
		if (w != oldw) {
			refitText(this.getText().toString(), w);
		}
	}

}
