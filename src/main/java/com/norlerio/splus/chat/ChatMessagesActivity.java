/*
 * Shows the settings screen for a one-to-one chat with the user whose id arrives in the "userId"
 * extra. It has a grid holding that user's avatar, switches for pinning and muting the chat, and
 * rows for chat background, record search, record deletion and complaints. Starting values come
 * from intent extras and from shansupportclient, and each switch change is written straight back
 * to shansupportclient for userId. Grid taps open either people selection or the user's details,
 * and row taps are routed through onClick. The latest live instance is published in INSTANCE.
 */
package com.norlerio.splus.chat;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.addressbook.DetailsActivityBak;
import com.norlerio.splus.addressbook.SelectPeopleActivity;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.chat.adapter.ImageAdapter;
import com.norlerio.splus.friendcircle.bean.ImageViewGridViewBean;
import com.norlerio.splus.setting.SetTongyongTalkBackActivity;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.norlerio.splus.view.OnChangedListener;
import com.norlerio.splus.view.SlipButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ChatMessagesActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds the most recently created instance. It is set in onCreate and cleared when that
	 * instance is destroyed.
	 */
	public static ChatMessagesActivity INSTANCE;
	private LinearLayout mBackground, mDeleteChattingRecords,
			mSearchChatRecord, mComplaintsChatRecord;
	private SlipButton topSlipButton, noDisturbSlipButton;
	private GridView gridView;
	private ImageAdapter adapter;
	private ArrayList<ImageViewGridViewBean> beans;
	private String iconpathfrist;
	private boolean removeState = false;
	public String userId;
	private Contact gerenContact;
	public String userIdFrist;
	/**
	 * Each flag counts as on only when it is 1; any other value, including the default 0 when the
	 * extra is absent, leaves its switch off.
	 */
	private int checkedStated,disturb;//是否置顶
	public static String USER_ID = "userId";
	public static int SERACH_RECORD = 100;

	/**
	 * Fills userId and both switch flags from the intent, then loads the avatar path and contact
	 * for that user. initViews reads all of these fields, so they must be set before it runs.
	 * userIdFrist keeps a copy of the id that becomes the grid's single avatar entry.
	 */
	@Override
	protected void initData() {
		super.initData();
		userId = getIntent().getStringExtra(USER_ID);
		checkedStated = getIntent().getIntExtra("checkedStated", 0);
		disturb = getIntent().getIntExtra("disturb", 0);
		userIdFrist = userId;
		iconpathfrist = shansupportclient.getInstance().getUserAvatar(userIdFrist);
		gerenContact = shansupportclient.getInstance().getUserInfo(userId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_messages);
		INSTANCE = this;
		initViews();
		baseActionbar.setTitle1("聊天详情");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightButtonVisibility(false);
		baseActionbar.setRightImageViewVisibility(false);
		baseActionbar
				.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	/**
	 * Binds the rows and switches and seeds each switch from its flag. It then builds the grid
	 * from one bean holding the avatar URL and user id.
	 */
	private void initViews() {
		mBackground = (LinearLayout) findViewById(R.id.ll_messages_background);
		mDeleteChattingRecords = (LinearLayout) findViewById(R.id.ll_delete_chatting_records);
		mSearchChatRecord = (LinearLayout) findViewById(R.id.ll_search_chatrecord);
		mComplaintsChatRecord = (LinearLayout) findViewById(R.id.ll_complaints_chatting);
		topSlipButton = (SlipButton) findViewById(R.id.chat_message_topSlipButton);// 置顶的滑动
		if (checkedStated == 1) {
			topSlipButton.setChecked(true);
		} else {
			topSlipButton.setChecked(false);
		}
		noDisturbSlipButton = (SlipButton) findViewById(R.id.chat_message_messageNoDisturb);// 消息免打扰滑动
		if(disturb == 1){
			noDisturbSlipButton.setChecked(true);
		}else{
			noDisturbSlipButton.setChecked(false);
		}
		gridView = (GridView) findViewById(R.id.gv_set_hide_noseeme_gridView);
		beans = new ArrayList<ImageViewGridViewBean>();
		ImageViewGridViewBean ivgvBean = new ImageViewGridViewBean();
		ivgvBean.setImageURL(iconpathfrist);
		ivgvBean.setId(userIdFrist);
		beans.add(ivgvBean);
		// The adapter gets the same removeState value that the grid click handler checks before
		// acting.
		adapter = new ImageAdapter(this, beans, 4, removeState, false);
		gridView.setAdapter(adapter);
		mBackground.setOnClickListener(this);
		mComplaintsChatRecord.setOnClickListener(this);
		mDeleteChattingRecords.setOnClickListener(this);
		mSearchChatRecord.setOnClickListener(this);
		topSlipButton.setOnClickListener(this);
		// Every toggle pushes the new pin state for userId at once; there is no confirmation step.
		topSlipButton.SetOnChangedListener(new OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {

				if (CheckState) {

					shansupportclient.getInstance().setChatListItemTop(
							userId, true);

				} else {
					shansupportclient.getInstance().setChatListItemTop(
							userId, false);

				}
			}
		});
		noDisturbSlipButton.SetOnChangedListener(new OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {

				if (CheckState) {

					shansupportclient.getInstance().setMuteNotifications(
							userId, true);

				} else {
					shansupportclient.getInstance().setMuteNotifications(
							userId, false);

				}
			}
		});
		// Clicks are handled only while removeState is false. An index equal to the adapter's
		// getSize() is the add entry, which opens SelectPeopleActivity in single-chat mode with
		// this chat's user id. The getAddFriendPosition index is ignored, and any other index
		// opens the user's details.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				ImageAdapter getAdapter = (ImageAdapter) gridView.getAdapter();

				// 判断是否删除状态
				if (!removeState) {
					// 判断跳转到那个界面 1.是SelectPeopleActivity 2.跳转DetailsActivityBak
					// 判断是否是添加按钮

					if (position == getAdapter.getSize()) {

						Intent intent = new Intent(ChatMessagesActivity.this,
								SelectPeopleActivity.class);
						intent.putExtra("singlechatuid", userId);
						intent.putExtra(SelectPeopleActivity.PAGETYPE,
								SelectPeopleActivity.PAGETYPE_SINGLECHAT);
						startActivity(intent);

					} else if (position == getAdapter.getAddFriendPosition()) {

					} else {
						Intent intent = new Intent(ChatMessagesActivity.this,
								DetailsActivityBak.class);
						intent.putExtra("UserId", userId);
						// Name and portrait come from the contact loaded in initData, not from a
						// fresh lookup at tap time.
						intent.putExtra("Name", gerenContact.getNickName());
						intent.putExtra("Portrait", gerenContact.getPortrait());
						intent.putExtra("state",
								"ChatMessagesActivity");
						intent.putExtra("bname", "加入黑名单");
						intent.putExtra("from",
								"ChatMessagesActivity");
						startActivity(intent);

					}
				}

			}

		});
	}

	/**
	 * topSlipButton is also registered with this listener but falls to default; its state changes
	 * are handled by its OnChangedListener instead.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_messages_background:
			intent.setClass(ChatMessagesActivity.this,
					SetTongyongTalkBackActivity.class);
			intent.putExtra("pageName", "ChatMessagesActivity");
			intent.putExtra("userID", userId);
			intent.putExtra("flag", "1");
			startActivity(intent);
			break;
		case R.id.ll_search_chatrecord:
			// Search returns result code 170 with an empty intent and closes, leaving the search
			// itself to the activity that started this screen.
			this.setResult(170, intent);
			finish();
			break;
		case R.id.ll_delete_chatting_records:
			showGameAlert();
			break;
		case R.id.ll_complaints_chatting:
			intent.setClass(ChatMessagesActivity.this, ComplaintsActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	/**
	 * Builds a confirmation dialog from a custom layout that names the user. The nickname is
	 * fetched fresh from shansupportclient each time the dialog opens.
	 */
	private void showGameAlert() {
		try {
			final AlertDialog dlg = new AlertDialog.Builder(this).create();
			// show() comes before setContentView so that the custom layout replaces the dialog's
			// own content, which is created when the dialog is shown.
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.diaog_delete_hint);
			Button ok = (Button) window.findViewById(R.id.yes);
			String name=shansupportclient.getInstance().getUserInfo(userId).getNickName();
			TextView nameTV=(TextView) window.findViewById(R.id.hint_username);
			nameTV.setText("确定要删除与"+name+"的聊天记录吗？");
			ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						// A return of 0 counts as success; any other value shows the failure
						// toast, and the dialog closes in both cases. If the call throws, the
						// exception is printed and the dialog stays open.
						int flag = shansupportclient.getInstance().deleteChatRecords(userId, 1, null);
						if(flag!=0){
							UIUtils.showToastSafe("清空聊天记录失败");
						}
						dlg.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			Button cancel = (Button) window.findViewById(R.id.no);
			cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dlg.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session timing, paired with the onPause call.
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Clears the static only if it still points here, so destroying an older screen does not
		// wipe a newer one's reference.
		if (INSTANCE == this) {
			INSTANCE = null;
		}
		super.onDestroy();
	}

}
