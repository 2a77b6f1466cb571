/*
 * Reads, downsamples, JPEG-saves and recompresses bitmaps. Reads return null instead of throwing
 * when a file is missing or cannot be decoded. loadBigImage decodes twice, once for size only and
 * once with a power-of-two sample size chosen from the screen size.
 * compressAndSaveBitmapToSDCardByFileName builds a time-stamped path and hands it to
 * saveImageToSD. compressImage lowers JPEG quality until the data fits under 100 KB.
 */
package com.norlerio.splus.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.norlerio.splus.entity.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片读写工具类
 */
public class ImageUtils {

	/** 从本地文件读取图片,文件不存在或无法解码时返回null */
	public static Bitmap getDiskBitmap(String pathString) {
		if (pathString == null || pathString.length() == 0) {
			return null;
		}
		try {
			File file = new File(pathString);
			if (file.exists() && file.isFile()) {
				// decodeFile itself returns null for content it cannot decode.
				return BitmapFactory.decodeFile(pathString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 按屏幕大小缩小加载大图 */
	public static Bitmap loadBigImage(Context context, String path) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass only fills outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int reqWidth = Math.max(dm.widthPixels, 1);
		int reqHeight = Math.max(dm.heightPixels, 1);
		int inSampleSize = 1;
		if (options.outWidth > 0 && options.outHeight > 0) {
			// The sample keeps doubling while either halved side still reaches the screen: a
			// 4000×3000 image on a 1080×1920 screen gets 2 (2000 ≥ 1080), then stops because 1000
			// < 1080 and 750 < 1920, giving 2000×1500.
			while (options.outWidth / (inSampleSize * 2) >= reqWidth
					|| options.outHeight / (inSampleSize * 2) >= reqHeight) {
				inSampleSize *= 2;
			}
		}
		// Must be reset, or the second decode would also return no pixels.
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 将图片以JPEG格式保存到filePath */
	public static void saveImageToSD(Context ctx, String filePath, Bitmap bitmap, int quality)
			throws IOException {
		if (bitmap == null) {
			throw new IOException("bitmap is null");
		}
		File file = new File(filePath);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream fos = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
			fos.flush();
		} finally {
			// The stream is closed even when compress throws.
			fos.close();
		}
	}

	/** 压缩后保存到图片目录,文件名取当前时间,返回文件路径;失败返回null */
	public static String compressAndSaveBitmapToSDCardByFileName(Bitmap bitmap, int quality) {
		String dir = Constants.PATH_IMAGE_URL;
		if (dir == null) {
			// Falls back to an image folder under the app cache when no image path is set.
			dir = UIUtils.getContext().getCacheDir().getPath() + "/image/";
		}
		// The name is the current time in milliseconds, so two saves in the same millisecond write
		// the same file.
		String path = dir + System.currentTimeMillis() + ".jpg";
		try {
			saveImageToSD(null, path, bitmap, quality);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return path;
	}

	/** 质量压缩到100KB以内 */
	public static Bitmap compressImage(Bitmap image) {
		if (image == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// Quality drops by 10 per round and stops at 10, so a large image may still end above 100
		// KB; for example 100, 90, …, 10 is at most ten encodings.
		while (baos.toByteArray().length / 1024 > 100 && options > 10) {
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
		// The decoded copy keeps the original pixel size, so only JPEG quality changes, not memory
		// use; if decoding fails, the input is returned.
		return bitmap != null ? bitmap : image;
	}
}
