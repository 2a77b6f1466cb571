/*
 * Reports whether the device has an available active network by asking the given activity's
 * ConnectivityManager, through one shared instance created when the class loads.
 */
package com.norlerio.splus.Utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

public class CheckNetworkStatus {
	private static CheckNetworkStatus checkNetworkStatus=new CheckNetworkStatus();
	public static CheckNetworkStatus getInstance(){
		return checkNetworkStatus;
	}
	public Boolean getIsNetworked(Activity activity){
		ConnectivityManager mConnectivity = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives false; otherwise the result is that network's isAvailable flag.
		if (mConnectivity.getActiveNetworkInfo()!=null) {
			return  mConnectivity.getActiveNetworkInfo().isAvailable();
		}else{
			return false;
		}
	}
}
