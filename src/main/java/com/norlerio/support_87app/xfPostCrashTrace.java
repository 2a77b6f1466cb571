/*
 * Uploads a crash trace. PostCrashTrace wraps the given text with the OS release and device model
 * into a JSON body, signs the fixed query parameters together with the app secret, and queues a
 * Volley POST through VolleyRequestQueueWrapper. The reply is only checked and logged; nothing is
 * reported back to the caller. The return value only tells whether the request was queued.
 */
package com.norlerio.support_87app;

import android.os.Build;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.xfextend.GetFromCache;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class xfPostCrashTrace {
	public boolean PostCrashTrace(String content)
	{
		// The text uses unquoted keys and callstack= as a separator, which the lenient org.json
		// parser accepts. Only content is escaped with JSONObject.quote, so a release or model
		// string containing a quote makes the parse fail and the method return false.
		String info = "{os_version:"+"\""+Build.VERSION.RELEASE+"\""
						+", mobile_model:"+"\""+Build.MODEL+"\"}";
		String TraceData  = "{"+"info:"+info+", callstack="+JSONObject.quote(content)+"}";
				
		String url = App87Network.getServiceAddress();
		String[] params = new String[3];
		url += "api/app/addapplog1.ashx?";
		params[0] = "appid="+App87Network.getAppID();
		params[1] = "timespan=1111111";
		params[2] = "restype=json";
		// The secret joins only the signed list, never the URL.
		String[] params1 = new String[params.length+1];
		for(int i=0;i<3;i++)
		{
			params1[i] = params[i];
		}
		params1[params.length] = "appsecret="+App87Network.getAppSecret();
		
		/*进行数字签名 */
		Arrays.sort(params1);
		
		// After sorting, values are joined in key order (appid, appsecret, restype, timespan) and
		// hashed as a string, whereas PostFeedback hashes UTF-8 bytes. Each value must be
		// non-empty: an entry like "appid=" splits to one element and r[1] throws.
		String valuelist = "";
		for(int i=0;i<params1.length;i++)
		{
			String[] r = params1[i].split("=");
			valuelist += r[1];
		}
		
		String sign = XfMD5Wrapper.getInstance().md5String(valuelist);
		if(sign == null)
		{
			return false;
		}
		
		for(int i=0;i<params.length;i++)
		{
			url += params[i];
			url += "&";
		}
		url += "sign=";
		url += sign;
		
		JSONObject postdata = null;
		try {
			postdata = new JSONObject(TraceData);
			
			// A JSONException from parsing skips the network check and falls through to false.
			if(App87Network.accessNetworkState()==true)
			{
				postrequest(url,postdata);
				return true;
			}
		} 
		catch (JSONException e1) 
		{
		}
				
		return false;
	}
	
	private void postrequest(String url,JSONObject data)
	{
		// Sets the GetFromCache flag to false before queuing, as PostFeedback does, and sends the
		// trace as the request body.
		GetFromCache.getInstance().setGetFromCache(false);
		
		JsonObjectRequest listJsonRequest = new JsonObjectRequest(Request.Method.POST,url,data, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// have_error is computed as in PostFeedback, but only JSON and transport errors
				// are logged; a nonzero ret passes silently.
				boolean have_error = false;
				try {
					do {
						if(false==response.has("result"))
						{
							have_error = true;
							break;
						}
												
						JSONObject result = response.getJSONObject("result");							
						if(false==result.has("ret"))
						{
							have_error = true;
							break;
						}
						
						int retcode = result.getInt("ret");
						if(retcode!=0)
						{
							have_error = true;
							break;
						}
						
						
					} while (false);					
				} catch (JSONException e) {
					have_error = true;
					Log.w("test", "Volley response JSON Error: "+e.toString());
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.w("test", "Volley Error: "+error.toString());
			}
		});
		VolleyRequestQueueWrapper.getInstance().add(listJsonRequest);
		
	}

}
