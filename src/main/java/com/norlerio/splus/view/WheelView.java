/*
 * A vertical picker showing five rows of a string list, the selected one centred between two
 * lines. Dragging shifts the rows by mMoveLen and moves the selection one item each time the drag
 * passes half a row, stopping at the ends. Releasing drops the offset and reports the selected
 * string to the listener. setData and setSelected change the selection without a callback.
 */
package com.norlerio.splus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器:上下拖动,松手后停在最近的一项并回调onSelect
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected = 0;
	/**
	 * Pixel offset of the rows from rest, positive when dragged down, kept within about half a row
	 * of zero by onTouchEvent.
	 */
	private float mMoveLen = 0;
	private float mLastDownY;
	private onSelectListener mSelectListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint();

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mPaint.setTextAlign(Paint.Align.CENTER);
		mLinePaint.setColor(Color.rgb(0xdd, 0xdd, 0xdd));
		mLinePaint.setStrokeWidth(2);
	}

	public void setData(List<String> datas) {
		mDataList = datas == null ? new ArrayList<String>() : datas;
		// A new list starts at its middle item, e.g. index 2 for five items and also for four.
		mCurrentSelected = mDataList.size() / 2;
		mMoveLen = 0;
		invalidate();
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	/** 选中指定的一项(不回调) */
	public void setSelected(String text) {
		int index = mDataList.indexOf(text);
		if (index >= 0) {
			setSelected(index);
		}
	}

	public void setSelected(int selected) {
		if (selected >= 0 && selected < mDataList.size()) {
			mCurrentSelected = selected;
			mMoveLen = 0;
			invalidate();
		}
	}

	private float itemHeight() {
		// Before layout the height is 0, so a 40dp row height is used.
		return getHeight() > 0 ? getHeight() / (float) VISIBLE_ITEMS
				: 40 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int w = resolveSize((int) (120 * density), widthMeasureSpec);
		int h = resolveSize((int) (40 * density * VISIBLE_ITEMS), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mDataList.isEmpty()) {
			return;
		}
		float ih = itemHeight();
		float centerY = getHeight() / 2f;
		float x = getWidth() / 2f;
		canvas.drawLine(0, centerY - ih / 2, getWidth(), centerY - ih / 2, mLinePaint);
		canvas.drawLine(0, centerY + ih / 2, getWidth(), centerY + ih / 2, mLinePaint);
		// Draws one extra row beyond each visible edge, three on each side, so rows sliding in
		// during a drag are already painted.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = mCurrentSelected + i;
			if (index < 0 || index >= mDataList.size()) {
				continue;
			}
			float y = centerY + i * ih + mMoveLen;
			float distance = Math.abs(y - centerY) / ih;
			// Each row of distance from centre removes a quarter of the scale; text size runs from
			// 45% of a row height at the centre down to 31.5% at four rows or more.
			float scale = Math.max(0f, 1f - distance * 0.25f);
			mPaint.setTextSize(ih * 0.45f * (0.7f + 0.3f * scale));
			// Only text within half a row of the centre is drawn dark.
			mPaint.setColor(distance < 0.5f ? Color.rgb(0x33, 0x33, 0x33) : Color.rgb(0xaa, 0xaa, 0xaa));
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// Centres the glyphs vertically on y using the font's ascent and descent.
			float baseline = y - (fm.ascent + fm.descent) / 2;
			canvas.drawText(mDataList.get(index), x, baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDataList.isEmpty()) {
			// An empty list ignores touches, letting them pass to other views.
			return false;
		}
		float ih = itemHeight();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastDownY = event.getY();
			// Keeps parents such as a ScrollView from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveLen += event.getY() - mLastDownY;
			mLastDownY = event.getY();
			// 拖过半项时换到相邻一项
			while (mMoveLen > ih / 2 && mCurrentSelected > 0) {
				mCurrentSelected--;
				mMoveLen -= ih;
			}
			while (mMoveLen < -ih / 2 && mCurrentSelected < mDataList.size() - 1) {
				mCurrentSelected++;
				mMoveLen += ih;
			}
			// At either end the offset is zeroed, so the drag cannot pull the list past the first
			// or last item.
			if (mCurrentSelected == 0 && mMoveLen > 0) {
				mMoveLen = 0;
			}
			if (mCurrentSelected == mDataList.size() - 1 && mMoveLen < 0) {
				mMoveLen = 0;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release snaps straight to the current item with no animation.
			mMoveLen = 0;
			invalidate();
			if (mSelectListener != null) {
				mSelectListener.onSelect(mDataList.get(mCurrentSelected));
			}
			break;
		}
		return true;
	}

	public interface onSelectListener {
		void onSelect(String text);
	}
}
