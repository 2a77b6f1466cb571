/*
 * Draws the 27 labels in b stacked top to bottom in equal slots and maps a touch's y position back
 * to a slot. A press or move that lands on a new slot calls the listener with that label, shows it
 * in the optional mTextDialog and repaints with that slot highlighted. Lifting or cancelling
 * clears the highlight, the shaded background and the dialog. choose is the state shared between
 * the touch handling and onDraw.
 */
package com.norlerio.splus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧的A-Z字母索引条,触摸时回调当前字母,并在TextView中放大显示
 */
public class ContactSideBar extends View {

	public static String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index into b of the highlighted label, or -1 when no finger is down.
	 */
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView mTextDialog;

	public ContactSideBar(Context context) {
		super(context);
	}

	public ContactSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContactSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public TextView getTextView() {
		return mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division leaves spare pixels below the last slot; e.g. a height of 550 gives
		// slots of 20 and 10 unused pixels.
		int singleHeight = height / b.length;
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < b.length; i++) {
			paint.setColor(i == choose ? Color.rgb(0x33, 0x99, 0xff) : Color.rgb(0x66, 0x66, 0x66));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			// Text is 12dp unless the slot is shorter, in which case it shrinks to 90% of the slot
			// height.
			paint.setTextSize(Math.min(12 * density, singleHeight * 0.9f));
			float xPos = width / 2f - paint.measureText(b[i]) / 2f;
			// The baseline sits at the bottom of slot i.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(b[i], xPos, yPos, paint);
			// Resets the paint so the next label starts from defaults before its colour, bold face
			// and size are set again.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		// Slot under the finger, found by scaling y against the full height; e.g. y 300 on a 540
		// high bar gives 300 / 540 * 27 = 15, label P. It can fall below 0 or past the end when
		// the finger leaves the bar, which the range check below rejects.
		final int c = (int) (y / getHeight() * b.length);

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			setBackgroundColor(Color.argb(0x33, 0, 0, 0));
			// Callbacks fire only when the slot changes, so a finger resting on one letter reports
			// it once.
			if (oldChoose != c && c >= 0 && c < b.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(b[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		// Always consumes the event so this bar keeps receiving the rest of the gesture.
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
