// Stand-in for the Baidu search SDK place search (com.baidu.mapapi.search.poi.PoiSearch): pages of the
// places SearchServer finds, posted to the main looper as the SDK answers asynchronously. A page past
// the last one answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.SearchServer;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;
	private boolean destroyed;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		if (destroyed || option == null || option.location == null || option.keyword == null) {
			return false;
		}
		List<PoiInfo> all = SearchServer.nearby(option.location, option.radius, option.keyword);
		int capacity = option.pageCapacity > 0 ? option.pageCapacity : 10;
		int from = option.pageNum * capacity;
		final PoiResult result = new PoiResult();
		if (option.pageNum < 0 || from >= all.size()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.allPoi = new ArrayList<PoiInfo>(all.subList(from, Math.min(all.size(), from + capacity)));
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
