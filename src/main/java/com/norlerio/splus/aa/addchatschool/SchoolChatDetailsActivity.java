/*
 * Runs a group chat screen for one group id: it loads stored records from the shansupportclient
 * singleton into the static listdata shown by ChatRoomAdapter, and sends text, voice, photo,
 * video, location, card, GIF and prop messages through the same client. New and updated messages
 * come back through onEvent and are then appended or updated in listdata; sending never adds a row
 * directly. initView and getData read groupidString, which initData sets, and onResume reloads the
 * first page, restores the draft and the background that onPause and earlier resumes stored. One
 * main-thread Handler receives numeric codes from dialogs, the emoji panel and the recording
 * timer. Voice recording runs from touch down to touch up on the hold-to-talk button, and the clip
 * is sent when event 4001 arrives while recordSend is still true.
 */
package com.norlerio.splus.aa.addchatschool;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.norlerio.splus.aa.addchatschool.adapter.ChatRoomAdapter;
import com.norlerio.splus.aa.loginorregister.MySelfInfoSettingActivity;
import com.norlerio.splus.addressbook.SelectPeopleActivity;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.chat.ChatMessagesActivity;
import com.norlerio.splus.chat.CircleFriendsScannerVideoActivity;
import com.norlerio.splus.chat.VideoPlayActivity;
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
import com.norlerio.splus.map.MyLocationActivity;
import com.norlerio.splus.map.bean.LocationInfo;
import com.norlerio.splus.search.SearchChatRecordActivity;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.norlerio.splus.view.ChatAudioBgView;
import com.norlerio.splus.view.CircleFriendsXListView;
import com.norlerio.splus.view.CircleImageView;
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
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SchoolChatDetailsActivity extends BaseActivity implements View.OnClickListener, TextWatcher, View.OnTouchListener, View.OnFocusChangeListener, ChatRoomAdapter.ViewCallBack, AdapterView.OnItemClickListener, CircleFriendsXListView.IXListViewListener {

	private static final int COUNT = 6;

	private String TAG = "SchoolChatDetailsActivity";
	private ImageView backguandmg;
	private EditText mEditTextContent;
	private Button senbtn;

	/**
	 * afterTextChanged compares the editable length against this limit; longer text only triggers
	 * a toast and is not cut or blocked.
	 */
	private int maxTextCount = 1000;

	private ImageButton ibaddfunction;
	private CircleFriendsXListView mListView;

	private ImageButton leftkeyboad;
	private ImageButton leftvoice;
	private CircleImageView ib_anonymous;
	private Button btupdown;
	private ImageView emojyImage;
	private LinearLayout morelayout;
	private LinearLayout contrylayout;
	private GridView mGridViewMore;
	private ImageView more_share;
	private ImageView more_edit;
	private ImageView more_delete;
	private ImageView mChatBelowLine;

	private ChatRoomAdapter adapter;
	private DialogUtils dialogUtils;

	/**
	 * Both ids are set in initData; groupidString is the key for the draft, the per-group
	 * background and every send and record call.
	 */
	String myuidString = "";
	String groupidString = "";
	/**
	 * Assigned in initView and used as the dialog context; onDestroy clears it only while it still
	 * points at the instance being destroyed.
	 */
	public static SchoolChatDetailsActivity CHATHIS;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private String titleName;

	private String type = "SelectPeopleActivity_this";

	/**
	 * Static, so every instance shares it; getData clears and refills it, onRefresh prepends older
	 * pages, and onEvent appends or updates rows in place.
	 */
	public static List<ChatMessageItem> listdata = new ArrayList<ChatMessageItem>();
	/**
	 * Receives the page that onRefresh fetches before it is prepended to listdata.
	 */
	public List<ChatMessageItem> templistdata = new ArrayList<ChatMessageItem>();

	/**
	 * Remaining flower props for this instance, starting at 3 and dropping by one per successful
	 * send in onItemClick.
	 */
	private int flowerNum = 3;
	/**
	 * Grid icons, paired by index with name; the five positions match cases 0 to 4 in onItemClick.
	 */
	private int[] img = {
			R.drawable.chatdetails_picture_image, R.drawable.chatdetails_photograph_image,
			R.drawable.chatdetails_location_image, R.drawable.chatdetails_card_image,
			R.drawable.aa_more_chatdetails_fllowers };
	/**
	 * Built once from the starting count and rebuilt in onItemClick after each send, so the label
	 * shows the count left.
	 */
	private String flowerString = "撒花(" + flowerNum + ")";
	/**
	 * Position 4 is replaced with the rebuilt flower label, and the grid adapter is then recreated
	 * from this array.
	 */
	private String[] name = { "照片", "视频", "位置", "名片", flowerString };

	private int INTENTID = 1;
	private List<ImageBean> photoList = new ArrayList<ImageBean>();

	/**
	 * Anonymous chat mode; onClick toggles it and tells the client, and event 3032 changes the
	 * icon and hint only while it is true.
	 */
	private boolean nimingOrNot = false;
	/**
	 * Preferences file named after the group id, holding the typed draft under the same key.
	 */
	private SharedPreferences preferences;

	/**
	 * Row index of the last long-pressed message, read later by handler codes 152 (forward), 154
	 * (delete) and 157 (copy).
	 */
	private int longPos = 0;

	private View view;
	private ChatMessageItem chatbean;
	/**
	 * Set by handler code 146 and copied to BaseApplication.cameraPath, which onActivityResult
	 * reads when the camera returns with code 0xa1.
	 */
	private String cameraPath;
	private String fileName;

	// 声音参数
	private Dialog recordIndicator;
	/**
	 * Countdown timer for the current recording, created anew on every ACTION_DOWN and cancelled
	 * on release, on the 60-second limit or in onDestroy.
	 */
	private Timer timer;
	/**
	 * Seconds left in the current recording, reset to TIMERNUMBER on press and decreased by one
	 * per tick, so 60 - recLen is the recorded length in seconds.
	 */
	private int recLen;
	private int TIMERNUMBER = 60;
	/**
	 * Set back to true on each press; cleared when the finger slides up past the cancel line or
	 * the clip is under one second, and checked when event 4001 arrives.
	 */
	boolean recordSend = true;
	boolean longdown = true;
	/**
	 * Path of the current recording, replaced by the return value of recordXVoFile and set to null
	 * once a cancelled or too-short clip is deleted.
	 */
	private String voiceFile;
	private LinearLayout mMic;
	private LinearLayout mCancel;
	private TextView mDiaLogTimeLog;
	private ImageView volume;
	private ImageView animationImageView;
	private ImageView animationImageView1;
	private ImageView animationImageView2;
	private ImageView animationImageView3;
	private ImageView animationImageView4;
	private AnimationSet animationSet; // 矢量集
	private AnimationSet animationSet1;
	private AnimationSet animationSet2;
	private AnimationSet animationSet3;
	/**
	 * Seven volume frames indexed by GetCaptureAudioAmplitude, which only returns 0 to 6.
	 */
	private static int[] res = { R.drawable.mic_1, R.drawable.mic_2, R.drawable.mic_3,
			R.drawable.mic_4, R.drawable.mic_5, R.drawable.mic_6, R.drawable.mic_7 };
	/**
	 * The audio bubble that is playing, or null when nothing plays; playback stops before
	 * recording and on pause.
	 */
	private ChatAudioBgView currentSoundView = null;
	/**
	 * Set when the user switches from one playing bubble to another, so that the finish event 4002
	 * for the stopped clip does not stop the new one.
	 */
	private Boolean bIsChangePlaySound = false;
	private String voicelength = "6";
	private boolean isleftright = true;
	AudioManager audioManager;
	/**
	 * true means earpiece (speakerphone off); loaded from system setting 15 in initData and
	 * flipped by handler code 156.
	 */
	private boolean isListen;
	/**
	 * Page number of the chat records loaded last: getData resets it to 0 and onRefresh raises it
	 * when it fetches an older page.
	 */
	private int index = 0;
	private int mPagSize = 0;
	/**
	 * Page size passed to getChatRecords; a page this full is what lets pull-to-refresh stay
	 * enabled.
	 */
	private int chatitemsum=11;

	/**
	 * Codes arrive from DialogUtils choices, the emoji panel and the recording TimerTask; the hex
	 * codes in viewLongClick and onItemClick map to these cases, for example 0x9D to 157 and 0x92
	 * to 146.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// One Intent is built per message, but only codes 122, 152, 166 and 167 use it.
			Intent intent = new Intent();
			switch (msg.what) {
			// 录音时间到
			case 1:
				// The 60-second limit was reached: the timer stops and recording ends without
				// waiting for the finger to lift.
				timer.cancel();
				recordIndicator.dismiss();
				shansupportclient.getInstance().stopRecordXVoFile();
				break;
			// 录音剩余时间提示
			case 2:
				// Reached only when 10 or fewer seconds are left, for example "8" after 52 ticks.
				mDiaLogTimeLog.setText("您还可以继续" + recLen + "秒");
				volume.setImageResource(res[GetCaptureAudioAmplitude()]);
				break;
			// Ticks with more than 10 seconds left only refresh the volume frame.
			case 3:
				new Random();
				volume.setImageResource(res[GetCaptureAudioAmplitude()]);
				break;
			case 122:
				intent.setClass(SchoolChatDetailsActivity.this, MySelfInfoSettingActivity.class);
				startActivity(intent);
				break;
			case 138:
				showFlowers();
				break;
			// 从相册选择
			case 145:
				// Request code 160 is 0xa0, which onActivityResult handles as the album result.
				CameraUtils.photoes(SchoolChatDetailsActivity.this, 160, true);
				break;
			// 拍照
			case 146:
				new DateFormat();
				// "kk" is the 24-hour clock, so shots taken twelve hours apart on the same day get
				// different names.
				fileName = DateFormat.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA))
						+ ".jpg";
				// Request code 161 is 0xa1; the path goes into BaseApplication as well, so the
				// camera branch of onActivityResult can load the photo.
				cameraPath = CameraUtils.camera(SchoolChatDetailsActivity.this,
						Constants.PATH_IMAGE_URL, fileName, 161);
				BaseApplication.cameraPath = cameraPath;
				break;
			// 转发
			case 152:
				intent.setClass(SchoolChatDetailsActivity.this, SelectPeopleActivity.class);
				intent.putExtra(SelectPeopleActivity.PAGETYPE,
						SelectPeopleActivity.PAGETYPE_SINGLECHAT_TRANSPOND);
				// Forwards the row chosen by the last long press, serialized under "cdtb", with
				// the group id as the sender.
				ChatMessageItem cdtbBean = listdata.get(longPos);
				Bundle bdBundle = new Bundle();
				bdBundle.putSerializable("cdtb", cdtbBean);
				intent.putExtras(bdBundle);
				intent.putExtra("isRadio", true);
				intent.putExtra("fromuid", groupidString);
				startActivity(intent);
				break;
			case 153:
				UIUtils.showToastSafe("已收藏");
				break;
			// 删除
			case 154:
				// Only the in-memory list and the adapter change; no client call is made here.
				listdata.remove(longPos);
				adapter.notifyDataSetChanged();
				break;
			// 更多
			case 155:
				contrylayout.setVisibility(View.GONE);
				morelayout.setVisibility(View.VISIBLE);
				break;
			// 切换听筒/扬声器
			case 156:
				// Flips the mode and applies it at once; the long-press menu shows the opposite
				// mode as its choice.
				isListen = !isListen;
				if (isListen) {
					audioManager.setSpeakerphoneOn(false);
				} else {
					audioManager.setSpeakerphoneOn(true);
				}
				break;
			// 复制
			case 157:
				// Copy is offered only for text rows in viewLongClick, so the message is cast to
				// ChatMessageText.
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				if (listdata.get(longPos) != null && listdata.get(longPos).getChatMessage() != null) {
					ChatMessageText cmt = (ChatMessageText) listdata.get(longPos).getChatMessage();
					clipboard.setText(cmt.getContent());
					UIUtils.showToastSafe("已复制");
				}
				break;
			// 拍摄视频
			case 166:
				// Request code 168 is 0xa8, which onActivityResult handles as a recorded video.
				intent.setClass(SchoolChatDetailsActivity.this, MCamera.class);
				startActivityForResult(intent, 168);
				break;
			// 从手机中选择视频
			case 167:
				// Request code 169 is 0xa9, which onActivityResult handles as a list of chosen
				// videos.
				intent.setClass(SchoolChatDetailsActivity.this, CircleFriendsScannerVideoActivity.class);
				startActivityForResult(intent, 169);
				break;
			// 发送动态表情
			case 100000:
				// The emoji panel, given this handler in initView, posts a ChatEmoji, which is
				// sent as a GIF face message.
				ChatEmoji emoji = (ChatEmoji) msg.obj;
				shansupportclient.getInstance().sendChatGifFaceMsg(groupidString,
						emoji.getCharacter(), emoji.getFaceName(), 0);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the first page, so pages prepended by onRefresh are dropped.
		setChanged();

		// onPause stores the draft, empty or not; only a non-empty draft is put back.
		String draft_content = preferences.getString(groupidString, "");
		if (!draft_content.equals("")) {
			mEditTextContent.setText(draft_content);
		}

		// Whether sender names are shown follows the group's setting each time the screen resumes.
		GroupDetailInfo ggif = shansupportclient.getInstance().getGroupInfo(groupidString);
		if (ggif.isbIsShowMemberNick()) {
			adapter.setSenderNameVisibility(View.VISIBLE);
		} else {
			adapter.setSenderNameVisibility(View.GONE);
		}

		shansupportclient.getInstance().emptyNonReadMessages(groupidString);
		// A background path passed in the intent is stored under the group id in the "test"
		// preferences, so later resumes still use it after the extra is gone.
		String photopath = getIntent().getStringExtra("photopath");
		SharedPreferences sharedPreferences = getSharedPreferences("test", Activity.MODE_PRIVATE);
		if (photopath != null && !"".equals(photopath)) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(groupidString, photopath);
			editor.commit();
			checkImage(photopath);

		}
		// Read again after the possible write, so with a new extra checkImage runs twice for the
		// same path.
		String path = sharedPreferences.getString(groupidString, "");
		if (path != null && !path.equals("")) {
			checkImage(path);
		}
		adapter.notifyDataSetChanged();

		// The shared "all_path" background is used only when the group has no background of its
		// own.
		SharedPreferences sharedAll = getSharedPreferences("all", Activity.MODE_PRIVATE);
		if (sharedAll != null && (path == null || path.equals(""))) {
			checkImage(sharedAll.getString("all_path", ""));
		}
		MobclickAgent.onResume(this);
	}

	private void checkImage(String pathurl) {
		// Loads a local image file into the full-screen background view.
		ImageLoadUrlUtils.localImgUrl(imageLoader, pathurl, backguandmg, null, this);
	}

	/**
	 * Relies on initData having run first: groupidString, listdata and isListen are read here. The
	 * adapter is built again here, once the display options exist.
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.aa_activity_chat_school_details);
		// Applies the earpiece or speaker choice that initData loaded into isListen.
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (isListen) {
			audioManager.setSpeakerphoneOn(false);
		} else {
			audioManager.setSpeakerphoneOn(true);
		}

		titleName = getIntent().getStringExtra("groupName");

		// One preferences file per group, so drafts of different groups never overwrite each
		// other.
		preferences = getSharedPreferences(groupidString, MODE_PRIVATE);

		baseActionbar.setTitle1(titleName);
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setActionBarBackGroundColor(Color.WHITE);
		baseActionbar.setRightFunction(getResources().getDrawable(R.drawable.group_detail), null,
				false);
		baseActionbar.setRightImageViewClickListener(new Actionbar.RightImageViewOnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens the member list only for users with complete info; otherwise a dialog
				// whose code 122 opens MySelfInfoSettingActivity, while 123 falls to the handler's
				// default.
				if (shansupportclient.getInstance().isCompleteUserInfo()) {
					Intent intent = new Intent();
					intent.setClass(SchoolChatDetailsActivity.this, MemberActivity.class);
					intent.putExtra("groupId", groupidString);
					intent.putExtra("groupName", titleName);
					startActivity(intent);
				} else {
					dialogUtils.showTwoButtonDialog(CHATHIS, mHandler, "请先设置学校信息，只需30秒即可完成。",
							"确定", 122,
							"取消", 123);
				}
			}
		});

		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				closeKeybord();
				// A first back press only closes the function grid; the next one leaves the group,
				// turns off anonymous mode and finishes.
				if (mGridViewMore.getVisibility() == View.VISIBLE) {
					mGridViewMore.setVisibility(View.GONE);
				} else {
					int sasd = shansupportclient.getInstance().leaveGroup(groupidString);
					Log.i("sdadad", "222222222222" + sasd);
					shansupportclient.getInstance().setChatMode(false, groupidString);
					finish();
				}

			}
		});

		CHATHIS = this;
		imageLoader = ImageLoadUrlUtils.init(this);
		// Rounding radius 0 leaves corners square; the images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_empty)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.pic_user_nor).showImageOnFail(R.drawable.pic_user_nor)
				.cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(0))
				.cacheOnDisc(true)
				.build();
		// Recreated here because the instance from initData was built before options existed.
		adapter = new ChatRoomAdapter(this, listdata, options, this, myuidString, 0);

		backguandmg = (ImageView) findViewById(R.id.iv_chatdetails_backall);
		
		mEditTextContent = (EditText) findViewById(R.id.et_chatdetails_text);
		
		senbtn = (Button) findViewById(R.id.bt_chatdetails_send);
		
		ibaddfunction = (ImageButton) findViewById(R.id.ib_chatdetails_add);
		
		mListView = (CircleFriendsXListView) findViewById(R.id.ll_chatdetails_lsitview);
		
		mListView.setAdapter(adapter);
		
		// Scrolls to the newest message, the last row.
		mListView.setSelection(adapter.getCount());
		
		mListView.setPullLoadEnable(false);
		// Pull-to-refresh stays on only when the first page was full: 11 rows enable it, 7 rows
		// disable it.
		if (adapter.getCount()<chatitemsum) {
			mListView.setPullRefreshEnable(false);
		}else {
			mListView.setPullRefreshEnable(true);
		}
		mListView.setXListViewListener(this);
		
		
		leftvoice = (ImageButton) findViewById(R.id.ib_chatdetails_voice);
		leftkeyboad = (ImageButton) findViewById(R.id.ib_chatdetails_keyboard);
		ib_anonymous = (CircleImageView) findViewById(R.id.ib_anonymous);
		btupdown = (Button) findViewById(R.id.bt_chatdetails_record);
		emojyImage = (ImageView) findViewById(R.id.ib_chatdetails_expression);
		morelayout = (LinearLayout) findViewById(R.id.more_linearlayout);
		contrylayout = (LinearLayout) findViewById(R.id.rl_chatdetails_contrylayout);
		mChatBelowLine = (ImageView) findViewById(R.id.iv_chatdetails_below);

		more_share = (ImageView) findViewById(R.id.more_share);
		more_edit = (ImageView) findViewById(R.id.more_tag);
		more_delete = (ImageView) findViewById(R.id.more_delete);

		mGridViewMore = (GridView) findViewById(R.id.gv_chatdetails_more);
		int[] imgs = { R.drawable.picture_gridview_image, R.drawable.video_gridview_image,
				R.drawable.place_gridview_image, R.drawable.cardname_gridview_image,
				R.drawable.collect_gridview_image, R.drawable.voice_gridview_image,
				R.drawable.camera_gridview_image };
		// Uses the five-entry name and img arrays, whose positions onItemClick handles.
		mGridViewMore.setAdapter(new ChatDetailsGridViewAdapter(this, name, img));
		mGridViewMore.setOnItemClickListener(this);

		// 表情
		FaceRelativeLayout frl = (FaceRelativeLayout) this.findViewById(R.id.frl);
		View viewtempView = frl.findViewById(R.id.ll_facechoose);
		// Wires the emoji panel to the input, the grid and this handler, which is how code 100000
		// reaches handleMessage.
		EmojiMainUtils.setView(frl, mEditTextContent, emojyImage, mGridViewMore, viewtempView,
				mHandler);

		leftvoice.setOnClickListener(this);
		leftkeyboad.setOnClickListener(this);
		ib_anonymous.setOnClickListener(this);
		mEditTextContent.addTextChangedListener(this);
		mEditTextContent.setOnFocusChangeListener(this);
		mEditTextContent.setOnClickListener(this);
		senbtn.setOnClickListener(this);
		more_share.setOnClickListener(this);
		more_edit.setOnClickListener(this);
		more_delete.setOnClickListener(this);
		ibaddfunction.setOnClickListener(this); 
		btupdown.setOnTouchListener(this);

		// Touching the list collapses every panel and the keyboard; returning false lets the list
		// still scroll.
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

		animationImageView = (ImageView) findViewById(R.id.iv_animation);
		animationImageView1 = (ImageView) findViewById(R.id.iv_animation1);
		animationImageView2 = (ImageView) findViewById(R.id.iv_animation2);
		animationImageView3 = (ImageView) findViewById(R.id.iv_animation3);
		animationImageView4 = (ImageView) findViewById(R.id.iv_animation4);

		// An empty portrait path falls back to the default avatar; otherwise the file is loaded
		// from disk.
		if (shansupportclient.getInstance().getMyInfo().getPortrait().equals("")) {
			ib_anonymous.setImageResource(R.drawable.pic_user_nor);
		} else {
			ib_anonymous.setImageBitmap(ImageUtils.getDiskBitmap(shansupportclient.getInstance()
					.getMyInfo().getPortrait()));
		}

	}

	@Override
	public void onBackPressed() {
		// Same steps as the action bar back button: close the grid first, leave the group on a
		// second press.
		closeKeybord();
		if (mGridViewMore.getVisibility() == View.VISIBLE) {
			mGridViewMore.setVisibility(View.GONE);
		} else {
			int sasd = shansupportclient.getInstance().leaveGroup(groupidString);
			Log.i("sdadad", "222222222222" + sasd);
			shansupportclient.getInstance().setChatMode(false, groupidString);
			finish();
		}
	}

	@Override
	protected void initData() {
		// These ids must be set before getData and initView, both of which read groupidString.
		myuidString = shansupportclient.getInstance().getMyUid().getUid();
		groupidString = getIntent().getStringExtra("groupid");

		getData();

		adapter = new ChatRoomAdapter(this, listdata, options, this, myuidString, 0);

		// Setting 15 equal to 0 means speaker; any other value means earpiece.
		if (shansupportclient.getInstance().getSystemSetting(15) == 0) {
			isListen = false;
		} else {
			isListen = true;
		}

	}

	/**
	 * Clears the shared static list, resets index to 0 and reloads only the first page. Any
	 * pages prepended by onRefresh are dropped on every resume.
	 */
	protected void getData() {
		listdata.clear();
		shansupportclient ssc = shansupportclient.getInstance();
		// The flag 0x00001000 in the launch intent clears the group's unread count as the records
		// load.
		if (getIntent().getIntExtra("xingroupchatflag", 0) == 0x00001000) {
			ssc.emptyNonReadMessages(groupidString);
		}
		dialogUtils = new DialogUtils();
		// Resets paging so onRefresh starts again from page 0.
		index = 0;
		// Fetches page 0 with up to chatitemsum records; a null or empty result leaves the list
		// empty.
		ArrayList<ChatMessageItem> alcheatMessageItems = ssc.getChatRecords(groupidString, index,
				chatitemsum,true);
		if (alcheatMessageItems != null && alcheatMessageItems.size() > 0) {
			listdata.addAll(alcheatMessageItems);
		}
	}

	@Override
	protected void onPause() {
		closeKeybord();

		super.onPause();
		// Stops voice playback so audio does not go on after the screen leaves the foreground.
		if (currentSoundView != null) {
			currentSoundView.stopAnimation();
			shansupportclient.getInstance().stopPlayXVoFile();
			currentSoundView = null;
		}

		// Saves even an empty draft, so a cleared input also clears the stored draft.
		String messageDraftString = mEditTextContent.getText().toString();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(groupidString, messageDraftString);
		editor.commit();
		shansupportclient.getInstance().emptyNonReadMessages(groupidString);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// A recording still running is stopped and its indicator dismissed.
		if (timer != null) {
			timer.cancel();
			shansupportclient.getInstance().stopRecordXVoFile();
			if (recordIndicator != null) {
				recordIndicator.dismiss();
			}
		}
		// Cleared only when it still points here, so a newer instance's reference stays.
		if (CHATHIS == this) {
			CHATHIS = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// 设置为匿名
		case R.id.ib_anonymous:

			// Turning anonymity off restores the avatar and hint at once; turning it on only
			// informs the client, and the icon changes when event 3032 arrives.
			if (nimingOrNot) {
				nimingOrNot = false;
				shansupportclient.getInstance().setChatMode(nimingOrNot, groupidString);
				if (shansupportclient.getInstance().getMyInfo().getPortrait().equals("")) {
					ib_anonymous.setImageResource(R.drawable.pic_user_nor);
				} else {
					ib_anonymous.setImageBitmap(ImageUtils.getDiskBitmap(shansupportclient
							.getInstance().getMyInfo().getPortrait()));
				}
				mEditTextContent.setHint("");
				adapter.notifyDataSetChanged();
			} else {
				nimingOrNot = true;
				shansupportclient.getInstance().setChatMode(nimingOrNot, groupidString);
			}

			break;
		// ****************语音***************************
		case R.id.ib_chatdetails_voice:
			// Voice mode: hides the text input, emoji and grid and shows the hold-to-talk button.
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

		// ****************键盘***************************
		case R.id.ib_chatdetails_keyboard:
			// Keyboard mode: brings back the text input and emoji button and opens the soft
			// keyboard.
			mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			leftvoice.setVisibility(View.VISIBLE);
			leftkeyboad.setVisibility(View.GONE);
			btupdown.setVisibility(View.GONE);
			mEditTextContent.setVisibility(View.VISIBLE);
			mChatBelowLine.setVisibility(View.VISIBLE);
			mGridViewMore.setVisibility(View.GONE);
			emojyImage.setVisibility(View.VISIBLE);
			openKeybord();

			break;

		// ******************加号****************************
		case R.id.ib_chatdetails_add:
			mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			closeKeybord();
			// The add button toggles the grid: it opens when hidden, and when shown it closes and
			// focuses the text input.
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
		case R.id.bt_chatdetails_send:
			send();

			break;

		// Tapping the input hides the emoji panel and grid so they don't cover the keyboard.
		case R.id.et_chatdetails_text:
			EmojiMainUtils.getFaceRelative().setViewVisibility(View.GONE);
			mGridViewMore.setVisibility(View.GONE);
			openKeybord();

			break;

		// ***************详细功能***************************
		case R.id.more_share:

			// The share, edit and delete items only show a toast and go back to the normal control
			// bar.
			UIUtils.showToastSafe("分享");

			morelayout.setVisibility(View.GONE);
			contrylayout.setVisibility(View.VISIBLE);
			break;

		case R.id.more_tag:
			UIUtils.showToastSafe("编辑");

			morelayout.setVisibility(View.GONE);
			contrylayout.setVisibility(View.VISIBLE);
			break;

		case R.id.more_delete:
			UIUtils.showToastSafe("删除");

			morelayout.setVisibility(View.GONE);
			contrylayout.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * Fields are not zero-padded, so hour 9 minute 5 gives "9:5".
	 */
	private String getDate() {
		Calendar c = Calendar.getInstance();

		String year = String.valueOf(c.get(Calendar.YEAR));
		String month = String.valueOf(c.get(Calendar.MONTH) + 1);
		String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
		String mins = String.valueOf(c.get(Calendar.MINUTE));

		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(year + "-" + month + "-" + day + " " + hour + ":" + mins);

		return sbBuffer.toString();
	}

	/**
	 * 关闭键盘事件
	 */
	private void closeKeybord() {
		// Focus is removed first so the input can't take focus again and reopen the keyboard;
		// peekDecorView returns null before the window exists, which skips the hide call.
		mEditTextContent.setFocusable(false);
		mEditTextContent.setFocusableInTouchMode(false);
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 打开键盘
	 */
	private void openKeybord() {
		// Focusability must come back before requestFocus, because closeKeybord turned it off.
		mEditTextContent.setFocusable(true);
		mEditTextContent.setFocusableInTouchMode(true);
		mEditTextContent.requestFocus();
		InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputmanger.showSoftInput(mEditTextContent, InputMethodManager.SHOW_FORCED);
	}

	@Override
	public void viewClick(View itemLayout, final int position, View view) {
		closeKeybord();
		switch (view.getId()) {
		case R.id.chat_audioContent_left:
		case R.id.chat_audioContent_right:
			// Tapping the playing bubble stops it; tapping another bubble stops the current clip,
			// marks the change and starts the new one.
			bIsChangePlaySound = false;
			adapter.setDot(true);
			adapter.notifyDataSetChanged();
			if (currentSoundView != null) {
				currentSoundView.stopAnimation();
				shansupportclient.getInstance().stopPlayXVoFile();
				if (currentSoundView == (ChatAudioBgView) view) {
					currentSoundView = null;
					break;
				}
				bIsChangePlaySound = true;
			}

			currentSoundView = (ChatAudioBgView) view;

			currentSoundView.startAnimation();

			// The tapped position must be an audio row, because its message is cast to
			// ChatMessageAudio.
			String pathAudioString = ((ChatMessageAudio) listdata.get(position).getChatMessage())
					.getAudioPath();

			shansupportclient.getInstance().playXVoFile(pathAudioString);

			break;
		}
	}

	@Override
	public void viewLongClick(View item, final int position, final int which) {
		// Stored for the handler codes that the chosen dialog item sends back.
		longPos = position;
		DialogUtils dialogUtils = new DialogUtils();
		closeKeybord();

		if (which == R.id.chat_textContent_left || which == R.id.chat_textContent_right) {
			List<String> list = new ArrayList<String>();
			list.add("复制");
			list.add("转发");
			list.add("删除");
			// Codes in item order: 0x9D (157) copy, 0x98 (152) forward, 0x9a (154) delete,
			// followed by 0x9b (155).
			dialogUtils.showTitleListDialog(this, mHandler, "", list, 0x0000009D, 0x00000098,
					0x0000009a, 0x0000009b);
		}

		if (which == R.id.chat_imageContent_left || which == R.id.chat_imageContent_right) {
			List<String> list = new ArrayList<String>();
			list.add("转发");
			list.add("删除");
			dialogUtils.showTitleListDialog(this, mHandler, "", list, 0x00000098, 0x0000009a,
					0x0000009b);
		}

		if (which == R.id.chat_imageLoction_right || which == R.id.chat_imageLoction_left) {
			List<String> list = new ArrayList<String>();
			list.add("转发");
			list.add("删除");
			dialogUtils.showTitleListDialog(this, mHandler, "", list, 0x00000098, 0x0000009a,
					0x0000009b);
		}

		if (which == R.id.chat_videoLayout_left || which == R.id.chat_videoLayout_right) {
			List<String> list = new ArrayList<String>();
			list.add("转发");
			list.add("删除");
			dialogUtils.showTitleListDialog(this, mHandler, "", list, 0x00000098, 0x0000009a,
					0x0000009b);
		}

		if (which == R.id.chat_audioContent_left || which == R.id.chat_audioContent_right) {

			List<String> list = new ArrayList<String>();
			if (isListen) {
				list.add("使用扬声器模式");
			} else {
				list.add("使用听筒模式");
			}

			list.add("删除");

			// 0x9c (156) switches the output, and its label offers the mode that is not active
			// now.
			dialogUtils.showTitleListDialog(this, mHandler, "", list, 0x0000009c, 0x0000009a,
					0x0000009b);

		}

		if (which == R.id.chat_cardLayout_left || which == R.id.chat_cardLayout_right) {
			List<String> list = new ArrayList<String>();
			list.add("转发");
			list.add("删除");
			dialogUtils.showTitleListDialog(this, mHandler, "", list, 0x00000098, 0x0000009a,
					0x0000009b);
		}
		if (which == R.id.gifView_right || which == R.id.gifView_left) {
			List<String> list = new ArrayList<String>();
			list.add("转发");
			list.add("删除");
			dialogUtils.showTitleListDialog(this, mHandler, "", list, 0x00000098, 0x0000009a,
					0x0000009b);
		}

	}

	public int sendChatAudioMsg(String uid, int len, String Path) {
		// The client returns two paths, which are swapped; the recording is copied to the second
		// returned path, while the send is given the original file.
		String[] filepath1 = shansupportclient.getInstance().getSendFilesPath(1);
		String[] filepath = new String[2];
		filepath[0] = filepath1[1];
		filepath[1] = filepath1[0];
		FileUtils.copyFile(Path, filepath[0], true);

		return shansupportclient.getInstance().sendChatAudioMsg(uid, len, Path, 0);
	}

	public int GetCaptureAudioAmplitude() {
		int index = 0;
		double tmpIndex = shansupportclient.getInstance().GetCaptureAudioAmplitude();

		// Steps of 300: an amplitude of 750 gives 2, and anything above 1800 gives 6, the last
		// frame in res.
		if (tmpIndex <= 300) {
			index = 0;
		} else if (tmpIndex <= 600 && (tmpIndex > 300)) {
			index = 1;
		} else if (tmpIndex <= 900 && (tmpIndex > 600)) {
			index = 2;
		} else if (tmpIndex <= 1200 && (tmpIndex > 900)) {
			index = 3;
		} else if (tmpIndex <= 1500 && (tmpIndex > 1200)) {
			index = 4;
		} else if (tmpIndex <= 1800 && (tmpIndex > 1500)) {
			index = 5;
		} else {
			index = 6;
		}

		return index;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each press starts a 60-second countdown and a new indicator dialog.
			recLen = TIMERNUMBER;
			btupdown.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_voice_btn_down));
			btupdown.setText("松开 结束");

			// Makes sure the voice directory exists; the path set there is replaced by
			// recordXVoFile's return value below.
			createSDCardDir();
			voicedialog();
			mMic.setVisibility(View.VISIBLE);
			mCancel.setVisibility(View.GONE);
			recordIndicator.show();
			Log.i(TAG, "开始录音");

			// Playback stops before recording so the two don't overlap.
			if (currentSoundView != null) {
				currentSoundView.stopAnimation();
				shansupportclient.getInstance().stopPlayXVoFile();
				currentSoundView = null;
			}

			recordSend = true;
			voiceFile = null;
			voiceFile = shansupportclient.getInstance().recordXVoFile(60 * 1000);
			timer = new Timer();
			// First tick after one second, then one per second; the task runs on the timer thread
			// and only posts codes for the handler to act on.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					recLen--;
					Message message = new Message();

					// recLen is at most 60 here, so the last branch catches every tick with more
					// than 10 seconds left.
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
			btupdown.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_voice_btn_up));
			btupdown.setText("按住 说话");
			timer.cancel();
			recordIndicator.dismiss();
			shansupportclient.getInstance().stopRecordXVoFile();
			Log.i(TAG, "停止录音");

			// The finger was released above the cancel line: the file is deleted and nothing is
			// sent.
			if (!recordSend) {
				File file = new File(voiceFile);
				file.delete();
				voiceFile = null;
				Log.i(TAG, "取消录音");
				break;
			}

			// No tick has fired, so the finger lifted within the first second; release at 0.7 s
			// leaves recLen at 60, gives 0, and the clip is dropped.
			if ((60 - recLen) < 1) {
				recordIndicator = new Dialog(this, R.style.like_toast_dialog_style);
				recordIndicator.setContentView(R.layout.time_toast);
				recordIndicator.show();
				Log.i(TAG, "录音小于1秒");

				// This local Timer dismisses the notice and then cancels itself. The cancel after
				// this block still refers to the recording timer field.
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
				// Clearing the flag makes event 4001 skip sending the deleted clip.
				recordSend = false;
				Log.i(TAG, "录音时间过短");
			}
			timer.cancel();
			break;
		case MotionEvent.ACTION_MOVE:
			// y is relative to the button, so more than 100 pixels above its top edge switches the
			// indicator to cancel.
			float y = event.getY();
			if (y < -100) {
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
		// A fresh dialog on every press; its views are then used by handler codes 2 and 3 and by
		// ACTION_MOVE.
		recordIndicator = new Dialog(this, R.style.like_toast_dialog_style);
		recordIndicator.setContentView(R.layout.record_view);
		mDiaLogTimeLog = (TextView) recordIndicator.findViewById(R.id.tv_time_log);
		mMic = (LinearLayout) recordIndicator.findViewById(R.id.ll_mic);
		mCancel = (LinearLayout) recordIndicator.findViewById(R.id.ll_cancel);
		volume = (ImageView) recordIndicator.findViewById(R.id.iv_mic);
	}

	public void createSDCardDir() {
		// Nothing is created when external storage is not mounted.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// 创建语音文件目录
			String path = Constants.PATH_VOICE_URL;
			File path1 = new File(path);
			if (!path1.exists()) {
				path1.mkdirs();
			}

			long timemillis = getcurrentTimeMillis();
			// The file name is the MD5 of the current time in seconds with the ".xvo" extension.
			voiceFile = path + CreateSignByMD5.MD5(Long.toString(timemillis)) + ".xvo";
		}
	}

	private long getcurrentTimeMillis() {
		// Seconds since the epoch, not milliseconds.
		return System.currentTimeMillis() / 1000;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		List<String> dialogList = new ArrayList<String>();
		switch (position) {
		case 0:
			dialogList.add("拍照");
			dialogList.add("从相册选择");
			// 0x92 (146) takes a photo and 0x91 (145) picks from the album.
			dialogUtils.showPhotoDialog(this, mHandler, dialogList, 0x00000092, 0x00000091);
			break;
		case 1:
			dialogList.add("拍摄视频");
			dialogList.add("从手机中选择");
			// 0xA6 (166) records a video and 0xA7 (167) picks one from the phone.
			dialogUtils.showPhotoDialog(this, mHandler, dialogList, 0x000000A6, 0x000000A7);
			break;
		case 2:

			intent.setClass(this, MyLocationActivity.class);
			// 0xd3 (211) is matched by the location branch of onActivityResult.
			startActivityForResult(intent, 0xd3);
			break;
		case 3:

			intent.setClass(this, SelectPeopleActivity.class);
			intent.putExtra("isRadio", true);
			intent.putExtra(SelectPeopleActivity.PAGETYPE,
					SelectPeopleActivity.CHATTING_DETAILE_CARD);
			// 0xDC (220) is matched by the card branch, which sends the first selected contact.
			startActivityForResult(intent, 0xDC);
			break;
		case 4:

			// The count drops and the label is rebuilt only when the send returned 0.
			// handleMessage is called directly, so the animation runs synchronously on this
			// thread.
			if (flowerNum > 0) {
				int bge = shansupportclient.getInstance()
						.sendChatPropMsg(groupidString, 0, 0);
				if (bge == 0) {
					Message msg = new Message();
					msg.what = 0x0000008a;
					mHandler.handleMessage(msg);
					flowerNum--;
					Log.i("sss", "--------->>" + name[4]);
					flowerString = "撒花(" + flowerNum + ")";
					name[4] = flowerString;
					mGridViewMore.setAdapter(new ChatDetailsGridViewAdapter(this, name, img));
				}
			} else {
				UIUtils.showToastSafe("道具数量不足!");
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 0xaa (170) opens the chat record search, whatever request returned it.
		if (resultCode == 0xaa) {
			showSerachRecord();
		} else {

			if (requestCode == 0xa1 && resultCode == RESULT_OK) {
				String[] filepath = shansupportclient.getInstance().getSendFilesPath(2);
				Bitmap bitmap = ImageUtils.loadBigImage(this, BaseApplication.cameraPath);
				try {
					// Each photo is saved twice, at quality 100 to the first path and 20 to the
					// second. Only the first path is sent. A save failure is logged and nothing
					// is sent.
					ImageUtils.saveImageToSD(this, filepath[0], bitmap, 100);
					ImageUtils.saveImageToSD(this, filepath[1], bitmap, 20);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

				shansupportclient.getInstance().sendChatPhotoMsg(groupidString, bitmap.getWidth(),
						bitmap.getHeight(), filepath[0], bitmap.getByteCount(), 0);
			} else if (requestCode == 0xa0) {
				// Album result: each picked image is saved twice and sent in order; unlike the
				// camera branch, a save failure here is logged and the photo is still sent.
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

						shansupportclient.getInstance().sendChatPhotoMsg(groupidString,
								bitmap.getWidth(), bitmap.getHeight(), filepath[0],
								bitmap.getByteCount(), 0);
					}
				}
			} else if (requestCode == 0xa8) {
				// Recorded video: the video file goes to the first returned path and a quality-30
				// thumbnail to the second, while length and size are parsed from strings.
				if (data != null) {
					String[] filepath1 = shansupportclient.getInstance().getSendFilesPath(3);
					String[] filepath = new String[2];
					filepath[0] = filepath1[1];
					filepath[1] = filepath1[0];
					VideoBean videoBean = (VideoBean) data.getSerializableExtra("videoInfo");
					FileUtils.copyFile(videoBean.getVideoLocPath(), filepath[1]);
					Bitmap bitmap = ImageUtils.loadBigImage(this, videoBean.getPicturePath());
					try {
						ImageUtils.saveImageToSD(this, filepath[0], bitmap, 30);
					} catch (IOException e) {
						e.printStackTrace();
					}
					shansupportclient.getInstance().sendChatVideoMsg(groupidString, bitmap.getWidth(),
							bitmap.getHeight(), Integer.parseInt(videoBean.getLength()),
							Integer.parseInt(videoBean.getDataBytes()), filepath[1], filepath[0], 0);
				}
			} else if (requestCode == 0xa9) {
				// Each chosen video is copied and its thumbnail saved before the size check;
				// 31457280 bytes is 30 × 1024 × 1024, and larger videos are not sent.
				if (data != null) {
					List<VideoBean> videoBeans = (List<VideoBean>) data.getSerializableExtra("data");
					for (int i = 0; i < videoBeans.size(); i++) {

						VideoBean videoBean = videoBeans.get(i);
						String[] filepath1 = shansupportclient.getInstance().getSendFilesPath(3);
						String[] filepath = new String[2];
						filepath[0] = filepath1[1];
						filepath[1] = filepath1[0];
						FileUtils.copyFile(videoBean.getVideoLocPath(), filepath[1]);
						Bitmap bitmap = ImageUtils.loadBigImage(this, videoBean.getPicturePath());
						try {
							ImageUtils.saveImageToSD(this, filepath[0], bitmap, 30);
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (Integer.parseInt(videoBean.getDataBytes()) > 31457280) {
							UIUtils.showToastSafe("要发送的视频太大，请重新选择");
						} else {
							shansupportclient.getInstance().sendChatVideoMsg(groupidString,
									bitmap.getWidth(), bitmap.getHeight(),
									Integer.parseInt(videoBean.getLength()),
									Integer.parseInt(videoBean.getDataBytes()), filepath[1],
									filepath[0], 0);
						}
					}
				}
			}

			// A separate if outside the chain above: the map image is saved at quality 20 and the
			// address is passed for both address arguments.
			if (requestCode == 0xd3 && data != null) {
				LocationInfo locationBean = (LocationInfo) data.getSerializableExtra("LocationInfo");
				String[] filepath = shansupportclient.getInstance().getSendFilesPath(5);
				Bitmap bitmap = ImageUtils.loadBigImage(this, locationBean.getImaUrl());
				try {
					ImageUtils.saveImageToSD(this, filepath[0], bitmap, 20);
				} catch (IOException e) {
					e.printStackTrace();
				}

				shansupportclient.getInstance().sendChatLocationMsg(groupidString,
						locationBean.getLongitude(), locationBean.getLatitude(),
						locationBean.getAddress(), locationBean.getAddress(), filepath[0], 0);
			}

			// The contact's portrait is saved to the card path, but the card message is sent with
			// an empty string in that argument.
			if (requestCode == 0xdc && data != null) {
				String[] filepath = shansupportclient.getInstance().getSendFilesPath(6);

				List<Contact> listUser = (List<Contact>) data.getSerializableExtra("bean");
				Contact contact = listUser.get(0);
				Bitmap bitmap = ImageUtils.getDiskBitmap(contact.getPortrait());

				try {
					ImageUtils.saveImageToSD(this, filepath[0], bitmap, 20);
				} catch (IOException e) {
					e.printStackTrace();
				}

				shansupportclient.getInstance().sendChatCardMsg(groupidString, contact.getUid(),
						contact.getNickName(), contact.getGender(), "", 0);
			}
		}

	}

	private void showSerachRecord() {
		mGridViewMore.setVisibility(View.GONE);
		Intent intent = new Intent();
		intent.setClass(this, SearchChatRecordActivity.class);
		intent.putExtra("pageType", 1);
		intent.putExtra("dataType", 1);
		// Request code SERACH_RECORD from ChatMessagesActivity; the pageType and dataType extras
		// are both 1.
		startActivityForResult(intent, ChatMessagesActivity.SERACH_RECORD);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus hides the emoji panel and grid and opens the keyboard; losing focus only changes
		// the underline image.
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
		// An empty input shows the add button, any text shows send, and over 1000 characters a
		// toast shows on each edit.
		if (s.length() <= maxTextCount) {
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

	private void send() {
		// Trimmed, so input made only of spaces is rejected as a blank message.
		String contString = mEditTextContent.getText().toString().trim();

		if (contString.length() > 0) {
			// Only the input is cleared here; the row appears when the client reports the message
			// through onEvent.
			shansupportclient.getInstance().sendChatTextMsg(groupidString, contString, 0);
			mEditTextContent.setText("");

		} else {
			UIUtils.showToastSafe("不能发送空白消息!");
		}
	}

	private void addChatMessageItem(ChatMessageItem chatbean) {
		// Appends and forces the list to scroll so the new message shows at the bottom.
		listdata.add(chatbean);
		adapter.notifyDataSetChanged();
		mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
	}

	private void noAddChatMessageItem() {
		adapter.notifyDataSetChanged();
		mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
	}

	public void setChanged() {
		// Public entry that reloads the first page and redraws.
		getData();
		adapter.notifyDataSetChanged();
	}

	private boolean isDisplayStatusOrResend(String msgidString, int status, ChatMessageItem cmi) {
		boolean matched = false;
		// Every row with this local id is updated, not just the first, and the return value tells
		// whether any matched.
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
	public void onEvent(final int type, int resultcode, final String body) {
		Log.i("onEvent", "type:" + type + " resultcode:" + resultcode + " body:" + body);

		// The body is split on '|': field 0 is the local message id, field 1 is compared with the
		// group id, field 2 is the status.
		String[] strtemp = body.split("\\|");

		// Only entries whose third field is 3 are handled. An existing item with the same local id
		// is updated in place, and anything else is appended only when it belongs to this group,
		// so a status change never duplicates a row.
		if (type == 3017) {
			if (Integer.parseInt(strtemp[2]) == 3) {
				// Always 3 here, given the check above.
				int typeflag = Integer.parseInt(strtemp[2]);
				String msgidString = strtemp[0];
				ChatMessageItem cmi = shansupportclient.getInstance().getChatMessage(strtemp[1],
						strtemp[0], true);
				if (cmi != null) {
					boolean matched = isDisplayStatusOrResend(msgidString, typeflag, cmi);
					if (matched) {
						noAddChatMessageItem();
					} else if (strtemp[1].equals(groupidString)) {
						addChatMessageItem(cmi);
					}
				}
			}
		} else if (type == 3027) {
			// 3027 and 3029 both play the flower animation.
			showFlowers();
		} else if (type == 3029) {
			showFlowers();
		} else if (type == 3018) {

			// Like 3017, this branch requires the message's group field to equal this group before
			// appending.
			if (strtemp[1].equals(groupidString) && Integer.parseInt(strtemp[2]) == 3) {
				// Looks the message up by group and local id; null means nothing to show.
				ChatMessageItem cmi = shansupportclient.getInstance().getChatMessage(strtemp[1],
						strtemp[0], true);
				if (cmi != null) {
					addChatMessageItem(cmi);
				}
			}
		} else if (type == 3022 || type == 3023) {
			// 不处理
		} else if (type == 12 && resultcode == 0) {

			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			// Opens media only when this activity is the top of the first listed task.
			ComponentName cn = am.getRunningTasks(1000).get(0).topActivity;

			String cs = cn.getClassName();

			if (cs
					.equals("com.norlerio.splus.aa.addchatschool.SchoolChatDetailsActivity")) {
				// The last three characters choose the viewer: "jpg" opens the image pager, and
				// "mp4" opens the player only for an absolute path.
				String newStr = body.substring(body.length() - 3);
				if (newStr.equals("jpg")) {
					Intent intent = new Intent(this, ImagePagerActivity.class);
					intent.putExtra("path", body);
					intent.putExtra("key", adapter.getKey());
					intent.putExtra("ischatFrom", true);
					startActivity(intent);
				} else if (newStr.equals("mp4")) {
					File f = new File(body);
					if (f.isAbsolute()) {
						Intent intent = new Intent();
						intent.setClass(this, VideoPlayActivity.class);
						intent.putExtra("videopath", body);
						startActivity(intent);

					}
				}
			}

		} else if (type == 4002) {
			// Playback finished: the animation stops unless the user just switched bubbles, and
			// the switch flag is then reset for the next event.
			if (currentSoundView != null) {
				if (!bIsChangePlaySound) {
					currentSoundView.stopAnimation();
					shansupportclient.getInstance().stopPlayXVoFile();
					currentSoundView = null;
					Log.i(TAG, "录音播放完成");
				}
				bIsChangePlaySound = false;
			}
		} else if (type == 4001) {

			// Recording finished: the clip is sent only when not cancelled; release after 7 ticks
			// leaves recLen at 53 and sends a length of 7 seconds.
			if (recordSend) {
				if (voiceFile != null) {
					Log.i(TAG, "发送录音");
					sendChatAudioMsg(groupidString, (60 - recLen), voiceFile);
				}
			}
		} else if (type == 3015) {
			// Finishes with RESULT_OK for whatever started this screen.
			this.setResult(RESULT_OK);
			finish();
		} else if (type == 3032) {
			// The client confirmed anonymous mode: icon and hint change only if it is still on
			// here.
			if (nimingOrNot) {
				ib_anonymous.setImageResource(R.drawable.niming_bg_up);
				mEditTextContent.setHint("开启匿名聊天");
				adapter.notifyDataSetChanged();
			}
		}

	}

	private void showFlowers() {
		// Each of the five images gets its own set: a 360-degree spin about its centre plus a fall
		// from a random x across the screen height to another random x, over 1.5 s, and it hides
		// itself when done.
		animationImageView.setVisibility(View.VISIBLE);
		animationImageView1.setVisibility(View.VISIBLE);
		animationImageView2.setVisibility(View.VISIBLE);
		animationImageView3.setVisibility(View.VISIBLE);
		animationImageView4.setVisibility(View.VISIBLE);

		// The field is reused for each image, so after this method it holds only the last set.
		animationSet = new AnimationSet(true);
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				new Random().nextInt(getWindowManager().getDefaultDisplay().getWidth()),
				new Random().nextInt(getWindowManager().getDefaultDisplay().getWidth()), 0, getWindowManager()
						.getDefaultDisplay().getHeight());
		rotateAnimation.setDuration(1500);
		translateAnimation.setDuration(1500);
		animationSet.addAnimation(rotateAnimation);
		animationSet.addAnimation(translateAnimation);
		animationImageView.startAnimation(animationSet);

		// getAnimation returns the set just started, so the end listener hides this image.
		animationImageView.getAnimation().setAnimationListener(
				new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						animationImageView.setVisibility(View.GONE);
					}
				});

		animationSet = new AnimationSet(true);
		RotateAnimation rotateAnimation1 = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		TranslateAnimation translateAnimation1 = new TranslateAnimation(
				new Random().nextInt(getWindowManager().getDefaultDisplay().getWidth()),
				new Random().nextInt(getWindowManager().getDefaultDisplay().getWidth()), 0, getWindowManager()
						.getDefaultDisplay().getHeight());
		rotateAnimation1.setDuration(1500);
		translateAnimation1.setDuration(1500);
		animationSet.addAnimation(rotateAnimation1);
		animationSet.addAnimation(translateAnimation1);
		animationImageView1.startAnimation(animationSet);

		animationImageView1.getAnimation().setAnimationListener(
				new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						animationImageView1.setVisibility(View.GONE);
					}
				});

		animationSet = new AnimationSet(true);
		RotateAnimation rotateAnimation2 = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		TranslateAnimation translateAnimation2 = new TranslateAnimation(
				new Random().nextInt(getWindowManager().getDefaultDisplay().getWidth()),
				new Random().nextInt(getWindowManager().getDefaultDisplay().getWidth()), 0, getWindowManager()
						.getDefaultDisplay().getHeight());
		rotateAnimation2.setDuration(1500);
		translateAnimation2.setDuration(1500);
		animationSet.addAnimation(rotateAnimation2);
		animationSet.addAnimation(translateAnimation2);
		animationImageView2.startAnimation(animationSet);

		animationImageView2.getAnimation().setAnimationListener(
				new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						animationImageView2.setVisibility(View.GONE);
					}
				});

		animationSet = new AnimationSet(true);
		RotateAnimation rotateAnimation3 = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		TranslateAnimation translateAnimation3 = new TranslateAnimation(
				new Random().nextInt(getWindowManager().getDefaultDisplay().getWidth()),
				new Random().nextInt(getWindowManager().getDefaultDisplay().getWidth()), 0, getWindowManager()
						.getDefaultDisplay().getHeight());
		rotateAnimation3.setDuration(1500);
		translateAnimation3.setDuration(1500);
		animationSet.addAnimation(rotateAnimation3);
		animationSet.addAnimation(translateAnimation3);
		animationImageView3.startAnimation(animationSet);

		animationImageView3.getAnimation().setAnimationListener(
				new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						animationImageView3.setVisibility(View.GONE);
					}
				});

		animationSet = new AnimationSet(true);
		RotateAnimation rotateAnimation4 = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		TranslateAnimation translateAnimation4 = new TranslateAnimation(
				new Random().nextInt(getWindowManager().getDefaultDisplay().getWidth()),
				new Random().nextInt(getWindowManager().getDefaultDisplay().getWidth()), 0, getWindowManager()
						.getDefaultDisplay().getHeight());
		rotateAnimation4.setDuration(1500);
		translateAnimation4.setDuration(1500);
		animationSet.addAnimation(rotateAnimation4);
		animationSet.addAnimation(translateAnimation4);
		animationImageView4.startAnimation(animationSet);

		animationImageView4.getAnimation().setAnimationListener(
				new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						animationImageView4.setVisibility(View.GONE);
					}
				});

	}
	
	@Override
	public void onRefresh() {
		// Runs 200 ms later on the main thread, through the handler's looper.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				templistdata.clear();
				// Continues only when the current page is full, so it raises index only while more
				// records may exist; otherwise it just stops the spinner.
				if (shansupportclient.getInstance().getChatRecords(groupidString, index, chatitemsum,true).size()>=chatitemsum) {
					index++;
					templistdata = shansupportclient.getInstance().getChatRecords(groupidString, index, chatitemsum,true);
					mPagSize = templistdata.size();
					// With 30 records: first refresh fetches page 1 (11 rows) and keeps refresh
					// on; second fetches page 2 (8 rows), prepends them and turns refresh off.
					if (mPagSize<chatitemsum&&mPagSize>0) {
						mListView.setPullRefreshEnable(false);
						listdata.addAll(0, templistdata);
						mListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						// Selecting the count of prepended rows keeps the earlier top message in
						// view instead of jumping to the start.
						mListView.setSelection(templistdata.size());
						mListView.setPullRefreshEnable(false);
					} else if (mPagSize == chatitemsum) {
						listdata.addAll(0, templistdata);
						mListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						mListView.setSelection(templistdata.size());
					}else {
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

}
