/*
 * Renders a composited bitmap into this ImageView and turns taps on its centre into a press
 * animation and a click callback. Each setter decodes or stores the source bitmap (plus an
 * optional mask or icon) and calls one of three private render methods. Each render method draws
 * onto a fresh ARGB_8888 bitmap, lays out optional text, shows the result at native size, and
 * records its size in width and height. onTouchEvent uses those recorded dimensions for hit
 * testing, and uses lastDownX, lastDownY and isFinish to follow one gesture from down to up.
 */
package com.norlerio.splus.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.LogUtils;

public class MaskImage extends ImageView {
    
    /**
     * Source image for the next render; replaced by every setter and read by the render methods.
     */
    private Bitmap original;
    /**
     * Mask shape; it also sets the output size in showMaskImage, so it must be non-null before any
     * masked render.
     */
    private Bitmap maskBitmap;
    /**
     * Size of the last rendered bitmap, used as the divisor when onTouchEvent turns touch
     * coordinates into fractions.
     */
    private int width,height;
    RuntimeException mException;
    int mImageSource = 0;
    int mMaskSource = 0;
    /**
     * Position of the last ACTION_DOWN, used by ACTION_MOVE to measure how far the finger has
     * travelled.
     */
    private float lastDownX;
    private float lastDownY;
    /**
     * Display size in pixels, read once at construction; adjustFontSize later overwrites
     * windowWidth with the longer of the two sides.
     */
    private  int windowWidth;
    private  int windowHeight;
    /**
     * Set once a drag passes the threshold, so later moves are ignored and the following ACTION_UP
     * fires no click.
     */
    private boolean isFinish;
    private Bitmap icon;
    /**
     * Reads the image and mask resource IDs from styleable indices 0 and 1, with -1 meaning the
     * attribute is absent.
     */
    public MaskImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dMetrics = context.getResources().getDisplayMetrics();
        windowWidth = dMetrics.widthPixels;
        windowHeight = dMetrics.heightPixels;
        
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MaskImage, 0, 0);
        mImageSource = typedArray.getResourceId(0, -1);
        mMaskSource = typedArray.getResourceId(1, -1);
        typedArray.recycle();
        if (mImageSource != -1) {
            original = BitmapFactory.decodeResource(getResources(), mImageSource);
            
        }
        
        if (mMaskSource != -1) {
            maskBitmap = BitmapFactory.decodeResource(getResources(), mMaskSource);
        }
         // An initial render happens only when both bitmaps decoded; otherwise the view stays
         // empty until a setter is called.
         if(original==null||maskBitmap==null){
         }else{
             showMaskImage(null,0f,0,0,0);
         }
    }
    /**
     * Replaces only the source image and keeps the current mask, so a mask must already exist from
     * XML or an earlier call.
     */
    public void setMaskImageResources( int res_source,String text,float textSize,int textColor){
        original = BitmapFactory.decodeResource(getResources(), res_source);
        showMaskImage(text,textSize,textColor,0,0);
    }
    public void setMaskImageResources( int res_source,String text,float textSize,int textColor,int textOffsetX,int textOffsetY){
        original = BitmapFactory.decodeResource(getResources(), res_source);
        showMaskImage(text,textSize,textColor,textOffsetX,textOffsetY);
    }
   
    /**
     * Color.parseColor throws IllegalArgumentException for a colour string it cannot parse, before
     * anything is drawn.
     */
    public void setMaskImageResources( int res_source,String text,float textSize,String textColor){
        original = BitmapFactory.decodeResource(getResources(), res_source);
        showMaskImage(text,textSize,Color.parseColor(textColor),0,0);
    }
   
    public void setMaskImageResources( int res_source,String text,float textSize,String textColor,int textOffsetX,int textOffsetY){
        original = BitmapFactory.decodeResource(getResources(), res_source);
        showMaskImage(text,textSize,Color.parseColor(textColor),textOffsetX,textOffsetY);
    }

    /**
     * Draws the image plus centred text without any mask, so the output keeps the source bitmap's
     * own size.
     */
    public void setNoMaskImageResources( int res_source,String text,float textSize,int textColor){
        original = BitmapFactory.decodeResource(getResources(), res_source);
        showNoMaskImage(original,text,textSize,textColor,0,0);
    }
   
    public void setNoMaskImageResources( int res_source,String text,float textSize,String textColor){
        original = BitmapFactory.decodeResource(getResources(), res_source);
        showNoMaskImage(original,text,textSize,Color.parseColor(textColor),0,0);
    }
    public void setNoMaskImageResources( int res_source,String text,float textSize,int textColor,int textOffsetX,int textOffsetY){
        original = BitmapFactory.decodeResource(getResources(), res_source);
        showNoMaskImage(original,text,textSize,textColor,textOffsetX,textOffsetY);
    }
   
    public void setNoMaskImageResources( int res_source,String text,float textSize,String textColor,int textOffsetX,int textOffsetY){
        original = BitmapFactory.decodeResource(getResources(), res_source);
        showNoMaskImage(original,text,textSize,Color.parseColor(textColor),textOffsetX,textOffsetY);
    }
    /**
     * Decodes both the background and the icon, then draws the icon above the text.
     */
    public void setIconInNoMaskImageResources( int res_source,int icon_res_source,String text,float textSize,int textColor,int textOffsetX,int textOffsetY){
        original = BitmapFactory.decodeResource(getResources(), res_source);
        icon=BitmapFactory.decodeResource(getResources(), icon_res_source);
        showIconInNoMaskImage(original,icon,text,textSize,textColor,textOffsetX,textOffsetY);
    }
    public void setIconInNoMaskImageResources( int res_source,int icon_res_source,String text,float textSize,String textColor,int textOffsetX,int textOffsetY){
        original = BitmapFactory.decodeResource(getResources(), res_source);
        icon=BitmapFactory.decodeResource(getResources(), icon_res_source);
        showIconInNoMaskImage(original,icon,text,textSize,Color.parseColor(textColor),textOffsetX,textOffsetY);
    }
    /**
     * Text-free render that reuses the current mask.
     */
    public void setMaskImageResources( int res_source) {
        original = BitmapFactory.decodeResource(getResources(),
                res_source);
        showMaskImage(null,0f,0,0,0);
    }
    
    public void setMaskImageResources( int res_source, int maskResId) {
        original = BitmapFactory.decodeResource(getResources(),
                res_source);
        maskBitmap = BitmapFactory.decodeResource(getResources(),
                maskResId);
        showMaskImage(null,0f,0,0,0);
    }
    
    public void setMaskImageResources( Bitmap original_bm, int maskResId) {
        original = original_bm;
        maskBitmap = BitmapFactory.decodeResource(getResources(),
                maskResId);
        showMaskImage(null,0f,0,0,0);
    }
    
    /**
     * Stores the caller's bitmap reference itself; the render reads it but draws onto a separate
     * output bitmap.
     */
    public void setMaskImageBitmap( Bitmap bitmapOriginal) {
        original = bitmapOriginal;
        showMaskImage(null,0f,0,0,0);
    }
    public void setMaskImageBitmap( Bitmap bitmapOriginal,Bitmap bitmapMask) {
        original = bitmapOriginal;
        maskBitmap=bitmapMask;
        showMaskImage(null,0f,0,0,0);
    }
    public void setNoMaskImageResources( int res_source) {
        original = BitmapFactory.decodeResource(getResources(),
                res_source);
        showNoMaskImage(original,null,0f,0,0,0);
    }
    /**
     * Draws the source at the origin, centres the icon horizontally around one third of the
     * height, and starts the text just below the icon.
     */
    private void showIconInNoMaskImage(Bitmap original,Bitmap icon,String text,float textSize,int textColor,int textOffsetX,int textOffsetY){
        
        
        // A textSize of 0 selects the default of 40; either value then passes through
        // adjustFontSize, which can raise it to the display-based minimum.
        float textsize=0f;
        if (textSize != 0f) {
            textsize = adjustFontSize((int)textSize);
        } else {
            textsize = adjustFontSize(40);
        }
        Bitmap result;
        Canvas mCanvas;
        result = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(result);
   
        this.width = original.getWidth();
        this.height = original.getHeight();
        
        mCanvas.drawBitmap(original, 0f, 0f, null);
        if(icon!=null){
            // Example: a 300x300 source with a 60x60 icon puts the icon at (120, 70), so its
            // centre lands at (150, 100).
            mCanvas.drawBitmap(icon, width /2 - icon.getWidth()/2 , height/3 - icon.getHeight()/2, null);
        }
        if(text==null||"".equals(text)){
            
        }else{
            TextPaint textPaint=new TextPaint();
            textPaint.setAntiAlias(true);
            // 0 is fully transparent, so a colour of 0 is replaced with black to keep the text
            // visible.
            if(textColor!=0){
                
               textPaint.setColor(textColor);
               
            }else{
              textPaint.setColor(Color.BLACK); 
              
            }
            textPaint.setTextSize(textsize);
            // The text wraps 30 px narrower than the bitmap, which leaves room for the 30 px left
            // inset used when the text is too wide.
            StaticLayout sl=new StaticLayout(text, textPaint, original.getWidth()-30, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            int Y;
            // Rough text width: glyph count times text size, plus 15px per space
            int textLength=sl.getText().toString().trim().replace(" ","").length();
            textLength=textLength*(int)textsize;
            for(int x=0;x<text.length();x++){
                if(text.charAt(x)==' '){
                     textLength+=15;
                 }
            }
            int X;
            // Example: "Hi you" at size 40 gives 5 glyphs × 40 + 15 = 215; on a 400 px bitmap X is
            // (400 - 215) / 2 = 92. Anything wider than the bitmap starts at X = 30.
            if(textLength>original.getWidth()){
                X=15*2;
            }
            else{
                 X=(original.getWidth()-textLength)/2;
            }
             // Example: with height 300 and a 60 px icon, Y = 100 + 30 = 130, the icon's bottom
             // edge. Without an icon the text starts at one third of the height.
             Y=height/3 +(icon!=null?icon.getHeight()/2:0) ;
            
            

            LogUtils.d("x="+X+"    y="+Y);
            mCanvas.translate(X +textOffsetX,Y+textOffsetY);
            sl.draw(mCanvas);
            
        }
    
      

        // CENTER shows the bitmap at its pixel size with no scaling, so the recorded width and
        // height match the drawn size.
        setImageBitmap(result);
        setScaleType(ScaleType.CENTER);
        
        
    }
    /**
     * Copies the source onto a same-sized bitmap and, when text is given, centres the wrapped
     * block horizontally using the rough width estimate.
     */
    private void showNoMaskImage(Bitmap original,String text,float textSize,int textColor,int textOffsetX,int textOffsetY){
        
        
        float textsize=0f;
        if (textSize != 0f) {
            textsize = adjustFontSize((int)textSize);
        } else {
            textsize = adjustFontSize(40);
        }
        Bitmap result;
        Canvas mCanvas;
        result = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(result);
   
        this.width = original.getWidth();
        this.height = original.getHeight();
        
        mCanvas.drawBitmap(original, 0f, 0f, null);
      
        if(text==null||"".equals(text)){
            
        }else{
            TextPaint textPaint=new TextPaint();
            textPaint.setAntiAlias(true);
            if(textColor!=0){
                
               textPaint.setColor(textColor);
               
            }else{
              textPaint.setColor(Color.BLACK); 
              
            }
            textPaint.setTextSize(textsize);
            StaticLayout sl=new StaticLayout(text, textPaint, original.getWidth()-30, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            int Y;
            int textLength=sl.getText().toString().trim().replace(" ","").length();
            textLength=textLength*(int)textsize;
            for(int x=0;x<text.length();x++){
                if(text.charAt(x)==' '){
                     textLength+=15;
                 }
            }
            int X=0;
            if(textLength>original.getWidth()){
                X=15*2;
            }
            else{
                 X=(original.getWidth()-textLength)/2;
            }
             // Centres the laid-out block vertically. Example: a 400 px tall bitmap and a 100 px
             // layout give Y = 200 - 50 = 150, before the caller's offsets are added.
             Y=original.getHeight()/2 -sl.getHeight()/2;
            
            

            LogUtils.d("x="+X+"    y="+Y);
            mCanvas.translate(X +textOffsetX,Y+textOffsetY);
            sl.draw(mCanvas);
            
        }
    
      

        setImageBitmap(result);
        setScaleType(ScaleType.CENTER);
        
        
    }
    /**
     * Produces a bitmap the size of the mask, draws the source centred on it, then keeps only the
     * pixels the mask covers. When there is text, the mask is applied before the text is drawn, so
     * the text is never clipped by the mask.
     */
    private void showMaskImage(String text,float textSize,int textColor,int textOffsetX,int textOffsetY){
        
        float textsize=0f;
        if (textSize != 0f) {
        	textsize = adjustFontSize((int)textSize);
        } else {
        	textsize = adjustFontSize(40);
        }
        Bitmap result;
        Canvas mCanvas;
        // The mask's dimensions, not the source's, define the output and therefore the touch-area
        // size.
        result = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(result);
   
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.width = maskBitmap.getWidth();
        this.height = maskBitmap.getHeight();
        // Example: a 200x200 mask and a 300x300 source draw the source at (-50, -50), so its edges
        // are cropped evenly.
        mCanvas.drawBitmap(original, maskBitmap.getWidth()/2 -original.getWidth()/2 , maskBitmap.getHeight()/2 - original.getHeight()/2, null);
        paint.setAntiAlias(true);
        if(text==null||"".equals(text)){
            
        }else{
            TextPaint textPaint=new TextPaint();
            textPaint.setAntiAlias(true);
            if(textColor!=0){
                
               textPaint.setColor(textColor);
               
            }else{
              textPaint.setColor(Color.BLACK); 
              
            }
            textPaint.setTextSize(textsize);
            StaticLayout sl=new StaticLayout(text, textPaint, maskBitmap.getWidth()-30, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            int Y;
            
            // Keep only the image pixels covered by the mask, then draw the text on top
            Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            maskPaint.setAntiAlias(true);
            // DST_IN keeps the pixels already drawn and multiplies their alpha by the mask's
            // alpha; where the mask is transparent, the image disappears.
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            mCanvas.drawBitmap(maskBitmap, 0.0f, 0.0f, maskPaint);
            int textLength=sl.getText().toString().trim().replace(" ","").length();
            textLength=textLength*(int)textsize;
            for(int x=0;x<text.length();x++){
                if(text.charAt(x)==' '){
                     textLength+=15;
                 }
            }
            int X;
            if(textLength>maskBitmap.getWidth()){
                X=15*2;
            }
            else{
                 X=(maskBitmap.getWidth()-textLength)/2;
            }
           Y=maskBitmap.getHeight()/2 -sl.getHeight()/2;
            
            

            LogUtils.d("x="+X+"    y="+Y);
            mCanvas.translate(X +textOffsetX,Y+textOffsetY);
            sl.draw(mCanvas);
            
        }
        // With no text, the mask step inside the text branch never ran, so it is applied here
        // instead; each render masks exactly once.
        if(text==null||"".equals(text)){
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            mCanvas.drawBitmap(maskBitmap, 0.0f, 0.0f, paint);
        }

        
        setImageBitmap(result);
        setScaleType(ScaleType.CENTER);
        
    }

    /**
     * Scales the bitmap uniformly, without changing its aspect ratio, and returns a new bitmap.
     */
    public Bitmap zoomImg(Bitmap bm, int newWidth ,int newHeight){                   
        int width = bm.getWidth();  
        int height = bm.getHeight();  
        Matrix matrix = new Matrix();
        // Landscape images scale to newWidth and others to newHeight. Example: 800x400 with
        // newWidth 400 uses a factor of 0.5 and yields 400x200.
        if((float)height/width<1f){
            float scaleWidth = ((float)newWidth / width);  
            matrix.postScale(scaleWidth,scaleWidth);
        }else{
            float scaleHeight = ((float)newHeight  / height); 
            matrix.postScale(scaleHeight,scaleHeight);
        }
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);                  
        return newbm;  
    } 
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The super call keeps ImageView's own click and state handling, but its return value is
        // ignored.
        super.onTouchEvent(event);
        switch (event.getAction()) {

        case MotionEvent.ACTION_DOWN: {
            LogUtils.d(" event.getX()"+event.getX());
            LogUtils.d(" event.getY()"+event.getY());
            LogUtils.d("width"+width);
            LogUtils.d("height"+height);
            // The position becomes a fraction of the rendered bitmap size. Only the band 0.4–0.7
            // across and 0.2–0.8 down shrinks the view. If nothing has been rendered, width is 0,
            // so the division gives Infinity or NaN and the range check fails.
            float clickDownX = event.getX()/width;
            float clickDownY = event.getY()/height;
            if (0.4 < clickDownX && clickDownX < 0.7 
                    && 0.2 < clickDownY && clickDownY < 0.8) {
                loadscaleDown(this);
            }
            lastDownX = event.getX();
            lastDownY = event.getY();
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            if (isFinish) {
                break;
            }
            float isMoveX = event.getX() - lastDownX;
            float isMoveY = event.getY() - lastDownY;
            // Travelling more than a third of the view's width or height ends the press: the view
            // scales back up and the gesture can no longer click.
            if (Math.abs(isMoveX) > getWidth() / 3 || Math.abs(isMoveY) > getHeight() / 3 ) {
                isFinish = true;
                loadscaleUp(this);
            }
        }
            break;
        case MotionEvent.ACTION_UP:

            // The gesture was already ended by a drag, so the flag is cleared for the next gesture
            // and no click is delivered.
            if (isFinish) {
                isFinish = false;
                break;
            }
            float clickUpX = event.getX()/width;
            float clickUpY = event.getY()/height;
            if (0.4 < clickUpX && clickUpX < 0.7 
                    && 0.2 < clickUpY && clickUpY < 0.8) {
                loadscaleUp(this);
                if (listener != null) {
                    listener.onClick(this);
                }
            } else if (getScaleX() < 1f) {
                loadscaleUp(this);
            }
            break;
        case MotionEvent.ACTION_CANCEL:

            isFinish = false;
            loadscaleUp(this);
            break;

        }
        // Returning true for every action keeps the MOVE, UP and CANCEL events of the gesture
        // coming to this view.
        return true;
    }
    
    
    /**
     * Shrinks both axes from 1.0 to 0.9 over 200 ms; the press feedback for a touch in the centre
     * band.
     */
    public static  void loadscaleDown(View v) {
        PropertyValuesHolder propertyValues1 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.9f);
        PropertyValuesHolder propertyValues2 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.9f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(v, propertyValues1, propertyValues2);
        animator.setDuration(200);
        animator.start();
    }
    
    
    
    /**
     * Animates both axes from 0.9 to 1.0 over 200 ms, always starting from 0.9 whatever the
     * current scale.
     */
    public static  void loadscaleUp(View v) {
        PropertyValuesHolder propertyValues3 = PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1.0f);
        PropertyValuesHolder propertyValues4 = PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1.0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(v, propertyValues3, propertyValues4);
        animator.setDuration(200);
        animator.start();
    }
    /**
     * Receives onClick only when a touch is released inside the centre band and was not ended by a
     * drag; may be null.
     */
    private OnMaskImageClickListener listener;
    
    public void setOnMaskImageClickListener(OnMaskImageClickListener listener) {
        this.listener = listener;
    }
    public interface OnMaskImageClickListener {
        void onClick(View v);
    }
    /**
     * Enforces a minimum text size proportional to the longer display side, treating 480 px as the
     * baseline for size 6.
     */
    public int adjustFontSize(int textSize) {
    	windowWidth = windowWidth > windowHeight ? windowWidth : windowHeight;
        // Example: a 1920 px long side gives 6 × 1920 / 480 = 24. A request of 40 stays 40, while
        // a request of 20 becomes 24.
        int lowerTextSize = (int)(6 * windowWidth / 480f);
        if (lowerTextSize >= textSize) {
        	return lowerTextSize;
        } else {
            return textSize;
        }
    }
}
