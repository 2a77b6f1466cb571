package com.norlerio.support_87app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Client for App87WebView: web links open inside the view; links with other schemes (tel:, mailto:
 * and the like) are handed to an installed app.
 */
public class App87WebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		if (scheme == null || scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")
				|| scheme.equalsIgnoreCase("file") || scheme.equalsIgnoreCase("about")
				|| scheme.equalsIgnoreCase("data")) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			view.getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no installed app handles this link
		}
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}
}
