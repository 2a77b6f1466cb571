/*
 * Binds a chat room's list of ChatMessageItem objects to ListView rows, with three row layouts:
 * centered tip rows, the local user's own messages and other users' messages. getItemViewType
 * picks the layout from the message type and sender uid, and getView inflates or recycles a row,
 * then shows the one content area that matches the message type, hiding the rest. Touches on rows
 * open activities, start media downloads through the shansupportclient singleton, or are passed to
 * the host's ViewCallBack. Send status drives a progress bar and a resend button that re-sends the
 * message. The adapter holds a double-tap counter and an audio-dot flag that every row shares.
 */
package com.norlerio.splus.aa.addchatschool.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.ImageUtils;
import com.norlerio.splus.Utils.TextMagnifyLoadingDialog;
import com.norlerio.splus.Utils.TimeUtility;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.addressbook.DetailsActivityBak;
import com.norlerio.splus.chat.VideoPlayActivity;
import com.norlerio.splus.chatrecord.ChatMessageItem;
import com.norlerio.splus.chatrecord.bean.ChatMessageAudio;
import com.norlerio.splus.chatrecord.bean.ChatMessageCard;
import com.norlerio.splus.chatrecord.bean.ChatMessageGIF;
import com.norlerio.splus.chatrecord.bean.ChatMessageImage;
import com.norlerio.splus.chatrecord.bean.ChatMessageLocation;
import com.norlerio.splus.chatrecord.bean.ChatMessageText;
import com.norlerio.splus.chatrecord.bean.ChatMessageVideo;
import com.norlerio.splus.emoji.FaceConversionUtil;
import com.norlerio.splus.friendcircle.ImagePagerActivity;
import com.norlerio.splus.map.LocationByLatLngActivity;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.ChatAudioBgView;
import com.norlerio.splus.view.ChatMaskImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.List;

public class ChatRoomAdapter extends BaseAdapter {

    /**
     * Must equal the number of distinct values getItemViewType can return (TYPE_TIP, TYPE_SELF,
     * TYPE_OTHER, which are 0 to 2). ListView recycling needs every type to be below this count.
     */
    final int VIEW_TYPE_NUM = 3;
    final int TYPE_TIP = 0;
    final int TYPE_SELF = 1;
    final int TYPE_OTHER = 2;
    /**
     * The list is used by reference and read on every getCount, getItemViewType and getView call.
     * setList replaces it.
     */
    private List<ChatMessageItem> listdata;
    /**
     * Receives clicks on audio rows and long-clicks on every kind of content. Each call passes the
     * row view and its position.
     */
    private ViewCallBack viewCallBack;
    /**
     * The Universal Image Loader options that setBitmap uses for every thumbnail, video cover and
     * map image.
     */
    private DisplayImageOptions options;
    private LayoutInflater mInflater;
    private Context context;
    private byte[] key;
    /**
     * Double-tap state used by showText. count is the number of taps in the current pair (0 to 2),
     * and firClick and secClick hold the truncated millisecond times. These fields belong to the
     * adapter, so taps on different rows count toward the same pair.
     */
    private int count = 0;
    private Handler handler;
    private int firClick = 0;
    private int secClick = 0;
    /**
     * The process-wide Universal Image Loader instance. setBitmap uses it to load file: URLs into
     * the mask images.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Compared with each item's sender uid to split own rows from others' rows. equals is called
     * on this field, so it must be non-null before any non-tip row is measured or bound.
     */
    private String mMyUid        = null;
    /**
     * A View visibility constant (VISIBLE, INVISIBLE or GONE), passed straight to setVisibility on
     * the sender-name label of other users' rows.
     */
    private int    mSenderNameVisibility = 0;
    /**
     * When true, hides the audio tip image on every other-user audio row at its next binding. The
     * message status does not matter. Set through setDot.
     */
    private boolean isDotVisible=false;
    /**
     * The context is used to start activities and to close the keyboard, which casts it to
     * Activity, so it has to be an Activity. myuid decides which rows are self rows, and
     * senderNameVisible sets the first visibility of the name label.
     */
    public ChatRoomAdapter(Context context,
                           List<ChatMessageItem> listdata, DisplayImageOptions options,
                           ViewCallBack viewCallBack,
                           String myuid, int senderNameVisible) {
        this.context = context;
        this.listdata = listdata;
        this.options = options;
        this.viewCallBack = viewCallBack;
        mInflater = LayoutInflater.from(context);
        mMyUid = myuid;
        mSenderNameVisibility = senderNameVisible;
    }

    /**
     * Only swaps the reference. The adapter does not call notifyDataSetChanged itself, so the new
     * list shows on screen once the caller does.
     */
    public void setList(List<ChatMessageItem> list) {
        this.listdata = list;
    }

    /**
     * Read in getView for other users' rows, so it takes effect when the rows are next bound.
     */
    public void setSenderNameVisibility(int senderNameVisibility) {
        mSenderNameVisibility = senderNameVisibility;
    }

    @Override
    public int getCount() {
        // Returns 0 for both a null list and an empty one, so the ListView asks for no rows before
        // the data arrives.
        return listdata != null && listdata.size() > 0 ? listdata.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Throws if position is outside the list. getItemId uses the position as the id, so ids
        // are not stable across inserts.
        return listdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_NUM;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessageItem chatMessageItem = listdata.get(position);
        // Message types 8, 10, 11, 12 and 13 are laid out as tip rows, whoever sent them. Any
        // other type goes to the self or other layout, based only on the sender uid.
        if (chatMessageItem.getMsgType() == 10
                || chatMessageItem.getMsgType() == 11
                || chatMessageItem.getMsgType() == 12
                || chatMessageItem.getMsgType() == 13
                || chatMessageItem.getMsgType() == 8) {
            return TYPE_TIP;
        } else if (mMyUid.equals(chatMessageItem.getSenderUid())) {
            return TYPE_SELF;
        } else {
            return TYPE_OTHER;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i("ChatDetailsAdapter", "position:" + position);
        int type = getItemViewType(position);
        ViewHolder viewHolder = null;
        ViewHolderTip viewHolderTip = null;
        // A new row is built only when the ListView has no recycled view. The view's tag keeps the
        // holder, so recycled rows skip the findViewById calls.
        if (null == convertView) {
            switch (type) {
                case TYPE_TIP:
                    // Inflating with a null parent drops the layout parameters of the root
                    // element. The ListView then gives the row its own defaults.
                    convertView = mInflater.inflate(R.layout.chat_details_time, null);
                    viewHolderTip = new ViewHolderTip();
                    viewHolderTip.tvTip = (TextView) convertView.findViewById(R.id.chat_time_Time);
                    convertView.setTag(viewHolderTip);
                    break;
                case TYPE_SELF:
                    convertView = mInflater.inflate(R.layout.chat_details_right, null);
                    viewHolder = new ViewHolder();
                    viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.chat_time_right);
                    viewHolder.tvContent = (TextView) convertView.findViewById(R.id.chat_textContent_right);
                    viewHolder.imageView = (ChatMaskImage) convertView.findViewById(R.id.chat_imageContent_right);
                    viewHolder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.chat_imageLayout_right);
                    viewHolder.photoView = (ImageView) convertView.findViewById(R.id.iv_chatdetailsadapter_righticon);
                    viewHolder.imageProgressBar = (ProgressBar) convertView.findViewById(R.id.chat_image_progressBar_right);
                    viewHolder.resendView = (ImageView) convertView.findViewById(R.id.chat_sendState_right);
                    viewHolder.textProgressBar = (ProgressBar) convertView.findViewById(R.id.chat_progressBar_right);
                    viewHolder.videoImage = (ChatMaskImage) convertView.findViewById(R.id.chat_videoContent_right);
                    viewHolder.vdoLayout = (LinearLayout) convertView.findViewById(R.id.chat_videoLayout_right);
                    viewHolder.adoLayout = (LinearLayout) convertView.findViewById(R.id.chat_audioLayout_right);
                    viewHolder.cardLayout = (RelativeLayout) convertView.findViewById(R.id.chat_cardLayout_right);
                    viewHolder.videoButton = (Button) convertView.findViewById(R.id.chat_videoButton_right);
                    viewHolder.audioView = (ChatAudioBgView) convertView.findViewById(R.id.chat_audioContent_right);
                    viewHolder.audioLength = (TextView) convertView.findViewById(R.id.chat_audioLength_right);
                    viewHolder.cardName = (TextView) convertView.findViewById(R.id.chat_card_name_right);
                    viewHolder.cardPortrati = (ImageView) convertView.findViewById(R.id.chat_card_portrati_right);
                    viewHolder.morecheckbox = (CheckBox) convertView.findViewById(R.id.chat_more_checkbox_right);
                    // The self layout's audio view is initialised with false and the other
                    // layout's with true. The two sides are told apart only by this flag and their
                    // layout resources.
                    viewHolder.audioView.init(false);
                    viewHolder.locationLayout = (RelativeLayout) convertView.findViewById(R.id.chat_locationLayout_right);
                    viewHolder.imageLocation = (ChatMaskImage) convertView.findViewById(R.id.chat_imageLoction_right);
                    viewHolder.locationTitle = (TextView) convertView.findViewById(R.id.chat_locationTitle_right);
                    viewHolder.gifView = (ImageView) convertView.findViewById(R.id.gifView_right);

                    convertView.setTag(viewHolder);
                    break;
                case TYPE_OTHER:
                    convertView = mInflater.inflate(R.layout.chat_details_left, null);
                    viewHolder = new ViewHolder();
                    viewHolder.userName = (TextView) convertView.findViewById(R.id.chat_textView_name_left);
                    viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.chat_time_left);
                    viewHolder.tvContent = (TextView) convertView.findViewById(R.id.chat_textContent_left);
                    viewHolder.imageView = (ChatMaskImage) convertView.findViewById(R.id.chat_imageContent_left);
                    viewHolder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.chat_imageLayout_left);
                    viewHolder.photoView = (ImageView) convertView.findViewById(R.id.iv_chatdetailsadapter_lefticon);
                    viewHolder.imageProgressBar = (ProgressBar) convertView.findViewById(R.id.chat_image_progressBar_left);
                    viewHolder.resendView = (ImageView) convertView.findViewById(R.id.chat_sendState_left);
                    viewHolder.textProgressBar = (ProgressBar) convertView.findViewById(R.id.chat_progressBar_left);
                    viewHolder.vdoLayout = (LinearLayout) convertView.findViewById(R.id.chat_videoLayout_left);
                    viewHolder.adoLayout = (LinearLayout) convertView.findViewById(R.id.chat_audioLayout_left);
                    viewHolder.cardLayout = (RelativeLayout) convertView.findViewById(R.id.chat_cardLayout_left);
                    viewHolder.audioView = (ChatAudioBgView) convertView.findViewById(R.id.chat_audioContent_left);
                    viewHolder.audioLength = (TextView) convertView.findViewById(R.id.chat_audioLength_left);
                    viewHolder.videoImage = (ChatMaskImage) convertView.findViewById(R.id.chat_videoContent_left);
                    viewHolder.videoButton = (Button) convertView.findViewById(R.id.chat_videoButton_left);
                    viewHolder.cardName = (TextView) convertView.findViewById(R.id.chat_card_name_left);
                    viewHolder.cardPortrati = (ImageView) convertView.findViewById(R.id.chat_card_portrati_left);
                    viewHolder.morecheckbox = (CheckBox) convertView.findViewById(R.id.chat_more_checkbox_left);
                    viewHolder.audioView.init(true);
                    viewHolder.locationLayout = (RelativeLayout) convertView.findViewById(R.id.chat_locationLayout_left);
                    viewHolder.imageLocation = (ChatMaskImage) convertView.findViewById(R.id.chat_imageLoction_left);
                    viewHolder.locationTitle = (TextView) convertView.findViewById(R.id.chat_locationTitle_left);
                    viewHolder.gifView = (ImageView) convertView.findViewById(R.id.gifView_left);
                    // Only the other-user layout has this view. Self rows leave it null, which is
                    // why the audio branch checks it for null.
                    viewHolder.chat_audioTips_left = (ImageView) convertView.findViewById(R.id.chat_audioTips_left);
                    convertView.setTag(viewHolder);
                    break;
                default:
                    break;
            }
        } else {
            // ListView passes back only views of the same view type, so each tag can be cast to
            // the holder class created for that type.
            switch (type) {
                case TYPE_TIP:
                    viewHolderTip = (ViewHolderTip) convertView.getTag();
                    break;
                case TYPE_SELF:
                    viewHolder = (ViewHolder) convertView.getTag();
                    break;
                case TYPE_OTHER:
                    viewHolder = (ViewHolder) convertView.getTag();
                    break;
                default:
                    break;
            }

        }

        final ChatMessageItem chatItem = listdata.get(position);

        //区分时间和内容
        switch (type) {
            case TYPE_TIP:
                // The message text is shown as it is for every tip type, except type 10, whose
                // text is first run through TimeUtility.dateFomat. Tip rows return here and set no
                // listeners.
                String timetempString=chatItem.getMessageText();
                if(chatItem.getMsgType()==10)
                {
                    timetempString=TimeUtility.dateFomat(timetempString);
                }
                viewHolderTip.tvTip.setText(timetempString);
                return convertView;
            case TYPE_SELF:
                break;
            case TYPE_OTHER:
                // The anonymous branch below makes the name visible even when
                // mSenderNameVisibility is GONE or INVISIBLE.
                viewHolder.userName.setVisibility(mSenderNameVisibility);
                viewHolder.userName.setText(chatItem.getSenderNickName());
                if (chatItem.isbIsAnonymous()) {
                    viewHolder.photoView.setImageDrawable(context.getResources().getDrawable(R.drawable.niming_left_bg));
                    viewHolder.userName.setVisibility(View.VISIBLE);
                } else if ((null != chatItem.getSenderAvatarPath()) && (!chatItem.getSenderAvatarPath().equals(""))) {
                    viewHolder.photoView.setImageBitmap(BitmapFactory.decodeFile(chatItem.getReceiverAvatar()));
                } else {
                    viewHolder.photoView.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_user_nor));
                }
                break;
            default:
                return convertView;
        }
        // The send-time label is hidden on every self and other row, so a recycled row never shows
        // one.
        viewHolder.tvSendTime.setVisibility(View.GONE);
        //设置头像
        final View tempView = convertView;
        final int tempPosition = position;
        // Runs for both self and other rows. For other rows it replaces the image chosen in the
        // switch above. Anonymous senders get a side-specific placeholder, a non-empty avatar path
        // is decoded from disk, and anything else gets the default user image.
        if (chatItem.isbIsAnonymous()) {
            viewHolder.photoView.setImageDrawable(context.getResources().getDrawable(type == TYPE_SELF ? R.drawable.niming_right_bg : R.drawable.niming_left_bg));
        } else if ((null != chatItem.getSenderAvatarPath()) && (!chatItem.getSenderAvatarPath().equals(""))) {

            viewHolder.photoView.setImageBitmap(BitmapFactory.decodeFile(chatItem.getSenderAvatarPath()));
        } else {

            viewHolder.photoView.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_user_nor));
        }

        Log.i("ChatDetailsAdapter", "photo:" + chatItem.getSenderAvatarPath() + " uname:" + chatItem.getSenderNickName() + " uid:" + chatItem.getSenderUid());

        //区分消息类型

        if (chatItem.getMsgType() == 0) {
            isTextDisplayStatus(viewHolder, chatItem);
            viewHolder.tvContent.setVisibility(View.VISIBLE);
            viewHolder.imageLayout.setVisibility(View.GONE);
            viewHolder.vdoLayout.setVisibility(View.GONE);
            viewHolder.adoLayout.setVisibility(View.GONE);
            viewHolder.cardLayout.setVisibility(View.GONE);
            viewHolder.locationLayout.setVisibility(View.GONE);
            viewHolder.gifView.setVisibility(View.GONE);

            // The cast assumes type 0 items carry a ChatMessageText payload. A null payload shows
            // empty text and turns off the double-tap preview.
            final ChatMessageText textItem = (ChatMessageText) chatItem.getChatMessage();
            if (textItem != null) {
                SpannableString spannableString = FaceConversionUtil.getInstace()
                        .getExpressionString(context, textItem.getContent());
                viewHolder.tvContent.setText(spannableString);
            } else {
                viewHolder.tvContent.setText("");
            }
            // Closes the keyboard on every touch. Each ACTION_DOWN counts as one tap in showText's
            // pair. Returning false leaves the event to the TextView, so the long-click below can
            // still fire.
            viewHolder.tvContent.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    closeKeybord();
                    if (event.getAction() == MotionEvent.ACTION_DOWN && textItem != null) {
                        showText(textItem.getContent());
                    }
                    return false;
                }
            });
            viewHolder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // The id of the pressed view lets the host tell which content area of the row
                    // was long-pressed.
                    viewCallBack.viewLongClick(tempView, tempPosition, v.getId());
                    return false;
                }
            });
        } else if (chatItem.getMsgType() == 2) {
            isPhototDisplayStatus(viewHolder, chatItem);
            viewHolder.tvContent.setVisibility(View.GONE);
            viewHolder.imageLayout.setVisibility(View.VISIBLE);
            viewHolder.vdoLayout.setVisibility(View.GONE);
            viewHolder.adoLayout.setVisibility(View.GONE);
            viewHolder.cardLayout.setVisibility(View.GONE);
            viewHolder.locationLayout.setVisibility(View.GONE);
            viewHolder.gifView.setVisibility(View.GONE);

            final ChatMessageImage imageItem = (ChatMessageImage) chatItem.getChatMessage();
            if (imageItem != null) {
                String imageUrl = imageItem.getImgThumbPath();
                Log.i("onEvent", "file:/" + imageUrl);
                setBitmap("file:/" + imageUrl, viewHolder.imageView, viewHolder.imageProgressBar, null, null, null);


            }
            // The click listener is attached even when the payload is null, and in that case it
            // returns at once. A tap on your own image opens the image pager, while a tap on
            // someone else's downloads the original image.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (imageItem == null) {
                        return;
                    }
                    if (mMyUid.equals(chatItem.getSenderUid()) == true) {
                        // The looked-up path is used only to check that the sent file still
                        // exists. The pager activity gets the thumbnail path. A null or empty
                        // result shows a toast instead.
                        String tempurlString = shansupportclient.getInstance().getSendChatMediaFileSavePath(0, imageItem.getImgThumbPath());
                        if (tempurlString == null || tempurlString.equals("") == true) {
                            UIUtils.showToastSafe("本地图片已经被删除,无法查看");
                        } else {
                            Intent intent = new Intent(context, ImagePagerActivity.class);
                            intent.putExtra("path", imageItem.getImgThumbPath());
                            context.startActivity(intent);
                        }
                    } else {

                        // For received images the original is fetched by network URI. An empty or
                        // null URI shows a toast instead of starting a download.
                        String tempurlString = imageItem.getImgOriNetUri();
                        if (tempurlString == null || "".equals(tempurlString)) {
                            UIUtils.showToastSafe("图片连接已经失效,无法查看");
                        } else {
                            shansupportclient.getInstance().DownloadFile(tempurlString, 0);
                        }
                    }

                }
            });
            viewHolder.imageView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    viewCallBack.viewLongClick(tempView, tempPosition, v.getId());
                    return false;
                }
            });
        } else if (chatItem.getMsgType() == 7) {

            // Type 7 is a GIF face. Its face index, with underscores removed, names a drawable in
            // the app package that Glide then loads.
            isgifDisplayStatus(viewHolder, chatItem);
            viewHolder.tvContent.setVisibility(View.GONE);
            viewHolder.imageLayout.setVisibility(View.GONE);
            viewHolder.vdoLayout.setVisibility(View.GONE);
            viewHolder.adoLayout.setVisibility(View.GONE);
            viewHolder.cardLayout.setVisibility(View.GONE);
            viewHolder.locationLayout.setVisibility(View.GONE);
            viewHolder.gifView.setVisibility(View.VISIBLE);

            final ChatMessageGIF gif = (ChatMessageGIF) chatItem.getChatMessage();
            // For example, a face index of "face_01" becomes the resource name "face01".
            // getIdentifier returns 0 when no drawable has that name.
            String filename = gif.getFaceIndex().replace("_", "");
            final int resID = context.getResources().getIdentifier(filename, "drawable", context.getPackageName());
            // Glide loads the resource id into gifView. SOURCE caches the undecoded data on disk
            // rather than the resized result.
            Glide
                    .with(context)
                    .load(Integer.valueOf(resID))

                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(viewHolder.gifView);

            viewHolder.gifView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    viewCallBack.viewLongClick(tempView, tempPosition, v.getId());
                    return false;
                }
            });
        } else if (chatItem.getMsgType() == 1) {
            isvoiceDisplayStatus(viewHolder, chatItem);

            viewHolder.tvContent.setVisibility(View.GONE);
            viewHolder.imageLayout.setVisibility(View.GONE);
            viewHolder.vdoLayout.setVisibility(View.GONE);
            viewHolder.cardLayout.setVisibility(View.GONE);
            viewHolder.adoLayout.setVisibility(View.VISIBLE);
            viewHolder.locationLayout.setVisibility(View.GONE);
            viewHolder.gifView.setVisibility(View.GONE);
            // For example, a length of 5 gives the label 5" and also sets the width of the audio
            // bubble through setLength. A null payload leaves both as the recycled row had them.
            final ChatMessageAudio audioItem = (ChatMessageAudio) chatItem.getChatMessage();
            if (audioItem != null) {
                viewHolder.audioView.setLength(audioItem.getLength());
                viewHolder.audioLength.setText(audioItem.getLength() + "\"");
            }
            // The tip image shows on other users' audio rows only when status is 3 and source is
            // 1. setDot(true) hides it whatever those values are.
            if (null!=viewHolder.chat_audioTips_left) {
                if (chatItem.getStatus()==3 && chatItem.getSource()==1) {
                    viewHolder.chat_audioTips_left.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.chat_audioTips_left.setVisibility(View.GONE);
                }
                if (isDotVisible) {
                    viewHolder.chat_audioTips_left.setVisibility(View.GONE);
                }
            }
            // A tap first reports to the host through viewClick with the pressed view. Then it
            // tells shansupportclient to change the read state of this message, using the sender
            // uid and local message id.
            viewHolder.audioView.setOnClick(new ChatAudioBgView.OnClick() {
                @Override
                public void onClick(View v,AnimationDrawable animationDrawable) {
                    viewCallBack.viewClick(tempView, tempPosition, v);

                    shansupportclient.getInstance().setMessageNonRead(chatItem.getSenderUid(), chatItem.getMsgLocalID());
                }
            });
            viewHolder.audioView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    viewCallBack.viewLongClick(tempView, tempPosition, v.getId());
                    return false;
                }
            });
        } else if (chatItem.getMsgType() == 3) {

            isAutotDisplayStatus(viewHolder, chatItem);

            viewHolder.tvContent.setVisibility(View.GONE);
            viewHolder.imageLayout.setVisibility(View.GONE);
            viewHolder.vdoLayout.setVisibility(View.VISIBLE);
            viewHolder.adoLayout.setVisibility(View.GONE);
            viewHolder.cardLayout.setVisibility(View.GONE);
            viewHolder.locationLayout.setVisibility(View.GONE);
            viewHolder.gifView.setVisibility(View.GONE);

            final ChatMessageVideo videoItem = (ChatMessageVideo) chatItem.getChatMessage();
            if (videoItem != null) {

                String imageUrl = videoItem.getCovePath();
                setBitmap("file:/" + imageUrl, viewHolder.videoImage
                        , viewHolder.imageProgressBar, null, null, Integer.toString(videoItem.getLength()));
            }
            viewHolder.videoButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {



                    if (videoItem == null) {
                        return;
                    }
                    // An empty network URI means no remote copy is known, so the local saved path
                    // is found from the cover path. Otherwise the video at that URI is downloaded.
                    String tempurlString = videoItem.getNetVideoUri();
                    if (tempurlString == null || "".equals(tempurlString) == true) {
                        tempurlString = shansupportclient.getInstance().getSendChatMediaFileSavePath(2, videoItem.getCovePath());
                        // A null path becomes the empty string, and an empty path is not absolute.
                        // So a missing local file takes the toast branch instead of starting the
                        // player.
                        File f = new File(tempurlString == null ? "" : tempurlString);
                        if (f.isAbsolute() == true) {
                            // Any exception thrown while starting VideoPlayActivity is caught and
                            // shown as a toast.
                            try {
                                Intent intent = new Intent();
                                intent.setClass(context, VideoPlayActivity.class);
                                intent.putExtra("videopath", tempurlString);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                UIUtils.showToastSafe("请安装一个视频播放器");
                                e.printStackTrace();
                            }
                        } else {
                            UIUtils.showToastSafe("本地视频已经被删除,无法播放");
                        }
                    } else {
                        shansupportclient.getInstance().DownloadFile(tempurlString, 2);
                    }
                }
            });
            // The long-click is set on the whole video layout, not on the cover image, so the
            // callback gets the layout's id.
            viewHolder.vdoLayout.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    viewCallBack.viewLongClick(tempView, tempPosition, v.getId());
                    return false;
                }
            });

        } else if (chatItem.getMsgType() == 5) {

            isLoadtDisplayStatus(viewHolder, chatItem);

            viewHolder.tvContent.setVisibility(View.GONE);
            viewHolder.imageLayout.setVisibility(View.GONE);
            viewHolder.vdoLayout.setVisibility(View.GONE);
            viewHolder.adoLayout.setVisibility(View.GONE);
            viewHolder.cardLayout.setVisibility(View.GONE);
            viewHolder.locationLayout.setVisibility(View.VISIBLE);
            viewHolder.gifView.setVisibility(View.GONE);

            final ChatMessageLocation locationItem = (ChatMessageLocation) chatItem.getChatMessage();
            // Click and long-click listeners are set only when a payload exists. A null payload
            // clears the listeners left from the recycled row.
            if (locationItem != null) {
                // The map thumbnail loads through the same image loader and progress bar as image
                // messages.
                setBitmap("file:/" + locationItem.getMapThumPath(), viewHolder.imageLocation
                        , viewHolder.imageProgressBar, null, null, "");

                viewHolder.locationTitle.setText(locationItem.getLocTitle());

                viewHolder.imageLocation.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, LocationByLatLngActivity.class);
                        // The coordinates are passed as Double extras named lat and lon to the map
                        // activity.
                        intent.putExtra("lat", Double.valueOf(locationItem.getLatitude()));
                        intent.putExtra("lon", Double.valueOf(locationItem.getLongitude()));
                        context.startActivity(intent);
                    }
                });
                viewHolder.imageLocation.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        viewCallBack.viewLongClick(tempView, tempPosition, v.getId());
                        return false;
                    }
                });
            } else {
                viewHolder.imageLocation.setOnClickListener(null);
                viewHolder.imageLocation.setOnLongClickListener(null);
            }
        } else if (chatItem.getMsgType() == 6) {

            // Type 6 is a contact card. The card's avatar is read from disk when a path exists,
            // and a tap opens that contact's details.
            isCardtDisplayStatus(viewHolder, chatItem);
            viewHolder.tvContent.setVisibility(View.GONE);
            viewHolder.imageLayout.setVisibility(View.GONE);
            viewHolder.vdoLayout.setVisibility(View.GONE);
            viewHolder.adoLayout.setVisibility(View.GONE);
            viewHolder.cardLayout.setVisibility(View.VISIBLE);
            viewHolder.locationLayout.setVisibility(View.GONE);
            viewHolder.gifView.setVisibility(View.GONE);


            final ChatMessageCard cardItem = (ChatMessageCard) chatItem.getChatMessage();
            if (cardItem != null) {
                viewHolder.cardName.setText(cardItem.getName());
                // An empty or null avatar path falls back to the default user image. Without this,
                // a recycled row would keep the previous card's portrait.
                if (cardItem.getAvatarPath() != null && !"".equals(cardItem.getAvatarPath())) {
                    viewHolder.cardPortrati.setImageBitmap(ImageUtils.getDiskBitmap(cardItem.getAvatarPath()));
                } else {
                    viewHolder.cardPortrati.setImageResource(R.drawable.pic_user_nor);
                }
                // Closes the keyboard first, then opens DetailsActivityBak with the card's uid,
                // avatar path and name as extras.
                viewHolder.cardLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        closeKeybord();
                        Intent intent = new Intent();
                        intent.setClass(context, DetailsActivityBak.class);
                        intent.putExtra("UserId", cardItem.getUid());
                        intent.putExtra("Portrait", cardItem.getAvatarPath());
                        intent.putExtra("Name", cardItem.getName());
                        context.startActivity(intent);
                    }
                });
                viewHolder.cardLayout.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        viewCallBack.viewLongClick(tempView, tempPosition, v.getId());
                        return false;
                    }
                });
            } else {
                viewHolder.cardLayout.setOnClickListener(null);
                viewHolder.cardLayout.setOnLongClickListener(null);
            }
        }
        // Set on every self and other row. Tapping an anonymous sender's avatar does nothing.
        // Otherwise it opens the sender's details with the same three extras that the card uses.
        viewHolder.photoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!chatItem.isbIsAnonymous()) {
                    Intent intent = new Intent(context, DetailsActivityBak.class);
                    intent.putExtra("UserId", chatItem.getSenderUid());
                    intent.putExtra("Name", chatItem.getSenderNickName());
                    intent.putExtra("Portrait", chatItem.getSenderAvatarPath());
                    context.startActivity(intent);
                }

            }
        });


        // The same row view is returned whether it was inflated or recycled, with its tag still
        // holding the holder.
        return convertView;
    }

    /**
     * Holds the single label of a tip row, cached on the row's tag.
     */
    static class ViewHolderTip{
        public TextView tvTip;
    }
    /**
     * Caches the child views of one self or other row. Fields that getView never looks up stay
     * null. userName and chat_audioTips_left are filled only for other-user rows.
     */
    static class ViewHolder {
        public TextView userName;
        public TextView tvSendTime;
        public TextView tvContent;
        public RelativeLayout messageLayout;

        public TextView timeText;
        public ChatMaskImage imageView;
        public ChatMaskImage videoImage;
        public RelativeLayout locationLayout;
        public ChatMaskImage imageLocation;
        public CheckBox morecheckbox;
        public ImageView photoView;
        public ImageView resendView;
        public TextView textView;
        public ProgressBar textProgressBar;
        public ProgressBar imageProgressBar;
        public ProgressBar videoProgressBar;
        public TextView tipsText;
        public RelativeLayout imageLayout;
        public LinearLayout vdoLayout;
        public LinearLayout adoLayout;
        public ChatAudioBgView audioView;
        public TextView audioLength;
        public Button videoButton;
        public Button videoCancle;
        public ImageView gifView;

        /**
         * Null on self rows, because only the left layout is searched for it.
         */
        public ImageView chat_audioTips_left;

        public TextView cardName;
        public TextView cardTxnum;
        public ImageView cardPortrati;
        public RelativeLayout cardLayout;
        public TextView locationTitle;
    }


    /**
     * Implemented by the host screen so it can act on rows without the adapter knowing about menus
     * or playback.
     */
    public interface ViewCallBack {

        /**
         * view is the whole row, position is its index in the list, and v is the view that was
         * tapped. Only the audio bubble calls this.
         */
        public void viewClick(View view, int position,View v);

        /**
         * view is the whole row and viewId is the id of the long-pressed content view. This lets
         * the host tell text, image, GIF, audio, video, location and card apart.
         */
        public void viewLongClick(View view, int position, int viewId);
    }


    /**
     * Status 0 shows the progress bar and hides resend, 3 hides progress and resend, and 4 shows
     * resend. Other statuses change neither view. The same rule holds for every is...DisplayStatus
     * method below.
     */
    private void isTextDisplayStatus(ViewHolder viewHolder, final ChatMessageItem chatItem) {
        // The progress bar and resend icon used here are shared by every message type in the row.
        // The resend click re-sends the text to the item's receiver uid.
        int statusString = chatItem.getStatus();
        if (statusString == 0) {
            viewHolder.textProgressBar.setVisibility(View.VISIBLE);
            viewHolder.resendView.setVisibility(View.GONE);
        } else if (statusString == 3) {
            viewHolder.textProgressBar.setVisibility(View.GONE);
            viewHolder.resendView.setVisibility(View.GONE);
        } else if (statusString == 4) {
            viewHolder.textProgressBar.setVisibility(View.GONE);
            viewHolder.resendView.setVisibility(View.VISIBLE);
            // The listener is replaced only when status is 4. With any other status the old
            // listener stays attached, but the resend view is hidden.
            viewHolder.resendView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    shansupportclient.getInstance().sendChatTextMsg(chatItem.getReceiverUid(),
                            ((ChatMessageText) chatItem.getChatMessage()).getContent(), 0);
                }
            });
        }
    }


    /**
     * Same status rule as the text version. The resend click sends the card again, using the
     * card's uid, name, gender and number fields.
     */
    private void isCardtDisplayStatus(ViewHolder viewHolder, final ChatMessageItem chatItem) {
        int statusString = chatItem.getStatus();
        if (statusString == 0) {
            viewHolder.textProgressBar.setVisibility(View.VISIBLE);
            viewHolder.resendView.setVisibility(View.GONE);
        } else if (statusString == 3) {
            viewHolder.textProgressBar.setVisibility(View.GONE);
            viewHolder.resendView.setVisibility(View.GONE);
        } else if (statusString == 4) {
            viewHolder.textProgressBar.setVisibility(View.GONE);
            viewHolder.resendView.setVisibility(View.VISIBLE);
            viewHolder.resendView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The payload is read when the click happens, not when the row is bound, so it
                    // reflects the item at click time.
                    ChatMessageCard card = (ChatMessageCard) chatItem.getChatMessage();
                    shansupportclient.getInstance().sendChatCardMsg(chatItem.getReceiverUid(),
                            card.getUid(),
                            card.getName(),
                            card.getGender(),
                            card.getTxNum(), 0);
                }
            });
        }
    }

    /**
     * Same status rule. The resend click sends the photo again with its width, height, original
     * network URI and original size.
     */
    private void isPhototDisplayStatus(ViewHolder viewHolder, final ChatMessageItem chatItem) {
        int statusString = chatItem.getStatus();
        if (statusString == 0) {
            viewHolder.textProgressBar.setVisibility(View.VISIBLE);
            viewHolder.resendView.setVisibility(View.GONE);
        } else if (statusString == 3) {
            viewHolder.textProgressBar.setVisibility(View.GONE);
            viewHolder.resendView.setVisibility(View.GONE);
        } else if (statusString == 4) {
            viewHolder.textProgressBar.setVisibility(View.GONE);
            viewHolder.resendView.setVisibility(View.VISIBLE);
            viewHolder.resendView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ChatMessageImage card = (ChatMessageImage) chatItem.getChatMessage();
                    // The original size is kept as a string and parsed here. A value that is not a
                    // whole number throws NumberFormatException when clicked.
                    shansupportclient.getInstance().sendChatPhotoMsg(chatItem.getReceiverUid(),
                            card.getWidth(), card.getHeight(),
                            card.getImgOriNetUri(), Integer.parseInt(card.getOriImgSize()), 0);
                }
            });
        }
    }

    /**
     * Same status rule, used for video messages. The resend click sends width, height, length,
     * byte size, network URI and cover path again.
     */
    private void isAutotDisplayStatus(ViewHolder viewHolder, final ChatMessageItem chatItem) {
        int statusString = chatItem.getStatus();
        if (statusString == 0) {
            viewHolder.textProgressBar.setVisibility(View.VISIBLE);
            viewHolder.resendView.setVisibility(View.GONE);
        } else if (statusString == 3) {
            viewHolder.textProgressBar.setVisibility(View.GONE);
            viewHolder.resendView.setVisibility(View.GONE);
        } else if (statusString == 4) {
            viewHolder.textProgressBar.setVisibility(View.GONE);
            viewHolder.resendView.setVisibility(View.VISIBLE);
            viewHolder.resendView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ChatMessageVideo card = (ChatMessageVideo) chatItem.getChatMessage();
                    // getBytes returns a string that is parsed with Integer.parseInt. A value that
                    // is not numeric throws NumberFormatException at click time.
                    shansupportclient.getInstance().sendChatVideoMsg(chatItem.getReceiverUid(),
                            card.getWidth(), card.getHeight(), card.getLength(),
                            Integer.parseInt(card.getBytes()), card.getNetVideoUri(), card.getCovePath(), 0);
                }
            });
        }
    }

    /**
     * Same status rule, used for location messages. The resend click sends the stored coordinates,
     * titles and map thumbnail path again.
     */
    private void isLoadtDisplayStatus(ViewHolder viewHolder, final ChatMessageItem chatItem) {
        int statusString = chatItem.getStatus();
        if (statusString == 0) {
            viewHolder.textProgressBar.setVisibility(View.VISIBLE);
            viewHolder.resendView.setVisibility(View.GONE);
        } else if (statusString == 3) {
            viewHolder.textProgressBar.setVisibility(View.GONE);
            viewHolder.resendView.setVisibility(View.GONE);
        } else if (statusString == 4) {
            viewHolder.textProgressBar.setVisibility(View.GONE);
            viewHolder.resendView.setVisibility(View.VISIBLE);
            viewHolder.resendView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ChatMessageLocation card = (ChatMessageLocation) chatItem.getChatMessage();
                    // Longitude is passed before latitude, and this order must match
                    // sendChatLocationMsg's parameter list.
                    shansupportclient.getInstance().sendChatLocationMsg(chatItem.getReceiverUid(),
                            card.getLongitude(), card.getLatitude(),
                            card.getLocTitle(), card.getLocSubTitle(), card.getMapThumPath(), 0);
                }
            });
        }
    }

    /**
     * Same status rule, used for GIF faces. The resend click sends the face meaning and face index
     * again.
     */
    private void isgifDisplayStatus(ViewHolder viewHolder, final ChatMessageItem chatItem) {
        int statusString = chatItem.getStatus();
        if (statusString == 0) {
            viewHolder.textProgressBar.setVisibility(View.VISIBLE);
            viewHolder.resendView.setVisibility(View.GONE);
        } else if (statusString == 3) {
            viewHolder.textProgressBar.setVisibility(View.GONE);
            viewHolder.resendView.setVisibility(View.GONE);
        } else if (statusString == 4) {
            viewHolder.textProgressBar.setVisibility(View.GONE);
            viewHolder.resendView.setVisibility(View.VISIBLE);
            viewHolder.resendView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ChatMessageGIF card = (ChatMessageGIF) chatItem.getChatMessage();
                    shansupportclient.getInstance().sendChatGifFaceMsg(chatItem.getReceiverUid(),
                            card.getFaceMeaning(), card.getFaceIndex(), 0);
                }
            });
        }
    }

    /**
     * Same status rule, used for voice messages. The resend click sends the length and local audio
     * path again.
     */
    private void isvoiceDisplayStatus(ViewHolder viewHolder, final ChatMessageItem chatItem) {
        int statusString = chatItem.getStatus();
        if (statusString == 0) {
            viewHolder.textProgressBar.setVisibility(View.VISIBLE);
            viewHolder.resendView.setVisibility(View.GONE);
        } else if (statusString == 3) {
            viewHolder.textProgressBar.setVisibility(View.GONE);
            viewHolder.resendView.setVisibility(View.GONE);
        } else if (statusString == 4) {
            viewHolder.textProgressBar.setVisibility(View.GONE);
            viewHolder.resendView.setVisibility(View.VISIBLE);
            viewHolder.resendView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    final ChatMessageAudio card = (ChatMessageAudio) chatItem.getChatMessage();
                    shansupportclient.getInstance().sendChatAudioMsg(chatItem.getReceiverUid(),
                            card.getLength(), card.getAudioPath(), 0);

                }
            });
        }
    }

    /**
     * Hides the soft keyboard using the token of the decor window. peekDecorView returns null
     * before the window has a decor view, and in that case nothing is done.
     */
    private void closeKeybord() {
        // The cast means the adapter must be created with an Activity context. Any other Context
        // throws ClassCastException on the first touch.
        View view = ((Activity) context).getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /**
     * Treats two taps in a row as a double tap when the gap is under 500 ms. For example, taps at
     * times 1000 and 1300 give 300, which is under 500, so the magnify dialog opens with the text.
     * A gap of 600 opens nothing. Either way, the counter resets after every second tap.
     */
    private void showText(String text) {
        // A single tap is not reset by a timer. The next tap anywhere in the list, however late,
        // is taken as the second of the pair.
        count++;
        if (count == 1) {
            firClick = (int) System.currentTimeMillis();
        } else if (count == 2) {
            secClick = (int) System.currentTimeMillis();
            // Both times come from the same int cast, so the difference measures milliseconds
            // between the two taps.
            if (secClick - firClick < 500) {
                TextMagnifyLoadingDialog dialog = new TextMagnifyLoadingDialog(context, text);
                dialog.show();
            }
            // Resetting after each pair means a third tap starts a new pair instead of matching
            // the second.
            count = 0;
            firClick = 0;
            secClick = 0;
        }
    }

    /**
     * Loads the image asynchronously with the adapter's display options. Only the completion
     * callback does anything: it sets the bitmap on the mask view and hides the given progress
     * bar. If loading fails or is cancelled, the progress bar stays as it was.
     */
    public void setBitmap(String url, final ChatMaskImage maskview, final ProgressBar progressBar, String firstLine, String secondLine, final String videoLine) {
        imageLoader.displayImage(url, maskview, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                // The loaded bitmap is set explicitly, even though Universal Image Loader also
                // displays into the view it was given.
                maskview.setImageBitmap(loadedImage);
                // Every caller passes the row's image progress bar, so whichever load finishes
                // last in a row hides it.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });

    }

    /**
     * Changes only the stored flag. Audio rows change at their next binding, for example after the
     * host calls notifyDataSetChanged.
     */
    public void setDot(boolean isdot){
        this.isDotVisible=isdot;
    }
    /**
     * Returns the key field as it is stored. Callers get the array itself, not a copy.
     */
    public byte[] getKey() {
        return key;
    }
}
