/*
 * Binds a list of SearchResult contacts to rows that show a portrait and a name. Every occurrence
 * of the current query in the name is drawn in the actionbar_blue_bg color. The list and query
 * come from the constructor or are replaced together by setListData, after which the caller has to
 * call notifyDataSetChanged. Row views are reused through a ViewHolder stored as the view's tag.
 */
package com.norlerio.splus.search;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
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

public class YouListSearchAdapter extends BaseAdapter  {
	private int type;
	/**
	 * View type values that getView switches on; TYPE_1 is a contact row and TYPE_2 a header.
	 */
	private static final int TYPE_1 = 0;
	private static final int TYPE_2 = 1;
	private int countNum = 5;
	
	private List<SearchResult> contactList = null;
	private int mposition;
	private LayoutInflater  inflater;

	private String inputtext;
	private Context context;
	public YouListSearchAdapter(
			Context context, List<SearchResult> mList,String inputtext) {
		super();
		this.contactList = mList;
		this.context = context;
		this.inputtext=inputtext;
		inflater = LayoutInflater.from(context);

	}
	//字符串改变颜色
	 private SpannableString changeTextColor(String str){
		  //创建一个 SpannableString对象  
                SpannableString sp = new SpannableString(str);  
                //设置高亮样式一  
                Pattern p = Pattern.compile(Pattern.quote(inputtext));  
                // Pattern.quote makes the query match literally, so "a.b" matches only those three
                // characters, and the match is case-sensitive. find resumes after each match, so
                // "banana" with "an" colors [1,3) and [3,5), while "aaa" with "aa" colors only
                // [0,2).
                Matcher m = p.matcher(sp);//先要转成Matcher  
  
                while(m.find()){  
                      
                    int start = m.start();  
                    int end = m.end();  
                    // Every match gets its own span; EXCLUSIVE_EXCLUSIVE keeps the color from
                    // spreading to text inserted at either edge.
                    sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.actionbar_blue_bg)),  
                            start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置指定位置的文字颜色  
                }  
                    
          return sp;
	  }
	public void setListData(List<SearchResult> mList,String inputtext) {
		// The list reference is swapped, not copied, so later changes the caller makes to it show
		// up on the next redraw.
		contactList = mList;
		
		this.inputtext=inputtext;
	}

	@Override
	public int getCount() {
		return contactList.size();
	}

	@Override
	public Object getItem(int position) {
		return contactList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row type comes from getItemViewType and decides which layout is bound.
		int type = getItemViewType(position);
		switch (type) {
		case TYPE_1: {
			ViewHolder viewHolder;
			// A new row is inflated and its children looked up once; recycled rows reuse the
			// cached holder.
			if (convertView == null) {
				convertView=inflater.inflate(R.layout.serach_wholerecord_item,null);
	 			viewHolder = new ViewHolder();
	 			viewHolder.tvName=(TextView) convertView.findViewById(R.id.tv_serachwholerecord_name);
	 			viewHolder.tvContent=(TextView) convertView.findViewById(R.id.tv_serachwholerecord_content);
	 			
	 			viewHolder.headImageView=(ImageView) convertView.findViewById(R.id.iv_serachwholerecord_headimg);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
	 		
	 		if (contactList == null || contactList.size() == 0) {
			} else {
					for(int i=0;i<contactList.size();i++){
						viewHolder.tvName.setText(changeTextColor(contactList.get(position).getName()));
	                 // Rows with a non-empty portrait path load that image from disk; all others
	                 // get the default user picture. Setting one or the other every time keeps a
	                 // recycled row from showing the previous contact's picture.
	                 if(contactList.get(position).getPortrait()!=null&&!"".equals(contactList.get(position).getPortrait())){
						viewHolder.headImageView.setImageBitmap(ImageUtils.getDiskBitmap(contactList.get(position).getPortrait()));
					}else{
						viewHolder.headImageView.setImageResource(R.drawable.pic_user_nor);
					}
	                 	// Contact rows show no second line; clearing it removes text left over
	                 	// from a recycled view.
	                 	viewHolder.tvContent.setText("");
					}
	 			
	 			
	 			
	 		}
			
			break;
		}
		case TYPE_2: {
			
		
			
				// The header is inflated fresh on every call instead of reusing convertView, and
				// its title reads "联系人".
				convertView = inflater.inflate(R.layout.serach_contactrecord_head, null);
				TextView tvTilt2 = (TextView) convertView
						.findViewById(R.id.tv_serachwholerecord_headname);
				tvTilt2.setText("联系人");
				
				
				
			break;
		}
		                
				
		}
		

		return convertView;

	}

	/**
	 * Caches a row's child views so getView avoids repeated findViewById calls on recycled rows.
	 */
	public class ViewHolder {
		public TextView tvName;
		public TextView tvContent;
		public ImageView headImageView;
		public TextView dateTime;
		
	}
}
