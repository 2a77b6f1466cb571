// Stand-in for the push SDK (PusherSDKAPI) and its push server, which keep a push connection while the app is in the
// background: from Start(uid, ...) until Stop(), each chat message the IM server (shansupport) delivers to uid shows one
// system notification (title the sender, text the message) that opens the app's launcher screen. It follows uid's own
// settings: with slot 0 (接收新消息通知) off no notification shows, with slot 1 (通知显示消息详情) off it shows the sender alone.
package com.norlerio.splus.shansupport;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.util.Log;

public class PusherSDKAPI {
	private static PusherSDKAPI instance;
	private Context context;
	private int shown;

	private PusherSDKAPI() {
	}

	public static synchronized PusherSDKAPI getInstance(Context context) {
		if (instance == null) {
			instance = new PusherSDKAPI();
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	public int Start(String uid, String callid, String phoneId, String devName,
			String osName, String serverIp, int serverPort) {
		Log.i("PusherSDKAPI", "Start uid=" + uid + " server=" + serverIp + ":" + serverPort);
		shansupport.pushTo(this, uid);
		return 0;
	}

	public int Stop() {
		Log.i("PusherSDKAPI", "Stop");
		shansupport.pushTo(null, null);
		return 0;
	}

	/** A message pushed to the started account; text is null when the account hides the message in its notices. */
	void show(String sender, String text) {
		PendingIntent open = PendingIntent.getActivity(context, 0,
				context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
		Notification n = new Notification.Builder(context)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(sender)
				.setContentText(text)
				.setContentIntent(open)
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(++shown, n);
	}
}
