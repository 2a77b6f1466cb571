/*
 * Draws a 270-degree arc that turns 10 degrees every 30 ms while visible, with a default size of
 * 36dp in each direction.
 */
package com.norlerio.splus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 转圈的加载指示
 */
public class ProgressBarCircularIndeterminate extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private float startAngle = 0;

	public ProgressBarCircularIndeterminate(Context context) {
		super(context);
		init();
	}

	public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (36 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Stroke is a tenth of the shorter side and the oval is inset by that much; e.g. a 36 by
		// 36 px view gets a 3.6 stroke on a 28.8 wide oval.
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		paint.setStrokeWidth(stroke);
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		canvas.drawArc(oval, startAngle, 270, false, paint);
		// The animation reschedules itself from onDraw, so it stops once a draw happens while the
		// view is not VISIBLE.
		if (getVisibility() == VISIBLE) {
			startAngle = (startAngle + 10) % 360;
			postInvalidateDelayed(30);
		}
	}
}
