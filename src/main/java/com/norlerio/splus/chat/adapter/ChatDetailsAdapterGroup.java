/*
 * A group-chat subclass of ChatDetailsAdapter that passes every constructor argument unchanged to
 * its parent and adds no behaviour of its own.
 */
package com.norlerio.splus.chat.adapter;

import android.content.Context;

import com.norlerio.splus.chatrecord.ChatMessageItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ChatDetailsAdapterGroup extends ChatDetailsAdapter{
	
	public ChatDetailsAdapterGroup(Context context, List<ChatMessageItem> listdata,
			DisplayImageOptions options, ViewCallBack mViewCallBack,
			String myUid, int streamtype) {
		super(context, listdata, options, mViewCallBack, myUid, streamtype);
	}
	
	
	

}
