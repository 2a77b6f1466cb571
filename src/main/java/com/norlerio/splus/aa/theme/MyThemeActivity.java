/*
 * Shows the personalisation menu page. It sets up the action bar from BaseActivity with a title, a
 * back arrow that finishes the activity, a white background, and no right or search buttons. The
 * activity is itself the click listener for two rows. The theme row opens ThemeChoosenActivity,
 * and the chat-background row opens SetTongyongTalkBackActivity with a pageName extra. Resume and
 * pause are forwarded to MobclickAgent.
 */
package com.norlerio.splus.aa.theme;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.setting.SetTongyongTalkBackActivity;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

/**
 * @注释：个性装扮界面
 *
 */
public class MyThemeActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Rows of mytheme_activity that lead to sub-pages; onClick tells them apart by view id.
     */
    private LinearLayout tv_mytheme_choosen,tv_chat_bg_choosen,tv_live_choosen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before the findViewById calls below, otherwise they find
        // nothing and setOnClickListener would fail.
        setContentView(R.layout.mytheme_activity);
        baseActionbar.setTitle1("个性装扮");
        baseActionbar.setBackViewVisible(true);
        baseActionbar.setRightButtonVisibility(false);
        baseActionbar.showSearchButton(false);
        baseActionbar.setActionBarBackGroundColor(Color.WHITE);
        baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_chat_bg_choosen =(LinearLayout) findViewById(R.id.tv_chat_bg_choosen);
        tv_mytheme_choosen =(LinearLayout) findViewById(R.id.tv_mytheme_choosen);
        tv_chat_bg_choosen.setOnClickListener(this);
        tv_mytheme_choosen.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent =new Intent();

        // Dispatches on the id of the tapped row; any other id starts nothing and the blank intent
        // is dropped.
        switch (v.getId()) {
        case R.id.tv_mytheme_choosen:
            intent.setClass(MyThemeActivity.this, ThemeChoosenActivity.class);
            startActivity(intent);
            break;
        case R.id.tv_chat_bg_choosen:
            intent.setClass(MyThemeActivity.this, SetTongyongTalkBackActivity.class);
            // The receiving settings activity reads pageName; this page passes the value
            // "SetChatActivity" for the chat-background entry.
            intent.putExtra("pageName", "SetChatActivity");
            startActivity(intent);
            break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); //友盟统计
    };
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);//友盟统计
    };
}
