/*
 * Volley network image view that can clip its picture to a circle or a rounded rectangle instead
 * of drawing it square-cornered. The shape comes from XML attributes or setType. For the two
 * clipped shapes, onDraw rebuilds a BitmapShader from the current drawable, scales it with a
 * Matrix and paints the shape with it. Shape_Angle and a null drawable fall back to plain
 * ImageView drawing. onMeasure squares the view for circles and onSizeChanged sizes the rounded
 * rectangle, so drawing relies on layout having run first.
 */
package com.norlerio.support_87app;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.android.volley.toolbox.NetworkImageView;
import com.norlerio.app87870.R;

public class xfNetworkImageView  extends NetworkImageView{

	//默认圆角大小
	private static final int BODER_RADIUS_DEFAULT = 10;
	//当前type
	private EnumImageShape _type = EnumImageShape.Shape_Angle;
	//如果type是Shape_RoundRect,圆角的大小
	private int _borderRadius = BODER_RADIUS_DEFAULT;
	//3个type
	public enum EnumImageShape
	{
		Shape_Angle,Shape_RoundRect,Shape_Circle
	}
	private Paint _bitmapPaint;
	/**
	 * _radius and _width are set only in onMeasure, for circles: half and all of the shorter
	 * measured side.
	 */
	private int _radius;
	private int _width;
	/**
	 * Built only for rounded rectangles, by onSizeChanged or setType; it stays null until one of
	 * them runs with that shape.
	 */
	private RectF _roundRect;
	//图像渲染
	private BitmapShader _bitmapShader;
	/**
	 * Together with _bitmapPaint, setUpShader creates this on demand if the constructor skipped it
	 * and a clipped shape is chosen later.
	 */
	private Matrix _matrix;
	
	/**
	 * Bundle keys that nest the superclass state next to the shape and radius.
	 */
	private static final String STATE_INSTANCE = "state_instance";
	private static final String STATE_TYPE = "state_type";
	private static final String STATE_BORDER_RADIUS = "state_border_radius";
	
	public xfNetworkImageView(Context context) {
		this(context,null);
	}

	public xfNetworkImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		
	}

	/**
	 * Without attrs, _type stays Shape_Angle and _borderRadius stays 10, used as pixels rather
	 * than dp. isAngle stays false, so the paint objects are still made.
	 */
	public xfNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		boolean isAngle = false;
		//获得我们所定义的自定义样式属性
        if(attrs != null )
        {
        	TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.xfNetworkImageView);
        	// Index 1 of the styleable holds the shape code and index 0 the radius. A missing
        	// shape reads as 0, Shape_Angle. A code outside 0 to 2 keeps Shape_Angle but still
        	// creates the paint objects. The radius default is 10 dp in pixels, for example 20 px
        	// at density 2.
        	int type = typedArray.getInt(1 , 0);
            switch (type)
            {
            case 0:
                _type = EnumImageShape.Shape_Angle;
                isAngle = true;
                break;
            case 1:
            	_type = EnumImageShape.Shape_RoundRect;
                //如果是圆角
                //获得圆角大小，设置默认大小
            	_borderRadius = typedArray.getDimensionPixelSize(0,  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BODER_RADIUS_DEFAULT,   getResources().getDisplayMetrics()));
            	
                break;
            case 2:
            	_type = EnumImageShape.Shape_Circle;
                break;
            }
            //用完后回收
            typedArray.recycle();
        }
        
        // 仅在属性中明确指定直角时才不创建着色用的对象
        if(!isAngle)
        {
        	_matrix = new Matrix();
            _bitmapPaint = new Paint();
            //消除锯齿
            _bitmapPaint.setAntiAlias(true);
        }
        
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A circle needs a square box, so both sides shrink to the smaller one. For example,
		// 120x80 measures as 80x80 with radius 40.
		if (_type == EnumImageShape.Shape_Circle)
		{
			 _width = Math.min(getMeasuredWidth(), getMeasuredHeight());
			 _radius = _width /2;
			 setMeasuredDimension( _width,  _width);
		}

	}

	/**
	 * 将drawable转换为bitmap
	 *
	 * @param drawable
	 * @return
	 */
	private Bitmap drawableToBitamp(Drawable drawable)
	{
		Bitmap bitmap;
	    // A BitmapDrawable hands back its own bitmap. Any other drawable is painted into a new
	    // ARGB_8888 bitmap at its intrinsic size. That size must be positive, since createBitmap
	    // rejects zero or negative sizes such as the -1 reported by drawables without one.
	    if (drawable instanceof BitmapDrawable)
	    {
	        BitmapDrawable bd = (BitmapDrawable) drawable;
	        bitmap = bd.getBitmap();
	    } else
	    {
	        int w = drawable.getIntrinsicWidth();
	        int h = drawable.getIntrinsicHeight();
	        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	        Canvas canvas = new Canvas(bitmap);
	        drawable.setBounds(0, 0, w, h);
	        drawable.draw(canvas);
	    }
	    return bitmap;
	}
	
	private void setUpShader()
	{
		// Runs on each draw, so a newly loaded network image is picked up on the next frame.
		Drawable drawable = getDrawable();

        if (drawable == null) {
            return;
        }

        if (_matrix == null)
        {
            _matrix = new Matrix();
            _bitmapPaint = new Paint();
            _bitmapPaint.setAntiAlias(true);
        }

        Bitmap bmp = drawableToBitamp(drawable);
        //将bmp作为着色器，就是在指定区域内绘制bmp
        _bitmapShader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        
        
        // CLAMP repeats edge pixels beyond the bitmap, and the scale decides how much of the
        // bitmap the shape shows. Shape_Angle keeps scale 1.
        float scale = 1.0f;
        switch (_type)
        {
        case Shape_Angle:
        	
            break;
        case Shape_Circle:
        	 // 拿到bitmap宽或高的小值
            int bSize = Math.min(bmp.getWidth(), bmp.getHeight());
            // Fits the bitmap's shorter side to the circle's diameter. For example, a 200x300
            // bitmap in an 80 px circle gets scale 0.4, the shader covers 80x120, and the circle
            // shows the top part.
            scale = _width * 1.0f / bSize;
            break;
        case Shape_RoundRect:
            // The larger ratio makes the bitmap cover both sides. For example, a 100x100 bitmap in
            // a 200x100 view gets max(2, 1) = 2, and its lower half falls outside.
            scale = Math.max(getWidth() * 1.0f / bmp.getWidth(), getHeight()
			        * 1.0f / bmp.getHeight());
            
            break;
        }
        // Scales from the origin, so any overflow is cropped on the right or bottom, not centred.
        _matrix.setScale(scale, scale);
        _bitmapShader.setLocalMatrix(_matrix);
        _bitmapPaint.setShader(_bitmapShader);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		Drawable drawable = getDrawable();
		
		 // With nothing loaded yet, the ImageView default drawing runs.
		 if (drawable == null)
		 {
			 super.onDraw(canvas);
	         return;
	     } 
		
		switch (_type)
		{
        case Shape_Circle:
        	// The circle is drawn at (_radius, _radius) using the values from onMeasure.
        	setUpShader();
             //画圆
            canvas.drawCircle( _radius,  _radius, _radius, _bitmapPaint);
            break;
        case Shape_RoundRect:
        	// Draws into _roundRect, which onSizeChanged or setType must have built first.
        	setUpShader();
            //画圆角矩形
            canvas.drawRoundRect(_roundRect, _borderRadius,  _borderRadius, _bitmapPaint);
        	break;
        case Shape_Angle:
        	super.onDraw(canvas);
            break;
        }
		
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Only rounded rectangles need the rect. A later setType to that shape builds its own from
		// the current size.
		if (_type == EnumImageShape.Shape_RoundRect)
		{
			_roundRect = new RectF(0, 0, getWidth(), getHeight());
		}
	}
	
	@Override
	protected Parcelable onSaveInstanceState() {
		// Super state goes inside the Bundle so onRestoreInstanceState can unwrap it with the same
		// key.
		Bundle bundle = new Bundle();
        bundle.putParcelable(STATE_INSTANCE, super.onSaveInstanceState());
        
        // Saved codes are 0 for circle, 1 for rounded rect and 2 for Shape_Angle, unlike the XML
        // codes.
        switch (_type)
        {
        case Shape_Circle:
            bundle.putInt(STATE_TYPE, 0);
            break;
        case Shape_RoundRect:
            bundle.putInt(STATE_TYPE, 1);
            break;
        case Shape_Angle:
            bundle.putInt(STATE_TYPE, 2);
            break;
        }
        
		bundle.putInt(STATE_BORDER_RADIUS, _borderRadius);
        
        return bundle;
	}
	
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle)
        {
            Bundle bundle = (Bundle) state;

            super.onRestoreInstanceState(((Bundle) state)
                    .getParcelable(STATE_INSTANCE));

            // An unknown code keeps the current _type. The radius comes back in pixels exactly as
            // saved, without going through dp2px.
            int t = bundle.getInt(STATE_TYPE);
            switch (t)
            {
            case 0:
                _type = EnumImageShape.Shape_Circle;
                break;
            case 1:
            	_type = EnumImageShape.Shape_RoundRect;
                break;
            case 2:
                _type = EnumImageShape.Shape_Angle;
                break;
            }

            _borderRadius = bundle.getInt(STATE_BORDER_RADIUS);
        } else
        {
            // A non-Bundle state passes to the superclass untouched.
            super.onRestoreInstanceState(state);
        }

	}
	
	/**
	 * Converts dp to pixels by display density; for example, 10 dp at density 2.0 is 20 px. The
	 * cast truncates.
	 */
	private int dp2px(int dpVal)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,getResources().getDisplayMetrics());
	}
	
	
	/**
	 * Takes dp, unlike the XML path, which already yields pixels. It redraws only when the pixel
	 * value changes.
	 */
	public void setBorderRadius(int borderRadius)
	{
		int pxVal = dp2px(borderRadius);
		
		if (_borderRadius != pxVal)
		{
			_borderRadius = pxVal;
			invalidate();
		}
	}

	/**
	 * Anything other than RoundRect or Circle, including null, becomes Shape_Angle. requestLayout
	 * is needed because switching to or from a circle changes the measured size.
	 */
	public void setType(EnumImageShape t)
	{
		if (_type != t)
		{
			_type = t;
			
			if (_type != EnumImageShape.Shape_RoundRect && _type != EnumImageShape.Shape_Circle)
            {
                _type = EnumImageShape.Shape_Angle;
            }

            if (_type == EnumImageShape.Shape_RoundRect)
            {
                // Built from the current size so drawing works before the next onSizeChanged.
                _roundRect = new RectF(0, 0, getWidth(), getHeight());
            }

            requestLayout();
		}
	}
}
