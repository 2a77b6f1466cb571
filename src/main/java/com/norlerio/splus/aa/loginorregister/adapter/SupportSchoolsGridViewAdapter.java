/*
 * Feeds a grid with one cell per ModelSchool, showing its name and image resource. Cells are
 * inflated once and then recycled: the first inflation stores a ViewHolder as the view's tag, and
 * later calls reuse that holder to rebind text and image for the new position.
 */
package com.norlerio.splus.aa.loginorregister.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.aa.addchatschool.ModelSchool;

import java.util.List;

public class SupportSchoolsGridViewAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private List<ModelSchool> list;

    public SupportSchoolsGridViewAdapter(Context context, List<ModelSchool> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference only; getCount, getItem and getView read list on every call, so
     * they use the new list from then on.
     */
    public void setDatas(List<ModelSchool> mList) {
        list = mList;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The position doubles as the id, so an id stays tied to an item only while the list order is
     * unchanged.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // No recycled cell is available, so the layout is inflated and its two child views are
        // looked up once and cached in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.aa_gridviewitem_choosen_school, null);
            holder = new ViewHolder();
            holder.mSchoolName= (TextView) convertView.findViewById(R.id.choosen_school_name);
            holder.mSchoolmage=(ImageView) convertView.findViewById(R.id.choosen_school_photo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mSchoolName.setText(list.get(position).getSchoolName());
        holder.mSchoolmage.setImageResource(list.get(position).getSchoolImage());
        return convertView;
    }

    public static class ViewHolder {
        TextView mSchoolName;
        ImageView mSchoolmage;
    }
}
