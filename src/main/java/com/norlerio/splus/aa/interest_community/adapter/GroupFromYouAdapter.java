/*
 * Binds group info objects to rows that show the group name and an icon, with the icon's source
 * chosen by the flag string given at construction. With "0" the row shows the group's portrait,
 * read from disk by its path. With "1" the row fetches the group's members from the client and
 * combines up to nine of their avatars into one bitmap. setData only swaps the list reference and
 * does not call notifyDataSetChanged.
 */
package com.norlerio.splus.aa.interest_community.adapter;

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
import com.norlerio.splus.Utils.ImageUtils;
import com.norlerio.splus.chat.group.GroupDetailInfo;
import com.norlerio.splus.chat.group.GroupMember;
import com.norlerio.splus.shansupport.shansupportclient;

import java.util.ArrayList;
import java.util.List;

public class GroupFromYouAdapter extends BaseAdapter {
	private ArrayList<GroupDetailInfo> list;
	private Context context;
	private String flag;
	
	
	public GroupFromYouAdapter(Context context,ArrayList<GroupDetailInfo> list,String flag){
		this.context = context;
		this.list = list;
		this.flag=flag;
	}

	@Override
	public int getCount() {		
		// A null list reports zero rows.
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	public void setData(ArrayList<GroupDetailInfo> list) {
		this.list=list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh=null;
		if(convertView==null){
			vh=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.aa_activity_groupfromyou_listview_item, null);
			vh.image=(ImageView) convertView.findViewById(R.id.iv_group_itemicon);
			vh.image1=(ImageView) convertView.findViewById(R.id.iv_group_itemicon1);
			vh.text_title=(TextView) convertView.findViewById(R.id.tv_group_title);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		vh.text_title.setText(list.get(position).getGroupName());
		// flag must be non-null because equals is called on it; any value other than "0" or "1"
		// leaves both images untouched.
		if(flag.equals("0")){
			vh.image.setVisibility(View.VISIBLE);
			// The tag is set to the portrait just before the check, so the check passes whenever
			// the portrait is non-null.
			vh.image.setTag(list.get(position).getPortrait());
			if(vh.image.getTag()!=null && vh.image.getTag().equals(list.get(position).getPortrait())){
				vh.image.setImageBitmap(ImageUtils.getDiskBitmap(list.get(position).getPortrait()));
			}
		}else if(flag.equals("1")){
			vh.image1.setVisibility(View.VISIBLE);
			// Each bind of a "1" row asks the client for the full group info again, and
			// gdfDetailInfo is used without a null check.
			GroupDetailInfo gdfDetailInfo = shansupportclient.getInstance().getGroupInfo(list.get(position).getGroupId());
			ArrayList<GroupMember> gdfMembers = gdfDetailInfo.getGroupMembers();
			if(gdfMembers!=null && gdfMembers.size()>0){
				//最多取9个成员头像拼成群头像
				int temp=0;
				// Caps the composite at nine avatars: 12 members give temp 9, and 4 members give
				// 4.
				if(gdfMembers.size()<=9 ){
					temp=gdfMembers.size();
				}else{
					temp=9;
				}
				List<Bitmap> bitmaps = new ArrayList<Bitmap>();
				for(int i=0;i<temp;i++){
					// An empty avatar path falls back to the default user drawable; otherwise the
					// bitmap is decoded from the file at that path.
					if(gdfMembers.get(i).getAvartar().equals("")){
						bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_user_nor));
					}else{
						bitmaps.add(BitmapFactory.decodeFile(gdfMembers.get(i).getAvartar()));						
					}
				}
				// The count passed is bitmaps.size(), which always equals temp.
				Bitmap b=BitmapUtil.getCombineBitmaps(context, bitmaps.size(), bitmaps);
				vh.image1.setImageBitmap(b);
			}else{
				// Clears the icon so that a recycled row does not keep another group's composite.
				vh.image1.setImageDrawable(null);
			}
		}
		return convertView;
	}
	
	
	class ViewHolder{
		ImageView image;
		ImageView image1;
		TextView text_title;
	}

}
