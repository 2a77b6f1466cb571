/*
 * Runs a one-to-one chat screen for the peer whose id arrives in the "userId" extra. It pages
 * message history from shansupportclient into the static listdata shown by ChatDetailsAdapter, and
 * sends text, hold-to-talk voice, photo, video, location, card and GIF face messages through the
 * same client. initData must run before initView, because initView reads the adapter and the peer
 * id that initData sets. Choices from dialogs, the emoji panel and the recording timer arrive as
 * numbered messages on mHandler. Results from the client arrive through onEvent, which updates or
 * appends list items, opens finished downloads and sends finished recordings. The long-press
 * position, the playing voice bubble and the recording state (recLen, recordSend, voiceFile) are
 * fields shared between these paths.
 */
package com.norlerio.splus.chat;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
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
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.norlerio.splus.chat.adapter.ChatDetailsAdapter;
import com.norlerio.splus.chat.adapter.ChatDetailsGridViewAdapter;
import com.norlerio.splus.chat.bean.VideoBean;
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

public class ChatDetailsActivity extends BaseActivity implements
        View.OnClickListener, TextWatcher, View.OnTouchListener, View.OnFocusChangeListener,
        ChatDetailsAdapter.ViewCallBack, AdapterView.OnItemClickListener,
        CircleFriendsXListView.IXListViewListener {

    private String TAG = "ChatDetailsActivity";
    /**
     * Set to this instance in initView. onDestroy clears it only while it still points to the
     * instance being destroyed, so an older instance going away cannot null out a newer one.
     */
    public static ChatDetailsActivity CHATHIS;
    private RelativeLayout parentLayout;
    private ImageView backguandmg, animationImageView, animationImageView1,
            animationImageView2, animationImageView3, animationImageView4;
    private Button senbtn, btupdown;
    private EditText mEditTextContent; // 文字输入框
    private ImageButton leftvoice, leftkeyboad, ibaddfunction;// 左边语音按钮
    private CircleFriendsXListView mListView;
    private ChatDetailsAdapter adapter;// 自定义聊天内容的适配器
    /**
     * Static, so it is shared by every instance and outlives the activity. Index 0 holds the
     * oldest loaded message: getData refills it with the first page, onResume and onRefresh
     * prepend older pages, and onEvent appends new messages at the end.
     */
    public static List<ChatMessageItem> listdata = new ArrayList<ChatMessageItem>();
    /**
     * Page size for every getChatRecords call. A page shorter than this means no older history
     * remains, which is why pull-to-refresh is enabled only when a full page came back.
     */
    private int chatitemsum = 11;
    private String useridString = null;
    private String myuidString = null;
    /**
     * Marker compared against the "type_if" extra in initData and the "type_whether" extra in
     * getData; a match changes what those methods do.
     */
    private String type = "SelectPeopleActivity_this";
    private int maxTextCount = 1000;
    /**
     * First page from the latest getData call; onResume searches it for a "msgId" target before
     * paging further back.
     */
    private ArrayList<ChatMessageItem> alcheatMessageItems;

    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private static final int COUNT = 6;
    private TextView unReadNewsTextView;
    /**
     * Filled from the "unReadNum" extra only when the 4096 entry flag is present.
     */
    private int unReadInfoNum;
    AudioManager audioManager;
    float f_proximiny;
    /**
     * True means earpiece playback (speakerphone off). initData loads it from system setting 15,
     * and handler case 156 toggles it.
     */
    private boolean isListen;
    /**
     * listdata index of the last long-pressed bubble; handler cases 152, 154 and 157 act on this
     * item.
     */
    private int longPos = 0;
    private List<ImageBean> photoList = new ArrayList<ImageBean>();
    private boolean isleftright = true;

    /**
     * Runs on the main thread, so the background recording timer posts here to touch the views.
     * The codes come from the recording timer (1–3), from the option lists built in viewLongClick
     * and onItemClick (145–157), from 166/167, and from the emoji panel (100000, with a ChatEmoji
     * as obj).
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Built for every message but only used by the cases that start another activity.
            Intent intent = new Intent();
            switch (msg.what) {
            case 1:// 录音超时
                // recLen reached zero. Sending does not happen here; it waits for the 4001 event
                // in onEvent, where recordSend is still true.
                timer.cancel();
                recordIndicator.dismiss();
                Log.i(TAG, "超过60秒，停止录音");
                shansupportclient.getInstance().stopRecordXVoFile();
                break;
            case 2:// 剩余时间提示
                // Only the last ten seconds show a countdown; the mic icon is refreshed as well.
                mDiaLogTimeLog.setText("您还可以继续" + recLen + "秒");
                // GetCaptureAudioAmplitude returns 0 to 6, which matches the seven entries of res.
                volume.setImageResource(res[GetCaptureAudioAmplitude()]);
                break;
            case 3:
                volume.setImageResource(res[GetCaptureAudioAmplitude()]);
                break;
            case 145:// 从相册选择
                // Request code 160 brings the chosen images back to onActivityResult.
                CameraUtils.photoes(ChatDetailsActivity.this, 160, true);
                break;
            case 146:// 拍照
                new DateFormat();
                // Names the photo after the current time in yyyyMMdd_kkmmss form with a .jpg
                // suffix, so two shots in the same second get the same name.
                fileName = DateFormat.format("yyyyMMdd_kkmmss",
                        Calendar.getInstance(Locale.CHINA)) + ".jpg";
                cameraPath = CameraUtils.camera(ChatDetailsActivity.this,
                        Constants.PATH_IMAGE_URL, fileName, 161);
                // Also stored application-wide because the 161 branch of onActivityResult reads
                // BaseApplication.cameraPath rather than this field.
                BaseApplication.cameraPath = cameraPath;
                break;
            case 152:// 转发
                intent.setClass(ChatDetailsActivity.this, SelectPeopleActivity.class);
                // The item is serialized into the intent under "cdtb" for SelectPeopleActivity in
                // single-chat forward mode.
                ChatMessageItem cdtbBean = listdata.get(longPos);
                Bundle bdBundle = new Bundle();
                bdBundle.putSerializable("cdtb", cdtbBean);
                intent.putExtras(bdBundle);
                intent.putExtra("isRadio", true);
                intent.putExtra("fromuid", useridString);
                intent.putExtra(SelectPeopleActivity.PAGETYPE,
                        SelectPeopleActivity.PAGETYPE_SINGLECHAT_TRANSPOND);
                startActivityForResult(intent, 0);
                break;
            case 153:
                UIUtils.showToastSafe("已收藏");
                break;
            case 154:// 删除
                ChatMessageItem cdtb = listdata.get(longPos);
                String[] msgid = { cdtb.getMsgLocalID() };
                // Deletes by local message id. getData then reloads only the first page, so any
                // older pages loaded by pull-to-refresh drop out of the list.
                shansupportclient.getInstance().deleteChatRecords(useridString, 2, msgid);
                getData();
                adapter.notifyDataSetChanged();
                break;
            case 155:// 显示更多操作栏
                contrylayout.setVisibility(View.GONE);
                morelayout.setVisibility(View.VISIBLE);
                break;
            case 156:// 切换听筒/扬声器
                // After the toggle, true switches the speakerphone off (earpiece) and false
                // switches it on.
                isListen = !isListen;
                if (isListen) {
                    audioManager.setSpeakerphoneOn(false);
                } else {
                    audioManager.setSpeakerphoneOn(true);
                }
                break;
            case 157:// 复制
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (listdata.get(longPos) != null
                        && listdata.get(longPos).getChatMessage() != null) {
                    // The cast holds because viewLongClick offers "copy" (157) only for text
                    // bubbles.
                    ChatMessageText cmt = (ChatMessageText) listdata.get(longPos).getChatMessage();
                    clipboard.setText(cmt.getContent());
                    UIUtils.showToastSafe("已复制");
                }
                break;
            case 166:
                intent.setClass(ChatDetailsActivity.this, MCamera.class);
                startActivityForResult(intent, 168);
                break;
            case 167:
                intent.setClass(ChatDetailsActivity.this, CircleFriendsScannerVideoActivity.class);
                startActivityForResult(intent, 169);
                break;
            case 100000:// 发送表情
                ChatEmoji emoji = (ChatEmoji) msg.obj;
                // Sends the face picked in the emoji panel straight to the peer, without going
                // through the text box.
                shansupportclient.getInstance().sendChatGifFaceMsg(useridString,
                        emoji.getCharacter(), emoji.getFaceName(), 0);
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void onPause() {
        // Runs before super.onPause and, by clearing focus, keeps the soft keyboard from staying
        // up over the next screen.
        closeKeybord();
        super.onPause();
        // Stops any voice bubble still playing so its sound does not continue after the screen
        // leaves.
        if (currentSoundView != null) {
            currentSoundView.stopAnimation();
            shansupportclient.getInstance().stopPlayXVoFile();
            currentSoundView = null;
        }

        // The draft is stored under the peer id in a preferences file also named by the peer id.
        // An empty box overwrites an older draft, and onResume restores only a non-empty one.
        String messageDraftString = mEditTextContent.getText().toString();

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(useridString, messageDraftString);
        editor.commit();
        
        // Marks the peer's messages read again on leaving, so messages that arrived while the
        // screen was open do not count as unread.
        shansupportclient.getInstance().emptyNonReadMessages(useridString);
        
        MobclickAgent.onPause(this);
    }

    /**
     * Public so other code can ask for a reload of the first page followed by a redraw.
     */
    public void setChanged() {
        getData();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page on every resume, which discards pages added earlier by
        // pull-to-refresh.
        setChanged();

        String draft_content = preferences.getString(useridString, "");
        if (!draft_content.equals("")) {

            mEditTextContent.setText(draft_content);
        }


        // The background image comes from the "photopath" extra if given, otherwise from the path
        // saved for this peer in "test", otherwise from "all_path" in "all".
        String photopath = getIntent().getStringExtra("photopath");
        SharedPreferences sharedPreferences = getSharedPreferences("test",
                Context.MODE_PRIVATE);
        SharedPreferences sharedAll = getSharedPreferences("all",
                Context.MODE_PRIVATE);

        if (photopath != null && !"".equals(photopath)) {
            // Persisting the new path lets later resumes without the extra still show the same
            // background.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(useridString, photopath);
            editor.commit();
            checkImage(photopath);

        } else {
            String path = sharedPreferences.getString(useridString, "");

            if (path != null && !path.equals("")) {
                checkImage(path);
                
            } else if (sharedAll != null) {
                checkImage(sharedAll.getString("all_path", ""));


            }

        }
        
        shansupportclient.getInstance().emptyNonReadMessages(useridString);
        
        String msgId = getIntent().getStringExtra("msgId");
        if(msgId != null && !msgId.equals("")){
            // Removed after use so the next resume does not jump to the same message again.
            getIntent().removeExtra("msgId");
            // If the target message is not on the first page, older pages are searched one by one
            // (until an empty page) and each is prepended to listdata. Because the last page goes
            // to the front, its in-page position flag is also its position in listdata.
            int position = getMessagePosition(alcheatMessageItems, msgId, index);
            if(position == -1){
                int flag;
                ArrayList<ChatMessageItem> page;
                do{
                    index++;
                    page = shansupportclient.getInstance().getChatRecords(useridString, index, chatitemsum, false);
                    // An empty or null page sets flag to 0, which ends the loop and selects the
                    // top. Example: target at in-page position 4 of page 2; index 1 finds nothing
                    // and is prepended, index 2 finds it (flag 4) and is prepended in front, so
                    // listdata position 4 is the target.
                    flag = (page == null || page.isEmpty()) ? 0 : getMessagePosition(page, msgId, index);
                    if (page != null) listdata.addAll(0, page);
                }while (flag == -1);
                // The adapter is set again before setSelection, and onResume returns here so the
                // later MobclickAgent call is not made twice.
                mListView.setAdapter(adapter);
                mListView.setSelection(flag);
                adapter.notifyDataSetChanged();
                // Reports MobclickAgent.onResume before returning.
                MobclickAgent.onResume(this);
                return;
            }else{
                mListView.setAdapter(adapter);
                // The first page sits at the start of listdata after getData, so its in-page
                // position is also its list position.
                mListView.setSelection(position);
            }
        }
        MobclickAgent.onResume(this);
    }
    
    private void checkImage(String pathurl) {
        // Shows the chosen image behind the chat list.
        ImageLoadUrlUtils.localImgUrl(imageLoader, pathurl, backguandmg,
                null, this);
    }
    /**
     * Linear search by local message id. Returns the first matching index, or -1 when no item
     * matches or the list is empty.
     */
    private int getMessagePosition(ArrayList<ChatMessageItem> alcheatMessageItems,String msgId,int index) {
        int position = -1;
        for(int i=0;i<alcheatMessageItems.size();i++){
            if(msgId.equals(alcheatMessageItems.get(i).getMsgLocalID())){
                position = i;
                break;
            }
        }
        return position;
    }
    @Override
    protected void initView() {

        // Relies on initData having set adapter and useridString; both are read below.
        setContentView(R.layout.activity_chat_details);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Applies the routing chosen in initData from setting 15: earpiece when isListen is true,
        // speakerphone otherwise.
        if(isListen){
        audioManager.setSpeakerphoneOn(false);
        }else{
        	 audioManager.setSpeakerphoneOn(true);
        }
        // One preferences file per peer id holds that chat's draft, which onPause writes and
        // onResume reads.
        preferences = getSharedPreferences(useridString,
                Context.MODE_PRIVATE);
        baseActionbar.setBackViewVisible(true);
        baseActionbar.showSearchButton(false);
        // 设置头部标题
        if (getIntent().getStringExtra("name") != null
                && !getIntent().getStringExtra("name").equals("")) {
            baseActionbar.setTitle1(getIntent().getStringExtra("name"));
        } else
            baseActionbar.setTitle1("聊天信息");

        baseActionbar.setRightFunction(getResources().getDrawable(
                R.drawable.title_top_add), null, false);

        baseActionbar
                .setRightImageViewClickListener(new Actionbar.RightImageViewOnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ChatDetailsActivity.this,
                                ChatMessagesActivity.class);
                        intent.putExtra(ChatMessagesActivity.USER_ID,
                                useridString);
                        // The switches show the current state, which the settings screen may have changed
                        // since this chat was opened.
                        intent.putExtra("checkedStated", shansupportclient.getInstance().getChatTopStatus(useridString, false) ? 1 : 0);
                        intent.putExtra("disturb", shansupportclient.getInstance().getDontdisturbStatusByuserID(useridString) ? 1 : 0);
                        // A result code of 170 from this screen leads to showSerachRecord in
                        // onActivityResult.
                        startActivityForResult(intent, INTENTID);
                    }
                });

        baseActionbar
                .setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Same cleanup as the hardware back key in onKeyDown: media files are
                        // reclaimed after finish is called.
                        closeKeybord();
                        finish();
                        shansupportclient.getInstance().reclaimMediaFile();
                    }
                });
        /** 整体设置，图片加载的属性 **/
        CHATHIS = this;
        imageLoader = ImageLoadUrlUtils.init(this);

        // 正文输入
        backguandmg = (ImageView) findViewById(R.id.iv_chatdetails_backall);
        mEditTextContent = (EditText) findViewById(R.id.et_chatdetails_text);
        senbtn = (Button) findViewById(R.id.bt_chatdetails_send);
        ibaddfunction = (ImageButton) findViewById(R.id.ib_chatdetails_add);

        // 内容显示
        mListView = (CircleFriendsXListView) findViewById(R.id.ll_chatdetails_lsitview);
        mListView.setAdapter(adapter);
        // Selecting the last position opens the list at the newest message.
        mListView.setSelection(adapter.getCount());
        mListView.setPullLoadEnable(false);
        // Fewer than a full page means no older history, so pull-to-refresh starts disabled;
        // getData applies the same rule once the list view exists.
        if (adapter.getCount() < chatitemsum) {
            mListView.setPullRefreshEnable(false);

        } else {
            mListView.setPullRefreshEnable(true);

        }
        // Pull-down calls onRefresh; onLoadMore stays idle because pull-load is off.
        mListView.setXListViewListener(this);

        // 语音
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

        // 底部gridview
        mGridViewMore = (GridView) findViewById(R.id.gv_chatdetails_more);
        parentLayout = (RelativeLayout) findViewById(R.id.iv_chatdetails_background);
        unReadNewsTextView = (TextView) findViewById(R.id.unreadinfo);
        /**
         * 实例化底部GridView
         */
        int[] images = {
                R.drawable.chatdetails_picture_image,
                R.drawable.chatdetails_photograph_image,
                R.drawable.chatdetails_location_image,
                R.drawable.chatdetails_card_image,
                R.drawable.friendcircle_voice_image};
        // Only two grid entries (photo and card) are shown; their order matches name and the
        // positions handled in onItemClick.
        ChatDetailsGridViewAdapter mmGridViewAdapter = new ChatDetailsGridViewAdapter(this, name,
                new int[] { R.drawable.chatdetails_picture_image,
                R.drawable.chatdetails_card_image
        });

        mGridViewMore.setAdapter(mmGridViewAdapter);
        mGridViewMore.setOnItemClickListener(this);

        // 得到Frl
        FaceRelativeLayout frl = (FaceRelativeLayout) findViewById(R.id.frl);
        View viewtempView = frl.findViewById(R.id.ll_facechoose);
        // The emoji panel gets the text box, the toggle icon, the grid and mHandler, whose case
        // 100000 expects a ChatEmoji.
        EmojiMainUtils.setView(frl, mEditTextContent, emojyImage, mGridViewMore,
                viewtempView, mHandler);

        // Edit的监听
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

        // Hold-to-talk recording runs through this class's onTouch.
        btupdown.setOnTouchListener(this);// 设置按住说话事件
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list collapses the grid, the more bar, the emoji panel and the
                // keyboard. Returning false lets the list still scroll and handle item clicks.
                mGridViewMore.setVisibility(View.GONE);
                morelayout.setVisibility(View.GONE);
                contrylayout.setVisibility(View.VISIBLE);
                EmojiMainUtils.getFaceRelative().setViewVisibility(View.GONE);
                closeKeybord();// 关闭键盘
                return false;
            }
        });
        // 动画装载
        animationImageView = (ImageView) findViewById(R.id.iv_animation);
        animationImageView1 = (ImageView) findViewById(R.id.iv_animation1);
        animationImageView2 = (ImageView) findViewById(R.id.iv_animation2);
        animationImageView3 = (ImageView) findViewById(R.id.iv_animation3);
        animationImageView4 = (ImageView) findViewById(R.id.iv_animation4);

    }

    /**
     * Labels for the bottom grid; index 0 is photo and index 1 is card, as in onItemClick.
     */
    private String[] name = { "照片", "名片"};
    /**
     * Request code for the chat settings screen opened from the action bar.
     */
    private int INTENTID = 1;

    @Override
    protected void initData() {
        // Display options for images in the adapter: a stub while loading, and a default avatar
        // for an empty or failed URI, cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_empty)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.drawable.pic_user_nor)
                .showImageOnFail(R.drawable.pic_user_nor).cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(0)).cacheOnDisc(true)
                .build();// 构建完成
        BaseApplication.getApplication().addTempActivity(this);
        // The peer id; every send, record lookup and draft key below uses it.
        useridString = getIntent().getStringExtra("userId");
        
        // With the 4096 entry flag, unread messages are cleared at once and the unread count is
        // kept from the extra.
        if(getIntent().getIntExtra("xinsinglechatflag", 0) == 4096){
            shansupportclient.getInstance().emptyNonReadMessages(useridString);
            unReadInfoNum = getIntent().getIntExtra("unReadNum",0);
            
        }
        // When "type_if" matches, the contact named by the "UserId" extra (a different key from
        // "userId") is sent to this peer as a card before the list loads. Its portrait is saved at
        // quality 20 to the first path from getSendFilesPath(6).
        if (type.equals(getIntent().getStringExtra("type_if"))) {
            String[] filepath = shansupportclient.getInstance()
                    .getSendFilesPath(6);
            Contact contact = shansupportclient.getInstance().getUserInfo(
                    getIntent().getStringExtra("UserId"));
            Bitmap bitmap = ImageUtils.getDiskBitmap(contact.getPortrait());
            try {
                ImageUtils.saveImageToSD(this, filepath[0], bitmap, 20);
            } catch (IOException e) {
                e.printStackTrace();
            }
            shansupportclient.getInstance().sendChatCardMsg(useridString,
                    contact.getUid(), contact.getNickName(),
                    contact.getGender(), "", 0);

        }

        getData();

        // Avatars for both sides of the chat are requested so the adapter can show them.
        shansupportclient.getInstance().getUserAvatar(useridString);

        myuidString = shansupportclient.getInstance().getMyUid().getUid();
        shansupportclient.getInstance().getUserAvatar(myuidString);
        // The adapter wraps the static listdata itself, so any change to listdata needs
        // notifyDataSetChanged to appear.
        adapter = new ChatDetailsAdapter(this, listdata, options, this,
                myuidString, 0);
        // Setting 15 at 0 selects the speakerphone (isListen false); any other value selects the
        // earpiece.
        if(shansupportclient.getInstance().getSystemSetting(15)==0){   
			isListen=false;
		}else{
			isListen=true;	
		}
    }

    /**
     * 得到聊天内容
     */

    protected void getData() {

        // Resets to page 0: the list is emptied and index set back so the next pull-to-refresh
        // starts right after the first page.
        listdata.clear();
        index = 0;
        // onItemClick shows its photo dialog through this instance, so getData must have run
        // first.
        dialogUtils = new DialogUtils();

        // Any exception is swallowed, and alcheatMessageItems then keeps the page from the
        // previous call.
        try {
           alcheatMessageItems = shansupportclient
                    .getInstance()
                    .getChatRecords(useridString, 0, chatitemsum, false);

        } catch (Exception e) {

        }
        if (alcheatMessageItems != null && (alcheatMessageItems.size() > 0))
            listdata.addAll(alcheatMessageItems);
        // Skipped while the list view does not exist yet; initView applies the same rule after
        // creating it.
        if (mListView != null) mListView.setPullRefreshEnable(listdata.size() >= chatitemsum);
        // With a matching "type_whether" extra, the serialized item "hehe" is appended after the
        // first page for display only; nothing is sent.
        if (type.equals(getIntent().getStringExtra("type_whether"))) {
            ChatMessageItem cdtbBean = (ChatMessageItem) this.getIntent()
                    .getExtras().get("hehe");
            listdata.add(cdtbBean);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
        // Voice mode: the hold-to-talk button replaces the text box, the panels and the send
        // button are hidden, and the add button is shown.
        case R.id.ib_chatdetails_voice:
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
        case R.id.ib_chatdetails_keyboard:// 键盘

            // Always-scroll mode keeps the newest message in view while the keyboard resizes the
            // list.
            mListView.setTranscriptMode(CircleFriendsXListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            leftvoice.setVisibility(View.VISIBLE);
            leftkeyboad.setVisibility(View.GONE);
            btupdown.setVisibility(View.GONE);
            mEditTextContent.setVisibility(View.VISIBLE);
            mChatBelowLine.setVisibility(View.VISIBLE);
            mGridViewMore.setVisibility(View.GONE);
            emojyImage.setVisibility(View.VISIBLE);
            openKeybord();
            break;
        // Toggles the bottom grid: when it is hidden it is opened with the keyboard closed; when
        // it is open it is closed and the text box takes focus with the keyboard up.
        case R.id.ib_chatdetails_add:// 添加

            closeKeybord();
            mListView.setTranscriptMode(CircleFriendsXListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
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
            
            // Only the text box content is sent.
            send();
            break;
        case R.id.et_chatdetails_text:

            // Tapping the text box closes the emoji panel and the grid so the keyboard does not
            // stack on top of them.
            EmojiMainUtils.getFaceRelative().setViewVisibility(View.GONE);
            mGridViewMore.setVisibility(View.GONE);
            openKeybord();
            break;

        // The three buttons of the more bar only show a toast and swap back to the normal input
        // bar.
        case R.id.more_share:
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

        }

    }

    /**
     * 得到日期
     * 
     * @return
     */

    private String getDate() {
        Calendar c = Calendar.getInstance();

        // Builds "year-month-day hour:mins" from the separate Calendar fields without zero
        // padding, so 9 hours and 5 minutes appear as "9:5".
        String year = String.valueOf(c.get(Calendar.YEAR));
        String month = String.valueOf(c.get(Calendar.MONTH));
        String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH) + 1);
        String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
        String mins = String.valueOf(c.get(Calendar.MINUTE));
        StringBuffer sbBuffer = new StringBuffer();
        sbBuffer.append(year + "-" + month + "-" + day + " " + hour + ":" + mins);
        return sbBuffer.toString();
    }

    /**
     * 收起键盘函数
     */

    private void closeKeybord() {
        // 使文本失去焦点

    	mEditTextContent.setFocusable(false);
		// Making the box unfocusable also drops its focus, which runs onFocusChange with hasFocus
		// false.
		mEditTextContent.setFocusableInTouchMode(false);
        // peekDecorView returns null before the window has a decor view; the window token is
        // needed to hide the keyboard.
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
        // 使文本获得焦点

        mEditTextContent.setFocusable(true);
		// Focusability has to be restored first because closeKeybord turned it off, and
		// requestFocus fails on an unfocusable view.
		mEditTextContent.setFocusableInTouchMode(true);
		mEditTextContent.requestFocus();
        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up even though the request does not come from a direct
        // touch on the box.
        inputmanger.showSoftInput(mEditTextContent, InputMethodManager.SHOW_FORCED);

    }

    private ImageView emojyImage;
    /**
     * Created in getData and used by onItemClick; viewLongClick makes its own local instance.
     */
    private DialogUtils dialogUtils;
    private LinearLayout morelayout;
    private LinearLayout contrylayout;
    private GridView mGridViewMore;
    private ImageView more_share, more_edit, more_delete, mChatBelowLine;

    /**
     * Adapter callback for taps inside a bubble; only voice bubbles react. Tapping the playing
     * bubble stops it. Tapping another bubble stops the first one, sets bIsChangePlaySound and
     * starts the new one, so the 4002 completion of the stopped clip does not stop the new one.
     */
    @Override
    public void viewClick(View itemLayout, int position, View view) {
        closeKeybord();
        switch (view.getId()) {
        case R.id.chat_audioContent_left:
        case R.id.chat_audioContent_right:
            bIsChangePlaySound = false;
            // 标记为已播放
            listdata.get(position).setStatus(5);
            // 通知设置声音图标
            adapter.notifyDataSetChanged();

            if (currentSoundView != null) {
                // 若已存在背景声音，则关闭动画,停止播放
                currentSoundView.stopAnimation();
                shansupportclient.getInstance().stopPlayXVoFile();

                // Compares references: the same bubble view means a second tap on the playing
                // clip.
                if (currentSoundView == (ChatAudioBgView) view) {
                    currentSoundView = null;
                    return;// 点击一次关闭
                }
                // 若之前已打开，则下面为打开该音频动画。于是该变量为true；
                bIsChangePlaySound = true;
            }
            // 开启动画和播放声音
            currentSoundView = (ChatAudioBgView) view;
            currentSoundView.startAnimation();
            // 获取该语音路径
            String pathAudioString = ((ChatMessageAudio) listdata
                    .get(position).getChatMessage()).getAudioPath();
            shansupportclient.getInstance().playXVoFile(pathAudioString);

            break;
        }
    }

    @Override
    public void viewLongClick(View item, int position, int which) {
        // Stored for the handler, which acts on the chosen option after the dialog closes.
        longPos = position;
        DialogUtils dialogUtils = new DialogUtils();
        closeKeybord();
        // The handler codes follow the label order, so for text bubbles copy maps to 157, forward
        // to 152 and delete to 154; 155 is passed after them each time. which matches at most one
        // id pair, so only one list is shown.
        if (which == R.id.chat_textContent_left
                || which == R.id.chat_textContent_right) {
            List<String> list = new ArrayList<String>();
            list.add("复制");
            list.add("转发");
            list.add("删除");
            dialogUtils.showTitleListDialog(this, mHandler, "", list,
                    157, 152, 154, 155);
        }
        if (which == R.id.chat_imageContent_left
                || which == R.id.chat_imageContent_right) {
            List<String> list = new ArrayList<String>();
            list.add("转发");
            list.add("删除");
            dialogUtils.showTitleListDialog(this, mHandler, "", list,
                    152, 154, 155);

        }
        if (which == R.id.chat_imageLoction_right
                || which == R.id.chat_imageLoction_left) {
            List<String> list = new ArrayList<String>();
            list.add("转发");
            list.add("删除");
            dialogUtils.showTitleListDialog(this, mHandler, "", list,
                    152, 154, 155);
        }
        if (which == R.id.chat_videoLayout_left
                || which == R.id.chat_videoLayout_right) {
            List<String> list = new ArrayList<String>();
            list.add("转发");
            list.add("删除");
            dialogUtils.showTitleListDialog(this, mHandler, "", list,
                    152, 154, 155);
        }
        if (which == R.id.chat_audioContent_left
                || which == R.id.chat_audioContent_right) {
            List<String> list = new ArrayList<String>();
            // The label offers the other route: earpiece mode shows the speakerphone option and
            // the other way round. Both map to case 156, which toggles isListen.
            if(isListen){
            	list.add("使用扬声器模式");
            }else{
            	list.add("使用听筒模式");
            }
            list.add("删除");
            dialogUtils.showTitleListDialog(this, mHandler, "", list,
            		156, 154, 155);
        }
        if (which == R.id.chat_cardLayout_left
                || which == R.id.chat_cardLayout_right) {
            List<String> list = new ArrayList<String>();
            list.add("转发");
            list.add("删除");
            dialogUtils.showTitleListDialog(this, mHandler, "", list,
                    152, 154, 155);

        }
        if (which == R.id.gifView_right
                || which == R.id.gifView_left) {
            List<String> list = new ArrayList<String>();
            list.add("转发");
            list.add("删除");
            dialogUtils.showTitleListDialog(this, mHandler, "", list,
                    152, 154, 155);

        }
        
    }

    /**
     * The voice bubble now playing, or null when nothing plays.
     */
    private ChatAudioBgView currentSoundView = null;
    /**
     * True between switching from one clip to another and the next 4002 event, so that event does
     * not stop the new clip.
     */
    private Boolean bIsChangePlaySound = false;
    private String voicelength = "6";
    /**
     * Seconds left in the current recording: set to TIMERNUMBER on press and lowered once per
     * timer tick.
     */
    private int recLen;
    private Timer timer;
    private LinearLayout mMic, mCancel;
    /**
     * Recording dialog, replaced by a short "too short" dialog when the button is released within
     * the first second.
     */
    private Dialog recordIndicator;
    private ImageView volume;
    private TextView mDiaLogTimeLog;
    private int TIMERNUMBER = 60;
    /**
     * Whether the finished recording is sent. It becomes false when the finger slides up to cancel
     * or the recording is too short, and onEvent reads it when the 4001 event arrives.
     */
    boolean recordSend = true;
    boolean longdown = true;
    /**
     * Seven mic icons for amplitude levels 0 to 6.
     */
    private static int[] res = { R.drawable.mic_1, R.drawable.mic_2,
            R.drawable.mic_3, R.drawable.mic_4, R.drawable.mic_5,
            R.drawable.mic_6, R.drawable.mic_7 };
    /**
     * The path createSDCardDir builds is replaced by the path recordXVoFile returns.
     */
    private String voiceFile;
    private AnimationSet animationSet, animationSet1, animationSet2,
            animationSet3;

    public int sendChatAudioMsg(String uid, int len, String Path) {
        // The recording is copied to the client's send path for voice (kind 1) and sent from
        // there; len is in seconds.
        String[] filepath = shansupportclient.getInstance().getSendFilesPath(1);

        FileUtils.copyFile(Path, filepath[0], true);
        return shansupportclient.getInstance().sendChatAudioMsg(uid, len,
                filepath[0], 0);
    }

    public int GetCaptureAudioAmplitude() {
        // Maps the raw amplitude to seven levels of width 300: 750 gives level 2, and anything
        // above 1800, such as 2000, gives level 6.
        double tmpIndex = shansupportclient.getInstance()
                .GetCaptureAudioAmplitude();

        Log.i(TAG, "声音峰值：" + tmpIndex);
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

            // Each press starts a fresh 60-second countdown.
            recLen = TIMERNUMBER;
            btupdown.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.new_voice_btn_down));
            btupdown.setText("松开 结束");
            createSDCardDir();
            voicedialog();
            mMic.setVisibility(View.VISIBLE);
            mCancel.setVisibility(View.GONE);
            recordIndicator.show();
            Log.i(TAG, "开始录音");
            // 停止其他声音播放
            if (currentSoundView != null) {
                currentSoundView.stopAnimation();
                shansupportclient.getInstance().stopPlayXVoFile();
                currentSoundView = null;
            }
            recordSend = true;
            voiceFile = null;
            // The 60000 ms limit matches the 60-second countdown that ends in handler case 1.
            voiceFile = shansupportclient
                    .getInstance()
                    .recordXVoFile(60000);

            timer = new Timer();
            // First tick after one second, then once a second. After 50 ticks recLen is 10 (code
            // 2, countdown shown); after 60 ticks it is 0 (code 1, recording stopped); between
            // those only the volume icon changes (code 3).
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    recLen--;
                    Message message = new Message();

                    if (recLen <= 0) {
                        message.what = 1;
                    } else if (recLen <= 10)
                        message.what = 2;

                    else if (recLen <= 60) {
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
            // A cancelled recording is deleted here, and recordSend stays false so the 4001 event
            // sends nothing.
            if (!recordSend) {
                File file = new File(voiceFile);
                file.delete();
                voiceFile = null;
                Log.i(TAG, "取消录音");
            } else if (60 - recLen < 1) {
                recordIndicator = new Dialog(
                        ChatDetailsActivity.this,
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

            // Y is relative to the button's top, so the finger is more than 100 pixels above the
            // button; sliding back below re-arms sending.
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

        }

        // Returning false leaves the button's own touch handling in place.
        return false;
    }

    /**
     * 录音提示框
     * 
     */

    private void voicedialog() {
        // A new dialog is built for each press, and the views it finds are the ones the handler
        // and onTouch update during recording.
        recordIndicator = new Dialog(ChatDetailsActivity.this,
                R.style.like_toast_dialog_style);
        recordIndicator.setContentView(R.layout.record_view);
        mDiaLogTimeLog = (TextView) recordIndicator
                .findViewById(R.id.tv_time_log);
        mMic = (LinearLayout) recordIndicator.findViewById(R.id.ll_mic);
        mCancel = (LinearLayout) recordIndicator.findViewById(R.id.ll_cancel);
        volume = (ImageView) recordIndicator.findViewById(R.id.iv_mic);

    }

    /**
     * 在SD卡上创建文件夹并生成录音文件路径
     */

    public void createSDCardDir() {
        // A path is made only when external storage is mounted. The name is the MD5 of the current
        // time in seconds plus ".xvo", so presses within one second get the same name.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {

            String path = Constants.PATH_VOICE_URL;
            File path1 = new File(path);

            if (!path1.exists()) {
                path1.mkdirs();
            }

            long timemillis = getcurrentTimeMillis();
            voiceFile = path + CreateSignByMD5.MD5(Long.toString(timemillis))
                    + ".xvo";
        }
    }

    /**
     * 获取当前时间（秒）
     * 
     * @return
     */
    private long getcurrentTimeMillis() {

        // Whole seconds, not milliseconds, despite the method name.
        return (System.currentTimeMillis() / 1000);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = new Intent();
        List<String> nameList = new ArrayList<String>();
        // Position 0 (photo) offers camera (146) or album (145) through mHandler; position 1
        // (card) opens the contact picker with request code 220.
        switch (position) {
        case 0:
            nameList.add("拍照");
            nameList.add("从相册选择");
            dialogUtils.showPhotoDialog(this, mHandler, nameList,
                    146, 145);

            break;

        case 1:
            intent.setClass(this, SelectPeopleActivity.class);
            intent.putExtra("isRadio", true);
            intent.putExtra(SelectPeopleActivity.PAGETYPE,
                    SelectPeopleActivity.CHATTING_DETAILE_CARD);
            startActivityForResult(intent, 220);

            break;

        default:
            break;
        }

    }

    /**
     * 从相机返回图片处理，消息处理
     */
    @SuppressLint("NewApi")
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 170 opens the record search. A result of 720 skips all sending below; any
        // other result is dispatched by request code.
        if(resultCode == 170){
            showSerachRecord();
        }else if(resultCode != 720){
        // Only the camera branch checks RESULT_OK; the album, video and picker branches rely on
        // data being non-null.
        if (requestCode == 161 && resultCode == RESULT_OK) {
            String[] filepath = shansupportclient.getInstance()
                    .getSendFilesPath(2);
            Bitmap bitmap = ImageUtils.loadBigImage(this,
                    BaseApplication.cameraPath);
            try {// 压缩后的图片
                // Two copies are written to the kind 2 send paths: full quality at [0] and quality
                // 20 at [1]. The message refers to [0] and reports the bitmap's in-memory byte
                // count; if saving fails nothing is sent.
                ImageUtils.saveImageToSD(this, filepath[0], bitmap, 100);
                ImageUtils.saveImageToSD(this, filepath[1], bitmap, 20);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            shansupportclient.getInstance().sendChatPhotoMsg(useridString,
                    bitmap.getWidth(), bitmap.getHeight(), filepath[0],
                    bitmap.getByteCount(), 0);

        } else if (requestCode == 160) {
            if (data != null) {
                // Each selected image gets its own pair of send paths; a failure on one image
                // skips only that image.
                photoList.clear();
                photoList.addAll((List<ImageBean>) data
                        .getSerializableExtra("CHECK_DATA"));
                for (int i = 0; i < photoList.size(); i++) {
                    String[] filepath = shansupportclient.getInstance()
                            .getSendFilesPath(2);
                    System.out.println("--file0"+filepath[0]);
                    System.out.println("--file1"+filepath[1]);
                    Bitmap bitmap = ImageUtils.loadBigImage(this, photoList
                            .get(i).getPath());
                    try {// 压缩后的图片

                        ImageUtils.saveImageToSD(this, filepath[0], bitmap, 100);
                        ImageUtils.saveImageToSD(this, filepath[1], bitmap, 20);
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    shansupportclient.getInstance().sendChatPhotoMsg(
                            useridString, bitmap.getWidth(), bitmap.getHeight(),
                            filepath[0], bitmap.getByteCount(), 0);
                }
            }

        } else if (requestCode == 168) {
            if (data != null) {
                String[] filepath = shansupportclient.getInstance()
                        .getSendFilesPath(3);
                // Reordered so [0] is the thumbnail path (filepath[1]) and [1] is the video path
                // (filepath[0]); the thumbnail is saved at quality 30.
                String[] imPaths = { filepath[1], filepath[0] };
                VideoBean videoBean = (VideoBean) data
                        .getSerializableExtra("videoInfo");
                FileUtils.copyFile(videoBean.getVideoLocPath(), imPaths[1]);
                Bitmap bitmap = ImageUtils.loadBigImage(this,
                        videoBean.getPicturePath());
                try {

                    ImageUtils.saveImageToSD(this, imPaths[0], bitmap, 30);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                shansupportclient.getInstance().sendChatVideoMsg(useridString,
                        bitmap.getWidth(), bitmap.getHeight(),
                        Integer.parseInt(videoBean.getLength()),
                        Integer.parseInt(videoBean.getDataBytes()), imPaths[1],
                        imPaths[0], 0);
            }
        }

        else if (requestCode == 169) {
            if (data != null) {
                List<VideoBean> videoBeans = (List<VideoBean>) data
                        .getSerializableExtra("data");
                for (int i = 0; i < videoBeans.size(); i++) {
                    VideoBean videoBean = videoBeans.get(i);
                    String[] filepath = shansupportclient.getInstance()
                            .getSendFilesPath(3);
                    String[] imPaths = { filepath[1], filepath[0] };
                    FileUtils.copyFile(videoBean.getVideoLocPath(), imPaths[1]);
                    Bitmap bitmap = ImageUtils.loadBigImage(this,
                            videoBean.getPicturePath());
                    try {

                        ImageUtils.saveImageToSD(this, imPaths[0], bitmap, 30);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Videos over 30 MiB (31457280 bytes) are refused with a toast; each one is
                    // checked separately.
                    if (Integer.parseInt(videoBean.getDataBytes()) > (30 * 1024 * 1024)) {
                        UIUtils.showToastSafe("要发送的视频太大，请重新选择");

                    } else {
                        shansupportclient
                                .getInstance()
                                .sendChatVideoMsg(
                                        useridString,
                                        bitmap.getWidth(),
                                        bitmap.getHeight(),
                                        Integer.parseInt(videoBean.getLength()),
                                        Integer.parseInt(videoBean
                                                .getDataBytes()), imPaths[1],
                                        imPaths[0], 0);
                    }
                }
            }
        }

        // Outside the request-code chain above but still inside the non-720 branch. The map image
        // is saved at quality 20 to the kind 5 path, and the address is passed as both name and
        // detail.
        if (requestCode == 211 && data != null) {
            LocationInfo locationBean = (LocationInfo) data
                    .getSerializableExtra("LocationInfo");
            String[] filepath = shansupportclient.getInstance()
                    .getSendFilesPath(5);
            Bitmap bitmap = ImageUtils.loadBigImage(this,
                    locationBean.getImaUrl());
            try {
                ImageUtils.saveImageToSD(this, filepath[0], bitmap, 20);

            } catch (IOException e) {
                e.printStackTrace();
            }
            shansupportclient.getInstance().sendChatLocationMsg(useridString,
                    locationBean.getLongitude(), locationBean.getLatitude(),
                    locationBean.getAddress(), locationBean.getAddress(),
                    filepath[0], 0);

        }

        if (requestCode == 220 && data != null) {
            String[] filepath = shansupportclient.getInstance()
                    .getSendFilesPath(6);
            List<Contact> listUser = (List<Contact>) data
                    .getSerializableExtra("bean");
            // The picker runs in single-choice mode ("isRadio"), so only the first contact is
            // sent.
            Contact contact = listUser.get(0);

            Bitmap bitmap = ImageUtils.getDiskBitmap(contact.getPortrait());
            try {
                ImageUtils.saveImageToSD(this, filepath[0], bitmap, 20);
            } catch (IOException e) {
                e.printStackTrace();
            }

            shansupportclient.getInstance().sendChatCardMsg(useridString,
                    contact.getUid(), contact.getNickName(),
                    contact.getGender(), "", 0);

        }
        }
    }

    private void showSerachRecord() {
        mGridViewMore.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.setClass(this, SearchChatRecordActivity.class);
        intent.putExtra("pageType", 1);
        intent.putExtra("dataType", 1);
        intent.putExtra("otherUid", useridString);
        // The search screen is limited to this peer's chat records.
        startActivityForResult(intent, ChatMessagesActivity.SERACH_RECORD);
        
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // The back key reclaims media files the same way as the action bar back button, then
            // lets the default handling finish the screen.
            shansupportclient.getInstance().reclaimMediaFile();
        }
        return super.onKeyDown(keyCode, event);                        
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Gaining focus closes the emoji panel and the grid so they do not sit under the keyboard;
        // losing focus changes the underline image.
        if (hasFocus) {// 获得焦点打开键盘隐藏底部布局

            EmojiMainUtils.getFaceRelative().setViewVisibility(View.GONE);
            mGridViewMore.setVisibility(View.GONE);
            openKeybord();
        } 
        else {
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
        // Over 1000 characters only a toast is shown, and the send and add buttons keep their
        // current state.
        if (s.length() <= maxTextCount) {
            String str = mEditTextContent.getEditableText().toString();
            // An empty box shows the add button instead of send, so send never appears for empty
            // text.
            if (str.length() <= 0) {
                senbtn.setVisibility(View.GONE);
                ibaddfunction.setVisibility(View.VISIBLE);
            }

            else {
                senbtn.setVisibility(View.VISIBLE);
                ibaddfunction.setVisibility(View.GONE);
            }
        } else {
            UIUtils.showToastSafe("发送的文字不能超出" + maxTextCount + "个字");
        }
    }

    private SharedPreferences preferences;
    private String fileName;
    private String cameraPath;
    /**
     * Count of older pages loaded past page 0; getData resets it, and onRefresh and onResume
     * advance it.
     */
    private int index = 0;
    /**
     * Size of the page most recently loaded by onRefresh.
     */
    private int mPagSize = 0;

    private void send() {

        // Surrounding spaces are trimmed, so text made only of spaces is refused. The list is not
        // touched here; onEvent type 3017 appends a new id for this peer.
        String contString = mEditTextContent.getText().toString().trim();
        if (contString.length() > 0) {
            shansupportclient.getInstance().sendChatTextMsg(useridString,
                    contString, 0);
            mEditTextContent.setText("");

        } else {
            UIUtils.showToastSafe("不能发送空白消息!");
        }


    }

    private void addChatMessageItem(ChatMessageItem chatbean) {

        // New messages go to the end, which is the newest side of listdata.
        listdata.add(chatbean);
        adapter.notifyDataSetChanged();

        // Always-scroll keeps the list following new messages.
        mListView
                .setTranscriptMode(CircleFriendsXListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

    }

    private void noAddChatMessageItem() {
        adapter.notifyDataSetChanged();
        mListView
                .setTranscriptMode(CircleFriendsXListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    }

    /**
     * Every item with the given id gets the new status and content (the loop does not stop at the
     * first match); the return value tells whether any matched.
     */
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

        // The body is '|' separated: [0] local message id, [1] peer id, [2] a status or kind
        // value.
        String[] strtemp = body.split("\\|");
        Log.i("onEvent", "type:" + type + " resultcode:" + resultcode
                + " body:" + body);
        // 消息发送结果
        if (type == 3017) {
            // For type 3017 field 2 is the new status; the record itself is read back from the
            // client.
            int typeflag = Integer.parseInt(strtemp[2]);
            String msgidString = strtemp[0];
            ChatMessageItem cmi = shansupportclient.getInstance()
                    .getChatMessage(strtemp[1], strtemp[0], false);
            // Messages of type 25 are not shown. Known ids get their status updated in place, and
            // unknown ones are appended only when they belong to this conversation's peer.
            if (cmi != null && cmi.getMsgType() != 25) {
                boolean matched = isDisplayStatusOrResend(msgidString, typeflag, cmi);
                if (matched)
                    noAddChatMessageItem();
                else if (strtemp[1].equals(useridString))
                    addChatMessageItem(cmi);
            }
            // 接收新消息
        } else if (type == 3018) {
            // A new message is shown only when it comes from this peer and field 2 equals 3.
            if (!strtemp[1].equals(useridString)
                    || Integer.parseInt(strtemp[2]) != 3)
                return;
            final ChatMessageItem cmi = shansupportclient.getInstance()
                    .getChatMessage(strtemp[1], strtemp[0], false);
            if (cmi == null)
                return;

            addChatMessageItem(cmi);
        }

        // 文件下载完成
        else if (type == 12) {
        	
               
            if (resultcode == 0) {

                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                // The download is opened only while this chat screen is the top activity of the
                // first running task.
                List<ActivityManager.RunningTaskInfo> runningTaskInfo = am
                        .getRunningTasks(1000);
                ComponentName componentInfo = runningTaskInfo.get(0).topActivity;
                String activityName = componentInfo.getClassName();// 获取当前activity名称
                if (activityName
                        .equals("com.norlerio.splus.chat.ChatDetailsActivity")) {

                    // For downloads the whole body is the file path; its last three characters
                    // choose an image viewer (jpg) or a video player (mp4).
                    String newStr = body.substring(body.length() - 3);

                    if (newStr.equals("jpg")) {
                        Intent intent = new Intent(this,
                                ImagePagerActivity.class);
                        intent.putExtra("path", body);
                        intent.putExtra("ischatFrom", true);
                        intent.putExtra("key", adapter.getKey());
                        startActivity(intent);

                    } else if (newStr.equals("mp4")) {
                        Intent intent = new Intent();
                        intent.setClass(ChatDetailsActivity.this,
                                VideoPlayActivity.class);
                         intent.putExtra("videopath", body);
                         startActivity(intent);
                    }

                }
            }
        }
        
        // 播放声音完成
        else if (type == 4002) {
            if (currentSoundView != null) {

                // When bIsChangePlaySound is set, this completion belongs to the clip that was
                // stopped, so the new clip keeps playing; the flag is cleared either way.
                if (!bIsChangePlaySound) {
                    currentSoundView.stopAnimation();
                    shansupportclient.getInstance().stopPlayXVoFile();
                    currentSoundView = null;
                    Log.i(TAG, "录音播放完成");
                }
                bIsChangePlaySound = false;

            }
             
        }

        // 录音完成
        else if (type == 4001) {
            // Sends only when the recording was not cancelled or too short. The length is the
            // elapsed whole seconds: release after seven ticks gives 60 − 53 = 7.
            if (recordSend&&voiceFile!=null) {
                Log.i(TAG, "发送录音");
                sendChatAudioMsg(useridString, TIMERNUMBER - recLen, voiceFile);
            }
        }

    }

    /**
     * 装载分页数据
     * 
     * @param alcheatMessageItems
     */

    private void setData(ArrayList<ChatMessageItem> alcheatMessageItems) {
        // Copies a page into templistdata, leaving it empty for a null or empty page.
        templistdata.clear();
        if (alcheatMessageItems != null && alcheatMessageItems.size() > 0) {
            templistdata.addAll(alcheatMessageItems);
        }

    }

    /**
     * Holds the page loaded by onRefresh before it is prepended to listdata.
     */
    public List<ChatMessageItem> templistdata = new ArrayList<ChatMessageItem>();

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets onResume read the new "msgId" and "photopath" extras.
        setIntent(intent);

        System.out.println("-------------aaaaaaaaa");

    }

    @Override
    public void onRefresh() {
        // Runs 200 ms later on the main thread so the refresh header is visible briefly.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                templistdata.clear();
                // The current page is read again first; only a full page means older history may
                // exist. Example: index 0 with 11 records loads page 1; 4 records are prepended
                // and refresh is disabled, 11 keep it enabled, 0 show a toast.
                if (shansupportclient
                        .getInstance()
                        .getChatRecords(useridString, index, chatitemsum, false).size() >= chatitemsum) {

                    index++;
                    templistdata = shansupportclient
                    .getInstance()
                    .getChatRecords(useridString, index, chatitemsum, false);
                    mPagSize = templistdata.size();
                    if (mPagSize < chatitemsum && mPagSize > 0) {
                    	mListView.setPullRefreshEnable(false);
                        listdata.addAll(0, templistdata);
                        mListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // Prepending shifts every row down by the page size, so selecting that
                        // size keeps the row that was on top in view.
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

                // Always closes the refresh header, including when nothing was loaded.
                mListView.stopRefresh();
            }
        }, 200);

    }

    /**
     * Left empty because pull-load is disabled in initView.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onDestroy() {
        if (CHATHIS == this) {
            CHATHIS = null;
        }
        super.onDestroy();
    }

}
