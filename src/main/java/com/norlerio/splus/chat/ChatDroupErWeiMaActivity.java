/*
 * Shows a chat group's name, member count and a combined avatar picture, and lets the user join
 * that group. onCreate reads the group id from the intent and asks the shared client for the
 * group's info. A result of 2 means the info can be shown at once; otherwise the screen waits for
 * event 3011 in onEvent. The join button sends a join request, and the 3016 reply opens the group
 * chat.
 */
package com.norlerio.splus.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.BitmapUtil;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.chat.group.GroupDetailInfo;
import com.norlerio.splus.chat.group.GroupMember;
import com.norlerio.splus.shansupport.shansupportclient;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChatDroupErWeiMaActivity extends BaseActivity implements View.OnClickListener{
	private Button intoBtn;
	private ImageView qun_imageView;
	private TextView qun_nameImagevTextView,qun_renshuImaTextView;
	private String groupId;
	private GroupDetailInfo groupDetailInfo;
	private int num;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_activity_chatgrouperweima);
		qun_imageView = (ImageView) findViewById(R.id.iv_qun_image);
		qun_nameImagevTextView = (TextView) findViewById(R.id.tv_qun_name);
		qun_renshuImaTextView = (TextView) findViewById(R.id.tv_qun_num);
	    intoBtn = (Button) findViewById(R.id.btn_into);
	    intoBtn.setOnClickListener(this);
	    groupId = getIntent().getStringExtra("groupId");
	    // A negative result shows a network toast, and 2 loads and displays the info now. Any
	    // other value leaves the screen empty until event 3011 arrives.
	    int res =  shansupportclient.getInstance().requestGroupInfo(groupId);
	    if(res < 0){
	    	UIUtils.showToastSafe("请求失败，请检查网络");
	    }else{
	    	if (res == 2) {//直接拿数据
	    		groupDetailInfo = shansupportclient.getInstance().getGroupInfo(groupId);
	    		setDatass();
	    	}
	    }
	}
	/**
	 * Needs groupDetailInfo to be set before it is called; both callers assign it just before.
	 */
	private void setDatass(){
		qun_nameImagevTextView.setText(groupDetailInfo.getGroupName());
		ArrayList<GroupMember> gdfMembers = groupDetailInfo.getGroupMembers();
		// A null member list counts as zero members and skips the avatar block below.
		num = gdfMembers == null ? 0 : gdfMembers.size();
	    qun_renshuImaTextView.setText("共"+num+"人");
		//显示部分头像
		int temp = 0;
		if (gdfMembers != null && gdfMembers.size() > 0) {
			// At most nine avatars are drawn; for example, 12 members gives temp 9, so only the
			// first nine are used.
			if(gdfMembers.size() <= 9){
				temp = gdfMembers.size();
			}else{
				temp = 9;
			}
			List<Bitmap> bitmaps = new ArrayList<Bitmap>();
			for (int i = 0; i < temp; i++) {
				// An empty avatar path falls back to the default user drawable; any other value is
				// decoded as a file path.
				if(gdfMembers.get(i).getAvartar().equals("")){
					bitmaps.add(BitmapFactory.decodeResource(getResources(),R.drawable.pic_user_nor));
				}else{
					bitmaps.add(BitmapFactory.decodeFile(gdfMembers.get(i).getAvartar()));
				}
			}
			Bitmap bitmap = BitmapUtil.getCombineBitmaps(this, bitmaps.size(),
					bitmaps);
			qun_imageView.setImageBitmap(bitmap);
		} 
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_into:
			// The reply to this request arrives later as event 3016 in onEvent.
			shansupportclient.getInstance().joinGroup(groupId,"");
			break;
		default:
			break;
		}
	}
	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		// Join reply: 200 joined, 500 already a member; both open the group. The group name is
		// read from groupDetailInfo when it has been loaded by onCreate or by event 3011.
		// finish() keeps this screen off the back stack.
		if(type == 3016) {//加入群应答
			if(resultcode != 200 && resultcode != 500){
				UIUtils.showToastSafe("加入群失败");
				return;
			}
			Intent intent = new Intent();
			intent.setClass(this, ChatDetailsActivityGroup.class);
			intent.putExtra("groupid",groupId);
			intent.putExtra("name",groupDetailInfo != null ? groupDetailInfo.getGroupName() : "");
			startActivity(intent);
			finish();
		}else if(type == 3011){
			//获取群信息
			if(resultcode == 0){
				groupDetailInfo = shansupportclient.getInstance().getGroupInfo(groupId);
				setDatass();
			}else{
				UIUtils.showToastSafe("请求数据失败!");
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking; it is paired with the onPause call below.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
