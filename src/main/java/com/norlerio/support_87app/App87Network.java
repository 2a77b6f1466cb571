package com.norlerio.support_87app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.norlerio.splus.BaseApplication;

import java.io.InputStream;
import java.util.Properties;

/**
 * Addresses and identity of the game-centre service. They come from app87network.properties, which
 * ships with the app and is read at first use; a Java system property of the same name overrides a
 * key and is read on every call.
 */
public class App87Network {
	public static final String SETTING_FILE = "app87network.properties";
	public static final String KEY_SERVER = "app87.server";
	public static final String KEY_WEB = "app87.web";
	public static final String KEY_BBS = "app87.bbs";
	public static final String KEY_APPID = "app87.appid";
	public static final String KEY_APPSECRET = "app87.appsecret";
	public static final String DEFAULT_SERVER = "http://127.0.0.1:8787/";

	private static Properties _settings = null;

	private static synchronized Properties settings()
	{
		if(_settings==null) {
			_settings = new Properties();
			try {
				InputStream in = App87Network.class.getClassLoader().getResourceAsStream(SETTING_FILE);
				if(in!=null) {
					try {
						_settings.load(in);
					} finally {
						in.close();
					}
				}
			} catch (Exception e) {
				Log.w("87app", "App87Network: cannot read "+SETTING_FILE+": "+e);
			}
		}
		return _settings;
	}

	private static String setting(String key, String def)
	{
		String v = System.getProperty(key);
		if(v==null || v.trim().length()==0)
			v = settings().getProperty(key);
		if(v==null || v.trim().length()==0)
			return def;
		return v.trim();
	}

	private static String withSlash(String s)
	{
		return s.endsWith("/") ? s : s+"/";
	}

	/**
	 * API base, ending in "/".
	 */
	public static String getServiceAddress()
	{
		return withSlash(setting(KEY_SERVER, DEFAULT_SERVER));
	}

	/**
	 * Base of the web pages (about.aspx, contact.aspx), ending in "/".
	 */
	public static String getServiceAddress2()
	{
		return withSlash(setting(KEY_WEB, getServiceAddress()));
	}

	/**
	 * Full address of the forum home page.
	 */
	public static String getBBSServiceAddress()
	{
		return setting(KEY_BBS, getServiceAddress()+"bbs/");
	}

	public static String getAppID()
	{
		return setting(KEY_APPID, "87870");
	}

	public static String getAppSecret()
	{
		return setting(KEY_APPSECRET, "87870appsecret");
	}

	/**
	 * True when the device has a connected network.
	 */
	public static boolean accessNetworkState()
	{
		try {
			ConnectivityManager cm = (ConnectivityManager) BaseApplication.getApplication()
					.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			return ni!=null && ni.isConnected();
		} catch (Exception e) {
			return false;
		}
	}
}
