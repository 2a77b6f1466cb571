/*
 * Binds YouListBean rows, each with an optional section header, a portrait and a name, and acts as
 * a SectionIndexer whose section codes are the uppercased first character of each bean's initial.
 * getView shows a header only on the first row of each section, so the list must already be sorted
 * with equal initials next to each other; if it is not, a later run of the same initial gets no
 * header. Portraits are read through ImageUtils.getDiskBitmap on every bind, and pic_user_nor is
 * used when that returns null. setList only swaps the reference, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.norlerio.splus.addressbook.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.ImageUtils;
import com.norlerio.splus.tab.fragment.bean.YouListBean;

import java.util.List;

/**
 * 通讯录好友列表：按首字母分组（★ 星标朋友在最前），每行显示头像和名字。
 */
public class AddressBookAdapter extends BaseAdapter implements SectionIndexer {
	private List<YouListBean> list;
	private Context context;

	public AddressBookAdapter(List<YouListBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	public void setList(List<YouListBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public YouListBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.addressbook_item, null);
			viewHolder.llCatalog = (LinearLayout) view.findViewById(R.id.ll_addressbook_item_catalog);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.tv_addressbook_item_catalog);
			viewHolder.ivPortrait = (ImageView) view.findViewById(R.id.iv_addressbook_item_img);
			viewHolder.tvName = (TextView) view.findViewById(R.id.tv_addressbook_item_name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		YouListBean bean = list.get(position);
		// 分组的第一行显示首字母栏
		if (position == getPositionForSection(getSectionForPosition(position))) {
			viewHolder.llCatalog.setVisibility(View.VISIBLE);
			// Shows the raw initial, not the uppercased code, except that "★" becomes the
			// starred-friends label.
			viewHolder.tvLetter.setText("★".equals(bean.getInitial()) ? "★ 星标朋友" : bean.getInitial());
		} else {
			viewHolder.llCatalog.setVisibility(View.GONE);
		}
		viewHolder.tvName.setText(bean.getName());
		// Every branch sets an image, so a recycled row never keeps the previous person's
		// portrait.
		Bitmap bitmap = ImageUtils.getDiskBitmap(bean.getPortrait());
		if (bitmap != null) {
			viewHolder.ivPortrait.setImageBitmap(bitmap);
		} else {
			viewHolder.ivPortrait.setImageResource(R.drawable.pic_user_nor);
		}
		return view;
	}

	@Override
	public int getSectionForPosition(int position) {
		String initial = list.get(position).getInitial();
		// The section is a character code. For example, "a" and "A" both give 'A' (65), a null or
		// empty initial gives '#' (35), and "★" gives that character's own code.
		return initial == null || initial.length() == 0 ? '#' : initial.toUpperCase().charAt(0);
	}

	/**
	 * 该首字母第一次出现的位置，没有时返回 -1
	 */
	@Override
	public int getPositionForSection(int section) {
		// Scans from the top on every call, so each header check is linear in the list size, and
		// so is binding one row.
		for (int i = 0; i < getCount(); i++) {
			if (getSectionForPosition(i) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	static class ViewHolder {
		LinearLayout llCatalog;
		TextView tvLetter;
		ImageView ivPortrait;
		TextView tvName;
	}
}
