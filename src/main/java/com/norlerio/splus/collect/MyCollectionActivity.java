/*
 * Shows the signed-in user's favorites in a pull-to-refresh list and opens a clicked entry in
 * AdvertisementActivity. onCreate sets up the action bar, the loading animation, the item click,
 * and the pull header, which reports back to this activity. It then builds the adapter, which
 * starts loading at once. A pull calls onRefreshData, which asks the adapter to reload. When data
 * arrives, the adapter posts message 22 to mHandler, which swaps the empty view for the list.
 * onResume and onPause report the page to MobclickAgent analytics.
 */
package com.norlerio.splus.collect;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.advertisement.AdvertisementActivity;
import com.norlerio.splus.collect.adapter.MyCollectionNewAdapter;
import com.norlerio.splus.gifview.GifView;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.norlerio.support_87app.FavoritesListItemBeanNew;
import com.norlerio.support_87app.xfPull2RefreshLinearLayout;
import com.norlerio.support_87app.xfPull2RefreshListView;
import com.norlerio.support_87app.xfPull2RefreshListener;
import com.umeng.analytics.MobclickAgent;

public class MyCollectionActivity extends BaseActivity implements
		xfPull2RefreshListener {

	/**
	 * The list that shows the favorites; it is also linked to _pullLayout so it can drive the pull
	 * gesture.
	 */
	private xfPull2RefreshListView mycollectionListView;
    /**
     * Placeholder view that stays visible until the first successful load posts message 22.
     */
    private LinearLayout empty;
	private MyCollectionNewAdapter adapter;
	private xfPull2RefreshLinearLayout _pullLayout = null;

	private GifView gv_loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_aactivity_mycollection);
		baseActionbar.setTitle1("详情");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		empty = (LinearLayout) findViewById(R.id.empty);

		mycollectionListView = (xfPull2RefreshListView) findViewById(R.id.li_mycollection);
		
		gv_loading = (GifView) findViewById(R.id.gv_loading);
		// Sizes the loading animation to 30 dp square, converted to pixels so it keeps the same
		// physical size on any screen density.
		gv_loading.setShowDimension(UIUtils.dip2px(30), UIUtils.dip2px(30));
		gv_loading.setGifImage(R.drawable.pic_loading);
		
		// The clicked bean is fetched from the adapter by position; its URL, share URL and name
		// become extras for the detail page.
		mycollectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(MyCollectionActivity.this,
						AdvertisementActivity.class);
				intent.putExtra("advertisementUrl",
						((FavoritesListItemBeanNew) adapter.getItem(position)).getUrl());
				intent.putExtra("shareUrl",
						((FavoritesListItemBeanNew) adapter.getItem(position)).getShareUrl());
				intent.putExtra("shareTile",
						((FavoritesListItemBeanNew) adapter.getItem(position)).getName());
                intent.putExtra("sharePic",
                        ((FavoritesListItemBeanNew) adapter.getItem(position)).getUrl());
				MyCollectionActivity.this.startActivity(intent);
			}
		});

		_pullLayout = (xfPull2RefreshLinearLayout) this
				.findViewById(R.id.ll_pull_to_refresh);
		LinearLayout pullHeader = (LinearLayout) this
				.findViewById(R.id.pull_to_refresh_header);
		// Registers this activity as the pull listener, so releasing the header calls
		// onRefreshData and state changes call onStateChange.
		_pullLayout.addPullHeader(pullHeader, this);
		_pullLayout.onShow();
		mycollectionListView.setPull2RefreshLinearLayout(_pullLayout);

		// Created last because the adapter keeps mHandler and _pullLayout and starts its first
		// request in its constructor, so both must already exist.
		adapter = new MyCollectionNewAdapter(this, mHandler, shansupportclient.getInstance()
				.getMyInfo().getUid(),_pullLayout);
		mycollectionListView.setAdapter(adapter);

	}

	/**
	 * Field initializer, so the handler exists before onCreate passes it to the adapter.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
            // data arrived: hide the empty view and show the list
            case 22:
                empty.setVisibility(View.GONE);
                mycollectionListView.setVisibility(View.VISIBLE);
                break;
            }
		}
	};

    @Override
    public void onRefreshData() {
        Log.v("listviewtest", "@@@@@@@@@@$$$$$$$$$$$$$$$ RRRRRReFFFFFresh");
        // The adapter ends the pull animation itself, through onDataUpdate or onFail.
        adapter.RefreshList();
    }

    @Override
    public void onStateChange(int force){
    	Log.v("listviewtest", "@@@@@@@@@@$$$$$$$$$$$$$$$ state "+force);
    }
	
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics library can time this page.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
