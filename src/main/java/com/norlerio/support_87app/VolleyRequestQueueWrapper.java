/*
 * Process-wide holder of one Volley request queue and one image loader, built on first use from
 * the application context. add and NetworkImageViewInit each create the queue if it is still null.
 * The image loader sits on that same queue with one shared App87LruImageCache, so every image view
 * shares one memory cache.
 */
package com.norlerio.support_87app;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.norlerio.app87870.R;
import com.norlerio.splus.BaseApplication;

public class VolleyRequestQueueWrapper {
    static private VolleyRequestQueueWrapper _instance = null;
    
    private RequestQueue _RequestQueue = null;
	private ImageLoader _imageLoader = null;
	private App87LruImageCache _lruImageCache = null;
	
    /**
     * synchronized guards only the creation of the instance. The lazy fields below are checked and
     * set without a lock.
     */
    static public synchronized VolleyRequestQueueWrapper getInstance()
    {
    	if(_instance==null)
    	{
    		_instance = new VolleyRequestQueueWrapper();
    	}
    	
    	return _instance;
    }
    
    public <T> Request<T> add(Request<T> request) {
        if(_RequestQueue==null)
        {
        	_RequestQueue = Volley.newRequestQueue(BaseApplication.getApplication().getApplicationContext());
        	_RequestQueue.start();
        }
        
        return _RequestQueue.add(request);
    }
    
    public void NetworkImageViewInit(String imgurl,NetworkImageView imgview)
	{
		if(_RequestQueue==null)
        {
        	_RequestQueue = Volley.newRequestQueue(BaseApplication.getApplication().getApplicationContext());
        	_RequestQueue.start();
        }
		
		// The cache and loader are built once and reused for every later image view.
		if(_imageLoader==null)
		{
			if(_lruImageCache==null)
			{
				_lruImageCache = new App87LruImageCache();
			}
			
			_imageLoader = new ImageLoader(_RequestQueue,_lruImageCache);
		}
		
		// The loading placeholder doubles as the error image, so a failed download keeps showing
		// it.
		imgview.setDefaultImageResId(R.drawable.pic_game_hot_loading);  
		imgview.setErrorImageResId(R.drawable.pic_game_hot_loading);  
		imgview.setImageUrl(imgurl, _imageLoader);
	}
    
}
