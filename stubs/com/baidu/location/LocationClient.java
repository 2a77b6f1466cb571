// Stand-in for the Baidu location SDK client (com.baidu.location.LocationClient): no GPS or network.
// The device position is a setting: Java system properties "baidu.location.lat" / "baidu.location.lng"
// (bd09ll, default Tiananmen, Beijing). Fixes are posted to the main looper, every scanSpan ms when
// scanSpan >= 1000, otherwise once.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	public static final double DEFAULT_LAT = 39.915119;
	public static final double DEFAULT_LNG = 116.403963;

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation fix = currentFix();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(fix);
			}
			if (started && option.getScanSpan() >= 1000) {
				handler.postDelayed(this, option.getScanSpan());
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	/** The configured device position. */
	public static BDLocation currentFix() {
		return new BDLocation(property("baidu.location.lat", DEFAULT_LAT),
				property("baidu.location.lng", DEFAULT_LNG));
	}

	private static double property(String key, double def) {
		try {
			return Double.parseDouble(System.getProperty(key, String.valueOf(def)));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option == null ? new LocationClientOption() : option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(deliver);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	public boolean isStarted() {
		return started;
	}
}
