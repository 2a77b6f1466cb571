/*
 * Supplies shared Universal Image Loader display options and two bitmap helpers. Each option set
 * uses one placeholder for loading, empty URI and failure, caches in memory and on disk, scales
 * EXACTLY and decodes to RGB_565; option_circle also rounds corners by 20 px. getCombineBitmaps
 * draws up to nine avatars into one 180 px square group picture, and toRoundCorner returns a
 * rounded copy of a bitmap.
 */
package com.norlerio.splus.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.norlerio.app87870.R;

import java.util.List;

/**
 * 图片显示参数与图片合成
 */
public class BitmapUtil {

	/** 游戏图标等圆角图 */
	public static DisplayImageOptions option_circle = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.pic_game_hot_loading)
			.showImageForEmptyUri(R.drawable.pic_game_hot_loading)
			.showImageOnFail(R.drawable.pic_game_hot_loading)
			.cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new RoundedBitmapDisplayer(20)).build();

	/** 评测图 */
	public static DisplayImageOptions option_test = buildOptions(R.drawable.pic_loading);

	/** 资讯图 */
	public static DisplayImageOptions option_news = buildOptions(R.drawable.pic_loading);

	/** 视频列表(网格)图 */
	public static DisplayImageOptions option_normal_video = buildOptions(R.drawable.pic_video_loading);

	/** 视频列表(通栏)图 */
	public static DisplayImageOptions option_full_video = buildOptions(R.drawable.pic_video_loading);

	/**
	 * RGB_565 stores 16 bits per pixel, half of ARGB_8888, at the cost of transparency.
	 */
	private static DisplayImageOptions buildOptions(int loadingRes) {
		return new DisplayImageOptions.Builder().showImageOnLoading(loadingRes)
				.showImageForEmptyUri(loadingRes).showImageOnFail(loadingRes)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 群头像:把最多9张头像按九宫格拼成一张图(1张居中,2-4张两列,5-9张三列)
	 */
	public static Bitmap getCombineBitmaps(Context context, int count, List<Bitmap> bitmaps) {
		// The result is always a 180×180 bitmap with a 4 px gap around and between cells.
		int size = 180;
		int gap = 4;
		// n is the smallest of count, the list size and 9; a null list gives 0.
		int n = Math.min(Math.min(count, bitmaps == null ? 0 : bitmaps.size()), 9);
		Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(Color.rgb(0xdd, 0xdd, 0xdd));
		// With nothing to draw, only the gray background is returned.
		if (n <= 0) {
			return result;
		}
		int columns = n == 1 ? 1 : (n <= 4 ? 2 : 3);
		int rows = (n + columns - 1) / columns;
		int cell = (size - gap * (columns + 1)) / columns;
		// For n=5: columns=3, rows=2, cell=(180-16)/3=54, top=(180-108-4)/2=34, so the grid sits
		// vertically centered.
		int top = (size - rows * cell - (rows - 1) * gap) / 2;
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
		Bitmap defaultBitmap = null;
		// 第一行放余下的几张并居中,其余各行排满
		int first = n - (rows - 1) * columns;
		for (int i = 0; i < n; i++) {
			int row = i < first ? 0 : 1 + (i - first) / columns;
			int col = i < first ? i : (i - first) % columns;
			int inRow = i < first ? first : columns;
			int rowWidth = inRow * cell + (inRow - 1) * gap;
			// Each row is centered on its own width: for the 2-image top row, rowWidth=2×54+4=112
			// and left starts at (180-112)/2=34; full rows of 3 start at 5.
			int left = (size - rowWidth) / 2 + col * (cell + gap);
			int y = top + row * (cell + gap);
			Bitmap b = bitmaps.get(i);
			if (b == null) {
				if (defaultBitmap == null) {
					// The fallback avatar is decoded at most once and reused for every null entry.
					defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_user_nor);
				}
				b = defaultBitmap;
			}
			// decodeResource can return null, in which case that cell stays background.
			if (b != null) {
				// A null source rect scales the whole image into the square cell.
				canvas.drawBitmap(b, null, new Rect(left, y, left + cell, y + cell), paint);
			}
		}
		return result;
	}

	/** 圆角图片 */
	public static Bitmap toRoundCorner(Bitmap bitmap, float pixels) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		// Starts fully transparent so only the rounded shape will hold pixels.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		// Only this shape's alpha matters; its color is replaced in the next step.
		canvas.drawRoundRect(rectF, pixels, pixels, paint);
		// SRC_IN keeps the bitmap's pixels only where the rounded rectangle was drawn, cutting off
		// the corners; the input bitmap is not changed.
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
