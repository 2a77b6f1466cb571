/*
 * Shows a contact page inside an App87WebView, loaded from App87Network.getServiceAddress2()
 * followed by contact.aspx. onCreate builds a cookie list that carries the user's id, nickname and
 * stored web token only when BaseApplication.alreadyLogin is set. It passes that list to start87
 * together with a WebViewClient and this activity. Through App87WebViewLoginInterface the activity
 * also supplies Login(), which opens the login screen.
 */
package com.norlerio.splus.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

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

public class SetContactUsActivity extends BaseActivity implements App87WebViewLoginInterface {
    private App87WebView contact_usWebView;
    private SharedPreferences mPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_contact_us_activity);
        baseActionbar.setTitle1(getResources().getString(R.string.setting_contact_title));
        baseActionbar.setBackViewVisible(true);
        baseActionbar.showSearchButton(false);
        baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {

            @Override
            public void onClick(View v) {
                SetContactUsActivity.this.finish();
            }
        });
        // Every request gets bbsapp=1; a logged-in user also gets userid, username and usertoken.
        // The token is read from the webViewToken key of the phoneNumList preferences and is empty
        // if that key is missing. A uid of 42 would give the cookie string userid=42.
        String[] Add_Cookies = null;
        if (BaseApplication.alreadyLogin) {

            mPreferences = getSharedPreferences(
                    "phoneNumList",
                    Context.MODE_PRIVATE);
            String webToken = mPreferences.getString(
                    "webViewToken", "");
            String myUid = shansupportclient.getInstance().getMyInfo().getUid();
            String myNickName = shansupportclient.getInstance().getMyInfo()
                    .getNickName();

            Add_Cookies = new String[]{"userid=" + myUid,
                    "username=" + myNickName, "usertoken=" + webToken,
                    "bbsapp=1"};
        } else {
            Add_Cookies = new String[]{"bbsapp=1"};
        }

        contact_usWebView = (App87WebView) findViewById(R.id.contact_us_webview);

        // Passes this activity, which implements App87WebViewLoginInterface, as the last argument
        // along with the cookie array built above.
        contact_usWebView.start87(App87Network.getServiceAddress2()
                + "contact.aspx", new WebViewClient() {

            // Loads every clicked link in the same WebView and returns true, so navigation stays
            // inside this screen instead of going to an outside browser.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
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

        }, null, Add_Cookies, SetContactUsActivity.this);
    }

    /**
     * Starts the login screen on top of this one without finishing it, so the contact page is
     * still on the back stack when the user returns.
     */
    @Override
    public void Login() {
        Intent intent = new Intent(SetContactUsActivity.this,NewLoginOrRegisterDefaultActivity.class);
        startActivity(intent);
    }

    /**
     * Pairs Umeng analytics session start and end with this screen's visibility.
     */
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
