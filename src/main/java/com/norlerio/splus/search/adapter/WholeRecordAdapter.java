/*
 * Builds a sectioned search-result list from two lists of SearchResult: an optional contact
 * section and an optional group-chat section, each headed by a title row. getCount, getItem,
 * getItemViewType and getView all share one position layout, where position 0 is the first present
 * section's title and each list's entries follow its title. A change to that layout in one method
 * must be mirrored in the others. Contact names get the search text highlighted through
 * changeTextColor, while group-chat names are shown plain.
 */
package com.norlerio.splus.search.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.ImageUtils;
import com.norlerio.splus.search.bean.SearchResult;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 查找的整个聊天记录adapter
 */
public class WholeRecordAdapter extends BaseAdapter {

	private LayoutInflater inflater;// 动态布局映射

	private List<SearchResult> contactList = null;// 联系人列表
	private List<SearchResult> chatList = null;// 群聊列表
	private String inputtext;// 搜索框里输入的内容，部分匹配字体改变颜色
	private Context context;
	private int type;
	/**
	 * Scratch index into contactList or chatList, computed in getView for the row being bound; it
	 * carries nothing between calls.
	 */
	private int mposition;

	public WholeRecordAdapter(Context context, List<SearchResult> contactList,
			List<SearchResult> chatList, String inputtext) {
		this.contactList = contactList;
		this.chatList = chatList;
		this.context = context;
		this.inputtext = inputtext;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Adds one title row per list and drops it for an empty list. With 3 contacts and 2 chats the
	 * count is 3 + 2 + 2 = 7; with 0 contacts and 2 chats it is 0 + 2 + 1 = 3.
	 */
	@Override
	public int getCount() {
		// 每个非空列表前面有一个标题行
		int i = contactList.size() + chatList.size() + 1 + 1;
		if (contactList==null||contactList.size() == 0) {
			i--;
		}
		if (chatList==null||chatList.size() == 0) {
			i--;
		}
		return i;
	}

	/**
	 * Returns null for both title rows. With 3 contacts and 2 chats, positions 1 to 3 give
	 * contacts 0 to 2, position 4 is the group-chat title, and positions 5 and 6 give chats 0 and
	 * 1.
	 */
	@Override
	public Object getItem(int position) {
		Object object = null;
		if (contactList == null || contactList.size() == 0) {
			if (chatList!=null&&chatList.size()!=0) {
				if (position == 0) {
					object = null;
				}else {
					object = chatList.get(position - 1);
				}
			}
		}else {
			if (chatList==null||chatList.size()==0) {
				if (position == 0) {
					object = null;
				}else if(position<=contactList.size()){
					object =contactList.get(position - 1);
				}
			}else {
				if (position == 0) {
					object = null;
				} else if (position <= contactList.size()) {
					object = contactList.get(position - 1);
				} else if (position > contactList.size() + 1) {
					// Subtracts the contact title, the contacts and the group-chat title, so
					// position 5 with 3 contacts gives index 5 - 3 - 2 = 0.
					object = chatList.get(position - contactList.size() - 2);
				} else if (position == contactList.size() + 1) {
					// 群聊标题行
				}
			}
		}
		
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Type 1 is the contact title, type 2 the group-chat title and type 0 an entry row. When only
	 * chats are present, the group-chat title takes position 0, and any position no branch matches
	 * falls through to 0.
	 */
	@Override
	public int getItemViewType(int position) {
		if (contactList == null || contactList.size() == 0) {
			if (chatList!=null&&chatList.size()!=0) {
				if (position == 0) {
					return 2;
				}else {
					return 0;
				}
			}
		}else {
			if (chatList==null||chatList.size()==0) {
				if (position == 0) {
					return 1;
				}else if(position<contactList.size()){
					return 0;
				}
			}else {
				if (position == 0) {
					return 1;
				} else if (position <= contactList.size() + 1) {
					if (position == contactList.size() + 1) {
						return 2;
					}
				} else if (position > contactList.size() + 1) {
					return 0;
				}
			}
		}
		return 0;
	}

	/**
	 * Three types let the ListView keep recycled views of each layout apart, so an entry row is
	 * not handed a title view as convertView.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		int type = getItemViewType(position);
		switch (type) {
		case 0:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.serach_wholerecord_item,
						null);
				viewHolder = new ViewHolder();
				viewHolder.tvName = (TextView) convertView
						.findViewById(R.id.tv_serachwholerecord_name);
				viewHolder.tvContent = (TextView) convertView
						.findViewById(R.id.tv_serachwholerecord_content);
				viewHolder.headImageView = (ImageView) convertView
						.findViewById(R.id.iv_serachwholerecord_headimg);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// With no contacts, the entries are chats shifted by the single title row, so position
			// 1 maps to chat index 0.
			if (contactList == null || contactList.size() == 0) {
				if (position!=0) {
					mposition = position - 1;
					viewHolder.tvName.setText(chatList.get(mposition).getName());
					if ((chatList.get(mposition).getPortrait()!=null)&&(!"".equals(chatList.get(mposition).getPortrait()))) {
						viewHolder.headImageView.setImageBitmap(ImageUtils.getDiskBitmap(chatList.get(mposition).getPortrait()));
					}else {
						viewHolder.headImageView.setImageResource(R.drawable.pic_user_nor);
					}
				}
			}else {
				// Contact entries occupy positions 1 to contactList.size(). Their names are
				// highlighted, and the content line is cleared because a recycled row may still
				// hold text.
				if (position <= contactList.size()) {
					mposition = position - 1;
					viewHolder.tvName.setText(changeTextColor(contactList.get(mposition).getName()));
					
					if ((contactList.get(mposition).getPortrait()!=null)&&(!"".equals(contactList.get(mposition).getPortrait()))) {
						viewHolder.headImageView.setImageBitmap(ImageUtils.getDiskBitmap(contactList.get(mposition).getPortrait()));
					}else {
						viewHolder.headImageView.setImageResource(R.drawable.pic_user_nor);
					}
					
					viewHolder.tvContent.setText("");
				} 
				if (position > contactList.size() + 1 ) {
					// 跳过联系人标题行、联系人和群聊标题行
					mposition = position - contactList.size() - 2;
					viewHolder.tvName.setText(chatList.get(mposition).getName());
					if ((chatList.get(mposition).getPortrait()!=null)&&(!"".equals(chatList.get(mposition).getPortrait()))) {
						viewHolder.headImageView.setImageBitmap(ImageUtils.getDiskBitmap(chatList.get(mposition).getPortrait()));
					}else {
						viewHolder.headImageView.setImageResource(R.drawable.pic_user_nor);
					}
					
				} 
			}
			break;

		// Title views are inflated afresh on each call rather than taken from convertView.
		case 1:
			convertView = inflater.inflate(R.layout.serach_contactrecord_head,
					null);
			TextView head = (TextView) convertView
					.findViewById(R.id.tv_serachwholerecord_headname);
				head.setText("联系人");
		
			break;
		case 2:
			convertView = inflater.inflate(R.layout.serach_chatrecord_head, null);
			TextView chatHead = (TextView)convertView
					.findViewById(R.id.tv_serachwholerecord_headname);
			TextView blacktv = (TextView)convertView
					.findViewById(R.id.tv_serachewholerecord_text);
			// The extra text view in the group-chat title is shown only when a contact section
			// sits above it.
			if (contactList!=null&&contactList.size()!=0) {
				blacktv.setVisibility(View.VISIBLE);	
			}else {
				blacktv.setVisibility(View.GONE);
			}
			chatHead.setText("群聊");
			break;
		}

		return convertView;
	}

	/**
	 * Quotes the search text so characters such as '.' or '*' match literally, then colors every
	 * non-overlapping occurrence; for name "abab" and input "ab", the spans cover 0-2 and 2-4.
	 */
	private SpannableString changeTextColor(String text) {
		SpannableString s = new SpannableString(text);
		Pattern p = Pattern.compile(Pattern.quote(inputtext));
		Matcher m = p.matcher(s);
		while (m.find()) {
			int start = m.start();
			int end = m.end();
			s.setSpan(new ForegroundColorSpan(context.getResources().getColor(
					R.color.actionbar_blue_bg)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return s;
	}

	public class ViewHolder {
		public ImageView headImageView;
		public TextView tvName;
		public TextView dateTime;
		public TextView tvContent;

	}

	/**
	 * Replaces both lists and the highlight text without calling notifyDataSetChanged, so the
	 * caller has to trigger the refresh.
	 */
	public void setListData(List<SearchResult> contactList,
			List<SearchResult> chatList, String inputtext) {
		this.contactList = contactList;
		this.chatList = chatList;
		this.inputtext = inputtext;
	}
}
