/*
 * Fetches one page of advertisements for a chosen column and hands them to a
 * GetAdvertisingListener. GetAdvertsising builds a URL whose parameter values are MD5-signed with
 * the app secret, then calls requestAdvertsising, asking for a cache read when the network state
 * check fails. requestAdvertsising queues a Volley JSON request: its response listener turns
 * infolist into AdvertisingInfo objects, its error listener reports -2, and onVolleyError repeats
 * a failed network request from cache. _onGetListFromNet is set on sending and cleared once the
 * reply or error is handled, so only one request is in flight at a time.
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

public class GetAdvertisingList implements GetListFromNetErrorListener{
    /**
     * Replaced only while no request runs, so results go to the listener whose call started the
     * running request.
     */
    private GetAdvertisingListener _listener=null;
    private long _timespan;
    boolean _onGetListFromNet=false;
    /**
     * Sent as pagesize and also used to size each parameter array as SizeOfPage+2. At 3 this gives
     * exactly the five slots that get filled: columnid, pagesize, appid, timespan and restype. The
     * signing step needs every slot filled.
     */
    static final int SizeOfPage=3;
    /**
     * GetAdvertsising maps news to columnid 1, video to 2 and game to 6.
     */
    public enum EnumCategory
    {
        news,
        video,
        game,
    };

    // Fills appid/timespan/restype from paramindex on and signs the sorted values together with the app secret
    private String completationParametersAndSign(String[] strlist,int paramindex)
    {
        // The caller must leave three free slots starting at paramindex. They are written into the
        // caller's own array, which is how these three parameters also reach the URL.
        strlist[paramindex]="appid="+App87Network.getAppID();
        strlist[paramindex+1]="timespan="+_timespan;
        strlist[paramindex+2]="restype=json";
        // The secret goes only into this larger copy, so it is signed but never appended to the
        // URL.
        String[] newstrlist = new String[strlist.length+1];
        int ii;
        for(ii=0;ii<strlist.length;ii++)
            newstrlist[ii]=strlist[ii];
        newstrlist[strlist.length]="appsecret="+App87Network.getAppSecret();
        // Sorting whole "key=value" strings orders them by key: appid, appsecret, columnid,
        // pagesize, restype, timespan.
        Arrays.sort(newstrlist);
        String valuelist="";
        for(ii=0;ii<newstrlist.length;ii++)
        {
            // Only the text between the first and second "=" counts, so a value containing "=" is
            // cut short; columnid=1 and pagesize=3 contribute "1" and "3".
            String [] sstr=newstrlist[ii].split("=");
            valuelist+=sstr[1];
        }
        String sign= XfMD5Wrapper.getInstance().md5String(valuelist);
        return sign;
    }
    /**
     * Repeats a failed request from cache, but only when the failed one went to the network, so a
     * failing cache read is never retried from here.
     */
    @Override
    public void onVolleyError(String request,boolean requestIsFromCache)
    {
        if(!requestIsFromCache) {
            requestAdvertsising(request,true);
        }
    }
    /**
     * Returns true once a signed URL has been passed to requestAdvertsising, even if that call
     * then drops it as busy; results arrive later through the listener. A null category throws at
     * the switch.
     */
    public boolean GetAdvertsising(EnumCategory category,GetAdvertisingListener l) {
        boolean ret=false;
        String URLString = null;
        // A call made while a request runs keeps the earlier listener, and its own request is then
        // dropped, so this caller hears nothing back.
        if(_onGetListFromNet==false)
            _listener=l;
        _timespan=111111;
        URLString = App87Network.getServiceAddress();

        String [] strlist = null;
        String sign=null;
        URLString +="api/app/adinfo.ashx?";
        switch(category)
        {
            case news:
                strlist = new String[SizeOfPage+2];
                strlist[0]="columnid="+1;
                strlist[1]="pagesize="+SizeOfPage;
                sign=completationParametersAndSign(strlist,2);
                break;
            case video:
                strlist = new String[SizeOfPage+2];
                strlist[0]="columnid="+2;
                strlist[1]="pagesize="+SizeOfPage;
                sign=completationParametersAndSign(strlist,2);
                break;
            case game:
                strlist = new String[SizeOfPage+2];
                strlist[0]="columnid="+6;
                strlist[1]="pagesize="+SizeOfPage;
                sign=completationParametersAndSign(strlist,2);
                break;
        }
        // sign stays null only if no case matched or the MD5 helper returned null; then nothing is
        // sent and false is returned.
        if(sign!=null) {
            // For news this yields
            // ...adinfo.ashx?columnid=1&pagesize=3&appid=<id>&timespan=111111&restype=json&sign=<digest>,
            // with parameters in array order rather than sorted order.
            for(int ii=0;ii<strlist.length;ii++) {
                URLString += strlist[ii];
                URLString += "&";
            }
            URLString += "sign="; // Remember fill sign
            URLString += sign;
            if (App87Network.accessNetworkState()==false)
                requestAdvertsising(URLString,true);
            else
                requestAdvertsising(URLString,false);
            ret = true;
        }
        return ret;
    }
    public void requestAdvertsising(final String request,final boolean requestIsFromCache) {
        if(_onGetListFromNet==true) {
            Log.w("87app","GetAdvertisingList: new request list from server when a request is running!");
            shansupportclient.getInstance().xftclientlog("GetAdvertisingList: new request list from server when a request is running!\n");
            return;
        }
        _onGetListFromNet=true;
        String infostr="GetAdvertisingList: request list from server, url "+request;
        Log.d("87app",infostr);
        infostr+="\n";
        shansupportclient.getInstance().xftclientlog(infostr);
        // The shared GetFromCache setting is switched to this request's mode before the request is
        // built and queued.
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
                            // A valid reply looks like
                            // {"result":{"ret":0},"infolist":[{imageurl,url,name,shareurl},...]};
                            // any missing level marks it invalid.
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
                                    // ret 0 means data follows. -30001 only clears the busy flag
                                    // and logs, calling neither listener method. Any other code is
                                    // treated as invalid.
                                    if(retcode==0)
                                    {
                                        if (response.has("infolist")==false) {
                                            invaild_list=true;
                                        }
                                        else
                                        {
                                            dtlist = response.getJSONArray("infolist");
                                            // An empty infolist is treated as invalid and reported
                                            // as failure -1.
                                            if(dtlist.length()<=0){
                                                invaild_list=true;
                                            }
                                            else
                                            {
                                                int ii,ll;
                                                ll=dtlist.length();
                                                AdvertisingInfo [] infos = new AdvertisingInfo [ll];
                                                for(ii=0;ii<ll;ii++) {
                                                    JSONObject adi=(JSONObject)dtlist.get(ii);
                                                    // One entry missing any of the four fields
                                                    // invalidates the whole list and stops the loop,
                                                    // leaving later slots of infos null; the list is
                                                    // then not delivered.
                                                    if(adi.has("imageurl")==false||adi.has("url")==false||adi.has("name")==false||adi.has("shareurl")==false)
                                                    {
                                                        invaild_list=true;
                                                        break;
                                                    }
                                                    String imgurl=adi.getString("imageurl");
                                                    String adurl=adi.getString("url");
                                                    String name=adi.getString("name");
                                                    String shareurl=adi.getString("shareurl");
                                                    infos[ii]=new AdvertisingInfo(imgurl,adurl,name,shareurl);
                                                }
                                                // Cleared before the callback, so a listener may
                                                // start a new request from inside
                                                // onGetAdvertisingSuccess without being rejected as
                                                // busy.
                                                _onGetListFromNet=false;
                                                if(_listener!=null) {
                                                    if(invaild_list==false) {
                                                        _listener.onGetAdvertisingSuccess(infos);
                                                    }
                                                }
                                                Log.w("87app","GetAdvertisingList: request list from server success.");
                                                shansupportclient.getInstance().xftclientlog("GetAdvertisingList: request list from server success.\n");
                                            }
                                        }
                                    }
                                    else if(retcode==-30001)
                                    {
                                        Log.w("87app","GetAdvertisingList: response NO data!");
                                        shansupportclient.getInstance().xftclientlog("GetAdvertisingList: response NO data!\n");
                                        _onGetListFromNet=false;
                                    }
                                    else
                                    {
                                        invaild_list=true;
                                    }
                                }
                            }
                            // Besides missing levels and unknown ret codes, this also catches a
                            // loop that broke on a bad entry, which then fails with -1 after the
                            // success log above.
                            if(invaild_list) {
                                Log.w("87app","GetAdvertisingList: Volley response JSON invaild format!");
                                shansupportclient.getInstance().xftclientlog("GetAdvertisingList: Volley response JSON invaild format!\n");
                                have_error=true;
                            }
                        } catch (JSONException e) {
                            have_error=true;
                            String errstring="GetAdvertisingList: Volley response JSON Error: " + e.toString();
                            Log.w("87app",errstring);
                            errstring+="\n";
                            shansupportclient.getInstance().xftclientlog(errstring);
                        }
                        if(have_error==true) {
                            _onGetListFromNet=false;
                            if (_listener != null) {
                                _listener.onGetAdvertisingFail(-1/*errortype*/);
                            }
                        }
                    }
                }, new xfVolleyResponseErrorListener(request,this,requestIsFromCache) {
                    // The flag is cleared and -2 reported before the base handler runs with this
                    // request and its cache flag, so any request started from there is not
                    // rejected as busy.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String errstring="GetAdvertisingList: Volley Error: " + error.toString();
                        Log.w("87app",errstring);
                        errstring+="\n";
                        shansupportclient.getInstance().xftclientlog(errstring);
                        _onGetListFromNet=false;
                        if(_listener!=null) {
                            _listener.onGetAdvertisingFail(-2/*errortype*/);
                        }
                        super.onErrorResponse(error);
                    }
                });
        VolleyRequestQueueWrapper.getInstance().add(listJsonRequest);
    }
}
