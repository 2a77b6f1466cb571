/*
 * Lists the user's conversations so a chat message can be forwarded to one of them. getData pulls
 * the chat list from shansupportclient, fills each item's preview text and display time, sorts
 * pinned chats first and binds a new adapter; it runs on create and again on every resume. A tap
 * stores the row index in position_staticString and opens a confirm dialog tied to mHandler. The
 * confirm message then calls TranspondSend with that index, which reads the message to forward
 * from the intent's "cdtb" and "useridString" extras.
 */
package com.norlerio.splus.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.DialogUtils;
import com.norlerio.splus.Utils.TimeUtility;
import com.norlerio.splus.chat.adapter.ChatTranspondAdapter;
import com.norlerio.splus.chatrecord.ChatMessageItem;
import com.norlerio.splus.chatrecord.ChatXinListItem;
import com.norlerio.splus.chatrecord.bean.ChatMessageImage;
import com.norlerio.splus.chatrecord.bean.ChatMessageText;
import com.norlerio.splus.shansupport.shansupportclient;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChatTranspondActivity extends BaseActivity {

	private ListView mListview;
	private List<ChatXinListItem> listdata = new ArrayList<ChatXinListItem>();
	private ChatTranspondAdapter adapter;
	private View view;
	private int pos;
	private int checkedState = 0;
	private int disturb = 0;
	private List<ChatXinListItem> listdataisTop = new ArrayList<ChatXinListItem>();
	private List<ChatXinListItem> listdatanotTop = new ArrayList<ChatXinListItem>();
	/**
	 * The row index is saved at tap time because the handler message carries no position. It
	 * indexes listdata as it stands when the confirm arrives.
	 */
	private int position_staticString;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The dialog is given code 0 for 确定 and 2 for 取消; only 0 leads to a send.
			switch (msg.what) {
			case 0:// ok
				TranspondSend(position_staticString);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_transpond);
		initViewa();
		getData();
	}

	@Override
	public void onResume() {
		super.onResume();
		getData();
		adapter.notifyDataSetChanged();
		MobclickAgent.onResume(this);
	}

	protected void initViewa() {
		mListview = (ListView) findViewById(R.id.chat_listview_Transpond);
		mListview
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						position_staticString = position;
						DialogUtils duDialogUtils = new DialogUtils();
						duDialogUtils.showTwoButtonDialog(
								ChatTranspondActivity.this, mHandler,
								"确定发送给:"
										+ listdata.get(position).getNickname(),
								"确定", 0, "取消", 2);

					}
				});

	}

	/**
	 * Text is taken from the content of the passed cdtb. An image instead re-reads the stored
	 * message by useridString and local id to get its width, height, original network URI and
	 * size. Types 3 and 6 send nothing.
	 */
	private void TranspondSend(int position) {
		// Only friends (chat type 3, a one-to-one chat) are sent to. For a group, the confirmed tap
		// does nothing.
		String userIdOrGroupid = listdata.get(position).getUserOrGroupID();
		ChatMessageItem cdtb = (ChatMessageItem) getIntent()
				.getSerializableExtra("cdtb");// 转发的参数

		String useridString = getIntent().getStringExtra("useridString");
		String msgidString = cdtb.getMsgLocalID();
		ChatMessageItem cmi = shansupportclient.getInstance().getChatMessage(
				useridString, msgidString, false);
		// 发送文字

		if (listdata.get(position).getChatType() == 3) {
			if (cdtb.getMsgType() == 0) {

				shansupportclient
						.getInstance()
						.sendChatTextMsg(
								userIdOrGroupid,
								((ChatMessageText) cdtb.getChatMessage())
										.getContent(), 0);
			}
			// 发送图片
			else if (cdtb.getMsgType() == 2) {

				ChatMessageImage chatimage = (ChatMessageImage) cmi
						.getChatMessage();

				// oriImgSize is a string parsed to int, so a non-numeric size throws
				// NumberFormatException before anything is sent.
				shansupportclient.getInstance().sendChatPhotoMsg(
						userIdOrGroupid, chatimage.getWidth(),
						chatimage.getHeight(),
						chatimage.getImgOriNetUri(),
						Integer.parseInt(chatimage.getOriImgSize()), 0);
			}
			// 发送视频
			else if (cdtb.getMsgType() == 3) {

			}
			// 发送链接
			else if (cdtb.getMsgType() == 6) {

			}
		}

	}

	/** 获取回话列表 **/
	private void getData() {
		// Cleared first so that repeated calls from onCreate and onResume do not duplicate rows. A
		// null or empty chat list leaves listdata empty.
		listdata.clear();
		List<ChatXinListItem> listCXLI = shansupportclient.getInstance()
				.getChatList();
		if (listCXLI == null || listCXLI.size() == 0) {

		} else {
			for (ChatXinListItem cxli : listCXLI) {
				// Types without a branch here, such as 4, 7 or 8, keep whatever message text they
				// already carry.
				if (cxli.getMsgType() == 0) {
					ChatMessageText ct = (ChatMessageText) cxli
							.getChatMessage();
					cxli.setMessageText(ct.getContent());
				}
				// 发送消息为图片时
				else if (cxli.getMsgType() == 2) {
					cxli.setMessageText("图片");
				}
				// 发送消息为视屏时
				else if (cxli.getMsgType() == 3) {
					cxli.setMessageText("视频");
				}
				// 地图
				else if (cxli.getMsgType() == 5) {
					cxli.setMessageText("地图位置");
				}
				// 名片
				else if (cxli.getMsgType() == 6) {
					cxli.setMessageText("名片");
				}
				// 音频
				else if (cxli.getMsgType() == 1) {
					cxli.setMessageText("语音");
				}
				// 公告
				else if (cxli.getMsgType() == 9) {
					cxli.setMessageText("公告");
				}
				String timeString = TimeUtility
						.compareTimeReturnCustomXin(cxli.getCreateTime());
				// The relative-time string is appended to the raw createTime rather than replacing
				// it. The leading characters therefore still hold the original value that
				// sortClass compares.
				cxli.setCreateTime(cxli.getCreateTime() + timeString);
				listdata.add(cxli);
			}
		}

		sortClass sortclass = new sortClass();

		Collections.sort(listdata, sortclass);

		// A new adapter is built on each call rather than refreshing the old one.
		adapter = new ChatTranspondAdapter(ChatTranspondActivity.this,
				listdata, null, null);

		mListview.setAdapter(adapter);
	}

	/**
	 * Pinned items (bIsTop 1) sort before others, with later topTime first through the reversed
	 * compareTo. Unpinned items compare the first 19 characters of createTime in reverse string
	 * order, so the text appended by getData is ignored. A createTime shorter than 19 characters
	 * throws StringIndexOutOfBoundsException.
	 */
	public class sortClass implements Comparator {

		public int compare(Object arg0, Object arg1) {
			ChatXinListItem user0 = (ChatXinListItem) arg0;
			ChatXinListItem user1 = (ChatXinListItem) arg1;

			int flag;

			if (user0.getbIsTop() == 1 && user1.getbIsTop() == 1) {
				flag = user1.getTopTime().compareTo(user0.getTopTime());
			} else if (user0.getbIsTop() == 0 && user1.getbIsTop() == 0) {
				flag = user1.getCreateTime().substring(0, 19)
						.compareTo(user0.getCreateTime().substring(0, 19));
			} else {
				// Mixed case: with user0 pinned and user1 not, this returns -1, so the pinned chat
				// lands first whichever argument it is.
				if (user0.getbIsTop() == 1) {
					flag = -1;
				} else {
					flag = 1;
				}

			}
			return flag;

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
