/*
 * Binds rows of a downloads cursor into swipeable SliderView list items. newView inflates the row
 * layout, wraps it in a SliderView and tags it with a ViewHolder. bindView reads the current row
 * and fills the icon, title, category, rating, progress, byte counts and a status label with a top
 * drawable. For finished rows the label comes from probing the local file and, for a zip, the
 * first .apk in the folder beside it. Clicks move the shared cursor to the row's stored position
 * and pass it to the CurrentCursorListener.
 */
package com.norlerio.splus.downloads.manage.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.widget.CursorAdapter;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.BitmapUtil;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.listeners.CurrentCursorListener;
import com.norlerio.splus.view.SliderView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class SlideAdapter  extends CursorAdapter {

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
	private final int mResourcePackageNameId;
	private int mLocalUriColumnId;
	/**
	 * Per-row values written at the start of bindView. getStatusStringId reads both for finished
	 * rows, so they must be set before it runs.
	 */
	private String strUri;
	private Uri localUri;
	/**
	 * Must be set through setOnCurrentCursorListener before any delete or status click, because
	 * both click handlers call it directly.
	 */
	private CurrentCursorListener cursorListener;
	public SlideAdapter(Context context, Cursor c) {
		super(context, c);
		this.mContext = context;
		this.mCursor = c;
		this.mResources = mContext.getResources();
		// Each index is resolved once against this cursor's columns. getColumnIndexOrThrow throws
		// IllegalArgumentException if a named column is missing, so construction fails rather than
		// binding.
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
		mResourcePackageNameId = c.getColumnIndexOrThrow("download_package_name");
		
		mLocalUriColumnId=c.getColumnIndexOrThrow("local_uri");
	}
	
	public void setOnCurrentCursorListener(CurrentCursorListener cursorListener){
		this.cursorListener=cursorListener;
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		if (view instanceof SliderView) {
			// Reads from mCursor, not the cursor argument, so the values match this row only while
			// both are the cursor the base adapter has moved here. Storing the position on the
			// SliderView lets the click handlers find this row again after the view is reused.
			holder = (SlideAdapter.ViewHolder) view.getTag();
			((SliderView) view).setCurrentPosition(mCursor.getPosition());
			strUri=mCursor.getString(mLocalUriColumnId);
			// Every row is bound. A row with no local_uri yet gets a null localUri, which only
			// finished rows (status 8) read.
			localUri=strUri!=null?Uri.parse(strUri):null;
				String title = mCursor.getString(mTitleColumnId);
				long totalBytes = mCursor.getLong(mTotalBytesColumnId);
				long currentBytes = mCursor.getLong(mCurrentBytesColumnId);
				int status = mCursor.getInt(mStatusColumnId);
				int starLevel = mCursor.getInt(mResourceStarLevelId);
				String diaplayName = mCursor.getString(mResourceDisplayNameId);
				String diaplayImage = mCursor.getString(mResourceDisplayImageId);
				String discribe = mCursor.getString(mResourceDiscribeId);
				String category = mCursor.getString(mResourceCategoryId);
				String packageName = mCursor.getString(mResourcePackageNameId);
				
				
				String mediaType = mCursor.getString(mMediaTypeColumnId);
				
				holder.download_icon.setVisibility(View.INVISIBLE);
				
		       
				
		        // A missing media type falls back to "application" so the activity query below
		        // still has a type to match.
		        if (mediaType == null) {
		            mediaType = "application";
		        }

		        // Asks which activities can open a file of this media type, using a file URI with
		        // an empty path, since only the type matters. With no handler the row shows the
		        // generic file icon; otherwise the row's display_image URL is loaded as a circular
		        // image.
		        Intent intent = new Intent(Intent.ACTION_VIEW);
		        intent.setDataAndType(Uri.fromParts("file", "", null), mediaType);
		        PackageManager pm = mContext.getPackageManager();
		        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		        if (list.size() == 0) {
		            holder.download_icon.setImageResource(R.drawable.ic_download_misc_file_type);
		        }else {
		    		ImageLoader.getInstance().displayImage(diaplayImage, holder.download_icon, BitmapUtil.option_circle);
		        }

				holder.download_icon.setVisibility(View.VISIBLE);
				if (diaplayName == null || diaplayName.length() == 0) {
					diaplayName = mResources.getString(R.string.missing_title);
				}
				holder.download_title.setText(diaplayName);
				
				holder.tx_game_category.setText(category);
				holder.hot_ratingbar.setRating(starLevel);
				int progress = getProgressValue(totalBytes, currentBytes);
				// status 1: pending
				boolean indeterminate = status == 1;
				holder.progressBar.setIndeterminate(indeterminate);
				// A pending row keeps the bar indeterminate, so no progress value is applied.
				if (!indeterminate) {
					holder.progressBar.setProgress(progress);
				}
				// Shows "current/" followed by the total. A negative count renders as empty text,
				// so an unknown total of -1 leaves just the slash.
				holder.tv_current_bytes.setText(getSizeText(currentBytes)+"/");
				holder.tv_total_bytes.setText(getSizeText(totalBytes));
				// status 16: failed, 8: finished
				if(status==16||status==8){
					// Finished and failed rows swap the progress area for the rating bar; every
					// other status shows progress instead.
					holder.rl_progressbar.setVisibility(View.GONE);
					holder.hot_ratingbar.setVisibility(View.VISIBLE);
				}else{
					holder.rl_progressbar.setVisibility(View.VISIBLE);
					holder.hot_ratingbar.setVisibility(View.GONE);
				}

				holder.size_text.setText(getSizeText(totalBytes));
				// Any status other than 1, 2, 4, 8 or 16 makes getStatusStringId throw, so such a
				// row fails to bind.
				holder.status_text.setText(mResources.getString(getStatusStringId(status)));
				// A finished row whose download_package_name is installed has its label replaced
				// by a fixed literal, overriding whatever getStatusStringId chose.
				if(8==status&&checkPakageInstalled(mContext, packageName))
				holder.status_text.setText("打开");
				
				// The top drawable follows status: finished uses the start background, paused the
				// start icon, and running and pending the stop icon; others clear it. setBounds is
				// needed because setCompoundDrawables draws with the bounds as given.
				if (status == 8) {
					Drawable  drawable = mContext.getResources().getDrawable(R.drawable.bg_game_download_start);
					drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					holder.status_text.setCompoundDrawables(null, drawable, null, null);
					
				}else if(4 == status){
					Drawable  drawable = mContext.getResources().getDrawable(R.drawable.btn_download_ic_start);
					drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					holder.status_text.setCompoundDrawables(null, drawable, null, null);
				}else if(2 == status){
					Drawable  drawable = mContext.getResources().getDrawable(R.drawable.btn_download_ic_stop);
					drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					holder.status_text.setCompoundDrawables(null, drawable, null, null);
				}else if(1== status){
					Drawable  drawable = mContext.getResources().getDrawable(R.drawable.btn_download_ic_stop);
					drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					holder.status_text.setCompoundDrawables(null, drawable, null, null);
				}else{
					holder.status_text.setCompoundDrawables(null, null, null, null);
				}

				// Handlers are replaced on every bind and read the position from the SliderView at
				// click time, so they act on the row currently shown. The delete area passes true,
				// and the swipe is then scrolled back closed.
				holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int pos = ((SliderView) view).getCurrentPosition();
						mCursor.moveToPosition(pos);
						cursorListener.onCurrentCursor(mCursor,true);
						((SliderView) view).scrollTo(0, 0);
						
					}
				});
				
				// Passes false so the listener can tell a status click from the delete click
				// above.
				holder.status_text.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int pos = ((SliderView) view).getCurrentPosition();
						mCursor.moveToPosition(pos);
						cursorListener.onCurrentCursor(mCursor,false);
						
					}
				});
				
			

			
		}
		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflated without a parent and placed inside a SliderView, which becomes the list item.
		// The holder is built from the SliderView, so its lookups search the inflated content.
		View itemView = LayoutInflater.from(mContext).inflate(
				R.layout.slider_list_item, null);
		SliderView slideView = new SliderView(mContext);
		slideView.setContentView(itemView);
		holder = new ViewHolder(slideView);
		slideView.setTag(holder);
		return slideView;
	}

	/**
	 * Child views are looked up once per item view and reused on every bind through the view's
	 * tag.
	 */
	private static class ViewHolder {
		public ViewGroup deleteHolder;
		public   TextView size_text;
		public   TextView download_title;
		public TextView status_text;
		public  ProgressBar progressBar;
		public  CheckBox cb_item;
		public ImageView download_icon;
		public TextView tx_game_category;
		public   RatingBar hot_ratingbar;
		public RelativeLayout rl_progressbar;
		public TextView tv_current_bytes;
		public TextView tv_total_bytes;
		ViewHolder(View view){
			this.cb_item=(CheckBox)view.findViewById(R.id.cb_item);
			this.deleteHolder=(ViewGroup)view.findViewById(R.id.holder);
			this.download_icon=(ImageView)view.findViewById(R.id.download_icon);
			this.download_title=(TextView)view.findViewById(R.id.download_title);
			this.status_text=(TextView)view.findViewById(R.id.status_text);
			this.size_text=(TextView)view.findViewById(R.id.size_text);
			this.progressBar=(ProgressBar)view.findViewById(R.id.download_progress);
			this.tx_game_category=(TextView)view.findViewById(R.id.tx_game_category);
			this.hot_ratingbar=(RatingBar)view.findViewById(R.id.hot_ratingbar);
			
			this.rl_progressbar=(RelativeLayout)view.findViewById(R.id.rl_progressbar);
			this.tv_current_bytes=(TextView)view.findViewById(R.id.tv_current_bytes);
			this.tv_total_bytes=(TextView)view.findViewById(R.id.tv_total_bytes);
		}
	}
	
	/**
	 * Percent done, from 0 to 100. Multiplying before dividing keeps integer precision: 512 of
	 * 2048 bytes gives 25. A total of -1 or 0 gives 0.
	 */
	public int getProgressValue(long totalBytes, long currentBytes) {
		if (totalBytes == -1 || totalBytes == 0) {
			return 0;
		}
		return (int) (currentBytes * 100 / totalBytes);
	}

	/**
	 * Maps a download status to a label string id. Statuses 1, 2, 4 and 16 depend only on status
	 * and reason; status 8 inspects the downloaded file using localUri and strUri from the current
	 * bindView.
	 */
	private int getStatusStringId(int status) {
		switch (status) {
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

		// finished
		case 8:
			try {
	            // Opening and closing a read descriptor checks that the file still exists. A
	            // FileNotFoundException shows a toast and returns the no-file label, while an
	            // IOException from close is ignored and the checks continue.
	            mContext.getContentResolver().openFileDescriptor(localUri, "r").close();
	        } catch (FileNotFoundException e) {
	        	UIUtils.showToastSafe("文件找不到！");
	        	return R.string.download_my_nofile;
	        } catch (IOException e) {
	        }
			String downLoadZipStr= localUri.getPath();
		    String downLoadType= strUri.substring(strUri.lastIndexOf(".")+1, strUri.length());
		    if(downLoadType.equals("zip")){
		       // Strips the extension from the file path to get the folder to search for an
		       // unpacked apk: "/sdcard/d/game.zip" becomes "/sdcard/d/game". If that folder is
		       // absent, the download shows as complete.
		       String installPath= downLoadZipStr.substring(0,downLoadZipStr.lastIndexOf("."));
		      File installFile =new File(installPath);
		      if(!installFile.exists()){
		    	  return R.string.download_my_complete;
		      }
		      File[] installFiles=installFile.listFiles();
			  if(installFiles!=null){
		       // Only the first entry whose path contains ".apk" decides: installed gives the open
		       // label, otherwise complete. A null listing, or a folder with no such entry, falls
		       // through to the loading label.
		       for(File file:installFiles){
		    	   
		    	   String apkPath=file.getAbsolutePath();
		    	   if(apkPath.contains(".apk")){
		    		   //验证apk文件是否安装
		    		   if(!checkApkExist(apkPath)){
		    			   return R.string.download_my_complete;
		    		   }else{
		    			   return R.string.download_my_open;
		    		   }
		    	   }
		       }
			 }
			  return R.string.download_my_isloading;
			}else{
				// Any other extension treats the downloaded file itself as an apk archive.
				if(!this.checkApkExist(downLoadZipStr)){
					return R.string.download_my_complete;
				}
				return R.string.download_my_open;
			}
			
		// failed
		case 16:
			return R.string.download_my_failed;
		default:
			throw new IllegalStateException("Unknown status: " + mCursor.getInt(mStatusColumnId));
		}
	}

	/**
	 * Formats a byte count with the platform size formatter. Negative counts, such as an unknown
	 * total, give empty text.
	 */
	private String getSizeText(long totalBytes) {

		String value = "";
		if (totalBytes >= 0) {
			value = Formatter.formatFileSize(mContext, totalBytes);
		}
		return value;
	}
	/** 
	 * 查询当前pakage是否安装
	 * @param packageName
	 */

	public boolean checkPakageInstalled(Context mcontext,String packageName) {
	// Looks the package up with GET_UNINSTALLED_PACKAGES. A null name or a NameNotFoundException
	// means not installed. Uses the context argument rather than mContext.
	if (packageName == null) {
	return false;
	}
	try {
	mcontext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
	return true;
	} catch (PackageManager.NameNotFoundException e) {
	return false;
	}
	}
	
	/**
	 * 检测AKP文件是否安装
	 * @param Path
	 */
	private boolean checkApkExist(String Path) {
		// Reads the package name from the archive at the path. An unreadable archive or an empty
		// package name gives false; otherwise the result is true only when that package is found
		// on the device.
		PackageManager pm=this.mContext.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(Path,PackageManager.GET_ACTIVITIES);
		boolean hasApkExit=true;
		
	    if(info!=null && !"".equals(info.packageName)){
	    	try {
	    		mContext.getPackageManager().getApplicationInfo(info.packageName, PackageManager.GET_ACTIVITIES);
			} catch (PackageManager.NameNotFoundException e) {
				hasApkExit= false;
			}
	        return hasApkExit;
	    } else {
	    	 return false;
	    }
	}
	
}
