/*
 * Lets a page's file input take a file from the system chooser. Each of the three entry points
 * answers any callback still waiting with null, stores its own callback, and starts a GET_CONTENT
 * chooser, so at most one callback is stored at a time. The host activity's result comes back
 * through onActivityResult, which hands the picked Uri, or null, to whichever callback is stored.
 */
package com.norlerio.support_87app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client that lets a page's file input pick a file: the chooser is started from the activity
 * given to setActivity, and its result must be passed on through onActivityResult.
 */
public class App87WebChromeClient extends WebChromeClient {
	/**
	 * onActivityResult ignores results with any other request code.
	 */
	public static final int FILECHOOSER_RESULTCODE = 8787;

	private Activity _activity = null;
	private ValueCallback<Uri> _uploadMessage = null;
	private ValueCallback<Uri[]> _uploadMessages = null;

	public void setActivity(Activity activity) {
		_activity = activity;
	}

	// Android 3.0 - 4.0
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
		openFileChooser(uploadMsg, acceptType, null);
	}

	// Android 4.1 - 4.4
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		cancelPending();
		_uploadMessage = uploadMsg;
		startChooser(acceptType);
	}

	// Android 5.0 and later
	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {
		cancelPending();
		_uploadMessages = filePathCallback;
		String type = null;
		if(fileChooserParams!=null && fileChooserParams.getAcceptTypes()!=null
				&& fileChooserParams.getAcceptTypes().length>0)
			type = fileChooserParams.getAcceptTypes()[0];
		startChooser(type);
		// Returns true even when the chooser could not start, because startChooser has already
		// answered the callback with null.
		return true;
	}

	private boolean startChooser(String acceptType) {
		// With no activity set, the stored callback is answered with null so the page is not left
		// waiting.
		if(_activity==null) {
			cancelPending();
			return false;
		}
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType(acceptType==null || acceptType.length()==0 ? "*/*" : acceptType);
		try {
			_activity.startActivityForResult(Intent.createChooser(i, "选择文件"), FILECHOOSER_RESULTCODE);
		} catch (Exception e) {
			cancelPending();
			return false;
		}
		return true;
	}

	private void cancelPending() {
		if(_uploadMessage!=null)
			_uploadMessage.onReceiveValue(null);
		if(_uploadMessages!=null)
			_uploadMessages.onReceiveValue(null);
		_uploadMessage = null;
		_uploadMessages = null;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode!=FILECHOOSER_RESULTCODE)
			return;
		// A cancelled chooser (result not RESULT_OK) or missing data gives null.
		Uri result = (data==null || resultCode!=Activity.RESULT_OK) ? null : data.getData();
		if(_uploadMessage!=null) {
			_uploadMessage.onReceiveValue(result);
			_uploadMessage = null;
		}
		if(_uploadMessages!=null) {
			// The array-style callback gets a one-element array, or null rather than an empty
			// array.
			_uploadMessages.onReceiveValue(result==null ? null : new Uri[]{result});
			_uploadMessages = null;
		}
	}
}
