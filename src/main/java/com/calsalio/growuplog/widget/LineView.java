/*
 * Draws a two-series growth chart, weight and height, for the entries set through setData. Its
 * size comes from the default display: a column width of one eighth of the screen width, and a
 * default height of half the screen unless setViewWidthAndHeight changes it. onMeasure reports
 * that fixed size. onDraw fills a bottom label band and draws one vertical grid line per column.
 * It then writes each key as an x label and plots every positive weight and height as a dot with a
 * value label, linking each series with its own path.
 */
package com.calsalio.growuplog.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.calsalio.growuplog.model.RecordModel;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 记录界面的线性图。
 * 
 */
public class LineView extends View {

	// 界面的宽度和高度
	private int mWinWidth, mViewWidth, mViewHeight;

	/**
	 * Fills the bottom band of height mXLabelHeight that sits behind the x-axis labels.
	 */
	private Paint mLabelBlackPaint;

	private Paint mVerticalLinePaint;

	/**
	 * Draws the x-axis label text for each key.
	 */
	private Paint mLightBlackPaint;

	/**
	 * Yellow draws the weight series and blue draws the height series; onDraw switches both paints
	 * to stroke for the lines and back to fill for the dots and text.
	 */
	private Paint mYellowPaint, mBluePaint;

	private String mLabelBlackColor = "#fff1f1f1";

	private String mVerticalLineColor = "#ffe9e9eb";

	private String mLightBlackColor = "#ffa5a5a5";

	private String mYellowColor = "#ffffd74e";

	private String mBlueColor = "#ff5ee1e2";

	/**
	 * Y轴表示重量，Y2轴表示身高。
	 */
	private String yUnit = "kg";
	private String y2Unit = "cm";

	/**
	 * 平均长度
	 */
	private int averageLength;

	/**
	 * Number of columns the window width is split into; on a 1080 px wide display averageLength
	 * becomes 135.
	 */
	private int size = 8;

	/**
	 * 表示X轴标签的高度
	 */
	private int mXLabelHeight = 84;

	/**
	 * 标签文字的大小，默认24px
	 */
	private int textSize = 24;

	/**
	 * 点对应的文本大小
	 */
	private int pointTextSize = 30;

	/**
	 * 像素
	 */
	private int circleRadius = 10;

	/**
	 * Insertion order sets the left-to-right order of columns, and each key doubles as that
	 * column's x label.
	 */
	private LinkedHashMap<String, RecordModel> mMap = new LinkedHashMap<String, RecordModel>();

	/**
	 * 动态创建View
	 * 
	 * @param context
	 */
	public LineView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * xml生成View
	 * 
	 * @param context
	 * @param attrs
	 */
	public LineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Sizes come from the default display, not from the parent layout.
		mWinWidth = wm.getDefaultDisplay().getWidth();
		averageLength = mWinWidth / size;
		mViewWidth = mWinWidth;
		mViewHeight = wm.getDefaultDisplay().getHeight() / 2;

		mLabelBlackPaint = new Paint();
		mLabelBlackPaint.setColor(Color.parseColor(mLabelBlackColor));
		mLabelBlackPaint.setStyle(Paint.Style.FILL);
		mLabelBlackPaint.setAntiAlias(true);
		mLabelBlackPaint.setTextSize(textSize);

		mVerticalLinePaint = new Paint();
		mVerticalLinePaint.setColor(Color.parseColor(mVerticalLineColor));
		mVerticalLinePaint.setStyle(Paint.Style.FILL);
		mVerticalLinePaint.setAntiAlias(true);
		mVerticalLinePaint.setTextSize(textSize);

		mLightBlackPaint = new Paint();
		mLightBlackPaint.setColor(Color.parseColor(mLightBlackColor));
		mLightBlackPaint.setStyle(Paint.Style.FILL);
		mLightBlackPaint.setAntiAlias(true);
		mLightBlackPaint.setTextSize(textSize);

		mYellowPaint = new Paint();
		mYellowPaint.setColor(Color.parseColor(mYellowColor));
		mYellowPaint.setStyle(Paint.Style.FILL);
		mYellowPaint.setAntiAlias(true);
		mYellowPaint.setTextSize(pointTextSize);

		mBluePaint = new Paint();
		mBluePaint.setColor(Color.parseColor(mBlueColor));
		mBluePaint.setStyle(Paint.Style.FILL);
		mBluePaint.setAntiAlias(true);
		mBluePaint.setTextSize(pointTextSize);

	}

	public int getAverageLength() {
		return averageLength;
	}

	/**
	 * 设置View可见区域宽度和高度
	 * 
	 * @param width
	 * @param height
	 */
	public void setViewWidthAndHeight(int width, int height) {
		// These become the measured size directly, because onMeasure ignores the parent's measure
		// specs.
		mViewWidth = width;
		mViewHeight = height;
	}

	/**
	 * 动态设置LineView的数据
	 * 
	 * @param map
	 */
	public void setData(LinkedHashMap<String, RecordModel> map) {
		// Copies the mappings into the view's own map, so later puts or removes on the caller's
		// map do not show here; this triggers no redraw or re-measure by itself.
		mMap.clear();
		mMap.putAll(map);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		setMeasuredDimension(mViewWidth, mViewHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mViewWidth = getMeasuredWidth();
		mViewHeight = getMeasuredHeight();
		if (mMap != null) {
			canvas.drawRect(0, mViewHeight - mXLabelHeight, mViewWidth,
					mViewHeight, mLabelBlackPaint);
			int length = mMap.size();
			// Draws length + 1 lines, from x = 0 up to x = averageLength * length; the point for
			// entry i sits on line i + 1.
			for (int i = 0; i < length + 1; i++) {
				canvas.drawLine(averageLength * i, 0, averageLength * i,
						mViewHeight - mXLabelHeight, mVerticalLinePaint);
			}

			Rect rect = new Rect();
			// Weight and height share one vertical scale, so kg and cm values are compared as
			// plain numbers.
			float maxValue = getMaxValue(mMap);
			Path weightPath = new Path();
			Path heightPath = new Path();
			boolean isWeightStarted = false;
			boolean isHeightStarted = false;
			int i = 0;
			Set<String> keySet = mMap.keySet();

			Iterator<String> iterator = keySet.iterator();
			float x, y, y2;
			while (iterator.hasNext()) {
				String key = iterator.next();
				// 只有第一个点的知道长度
				if (i == 0) {
					// With exactly 30 entries the first five characters of each key are dropped,
					// so every key must then have at least five characters. Bounds are measured
					// from the first key only and reused to center all labels, which assumes
					// equally wide keys.
					if (length == 30) {
						mLightBlackPaint.getTextBounds(key, 5, key.length(),
								rect);
					} else {
						mLightBlackPaint.getTextBounds(key, 0, key.length(),
								rect);
					}

				}

				if (length == 30) {
					canvas.drawText(key.substring(5), averageLength * (i + 1)
							- rect.width() / 2, mViewHeight - mXLabelHeight
							/ 2 + rect.height() / 2, mLightBlackPaint);

				} else {
					canvas.drawText(key,
							averageLength * (i + 1) - rect.width() / 2,
							mViewHeight - mXLabelHeight / 2 + rect.height() / 2,
							mLightBlackPaint);
				}

				RecordModel model = mMap.get(key);
				if (model != null) {
					float babyWeight = model.getBabyWeight();
					x = averageLength * (i + 1);
					// Example: weight 9.5, height 75 gives maxValue 86.25; with a plot height of
					// 876, y = (1 - 9.5/86.25) * 876 ≈ 779.5, and for the height y2 ≈ 114.3.
					y = (1 - (babyWeight / maxValue))
							* (mViewHeight - mXLabelHeight);
					// Values of zero or below are treated as absent, so they get no dot or label.
					if (babyWeight > 0) {
						canvas.drawCircle(x, y, circleRadius, mYellowPaint);
						canvas.drawText(babyWeight + yUnit, x + circleRadius, y
								- circleRadius * 2, mYellowPaint);
					}

					float babyHeight = model.getBabyHeight();
					y2 = (1 - (babyHeight / maxValue))
							* (mViewHeight - mXLabelHeight);
					if (babyHeight > 0) {
						canvas.drawCircle(x, y2, circleRadius, mBluePaint);
						canvas.drawText(babyHeight + y2Unit, x + circleRadius,
								y2 - circleRadius * 2, mBluePaint);
					}

					// Each path starts at the first positive value of its series and links every
					// later positive one, bridging entries whose value is missing.
					if (babyWeight > 0) {
						if (isWeightStarted) {
							weightPath.lineTo(x, y);
						} else {
							isWeightStarted = true;
							weightPath.moveTo(x, y);
						}
					}
					if (babyHeight > 0) {
						if (isHeightStarted) {
							heightPath.lineTo(x, y2);
						} else {
							isHeightStarted = true;
							heightPath.moveTo(x, y2);
						}
					}

				}
				i++;
			}
			// The style goes back to fill after the path is drawn, because the same paint draws
			// the filled dots and text on the next onDraw.
			mYellowPaint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(weightPath, mYellowPaint);
			mYellowPaint.setStyle(Paint.Style.FILL);

			mBluePaint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(heightPath, mBluePaint);
			mBluePaint.setStyle(Paint.Style.FILL);
		}

	}

	/**
	 * 通过身高和体重找到最大值 放大 1.15 返回
	 * 
	 * @param mMap
	 * @return
	 */
	private float getMaxValue(LinkedHashMap<String, RecordModel> mMap) {
		// Returns 0 when the map is empty or has no positive value; y is then not finite, but it
		// is only drawn when the value is positive.
		float max = 0;
		Set<String> keySet = mMap.keySet();
		Iterator<String> iterator = keySet.iterator();
		float height, weight;
		while (iterator.hasNext()) {
			String key = iterator.next();
			RecordModel model = mMap.get(key);
			if (model != null) {
				height = model.getBabyHeight();
				weight = model.getBabyWeight();
				if (height > max) {
					max = height;
				}
				if (weight > max) {
					max = weight;
				}
			}
		}

		// Adds 15% headroom so the highest dot and its label stay below the top edge: a max of 75
		// becomes 86.25.
		return max + max * 0.15f;
	}

}
