/*
 * Shows the web page named by the starting intent inside an App87WebView, with an action-bar menu
 * that offers favorites and sharing. onCreate reads the page URL and share fields from the intent
 * and builds three cookie strings. When no one is logged in, the cookies hold -1 placeholders;
 * otherwise they hold the uid, nickname and stored token. It then starts the web view with a
 * client that counts finished page loads, and the back button uses that count with the _onGoBack
 * flag to step back through web history before finishing. onResume re-syncs cookies while logged
 * in, and onActivityResult passes results to the Umeng share API so that umShareListener gets its
 * callbacks.
 */
package com.norlerio.splus.advertisement;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.aa.loginorregister.NewLoginOrRegisterDefaultActivity;
import com.norlerio.splus.addressbook.SelectPeopleActivity;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.norlerio.support_87app.App87WebView;
import com.norlerio.support_87app.App87WebViewClient;
import com.norlerio.support_87app.App87WebViewLoginInterface;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 
 * 广告以下页面,通用页面.
 *
 */
public class AdvertisementActivity extends BaseActivity implements
		App87WebViewLoginInterface {
	private App87WebView webView;
	private String advertisementUrl,shareUrl,shareTile,sharePic;
	private String tag = " ==>> ";
	/**
	 * The menu positions match this array, popDrawable and the switch cases: 0 is favorites and 1
	 * is forwarding.
	 */
	private String[] popTitles = new String[] { "收藏", "转发"};
	private int[] popDrawable = new int[] {
			R.drawable.ic_nav_more_collect, R.drawable.ic_nav_more_forward};
			
	private String webToken = null;
	private String myUid = null;
	private String myNickName = null;
	private SharedPreferences mPreferences;
	/**
	 * Set just before goBack so that the next onPageFinished clears it instead of counting the
	 * page it returns to as a new step.
	 */
	private boolean _onGoBack = false;
	/**
	 * Page loads finished while not going back, minus back presses; the back button compares this
	 * with zero to choose between web history and closing the activity.
	 */
	private int _forwardStepsCount = 0;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_aactivity_advertisemnet);
		baseActionbar.setTitle1("详情");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		
		baseActionbar.initPop(popTitles, popDrawable,
				new Actionbar.PopOnItemOnClickListener() {
					public void onItemClick(int position) {
						new Intent();
						switch (position) {
						// 收藏
						case 0:
							webView.AddFavorites();
							break;
						case 1:
							new ShareAction(AdvertisementActivity.this)
							.setDisplayList( SHARE_MEDIA.SINA,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,
									SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE )
							.addButton("text_im", "text_im", "ic_logo", "ic_logo")
							.setShareboardclickCallback(new ShareBoardlistener() {
							    @Override
							    public void onclick(SnsPlatform snsPlatform,SHARE_MEDIA share_media) {
							       // The extra button added with "text_im" is recognized by its
							       // label. It skips the SDK and opens SelectPeopleActivity in
							       // single-choice mode, passing shareUrl under the
							       // advertisementUrl key.
							       if(snsPlatform.mShowWord.equals("text_im")){
										Intent intent = new Intent();
										intent.setClass(AdvertisementActivity.this, SelectPeopleActivity.class);
										intent.putExtra(SelectPeopleActivity.PAGETYPE,
												SelectPeopleActivity.PAGETYPE_SHARED_IM);
										intent.putExtra("isRadio", true);
										intent.putExtra("advertisementUrl", shareUrl);
										startActivity(intent);
										Log.i(tag , shareUrl + "\n" +Thread.currentThread().getStackTrace()[2].toString());
									}else{
										UMImage umImage ;
										// sharePic was turned from null into "" in onCreate, so an
										// empty value falls back to the bundled logo bitmap.
										if(sharePic!=null && !sharePic.equals("")){
											umImage = new UMImage(AdvertisementActivity.this, sharePic );//网络图片
										}else{
											umImage = new UMImage(AdvertisementActivity.this, BitmapFactory.decodeResource(getResources(), R.drawable.log));
										}
										
										// Only WeChat circle also gets withTitle; the other
										// platforms get the share title as text only.
										if(share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)){
											Log.i(tag , shareUrl + " share_media" + share_media +"\n"+Thread.currentThread().getStackTrace()[2].toString());
											new ShareAction(AdvertisementActivity.this)
											.withText(shareTile)
											.withTargetUrl(shareUrl)
											.setPlatform(share_media)
											.withMedia(umImage)
											.withTitle(shareTile).setCallback(umShareListener)
											.share();
										}else{
											new ShareAction(AdvertisementActivity.this)
											.withText(shareTile)
											.withTargetUrl(shareUrl)
											.setPlatform(share_media)
											.withMedia(umImage)
											.setCallback(umShareListener)
											.share();
										}
										Log.i(tag , shareUrl + " share_media1" + share_media +"\n"+Thread.currentThread().getStackTrace()[2].toString());
										
									}
							    }
							}).open();
							break;
						default:
							break;
						}
					}
				});
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener(){
			@Override
			public void onClick(View v) {
				// Example: after two page loads the count is 2. The first back press drops it to
				// 1, which is still above zero, so it goes back in history and the flagged load
				// keeps it at 1. The next press drops it to 0 and finishes the activity.
				_forwardStepsCount--;
				if(_forwardStepsCount > 0 && webView.canGoBack()){
					_onGoBack = true;
					webView.goBack();
				}else{
					finish();
				}
				
			}});
		
		advertisementUrl = getIntent().getStringExtra("advertisementUrl");
		shareUrl = getIntent().getStringExtra("shareUrl");
		
		shareTile = getIntent().getStringExtra("shareTile");
		// Any intent without a share title falls back to this default text, so the share calls
		// never get a null title.
		shareTile = (shareTile==null)?"来自示例App的分享":shareTile;

		sharePic = getIntent().getStringExtra("sharePic");
		sharePic = (sharePic==null)?"":sharePic;
		Log.i(tag , sharePic +  "\n" +Thread.currentThread().getStackTrace()[2].toString());
		
		// Placeholder values of -1 are sent when not logged in, so the page always receives all
		// three cookies.
		String[] cookies;
		cookies = new String[3];
		cookies[0] = "userid=-1";
		cookies[1] = "username=-1";
		cookies[2] = "usertoken=-1";
		if (BaseApplication.alreadyLogin) {
			baseActionbar.setRightButtonVisibility(true);
			baseActionbar.setRightFunction(getResources().getDrawable(R.drawable.title_top_menus), null, true);

			mPreferences = getSharedPreferences("phoneNumList",
					Context.MODE_PRIVATE);
			// The web token comes from the "phoneNumList" preferences and is empty when the key is
			// missing.
			webToken = mPreferences.getString("webViewToken", "");
			myUid = shansupportclient.getInstance().getMyInfo().getUid();
			myNickName = shansupportclient.getInstance().getMyInfo().getNickName();

			cookies[0] = "userid=" + myUid;
			cookies[1] = "username=" + myNickName;
			cookies[2] = "usertoken=" + webToken;
		}
		webView = (App87WebView)findViewById(R.id.advertisement_webview);
		webView.start87(advertisementUrl, new App87WebViewClient() {
            // 重写shouldOverrideUrlLoading 方法  
            @Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
                // Each link is loaded in this same view, so navigation stays in the activity and
                // enters the history that the back button walks.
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
            	// Forward loads raise the step count, while a load caused by the back button only
            	// resets the flag.
            	if(!_onGoBack){
            		_forwardStepsCount++;
            	}else{
            		_onGoBack = false;
            	}
            }
		}, null, cookies,this);
		
		
		
	};

	protected void onResume() {
		super.onResume();
		// Runs again when the user returns from the login page opened by Login(), so a fresh login
		// is pushed to the page as cookies, and the page is told through setWindowLogin.
		if (BaseApplication.alreadyLogin) {
			mPreferences = getSharedPreferences("phoneNumList",
					Context.MODE_PRIVATE);
			webToken = mPreferences.getString("webViewToken", "");
			myUid = shansupportclient.getInstance().getMyInfo().getUid();
			myNickName = shansupportclient.getInstance().getMyInfo()
					.getNickName();

			String[] cookies = new String[3];
			cookies[0] = "userid=" + myUid;
			cookies[1] = "username=" + myNickName;
			cookies[2] = "usertoken=" + webToken;
			webView.syn87Cookies(cookies);

			webView.setWindowLogin();

		}
		MobclickAgent.onResume(this); 
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After teardown the view is pointed at a fixed reload page on the web app host.
		webView.loadUrl("http://wapapp.example/appreload.html");
	}

	@Override
	public void Login() {
		final Intent intent = new Intent(this, NewLoginOrRegisterDefaultActivity.class); // 跳转到登录页面
		startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to the Umeng share API so that shares done through other apps can
		// finish and report to umShareListener.
		UMShareAPI.get( this ).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows a short toast naming the platform for success, failure or cancel; only success is also
	 * logged.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.i(tag , "platform" +platform+"\n"+Thread.currentThread().getStackTrace()[2].toString());
			Toast.makeText(AdvertisementActivity.this,platform + "分享成功啦",  Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(AdvertisementActivity.this, platform + " 分享失败了", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(AdvertisementActivity.this,platform + "分享取消了", Toast.LENGTH_SHORT).show();
		}
	};

}
