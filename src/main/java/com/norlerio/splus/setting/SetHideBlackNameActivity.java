/*
 * Lists blacklisted contacts from shansupportclient and opens a contact's details screen for
 * removal. loadData replaces blackList with a fresh fetch, notifies the adapter and toggles the
 * empty text. It runs on every resume, when the details screen returns 101, and on a type 2013 or
 * 2014 event with result code 0. The inner adapter reads blackList directly, so reassigning the
 * field is enough for notifyDataSetChanged to show the new data.
 */
package com.norlerio.splus.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.ImageUtils;
import com.norlerio.splus.addressbook.ContactBlack;
import com.norlerio.splus.addressbook.DetailsActivityBak;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 隐私-通讯录黑名单：列出黑名单中的人，点击进入详细资料，可在那里"移除黑名单"
 */
public class SetHideBlackNameActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Request code for the details screen, matched in onActivityResult.
	 */
	private static final int REQUEST_DETAILS = 100;

	private ListView mListView;
	private TextView mEmpty;
	/**
	 * Starts empty so the adapter can count rows before the first load.
	 */
	private List<ContactBlack> blackList = new ArrayList<ContactBlack>();
	private BlackNameAdapter adapter;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.setting_hide_blackname_activity);
		baseActionbar.setTitle1("通讯录黑名单");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightButtonVisibility(false);
		baseActionbar.setRightImageViewVisibility(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (ListView) findViewById(R.id.lv_set_hide_blackname);
		mEmpty = (TextView) findViewById(R.id.tv_set_hide_blackname_empty);
		// loadData uses adapter and mEmpty, so this setup must run before the first loadData.
		adapter = new BlackNameAdapter(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
	}

	private void loadData() {
		List<ContactBlack> list = shansupportclient.getInstance().getBlackList();
		// A null from the client becomes an empty list, so blackList is never null.
		blackList = list == null ? new ArrayList<ContactBlack>() : list;
		adapter.notifyDataSetChanged();
		mEmpty.setVisibility(blackList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes the same blackList the adapter draws from, so the tapped row and
		// contact match.
		ContactBlack black = blackList.get(position);
		Intent intent = new Intent(this, DetailsActivityBak.class);
		intent.putExtra("UserId", black.getUid());
		intent.putExtra("Name", black.getNickName());
		intent.putExtra("Portrait", black.getPortrait());
		intent.putExtra("bname", "移除黑名单");
		startActivityForResult(intent, REQUEST_DETAILS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 101：已从黑名单移除
		if (requestCode == REQUEST_DETAILS && resultCode == 101) {
			loadData();
		}
	}

	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		Log.i("callback", "type:" + type + " resultcode:" + resultcode + " body:" + body);
		// 2013 加入黑名单 / 2014 移除黑名单
		if ((type == 2013 || type == 2014) && resultcode == 0) {
			loadData();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on each resume so changes made on other screens show up.
		loadData();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private class BlackNameAdapter extends BaseAdapter {
		private Context context;

		BlackNameAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// No null check is needed because loadData never leaves blackList null.
			return blackList.size();
		}

		@Override
		public ContactBlack getItem(int position) {
			return blackList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.setting_hide_blackname_item, null);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.iv_blackname_item_img);
			TextView name = (TextView) convertView.findViewById(R.id.tv_blackname_item_name);
			ContactBlack black = blackList.get(position);
			name.setText(black.getNickName());
			// No bitmap on disk gives the default avatar, which also clears a recycled row's old
			// image.
			Bitmap bitmap = ImageUtils.getDiskBitmap(black.getPortrait());
			if (bitmap != null) {
				image.setImageBitmap(bitmap);
			} else {
				image.setImageResource(R.drawable.pic_user_nor);
			}
			return convertView;
		}
	}
}
