package com.norlerio.support_87app;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache for the Volley ImageLoader, sized to an eighth of the heap and counted in bytes.
 */
public class App87LruImageCache implements ImageLoader.ImageCache {
	private LruCache<String, Bitmap> _cache;

	public App87LruImageCache()
	{
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		_cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return _cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		_cache.put(url, bitmap);
	}
}
