// Stand-in for the Umeng social SDK's com.umeng.socialize.media.UMImage (the picture of a share).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
	private final String mUrl;
	private final Bitmap mBitmap;

	public UMImage(Context context, String url) {
		mUrl = url;
		mBitmap = null;
	}

	public UMImage(Context context, Bitmap bitmap) {
		mUrl = null;
		mBitmap = bitmap;
	}
}
