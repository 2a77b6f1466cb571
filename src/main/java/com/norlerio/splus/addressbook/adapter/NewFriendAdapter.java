/*
 * Shows friend requests with the contact's remark or nickname, portrait, latest verification
 * message and a status taken from Utype by user type. Type 2 rows show an accept button, and the
 * other types show a text status instead. Tapping the button posts a Message with what 0 and the
 * row's Contact to the handler given at construction, which does the actual handling.
 */
package com.norlerio.splus.addressbook.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.ImageUtils;
import com.norlerio.splus.addressbook.bean.Contact;

import java.util.List;

public class NewFriendAdapter extends BaseAdapter {
	private List<Contact> list;
	private Context context;
	private Contact contact;
	private Handler handler;
	/**
	 * Indexed directly by getUserType(), so user types are expected to be 0 to 3. Index 2 supplies
	 * both the button text and the text shown for type 0.
	 */
	private String[] Utype = { "陌生人", "已添加", "接受", "等待验证" };

	public NewFriendAdapter(Context context, List<Contact> list, Handler handler) {
		this.list = list;
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Swaps the list reference without notifying, so callers must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setList(List<Contact> list) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.newfriend_item, null);

			viewHolder.mNewfriendName = (TextView) convertView
					.findViewById(R.id.tv_newfriendadapter_name);
			viewHolder.mNewfriendContent = (TextView) convertView
					.findViewById(R.id.tv_newfriendadapter_content);
			viewHolder.mTvNewfriendStatus = (TextView) convertView
					.findViewById(R.id.tv_newfriendadapter_status);
			viewHolder.mNewfriendStatus = (Button) convertView
					.findViewById(R.id.bt_newfriendadapter_status);
			viewHolder.mAddressbookImg = (ImageView) convertView
					.findViewById(R.id.iv_you_itemicon);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A null or blank remark falls back to the nickname.
		if (list.get(position).getRemark() == null
				|| list.get(position).getRemark().equals("")
				|| list.get(position).getRemark().length() < 1) {
			viewHolder.mNewfriendName.setText(list.get(position).getNickName());
		} else {
			viewHolder.mNewfriendName.setText(list.get(position).getRemark());
		}

		// Only type 2 gets the clickable button; every other type hides it and shows the plain
		// text view instead.
		if (list.get(position).getUserType() == 2) {
			viewHolder.mNewfriendStatus.setVisibility(View.VISIBLE);
			viewHolder.mTvNewfriendStatus.setVisibility(View.GONE);
			viewHolder.mNewfriendStatus
					.setText(Utype[list.get(position).getUserType()]);
		} else {
			viewHolder.mNewfriendStatus.setVisibility(View.GONE);
			viewHolder.mTvNewfriendStatus.setVisibility(View.VISIBLE);
			viewHolder.mTvNewfriendStatus.setText(Utype[list.get(position)
					.getUserType()]);
		}

		if (list.get(position).getPortrait() != null
				&& !"".equals(list.get(position).getPortrait())) {
			viewHolder.mAddressbookImg.setImageBitmap(ImageUtils
					.getDiskBitmap(list.get(position).getPortrait()));
		} else {
			viewHolder.mAddressbookImg.setImageResource(R.drawable.pic_user_nor);
		}

		// A null or empty message array hides the content line entirely.
		if (list.get(position).getM_authmsgs() == null
				|| list.get(position).getM_authmsgs().length == 0) {

			viewHolder.mNewfriendContent.setVisibility(View.GONE);
		} else {
			viewHolder.mNewfriendContent.setVisibility(View.VISIBLE);
			// Picks the last message when there are one to three, and the third when there are
			// more. For example, 2 messages show index 1, and 5 messages show index 2.
			if (list.get(position).getM_authmsgs().length == 1) {
				viewHolder.mNewfriendContent.setText(list.get(position)
						.getM_authmsgs()[0].trim());
			} else if (list.get(position).getM_authmsgs().length == 2) {
				viewHolder.mNewfriendContent.setText(list.get(position)
						.getM_authmsgs()[1].trim());
			} else {
				viewHolder.mNewfriendContent.setText(list.get(position)
						.getM_authmsgs()[2].trim());
			}
		}

		// The listener is set again on every bind so that the captured position matches the row
		// now shown, not the row the recycled view first held.
		viewHolder.mNewfriendStatus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				contact = new Contact();
				contact.setUid(list.get(position).getUid());
				contact.setNickName(list.get(position).getNickName());
				contact.setGender(list.get(position).getGender());
				contact.setZone(list.get(position).getZone());
				contact.setCity(list.get(position).getCity());
				contact.setSignature(list.get(position).getSignature());
				contact.setFrom(list.get(position).getFrom());
				contact.setUserType(list.get(position).getUserType());
				contact.setInitial(list.get(position).getInitial());
				// Message.obtain reuses a pooled Message, and the handler receives the Contact
				// object from list itself.
				Message message = Message.obtain();
				message.what = 0;
				message.obj = list.get(position);
				handler.sendMessage(message);
			}
		});

		// These lines run after the status text was set above and override it for types 0, 1 and
		// 3. Type 0 ends up showing Utype[2] rather than Utype[0].
		if (list.get(position).getUserType() == 0) {
			viewHolder.mTvNewfriendStatus.setText(Utype[2]);
		} else if (list.get(position).getUserType() == 1) {
			viewHolder.mTvNewfriendStatus.setText(Utype[1]);
		} else if (list.get(position).getUserType() == 3) {
			viewHolder.mTvNewfriendStatus.setText(Utype[3]);
		}

		return convertView;
	}

	public class ViewHolder {
		ImageView mAddressbookImg;// 头像
		TextView mNewfriendName;// 昵称
		TextView mNewfriendContent;
		TextView mTvNewfriendStatus;// 已经添加好友
		Button mNewfriendStatus;// 接受好友状态
	}
}
