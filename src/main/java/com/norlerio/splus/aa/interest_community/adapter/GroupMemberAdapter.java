/*
 * Lists group members in one ListView using two row layouts: a header row that puts a role title
 * above a member's details, and a plain member row. A row gets the header layout when its position
 * is the first member with role 0, 1 or 2, found by a linear scan in getFirst. Each title
 * therefore heads a section only if the list is already grouped by role. Both layouts fill in
 * nickname, gender icon, interaction time, signature and avatar, and load non-empty avatars
 * through the image loader created in the constructor. getViewTypeCount returns 2, so recycled
 * views always carry the holder type their position needs.
 */
package com.norlerio.splus.aa.interest_community.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.DialogUtils;
import com.norlerio.splus.chat.group.GroupMember;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.utils.ImageLoadUrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 
* @ClassName: GroupMemberAdapter
* @Description: 社群成员的Adapter
*
 */
public class GroupMemberAdapter extends BaseAdapter {
	private List<GroupMember> list;
	private Context context;
	private int position;
	//TYPE_CATEGORY_ITEM 成员类型分组标题
	private static final int TYPE_CATEGORY_ITEM = 0;
	//TYPE_ITEM 成员列表项
	private static final int TYPE_ITEM = 1;
	
	private ImageLoader imageLoader;
	private boolean isFlag=false;
	
	public GroupMemberAdapter(Context context,boolean isFlag,List<GroupMember> list){
		this.context = context;
		this.isFlag=isFlag;
		this.list = list;
		dialogUtils=new DialogUtils();
		imageLoader=ImageLoadUrlUtils.init(context);
	}

	public int getCount() {
		
		return list !=null ? list.size():0;
	}

	public Object getItem(int position) {
		
		return list.get(position);
	}

	public long getItemId(int position) {
		
		return position;
	}
	
	public void setIsFlag(boolean isFlag){
		this.isFlag = isFlag;
	}
	
	/**
	 * 获取item的类型的值
	 */
	public int getItemViewType(int position) {
		// Each call runs getFirst three times, and each run can scan the whole list; for example,
		// roles [2,1,1,0,0] give header rows at positions 0, 1 and 3.
		int viewType = 1;
		if (position==getFirst(0) || position==getFirst(1) || position==getFirst(2)) {
			viewType = TYPE_CATEGORY_ITEM;
		} else {
			viewType = TYPE_ITEM;
		}
		return viewType;
	}
	
	/**
	 * 获取一共有多少个不同的item布局
	 */
	public int getViewTypeCount() {
		
		// Must cover both constants, because ListView sorts recycled views by type:
		// TYPE_CATEGORY_ITEM is 0 and TYPE_ITEM is 1, which lie within 0..1.
		return 2;
	}
	
	/**
	 * Refreshes every visible row when a message whose what is 122 reaches this handler.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 122:	
				notifyDataSetChanged();
				break;
            default:
                break;
			}
		}
	};
	private DialogUtils dialogUtils;
	/**
	 * 得到相应的View对象，并且绑定数据
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		this.position=position;
		// The type decides which holder class the convertView carries; because ListView only hands
		// back a recycled view of the same type, the casts on getTag hold.
		int type = getItemViewType(position);
		ViewHolder vh=null;
		ViewHolder2 vh2=null;
		switch (type) {
		case TYPE_ITEM:
			
			if(convertView==null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.aa_activity_member_listview_item, null);
				vh.linear_select_clear=(LinearLayout) convertView.findViewById(R.id.linear_select_clear);
				vh.image_flag=(ImageView) convertView.findViewById(R.id.image_flag);
				vh.image_title=(ImageView) convertView.findViewById(R.id.image_title);
				vh.text_name=(TextView) convertView.findViewById(R.id.text_name);
				vh.text_time=(TextView) convertView.findViewById(R.id.text_time);
				vh.text_content=(TextView) convertView.findViewById(R.id.text_content);
				convertView.setTag(vh);
			}else {
				vh=(ViewHolder) convertView.getTag();
			}
			vh.text_name.setText(list.get(position).getNickName());
			//性别图标，1--男
			if(list.get(position).getGender()==1){
				vh.image_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.member_boy));
			}else{
				vh.image_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.member_grils));
			}
			vh.text_time.setText(list.get(position).getInteractionTime());
			vh.text_content.setText(list.get(position).getSignature());
			// getAvartar must be non-null because equals is called on it; an empty string shows
			// the default drawable instead of starting a load.
			if(list.get(position).getAvartar().equals("")){
				vh.image_title.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_user_nor));
			}
			else{
				// The listener's callbacks are empty, so ImageLoadUrlUtils and the loader alone
				// put the image in place.
				ImageLoadUrlUtils.setImageViewUrl(imageLoader,list.get(position).getAvartar(), vh.image_title,new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						
					}
					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
						
					}
					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap arg2) {
						
					}
					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						
					}
				},context);
			}
			break;

		case TYPE_CATEGORY_ITEM: 
			
			if(convertView==null){
				vh2=new ViewHolder2();
				// The header layout also holds the member fields, so the first member of each role
				// is still shown in full under its title.
				convertView=LayoutInflater.from(context).inflate(R.layout.listview_item_header, null);
				vh2.text_title=(TextView) convertView.findViewById(R.id.header);
				vh2.linear_select_clear=(LinearLayout) convertView.findViewById(R.id.linear_select_clear);
				vh2.image_flag=(ImageView) convertView.findViewById(R.id.image_flag);
				vh2.image_title=(ImageView) convertView.findViewById(R.id.image_title);
				vh2.text_name=(TextView) convertView.findViewById(R.id.text_name);
				vh2.text_time=(TextView) convertView.findViewById(R.id.text_time);
				vh2.text_content=(TextView) convertView.findViewById(R.id.text_content);
				convertView.setTag(vh2);
			}else{
				vh2=(ViewHolder2) convertView.getTag();
			}
			//角色（0-普通成员，1管理员,2群主）
			if(list.get(position).getRole()==0){
				vh2.text_title.setText("普通成员");
			}else if(list.get(position).getRole()==2){
				vh2.text_title.setText("群主");
			}else{
				vh2.text_title.setText("管理员");
			}
			
			vh2.text_name.setText(list.get(position).getNickName());
			//性别图标，1--男
			if(list.get(position).getGender()==1){
				vh2.image_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.member_boy));
			}else{
				vh2.image_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.member_grils));
			}
			vh2.text_time.setText(list.get(position).getInteractionTime());
			vh2.text_content.setText(list.get(position).getSignature());
			if(list.get(position).getAvartar().equals("")){
				vh2.image_title.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_user_nor));
			}
			else{
				ImageLoadUrlUtils.setImageViewUrl(imageLoader,list.get(position).getAvartar(), vh2.image_title,new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						
					}
					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
						
					}
					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap arg2) {
						
					}
					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						
					}
				},context);
			}
			break;
		}

		return convertView;
	}
	
	
	class ViewHolder{
		ImageView image_title;
		ImageView image_flag;
		TextView text_name;
		TextView text_time;
		TextView text_content;
		LinearLayout linear_select_clear;
	}
	
	class ViewHolder2{
		TextView text_title;
		ImageView image_title;
		ImageView image_flag;
		TextView text_name;
		TextView text_time;
		TextView text_content;
		LinearLayout linear_select_clear;
	}
	
	/**
	 * Returns the index of the first member whose role equals the argument, or -1 if there is
	 * none; -1 never equals a real position, so a missing role adds no header. For example, roles
	 * [2,0,0] give getFirst(0)=1, getFirst(1)=-1 and getFirst(2)=0.
	 */
	public int getFirst(int role){
		int index=-1;
		// getCount returns 0 for a null list, so in that case the loop never reads it.
		for(int i=0;i<getCount();i++){
			if(list.get(i).getRole()==role){
				index=i;
				break;
			}
		}
		return index;
	}
	
	
}
