/*
 * A horizontal row holding one audio icon that swaps to a frame animation while a voice message
 * plays. init must be called first, because it creates the image view and click handler, and its
 * side flag picks the gravity, padding and icons. startAnimation stores the AnimationDrawable,
 * which stopAnimation stops before restoring the still icon. Clicks pass that stored drawable
 * (null before the first start) to the OnClick callback. setLength widens the view in step with
 * the length it is given.
 */
package com.norlerio.splus.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norlerio.app87870.R;

/**
 * 语音播放时的图片动画显示
 */
public class ChatAudioBgView extends LinearLayout {
	private ImageView imageView;
	private boolean leftView, bIsRunning = false;
	private AnimationDrawable animationDrawable;
	private OnClick onClick;

	public ChatAudioBgView(Context context) {
		super(context);
	}

	public ChatAudioBgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatAudioBgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init(boolean leftView) {
		this.leftView = leftView;
		initView();
	}

	private void initView() {
		setOrientation(LinearLayout.HORIZONTAL);
		imageView = new ImageView(getContext());
		if (leftView) {
			setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			imageView.setPadding(15, 0, 0, 0);
			imageView.setImageResource(R.drawable.audio_icon_left01);
		} else {
			setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			imageView.setPadding(0, 0, 15, 0);
			imageView.setImageResource(R.drawable.audio_icon_right01);
		}
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// onClick must be set before the first tap.
				onClick.onClick(view, animationDrawable);
			}
		});
		addView(imageView);
	}

	public void startAnimation() {
		if (leftView) {
			imageView.setImageResource(R.drawable.audio_animation_left);
		} else {
			imageView.setImageResource(R.drawable.audio_animation_right);
		}
		// The drawable is read back from the view after setting the resource, so both animation
		// resources must be animation-list drawables or the cast fails.
		animationDrawable = (AnimationDrawable) imageView
				.getDrawable();
		animationDrawable.start();
		bIsRunning = true;
	}

	public void stopAnimation() {
		bIsRunning = false;
		// Needs a prior startAnimation, since animationDrawable is only assigned there.
		animationDrawable.stop();
		if (leftView) {
			imageView.setImageResource(R.drawable.audio_icon_left01);
		} else {
			imageView.setImageResource(R.drawable.audio_icon_right01);
		}
	}

	public interface OnClick {
		void onClick(View view, AnimationDrawable animationDrawable);
	}

	public void setOnClick(OnClick onClick) {
		this.onClick = onClick;
	}

	@Override
	public void setBackgroundResource(int resid) {
		super.setBackgroundResource(resid);
	}

	public void setLength(int length) {
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// e.g. a 1080-pixel display and length 10: width 216, increment 54, percent 1.0, so width
		// becomes 270 after the int truncation in +=; length 0 keeps one fifth of the screen.
		int pWidth = wm.getDefaultDisplay().getWidth();
		int width = pWidth / 5;
		int increment = pWidth / 20;
		double percent = length * 0.1;
		width += increment * percent;
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				width, ViewGroup.LayoutParams.MATCH_PARENT);
		setLayoutParams(linearParams);
	}

	public boolean animationIsRunning() {
		return bIsRunning;
	}
}
