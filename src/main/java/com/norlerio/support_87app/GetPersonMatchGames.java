/*
 * Fetches a page of four games from the gamelikeinfo endpoint and reports them as
 * GameListItemBeanNew items to one GetPersonMatchGamesListener. GetMatchGames signs the query the
 * same way as the other list fetchers and calls requestRecommend, which queues a Volley GET.
 * Unlike those fetchers, it accepts items with missing keys and fills each absent field with an
 * empty string. One request runs at a time per instance, guarded by _onGetListFromNet, and
 * onVolleyError repeats a failed network attempt as a cache read.
 */
package com.norlerio.support_87app;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.xfextend.GetFromCache;
import com.norlerio.splus.shansupport.shansupportclient;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPersonMatchGames implements GetListFromNetErrorListener{

	private long _timespan;
	/**
	 * Overwritten by every GetMatchGames call, even one the busy guard then drops, so a running
	 * request reports to the latest listener.
	 */
	private GetPersonMatchGamesListener _listener = null;//监听接口
	
	/**
	 * Set when requestRecommend queues a request and cleared by the response or error handler;
	 * while it is set, further requests are logged and dropped without a callback.
	 */
	boolean _onGetListFromNet = false;
	
	static final int SizeOfPage = 4;
	
	public GetPersonMatchGames() {
	}
	
    /**
     * Reached with the URL that failed; only a network attempt is repeated, as a cache read, so a
     * failed cache read is not retried.
     */
    @Override
    public void onVolleyError(String url, boolean loadFromCache) {
    	if(!loadFromCache){
    		requestRecommend(url, true);
    	}
    }
	
	/**
	 * Returns true once a signature exists and requestRecommend was called, whether or not the
	 * busy guard accepted it; returns false with no callback when md5String yields null.
	 */
	public boolean GetMatchGames(GetPersonMatchGamesListener listener) {
		boolean get = false;
		
		_listener = listener;
		_timespan = 222222L;
		
		String url = App87Network.getServiceAddress();
		String[] optionData = { "pagesize=", "appid=", "timespan=", "restype=" };
		optionData[0] = optionData[0] + SizeOfPage;
		optionData[1] = optionData[1] + App87Network.getAppID();
		optionData[2] = optionData[2] + _timespan;
		optionData[3] = optionData[3] + "json";
		
		// Example:
		// "...gamelikeinfo.ashx?pagesize=4&appid=<id>&timespan=222222&restype=json&sign=<md5>".
		// The secret is never sent.
		url += "api/app/gamelikeinfo.ashx?";
		
		String[] dataToSign = new String[optionData.length + 1];
		for (int i=0; i<optionData.length; i++)
			dataToSign[i] = optionData[i];
		
		dataToSign[optionData.length] = "appsecret=" + App87Network.getAppSecret();
		
		// sign = md5 of the values of all parameters (secret included) in sorted order
		Arrays.sort(dataToSign);
		// The sorted keys are appid, appsecret, pagesize, restype, timespan, so app id 7 and
		// secret k join to "7k4json222222" before hashing.
		String datalist = "";
		for (int i=0; i<dataToSign.length; i++) {
			String value = dataToSign[i];
			String datas[] = value.split("=");
			datalist += datas[1];
		}
		
		String sign;
		sign = XfMD5Wrapper.getInstance().md5String(datalist);
		if (sign != null) {
			for (int i=0; i<optionData.length; i++) {
				url += optionData[i];
				url += "&";
			}
			
			url += "sign=";
			url += sign;		
			
			if (App87Network.accessNetworkState()) {
				requestRecommend(url, false);
			}
			else {
				requestRecommend(url, true);
			}
			get = true;
		}
		return get;
	}
	
	/**
	 * Queues one GET for url. fromcache goes to GetFromCache and decides whether a Volley error
	 * reports -2 here or is left to the retry.
	 */
	public void requestRecommend(String url, final boolean fromcache) {
		if (_onGetListFromNet) {
			String loginfo;
			loginfo = "GetPersonMatchGames: new request list from server when a request is running!";
			Log.w("87app", loginfo);
			loginfo += "\n";
			shansupportclient.getInstance().xftclientlog(loginfo);
			return;
		}
		
		_onGetListFromNet = true;
		
		String loginfo;
		loginfo = "GetPersonMatchGames: request list from server, url " + url;
		Log.d("87app", loginfo);
		loginfo += "\n";
		shansupportclient.getInstance().xftclientlog(loginfo);
		
		// The singleton is shared with the other fetchers, so it is set right before this request
		// is queued.
		GetFromCache.getInstance().setGetFromCache(fromcache);
		
		JsonObjectRequest listJsonRequest = new JsonObjectRequest(
				url,
				(JSONObject) null, 
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// bInvaildJSON flags a reply of the wrong shape and bJSON_ERROR flags any
						// outcome reported as -1. Both are cleared at the start of the try.
						boolean bJSON_ERROR = true;
						boolean bInvaildJSON = true;
						try {
							bJSON_ERROR = false;
							bInvaildJSON = false;
							if (response.has("result")) {
								JSONObject jobjret = response.getJSONObject("result");
								if (jobjret.has("ret")) {
									int retcode = jobjret.getInt("ret");
									// Only ret 0 with an infolist array succeeds. ret -30001 is
									// logged as no data, and other codes are invalid format; both
									// end in -1.
									if (retcode == 0) {
										if (response.has("infolist")) {
											JSONArray gamelist = response.getJSONArray("infolist");
											GameListItemBeanNew[] gams = new GameListItemBeanNew[gamelist.length()];
											// No key is required here, so the loop never sets
											// bInvaildJSON. An item without a name yields a bean
											// whose name is "", and an empty infolist succeeds
											// with a zero-length array.
											for (int i = 0; i < gamelist.length(); i++) {
												// A non-object element throws JSONException, which
												// the catch turns into failure -1.
												JSONObject itm = gamelist.getJSONObject(i);
												String name = "";
												String id = "";
												String loadcondition = "";
												String imgurl = "";
												String gamesize = "";
												String gametype = "";
												String img = "";
												String bagname = "";
												String bagversions = "";
												String gamesource = "";
												String url = "";
												String xingji = "";
												String shareurl = "";
												String description = "";
												
												if(itm.has("name")){
													name = itm.getString("name");
												 }
												 if(itm.has("id")){
													 id = itm.getString("id");
												 }
												 
												 if(itm.has("loadcondition")){
													 loadcondition = itm.getString("loadcondition");
												}
												 if(itm.has("imgurl")){
													 imgurl = itm.getString("imgurl");
												 }
												 
												if(itm.has("gamesize")){
													 gamesize = itm.getString("gamesize");

												}
												 if(itm.has("gametype")){
													 gametype = itm.getString("gametype");
												 }
												 
												 if(itm.has("img")){
													 img = itm.getString("img");
												 }
												 
												if(itm.has("bagname")){
													 bagname = itm.getString("bagname");
												}
												 
												 if(itm.has("bagversions")){
													 bagversions = itm.getString("bagversions");
												 }
											
												 if(itm.has("gamesource")){
													 gamesource = itm.getString("gamesource");
												}
											 
											     if(itm.has("url")){
													url = itm.getString("url");
											 }
												 if(itm.has("xingji")){
													 xingji = itm.getString("xingji");
												} 
									 
												 if(itm.has("shareurl")){
													 shareurl = itm.getString("shareurl");
	
												}	
											 
												 if(itm.has("description")){
													 description = itm.getString("description");

	
												}
												
												GameListItemBeanNew bean = new GameListItemBeanNew();
												bean.create(name, id, loadcondition, imgurl, gamesize, gametype, img, bagname, bagversions, gamesource, url, xingji, shareurl, description);
												gams[i] = bean;
											}
											
											// Cleared before the listener runs, so the listener
											// may call GetMatchGames again.
											_onGetListFromNet = false;
											if (_listener != null) {
												if (!bInvaildJSON)
													_listener.onGetPersonMatchGamesSuccess(gams);
											}
											
											String log;
											log = "GetPersonMatchGames: request list from server success.";
											Log.w("87app", log);
											log += "\n";
											shansupportclient.getInstance().xftclientlog(log);
										}
										else {
											bInvaildJSON = true;
										}
									}
									else if (retcode == -30001) {
										String log;
										log = "GetPersonMatchGames: response NO data!";
										Log.w("87app", log);
										log += "\n";
										shansupportclient.getInstance().xftclientlog(log);
										bJSON_ERROR = true;
									}
									else {
										bInvaildJSON = true;
									}
								}
								else {
									bInvaildJSON = true;
								}
							}
							else {
								bInvaildJSON = true;
							}
							
							if (bInvaildJSON) {
								String log;
								log = "GetPersonMatchGames: Volley response JSON invaild format!";
								Log.w("87app", log);
								log += "\n";
								shansupportclient.getInstance().xftclientlog(log);
								bJSON_ERROR = true;
							}
						} catch (JSONException e) {
							bJSON_ERROR = true;
							String log;
							log = "GetPersonMatchGames: Volley response JSON Error: " + e.toString();
							Log.w("87app", log);
							log += "\n";
							shansupportclient.getInstance().xftclientlog(log);
						}
						
						if (bJSON_ERROR) {
							_onGetListFromNet = false;
							if (_listener != null) {
								_listener.onGetPersonMatchGamesFail(-1);
							}
						}
					}
				}, new xfVolleyResponseErrorListener(url, this, fromcache) {
					@Override
					public void onErrorResponse(VolleyError error) {
						String log;
						log = "GetPersonMatchGames: Volley Error: " + error.toString();
						Log.w("87app", log);
						log += "\n";
						shansupportclient.getInstance().xftclientlog(log);
						
						// Cleared before super.onErrorResponse so that a cache retry started from
						// there passes the busy guard. A network attempt reports no failure here.
						_onGetListFromNet = false;
						if (_listener != null && fromcache)
							_listener.onGetPersonMatchGamesFail(-2);
						
						super.onErrorResponse(error);
					}
				}
				);
				
		VolleyRequestQueueWrapper.getInstance().add(listJsonRequest);
	}
	
}
