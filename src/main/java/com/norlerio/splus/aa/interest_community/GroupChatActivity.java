/*
 * Runs a two-tab group chat screen for the group id passed in the intent, keeping its messages in
 * the static listdata that the group adapter also renders. initData must run before initView,
 * because initView reads the adapter, isListen and groupidString that initData sets. Taps, long
 * presses, grid picks and the hold-to-record button post numeric codes to mHandler, which opens
 * the camera, gallery, forwarding, clipboard or audio-route actions. Screens started from here
 * return through onActivityResult, which writes files into paths from shansupportclient and sends
 * photo, video, location or card messages. Engine events reach onEvent, which updates or appends
 * list items, opens tapped media, ends voice playback or sends a finished recording. onRefresh
 * prepends older pages, and drafts and background images persist in SharedPreferences between
 * onPause and onResume.
 */
package com.norlerio.splus.aa.interest_community;

import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.Utils.CameraUtils;
import com.norlerio.splus.Utils.CreateSignByMD5;
import com.norlerio.splus.Utils.DialogUtils;
import com.norlerio.splus.Utils.FileUtils;
import com.norlerio.splus.Utils.ImageUtils;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.addressbook.SelectPeopleActivity;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.chat.ChatMessagesActivity;
import com.norlerio.splus.chat.CircleFriendsScannerVideoActivity;
import com.norlerio.splus.chat.VideoPlayActivity;
import com.norlerio.splus.chat.adapter.ChatDetailsAdapter;
import com.norlerio.splus.chat.adapter.ChatDetailsAdapterGroup;
import com.norlerio.splus.chat.adapter.ChatDetailsGridViewAdapter;
import com.norlerio.splus.chat.bean.VideoBean;
import com.norlerio.splus.chat.group.GroupDetailInfo;
import com.norlerio.splus.chatrecord.ChatMessageItem;
import com.norlerio.splus.chatrecord.bean.ChatMessageAudio;
import com.norlerio.splus.chatrecord.bean.ChatMessageText;
import com.norlerio.splus.chatrecord.bean.MessageNotice;
import com.norlerio.splus.emoji.ChatEmoji;
import com.norlerio.splus.emoji.EmojiMainUtils;
import com.norlerio.splus.emoji.FaceRelativeLayout;
import com.norlerio.splus.entity.Constants;
import com.norlerio.splus.friendcircle.ImagePagerActivity;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.ImageBean;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.utils.ImageLoadUrlUtils;
import com.norlerio.splus.map.MyLocationActivity;
import com.norlerio.splus.map.bean.LocationInfo;
import com.norlerio.splus.search.SearchChatRecordActivity;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.ChatAudioBgView;
import com.norlerio.splus.view.CircleFriendsXListView;
import com.norlerio.splus.view.MCamera;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Group chat screen with two tabs: the chat list and a web view of group activity. The static
 * CHATHIS and groupChatActivity point to the most recently initialised instance until it is
 * destroyed.
 */
public class GroupChatActivity extends BaseActivity implements View.OnClickListener, TextWatcher, View.OnTouchListener, View.OnFocusChangeListener, ChatDetailsAdapter.ViewCallBack, AdapterView.OnItemClickListener, CircleFriendsXListView.IXListViewListener {
	public static GroupChatActivity CHATHIS;
	private DisplayImageOptions options;
	private ImageView back;
	private ImageView backguandmg;
	private EditText mEditTextContent;
	private Button senbtn;
	private ImageButton ibaddfunction;
	private LinearLayout image_details;
	private String TAG = "ChatDetailsActivity";
	private CircleFriendsXListView mListView;
	private ChatDetailsAdapter adapter;
	/**
	 * Static, so every instance shares one list. getData clears and refills it, the adapter
	 * renders it, and the handler and viewClick index into it by list position, so all of them
	 * must keep referring to this same list object.
	 */
	public static List<ChatMessageItem> listdata = new ArrayList<ChatMessageItem>();
	private ChatMessageItem chatbean;
	private View view;
	private ImageLoader imageLoader;
	private ImageButton leftvoice;
	private Button btupdown;
	private ImageButton leftkeyboad;
	private ImageView emojyImage;
	private LinearLayout morelayout;
	private LinearLayout contrylayout;
	private ImageView more_share;
	private ImageView more_delete;
	private ImageView more_edit;
	private GridView mGridViewMore;
	private PopupWindow popupWindow;
	private Dialog recordIndicator;
	private TextView mDiaLogTimeLog;
	private ImageView volume;
	private LinearLayout mMic, mCancel;
	private Timer timer;
	private static final int COUNT = 6;
	/**
	 * Seven frames indexed by GetCaptureAudioAmplitude, which only returns 0 to 6, so the array
	 * must keep exactly seven entries.
	 */
	private static int res[] = { R.drawable.mic_1, R.drawable.mic_2, R.drawable.mic_3, R.drawable.mic_4, R.drawable.mic_5, R.drawable.mic_6, R.drawable.mic_7 };
	private SharedPreferences preferences;
	private ImageView mChatBelowLine;
	public static GroupChatActivity groupChatActivity;
	private String cameraPath;
	private LinearLayout left;
	private LinearLayout right;
	private TextView text_group_chat;
	private TextView text_group_dynamic;
	private WebView webView;
	private RelativeLayout relative_chat;
	private TextView groupchat_title;
	private View viewTitleBar;
	private String voicelength = "6";
	private boolean isleftright = true;

	/**
	 * Reloads only the newest page, because getData resets index to 0. Any older pages that
	 * onRefresh prepended are dropped until the user pulls again.
	 */
	public void setChanged() {
		getData();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setChanged();
		// 显示草稿
		String draft_content = preferences.getString(groupidString, "");
		if (!draft_content.equals("")) {
			mEditTextContent.setText(draft_content);
		}
		// The cached GroupDetailInfo is read only when requestGroupInfo returns 2; otherwise the
		// adapter keeps its current sender-name visibility until a 3011 event arrives in onEvent.
		if (shansupportclient.getInstance().requestGroupInfo(groupidString) == 2) {
			GroupDetailInfo ggif = shansupportclient.getInstance().getGroupInfo(groupidString);
			if (ggif.isbIsShowMemberNick()) {
				adapter.setSenderNameVisibility(View.VISIBLE);
			} else {
				adapter.setSenderNameVisibility(View.GONE);
			}
		}
		shansupportclient.getInstance().emptyNonReadMessages(groupidString);
		// The background is picked in priority order: a "photopath" intent extra, which is also
		// saved under the group id in the "test" file; else the path already saved there; else
		// "all_path" from the "all" file. For example, with no extra but a saved path for this
		// group, the saved path is loaded.
		String photopath = getIntent().getStringExtra("photopath");
		SharedPreferences sharedPreferences = this.getSharedPreferences("test", MODE_PRIVATE);
		SharedPreferences sharedAll = this.getSharedPreferences("all", MODE_PRIVATE);
		if (photopath != null && !"".equals(photopath)) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(groupidString, photopath);
			editor.commit();
			checkImage(photopath);
		} else {
			String path = sharedPreferences.getString(groupidString, "");
			if (path != null && !path.equals("")) {
				checkImage(path);
			} else {
				if (sharedAll != null) {
					checkImage(sharedAll.getString("all_path", ""));
				}
			}
		}
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		// The keyboard is hidden before the base pause runs, so it is not left open over the next
		// screen.
		closeKeybord();
		super.onPause();
		// 当界面消失的时候需要把播放暂停,和点对象设置为空
		if (currentSoundView != null) {
			currentSoundView.stopAnimation();
			shansupportclient.getInstance().stopPlayXVoFile();
			currentSoundView = null;
		}
		// 保存草稿
		String messageDraftString = mEditTextContent.getText().toString();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(groupidString, messageDraftString);
		editor.commit();
		shansupportclient.getInstance().emptyNonReadMessages(groupidString);
		// 友盟统计
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The statics are cleared only while they still point at this instance, so a newer
		// instance that has already replaced them keeps its reference.
		if (CHATHIS == this) {
			CHATHIS = null;
		}
		if (groupChatActivity == this) {
			groupChatActivity = null;
		}
		super.onDestroy();
	}

	AudioManager audioManager;

	private void checkImage(String pathurl) {
		// 加载背景图
		ImageLoadUrlUtils.localImgUrl(imageLoader, pathurl, backguandmg, null, this);
	}

	/**
	 * Labels for the more-functions grid. onItemClick handles positions 0 to 3 in this same order.
	 */
	private String name[] = { "照片", "视频", "位置", "名片" };
	private int INTENTID = 1;
	String myuidString = "";
	String groupidString = "";
	private String type = "SelectPeopleActivity_this";

	@Override
	protected void initView() {
		setContentView(R.layout.aa_activity_group_chat);
		// isListen was set by initData from system setting 15. True routes audio to the earpiece
		// by turning the speakerphone off.
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (isListen) {
			audioManager.setSpeakerphoneOn(false);
		} else {
			audioManager.setSpeakerphoneOn(true);
		}
		// 替换标题栏
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		viewTitleBar = this.getLayoutInflater().inflate(R.layout.aa_activity_group_chat_actionbar, null);
		getActionBar().setCustomView(viewTitleBar, lp);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setDisplayShowCustomEnabled(true);
		back = (ImageView) viewTitleBar.findViewById(R.id.actionBar_left_view);
		image_details = (LinearLayout) viewTitleBar.findViewById(R.id.actionbar_right_View);
		left = (LinearLayout) viewTitleBar.findViewById(R.id.linear_member_left);
		right = (LinearLayout) viewTitleBar.findViewById(R.id.linear_member_right);
		text_group_chat = (TextView) viewTitleBar.findViewById(R.id.text_group_chat);
		text_group_dynamic = (TextView) viewTitleBar.findViewById(R.id.text_group_dynamic);
		webView = (WebView) findViewById(R.id.webView_group_chat);
		relative_chat = (RelativeLayout) findViewById(R.id.relative_chat);
		groupchat_title = (TextView) viewTitleBar.findViewById(R.id.groupchat_title);
		// 给标题赋值
		groupchat_title.setText(getIntent().getStringExtra("grouptitle"));
		// 默认选中群信息
		left.setSelected(true);
		text_group_chat.setSelected(true);
		back.setOnClickListener(this);
		image_details.setOnClickListener(this);
		text_group_chat.setOnClickListener(this);
		text_group_dynamic.setOnClickListener(this);
		// The file name comes from groupidString, which initData must already have set, so drafts
		// are stored per group.
		preferences = getSharedPreferences(groupidString, MODE_PRIVATE);
		CHATHIS = this;
		imageLoader = ImageLoadUrlUtils.init(this);
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_empty).imageScaleType(ImageScaleType.EXACTLY).showImageForEmptyUri(R.drawable.pic_user_nor).showImageOnFail(R.drawable.pic_user_nor).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(0)).cacheOnDisc(true).build();
		// 聊天详情界面
		backguandmg = (ImageView) findViewById(R.id.iv_chatdetails_backall);
		mEditTextContent = (EditText) findViewById(R.id.et_chatdetails_text);
		senbtn = (Button) findViewById(R.id.bt_chatdetails_send);
		ibaddfunction = (ImageButton) findViewById(R.id.ib_chatdetails_add);
		mListView = (CircleFriendsXListView) findViewById(R.id.ll_chatdetails_lsitview);
		// The adapter is the one initData built over listdata; selecting its count scrolls to the
		// newest message.
		mListView.setAdapter(adapter);
		mListView.setSelection(adapter.getCount());
		mListView.setPullLoadEnable(false);
		// Pull-to-refresh is enabled only when the first page is full. With chatitemsum 11,
		// loading 7 records means there is nothing older, so it is disabled.
		if (adapter.getCount() < chatitemsum) {
			mListView.setPullRefreshEnable(false);
		} else {
			mListView.setPullRefreshEnable(true);
		}
		mListView.setXListViewListener(this);
		leftvoice = (ImageButton) findViewById(R.id.ib_chatdetails_voice);
		leftkeyboad = (ImageButton) findViewById(R.id.ib_chatdetails_keyboard);
		btupdown = (Button) findViewById(R.id.bt_chatdetails_record);
		emojyImage = (ImageView) findViewById(R.id.ib_chatdetails_expression);
		morelayout = (LinearLayout) findViewById(R.id.more_linearlayout);
		contrylayout = (LinearLayout) findViewById(R.id.rl_chatdetails_contrylayout);
		mChatBelowLine = (ImageView) findViewById(R.id.iv_chatdetails_below);
		more_share = (ImageView) findViewById(R.id.more_share);
		more_edit = (ImageView) findViewById(R.id.more_tag);
		more_delete = (ImageView) findViewById(R.id.more_delete);
		mGridViewMore = (GridView) findViewById(R.id.gv_chatdetails_more);
		int ids[] = { R.drawable.chatdetails_picture_image, R.drawable.chatdetails_photograph_image, R.drawable.chatdetails_location_image, R.drawable.chatdetails_card_image, R.drawable.friendcircle_voice_image };

		// The grid gets its own four-icon array, paired by position with the four labels in name.
		mGridViewMore.setAdapter(new ChatDetailsGridViewAdapter(this, name, new int[] { R.drawable.chatdetails_picture_image, R.drawable.chatdetails_photograph_image, R.drawable.chatdetails_location_image, R.drawable.chatdetails_card_image }));
		mGridViewMore.setOnItemClickListener(this);
		FaceRelativeLayout frl = (FaceRelativeLayout) findViewById(R.id.frl);
		View viewtempView = frl.findViewById(R.id.ll_facechoose);
		// mHandler is passed to the emoji helper; the handler's 100000 branch expects msg.obj to
		// be a ChatEmoji.
		EmojiMainUtils.setView(frl, mEditTextContent, emojyImage, mGridViewMore, viewtempView, mHandler);
		leftvoice.setOnClickListener(this);
		leftkeyboad.setOnClickListener(this);
		mEditTextContent.addTextChangedListener(this);
		mEditTextContent.setOnFocusChangeListener(this);
		mEditTextContent.setOnClickListener(this);
		senbtn.setOnClickListener(this);
		more_share.setOnClickListener(this);
		more_edit.setOnClickListener(this);
		more_delete.setOnClickListener(this);
		ibaddfunction.setOnClickListener(this);
		// Presses on the record button go to onTouch, which runs the whole recording flow.
		btupdown.setOnTouchListener(this);
		// Touching the list collapses the grid, the extra panel, the emoji panel and the keyboard.
		// Returning false lets the list still scroll.
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGridViewMore.setVisibility(View.GONE);
				morelayout.setVisibility(View.GONE);
				contrylayout.setVisibility(View.VISIBLE);
				EmojiMainUtils.getFaceRelative().setViewVisibility(View.GONE);
				closeKeybord();
				return false;
			}
		});
		// 弹出窗口
		initPopwindow();
	}

	/**
	 * 获取数据 初始化
	 */
	@Override
	protected void initData() {
		super.initData();
		groupChatActivity = this;
		myuidString = shansupportclient.getInstance().getMyUid().getUid();
		// The group id has to be set before getData, since every record query is keyed by it.
		groupidString = getIntent().getStringExtra("groupid");
		getData();
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_empty).imageScaleType(ImageScaleType.EXACTLY).showImageForEmptyUri(R.drawable.pic_user_nor).showImageOnFail(R.drawable.pic_user_nor).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(0)).cacheOnDisc(true).build();
		// The adapter wraps the static listdata directly, so changes to the list show after
		// notifyDataSetChanged.
		adapter = new ChatDetailsAdapterGroup(this, listdata, options, this, myuidString, 0);
		// A value of 0 for setting 15 selects the speaker; any other value selects the earpiece.
		if (shansupportclient.getInstance().getSystemSetting(15) == 0) {
			isListen = false;
		} else {
			isListen = true;
		}
	}

	/**
	 * Resets index to 0 so onRefresh pages again from the newest records. It also creates the
	 * dialogUtils that onItemClick uses, so onItemClick depends on getData having run. A null or
	 * empty result leaves listdata empty.
	 */
	protected void getData() {
		listdata.clear();
		index = 0;
		shansupportclient ssc = shansupportclient.getInstance();
		// The unread count is cleared here only when the intent's "xingroupchatflag" extra equals
		// 4096.
		if (getIntent().getIntExtra("xingroupchatflag", 0) == 4096) {
			ssc.emptyNonReadMessages(groupidString);
		}
		dialogUtils = new DialogUtils();
		ArrayList<ChatMessageItem> alcheatMessageItems = ssc.getChatRecords(groupidString, index, chatitemsum, true);
		if (alcheatMessageItems != null && alcheatMessageItems.size() > 0) {
			listdata.addAll(alcheatMessageItems);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// Switches to voice mode: the text field, emoji button and send button hide, and the
		// hold-to-talk button and the add button show.
		case R.id.ib_chatdetails_voice:// 语音按钮切换
			leftvoice.setVisibility(View.GONE);
			leftkeyboad.setVisibility(View.VISIBLE);
			btupdown.setVisibility(View.VISIBLE);
			mEditTextContent.setVisibility(View.GONE);
			mChatBelowLine.setVisibility(View.GONE);
			mGridViewMore.setVisibility(View.GONE);
			morelayout.setVisibility(View.GONE);
			emojyImage.setVisibility(View.GONE);
			ibaddfunction.setVisibility(View.VISIBLE);
			senbtn.setVisibility(View.GONE);
			EmojiMainUtils.getFaceRelative().setViewVisibility(View.GONE);
			closeKeybord();
			break;
		case R.id.ib_chatdetails_keyboard:// 键盘按钮切换
			// Always-scroll transcript mode keeps the list pinned to the bottom while the keyboard
			// or panels resize the layout.
			mListView.setTranscriptMode(mListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			leftvoice.setVisibility(View.VISIBLE);
			leftkeyboad.setVisibility(View.GONE);
			btupdown.setVisibility(View.GONE);
			mEditTextContent.setVisibility(View.VISIBLE);
			mChatBelowLine.setVisibility(View.VISIBLE);
			mGridViewMore.setVisibility(View.GONE);
			emojyImage.setVisibility(View.VISIBLE);
			openKeybord();
			break;
		case R.id.ib_chatdetails_add:
			mListView.setTranscriptMode(mListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			closeKeybord();
			// The add button toggles: if the grid is hidden it shows the grid and hides the emoji
			// panel; otherwise it hides the grid and returns focus and the keyboard to the text
			// field.
			if (mGridViewMore.getVisibility() == View.GONE) {
				leftvoice.setVisibility(View.VISIBLE);
				leftkeyboad.setVisibility(View.GONE);
				mGridViewMore.setVisibility(View.VISIBLE);
				EmojiMainUtils.getFaceRelative().setViewVisibility(View.GONE);
			} else {
				openKeybord();
				mEditTextContent.setVisibility(View.VISIBLE);
				mEditTextContent.setFocusableInTouchMode(true);
				mEditTextContent.requestFocus();
				mGridViewMore.setVisibility(View.GONE);
				EmojiMainUtils.getFaceRelative().setViewVisibility(View.GONE);
			}
			break;
		case R.id.bt_chatdetails_send:// 发送
			send();
			break;
		case R.id.et_chatdetails_text:// 键盘
			EmojiMainUtils.getFaceRelative().setViewVisibility(View.GONE);
			mGridViewMore.setVisibility(View.GONE);
			openKeybord();
			break;
		case R.id.more_share:// 分享
			UIUtils.showToastSafe("分享");
			morelayout.setVisibility(View.GONE);
			contrylayout.setVisibility(View.VISIBLE);
			break;
		case R.id.more_tag:// 编辑
			UIUtils.showToastSafe("编辑");
			morelayout.setVisibility(View.GONE);
			contrylayout.setVisibility(View.VISIBLE);
			break;
		case R.id.more_delete:// 删除
			UIUtils.showToastSafe("删除");
			morelayout.setVisibility(View.GONE);
			contrylayout.setVisibility(View.VISIBLE);
			break;
		case R.id.actionBar_left_view:
			finish();
			break;
		case R.id.actionbar_right_View:
			intent.setClass(GroupChatActivity.this, GroupDetailsActivity.class);
			intent.putExtra("communityId", groupidString);
			intent.putExtra("flag", "1");
			startActivityForResult(intent, 1000);
			break;
		case R.id.text_group_chat://群聊
			// The selection check skips work when the chat tab is already active. The two tabs
			// swap visibility between relative_chat and the web view.
			if (!text_group_chat.isSelected()) {// 左边控件没被选中
				left.setSelected(true);
				right.setSelected(false);
				text_group_chat.setSelected(true);
				text_group_dynamic.setSelected(false);
				webView.setVisibility(View.GONE);
				relative_chat.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.text_group_dynamic://群动态
			if (!text_group_dynamic.isSelected()) {// 右边控件没被选中
				left.setSelected(false);
				right.setSelected(true);
				text_group_dynamic.setSelected(true);
				text_group_chat.setSelected(false);
				webView.setVisibility(View.VISIBLE);
				relative_chat.setVisibility(View.GONE);
			}
			break;

		// The clear icon inside the notice popup was registered in initPopwindow with this same
		// listener.
		case R.id.image_qingchu://清除
			popupWindow.dismiss();
			break;
		}
	}

	/**
	 * Fields are not zero-padded. For example, a minute value of 5 renders as "5", not "05".
	 */
	private String getDate() {
		Calendar c = Calendar.getInstance();

		String year = String.valueOf(c.get(Calendar.YEAR));
		// Calendar.MONTH 从0开始
		String month = String.valueOf(c.get(Calendar.MONTH) + 1);
		String day = String.valueOf(c.get(Calendar.DATE));
		String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
		String mins = String.valueOf(c.get(Calendar.MINUTE));

		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(year + "-" + month + "-" + day + " " + hour + ":" + mins);

		return sbBuffer.toString();
	}

	/**
	 * Removing focusability stops the field from taking focus back on its own until openKeybord
	 * restores it. peekDecorView can return null before the window exists, in which case nothing
	 * is hidden.
	 */
	private void closeKeybord() {
		mEditTextContent.setFocusable(false);
		mEditTextContent.setFocusableInTouchMode(false);
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Restores the focusability that closeKeybord removed before requesting focus, so the soft
	 * keyboard has a focused target.
	 */
	private void openKeybord() {
		mEditTextContent.setFocusable(true);
		mEditTextContent.setFocusableInTouchMode(true);
		mEditTextContent.requestFocus();
		InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputmanger.showSoftInput(mEditTextContent, 2);
	}

	/**
	 * True means audio plays through the earpiece. The 156 branch of mHandler flips it and
	 * reapplies the route.
	 */
	private boolean isListen;
	private ChatAudioBgView currentSoundView = null;
	/**
	 * Set when a tap switches from one playing clip to another. A 4002 event arriving next then
	 * leaves the new clip's view alone and only resets the flag.
	 */
	private Boolean bIsChangePlaySound = false;

	/**
	 * Audio taps toggle playback. Tapping clip A starts it; tapping A again stops it and clears
	 * currentSoundView. Tapping clip B while A plays stops A, sets bIsChangePlaySound and starts
	 * B, so a following 4002 event leaves B running.
	 */
	@Override
	public void viewClick(View itemLayout, int position, View view) {
		closeKeybord();
		switch (view.getId()) {
		case R.id.chat_audioContent_left:
		case R.id.chat_audioContent_right:
			bIsChangePlaySound = false;
			adapter.setDot(true);
			adapter.notifyDataSetChanged();
			if (currentSoundView != null) {
				currentSoundView.stopAnimation();
				shansupportclient.getInstance().stopPlayXVoFile();
				if (currentSoundView == ((ChatAudioBgView) view)) {
					currentSoundView = null;
					break;
				}
				bIsChangePlaySound = true;
			}
			currentSoundView = ((ChatAudioBgView) view);
			currentSoundView.startAnimation();
			// The cast assumes the item at this position holds a ChatMessageAudio, which holds
			// because only audio views reach this branch.
			String pathAudioString = ((ChatMessageAudio) (listdata.get(position).getChatMessage())).getAudioPath();
			shansupportclient.getInstance().playXVoFile(pathAudioString);
			break;
		}
	}

	@Override
	public void viewLongClick(View item, int position, int which) {
		// longPos is the item that the copy, forward and delete handler branches act on after the
		// dialog closes.
		longPos = position;
		DialogUtils dialogUtils = new DialogUtils();
		closeKeybord();
		if (which == R.id.chat_textContent_left || which == R.id.chat_textContent_right) {
			List<String> list = new ArrayList<String>();
			list.add("复制");
			list.add("转发");
			list.add("删除");
			// The numbers after the list are mHandler message codes: 157 copy, 152 forward, 154
			// delete, 156 switch audio route, 155 cancel.
			dialogUtils.showTitleListDialog(this, mHandler, "", list, 157, 152, 154, 155);
		}
		if (which == R.id.chat_imageContent_left || which == R.id.chat_imageContent_right) {
			List<String> list = new ArrayList<String>();
			list.add("转发");
			list.add("删除");
			dialogUtils.showTitleListDialog(this, mHandler, "", list, 152, 154, 155);
		}
		if (which == R.id.chat_imageLoction_right || which == R.id.chat_imageLoction_left) {
			List<String> list = new ArrayList<String>();
			list.add("转发");
			list.add("删除");
			dialogUtils.showTitleListDialog(this, mHandler, "", list, 152, 154, 155);
		}
		if (which == R.id.chat_videoLayout_left || which == R.id.chat_videoLayout_right) {
			List<String> list = new ArrayList<String>();
			list.add("转发");
			list.add("删除");
			dialogUtils.showTitleListDialog(this, mHandler, "", list, 152, 154, 155);
		}
		if (which == R.id.chat_audioContent_left || which == R.id.chat_audioContent_right) {
			List<String> list = new ArrayList<String>();
			// The label names the mode that tapping would switch to, so it shows the opposite of
			// the current isListen setting.
			if (isListen) {
				list.add("使用扬声器模式");
			} else {
				list.add("使用听筒模式");
			}
			list.add("删除");
			dialogUtils.showTitleListDialog(this, mHandler, "", list, 156, 154, 155);
		}
		if (which == R.id.chat_cardLayout_left || which == R.id.chat_cardLayout_right) {
			List<String> list = new ArrayList<String>();
			list.add("转发");
			list.add("删除");
			dialogUtils.showTitleListDialog(this, mHandler, "", list, 152, 154, 155);
		}
		if (which == R.id.gifView_right || which == R.id.gifView_left) {
			List<String> list = new ArrayList<String>();
			list.add("转发");
			list.add("删除");
			dialogUtils.showTitleListDialog(this, mHandler, "", list, 152, 154, 155);
		}
	}

	/** 发送录音给接口 */
	public int sendChatAudioMsg(String uid, int len, String Path) {
		// getSendFilesPath returns two paths, which are swapped here. The recording is copied to
		// the engine's second path, the message is sent with the original recording path, and the
		// engine's return value is passed through.
		String[] filepath1 = shansupportclient.getInstance().getSendFilesPath(1);
		String[] filepath = new String[] { filepath1[1], filepath1[0] };
		FileUtils.copyFile(Path, filepath[0], true);
		return shansupportclient.getInstance().sendChatAudioMsg(uid, len, Path, 0);
	}

	/**
	 * Maps the capture amplitude to seven buckets of 300. For example, 750 gives 2, 1800 gives 5,
	 * and anything above 1800 gives 6, matching the indexes of res.
	 */
	public int GetCaptureAudioAmplitude() { // 获取声音的分贝总共分七层
		double tmpIndex = shansupportclient.getInstance().GetCaptureAudioAmplitude();
		int index;
		if (tmpIndex <= 300)
			index = 0;
		else if (tmpIndex <= 600)
			index = 1;
		else if (tmpIndex <= 900)
			index = 2;
		else if (tmpIndex <= 1200)
			index = 3;
		else if (tmpIndex <= 1500)
			index = 4;
		else if (tmpIndex <= 1800)
			index = 5;
		else
			index = 6;
		return index;
	}

	/**
	 * Seconds left in the current recording: onTouch resets it to TIMERNUMBER on press, and the
	 * timer task decrements it once per second.
	 */
	private int recLen;
	/**
	 * The timer thread only posts message codes here, so the dialog and image updates run on the
	 * looper thread that built this handler.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			switch (msg.what) {
			// 语音部分
			case 1:
				// Code 1 is posted when recLen reaches 0: it stops the timer, the dialog and the
				// recording, ending a 60-second take automatically.
				timer.cancel();
				recordIndicator.dismiss();
				shansupportclient.getInstance().stopRecordXVoFile();
				break;
			case 2:
				// Code 2 covers the last ten seconds, showing the remaining count next to the
				// volume level.
				mDiaLogTimeLog.setText("您还可以继续" + (recLen) + "秒");
				volume.setImageResource(res[GetCaptureAudioAmplitude()]);
				break;
			case 3:
				volume.setImageResource(res[GetCaptureAudioAmplitude()]);
				break;

			// 通过Handler调用相关方法
			case 146:// 拍照
				DateFormat df = new DateFormat();
				// The time stamp uses the 24-hour clock ("kk"), so names do not repeat twelve hours apart.
				fileName = df.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
				cameraPath = CameraUtils.camera(GroupChatActivity.this, Constants.PATH_IMAGE_URL, fileName, 161);
				// The path is kept on BaseApplication, and onActivityResult request 161 reads the
				// photo back from there.
				BaseApplication.cameraPath = cameraPath;
				break;
			case 145:// 相册
				CameraUtils.photoes(GroupChatActivity.this, 160, true);
				break;
			case 157:// 复制
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				// The cast assumes a text message, which holds because only the text long-press
				// menu offers copy.
				if (listdata.get(longPos) != null && listdata.get(longPos).getChatMessage() != null) {
					ChatMessageText cmt = (ChatMessageText) listdata.get(longPos).getChatMessage();
					clipboard.setText(cmt.getContent());
					UIUtils.showToastSafe("已复制");
				}
				break;
			case 152:// 转发
				intent.setClass(GroupChatActivity.this, SelectPeopleActivity.class);
				intent.putExtra(SelectPeopleActivity.PAGETYPE, SelectPeopleActivity.PAGETYPE_SINGLECHAT_TRANSPOND);
				// The whole item is serialized into the intent so the picker can resend it;
				// "fromuid" carries the group id.
				ChatMessageItem cdtbBean = listdata.get(longPos);
				Bundle bdBundle = new Bundle();
				bdBundle.putSerializable("cdtb", cdtbBean);
				intent.putExtras(bdBundle);
				intent.putExtra("isRadio", true);
				intent.putExtra("fromuid", groupidString);
				startActivity(intent);
				break;
			case 154:// 删除
				// Only the in-memory list changes here; the next getData call reloads records from
				// shansupportclient.
				listdata.remove(longPos);
				adapter.notifyDataSetChanged();
				break;
			case 155:// 取消
				contrylayout.setVisibility(View.GONE);
				morelayout.setVisibility(View.VISIBLE);
				break;
			case 153:// 收藏
				UIUtils.showToastSafe("已收藏");
				break;
			case 156:// 切换听筒模式
				// Flips the route and applies it at once. Only the long-press menu for audio items
				// posts this code.
				isListen = !isListen;
				if (isListen) {
					audioManager.setSpeakerphoneOn(false);// 使用听筒模式
				} else {
					audioManager.setSpeakerphoneOn(true);
				}
				break;
			case 166: // 拍摄
				intent.setClass(GroupChatActivity.this, MCamera.class);
				startActivityForResult(intent, 168);
				break;
			case 167: // 从相册选择
				intent.setClass(GroupChatActivity.this, CircleFriendsScannerVideoActivity.class);
				startActivityForResult(intent, 169);
				break;

			// emoj部分
			case 100000:
				// Sends the selected emoji to this group as a gif face message, using the emoji's
				// character and face name.
				final ChatEmoji emoji = (ChatEmoji) msg.obj;
				shansupportclient.getInstance().sendChatGifFaceMsg(groupidString, emoji.getCharacter(), emoji.getFaceName(), 0);
				break;
			}
		}
	};

	/**
	 * Hold-to-talk. Pressing starts a recording of up to 60000 ms with a one-second countdown
	 * timer, and dragging changes recordSend. Releasing stops the recording and deletes the file
	 * if the take was cancelled or too short. Otherwise the file is sent later by onEvent when
	 * event 4001 arrives.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			recLen = (TIMERNUMBER);
			btupdown.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_voice_btn_down));
			btupdown.setText("松开 结束");
			// 创建录音存放路径
			createSDCardDir();
			voicedialog();
			mMic.setVisibility(View.VISIBLE);
			mCancel.setVisibility(View.GONE);
			recordIndicator.show();
			Log.i(TAG, "开始录音");
			if (currentSoundView != null) {
				currentSoundView.stopAnimation();
				shansupportclient.getInstance().stopPlayXVoFile();
				currentSoundView = null;
			}
			recordSend = true;
			voiceFile = null;
			// The path returned by recordXVoFile replaces the name createSDCardDir just built, and
			// this is the file that onEvent 4001 later sends.
			voiceFile = shansupportclient.getInstance().recordXVoFile(60000);
			timer = new Timer();
			// Each tick decrements recLen and posts code 1 at 0, code 2 at 10 or below, and code 3
			// otherwise. For example, after 50 ticks recLen is 10, so the dialog shows 10 seconds
			// left.
			timer.schedule(new TimerTask() {
				public void run() {
					recLen--;
					Message message = new Message();
					if (recLen <= 0) {
						message.what = 1;
					} else if (recLen <= 10) {
						message.what = 2;
					} else if (recLen <= TIMERNUMBER) {
						message.what = 3;
					}
					mHandler.sendMessage(message);
				}
			}, 1000, 1000);
			break;
		case MotionEvent.ACTION_UP:
			btupdown.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_voice_btn_up));
			btupdown.setText("按住 说话");
			timer.cancel();
			recordIndicator.dismiss();
			shansupportclient.getInstance().stopRecordXVoFile();
			Log.i(TAG, "停止录音");
			// A cancelled take deletes its file and nulls voiceFile, which makes the 4001 branch
			// of onEvent skip sending it.
			if (recordSend == false) {
				File file = new File(voiceFile);
				file.delete();
				voiceFile = null;
				Log.i(TAG, "取消录音");
			} else {
				// TIMERNUMBER - recLen is the number of whole seconds elapsed, so a release before
				// the first tick counts as 0 and is discarded. Clearing voiceFile and recordSend
				// blocks the 4001 send.
				if (TIMERNUMBER - recLen < 1) {
					recordIndicator = new Dialog(this, R.style.like_toast_dialog_style);
					recordIndicator.setContentView(R.layout.time_toast);
					recordIndicator.show();
					Log.i(TAG, "录音小于1秒");
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						public void run() {
							recordIndicator.dismiss();
							timer.cancel();
						}
					}, 500);
					File file = new File(voiceFile);
					file.delete();
					voiceFile = null;
					recordSend = false;
					Log.i(TAG, "录音时间过短");
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// getY is measured from the button's top edge. A finger more than 100 pixels above it,
			// such as y = -150, switches to cancel; moving back below re-arms sending.
			if (event.getY() < -1 * 100) {
				mMic.setVisibility(View.INVISIBLE);
				mCancel.setVisibility(View.VISIBLE);
				btupdown.setText("松开手指，取消发送");
				recordSend = false;
			} else {
				mMic.setVisibility(View.VISIBLE);
				mCancel.setVisibility(View.GONE);
				btupdown.setText("松开 结束");
				recordSend = true;
			}
			break;
		}
		// Returning false leaves the event to the button's own handling.
		return false;
	}

	private void voicedialog() {
		recordIndicator = new Dialog(this, R.style.like_toast_dialog_style);
		recordIndicator.setContentView(R.layout.record_view);
		mDiaLogTimeLog = (TextView) recordIndicator.findViewById(R.id.tv_time_log);
		mMic = (LinearLayout) recordIndicator.findViewById(R.id.ll_mic);
		mCancel = (LinearLayout) recordIndicator.findViewById(R.id.ll_cancel);
		volume = (ImageView) recordIndicator.findViewById(R.id.iv_mic);
	}

	boolean recordSend = true;
	boolean longdown = true;
	private String voiceFile;

	/**
	 * The file is named by the MD5 of a seconds timestamp, so two recordings started in the same
	 * second get the same name. Nothing is set when external storage is not mounted.
	 */
	public void createSDCardDir() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			String path = Constants.PATH_VOICE_URL;
			File path1 = new File(path);
			if (!path1.exists()) {
				path1.mkdirs();
			}
			long timemillis = getcurrentTimeMillis();
			voiceFile = path + CreateSignByMD5.MD5(Long.toString(timemillis)) + ".xvo";
		}
	}

	private long getcurrentTimeMillis() {
		// Divides by 1000, so the value is whole seconds.
		return System.currentTimeMillis() / 1000;
	}

	private String fileName;
	private DialogUtils dialogUtils;
	private int longPos = 0;

	/**
	 * Positions follow name. Photo and video open a choice dialog whose codes (146/145 and
	 * 166/167) come back to mHandler; location and card start pickers with request codes 211 and
	 * 220.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		List<String> dialogList = new ArrayList<String>();
		switch (position) {
		case 0:
			dialogList.add("拍照");
			dialogList.add("从相册选择");
			dialogUtils.showPhotoDialog(this, mHandler, dialogList, 146, 145);
			break;
		case 1:
			dialogList.add("拍摄视频");
			dialogList.add("从手机中选择");
			dialogUtils.showPhotoDialog(this, mHandler, dialogList, 166, 167);
			break;
		case 2:
			intent.setClass(GroupChatActivity.this, MyLocationActivity.class);
			startActivityForResult(intent, 211);
			break;
		case 3:
			intent.setClass(GroupChatActivity.this, SelectPeopleActivity.class);
			intent.putExtra("isRadio", true);
			intent.putExtra(SelectPeopleActivity.PAGETYPE, SelectPeopleActivity.CHATTING_DETAILE_CARD);
			startActivityForResult(intent, 220);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 170 from any screen opens chat-record search instead of handling the
		// request.
		if (resultCode == 170) {
			showSerachRecord();
		} else {
			// The camera photo is saved twice, at quality 100 to the first path and at quality 20
			// to the second. The message carries the first path plus the bitmap's width, height
			// and byte count.
			if (requestCode == 161 && resultCode == RESULT_OK) {// 拍照
				String[] filepath = shansupportclient.getInstance().getSendFilesPath(2);
				Bitmap bitmap = ImageUtils.loadBigImage(this, BaseApplication.cameraPath);
				try {
					ImageUtils.saveImageToSD(this, filepath[0], bitmap, 100);
					ImageUtils.saveImageToSD(this, filepath[1], bitmap, 20);
				} catch (Exception e) {
					e.printStackTrace();
				}
				shansupportclient.getInstance().sendChatPhotoMsg(groupidString, bitmap.getWidth(), bitmap.getHeight(), filepath[0], bitmap.getByteCount(), 0);
			} else if (requestCode == 160) {
				if (data != null) {
					photoList.clear();
					photoList.addAll((List<ImageBean>) data.getSerializableExtra("CHECK_DATA"));
					for (int i = 0; i < photoList.size(); i++) {
						String[] filepath = shansupportclient.getInstance().getSendFilesPath(2);
						Bitmap bitmap = ImageUtils.loadBigImage(this, photoList.get(i).getPath());
						try {
							ImageUtils.saveImageToSD(this, filepath[0], bitmap, 100);
							ImageUtils.saveImageToSD(this, filepath[1], bitmap, 20);
						} catch (Exception e) {
							e.printStackTrace();
						}
						shansupportclient.getInstance().sendChatPhotoMsg(groupidString, bitmap.getWidth(), bitmap.getHeight(), filepath[0], bitmap.getByteCount(), 0);
					}
				}
			} else if (requestCode == 168) {
				if (data != null) {
					String[] filepath1 = shansupportclient.getInstance().getSendFilesPath(3);
					// Swapped like the audio paths: filepath[1] receives the video copy and
					// filepath[0] receives a thumbnail at quality 30.
					String[] filepath = new String[] { filepath1[1], filepath1[0] };
					VideoBean videoBean = (VideoBean) data.getSerializableExtra("videoInfo");
					FileUtils.copyFile(videoBean.getVideoLocPath(), filepath[1]);
					Bitmap bitmap = ImageUtils.loadBigImage(this, videoBean.getPicturePath());
					try {
						ImageUtils.saveImageToSD(this, filepath[0], bitmap, 30);
					} catch (IOException e) {
						e.printStackTrace();
					}
					shansupportclient.getInstance().sendChatVideoMsg(groupidString, bitmap.getWidth(), bitmap.getHeight(), Integer.parseInt(videoBean.getLength()), Integer.parseInt(videoBean.getDataBytes()), filepath[1], filepath[0], 0);
				}
			} else if (requestCode == 169) {
				if (data != null) {
					List<VideoBean> videoBeans = (List<VideoBean>) data.getSerializableExtra("data");
					for (int i = 0; i < videoBeans.size(); i++) {
						VideoBean videoBean = videoBeans.get(i);
						String[] filepath1 = shansupportclient.getInstance().getSendFilesPath(3);
						String[] filepath = new String[] { filepath1[1], filepath1[0] };
						FileUtils.copyFile(videoBean.getVideoLocPath(), filepath[1]);
						Bitmap bitmap = ImageUtils.loadBigImage(this, videoBean.getPicturePath());
						try {
							ImageUtils.saveImageToSD(this, filepath[0], bitmap, 30);
						} catch (IOException e) {
							e.printStackTrace();
						}
						// The size check runs after the copy and thumbnail are written, so an
						// oversized video still has its files created but only triggers the toast.
						if (Integer.parseInt(videoBean.getDataBytes()) > 31457280) {
							UIUtils.showToastSafe("要发送的视频太大，请重新选择");
						} else {
							shansupportclient.getInstance().sendChatVideoMsg(groupidString, bitmap.getWidth(), bitmap.getHeight(), Integer.parseInt(videoBean.getLength()), Integer.parseInt(videoBean.getDataBytes()), filepath[1], filepath[0], 0);
						}
					}
				}
			}
			if (requestCode == 211 && data != null) {
				LocationInfo locationBean = (LocationInfo) data.getSerializableExtra("LocationInfo");
				String[] filepath = shansupportclient.getInstance().getSendFilesPath(5);
				Bitmap bitmap = ImageUtils.loadBigImage(this, locationBean.getImaUrl());
				try {
					ImageUtils.saveImageToSD(this, filepath[0], bitmap, 20);
				} catch (IOException e) {
					e.printStackTrace();
				}
				shansupportclient.getInstance().sendChatLocationMsg(groupidString, locationBean.getLongitude(), locationBean.getLatitude(), locationBean.getAddress(), locationBean.getAddress(), filepath[0], 0);
			}
			if (requestCode == 220 && data != null) {
				String[] filepath = shansupportclient.getInstance().getSendFilesPath(6);
				List<Contact> listUser = (List<Contact>) data.getSerializableExtra("bean");
				// Only the first selected contact is sent as a card.
				Contact contact = listUser.get(0);
				Bitmap bitmap = ImageUtils.getDiskBitmap(contact.getPortrait());
				try {
					ImageUtils.saveImageToSD(this, filepath[0], bitmap, 20);
				} catch (IOException e) {
					e.printStackTrace();
				}
				shansupportclient.getInstance().sendChatCardMsg(groupidString, contact.getUid(), contact.getNickName(), contact.getGender(), "", 0);
			}
			// Passes the details screen's OK result on to whoever started this screen.
			if (requestCode == 1000 && resultCode == RESULT_OK) {
				setResult(RESULT_OK);
			}
		}
	}

	private void showSerachRecord() {
		mGridViewMore.setVisibility(View.GONE);
		Intent intent = new Intent();
		intent.setClass(this, SearchChatRecordActivity.class);
		// Opens search with pageType and dataType 1, using the request code ChatMessagesActivity
		// defines.
		intent.putExtra("pageType", 1);
		intent.putExtra("dataType", 1);
		startActivityForResult(intent, ChatMessagesActivity.SERACH_RECORD);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus hides the emoji panel and the grid so they do not cover the keyboard;
		// losing focus only changes the underline image.
		if (hasFocus) {
			EmojiMainUtils.getFaceRelative().setViewVisibility(View.GONE);
			mGridViewMore.setVisibility(View.GONE);
			openKeybord();
		} else {
			mChatBelowLine.setBackgroundResource(R.drawable.bottom_edit_icon);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Up to maxTextCount characters the send and add buttons swap based on whether the field
		// is empty. Above it only a toast shows and the buttons stay as they were.
		if (s.length() <= maxTextCount) {
			// 隐藏加两个按钮显示发送按钮
			String str = mEditTextContent.getEditableText().toString();
			if (str.length() <= 0) {
				senbtn.setVisibility(View.GONE);
				ibaddfunction.setVisibility(View.VISIBLE);
			} else {
				senbtn.setVisibility(View.VISIBLE);
				ibaddfunction.setVisibility(View.GONE);
			}
		} else {
			UIUtils.showToastSafe("发送的文字不能超出" + maxTextCount + "个字");
		}
	}

	private int maxTextCount = 1000;

	/**
	 * Whitespace-only input is rejected after trimming. The sent message is not added to listdata
	 * here; the list only changes when an event such as 3017 reports it.
	 */
	private void send() {
		String contString = mEditTextContent.getText().toString().trim();
		if (contString.length() > 0) {
			shansupportclient.getInstance().sendChatTextMsg(groupidString, contString, 0);
			mEditTextContent.setText("");
		} else {
			UIUtils.showToastSafe("不能发送空白消息!");
		}

	}

	private void addChatMessageItem(ChatMessageItem chatbean) {
		listdata.add(chatbean);
		adapter.notifyDataSetChanged();
		// Always-scroll transcript mode makes the list jump to the new bottom item.
		mListView.setTranscriptMode(mListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
	}

	private void noAddChatMessageItem() {
		adapter.notifyDataSetChanged();
		mListView.setTranscriptMode(mListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
	}

	/**
	 * Updates every item with the matching local id instead of stopping at the first one, and
	 * reports whether any item matched.
	 */
	private boolean isDisplayStatusOrResend(String msgidString, int status, ChatMessageItem cmi) {
		boolean matched = false;
		for (ChatMessageItem cm : listdata) {
			if (cm.getMsgLocalID().equals(msgidString)) {
				matched = true;
				cm.setStatus(status);
				cm.setChatMessage(cmi.getChatMessage());
			}
		}
		return matched;
	}

	@Override
	public void onEvent(int type, int resultcode, String body) {
		// The pipe is escaped because split takes a regular expression.
		String[] strtemp = body.split("\\|");
		// For event 3017 the body is "msgLocalID|chatID|status". Items already listed with that
		// local id get the new status and content. If none match, the message is appended only
		// when it belongs to this group.
		if (type == 3017) {
			int typeflag = Integer.parseInt(strtemp[2]);
			String msgidString = strtemp[0];
			// The record is looked up by chat id and local id. A null result ignores the event
			// entirely.
			ChatMessageItem cmi = shansupportclient.getInstance().getChatMessage(strtemp[1], strtemp[0], false);
			if (cmi != null) {
				boolean matched = isDisplayStatusOrResend(msgidString, typeflag, cmi);
				if (matched) {
					noAddChatMessageItem();
				} else if (strtemp[1].equals(groupidString)) {
					addChatMessageItem(cmi);
				}
			}
		} else if (type == 3018) {
			// Only records for this group whose third field is 3 are appended.
			if (strtemp[1].equals(groupidString) && Integer.parseInt(strtemp[2]) == 3) {
				ChatMessageItem cmi = shansupportclient.getInstance().getChatMessage(strtemp[1], strtemp[0], true);
				if (cmi != null) {
					addChatMessageItem(cmi);
					// Message type 9 is cast to MessageNotice, and its title and release date fill
					// the popup's fields; getPopwindow is what actually shows the popup.
					if (cmi.getMsgType() == 9) {
						title.setText(((MessageNotice) cmi.getChatMessage()).getTitle());
						time.setText(((MessageNotice) cmi.getChatMessage()).getReleaseData());
					}
				}
			}
		} else if (type == 3011 && resultcode == 0) {
			// Reapplies the group's show-member-nick setting once the group info request succeeds.
			GroupDetailInfo ggif = shansupportclient.getInstance().getGroupInfo(groupidString);
			if (ggif.isbIsShowMemberNick()) {
				adapter.setSenderNameVisibility(View.VISIBLE);
			} else {
				adapter.setSenderNameVisibility(View.GONE);
			}
		} else if (type == 3022 || type == 3023) {
			// 成员变动时不做处理
		} else if (type == 12 && resultcode == 0) { 
			//打开图片或者视频
			ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			System.out.println(manager.getRunningTasks(1000).get(0).topActivity.getClassName());
			// Media opens only while this class is the top activity of the first running task, so
			// taps reported while another screen is in front are ignored.
			if (manager.getRunningTasks(1000).get(0).topActivity.getClassName().equals("com.norlerio.splus.aa.interest_community.GroupChatActivity")) {
				// The last three characters choose the viewer. For example, a body ending in
				// ".jpg" gives "jpg" and opens the image pager with the adapter's key.
				String newStr = body.substring(body.length() - 3);
				//打开图片
				if (newStr.equals("jpg")) {
					Intent intent = new Intent(this, ImagePagerActivity.class);
					intent.putExtra("path", body);
					intent.putExtra("key", adapter.getKey());
					intent.putExtra("ischatFrom", true);
					startActivity(intent);
				//打开视频	
				}else if (newStr.equals("mp4")) {
                    File f = new File(body);	
                    // Only absolute file paths start the video player.
                    if(f.isAbsolute()){
    					Intent intent_video = new Intent();
    					intent_video.setClass(GroupChatActivity.this, VideoPlayActivity.class);
    					intent_video.putExtra("videopath", body);
    					startActivity(intent_video);
                    	}
				}
			}
		} else if (type == 4002) {
			// Playback finished. If the event followed a switch between clips, only the flag is
			// reset and the newly started clip keeps its view.
			if (currentSoundView != null) {
				if (!bIsChangePlaySound) {
					currentSoundView.stopAnimation();
					shansupportclient.getInstance().stopPlayXVoFile();
					currentSoundView = null;
					Log.i(TAG, "录音播放完成");
				}
				bIsChangePlaySound = false;
			}
		} else if (type == 4001) { // 允许发送录音
			// Sends the finished recording unless onTouch cancelled it or cleared the file. Length
			// is in seconds elapsed: with recLen at 52 the message says 8.
			if (recordSend && voiceFile != null) {
				Log.i(TAG, "发送录音");
				sendChatAudioMsg(groupidString, TIMERNUMBER - recLen, voiceFile);
			}
		}
	}

	private TextView title;
	private TextView time;

	/**
	 * Page number for getChatRecords. 0 is the newest page, and each pull moves one page older.
	 */
	private int index = 0;
	private int mPagSize = 0;// 用来记录本次加载数据的长度
	public List<ChatMessageItem> templistdata = new ArrayList<ChatMessageItem>();
	/**
	 * Page size for every getChatRecords call, also used to decide whether pull-to-refresh stays
	 * enabled.
	 */
	private int chatitemsum = 11;
	private List<ImageBean> photoList = new ArrayList<ImageBean>();
	/**
	 * Maximum recording length in seconds, matching the 60000 ms passed to recordXVoFile.
	 */
	private int TIMERNUMBER = 60;

	/**
	 * After 200 ms, loads the next page only if the current one is full. For example, page 0 has
	 * 11 records, so index becomes 1. If page 1 returns 5, those 5 are prepended, the list selects
	 * position 5 to keep the old top in place, and pulling stops. A full 11 keeps pulling enabled,
	 * and 0 shows the top-reached toast.
	 */
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				templistdata.clear();
				// 是否存储了足够的数据，如果满足则加载下一页
				int sumChatRecord = shansupportclient.getInstance().getChatRecords(groupidString, index, chatitemsum, true).size();
				if (sumChatRecord >= chatitemsum) {
					index = index + 1;
					templistdata = shansupportclient.getInstance().getChatRecords(groupidString, index, chatitemsum, true);
					// 拉到数据的长度
					mPagSize = templistdata.size();
					// 如果拉到最后一条了
					if (mPagSize < chatitemsum && mPagSize > 0) {
						mListView.setPullRefreshEnable(false);
						// 刷新新加入的数据
						listdata.addAll(0, templistdata);
						// The adapter is reattached before selecting, so the new position counts
						// from the prepended items.
						mListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						// 把焦点转移到新加数据的尾部
						mListView.setSelection(templistdata.size());
						mListView.setPullRefreshEnable(false);
					} else if (mPagSize == chatitemsum) {// 加载到了整页数据
						listdata.addAll(0, templistdata);
						mListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						mListView.setSelection(templistdata.size());
					} else {// 如果没有新数据,就什么也不动
						UIUtils.showToastSafe("已经拉到顶部了，没数据了");
						mListView.setPullRefreshEnable(false);
					}
				}
				// Called on every path, including when the current page was not full, so the
				// refresh header always closes.
				mListView.stopRefresh();
			}
		}, 200);
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent lets onResume read "photopath" and the other extras from the newest
		// launch.
		setIntent(intent);

	}

	public void getPopwindow() {

		// Shows the notice popup just below the custom title bar, which has to be inflated by
		// initView first.
		popupWindow.showAsDropDown(viewTitleBar, 0, 0);
	}

	public void initPopwindow() {

		View view = LayoutInflater.from(this).inflate(R.layout.chat_popwindow, null);
		view.getLayoutParams();
		view.getLayoutParams();

		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ImageView qingchu = (ImageView) view.findViewById(R.id.image_qingchu);
		// title and time are kept in fields because the 3018 branch of onEvent writes the latest
		// notice into them.
		title = (TextView) view.findViewById(R.id.text_title);
		time = (TextView) view.findViewById(R.id.text_time);
		qingchu.setOnClickListener(this);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);

	}

}
