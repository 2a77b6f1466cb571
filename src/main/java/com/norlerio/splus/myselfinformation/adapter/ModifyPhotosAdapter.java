/*
 * Feeds a photo grid from a list of ImageBean entries, appending an add marker when the list holds
 * at most seven entries and a delete marker when role is true. The constructor and setList both
 * set dataSize from the photo count and then call populateData, which appends the markers to the
 * very list passed in, so the caller's list grows too. getView draws marker entries (nonzero
 * headId) from their drawable and loads photo entries by path. It then uses removeState to show
 * the delete overlay on photos and hide both markers.
 */
package com.norlerio.splus.myselfinformation.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.norlerio.app87870.R;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.ImageBean;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.utils.ImageLoadUrlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * ico头像适配
 */
@SuppressLint("NewApi")
public class ModifyPhotosAdapter extends BaseAdapter {

	/**
	 * When true, a delete marker is appended after the add marker, and dataSize counts one extra
	 * slot for it.
	 */
	private boolean role;
	private Context context;
	private int allItemCount; // 总数
	private List<ImageBean> list; // 数据集合
	private int headInOneRow; // 每行显示的头像数目
	private int dataSize; // 数据的大小，role 为 true 时加一
	// 是否显示删除按钮false表示显示增加的+号按钮 true为显示删除按钮
	private boolean removeState;
	// 如果是加载图片，用异步加载图片
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions lsoptions;
	// 是否是下载的图片
	private boolean isDownload;

	/**
	 * @param context
	 * @param list
	 *            数据
	 * @param headNumber
	 *            设置每行显示栏数
	 * @param removeState
	 *            设置删除状态
	 * @param role
	 *            是否添加更新删除按钮,true表示更新删除功能
	 * @param isDownload
	 *            是否是下载的图片
	 */
	public ModifyPhotosAdapter(Context context, List<ImageBean> list, int headNumber, boolean removeState, boolean role, boolean isDownload) {

		this.context = context;
		this.list = list;
		this.headInOneRow = headNumber;
		this.isDownload = isDownload;
		if (role) { // 更新删除功能

			// Example: three photos with role true give dataSize 4, which getSize turns back into
			// 3.
			dataSize = list.size() + 1;
		} else {
			dataSize = list.size();
		}

		this.removeState = removeState;
		this.role = role;
		// Replaces the instance set at the field declaration with the loader that
		// ImageLoadUrlUtils prepares for this context.
		imageLoader = ImageLoadUrlUtils.init(context);
		// Must come after dataSize and role are set, because populateData reads both.
		populateData();

	}


	/**
	 * 添加空位置
	 */
	private void addBlankItem() {
	}

	/**
	 * 获取完整的数据长度
	 * 
	 * @return
	 */
	private int calculateAllDataCount() {
		// Rounds up to whole rows and always leaves at least one slot beyond dataSize: dataSize 5
		// with 4 per row gives 9/4 = 2 rows, 8 items; dataSize 8 gives 12/4 = 3 rows, 12 items. A
		// headInOneRow of zero throws ArithmeticException.
		int number = (dataSize + headInOneRow) / headInOneRow;
		return headInOneRow * number;
	}


	/**
	 * 设置数据，加载动态数据
	 */
	private void populateData() {

		// 1.获取完整元素的个数
		allItemCount = calculateAllDataCount();
		// 2..如果数据长度小于最大长度，添加显示add
		if (list.size() <= 7) {
			// The add marker carries only a drawable id, which getView uses to tell it from a
			// photo; it is appended only while the list holds seven entries or fewer.
			ImageBean imageBean = new ImageBean();
			imageBean.setHeadId(R.drawable.chat_add_icon);
			list.add(imageBean);
		}

		// 3.如果是更新删除功能，那么添显示删除按钮
		// removeState代表是否是删除状态，删除状态下不显示添加和删除按钮
		if (role) {

			ImageBean imageBean1 = new ImageBean();
			imageBean1.setHeadId(R.drawable.chat_delete_icon);
			list.add(imageBean1);
		}

		// 4.添加完在添加空白
		// 没有头像添加空白
		for (int i = list.size(); i < allItemCount; i++) {
			addBlankItem();
		}

	}

	/**
	 * 设置集合数据
	 * 
	 * @param list
	 *            集合数据
	 */
	public void setList(List<ImageBean> list) {

		// Marker items left from an earlier populateData are dropped so dataSize counts photos only.
		this.list = list;
		// Walks backward so that removing an entry does not shift the indexes still to be checked.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).getHeadId() != 0) {
				list.remove(i);
			}
		}
		// Recomputed from the stripped list the same way as in the constructor, before
		// populateData appends fresh markers.
		dataSize = role ? list.size() + 1 : list.size();

		populateData();
	}

	/**
	 * 获得添加好友的标志位置
	 * 
	 * @return 返回添加号的位置
	 */
	public int getAddFriendPosition() {
		// Example: three photos with role false put the add marker at index 3, which equals
		// dataSize; with role true dataSize is 4, the index just after the add marker.
		return dataSize;
	}

	/**
	 * 设置删除状态
	 */
	public void setRemoveState(boolean removeState) {

		// Only stored; getView reads it on the next redraw, so the grid has to be refreshed, for
		// example with notifyDataSetChanged, before the change shows.
		this.removeState = removeState;

	}

	/**
	 * 获得数据的长度
	 * 
	 * @return 获得数据长度，role 为 true 时减一
	 * 
	 */
	public int getSize() {
		if (role) {
			// 添加，删除同时存在
			return dataSize - 1;
		} else {
			// 只有添加或者都不存在
			return dataSize;
		}
	}

	/**
	 * 返回长度
	 */
	@Override
	public int getCount() {
		// Includes the appended markers, so the grid draws them as ordinary cells.
		return list != null ? list.size() : 0;
	}

	/**
	 * 返回某一位置对象
	 */
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * 返回某一位置ID
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 加载视图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// No holder is kept, so each bind looks up its child views again.
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.aa_activity_modify_photos_gridview_item, null);

		}

		ImageView photo = (ImageView) convertView.findViewById(R.id.grid_item_image);
		// 使控件成为正方形
		LinearLayout linear = (LinearLayout) convertView.findViewById(R.id.linear);
		LayoutParams paramsLinear = linear.getLayoutParams();
		// The cell is a square a quarter of the display width wide, whatever headInOneRow is.
		paramsLinear.width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 4;
		paramsLinear.height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 4;
		linear.setLayoutParams(paramsLinear);

		View view = convertView.findViewById(R.id.deleteLayout);

		ImageBean imgBean = list.get(position);

		photo.setAdjustViewBounds(false);
		photo.setScaleType(ScaleType.CENTER_CROP);

		// 判断是否是加号或者是删除号
		if (imgBean.getHeadId() != 0) {

			// Markers keep their drawable's own size inside the square cell.
			android.view.ViewGroup.LayoutParams imgParams = photo.getLayoutParams();
			imgParams.width = LayoutParams.WRAP_CONTENT;
			imgParams.height = LayoutParams.WRAP_CONTENT;
			photo.setLayoutParams(imgParams);
			photo.setImageResource(imgBean.getHeadId());

		} else {

			android.view.ViewGroup.LayoutParams imgParams = photo.getLayoutParams();
			// Photos fill the quarter-width square and are cropped by the CENTER_CROP set above.
			imgParams.width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 4;
			imgParams.height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 4;
			photo.setLayoutParams(imgParams);
			// Downloaded images skip loadPhotoPic's empty-path fallback and go straight to the
			// loader.
			if (isDownload) {
				ImageLoadUrlUtils.localImgUrl(imageLoader, imgBean.getPath(), photo, null, context);
			} else {
				// 本地加载
				loadPhotoPic(photo, imgBean);
			}
		}

		// 显示条目内容
		if (position <= dataSize) {

			// 都设置成可见状态
			photo.setVisibility(View.VISIBLE);

			// 判断是否是删除状态
			if (removeState) {
				// 设置删除出从可见状态
				view.setVisibility(View.VISIBLE);
				// In the delete state both markers are hidden with INVISIBLE rather than GONE, so
				// their grid cells keep their space.
				if (imgBean.getHeadId() == R.drawable.chat_add_icon) {
					photo.setVisibility(View.INVISIBLE);
					view.setVisibility(View.INVISIBLE);
				} else if (imgBean.getHeadId() == R.drawable.chat_delete_icon) {
					// 不可见状态

					photo.setVisibility(View.INVISIBLE);
					view.setVisibility(View.INVISIBLE);
				}
			} else {
				// 删除按钮为不可见
				view.setVisibility(View.INVISIBLE);
				convertView.setVisibility(View.VISIBLE);
			}

		} else {
			// 删除按钮为不可见
			photo.setVisibility(View.INVISIBLE);
			view.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * 加载个人界面图片 ，
	 * 路径为空时显示默认头像
	 */
	public void loadPhotoPic(ImageView heaPhotoImageView, ImageBean imageBean) {

		// A null or empty path falls back to the default avatar, which is set as the background
		// rather than the image.
		if (imageBean.getPath() != null && !imageBean.getPath().equals("")) {
			ImageLoadUrlUtils.localImgUrl(imageLoader, imageBean.getPath(), heaPhotoImageView, null, context);

		} else {
			heaPhotoImageView.setBackgroundResource(R.drawable.pic_user_nor);

		}
	}

}
