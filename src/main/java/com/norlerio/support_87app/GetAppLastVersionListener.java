/*
 * Outcome of GetAppLastVersion: an error code, or version, appversion and download URL.
 */
package com.norlerio.support_87app;

public interface GetAppLastVersionListener {
    public void onAppLastVersionFail(int errortype);
    public void onAppLastVersionSuccess(String ver,String verappid,String url);
}
