/*
 * Fetches the list of game categories and reports it to a GetGameCategoryListListener. GetCategory
 * signs appid, timespan and restype with the app secret, builds the URL and calls requestCategory.
 * It asks for a cache read when the network state check fails and a network request otherwise.
 * requestCategory queues a Volley JSON request: its response listener turns infolist entries into
 * GameCategoryInfo objects, and its error listener reports -2 before handing the request to a base
 * handler built with this object, whose onVolleyError repeats a failed network request from cache.
 * _onGetListFromNet keeps one request in flight.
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

public class GetGameCategoryList implements GetListFromNetErrorListener{
    /**
     * Replaced on every GetCategory call, even while a request runs, so a pending result goes to
     * the newest listener.
     */
    private GetGameCategoryListListener _listener=null;
    private long _timespan;
    /**
     * Set when a request is sent and cleared when its reply or error is handled; requestCategory
     * drops calls while it is set.
     */
    boolean _onGetListFromNet=false;

    /**
     * Retries from cache only requests that went to the network, so a failing cache read ends the
     * chain.
     */
    @Override
    public void onVolleyError(String request,boolean requestIsFromCache)
    {
        if(!requestIsFromCache) {
            requestCategory(request,true);
        }
    }
    /**
     * Returns true once the URL is passed on, even if requestCategory then drops it as busy; the
     * category list itself arrives through the listener.
     */
    public boolean GetCategory(GetGameCategoryListListener l) {
        boolean ret=false;
        String URLString = null;
        _listener=l;
        _timespan=111111;
        URLString = App87Network.getServiceAddress();

        String [] strlist = null;
        String sign=null;
        URLString +="api/app/gamecainfo.ashx?";
        // After sorting with appsecret, the values are signed in the order appid, appsecret,
        // restype, timespan.
        strlist = new String[3];
        strlist[0]="appid="+App87Network.getAppID();
        strlist[1]="timespan="+_timespan;
        strlist[2]="restype=json";
        // Sign the sorted parameter values together with the app secret
        String[] newstrlist = new String[strlist.length+1];
        int ii;
        for(ii=0;ii<strlist.length;ii++)
            newstrlist[ii]=strlist[ii];
        // Only the copy holds the secret, so it is signed but never sent in the URL.
        newstrlist[strlist.length]="appsecret="+App87Network.getAppSecret();
        Arrays.sort(newstrlist);
        String valuelist="";
        for(ii=0;ii<newstrlist.length;ii++)
        {
            // Each entry contributes just the text between its first and second "=", and the
            // pieces are joined without separators.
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
            // A failed network state check reads from cache; otherwise the request goes to the
            // network.
            if (App87Network.accessNetworkState()==false)
                requestCategory(URLString,true);
            else
                requestCategory(URLString,false);
            ret = true;
        }
        return ret;
    }

    public void requestCategory(final String request,final boolean requestIsFromCache) {
        if(_onGetListFromNet==true) {
            Log.w("87app","GetGameCategoryList: new request list from server when a request is running!");
            shansupportclient.getInstance().xftclientlog("GetGameCategoryList: new request list from server when a request is running!\n");
            return;
        }
        _onGetListFromNet=true;
        String infostr="GetGameCategoryList: request list from server, url "+request;
        Log.d("87app",infostr);
        infostr+="\n";
        shansupportclient.getInstance().xftclientlog(infostr);
        // Sets the shared GetFromCache mode for this request before it is built and queued.
        GetFromCache.getInstance().setGetFromCache(requestIsFromCache);
        JsonObjectRequest listJsonRequest = new JsonObjectRequest(request,null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONArray dtlist;
                        boolean have_error;
                        try {
                            have_error=false;
                            boolean invaild_list=false;
                            // Expected reply:
                            // {"result":{"ret":0},"infolist":[{"name":...,"cid":...},...]}; a
                            // missing level marks it invalid.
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
                                        if (response.has("infolist")==false) {
                                            invaild_list=true;
                                        }
                                        else
                                        {
                                            // Unlike the advertising list, an empty infolist is
                                            // valid here and delivers an empty array.
                                            dtlist = response.getJSONArray("infolist");
                                            int ii;
                                            GameCategoryInfo [] categories = new GameCategoryInfo [dtlist.length()];
                                            for(ii=0;ii<dtlist.length();ii++) {
                                                JSONObject adi=(JSONObject)dtlist.get(ii);
                                                // Both name and cid are required in every entry; the
                                                // first entry lacking one invalidates the list and
                                                // stops the loop.
                                                if(adi.has("name")==false)
                                                {
                                                    invaild_list=true;
                                                    break;
                                                }
                                                if(adi.has("cid")==false)
                                                {
                                                    invaild_list=true;
                                                    break;
                                                }
                                                String name=adi.getString("name");
                                                // Android's getString turns a numeric cid into text,
                                                // so 7 is stored as "7".
                                                String cateid=adi.getString("cid");
                                                categories[ii]=new GameCategoryInfo(cateid,name);
                                            }
                                            // Cleared before the callback so the listener can
                                            // request again from inside it; an invalid list skips
                                            // the callback and fails below.
                                            _onGetListFromNet=false;
                                            if(_listener!=null) {
                                                if(invaild_list==false) {
                                                    _listener.onGetGameCategoryListSuccess(categories);
                                                }
                                            }
                                            Log.w("87app","GetGameCategoryList: request list from server success.");
                                            shansupportclient.getInstance().xftclientlog("GetGameCategoryList: request list from server success.\n");
                                        }
                                    }
                                    else if(retcode==-30001)
                                    {
                                        Log.w("87app","GetGameCategoryList: response NO data!");
                                        shansupportclient.getInstance().xftclientlog("GetGameCategoryList: response NO data!\n");
                                        // ret -30001 is reported as failure -1, the same as a
                                        // malformed reply.
                                        have_error=true;
                                    }
                                    else
                                    {
                                        invaild_list=true;
                                    }
                                }
                            }
                            if(invaild_list) {
                                Log.w("87app","GetGameCategoryList: Volley response JSON invaild format!");
                                shansupportclient.getInstance().xftclientlog("GetGameCategoryList: Volley response JSON invaild format!\n");
                                have_error=true;
                            }
                        } catch (JSONException e) {
                            have_error=true;
                            String errstring="GetGameCategoryList: Volley response JSON Error: " + e.toString();
                            Log.w("87app",errstring);
                            errstring+="\n";
                            shansupportclient.getInstance().xftclientlog(errstring);
                        }
                        // Code -1 covers malformed replies, -30001 and invalid entries; Volley
                        // errors use -2.
                        if(have_error==true) {
                            _onGetListFromNet=false;
                            if(_listener!=null) {
                                _listener.onGetGameCategoryListFail(-1/*errortype*/);
                            }
                        }
                    }
                }, new xfVolleyResponseErrorListener(request,this,requestIsFromCache) {
                    // The flag is cleared and -2 reported before the base handler runs, so any
                    // request started from there passes the busy check.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String errstring="GetGameCategoryList: Volley Error: " + error.toString();
                        Log.w("87app",errstring);
                        errstring+="\n";
                        shansupportclient.getInstance().xftclientlog(errstring);
                        _onGetListFromNet=false;
                        if(_listener!=null) {
                            _listener.onGetGameCategoryListFail(-2/*errortype*/);
                        }
                        super.onErrorResponse(error);
                    }
                });
        // Queued on the shared wrapper; the callbacks above run later, not within this call.
        VolleyRequestQueueWrapper.getInstance().add(listJsonRequest);
    }



}
