/*
 * Makes the PhotoView library's attacher available under this package, so callers add zoom to an
 * ImageView by constructing one with that view.
 */
package com.norlerio.splus.friendcircle.chooese.photoviewb;

import android.widget.ImageView;

/**
 * 可缩放图片: PhotoView库(com.github.chrisbanes.photoview:library)的PhotoViewAttacher,
 * 嵌套的OnPhotoTapListener等接口随继承可用
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

	public PhotoViewAttacher(ImageView imageView) {
		super(imageView);
	}
}
