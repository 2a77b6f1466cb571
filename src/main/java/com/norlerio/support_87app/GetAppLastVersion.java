/*
 * Asks the service for the latest app version and reports it to a GetAppLastVersionListener.
 * GetLastVersion signs appid, timespan and restype with the app secret and builds the URL. If the
 * network state check fails it reports failure -1 at once; otherwise it passes the URL to
 * requestLastVersion. That method always reads from the network and parses version, appversion and
 * appdownloadurl from the reply. Bad replies and ret -30001 give failure -1, and Volley errors
 * give -2, while _onGetListFromNet keeps one request in flight.
 */
package com.norlerio.support_87app;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.xfextend.GetFromCache;
import com.norlerio.splus.shansupport.shansupportclient;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAppLastVersion {
    /**
     * Replaced on every GetLastVersion call, even while a request runs, so a pending result goes
     * to the newest listener.
     */
    private GetAppLastVersionListener _listener;
    private long _timespan;
    boolean _onGetListFromNet=false;


    /**
     * Returns true whenever a sign was produced, including the offline case where failure has
     * already been reported. l must not be null there, since it is called without a check.
     */
    public boolean GetLastVersion(GetAppLastVersionListener l) {
        boolean ret=false;
        String URLString = null;
        _listener=l;
        _timespan=111111;
        URLString = App87Network.getServiceAddress();

        String [] strlist = null;
        String sign=null;
        URLString +="api/app/appversion.ashx?";
        // Sorted together with appsecret these become appid, appsecret, restype, timespan. The
        // signed string is therefore the appid value, the secret, "json" and "111111" joined.
        strlist = new String[3];
        strlist[0]="appid="+App87Network.getAppID();
        strlist[1]="timespan="+_timespan;
        strlist[2]="restype=json";
        // Sign the sorted parameter values together with the app secret
        String[] newstrlist = new String[strlist.length+1];
        int ii;
        for(ii=0;ii<strlist.length;ii++)
            newstrlist[ii]=strlist[ii];
        // The secret is added only to the copy, so it is signed but never placed in the URL.
        newstrlist[strlist.length]="appsecret="+App87Network.getAppSecret();
        Arrays.sort(newstrlist);
        String valuelist="";
        for(ii=0;ii<newstrlist.length;ii++)
        {
            // Only the text between the first and second "=" is kept for each parameter.
            String [] sstr=newstrlist[ii].split("=");
            valuelist+=sstr[1];
        }
        sign= XfMD5Wrapper.getInstance().md5String(valuelist);

        if(sign!=null) {
            for(ii=0;ii<strlist.length;ii++) {
                URLString += strlist[ii];
                URLString += "&";
            }
            URLString += "sign="; // Remember fill sign
            URLString += sign;
            // When offline, failure -1 is delivered synchronously, before this method returns.
            if (App87Network.accessNetworkState())
                requestLastVersion(URLString);
            else {
                _listener.onAppLastVersionFail(-1);
            }
            ret = true;
        }
        return ret;
    }

    private void requestLastVersion(final String request) {
        // A call while a request is in flight is dropped. Because the listener was already
        // replaced, the newer caller receives the older request's result.
        if(_onGetListFromNet==true) {
            Log.w("87app","requestLastVersion: new request list from server when a request is running!");
            shansupportclient.getInstance().xftclientlog("requestLastVersion: new request list from server when a request is running!\n");
            return;
        }
        _onGetListFromNet=true;
        String infostr="requestLastVersion: request list from server, url "+request;
        Log.d("87app",infostr);
        infostr+="\n";
        shansupportclient.getInstance().xftclientlog(infostr);
        // Always the network: this request has no cache fallback.
        GetFromCache.getInstance().setGetFromCache(false);
        JsonObjectRequest listJsonRequest = new JsonObjectRequest(request,null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        boolean have_error;
                        try {
                            have_error=false;
                            boolean invaild_list=false;
                            // Expected reply:
                            // {"result":{"ret":0},"version":...,"appversion":...,"appdownloadurl":...},
                            // with the three values at the top level, not inside result.
                            if(response.has("result")==false)
                            {
                                invaild_list=true;
                            }
                            else
                            {
                                JSONObject result=response.getJSONObject("result");
                                if(result.has("ret")==false)
                                {
                                    invaild_list=true;
                                }
                                else
                                {
                                    int retcode=result.getInt("ret");
                                    if(retcode==0)
                                    {
                                        if (response.has("appversion")==false||response.has("version")==false||response.has("appdownloadurl")==false) {
                                            invaild_list=true;
                                        }
                                        else
                                        {
                                            // Passed to the listener as version, appversion,
                                            // appdownloadurl, matching ver, verappid and url in
                                            // the interface.
                                            String version = response.getString("version");
                                            String appversion = response.getString("appversion");
                                            String appdownloadurl = response.getString("appdownloadurl");
                                            // Cleared before the callback so the listener can ask
                                            // again from inside it.
                                            _onGetListFromNet=false;
                                            _listener.onAppLastVersionSuccess(version, appversion, appdownloadurl);
                                            Log.w("87app","requestLastVersion: request list from server success.");
                                            shansupportclient.getInstance().xftclientlog("requestLastVersion: request list from server success.\n");
                                        }
                                    }
                                    else if(retcode==-30001)
                                    {
                                        Log.w("87app","requestLastVersion: response NO data!");
                                        shansupportclient.getInstance().xftclientlog("requestLastVersion: response NO data!\n");
                                        // Here -30001 counts as an error and reaches the listener
                                        // as -1.
                                        have_error=true;
                                    }
                                    else
                                    {
                                        invaild_list=true;
                                    }
                                }
                            }
                            if(invaild_list) {
                                Log.w("87app","requestLastVersion: Volley response JSON invaild format!");
                                shansupportclient.getInstance().xftclientlog("requestLastVersion: Volley response JSON invaild format!\n");
                                have_error=true;
                            }
                        } catch (JSONException e) {
                            have_error=true;
                            String errstring="requestLastVersion: Volley response JSON Error: " + e.toString();
                            Log.w("87app",errstring);
                            errstring+="\n";
                            shansupportclient.getInstance().xftclientlog(errstring);
                        }
                        if(have_error==true) {
                            _onGetListFromNet=false;
                            if(_listener!=null) {
                                _listener.onAppLastVersionFail(-1/*errortype*/);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    // A plain error listener: after reporting -2, nothing retries from cache.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String errstring="requestLastVersion: Volley Error: " + error.toString();
                        Log.w("87app",errstring);
                        errstring+="\n";
                        shansupportclient.getInstance().xftclientlog(errstring);
                        _onGetListFromNet = false;
                        if (_listener != null) {
                            _listener.onAppLastVersionFail(-2/*errortype*/);
                        }
                    }
                });
        // Queued on the shared wrapper; the callbacks above run later, not within this call.
        VolleyRequestQueueWrapper.getInstance().add(listJsonRequest);
    }
}
