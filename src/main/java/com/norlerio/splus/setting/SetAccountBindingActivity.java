/*
 * Shows the account protection screen: it inflates its layout, titles the action bar and hides its
 * search, right button and right image. The back button finishes the activity. The right function
 * gets a null first argument, the label 完成 and false. No other behaviour is defined here. Umeng
 * analytics sessions are opened in onResume and closed in onPause.
 */
package com.norlerio.splus.setting;

import android.os.Bundle;
import android.view.View;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

public class SetAccountBindingActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_acountbinding);
        baseActionbar.setTitle1("帐号保护");
        baseActionbar.setBackViewVisible(true);
        baseActionbar.showSearchButton(false);
        baseActionbar.setRightButtonVisibility(false);
        baseActionbar.setRightImageViewVisibility(false);
        baseActionbar.setRightFunction(null, "完成", false);
        baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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
