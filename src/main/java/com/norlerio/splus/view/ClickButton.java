/*
 * A button that draws an image clipped to the shape of its background bitmap, and answers only
 * touches that fall inside a hexagon inscribed in its bounds. The two-argument constructor decodes
 * an image resource from styled attributes and takes the background bitmap as the mask. On the
 * first draw, init builds the hexagon from the view size and sets the masked image as background.
 * Each down or move point is tested against the hexagon: inside shrinks the view to 0.9 scale, and
 * a release after an inside point restores it and calls the listener.
 */
package com.norlerio.splus.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.norlerio.app87870.R;

import java.util.ArrayList;
import java.util.List;

public class ClickButton extends Button {
	private Bitmap original;
	private Bitmap maskBitmap;
	private OnMaskImageClickListener listener;
	private boolean type;
	List<Point> list = new ArrayList<Point>();
	private int mImageSource = 0;
	private boolean isFirst = true;
	public ClickButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public ClickButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.MaskImage, 0, 0);
		// Reads the first attribute of the MaskImage styleable; -1 when it is absent, so no image
		// is decoded.
		mImageSource = a.getResourceId(0, -1);
		a.recycle();
		if (mImageSource != -1) {
			original = BitmapFactory.decodeResource(getResources(), mImageSource);
		}
		
		// The layout must give a bitmap background, because its bitmap becomes the clipping mask.
		BitmapDrawable drawable = (BitmapDrawable) getBackground();
		maskBitmap = drawable.getBitmap();

 
	}

	public ClickButton(Context context) {
		super(context);
		
	}
	
	/**
	 * x and y stay 0 until init runs on the first draw, so a call before then centres the image on
	 * the top-left corner.
	 */
	public void setOriginal(Bitmap original){
		this.original = original;
		Bitmap maskedBitmap = drawBitmap();
		if (maskedBitmap != null) {
			BitmapDrawable drawable2 = new BitmapDrawable(getResources(),
					maskedBitmap);
			setBackgroundDrawable(drawable2);

		}
	}
	
	/**
	 * Example for a 200x100 view: x=100, y=50, giving vertices (0,50), (50,0), (150,0), (200,50),
	 * (150,100), (50,100), a flat-topped hexagon touching all four sides.
	 */
	private void init() {
		height = getHeight();
		width = getWidth();
		x = width / 2;
		y = height / 2;
		point1 = new Point(0, y);
		point2 = new Point(x / 2, 0);
		point3 = new Point((x * 3 / 2), 0);
		point4 = new Point(x * 2, y);
		point5 = new Point(x * 3 / 2, y * 2);
		point6 = new Point(x / 2, y * 2);
		// Filled once only, because init is guarded by isFirst; later size changes do not move the
		// hexagon.
		list.add(point1);
		list.add(point2);
		list.add(point3);
		list.add(point4);
		list.add(point5);
		list.add(point6);
		
		for (int i = 0; i < list.size(); i++) {
			System.out.println("" + getId() + ":" + list.get(i).x + "");
			System.out.println("" + getId() + ":" + list.get(i).y + "");
		}
		
		System.out.println("" + list.size() + "");
		Bitmap maskedBitmap = drawBitmap();
		if (maskedBitmap != null) {
			BitmapDrawable drawable2 = new BitmapDrawable(getResources(),
					maskedBitmap);
			setBackgroundDrawable(drawable2);

		}

	}
	
	 int x ;
	 int y ;
	 Point point1;
	 Point point2;
	 Point point3;
	 Point point4;
	 Point point5;
	 Point point6;
	 int height;
	 int width;
	

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Deferred to the first draw so getWidth and getHeight already hold the laid-out size.
		if(isFirst){
			isFirst = false;
			init();
			
		}
		
	}

	private Bitmap drawBitmap() {
		Bitmap temp = null;
		// Returns null without an original image or a mask, and callers then keep the current background.
		if (original != null && maskBitmap != null) {
			// The result has the mask's size, with the original centred on (x, y).
			temp = Bitmap.createBitmap(maskBitmap.getWidth(),
					maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(temp);
			canvas.drawBitmap(original, x - original.getWidth() / 2, y
					- original.getHeight() / 2, null);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setAntiAlias(true);
			// DST_IN keeps the drawn image only where the mask is opaque, weighted by the mask's
			// alpha.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawBitmap(maskBitmap, 0, 0, paint);

		}
		return temp;

	}

/**
 * Set once a drag has left the hexagon and the view was scaled back up, so leaving and re-entering
 * each animate only once.
 */
private boolean moveOut = false;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 判断是否在图片之内
		
			type = pointInPolygon(new Point((int) event.getX(),
					(int) event.getY()), list);
			if(type){
				loadscaleDown(this);
			}

			break;
		// type holds the result of the last down or move, so the click fires only if the finger
		// was inside when it lifted.
		case MotionEvent.ACTION_UP:
		
			
			moveOut = false;
			if(type){
				loadscaleUp(this);
				
				if(listener!=null){
					listener.onClick(this);
				}
				
			}
			
			break;
			
		case MotionEvent.ACTION_MOVE:
			
			type = pointInPolygon(new Point((int) event.getX(),
					(int) event.getY()), list);
			if(!type&&!moveOut){
				
				moveOut = true;
				loadscaleUp(this);
				
				
			}else if(type&&moveOut){
				moveOut = false;
				loadscaleDown(this);
				
			}
			
			break;
			
		// Clearing type stops a stale inside result from carrying over to the next gesture.
		case MotionEvent.ACTION_CANCEL:
		
			loadscaleUp(this);
			type = false;
			
		break;
		}

		// super.onTouchEvent is never called, so Button's own click handling does not run; clicks
		// arrive only through OnMaskImageClickListener.
		return true;

	}

	/**
	 * Ray casting: counts edges crossed by a ray running right from the point; an odd count means
	 * inside. Horizontal edges are skipped, and the half-open y range counts a shared vertex once.
	 * With the 200x100 hexagon and point (100,50), only edges (50,100)-(0,50) and
	 * (200,50)-(150,100) qualify, crossing at x=0 and x=200; only 200 lies right of 100, so the
	 * count is 1 and the point is inside.
	 */
	public boolean pointInPolygon(Point point, List<Point> pgLst) {

		boolean result = true;
		int oddNodes = 0;
		for (int i = 0; i < pgLst.size(); i++) {
			Point tg = pgLst.get(i);
			Point th = pgLst.get((i + 1) % pgLst.size());
			if (tg.y == th.y)
				continue;
			if (point.y < Math.min(tg.y, th.y))
				continue;
			if (point.y >= Math.max(tg.y, th.y)) {
				continue;
			}

			// Evaluated in int arithmetic, so the crossing x is truncated before it is widened to
			// double.
			double ret = (point.y - tg.y) * (th.x - tg.x)
					/ (th.y - tg.y) + tg.x;

			if (ret > point.x) {
				oddNodes++;

			}

		}
		oddNodes = oddNodes % 2;
		if (oddNodes == 1) {
			result = true;
		} else {
			result = false;
		}
		return result;

	}

	/**
	 * Always starts from scale 1.0 over 200 ms, whatever the current scale is.
	 */
	public static void loadscaleDown(final View v) {
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX",
				1.0f, 0.9f);
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY",
				1.0f, 0.9f);
		ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
				v, pvhX, pvhY);
		objectAnimator.setDuration(200);
		objectAnimator.start();

	}

	/**
	 * Always starts from scale 0.9 back to 1.0 over 200 ms.
	 */
	public static void loadscaleUp(final View v) {
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX",
				0.9f, 1.0f);
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY",
				0.9f, 1.0f);
		ObjectAnimator object = ObjectAnimator.ofPropertyValuesHolder(v, pvhX,
				pvhY);
		object.setDuration(200);
		object.start();
	}

	public void setOnMaskImageClickListener(
			OnMaskImageClickListener listener) {
		this.listener = listener;

	}

	public interface OnMaskImageClickListener {

		void onClick(View v);
	}

}
