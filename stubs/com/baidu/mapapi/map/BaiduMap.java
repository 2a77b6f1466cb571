// Stand-in for the Baidu map SDK map controller (com.baidu.mapapi.map.BaiduMap): no tiles or network.
// Keeps the camera (centre, zoom), the overlays and the location layer, draws them flat into its
// MapView, and answers camera changes and snapshots asynchronously on the main looper, as the SDK does.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BaiduMap {

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface SnapshotReadyCallback {
		void onSnapshotReady(Bitmap snapshot);
	}

	/** The SDK's opening camera: Beijing at zoom 12. */
	private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
	private final MapView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private OnMapStatusChangeListener statusListener;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private MyLocationConfiguration myLocationConfiguration;
	boolean destroyed;

	BaiduMap(MapView view) {
		this.view = view;
	}

	int viewWidth() {
		return view.getWidth();
	}

	int viewHeight() {
		return view.getHeight();
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	/**
	 * The camera jumps to the new status in one posted step, with a single onMapStatusChange call.
	 * The SDK instead animates the move over time and reports it as it goes.
	 */
	public void animateMapStatus(final MapStatusUpdate update) {
		if (update == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (destroyed) {
					return;
				}
				OnMapStatusChangeListener l = statusListener;
				if (l != null) {
					l.onMapStatusChangeStart(status);
				}
				status = update.applyTo(status);
				view.invalidate();
				if (l != null) {
					l.onMapStatusChange(status);
					l.onMapStatusChangeFinish(status);
				}
			}
		});
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		view.invalidate();
		followIfNeeded();
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
		view.invalidate();
		followIfNeeded();
	}

	/** In FOLLOWING / COMPASS mode the camera moves to the device position. */
	private void followIfNeeded() {
		if (myLocationEnabled && myLocationData != null && myLocationConfiguration != null
				&& myLocationConfiguration.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
			animateMapStatus(MapStatusUpdateFactory.newLatLng(
					new LatLng(myLocationData.latitude, myLocationData.longitude)));
		}
	}

	public Overlay addOverlay(OverlayOptions options) {
		if (options == null) {
			return null;
		}
		Overlay overlay = options.createOverlay();
		overlay.map = this;
		overlays.add(overlay);
		view.invalidate();
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
		view.invalidate();
	}

	public void clear() {
		for (Overlay o : overlays) {
			o.map = null;
		}
		overlays.clear();
		view.invalidate();
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	/** Renders the map at the view's size (320x240 when not laid out) and posts it to the callback. */
	public void snapshot(final SnapshotReadyCallback callback) {
		int w = view.getWidth() > 0 ? view.getWidth() : 320;
		int h = view.getHeight() > 0 ? view.getHeight() : 240;
		final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		draw(new Canvas(bitmap), w, h);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSnapshotReady(bitmap);
				}
			}
		});
	}

	/** Flat drawing: background, a street grid moving with the centre, the location dot, the markers. */
	void draw(Canvas canvas, int w, int h) {
		canvas.drawColor(Color.rgb(237, 233, 225));
		Projection projection = getProjection();
		// screen offset between the view's own size and the target size
		float ox = w / 2f - viewWidth() / 2f, oy = h / 2f - viewHeight() / 2f;
		Paint road = new Paint();
		road.setColor(Color.WHITE);
		road.setStrokeWidth(6);
		double mpp = Math.pow(2, 18 - status.zoom);
		int step = 96;
		float shiftX = (float) ((status.target.longitude * 111320.0
				* Math.cos(Math.toRadians(status.target.latitude)) / mpp) % step);
		float shiftY = (float) ((status.target.latitude * 111320.0 / mpp) % step);
		for (float x = -shiftX; x < w; x += step) {
			canvas.drawLine(x, 0, x, h, road);
		}
		for (float y = shiftY; y < h; y += step) {
			canvas.drawLine(0, y, w, y, road);
		}
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The location layer here is always a plain blue dot, and the configuration's customMarker
		// is ignored. The SDK draws that icon when one is given.
		if (myLocationEnabled && myLocationData != null) {
			Point s = projection.toScreenLocation(new LatLng(myLocationData.latitude, myLocationData.longitude));
			p.setColor(Color.rgb(51, 133, 255));
			canvas.drawCircle(s.x + ox, s.y + oy, 10, p);
		}
		for (Overlay o : overlays) {
			if (o instanceof Marker) {
				Marker m = (Marker) o;
				Point s = projection.toScreenLocation(m.position);
				Bitmap icon = m.icon == null ? null : m.icon.bitmap(view.getResources());
				if (icon != null) {
					canvas.drawBitmap(icon, s.x + ox - icon.getWidth() / 2f, s.y + oy - icon.getHeight(), p);
				} else {
					p.setColor(Color.RED);
					canvas.drawCircle(s.x + ox, s.y + oy, 8, p);
				}
			}
		}
		p.setColor(Color.DKGRAY);
		p.setTextSize(18);
		canvas.drawText(String.format(Locale.US, "%.5f, %.5f", status.target.latitude,
				status.target.longitude), 8, h - 8, p);
	}
}
