/*
 * Bound Android service that checks a remote version against the installed version code and
 * downloads a newer APK to a fixed external-storage path. needReplace runs on every start command;
 * it stores the URL and version and broadcasts "updateservice_message" so listeners can read
 * getIsNeedUpdate. downFile then starts a worker thread that sets up the notification, streams the
 * file and posts percent updates through a Handler, which redraws the progress notification.
 * isDown prevents a second download while one is running, and "updateservice_install_message" is
 * broadcast once a matching APK is on disk.
 */
package com.norlerio.splus.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.Utils;
import com.norlerio.splus.tab.TabHostActivity;
import com.norlerio.support_87app.GetAppLastVersion;
import com.norlerio.support_87app.GetAppLastVersionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

public class UpdateService extends Service{
	private boolean isNeedUpdate = false;
	private String apkUrl = "";
	private String apkVersion = "";
	private Notification mNotification;
	private NotificationManager mNotificationManager = null;
	/**
	 * True while a worker thread owns the download; every exit path of down_File sets it back to
	 * false, whether it returns early, finishes or fails.
	 */
	private boolean isDown = false;
	private boolean isIgnoring = false;
	public boolean isIgnoring() {
		return isIgnoring;
	}

	public void setIgnoring(boolean isIgnoring) {
		this.isIgnoring = isIgnoring;
	}

	public static final String tag = " -->--> ";
	/**
	 * Parsed server version code, set in the version callback and later compared with the version
	 * code of any APK already on disk.
	 */
	private int updateVersion;
	public SimpleBinder sBinder;
	/**
	 * fileSize and downLoadFileSize are written by the download thread and read by the Handler to
	 * draw the progress bar.
	 */
	private int fileSize;
	int downLoadFileSize;
	/**
	 * onBind returns this binder, so bound clients reach the service instance directly through
	 * getService.
	 */
	public class SimpleBinder extends Binder{// 服务的内部类
		public UpdateService getService(){

			return UpdateService.this;
		}

	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(tag, "onCreate" + "\n" + Thread.currentThread().getStackTrace()[2].toString());

		sBinder = new SimpleBinder();
	}
	
	@Override
	public IBinder onBind(Intent intent) {

		Log.i(tag, "onBind" + "\n" + Thread.currentThread().getStackTrace()[2].toString());
		return sBinder;
	}

	public boolean getIsNeedUpdate() {
		return isNeedUpdate;
	}

	public boolean isDown() {
		return isDown;
	}

	public void setNeedUpdate(boolean isNeedUpdate) {
		this.isNeedUpdate = isNeedUpdate;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String getApkVersion() {
		return apkVersion;
	}

	public void setApkVersion(String apkVersion) {
		this.apkVersion = apkVersion;
	}

	/**
	 * 需要更新
	 */
	public void needReplace() {
		// While a download is running, the remote check is skipped and listeners are notified at
		// once with the flags already stored.
		if (isDown()) {
			Intent msgIntent = new Intent("updateservice_message");
			sendBroadcast(msgIntent);
			return;
		} else {
			GetAppLastVersion getAppLastVersion = new GetAppLastVersion();
			// A false return from GetLastVersion clears isNeedUpdate; the failure callback also
			// clears it but sends no broadcast.
			if (getAppLastVersion
					.GetLastVersion(new GetAppLastVersionListener() {

						@Override
						public void onAppLastVersionSuccess(String version,
								String appversion, String appdownloadurl) {
							try {
								PackageManager manager = getPackageManager();
								PackageInfo info = manager.getPackageInfo(
										getApplicationContext().getPackageName(), 0);
								int systemCode = info.versionCode;//get the version code for current app
								// A non-numeric server version is replaced by "1", so an update is
								// then flagged only if the installed version code is below 1.
								if(!Utils.isNum(appversion))
								{
									Log.w(tag, appversion + "\n" + Thread.currentThread().getStackTrace()[2].toString());
									appversion = "1";
								}
								updateVersion = Integer.valueOf(appversion) ;
								Log.i(tag, "systemCode " + systemCode + " updateVersion "+ updateVersion+ " version " + version
										+ " appversion " + appversion
										+ " appdownloadurl " + appdownloadurl
										+ "\n" + Thread.currentThread().getStackTrace()[2].toString());
								// For example, server "12" against an installed code of 10 sets
								// the flag; "10" against 10 clears it.
								if (updateVersion > systemCode) {
									isNeedUpdate = true;
								} else {
									isNeedUpdate = false;
								}
								apkUrl = appdownloadurl;
								apkVersion = appversion;
							} catch (PackageManager.NameNotFoundException e1) {
								isNeedUpdate = false;
							}
							Intent msgIntent = new Intent("updateservice_message");
							sendBroadcast(msgIntent);
						}

						@Override
						public void onAppLastVersionFail(int status) {
							isNeedUpdate = false;
						}
					})) {

			} else {
				isNeedUpdate = false;
			}
		}
	}

	/**
	 * synchronized makes the check and set of isDown atomic among downFile callers, so concurrent
	 * calls start only one worker thread.
	 */
	public synchronized void downFile() {
		if (isDown()) {
			return;
		}
		isDown = true;
		new Thread() {
			public void run() {
				// notificationInit must run first, because the Handler uses mNotification as soon
				// as the first progress message arrives.
				notificationInit();
				down_File();
			};
		}.start();
		return;
	}

	private void down_File() {
		String filename = apkUrl.substring(apkUrl.lastIndexOf("/") + 1);
		Log.i(tag, "下载" + filename + "\n"
				+ Thread.currentThread().getStackTrace()[2].toString());
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			File ouFile = new File("/sdcard/app87870.apk");
			// A cached APK with the expected version code and the same signer is reused and the
			// install broadcast goes out without any network access; otherwise the file is
			// deleted. If the archive cannot be parsed, the file stays and is overwritten below.
			if (ouFile.exists()) {
				PackageInfo info = null;
				try {
					info = getPackageManager().getPackageArchiveInfo(
							"/sdcard/app87870.apk", PackageManager.GET_SIGNATURES);
				} catch (Exception e) {
					Log.w(tag,
							e.toString() + "\n"
									+ Thread.currentThread().getStackTrace()[2].toString());
				}
				if (info != null) {
					int newCode = info.versionCode;
					if (newCode == updateVersion && isSameSigner(info)) {// 已经存在当前版本就不再下载了
						Intent msgIntent = new Intent(
								"updateservice_install_message");
						sendBroadcast(msgIntent);
						isDown = false;
						return;
					} else {
						ouFile.delete();
					}
				}
			}
			URL myURL = new URL(apkUrl);
			URLConnection conn = myURL.openConnection();
			// Both timeouts are 1000*60*60 = 3,600,000 ms, one hour.
			conn.setConnectTimeout(1000 * 60 * 60);
			conn.setReadTimeout(1000 * 60 * 60);
			conn.connect();
			is = conn.getInputStream();
			this.fileSize = conn.getContentLength();// 根据响应获取文件大小
			// An unknown or empty length aborts through the catch block, which clears isDown and
			// sends no broadcast.
			if (this.fileSize <= 0) {
				throw new RuntimeException("无法获知文件大小 ");
			}
			if (is == null) {
				throw new RuntimeException("stream is null");
			}
			fos = new FileOutputStream("/sdcard/app87870.apk");
			// 把数据存入路径+文件名
			byte buf[] = new byte[1024 * 20];
			int result = 0;
			downLoadFileSize = 0;
			do {
				int numread = is.read(buf);
				if (numread == -1) {
					break;
				}
				fos.write(buf, 0, numread);
				// Percent is bytes divided by one hundredth of the size. For a 1,000,000-byte
				// file, going from 15,000 to 35,480 bytes moves the percent from 1 to 3, so
				// sendMsg(3) is called; reads that stay within one percent send nothing.
				result = (downLoadFileSize / (fileSize / 100));
				downLoadFileSize += numread;
				int tmp = (downLoadFileSize / (fileSize / 100));
				if (tmp != result) {
					sendMsg(tmp);
				}
			} while (true);
			fos.close();
			is.close();
			// The final 100% message and the install broadcast are sent only after both streams
			// have closed normally.
			sendMsg(100);
			Intent msgIntent = new Intent("updateservice_install_message");
			sendBroadcast(msgIntent);
			isDown = false;
			return;
		} catch (Exception ex) {
			// On any failure the partial file is left on disk; the next down_File run deletes or
			// overwrites it.
			isDown = false;
			Log.e(tag, "error: " + ex.toString() + "\n"
					+ Thread.currentThread().getStackTrace()[2].toString());
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
			}
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Matches only if the package name equals this app's, the archive has at least one signature,
	 * and the signature arrays are equal element by element; a lookup failure counts as no match.
	 */
	private boolean isSameSigner(PackageInfo info) {
		try {
			PackageInfo own = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_SIGNATURES);
			return getPackageName().equals(info.packageName)
					&& info.signatures != null && info.signatures.length > 0
					&& Arrays.equals(own.signatures, info.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Only builds the notification; nothing is shown until the Handler first calls notify.
	 */
	public void notificationInit() {
		Intent intent = new Intent(this, TabHostActivity.class);
		// Tapping the progress notification opens TabHostActivity.
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mNotification = new Notification();
		mNotification.icon = R.drawable.log;
		mNotification.tickerText = "下载...";
		mNotification.contentView = new RemoteViews(getPackageName(),
				R.layout.updateapk_notification);
		// Set pending intent to be launched when notification is clicked.
		mNotification.contentIntent = pIntent;
	}

	/**
	 * The Handler is created when the service is constructed on the main thread, so handleMessage
	 * runs there even though sendMsg is called from the download thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The text shows the percent from msg.what, while the bar uses raw byte counts with
			// fileSize as its maximum.
			mNotification.contentView
					.setTextViewText(R.id.content_view_text1, msg.what + "%");
			mNotification.contentView.setProgressBar(R.id.content_view_progress,
					fileSize, downLoadFileSize, false);
			// The fixed id 0 makes each update replace the same notification instead of adding a
			// new one.
			mNotificationManager.notify(0, mNotification);
		}
	};

	private void sendMsg(int what) {
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(tag, "onStartCommand" + "\n" + Thread.currentThread().getStackTrace()[2].toString());
		// Every start command reruns the version check, so starting the service again refreshes
		// the update state.
		needReplace();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		Log.i(tag, "onDestroy" + "\n"
				+ Thread.currentThread().getStackTrace()[2].toString());
		super.onDestroy();
	}
}
