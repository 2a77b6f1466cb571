/*
 * Launches the system camera so it writes a photo to a fixed file, or opens the app's photo
 * chooser, from either an Activity or a support Fragment so the result returns to that caller
 * under the given request code. camera prepares the target directory, removes any old file with
 * the same name, and returns the path the photo will be written to. When external storage is not
 * mounted it shows a toast, launches nothing and returns null. Only the Activity variant sets
 * BaseApplication.isCameraOpened.
 */
package com.norlerio.splus.Utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.main.PhotoChooeseActivity;

import java.io.File;

public class CameraUtils {
	public static String camera(Activity context, String path,
			String imageName,int code) {
		// The flag is set before the storage check, so it becomes true even when the camera is
		// never launched.
		BaseApplication.isCameraOpened = true;
		String filePath = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// listFiles returns null when the directory could not be created or read, so an empty
			// array is substituted to skip the loop.
			File[] files = dir.listFiles();
			for (File file2 : files != null ? files : new File[0]) {
				// Removing the earlier file of the same name means a file at the returned path can
				// only come from this capture.
				if (file2.getName().equals(imageName)) {
					file2.delete();
				}
			}
			File out = new File(path, imageName);
			Uri uri = Uri.fromFile(out);
			// The path is known before the camera runs, so callers get it now and should check
			// that the file exists when the result arrives.
			filePath = out.getPath();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra("orientation", 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			context.startActivityForResult(intent, code);
		} else {
			Toast.makeText(context, "存储卡不可用", Toast.LENGTH_LONG)
					.show();
		}
		return filePath;
	}
	public static String camera(Fragment context, String path,
			String imageName,int code) {
		String filePath = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File[] files = dir.listFiles();
			for (File file2 : files != null ? files : new File[0]) {
				if (file2.getName().equals(imageName)) {
					file2.delete();
				}
			}

			File out = new File(path, imageName);
			Uri uri = Uri.fromFile(out);
			filePath = out.getPath();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra("orientation", 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// Starting from the fragment routes the result to the fragment's onActivityResult
			// rather than the host activity's.
			context.startActivityForResult(intent, code);
		} else {
			Toast.makeText(context.getActivity(), "存储卡不可用", Toast.LENGTH_LONG)
					.show();
		}
		return filePath;
		
	}
	public static void photoes(Activity activity,int code ,boolean ischecked){
		Intent intent = new Intent(activity,PhotoChooeseActivity.class);
		// ischecked is passed under this key for the chooser to read.
		intent.putExtra("PHOTO_CHOOESE_ISMORECHECKED", ischecked);
		activity.startActivityForResult(intent, code);
	}
	public static void photoes(Fragment fragment,int code, boolean ischecked){
		Intent intent = new Intent(fragment.getActivity(),PhotoChooeseActivity.class);
		intent.putExtra("PHOTO_CHOOESE_ISMORECHECKED", ischecked);
		fragment.startActivityForResult(intent, code);
	}
}
