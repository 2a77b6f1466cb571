/*
 * Shows a community group's profile and lets the user act on it. The intent extra "flag" picks the
 * mode: "0" is a read-only view loaded through the cache call, and any other non-empty value is
 * the full view, with settings, notices, inviting and avatar upload. Loaders copy a
 * GroupDetailInfo into the String and member fields, and setData then pushes those fields into the
 * views, so every refresh must fill the fields first. Results from the server arrive through
 * onEvent by type code, and results from other screens arrive through onActivityResult. Both paths
 * reload data or continue the avatar upload chain.
 */
package com.norlerio.splus.aa.interest_community;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.Utils.BitmapUtil;
import com.norlerio.splus.Utils.CameraUtils;
import com.norlerio.splus.Utils.DialogUtils;
import com.norlerio.splus.Utils.ImageUtils;
import com.norlerio.splus.Utils.SchoolNameUtils;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.aa.loginorregister.MySelfInfoSettingActivity;
import com.norlerio.splus.addressbook.SelectPeopleActivity;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.chat.ComplaintsActivity;
import com.norlerio.splus.chat.campus.SchoolInfo;
import com.norlerio.splus.chat.group.GroupDetailInfo;
import com.norlerio.splus.chat.group.GroupMember;
import com.norlerio.splus.chat.group.GroupSettings;
import com.norlerio.splus.entity.Constants;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.ImageBean;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.main.ClipPictureActivity;
import com.norlerio.splus.myselfinformation.GroupCardActivity;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class GroupDetailsActivity extends BaseActivity implements View.OnClickListener {

	private TextView imageButton1, group_text_number, group_text_createtime,
			group_text_groupname, group_text_schoolname,
			group_text_introduce, group_text_notice, group_text_guowang;
	private ImageView  image_group;
	private TextView healthAndMoving;
	private ImageView imageview,imageView1,imageView2;
	private boolean flag = false;
	private LinearLayout addtag_layout, linear_group_member;
	/**
	 * These defaults stay on screen until a loader replaces them, because setData reads the fields
	 * and does not read groupDetailInfo for these values.
	 */
	private String createTime = "", brif = "", group_number = "",
			groupBulletin = "", communityId;

	private ArrayList<GroupMember> groupMembers = new ArrayList<GroupMember>();
	private RelativeLayout groupDetails_Background;
	/**
	 * role stays -1 when the current uid is not in the member list, and setData treats -1 as "not
	 * a member". width is the side in pixels of one member avatar slot.
	 */
	private int role = -1, width;
	/**
	 * Holds the first member whose role is 2. setData shows its nickname and avatar in the header,
	 * and onClick uses it to stop that user from leaving.
	 */
	private GroupMember member;
	private SchoolInfo outSchool = new SchoolInfo();
	private int schoolId;
	private TextView groupDetails_topText, text_apply, text_report, text_exit,
			text_member;
	private LinearLayout linear_notice;
	private DialogUtils dialogUtils;

	private String tags = "";
	private String groupCertify = "";
	private String path;
	private ImageView image_add_member;
	/**
	 * Holds the uids of the current members, in list order, and is passed to the picker so it
	 * knows who is already in the group.
	 */
	private String[] uid;
	private String myUid;
	List<Contact> listUid = new ArrayList<Contact>();

	private String cameraPath;
	private String fileName;
	private GroupDetailInfo groupDetailInfo;

	/**
	 * Dialog buttons and the photo chooser send their choices back through these message codes.
	 * Code 0 opens profile settings, 122 leaves the group, 145 opens the gallery with request 160,
	 * and 146 opens the camera with request 161.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Intent intent = new Intent();
				intent.setClass(GroupDetailsActivity.this,
						MySelfInfoSettingActivity.class);
				startActivityForResult(intent, 1000);
				break;
			case 122:
				shansupportclient.getInstance().leaveGroup(communityId);
				break;
			case 145:// 从相册选择
				CameraUtils.photoes(GroupDetailsActivity.this, 160, false);
				break;
			case 146:// 拍照选择
				// The file name is a timestamp such as "20240101_093015.jpg", built from the
				// Calendar for the China locale. It is kept in fileName so the request 161 result
				// can save its copy under the same name.
				DateFormat formatter = new DateFormat();
				fileName = formatter.format("yyyyMMdd_kkmmss",
						Calendar.getInstance(Locale.CHINA))
						+ ".jpg";
				cameraPath = CameraUtils.camera(GroupDetailsActivity.this,
						Constants.CAMERA_DIR, fileName, 161);
				// The camera path is also stored on BaseApplication, and onActivityResult reads it
				// from there rather than from this field.
				BaseApplication.cameraPath = cameraPath;
				break;

			}
		}
	};

	@Override
	public void initView() {
		setContentView(R.layout.aa_activity_group_details);
		dialogUtils = new DialogUtils();
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar
				.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {

					@Override
					public void onClick(View v) {
						// Callers that pass a "from" extra get RESULT_OK back, so they can refresh
						// when this screen closes.
						if (getIntent().getStringExtra("from") != null)
							setResult(RESULT_OK);
						finish();
					}
				});
		baseActionbar.setRightFunction(
				getResources().getDrawable(R.drawable.shezhi), null, false);
		baseActionbar
				.setRightImageViewClickListener(new Actionbar.RightImageViewOnClickListener() {

					@Override
					public void onClick(View v) {
						// The settings screen needs the loaded name, brief and privacy rights, so
						// the button does nothing until data has arrived.
						if (groupDetailInfo == null)
							return;
						Intent intent = new Intent();
						intent.setClass(GroupDetailsActivity.this,
								GroupSettingActivity.class);
						intent.putExtra("communityId", communityId);
						intent.putExtra("role", role);
						intent.putExtra("groupName",
								groupDetailInfo.getGroupName());
						intent.putExtra("group_introduce",
								groupDetailInfo.getBrief());
						// "admCan" is the result of parsGroupPrivacy for bit index 3 of the
						// group's privacy rights.
						intent.putExtra(
								"admCan",
								shansupportclient
										.getInstance()
										.parsGroupPrivacy(
												groupDetailInfo
														.getGroupPrivacyRights(),
												3));
						startActivityForResult(intent, 1000);
					}
				});
		baseActionbar.setTitle1("社群资料");
		// Five avatar slots share the screen width minus 80dp. For example, a 1080 px screen at
		// density 3 gives (1080 - 240) / 5 = 168 px per slot.
		width = (getWindow().getWindowManager().getDefaultDisplay().getWidth() - dp2px(80)) / 5;
		linear_notice = (LinearLayout) findViewById(R.id.linear_notice);
		text_exit = (TextView) findViewById(R.id.text_exit);
		text_apply = (TextView) findViewById(R.id.text_apply);
		text_report = (TextView) findViewById(R.id.text_report);
		groupDetails_topText = (TextView) findViewById(R.id.groupDetails_topText);
		image_add_member = (ImageView) findViewById(R.id.image_add_member);
		image_group = (ImageView) findViewById(R.id.image_group);
		group_text_number = (TextView) findViewById(R.id.group_text_number);
		group_text_createtime = (TextView) findViewById(R.id.group_text_createtime);
		group_text_groupname = (TextView) findViewById(R.id.group_text_groupname);
		group_text_schoolname = (TextView) findViewById(R.id.group_text_schoolname);
		group_text_introduce = (TextView) findViewById(R.id.group_text_introduce);
		groupDetails_Background = (RelativeLayout) findViewById(R.id.groupDetails_Background);
		group_text_notice = (TextView) findViewById(R.id.group_text_notice);
		addtag_layout = (LinearLayout) findViewById(R.id.addtag_layout);
		linear_group_member = (LinearLayout) findViewById(R.id.linear_group_member);
		text_member = (TextView) findViewById(R.id.text_member);
		healthAndMoving = (TextView) findViewById(R.id.healthAndMoving);
		imageButton1 = (TextView) findViewById(R.id.imageButton1);
		imageview = (ImageView) findViewById(R.id.imageview);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		linear_notice.setOnClickListener(this);
		linear_group_member.setOnClickListener(this);
		image_add_member.setOnClickListener(this);
		text_exit.setOnClickListener(this);
		text_report.setOnClickListener(this);
		text_apply.setOnClickListener(this);
		groupDetails_topText.setOnClickListener(this);
		imageView1.setOnClickListener(this);

		// A null or empty flag matches neither branch, so no data is requested and the views keep
		// their layout defaults.
		if (getIntent().getStringExtra("flag") != null
				&& !getIntent().getStringExtra("flag").equals("")) {
			if (getIntent().getStringExtra("flag").equals("0")) {
				baseActionbar.setRightImageViewVisibility(false);
				image_add_member.setVisibility(android.view.View.GONE);
				linear_notice.setVisibility(android.view.View.GONE);
				groupDetails_topText.setVisibility(android.view.View.GONE);
				imageView1.setVisibility(android.view.View.GONE);
				imageView2.setVisibility(android.view.View.GONE);
				initDatas1();

			} else {
				baseActionbar.setRightImageViewVisibility(true);
				image_add_member.setVisibility(android.view.View.VISIBLE);
				linear_notice.setVisibility(android.view.View.VISIBLE);
				groupDetails_topText.setVisibility(android.view.View.VISIBLE);
				initDatas();

			}
		}
	}

	/**
	 * Asks the client for the group. A negative result shows a network failure toast. A result of
	 * 2 reads the group at once and renders it. Other results render nothing here, and onEvent
	 * type 3011 fills the screen later.
	 */
	protected void initDatas() {
		communityId = getIntent().getStringExtra("communityId");
		if (shansupportclient.getInstance().getMyInfo() != null)
			myUid = shansupportclient.getInstance().getMyInfo().getUid();
		int res = shansupportclient.getInstance().requestGroupInfo(communityId);
		if (res < 0)
			UIUtils.showToastSafe("请求失败，请检查网络");
		else if (res == 2) {
			groupDetailInfo = shansupportclient.getInstance().getGroupInfo(
					communityId);
			schoolId = groupDetailInfo.getSchoolId();
			group_text_schoolname.setText(SchoolNameUtils
					.getSchoolName(schoolId, this));
			if (groupDetailInfo.getGroupCreateTime() != null
					&& !groupDetailInfo.getGroupCreateTime().equals(""))
				createTime = groupDetailInfo.getGroupCreateTime();
			if (groupDetailInfo.getGroupId() != null
					&& !groupDetailInfo.getGroupId().equals(""))
				group_number = groupDetailInfo.getGroupId();

			if (groupDetailInfo.getBrief() != null
					&& !groupDetailInfo.getBrief().equals(""))
				brif = groupDetailInfo.getBrief();
			else
				brif = "暂时没有群介绍";

			if (groupDetailInfo.getGroupCertify() != null
					&& !groupDetailInfo.getGroupCertify().equals(""))
				groupCertify = groupDetailInfo.getGroupCertify();
			else
				groupCertify = "未认证";

			if (groupDetailInfo.getNoticeContent() != null
					&& !groupDetailInfo.getNoticeContent().equals(""))
				groupBulletin = groupDetailInfo.getNoticeContent();
			else
				groupBulletin = "暂时没有群公告";

			if (groupDetailInfo.getTags() != null
					&& !groupDetailInfo.getTags().equals("")) {
				tags = groupDetailInfo.getTags();
			}

			// The first loop finds the role-2 member, and the second finds the current user's role
			// by uid. If myUid was never set, no uid matches and role keeps its previous value.
			groupMembers = groupDetailInfo.getGroupMembers();

			for (int i = 0; i < groupMembers.size(); i++) {
				if (groupMembers.get(i).getRole() == 2) {
					member = groupMembers.get(i);
					break;
				}

			}
			for (int i = 0; i < groupMembers.size(); i++) {
				if (groupMembers.get(i).getUid().equals(myUid)) {
					role = groupMembers.get(i).getRole();
					break;
				}
			}
			// Rebuilt on every load so that invites exclude exactly the members in the latest
			// list.
			uid = new String[groupMembers.size()];
			for (int i = 0; i < groupMembers.size(); i++) {
				uid[i] = groupMembers.get(i).getUid();
			}
			setData();
		}

	}

	/**
	 * Read-only mode only starts the cache request. Any non-zero return is reported as a failure,
	 * and the data arrives later through onEvent type 3012.
	 */
	protected void initDatas1() {
		communityId = getIntent().getStringExtra("communityId");
		int res = shansupportclient.getInstance().getGroupInfoForCache(
				communityId);
		if (res != 0)
			UIUtils.showToastSafe("请求失败，请检查网络");

	}

	/**
	 * 设置数据
	 */
	public void setData() {

		group_text_createtime.setText(createTime);
		group_text_introduce.setText(brif);
		// Shows the group id up to its last "@". For example, "123@abc" is displayed as "123".
		group_text_number.setText(group_number.substring(0,
				group_number.lastIndexOf("@")));
		group_text_notice.setText(groupBulletin);
		imageButton1.setText(groupCertify);
		if (tags.equals(""))
			healthAndMoving.setVisibility(android.view.View.GONE);
		else {
			healthAndMoving.setVisibility(android.view.View.VISIBLE);
			healthAndMoving.setText(tags);

		}
		text_member.setText(groupMembers.size() + "");
		// The header name and picture come from the role-2 member's nickname and avatar file, not
		// from the group name.
		if (member != null) {
			
			 group_text_groupname.setText(member.getNickName());
			if (!member.getAvartar().equals(""))
				 image_group.setImageBitmap(ImageUtils
						 .getDiskBitmap(member.getAvartar()));
		}
		// A user who is not a member sees the apply button, and a member sees the exit button.
		if (role == -1) {
			text_apply.setVisibility(View.VISIBLE);
			text_exit.setVisibility(View.GONE);
		} else {
			text_apply.setVisibility(View.GONE);
			text_exit.setVisibility(View.VISIBLE);
		}
		if (groupMembers == null) {
		} else {
			// The row holds at most 5 avatars in read-only mode. In full mode it holds at most 4,
			// and the add button takes the fifth slot. For example, 7 members in full mode show 4
			// avatars plus the add button.
			int size = 0;
			if (getIntent().getStringExtra("flag") != null
					&& !getIntent().getStringExtra("flag").equals("")) {
				if (getIntent().getStringExtra("flag").equals("0")) {
					if (groupMembers.size() > 5) {
						size = 5;

					} else {
						size = groupMembers.size();

					}
				} else {
					if (groupMembers.size() > 4) {
						size = 4;

					} else
						size = groupMembers.size();
				}
			}

			// setData runs again on every refresh, so the row is cleared first to avoid duplicate
			// avatars.
			addtag_layout.removeAllViews();
			for (int i = 0; i < size; i++) {
				ImageView imageView = new ImageView(GroupDetailsActivity.this);
				imageView.setPadding(UIUtils.dip2px(5), UIUtils.dip2px(5),
						UIUtils.dip2px(5), UIUtils.dip2px(5));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// A member whose avatar file cannot be decoded gets the default user picture,
				// which is also given rounded corners of radius 2.
				if (ImageUtils
						.getDiskBitmap(groupMembers.get(i).getAvartar()) != null) {
					imageView.setImageBitmap(BitmapUtil.toRoundCorner(ImageUtils
							.getDiskBitmap(groupMembers.get(i).getAvartar()),
							(float) 2));
				} else {
					imageView.setImageBitmap(BitmapUtil.toRoundCorner(BitmapFactory.decodeResource(getResources(), R.drawable.pic_user_nor),(float) 2));
				}
				imageView.setLayoutParams(new ViewGroup.MarginLayoutParams(
						width, width));
				addtag_layout.addView(imageView, i);
			}
			// image_add_member is moved into the row after the avatars, so it sits in the same
			// square slot size.
			if (getIntent().getStringExtra("flag") != null
					&& !getIntent().getStringExtra("flag").equals("")
					&& !getIntent().getStringExtra("flag").equals("0")) {
				image_add_member.setLayoutParams(new ViewGroup.MarginLayoutParams(
						width, width));
				addtag_layout.addView(image_add_member, size);

			}

			// Only roles 1 and 2 see the top text that opens the photo chooser, and only they get
			// a click listener on the group picture.
			if ((!(role == 2)) && (!(role == 1))) {

				groupDetails_topText.setVisibility(android.view.View.GONE);

				imageview.setClickable(false);
			} else {

				groupDetails_topText.setVisibility(android.view.View.VISIBLE);
				imageview.setOnClickListener(this);

			}
			// A non-empty portrait id means a group picture exists, and it is loaded from the disk
			// path that the client gives for this communityId.
			if (groupDetailInfo.getPortrait() != null
					&& !groupDetailInfo.getPortrait().equals("")) {
				imageview.setImageBitmap(ImageUtils.getDiskBitmap(shansupportclient.getInstance()
						.getUserAvatar(communityId)));
			} else {
				imageview.setImageResource(R.drawable.group_default_background);
			}
			System.out.println("---getGroupPrivacyRights----"
					+ groupDetailInfo.getGroupPrivacyRights());
			shansupportclient.getInstance().parsGroupPrivacy(
					groupDetailInfo.getGroupPrivacyRights(), 4);
			// When privacy bit 4 is set, the member list row is hidden.
			if ((shansupportclient.getInstance().parsGroupPrivacy(
					groupDetailInfo.getGroupPrivacyRights(), 4))) {
				linear_group_member
						.setVisibility(android.view.View.GONE);
			} else
				linear_group_member
						.setVisibility(android.view.View.VISIBLE);
			if (getIntent().getStringExtra("flag") != null
					&& !getIntent().getStringExtra("flag").equals("")
					&& !getIntent().getStringExtra("flag").equals("0")) {
				// Who may invite depends on the privacy bits. Bit 0 allows roles 1 and 2, bit 1
				// allows everyone, and otherwise only role 2 may invite. Bit 0 is checked first.
				if (shansupportclient.getInstance().parsGroupPrivacy(
						groupDetailInfo.getGroupPrivacyRights(), 0)) {
					if ((role == 2) || (role == 1))
						image_add_member
								.setVisibility(android.view.View.VISIBLE);
					else
						image_add_member
								.setVisibility(android.view.View.GONE);
				} else if (shansupportclient.getInstance().parsGroupPrivacy(
						groupDetailInfo.getGroupPrivacyRights(), 1))
					image_add_member
							.setVisibility(android.view.View.VISIBLE);
				else if (role == 2) {
					image_add_member
							.setVisibility(android.view.View.VISIBLE);
				} else
					image_add_member.setVisibility(android.view.View.GONE);
			}
			// When privacy bit 5 is set, only role 2 can open the member list. Otherwise anyone
			// can open it.
			if (shansupportclient.getInstance().parsGroupPrivacy(
					groupDetailInfo.getGroupPrivacyRights(), 5)) {
				if (role == 2) {
					linear_group_member.setClickable(true);
				} else
					linear_group_member.setClickable(false);
			} else
				linear_group_member.setClickable(true);

			// Only roles 1 and 2 can open the notice screen from this row.
			if (role == 2)
				linear_notice.setClickable(true);
			else {
				if (role == 1)
					linear_notice.setClickable(true);
				else
					linear_notice.setClickable(false);
			}
		}
	}

	/**
	 * One Intent is created for every click, and each case fills it in and starts its own screen.
	 * The results of screens started with request 1000 come back to onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {

		// The dialog returns its choice through the handler: 146 for the first entry (camera) and
		// 145 for the second (gallery).
		case R.id.groupDetails_topText:

			List<String> dialogList = new ArrayList<String>();
			dialogList.add("拍照");
			dialogList.add("从相册选择");
			dialogUtils.showPhotoDialog(GroupDetailsActivity.this, handler,
					dialogList, 146, 145);

			break;
		case R.id.imageView1:
			intent.setClass(this, GroupCardActivity.class);
			intent.putExtra("groupid", communityId);
			intent.putExtra("flag", "0");
			this.startActivity(intent);

			break;

		// The member screen gets flag 0 in read-only mode. In full mode it gets flag 1 together
		// with the user's role.
		case R.id.linear_group_member:
			intent.setClass(this, GroupMemberActivity.class);
			intent.putExtra("communityId", communityId);
			if (getIntent().getStringExtra("flag") != null
					&& !getIntent().getStringExtra("flag").equals("")) {
				if (getIntent().getStringExtra("flag").equals("0"))
					intent.putExtra("flag", 0);
				else {
					intent.putExtra("role", role);
					intent.putExtra("flag", 1);
				}
			}
			this.startActivity(intent);

			break;
		// Selected contacts come back with result code 620 and are invited in onActivityResult.
		case R.id.image_add_member:
			 intent.setClass(this, SelectPeopleActivity.class);
			 intent.putExtra("pageType", 100);
			 intent.putExtra("uid", uid);
			this.startActivityForResult(intent, 1000);
			break;
		// The notice screen needs the loaded privacy rights, so this click does nothing before
		// data has arrived.
		case R.id.linear_notice:
			if (groupDetailInfo == null)
				break;
			intent.setClass(this, GroupNoticeActivity.class);
			intent.putExtra("communityId", communityId);
			intent.putExtra("role", role);
			intent.putExtra(
					"admCan",
					shansupportclient
							.getInstance()
							.parsGroupPrivacy(
									groupDetailInfo.getGroupPrivacyRights(), 3));
			this.startActivityForResult(intent, 1000);

			break;
		case R.id.text_exit:
			// The role-2 member cannot leave. For any other user, the confirm button sends 122,
			// which calls leaveGroup, and the result arrives as event 3015. If no role-2 member is
			// known, the click does nothing.
			if (member != null) {
				if (member.getUid().equals(
						shansupportclient.getInstance().getMyUid().getUid())) {
					UIUtils.showToastSafe("群主不能退出社群");
					return;
				}
				dialogUtils.showTwoButtonDialog(this, handler, "确定退出该群么？",
						"确定", 122, "取消", 123);
			}

			break;
		case R.id.text_apply:
			// Applying is allowed while the group has at most 500 members, and only with a
			// complete profile. Otherwise a dialog offers the profile screen through handler code
			// 0.
			if (groupMembers.size() <= 500) {
				if (shansupportclient.getInstance().isCompleteUserInfo()) {
					intent.setClass(this, GroupApplyActivity.class);
					intent.putExtra("communityId", communityId);
					this.startActivityForResult(intent, 1000);
				} else
					dialogUtils.showTwoButtonDialog(this, handler, "个人资料不全，是否前去完善个人资料？",
							"完善资料", 0, "取消", 123);

			} else
				UIUtils.showToastSafe("该社群人数已满");

			break;
		case R.id.text_report:
			intent.setClass(this, ComplaintsActivity.class);
			this.startActivity(intent);
			break;
		default:
			break;

		}
	}

	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		Log.i("callback", "type:" + type + " resultcode:" + resultcode
				+ " body:" + body);
		// Type 3011 is only used in full mode. It repeats the field fill of initDatas, except that
		// an empty brief keeps the current text.
		if (type == 3011) {
			if (getIntent().getStringExtra("flag") != null
					&& !getIntent().getStringExtra("flag").equals("")) {
				if (!getIntent().getStringExtra("flag").equals("0")) {
					if (resultcode == 0) {
						groupDetailInfo = shansupportclient.getInstance()
								.getGroupInfo(communityId);
						schoolId = groupDetailInfo.getSchoolId();
						group_text_schoolname.setText(SchoolNameUtils
								.getSchoolName(schoolId, this));
						if (groupDetailInfo.getGroupCreateTime() != null
								&& !groupDetailInfo.getGroupCreateTime()
										.equals(""))
							createTime = groupDetailInfo.getGroupCreateTime();
						if (groupDetailInfo.getGroupId() != null
								&& !groupDetailInfo.getGroupId().equals(""))
							group_number = groupDetailInfo.getGroupId();

						if (groupDetailInfo.getBrief() != null
								&& !groupDetailInfo.getBrief().equals(""))
							brif = groupDetailInfo.getBrief();
						if (groupDetailInfo.getGroupCertify() != null
								&& !groupDetailInfo.getGroupCertify().equals(""))
							groupCertify = groupDetailInfo.getGroupCertify();
						else
							groupCertify = "未认证";

						if (groupDetailInfo.getTags() != null
								&& !groupDetailInfo.getTags().equals("")) {
							tags = groupDetailInfo.getTags();
						}

						if (groupDetailInfo.getNoticeContent() != null
								&& !groupDetailInfo.getNoticeContent().equals(
										""))
							groupBulletin = groupDetailInfo.getNoticeContent();
						else
							groupBulletin = "暂时没有群公告";

						groupMembers = groupDetailInfo.getGroupMembers();

						for (int i = 0; i < groupMembers.size(); i++) {
							if (groupMembers.get(i).getRole() == 2) {
								member = groupMembers.get(i);
								break;
							}

						}
						for (int i = 0; i < groupMembers.size(); i++) {
							if (groupMembers.get(i).getUid().equals(myUid)) {
								role = groupMembers.get(i).getRole();
								break;
							}
						}
						uid = new String[groupMembers.size()];
						for (int i = 0; i < groupMembers.size(); i++) {
							uid[i] = groupMembers.get(i).getUid();
						}

						setData();
					}
				}
			}
		} else if (type == 3008) {
			// A successful 3008 event reloads through initDatas, which may render at once or wait
			// for a 3011 event.
			if (resultcode == 0) {

				initDatas();
			}
		} else if (type == 14) {
			if (resultcode == 0) {
				// Only an upload started while the upload flag is set continues here. The flag is
				// cleared once the result is handled, so a later type 14 event is ignored.
				if (isUploadpicture) {
					// The first ";"-separated field of the body is taken as the new portrait id.
					// It is then stored on the group with modifiedGroupInfo code 7.
					String[] ss = body.split(";");
					String portraitId = ss[0];
					GroupSettings g = new GroupSettings();
					g.setGroupId(communityId);
					g.setPortraitId(portraitId);
					int flag = shansupportclient.getInstance()
							.modifiedGroupInfo(g, 7);
					// On a non-zero result the progress dialog is removed and a failure is shown.
					if (flag == 0) {
						UIUtils.showToastSafe("上传头像成功");
						imageview.setImageBitmap(BitmapFactory
								.decodeFile(path));
						removeDialog();
						setResult(RESULT_OK);

					} else {
						removeDialog();
						UIUtils.showToastSafe("上传头像失败");
					}

					isUploadpicture = false;
				}

			} else {
				removeDialog();
				UIUtils.showToastSafe("上传头像失败");
			}
		} else if (type == 3012) {

			// Type 3012 fills the fields from the cache. It does not compute role or uid, so role
			// keeps its earlier value, which in read-only mode is -1.
			if (resultcode == 0) {

				groupDetailInfo = shansupportclient.getInstance()
						.getGroupInfoFromCache(communityId);

				schoolId = groupDetailInfo.getSchoolId();
				group_text_schoolname.setText(SchoolNameUtils.getSchoolName(
						schoolId, this));
				if (groupDetailInfo.getGroupCreateTime() != null
						&& !groupDetailInfo.getGroupCreateTime().equals(""))
					createTime = groupDetailInfo.getGroupCreateTime();
				if (groupDetailInfo.getGroupId() != null
						&& !groupDetailInfo.getGroupId().equals(""))
					group_number = groupDetailInfo.getGroupId();

				if (groupDetailInfo.getBrief() != null
						&& !groupDetailInfo.getBrief().equals(""))
					brif = groupDetailInfo.getBrief();
				if (groupDetailInfo.getGroupCertify() != null
						&& !groupDetailInfo.getGroupCertify().equals(""))
					groupCertify = groupDetailInfo.getGroupCertify();
				else
					groupCertify = "未认证";

				if (groupDetailInfo.getNoticeContent() != null
						&& !groupDetailInfo.getNoticeContent().equals(""))
					groupBulletin = groupDetailInfo.getNoticeContent();
				else
					groupBulletin = "暂时没有群公告";

				if (groupDetailInfo.getTags() != null
						&& !groupDetailInfo.getTags().equals("")) {
					tags = groupDetailInfo.getTags();
				}

				groupMembers = groupDetailInfo.getGroupMembers();

				if (groupMembers.size() > 0) {
					for (int i = 0; i < groupMembers.size(); i++) {
						if (groupMembers.get(i).getRole() == 2) {
							member = groupMembers.get(i);
							break;
						}

					}
				}
				setData();
			}

		} else if (type == 7) {

			// Reloads the group picture from the avatar file that the client keeps for this
			// communityId.
			imageview.setImageBitmap(ImageUtils
					.getDiskBitmap(shansupportclient.getInstance()
							.getUserAvatar(communityId)));

		} else if (type == 3015) {

			// On success the screen returns RESULT_OK and closes.
			if (resultcode == 0) {
				UIUtils.showToastSafe("已退出该社群");
				setResult(RESULT_OK);
				finish();
				// Leaving also closes the chat screen through its static reference, when it is open.
				if (GroupChatActivity.groupChatActivity != null)
					GroupChatActivity.groupChatActivity.finish();
			} else
				UIUtils.showToastSafe("退出社群失败,请检查网络");

		}
	}

	/**
	 * 将像素转换为DIP
	 * 
	 * @param pxValue
	 * @return
	 */
	public int px2dip(float pxValue) {
		// Divides by the display density and rounds half up. For example, 300 px at density 2
		// gives 150.
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Converts dp to whole pixels, dropping the fraction. For example, 80dp at density 3 gives 240
	 * px.
	 */
	private int dp2px(int dp) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A screen started with 1000 that changed something triggers a reload in the current mode.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			if (getIntent().getStringExtra("flag") != null
					&& !getIntent().getStringExtra("flag").equals("")) {
				if (getIntent().getStringExtra("flag").equals("0")) {
					initDatas1();
				} else {
					initDatas();
				}
			}
		}
		// After a photo is taken, it is sent to the crop screen with request 106, and a
		// full-quality copy is saved under the image folder using the timestamp file name.
		if (requestCode == 161 && resultCode == RESULT_OK) {
			Bitmap bitmap = ImageUtils.loadBigImage(this,
					BaseApplication.cameraPath);
			try {
				ImageBean imageBean = new ImageBean();
				imageBean.setPath(BaseApplication.cameraPath);
				data = new Intent();
				data.putExtra("CHECK_DATA", imageBean);
				data.setClass(this, ClipPictureActivity.class);
				startActivityForResult(data, 106);
				ImageUtils
						.saveImageToSD(this, Constants.PATH_IMAGE_URL
								+ fileName, bitmap, 100);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A gallery pick is sent straight to the crop screen with request 106, without checking
		// the result code.
		if (requestCode == 160) {
			if (data != null) {
				ImageBean imageBean = (ImageBean) data
						.getSerializableExtra("CHECK_DATA");
				Intent intent = new Intent(this, ClipPictureActivity.class);
				intent.putExtra("CHECK_DATA", imageBean);
				startActivityForResult(intent, 106);
			}
		}
		// The cropped image is saved twice, as a small logo at quality 40 and a full logo at
		// quality 100. Both saves must succeed before the full logo is uploaded.
		if (requestCode == 106) {
			if (data != null) {
				ImageBean imageBean = (ImageBean) data
						.getSerializableExtra("CHECK_DATA");
				path = imageBean.getPath();
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				if (bitmap == null) {
					UIUtils.showToastSafe("上传头像失败");
					return;
				}
				String logoPath = shansupportclient.getInstance()
						.GetCommunityLogoSavePath(communityId);
				String smallLogoPath = shansupportclient.getInstance()
						.GetSmallCommunityLogoSavePath(communityId);
				try {
					ImageUtils.saveImageToSD(this, smallLogoPath, bitmap, 40);
					ImageUtils.saveImageToSD(this, logoPath, bitmap, 100);

				} catch (Exception e) {
					e.printStackTrace();
					UIUtils.showToastSafe("上传头像失败");
					return;
				}
				// Dialog 2 stays up while the upload runs. It is removed here if the upload call
				// fails at once, and otherwise when the type 14 event arrives.
				onCreateDialog(2);
				int flag = shansupportclient.getInstance().uploadPicture(logoPath,
						5, bitmap.getHeight(),
						bitmap.getWidth());
				if (flag != 0) {
					removeDialog();
				}

			}

		}
		if (requestCode == 1000) {
			// Result 620 carries the picked contacts under "bean", and their uids are sent in one
			// invite call. Result 720 closes this screen.
			if (resultCode == 620) {
				if (data != null) {
					listUid = (List<Contact>) data
							.getSerializableExtra("bean");
					String[] addUid = new String[listUid.size()];
					for (int i = 0; i < listUid.size(); i++) {
						addUid[i] = listUid.get(i).getUid();
					}
					int flag = shansupportclient.getInstance().inviteJoinGroup(
							communityId, addUid);
					if (flag != 0)
						UIUtils.showToastSafe("邀请好友加入失败");
				}
			} else if (resultCode == 720) {
				finish();
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// These calls report the page's start and stop to the analytics agent and must stay paired
		// with the lifecycle calls.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
