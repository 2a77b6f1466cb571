/*
 * Shows a web page inside the app. The URL comes from the "weburl" extra and the action-bar title
 * from "webtext", and getWebUrl then loads the page and configures the WebView.
 */
package com.norlerio.splus.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

public class WebViewUtilsActivity extends BaseActivity {
	private ImageView webviewBack;
	private TextView webviewText;
	private RelativeLayout webviewLayout;
	private WebView mWebView;
	private String weburl;
	private String webtitle;
	private String webtext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity);
		initViews();
		weburl = getIntent().getStringExtra("weburl");
		webtitle = getIntent().getStringExtra("webtitle");
		webtext = getIntent().getStringExtra("webtext");
		// A missing "webtext" extra leaves a null title.
		baseActionbar.setTitle1(webtext);
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightButtonVisibility(false);
		baseActionbar.setRightImageViewVisibility(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getWebUrl(weburl);
	}

	private void initViews() {
		mWebView = (WebView) findViewById(R.id.wv_webview);
	}

	private void getWebUrl(String weburl) {
		// Loading starts before the settings below are applied; these settings hide scrollbars,
		// allow zoom and enable DOM storage (localStorage and sessionStorage) for the page.
		mWebView.loadUrl(weburl);
		WebSettings webSettings = mWebView.getSettings();
		// LOAD_CACHE_ELSE_NETWORK serves a cached copy even when it has expired and uses the
		// network only when nothing is cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebView.setHorizontalScrollBarEnabled(false);// 水平不显示滚动条
		mWebView.setVerticalScrollBarEnabled(false);// 垂直不显示滚动条
		// 允许缩放
		webSettings.setSupportZoom(true);
		// 开启DOM storage API 功能
		webSettings.setDomStorageEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
