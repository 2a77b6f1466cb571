/*
 * Full-screen viewer for a list of images: initData reads the image list, start position and
 * local-load flag from the launching intent, and initView builds the pager adapter from them and
 * also loads the single image named by the path extra into a separate image view. The back button
 * in the custom action bar finishes the activity, and analytics sessions are paired with resume
 * and pause.
 */
package com.norlerio.splus.friendcircle;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.entity.Constants;
import com.norlerio.splus.friendcircle.adapter.ImagePagerAdapter;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.ImageBean;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.utils.ImageLoadUrlUtils;
import com.norlerio.splus.view.Actionbar;
import com.norlerio.splus.view.HackyViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ImagePagerActivity extends BaseActivity implements
		View.OnClickListener {

	private HackyViewPager viewPager;
	private List<ImageBean> bean;
	private int currentPosition;
	private ImagePagerAdapter adapter;
	private ImageLoader imageLoader;
	private ImageView bigphoto, morephoto;
	private String path;
	private boolean isLocalLoad = false;

	@Override
	protected void initView() {
		setContentView(R.layout.circlefriends_clickitem_imagepager);
		viewPager = (HackyViewPager) findViewById(R.id.vp_circlefriends_showphoto);
		bigphoto = (ImageView) findViewById(R.id.chakandatu_linshi);
		morephoto = (ImageView) findViewById(R.id.photo_select_moredetail);
		imageLoader = ImageLoadUrlUtils.init(this);
		morephoto.setOnClickListener(this);
		path = getIntent().getStringExtra("path");
		// 隐藏标题栏
		getActionBar().hide();
		baseActionbar.setTitle1("展示大图");
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showAdapter();
		checkImage(path);
	}

	/**
	 * The adapter is always built, but it is attached and moved to currentPosition only when the
	 * intent carried an image list; with no list the pager stays empty.
	 */
	private void showAdapter() {
		adapter = new ImagePagerAdapter(this, bean, isLocalLoad);
		if (bean != null) {
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(currentPosition);
		}
	}

	@Override
	protected void initData() {
		Intent intent = this.getIntent();
		// Unchecked cast of a serializable extra; if the extra is absent bean stays null.
		bean = (List<ImageBean>) intent.getSerializableExtra(Constants.PHOTODATA);
		currentPosition = intent.getIntExtra(
				Constants.CURRENTPHOTOPOSITION, 0);
		isLocalLoad = intent.getBooleanExtra(Constants.ISLOCAL_LOAD, false);
	}

	private void checkImage(String pathurl) {
		ImageLoadUrlUtils.localImgUrl(imageLoader, pathurl, bigphoto, null, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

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
