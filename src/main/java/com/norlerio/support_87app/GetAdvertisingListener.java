/*
 * Callbacks from GetAdvertisingList: failure code (-1 bad reply, -2 request error) or the parsed
 * ads.
 */
package com.norlerio.support_87app;

public interface GetAdvertisingListener {
    public void onGetAdvertisingFail(int errortype);
    public void onGetAdvertisingSuccess(AdvertisingInfo[] listBeans);
}
