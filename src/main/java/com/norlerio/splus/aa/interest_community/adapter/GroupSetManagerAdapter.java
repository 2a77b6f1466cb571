/*
 * Feeds a list view of group members sectioned by role, where each member's isflag marks them as
 * chosen for the manager bar. getView binds each row, puts a role header above the first member of
 * each role, and lets the check icon clear a member's flag or the avatar open a details screen.
 * The flags on the shared member objects are the state that getNewuid, getDeleteUid and getXuan
 * read afterwards, so those results reflect every tap made so far. role1 is the baseline: flagged
 * list members whose uid is missing from it count as new, and role1 entries whose flag is off
 * count as deleted.
 */
package com.norlerio.splus.aa.interest_community.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.DialogUtils;
import com.norlerio.splus.Utils.ImageUtils;
import com.norlerio.splus.addressbook.DetailsActivityBak;
import com.norlerio.splus.chat.group.GroupMemberExtends;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.utils.ImageLoadUrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建群组管理员
 */
public class GroupSetManagerAdapter extends BaseAdapter {

    private Context context;
    private List<GroupMemberExtends> list;
    private DialogUtils dialogUtils;

    //这是数据类型的标识声明
    private static final int TYPE_CATEGORY_ITEM = 0;
    private static final int TYPE_ITEM = 1;
    private ImageLoader imageLoader;
    private Handler handler;
    private boolean isFlag;
    private int position;
    /**
     * Baseline members that getNewuid checks uids against and whose own flags getDeleteUid reads.
     */
    private List<GroupMemberExtends> role1;
    private int count = 0;

    /**
     * list and role1 are kept by reference, so flags cleared here show up in the caller's lists
     * too.
     */
    public GroupSetManagerAdapter(Context context, List<GroupMemberExtends> list,
                                  Handler handler, List<GroupMemberExtends> role1) {
        this.context = context;
        this.list = list;
        this.handler = handler;
        this.role1 = role1;
        this.dialogUtils = new DialogUtils();
        this.imageLoader = ImageLoadUrlUtils.init(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, which also makes getFirst and getXuan return -1 and 0.
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setFlag(boolean flag) {
        isFlag = flag;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 viewHolder = null;
        // A new row inflates the layout once and caches its child views in the tag; a recycled row
        // reuses them, so every branch below must set each view's state fully.
        if (convertView == null) {
            viewHolder = new ViewHolder2();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_header, null);
            viewHolder.text_title = (TextView) convertView.findViewById(R.id.header);
            viewHolder.linear_setManager = (LinearLayout) convertView.findViewById(R.id.linear_setManager);
            viewHolder.image_flag = (ImageView) convertView.findViewById(R.id.image_flag);
            viewHolder.image_title = (ImageView) convertView.findViewById(R.id.image_title);
            viewHolder.text_name = (TextView) convertView.findViewById(R.id.text_name);
            viewHolder.text_time = (TextView) convertView.findViewById(R.id.text_time);
            viewHolder.text_content = (TextView) convertView.findViewById(R.id.text_content);
            viewHolder.image_check = (ImageView) convertView.findViewById(R.id.image_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) convertView.getTag();
        }

        // getFirst returns the first index per role, so a header appears only on the first row of
        // each role. For roles [2, 1, 1, 0, 0] the headers land on rows 0, 1 and 3. Runs are only
        // contiguous when the list is ordered by role. A missing role gives -1, which never
        // matches a position.
        if (position == getFirst(0) || position == getFirst(1) || position == getFirst(2)) {
            viewHolder.text_title.setVisibility(View.VISIBLE);
            // Role 0 gets the ordinary member header and role 2 the owner header; any other role
            // falls to the admin header.
            if (list.get(position).getRole() == 0) {
                viewHolder.text_title.setText("普通成员");
            } else if (list.get(position).getRole() == 2) {
                viewHolder.text_title.setText("群主");
            } else {
                viewHolder.text_title.setText("管理员");
            }
        } else {
            // Hiding the header is needed because a recycled row may have shown one.
            viewHolder.text_title.setVisibility(View.GONE);
        }

        viewHolder.text_name.setText(list.get(position).getNickName());
        // Gender 1 and 2 pick the boy and girl icons; any other value clears the icon so a
        // recycled row keeps no earlier member's symbol.
        if (list.get(position).getGender() == 1) {
            viewHolder.image_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.member_boy));
        } else if (list.get(position).getGender() == 2) {
            viewHolder.image_flag.setImageDrawable(context.getResources().getDrawable(R.drawable.member_grils));
        } else {
            viewHolder.image_flag.setImageDrawable(null);
        }
        viewHolder.text_time.setText(list.get(position).getInteractionTime());
        viewHolder.text_content.setText(list.get(position).getSignature());
        // An empty avatar path shows the default picture; otherwise the image is loaded from that
        // path on disk.
        if (list.get(position).getAvartar().equals("")) {
            viewHolder.image_title.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_user_nor));
        } else {
            viewHolder.image_title.setImageBitmap(ImageUtils.getDiskBitmap(list.get(position).getAvartar()));
        }
        // Rows with isflag set show the manager bar (role 1 members start flagged), so an untick
        // stays visible after a rebind.
        if (list.get(position).isIsflag()) {
            viewHolder.linear_setManager.setVisibility(View.VISIBLE);
            // count goes up on every bind of such a row and down on every check tap. It is never
            // recomputed from the list, so getXuan counts the flagged members in the list instead.
            count++;
        } else {
            viewHolder.linear_setManager.setVisibility(View.GONE);
        }
        if (list.get(position).isIsflag()) {
            viewHolder.linear_setManager.setVisibility(View.VISIBLE);
            list.get(position).setIsflag(true);
            count++;
        }
        // The listener needs a final reference to this row's holder to hide its bar.
        final ViewHolder2 finalViewHolder = viewHolder;
        viewHolder.image_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalViewHolder.linear_setManager.setVisibility(View.GONE);
                // Clearing the flag on the member, not just hiding the bar, is what removes the
                // member from getNewuid and getXuan and, for baseline entries, can add it to
                // getDeleteUid.
                list.get(position).setIsflag(false);
                count--;
            }
        });
        // Tapping the avatar opens the details screen, passing uid, avatar path and nickname as
        // the UserId, Portrait and Name extras.
        viewHolder.image_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailsActivityBak.class);
                intent.putExtra("UserId", list.get(position).getUid());
                intent.putExtra("Portrait", list.get(position).getAvartar());
                intent.putExtra("Name", list.get(position).getNickName());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds one row's child views so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder2 {
        TextView text_title;
        LinearLayout linear_setManager;
        ImageView image_flag;
        ImageView image_title;
        ImageView image_check;
        TextView text_name;
        TextView text_time;
        TextView text_content;
    }

    /**
     * Linear scan for the first member with the given role; -1 when no member has it.
     */
    public int getFirst(int role) {
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).getRole() == role) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns uids of flagged members not in role1. With role1 uids {a} and flagged list members a
     * and b, the result is [b].
     */
    public List<String> getNewuid() {
        List<String> newUid = new ArrayList<>();
        if (role1.size() > 0) {
            // A flagged member is new only when no existing admin has its uid.
            for (int i = 0; i < list.size(); i++) {
                boolean isAdmin = false;
                for (int j = 0; j < role1.size(); j++) {
                    if (list.get(i).getUid().equals(role1.get(j).getUid())) {
                        isAdmin = true;
                    }
                }
                if (!isAdmin && list.get(i).isIsflag()) {
                    newUid.add(list.get(i).getUid());
                }
            }
        } else {
            // With an empty baseline every flagged member is new.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isIsflag()) {
                    newUid.add(list.get(i).getUid());
                }
            }
        }

        return newUid;
    }

    /**
     * Lists uids of role1 entries whose flag is off; an empty role1 gives an empty list. It reads
     * the flags on the role1 objects themselves.
     */
    public List<String> getDeleteUid() {
        List<String> deleteUid = new ArrayList<>();
        if(role1.size()!=0){
            for (int i=0;i<role1.size();i++){
                if(!role1.get(i).isIsflag()){
                    deleteUid.add(role1.get(i).getUid());
                }
            }
        }
        return deleteUid;
    }

    /**
     * Counts flagged members by scanning the list each time. With flags [true, false, true] it
     * returns 2.
     */
    public int getXuan() {
        int xuan = 0;
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).isIsflag()) {
                xuan++;
            }
        }
        return xuan;
    }
}
