/*
 * Sends user feedback to the service as a signed POST and reports the outcome to a
 * PostFeedbackListener. Post_Feedback builds the query twice. One array holds the raw values plus
 * the app secret; it is sorted and its values are hashed into a signature. The other holds
 * URL-encoded values and forms the URL. postrequest then queues a Volley JSON request whose
 * callbacks turn the reply into a result code for the stored listener.
 */
package com.norlerio.support_87app;

import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.xfextend.GetFromCache;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class PostFeedback {
	/**
	 * Shared with the response callbacks. A second Post_Feedback before the first reply arrives
	 * makes both replies go to the newer listener.
	 */
	private PostFeedbackListener _listener = null;
	
	/**
	 * Returns true only when the request was queued. It returns false when encoding fails, the
	 * hash is null or no network is reported, and in those cases the listener is never called.
	 */
	public boolean Post_Feedback(PostFeedbackListener l,String uid,String username,String title,String content)
	{
		_listener = l;
		
		String url = App87Network.getServiceAddress();
		String[] params = new String[7];
		url += "api/app/addfeedback.ashx?";
		params[0] = "appid="+App87Network.getAppID();
		params[1] = "timespan=1111111";
		params[2] = "restype=json";
		params[3] = "uid="+uid;
		params[4] = "username="+username;
		// One slot more than params, for the app secret, which is signed but never put in the URL.
		String[] params1 = new String[params.length+1];
		for(int i=0;i<5;i++)
		{
			params1[i] = params[i];
		}
		// From here params switches to encoded values, while params1 keeps the raw values the
		// signature is computed over.
		params[3] = "uid="+ Uri.encode(uid);
		params[4] = "username="+ Uri.encode(username);
		params1[5] = "name="+title;
		params[5] = "name="+ Uri.encode(title);
		params1[6] = "content="+content;
		params[6] = "content="+ Uri.encode(content);
		
		
		params1[params.length] = "appsecret="+App87Network.getAppSecret();
		
		/*进行数字签名 */
		Arrays.sort(params1);
		
		// Sorting whole key=value strings orders them by key: appid, appsecret, content, name,
		// restype, timespan, uid, username. Their values are joined in that order.
		byte[][] parmslist;
		byte[] parmdata;
		try {
			int totallen=0,n=0;
			parmslist = new byte[params1.length][];
			for(int i=0;i<params1.length;i++)
			{
				// Only the text between the first and second = is kept, so content "a=b" signs as
				// "a". An empty value such as "name=" splits to one element and adds no bytes.
				String[] r = params1[i].split("=");
				if(r.length==1)
				{
					parmslist[i] = null;
					continue;
				}
				
				parmslist[i] = r[1].getBytes("UTF-8");
				totallen += parmslist[i].length;
			}
			
			// The second pass copies the kept byte arrays end to end into one buffer of the summed
			// length.
			parmdata = new byte[totallen]; 
			for(int i=0;i<params1.length;i++)
			{
				if(parmslist[i]==null)continue;
				
				for(int j=0;j<parmslist[i].length;j++)
				{
					parmdata[n] = parmslist[i][j];
					n++;
				}
			}
		} catch (UnsupportedEncodingException e) {
			Log.v("87app", "completationParametersAndSign fail");
			return false;
		}
		
		
		String sign = XfMD5Wrapper.getInstance().md5BytesArray(parmdata);
		if(sign == null)
		{ 
			return false;
		}
		
		for(int i=0;i<params.length;i++)
		{
			url += params[i];
			url += "&";
		}
		// The sign goes last, after the trailing & left by the loop.
		url += "sign=";
		url += sign;
		
		if(App87Network.accessNetworkState()==true)
		{
			postrequest(url);
			return true;
		}
		
		return false;
	}
	private void postrequest(String url)
	{
		// Sets the GetFromCache flag to false before queuing. The request body is null, so all
		// data travels in the query string.
		GetFromCache.getInstance().setGetFromCache(false);
		
		JsonObjectRequest listJsonRequest = new JsonObjectRequest(Request.Method.POST,url,(JSONObject)null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// do/while(false) lets each failed check break out to one place. A missing result
				// or ret, a nonzero ret, or a JSON exception yields -1; only ret 0 yields 0.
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
						
						if(_listener!=null)
						{
							_listener.PostFeedbackResult(0);
						}
					} while (false);					
				} catch (JSONException e) {
					have_error = true;
					Log.w("test", "Volley response JSON Error: "+e.toString());
				}
				
				if(true==have_error)
				{					
					if(_listener!=null)
					{
						_listener.PostFeedbackResult(-1);
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Transport failures, such as timeouts or HTTP errors, report -2.
				Log.w("test", "Volley Error: "+error.toString());
				if(_listener!=null)
				{
					_listener.PostFeedbackResult(-2);
				}
			}
		});
		VolleyRequestQueueWrapper.getInstance().add(listJsonRequest);
		
	}

}
