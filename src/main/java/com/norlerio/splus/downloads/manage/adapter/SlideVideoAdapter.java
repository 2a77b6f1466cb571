/*
 * Binds rows of a video downloads cursor into swipeable SliderView list items, the way
 * SlideAdapter does but without any file checks. newView inflates the video row, wraps it in a
 * SliderView and fills a ViewHolder by id lookups. bindView reads the current row from mCursor and
 * sets the thumbnail, title, category, progress, byte counts and a status label with a top
 * drawable. The label depends only on status and reason. Clicks on the delete area or the status
 * label move mCursor to the row's stored position and hand it to the CurrentCursorListener.
 */
package com.norlerio.splus.downloads.manage.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.BitmapUtil;
import com.norlerio.splus.listeners.CurrentCursorListener;
import com.norlerio.splus.view.SliderView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SlideVideoAdapter extends CursorAdapter {

	/**
	 * Reassigned in newView and again from each view's tag in bindView, so it refers only to the
	 * row being created or bound at that moment.
	 */
	private ViewHolder holder;
	private Context mContext;
	private Cursor mCursor;
	private Resources mResources;
	private int mIdColumnId;
	private int mTitleColumnId;
	private int mStatusColumnId;
	private final int mReasonColumnId;
	private final int mTotalBytesColumnId;
	private final int mCurrentBytesColumnId;
	private final int mMediaTypeColumnId;
	private final int mDateColumnId;
	private final int mResourceDisplayNameId;
	private final int mResourceDisplayImageId;
	private final int mResourceStarLevelId;
	private final int mResourceDiscribeId;
	private final int mResourceCategoryId;

	/**
	 * Must be set before any delete or status click, because both click handlers call it directly.
	 */
	private CurrentCursorListener cursorListener;
	
	public SlideVideoAdapter(Context context, Cursor c) {
		super(context, c);
		this.mContext = context;
		this.mCursor = c;
		this.mResources = mContext.getResources();
		// Indices are resolved once against the constructor's cursor. getColumnIndexOrThrow throws
		// IllegalArgumentException if a named column is missing.
		mIdColumnId = c.getColumnIndexOrThrow("_id");
		mTitleColumnId = c.getColumnIndexOrThrow("title");
		mStatusColumnId = c.getColumnIndexOrThrow("status");
		mReasonColumnId = c.getColumnIndexOrThrow("reason");
		mTotalBytesColumnId = c.getColumnIndexOrThrow("total_size");
		mCurrentBytesColumnId = c.getColumnIndexOrThrow("bytes_so_far");
		mMediaTypeColumnId = c.getColumnIndexOrThrow("media_type");

		mDateColumnId = c.getColumnIndexOrThrow("last_modified_timestamp");
		
		
		mResourceDisplayNameId = c.getColumnIndexOrThrow("display_name");
		mResourceDisplayImageId = c.getColumnIndexOrThrow("display_image");
		mResourceStarLevelId = c.getColumnIndexOrThrow("star_level");
		
		mResourceDiscribeId = c.getColumnIndexOrThrow("discribe");
		
		mResourceCategoryId = c.getColumnIndexOrThrow("category");
	}
	
	public void setOnCurrentCursorListener(CurrentCursorListener cursorListener){
		this.cursorListener=cursorListener;
	}
	/**
	 * Replaces only the cursor read by bindView and the click handlers. The base adapter's cursor
	 * and the column indices resolved in the constructor stay as they were, so the new cursor must
	 * share the same column layout.
	 */
	public void setCursor(Cursor cursor) {
		this.mCursor = cursor;
	}
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflated without a parent and placed inside a SliderView. Lookups go through the
		// SliderView, which searches the inflated content.
		View itemView = LayoutInflater.from(mContext).inflate(
				R.layout.item_my_download_video, null);
		SliderView slideView = new SliderView(mContext);
		slideView.setContentView(itemView);
		holder = new ViewHolder();
		holder.deleteHolder = (ViewGroup) slideView.findViewById(R.id.holder);
		holder.tv_videos_title = (TextView) slideView.findViewById(R.id.tv_videos_title);
		holder.tv_video_type = (TextView) slideView.findViewById(R.id.tv_video_type);
		holder.tv_status = (TextView) slideView.findViewById(R.id.tv_status);
		
		holder.iv_image = (ImageView) slideView.findViewById(R.id.iv_image);
		holder.progressBar = (ProgressBar) slideView.findViewById(R.id.download_progress);
		holder.tv_total_bytes = (TextView) slideView.findViewById(R.id.tv_total_bytes);
		holder.tv_current_bytes = (TextView) slideView.findViewById(R.id.tv_current_bytes);
		holder.rl_progressbar = (RelativeLayout) slideView.findViewById(R.id.rl_progressbar);
		slideView.setTag(holder);
		return slideView;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		if (view instanceof SliderView) {
			holder = (SlideVideoAdapter.ViewHolder) view.getTag();
			((SliderView) view).setCurrentPosition(mCursor.getPosition());
			String title = mCursor.getString(mTitleColumnId);
			long totalBytes = mCursor.getLong(mTotalBytesColumnId);
			long currentBytes = mCursor.getLong(mCurrentBytesColumnId);
			int status = mCursor.getInt(mStatusColumnId);
			String diaplayName = mCursor.getString(mResourceDisplayNameId);
			String diaplayImage = mCursor.getString(mResourceDisplayImageId);
			String category = mCursor.getString(mResourceCategoryId);

			// Every row loads display_image with the news display options, with no media-type
			// check.
			ImageLoader.getInstance().displayImage(diaplayImage, holder.iv_image, BitmapUtil.option_news);
			holder.iv_image.setVisibility(View.VISIBLE);
			// A null or empty name falls back to the placeholder title.
			if (diaplayName == null || diaplayName.length() == 0) {
				diaplayName = mResources.getString(R.string.missing_title);
			}
			holder.tv_videos_title.setText(diaplayName);
			
			holder.tv_video_type.setText(category);
			int progress = getProgressValue(totalBytes, currentBytes);
			// status 1: pending
			boolean indeterminate = status == 1;
			holder.progressBar.setIndeterminate(indeterminate);
			if (!indeterminate) {
				holder.progressBar.setProgress(progress);
			}
			// A negative byte count renders as empty text, so an unknown total of -1 leaves just
			// "current/".
			holder.tv_current_bytes.setText(getSizeText(currentBytes)+"/");
			holder.tv_total_bytes.setText(getSizeText(totalBytes));
			// status 16: failed, 8: finished
			if(status==16||status==8){
				// Finished and failed rows hide progress and show the category; other statuses
				// show progress and hide the category.
				holder.rl_progressbar.setVisibility(View.GONE);
				holder.tv_video_type.setVisibility(View.VISIBLE);
			}else{
				holder.rl_progressbar.setVisibility(View.VISIBLE);
				holder.tv_video_type.setVisibility(View.GONE);
			}

			// An unknown status makes getStatusStringId throw, so such a row fails to bind. For a
			// finished row, this text is replaced just below by a fixed literal.
			holder.tv_status.setText(mResources.getString(getStatusStringId(status)));
			
			// The top drawable follows status as in SlideAdapter. setBounds is needed because
			// setCompoundDrawables draws with the bounds as given.
			if (status == 8) {
				Drawable  drawable = mContext.getResources().getDrawable(R.drawable.bg_game_download_start);
				holder.tv_status.setText("播放");
				drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.tv_status.setCompoundDrawables(null, drawable, null, null);
			}else if(4 == status){
				Drawable  drawable = mContext.getResources().getDrawable(R.drawable.btn_download_ic_start);
				drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.tv_status.setCompoundDrawables(null, drawable, null, null);
			}else if(2 == status){
				Drawable  drawable = mContext.getResources().getDrawable(R.drawable.btn_download_ic_stop);
				drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.tv_status.setCompoundDrawables(null, drawable, null, null);
			}else if(1== status){
				Drawable  drawable = mContext.getResources().getDrawable(R.drawable.btn_download_ic_stop);
				drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.tv_status.setCompoundDrawables(null, drawable, null, null);
			}else{
				holder.tv_status.setCompoundDrawables(null, null, null, null);
			}

			// Reads the position at click time, so the handler acts on the row currently shown. It
			// logs that position to standard output, passes true for the delete area, then scrolls
			// the swipe back closed.
			holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = ((SliderView) view).getCurrentPosition();
					System.out.println(pos+ "---------!");
					mCursor.moveToPosition(pos);
					cursorListener.onCurrentCursor(mCursor,true);
					((SliderView) view).scrollTo(0, 0);
					
				}
			});
			
			// Passes false so the listener can tell a status click from the delete click.
			holder.tv_status.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int pos = ((SliderView) view).getCurrentPosition();
					System.out.println(pos+ "---------!");
					mCursor.moveToPosition(pos);
					cursorListener.onCurrentCursor(mCursor,false);
					
				}
			});
			
		}
	}

	/**
	 * Filled in newView and stored as the view's tag, so bindView reuses the lookups instead of
	 * searching again.
	 */
	private static class ViewHolder {
		ViewGroup deleteHolder;
		TextView tv_status;
		ProgressBar progressBar;
		ImageView iv_image;
		TextView tv_videos_title;
		TextView tv_video_type;
		RelativeLayout rl_progressbar;
		TextView tv_current_bytes;
		TextView tv_total_bytes;
		
	}

	/**
	 * Percent done: 300 of 1200 bytes gives 30000 / 1200 = 25. Multiplying first keeps integer
	 * precision. Any total of zero or below, including -1, gives 0.
	 */
	public int getProgressValue(long totalBytes, long currentBytes) {
		if (totalBytes <= 0) {
			return 0;
		}
		return (int) (currentBytes * 100 / totalBytes);
	}

	/**
	 * Maps status to a label id from status and reason alone. A finished row always reads as
	 * complete, with no check of the file.
	 */
	private int getStatusStringId(int status) {
		switch (status) {
		// finished
		case 8:
			return  R.string.download_my_complete;
		// pending / running
		case 1:
		case 2:
			return R.string.download_my_isloading;
		// paused
		case 4:
			int reason = mCursor.getInt(mReasonColumnId);
			// reason 3: queued for wifi
			if (reason == 3) {
				return R.string.download_queued;
			}else{
				return R.string.download_my_pause;
			}
		// failed
		case 16:
			return R.string.download_my_failed;
		default:
			throw new IllegalStateException("Unknown status: " + mCursor.getInt(mStatusColumnId));
		}
	}

	/**
	 * Formats a byte count with the platform size formatter. Negative counts give empty text.
	 */
	private String getSizeText(long totalBytes) {

		String value = "";
		if (totalBytes >= 0) {
			value = Formatter.formatFileSize(mContext, totalBytes);
		}
		return value;
	}
	
}
