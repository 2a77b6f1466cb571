package com.norlerio.support_87app;

/**
 * Called by App87WebView when the loaded page asks the user to log in.
 */
public interface App87WebViewLoginInterface {
	public void Login();
}
