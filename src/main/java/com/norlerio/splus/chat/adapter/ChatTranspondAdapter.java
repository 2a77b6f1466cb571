/*
 * Lists recent chats, each with a nickname and an avatar, as ChatXinListItem rows. Rows whose chat
 * type is 3 decode a single user avatar from the path given by shansupportclient. Every other row
 * treats its id as a group id, loads the group's members and merges up to nine member avatars into
 * one image with BitmapUtil. The image view's tag holds the chat type so that click handling can
 * tell the kinds apart. All bitmaps are decoded synchronously while the row is bound.
 */
package com.norlerio.splus.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.BitmapUtil;
import com.norlerio.splus.chat.group.GroupDetailInfo;
import com.norlerio.splus.chat.group.GroupMember;
import com.norlerio.splus.chatrecord.ChatXinListItem;
import com.norlerio.splus.shansupport.shansupportclient;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChatTranspondAdapter extends BaseAdapter {
	private Context context;
	private List<ChatXinListItem> list;
	private LayoutInflater inflater;
	private String iconpathyou;// 对方头像
    private List<String> iconpathList;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public ChatTranspondAdapter(Context context, List<ChatXinListItem> list,
			String iconpathyou, List<String> iconpathlist) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.iconpathyou = iconpathyou;
		iconpathList = iconpathlist;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the ChatXinListItem; callers that need the entry must
		// index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatXinListItem entity = list.get(position);
		 ViewHolderChat viewholder ;  
		if (convertView == null) {
		 viewholder = new ViewHolderChat();
			convertView = inflater.inflate(R.layout.chat_table_item, null);
		    viewholder.mChatUserImg = (ImageView) convertView.findViewById(R.id.recentChat_image);
	
	        viewholder.name = (TextView) convertView.findViewById(R.id.recentChat_name);
	        viewholder.type = (TextView) convertView.findViewById(R.id.recentChat_type);
	        
	        convertView.setTag(viewholder);
	        
		} else {
			viewholder = (ViewHolderChat) convertView.getTag();
		}
		 
	        viewholder.name.setText(entity.getNickname());
	        // The chat type is stored on the image view, so it stays in step with the entry
	        // currently bound to this recycled row.
	        viewholder.mChatUserImg.setTag(entity.getChatType());//设置标签是群还是好友
	        
	        // Type 3 is resolved as one user. BitmapFactory.decodeFile returns null when the path
	        // cannot be decoded, and the image is then cleared.
	        if(entity.getChatType() == 3){
	        	
	        	String tempString = entity.getUserOrGroupID();
	        	String pathyou = shansupportclient.getInstance().getUserAvatar(tempString);// 对方头像	        
	        	Bitmap bm = BitmapFactory.decodeFile(pathyou);
	        	viewholder.mChatUserImg.setImageBitmap(bm);
	        	
	        }
	        else{
	        	
	        	// 合成群头像，最多取9个成员
	        	String groupidString =  entity.getUserOrGroupID();
	        	GroupDetailInfo gdfDetailInfo = shansupportclient.getInstance().getGroupInfo(groupidString);
	        	// Assumes getGroupInfo returns non-null for every group id in the list.
	        	ArrayList<GroupMember> gdfMembers= gdfDetailInfo.getGroupMembers();
	        	// With no members the image is cleared, so a recycled view does not keep the
	        	// previous row's picture.
	        	if(gdfMembers != null&&gdfMembers.size() > 0){
				int temp;		        	
		        // Caps the number of avatars at nine; for example, 12 members use the first 9 and
		        // 4 members use all 4.
		        if (gdfMembers.size() <= 9) {
					temp = gdfMembers.size();
				} else {
					temp = 9;
				}	
	        	List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	        	   for (int i = 0; i < temp; i++) {        	
		        	   // An empty avatar path is replaced by the default drawable. A non-empty
		        	   // path is decoded as it is, and a null result is still added to the list.
		        	   if (gdfMembers.get(i).getAvartar().equals("")) {
				         	bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_user_nor));
					 } else {
							bitmaps.add(BitmapFactory.decodeFile(gdfMembers.get(i).getAvartar()));
					}
				
			    }          	   
	        	   // The count passed in equals bitmaps.size(), which is the capped member count.
	        	   Bitmap bitmap = BitmapUtil.getCombineBitmaps(context,
							bitmaps.size(), bitmaps);
	        	   viewholder.mChatUserImg.setImageBitmap(bitmap);
			} else {
				viewholder.mChatUserImg.setImageBitmap(null);
			}
	        }

		return convertView;
	}
	
	public class ViewHolderChat{
		public ImageView mChatUserImg;
		public TextView name;
		public TextView type;
	}
}
