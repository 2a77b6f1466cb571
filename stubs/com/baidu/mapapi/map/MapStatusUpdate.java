// Stand-in for the Baidu map SDK camera change (com.baidu.mapapi.map.MapStatusUpdate).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	/** New centre, or null to keep the current one. */
	final LatLng target;
	/** New zoom level, or NaN to keep the current one. */
	final float zoom;

	MapStatusUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	MapStatus applyTo(MapStatus current) {
		LatLng t = target != null ? target : current.target;
		float z = Float.isNaN(zoom) ? current.zoom : zoom;
		return new MapStatus(t, z);
	}
}
