/*
 * Binds a list of interest communities to list rows showing the name, a category badge, a
 * male/female ratio bar, join state or headcount, a cover picture and an activity percentage.
 * getView reuses row views through ViewHolder2 and reads every value from the Community at that
 * position. setList swaps the backing list. The badge is chosen by matching the community's first
 * label against arrayCategory, whose order lines up with the image_category1 to image_category8
 * drawables.
 */
package com.norlerio.splus.aa.interest_community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.ImageUtils;
import com.norlerio.splus.chat.community.Community;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.utils.ImageLoadUrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 兴趣圈列表
 */
public class InterestAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Community> list;
    private ImageLoader imageLoader;
    /**
     * Index i of this array selects drawable image_category(i+1) in getView, so the order here
     * must match the drawable numbering.
     */
    private String[] arrayCategory = {"体育运动", "艺术表演", "游戏竞技", "粉丝团体", "爱心公益", "学习研究", "聊天交友", "其它类型"};

    public InterestAdapter(Context context, ArrayList<Community> list) {
        this.context = context;
        this.list = list;
        this.imageLoader = ImageLoadUrlUtils.init(context);
    }

    @Override
    public int getCount() {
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

    /**
     * Only replaces the reference; the list view shows the new data once notifyDataSetChanged is
     * called.
     */
    public void setList(ArrayList<Community> list) {
        this.list = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 viewHolder;
        // A new row inflates the item layout and stores its views in the tag; a recycled row reads
        // them back.
        if (convertView == null) {
            viewHolder = new ViewHolder2();
            convertView = LayoutInflater.from(context).inflate(R.layout.aa_activity_interest_listviewitem, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.text_name);
            viewHolder.number = (TextView) convertView.findViewById(R.id.number);
            viewHolder.text_category = (TextView) convertView.findViewById(R.id.text_category);
            viewHolder.text_huoyu = (TextView) convertView.findViewById(R.id.text_huoyu);
            viewHolder.imageTitle = (ImageView) convertView.findViewById(R.id.image_title1);
            viewHolder.progress_boy = (ProgressBar) convertView.findViewById(R.id.progress_boy);
            viewHolder.image_join = (ImageView) convertView.findViewById(R.id.image_join);
            viewHolder.image_category = (ImageView) convertView.findViewById(R.id.image_category);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) convertView.getTag();
        }

        viewHolder.title.setText(list.get(position).getCommunityName());

        //兴趣圈类型
        if (list.get(position).getLabels().length != 0) {
            String[] label = list.get(position).getLabels();
            viewHolder.image_category.setVisibility(View.VISIBLE);
            if (label[0].equals(arrayCategory[0])) {
                viewHolder.image_category.setBackground(context.getResources().getDrawable(R.drawable.image_category1));
            } else if (label[0].equals(arrayCategory[1])) {
                viewHolder.image_category.setBackground(context.getResources().getDrawable(R.drawable.image_category2));
            } else if (label[0].equals(arrayCategory[2])) {
                viewHolder.image_category.setBackground(context.getResources().getDrawable(R.drawable.image_category3));
            } else if (label[0].equals(arrayCategory[3])) {
                viewHolder.image_category.setBackground(context.getResources().getDrawable(R.drawable.image_category4));
            } else if (label[0].equals(arrayCategory[4])) {
                viewHolder.image_category.setBackground(context.getResources().getDrawable(R.drawable.image_category5));
            } else if (label[0].equals(arrayCategory[5])) {
                viewHolder.image_category.setBackground(context.getResources().getDrawable(R.drawable.image_category6));
            } else if (label[0].equals(arrayCategory[6])) {
                viewHolder.image_category.setBackground(context.getResources().getDrawable(R.drawable.image_category7));
            } else if (label[0].equals(arrayCategory[7])) {
                viewHolder.image_category.setBackground(context.getResources().getDrawable(R.drawable.image_category8));
            }
        } else {
            viewHolder.image_category.setVisibility(View.GONE);
        }

        //兴趣圈性别比例
        viewHolder.progress_boy.setMax(list.get(position).getMaleMembers() + list.get(position).getFemailMembers());
        viewHolder.progress_boy.setProgress(list.get(position).getMaleMembers());
        viewHolder.progress_boy.setSecondaryProgress(list.get(position).getMaleMembers() + list.get(position).getFemailMembers());
        // Joined value 1 shows the joined icon and hides the count; any other value shows the
        // count instead.
        if (list.get(position).getJoined() == 1) {
            viewHolder.image_join.setVisibility(View.VISIBLE);
            viewHolder.number.setVisibility(View.GONE);
        } else {
            viewHolder.image_join.setVisibility(View.GONE);
            viewHolder.number.setVisibility(View.VISIBLE);
            // Shows headcount against a fixed 500, so 12 female plus 8 male members reads
            // "20/500".
            viewHolder.number.setText((list.get(position).getFemailMembers() + list.get(position).getMaleMembers()) + "/500");
        }
        // The tag is set to the picture path just before the check, so a null path shows the
        // default picture. A non-null path equals its own tag and loads the bitmap from disk.
        viewHolder.imageTitle.setTag(list.get(position).getCommunityPicPath());
        if (viewHolder.imageTitle.getTag() == null || !viewHolder.imageTitle.getTag()
                .equals(list.get(position).getCommunityPicPath())) {
            viewHolder.imageTitle.setImageResource(R.drawable.pic_user_nor);
        } else {
            viewHolder.imageTitle.setImageBitmap(ImageUtils.getDiskBitmap(list.get(position).getCommunityPicPath()));
        }
        // Activity is shown as a percentage string, so 75 displays as "75%".
        viewHolder.text_huoyu.setText(list.get(position).getVitality() + "%");
        return convertView;
    }

    /**
     * Caches one row's child views so a recycled row needs no findViewById lookups.
     */
    static class ViewHolder2 {
        TextView title;
        TextView number;
        TextView text_category;
        TextView text_huoyu;
        ImageView imageTitle;
        ProgressBar progress_boy;
        ImageView image_join;
        ImageView image_category;
    }
}
