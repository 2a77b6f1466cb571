/*
 * Shows one image from a file path in a dialog, sized as a square as wide as the screen. The
 * constructors only store the path and pick a theme. onCreate inflates the layout, sizes the
 * image, decodes the file and wires a tap on the root layout to dismiss the dialog. With no path,
 * a default user drawable is shown as the background instead.
 */
package com.norlerio.splus.friendcircle.chooese.chooesephoto.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageViewMagnifyLoadingDialog extends Dialog {
	private RelativeLayout layout;
	private ImageView imageView;
	private String imagePath;

	/**
	 * Only this constructor applies the magnify dialog style; the others use the given theme or
	 * the platform default.
	 */
	public ImageViewMagnifyLoadingDialog(Context context, String imagePath) {
		super(context, R.style.magnifyDialogStyle);

		this.imagePath = imagePath;
	}

	protected ImageViewMagnifyLoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, String imagePath) {
		super(context, cancelable, cancelListener);

		this.imagePath = imagePath;
	}

	public ImageViewMagnifyLoadingDialog(Context context, int theme, String imagePath) {
		super(context, theme);

		this.imagePath = imagePath;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		// The screen width in pixels sets both sides, so the image area stays square in either
		// orientation.
		int width = wm.getDefaultDisplay().getWidth();
		setContentView(R.layout.imageview_dialog_magnify);
		imageView = (ImageView) findViewById(R.id.iv_magnify_imageview);
		// The layout params object is changed in place during onCreate, before the first layout
		// pass reads it.
		ViewGroup.LayoutParams laParams = imageView.getLayoutParams();
		laParams.height = width;
		laParams.width = width;

		// Tapping anywhere on the root layout closes the dialog.
		layout = (RelativeLayout) findViewById(R.id.rl_dialog_magnify);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		
		if (imagePath != null && !"".equals(imagePath)) {

			@SuppressWarnings("unused")
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			// The bitmap is read straight from the file path, in step with onCreate, not through
			// the image loader.
			Bitmap bitmap = ImageUtils.getDiskBitmap(imagePath);
			imageView.setImageBitmap(bitmap);
		} else {
			// The fallback sets the background rather than the image bitmap.
			imageView.setBackgroundResource(R.drawable.pic_user_nor);
		}

	}

}
