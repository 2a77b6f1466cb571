/*
 * Shows one group chat and sends every kind of message into it. Pages of records come from the
 * shansupportclient singleton into the static listdata, which ChatDetailsAdapterGroup renders in a
 * pull-to-refresh list. Outgoing text, voice, photos, videos, location and cards are handed to the
 * client. Results come back through onEvent, keyed by a numeric type, and the list is patched
 * there. Dialog choices, the recording countdown and emoji picks all arrive as numbered messages
 * on mHandler. initView reads adapter and groupidString, which initData sets, so initData must run
 * first.
 */
package com.norlerio.splus.chat;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.norlerio.splus.chat.adapter.ChatDetailsAdapter;
import com.norlerio.splus.chat.adapter.ChatDetailsAdapterGroup;
import com.norlerio.splus.chat.adapter.ChatDetailsGridViewAdapter;
import com.norlerio.splus.chat.bean.VideoBean;
import com.norlerio.splus.chat.group.GroupDetailInfo;
import com.norlerio.splus.chatrecord.ChatMessageItem;
import com.norlerio.splus.chatrecord.bean.ChatMessageAudio;
import com.norlerio.splus.chatrecord.bean.ChatMessageText;
import com.norlerio.splus.emoji.ChatEmoji;
import com.norlerio.splus.emoji.EmojiMainUtils;
import com.norlerio.splus.emoji.FaceRelativeLayout;
import com.norlerio.splus.entity.Constants;
import com.norlerio.splus.friendcircle.ImagePagerActivity;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.ImageBean;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.utils.ImageLoadUrlUtils;
import com.norlerio.splus.map.bean.LocationInfo;
import com.norlerio.splus.search.SearchChatRecordActivity;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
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
 * 
 * 群聊对话页面
 * 
 */
public class ChatDetailsActivityGroup extends BaseActivity implements
		View.OnClickListener, TextWatcher, View.OnTouchListener,
		View.OnFocusChangeListener, ChatDetailsAdapter.ViewCallBack,
		AdapterView.OnItemClickListener, CircleFriendsXListView.IXListViewListener {
	/**
	 * Points at the live instance. initView sets it, and onDestroy clears it only when it still
	 * refers to the instance being destroyed, so a newer screen keeps its reference.
	 */
	public static ChatDetailsActivityGroup CHATHIS;
	/**
	 * 聊天背景图片
	 */
	private ImageView backguandmg;
	/**
	 * TAG 日志打印标致
	 */
	private String TAG = "ChatDetailsActivity";

	/**
	 * 输入框
	 */
	private EditText mEditTextContent;
	/**
	 * 左边声音
	 */
	private ImageButton leftvoice;
	/**
	 * 左边键盘
	 */
	private ImageButton leftkeyboad;
	/**
	 * 展示表情的控件
	 */
	private ImageView emojyImage;
	/**
	 * 更多功能的控件
	 */
	private GridView mGridViewMore;
	/**
	 * 展示聊天具体信息的控件
	 */
	private CircleFriendsXListView mListView;
	/**
	 * 控制聊天功能的控件
	 */
	private LinearLayout contrylayout;
	/**
	 * 更多功能控件
	 */
	private LinearLayout morelayout;
	/**
	 * 底部的线
	 */
	private ImageView mChatBelowLine;
	/**
	 * 输入文字的大小
	 */
	private int maxTextCount = 1000;
	/**
	 * 我的uid
	 */
	String myuidString = "";
	/**
	 * 群组id
	 */
	String groupidString = "";
	/**
	 * Created in initData over the static listdata. Every change to listdata in this class is
	 * followed by notifyDataSetChanged on it.
	 */
	private ChatDetailsAdapter adapter;

	private String type = "SelectPeopleActivity_this";

	/**
	 * 存放聊天的实体
	 */
	public static List<ChatMessageItem> listdata = new ArrayList<ChatMessageItem>();
	/**
	 * 临时存放聊天记录 实体
	 */
	public List<ChatMessageItem> templistdata = new ArrayList<ChatMessageItem>();
	private static final int COUNT = 6;
	/**
	 * Labels for the two cells of the "more" grid. onItemClick treats position 0 as photo and
	 * position 1 as card, so the order here must match that switch.
	 */
	private String[] name = { "照片", "名片" };
	/** 消息实体类 */
	private ChatMessageItem chatbean;

	/**
	 * Request code used when opening the group info screen from the action bar's right icon.
	 */
	private int INTENTID = 0x00000001;
	/** ============================图片选择======================= ***/
	private List<ImageBean> photoList = new ArrayList<ImageBean>();
	/**
	 * Set when the camera is launched (handler case 146) and copied to BaseApplication.cameraPath.
	 * The 161 branch of onActivityResult reads the copy back.
	 */
	private String cameraPath;

	/** ============图片选择=== **/
	private int longPos = 0;
	/** ================== 顶部工具条===================== */
	private ImageView more_share;
	private ImageView more_edit;
	private ImageView more_delete;

	/** *=========声音=（录音）================ */
	private ImageButton ibaddfunction;
	private Button btupdown;
	private Button senbtn;
	/**
	 * The countdown starts from this value on each press. Durations elsewhere are computed as 60 -
	 * recLen with a literal 60.
	 */
	private int TIMERNUMBER = 60;
	/**
	 * Seconds left in the current recording. The timer task lowers it once per second. For
	 * example, after 5 ticks it is 55, so the recording is sent as 60 - 55 = 5 seconds long.
	 */
	private int recLen;
	private String fileName;
	/**
	 * Cleared when the finger slides more than 100 px above the button, or when the recording is
	 * too short. The 4001 event sends the file only while this is true.
	 */
	boolean recordSend = true;
	boolean longdown = true;
	private TextView mDiaLogTimeLog;
	private LinearLayout mMic;
	private LinearLayout mCancel;
	private Dialog recordIndicator;
	private Timer timer;
	private ImageView volume;
	/**
	 * Seven microphone levels. GetCaptureAudioAmplitude returns an index from 0 to 6 into this
	 * array.
	 */
	private static int[] res = { R.drawable.mic_1, R.drawable.mic_2,
			R.drawable.mic_3, R.drawable.mic_4, R.drawable.mic_5,
			R.drawable.mic_6, R.drawable.mic_7 };
	/**
	 * The audio bubble whose animation is running, or null when nothing plays. Tapping it again,
	 * pressing record, or pausing stops playback and resets it.
	 */
	private ChatAudioBgView currentSoundView = null;
	/**
	 * Set when the user switches from one playing bubble to another. The next 4002 completion
	 * event then belongs to the stopped clip and must not stop the new one; onEvent clears the
	 * flag after skipping once.
	 */
	private Boolean bIsChangePlaySound = false;
	private DialogUtils dialogUtils;
	private String voicelength = "6";
	/** ==========声音======= **/
	private String voiceFile;
	private boolean isleftright = true;
	/**
	 * Page number of the oldest loaded page. getData resets it to 0, and onRefresh and the msgId
	 * search in onResume advance it.
	 */
	private int index = 0;// 加载新数据控件集合开始
	private int mPagSize = 0;// 加载多少个
	/**
	 * Page size for every getChatRecords call. A page shorter than this is taken as the last one,
	 * and pull-to-refresh is switched off.
	 */
	private int chatitemsum = 11;
	/** =========图片显示==================== **/
	private DisplayImageOptions options;

	private ImageLoader imageLoader;
	AudioManager audioManager;
	/** ========语音的听筒和扬声器======检测播放的动画状态==================== **/
	private boolean isListen;
	/** 保存草稿 */
	private SharedPreferences preferences;
	/**
	 * Drafts live in a preferences file named by the group id, under the same group id as key. It
	 * is opened in initView, so groupidString must already be set.
	 */
	private View view;

	/**
	 * 重新读取聊天记录并刷新列表
	 */
	public void setChanged() {
		getData();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Refreshes the list, jumps to a searched message if one was passed, restores the draft and
	 * the nick-visibility setting, clears the unread count, and loads the chat background.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		setChanged();
		// A search hit (extra msgId) is shown once: older pages are prepended until the page
		// holding it (or an empty page); that page is in front, so its in-page index is the row.
		String msgId = getIntent().getStringExtra("msgId");
		if (msgId != null && !msgId.equals("")) {
			// The extra is removed before searching, so a later resume does not jump to the same
			// message again.
			getIntent().removeExtra("msgId");
			int flag = -1;
			for (ArrayList<ChatMessageItem> page = new ArrayList<ChatMessageItem>(listdata); flag == -1 && page != null && !page.isEmpty();) {
				for (int i = 0; i < page.size() && flag == -1; i++) if (msgId.equals(page.get(i).getMsgLocalID())) flag = i;
				if (flag == -1 && (page = shansupportclient.getInstance().getChatRecords(groupidString, ++index, chatitemsum, true)) != null) listdata.addAll(0, page);
			}
			adapter.notifyDataSetChanged();
			// When the id is never found, flag stays -1 and the list goes to row 0. If it was
			// found on the first page, flag is already its index in listdata. If it was found on a
			// prepended page, that page sits at the front, so its in-page index is the row too
			// (for example, position 3 of the page just added is row 3).
			mListView.setSelection(Math.max(flag, 0));
		}
		// onPause always stores the text, even when empty. An empty string is skipped here, so the
		// field keeps whatever it holds.
		String draft_content = preferences.getString(groupidString, ""); // 读取草稿
		if (!draft_content.equals("")) { // 草稿为非空
			mEditTextContent.setText(draft_content); // 显示草稿到编辑器
		}
		// getGroupInfo is read here only when requestGroupInfo returns 2. The same nick-visibility
		// setting is also applied in onEvent when event 3011 arrives with result code 0.
		if (shansupportclient.getInstance()
				.requestGroupInfo(groupidString) == 2) {
			GroupDetailInfo ggif = shansupportclient.getInstance()
					.getGroupInfo(groupidString);
			if (ggif.isbIsShowMemberNick()) {
				adapter.setSenderNameVisibility(View.VISIBLE);
			} else {
				adapter.setSenderNameVisibility(View.GONE);
			}
		}
		shansupportclient.getInstance().emptyNonReadMessages(
				groupidString);
		// Background choice, in order: a photopath extra (then saved per group in the "test"
		// preferences), else the path saved for this group, else the "all_path" entry of the "all"
		// preferences.
		String photopath = getIntent().getStringExtra("photopath");
		SharedPreferences sharedPreferences = getSharedPreferences("test",
				Activity.MODE_PRIVATE);
		SharedPreferences sharedAll = getSharedPreferences("all",
				Activity.MODE_PRIVATE);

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
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		closeKeybord();
		super.onPause();
		// Stops any voice clip so it does not keep playing, or animating, after the screen leaves.
		if (currentSoundView != null) {
			currentSoundView.stopAnimation();
			shansupportclient.getInstance().stopPlayXVoFile();
			currentSoundView = null;
		}
		// Saves the draft under the group id; onResume restores it.
		String messageDraftString = mEditTextContent.getText().toString();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(groupidString, messageDraftString);
		editor.commit();
		shansupportclient.getInstance().emptyNonReadMessages(
				groupidString);
		MobclickAgent.onPause(this);
	}

	private void checkImage(final String pathurl) {
		// Loads the image at pathurl into the full-screen background view through the shared image
		// loader.
		ImageLoadUrlUtils.localImgUrl(imageLoader, pathurl,
				backguandmg, null, this);
	}

	/**
	 * Created on the thread that builds the activity, so every case below runs on the UI thread.
	 * Codes 1 to 3 come from the recording timer; the others come from dialogs and the emoji
	 * panel.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			switch (msg.what) {
			case 1:
				// The countdown has reached zero, so recording stops as if the finger were lifted.
				// Whether the file is sent is still decided when event 4001 arrives.
				timer.cancel();
				recordIndicator.dismiss();
				shansupportclient.getInstance().stopRecordXVoFile();
				break;
			case 2:
				// In the last ten seconds the dialog shows the seconds left as well as the volume
				// level.
				mDiaLogTimeLog.setText("您还可以继续" + recLen + "秒");
				volume.setImageResource(res[GetCaptureAudioAmplitude()]);
				break;
			case 3:
				volume.setImageResource(res[GetCaptureAudioAmplitude()]);
				break;
			case 100000:
				// 发送GIF表情
				ChatEmoji chatEmoji = (ChatEmoji) msg.obj;
				shansupportclient
						.getInstance()
						.sendChatGifFaceMsg(groupidString,
								chatEmoji.getCharacter(),
								chatEmoji.getFaceName(), 0);
				break;
			case 145:
				// 从相册选择
				CameraUtils.photoes(ChatDetailsActivityGroup.this,
						160, true);
				break;
			case 146:
				// 拍照
				fileName = android.text.format.DateFormat.format(
						"yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA))
						+ ".jpg";
				cameraPath = CameraUtils.camera(
						ChatDetailsActivityGroup.this,
						Constants.PATH_IMAGE_URL, fileName, 161);
				BaseApplication.cameraPath = cameraPath;
				break;
			case 166:
				// Request codes 168 (record) and 169 (pick) both lead to the video branches of
				// onActivityResult.
				intent.setClass(ChatDetailsActivityGroup.this,
						MCamera.class);
				startActivityForResult(intent, 168);
				break;
			case 167:
				intent.setClass(ChatDetailsActivityGroup.this,
						CircleFriendsScannerVideoActivity.class);
				startActivityForResult(intent, 169);
				break;
			case 153:
				// 收藏
				UIUtils.showToastSafe(""
						+ "已收藏");
				break;
			case 152:
				// 转发
				intent.setClass(ChatDetailsActivityGroup.this,
						SelectPeopleActivity.class);
				intent.putExtra(SelectPeopleActivity.PAGETYPE,
						SelectPeopleActivity.PAGETYPE_SINGLECHAT_TRANSPOND);
				// longPos was stored by viewLongClick, so this forwards the row that was
				// long-pressed.
				ChatMessageItem cdtbBean = listdata.get(longPos);
				Bundle bdBundle = new Bundle();
				bdBundle.putSerializable("cdtb", cdtbBean);
				intent.putExtras(bdBundle);
				intent.putExtra("isRadio", true);
				intent.putExtra("fromuid",
						groupidString);
				startActivity(intent);
				break;
			case 154:
				// 删除
				shansupportclient.getInstance().deleteChatRecords(groupidString, 2, new String[] { listdata.get(longPos).getMsgLocalID() });
				getData();
				adapter.notifyDataSetChanged();
				break;
			case 155:
				// 隐藏功能按键的布局
				contrylayout.setVisibility(View.GONE);
				// 显示更多功能的布局
				morelayout.setVisibility(View.VISIBLE);
				break;
			case 156:
				// 切换听筒和扬声器
				isListen = !isListen;
				// isListen true routes sound to the earpiece by turning the speakerphone off.
				if (isListen) {
					audioManager.setSpeakerphoneOn(false);
				} else {
					audioManager.setSpeakerphoneOn(true);
				}

				break;
			case 157:
				// 复制文本
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				if (listdata.get(longPos) != null) {
					if (listdata.get(longPos).getChatMessage() != null) {
						// The cast assumes a text message. viewLongClick offers code 157 only for
						// text bubbles.
						ChatMessageText cmt = (ChatMessageText) listdata
								.get(longPos).getChatMessage();
						clipboard.setText(cmt.getContent());
						UIUtils.showToastSafe("已复制");
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initView() {
		setContentView(R.layout.activity_chat_details);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (isListen) {
			audioManager.setSpeakerphoneOn(false);
		} else {
			audioManager.setSpeakerphoneOn(true);
		}
		preferences = getSharedPreferences(groupidString,
				MODE_PRIVATE); // 获取草稿
		// The title is the "name" extra when present and non-empty, otherwise a fixed default.
		baseActionbar.setTitle1(getIntent().getStringExtra("name") != null && !getIntent().getStringExtra("name").equals("") ? getIntent().getStringExtra("name") : "聊天信息");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightFunction(getResources().getDrawable(
				R.drawable.ic_nav_group), null, false);
		baseActionbar
				.setRightImageViewClickListener(new Actionbar.RightImageViewOnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								ChatDetailsActivityGroup.this,
								ChatMessageActivityGroup.class);
						intent.putExtra("groupid", groupidString);
						startActivityForResult(intent, INTENTID);
					}
				});
		baseActionbar
				.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
					@Override
					public void onClick(View v) {
						// The action bar's back button does the same media cleanup as the hardware
						// back key in onKeyDown.
						closeKeybord();
						ChatDetailsActivityGroup.this.finish();
						shansupportclient.getInstance()
								.reclaimMediaFile();
					}
				});
		CHATHIS = this;
		imageLoader = ImageLoadUrlUtils
				.init(ChatDetailsActivityGroup.this);

		backguandmg = (ImageView) findViewById(R.id.iv_chatdetails_backall);

		// 输入框
		mEditTextContent = (EditText) findViewById(R.id.et_chatdetails_text);
		senbtn = (Button) findViewById(R.id.bt_chatdetails_send);
		// 功能分离隐藏
		ibaddfunction = (ImageButton) findViewById(R.id.ib_chatdetails_add);
		// 聊天消息具体内容
		mListView = (CircleFriendsXListView) findViewById(R.id.ll_chatdetails_lsitview);
		mListView.setAdapter(adapter);
		// Selecting the last position opens the list at the newest message.
		mListView.setSelection(adapter.getCount());
		mListView.setPullLoadEnable(false);
		// Pull-to-refresh stays on only when a full page loaded. For example, 7 rows is below 11,
		// so there is nothing older to pull.
		if (adapter.getCount() < chatitemsum) {
			mListView.setPullRefreshEnable(false);
		} else {
			mListView.setPullRefreshEnable(true);
		}
		mListView.setXListViewListener(this);
		// 左边声音控件
		leftvoice = (ImageButton) findViewById(R.id.ib_chatdetails_voice);
		// 左边键盘控件
		leftkeyboad = (ImageButton) findViewById(R.id.ib_chatdetails_keyboard);
		// 长按录音控件
		btupdown = (Button) findViewById(R.id.bt_chatdetails_record);
		// 表情图片
		emojyImage = (ImageView) findViewById(R.id.ib_chatdetails_expression);
		// 更多功能
		morelayout = (LinearLayout) findViewById(R.id.more_linearlayout);
		// 控制聊天的功能，链接、视频、定位等
		contrylayout = (LinearLayout) findViewById(R.id.rl_chatdetails_contrylayout);
		// 底部的线
		mChatBelowLine = (ImageView) findViewById(R.id.iv_chatdetails_below);
		// 顶部工具条
		more_share = (ImageView) findViewById(R.id.more_share);
		more_edit = (ImageView) findViewById(R.id.more_tag);
		more_delete = (ImageView) findViewById(R.id.more_delete);
		// 功能展示图片控件
		mGridViewMore = (GridView) findViewById(R.id.gv_chatdetails_more);
		int[] is = {
				R.drawable.chatdetails_picture_image,
				R.drawable.chatdetails_photograph_image,
				R.drawable.chatdetails_location_image,
				R.drawable.chatdetails_card_image,
				R.drawable.friendcircle_voice_image };
		// The grid shows just two cells, photo and card, matching the name array.
		mGridViewMore.setAdapter(new ChatDetailsGridViewAdapter(this, name,
				new int[] { R.drawable.chatdetails_picture_image, R.drawable.chatdetails_card_image }));

		// 点击控件监听事件
		mGridViewMore.setOnItemClickListener(this);
		/** **********表情布局******************* */
		FaceRelativeLayout frl = (FaceRelativeLayout) findViewById(R.id.frl);
		View viewtempView = frl.findViewById(R.id.ll_facechoose);
		// Connects the emoji panel to the input field and the "more" grid. It also gets mHandler,
		// so the panel can post messages to it.
		EmojiMainUtils.setView(frl, mEditTextContent, emojyImage,
				mGridViewMore, viewtempView, mHandler);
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
		// Press, move and release on the record button are handled by onTouch below.
		btupdown.setOnTouchListener(this);
		// Touching the conversation collapses every panel and the keyboard. Returning false lets
		// the list still scroll.
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGridViewMore.setVisibility(View.GONE);
				morelayout.setVisibility(View.GONE);
				contrylayout.setVisibility(View.VISIBLE);
				EmojiMainUtils.getFaceRelative()
						.setViewVisibility(View.GONE);
				closeKeybord();
				return false;
			}
		});

	}

	@Override
	protected void initData() {
		// Display options for images loaded into chat rows, with memory and disk caching on.
		options = new DisplayImageOptions.Builder()
				// 设置图片下载期间显示的图片
				.showStubImage(R.drawable.ic_empty)
				.imageScaleType(ImageScaleType.EXACTLY)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.pic_user_nor)
				// 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnFail(R.drawable.pic_user_nor)
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(0)).cacheOnDisc(true)
				.build();
		myuidString = shansupportclient.getInstance().getMyUid()
				.getUid();
		// groupidString comes from the "groupid" extra and keys every client call, draft and
		// background setting in this class.
		groupidString = getIntent().getStringExtra("groupid");
		getData();
		adapter = new ChatDetailsAdapterGroup(
				ChatDetailsActivityGroup.this, listdata, options, this,
				myuidString, 0);
		// 从本地获取asrAudioBtnIsOn的配置值，以此复制变量isListen
		if (shansupportclient.getInstance()
				.getSystemSetting(15) == 0) {
			isListen = false;
		} else {
			isListen = true;
		}
	}

	protected void getData() {
		// listdata is static and shared by every instance. Clearing it here drops whatever another
		// instance had loaded. Only the newest page is read back.
		listdata.clear();
		index = 0;
		shansupportclient ssc = shansupportclient
				.getInstance();
		// When the "xingroupchatflag" extra equals 4096, the unread count is cleared during the
		// load as well.
		if (getIntent().getIntExtra("xingroupchatflag", 0) == 4096) {
			ssc.emptyNonReadMessages(groupidString);
		}
		// 存放数据
		dialogUtils = new DialogUtils();
		// 展示数据并读取数据库中聊天内容
		ArrayList<ChatMessageItem> alcheatMessageItems = ssc
				.getChatRecords(groupidString, index,
						chatitemsum, true);
		if (alcheatMessageItems != null && alcheatMessageItems.size() > 0) {
			listdata.addAll(alcheatMessageItems);
		}
		// mListView is still null on the first call from initData, since initView binds it later.
		if (mListView != null) mListView.setPullRefreshEnable(listdata.size() >= chatitemsum);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// The send button is visible only while the input holds text; afterTextChanged switches
		// it.
		case R.id.bt_chatdetails_send:
			send();
			break;
		case R.id.et_chatdetails_text:
			EmojiMainUtils.getFaceRelative().setViewVisibility(
					View.GONE);
			mGridViewMore.setVisibility(View.GONE);
			openKeybord();
			break;
		case R.id.more_share:
			UIUtils.showToastSafe(""
					+ "分享");
			morelayout.setVisibility(View.GONE);
			contrylayout.setVisibility(View.VISIBLE);
			break;
		case R.id.more_tag:
			UIUtils.showToastSafe(""
					+ "编辑");
			morelayout.setVisibility(View.GONE);
			contrylayout.setVisibility(View.VISIBLE);
			break;
		case R.id.more_delete:
			// 删除
			UIUtils.showToastSafe(""
					+ "删除");
			morelayout.setVisibility(View.GONE);
			contrylayout.setVisibility(View.VISIBLE);
			break;
		case R.id.ib_chatdetails_add:
			// Mode 2 is AbsListView's always-scroll transcript mode, which keeps the list pinned
			// to the newest row while panels resize it.
			mListView.setTranscriptMode(2);
			closeKeybord();
			// The add button toggles. If the grid is hidden it is shown and the emoji panel is
			// hidden; otherwise the grid closes and the keyboard comes back.
			if (mGridViewMore.getVisibility() == View.GONE) {
				leftvoice.setVisibility(View.VISIBLE);
				leftkeyboad.setVisibility(View.GONE);
				mGridViewMore.setVisibility(View.VISIBLE);
				EmojiMainUtils.getFaceRelative().setViewVisibility(
						View.GONE);
			} else {
				openKeybord();
				mEditTextContent.setVisibility(View.VISIBLE);
				mEditTextContent.setFocusableInTouchMode(true);
				mEditTextContent.requestFocus();
				mGridViewMore.setVisibility(View.GONE);
				EmojiMainUtils.getFaceRelative().setViewVisibility(
						View.GONE);
			}
			break;
		case R.id.ib_chatdetails_voice:
			// Switches to voice mode: the hold-to-talk button replaces the text field, and the
			// emoji, send and grid controls are hidden.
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
			EmojiMainUtils.getFaceRelative()
					.setViewVisibility(View.GONE);
			closeKeybord();
			break;
		case R.id.ib_chatdetails_keyboard:
			// Returns to text mode from voice mode and opens the keyboard.
			mListView.setTranscriptMode(2);
			leftvoice.setVisibility(View.VISIBLE);
			leftkeyboad.setVisibility(View.GONE);
			btupdown.setVisibility(View.GONE);
			mEditTextContent.setVisibility(View.VISIBLE);
			mChatBelowLine.setVisibility(View.VISIBLE);
			mGridViewMore.setVisibility(View.GONE);
			emojyImage.setVisibility(View.VISIBLE);
			openKeybord();
			break;
		default:
			break;
		}
	}

	/**
	 * get local system time
	 * */
	private String getDate() {
		// Builds "year-month-day hour:minute" from Calendar fields without zero padding. For
		// example, 9:05 comes out as "9:5". The month is Calendar's raw value, and the day is
		// day-of-month plus one.
		Calendar c = Calendar.getInstance();
		String year = String.valueOf(c.get(Calendar.YEAR));
		String month = String.valueOf(c.get(Calendar.MONTH));
		String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH) + 1);
		String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
		String mins = String.valueOf(c.get(Calendar.MINUTE));
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(year + "-" + month + "-" + day + " " + hour + ":"
				+ mins);
		return sbBuffer.toString();
	}

	/** 隐藏键盘 */
	private void closeKeybord() {
		// Focusability is removed first so the field cannot regain focus and trigger
		// onFocusChange, which would reopen the keyboard.
		mEditTextContent.setFocusable(false);
		mEditTextContent.setFocusableInTouchMode(false);
		View view = this.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 显示键盘
	 */
	private void openKeybord() {
		// Focusability is restored before requestFocus, because closeKeybord turned it off and
		// focus would otherwise be refused.
		mEditTextContent.setFocusable(true);
		mEditTextContent.setFocusableInTouchMode(true);
		mEditTextContent.requestFocus();
		InputMethodManager inputmanger = (InputMethodManager) ChatDetailsActivityGroup.this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputmanger.showSoftInput(mEditTextContent, InputMethodManager.RESULT_SHOWN);
	}

	@Override
	public void viewClick(View itemLayout, int position, View view) {
		closeKeybord();
		/** ===================聊天语音播放================= **/
		switch (view.getId()) {
		case R.id.chat_audioContent_left:
		case R.id.chat_audioContent_right:
			bIsChangePlaySound = false;
			// 设置语音已播放过（数据库）
			listdata.get(position).setStatus(5);
			adapter.notifyDataSetChanged();
			if (currentSoundView != null) {
				currentSoundView.stopAnimation();
				shansupportclient.getInstance().stopPlayXVoFile();
				if (currentSoundView == (ChatAudioBgView) view) {
					currentSoundView = null;
					return;
				} else {
					bIsChangePlaySound = true;
				}
			}
			currentSoundView = (ChatAudioBgView) view;
			currentSoundView.startAnimation();
			String pathAudioString = ((ChatMessageAudio) listdata
					.get(position).getChatMessage()).getAudioPath();
			shansupportclient.getInstance()
					.playXVoFile(pathAudioString);
			break;
		}
	}

	@Override
	public void viewLongClick(View itemLayout, int loction, int viewType) {
		longPos = loction;
		DialogUtils dialogUtils = new DialogUtils();
		closeKeybord();
		// 文本的长按
		if (viewType == R.id.chat_textContent_left
				|| viewType == R.id.chat_textContent_right) {
			List<String> list = new ArrayList<String>();
			list.add("复制");
			list.add("转发");
			list.add("删除");
			dialogUtils.showTitleListDialog(ChatDetailsActivityGroup.this,
					mHandler, "", list, 157,
					152, 154,
					155);
		}
		// 图片的长按
		if (viewType == R.id.chat_imageContent_left
				|| viewType == R.id.chat_imageContent_right) {
			List<String> list = new ArrayList<String>();
			list.add("转发");
			list.add("删除");
			dialogUtils.showTitleListDialog(ChatDetailsActivityGroup.this,
					mHandler, "", list, 152,
					154, 155);
		}
		// 位置的长按
		if (viewType == R.id.chat_imageLoction_right
				|| viewType == R.id.chat_imageLoction_left) {
			List<String> list = new ArrayList<String>();
			list.add("转发");
			list.add("删除");
			dialogUtils.showTitleListDialog(ChatDetailsActivityGroup.this,
					mHandler, "", list, 152,
					154, 155);
		}
		// 视频的长按
		if (viewType == R.id.chat_videoLayout_left
				|| viewType == R.id.chat_videoLayout_right) {
			List<String> list = new ArrayList<String>();
			list.add("转发");
			list.add("删除");
			dialogUtils.showTitleListDialog(ChatDetailsActivityGroup.this,
					mHandler, "", list, 152,
					154, 155);
		}
		// 语音的长按
		if (viewType == R.id.chat_audioContent_left
				|| viewType == R.id.chat_audioContent_right) {
			List<String> list = new ArrayList<String>();
			// The label offers the mode that is not active: earpiece mode shows the speaker
			// option, and the reverse.
			if (isListen) {
				list.add("使用扬声器模式");
			} else {
				list.add("使用听筒模式");
			}
			list.add("删除");
			dialogUtils.showTitleListDialog(ChatDetailsActivityGroup.this,
					mHandler, "", list, 156,
					154, 155);
		}
		// 名片的长按
		if (viewType == R.id.chat_cardLayout_left
				|| viewType == R.id.chat_cardLayout_right) {
			List<String> list = new ArrayList<String>();
			list.add("转发");
			list.add("删除");
			dialogUtils.showTitleListDialog(ChatDetailsActivityGroup.this,
					mHandler, "", list, 152,
					154, 155);
		}
		// GIF表情的长按
		if (viewType == R.id.gifView_right || viewType == R.id.gifView_left) {
			List<String> list = new ArrayList<String>();
			list.add("转发");
			list.add("删除");
			dialogUtils.showTitleListDialog(ChatDetailsActivityGroup.this,
					mHandler, "", list, 152,
					154, 155);
		}
	}

	/**
	 * 发送录音文件
	 * 
	 * @param uid
	 * @param len
	 * @param Path
	 * @return
	 */
	public int sendChatAudioMsg(String uid, int len, String Path) {
		// Copies the recording to a path the client provides, then sends it with len in seconds.
		// Returns whatever the client's send call returns.
		String filepath1[] = shansupportclient.getInstance()
				.getSendFilesPath(1);
		// Swaps the pair so that filepath[0] is the second returned path. The recording is copied
		// there, and that copy is what the message sends.
		String filepath[] = { filepath1[1], filepath1[0] };
		FileUtils.copyFile(Path, filepath[0], true);
		return shansupportclient.getInstance().sendChatAudioMsg(uid,
				len, filepath[0], 0);
	}

	/**
	 * UI无法直接调用GetCaptureAudioAmplitude； 获取一个录音时的振幅索引值；
	 */
	public int GetCaptureAudioAmplitude() {
		// Maps the client's capture amplitude to an image index in steps of 300. For example, 750
		// falls in (600, 900] and gives 2; anything above 1800 gives 6, the last of the seven mic
		// images.
		double tmpIndex;
		// 获取振幅
		tmpIndex = shansupportclient.getInstance()
				.GetCaptureAudioAmplitude();
		int index = 0;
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

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			recLen = TIMERNUMBER;
			btupdown.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.new_voice_btn_down));
			btupdown.setText("松开 结束");
			// Creates the voice folder. The path it stores in voiceFile is replaced below by the
			// one recordXVoFile returns.
			createSDCardDir();
			voicedialog();
			mMic.setVisibility(View.VISIBLE);
			mCancel.setVisibility(View.GONE);
			recordIndicator.show();
			Log.i(TAG, "开始录音");

			// 停止播放语音
			if (currentSoundView != null) {
				currentSoundView.stopAnimation();
				shansupportclient.getInstance().stopPlayXVoFile();
				currentSoundView = null;
			}
			// 发送语音
			recordSend = true;
			voiceFile = null;
			// 聊天语音录制，最长60000ms
			voiceFile = shansupportclient.getInstance()
					.recordXVoFile(60000);

			// First fires one second after the press, then every second. While more than 10
			// seconds remain it posts 3 (volume only); from 10 down to 1 it posts 2 (countdown
			// text); at 0 it posts 1, which stops recording.
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					recLen--;
					Message message = new Message();
					if (recLen <= 0) {
						message.what = 1;
					} else if (recLen <= 10) {
						message.what = 2;
					} else if (recLen <= 60) {
						message.what = 3;
					}
					mHandler.sendMessage(message);
				}

			}, 1000, 1000);
			break;
		case MotionEvent.ACTION_UP:
			btupdown.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.new_voice_btn_up));
			btupdown.setText("按住 说话");
			timer.cancel();
			recordIndicator.dismiss();
			shansupportclient.getInstance().stopRecordXVoFile();
			Log.i(TAG, "停止录音");
			// Cancelled by sliding up: the file is deleted and voiceFile cleared, so event 4001
			// sends nothing.
			if (!recordSend) {
				File file = new File(voiceFile);
				file.delete();
				voiceFile = null;
				Log.i(TAG, "取消录音");
			} else if (60 - recLen < 1) {
				recordIndicator = new Dialog(this,
						R.style.like_toast_dialog_style);
				recordIndicator.setContentView(R.layout.time_toast);
				recordIndicator.show();
				Log.i(TAG, "录音小于1秒");
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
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
			break;
		case MotionEvent.ACTION_MOVE:
			// Event coordinates are relative to the button, so a negative y means the finger is
			// above its top edge.
			if (event.getY() < -100) {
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
		default:
			break;
		}
		return false;
	}

	private void voicedialog() {
		// A new dialog is built on every press. The fields below then point at its views, which
		// handler cases 2 and 3 update.
		recordIndicator = new Dialog(this, R.style.like_toast_dialog_style);
		recordIndicator.setContentView(R.layout.record_view);
		mDiaLogTimeLog = (TextView) recordIndicator
				.findViewById(R.id.tv_time_log);
		mMic = (LinearLayout) recordIndicator.findViewById(R.id.ll_mic);
		mCancel = (LinearLayout) recordIndicator.findViewById(R.id.ll_cancel);
		volume = (ImageView) recordIndicator.findViewById(R.id.iv_mic);
	}

	public void createSDCardDir() {
		String sdStatus = Environment.getExternalStorageState();
		// With no mounted external storage nothing is created and voiceFile is left unchanged.
		if (!Environment.MEDIA_MOUNTED.equals(sdStatus)) {
			return;
		} else {

			String path = Constants.PATH_VOICE_URL;
			File path1 = new File(path);
			if (!path1.exists()) {
				path1.mkdirs();
			}
			long timemillis = getcurrentTimeMillis();
			// The name is the MD5 of the current time in whole seconds plus ".xvo", so two presses
			// in the same second get the same name.
			voiceFile = path
					+ CreateSignByMD5.MD5(Long.toString(timemillis))
					+ ".xvo";
		}
	}

	// 取时间（秒）
	private long getcurrentTimeMillis() {
		return System.currentTimeMillis() / 1000;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		List<String> dialogList = new ArrayList<String>();
		switch (position) {
		case 0:// 照片
			dialogList.add("拍照");
			dialogList.add("从相册选择");
			dialogUtils.showPhotoDialog(ChatDetailsActivityGroup.this,
					mHandler, dialogList, 146,
					145);
			break;
		case 1:// 名片
			intent.setClass(ChatDetailsActivityGroup.this,
					SelectPeopleActivity.class);
			intent.putExtra("isRadio", true);
			intent.putExtra(SelectPeopleActivity.PAGETYPE,
					SelectPeopleActivity.CHATTING_DETAILE_CARD);
			startActivityForResult(intent, 220);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 170 opens chat-record search whatever the request code was.
		if (resultCode == 170) {
			showSerachRecord();
		} else {

			// 拍照发送图片
			if (requestCode == 161 && resultCode == RESULT_OK) {
				// Two paths are returned. The photo is saved at quality 100 to the first and at 20
				// to the second, and the first is sent with the bitmap's size and byte count.
				String[] filepath = shansupportclient
						.getInstance()
						.getSendFilesPath(2);

				Bitmap bitmap = ImageUtils.loadBigImage(this,
						BaseApplication.cameraPath);
				if (bitmap != null) {
				try {
					ImageUtils.saveImageToSD(this, filepath[0], bitmap, 100);
					ImageUtils.saveImageToSD(this, filepath[1], bitmap, 20);
					shansupportclient.getInstance().sendChatPhotoMsg(
							groupidString, bitmap.getWidth(),
							bitmap.getHeight(), filepath[0], bitmap.getByteCount(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
			} else if (requestCode
					== 160) {// 相册选择的图片
				if (data != null) {
					// Each selected image gets its own pair of paths. If saving one fails,
					// continue skips sending that image and the loop goes on.
					photoList.clear();
					photoList
							.addAll((List<ImageBean>) data
									.getSerializableExtra("CHECK_DATA"));
					for (int i = 0; i < photoList.size(); i++) {
						String[] filepath = shansupportclient
								.getInstance()
								.getSendFilesPath(2);
						Bitmap bitmap = ImageUtils.loadBigImage(this, photoList
								.get(i).getPath());
						try {
							ImageUtils.saveImageToSD(this, filepath[0], bitmap,
									100);
							ImageUtils.saveImageToSD(this, filepath[1], bitmap,
									20);
						} catch (Exception e) {
							e.printStackTrace();
							continue;
						}
						shansupportclient.getInstance().sendChatPhotoMsg(
								groupidString, bitmap.getWidth(),
								bitmap.getHeight(), filepath[0], bitmap.getByteCount(), 0);
					}
				}
			} else if (requestCode == 168) {// 从视频录制页面返回，发送视频
				if (data != null) {
					String[] filepath1 = shansupportclient
							.getInstance()
							.getSendFilesPath(3);
					// The pair is swapped. The video file goes to filepath[1], the client's first
					// path, and a quality-30 thumbnail goes to filepath[0], the second.
					String filepath[]={filepath1[1],filepath1[0]};
					VideoBean videoBean = (VideoBean) data
							.getSerializableExtra("videoInfo");
					FileUtils.copyFile(videoBean.getVideoLocPath(),
							filepath[1]);
					Bitmap bitmap = ImageUtils.loadBigImage(this, videoBean.getPicturePath());
					try {
						ImageUtils.saveImageToSD(this, filepath[0], bitmap, 30);
					} catch (IOException e) {
						e.printStackTrace();
					}
					shansupportclient.getInstance().sendChatVideoMsg(
							groupidString, bitmap.getWidth(), bitmap.getHeight(),
							Integer.parseInt(videoBean.getLength()),
							Integer.parseInt(videoBean.getDataBytes()),
							filepath[1], filepath[0], 0);
				}
			}else if(requestCode == 169){//选择视频页面返回，发送视频信息；
				if (data != null) {
					List<VideoBean> listvideo = (List<VideoBean>) data
							.getSerializableExtra("data");
					for (int i = 0; i < listvideo.size(); i++) {
						VideoBean videoBean = listvideo.get(i);
						String[] filepath1 = shansupportclient
								.getInstance()
								.getSendFilesPath(3);
						String filepath[]={filepath1[1],filepath1[0]};
						FileUtils.copyFile(videoBean.getVideoLocPath(),
								filepath[1]);
						Bitmap bitmap = ImageUtils.loadBigImage(this, videoBean.getPicturePath());
						try {
							ImageUtils.saveImageToSD(this, filepath[0], bitmap, 30);
						} catch (IOException e) {
							e.printStackTrace();
						}
						// 30*1024*1024 is 31,457,280 bytes. The file is copied and its thumbnail
						// saved before this check, and larger videos only get a notice.
						if (Integer.parseInt(videoBean.getDataBytes())>(30*1024*1024)) {
							UIUtils.showToastSafe("要发送的视频太大，请重新选择");
						}else {
						shansupportclient.getInstance().sendChatVideoMsg(
								groupidString, bitmap.getWidth(), bitmap.getHeight(),
								Integer.parseInt(videoBean.getLength()),
								Integer.parseInt(videoBean.getDataBytes()),
								filepath[1], filepath[0], 0);
						}
					}
				}
			}
			// 发送位置
			if (requestCode == 211 && data != null) {// 位置信息
				// The map image is saved at quality 20 to the first path. The address is passed
				// for two parameters.
				LocationInfo loctionInfo = (LocationInfo) data
						.getSerializableExtra("LocationInfo");
				String filepath[] = shansupportclient
						.getInstance()
						.getSendFilesPath(5);
				Bitmap bitmap = ImageUtils.loadBigImage(this, loctionInfo.getImaUrl());
				try {
					ImageUtils.saveImageToSD(this, filepath[0], bitmap, 20);
				} catch (IOException e) {
					e.printStackTrace();
				}
				shansupportclient.getInstance().sendChatLocationMsg(
						groupidString,loctionInfo.getLongitude(),
						loctionInfo.getLatitude(),loctionInfo.getAddress(),
						loctionInfo.getAddress(), filepath[0], 0);
			}

			if (requestCode == 220 && data != null) {// 名片
				String[] filenameString = shansupportclient
						.getInstance()
						.getSendFilesPath(6);
				List<Contact> listUser = (List<Contact>) data
						.getSerializableExtra("bean");
				// Only the first selected contact is sent. Its portrait is saved at quality 20 to
				// the first path from getSendFilesPath(6).
				Contact contact = listUser.get(0);
				Bitmap bitmap = ImageUtils.getDiskBitmap(contact.getPortrait());
				try {
					ImageUtils.saveImageToSD(this, filenameString[0], bitmap,
							20);
				} catch (IOException e) {
					e.printStackTrace();
				}
				shansupportclient.getInstance().sendChatCardMsg(
						groupidString, contact.getUid(), contact.getNickName(),
						contact.getGender(), "", 0);
			}
		}
	}

	private void showSerachRecord() {
		// Hides the grid and opens record search scoped to this group. pageType 1 and dataType 2
		// are passed through as given.
		mGridViewMore.setVisibility(View.GONE);
		Intent intent = new Intent();
		intent.setClass(ChatDetailsActivityGroup.this, SearchChatRecordActivity.class);
		intent.putExtra("pageType", 1);
		intent.putExtra("dataType", 2);
		intent.putExtra("groupId", groupidString );
		startActivityForResult(intent, ChatMessagesActivity.SERACH_RECORD);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same cleanup as the action bar's back button, then normal back handling continues.
			shansupportclient.getInstance().reclaimMediaFile();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus closes both panels and opens the keyboard. Losing focus only changes the
		// underline drawable.
		if (hasFocus) {
			EmojiMainUtils.getFaceRelative().setViewVisibility(
					View.GONE);
			mGridViewMore.setVisibility(View.GONE);
			openKeybord();
		} else {
			mChatBelowLine.setBackgroundResource(R.drawable.bottom_edit_icon);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() <= maxTextCount) {
			String str = this.mEditTextContent.getEditableText().toString();
			if (str.length() <= 0) {
				senbtn.setVisibility(View.GONE);
				ibaddfunction.setVisibility(View.VISIBLE);
			} else {
				senbtn.setVisibility(View.VISIBLE);
				ibaddfunction.setVisibility(View.GONE);
			}
		} else {
			/** 控制最多几个输入 */
			UIUtils.showToastSafe("发送的文字不能超出"
					+ maxTextCount + "个字");
		}
	}

	/** 发送文本 */
	private void send() {
		// The text is trimmed, so whitespace-only input is rejected. Nothing is added to listdata
		// here; rows are added in onEvent.
		String contString = mEditTextContent.getText().toString().trim();
		if (contString.length() > 0) {
			shansupportclient.getInstance().sendChatTextMsg(
					groupidString, contString, 0);
			mEditTextContent.setText("");
		} else {
			UIUtils.showToastSafe("不能发送空白消息!");
		}

	}

	/**
	 * Appends the row and keeps the list scrolled to the bottom.
	 */
	private void addChatMessageItem(ChatMessageItem chatbean) {
		listdata.add(chatbean);
		adapter.notifyDataSetChanged();
		mListView.setTranscriptMode(2);
	}

	/**
	 * Used when an existing row was updated in place, so only a redraw and scroll are needed.
	 */
	private void noAddChatMessageItem() {
		adapter.notifyDataSetChanged();
		mListView.setTranscriptMode(2);
	}

	private boolean isDisplayStatusOrResend(String msgidString, int status,
			ChatMessageItem cmi) {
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
		String[] strtemp = body.split("\\|");
		if (type == 3017) {
			// 发送消息的状态
			int typeflag = Integer.parseInt(strtemp[2]);
			String msgidString = strtemp[0];
			// A matching row is updated in place. Otherwise the message is appended only if it
			// belongs to this group, so status events for other chats do not add rows.
			ChatMessageItem cmi = shansupportclient.getInstance()
					.getChatMessage(strtemp[1], strtemp[0], false);
			if (cmi != null) {
				boolean matched = isDisplayStatusOrResend(msgidString, typeflag, cmi);
				if (matched) {
					noAddChatMessageItem();
				} else if (strtemp[1].equals(groupidString)) {
					addChatMessageItem(cmi);
				}
			}
		} else if (type == 3018) {
			// 收到本群的群消息
			if (strtemp[1].equals(groupidString)
					&& Integer.parseInt(strtemp[2]) == 3) {
				ChatMessageItem cmi = shansupportclient.getInstance()
						.getChatMessage(strtemp[1], strtemp[0], true);
				if (cmi != null) {
					addChatMessageItem(cmi);
				}
			}
		} else if (type == 3011 && resultcode == 0) {
			GroupDetailInfo ggif = shansupportclient.getInstance()
					.getGroupInfo(groupidString);
			if (ggif.isbIsShowMemberNick()) {
				adapter.setSenderNameVisibility(View.VISIBLE);
			} else {
				adapter.setSenderNameVisibility(View.GONE);
			}
		} else if (type == 3022) {
			// 不处理
		} else if(type == 3023){
			// 不处理
		} else if (type == 12) {
			if (resultcode == 0) {
				// Acts only while this screen is the top activity of the first running task. A
				// body path ending in "jpg" opens the image pager; one ending in "mp4" with an
				// absolute path opens the video player.
				ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> rti = mActivityManager
						.getRunningTasks(1000);
				String className = rti.get(0).topActivity.getClassName();
				if (className.equals("com.norlerio.splus.chat.ChatDetailsActivityGroup")) {
					String newStr = body.substring(body.length() - 3);
					if (newStr.equals("jpg")) {
						Intent intent = new Intent(ChatDetailsActivityGroup.this,
								ImagePagerActivity.class);
						intent.putExtra("path", body);
						intent.putExtra("key", adapter.getKey());
						intent.putExtra("ischatFrom",true);
						startActivity(intent);
					} else {
						if (newStr.equals("mp4")) {
							File f = new File(body);
							if (f.isAbsolute()) {
								Intent intent = new Intent();
								intent.setClass(ChatDetailsActivityGroup.this,
										VideoPlayActivity.class);
								intent.putExtra("videopath", body);
								startActivity(intent);
							}
						}
					}
				}
			}
		} else if (type == 4002) {
			// 语音播放完成
			if (currentSoundView != null) {
				// When the user has just switched clips, the completion belongs to the clip that
				// was stopped, so the new one keeps playing.
				if (!bIsChangePlaySound) {
					currentSoundView.stopAnimation();
					shansupportclient.getInstance().stopPlayXVoFile();
					currentSoundView = null;
					Log.i(TAG, "录音播放完成");
				}
				bIsChangePlaySound = false;
			}
		} else if (type == 4001) {
			//录音完成
			if (recordSend && voiceFile != null) {
				Log.i(TAG, "发送录音");
				sendChatAudioMsg(groupidString, 60 - recLen,
						voiceFile);
			}
		}
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				templistdata.clear();
				if (shansupportclient
						.getInstance()
						.getChatRecords(groupidString,
								index, chatitemsum, true).size() >= chatitemsum) {
					index++;
					// 存放数据
					templistdata = shansupportclient
							.getInstance()
							.getChatRecords(groupidString,
									index, chatitemsum, true);
					mPagSize = templistdata.size();
					if (mPagSize < chatitemsum && mPagSize > 0) {
						mListView.setPullRefreshEnable(false);
						listdata.addAll(0, templistdata);
						mListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						mListView.setSelection(templistdata.size());
						mListView.setPullRefreshEnable(false);

					} else if (mPagSize == chatitemsum) {
						listdata.addAll(0, templistdata);
						mListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						mListView.setSelection(templistdata.size());
					} else {
						UIUtils.showToastSafe("已经拉到顶部了，没数据了");
						mListView.setPullRefreshEnable(false);
					}
				}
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
		// Replaces the stored intent so the next onResume sees the new msgId and photopath extras.
		setIntent(intent);
	}

	@Override
	protected void onDestroy() {
		if (CHATHIS == this) {
			CHATHIS = null;
		}
		super.onDestroy();
	}
}
