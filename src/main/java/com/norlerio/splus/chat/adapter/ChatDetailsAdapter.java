/*
 * Binds a list of chat messages to list rows of four layouts: tip lines, group notices, bubbles
 * sent by the local user on the right, and bubbles from others on the left. getView picks the
 * layout through getItemViewType, inflates it and caches its views in a holder kept as the view
 * tag, or takes the holder back from a recycled view. It then fills the row by message type,
 * showing one content block and hiding the rest, and sets the delivery-status views through one of
 * the per-type status helpers. Taps open activities or call the shansupportclient singleton. Long
 * presses and audio taps are passed to the ViewCallBack with the row view and its position. The
 * tap counter fields are shared by all rows and drive the double-tap check in showText.
 */
package com.norlerio.splus.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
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
import com.norlerio.splus.aa.interest_community.GroupNoticeDetailsActivity;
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
import com.norlerio.splus.chatrecord.bean.MessageNotice;
import com.norlerio.splus.emoji.FaceConversionUtil;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.view.ImageViewMagnifyLoadingDialog;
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

/**
 * Holds the message list by reference plus the display options and callback given at construction.
 * Nothing here copies the list, so changes the caller makes to it show up on the next getView.
 */
public class ChatDetailsAdapter extends BaseAdapter {

    /**
     * May be null: getCount then reports zero. getItem, getItemViewType and getView index it
     * directly, so they rely on the list view asking only for positions below getCount.
     */
    private List<ChatMessageItem> listdata;
    /**
     * Used for inflating, resources, activity starts and system services. closeKeybord casts it to
     * Activity, so text touches and card taps need an Activity context.
     */
    private Context context;
    /**
     * Handed to ImageLoader on every setBitmap call. It controls caching and placeholders for
     * thumbnails, video covers and map images.
     */
    private DisplayImageOptions options;
    /**
     * Receives long presses from every content view and taps on audio bubbles. It is called
     * without a null check, so it must be set before rows are touched.
     */
    private ViewCallBack viewCallBack;
    /**
     * Tap state for showText, shared across all rows rather than kept per row: a tap on one text
     * bubble followed quickly by a tap on another counts as a pair and shows the second bubble's
     * text.
     */
    private int count = 0; // 记录点击次数．
    /**
     * Clock of the first tap in the current pair, taken from System.currentTimeMillis narrowed to
     * int. Zero means no pair is pending.
     */
    private int firClick = 0;
    /**
     * Clock of the second tap. It is only compared with firClick and is reset to zero right after.
     */
    private int secClick = 0;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Compared with each message's sender uid to pick the right or left layout and to choose how
     * an image tap is handled. equals is called on this field, so it must not be null.
     */
    private String mMyUid = null;
    /**
     * Only View.GONE hides sender names on left rows. Any other value shows the name whenever the
     * message has a nickname.
     */
    private int mSenderNameVisibility = View.VISIBLE;
    private LayoutInflater mInflater;

    /**
     * getViewTypeCount returns this, and every value getItemViewType returns must stay between 0
     * and this count minus one, or the list view's recycler cannot file the row.
     */
    final int VIEW_TYPE_NUM = 4;
    final int TYPE_TIP = 0;
    final int TYPE_SELF = 1;
    final int TYPE_OTHER = 2;
    final int TYPE_NOTICE = 3;

    private boolean isDotVisible = false;

    /**
     * sendernamevisibility takes a View visibility constant. Only View.GONE has an effect in
     * getView.
     */
    public ChatDetailsAdapter(Context context, List<ChatMessageItem> list, DisplayImageOptions options, ViewCallBack viewCallBack, String uid, int sendernamevisibility) {
        this.context = context;
        this.listdata = list;
        this.options = options;
        this.viewCallBack = viewCallBack;
        mInflater = LayoutInflater.from(context);
        mMyUid = uid;
        mSenderNameVisibility = sendernamevisibility;
    }

    /**
     * Only swaps the reference. The list view redraws with the new data once notifyDataSetChanged
     * is called on this adapter.
     */
    public void setList(List<ChatMessageItem> list) {
        this.listdata = list;
    }

    /**
     * Takes effect for left rows bound after this call. Rows already on screen keep their name
     * visibility until they are bound again.
     */
    public void setSenderNameVisibility(int visibilitytype) {
        mSenderNameVisibility = visibilitytype;
    }

    /**
     * A null or empty list both give zero, so the list view never calls getView on a missing list.
     */
    @Override
    public int getCount() {
        if (listdata != null && listdata.size() > 0) {
            return listdata.size();
        } else {
            return 0;
        }
    }

    /**
     * No bounds check: the position must be below getCount.
     */
    @Override
    public Object getItem(int position) {
        return listdata.get(position);
    }

    /**
     * The position doubles as the id, so ids move whenever messages are inserted above a row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_NUM;
    }

    /**
     * Order matters. The tip types are tested first, then the notice type, and only then the
     * sender uid. For example, msgType 11 is a tip whatever the sender, while msgType 0 from
     * mMyUid is TYPE_SELF and from any other uid TYPE_OTHER.
     */
    @Override
    public int getItemViewType(int position) {
        ChatMessageItem topchatMessageItem = listdata.get(position);
        if (topchatMessageItem.getMsgType() == 10
                || topchatMessageItem.getMsgType() == 11
                || topchatMessageItem.getMsgType() == 12
                || topchatMessageItem.getMsgType() == 13) {
            return TYPE_TIP;
        } else if (topchatMessageItem.getMsgType() == 9) {
            return TYPE_NOTICE;
        } else {
            if (this.mMyUid.equals(topchatMessageItem.getSenderUid())) {
                return TYPE_SELF;
            } else {
                return TYPE_OTHER;
            }
        }
    }

    /**
     * Builds or reuses the row for one message. The inflate-or-reuse step leaves exactly one of
     * the three holders set for the viewType, and the bind step reads only that one. Tip and
     * notice rows return early; self and other rows fall through to the shared avatar, content and
     * status code.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Log.i("ChatDetailsAdapter", "position:" + position);
        final int viewType = getItemViewType(position);
        // Only the holder that matches viewType is assigned below. The other two stay null, and
        // the bind switch reads only the one that matches.
        ViewHolder holder = null;
        ViewHolderTip holderTip = null;
        ViewHolderNotice holderNotice = null;
        if (convertView == null) {
            switch (viewType) {
                case TYPE_TIP: {
                    // Inflated with no parent, so the row is built without being attached to the
                    // list at this point.
                    convertView = mInflater.inflate(R.layout.chat_details_time, null);
                    holderTip = new ViewHolderTip();
                    holderTip.tvTip = (TextView) convertView.findViewById(R.id.chat_time_Time);
                    convertView.setTag(holderTip);
                    break;
                }
                case TYPE_SELF: {
                    convertView = mInflater.inflate(R.layout.chat_details_right, null);
                    holder = new ViewHolder();
                    holder.tvSendTime = (TextView) convertView.findViewById(R.id.chat_time_right);
                    holder.tvContent = (TextView) convertView.findViewById(R.id.chat_textContent_right);
                    holder.tvContentLayout = (RelativeLayout) convertView.findViewById(R.id.chat_textContent_right_re);
                    holder.imageView = (ChatMaskImage) convertView.findViewById(R.id.chat_imageContent_right);
                    holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.chat_imageLayout_right);
                    holder.photoView = (ImageView) convertView.findViewById(R.id.iv_chatdetailsadapter_righticon);
                    holder.imageProgressBar = (ProgressBar) convertView.findViewById(R.id.chat_image_progressBar_right);
                    holder.resendView = (ImageView) convertView.findViewById(R.id.chat_sendState_right);
                    holder.textProgressBar = (ProgressBar) convertView.findViewById(R.id.chat_progressBar_right);
                    holder.videoImage = (ChatMaskImage) convertView.findViewById(R.id.chat_videoContent_right);
                    holder.vdoLayout = (LinearLayout) convertView.findViewById(R.id.chat_videoLayout_right);
                    holder.adoLayout = (LinearLayout) convertView.findViewById(R.id.chat_audioLayout_right);
                    holder.cardLayout = (RelativeLayout) convertView.findViewById(R.id.chat_cardLayout_right);
                    holder.videoButton = (Button) convertView.findViewById(R.id.chat_videoButton_right);
                    holder.audioView = (ChatAudioBgView) convertView.findViewById(R.id.chat_audioContent_right);
                    holder.audioLength = (TextView) convertView.findViewById(R.id.chat_audioLength_right);
                    holder.cardName = (TextView) convertView.findViewById(R.id.chat_card_name_right);
                    holder.cardPortrati = (ImageView) convertView.findViewById(R.id.chat_card_portrati_right);
                    holder.morecheckbox = (CheckBox) convertView.findViewById(R.id.chat_more_checkbox_right);
                    // false for the right-hand bubble and true for the left-hand one in the
                    // TYPE_OTHER branch, so the audio view can draw for its side.
                    holder.audioView.init(false);
                    holder.locationLayout = (RelativeLayout) convertView.findViewById(R.id.chat_locationLayout_right);
                    holder.imageLocation = (ChatMaskImage) convertView.findViewById(R.id.chat_imageLoction_right);
                    holder.locationTitle = (TextView) convertView.findViewById(R.id.chat_locationTitle_right);
                    holder.gifView = (ImageView) convertView.findViewById(R.id.gifView_right);
                    convertView.setTag(holder);
                    break;
                }
                case TYPE_OTHER: {
                    convertView = mInflater.inflate(R.layout.chat_details_left, null);
                    holder = new ViewHolder();
                    // Only the left layout has a name view, so userName stays null in self
                    // holders. The name code further down runs only for TYPE_OTHER.
                    holder.userName = (TextView) convertView.findViewById(R.id.chat_textView_name_left);
                    holder.tvSendTime = (TextView) convertView.findViewById(R.id.chat_time_left);
                    holder.tvContent = (TextView) convertView.findViewById(R.id.chat_textContent_left);
                    holder.tvContentLayout = (RelativeLayout) convertView.findViewById(R.id.chat_textContent_left_re);
                    holder.imageView = (ChatMaskImage) convertView.findViewById(R.id.chat_imageContent_left);
                    holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.chat_imageLayout_left);
                    holder.photoView = (ImageView) convertView.findViewById(R.id.iv_chatdetailsadapter_lefticon);
                    holder.imageProgressBar = (ProgressBar) convertView.findViewById(R.id.chat_image_progressBar_left);
                    holder.resendView = (ImageView) convertView.findViewById(R.id.chat_sendState_left);
                    holder.textProgressBar = (ProgressBar) convertView.findViewById(R.id.chat_progressBar_left);
                    holder.vdoLayout = (LinearLayout) convertView.findViewById(R.id.chat_videoLayout_left);
                    holder.adoLayout = (LinearLayout) convertView.findViewById(R.id.chat_audioLayout_left);
                    holder.cardLayout = (RelativeLayout) convertView.findViewById(R.id.chat_cardLayout_left);
                    holder.audioView = (ChatAudioBgView) convertView.findViewById(R.id.chat_audioContent_left);
                    holder.audioLength = (TextView) convertView.findViewById(R.id.chat_audioLength_left);
                    holder.videoImage = (ChatMaskImage) convertView.findViewById(R.id.chat_videoContent_left);
                    holder.videoButton = (Button) convertView.findViewById(R.id.chat_videoButton_left);
                    holder.cardName = (TextView) convertView.findViewById(R.id.chat_card_name_left);
                    holder.cardPortrati = (ImageView) convertView.findViewById(R.id.chat_card_portrati_left);
                    holder.morecheckbox = (CheckBox) convertView.findViewById(R.id.chat_more_checkbox_left);
                    holder.audioView.init(true);
                    holder.locationLayout = (RelativeLayout) convertView.findViewById(R.id.chat_locationLayout_left);
                    holder.imageLocation = (ChatMaskImage) convertView.findViewById(R.id.chat_imageLoction_left);
                    holder.locationTitle = (TextView) convertView.findViewById(R.id.chat_locationTitle_left);
                    holder.gifView = (ImageView) convertView.findViewById(R.id.gifView_left);
                    // Present only in the left layout. In self holders this field stays null, and
                    // the voice branch checks for that.
                    holder.chat_audioTips_left = (ImageView) convertView.findViewById(R.id.chat_audioTips_left);
                    convertView.setTag(holder);
                    break;
                }
                case TYPE_NOTICE: {
                    convertView = LayoutInflater.from(context).inflate(R.layout.aa_activity_notice_listviewitem, null);
                    holderNotice = new ViewHolderNotice();
                    holderNotice.time = (TextView) convertView.findViewById(R.id.notice_time);
                    holderNotice.title = (TextView) convertView.findViewById(R.id.notice_text);
                    holderNotice.content = (TextView) convertView.findViewById(R.id.notice_content);
                    holderNotice.name = (TextView) convertView.findViewById(R.id.notice_name);
                    holderNotice.linear = (LinearLayout) convertView.findViewById(R.id.linear);
                    convertView.setTag(holderNotice);
                    break;
                }

            }
        } else {
            // The list view hands back only views of the same type as this position, so the tag
            // cast matches the holder the inflate branch stored.
            switch (viewType) {
                case TYPE_TIP: {
                    holderTip = (ViewHolderTip) convertView.getTag();
                    break;
                }
                case TYPE_SELF: {
                    holder = (ViewHolder) convertView.getTag();
                    break;
                }
                case TYPE_OTHER: {
                    holder = (ViewHolder) convertView.getTag();
                    break;
                }
                case TYPE_NOTICE: {
                    holderNotice = (ViewHolderNotice) convertView.getTag();
                    break;
                }
            }
        }


        final ChatMessageItem chatItem = listdata.get(position);
        switch (viewType) {
            case TYPE_TIP: {
                String timetempString = chatItem.getMessageText();
                // Only msgType 10 stores a raw time that is formatted through
                // TimeUtility.dateFomat. The other tip types show their text as stored.
                if (chatItem.getMsgType() == 10) {
                    timetempString = TimeUtility.dateFomat(timetempString);
                }
                holderTip.tvTip.setText(timetempString);
                // Tip rows have no avatar, content or status views, so returning here keeps the
                // shared code below from touching a null holder.
                return convertView;
            }

            // Right-hand rows show no sender name. Binding continues with the shared code after
            // the switch.
            case TYPE_SELF: {

                break;
            }

            case TYPE_OTHER: {
                // The name shown comes from the user info lookup, not from the message. The
                // message nickname only decides visibility: null hides the name.
                if (mSenderNameVisibility == View.GONE) {
                    holder.userName.setVisibility(View.GONE);
                } else {
                    if (chatItem.getSenderNickName() == null) {
                        holder.userName.setVisibility(View.GONE);
                    }else {
                        holder.userName.setVisibility(View.VISIBLE);
                        //备注名（remark）为空时显示昵称，否则显示备注名
                        if (shansupportclient.getInstance().getUserInfo(chatItem.getSenderUid()).getRemark().equals("")){
                            // getUserInfo is looked up again for each read. The remark is compared
                            // with "" with equals, so an empty remark falls back to the nickname.
                            holder.userName.setText(shansupportclient.getInstance().getUserInfo(chatItem.getSenderUid()).getNickName());
                        }else {
                            holder.userName.setText(shansupportclient.getInstance().getUserInfo(chatItem.getSenderUid()).getRemark());
                        }

                    }
                }

                break;
            }

            case TYPE_NOTICE: {
                // The payload must be a MessageNotice for type 9; any other object would fail this
                // cast.
                final MessageNotice notice = (MessageNotice) chatItem.getChatMessage();
                holderNotice.time.setText(notice.getReleaseData());
                holderNotice.title.setText(notice.getTitle());
                holderNotice.content.setText(notice.getContent());
                holderNotice.name.setText(notice.getPublisher());
                // The listener is set again on every bind so that a recycled row opens the notice
                // it now shows, not the one it showed before.
                holderNotice.linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, GroupNoticeDetailsActivity.class);
                        // The whole message item travels as the "bean" extra, and the notice's
                        // group id is sent alongside it as "communityId".
                        intent.putExtra("bean", chatItem);
                        intent.putExtra("communityId", notice.getGroupId());
                        context.startActivity(intent);

                    }
                });
                return convertView;
            }
        }


        // The per-message send time is hidden on every bubble. Times appear only through the
        // separate tip rows.
        holder.tvSendTime.setVisibility(View.GONE);
        // Final copies captured by the listeners below so they report this row and position.
        final View tempView = convertView;
        final int tempPosition = position;

        // A null or empty avatar path shows the default user picture. Otherwise the file is
        // decoded on the calling thread each bind. If decoding fails, BitmapFactory returns null
        // and the view is left with no image.
        if (chatItem.getSenderAvatarPath() == null || chatItem.getSenderAvatarPath().equals("")) {
            holder.photoView.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_user_nor));
        } else {
            holder.photoView.setImageBitmap(BitmapFactory.decodeFile(chatItem.getSenderAvatarPath()));
        }
        Log.i("ChatDetailsAdapter", "photo:" + chatItem.getSenderAvatarPath() + " uname:" + chatItem.getSenderNickName() + " uid:" + chatItem.getSenderUid());

        // Each message-type branch sets the status views, makes its own content block visible and
        // hides the other six. A recycled row may have shown any block. A msgType that matches
        // none of the branches leaves the blocks and listeners as the recycled row had them.
        if (chatItem.getMsgType() == 0) {
            // 0是文字消息
            isTextDisplayStatus(holder, chatItem);

            holder.tvContentLayout.setVisibility(View.VISIBLE);
            holder.imageLayout.setVisibility(View.GONE);
            holder.vdoLayout.setVisibility(View.GONE);
            holder.adoLayout.setVisibility(View.GONE);
            holder.cardLayout.setVisibility(View.GONE);
            holder.locationLayout.setVisibility(View.GONE);
            holder.gifView.setVisibility(View.GONE);
            final ChatMessageText textItem = ((ChatMessageText) chatItem.getChatMessage());
            // 关于文字消息的解析

            if (textItem != null) {
                // Converts emoji markers in the text into image spans before display. A null
                // payload clears the text so a recycled bubble does not keep old content.
                SpannableString spannableString = FaceConversionUtil
                        .getInstace().getExpressionString(context,
                                textItem.getContent());
                holder.tvContent.setText(spannableString);
            } else {
                holder.tvContent.setText("");
            }

            // Every touch event closes the keyboard, but only ACTION_DOWN counts as a tap for the
            // double-tap check. Returning false lets the text view go on to long-press handling.
            holder.tvContent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    closeKeybord();
                    if (event.getAction() == MotionEvent.ACTION_DOWN && textItem != null) {
                        showText(textItem.getContent());
                    }
                    return false;
                }
            });
            // Returning false leaves the long press unconsumed. The image, location and card
            // handlers return true instead.
            holder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ChatDetailsAdapter.this.viewCallBack.viewLongClick(tempView, tempPosition, v.getId());
                    return false;
                }
            });
        } else if (chatItem.getMsgType() == 2) {
            // 2是图片消息
            isPhototDisplayStatus(holder, chatItem);

            holder.tvContentLayout.setVisibility(View.GONE);
            holder.imageLayout.setVisibility(View.VISIBLE);
            holder.vdoLayout.setVisibility(View.GONE);
            holder.adoLayout.setVisibility(View.GONE);
            holder.cardLayout.setVisibility(View.GONE);
            holder.locationLayout.setVisibility(View.GONE);
            holder.gifView.setVisibility(View.GONE);
            // The payload may be null. The thumbnail step is then skipped, and the tap handler
            // returns at once.
            final ChatMessageImage imageItem = (ChatMessageImage) chatItem.getChatMessage();
            // 关于图片消息的解析。
            if (imageItem != null) {
                String imageUrl = imageItem.getImgThumbPath();
                Log.i("onEvent", "file:/" + imageUrl);
                // The thumbnail is requested through ImageLoader with a file URI, and the disk
                // bitmap is also set right away. When the asynchronous load completes, setBitmap
                // puts its bitmap in place and hides the progress bar.
                setBitmap("file:/" + imageUrl, holder.imageView, holder.imageProgressBar, null, null, null);
                Bitmap bmpimg = ImageUtils.getDiskBitmap(imageUrl);
                holder.imageView.setImageBitmap(bmpimg);
            }

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageItem == null) return;
                    // Own images open the locally saved file in a zoom dialog, and a missing local
                    // copy shows a toast. Images from others are handed to DownloadFile by their
                    // original network URI; an empty URI shows a toast instead.
                    if (ChatDetailsAdapter.this.mMyUid.equals(chatItem.getSenderUid())) {
                        String tempurlString = shansupportclient.getInstance().getSendChatMediaFileSavePath(0, imageItem.getImgThumbPath());
                        if (tempurlString == null || tempurlString.equals("")) {
                            UIUtils.showToastSafe("本地图片已经被删除,无法查看");
                        } else {
                            ImageViewMagnifyLoadingDialog mdialog = new ImageViewMagnifyLoadingDialog(context, tempurlString);
                            mdialog.show();
                        }
                    } else {
                        String tempurlString = imageItem.getImgOriNetUri();
                        if (tempurlString == null || "".equals(tempurlString)) {
                            UIUtils.showToastSafe("图片连接已经失效,无法查看");
                        } else {
                            shansupportclient.getInstance().DownloadFile(tempurlString, 0);
                        }
                    }

                }
            });
            holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ChatDetailsAdapter.this.viewCallBack.viewLongClick(tempView, tempPosition, v.getId());
                    return true;
                }
            });
        } else if (chatItem.getMsgType() == 7) {
            isgifDisplayStatus(holder, chatItem);

            holder.tvContentLayout.setVisibility(View.GONE);
            holder.imageLayout.setVisibility(View.GONE);
            holder.vdoLayout.setVisibility(View.GONE);
            holder.adoLayout.setVisibility(View.GONE);
            holder.cardLayout.setVisibility(View.GONE);
            holder.locationLayout.setVisibility(View.GONE);
            holder.gifView.setVisibility(View.VISIBLE);
            // The resource name is the face index with every underscore removed; for example
            // "face_12" looks up the drawable "face12". A null payload or a null index would throw
            // here.
            String filename = ((ChatMessageGIF) chatItem.getChatMessage()).getFaceIndex().replace("_", "");
            int resID = context.getResources().getIdentifier(filename, "drawable", context.getPackageName());//如果没有在"drawable"下找到filename,将会返回0
            // Glide loads the drawable id straight into the GIF view. DiskCacheStrategy.SOURCE
            // keeps the undecoded source in Glide's disk cache.
            Glide.with(context).load(resID).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.gifView);
            holder.gifView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ChatDetailsAdapter.this.viewCallBack.viewLongClick(tempView, tempPosition, v.getId());
                    return false;
                }
            });
        } else if (chatItem.getMsgType() == 1) {
            // 1是声音消息
            isvoiceDisplayStatus(holder, chatItem);

            holder.tvContentLayout.setVisibility(View.GONE);
            holder.imageLayout.setVisibility(View.GONE);
            holder.vdoLayout.setVisibility(View.GONE);
            holder.cardLayout.setVisibility(View.GONE);
            holder.adoLayout.setVisibility(View.VISIBLE);
            holder.locationLayout.setVisibility(View.GONE);
            holder.gifView.setVisibility(View.GONE);
            // The length is shown with a trailing double quote mark: a length of 12 displays as
            // 12".
            ChatMessageAudio audioItem = (ChatMessageAudio) chatItem.getChatMessage();

            if (audioItem != null) {
                holder.audioView.setLength(audioItem.getLength());
                holder.audioLength.setText(audioItem.getLength() + "\"");
            }

            /**
             * 需要显示是否已阅
             */
            if (holder.chat_audioTips_left != null) {
                // The tip icon shows only when both status is 3 and source is 1. Every other
                // combination hides it, which also resets a recycled row.
                if (chatItem.getStatus() == 3 && chatItem.getSource() == 1) {
                    holder.chat_audioTips_left.setVisibility(View.VISIBLE);
                } else {
                    holder.chat_audioTips_left.setVisibility(View.GONE);
                }
            }

            // The tap goes first to the host through viewClick with the inner audio view, then the
            // message is marked through setMessageNonRead by sender uid and local id.
            holder.audioView.setOnClick(new ChatAudioBgView.OnClick() {
                @Override
                public void onClick(View v, AnimationDrawable ad) {

                    ChatDetailsAdapter.this.viewCallBack.viewClick(tempView, tempPosition, v);
                    /**
                     * 点击了播放，更新已阅状态
                     */
                    shansupportclient.getInstance().setMessageNonRead(chatItem.getSenderUid(), chatItem.getMsgLocalID());

                }
            });

            holder.audioView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ChatDetailsAdapter.this.viewCallBack.viewLongClick(tempView, tempPosition, v.getId());
                    return false;
                }
            });
        } else if (chatItem.getMsgType() == 3) {
            // 3是视频消息
            isAutotDisplayStatus(holder, chatItem);

            holder.tvContentLayout.setVisibility(View.GONE);
            holder.imageLayout.setVisibility(View.GONE);
            holder.vdoLayout.setVisibility(View.VISIBLE);
            holder.adoLayout.setVisibility(View.GONE);
            holder.cardLayout.setVisibility(View.GONE);
            holder.locationLayout.setVisibility(View.GONE);
            holder.gifView.setVisibility(View.GONE);
            // The cover image goes through setBitmap with the video length as its last argument.
            // It uses the shared image progress bar of the holder.
            final ChatMessageVideo videoItem = (ChatMessageVideo) chatItem.getChatMessage();
            if (videoItem != null) {
                String imageUrl = videoItem.getCovePath();
                setBitmap("file:/" + imageUrl, holder.videoImage, holder.imageProgressBar, null, null, Integer.toString(videoItem.getLength()));
            }

            // A video with no network URI is played from the local file that
            // getSendChatMediaFileSavePath returns. A video with a network URI is handed to
            // DownloadFile.
            holder.videoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoItem == null) return;
                    String tempurlString = videoItem.getNetVideoUri();
                    if (tempurlString == null || "".equals(tempurlString)) {
                        tempurlString = shansupportclient.getInstance().getSendChatMediaFileSavePath(2, videoItem.getCovePath());
                        // A null path is replaced by "" because the File constructor throws on
                        // null. An empty path is not absolute, so it ends in the deleted-video
                        // toast.
                        File f = new File(tempurlString == null ? "" : tempurlString);
                        if (f.isAbsolute()) {
                            // Starting the player is wrapped so that an activity start failure
                            // shows a toast instead of crashing the list.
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

            // The long press is attached to the whole video block, not only to the play button.
            holder.vdoLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ChatDetailsAdapter.this.viewCallBack.viewLongClick(tempView, tempPosition, v.getId());
                    return false;
                }
            });
        } else if (chatItem.getMsgType() == 5) {
            isLoadtDisplayStatus(holder, chatItem);

            holder.tvContentLayout.setVisibility(View.GONE);
            holder.imageLayout.setVisibility(View.GONE);
            holder.vdoLayout.setVisibility(View.GONE);
            holder.adoLayout.setVisibility(View.GONE);
            holder.cardLayout.setVisibility(View.GONE);
            holder.locationLayout.setVisibility(View.VISIBLE);
            holder.gifView.setVisibility(View.GONE);

            final ChatMessageLocation locationItem = (ChatMessageLocation) chatItem.getChatMessage();

            // The click and long-click listeners are attached only when the location payload is
            // present. Otherwise those left from the recycled row are cleared.
            if (locationItem != null) {
                // The map thumbnail shares the holder's image progress bar, which setBitmap hides
                // when the load completes.
                setBitmap("file:/" + locationItem.getMapThumPath(), holder.imageLocation, holder.imageProgressBar, null, null, "");
                holder.locationTitle.setText(locationItem.getLocTitle());
                holder.imageLocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, LocationByLatLngActivity.class);
                        // Latitude and longitude are boxed with Double.valueOf and sent as "lat"
                        // and "lon" extras.
                        intent.putExtra("lat", Double.valueOf(locationItem.getLatitude()));
                        intent.putExtra("lon", Double.valueOf(locationItem.getLongitude()));
                        context.startActivity(intent);
                    }
                });

                holder.imageLocation.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ChatDetailsAdapter.this.viewCallBack.viewLongClick(tempView, tempPosition, v.getId());
                        return true;
                    }
                });
            } else {
                holder.imageLocation.setOnClickListener(null);
                holder.imageLocation.setOnLongClickListener(null);
            }
        } else if (chatItem.getMsgType() == 6) {
            isCardtDisplayStatus(holder, chatItem);

            holder.tvContentLayout.setVisibility(View.GONE);
            holder.imageLayout.setVisibility(View.GONE);
            holder.vdoLayout.setVisibility(View.GONE);
            holder.adoLayout.setVisibility(View.GONE);
            holder.cardLayout.setVisibility(View.VISIBLE);
            holder.locationLayout.setVisibility(View.GONE);
            holder.gifView.setVisibility(View.GONE);
            // Card payloads carry the contact's uid, name and avatar path. A null payload clears
            // both listeners so a recycled row opens nothing.
            final ChatMessageCard cardItem = (ChatMessageCard) chatItem.getChatMessage();

            if (cardItem != null) {
                holder.cardName.setText(cardItem.getName());
                // A non-empty avatar path is read from disk on the calling thread. Otherwise the
                // default user picture is shown.
                if (cardItem.getAvatarPath() != null && !"".equals(cardItem.getAvatarPath())) {
                    Bitmap bmpimg = ImageUtils.getDiskBitmap(cardItem.getAvatarPath());
                    holder.cardPortrati.setImageBitmap(bmpimg);
                } else {
                    holder.cardPortrati.setImageResource(R.drawable.pic_user_nor);
                }

                holder.cardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The keyboard is closed before the details screen starts, which needs the
                        // Activity context closeKeybord casts to.
                        closeKeybord();
                        Intent intent = new Intent();
                        intent.setClass(context, DetailsActivityBak.class);
                        intent.putExtra("UserId", cardItem.getUid());
                        intent.putExtra("Portrait", cardItem.getAvatarPath());
                        intent.putExtra("Name", cardItem.getName());
                        context.startActivity(intent);
                    }
                });

                holder.cardLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ChatDetailsAdapter.this.viewCallBack.viewLongClick(tempView, tempPosition, v.getId());
                        return true;
                    }
                });
            } else {
                holder.cardLayout.setOnClickListener(null);
                holder.cardLayout.setOnLongClickListener(null);
            }
        }

        // Set on every self and other row so a tap on the avatar opens the details of whoever sent
        // the message shown now.
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailsActivityBak.class);
                intent.putExtra("UserId", chatItem.getSenderUid());
                intent.putExtra("Name", chatItem.getSenderNickName());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * 文本消息的投递状态信息
     *
     * @param holder
     */
    private void isTextDisplayStatus(ViewHolder holder, final ChatMessageItem chatMessageItem) {


        // Each status helper follows the same rule. Status 0 shows the progress bar and hides the
        // resend icon, 3 hides both the progress bar and the resend icon, and 4 shows the resend
        // icon wired to send the message again. Any other status changes neither view and keeps
        // what the recycled row last showed.
        if (chatMessageItem.getStatus() == 0) {
            holder.textProgressBar.setVisibility(View.VISIBLE);
            holder.resendView.setVisibility(View.GONE);
        } else if (chatMessageItem.getStatus() == 3
                ) {
            holder.textProgressBar.setVisibility(View.GONE);
            holder.resendView.setVisibility(View.GONE);
        } else if (chatMessageItem.getStatus() == 4) {
            holder.textProgressBar.setVisibility(View.GONE);
            holder.resendView.setVisibility(View.VISIBLE);
            holder.resendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resending asks the engine to send the failed message again, so the row keeps
                    // its local id and is updated in place by the send events.
                    shansupportclient.getInstance().reSendChatMessage(chatMessageItem.getReceiverUid(), chatMessageItem.getMsgLocalID());
                }
            });

        }
    }

    /**
     * Status helper for contact card rows (msgType 6). It keeps the same rules as the text helper,
     * including resend through the receiver uid and local id.
     */
    private void isCardtDisplayStatus(ViewHolder holder, final ChatMessageItem chatMessageItem) {


        if (chatMessageItem.getStatus() == 0) {
            holder.textProgressBar.setVisibility(View.VISIBLE);
            holder.resendView.setVisibility(View.GONE);
        } else if (chatMessageItem.getStatus() == 3
                ) {
            holder.textProgressBar.setVisibility(View.GONE);
            holder.resendView.setVisibility(View.GONE);
        } else if (chatMessageItem.getStatus() == 4) {
            holder.textProgressBar.setVisibility(View.GONE);
            holder.resendView.setVisibility(View.VISIBLE);
            holder.resendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shansupportclient.getInstance().reSendChatMessage(chatMessageItem.getReceiverUid(), chatMessageItem.getMsgLocalID());
                }
            });

        }
    }

    /**
     * Status helper for image rows (msgType 2). It uses the same progress and resend views as the
     * text bubble, not the image progress bar.
     */
    private void isPhototDisplayStatus(ViewHolder holder, final ChatMessageItem chatMessageItem) {


        if (chatMessageItem.getStatus() == 0) {
            holder.textProgressBar.setVisibility(View.VISIBLE);
            holder.resendView.setVisibility(View.GONE);
        } else if (chatMessageItem.getStatus() == 3
                ) {
            holder.textProgressBar.setVisibility(View.GONE);
            holder.resendView.setVisibility(View.GONE);
        } else if (chatMessageItem.getStatus() == 4) {
            holder.textProgressBar.setVisibility(View.GONE);
            holder.resendView.setVisibility(View.VISIBLE);
            holder.resendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shansupportclient.getInstance().reSendChatMessage(chatMessageItem.getReceiverUid(), chatMessageItem.getMsgLocalID());
                }
            });

        }
    }

    /**
     * Status helper for video rows (msgType 3). Its rules match the text helper.
     */
    private void isAutotDisplayStatus(ViewHolder holder, final ChatMessageItem chatMessageItem) {


        if (chatMessageItem.getStatus() == 0) {
            holder.textProgressBar.setVisibility(View.VISIBLE);
            holder.resendView.setVisibility(View.GONE);
        } else if (chatMessageItem.getStatus() == 3
                ) {
            holder.textProgressBar.setVisibility(View.GONE);
            holder.resendView.setVisibility(View.GONE);
        } else if (chatMessageItem.getStatus() == 4) {
            holder.textProgressBar.setVisibility(View.GONE);
            holder.resendView.setVisibility(View.VISIBLE);
            holder.resendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shansupportclient.getInstance().reSendChatMessage(chatMessageItem.getReceiverUid(), chatMessageItem.getMsgLocalID());
                }
            });

        }
    }

    /**
     * Status helper for location rows (msgType 5). Its rules match the text helper.
     */
    private void isLoadtDisplayStatus(ViewHolder holder, final ChatMessageItem chatMessageItem) {


        if (chatMessageItem.getStatus() == 0) {
            holder.textProgressBar.setVisibility(View.VISIBLE);
            holder.resendView.setVisibility(View.GONE);
        } else if (chatMessageItem.getStatus() == 3
                ) {
            holder.textProgressBar.setVisibility(View.GONE);
            holder.resendView.setVisibility(View.GONE);
        } else if (chatMessageItem.getStatus() == 4) {
            holder.textProgressBar.setVisibility(View.GONE);
            holder.resendView.setVisibility(View.VISIBLE);
            holder.resendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shansupportclient.getInstance().reSendChatMessage(chatMessageItem.getReceiverUid(), chatMessageItem.getMsgLocalID());
                }
            });

        }
    }

    /**
     * Status helper for GIF rows (msgType 7). Its rules match the text helper.
     */
    private void isgifDisplayStatus(ViewHolder holder, final ChatMessageItem chatMessageItem) {


        if (chatMessageItem.getStatus() == 0) {
            holder.textProgressBar.setVisibility(View.VISIBLE);
            holder.resendView.setVisibility(View.GONE);
        } else if (chatMessageItem.getStatus() == 3
                ) {
            holder.textProgressBar.setVisibility(View.GONE);
            holder.resendView.setVisibility(View.GONE);
        } else if (chatMessageItem.getStatus() == 4) {
            holder.textProgressBar.setVisibility(View.GONE);
            holder.resendView.setVisibility(View.VISIBLE);
            holder.resendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shansupportclient.getInstance().reSendChatMessage(chatMessageItem.getReceiverUid(), chatMessageItem.getMsgLocalID());
                }
            });

        }
    }

    /**
     * Status helper for voice rows (msgType 1). It runs before the read tip is set, and the two
     * use separate views.
     */
    private void isvoiceDisplayStatus(ViewHolder holder, final ChatMessageItem chatMessageItem) {


        if (chatMessageItem.getStatus() == 0) {
            holder.textProgressBar.setVisibility(View.VISIBLE);
            holder.resendView.setVisibility(View.GONE);
        } else if (chatMessageItem.getStatus() == 3
                ) {
            holder.textProgressBar.setVisibility(View.GONE);
            holder.resendView.setVisibility(View.GONE);
        } else if (chatMessageItem.getStatus() == 4) {
            holder.textProgressBar.setVisibility(View.GONE);
            holder.resendView.setVisibility(View.VISIBLE);
            holder.resendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shansupportclient.getInstance().reSendChatMessage(chatMessageItem.getReceiverUid(), chatMessageItem.getMsgLocalID());
                }
            });

        }
    }


    /**
     * One holder class serves both the left and right layouts. Fields with no view in a layout
     * stay null, as userName and chat_audioTips_left do for right rows.
     */
    static class ViewHolder {
        public TextView tipsText;
        public TextView timeText;
        public TextView textView;
        public ImageView photoView;
        public ChatMaskImage imageView;
        public ChatMaskImage imageLocation;
        public Button videoButton;
        public Button videoCancle;
        public CheckBox morecheckbox;
        public TextView userName;
        public TextView tvSendTime;
        public TextView tvContent;
        public RelativeLayout tvContentLayout;
        public RelativeLayout imageLayout;
        public RelativeLayout messageLayout;
        public RelativeLayout cardLayout;
        public RelativeLayout locationLayout;
        public LinearLayout vdoLayout;
        public LinearLayout adoLayout;
        public ProgressBar imageProgressBar;
        public ProgressBar textProgressBar;
        public ProgressBar videoProgressBar;
        public ChatAudioBgView audioView;
        public TextView audioLength;
        public TextView cardName;
        public TextView cardTxnum;
        public TextView locationTitle;
        public ChatMaskImage videoImage;
        public ImageView resendView;
        public ImageView cardPortrati;
        private ImageView gifView;
        private ImageView chat_audioTips_left;
    }

    /**
     * Holder for tip rows, which show a single line of text.
     */
    static class ViewHolderTip {
        public TextView tvTip;
    }

    /**
     * Holder for notice rows. linear is the area that opens the notice details when tapped.
     */
    class ViewHolderNotice {
        TextView time;
        TextView title;
        TextView content;
        TextView name;
        LinearLayout linear;
    }

    private byte[] key;

    /**
     * Host hook for row gestures. viewClick gets the row view, its position and the tapped view;
     * it is used by audio bubbles. viewLongClick gets the id of the pressed view, so the host can
     * tell which content block was held.
     */
    public interface ViewCallBack {
        public void viewClick(View parentView, int position, View v);

        public void viewLongClick(View parentView, int position, int id);
    }

    /**
     * Hides the soft keyboard of the hosting activity. peekDecorView returns null before the
     * window's decor view exists, and nothing is done in that case.
     */
    private void closeKeybord() {
        InputMethodManager inputmanger;
        View view = ((Activity) context).getWindow().peekDecorView();
        if (view != null) {
            inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 在较短时间内（500毫秒）点击两次时，弹出放大显示文本的对话框
     */
    private void showText(String text) {
        if (count == 1 && (int) System.currentTimeMillis() - firClick >= 500) count = 0;
        count++;
        if (count == 1) {
            firClick = (int) System.currentTimeMillis();
        } else if (count == 2) {
            secClick = (int) System.currentTimeMillis();
            if (secClick - firClick < 500) {
                // 双击事件的动作
                TextMagnifyLoadingDialog dialog = new TextMagnifyLoadingDialog(context, text);
                dialog.show();
            }
            // All three fields are cleared after any second tap, so the next tap always starts a
            // fresh pair.
            count = 0;
            firClick = 0;
            secClick = 0;
        }

    }

    /**
     * 本地路径，显示Bitmap在 view中
     *
     * @param url
     * @param maskview
     * @param progressBar
     */
    public void setBitmap(String url, final ChatMaskImage maskview, final ProgressBar progressBar, String firstLine, String secondLine, final String videoLine) {
        imageLoader.displayImage(url, maskview, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Sets the loaded bitmap on the mask view, whose reference the listener captures
                // when the load starts.
                maskview.setImageBitmap(loadedImage);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Stores the flag in isDotVisible.
     */
    public void setDot(boolean isdot) {
        isDotVisible = isdot;
    }

    /**
     * Returns the key array itself, so changes made by the caller are seen through this field.
     */
    public byte[] getKey() {
        return key;
    }
}
