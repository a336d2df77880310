/*
 * Draws one of two displays, chosen by type. A nonzero type draws a 24-hour line chart that can be
 * dragged sideways: hour labels along the bottom, an axis line, a path through datas, and a red
 * box on the left holding value labels. Type 0 draws a ring with a dot and an arc that advance one
 * step per refresh, plus tick lines up to the current step. refresh() fills datas with new random
 * values, advances the step counter and requests a redraw, so the caller drives the animation by
 * calling it repeatedly.
 */
package apphelper.handring;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import applictioncontext.AppContext;

import java.util.ArrayList;
import java.util.Random;

public class SimpleDataView extends View {
	/**
	 * paint strokes the ring, and its colour and width are set at each draw; paint2 fills the
	 * white dot; paint3 strokes the white arc and ticks.
	 */
	private Paint paint, paint2, paint3;
	private int type = 0;
	/**
	 * Ring step counter; refresh keeps it between dtStep and progressStep * dtStep.
	 */
	int dt = 0;
	int dtStep = 1;
	ArrayList<Double> datas = new ArrayList<Double>();
	ArrayList<Float> progressCache = new ArrayList<Float>();
	/**
	 * Seconds per sample; it sets both the sample count and the horizontal spacing. At 60 there is
	 * one sample a minute, so 1440 samples a day.
	 */
	int secondsForHeartBeatsInterval = 60;
	/**
	 * Horizontal offset of the chart content; dragging keeps it at or below 0.
	 */
	float rstartx = 0;
	/**
	 * Set by onDraw and used by onTouchEvent to clamp dragging, so it stays 0 until the chart has
	 * been drawn once.
	 */
	int totalcontentWidth = 0;

	public SimpleDataView(Context context) {
		this(context, null);
	}

	public SimpleDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void init() {
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint2 = new Paint();
		paint2.setAntiAlias(true);
		paint2.setStyle(Paint.Style.FILL);
		paint2.setColor(Color.WHITE);
		paint2.setStrokeWidth(8);
		paint3 = new Paint();
		paint3.setAntiAlias(true);
		paint3.setStyle(Paint.Style.STROKE);
		paint3.setColor(Color.WHITE);
		paint3.setStrokeWidth(4);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void refresh() {
		// With progressStep 60 and dtStep 1: when dt is 59 it becomes 60, a full turn; on the next
		// call it resets to 0 and then becomes 1.
		if (dt >= progressStep * dtStep) {
			dt = 0;
		}
		datas = simulateDatas();
		dt += dtStep;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (type != 0) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int w_screen = dm.widthPixels;
			// Each hour gets a sixth of the screen width, so the 24 hours span four screens. For
			// example, a 1080px screen gives perwidth 180 and totalwidth 4320, and 120dp of
			// padding is added to the content width.
			int perwidth = w_screen / 6;
			int totalwidth = perwidth * 24;
			int dtWidth = dip2px(getContext(), 120);
			totalcontentWidth = totalwidth + dtWidth;

			Paint mPaint = new Paint();
			mPaint.setStrokeWidth(3);
			int fontsz = AppContext.sp2px(18);
			mPaint.setTextSize(fontsz);
			mPaint.setColor(Color.BLACK);
			mPaint.setTextAlign(Paint.Align.LEFT);
			Rect bounds = new Rect();
			String textTest = "23:00";
			mPaint.getTextBounds(textTest, 0, textTest.length(), bounds);
			Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
			// fontMetrics.top is negative, so the baseline sits one font-top height above the
			// bottom edge, leaving room for the labels drawn 4px lower.
			int baseline = this.getHeight() + fontMetrics.top;
			int dtmargin = dip2px(getContext(), 10);
			int topForLine = baseline - dtmargin;
			Rect bounds2 = new Rect();
			String text;
			for (int i = 0; i < 24; i++) {
				text = String.format("%02d:00", i);
				mPaint.getTextBounds(text, 0, text.length(), bounds2);
				canvas.drawText(text, rstartx + dtWidth / 2 + i * perwidth,
						baseline + 4, mPaint);
			}
			int yLTop = topForLine - 10;
			int yLHeight = dip2px(getContext(), 1);
			canvas.drawLine(0, yLTop, totalwidth + dtWidth, yLTop + yLHeight,
					mPaint);
			int rendx = dip2px(getContext(), 60);
			Rect yTextBounds = new Rect();
			textTest = "200";
			mPaint.getTextBounds(textTest, 0, textTest.length(), yTextBounds);
			RectF rectLeft = new RectF(0, 0, rendx, yLTop);
			// The left box is split into five bands, one band per 50 data units, so dy is the band
			// height divided by 50 pixels per unit.
			int perRectHeight = (int) (rectLeft.height() / 5);
			int stepHeight = perRectHeight;
			// One hour's width divided by the samples per hour: at 60 seconds per sample that is
			// 60 samples, so a 180px hour gives dx = 3px.
			float dx = perwidth
					/ ((60 * 60 / secondsForHeartBeatsInterval * 1.0f));
			float dy = stepHeight / 50.0f;
			Path path = new Path();
			for (int i = 0; i < datas.size(); i++) {
				double yData = datas.get(i);
				float x = rstartx + dtWidth / 2 + i * dx, y;
				y = (float) yData * dy;
				if (i == 0) {
					path.moveTo(x, yLTop - y);
				} else {
					path.lineTo(x, yLTop - y);
				}
				// Points left of the view have already been added to the path; the first point
				// past the right edge ends the loop, so later samples are not added.
				if (x < 0)
					continue;
				if (x > this.getWidth())
					break;
			}
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(Color.BLACK);
			paint.setStrokeWidth(3);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(path, paint);
			mPaint.setColor(Color.RED);
			// The box is drawn after the path, so it covers the path where they overlap.
			canvas.drawRect(rectLeft, mPaint);
			mPaint.setColor(Color.BLACK);

			for (int i = 0; i < 5; i++) {
				// The labels read 50, 100, 150, 200 and 250 going up, one at each band's top edge.
				text = String.format("%d", (i + 1) * 5 * 10);
				canvas.drawText(text, (rendx - yTextBounds.width()) / 2, yLTop
						- (i + 1) * perRectHeight, mPaint);
			}
		} else {
			float startAngle = 90;
			int margin = dip2px(getContext(), 5);
			int pointwith = dip2px(getContext(), 10);
			int minSize;
			// The ring fits a square whose side is the smaller dimension, and it is centred in
			// that square at the top-left.
			if (this.getWidth() < this.getHeight())
				minSize = this.getWidth();
			else
				minSize = this.getHeight();
			int centerX = minSize / 2;
			int centerY = centerX;
			RectF rectHuan = new RectF(pointwith + margin, pointwith + margin,
					minSize - pointwith - margin, minSize - pointwith - margin);
			int ringWidth = dip2px(getContext(), 26);
			int innerCircle = (int) (rectHuan.width()) / 2 - ringWidth;

			paint.setARGB(255, 138, 43, 226);
			paint.setStrokeWidth(2);
			canvas.drawCircle(centerX, centerY, innerCircle, paint);
			paint.setARGB(255, 138, 43, 226);
			paint.setStrokeWidth(ringWidth);
			// The thick stroke is centred midway across the ring width, between the thin inner and
			// outer outlines.
			canvas.drawCircle(centerX, centerY, innerCircle + 1 + ringWidth / 2,
					paint);
			paint.setARGB(255, 138, 43, 226);
			paint.setStrokeWidth(2);
			canvas.drawCircle(centerX, centerY, innerCircle + ringWidth, paint);
			float[] pts = new float[] {};
			try {
				// The angle starts at pi/2, which is the bottom in screen coordinates, and turns
				// clockwise by 2pi/progressStep per step. For example, dt 15 gives 15 * 2pi/60 +
				// pi/2 = pi, the left side.
				double progress = dt / (progressStep * 1.0f);
				double pi = 3.141592502593994;
				float tAngle;
				double tStartAngle = pi / 2;
				int lineNumber = (int) (progressStep * progress);
				tAngle = (float) (lineNumber * 2 * pi
						/ progressStep + tStartAngle);
				// The dot's centre lies in the margin band outside the ring, half a dot width
				// beyond the ring rectangle.
				float radius = rectHuan.width() / 2 + margin + pointwith / 2;
				float yheight = (float) (radius * Math.sin(tAngle));
				float xweight = (float) (radius * Math.cos(tAngle));
				canvas.drawCircle(centerX + xweight, centerY + yheight,
						pointwith / 2, paint2);
				RectF rectLine = new RectF(rectHuan.left - margin
						- pointwith / 2, rectHuan.top - margin - pointwith / 2,
						rectHuan.right + margin + pointwith / 2,
						rectHuan.bottom + margin + pointwith / 2);
				paint3.setStrokeWidth(4);
				// Integer degrees that match startAngle 90; dt 15 gives a 90-degree sweep.
				float changeAngle = lineNumber * 360 / progressStep;
				canvas.drawArc(rectLine, startAngle,
						changeAngle < 0 ? changeAngle + 360 : changeAngle,
						false, paint3);
				// One tick per step, counting the start, with four floats per segment running from
				// innerCircle + 10 out to the ring's outer edge minus 10.
				pts = new float[(lineNumber + 1) * 4];
				for (int i = 0; i < pts.length / 4; i++) {
					double angle = tStartAngle + (i * pi * 2)
							/ progressStep;
					yheight = (float) ((innerCircle + ringWidth - 10) * Math
							.sin(angle));
					xweight = (float) ((innerCircle + ringWidth - 10) * Math
							.cos(angle));
					float nyheight = (float) ((innerCircle + 10) * Math
							.sin(angle));
					float nxweight = (float) ((innerCircle + 10) * Math
							.cos(angle));
					pts[i * 4] = centerX + nxweight;
					pts[i * 4 + 1] = centerY + nyheight;
					pts[i * 4 + 2] = centerX + xweight;
					pts[i * 4 + 3] = centerY + yheight;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			paint3.setStrokeWidth(6);
			canvas.drawLines(pts, paint3);
		}
	}

	float startx = 0;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a single-finger drag in chart mode scrolls; returning true keeps the whole gesture
		// coming to this view.
		if (event.getPointerCount() == 1 && type != 0) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				startx = event.getX();
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				float tempx = event.getX();
				// Movement since the previous event, accumulated into the offset.
				float dt = tempx - startx;
				startx = tempx;
				rstartx += dt;
				// The offset is clamped between -(totalcontentWidth - getWidth()) and 0; for
				// example, content 4680 and width 1080 give a limit of -3600.
				if (dt > 0) {
					if (rstartx > 0)
						rstartx = 0;
				} else if (dt < 0) {
					if (rstartx < -(totalcontentWidth - this.getWidth()))
						rstartx = -(totalcontentWidth - this.getWidth());
				}
				postInvalidate();
			}
		}
		return true;
	}

	static int progressStep = 60;

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5, which
		// becomes 28.
		return (int) (dpValue * scale + 0.5f);
	}

	private ArrayList<Double> simulateDatas() {
		ArrayList<Double> datas = new ArrayList<Double>();
		Random random = new Random();
		// Integer division makes the count 1440 at an interval of 60 and 0 for any interval above
		// 60. Each value is a whole number from 0 to 199.
		for (int i = 0; i < (60 / secondsForHeartBeatsInterval) * 1440; i++) {
			double temp = Math.floor(random.nextDouble() * 200);
			Double dt = Double.valueOf(temp);
			datas.add(dt);
		}
		return datas;
	}
}
