/*
 * Binds a list of LocalVideoEntry values to grid cells and turns a tap on a cell into a broadcast.
 * getView reuses recycled cells through a ViewHolder kept in the view's tag and fills in the
 * title. It shows the check mark only for the entry whose label equals currVideo's, and it loads
 * the thumbnail from its file path through the shared image loader or shows a placeholder. A click
 * sends the tapped entry under the key currVideo with the action that LocalVideoListActivity
 * listens for, so the adapter never starts playback itself.
 */
package com.norlerio.splus.localvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LocalVideoListGvAdapter extends BaseAdapter {

	private String tag ="===>>";
	private List<LocalVideoEntry> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions mDisplayImageOptions;
	private Context context;
	private LocalVideoEntry currVideo;
	
	
	/**
	 * currVideo may be null, and in that case getView hides the check mark on every cell.
	 */
	public LocalVideoListGvAdapter(Context context, List<LocalVideoEntry> list, LocalVideoEntry currVideo) {
		this.list = list;
		this.context = context;
		this.currVideo = currVideo;
		// The image loader and display options are taken from the application object rather than
		// built here.
		imageLoader = BaseApplication.getApplication().getImLoader();
		mDisplayImageOptions = BaseApplication.getApplication().getOps();
	}

	/**
	 * setData and setList both just swap the reference, so the caller must call
	 * notifyDataSetChanged afterwards, and the list must not be null because getCount calls size()
	 * on it.
	 */
	public void setData(List<LocalVideoEntry> data){
		list = data;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across data changes.
		return position;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	
	public void setList(List<LocalVideoEntry> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		
		final LocalVideoEntry localVideoEntry = list.get(position);
		ViewHolder viewHolder = null;
		// A null convertView means there is no recycled cell to reuse, so a new one is inflated
		// and its child views are cached in the tag, which lets later reuse skip findViewById.
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.localvideo_item,null);
			viewHolder.check_id = (ImageView)convertView.findViewById(R.id.check_id);
			viewHolder.icon_im = (ImageView)convertView.findViewById(R.id.thumbPath_id);
			viewHolder.videoName =(TextView)convertView.findViewById(R.id.localvideo_name);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.videoName.setText(localVideoEntry.getLabel());
		// The match is by label, not by identity, so two entries with the same title would both
		// show the check mark.
		if(currVideo!=null && currVideo.getLabel()!=null && currVideo.getLabel().equals(localVideoEntry.getLabel())){
			viewHolder.check_id.setVisibility(View.VISIBLE);
		}else{
			viewHolder.check_id.setVisibility(View.GONE);
		}
		if(localVideoEntry.getThumbPath()!=null){
			imageLoader.displayImage("file:///" + localVideoEntry.getThumbPath(), 
					viewHolder.icon_im, mDisplayImageOptions);
		}else{
			viewHolder.icon_im.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_video_loading));
		}
		
		// The listener is set again on each bind, so a recycled cell sends the entry for its
		// current position, which is captured through the final localVideoEntry.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent msgIntent = new Intent(LocalVideoListActivity.MESSAGE_RECEIVED_ACTION);
				Bundle b =new Bundle();
				b.putSerializable("currVideo", localVideoEntry);
				msgIntent.putExtras(b);
				context.sendBroadcast(msgIntent);
			}
		});
		return convertView;
	}
	private final class ViewHolder{
		private ImageView check_id;
		private ImageView icon_im;
		private TextView videoName;
	}
	
}
