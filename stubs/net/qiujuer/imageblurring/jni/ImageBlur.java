// Stand-in for net.qiujuer.imageblurring.jni.ImageBlur (Genius ImageBlurring, a native blur library, not served): a box blur in Java.
package net.qiujuer.imageblurring.jni;

import android.graphics.Bitmap;

public class ImageBlur {

	/**
	 * 返回模糊后的新图片(三次横竖方向的均值模糊,近似高斯模糊),radius为半径(像素)
	 */
	public static Bitmap doBlurJniBitMap(Bitmap source, int radius) {
		if (source == null) {
			return null;
		}
		Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		int[] temp = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pixels, temp, w, h, radius, true);
			boxBlur(temp, pixels, w, h, radius, false);
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/** 一个方向上的均值模糊,边缘取最近的像素 */
	private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		int step = horizontal ? 1 : w;
		int div = 2 * r + 1;
		for (int line = 0; line < lines; line++) {
			int start = horizontal ? line * w : line;
			int a = 0, rr = 0, g = 0, b = 0;
			for (int i = -r; i <= r; i++) {
				int p = in[start + clamp(i, len) * step];
				a += p >>> 24;
				rr += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int i = 0; i < len; i++) {
				out[start + i * step] = ((a / div) << 24) | ((rr / div) << 16) | ((g / div) << 8) | (b / div);
				int pOut = in[start + clamp(i - r, len) * step];
				int pIn = in[start + clamp(i + r + 1, len) * step];
				a += (pIn >>> 24) - (pOut >>> 24);
				rr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
				g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
				b += (pIn & 0xff) - (pOut & 0xff);
			}
		}
	}

	private static int clamp(int i, int len) {
		return i < 0 ? 0 : (i >= len ? len - 1 : i);
	}
}
