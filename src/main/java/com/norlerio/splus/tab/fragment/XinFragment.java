/*
 * Lists the user's recent conversations and routes taps and long-presses on them. getData rebuilds
 * listdata from shansupportclient's chat list, turns each entry's message type into preview text,
 * lets a saved draft replace that text, appends a time string and sorts the rows with sortClass.
 * setChanged runs getData and refreshes the adapter, and onResume calls setChanged every time the
 * fragment returns. A tap opens the screen that matches the row's chat type, and a long-press
 * opens a dialog whose choice reaches mHandler, which calls the client and reloads the list on
 * success.
 */
package com.norlerio.splus.tab.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.Utils.DialogUtils;
import com.norlerio.splus.Utils.TimeUtility;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.aa.interest_community.GroupChatActivity;
import com.norlerio.splus.aa.interest_community.GroupMessageActivity;
import com.norlerio.splus.aa.interest_community.GroupPraiseActivity;
import com.norlerio.splus.aa.interest_community.InterestActivity;
import com.norlerio.splus.chat.ChatDetailsActivity;
import com.norlerio.splus.chat.ChatDetailsActivityGroup;
import com.norlerio.splus.chatrecord.ChatXinListItem;
import com.norlerio.splus.chatrecord.bean.ChatMessageText;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.tab.fragment.adapter.ChatFragmentAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class XinFragment extends BaseFragment {

	private View view;

	private LinearLayout ll_community;

	private ListView mListview;

	/**
	 * This is the same list instance the adapter receives in initView; it is only cleared and
	 * refilled, never reassigned, so the adapter always sees the current rows.
	 */
	private List<ChatXinListItem> listdata = new ArrayList<ChatXinListItem>();

	private RelativeLayout mengban;

	/**
	 * Copies of the tapped row's pin and do-not-disturb flags, reduced to 0 or 1 before they are
	 * put into the intent.
	 */
	private int checkedState = 0;

	private int disturb = 0;
	
	private String msgId;

	/**
	 * Becomes true once initView has attached the adapter; setChanged dereferences adapter, so it
	 * cannot run before this point.
	 */
	public boolean blIsInitComplete = false;

	private ChatFragmentAdapter adapter;
	/**
	 * Row index of the last long-press; mHandler reads it later to know which row the dialog
	 * choice applies to.
	 */
	private int pos;

	private List<ChatXinListItem> listdataisTop = new ArrayList<ChatXinListItem>();
	private List<ChatXinListItem> listdatanotTop = new ArrayList<ChatXinListItem>();
	/**
	 * Never changed from 0 in this class, so the chat-type-4, message-type-23 branch zeroes the
	 * row's unread count.
	 */
	private int unReadNum = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_xin, null);
		initView();
		return view;
	}

	private void initView() {
		mListview = (ListView) view.findViewById(R.id.shan_listview);
		
		ll_community = (LinearLayout) view.findViewById(R.id.ll_community);
		ll_community.setVisibility(View.GONE);
		// The adapter holds a reference to listdata, so getData's in-place refill followed by
		// notifyDataSetChanged updates what is shown.
		adapter  = new ChatFragmentAdapter(getActivity(), listdata,
				null ,null );
		mListview.setAdapter(adapter);
		blIsInitComplete = true;

		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Chat type 3 opens ChatDetailsActivity keyed by user id, types 0 and 1 open the
				// two group screens, and type 4 branches on message type; any other chat type does
				// nothing.
				if (listdata.get(position).getChatType() == 3) {
					Intent intent = new Intent(getActivity(),
							ChatDetailsActivity.class);
					intent.putExtra("userId", listdata.get(position)
							.getUserOrGroupID());
					intent.putExtra("name", listdata.get(position).getNickname());
					if (listdata.get(position).getbIsTop() == 1) {
						checkedState = 1;
					} else {
						checkedState = 0;
					}
					if (listdata.get(position).getDontdisturb() == 1) {
						disturb = 1;
					} else {
						disturb = 0;
					}
					intent.putExtra("checkedState", checkedState);
					intent.putExtra("disturb", disturb);
					intent.putExtra("xinsinglechatflag", 4096);
					intent.putExtra("unReadNum", listdata.get(position).getUnReadCnt());
					intent.putExtra("name", listdata.get(position).getNickname());
					startActivity(intent);
				} else if(listdata.get(position).getChatType() == 0){
					Intent intent = new Intent(getActivity(),
							ChatDetailsActivityGroup.class);
					intent.putExtra("groupid", listdata.get(position)
							.getUserOrGroupID());
					intent.putExtra("name", listdata.get(position).getNickname());
					intent.putExtra("xingroupchatflag", 4096);
					startActivity(intent);
				} else if(listdata.get(position).getChatType() == 1){
					Intent intent = new Intent();
					intent.setClass(getActivity(), GroupChatActivity.class);
					intent.putExtra("groupid", listdata.get(position)
							.getUserOrGroupID());
					intent.putExtra("grouptitle", listdata.get(position)
							.getNickname());
					intent.putExtra("xingroupchatflag", 4096);
					startActivity(intent);
				}else if(listdata.get(position).getChatType() == 4){
					// Message type 23 opens the message list, 22 opens the praise list and 24
					// shows a "nothing here yet" toast; other message types do nothing.
					if (listdata.get(position).getMsgType() == 23) {
						// This clears the unread count in memory only and does not notify the
						// adapter; the list is rebuilt anyway by setChanged when this fragment
						// resumes.
						listdata.get(position).setUnReadCnt(unReadNum);
						msgId = listdata.get(position).getMessageID();
						Intent intent = new Intent(getActivity(),
								GroupMessageActivity.class);
						intent.putExtra("msgId", msgId);
						intent.putExtra("xingroupchatflag", 4096);
						intent.putExtra("uid", listdata.get(position).getUserOrGroupID());
						startActivity(intent);
					}else if(listdata.get(position).getMsgType() == 22){
						Intent intent = new Intent(getActivity(),
								GroupPraiseActivity.class);
						intent.putExtra("msgId", listdata.get(position).getMessageID());
						intent.putExtra("uid", listdata.get(position).getUserOrGroupID());
						intent.putExtra("xingroupchatflag", 4096);
						startActivity(intent);
					}else if(listdata.get(position).getMsgType() == 24){
						UIUtils.showToastSafe("暂时还没有!");
					}
				}
			}

		});
		mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The dialog answers later through mHandler without passing the position, so the
				// row index is stored here.
				pos = position;
				DialogUtils dialogUtils = new DialogUtils();
				List<String> list = new ArrayList<String>();
				// The dialog entries follow the row's state. For example, a row with 3 unread
				// messages that is not pinned offers "mark as read", "pin chat" and "delete this
				// chat".
				if (listdata.get(position).getUnReadCnt() != 0) {
					list.add("标为已读");
				} else {
					list.add("标为未读");
				}
				if (listdata.get(position).getbIsTop() == 1) {
					list.add("取消置顶");
				} else {
					list.add("置顶聊天");
				}
				list.add("删除该聊天");
				dialogUtils.showTitleListDialog(getActivity(), mHandler, "聊天",
						list, 157, 158, 159);
				// Returning true consumes the long-press, so no item click fires after it.
				return true;
			}
		});
		ll_community.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(),
						InterestActivity.class);
				startActivity(intent);
			}
		});
	
	}

	// Handles the long-press dialog choices: 157 mark read, 158 toggle top, 159 delete
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int isread;
			switch (msg.what) {
			case 157:
				// Both branches call emptyNonReadMessages; only a return of 0 changes the local
				// unread count, and the list is redrawn in either case.
				if (listdata.get(pos).getUnReadCnt() != 0) {
					isread = shansupportclient.getInstance()
							.emptyNonReadMessages(
									listdata.get(pos).getUserOrGroupID());
					if (isread == 0) {
						listdata.get(pos).setUnReadCnt(0);
					} else {
						UIUtils.showToastSafe("标记为已读失败");
					}
				} else {
					isread = shansupportclient.getInstance()
							.emptyNonReadMessages(
									listdata.get(pos).getUserOrGroupID());
					if (isread == 0) {
						listdata.get(pos).setUnReadCnt(1);
					} else {
						UIUtils.showToastSafe("标记为已读失败");
					}
				}
				adapter.notifyDataSetChanged();
				break;
			case 158:
				// After a successful pin change the whole list is reloaded, so sortClass moves the
				// row into or out of the pinned group.
				ChatXinListItem cxi = listdata.get(pos);
				if (cxi.getbIsTop() == 1) {
					int canletop = shansupportclient.getInstance()
							.setChatListItemTop(
									listdata.get(pos).getUserOrGroupID(), false);
					if (canletop == 0) {
						getData();
						adapter.notifyDataSetChanged();
					} else {
						UIUtils.showToastSafe("取消置顶失败");
					}
				} else {
					int settop = shansupportclient.getInstance()
							.setChatListItemTop(
									listdata.get(pos).getUserOrGroupID(), true);
					if (settop == 0) {
						getData();
						adapter.notifyDataSetChanged();
					} else {
						UIUtils.showToastSafe("设置置顶失败");
					}
				}
				break;
			case 159:
				// A successful delete reloads the list from the client instead of removing the row
				// at pos locally.
				int deleteflag = shansupportclient.getInstance()
						.deleteChatListItem(listdata.get(pos).getUserOrGroupID());
				if (deleteflag == 0) {
					getData();
					adapter.notifyDataSetChanged();
				} else {
					UIUtils.showToastSafe("删除失败");
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("--fragment onResume");
		setChanged();
	}

	@Override
	public boolean getUserVisibleHint() {
		return super.getUserVisibleHint();
	}

	public void setChanged() {
		// Requires initView to have run, because adapter is null until then.
		getData();
		adapter.notifyDataSetChanged();
	}

	public void getData() {
		// The list is cleared first so that repeated calls do not duplicate rows.
		listdata.clear();
		
		List<ChatXinListItem> listCXLI = shansupportclient.getInstance()
				.getChatList();
		// A null or empty chat list leaves listdata empty, and sorting an empty list has no
		// effect.
		if (listCXLI != null && listCXLI.size() != 0) {
			for (ChatXinListItem cxli : listCXLI) {
				// Text messages take their preview from the ChatMessageText content; types not
				// listed here keep whatever message text they already had.
				if (cxli.getMsgType() == 0) { // 文字类型
					ChatMessageText ct = (ChatMessageText) cxli.getChatMessage();
					cxli.setMessageText(ct.getContent());
				} else if (cxli.getMsgType() == 2) { // 图片
					cxli.setMessageText("图片");
				} else if (cxli.getMsgType() == 3) { // 视频
					cxli.setMessageText("视频");
				} else if (cxli.getMsgType() == 5) { // 地图位置
					cxli.setMessageText("地图位置");
				} else if (cxli.getMsgType() == 6) { // 名片
					cxli.setMessageText("名片");
				} else if (cxli.getMsgType() == 1) { // 语音
					cxli.setMessageText("语音");
				} else if (cxli.getMsgType() == 9) {
					cxli.setMessageText("公告");
				} else if (cxli.getMsgType() == 7) {
					cxli.setMessageText("动态表情");
				} 
				// Unsent draft for this chat overrides the last message preview
				BaseApplication applica = BaseApplication.getApplication();
				// Drafts are read from a preference file named after the chat id, under a key
				// equal to that same id; a non-empty draft is shown with the prefix "[草稿]"
				// (draft).
				SharedPreferences perf = applica.getSharedPreferences(
						cxli.getUserOrGroupID(), applica.MODE_PRIVATE);
				String draft_content = perf.getString(cxli.getUserOrGroupID(),
						"");
				if (!draft_content.equals("")) {
					cxli.setMessageText("[草稿]" + draft_content);
				}
				String timeString = TimeUtility.compareTimeReturnCustomXin(cxli
						.getCreateTime());
				// The time string is appended to createTime, and the comparator looks only at the
				// first 19 characters, so the appended text does not affect the order.
				cxli.setCreateTime(cxli.getCreateTime() + timeString);
				listdata.add(cxli);
			}
		}
		sortClass sortclass = new sortClass();
		// Collections.sort is stable, so rows the comparator treats as equal keep the order the
		// client returned them in.
		Collections.sort(listdata, sortclass);
	}

	
	public void setAdpater() {
		getActivity();
	}

	// Pinned chats first (newest pin first), then the rest by newest create time
	public class sortClass implements Comparator {
		@Override
		public int compare(Object arg0, Object arg1) {
			ChatXinListItem user0 = (ChatXinListItem) arg0;
			ChatXinListItem user1 = (ChatXinListItem) arg1;
			int flag = 0;
			if (user0.getbIsTop() == 1 && user1.getbIsTop() == 1) {
				// When both rows are pinned, comparing user1 against user0 puts the larger topTime
				// first.
				flag = user1.getTopTime().compareTo(user0.getTopTime());
			} else if (user0.getbIsTop() == 0 && user1.getbIsTop() == 0) {
				// When both rows are unpinned, they are ordered by their 19-character createTime
				// prefixes, largest first, but only if both strings are longer than 19 characters;
				// otherwise flag stays 0 and the rows tie.
				if (user1.getCreateTime().length() > 19
						&& user0.getCreateTime().length() > 19) {
					flag = user1.getCreateTime().substring(0, 19)
							.compareTo(user0.getCreateTime().substring(0, 19));
				}
			} else if (user0.getbIsTop() == 1) {
				// In a mixed pair the pinned row sorts first: -1 places user0 ahead and 1 places
				// user1 ahead.
				flag = -1;
			} else {
				flag = 1;
			}
			return flag;
		}
	}
}
