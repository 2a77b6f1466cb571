// Stand-in for the Umeng social SDK's com.umeng.socialize.Config (global settings).
package com.umeng.socialize;

public class Config {
	/** Redirect address registered for Sina sign-in. */
	public static String REDIRECT_URL = null;
}
