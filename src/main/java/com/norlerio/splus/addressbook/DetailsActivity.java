/*
 * Shows a contact's detail page. onCreate reads the caller's intent extras and loads the contact
 * and avatar path from shansupportclient, then calls inItView, initDate, registerView and
 * isMyselfy in that order to fill and wire the views. An action-bar popup offers remark editing,
 * sending the card, a blacklist toggle and friend deletion. The blacklist title in bname and the
 * black flag are flipped at once and put back when the client call returns nonzero. Dialog choices
 * come back through the Handler as message codes, and async results reaching onEvent set this
 * activity's result or finish it.
 */
package com.norlerio.splus.addressbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.Utils.DialogUtils;
import com.norlerio.splus.Utils.ImageUtils;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.chat.ChatDetailsActivity;
import com.norlerio.splus.chatrecord.ChatXinListItem;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.view.ImageViewMagnifyLoadingDialog;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.norlerio.splus.view.MaskImage;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 详细资料页面
 * @ClassName: DetailsActivity
 */
public class DetailsActivity extends BaseActivity  implements View.OnClickListener  {
	private static String TAG = "DetailsActivity";
	/**
	 * Request code for the remark editor started from popup item 0. onActivityResult does not
	 * check it; it only looks at the result code.
	 */
	private  int CTNUMBER = 122 ;
	private BaseApplication application;

	public static final String DETAIL_USERID = "detail_userid";
	public static final String DETAIL_BEAN = "detail_bean";
	
	private Contact bean;
	private String uid;
	private String name;    //昵称
	private String backreturn;    //返回被修改后的备注名字

	private int position;
	private String portrait;
	private String way;
	private String zone;
	private String city;
	private String gender;
	/**
	 * Blacklist popup title. Its value picks the branch of popup item 2: the add title asks for
	 * confirmation, the remove title acts at once. Each branch then switches it to the other
	 * title.
	 */
	private String starredText = "标为星标朋友";
	private String bname = "加入黑名单";	
	private String starred;
	private String black;
	private String blackname;
	
	private String signature;    //个人签名
	private String niName;       //昵称字符串
	private String mark;         //修改的备注名字
	
	private TextView mWay;       //添加方式
	private TextView mName;      //需要显示的名字
	private TextView niname;     //昵称
	private TextView mCity;      //城市
	private TextView mSignature; //个性签名
	private TextView mZone;      //地区 
	private TextView mAccountNumber;
	private ImageView mGender;   //性别 
	private ImageView mIvDetails; //星标朋友
	private ImageView ivnoseeher;
	private ImageView ivnoseeme;
	
	private LinearLayout nimaelayout;
	private MaskImage mImage;    //头像
	private LinearLayout layouthead;
	
	private Button deletecacel;
	private Button deletesure;
	private Button dgcancel,dgsure;
	private Button mChat;        //聊天
	private Button mVideo;       //视频聊天
	private Button mGreet;       //打招呼
	private Button mComplaints;  //投诉
	private Button mAddContacts; //添加联系人

	private String userId;
	private String type;
	private String hpid;
	private LinearLayout layoutAccount;
	private String state;
	private DialogUtils dialogUtils;
	private LinearLayout layoutButton;
	private LinearLayout layoutphoto;
	private	TextView tvdelete;


	/**
	 * The views are only ready after setContentView, so inItView, initDate, registerView and
	 * isMyselfy must run after it and in that order, because registerView uses buttons found by
	 * inItView.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_activity);
		Intent intent = getIntent();
		this.userId = intent.getStringExtra("UserId");
		this.name = intent.getStringExtra("Name");//昵称
		// The type arrives as an int extra and is kept as text. A missing extra becomes "-1",
		// which matches none of "1", "2" or "3" in inItView, so every button stays visible.
		this.type = String.valueOf(intent.getIntExtra("Type", -1));
		this.portrait = intent.getStringExtra("Portrait");
		// A caller can open the page with a different blacklist title, such as the remove one.
		// popTitles[2] is set at the same time so the popup shows that title. popTitles already
		// exists here because field initializers run when the activity is constructed, before
		// onCreate.
		if(intent.getStringExtra("bname") != null && !intent.getStringExtra("bname").equals("")){
			bname = intent.getStringExtra("bname");
			popTitles[2] = bname;
		}
		Log.i("TAG", portrait+"======================");
		// bean must be loaded before inItView, which hides buttons only when bean is non-null.
		// gender stays null when bean is null.
		this.bean = shansupportclient.getInstance().getUserInfo(this.userId); 
		this.gender = bean != null ? Integer.toString(bean.getGender()) : null; //性别
		// The avatar path that the image click passes to the magnify dialog. It is separate from
		// portrait, which initDate uses to draw the thumbnail.
		this.path = shansupportclient.getInstance().getUserAvatar(DetailsActivity.this.userId);
		this.way =intent.getStringExtra("Way");
		this.zone =intent.getStringExtra("Zone");
		this.city = intent.getStringExtra("City");
		this.signature = intent.getStringExtra("Signature");
		this.position = intent.getIntExtra("Position", -1);
		this.hpid = intent.getStringExtra("Hpid");
		this.starred = intent.getStringExtra("Starred");
		this.black = intent.getStringExtra("Black");
		this.mark = intent.getStringExtra("Mark");
		state  = intent.getStringExtra("state");
		Log.i("TAGG", "---->>>"+state);
		inItView();
		initDate();
		registerView();
		// 判断传过来的消息是否是你自己。
		isMyselfy();
		baseActionbar.setTitle1("详细资料");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightButtonVisibility(true);
		// The overflow menu icon is set only when the shown user is not the logged-in user, so
		// your own profile gets no action menu.
		if(!userId.equals(shansupportclient.getInstance().getMyUid().getUid())){
			baseActionbar.setRightFunction(getResources().getDrawable(R.drawable.title_top_menus) , null, true);
		}
			
		// The popup index follows the order of popTitles: 0 edits the remark, 1 sends this contact
		// as a card, 2 toggles the blacklist, 3 deletes the friend.
		baseActionbar.initPop(popTitles,popDrawable,new Actionbar.PopOnItemOnClickListener(){
			@Override
			public void onItemClick(int index) {
				Intent intent = new Intent();	
				switch (index) {
					case 0:
						intent.setClass(com.norlerio.splus.addressbook.DetailsActivity.this, ChangeMarkActivity.class);
						intent.putExtra("status", "DetailsActivity");
						intent.putExtra("uid", userId);
						intent.putExtra("name", name);
						// The new remark comes back in onActivityResult under the "mark" extra and
						// replaces the shown name.
						startActivityForResult(intent, CTNUMBER);	
						break;
					case 1:
						intent.setClass(com.norlerio.splus.addressbook.DetailsActivity.this, SelectPeopleActivity.class);
						intent.putExtra(SelectPeopleActivity.PAGETYPE , SelectPeopleActivity.PAGETYPE_SINGLECHAT_POPTITLE);
						intent.putExtra("isRadio", true);
						intent.putExtra("UserId", userId);
						intent.putExtra("Name", name);
						intent.putExtra("Portrait", portrait);
						startActivity(intent);
						break;
					case 2:
						if ("加入黑名单".equals(bname)) {
							// The message codes 122 and 123 are what the handler receives for the
							// confirm and cancel buttons.
							dialogUtils.showTwoButtonDialog(com.norlerio.splus.addressbook.DetailsActivity.this,
									handler, "加入黑名单，你将不再收到\n对方的消息" ,
									"确定",122,"取消", 123);
						} else if ("移除黑名单".equals(bname)) {
							// Removing from the blacklist needs no confirmation. The title is
							// flipped before the client call and is reverted if the call
							// fails.
							bname = "加入黑名单";
							baseActionbar.changeTitle(bname, 2);
							// black is set to "1" after a removal and to "0" after an add. A
							// nonzero client return rolls back both the title and the flag.
							black = "1";
							int ress = shansupportclient.getInstance().addOrRemoveFriendToBlcakList(userId,
									false);
							Log.i("TAGGRESS", "---->>>" + ress);
							if (ress != 0) {
								bname = "移除黑名单";
								baseActionbar.changeTitle(bname, 2);
								black = "0";
							}
						}
					break;
				case 3:
					// Deleting is refused with a toast when the page was opened from one of the
					// two chat screens named in the state extra. Any other state, including null,
					// goes to the confirmation dialog.
					if (state != null && !"".equals(state) && state.equals("ChatMessagesActivity")) {
						UIUtils.showToastSafe("暂时无法删除");
					} else if (state != null && !"".equals(state) && state.equals("ChatDetailsActivityGroup")) {
						UIUtils.showToastSafe("暂时无法删除");
					} else 
						showGameAlert();			
				
				}    
			}    
		});     	
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener(){
			
			@Override
			public void onClick(View v) {
				DetailsActivity.this.finish();
			}});			

	}
	
 /**
  * Created with the no-argument constructor during activity construction, so messages are handled
  * on the main looper and can touch views. It receives the two-button dialog's message codes.
  */
 private Handler handler = new Handler(){
	 public void handleMessage(Message msg) {
		 super.handleMessage(msg);
				switch(msg.what){
				case 122:// 确定
					// On confirm the title switches to the remove entry and the client call
					// follows. A nonzero return shows a toast and restores the add title.
					bname = "移除黑名单";
					baseActionbar.changeTitle(bname,2);
					black = "0";
					// A return of 0 is the only case treated as accepted. Any other value shows
					// the failure toast and restores the add title and black = "1". The final
					// outcome also arrives later in onEvent.
					if (shansupportclient.getInstance().addOrRemoveFriendToBlcakList(userId, true) != 0) {
						UIUtils.showToastSafe("添加黑名单失败！");
						bname = "加入黑名单";
						baseActionbar.changeTitle(bname,2);
						black = "1";
					}
					break;
				case 123:// 取消
					break;
				}
	 }
 };

	private String[] popTitles = new String[]{"设置备注及标签","发送该名片","加入黑名单", "删除好友"};
	private int[] popDrawable = new int[]{R.drawable.ofm_group_chat_icon,R.drawable.ofm_qrcode_icon,R.drawable.ofm_camera_icon,R.drawable.ofm_qrcode_icon};

	/**
	 * The button set depends on type, and only when a contact was found. Type "1" keeps only chat
	 * and hides the button layout. Type "2" keeps greet and complaints and also hides the button
	 * layout. Type "3" hides all five buttons but keeps the layout. Any exception here is printed
	 * and ignored, so later calls may see null views.
	 */
	private void inItView() {
		try {
			dialogUtils = new DialogUtils();
			mImage = (MaskImage) findViewById(R.id.iv_details_img);
			mName = (TextView) findViewById(R.id.tv_details_name1);
			mGender = (ImageView) findViewById(R.id.iv_details_gender);
			mAccountNumber = (TextView) findViewById(R.id.tv_details_number);
			niname = (TextView) findViewById(R.id.tv_details_niname);
			nimaelayout = (LinearLayout) findViewById(R.id.ll_details_ninamelayout);
			mChat = (Button) findViewById(R.id.bt_details_chat);
			mVideo = (Button) findViewById(R.id.bt_details_video);
			mGreet = (Button) findViewById(R.id.bt_details_greet);
			mComplaints = (Button) findViewById(R.id.bt_details_complaints);
			mAddContacts = (Button) findViewById(R.id.bt_details_addContacts);
			mIvDetails = (ImageView) findViewById(R.id.iv_details_starred);
			ivnoseeme = (ImageView) findViewById(R.id.iv_details_not_see_myring);
			ivnoseeher = (ImageView) findViewById(R.id.iv_details_not_see_her);
			layouthead = (LinearLayout) findViewById(R.id.ll_details_head);
			layouthead = (LinearLayout) findViewById(R.id.ll_details_head);
			layoutButton = (LinearLayout) findViewById(R.id.layout_details_buttons);
			layoutAccount = (LinearLayout) findViewById(R.id.ll_details_numberss);
			layouthead.setOnClickListener(this);
			mImage.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					ImageViewMagnifyLoadingDialog mdialog=new ImageViewMagnifyLoadingDialog(com.norlerio.splus.addressbook.DetailsActivity.this, path);
					mdialog.show();
				}});
			if (bean != null && "1".equals(type)) {
				mVideo.setVisibility(View.GONE);
				mGreet.setVisibility(View.GONE);
				mComplaints.setVisibility(View.GONE);
				mAddContacts.setVisibility(View.GONE);
				layoutButton.setVisibility(View.GONE);
			} else if (bean != null && "2".equals(type)) {
				mChat.setVisibility(View.GONE);
				mVideo.setVisibility(View.GONE);
				mAddContacts.setVisibility(View.GONE);
				layoutButton.setVisibility(View.GONE);
			} else if (bean != null && "3".equals(type)) {
				mChat.setVisibility(View.GONE);
				mVideo.setVisibility(View.GONE);
				mGreet.setVisibility(View.GONE);
				mComplaints.setVisibility(View.GONE);
				mAddContacts.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A null userId fails the first test because userId != null is false, so it falls to the
	 * remark check. A non-empty mark fills the nickname row. If neither applies, the nickname row
	 * is hidden. With a non-empty userId only the name is set.
	 */
	private void isMyselfy() {
		if (!"".equals(userId) && userId != null) {//好友
			mName.setText(name);		
		}else if(!"".equals(mark)){
			mName.setText(name);
			niname.setText(mark);
		}else {
			mName.setText(name);
			nimaelayout.setVisibility(View.GONE);
		}
	}

	private void registerView() {
		mChat.setOnClickListener(this);
		mVideo.setOnClickListener(this);
		mGreet.setOnClickListener(this);
		mComplaints.setOnClickListener(this);
		mAddContacts.setOnClickListener(this);
	}

	private void initDate() {
		if (zone != null && !"".equals(zone)) {
		}
		if (signature != null && !"".equals(signature)) {
		}
		if (way != null && !"".equals(way)) {
		}
		// The account row shows hpid and is hidden when hpid is null or empty. The avatar is read
		// from the portrait disk path, or the default user picture is used.
		if (hpid != null && !"".equals(hpid)) {
			mAccountNumber.setText(hpid);
		}else{
			layoutAccount.setVisibility(View.GONE);
		}
		if (portrait != null && !"".equals(portrait)) {
			mImage.setImageBitmap(ImageUtils.getDiskBitmap(portrait));
		}else {
			mImage.setImageResource(R.drawable.pic_user_nor);
		}
		
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_details_head:
			UIUtils.showToastSafe("消息区域");
			break;
		case R.id.bt_details_chat:
			// The application pops a stored activity. If it is a chat screen, it is finished
			// before the new chat screen starts, so two chat screens do not stack.
			Activity tempActivity = ((BaseApplication) getApplication()).pupTempActivity();
			if (tempActivity != null) {
				if (tempActivity instanceof ChatDetailsActivity) {
					tempActivity.finish();
				}
			}

			intent.setClass(com.norlerio.splus.addressbook.DetailsActivity.this, ChatDetailsActivity.class);
			intent.putExtra("userId", userId);
			intent.putExtra("name", name);
			// checkedState becomes the pin flag of the first chat entry with type 3 whose id
			// equals userId. Any other entry seen before it resets the value to 0. Example: [type
			// 1, type 3 matching with top 1] gives 1. A null list gives 0. An empty list leaves
			// the previous value, which starts at 0.
			List<ChatXinListItem> listdata = shansupportclient.getInstance().getChatList();
			if (listdata == null) {
				checkedState = 0;
			} else {
				for (int i = 0; i <listdata.size(); i++) {
					if (listdata.get(i).getChatType() == 3) {
						if (listdata.get(i).getUserOrGroupID().equals(userId)) {
							checkedState = listdata.get(i).getbIsTop();
							break;
						} else {
							checkedState = 0;
						}

					} else {
						checkedState = 0;
					}
				}
			}
			intent.putExtra("checkedState", checkedState);
			int disturb = 0;
			// The mute flag is passed as an int: 1 when the contact mutes notifications, otherwise
			// 0, including when no contact was loaded.
			if (bean != null && bean.isbIsMuteNotifications()) {
				disturb = 1;
			}
			intent.putExtra("disturb", disturb);
			startActivity(intent);
			// This page closes once the chat screen starts, so going back from the chat skips it.
			finish();
			break;
		case R.id.bt_details_video:
			UIUtils.showToastSafe("视频聊天");
			break;
		case R.id.bt_details_greet:
			UIUtils.showToastSafe("打招呼");
			break;
		case R.id.bt_details_complaints:
			UIUtils.showToastSafe("投诉");
			break;
		case R.id.bt_details_addContacts:
			UIUtils.showToastSafe("添加到通讯录");
			break;
		case R.id.bt_details_transitVerify:
			UIUtils.showToastSafe("通过验证");
			break;
		case R.id.bt_details_complaints1:
			UIUtils.showToastSafe("投诉");
			break;
		case R.id.layout_details_personalAlbum:
			UIUtils.showToastSafe("个人相册");
			break;
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled. The returned "mark" also replaces name, so a later card send
		// or chat uses the new remark.
		switch (resultCode) {
		case Activity.RESULT_OK:
			backreturn = data.getExtras().getString("mark");
			name =backreturn;
             mName.setText(backreturn);
			break;
		}
	}
	
	private void showGameAlert() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is replaced. The buttons are then looked
		// up in that replaced layout.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.diaog_delete_hint);
		Button ok = (Button) window.findViewById(R.id.yes);
		// 显示内容
		TextView textName = (TextView) window.findViewById(R.id.hint_username);
		textName.setText("确定要删除吗？");
     
		// 操作事件
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A nonzero return shows the failure toast at once. Success is reported later in
				// onEvent, which shows its own toast and finishes the page. The dialog closes in
				// both cases.
				if(shansupportclient.getInstance().deleteFriend(userId) != 0)  //删除好友
					UIUtils.showToastSafe("删除好友失败!");

				dialog.dismiss();
				
			}
		});
		Button cancel = (Button) window.findViewById(R.id.no);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private int checkedState = 0;
	String path;

	
	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		Log.i(TAG, "type:" + type + " resultcode:" + resultcode+" body:"+body );
		Log.i("callback", "type:" + type + " resultcode:" + resultcode+" body:"+body );
		// A successful blacklist add sets result 100 with the userId and flag 1. A successful
		// removal sets 101. The caller receives these when this activity finishes.
		if (type == 2013) {//加入黑名单
			if (resultcode == 0) {
				Intent intent = new Intent();
				intent.putExtra("userId", userId); 
				intent.putExtra("flag", 1);
				setResult(100,intent);
			} else {
				UIUtils.showToastSafe("加入黑名单失败!");
			}
		} else if (type == 2014) {//移除黑名单
			if (resultcode == 0) {
				setResult(101);
			} else {
				UIUtils.showToastSafe("移除失败!");
			}
		} else if (type == 2012) {
			if (resultcode == 0) {
				UIUtils.showToastSafe("删除好友成功!");
				finish();
			} else {
				UIUtils.showToastSafe("删除好友失败!");
			}
		}
	}

	protected void onResume() {
		super.onResume();
		// The Umeng session calls are paired: onResume starts the page's analytics session and
		// onPause ends it.
		MobclickAgent.onResume(this);
	}
	
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
