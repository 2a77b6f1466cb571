/*
 * Hosts the theme colour picker. onCreate inflates the layout, then initViews configures the
 * action bar and looks up the colour image and the horizontal list. initDatas then attaches a
 * ThemeChoosenAdapter built with this activity as its context. Resume and pause are forwarded to
 * MobclickAgent.
 */
package com.norlerio.splus.aa.theme;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.aa.theme.adapter.ThemeChoosenAdapter;
import com.norlerio.splus.view.Actionbar;
import com.norlerio.splus.view.HorizontalListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * @注释：主题选择界面
 *
 */
public class ThemeChoosenActivity extends BaseActivity{
    private HorizontalListView mHorizontalListView;
    private ThemeChoosenAdapter mThemeChoosenAdapter;
    private ImageView themeColorChoosenImageView;
    private List<ImageView> listImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_activity_themechoosen);
        // initViews must run before initDatas, because initDatas sets the adapter on the list view
        // that initViews finds; swapping them would call setAdapter on null.
        initViews();
        initDatas();
    }
    private void initDatas() {
        // The adapter receives only the activity as context; what the list shows is decided inside
        // the adapter.
        mThemeChoosenAdapter = new ThemeChoosenAdapter(this);
        mHorizontalListView.setAdapter(mThemeChoosenAdapter);
    }
    private void initViews() {
        baseActionbar.setTitle1("选择主题");
        baseActionbar.setBackViewVisible(true);
        baseActionbar.setRightButtonVisibility(false);
        baseActionbar.showSearchButton(false);
        baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        themeColorChoosenImageView=(ImageView) findViewById(R.id.iv_theme_color);
        // Both lookups read from aa_activity_themechoosen, so this method depends on
        // setContentView having run first in onCreate.
        mHorizontalListView=(HorizontalListView) findViewById(R.id.themecolr_horizontalListView);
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
