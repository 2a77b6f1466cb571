package com.norlerio.splus.friendcircle.chooese.chooesephoto.adapter;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlerio.app87870.R;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.ImageBean;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.LocalImageBean;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.utils.ImageLoadUrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Shows one local album's images as a checkable grid and keeps the caller's shared checkImageList
 * in step with what is ticked, capped at 9. Each bind writes the row's position into a TextView
 * and into the bean. The click listener reads that position back from the TextView, finds the
 * bean, toggles its choice flag, adds it to or removes it from the shared list, and sends 101 to
 * the caller's handler so it can refresh.
 */
public class CircleFriendsScanImageChildAdapter extends BaseAdapter {
	private String TAG = "ChildAdapter";
	protected LayoutInflater mInflater;
	private Context context;
	public List<ImageBean> list;
	private GridView mGridView;
	int currentPosition;

	@SuppressWarnings("unused")
	private String sendStatus;
	@SuppressWarnings("unused")
	private CircleFriendsAddPhotoGridViewAdapter addImageAdapter;
	
	private Handler mHandler;

	/**
	 * 选中图片集合
	 */
	private List<ImageBean> checkImageList;

	private Point mPoint = new Point(0, 0); //用来封装ImageView的宽和高的对象
	private ImageLoader imageLoader;

	/**
	 * The image list is taken from the album bean, and checkImageList is the caller's list, so
	 * selections made here are visible to its owner.
	 */
	public CircleFriendsScanImageChildAdapter(Context context, LocalImageBean imageBean,
			GridView mGridView, Handler handler, List<ImageBean> checkImageList) {
		this.context = context;
		this.list = imageBean.getLocalImageList();
		this.mGridView = mGridView;
		this.mHandler = handler;
		this.checkImageList = checkImageList;
		mInflater = LayoutInflater.from(context);
		imageLoader = ImageLoadUrlUtils.init(this.context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView=mInflater.inflate(R.layout.scanimage_grid_child_item, null);
			viewHolder=new ViewHolder();
			viewHolder.mImageView=(ImageView) convertView.findViewById(R.id.iv_circlefriends_scanimagechildadapter_image);
			viewHolder.mCheckBox=(CheckBox) convertView.findViewById(R.id.cb_circlefriends_scanimagechildadapter_checkbox);
			viewHolder.mPosition=(TextView) convertView.findViewById(R.id.tv_circlefriends_scanimagechildadapter_position);
			//设置tag
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		//设置数据
		ImageBean imageBean = list.get(position);
		// The position text is how the click listener finds the bean again. It is rewritten on
		// every bind, so a recycled row always points at its current item.
		viewHolder.mPosition.setText("" + position);
		imageBean.setPosition(position);
		boolean isChecked = imageBean.isChoice();
		// The checkbox state is restored from the bean's choice flag, since a recycled view still
		// shows the previous item's state.
		viewHolder.mCheckBox.setChecked(isChecked);
		viewHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				CheckBox checkBox=(CheckBox)v;
				//如果选中的图片数量小于9张
				if(checkImageList.size()<9){
					View parentView=(View) checkBox.getParent();
					TextView textView=(TextView) parentView.findViewById(R.id.tv_circlefriends_scanimagechildadapter_position);
					String text=(String) textView.getText();
					currentPosition=Integer.parseInt(text);
					ImageBean imageBean=list.get(currentPosition);
					// Below the cap, the new state is applied as-is: ticking adds the bean and
					// unticking removes it. Either way 101 is sent.
					if (checkBox.isChecked()) {
						checkBox.setChecked(true);
						imageBean.setChoice(true);
						if (checkImageList != null) {
							checkImageList.add(imageBean);
						}
					} else {
						checkBox.setChecked(false);
						imageBean.setChoice(false);
						checkImageList.remove(imageBean);
					}
					mHandler.sendEmptyMessage(101);
				}else{
					View parentView=(View) checkBox.getParent();
					TextView textView=(TextView) parentView.findViewById(R.id.tv_circlefriends_scanimagechildadapter_position);
					String text=(String) textView.getText();
					currentPosition=Integer.parseInt(text);
					ImageBean imageBean=list.get(currentPosition);
					// At or above the cap, only unticking is honoured. Example: with 9 chosen,
					// tapping an empty box toggles it to checked, this branch sets it back to
					// unchecked and shows the limit toast, and no message is sent.
					if (!checkBox.isChecked()) {
						checkBox.setChecked(false);
						imageBean.setChoice(false);
						checkImageList.remove(imageBean);
						mHandler.sendEmptyMessage(101);
					} else {
						checkBox.setChecked(false);
						Toast.makeText(context, "最多只能选中9张图片", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		
		// Reloads the image on every bind because a recycled ImageView may still show another
		// item's picture.
		ImageLoadUrlUtils.localImgUrl(imageLoader,imageBean.getPath(),viewHolder.mImageView,null,context );
		return convertView;
	}
	public static class ViewHolder {
		public ImageView mImageView;
		public CheckBox mCheckBox;
		public TextView mPosition;
	}
}
