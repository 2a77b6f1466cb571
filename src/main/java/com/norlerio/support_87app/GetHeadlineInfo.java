/*
 * Fetches a page of two headlines and reports them to one GetHeadlineListener. GetHeadline stores
 * the listener, signs the query and calls requestHeadline, reading from cache when App87Network
 * reports no network access. requestHeadline queues a Volley GET and turns each infolist item into
 * a HeadlineInfo. The _onGetListFromNet flag is set while a request runs and cleared by the
 * handlers, and onVolleyError repeats a failed network attempt as a cache read.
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

public class GetHeadlineInfo implements GetListFromNetErrorListener{

	/**
	 * Fixed value set on each GetHeadline call rather than taken from a clock; it is both sent and
	 * signed.
	 */
	private long _timespan;
	private GetHeadlineListener _listener = null;//监听接口
	
	boolean _onGetListFromNet = false;
	
	static final int SizeOfPage = 2;
	
	public GetHeadlineInfo() {
		
	}
	
	@Override
	public void onVolleyError(String url, boolean loadFromCache) {
		if(!loadFromCache){
			requestHeadline(url, true);
		}
	}
	
	/**
	 * Returns true once md5String gives a signature and requestHeadline was called, even if the
	 * busy guard then drops the request; returns false with no listener callback otherwise.
	 */
	public boolean GetHeadline(GetHeadlineListener listener) {
		boolean get = false;
		
		_listener = listener;
		_timespan = 111111L;
		
		String url = App87Network.getServiceAddress();
		String[] optionData = { "pagesize=", "appid=", "timespan=", "restype=" };
		optionData[0] = optionData[0] + SizeOfPage;
		optionData[1] = optionData[1] + App87Network.getAppID();
		optionData[2] = optionData[2] + _timespan;
		optionData[3] = optionData[3] + "json";
		
		// Example:
		// "...headlineinfo.ashx?pagesize=2&appid=<id>&timespan=111111&restype=json&sign=<md5>".
		// The secret is never placed in the url.
		url += "api/app/headlineinfo.ashx?";
		
		String[] dataToSign = new String[optionData.length + 1];
		for (int i=0; i<optionData.length; i++)
			dataToSign[i] = optionData[i];
		
		dataToSign[optionData.length] = "appsecret=" + App87Network.getAppSecret();
		
		// sign = md5 of the values of all parameters (secret included) in sorted order
		Arrays.sort(dataToSign);
		// The sorted keys are appid, appsecret, pagesize, restype, timespan; app id 7 and secret k
		// give "7k2json111111".
		String datalist = "";
		for (int i=0; i<dataToSign.length; i++) {
			String value = dataToSign[i];
			String datas[] = value.split("=");
			datalist += datas[1];
		}
		
		String sign;
		sign = XfMD5Wrapper.getInstance().md5String(datalist);
		if (sign != null) {
			// The URL keeps the original parameter order, not the sorted one, with each parameter
			// followed by '&' and sign last.
			for (int i=0; i<optionData.length; i++) {
				url += optionData[i];
				url += "&";
			}
			
			url += "sign=";
			url += sign;		
			
			// An offline first attempt is already a cache read, so its failure reports -2 directly
			// instead of retrying.
			if (App87Network.accessNetworkState()) {
				requestHeadline(url, false);
			}
			else {
				requestHeadline(url, true);
			}
			get = true;
		}
		return get;
	}
	
	/**
	 * A call while _onGetListFromNet is set is logged and returns without queuing or calling the
	 * listener; otherwise one GET is queued and the method returns before any reply.
	 */
	public void requestHeadline(String url, final boolean fromcache) {
		if (_onGetListFromNet) {
			String loginfo;
			loginfo = "requestHeadline: new request list from server when a request is running!";
			Log.w("87app", loginfo);
			loginfo += "\n";
			shansupportclient.getInstance().xftclientlog(loginfo);
			return;
		}
		
		_onGetListFromNet = true;
		
		String loginfo;
		loginfo = "requestHeadline: request list from server, url " + url;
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
						boolean bJSON_ERROR = true;
						boolean bInvaildJSON = true;
						try {
							bJSON_ERROR = false;
							bInvaildJSON = false;
							if (response.has("result")) {
								JSONObject jobjret = response.getJSONObject("result");
								if (jobjret.has("ret")) {
									int retcode = jobjret.getInt("ret");
									// Success needs ret 0 and an infolist array. ret -30001 is
									// logged as no data, and every other code is treated as
									// invalid format; both give failure -1.
									if (retcode == 0) {
										if (response.has("infolist")) {
											JSONArray ja = response.getJSONArray("infolist");
											HeadlineInfo[] headlines = new HeadlineInfo[ja.length()];
											// Each item must have name, tag, url and shareurl. The
											// first item missing one stops the loop with
											// bInvaildJSON set, so no success is reported and -1
											// follows. An empty infolist succeeds with a
											// zero-length array.
											for (int i = 0; i < ja.length(); i++) {
												bInvaildJSON = true;
												JSONObject adi = (JSONObject)ja.get(i);
												if (!adi.has("name"))	break;
												if (!adi.has("tag"))	break;
												if (!adi.has("url"))	break;
												if (!adi.has("shareurl"))	break;
												bInvaildJSON = false;
												
												String name = adi.getString("name");
												String tag = adi.getString("tag");
												String url = adi.getString("url");
												String shareurl = adi.getString("shareurl");
												headlines[i] = new HeadlineInfo(name, tag, url, shareurl);
											}
											
											// Cleared before the listener runs, so the listener
											// can start a new request without hitting the busy
											// guard.
											_onGetListFromNet = false;
											if (_listener != null) {
												if (!bInvaildJSON)
													_listener.onGetHeadlineInfoSuccess(headlines);
											}
											
											String log;
											log = "requestHeadline: request list from server success.";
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
										log = "requestHeadline: response NO data!";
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
								log = "requestHeadline: Volley response JSON invaild format!";
								Log.w("87app", log);
								log += "\n";
								shansupportclient.getInstance().xftclientlog(log);
								bJSON_ERROR = true;
							}
						} catch (JSONException e) {
							// Raised when a key holds the wrong type, such as a non-integer ret or
							// a non-array infolist.
							bJSON_ERROR = true;
							String log;
							log = "requestHeadline: Volley response JSON Error: " + e.toString();
							Log.w("87app", log);
							log += "\n";
							shansupportclient.getInstance().xftclientlog(log);
						}
						
						if (bJSON_ERROR) {
							_onGetListFromNet = false;
							if (_listener != null) {
								_listener.onGetHeadlineInfoFail(-1);
							}
						}
					}
				}, new xfVolleyResponseErrorListener(url, this, fromcache) {
					@Override
					public void onErrorResponse(VolleyError error) {
						String log;
						log = "requestHeadline: Volley Error: " + error.toString();
						Log.w("87app", log);
						log += "\n";
						shansupportclient.getInstance().xftclientlog(log);
						
						// Cleared before super.onErrorResponse so that a retry started from there
						// is not refused. Only a cache attempt reports -2.
						_onGetListFromNet = false;
						if (_listener != null && fromcache)
							_listener.onGetHeadlineInfoFail(-2);
						
						super.onErrorResponse(error);
					}
				}
				);
				
		VolleyRequestQueueWrapper.getInstance().add(listJsonRequest);
	}
	
}
