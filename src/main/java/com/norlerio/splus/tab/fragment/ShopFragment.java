/*
 * Hosts a shop web page in a WebView and lets the page's scripts ask the app to pick a photo and
 * upload it. Page script calls ImgUpload through the bridge object happyNetShopApis, which stores
 * the product, template, image slot, file name and version in fields and opens the photo picker.
 * onActivityResult then reads those fields back, posts them with the chosen image, and passes the
 * server's data value to the page's app_upload_cpl function. ImgUpload must therefore run before
 * the picker result arrives, and the fields hold only the most recent request. The WebView sits in
 * a static field that onDestroy clears.
 */
package com.norlerio.splus.tab.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.norlerio.app87870.R;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.main.TakeOrChoosePhotosActivity;
import com.norlerio.splus.shansupport.shansupportclient;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopFragment extends BaseFragment {
	private View view;
	private int prod_idx; // 产品编号
	private int temp_idx; // 模板编号
	private int sel_img_no; // 第几张图
	private String file_name; // 文件路径
	private int img_ver; // 图片版本

	public static final String URL_HOOK_SCHEME = "vp";
	/**
	 * Static, so it is shared by every instance; set in initView and cleared in onDestroy, which
	 * is why the upload callback checks it for null.
	 */
	public static WebView mWebView = null;
	
	private String signString;

	private ProgressDialog mProgressDialog;

	private HttpUtils httpUtils;
	
	private String dataJson;

	private String photoPath;
	private String fileName;
	private String photoType;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.webview_activitynew, null);
		// Must run after view is assigned, since it looks up the WebView inside the inflated
		// layout.
		initView();
		return view;
	}
	
	private void initView(){
		
		mWebView = (WebView) view.findViewById(R.id.wv_webview);
		
		httpUtils = new HttpUtils();
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setSaveFormData(true); // 保存表单数据

		// 支持js
		webSettings.setJavaScriptEnabled(true);

		// 支持缩放(适配到当前屏幕)
		webSettings.setSupportZoom(true);

		// 不使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// 设置可访问文件
		webSettings.setAllowFileAccess(true);

		// 支持DOM storage API
		webSettings.setDomStorageEnabled(true);

		// 是否支持访问外部资源
		webSettings.setAllowContentAccess(true); // 默认支持

		webSettings.setLoadWithOverviewMode(true);
		mWebView.getSettings().setUseWideViewPort(true);
		// 是否开启数据库
		webSettings.setDatabaseEnabled(true);

		// 使用软件渲染
		mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		// Replaced by the second setWebChromeClient call below; the WebView keeps only the last
		// client set.
		mWebView.setWebChromeClient(new MyWebChromeClient()); // 处理JavaScript的对话框,网站图标,网站标题等
		// Exposed to page scripts as happyNetShopApis; only methods annotated with
		// @JavascriptInterface can be called from JavaScript.
		mWebView.addJavascriptInterface(new DemoJavaScriptInterface(),
				"happyNetShopApis");
		
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every navigation in this same WebView and returns true, so links never
				// leave the app.
				view.loadUrl(url);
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
		});

		// Only alert() is routed to MyWebChromeClient's dialog; other chrome callbacks keep
		// default behaviour.
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final android.webkit.JsResult result) {

				// 处理javascript中的alert
				return new MyWebChromeClient().onJsAlert(view, url, message, result);
			}

		});
		
		// 获取shopAuthToken
		shansupportclient.getInstance().getShopAuthToken();
	}
	
	public WebView getwebview(){
		return mWebView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After this, getwebview returns null.
		mWebView = null;
	}
		
	
	final class DemoJavaScriptInterface {
		public DemoJavaScriptInterface() {
		}
		
		
		/**
		 * Saves the five upload parameters for onActivityResult, then opens the picker with
		 * request code 1988, which onActivityResult matches; a zero int is later sent as an empty
		 * string.
		 */
		@JavascriptInterface
		public void ImgUpload(int prod_idxs, int temp_idxs, int sel_img_nos,
				String file_names, int img_vers) {
			prod_idx = prod_idxs;
			temp_idx = temp_idxs;
			sel_img_no = sel_img_nos;
			file_name = file_names;
			img_ver = img_vers;
			
			Intent intent = new Intent();
			intent.setClass(getActivity(),
					TakeOrChoosePhotosActivity.class);
			startActivityForResult(intent, 1988);
		}

		/**
		 * Shows the page's text as a short toast, then requests the shop auth token again.
		 */
		@JavascriptInterface
		public void showToastMessage(String msg) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
					.show();
			
			
			// 获取shopAuthToken
			shansupportclient.getInstance().getShopAuthToken();
		}

		@JavascriptInterface
		public void showDialogTips(String str) {
			dialogTips(str);
		}
	}

	

	/**
	 * Used both by page script and by the upload callback when the server returns code 004.
	 */
	public void dialogTips(String str) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setTitle("友情提示:");
		dialog.setMessage(str);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			// 单击事件
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * WebChromeClient，主要是辅助WebView处理Javascript的对话框、网站图标、网站标题、加载进度等
	 */
	final class MyWebChromeClient extends WebChromeClient {
		// 处理Javascript中的alert对话框,可以自定义对话框UI,不设置的话是默认UI
		public boolean onJsAlert(WebView view, String url, String message,
				final android.webkit.JsResult result) {
			// Not cancelable, so OK is the only way out; it calls result.confirm() so the page
			// script resumes after alert(), and returning true tells the WebView the alert was
			// handled here.
			final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("提示对话框");
			builder.setMessage(message);
			builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm(); // 处理结果为确定状态
						}
					});
			builder.setCancelable(false);
			builder.create();

			builder.show();
			return true;
		};
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An upload starts only for request code 1988 with result code 104 and non-null data; any
		// other result is ignored.
		switch (requestCode) {
		case 1988:
			if(resultCode ==104){
				if (data != null) {
				
					photoPath = data.getStringExtra("photoPath");
					fileName = data.getStringExtra("fileName");
					photoType = data.getStringExtra("photoType");
					// photoType must be non-null here; "jpg" becomes "jpeg" so the part's MIME
					// type is image/jpeg, other types pass through as image/<type>.
					if (photoType.equals("jpg")) {
						photoType = "jpeg";
					}
	
					System.out.println("----------CVBN" + photoPath);
	
					mProgressDialog = new ProgressDialog(getActivity());
					mProgressDialog.setMessage("正在上传。。");
					mProgressDialog.show();
					
					// 上传图片
					RequestParams params = new RequestParams();
					// Numbers are sent as text but zero becomes empty, e.g. prod_idx 12 gives "12"
					// and 0 gives "".
					if (prod_idx != 0) {
						params.addBodyParameter("prod_idx", prod_idx + "");
					} else {
						params.addBodyParameter("prod_idx", "");
					}
	
					if (temp_idx != 0) {
						params.addBodyParameter("temp_idx", temp_idx + "");
					} else {
						params.addBodyParameter("temp_idx", "");
					}
	
					if (sel_img_no != 0) {
						params.addBodyParameter("sel_img_no", sel_img_no + "");
					} else {
						params.addBodyParameter("sel_img_no", "");
					}
	
					// A null file_name is sent as an empty string.
					if (file_name != null && !"".equals(temp_idx)) {
						params.addBodyParameter("file_name", file_name);
					} else {
						params.addBodyParameter("file_name", "");
					}
	
					if (img_ver != 0) {
						params.addBodyParameter("img_ver", img_ver + "");
					} else {
						params.addBodyParameter("img_ver", "");
					}
	
	
					// 上传图片
					params.addBodyParameter("ImageFile", new File(photoPath),
							fileName, "image/" + photoType, "utf-8");
					// Asynchronous POST; the progress dialog shown above is dismissed in both
					// callbacks.
					httpUtils.send(HttpRequest.HttpMethod.POST,
							"http://172.16.7.25:10000/ajax_upload/processupload_for_app",
							params, new RequestCallBack<String>() {
	
								@Override
								public void onFailure(HttpException arg0, String arg1) {
									mProgressDialog.dismiss();
									// The fragment may be detached by the time the callback runs,
									// so the toast is skipped when getActivity() is null.
									if (getActivity() != null) {
										Toast.makeText(getActivity(), "上传失败，请检查网络后重试！", Toast.LENGTH_SHORT).show();
									}
								}
	
								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
	
									mProgressDialog.dismiss();
	
									dataJson = responseInfo.result;
	
									System.out.println("------MMMM-->>" + responseInfo.result);
									try {
										// Expects an object with a string "data" and a "result"
										// object holding "code"; a missing key throws
										// JSONException and shows the retry toast. The local
										// temp_idx shadows the field and holds the data string.
										JSONObject json = new JSONObject(dataJson);
										String temp_idx = json.getString("data");
										JSONObject resultObject = json
												.getJSONObject("result");
										String code = resultObject.getString("code");
										System.out.println("code==" + code);
										// The format error dialog is shown, but the page is still
										// notified below.
										if (code.equals("004")) {
											dialogTips("上传文件的格式不正确，请重新上传！");
										}
										
										// 以JS字符串字面量形式传入，避免引号破坏脚本
										if (mWebView != null) {
											// JSONObject.quote yields a quoted, escaped literal,
											// e.g. data ab"c gives app_upload_cpl("ab\"c").
											mWebView.loadUrl("javascript:app_upload_cpl(" + JSONObject.quote(temp_idx) + ")");
										}
										 
	
									} catch (JSONException e) {
										e.printStackTrace();
										if (getActivity() != null) {
											Toast.makeText(getActivity(), "上传失败，请重新上传！", Toast.LENGTH_SHORT).show();
										}
									}
	
								}
	
							});
				}
			}
			
			break;

		}
	}



}
