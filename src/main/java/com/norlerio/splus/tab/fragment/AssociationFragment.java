/*
 * Hosts the forum page in an App87WebView and keeps its login cookies in step with the app's login
 * state. onCreateView builds four cookies and starts the view on the forum address. The cookies
 * hold -1 placeholders or, when logged in, the user id, the nickname and the stored web token.
 * onResume and onHiddenChanged re-sync these cookies whenever the page becomes visible. Two flags
 * record whether this fragment sent the user to log in and whether a logged-in page was shown. A
 * later logged-out visit uses them to reopen the current page or reload the forum start page.
 */
package com.norlerio.splus.tab.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.aa.loginorregister.NewLoginOrRegisterDefaultActivity;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.support_87app.App87Network;
import com.norlerio.support_87app.App87WebChromeClient;
import com.norlerio.support_87app.App87WebView;
import com.norlerio.support_87app.App87WebViewClient;
import com.norlerio.support_87app.App87WebViewLoginInterface;
import com.umeng.analytics.MobclickAgent;

public class AssociationFragment extends BaseFragment implements App87WebViewLoginInterface{
	private App87WebView associateWebView;
	private SharedPreferences mPreferences;
	private String webToken = null;
	private String myUid = null;
	private String myNickName = null;
	
	private App87WebChromeClient _webchromeclient = null;
	
	/**
	 * Set by Login just before the login screen opens; the next logged-out sync clears it and
	 * calls Openthispage.
	 */
	private boolean _loginActivityPopup = false;
	/**
	 * Becomes true after each logged-in sync; a later logged-out sync reloads the forum address
	 * once and then clears it.
	 */
	private boolean _login_show = false;
	
	public AssociationFragment(){
		super();
	}
	
    public void  bbsGoBack(){
    	if(associateWebView.canGoBack()){
    		associateWebView.goBack();
    	}
    }
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.aa_aafragment_association, null);
		
		associateWebView = (App87WebView)view.findViewById(R.id.associate_webview);

		// The positions are fixed because the login branch replaces them by index: 0 user id, 1
		// user name, 2 token, 3 the constant bbsapp entry.
		String[] cookies = new String[]{"userid=-1",  
										"username=-1",   
										"usertoken=-1" , 
										"bbsapp=1"};
		
		if(BaseApplication.alreadyLogin){
			mPreferences = getActivity().getSharedPreferences("phoneNumList", Context.MODE_PRIVATE);
			webToken = mPreferences.getString("webViewToken", "");
			myUid = shansupportclient.getInstance().getMyInfo().getUid();
			myNickName = shansupportclient.getInstance().getMyInfo().getNickName();
			
			cookies[0]="userid="+myUid;  
			cookies[1]="username="+myNickName;   
			cookies[2]="usertoken="+webToken ; 
			cookies[3]="bbsapp=1";	
	        
		}
		FragmentActivity atv = getActivity();
		_webchromeclient = null;
		// Without an attached activity, no chrome client is created and null is passed to start87.
		if(atv != null){
			_webchromeclient = new App87WebChromeClient();
			_webchromeclient.setActivity(atv);
		}
		
		associateWebView.start87(App87Network.getBBSServiceAddress(), new App87WebViewClient(){
			/**
			 * 重写这个方法防止跳转外部浏览器
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			
		}, _webchromeclient, cookies, this);
		
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	
		// Show and hide fragment transactions do not call onResume, so this repeats the onResume
		// sync each time the fragment is shown again.
		if(!hidden){
			String[] cookies = new String[]{"userid=-1",  
					"username=-1",   
					"usertoken=-1" , 
					"bbsapp=1"};
			if(BaseApplication.alreadyLogin){
				mPreferences = getActivity().getSharedPreferences("phoneNumList", Context.MODE_PRIVATE);
				webToken = mPreferences.getString("webViewToken", "");
				myUid = shansupportclient.getInstance().getMyInfo().getUid();
				myNickName = shansupportclient.getInstance().getMyInfo().getNickName();
				
				cookies[0]="userid="+myUid;  
				cookies[1]="username="+myNickName;   
				cookies[2]="usertoken="+webToken ; 
				cookies[3]="bbsapp=1";	
				
				associateWebView.syn87Cookies(cookies);
				associateWebView.setWindowLogin();
				_login_show = true;
			}else{
				associateWebView.syn87Cookies(cookies);
				// When logged out, a pending login popup takes precedence; only otherwise is
				// _login_show checked, and if both flags are false the page is left as it is.
				if(_loginActivityPopup){
					_loginActivityPopup = false;
					associateWebView.Openthispage();
				}else{
					if(_login_show){
						associateWebView.loadUrl(App87Network.getBBSServiceAddress());
						_login_show = false;
					}
				}
			}
		}
	}

	
	@Override
	public void onResume() {
		super.onResume();
		
		String[] cookies = new String[]{"userid=-1",  
				"username=-1",   
				"usertoken=-1" , 
				"bbsapp=1"};
		if(BaseApplication.alreadyLogin){
			mPreferences = getActivity().getSharedPreferences("phoneNumList", Context.MODE_PRIVATE);
			webToken = mPreferences.getString("webViewToken", "");
			myUid = shansupportclient.getInstance().getMyInfo().getUid();
			myNickName = shansupportclient.getInstance().getMyInfo().getNickName();
			
			cookies[0]="userid="+myUid;  
			cookies[1]="username="+myNickName;   
			cookies[2]="usertoken="+webToken ; 
			cookies[3]="bbsapp=1";	
			
			associateWebView.syn87Cookies(cookies);
			associateWebView.setWindowLogin();
			_login_show = true;
		}else{
			associateWebView.syn87Cookies(cookies);
			if(_loginActivityPopup){
				_loginActivityPopup = false;
				associateWebView.Openthispage();
			}else{
				if(_login_show){
					associateWebView.loadUrl(App87Network.getBBSServiceAddress());
					_login_show = false;
				}
			}
		}
		
		MobclickAgent.onPageStart("AssociationFragment");
	}
	@Override
	public void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd("AssociationFragment");
	}
	@Override
	public void Login() {
		Intent intent;
		// Reached through App87WebViewLoginInterface, which this fragment passes to start87; the
		// flag lets the next resume know that the login screen was opened from here.
		intent = new Intent(getActivity(), NewLoginOrRegisterDefaultActivity.class);
		_loginActivityPopup = true;
		startActivity(intent);
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Forwards the result to the chrome client that received the activity in onCreateView.
		_webchromeclient.onActivityResult(requestCode, resultCode, data);
		
	}
}
