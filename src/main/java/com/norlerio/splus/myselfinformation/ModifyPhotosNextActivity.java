/*
 * Lets the user pick photos from all local image folders, merged into one grid.
 * ModifyPhotosNextAdapter gets the shared checked list, the count of existing photos and a
 * Handler; message 101 on that Handler triggers setData, which refreshes the Done label and its
 * enabled state. Done returns a copy of the checked list in a LocalImageBean with RESULT_OK.
 */
package com.norlerio.splus.myselfinformation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.ImageBean;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.LocalImageBean;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.main.PhotoChooeseActivity;
import com.norlerio.splus.myselfinformation.adapter.ModifyPhotosNextAdapter;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片墙: 从手机图片中多选,最多8-count张("count"为已有的照片数),完成后返回"bean"=LocalImageBean
 */
public class ModifyPhotosNextActivity extends BaseActivity {

	private GridView mGridView;
	private List<ImageBean> list = new ArrayList<ImageBean>();
	/**
	 * Passed to the adapter by reference, so selections made there are what Done reads.
	 */
	private List<ImageBean> checkImageList = new ArrayList<ImageBean>();
	private ModifyPhotosNextAdapter adapter;
	/**
	 * Number of photos already present; the label's limit is 8 minus this, e.g. count 3 shows
	 * "/5".
	 */
	private int count;

	/**
	 * Created on the main thread, so setData runs on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101://选中数量变化
				setData();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_activity_modifyphotos_next);
		// A missing extra gives 0, making the limit 8.
		count = getIntent().getIntExtra("count", 0);
		mGridView = (GridView) findViewById(R.id.gv_modifyphotos_next);
		TextView emptyTips = (TextView) findViewById(R.id.tv_modifyphotos_next_empty);

		baseActionbar.setTitle1("选择图片");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightImageViewVisibility(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				// Also guards against a click while nothing is selected, although setData disables
				// the button then.
				if (checkImageList.size() == 0) {
					return;
				}
				LocalImageBean bean = new LocalImageBean();
				bean.setGroupName("照片墙");
				// A copy, so later changes to checkImageList do not alter the returned result.
				bean.setLocalImageList(new ArrayList<ImageBean>(checkImageList));
				Intent intent = new Intent();
				intent.putExtra("bean", bean);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		// 所有文件夹的图片放在一个网格里
		for (LocalImageBean folder : PhotoChooeseActivity.getLocalImages(this)) {
			list.addAll(folder.getLocalImageList());
		}
		emptyTips.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
		adapter = new ModifyPhotosNextAdapter(this, list, mGridView, checkImageList, handler, count);
		mGridView.setAdapter(adapter);
		// Sets the initial label, e.g. 0/8, with the button disabled.
		setData();
	}

	/** 完成按钮显示已选数量,未选时不可点 */
	private void setData() {
		baseActionbar.setRightFunction(null, "完成(" + checkImageList.size() + "/" + (8 - count) + ")", false);
		baseActionbar.setRightFunctionEnabled(checkImageList.size() > 0);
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
