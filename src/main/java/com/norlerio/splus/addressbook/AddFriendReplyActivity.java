/*
 * Shows a contact's detail profile built from the values passed in the launching Intent, and sends
 * button taps on to follow-up screens. onCreate reads the extras into fields and then calls
 * initview, setLintener and setView in that order: the listeners and setView both use the views
 * that initview finds. Every button tap goes through the single onClick switch, and several of its
 * actions only show a toast. A remark edited in ChangeMarkActivity comes back through
 * onActivityResult and replaces the displayed name.
 */
package com.norlerio.splus.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.addressbook.adapter.AddFriendReplyAdapter;
import com.norlerio.splus.chat.ChatDetailsActivity;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.view.ImageViewMagnifyLoadingDialog;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.norlerio.splus.view.CommentListView;
import com.norlerio.splus.view.MaskImage;
import com.umeng.analytics.MobclickAgent;

/**
 * 等待添加确定好友界面
 */
public class AddFriendReplyActivity extends BaseActivity implements View.OnClickListener {
	public static final  String   DETAIL_BEAN = "detail_bean";
	private MaskImage  mAddfriendReplyImg;
	private TextView  mAddfriendReplyName;
	private TextView  mAddfriendsReplyZone;
	private ImageView mAddfriendReplySex;
	private TextView  mAddfriendsReplyWay;
	private TextView  mAddfriendsReplyCity;
	/**签名*/
	private TextView  mAddfriendsReplySignature;
	/**电话号码*/
	private TextView  mAddfriendsReplyMp;
	private TextView  mAddfriendsReplyMpName;
	private Button mAddfriendsReplyPass;
	private LinearLayout   mAddfriendsReplyWayLinearLayout;
	private LinearLayout   mAddfriendsReplyPhonenumberLinearLayout;
	/**
	 * Holds the launching Intent; onClick builds its own local Intent for each tap instead of
	 * reusing this one.
	 */
	private Intent     intent;
	/**更改昵称*/
	private Button mChangeMark;
	/**朋友设置*/
	private Button mSetting;
	/**拉黑*/
	private Button mBlackName;
	/**发送消息*/
	private Button mSendMessage;
	private CommentListView mReplyListView;
	private AddFriendReplyAdapter replyAdapter;
	/**回复*/
	private Button mReplyButton;

	private int    black;
	private String userId;
	private String name;
	private String gender;
	private String way;
	private String zone;
	private String city;
	/**电话号码*/
	private String mp;
	private String mpName;
	/**签名*/
	private String signature;
	/**头像路径*/
	private  String path;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addfriends_reply_activity);
		intent = getIntent();
		// Extras are read with exact, case-sensitive keys such as "UserID" and "PhoneNumber". Any
		// missing extra gives null, which setView handles the same way as an empty string.
		userId = intent.getStringExtra("UserID");
		name    = intent.getStringExtra("Name");
		gender  = intent.getStringExtra("Gender");
		way     = intent.getStringExtra("Way");
		zone    = intent.getStringExtra("Zone");
		city    = intent.getStringExtra("City");
		mp      = intent.getStringExtra("PhoneNumber");
		mpName  = intent.getStringExtra("MpName");
		signature = intent.getStringExtra("Signature");
		// The avatar path is looked up once by user id from the shared client, and is used only by
		// the enlarge dialog opened from an avatar tap.
		path = shansupportclient.getInstance().getUserAvatar(userId);
		baseActionbar.setTitle1("详细资料");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightButtonVisibility(false);
		baseActionbar.setRightImageViewVisibility(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Views must be bound before listeners are attached and text is filled in, because both
		// later steps dereference the view fields.
		initview();
		setLintener();
		setView();
	}

	/**
	 * 初始化控件效果
	 */
	private void initview(){
		mAddfriendsReplyPass = (Button)findViewById(R.id.bt_addfriends_reply_pass);
		mAddfriendsReplyWayLinearLayout = (LinearLayout)findViewById(R.id.ll_addfriends_reply_way);
		mAddfriendsReplyPhonenumberLinearLayout = (LinearLayout)findViewById(R.id.ll_addfriends_reply_phonenumber);
		mAddfriendReplyImg = (MaskImage)findViewById(R.id.iv_addfriend_reply_img);
		mAddfriendReplySex = (ImageView)findViewById(R.id.iv_addfriend_reply_sex);
		mAddfriendsReplyWay = (TextView)findViewById(R.id.tv_addfriends_reply_way);
		mAddfriendReplyName = (TextView)findViewById(R.id.tv_addfriend_reply_name);
		mAddfriendsReplyZone = (TextView)findViewById(R.id.tv_addfriends_reply_zone);
		/**城市*/
		mAddfriendsReplyCity = (TextView)findViewById(R.id.tv_addfriends_reply_city);
		/**签名*/
		mAddfriendsReplySignature = (TextView)findViewById(R.id.tv_addfriends_reply_signature);
		/**号码*/
		mAddfriendsReplyMp = (TextView)findViewById(R.id.tv_addfriends_reply_phonenumber);
		mAddfriendsReplyMpName = (TextView)findViewById(R.id.tv_addfriends_reply_name);
		/**评论*/
		mReplyListView = (CommentListView)findViewById(R.id.addfriends_reply_list);
		mReplyButton = (Button)findViewById(R.id.addfriends_reply_button);
		mChangeMark = (Button)findViewById(R.id.addfriend_changemark_button);
		mSetting = (Button)findViewById(R.id.addfriend_setting_button);
		mBlackName = (Button)findViewById(R.id.addfriend_black_button);
		mSendMessage = (Button)findViewById(R.id.bt_addfriends_reply_sendmessage);
		//隐藏发送消息
		mSendMessage.setVisibility(View.GONE);
	}

	/**设置监听器*/
	private void setLintener(){
		//手机地址
		mAddfriendsReplyPhonenumberLinearLayout.setOnClickListener(this);
		//通过添加
		mAddfriendsReplyPass.setOnClickListener(this);
		//回复评论
		mReplyButton.setOnClickListener(this);
		//修改备注
		mChangeMark.setOnClickListener(this);
		//朋友设置
		mSetting.setOnClickListener(this);
		//黑名单设置
		mBlackName.setOnClickListener(this);
		//发送消息
		mSendMessage.setOnClickListener(this);

		//头像监听
		mAddfriendReplyImg.setOnMaskImageClickListener(new MaskImage.OnMaskImageClickListener() {
			@Override
			public void onClick(View view) {
				// A new dialog is created for each avatar tap, using the path fetched in onCreate.
				ImageViewMagnifyLoadingDialog   mdialog = new ImageViewMagnifyLoadingDialog(AddFriendReplyActivity.this, path);
				mdialog.show();
			}
		});

	}

	/**
	 * 设置初始内容数据
	 */
	private void setView(){
		//如果名字不为空就填写名字
		if (null != name&&!"".equals(name)) {
			mAddfriendReplyName.setText(name);
		}else if (null != name&&!"".equals(name)) {
			mAddfriendReplyName.setText(name);
		}
		// A missing zone shows a placeholder line and hides the city view; a present zone shows
		// both the zone and the city.
		if (null == zone||"".equals(zone)) {
			mAddfriendsReplyZone.setText("这家伙可能来自火星。");
			mAddfriendsReplyCity.setVisibility(View.GONE);
		}else if (null!= zone&&!"".equals(zone)) {
			mAddfriendsReplyZone.setText(zone);
			mAddfriendsReplyCity.setText(city);
		}
		if (null == signature||"".equals(signature)) {
			mAddfriendsReplySignature.setText("鄙视这些没签名的家伙!");
		}else if (null!= signature&&!"".equals(signature)) {
			mAddfriendsReplySignature.setText(signature);
		}
		// An empty number hides the whole phone row, which also removes its click target, so
		// SocialDataActivity opens only when mp has a value.
		if (null == mp ||"".equals(mp)) {
			mAddfriendsReplyPhonenumberLinearLayout.setVisibility(View.GONE);
		}else if (null!= mp&&!"".equals(mp)) {
			mAddfriendsReplyMpName.setText(mpName);
			mAddfriendsReplyMp.setText(mp);
		}
		// The row is shown for any non-empty way. Only "search", "neibor", "shake" and "qrcode"
		// get a label; any other code leaves the layout's own text in the visible row.
		if (null==way||"".equals(way)) {
			mAddfriendsReplyWayLinearLayout.setVisibility(View.GONE);
		}else{
			mAddfriendsReplyWayLinearLayout.setVisibility(View.VISIBLE);
			if (way.equals("search")) {
				mAddfriendsReplyWay.setText("通过搜索添加");
			}else if(way.equals("neibor")){
				mAddfriendsReplyWay.setText("通过附近的人添加");
			}else if(way.equals("shake")){
				mAddfriendsReplyWay.setText("通过摇一摇添加");
			}else if(way.equals("qrcode")){
				mAddfriendsReplyWay.setText("通过扫一扫添加");
			}
		}
		// Gender "1" gives the male icon and "2" the female icon, and any other non-empty value
		// hides the icon. A null or empty gender leaves the icon as the layout draws it.
		if (null == gender||"".equals(gender)) {
		}else if (null != gender&&!"".equals(gender)) {
			if (gender.equals("1")) {
				mAddfriendReplySex.setBackgroundDrawable(getResources().getDrawable(R.drawable.male));
			}else if (gender.equals("2")) {
				mAddfriendReplySex.setBackgroundDrawable(getResources().getDrawable(R.drawable.female));
			}else {
				mAddfriendReplySex.setVisibility(View.GONE);
			}
		}
		//设置头像蒙版
		if("1".equals(gender)){
			mAddfriendReplyImg.setMaskImageResources(R.drawable.abaose,R.drawable.addressbook_list_item_icon_mask);
		}else{
			mAddfriendReplyImg.setMaskImageResources(R.drawable.abaose,R.drawable.addressbook_list_item_icon_mask);
		}
	}


	@Override
	public void onClick(View v) {
		// A fresh Intent is built for each tap, so extras from an earlier tap never carry over.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_addfriends_reply_phonenumber:
			intent.setClass(AddFriendReplyActivity.this, SocialDataActivity.class);
			intent.putExtra("name", mpName);
			intent.putExtra("number", mp);
			startActivity(intent);
			break;
		case R.id.addfriends_reply_button:
			UIUtils.showToastSafe("回复消息");
			break;
		case R.id.bt_addfriends_reply_pass:
			UIUtils.showToastSafe("添加到通讯录");
			break;
		case R.id.bt_addfriends_reply_sendmessage:
			intent.setClass(AddFriendReplyActivity.this, ChatDetailsActivity.class);
			intent.putExtra("userId", userId);
			startActivity(intent);
			break;
		case R.id.addfriend_changemark_button:
			//昵称修改
			intent.setClass(AddFriendReplyActivity.this, ChangeMarkActivity.class);
			intent.putExtra("userID", userId);
			intent.putExtra("name", name);
			intent.putExtra("WhereForm", "AddfriendReply");
			// Request code 1. onActivityResult does not check the request code, so any OK result
			// carrying a "mark" extra updates the name view.
			startActivityForResult(intent, 1);
			break;
		case R.id.addfriend_setting_button:
			intent.setClass(AddFriendReplyActivity.this, DetailPsonDtaFrdPowerActivity.class);
			intent.putExtra("userID", userId);
			intent.putExtra("WhereActivity", "AddFriend");
			startActivity(intent);
			break;
		case R.id.addfriend_black_button:
			UIUtils.showToastSafe("添加到黑名单");
			break;
		default:
			break;
		}
	}
	/**获得当前系统时间（秒）*/
	private long getcurrentTimeMillis(){
		// Integer division truncates, so 1,999 ms gives 1 second.
		return System.currentTimeMillis()/1000;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the displayed text changes. The name field keeps its original value, so a later
		// change-mark tap still sends the old name.
		if (resultCode==RESULT_OK) {
			String mark = data.getStringExtra("mark");
			mAddfriendReplyName.setText(mark);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Starts the Umeng analytics session for this screen; it must stay paired with the onPause
		// call below.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
