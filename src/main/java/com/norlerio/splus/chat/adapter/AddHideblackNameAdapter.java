/*
 * Lists Contact rows grouped by initial letter, each with a portrait, a nickname and an optional
 * checkbox. getView recycles rows through ViewHolderw. It shows the letter header only on the
 * first row of each group, found by comparing the row's position with getPositionForSection. A
 * checkbox is ticked from the contact's flag and enabled from isClick. In radio mode every
 * checkbox is hidden, and isEnabled blocks clicks on contacts whose isClick is false. The list
 * must be supplied through setList or updateListView before the adapter is shown.
 */
package com.norlerio.splus.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.ImageUtils;
import com.norlerio.splus.addressbook.bean.Contact;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * 好友列表的adapter
 * 
 *
 **/
public class AddHideblackNameAdapter extends BaseAdapter implements
		SectionIndexer {
	/**
	 * Stays null until setList or updateListView is called; getCount, getView and the section
	 * methods all dereference it.
	 */
	private List<Contact> list = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions lsoptions;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private Context context;

	/**
	 * 初始化自定义CheckBox以标识radio和checkbox切换
	 */
	public static HashMap<Integer, Boolean> isSelected;

	/**
	 * 标识是否为radio
	 */
	private boolean isRadio;

	public AddHideblackNameAdapter(Context mContext, boolean isRadio) {
		this.context = mContext;
		this.isRadio = isRadio;
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		// cacheOnDisc is set to false and later to true, so the built options keep the later
		// value. RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888.
		lsoptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(
				true).cacheOnDisc(false).cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.pic_user_nor)
				.showImageOnFail(R.drawable.pic_user_nor)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	/**
	 * Only replaces the data; unlike updateListView, it does not call notifyDataSetChanged, so a
	 * visible list is not redrawn.
	 */
	public void setList(List<Contact> list) {
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(List<Contact> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Contact getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		Contact mContent = list.get(position);
		ViewHolderw viewHolder;
		if (view == null) {
			viewHolder = new ViewHolderw();
			view = LayoutInflater.from(context).inflate(
					R.layout.addblackname_item, null);
			viewHolder.tvTitle = (TextView) view
					.findViewById(R.id.tv_addblacknameadapter_title);
			viewHolder.tvLetter = (TextView) view
					.findViewById(R.id.tv_addblacknameadapter_catalog);
			viewHolder.mAddressbookImg = (ImageView) view
					.findViewById(R.id.iv_addblacknameadapter_img);
			viewHolder.mCbox = (CheckBox) view
					.findViewById(R.id.cb_addblacknameadapter_checbox);
			viewHolder.llLog = (RelativeLayout) view
					.findViewById(R.id.rl_addblacknameadapter_log);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderw) view.getTag();
		}
		Contact bean = list.get(position);
		// The section is the character code of the first letter of the initial. For initials A, A,
		// B, position 2 gives section 66, and getPositionForSection(66) returns 2, so that row
		// shows the "B" header. Position 1 maps back to 0, so its header is hidden.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.llLog.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getInitial());
		} else {
			viewHolder.llLog.setVisibility(View.GONE);
		}
		String s = list.get(position).getPortrait() + "";
		viewHolder.tvTitle.setText(bean.getNickName());
		viewHolder.mCbox.setChecked(bean.isFlag());
		viewHolder.mCbox.setEnabled(bean.isClick());

		// In radio mode no checkbox is shown. Otherwise a contact that cannot be clicked gets
		// INVISIBLE rather than GONE, which keeps its space so the rows stay aligned.
		if (isRadio) {
			viewHolder.mCbox.setVisibility(View.GONE);
		} else {
			if (bean.isClick()) {
				viewHolder.mCbox.setVisibility(View.VISIBLE);
			} else {
				viewHolder.mCbox.setVisibility(View.INVISIBLE);
			}
		}
		// A null or empty portrait shows the default drawable. Any other value is treated as a
		// disk path and decoded synchronously every time the row is bound.
		if (list.get(position).getPortrait() == null
				|| "".equals(list.get(position).getPortrait())) {
			viewHolder.mAddressbookImg.setImageResource(R.drawable.pic_user_nor);
		} else {
			viewHolder.mAddressbookImg.setImageBitmap(ImageUtils
					.getDiskBitmap(list.get(position).getPortrait()));
		}
		return view;

	}

	public int getSectionForPosition(int position) {
		// Requires a non-empty initial; an empty one throws StringIndexOutOfBoundsException.
		return list.get(position).getInitial().charAt(0);
	}

	public int getPositionForSection(int section) {
		// Scans from the top and returns the first index whose upper-cased initial starts with the
		// section character, or -1 if none does. The cost is linear in the list size for each
		// bound row.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getInitial();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 * 
	 * @param str
	 * @return
	 */
	private String getAlpha(String str) {
		// Takes the first non-blank character in upper case; for example, " bob" gives "B" and
		// "张三" gives "#". An empty or all-blank string throws.
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	public Object[] getSections() {
		return null;
	}

	public static class ViewHolderw {
		/** 标题text */
		TextView tvTitle;

		/** 首字母text */
		TextView tvLetter;
		/**
		 * 好友头像
		 */
		ImageView mAddressbookImg;
		/** 复选框 */
		public CheckBox mCbox;
		/**
		 * 首字母分组栏
		 */
		RelativeLayout llLog;
	}

	/**
	 * 用于判断是否可以响应
	 */
	@Override
	public boolean isEnabled(int position) {
		// Returning false stops the ListView from delivering clicks to contacts whose isClick is
		// false; all other rows use BaseAdapter's default.
		if (!list.get(position).isClick()) {
			return false;
		} else {
			return super.isEnabled(position);
		}
	}

	/**
	 * The new mode appears only when rows are next bound, so callers need to call
	 * notifyDataSetChanged afterwards.
	 */
	public void setIsdio(boolean isRadio) {
		this.isRadio = isRadio;
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		/**
		 * The list is static, so every instance of the listener shares it. Each URI fades in over
		 * 500 ms only on its first successful load, and the URI is then kept for the life of the
		 * process.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
