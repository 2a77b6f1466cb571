/*
 * Backs a grid of member heads built from a list of ImageViewGridViewBean. After the real members,
 * populateData appends an add icon, plus a delete icon when role is true, and then blank beans
 * until the total is a multiple of headInOneRow. dataSize counts the real items, plus one when
 * role is true, and getView shows only positions up to dataSize. notifyDataSetChanged first
 * removes every bean whose id is null, then recounts dataSize and runs populateData again. remove
 * and any outside change to the data therefore end up rebuilding the icons and padding.
 */
package com.norlerio.splus.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.friendcircle.bean.ImageViewGridViewBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ArrayList<ImageViewGridViewBean> data;
    private Context context;
    /**
     * headInOneRow must be positive because calculateAllDataCount divides by it. allItemCount
     * holds the padded total from the last populateData run.
     */
    private int headInOneRow, dataSize, allItemCount;
    private boolean removeState, role;
    private DisplayImageOptions lsoptions;
    
    public ImageAdapter(Context context, ArrayList<ImageViewGridViewBean> data, int headInOneRow, boolean removeState, boolean role) {
        this.context = context;
        this.headInOneRow = headInOneRow;
        if (role) {
            // dataSize is counted before any icons are added, so the +1 reserves room for the
            // delete icon when role is true.
            dataSize = data.size() + 1;
        } else {
            dataSize = data.size();
        }
        this.data = data;
        this.removeState = removeState;
        this.role = role;
        populateData();
    }

    public ArrayList<ImageViewGridViewBean> getData() {
        return this.data;
    }

    private void addBlankItem() {
        data.add(new ImageViewGridViewBean());
    }

    private int calculateAllDataCount() {
        // Gives the smallest multiple of headInOneRow that is strictly greater than dataSize. With
        // 4 per row, dataSize 3 gives 4, and both 4 and 5 give 8.
        return headInOneRow * ((dataSize + headInOneRow) / headInOneRow);
    }

    private void populateData() {
        allItemCount = calculateAllDataCount();

        data.add(new ImageViewGridViewBean(R.drawable.chat_add_icon));
        
        if (role) {
            data.add(new ImageViewGridViewBean(R.drawable.chat_delete_icon));
        }

        // Padding starts after the icons. If the data already meets or exceeds allItemCount,
        // nothing is added.
        for (int i = data.size(); i < allItemCount; i++) {
            addBlankItem();
        }
    }

    public int getAddFriendPosition() {
        return dataSize;
    }
    
    public void setRemoveState(boolean removeState) {
        this.removeState = removeState;
    }

    public void remove(int position) {
        data.remove(position);

        dataSize--;

        int newItemsCount = calculateAllDataCount();

        // After the decrement, an unchanged total means one blank is added to keep the grid full;
        // for example, with 4 per row, dataSize going from 5 to 4 keeps the total at 8. A smaller
        // total, as when 4 goes to 3, drops headInOneRow - 1 more trailing beans, which together
        // with the removed item shortens the grid by one row.
        if (allItemCount == newItemsCount) {
            addBlankItem();
        } else {
            int i = data.size() - 1;
            int count = 0;

            while (i >= 0 && count < headInOneRow - 1) {
                data.remove(i);
                count++;
                i--;
            }
        }
        allItemCount = newItemsCount;
        
        // The overridden notifyDataSetChanged then removes null-id beans and pads the grid again,
        // so the adjustment above is rebuilt from scratch.
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
    	// Null-id beans are cleared first so that padding from earlier passes is not counted in
    	// dataSize before populateData adds the icons and blanks again.
    	clearNullData();
    	if (role) {
            dataSize = data.size() + 1;
        } else {
            dataSize = data.size();
        }
        populateData();
        super.notifyDataSetChanged();
    }

    private void clearNullData() {
        for (int i = 0; i < data.size(); i++) {
            if(data.get(i).getId() == null) {
                data.remove(data.get(i));
                i--;
            }
        }
    }
    
    public int getSize() {
        // Removes the extra slot that role adds, giving the count of real items.
        return this.role ? dataSize - 1 : dataSize;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ImageViewGridViewBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.manage_grid_item, null);
        }
        ImageView imageView = (ImageView) convertView
                .findViewById(R.id.grid_item_image);
        TextView textView = (TextView) convertView
                .findViewById(R.id.grid_item_label);
        View deleteImg = convertView.findViewById(R.id.deleteLayout);
        ImageViewGridViewBean item = data.get(position);
        imageView.setAdjustViewBounds(false);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (item.getHeadID() != 0) {
            imageView.setImageResource(item.getHeadID());
        } else {
            String imgurl = item.getImageURL();
            if(imgurl != null) {
                String imagePathString = ImageDownloader.Scheme.FILE.wrap(imgurl);
                imageLoader.displayImage(imagePathString, imageView,
                        lsoptions);
            } else {
                imageView.setImageResource(R.drawable.pic_user_nor);
            }
        }

        // Positions 0 through dataSize inclusive are drawn, and later positions are hidden
        // padding. For example, with role false and 3 members, positions 0 to 3 are visible and
        // position 3 holds the add icon.
        if (position <= dataSize) {
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            
            textView.setText(item.getName());

            if (removeState) {
                // In remove mode, a bean whose id is an empty string gets no delete badge. Any
                // other bean shows the badge, except the add and delete icon beans, which are
                // hidden completely.
                if (item.getId() != null && item.getId().equals("")) {
                    deleteImg.setVisibility(View.INVISIBLE);
                    convertView.setVisibility(View.VISIBLE);
                } else {
                    deleteImg.setVisibility(View.VISIBLE);
                    if(item.getHeadID() == R.drawable.chat_add_icon){
                        imageView.setVisibility(View.INVISIBLE);
                        textView.setVisibility(View.INVISIBLE);
                        deleteImg.setVisibility(View.INVISIBLE);
                    }else if(item.getHeadID() == R.drawable.chat_delete_icon) {
                        imageView.setVisibility(View.INVISIBLE);
                        textView.setVisibility(View.INVISIBLE);
                        deleteImg.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                deleteImg.setVisibility(View.INVISIBLE);
                convertView.setVisibility(View.VISIBLE);
            }
        }else {
            imageView.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.INVISIBLE);
            deleteImg.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
