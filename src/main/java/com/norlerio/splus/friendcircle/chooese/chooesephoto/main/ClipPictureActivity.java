/*
 * Crops the image passed as "CHECK_DATA" into a square. onCreate decodes the file and binds a
 * PhotoViewAttacher, so the user can move and zoom the image under the fixed ClipFrameView
 * overlay. On confirm, clip maps the frame from screen coordinates into bitmap pixels through the
 * attacher's display rectangle, cuts a centered square, limits it to MAX_SIDE, writes a JPEG and
 * returns the new path with RESULT_OK.
 */
package com.norlerio.splus.friendcircle.chooese.chooesephoto.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.ImageUtils;
import com.norlerio.splus.entity.Constants;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.ImageBean;
import com.norlerio.splus.friendcircle.chooese.photoviewb.PhotoViewAttacher;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

/**
 * 裁剪图片: 传入"CHECK_DATA"=ImageBean(原图路径),图片可拖动缩放,点确定裁下方框内的正方形,
 * 返回"CHECK_DATA"=ImageBean(裁剪后的文件路径)。取消时不返回数据。
 */
public class ClipPictureActivity extends BaseActivity {

	private static final int MAX_SIDE = 800;//裁剪结果的最大边长

	private ImageView imageView;
	private ClipFrameView frameView;
	private PhotoViewAttacher attacher;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clip_picture_activity);
		imageView = (ImageView) findViewById(R.id.iv_clip_picture_image);
		frameView = (ClipFrameView) findViewById(R.id.v_clip_picture_frame);

		baseActionbar.setTitle1("裁剪图片");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightImageViewVisibility(false);
		baseActionbar.setRightFunction(null, "确定", false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				clip();
			}
		});

		ImageBean bean = (ImageBean) getIntent().getSerializableExtra("CHECK_DATA");
		// A missing bean or a file that cannot be decoded closes the screen at once, so clip
		// always runs with a bitmap and an attacher.
		bitmap = bean == null ? null : ImageUtils.loadBigImage(this, bean.getPath());
		if (bitmap == null) {
			Toast.makeText(this, "图片无法打开", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		imageView.setImageBitmap(bitmap);
		attacher = new PhotoViewAttacher(imageView);
	}

	/** 裁下方框内的部分,保存并返回 */
	private void clip() {
		Rect crop = null;
		RectF display = attacher.getDisplayRect();
		RectF frame = frameView.getFrame();
		if (display != null && frame != null && display.width() > 0 && display.height() > 0) {
			// display is the bitmap's on-screen rectangle, so one screen pixel covers scale bitmap
			// pixels, and the width ratio is used for both axes. For example, a 1600 px wide
			// bitmap shown 800 px wide with its left edge at -100 gives scale 2, and a frame left
			// edge of 40 maps to (40 + 100) * 2 = 280.
			float scale = bitmap.getWidth() / display.width();
			crop = new Rect(Math.round((frame.left - display.left) * scale),
					Math.round((frame.top - display.top) * scale),
					Math.round((frame.right - display.left) * scale),
					Math.round((frame.bottom - display.top) * scale));
			// intersect trims the crop to the bitmap's bounds; when there is no overlap at all it
			// returns false and the whole bitmap is used instead.
			if (!crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
				crop = null;
			}
		}
		if (crop == null) {//未布局时取图片正中的正方形
			crop = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
		// 方框超出图片时取交集中居中的正方形
		int side = Math.min(crop.width(), crop.height());
		int left = crop.left + (crop.width() - side) / 2;
		int top = crop.top + (crop.height() - side) / 2;
		// For a 1000 x 600 crop at (0, 0), side is 600 and left moves to 200, so the square is cut
		// from the middle of the longer side.
		Bitmap clipped = Bitmap.createBitmap(bitmap, left, top, side, side);
		// A square larger than 800 px is scaled down to exactly 800 x 800 with filtering; smaller
		// squares keep their size.
		if (side > MAX_SIDE) {
			clipped = Bitmap.createScaledBitmap(clipped, MAX_SIDE, MAX_SIDE, true);
		}
		String dir = Constants.PATH_IMAGE_URL != null ? Constants.PATH_IMAGE_URL : getCacheDir().getPath() + "/";
		// The name carries the current time in milliseconds, so each crop gets a new file in the
		// image directory, or in the cache directory when that is unset.
		String path = new File(dir, "clip_" + System.currentTimeMillis() + ".jpg").getPath();
		try {
			ImageUtils.saveImageToSD(this, path, clipped, 100);
		} catch (IOException e) {
			e.printStackTrace();
			// After a write error the screen stays open, so the user can confirm again.
			Toast.makeText(this, "保存图片失败", Toast.LENGTH_SHORT).show();
			return;
		}
		ImageBean result = new ImageBean();
		result.setPath(path);
		Intent intent = new Intent();
		intent.putExtra("CHECK_DATA", result);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 裁剪框: 居中的正方形,框外变暗
	 */
	public static class ClipFrameView extends View {
		/**
		 * The dim paint fills the area outside the frame, and the border paint draws the frame as
		 * a white stroke 2 dp wide.
		 */
		private Paint dimPaint = new Paint();
		private Paint borderPaint = new Paint();

		public ClipFrameView(Context context, AttributeSet attrs) {
			super(context, attrs);
			dimPaint.setColor(0x99000000);
			borderPaint.setColor(Color.WHITE);
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
		}

		/** 方框在本View(与图片View重合)中的位置,未布局时为null */
		public RectF getFrame() {
			int w = getWidth();
			int h = getHeight();
			if (w == 0 || h == 0) {
				return null;
			}
			// The frame is a centered square inset 20 dp from the shorter side. For a 1080 x 1600
			// view at density 3, the margin is 60, side is 960, left is 60 and top is 320.
			float margin = 20 * getResources().getDisplayMetrics().density;
			float side = Math.min(w, h) - 2 * margin;
			float left = (w - side) / 2;
			float top = (h - side) / 2;
			return new RectF(left, top, left + side, top + side);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			RectF f = getFrame();
			if (f == null) {
				return;
			}
			// The four dim bands cover the strips above and below the frame and the parts to its
			// left and right between its top and bottom, so no area is darkened twice.
			canvas.drawRect(0, 0, getWidth(), f.top, dimPaint);
			canvas.drawRect(0, f.bottom, getWidth(), getHeight(), dimPaint);
			canvas.drawRect(0, f.top, f.left, f.bottom, dimPaint);
			canvas.drawRect(f.right, f.top, getWidth(), f.bottom, dimPaint);
			canvas.drawRect(f, borderPaint);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
