/*
 * Binds a list of group members to list rows, each showing the nickname, a gender icon, a school
 * name, a signature and an avatar, with a section header on the first row of each role. A
 * delete-mode flag and the viewer's role, set through setRole, decide which rows show a removal
 * control. Tapping that control posts a message with what 1000 and the row position to the
 * supplied handler, then opens a confirmation dialog driven by the same handler. Headers come from
 * getFirst, so they mark role groups correctly only when the list is ordered by role.
 */
package com.norlerio.splus.aa.interest_community.adapter;

import android.content.Context;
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
import com.norlerio.splus.Utils.ImageUtils;
import com.norlerio.splus.Utils.SchoolNameUtils;
import com.norlerio.splus.chat.group.GroupMember;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.utils.ImageLoadUrlUtils;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GroupMemberAdapterTest extends BaseAdapter {

	private Context context;

	/**
	 * When true, every row is disabled through isEnabled, and removal controls may appear
	 * according to the role rules in getView.
	 */
	private boolean isFlag;// 模式为可删除

	private List<GroupMember> list;

	private DialogUtils dialogUtils;
	private ImageLoader imageLoader;

	private Handler handler;

	private static final int TYPE_CATEGORY_ITEM = 0;
	private static final int TYPE_ITEM = 1;

	/**
	 * The viewer's own role, compared with each member's role in getView; it starts at 0, which
	 * hides every removal control until setRole is called.
	 */
	private int role ;
	
	
	public GroupMemberAdapterTest(Context context, boolean isFlag,
			List<GroupMember> list, Handler handler) {
		super();
		this.context = context;
		this.isFlag = isFlag;
		this.list = list;
		this.handler = handler;
		dialogUtils = new DialogUtils();
		imageLoader = ImageLoadUrlUtils.init(context);
		
	}

	@Override
	public boolean isEnabled(int position) {

		// In delete mode each row reports itself disabled, so list item clicks are suppressed
		// while removal controls may be showing.
		if (isFlag) {

			return false;
		}
		return true;
	}

	@Override
	public int getCount() {

		// A null list counts as empty, but getItem and getView still index the list directly.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Nothing here refreshes the list, so the new mode shows only once the caller triggers a
	 * redraw.
	 */
	public void setIsFlag(boolean isFlag) {

		this.isFlag = isFlag;
	}
	public void setRole(int role){
		
		this.role =role;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// ViewHolder2 is stored as the row's tag, so a recycled row skips inflation and the
		// findViewById lookups.
		ViewHolder2 vh2 = null;

		if (convertView == null) {

			vh2 = new ViewHolder2();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_item_header, null);

			vh2.text_title = (TextView) convertView
			.findViewById(R.id.header);
			vh2.linear_select_clear = (LinearLayout) convertView.findViewById(R.id.linear_select_clear);
			vh2.image_flag = (ImageView) convertView
					.findViewById(R.id.image_flag);
			vh2.image_title = (CircleImageView) convertView
					.findViewById(R.id.image_title);
			vh2.text_name = (TextView) convertView
					.findViewById(R.id.text_name);
			vh2.text_time = (TextView) convertView
					.findViewById(R.id.text_time);
			vh2.text_content = (TextView) convertView
					.findViewById(R.id.text_content);
			convertView.setTag(vh2);
		} else {

			vh2 = (ViewHolder2) convertView.getTag();
			
			
		}
	
		// A header appears where the position is the first index of role 0, 2 or 1; for roles
		// [2,1,1,0] the headers fall at 0, 1 and 3. Each call rescans the list three times.
		if(position ==getFirst(0) || position == getFirst(1) || position == getFirst(2)){
			vh2.text_title.setVisibility(View.VISIBLE);
			
			// Role 0 takes the ordinary-member label, role 2 the owner label, and any other value
			// the administrator label.
			if(list.get(position).getRole() ==0){
				vh2.text_title.setText("普通成员");
				
			}else if (list.get(position).getRole() ==2){
				
				vh2.text_title.setText("群主");
			}
			else {
				
				vh2.text_title.setText("管理员");
			}
		}else{
			vh2.text_title.setVisibility(View.GONE);
		}
		vh2.text_name.setText(list.get(position).getNickName());
				
				if( list.get(position).getGender() ==1){
					
					vh2.image_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.group_member_boy));
				}else if( list.get(position).getGender() ==2){
					
					vh2.image_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.group_member_grils));
				}else{
					vh2.image_flag.setImageDrawable(null);
				}
				// The school line is looked up through the client singleton by the member's uid,
				// and its result is used without a null check.
				vh2.text_time.setText(SchoolNameUtils
						.getSchoolName(
								shansupportclient.getInstance()
										.getUserInfo(
												list.get(position)
														.getUid())
										.getSchoolId(), context));
				
				// An empty signature is replaced by a placeholder text.
				if(list.get(position).getSignature().equals("")){
					
					vh2.text_content.setText("暂无签名");
				}else{
					
				vh2.text_content.setText(list.get(position).getSignature());
				}
				// A non-empty avatar value is read as a disk path for the bitmap; an empty one
				// shows the default user drawable.
				if(list.get(position).getAvartar().equals("")){
					
					vh2.image_title.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_user_nor));
				}else{
					
				vh2.image_title.setImageBitmap(ImageUtils.getDiskBitmap(list.get(position).getAvartar()));
				}

				if (isFlag) {

					
					// A viewer with role 1 can remove only role 0 members; a viewer with role 2
					// can remove roles 0 and 1 but not role 2; any other viewer role sees no
					// control.
					if(role ==1){
						
						if(list.get(position).getRole() ==2){
							
							vh2.linear_select_clear.setVisibility(View.GONE);
							
						}else if(list.get(position).getRole() ==1){
							
							vh2.linear_select_clear.setVisibility(View.GONE);
						}
						else{
							
							vh2.linear_select_clear.setVisibility(View.VISIBLE);
						}
						
					}else if(role ==2){
						
						if(list.get(position).getRole() ==2){
							
							vh2.linear_select_clear.setVisibility(View.GONE);
							
						}else if(list.get(position).getRole() ==1){
							
							vh2.linear_select_clear.setVisibility(View.VISIBLE);
						}
						else{
							
							vh2.linear_select_clear.setVisibility(View.VISIBLE);
						}
					}else{

						vh2.linear_select_clear.setVisibility(View.GONE);
					}
			
	
				}else{
					
					vh2.linear_select_clear.setVisibility(View.GONE);
				}
				// The listener is set again on every bind, so a recycled row captures the current
				// position rather than the old one.
				vh2.linear_select_clear.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The position message reaches the handler before the dialog opens; the
						// dialog gets the same handler together with the numeric codes passed to
						// it.
						Message message = Message.obtain();
						message.arg1 =position;
						message.what =1000;
						handler.sendMessage(message);
						dialogUtils.showDialog(handler, context, "剔出群", "确定将"+list.get(position).getNickName()+"剔出群么？", "确定", 122, "取消", 123, false, 124, 125);
					}
				});
		return convertView;
	}
	/**取出角色身份相同职位的第一个下标
	 * @param role
	 * @return
	 */
	public int  getFirst(int role){
			
		// Returns the first index whose role matches, or -1, which never equals a row position, so
		// a missing role gets no header.
		for(int i =0; i<getCount();i++){
			
			if(list.get(i).getRole() == role){
				return i;
			}
			
		}
		return -1;
	}
	

	class ViewHolder2 {

		TextView text_title;
		LinearLayout linear_select_clear;
		ImageView image_flag;
		CircleImageView image_title;
		TextView text_name;
		TextView text_time;
		TextView text_content;
	}

	class ViewHolder {

		ImageView image_flag;
		ImageView image_title;
		TextView text_name;
		TextView text_time;
		TextView text_content;

		LinearLayout linear_select_clear;
	}

}
