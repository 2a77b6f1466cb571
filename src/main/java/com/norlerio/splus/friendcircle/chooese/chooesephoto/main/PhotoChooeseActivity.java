/*
 * Lets the user pick images from the device's albums, which getLocalImages groups into folders. In
 * multiple-selection mode, tapping a folder opens CircleFriendsShowScanImageActivity, and its
 * code-105 reply is passed straight back as RESULT_OK. In single mode, tapping a folder swaps the
 * folder list for an image grid on this same screen. currentFolder records which of the two views
 * is showing, and the back key steps from the grid to the list before leaving. Images come from
 * MediaStore, or from a file scan of DCIM and Pictures when MediaStore yields nothing.
 */
package com.norlerio.splus.friendcircle.chooese.chooesephoto.main;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.ImageBean;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.LocalImageBean;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.utils.ImageLoadUrlUtils;
import com.norlerio.splus.view.Actionbar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 相册选择: 列出手机中的图片文件夹。
 * 多选(PHOTO_CHOOESE_ISMORECHECKED为true): 进入文件夹勾选图片,返回"CHECK_DATA"=ArrayList<ImageBean>;
 * 单选: 进入文件夹点一张图片,返回"CHECK_DATA"=ImageBean。取消时不返回数据。
 */
public class PhotoChooeseActivity extends BaseActivity {

	/**
	 * Request code for the folder screen in multiple-selection mode; onActivityResult matches its
	 * reply by this code.
	 */
	private static final int REQUEST_SCAN_FOLDER = 105;

	private ListView folderListView;
	private GridView imageGridView;
	private TextView emptyTips;
	private boolean isMoreChecked;
	private List<LocalImageBean> folders = new ArrayList<LocalImageBean>();
	/**
	 * Non-null exactly while the image grid is showing; onBackPressed and the grid's click handler
	 * depend on this.
	 */
	private LocalImageBean currentFolder;//单选时正在浏览的文件夹
	private ImageLoader loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_chooese_activity);
		isMoreChecked = getIntent().getBooleanExtra("PHOTO_CHOOESE_ISMORECHECKED", false);
		loader = ImageLoadUrlUtils.init(this);
		folderListView = (ListView) findViewById(R.id.lv_photo_chooese_folders);
		imageGridView = (GridView) findViewById(R.id.gv_photo_chooese_images);
		emptyTips = (TextView) findViewById(R.id.tv_photo_chooese_empty);

		baseActionbar.setTitle1("相册");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightButtonVisibility(false);
		baseActionbar.setRightImageViewVisibility(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through onBackPressed, so the actionbar arrow also returns from the grid to
				// the folder list first.
				onBackPressed();
			}
		});

		folders = getLocalImages(this);
		// When no folders are found, the empty tip is shown in place of the list.
		emptyTips.setVisibility(folders.size() == 0 ? View.VISIBLE : View.GONE);
		folderListView.setAdapter(new FolderAdapter());
		folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LocalImageBean folder = folders.get(position);
				if (isMoreChecked) {
					Intent intent = new Intent(PhotoChooeseActivity.this, CircleFriendsShowScanImageActivity.class);
					intent.putExtra("ALL_PHOTO_DATA", folder);
					startActivityForResult(intent, REQUEST_SCAN_FOLDER);
				} else {
					showFolder(folder);
				}
			}
		});
		imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The position indexes the list the grid's adapter was built from, and the chosen
				// bean is sent back as a Serializable extra.
				intent.putExtra("CHECK_DATA", currentFolder.getLocalImageList().get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/** 单选: 显示一个文件夹里的图片 */
	private void showFolder(LocalImageBean folder) {
		currentFolder = folder;
		baseActionbar.setTitle1(folder.getGroupName());
		imageGridView.setAdapter(new ImageAdapter(folder.getLocalImageList()));
		folderListView.setVisibility(View.GONE);
		imageGridView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		// Inside a folder, back restores the folder list and the title instead of closing the
		// screen.
		if (currentFolder != null) {
			currentFolder = null;
			baseActionbar.setTitle1("相册");
			imageGridView.setVisibility(View.GONE);
			folderListView.setVisibility(View.VISIBLE);
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 文件夹页点完成后返回105和选中的图片,原样交给调用者
		if (requestCode == REQUEST_SCAN_FOLDER && resultCode == 105 && data != null) {
			// Any other reply, such as a cancel, leaves this screen open on the folder list.
			setResult(RESULT_OK, data);
			finish();
		}
	}

	/**
	 * 按文件夹归类手机中的图片(新的在前)。MediaStore没有结果时,直接扫描DCIM和Pictures目录。
	 */
	public static List<LocalImageBean> getLocalImages(Context context) {
		Map<String, LocalImageBean> groups = new LinkedHashMap<String, LocalImageBean>();
		Cursor cursor = null;
		try {
			// Asks only for the file path and the bucket name, newest first by modification date,
			// so folders and the images inside them follow that order.
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
					null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					// Rows whose file no longer exists are skipped, so each bean points at a file
					// that existed during the scan.
					if (path == null || !new File(path).exists()) {
						continue;
					}
					String group = cursor.getString(1);
					// Without a bucket name, the parent directory's name is used; groups are keyed
					// by name, so two folders with the same name share one entry.
					addImage(groups, group != null ? group : new File(path).getParentFile().getName(), path);
				}
			}
		} catch (Exception e) {
			// Query failures are printed and then ignored; whatever was read before the error is
			// kept, and the finally block closes the cursor in every case.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// The file scan runs only when the query found nothing, for example when the media store
		// returned no rows.
		if (groups.isEmpty()) {
			scanDir(groups, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 3);
			scanDir(groups, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 3);
		}
		// The LinkedHashMap keeps folders in the order in which their first, and newest, image was
		// seen.
		return new ArrayList<LocalImageBean>(groups.values());
	}

	/**
	 * position is the image's index in its group when it is added, starting at 0.
	 */
	private static void addImage(Map<String, LocalImageBean> groups, String group, String path) {
		LocalImageBean folder = groups.get(group);
		if (folder == null) {
			folder = new LocalImageBean();
			folder.setGroupName(group);
			groups.put(group, folder);
		}
		ImageBean bean = new ImageBean();
		bean.setPath(path);
		bean.setPosition(folder.getLocalImageList().size());
		folder.getLocalImageList().add(bean);
	}

	/**
	 * depth limits recursion: files in the start directory are read, and subfolders are entered
	 * until depth reaches 0, so a call with 3 covers four levels in all. Within each directory,
	 * entries are visited newest first.
	 */
	private static void scanDir(Map<String, LocalImageBean> groups, File dir, int depth) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		java.util.Arrays.sort(files, new java.util.Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		for (File f : files) {
			if (f.isDirectory()) {
				if (depth > 0) {
					scanDir(groups, f, depth - 1);
				}
			} else if (f.getName().toLowerCase(Locale.US).matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)")) {
				// Only names ending in one of the listed extensions, compared in lower case, are
				// taken; "IMG.JPG" matches, for example. Each file is grouped under the name of
				// the directory that holds it.
				addImage(groups, dir.getName(), f.getAbsolutePath());
			}
		}
	}

	private class FolderAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return folders.size();
		}

		@Override
		public Object getItem(int position) {
			return folders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(PhotoChooeseActivity.this).inflate(R.layout.photo_chooese_folder_item, null);
			}
			LocalImageBean folder = folders.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.iv_photo_chooese_folder_image);
			((TextView) convertView.findViewById(R.id.tv_photo_chooese_folder_name)).setText(folder.getGroupName());
			((TextView) convertView.findViewById(R.id.tv_photo_chooese_folder_count)).setText(folder.getLocalImageList().size() + "张");
			// The folder's first image, which is its newest, is used as its cover.
			ImageLoadUrlUtils.localImgUrl(loader, folder.getLocalImageList().get(0).getPath(), image, null, PhotoChooeseActivity.this);
			return convertView;
		}
	}

	private class ImageAdapter extends BaseAdapter {
		private List<ImageBean> images;

		ImageAdapter(List<ImageBean> images) {
			this.images = images;
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(PhotoChooeseActivity.this).inflate(R.layout.photo_chooese_grid_item, null);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.iv_photo_chooese_grid_image);
			// Cells are recycled, so every call binds the image for the current position again.
			ImageLoadUrlUtils.localImgUrl(loader, images.get(position).getPath(), image, null, PhotoChooeseActivity.this);
			return convertView;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
