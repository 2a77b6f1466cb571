package com.norlerio.splus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.norlerio.splus.Utils.UIUtils;

/**
 * Draws a horizontal progress bar: an optional background drawable with a blue filled rectangle on
 * top, its width set by the ratio of current progress to mProcessMax. Its measured size comes from
 * the parent's exact size or from the background's intrinsic size. setProcessMax must run before
 * setProcess for the ratio to be meaningful, and each setProcess redraws, posting the redraw when
 * it is called off the constructing thread.
 */
public class MusicProcess extends View {
	
	private final int PLAYING = 1;
	
	private final int STOP = 2;
	
	/**
	 * Optional background whose intrinsic size is used when the parent does not give an exact
	 * size, so it should be set before layout.
	 */
	private Drawable mDrbBackground;
	
	private int mProcessMax;
	
	private int mCurrentProcess;
	
	private int mState;
	
	private Paint mPaint;
	
	private Context context;
	
	private int mThreadId;
	
	/**
	 * Measured area inset by padding; recomputed in each onMeasure and used as the full extent of
	 * the bar.
	 */
	private Rect mRawProgressBounds = new Rect();
	
	private float strokeWidth = UIUtils.dip2px(2);
	
	public MusicProcess(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MusicProcess(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MusicProcess(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		this.mThreadId = android.os.Process.myTid();
		this.context = context;
		this.mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.BLUE);
		mPaint.setStrokeWidth(strokeWidth);
	}
	
	/**
	 * The drawable takes effect at the next measure and draw; this method does not request either
	 * itself.
	 */
	public void setProcessBackRes(int res) {
		this.mDrbBackground = UIUtils.getDrawable(res);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		int dw=0, dh=0;
		final int mode1 = MeasureSpec.getMode(widthMeasureSpec);
		final int mode2 = MeasureSpec.getMode(heightMeasureSpec);
		int dw1 = MeasureSpec.getSize(widthMeasureSpec);
		int dh1 = MeasureSpec.getSize(heightMeasureSpec);
		// EXACTLY uses the given width; otherwise the background's intrinsic width (0 without a
		// background) is used, capped by the limit under AT_MOST.
		if (mode1 ==  MeasureSpec.EXACTLY) {
			dw = dw1;
		}else {
			if (mDrbBackground == null) {
				dw=0;
			}else {
				dw=mDrbBackground.getIntrinsicWidth();
			}
			if (mode1 == MeasureSpec.AT_MOST) {
                dw = Math.min(dw, dw1);
            }
		}
		if (mode2 ==  MeasureSpec.EXACTLY) {
			dh = dh1;
		}else {
			if (mDrbBackground == null) {
				dh=0;
			}else {
				dh = mDrbBackground.getIntrinsicHeight();
			}
			if (mode2 == MeasureSpec.AT_MOST) {
                dh = Math.min(dh, dh1);
            }
		}
		// Bounds are set at measure time, so the background is drawn filling the measured size.
		if (mDrbBackground != null) {
			mDrbBackground.setBounds(0, 0, dw, dh);
		}
		
		mRawProgressBounds.set(getPaddingLeft(),
				getPaddingTop(),
				dw - getPaddingRight(),
				dh - getPaddingBottom());
		setMeasuredDimension(dw, dh);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (mDrbBackground != null) {
			mDrbBackground.draw(canvas);
		}
		// Bar width proportional to current progress
		canvas.drawRect(mRawProgressBounds.left, mRawProgressBounds.top,
		        mRawProgressBounds.left + (mRawProgressBounds.right - mRawProgressBounds.left) * ((float) mCurrentProcess/mProcessMax), mRawProgressBounds.bottom, mPaint);
	}
	
	public void setProcess(int porcess) {
		this.mCurrentProcess = porcess;
		invalidateSafe();
	}

	/**
	 * Calls invalidate on the constructing thread and postInvalidate from any other thread.
	 */
	private void invalidateSafe() {
        if (mThreadId == android.os.Process.myTid()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }
	
	public void setProcessMax(int max) {
		this.mProcessMax = max;
	}
}
