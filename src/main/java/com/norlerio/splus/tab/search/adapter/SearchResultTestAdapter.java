/*
 * Shows evaluation search results in two alternating row layouts: getItemViewType sends even
 * positions to one layout and odd positions to the other. Each layout keeps its ViewHolder under
 * its own tag key. Because the list hands back only views of the same type for reuse, getView
 * reads the holder under the key that matches the position's type. Only items of type 6 are bound,
 * and the count and listener handling match the other result adapters.
 */
package com.norlerio.splus.tab.search.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.BitmapUtil;
import com.norlerio.splus.listeners.SearchResultListener;
import com.norlerio.support_87app.EvaluatingListItemBeanNew;
import com.norlerio.support_87app.GetListFromNetNew;
import com.norlerio.support_87app.ListItemBeanNew;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SearchResultTestAdapter extends BaseAdapter {
	private GetListFromNetNew getListAgent;
	private Context mContext;
	private SearchResultListener mListener;

	public SearchResultTestAdapter(Context context,
			SearchResultListener listener) {
		mContext = context;
		mListener = listener;
	}

	public void setListAgent(GetListFromNetNew getList) {
		getListAgent = getList;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (getListAgent != null) {
			// An agent reporting 9 gives 8 rows; the listener receives this number on every call.
			count = getListAgent.getCount() - 1;
			mListener.onSearchResult(count);
		}
		return count;
	}

	@Override
	public long getItemId(int position) {
		return getListAgent.getItemId(position);
	}

	@Override
	public Object getItem(int position) {
		return getListAgent.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// Only one of these two holders is filled per call, chosen by the row's type; the other
		// stays null.
		ViewHolder viewHolder = null;
		ViewHolder viewHolder2 = null;
        int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case 0:
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.aa_game_second_fragment2_item01, null);
				viewHolder.image_view_pic = (ImageView) convertView.findViewById(R.id.image_view_pic);
				viewHolder.text_content = (TextView) convertView.findViewById(R.id.text_content);
				viewHolder.text_title = (TextView) convertView.findViewById(R.id.text_title);
				viewHolder.text_see = (TextView) convertView.findViewById(R.id.text_see);
				viewHolder.text_guanjian = (TextView) convertView.findViewById(R.id.text_guanjian);
				// Stored under tag_first so the same key finds it when this type 0 row is reused.
				convertView.setTag(R.id.tag_first,viewHolder);
				break;
			case 1:
				viewHolder2 = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.aa_game_second_fragment2_item02, null);
				viewHolder2.image_view_pic = (ImageView) convertView.findViewById(R.id.image_view_pic);
				viewHolder2.text_content = (TextView) convertView.findViewById(R.id.text_content);
				viewHolder2.text_title = (TextView) convertView.findViewById(R.id.text_title);
				viewHolder2.text_see = (TextView) convertView.findViewById(R.id.text_see);
				viewHolder2.text_guanjian = (TextView) convertView.findViewById(R.id.text_guanjian);
				// Stored under tag_second, which is the key the reuse branch reads for type 1
				// rows.
				convertView.setTag(R.id.tag_second,viewHolder2);
				break;
			default:
				break;
			}

		} else {
			// The list only passes back a view of the same type, so the tag read here was set when
			// that view was built.
			switch (type) {
			case 0:
				viewHolder  = (ViewHolder) convertView.getTag(R.id.tag_first);
				break;
			case 1:
				viewHolder2 = (ViewHolder) convertView.getTag(R.id.tag_second);
				break;
			}
		}
		
		ListItemBeanNew listbean = getListAgent.getItem(position);
		// Types 0, 1 and 2 only log; a recycled row keeps its earlier content.
		switch (listbean.Type()) {
		case 2:
			Log.d("yuhaha", "数据失败");
			break;
		case 1:
			Log.d("yuhaha", "数据finish");
			break;
		case 0:
			Log.d("yuhaha", "准备数据");
			break;
		case 6:
            // A type 6 item must be an EvaluatingListItemBeanNew, or the cast throws.
            EvaluatingListItemBeanNew bean = (EvaluatingListItemBeanNew) listbean;
			// The binding branch matches the holder filled above for this position's type, so the
			// holder it uses is never the null one.
			switch (type) {
			case 0:
				
				ImageLoader.getInstance().displayImage(
						  bean.getImageURL()+bean.getImage(),
                        viewHolder.image_view_pic,
						BitmapUtil.option_test);
				
				viewHolder.text_title.setText(bean.getName());
				viewHolder.text_content.setText(bean.getDescription());
				viewHolder.text_see.setText(bean.getTag());
				viewHolder.text_guanjian.setText(bean.getClickCount());
				break;

			case 1:
				
				ImageLoader.getInstance().displayImage(
						bean.getImageURL()+bean.getImage(),
                        viewHolder2.image_view_pic,
						BitmapUtil.option_test);

				viewHolder2.text_title.setText(bean.getName());
				viewHolder2.text_content.setText(bean.getDescription());
				viewHolder2.text_see.setText(bean.getTag());
				viewHolder2.text_guanjian.setText(bean.getClickCount());
				break;
			}
			
			break;
		}
		
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// This must match the number of values getItemViewType returns, here 0 and 1, so the list
		// keeps a separate recycle pool for each layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions 0, 1, 2 and 3 give types 0, 1, 0 and 1, so the layouts alternate from the
		// first row.
		if (position % 2 == 0) // 根据表达式的值来选择使用那个条目样式
			return 0;
		else
			return 1;
	}

	/**
	 * Both layouts share this holder, since each has the same five child view ids.
	 */
	private class ViewHolder {
		private ImageView image_view_pic;
		private TextView text_title, text_content, text_see, text_guanjian;
	}
}
