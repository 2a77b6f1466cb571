package com.norlerio.support_87app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView for the game-centre pages. The login identity reaches the pages as cookies; a page asks for
 * a login through the script object "app87" (app87.Login()), and the page's own script functions
 * setWindowLogin() and AddFavorites() are called when the app has logged in or the user picks 收藏.
 */
public class App87WebView extends WebView {
	public static final String JS_OBJECT = "app87";

	private String _startUrl = null;
	private String[] _cookies = null;
	private App87WebViewLoginInterface _login = null;
	/**
	 * The page that was showing when it asked for a login; reopened by Openthispage or after login.
	 */
	private String _loginPage = null;

	public App87WebView(Context context) {
		super(context);
	}

	public App87WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public App87WebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	public void start87(String url, WebViewClient client, WebChromeClient chrome, String[] cookies,
			App87WebViewLoginInterface login)
	{
		_startUrl = url;
		_login = login;
		WebSettings ws = getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setDomStorageEnabled(true);
		addJavascriptInterface(new JsBridge(), JS_OBJECT);
		setWebViewClient(client!=null ? client : new App87WebViewClient());
		if(chrome!=null)
			setWebChromeClient(chrome);
		syn87Cookies(cookies);
		loadUrl(url);
	}

	/**
	 * Writes each "name=value" cookie for the start address and for the page now showing.
	 */
	public void syn87Cookies(String[] cookies)
	{
		_cookies = cookies;
		if(cookies==null)
			return;
		CookieManager cm = CookieManager.getInstance();
		cm.setAcceptCookie(true);
		String current = getUrl();
		for (String c : cookies) {
			if(_startUrl!=null)
				cm.setCookie(_startUrl, c);
			if(current!=null && current.startsWith("http") && !current.equals(_startUrl))
				cm.setCookie(current, c);
		}
		if(Build.VERSION.SDK_INT>=21)
			cm.flush();
		else
			CookieSyncManager.createInstance(getContext()).sync();
	}

	/**
	 * Tells the page the user is logged in. A page that asked for the login is opened again, so it is
	 * loaded with the new cookies.
	 */
	public void setWindowLogin()
	{
		if(_loginPage!=null) {
			String page = _loginPage;
			_loginPage = null;
			loadUrl(page);
		} else
			callPage("setWindowLogin");
	}

	/**
	 * Opens again the page that asked for a login (or reloads the current one).
	 */
	public void Openthispage()
	{
		if(_loginPage!=null) {
			String page = _loginPage;
			_loginPage = null;
			loadUrl(page);
		} else
			reload();
	}

	/**
	 * Asks the page to add itself to the user's favourites; the page knows its own id and tag and
	 * sends them with the login cookies.
	 */
	public void AddFavorites()
	{
		callPage("AddFavorites");
	}

	private void callPage(String function)
	{
		String js = "if(typeof "+function+"=='function'){"+function+"();}";
		if(Build.VERSION.SDK_INT>=19)
			evaluateJavascript(js, null);
		else
			loadUrl("javascript:"+js);
	}

	private class JsBridge {
		@JavascriptInterface
		public void Login() {
			// Script calls arrive on a background thread.
			post(new Runnable() {
				@Override
				public void run() {
					_loginPage = getUrl();
					if(_login!=null)
						_login.Login();
				}
			});
		}
	}
}
