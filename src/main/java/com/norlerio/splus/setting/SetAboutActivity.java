/*
 * Shows the About page as a web page in App87WebView, loaded from the service address plus
 * about.aspx. The cookies sent with it depend on login state. A guest sends only bbsapp=1. A
 * logged-in user also sends userid and username from shansupportclient, plus usertoken read from
 * the phoneNumList preferences. Links open inside the same WebView. The activity passes itself to
 * start87 as the login interface, and its Login opens the login-or-register screen.
 */
package com.norlerio.splus.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.aa.loginorregister.NewLoginOrRegisterDefaultActivity;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.norlerio.support_87app.App87Network;
import com.norlerio.support_87app.App87WebView;
import com.norlerio.support_87app.App87WebViewLoginInterface;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们
 */
public class SetAboutActivity extends BaseActivity implements App87WebViewLoginInterface{

    private TextView mVersion;
    private App87WebView webview;
    /**
     * These three stay null unless the user is logged in when onCreate runs.
     */
    private String webToken = null;
    private String myUid = null;
    private String myNickName = null;

    private SharedPreferences mPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_about_activity);
        baseActionbar.setTitle1("关于我们");
        baseActionbar.setBackViewVisible(true);
        baseActionbar.showSearchButton(false);
        baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each cookie entry is a plain name=value string.
        String cookieValue[] = null;
        
        if(!BaseApplication.alreadyLogin)
        {
        	cookieValue= new String[]{"bbsapp=1"};

        	
        }else{
            // 从sharepreference 获取webViewToken
            mPreferences = getSharedPreferences("phoneNumList", MODE_PRIVATE);
            // A missing stored token defaults to the empty string, which produces the entry
            // "usertoken=".
            webToken = mPreferences.getString("webViewToken", "");
             myUid = shansupportclient.getInstance().getMyInfo().getUid();
             myNickName = shansupportclient.getInstance().getMyInfo().getNickName();
            
            // For example, uid 42, nickname Ann and token abc give {"userid=42", "username=Ann",
            // "usertoken=abc", "bbsapp=1"}; the int 1 concatenates to "bbsapp=1".
            cookieValue = new String[] {
                    "userid" + "=" + myUid,
                    "username" + "=" + myNickName,
                    "usertoken" + "=" + webToken,
                    "bbsapp" + "=" + 1 };
        }
        webview = (App87WebView) findViewById(R.id.about_us_webview);
        // Arguments in order: page URL, the link-handling client, null, the cookie array, and this
        // activity as the login interface.
        webview.start87(
                App87Network.getServiceAddress2() + "about.aspx",
                new WebViewClient() {
                    // 当点击链接时,希望覆盖而不是打开新窗口
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view,
                            String url) {
                        view.loadUrl(url); // 加载新的url
                        return true; // 返回true,代表事件已处理,事件流到此终止
                    }

                    @Override
                    public void onPageStarted(WebView view, String url,
                            Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }
                }, null, cookieValue, this);

    }

    /**
     * Opens the login-or-register screen as a new activity on top of this one, so this page stays
     * on the back stack.
     */
    @Override
    public void Login() {
        Intent intent = new Intent(this,NewLoginOrRegisterDefaultActivity.class);
        this.startActivity(intent);
    }
    
    @Override
    protected void initData() {
        // Adds nothing beyond the base class's initData.
        super.initData();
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
