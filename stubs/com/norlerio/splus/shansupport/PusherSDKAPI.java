// Stand-in for the push SDK (PusherSDKAPI) that kept a push connection in the background; there is no push server, so Start/Stop only log.
package com.norlerio.splus.shansupport;

import android.content.Context;
import android.util.Log;

public class PusherSDKAPI {
	private static PusherSDKAPI instance;
	private boolean started;

	private PusherSDKAPI() {
	}

	public static synchronized PusherSDKAPI getInstance(Context context) {
		if (instance == null) {
			instance = new PusherSDKAPI();
		}
		return instance;
	}

	public int Start(String uid, String callid, String phoneId, String devName,
			String osName, String serverIp, int serverPort) {
		Log.i("PusherSDKAPI", "Start uid=" + uid + " server=" + serverIp + ":" + serverPort);
		started = true;
		return 0;
	}

	public int Stop() {
		Log.i("PusherSDKAPI", "Stop");
		started = false;
		return 0;
	}
}
