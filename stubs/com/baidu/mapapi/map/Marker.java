// Stand-in for the Baidu map SDK marker (com.baidu.mapapi.map.Marker): an icon at a point.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

	LatLng position;
	BitmapDescriptor icon;

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}
}
