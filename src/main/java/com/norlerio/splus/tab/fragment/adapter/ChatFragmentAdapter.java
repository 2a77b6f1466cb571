package com.norlerio.splus.tab.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.BitmapUtil;
import com.norlerio.splus.Utils.ImageUtils;
import com.norlerio.splus.chat.group.GroupDetailInfo;
import com.norlerio.splus.chat.group.GroupMember;
import com.norlerio.splus.chatrecord.ChatXinListItem;
import com.norlerio.splus.emoji.FaceConversionUtil;
import com.norlerio.splus.shansupport.shansupportclient;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the recent-chat list. Binding a row also broadcasts that row's unread state, so
 * every getView call has a side effect beyond drawing.
 */
public class ChatFragmentAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ChatXinListItem> list;

    public void setList(List<ChatXinListItem> list) {
        this.list = list;
    }

    /***
     * 底部图标
     */
    private List<String> iconpathList;
    /**
     * Context
     */
    private Context context;
    /**
     * 下载到头像
     */
    private String iconpathyou;

    /***
     * 加载loader图片
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public ChatFragmentAdapter(Context context, List<ChatXinListItem> list,
                               String iconpathyou, List<String> iconpathlist) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.iconpathyou = iconpathyou;
        this.iconpathList = iconpathlist;
    }

    @Override
    public int getCount() {
        // A null list shows no rows. setList swaps the reference without notifying, so callers
        // must call notifyDataSetChanged afterwards.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the ChatXinListItem. Callers that need the entry must
        // index the list they passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolderChat {
        /** 聊天用户头像 */
        public ImageView mChatUserImg;
        /** 用户名称 */
        public TextView name;
        /** 消息内容 */
        public TextView content;
        /** 消息数量 */
        public TextView num;
        /** .暂时没有 */
        public TextView type;
        /** 消息时间 */
        public TextView date;

        ImageView image;

    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatXinListItem entity = list.get(position);
        ViewHolderChat viewholder = null;
        if (convertView == null) {
            viewholder = new ViewHolderChat();
            convertView = inflater.inflate(R.layout.chat_table_item, null);
            viewholder.mChatUserImg = (ImageView) convertView
                    .findViewById(R.id.recentChat_image);
            viewholder.name = (TextView) convertView
                    .findViewById(R.id.recentChat_name);
            viewholder.content = (TextView) convertView
                    .findViewById(R.id.recentChat_content);
            viewholder.num = (TextView) convertView
                    .findViewById(R.id.recentChat_imager_number);
            viewholder.type = (TextView) convertView
                    .findViewById(R.id.recentChat_type);
            viewholder.date = (TextView) convertView
                    .findViewById(R.id.recentChat_tiem);
            viewholder.image = (ImageView) convertView
                    .findViewById(R.id.iv_you_itemicon);

            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolderChat) convertView.getTag();
        }

        //置顶
        if (entity.getbIsTop() == 1) {

            // Both branches set the background because convertView is recycled and would otherwise
            // keep a previous row's pinned colour.
            convertView.setBackgroundColor(context.getResources().getColor(
                    R.color.color_member_backgroundss));
        } else {

            convertView.setBackgroundColor(context.getResources().getColor(
                    R.color.white));
        }

        // Rows with no unread messages still broadcast, using action "com.norlerio.splus.tab"
        // with disturb true.
        if (entity.getUnReadCnt() == 0) {
            // 如果消息数量为0则隐藏该红点
            viewholder.num.setVisibility(View.GONE);
            Intent intent = new Intent();
            intent.putExtra("num", entity.getUnReadCnt());
            // "position" = "1" is sent only for the last row, e.g. index 4 of 5 rows.
            if (list.size() - 1 == position) {
                intent.putExtra("position", "1");
            }
            intent.setAction("com.norlerio.splus.tab");
            if (list.size() - 1 == position) {
                intent.putExtra("position", "1");
            }

            intent.putExtra("disturb", true);
            context.sendBroadcast(intent);

        } else {

            viewholder.num.setVisibility(View.VISIBLE);
            // The badge is capped at two digits: 150 shows "99+", 99 shows "99".
            if (entity.getUnReadCnt() > 99) {
                viewholder.num.setText("99+");
            } else {
                viewholder.num.setText(entity.getUnReadCnt() + "");
            }
            Intent intent = new Intent();
            intent.putExtra("num", entity.getUnReadCnt());
            if (list.size() - 1 == position) {
                intent.putExtra("position", "1");
            }
            //消息免打扰状态为1,否则0
            if (entity.getDontdisturb() == 1) {
                intent.putExtra("disturb", true);
                intent.setAction("com.norlerio.splus.tab1");
            } else {
                intent.putExtra("disturb", false);
                intent.setAction("com.norlerio.splus.tab");
            }
            context.sendBroadcast(intent);
        }

        SpannableString spannableString = FaceConversionUtil.getInstace()
                .getExpressionString(context, entity.getMessageText());

        viewholder.content.setText(spannableString);
        viewholder.name.setText(entity.getNickname());
        // Only the text after the 19th character is shown, so a 25-character time shows its last 6
        // characters. Shorter strings leave the recycled view's previous date in place.
        if (!entity.getCreateTime().equals("")
                && entity.getCreateTime().length() > 19) {
            viewholder.date.setText(entity.getCreateTime().substring(19));
        }

        /****************** 头像设置 ****************************/
        viewholder.mChatUserImg.setTag(entity.getChatType());
        // Type 3 shows the avatar in the separate image view and hides mChatUserImg. The other
        // types do the reverse, so each branch sets both visibilities for recycled rows.
        if (entity.getChatType() == 3) {

            String tempString = entity.getUserOrGroupID();
            String pathyou = shansupportclient.getInstance()
                    .getUserAvatar(tempString);

            viewholder.mChatUserImg.setVisibility(View.GONE);
            viewholder.image.setVisibility(View.VISIBLE);

            // An empty path means there is no saved avatar, so the default picture is used.
            // decodeFile returns null for an unreadable file, which clears the image.
            if (pathyou.equals("")) {

                viewholder.image.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.pic_user_nor));

            } else {
                Bitmap bm = BitmapFactory.decodeFile(pathyou);
                viewholder.image.setImageBitmap(bm);
            }

        } else if (entity.getChatType() == 0) {

            String groupidString = entity.getUserOrGroupID();

            GroupDetailInfo gdfDetailInfo = shansupportclient.getInstance()
                    .getGroupInfo(groupidString);
            ArrayList<GroupMember> gdfMembers = null;
            if (gdfDetailInfo != null) {
                gdfMembers = gdfDetailInfo.getGroupMembers();
            }
            Bitmap bitmap = null;
            if (gdfMembers != null && gdfMembers.size() > 0) {
                // 最多取前9个成员头像拼成群头像
                int temp;
                // At most 9 member avatars are combined: 12 members give 9 tiles, 4 members give
                // 4.
                if (gdfMembers.size() <= 9) {
                    temp = gdfMembers.size();
                } else {
                    temp = 9;
                }

                List<Bitmap> bitmaps = new ArrayList<Bitmap>();
                for (int i = 0; i < temp; i++) {
                    // Members without an avatar path get the default picture, so the bitmap count
                    // always equals temp.
                    if (gdfMembers.get(i).getAvartar().equals("")) {
                        bitmaps.add(BitmapFactory.decodeResource(context
                                .getResources(), R.drawable.pic_user_nor));
                    } else {
                        bitmaps.add(BitmapFactory.decodeFile(gdfMembers.get(i)
                                .getAvartar()));
                    }
                }
                viewholder.mChatUserImg.setVisibility(View.VISIBLE);
                viewholder.image.setVisibility(View.GONE);
                bitmap = BitmapUtil.getCombineBitmaps(context, bitmaps.size(),
                        bitmaps);
                viewholder.mChatUserImg.setImageBitmap(bitmap);
            } else {
                viewholder.mChatUserImg.setVisibility(View.VISIBLE);
                viewholder.image.setVisibility(View.GONE);
                viewholder.mChatUserImg.setImageResource(R.drawable.pic_user_nor);
            }

            /******************** 动态通知,群组通知,闪团队等消息 **************************/
        } else if (entity.getChatType() == 4) {
            viewholder.mChatUserImg.setVisibility(View.VISIBLE);
            viewholder.image.setVisibility(View.GONE);

            // System notices show fixed names: 22 dynamic, 23 group, 24 team. Only 23 prefixes the
            // content with the nickname.
            if (entity.getMsgType() == 22) {
                viewholder.mChatUserImg
                        .setImageResource(R.drawable.xin_dynamic_notice);
                viewholder.name.setText("动态通知");

            } else if (entity.getMsgType() == 23) {
                viewholder.mChatUserImg
                        .setImageResource(R.drawable.xin_group_notice);
                viewholder.name.setText("群组通知");
                viewholder.content.setText(entity.getNickname()
                        + FaceConversionUtil.getInstace().getExpressionString(
                        context, entity.getMessageText()));
            } else if (entity.getMsgType() == 24) {
                viewholder.mChatUserImg
                        .setImageResource(R.drawable.xin_team_notice);
                viewholder.name.setText("闪团队");

            }
            /************** 社区 *******************************/
        } else if (entity.getChatType() == 1) {
            viewholder.mChatUserImg.setVisibility(View.VISIBLE);
            viewholder.image.setVisibility(View.GONE);

            // An empty logo path falls back to the default picture.
            if (shansupportclient.getInstance()
                    .GetSmallCommunityLogoSavePath(entity.getUserOrGroupID())
                    .equals("")) {
                viewholder.mChatUserImg.setImageResource(R.drawable.pic_user_nor);
            } else {

                viewholder.mChatUserImg
                        .setImageBitmap(ImageUtils.getDiskBitmap(
                                shansupportclient
                                        .getInstance()
                                        .GetSmallCommunityLogoSavePath(
                                                entity.getUserOrGroupID())));
            }

        }

        return convertView;
    }

}
