/*
 * Binds a list of CollectBean records to rows of item_collect, one row per record, in the order of
 * the list given to the constructor. Each row holds five content areas: text, voice, image, video
 * and location. getView shows exactly one of them according to the record's type, from 0 to 4.
 * Found views are cached in a ViewHolder stored as the row's tag, so recycled rows skip the
 * lookups. Pictures are loaded through Universal Image Loader with memory caching and RGB_565
 * bitmaps. Any exception during binding is caught and printed, and the row is returned partly
 * bound.
 */
package com.norlerio.splus.collect.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.collect.bean.CollectBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class CollectAdapter extends BaseAdapter {

	/**
	 * Backing list, read directly by every adapter method; changes to it show only after the list
	 * view asks for rows again.
	 */
	private List<CollectBean> data;
	private LayoutInflater mInflater;
	private Context context;

	public CollectAdapter(Context context, List<CollectBean> data) {
		this.context = context;
		this.data = data;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are stable only while the list order does not
		// change.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Keeps the BaseAdapter default of a single view type. Any row may therefore be recycled
		// from a row of another content type, which is why every case below sets the visibility of
		// all five areas.
		return super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}

	/**
	 * Caches the views found in one inflated row so that later binds of the same row skip
	 * findViewById.
	 */
	public static class ViewHolder {
		private LinearLayout linear_text;

		private LinearLayout linear_sounds;

		private RelativeLayout linear_image;

		private LinearLayout linear_video;

		private LinearLayout relative_location;

		private TextView collect_name;

		private TextView collect_date;

		private TextView collect_text;

		private TextView collect_type_video;

		private TextView collect_type_location;

		private TextView collect_location_name;

		private TextView collect_video_size;

		private TextView collect_sound_size;

		private ImageView collect_video;

		private ImageView collect_sounds;

		private ImageView collect_portrait;

		private ImageView collect_picture;

		private ImageView collect_location;

		private ImageView collect_image_bg_bottom;

		private CheckBox moreCheckBox;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_collect, null);
			holder = new ViewHolder();

			holder.moreCheckBox = (CheckBox) convertView
					.findViewById(R.id.more_checkbox);

			// 语音
			holder.linear_sounds = (LinearLayout) convertView
					.findViewById(R.id.content_sounds_area);
			// 文本
			holder.linear_text = (LinearLayout) convertView
					.findViewById(R.id.linear_text_area);
			// 图片
			holder.linear_image = (RelativeLayout) convertView
					.findViewById(R.id.linear_image_area);
			// 视频
			holder.linear_video = (LinearLayout) convertView
					.findViewById(R.id.context_video_area);
			// 位置
			holder.relative_location = (LinearLayout) convertView
					.findViewById(R.id.context_location_area);

			holder.collect_name = (TextView) convertView
					.findViewById(R.id.tv_collect_name);
			holder.collect_date = (TextView) convertView
					.findViewById(R.id.tv_collect_date);
			holder.collect_text = (TextView) convertView
					.findViewById(R.id.tv_collect_text);
			holder.collect_sound_size = (TextView) convertView
					.findViewById(R.id.tv_sounds_size);
			holder.collect_video_size = (TextView) convertView
					.findViewById(R.id.tv_video_size);
			holder.collect_type_video = (TextView) convertView
					.findViewById(R.id.tv_video_video);
			holder.collect_location_name = (TextView) convertView
					.findViewById(R.id.tv_location_name);
			holder.collect_type_location = (TextView) convertView
					.findViewById(R.id.tv_geographical_location);

			holder.collect_video = (ImageView) convertView
					.findViewById(R.id.iv_video_pic);
			holder.collect_sounds = (ImageView) convertView
					.findViewById(R.id.iv_sounds_img);
			holder.collect_portrait = (ImageView) convertView
					.findViewById(R.id.iv_head_portrait);
			holder.collect_picture = (ImageView) convertView
					.findViewById(R.id.iv_collect_pic);
			holder.collect_image_bg_bottom = (ImageView) convertView
					.findViewById(R.id.iv_collect_image_bg_bottom);
			holder.collect_location = (ImageView) convertView
					.findViewById(R.id.iv_map_location);

			// The holder rides on the row itself, so a recycled convertView brings its cached
			// views back through getTag.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Covers all binding, so a failure in one row is printed and that row is returned with
		// whatever was already set, instead of crashing the list.
		try {
			// RGB_565 uses two bytes per pixel instead of four, halving the memory of cached
			// bitmaps at the cost of alpha and colour depth.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader
					.init(ImageLoaderConfiguration.createDefault(this.context));

			// 头像
			if (data.get(position) == null || "".equals(data.get(position))) {

			} else {
				String imageUrl = "drawable://"
						+ data.get(position).getIconUrl();
				ImageLoader.getInstance().displayImage(imageUrl,
						holder.collect_portrait, options);
				holder.collect_name.setText(data.get(position).getName());
				holder.collect_date.setText(data.get(position).getTime());
			}

			if (data.get(position) == null || "".equals(data.get(position))) {

			} else {
				// A type outside 0 to 4 matches no case, and the areas keep whatever visibility
				// the recycled row last had.
				switch (data.get(position).getType()) {
				case 0: // text

					holder.linear_text.setVisibility(View.VISIBLE);
					holder.linear_sounds.setVisibility(View.GONE);
					holder.linear_image.setVisibility(View.GONE);
					holder.linear_video.setVisibility(View.GONE);
					holder.relative_location.setVisibility(View.GONE);

					// When there is no text, the text view is cleared.
					if (data.get(position).getContentText() == null
							|| "".equals(data.get(position).getContentText())) {
						holder.collect_text.setText("");
					} else {
						holder.collect_text.setText(data.get(position)
								.getContentText());
					}

					break;
				case 1: // sounds


					holder.linear_text.setVisibility(View.GONE);
					holder.linear_sounds.setVisibility(View.VISIBLE);
					holder.linear_image.setVisibility(View.GONE);
					holder.linear_video.setVisibility(View.GONE);
					holder.relative_location.setVisibility(View.GONE);

					// The length is followed by a closing quote mark as a seconds sign, so a
					// length of 12 shows as 12”.
					holder.collect_sound_size.setText(data.get(position).getLength() +"”");

					break;
				case 2: // images
					
					holder.linear_text.setVisibility(View.GONE);
					holder.linear_sounds.setVisibility(View.GONE);
					holder.linear_image.setVisibility(View.VISIBLE);
					holder.linear_video.setVisibility(View.GONE);
					holder.relative_location.setVisibility(View.GONE);

					// With no images, the picture and bottom background are cleared.
					if (data.get(position).getImageurl() == null
							|| "".equals(data.get(position).getImageurl())
							|| data.get(position).getImageurl().size() <= 0) {
						// Cancelling first stops a load still pending from this view's earlier
						// item from filling it after it has been cleared.
						imageLoader.cancelDisplayTask(holder.collect_picture);
						holder.collect_picture.setImageDrawable(null);
						holder.collect_image_bg_bottom.setVisibility(View.GONE);
					} else {

						// The bottom background marks a set of several pictures. With three URLs
						// it shows, with one it hides. Only the first picture is ever displayed.
						if (data.get(position).getImageurl().size() > 1) {
							holder.collect_image_bg_bottom
									.setVisibility(View.VISIBLE);
						} else {
							holder.collect_image_bg_bottom
									.setVisibility(View.GONE);
						}
						String image_Url = "drawable://"
								+ data.get(position).getImageurl().get(0);
						imageLoader.displayImage(image_Url,
								holder.collect_picture, options);
					}
					
					break;
				case 3: // video

					holder.linear_text.setVisibility(View.GONE);
					holder.linear_sounds.setVisibility(View.GONE);
					holder.linear_image.setVisibility(View.GONE);
					holder.linear_video.setVisibility(View.VISIBLE);
					holder.relative_location.setVisibility(View.GONE);

                    // Same pattern as the image case: with no preview, any pending load is
                    // cancelled and the view is cleared, so a recycled row does not keep an old
                    // frame.
                    if (data.get(position).getVideoImage() == null || "".equals(data.get(position).getVideoImage())){
                        imageLoader.cancelDisplayTask(holder.collect_video);
                        holder.collect_video.setImageDrawable(null);
                    } else {

                        String video_Url = "drawable://"
                                + data.get(position).getVideoImage();
                        imageLoader.displayImage(video_Url, holder.collect_video,
                                options);
                    }
					
					// The length is shown with a seconds suffix, so 8 becomes 8秒.
					holder.collect_video_size.setText(data.get(position).getLength() + "秒");

					break;
				case 4: // location

					holder.linear_text.setVisibility(View.GONE);
					holder.linear_sounds.setVisibility(View.GONE);
					holder.linear_image.setVisibility(View.GONE);
					holder.linear_video.setVisibility(View.GONE);
					holder.relative_location.setVisibility(View.VISIBLE);
					// The map icon is a fixed resource rather than a loaded picture, so no load
					// task is involved.
					holder.collect_location
							.setBackgroundResource(R.drawable.collect_location_mp_icon);

					holder.collect_location_name.setText(data.get(position)
							.getMapParticularText());
					holder.collect_type_location.setText(data.get(position)
							.getMapNameText());

					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
