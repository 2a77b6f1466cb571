/*
 * Lets the user pick a location on a Baidu map and returns it, along with a map snapshot, to the
 * calling screen. The location client's first fix centers the map and starts a reverse geocode
 * plus a nearby POI search; later, each finished map move re-runs that search when the map center
 * has moved far enough. The geocode and POI callbacks can arrive in either order, so shared flags
 * and a cached POI list merge them into one list, with the geocoded address first. The Done button
 * works only once both callbacks have arrived. It then takes a snapshot, writes it as a PNG, and a
 * Handler finishes the activity with the chosen LocationInfo.
 */
package com.norlerio.splus.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.SnapshotReadyCallback;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.entity.Constants;
import com.norlerio.splus.map.adapter.NearLocationAdapter;
import com.norlerio.splus.map.bean.LocationBean;
import com.norlerio.splus.map.bean.LocationInfo;
import com.norlerio.splus.view.Actionbar.LeftButtonOnClickListener;
import com.norlerio.splus.view.Actionbar.RightButtonOnClickListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MyLocationActivity extends BaseActivity implements OnClickListener{

	/** 是否显示地图*/
	public static final String IS_SHOW_MAP = "isShowMap";

	/** 地图总页面返回Code*/
	public final static int ResoutCode = 211;
	
	private final String TAG = "MyLocationActivity";

	/**
	 * Created and started in initView and stopped in onDestroy; it delivers fixes to myListener.
	 */
	LocationClient mLocClient = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	private LocationMode mCurrentMode = null;
	BitmapDescriptor mCurrentMarker = null;
	GeoCoder mSearch = null;
	private PoiSearch mPoiSearch = null;
	private SuggestionSearch mSuggestionSearch = null;
	MapView mMapView = null;
	BaiduMap mBaiduMap = null;

	// UI相关
	boolean isFirstLoc = true;// 是否首次定位
	protected boolean isReflash = true;

	private ListView mLocationListView;//周边地理位置列表
	private Button mMyLocationSend;//发送位置

	/** 地图模式图标*/
	private ImageView mMapModeBtn;
	/** 指定坐标 生成的标志*/
	public Marker mMarkerA;
	/**
	 * Map coordinate under the view's center after the last finished map move, where the pin
	 * marker is drawn.
	 */
	private LatLng latLngOfWindow;
	private LatLng locationLatLng;
	/**
	 * Center of the last search sent out; searchPositions compares new points against it, and it
	 * is null until the first search.
	 */
	private LatLng currentLatLngOfWindow;
	/**
	 * Backs the list adapter. When a reverse geocode succeeds, index 0 holds the geocoded address
	 * row and POIs follow it.
	 */
	private List<LocationBean> mNearLocationList;
	/**
	 * Holds POI results that arrived before the reverse geocode, so its callback can append them
	 * afterwards.
	 */
	private List<LocationBean> mPOIResultList;
	private NearLocationAdapter mNearLocationAdapter;
	/**
	 * Index of the row currently marked checked in mNearLocationList; it is reset to 0 whenever
	 * the list is rebuilt.
	 */
	private int checkedPosition;//列表item 点击的 position
	/**
	 * The location being returned. It is filled by the reverse geocode, overwritten by list clicks
	 * and given image fields by the snapshot callback.
	 */
	private LocationInfo mLocationBean = null;
	private ImageView mMyLocationBack;
	private TextView mMyLocationTitle;
	private AutoCompleteTextView keyWorldsView = null;
	private String msg;
	private boolean isShowMap = false;
	//POI下次搜索页面
	private int load_Index = 0;
	//再次点击
	public boolean bIsSend = false;
	private ProgressBar mProgressLoadMap;
	private String mCollectRequestCode;
	/**
	 * True after the latest fix was non-null; map moves only trigger searches once this is set.
	 */
	boolean mLocationStatus = false;
	boolean mLoadMapStatus= false;
	/**
	 * Set false when a search starts and true when any POI callback arrives, including null or
	 * not-found results.
	 */
	boolean mMapPIOStatus= false;
	/**
	 * Set true when the reverse geocode answers, whether it succeeded or not; mGeoCodeRes records
	 * whether it succeeded.
	 */
	boolean mGeoCodeStatus= false;
	boolean mGeoCodeRes= false;
	public boolean isClickItem;

	@Override
	protected void initData() {
		// Request code read from the launching Intent.
		mCollectRequestCode = getIntent().getStringExtra(" ");
		// isShowMap defaults to true, and initView reads it, so initData must run before initView.
		isShowMap = getIntent().getBooleanExtra(IS_SHOW_MAP, true);
		// The map SDK is initialized here, before initView inflates the layout that contains the
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		mNearLocationList = new ArrayList<LocationBean>();
		mPOIResultList = new ArrayList<LocationBean>();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.map_activity);
		// 地图显示progress
		mProgressLoadMap = (ProgressBar) findViewById(R.id.progress_loadmap);
		// 地图模式
		mMapModeBtn = (ImageView) findViewById(R.id.iv_map_img);
		mLocationListView = (ListView) findViewById(R.id.lv_map_near_location);
		// When the map is hidden, both the map-mode icon and the action bar's right function are
		// hidden.
		if(!isShowMap){
			mMapModeBtn.setVisibility(View.GONE);
			baseActionbar.setRightFunctionVisibility(false);
		}else{
			mMapModeBtn.setVisibility(View.VISIBLE);
			baseActionbar.setRightFunctionVisibility(true);
		}
		mLocationBean  = new LocationInfo();
		mLocationListView.setOnItemClickListener(new MyOnItemClickListener());

		/**----------百度地图---------------*/
		// 地图初始化
		mMapView = (MapView) findViewById(R.id.ii_mapview);
		mBaiduMap = mMapView.getMap();
		// Every finished pan or zoom re-centers the marker and may start a new nearby search
		// through this listener.
		mBaiduMap.setOnMapStatusChangeListener(new MyOnMapStatusChangeListener());
		// 地理编码初始化
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(new MyOnGetGeoCoderResultListener());

		mMapModeBtn.setOnClickListener(this);
		//POI
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(new MyOnGetPoiSearchResultListener());

		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option2 = new LocationClientOption();
		option2.setOpenGps(true); // 打开gps

		option2.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a location update every 1000 ms. Only the first fix changes the map view; the
		// rest update the location dot.
		option2.setScanSpan(1000);
		mLocClient.setLocOption(option2);
		mLocClient.start();


		baseActionbar.setBackViewVisible(true);
		baseActionbar.setTitle1("所在位置");
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightFunction(null,"完成",false);

		baseActionbar.setLeftButtonOnClickListener(new LeftButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		baseActionbar.setRightButtonOnClickListener(new RightButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the reverse geocode and the POI search for the current center must have
				// answered before the result can be returned.
				if(mGeoCodeStatus && mMapPIOStatus){
					// 收藏分支已停用，始终截图后返回
					if(false && !mCollectRequestCode.equals("")){
						LocationInfo location = new LocationInfo();
						location.setAddress(mLocationBean.getAddress());
						location.setLatitude(mLocationBean.getLatitude());
						location.setLongitude(mLocationBean.getLongitude());
						setResult();
					}else{
						// The snapshot callback saves the image, fills mLocationBean's image
						// fields and then triggers setResult through the handler.
						mBaiduMap.snapshot(new MySnapshotReadyCallback());
					}
				}else{
					UIUtils.showToastSafe("地图加载中,请稍后");
				}
			}
		});
	}

	/**
	 * Moves the check mark to the tapped row, copies that row into mLocationBean, redraws the pin
	 * there and animates the map to it.
	 */
	class MyOnItemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
				// Unchecks the previous row first, so that only one row is ever marked checked.
				mNearLocationList.get(checkedPosition).setChecked(false);
				checkedPosition = position;
				LocationBean locationBean = mNearLocationList.get(checkedPosition);
				locationBean.setChecked(true);
				mLocationBean.setAddress(locationBean.getAddress());
				mLocationBean.setLatitude(locationBean.getLatitude());
				mLocationBean.setLongitude(locationBean.getLongitude());
				showAdapter(mNearLocationList);
				LatLng latLngListener = new LatLng(locationBean.getLatitude(),locationBean.getLongitude());
				mBaiduMap.clear();
				MarkerOptions ooA = new MarkerOptions().position(latLngListener).icon(BitmapDescriptorFactory
						.fromResource(R.drawable.location_icon)); 
				mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
				// Centering fires onMapStatusChangeFinish, which draws the pin again at the view
				// center. searchPositions only sends a new search if that center is more than 1000
				// m from the last searched point.
				setMapCenter(latLngListener);
		}

	}
	//根据经纬度获取详细的位置信息
	class MyOnGetGeoCoderResultListener implements
	OnGetGeoCoderResultListener {

		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			mProgressLoadMap.setVisibility(View.GONE);
			mLocationListView.setVisibility(View.VISIBLE);
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(MyLocationActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
				.show();
			}
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// Hides the progress bar and shows the list even when the lookup fails, so the UI is
			// not left loading.
			mProgressLoadMap.setVisibility(View.GONE);
			mLocationListView.setVisibility(View.VISIBLE);
			// Marks the geocode as answered before checking for an error, so a failed lookup still
			// unblocks the Done button; mGeoCodeRes then becomes false in the else branch.
			mGeoCodeStatus = true;
			mGeoCodeRes = true;
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				LatLng localrLatLng = result.getLocation();

				mLocationBean.setAddress(result.getAddress());
				mLocationBean.setLatitude(localrLatLng.latitude);
				mLocationBean.setLongitude(localrLatLng.longitude);
				mNearLocationList.clear();
				checkedPosition = 0;
				/****位置放在列表第一位****/
				LocationBean locationBean = new LocationBean();
				locationBean.setAddress(mLocationBean.getAddress());
				locationBean.setChecked(false);
				locationBean.setLatitude(mLocationBean.getLatitude());
				locationBean.setLongitude(mLocationBean.getLongitude());
				locationBean.setLocationName("[位置]");
				// The location row always goes at index 0, with POIs after it. checkedPosition
				// is reset to 0 whenever the list is rebuilt.
				mNearLocationList.add(0, locationBean);
				// POI结果先于反地理编码返回时，追加到位置之后
				if(mMapPIOStatus){
					for(int i=0;i<mPOIResultList.size();i++){
						mNearLocationList.add(mPOIResultList.get(i));
					}
					Log.i("Location",mNearLocationList.size()+" "+mPOIResultList.size());
				}
				showAdapter(mNearLocationList);
			}
			else{				
				// With no address row, the list is just the cached POIs, or empty if the POI
				// search hasn't answered yet.
				mGeoCodeRes = false;
				mNearLocationList.clear();
				checkedPosition = 0;
				if(mMapPIOStatus){
					mNearLocationList.addAll(mPOIResultList);
				}
				showAdapter(mNearLocationList);
				Toast.makeText(MyLocationActivity.this, "抱歉，未能获取当前位置信息", Toast.LENGTH_SHORT).show();
			}

		}
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// mMapView is set to null in onDestroy, so fixes that arrive after destruction are
			// ignored.
			if (location == null || mMapView == null) {
				mLocationStatus = false;
				return;
			}else{
				mLocationStatus = true;
				MyLocationData locData = new MyLocationData.Builder()
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);

				// Only the first fix records locationLatLng, zooms to it and starts the first
				// search.
				if (isFirstLoc) {
					isFirstLoc = false;
					locationLatLng = new LatLng(
							location.getLatitude(),
							location.getLongitude());

					setMapCenter(locationLatLng);
					searchPositions(locationLatLng);
				}
			}
		}
		
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Starts a new reverse geocode and a nearby POI search only when no search has been made yet
	 * or the point is more than 1000 m from the last searched center. For example, a new center
	 * 1,200 m away triggers a search, but one 300 m away does nothing.
	 */
	void searchPositions(LatLng latLng){
		double distance=DistanceUtil.getDistance(latLng, currentLatLngOfWindow);
		if(currentLatLngOfWindow == null || distance >1000){
			// Both geocode flags are cleared before the requests go out, so the callbacks can tell
			// which one answered first.
			mGeoCodeStatus = false;
			mGeoCodeRes = false;
			currentLatLngOfWindow = latLng;
			mSearch.reverseGeoCode(new ReverseGeoCodeOption()
			.location(currentLatLngOfWindow));

			// 步骤二 发起检索 传入key 取到对应周围的POI点位置
			mPoiSearch.searchNearby(new PoiNearbySearchOption().radius(1000)
					.location(currentLatLngOfWindow).keyword("美食").pageNum(0).pageCapacity(20));
			Log.i(TAG, "搜索周边请求\n");
			// Cleared after both requests are sent; onGetPoiResult sets it true again.
			mMapPIOStatus = false;
		}
	}
	/**
	 * 设置地图的中心点
	 * 
	 * @param locationLatLng
	 */
	private void setMapCenter(LatLng locationLatLng) {
		// Zoom level 17 is applied on every re-center, so a list tap also resets any zoom the user
		// chose.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(locationLatLng, 17);
		mBaiduMap.animateMapStatus(u);
	}
	public void changeMode(LocationMode mCurrentMode) {
		// A null mode leaves the configuration unchanged. The marker used is mCurrentMarker, which
		// may be null.
		if (mCurrentMode != null) {
			mBaiduMap
			.setMyLocationConfigeration(new MyLocationConfiguration(
					mCurrentMode, true, mCurrentMarker));
		}
	}

	public void setMaker(int resID) {
		mCurrentMarker = BitmapDescriptorFactory.fromResource(resID);
		// Uses the given drawable as the location icon and keeps the current mode.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
	}

	public void setMaker() {
		// The field is cleared, but the configuration still gets R.drawable.icon directly.
		mCurrentMarker = null;
		mBaiduMap
		.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, BitmapDescriptorFactory
				.fromResource(R.drawable.icon)));
	}

	public void mapLogAnimation(View view) {
		// 相对自身沿Y轴向上平移，再反向回到原位
		TranslateAnimation ta = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -100);
		// Each leg lasts 200 ms. One repeat in REVERSE mode plays the move out and back, so the
		// view ends where it started after 400 ms.
		ta.setDuration(200);
		ta.setRepeatCount(1);
		ta.setRepeatMode(Animation.REVERSE);
		view.startAnimation(ta);
	}

	class MyOnMapStatusChangeListener implements
	OnMapStatusChangeListener {

		@Override
		public void onMapStatusChange(MapStatus mapStatus) {
			// The flag is false while the map is moving and true once a move has finished.
			mLoadMapStatus=false;
		}

		@Override
		public void onMapStatusChangeFinish(MapStatus mapStatus) {
			mLoadMapStatus=true;
			// Clearing all overlays removes the previous pin, so only one marker is ever drawn.
			mBaiduMap.clear();
			// Projects the view's center pixel to a coordinate. For example, a 1080×800 view uses
			// the point (540, 400).
			latLngOfWindow = mBaiduMap.getProjection().fromScreenLocation(
					new Point(mMapView.getWidth() / 2, mMapView.getHeight() / 2));
			
			MarkerOptions ooA = new MarkerOptions().position(latLngOfWindow)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.location_icon));
			mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
			// Moves made before the first location fix draw the pin but send no search.
			if(mLocationStatus)
				searchPositions(latLngOfWindow);
		}

		@Override
		public void onMapStatusChangeStart(MapStatus mapStatus) {
			mLoadMapStatus=false;			
		}
	}

	/**
	 * poi列表展示
	 * @param objects
	 */
	private void showAdapter(List<LocationBean> objects){
		// The adapter is built once on the list instance that is passed in. Later calls only
		// notify it, so callers must change mNearLocationList in place rather than replace it.
		if(mNearLocationAdapter == null){
			mNearLocationAdapter = new NearLocationAdapter(this,objects);
			mLocationListView.setAdapter(mNearLocationAdapter);
		}
		else{
			mNearLocationAdapter.notifyDataSetChanged();
		}

	}

	class MyOnGetPoiSearchResultListener implements OnGetPoiSearchResultListener{

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
			if (result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(MyLocationActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
				.show();
			} else {
				Toast.makeText(MyLocationActivity.this, result.getName() + ": " + result.getAddress(),Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onGetPoiResult(PoiResult result) {
			// Marks the POI search as answered before any checks, so even a null or not-found
			// result unblocks the Done button.
			mMapPIOStatus = true;
			// The cache is cleared on every answer. It only refills in the branch where the
			// geocode has not arrived yet.
			mPOIResultList.clear();
			if (result == null
					|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				return;
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// 获取周边POI列表
				List<PoiInfo> allAddr = result.getAllPoi();
				if(mGeoCodeStatus){
					// The geocode succeeded, so the POIs are appended after the address row
					// already at index 0.
					if(mGeoCodeRes){
						for (PoiInfo poiInfo : allAddr) {
							LocationBean locationBean = new LocationBean();
							String address = poiInfo.address;
							LatLng location = poiInfo.location;
							String name = poiInfo.name;
							locationBean.setAddress(address);
							locationBean.setLocationName(name);
							locationBean.setLatitude(location.latitude);
							locationBean.setLongitude(location.longitude);
							locationBean.setChecked(false);
							mNearLocationList.add(locationBean);

						}
					}else{
						// The geocode failed, so the list holds only POIs, and the check index
						// restarts at 0.
						mNearLocationList.clear();
						checkedPosition = 0;
						for (PoiInfo poiInfo : allAddr) {
							LocationBean locationBean = new LocationBean();
							String address = poiInfo.address;
							LatLng location = poiInfo.location;
							String name = poiInfo.name;
							locationBean.setAddress(address);
							locationBean.setLocationName(name);
							locationBean.setLatitude(location.latitude);
							locationBean.setLongitude(location.longitude);
							locationBean.setChecked(false);
							mNearLocationList.add(locationBean);

						}
					}
					showAdapter(mNearLocationList);
				}else{
					// 反地理编码未返回，先缓存POI结果
					mPOIResultList.clear();
					for (PoiInfo poiInfo : allAddr) {
						LocationBean locationBean = new LocationBean();
						String address = poiInfo.address;
						LatLng location = poiInfo.location;
						String name = poiInfo.name;
						locationBean.setAddress(address);
						locationBean.setLocationName(name);
						locationBean.setLatitude(location.latitude);
						locationBean.setLongitude(location.longitude);
						locationBean.setChecked(false);
						mPOIResultList.add(locationBean);
					}
				}

				isClickItem = true;

			}
			// This is checked separately from NO_ERROR. It lists the suggested cities in a toast,
			// for example "在A,B,找到结果".
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

				// 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
				String strInfo = "在";
				for (CityInfo cityInfo : result.getSuggestCityList()) {
					strInfo += cityInfo.city;
					strInfo += ",";
				}
				strInfo += "找到结果";
				Toast.makeText(MyLocationActivity.this, strInfo, Toast.LENGTH_LONG)
				.show();
			}
		}
	
	}
	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mMapView.onResume();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		try {
			// Stops location updates before the map is destroyed, so fewer fixes reach a destroyed
			// map. Any exception during teardown is ignored so that super.onDestroy() still runs.
			mLocClient.stop();
			// 关闭定位图层
			mBaiduMap.setMyLocationEnabled(false);
			// MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
			mMapView.onDestroy();
			mMapView = null;
			mSearch.destroy();
			mPoiSearch.destroy();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_map_img:
			// Clears overlays, including the pin, and then applies FOLLOWING and NORMAL in turn,
			// leaving the location layer in NORMAL mode.
			mBaiduMap.clear();
			mCurrentMode = LocationMode.FOLLOWING;
			changeMode(mCurrentMode);
			mCurrentMode = LocationMode.NORMAL;
			changeMode(mCurrentMode);
			break;
		}
	}
	/**
	 * Returns mLocationBean under the key "LocationInfo" with result code 211 and closes the
	 * activity.
	 */
	public void setResult(){
		Log.e(TAG, mLocationBean.toString());
		Intent data = new Intent();
		data.putExtra("LocationInfo", mLocationBean);
		setResult(ResoutCode,data);
		finish();
	}
	/**
	 * The Handler is created on the activity's thread, so setResult() runs there even if the
	 * snapshot callback fires on another thread.
	 */
	private Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any message finishes the activity; the message content is ignored.
			setResult();
		}
	};
	public class MySnapshotReadyCallback implements SnapshotReadyCallback {

		FileOutputStream out;
		String voiceFile;
		@Override
		public void onSnapshotReady(Bitmap bitmap) {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				Environment.getExternalStorageDirectory();
				File localFile = new File(Constants.PATH_MAP_URL);
				// Creates the snapshot directory and any missing parent directories on first use.
				if (!localFile.exists()) {
					localFile.mkdirs();
				}
				String timemillis = ""+System.currentTimeMillis() / 1000;
				voiceFile = Constants.PATH_MAP_URL+"/"+timemillis+".png";  
			}
			try {
				out = new FileOutputStream(voiceFile);
				// The image size and path are stored on mLocationBean before compressing, so the
				// returned LocationInfo points to the saved file.
				mLocationBean.setHeight(bitmap.getHeight());
				mLocationBean.setWidth(bitmap.getWidth());
				mLocationBean.setImaUrl(voiceFile);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				// The activity is finished only after the PNG is flushed. If writing throws, no
				// message is sent and the activity stays open.
				handler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The stream is closed on both the success and failure paths. A failure while
				// closing is only logged.
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
}
