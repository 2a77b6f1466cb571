/*
 * ImageView that reshapes every bitmap given to setImageBitmap into a rounded rectangle with a
 * small triangular tip on one side. The side is taken from the view's resource id entry name when
 * the view is built from attributes. mask draws the shape into a new ARGB bitmap and then
 * composites the source into it with SRC_IN.
 */
package com.norlerio.splus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 聊天气泡形状的图片:setImageBitmap的图片被裁成带小尖角的圆角矩形。
 * 尖角在左边还是右边由id名决定(含"left"的在左,其余在右),也可用setLeftSide设置。
 */
public class ChatMaskImage extends ImageView {

	private boolean leftSide;

	/**
	 * This constructor does not call initSide, so views created in code always get the tip on the
	 * right.
	 */
	public ChatMaskImage(Context context) {
		super(context);
	}

	public ChatMaskImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSide();
	}

	public ChatMaskImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSide();
	}

	private void initSide() {
		// Views without an id keep the default right-side tip.
		if (getId() != NO_ID) {
			try {
				// Any exception while resolving the id name, such as an id with no resource entry,
				// falls back to the right side.
				leftSide = getResources().getResourceEntryName(getId()).contains("left");
			} catch (Exception e) {
				leftSide = false;
			}
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// Null passes straight through to clear the image; any other bitmap is replaced by a new
		// masked copy.
		super.setImageBitmap(bm == null ? null : mask(bm));
	}

	/** 把图片裁成气泡形状 */
	private Bitmap mask(Bitmap src) {
		int w = src.getWidth();
		int h = src.getHeight();
		// Empty bitmaps are returned unchanged, avoiding createBitmap with zero size.
		if (w <= 0 || h <= 0) {
			return src;
		}
		// Tip width is one sixteenth of the shorter side, at least 4 px. For example, 200×100
		// gives 6.25 and corner radius 9.375, and 32×32 is clamped to 4.
		float tail = Math.max(4f, Math.min(w, h) / 16f);
		float radius = tail * 1.5f;
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Path path = new Path();
		// The body rectangle gives up tail pixels on the tip's side so the triangle fits within
		// the bitmap width.
		RectF body = leftSide ? new RectF(tail, 0, w, h) : new RectF(0, 0, w - tail, h);
		path.addRoundRect(body, radius, radius, Path.Direction.CW);
		// The tip centre sits 4 × tail from the top, but no lower than mid-height. With the
		// 200×100 example that is 25.
		float tipY = Math.min(h / 2f, tail * 4);
		Path tip = new Path();
		if (leftSide) {
			tip.moveTo(tail, tipY - tail);
			tip.lineTo(0, tipY);
			tip.lineTo(tail, tipY + tail);
		} else {
			tip.moveTo(w - tail, tipY - tail);
			tip.lineTo(w, tipY);
			tip.lineTo(w - tail, tipY + tail);
		}
		tip.close();
		canvas.drawPath(path, paint);
		canvas.drawPath(tip, paint);
		// SRC_IN keeps source pixels only where the body or tip was already drawn, so everything
		// outside the bubble stays transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, new Rect(0, 0, w, h), new Rect(0, 0, w, h), paint);
		return out;
	}
}
