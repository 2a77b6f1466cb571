/*
 * Shows one coordinate taken from the intent extras. initData parses and range-checks it; initView
 * then centres the map on it at zoom 17, adds a marker and starts a reverse-geocode lookup whose
 * address replaces the coordinate text. A missing or invalid coordinate leaves the map
 * unpositioned and shows an error message instead. The MapView's lifecycle is forwarded from
 * onPause, onResume and onDestroy, and the geocoder is destroyed with the activity.
 */
package com.norlerio.splus.map;

import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.view.Actionbar.LeftButtonOnClickListener;

/**
 * 根据经纬度显示位置：地图以该点为中心并加标记，下方显示地址。
 * 经纬度由"lat"、"lon"传入(Double，也接受字符串)
 */
public class LocationByLatLngActivity extends BaseActivity {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private GeoCoder mSearch;
	private TextView mAddressText;
	private LatLng mLatLng;

	@Override
	protected void initData() {
		// Initializes the map SDK, which the MapView inflated in initView needs first.
		SDKInitializer.initialize(getApplicationContext());
		double lat = readDouble("lat");
		double lon = readDouble("lon");
		// NaN fails every comparison, so an unparseable value leaves mLatLng null, as does an
		// out-of-range value such as lat 91.
		if (lat >= -90 && lat <= 90 && lon >= -180 && lon <= 180) {
			mLatLng = new LatLng(lat, lon);
		}
	}

	private double readDouble(String key) {
		// Missing extras or a missing key give null, which String.valueOf turns into "null";
		// parsing that throws, so the result is NaN.
		Object value = getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
		// Any boxed number is used directly; a string such as "39.9" goes to the parse below.
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		try {
			return Double.parseDouble(String.valueOf(value));
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_location_by_latlng);
		baseActionbar.setBackViewVisible(true);
		baseActionbar.setTitle1("位置信息");
		baseActionbar.showSearchButton(false);
		baseActionbar.setLeftButtonOnClickListener(new LeftButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAddressText = (TextView) findViewById(R.id.tv_bylatlng_address);
		mMapView = (MapView) findViewById(R.id.mv_bylatlng_mapview);
		mBaiduMap = mMapView.getMap();
		// With no valid point no geocoder is created, which is why onDestroy checks mSearch for
		// null.
		if (mLatLng == null) {
			mAddressText.setText("位置信息无效");
			UIUtils.showToastSafe("位置信息无效");
			return;
		}
		// The raw coordinate stays shown unless the reverse geocode succeeds.
		mAddressText.setText(mLatLng.latitude + "," + mLatLng.longitude);
		mBaiduMap.addOverlay(new MarkerOptions().position(mLatLng)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_icon)));
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(mLatLng, 17));
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// Failed or empty results leave the coordinate text in place.
				if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR
						&& result.getAddress() != null) {
					mAddressText.setText(result.getAddress());
				}
			}
		});
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mLatLng));
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (mSearch != null) {
			mSearch.destroy();
		}
		mMapView.onDestroy();
		super.onDestroy();
	}
}
