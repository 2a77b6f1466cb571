/*
 * Lays out group members in a grid with a fixed number of heads per row. The constructor appends
 * an add tile, and a delete tile when role is true, to the caller's own list. dataSize counts the
 * members plus one when role is true, and getView uses it to decide which positions are shown.
 * Tiles with a nonzero headId draw that drawable, while members draw their local portrait file
 * through ImageLoader or a default picture. removeState, set through setRemoveState, shows the
 * delete badge on member tiles and hides the add and delete tiles.
 */
package com.norlerio.splus.addressbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.addressbook.bean.Contact;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

/**
 * 显示我群组里的所有成员的adapter
 * 
 */
public class GridViewFriendsAdapterTest extends BaseAdapter {
	private List<Contact> list;// 群聊的成员数据
	private int headInOneRow;// 每一行显示的头像数
	private int allItemCount;// 所有的内容显示的个数（包括空位置）
	private int dataSize;// 群成员的大小
	private Context context;// 获取视图的上下文
	private ImageLoader imageLoader = ImageLoader.getInstance();// 图片加载器
	private DisplayImageOptions lsoptions;
	private boolean removeState;// 判断是否处于可删除的状态
	private boolean role;// 当前adapter显示的角色

	public GridViewFriendsAdapterTest(Context context, List<Contact> list,
			int headInOneRow, boolean removeState, boolean role) {
		this.context = context;
		this.list = list;
		this.headInOneRow = headInOneRow;
		// Example: with role true and 3 members, dataSize is 4, which is the index of the delete
		// tile once both action tiles are appended.
		this.dataSize = role ? list.size() + 1 : list.size();
		this.removeState = removeState;
		this.role = role;
		populateData();

	}

	/**
	 * 填充数据，补充空位置
	 */
	private void addBlankItem() {
	}

	/**
	 * 计算所有的数据（包括空位置）
	 * 
	 * @return
	 */
	private int calculateAllDataCount() {

		// Rounds up to the smallest multiple of headInOneRow that is strictly greater than
		// dataSize. With 4 per row, dataSize 5 gives 4 * (9 / 4) = 8, and dataSize 4 also gives 8.
		return headInOneRow * ((dataSize + headInOneRow) / headInOneRow);
	}

	/**
	 * 往集合中填充所有的数据（包括空位置）
	 */
	private void populateData() {

		allItemCount = calculateAllDataCount();

		// headId marks the action tiles, since getView draws any nonzero headId as a drawable
		// instead of a portrait.
		Contact item = new Contact();
		item.setHeadId(R.drawable.chat_add_icon);
		list.add(item);

		if (role) {
			Contact itemdele = new Contact();
			itemdele.setHeadId(R.drawable.chat_delete_icon);
			list.add(itemdele);
		}

		for (int i = list.size(); i < allItemCount; i++) {
			addBlankItem();
		}

	}

	/**
	 * 得到添加成员大小
	 * 
	 * @return
	 */
	public int getAddFriendPosition() {
		// Without role this is the index of the add tile; with role it is one past that, the
		// delete tile.
		return dataSize;
	}

	/**
	 * 设置是否可删除状态
	 */
	public void setRemoveState(boolean removeState) {
		this.removeState = removeState;
	}

	/**
	 * 将集合中数据为空的数据全部删除
	 */
	private void clearNullData() {
		for (int i = 0; i < list.size(); i++) {
			// After a removal the next item shifts down into index i, so i is stepped back to
			// check that index again.
			if (list.get(i).getHappyId() == null) {
				list.remove(list.get(i));
				i--;
			}
		}
	}

	/**
	 * 得到集合大小，但是这个集合不包括空位置的对像
	 * 
	 * @return
	 */
	public int getSize() {
		// Subtracts the extra slot counted for role, which leaves the member count without the
		// action tiles.
		return role ? dataSize - 1 : dataSize;
	}

	public int getCount() {
		return list != null ? list.size() : 0;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.manage_grid_item, null);
		}
		ImageView img = (ImageView) convertView
				.findViewById(R.id.grid_item_image);// 头像显示
		TextView name = (TextView) convertView
				.findViewById(R.id.grid_item_label);// 成员昵称
		View deleteImg = convertView.findViewById(R.id.deleteLayout);

		Contact item = list.get(position);

		img.setAdjustViewBounds(false);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);

		if (item.getHeadId() != 0) {// 当群成员为添加/删除，给其设置头像
			img.setImageResource(item.getHeadId());

		} else {
			// 设置头像
			String imgurl = item.getPortrait();

			if (imgurl != null && !"".equals(imgurl)) {
				imgurl = ImageDownloader.Scheme.FILE.wrap(""
						+ item.getPortrait());
				imageLoader.displayImage(imgurl, img, lsoptions);
			} else {
				img.setImageResource(R.drawable.pic_user_nor);
			}

		}

		// Positions 0 through dataSize cover the members and the appended action tiles, so only
		// entries past those are hidden.
		if (position > dataSize) {// 当position值大于群成员数量时，隐藏布局
			img.setVisibility(View.INVISIBLE);
			name.setVisibility(View.INVISIBLE);
			deleteImg.setVisibility(View.INVISIBLE);
		} else {// 显示群成员的图片和昵称，删除选择框隐藏

			img.setVisibility(View.VISIBLE);
			name.setVisibility(View.VISIBLE);

			// 设置群成员昵称
			if (item.getRemark() == null || item.getRemark().equals("")) {
				name.setText(item.getNickName());
			} else {
				name.setText(item.getRemark());
			}

			// 是否是删除状态
			if (removeState) {
				deleteImg.setVisibility(View.VISIBLE);
				// In remove state the add and delete tiles vanish completely, leaving only member
				// tiles with their badges.
				if (item.getHeadId() == R.drawable.chat_add_icon) {
					img.setVisibility(View.INVISIBLE);
					name.setVisibility(View.INVISIBLE);
					deleteImg.setVisibility(View.INVISIBLE);
				} else if (item.getHeadId() == R.drawable.chat_delete_icon) {
					img.setVisibility(View.INVISIBLE);
					name.setVisibility(View.INVISIBLE);
					deleteImg.setVisibility(View.INVISIBLE);
				}

			} else {
				deleteImg.setVisibility(View.INVISIBLE);
				convertView.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

}
