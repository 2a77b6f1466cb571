/*
 * Plays an animated image with android.graphics.Movie, or shows a still bitmap when Movie cannot
 * decode the data. setGifImage reads the whole stream into memory, tries Movie first, falls back
 * to BitmapFactory, then calls parseOk to reset the clock and request layout and drawing.
 * onMeasure takes its size from setShowDimension if that was called, otherwise from the decoded
 * image. onDraw stretches the image over the content area and, for a Movie, schedules another draw
 * 40 ms later while visible.
 */
package com.norlerio.splus.gifview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 显示GIF动画的View(资源或数据流，用android.graphics.Movie播放)；不是GIF的图片作为单帧静态显示
 */
public class GifView extends View implements GifAction {

	private Movie movie;
	/** 非GIF图片时的单帧 */
	private GifFrame staticFrame;
	/**
	 * Uptime in ms at which playback began; 0 means the next draw restarts the clock.
	 */
	private long movieStart;
	/**
	 * -1 means no fixed size, so onMeasure uses the image's own size; setShowDimension sets width
	 * and height together.
	 */
	private int showWidth = -1;
	private int showHeight = -1;
	/**
	 * Reused on every draw so onDraw allocates nothing.
	 */
	private final Rect dst = new Rect();

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 以图片资源设置GIF
	 */
	public void setGifImage(int resId) {
		setGifImage(getResources().openRawResource(resId));
	}

	/**
	 * 以数据流设置GIF，读完后关闭
	 */
	public void setGifImage(InputStream is) {
		byte[] data;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Reads 4096-byte chunks until read returns -1 at end of stream.
			while ((n = is.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			data = out.toByteArray();
		} catch (IOException e) {
			// On a read error the previous movie or frame is kept; only a relayout and redraw are
			// requested.
			parseOk(false, -1);
			return;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		movie = Movie.decodeByteArray(data, 0, data.length);
		staticFrame = null;
		// Data Movie cannot decode, or decodes with zero width or height, is retried as one static
		// bitmap frame.
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			movie = null;
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap != null) {
				staticFrame = new GifFrame(bitmap, 0);
			}
		}
		// parseOk ignores the status here; a failed decode just leaves nothing to draw.
		parseOk(movie != null || staticFrame != null, -1);
	}

	/**
	 * 设置显示的宽高(像素)，图片缩放到此大小
	 */
	public void setShowDimension(int width, int height) {
		if (width > 0 && height > 0) {
			showWidth = width;
			showHeight = height;
			requestLayout();
		}
	}

	@Override
	public void parseOk(boolean parseStatus, int frameIndex) {
		movieStart = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = 0, h = 0;
		if (showWidth > 0) {
			w = showWidth;
			h = showHeight;
		} else if (movie != null) {
			w = movie.width();
			h = movie.height();
		} else if (staticFrame != null) {
			w = staticFrame.image.getWidth();
			h = staticFrame.image.getHeight();
		}
		w += getPaddingLeft() + getPaddingRight();
		h += getPaddingTop() + getPaddingBottom();
		// resolveSize lets an exact or at-most spec from the parent override the wanted size.
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int cw = getWidth() - getPaddingLeft() - getPaddingRight();
		int ch = getHeight() - getPaddingTop() - getPaddingBottom();
		if (cw <= 0 || ch <= 0) {
			return;
		}
		if (movie != null) {
			long now = SystemClock.uptimeMillis();
			// The first draw after parseOk anchors the clock, so a new image starts from its first
			// frame.
			if (movieStart == 0) {
				movieStart = now;
			}
			// The 1000 ms fallback keeps the modulo from dividing by zero. Example: 2500 ms
			// elapsed with duration 1000 gives setTime(500).
			int duration = movie.duration() > 0 ? movie.duration() : 1000;
			movie.setTime((int) ((now - movieStart) % duration));
			int save = canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop());
			// Scales each axis separately, ignoring aspect ratio: a 200x100 content area with a
			// 100x100 movie gives scale 2 by 1.
			canvas.scale((float) cw / movie.width(), (float) ch / movie.height());
			movie.draw(canvas, 0, 0);
			canvas.restoreToCount(save);
			if (getVisibility() == View.VISIBLE) {
				// A new draw is queued only while visible, so the animation loop stops once the
				// view is hidden.
				postInvalidateDelayed(40);
			}
		} else if (staticFrame != null) {
			dst.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + cw, getPaddingTop() + ch);
			// A null source rect draws the whole bitmap stretched into dst.
			canvas.drawBitmap(staticFrame.image, null, dst, null);
		}
	}
}
