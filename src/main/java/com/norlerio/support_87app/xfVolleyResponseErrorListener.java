/*
 * A Volley error callback that remembers the request URL and a load-from-cache flag, and on
 * failure passes both to a GetListFromNetErrorListener.
 */
package com.norlerio.support_87app;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class xfVolleyResponseErrorListener implements Response.ErrorListener

{
    private String              url_;
    GetListFromNetErrorListener errorListener_;
    private boolean             loadFromCache_;

    public xfVolleyResponseErrorListener(String url, GetListFromNetErrorListener l, boolean loadcache)
    {
        super();
        url_ = url;
        errorListener_ = l;
        loadFromCache_ = loadcache;
    }

    /**
     * Only the URL and the cache flag are forwarded; the VolleyError itself is logged nowhere and
     * not passed on.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.v("test","url " + url_);
        errorListener_.onVolleyError(url_,loadFromCache_);
    }
}
