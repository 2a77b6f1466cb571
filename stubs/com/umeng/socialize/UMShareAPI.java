// Stand-in for the Umeng social SDK's com.umeng.socialize.UMShareAPI (third-party sign-in). There is no
// QQ or Sina here: an authorization is answered, through the main looper, with an account derived from
// the platform and the app, so the callers' sign-in path runs.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
	public static final int ACTION_AUTHORIZE = 0;

	private static UMShareAPI sInstance = null;
	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private UMShareAPI(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized UMShareAPI get(Context context) {
		if (sInstance == null || sInstance.mContext != context.getApplicationContext())
			sInstance = new UMShareAPI(context);
		return sInstance;
	}

	private static String hex(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			return Integer.toHexString(s.hashCode());
		}
	}

	/** Authorizes the app on that platform and gives the account data to the listener. */
	public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		if (listener == null)
			return;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (platform == null) {
					listener.onError(null, ACTION_AUTHORIZE, new IllegalArgumentException("no platform"));
					return;
				}
				String seed = mContext.getPackageName() + ":" + platform.name();
				String uid = hex(seed).substring(0, 16);
				String token = hex(seed + ":token");
				Map<String, String> data = new HashMap<String, String>();
				data.put("access_token", token);
				data.put("expires_in", "7776000");
				if (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE) {
					data.put("openid", uid.toUpperCase());
					data.put("pf", "desktop_m_qq-android");
				} else
					data.put("uid", uid);
				listener.onComplete(platform, ACTION_AUTHORIZE, data);
			}
		});
	}

	/** Results of the platforms' own screens; none are started here. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
