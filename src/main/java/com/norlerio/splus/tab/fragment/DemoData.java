/*
 * Builds a fresh list of three fixed chat list items, all of chat type 4, with message types 22 to
 * 24 and unread counts 0, 1 and 2.
 */
package com.norlerio.splus.tab.fragment;

import com.norlerio.splus.chatrecord.ChatXinListItem;

import java.util.ArrayList;
import java.util.List;

public class DemoData {
	public static List<ChatXinListItem> getXinListData() {
		List<ChatXinListItem> mData = new ArrayList<ChatXinListItem>();
		ChatXinListItem cxi1 = new ChatXinListItem();
		ChatXinListItem cxi2 = new ChatXinListItem();
		ChatXinListItem cxi3 = new ChatXinListItem();
		cxi1.setChatType(4);
		cxi2.setChatType(4);
		cxi3.setChatType(4);

		cxi1.setMsgType(22);
		cxi2.setMsgType(23);
		cxi3.setMsgType(24);

		cxi1.setMessageText("message1");
		cxi2.setMessageText("message2");
		cxi3.setMessageText("message3");
		cxi1.setCreateTime("2015-09-06 13:44:55");
		cxi2.setCreateTime("2015-09-07 13:45:55");
		cxi3.setCreateTime("2015-09-05 13:46:55");

		cxi1.setUnReadCnt(0);
		cxi2.setUnReadCnt(1);
		cxi3.setUnReadCnt(2);

		// Items are added in creation order, not by time: the second entry is the newest and the
		// third the oldest.
		mData.add(cxi1);
		mData.add(cxi2);
		mData.add(cxi3);

		return mData;
	}
}
