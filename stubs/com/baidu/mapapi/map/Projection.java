// Stand-in for the Baidu map SDK screen projection (com.baidu.mapapi.map.Projection): a flat local
// projection around the map centre, 2^(18-zoom) metres per pixel.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

	private static final double METRES_PER_DEGREE = 111320.0;

	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	private double metresPerPixel() {
		return Math.pow(2, 18 - map.getMapStatus().zoom);
	}

	public LatLng fromScreenLocation(Point p) {
		MapStatus s = map.getMapStatus();
		double dx = p.x - map.viewWidth() / 2.0;
		double dy = p.y - map.viewHeight() / 2.0;
		double mpp = metresPerPixel();
		double lat = s.target.latitude - dy * mpp / METRES_PER_DEGREE;
		double lon = s.target.longitude
				+ dx * mpp / (METRES_PER_DEGREE * Math.cos(Math.toRadians(s.target.latitude)));
		return new LatLng(lat, lon);
	}

	public Point toScreenLocation(LatLng latLng) {
		MapStatus s = map.getMapStatus();
		double mpp = metresPerPixel();
		double dy = (s.target.latitude - latLng.latitude) * METRES_PER_DEGREE / mpp;
		double dx = (latLng.longitude - s.target.longitude)
				* METRES_PER_DEGREE * Math.cos(Math.toRadians(s.target.latitude)) / mpp;
		return new Point((int) Math.round(map.viewWidth() / 2.0 + dx),
				(int) Math.round(map.viewHeight() / 2.0 + dy));
	}
}
