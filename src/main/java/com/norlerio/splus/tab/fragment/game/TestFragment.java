/*
 * Shows a pull-to-refresh list of evaluation items, opens AdvertisementActivity with an item's
 * link and share data when it is tapped, and offers a back-to-top button. onCreateView wires
 * everything: the pull layout is attached to the list and handed, along with a handler, to the
 * adapter, and pulling calls onRefreshData, which asks the adapter to refresh. The list reports
 * its scroll state through onMyTop to toggle the back-to-top button. A static listener reference
 * lets other code scroll this list through onMyCommon, and the pull layout is shown again whenever
 * the fragment becomes visible.
 */
package com.norlerio.splus.tab.fragment.game;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.advertisement.AdvertisementActivity;
import com.norlerio.splus.gifview.GifView;
import com.norlerio.splus.listeners.MyShowTopListener;
import com.norlerio.splus.listeners.onMyCommonListener;
import com.norlerio.splus.tab.fragment.BaseFragment;
import com.norlerio.splus.tab.fragment.adapter.EvaluatingListNewAdapter;
import com.norlerio.splus.view.MyPull2RefreshListView;
import com.norlerio.splus.view.ProgressBarCircularIndeterminate;
import com.norlerio.support_87app.EvaluatingListItemBeanNew;
import com.norlerio.support_87app.xfPull2RefreshLinearLayout;
import com.norlerio.support_87app.xfPull2RefreshListener;
import com.umeng.analytics.MobclickAgent;

public class TestFragment extends BaseFragment implements AdapterView.OnItemClickListener, onMyCommonListener, xfPull2RefreshListener, MyShowTopListener , View.OnClickListener {
	
	private ImageView iv_back_to_top;
	private MyPull2RefreshListView listview ;
	private EvaluatingListNewAdapter adapter;
	private xfPull2RefreshLinearLayout _pullLayout = null;
	private ProgressBarCircularIndeterminate pg_groress;
	private GifView gv_loading;
	/**
	 * Static so other code can reach the live instance; it is set in onCreateView and cleared in
	 * onDestroyView only if it still points to this fragment, so a newer instance is not unset.
	 */
	public static onMyCommonListener mTestListener;
	/**
	 * Given to the adapter; a message with what 11 hides the circular progress bar, and any other
	 * code is ignored.
	 */
	private Handler mhandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 11:
				pg_groress.setVisibility(View.GONE);
			break;
			}
		}
		
	};
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.aa_game_second_fragment2, null);
		listview = (MyPull2RefreshListView) view.findViewById(R.id.evaluating_listview);
		pg_groress = (ProgressBarCircularIndeterminate) view.findViewById(R.id.pg_groress);
		gv_loading = (GifView) view.findViewById(R.id.gv_loading);
		gv_loading.setShowDimension(UIUtils.dip2px(30), UIUtils.dip2px(30));
		gv_loading.setGifImage(R.drawable.pic_loading);
		iv_back_to_top = (ImageView) view.findViewById(R.id.iv_back_to_top);
		iv_back_to_top.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		
		listview.setOnMyShowTopListener(this);
		
		_pullLayout          = (xfPull2RefreshLinearLayout) view.findViewById(R.id.ll_pull_to_refresh);
		
		LinearLayout header  = (LinearLayout) view.findViewById(R.id.pull_to_refresh_header);
		
		_pullLayout.addPullHeader(header, this);
		_pullLayout.onShow();
		
		listview.setPull2RefreshLinearLayout(_pullLayout);
		// The adapter receives the handler and pull layout so it can report back to this
		// fragment's views.
		adapter = new EvaluatingListNewAdapter(getActivity(),mhandler,_pullLayout);
		listview.setAdapter(adapter);
		mTestListener = this;
		return view;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), AdvertisementActivity.class);
		intent.putExtra("advertisementUrl", ((EvaluatingListItemBeanNew)adapter.getItem(position)).getUrl());
		intent.putExtra("shareUrl", ((EvaluatingListItemBeanNew)adapter.getItem(position)).getShareUrl());
		intent.putExtra("shareTile", ((EvaluatingListItemBeanNew)adapter.getItem(position)).getName());
		String url = ((EvaluatingListItemBeanNew)adapter.getItem(position)).getImageURL();
		String img = ((EvaluatingListItemBeanNew)adapter.getItem(position)).getImage();
		String tempPic = "";
		// The share picture is the image URL with the image name appended when both are non-empty,
		// e.g. "base/" and "a.png" give "base/a.png"; with an empty or null URL the image name is
		// used alone, even if it is null.
		if(url != null && !url.equals(""))
		{
			tempPic = url;
			if(img != null && !img.equals(""))
			{
				tempPic += img;
			}
		}else{
			tempPic = img;
		}
		intent.putExtra("sharePic", tempPic);
		startActivity(intent);
	}
	
	private void setListViewPos(int pos) 
	{
		// On SDK 8 and above the list scrolls smoothly; older versions jump straight to the
		// position.
		if(Build.VERSION.SDK_INT >= 8)
		{
			listview.smoothScrollToPosition(pos);
		}else{
			listview.setSelection(pos);
		}
	}
	
	
	@Override
	public void onMyCommon(int position) {
		setListViewPos(position);
	}
	@Override
	public void onRefreshData() {
		Log.v("listviewtest", "@@@@@@@@@@$$$$$$$$$$$$$$$ RRRRRReFFFFFresh");
		adapter.RefreshList();
	}
	@Override
	public void onStateChange(int newstate) {
		Log.v("listviewtest", "@@@@@@@@@@$$$$$$$$$$$$$$$ state "+newstate);
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			_pullLayout.onShow();
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			// This can be called before onCreateView has run, when the pull layout is still null.
			if(_pullLayout != null)
			{
				_pullLayout.onShow();
			}
		}
	}
	@Override
	public void onMyTop(int flag) {
		// Flag 11 shows the back-to-top button and 12 hides it; any other flag leaves it
		// unchanged.
		switch (flag) {
		case 11:
			iv_back_to_top.setVisibility(View.VISIBLE);
			break;
		case 12:
			iv_back_to_top.setVisibility(View.INVISIBLE);
			break;
		}
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Paired with onPageEnd in onPause under the same page name so the analytics page session
	    // opens and closes together.
	    MobclickAgent.onPageStart("TestFragment"); //统计页面
	}

        @Override
    	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("TestFragment"); 
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mTestListener == this) {
			mTestListener = null;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_to_top:
			// Position 0 scrolls back to the first row.
			setListViewPos(0);
			break;
		}
	}
}
