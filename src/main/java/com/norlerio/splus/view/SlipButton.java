/*
 * A toggle switch drawn as a rounded track with a white knob: green with the knob on the right
 * when on, grey with it on the left when off. A click flips isChecked, repaints and calls the
 * listener with the new state; setChecked and setSelected change the state without calling it. Its
 * default size is 52 by 30 dp.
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
 * 滑动开关:点击切换开/关并通知OnChangedListener;setChecked只改状态不通知
 */
public class SlipButton extends View {

	private boolean isChecked = false;
	private OnChangedListener changedListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SlipButton(Context context) {
		super(context);
		init();
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlipButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setClickable(true);
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		changedListener = listener;
	}

	/** 设置开关状态,不通知监听 */
	public void setChecked(boolean checked) {
		if (isChecked != checked) {
			isChecked = checked;
			invalidate();
		}
	}

	public boolean isChecked() {
		return isChecked;
	}

	/** 选中状态与开关状态一致(设置失败时用它把开关拨回去) */
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		setChecked(selected);
	}

	@Override
	public boolean performClick() {
		// State flips before the listener runs, so the listener sees the new value;
		// super.performClick then runs any OnClickListener.
		isChecked = !isChecked;
		invalidate();
		if (changedListener != null) {
			changedListener.OnChanged(isChecked);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int w = resolveSize((int) (52 * density), widthMeasureSpec);
		int h = resolveSize((int) (30 * density), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		// A radius of half the height makes the track ends semicircles and sizes the knob to the
		// track.
		float radius = h / 2f;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(isChecked ? Color.rgb(0x4c, 0xd9, 0x64) : Color.rgb(0xcc, 0xcc, 0xcc));
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setColor(Color.WHITE);
		float cx = isChecked ? w - radius : radius;
		// The knob is inset 2 px from the track edges.
		canvas.drawCircle(cx, radius, radius - 2, paint);
	}
}
