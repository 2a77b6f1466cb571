/*
 * Supplies one color swatch per theme color to a list. The constructor resolves five color
 * resources to color ints once, and getView only paints the stored int as an ImageView background.
 * getItem returns that resolved int boxed as an Integer, so a click handler can read the chosen
 * color directly.
 */
package com.norlerio.splus.aa.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norlerio.app87870.R;

/**
 * @注释：主题颜色的横向列表，每项是一个色块
 */
public class ThemeChoosenAdapter extends BaseAdapter {
    private Context context;
    private int[] colors;

    public ThemeChoosenAdapter(Context context) {
        this.context = context;
        int[] colorIds = {R.color.new_bg_title_color, R.color.collect_color1, R.color.collect_color2,
                R.color.collect_color3, R.color.collect_color4};
        colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            // The order of colorIds fixes the positions: position 0 is new_bg_title_color, and
            // positions 1 to 4 are collect_color1 to collect_color4.
            colors[i] = context.getResources().getColor(colorIds[i]);
        }
    }

    @Override
    public int getCount() {
        return colors != null ? colors.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.aa_item_theme_color, null);
        }
        // No holder is cached, so the ImageView is looked up on every bind, including binds of
        // recycled views.
        ImageView color = (ImageView) convertView.findViewById(R.id.iv_theme_color_item);
        color.setBackgroundColor(colors[position]);
        return convertView;
    }
}
