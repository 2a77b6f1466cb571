// Stand-in for the Baidu map SDK icon handle (com.baidu.mapapi.map.BitmapDescriptor): a drawable resource or bitmap.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDescriptor {

	final int resId;
	private Bitmap bitmap;

	BitmapDescriptor(int resId, Bitmap bitmap) {
		this.resId = resId;
		this.bitmap = bitmap;
	}

	/** The icon, decoded from its resource on first use. */
	Bitmap bitmap(Resources res) {
		if (bitmap == null && resId != 0 && res != null) {
			bitmap = BitmapFactory.decodeResource(res, resId);
		}
		return bitmap;
	}

	public void recycle() {
		bitmap = null;
	}
}
