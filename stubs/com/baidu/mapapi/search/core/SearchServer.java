// Stand-in for the Baidu search servers (no counterpart class in the SDK): answers geocoding and
// place searches locally, computed from the requested point. Settings (Java system properties):
// "baidu.location.address" – the address of the configured device fix (see LocationClient), default
// "北京市东城区东长安街"; "baidu.poi.count" – how many places a nearby search finds, default 15.
package com.baidu.mapapi.search.core;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchServer {

	private static final String[] DIRECTIONS = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };

	/** Address of a point: the configured address, plus direction and distance when away from the fix. */
	public static String address(LatLng p) {
		String base = System.getProperty("baidu.location.address", "北京市东城区东长安街");
		BDLocation fix = LocationClient.currentFix();
		LatLng home = new LatLng(fix.getLatitude(), fix.getLongitude());
		double d = DistanceUtil.getDistance(home, p);
		if (d < 10) {
			return base;
		}
		double bearing = Math.toDegrees(Math.atan2(
				(p.longitude - home.longitude) * Math.cos(Math.toRadians(home.latitude)),
				p.latitude - home.latitude));
		int sector = (int) Math.round(((bearing + 360) % 360) / 45) % 8;
		return base + DIRECTIONS[sector] + "方向" + Math.round(d) + "米";
	}

	/** All places matching keyword within radius metres of centre, nearest first. */
	public static List<PoiInfo> nearby(LatLng centre, int radius, String keyword) {
		int total = Integer.getInteger("baidu.poi.count", 15);
		List<PoiInfo> list = new ArrayList<PoiInfo>();
		for (int i = 0; i < total; i++) {
			double dist = radius * Math.sqrt((i + 0.5) / total);
			double angle = Math.toRadians(i * 137.508);
			double dLat = dist * Math.cos(angle) / 111320.0;
			double dLon = dist * Math.sin(angle) / (111320.0 * Math.cos(Math.toRadians(centre.latitude)));
			PoiInfo info = new PoiInfo();
			info.location = new LatLng(centre.latitude + dLat, centre.longitude + dLon);
			info.name = keyword + "第" + (i + 1) + "家";
			info.address = address(info.location);
			list.add(info);
		}
		return list;
	}
}
