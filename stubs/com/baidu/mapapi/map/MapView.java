// Stand-in for the Baidu map SDK view (com.baidu.mapapi.map.MapView): a FrameLayout that draws its
// BaiduMap flat (no tiles); the lifecycle calls only pause/stop the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private BaiduMap map;

	public MapView(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}

	public BaiduMap getMap() {
		if (map == null) {
			map = new BaiduMap(this);
		}
		return map;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		if (map != null) {
			map.destroyed = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		getMap().draw(canvas, getWidth(), getHeight());
	}
}
