/*
 * Binds a list of group notifications (CommunityMessage) to list rows, choosing which labels and
 * buttons each row shows from the message type and, for join requests, from the message state.
 * getView inflates a row once, caches its child views in a ViewHolder stored as the view's tag,
 * and on each bind sets the visibility of those views again, since a recycled row keeps whatever a
 * different message type left visible. Button clicks either start GroupChatActivity or
 * GroupApplyActivity and then finish the hosting GroupMessageActivity, or post a Message to the
 * supplied handler with what 101, 102 or 103 and the CommunityMessage as obj.
 */
package com.norlerio.splus.aa.interest_community.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.ImageUtils;
import com.norlerio.splus.aa.interest_community.GroupApplyActivity;
import com.norlerio.splus.aa.interest_community.GroupChatActivity;
import com.norlerio.splus.aa.interest_community.GroupMessageActivity;
import com.norlerio.splus.chat.msgbox.CommunityMessage;

import java.util.ArrayList;

public class GroupMessageAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows and start activities; the click listeners cast it to
	 * GroupMessageActivity to finish it, so it must be that activity or those clicks throw
	 * ClassCastException.
	 */
	private Context context;
	/**
	 * Backing list read by getCount, getItem and getView and, at click time, by several click
	 * listeners; the constructor and setList store the reference they are given.
	 */
	private ArrayList<CommunityMessage> list;
	/**
	 * Receives the Message objects posted by the agree, reject and request-again buttons; what
	 * happens next is up to the code that supplied it.
	 */
	private Handler handler;

	public GroupMessageAdapter(Context context, ArrayList<CommunityMessage> listshowMessages, Handler handler) {
		super();
		this.context = context;
		this.list = listshowMessages;
		this.handler = handler;
	}

	/**
	 * Swaps the list reference only; the caller has to call notifyDataSetChanged for the ListView
	 * to redraw from the new list.
	 */
	public void setList(ArrayList<CommunityMessage> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow an item when the list is replaced
		// or reordered.
		return position;
	}

	/**
	 * Builds one row in three steps: reuse or inflate the view, fill the shared header (logo,
	 * group name, time), then pick the visible controls, text and click behaviour by message type.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CommunityMessage showMessage = list.get(position);
		ViewHolder viewHolder;
		// convertView is null only when the ListView has no recycled row to offer; then the layout
		// is inflated and each child lookup is done once and kept in a new ViewHolder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent means the root's layout params from the XML are not
			// applied to the row.
			convertView = LayoutInflater.from(context).inflate(R.layout.aa_activity_group_notification, null);
			viewHolder.image_title = (ImageView) convertView.findViewById(R.id.image_title);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.text_name);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.text_time);
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.text_content);
			viewHolder.tv_words = (TextView) convertView.findViewById(R.id.tv_verification_words);
			viewHolder.tv_agreed = (TextView) convertView.findViewById(R.id.tv_aready_agreed);
			viewHolder.tv_agree = (TextView) convertView.findViewById(R.id.tv_yes_into);
			viewHolder.tv_confuse = (TextView) convertView.findViewById(R.id.tv_no_into);
			viewHolder.tv_confused = (TextView) convertView.findViewById(R.id.tv_aready_confuse);
			viewHolder.tv_request_again = (TextView) convertView.findViewById(R.id.tv_request_again);
			viewHolder.tv_useless = (TextView) convertView.findViewById(R.id.tv_useless);
			viewHolder.tv_go_into = (TextView) convertView.findViewById(R.id.tv_go_into);
			viewHolder.wordsLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_tips);
			convertView.setTag(viewHolder);
			// Assigned after setTag, but into the same holder object the tag refers to, so
			// recycled rows still find it.
			viewHolder.yesOrNotLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_tipsx);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final CommunityMessage entity = list.get(position);
		// A non-empty logo path is read as a local file; BitmapFactory.decodeFile returns null
		// when it cannot decode the file, which leaves the image view empty rather than showing
		// the default drawable.
		if (entity.getGroupLogo() != null && !"".equals(entity.getGroupLogo())) {
			Bitmap bm = BitmapFactory.decodeFile(entity.getGroupLogo());
			viewHolder.image_title.setImageBitmap(bm);
		} else {
			viewHolder.image_title.setImageResource(R.drawable.abaose);
		}
		viewHolder.tv_name.setText(entity.getGroupName());
		// Keeps only hour and minute: for a time laid out as yyyy-MM-dd HH:mm:ss, characters 11 to
		// 15 are HH:mm; a null time or one shorter than 16 characters throws.
		viewHolder.tv_time.setText(entity.getTime().substring(11, 16));
		
		// The type picks the row's controls: 1, 3, 5, 6 and 10 show the enter button, 2 and 4 the
		// request-again button, and 7 depends on the message state.
		if (showMessage.getType() == 1) {// 加群通过 已经加入该群
			viewHolder.wordsLinearLayout.setVisibility(View.GONE);
			viewHolder.tv_words.setVisibility(View.GONE);
			viewHolder.tv_agreed.setVisibility(View.GONE);
			viewHolder.tv_agree.setVisibility(View.GONE);
			viewHolder.tv_confuse.setVisibility(View.GONE);
			viewHolder.tv_confused.setVisibility(View.GONE);
			viewHolder.tv_request_again.setVisibility(View.GONE);
			viewHolder.tv_useless.setVisibility(View.GONE);
			viewHolder.yesOrNotLinearLayout.setVisibility(View.GONE);
			
			viewHolder.tv_go_into.setVisibility(View.VISIBLE);
			
			viewHolder.tv_name.setText(entity.getGroupName());
			if (entity.getGroupLogo() != null && !"".equals(entity.getGroupLogo())) {
				// Replaces the bitmap set in the header with one loaded by
				// ImageUtils.getDiskBitmap from the same path.
				viewHolder.image_title.setImageBitmap(ImageUtils.getDiskBitmap(entity.getGroupLogo()));
			} else {
				viewHolder.image_title.setImageResource(R.drawable.abaose);
			}
			viewHolder.tv_content.setText(entity.getNickName()+"已通过你的入群申请");
			// The listener is set on every bind because a recycled button may still hold a
			// listener from another row; this one captures the row's entity.
			viewHolder.tv_go_into.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the group chat with the group id and name as the groupid and
					// grouptitle extras, then finishes the hosting activity so it does not stay on
					// the back stack.
					Intent intent = new Intent(context, GroupChatActivity.class);
					intent.putExtra("groupid", entity.getGroupId());
					intent.putExtra("grouptitle", entity.getGroupName());
					context.startActivity(intent);
					((GroupMessageActivity)context).finish();
				}
			});
		} else if (showMessage.getType() == 2) {// 加群不通过
			viewHolder.wordsLinearLayout.setVisibility(View.GONE);
			viewHolder.tv_words.setVisibility(View.GONE);
			viewHolder.tv_agreed.setVisibility(View.GONE);
			viewHolder.tv_agree.setVisibility(View.GONE);
			viewHolder.tv_confuse.setVisibility(View.GONE);
			viewHolder.tv_confused.setVisibility(View.GONE);
			// Type 2 shows only the request-again button, which reports back through the handler
			// instead of starting an activity.
			viewHolder.tv_request_again.setVisibility(View.VISIBLE);
			viewHolder.tv_useless.setVisibility(View.GONE);
			viewHolder.yesOrNotLinearLayout.setVisibility(View.GONE);
			
			viewHolder.tv_go_into.setVisibility(View.GONE);
			
			viewHolder.tv_name.setText(entity.getGroupName());
			if (entity.getGroupLogo() != null && !"".equals(entity.getGroupLogo())) {
				viewHolder.image_title.setImageBitmap(ImageUtils.getDiskBitmap(entity.getGroupLogo()));
			} else {
				viewHolder.image_title.setImageResource(R.drawable.abaose);
			}
			viewHolder.tv_content.setText(entity.getNickName()+"拒绝了你的加群申请");
			
			
			// 申请再加入该群
			viewHolder.tv_request_again.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Code 103 asks the handler to apply to the group again; the CommunityMessage
					// goes along as obj so its group fields reach the receiver.
					Message msg = new Message();
					msg.what = 103;
					msg.obj = entity;
					handler.sendMessage(msg);
				}
			});
		} else if (showMessage.getType() == 3) {// 被邀请加群
			viewHolder.wordsLinearLayout.setVisibility(View.GONE);
			viewHolder.tv_words.setVisibility(View.GONE);
			viewHolder.tv_agreed.setVisibility(View.GONE);
			viewHolder.tv_agree.setVisibility(View.GONE);
			viewHolder.tv_confuse.setVisibility(View.GONE);
			viewHolder.tv_confused.setVisibility(View.GONE);
			viewHolder.tv_request_again.setVisibility(View.GONE);
			viewHolder.tv_useless.setVisibility(View.GONE);
			viewHolder.yesOrNotLinearLayout.setVisibility(View.GONE);

			viewHolder.tv_go_into.setVisibility(View.VISIBLE);

			viewHolder.tv_name.setText(entity.getGroupName());
			viewHolder.tv_content.setText(entity.getNickName()+"邀请你加入该群");
			if (entity.getGroupLogo() != null && !"".equals(entity.getGroupLogo())) {
				Bitmap bm = BitmapFactory.decodeFile(entity.getGroupLogo());
				viewHolder.image_title.setImageBitmap(bm);
			} else {
				viewHolder.image_title.setImageResource(R.drawable.abaose);
			}

			viewHolder.tv_go_into.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, GroupChatActivity.class);
					// These values are read from the list at click time rather than from the
					// captured entity, so after setList they come from whatever message sits at
					// this position in the new list.
					intent.putExtra("groupid", list.get(position).getGroupId());
					intent.putExtra("grouptitle", list.get(position).getGroupName());
					context.startActivity(intent);
					((GroupMessageActivity) context).finish();
				}
			});
		} else if (showMessage.getType() == 4) {// 被踢出群聊
			viewHolder.wordsLinearLayout.setVisibility(View.GONE);
			viewHolder.tv_words.setVisibility(View.GONE);
			viewHolder.tv_agreed.setVisibility(View.GONE);
			viewHolder.tv_agree.setVisibility(View.GONE);
			viewHolder.tv_confuse.setVisibility(View.GONE);
			viewHolder.tv_confused.setVisibility(View.GONE);
			// Type 4 sets neither name nor logo itself, so the row keeps the group name and logo
			// from the shared header above.
			viewHolder.tv_request_again.setVisibility(View.VISIBLE);
			viewHolder.tv_useless.setVisibility(View.GONE);
			viewHolder.tv_go_into.setVisibility(View.GONE);
			viewHolder.yesOrNotLinearLayout.setVisibility(View.GONE);
			viewHolder.tv_content.setText(entity.getNickName()+"将你踢出群");

			// 重新申请加入群聊
			viewHolder.tv_request_again.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens GroupApplyActivity with the group id as communityId so the user can
					// apply again, then finishes the hosting activity.
					Intent intent = new Intent(context, GroupApplyActivity.class);
					intent.putExtra("communityId", list.get(position).getGroupId());
					context.startActivity(intent);
					((GroupMessageActivity)context).finish();
				}
			});
		} else if (showMessage.getType() == 5) {// 被提升管理员
			viewHolder.wordsLinearLayout.setVisibility(View.GONE);
			viewHolder.tv_words.setVisibility(View.GONE);
			viewHolder.tv_agreed.setVisibility(View.GONE);
			viewHolder.tv_agree.setVisibility(View.GONE);
			viewHolder.tv_confuse.setVisibility(View.GONE);
			viewHolder.tv_confused.setVisibility(View.GONE);
			viewHolder.tv_request_again.setVisibility(View.GONE);
			viewHolder.tv_useless.setVisibility(View.GONE);
			viewHolder.yesOrNotLinearLayout.setVisibility(View.GONE);

			viewHolder.tv_go_into.setVisibility(View.VISIBLE);

			// No logo is set in this branch; the one decoded in the shared header stays.
			viewHolder.tv_name.setText(entity.getGroupName());
			viewHolder.tv_content.setText(entity.getNickName()+"将你提升为管理员");
			viewHolder.tv_go_into.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, GroupChatActivity.class);
					intent.putExtra("groupid", list.get(position).getGroupId());
					intent.putExtra("grouptitle", list.get(position).getGroupName());
					context.startActivity(intent);
					((GroupMessageActivity) context).finish();
				}
			});

		} else if (showMessage.getType() == 6) {// 被取消管理员
			viewHolder.wordsLinearLayout.setVisibility(View.GONE);
			viewHolder.tv_words.setVisibility(View.GONE);
			viewHolder.tv_agreed.setVisibility(View.GONE);
			viewHolder.tv_agree.setVisibility(View.GONE);
			viewHolder.tv_confuse.setVisibility(View.GONE);
			viewHolder.tv_confused.setVisibility(View.GONE);
			viewHolder.tv_request_again.setVisibility(View.GONE);
			viewHolder.tv_useless.setVisibility(View.GONE);
			viewHolder.yesOrNotLinearLayout.setVisibility(View.GONE);
			
			viewHolder.tv_go_into.setVisibility(View.VISIBLE);
			
			viewHolder.tv_name.setText(entity.getGroupName());
			if (entity.getGroupLogo() != null && !"".equals(entity.getGroupLogo())) {
				viewHolder.image_title.setImageBitmap(ImageUtils.getDiskBitmap(entity.getGroupLogo()));
			} else {
				viewHolder.image_title.setImageResource(R.drawable.abaose);
			}
			viewHolder.tv_content.setText(entity.getNickName()+"取消了你的管理员权限");
			viewHolder.tv_go_into.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, GroupChatActivity.class);
					intent.putExtra("groupid", list.get(position).getGroupId());
					intent.putExtra("grouptitle", list.get(position).getGroupName());
					context.startActivity(intent);
					((GroupMessageActivity) context).finish();
				}
			});

		} else if (showMessage.getType() == 7) {
			// Type 7 is another user's request to join the group: the row shows the applicant's
			// nickname and avatar instead of the group's, states 2 and 3 show the final answer,
			// and any other state shows the agree and reject buttons.
			if (entity.getMessageState() == 2) {// 已同意
				viewHolder.wordsLinearLayout.setVisibility(View.GONE);
				viewHolder.tv_words.setVisibility(View.GONE);
				viewHolder.tv_agreed.setVisibility(View.VISIBLE);
				viewHolder.tv_agree.setVisibility(View.GONE);
				viewHolder.tv_confuse.setVisibility(View.GONE);
				viewHolder.tv_confused.setVisibility(View.GONE);
				viewHolder.tv_request_again.setVisibility(View.GONE);
				viewHolder.tv_useless.setVisibility(View.GONE);
				viewHolder.tv_go_into.setVisibility(View.GONE);
				viewHolder.yesOrNotLinearLayout.setVisibility(View.GONE);
				
				viewHolder.tv_name.setText(entity.getNickName());
				// The avatar path is loaded through ImageUtils.getDiskBitmap; a null or empty path
				// falls back to the default drawable.
				if (entity.getUserAvatar() != null && !"".equals(entity.getUserAvatar())) {
					viewHolder.image_title.setImageBitmap(ImageUtils.getDiskBitmap(entity.getUserAvatar()));
				} else {
					viewHolder.image_title.setImageResource(R.drawable.abaose);
				}
				viewHolder.tv_content.setText("申请加入本群");
			} else if (entity.getMessageState() == 3) {// 已拒绝
				viewHolder.wordsLinearLayout.setVisibility(View.GONE);
				viewHolder.tv_words.setVisibility(View.GONE);
				viewHolder.tv_agreed.setVisibility(View.GONE);
				viewHolder.tv_agree.setVisibility(View.GONE);
				viewHolder.tv_confuse.setVisibility(View.GONE);
				viewHolder.tv_confused.setVisibility(View.VISIBLE);
				viewHolder.tv_request_again.setVisibility(View.GONE);
				viewHolder.tv_useless.setVisibility(View.GONE);
				viewHolder.tv_go_into.setVisibility(View.GONE);
				viewHolder.yesOrNotLinearLayout.setVisibility(View.GONE);
				
				viewHolder.tv_name.setText(entity.getNickName());
				if (entity.getUserAvatar() != null && !"".equals(entity.getUserAvatar())) {
					viewHolder.image_title.setImageBitmap(ImageUtils.getDiskBitmap(entity.getUserAvatar()));
				} else {
					viewHolder.image_title.setImageResource(R.drawable.abaose);
				}
				viewHolder.tv_content.setText("申请加入本群");
			} else {// 未验证
				viewHolder.wordsLinearLayout.setVisibility(View.GONE);
				viewHolder.tv_words.setVisibility(View.GONE);
				viewHolder.tv_agreed.setVisibility(View.GONE);
				viewHolder.tv_agree.setVisibility(View.VISIBLE);
				viewHolder.tv_confuse.setVisibility(View.VISIBLE);
				viewHolder.tv_confused.setVisibility(View.GONE);
				viewHolder.tv_request_again.setVisibility(View.GONE);
				viewHolder.tv_useless.setVisibility(View.GONE);
				viewHolder.tv_go_into.setVisibility(View.GONE);
				viewHolder.yesOrNotLinearLayout.setVisibility(View.VISIBLE);
				
				viewHolder.tv_name.setText(entity.getNickName());
				if (entity.getUserAvatar() != null && !"".equals(entity.getUserAvatar())) {
					viewHolder.image_title.setImageBitmap(ImageUtils.getDiskBitmap(entity.getUserAvatar()));
				} else {
					viewHolder.image_title.setImageResource(R.drawable.abaose);
				}
				viewHolder.tv_content.setText("申请加入本群");
				// Copied into a final local so the anonymous listeners can use it; it belongs to
				// this row's view, so a click changes only this row.
				final ViewHolder holder= viewHolder;
				viewHolder.tv_agree.setOnClickListener(new OnClickListener() {
					
					// Only the views change on click; the entity's message state is left as it
					// was, and a later bind draws the row again from that state.
					@Override
					public void onClick(View v) {
						// 同意
						holder.tv_agree.setVisibility(View.GONE);
						holder.tv_confuse.setVisibility(View.GONE);
						holder.yesOrNotLinearLayout.setVisibility(View.GONE);
						
						holder.tv_agreed.setVisibility(View.VISIBLE);
						// Code 101 posts the request's CommunityMessage to the handler as an
						// approval; 102 below is the matching rejection.
						Message msg = new Message();
						msg.what = 101;// 同意加群
						msg.obj = entity;
						handler.sendMessage(msg);
					}
				});
				viewHolder.tv_confuse.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// 拒绝
						holder.tv_agree.setVisibility(View.GONE);
						holder.tv_confuse.setVisibility(View.GONE);
						holder.yesOrNotLinearLayout.setVisibility(View.GONE);
						
						holder.tv_confused.setVisibility(View.VISIBLE);
						Message msg = new Message();
						msg.what = 102;// 拒绝加群
						msg.obj = entity;
						handler.sendMessage(msg);
					}
				});
			}
		} else if(showMessage.getType() == 10){
			// Type 10 reports that a member left; the group name and logo come from the shared
			// header, and the enter button opens that group's chat.
			viewHolder.wordsLinearLayout.setVisibility(View.GONE);
			viewHolder.tv_words.setVisibility(View.GONE);
			viewHolder.tv_agreed.setVisibility(View.GONE);
			viewHolder.tv_agree.setVisibility(View.GONE);
			viewHolder.tv_confuse.setVisibility(View.GONE);
			viewHolder.tv_confused.setVisibility(View.GONE);
			viewHolder.tv_request_again.setVisibility(View.GONE);
			viewHolder.tv_useless.setVisibility(View.GONE);
			viewHolder.tv_go_into.setVisibility(View.VISIBLE);
			viewHolder.yesOrNotLinearLayout.setVisibility(View.GONE);
			
			viewHolder.tv_content.setText(entity.getNickName()+"退出了群");
			viewHolder.tv_go_into.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, GroupChatActivity.class);
					intent.putExtra("groupid", list.get(position).getGroupId());
					intent.putExtra("grouptitle", list.get(position).getGroupName());
					context.startActivity(intent);
					((GroupMessageActivity) context).finish();
				}
			});
		}

		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row; tv_words, tv_useless and
	 * wordsLinearLayout are hidden by every branch of getView, and yesOrNotLinearLayout is shown
	 * only for a pending type 7 request.
	 */
	public static class ViewHolder {
		ImageView image_title;
		TextView tv_name;
		TextView tv_time;
		TextView tv_content;
		TextView tv_words;
		TextView tv_agree;
		TextView tv_agreed;
		TextView tv_confuse;
		TextView tv_confused;
		TextView tv_request_again;
		TextView tv_useless;
		TextView tv_go_into;
		LinearLayout wordsLinearLayout;
		LinearLayout yesOrNotLinearLayout;
	}

}
