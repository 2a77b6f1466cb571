/*
 * Fetches a page of three recommended games for one GetGameRecommendListListener. GetRecommendList
 * signs the query and calls requestRecommend, which queues a Volley GET whose handler turns the
 * infolist array into GameRecommendInfo items. The _onGetListFromNet flag allows one request in
 * flight per instance. Errors pass through xfVolleyResponseErrorListener, which is built with this
 * object, and onVolleyError here repeats a failed network attempt as a cache read.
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

public class GetGameRecommendList implements GetListFromNetErrorListener{

	private long _timespan;
	/**
	 * Overwritten on every GetRecommendList call, even one the busy guard then drops, so a running
	 * request reports to the newest listener.
	 */
	private GetGameRecommendListListener _listener = null;//监听接口
	
	/**
	 * Set when requestRecommend starts a request and cleared by its handlers; while it is set, new
	 * requests are logged and dropped with no listener callback.
	 */
	boolean _onGetListFromNet = false;
	
	static final int SizeOfPage = 3;
	
	public GetGameRecommendList() {
		
	}
	
	/**
	 * Only a failed network attempt is repeated, as a cache read of the same URL; a failed cache
	 * read is not retried, so the retry cannot loop.
	 */
	@Override
	public void onVolleyError(String url, boolean loadFromCache) {
		if(!loadFromCache){
			requestRecommend(url, true);
		}
	}
	
	/**
	 * Returns true once a signature exists and requestRecommend was called, even if the busy guard
	 * dropped the request; returns false, with no callback, when md5String yields null.
	 */
	public boolean GetRecommendList(GetGameRecommendListListener listener) {
		boolean get = false;
		
		_listener = listener;
		_timespan = 222222L;
		
		String url = App87Network.getServiceAddress();
		String[] optionData = { "pagesize=", "appid=", "timespan=", "restype=" };
		optionData[0] = optionData[0] + SizeOfPage;
		optionData[1] = optionData[1] + App87Network.getAppID();
		optionData[2] = optionData[2] + _timespan;
		optionData[3] = optionData[3] + "json";
		
		// Example result: service +
		// "api/app/gamerecommendinfo.ashx?pagesize=3&appid=<id>&timespan=222222&restype=json&sign=<md5>".
		// The secret is signed but never sent.
		url += "api/app/gamerecommendinfo.ashx?";
		
		String[] dataToSign = new String[optionData.length + 1];
		for (int i=0; i<optionData.length; i++)
			dataToSign[i] = optionData[i];
		
		dataToSign[optionData.length] = "appsecret=" + App87Network.getAppSecret();
		
		// sign = md5 of the values of all parameters (secret included) in sorted order
		Arrays.sort(dataToSign);
		// Sorting whole strings orders them by key: appid, appsecret, pagesize, restype, timespan.
		// With app id 7 and secret k the values join to "7k3json222222".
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
	 * Queues one GET (null body) for url. fromcache is set on the GetFromCache singleton and
	 * decides whether a Volley error reports -2. Results arrive later through the two handlers.
	 */
	public void requestRecommend(String url, final boolean fromcache) {
		if (_onGetListFromNet) {
			String loginfo;
			loginfo = "requestRecommend: new request list from server when a request is running!";
			Log.w("87app", loginfo);
			loginfo += "\n";
			shansupportclient.getInstance().xftclientlog(loginfo);
			return;
		}
		
		_onGetListFromNet = true;
		
		String loginfo;
		loginfo = "requestRecommend: request list from server, url " + url;
		Log.d("87app", loginfo);
		loginfo += "\n";
		shansupportclient.getInstance().xftclientlog(loginfo);
		
		GetFromCache.getInstance().setGetFromCache(fromcache);
		
		JsonObjectRequest listJsonRequest = new JsonObjectRequest(
				url,
				(JSONObject) null, 
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// bInvaildJSON marks a reply of the wrong shape; bJSON_ERROR marks any
						// outcome that must end in failure -1. Both are cleared first inside the
						// try.
						boolean bJSON_ERROR = true;
						boolean bInvaildJSON = true;
						try {
							bJSON_ERROR = false;
							bInvaildJSON = false;
							if (response.has("result")) {
								JSONObject jobjret = response.getJSONObject("result");
								if (jobjret.has("ret")) {
									int retcode = jobjret.getInt("ret");
									// Only ret 0 with an infolist array can succeed; ret -30001 is
									// logged as no data and other codes count as invalid format,
									// and both end in -1.
									if (retcode == 0) {
										if (response.has("infolist")) {
											JSONArray ja = response.getJSONArray("infolist");
											GameRecommendInfo[] GRii = new GameRecommendInfo[ja.length()];
											// Each item needs all ten keys. The first item missing
											// one breaks the loop with bInvaildJSON set, and the
											// items built so far are dropped. Example: of three
											// items the second lacks gametype, so the loop stops
											// at i = 1 and the listener gets -1. An empty infolist
											// succeeds with a zero-length array.
											for (int i = 0; i < ja.length(); i++) {
												bInvaildJSON = true;
												JSONObject adi = (JSONObject)ja.get(i);
												if (!adi.has("name"))	break;
												if (!adi.has("id"))	break;
												if (!adi.has("url"))	break;
												if (!adi.has("imageurl"))	break;
												if (!adi.has("bagname"))	break;
												if (!adi.has("bagversions"))	break;
												if (!adi.has("gamesize"))	break;
												if (!adi.has("gamesource"))	break;
												if (!adi.has("gametype"))	break;
												if (!adi.has("loadcondition"))	break;
												bInvaildJSON = false;
												
												String name = adi.getString("name");
												String id = adi.getString("id");
												String url = adi.getString("url");
												String imageurl = adi.getString("imageurl");
												String bagname = adi.getString("bagname");
												String bagversions = adi.getString("bagversions");
												String gamesize = adi.getString("gamesize");
												String gamesource = adi.getString("gamesource");
												String gametype = adi.getString("gametype");
												String loadcondition = adi.getString("loadcondition");
												GRii[i] = new GameRecommendInfo(id,name,url,imageurl,bagname,bagversions,gamesize,
														gamesource,gametype,loadcondition);
											}
											
											_onGetListFromNet = false;
											if (_listener != null) {
												if (!bInvaildJSON)
													_listener.onGetGameRecommendListSuccess(GRii);
											}
											
											String log;
											log = "requestRecommend: request list from server success.";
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
										log = "requestRecommend: response NO data!";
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
								log = "requestRecommend: Volley response JSON invaild format!";
								Log.w("87app", log);
								log += "\n";
								shansupportclient.getInstance().xftclientlog(log);
								bJSON_ERROR = true;
							}
						} catch (JSONException e) {
							bJSON_ERROR = true;
							String log;
							log = "requestRecommend: Volley response JSON Error: " + e.toString();
							Log.w("87app", log);
							log += "\n";
							shansupportclient.getInstance().xftclientlog(log);
						}
						
						if (bJSON_ERROR) {
							_onGetListFromNet = false;
							if (_listener != null) {
								_listener.onGetGameRecommendListFail(-1);
							}
						}
					}
				}, new xfVolleyResponseErrorListener(url, this, fromcache) {
					@Override
					public void onErrorResponse(VolleyError error) {
						String log;
						log = "requestRecommend: Volley Error: " + error.toString();
						Log.w("87app", log);
						log += "\n";
						shansupportclient.getInstance().xftclientlog(log);
						
						// Cleared before super.onErrorResponse so that a requestRecommend call
						// made from there is not refused. A network attempt reports nothing here;
						// only a cache attempt reports -2.
						_onGetListFromNet = false;
						if (_listener != null && fromcache)
							_listener.onGetGameRecommendListFail(-2);
						
						super.onErrorResponse(error);
					}
				}
				);
				
		VolleyRequestQueueWrapper.getInstance().add(listJsonRequest);
	}
	
}
