/*
 * Started-only service that reads connection and identity extras from its start intent (callid,
 * phone and device ids, OS name, server ip and port, uid) and passes them to the PusherSDKAPI
 * singleton's Start call. It returns no binder, so it cannot be bound.
 */
package com.norlerio.splus.aa.servicebroadcast;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.norlerio.splus.shansupport.PusherSDKAPI;

public class PushService extends Service {
	private String uid;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	public void onCreate() {
		super.onCreate();
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("xftcomm", "后台运行");
        String callid = intent.getStringExtra("callid");
        String phone_id = intent.getStringExtra("phone_id");
        String dev_name = intent.getStringExtra("dev_name");
        String os_name = intent.getStringExtra("os_name");
        String server_ip = intent.getStringExtra("server_ip");
        // server_port falls back to 0 when the extra is absent.
        int server_port=intent.getIntExtra("server_port",0);
        String uid = intent.getStringExtra("uid");
        PusherSDKAPI.getInstance(getApplicationContext()).Start(uid, callid, phone_id, dev_name, os_name, server_ip, server_port);
		return 3;
	}
}
