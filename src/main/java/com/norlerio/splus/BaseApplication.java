/*
 * Holds process-wide state for the app: a static handle to the one Application object, static
 * flags for login, server connection, timer, push service and camera, and a static camera path.
 * onCreate must run first, because getApplication returns null until it stores the instance. It
 * then sets up the path constants, initialises the shansupportclient singleton with storage paths,
 * the device's ANDROID_ID, model and app version, and builds an ImageLoader with default settings
 * and memory-plus-disk display options. The root activity and a last-in, first-out stack of
 * temporary activities are kept as instance state for other screens.
 */
package com.norlerio.splus;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.provider.Settings;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norlerio.splus.Utils.ActivityManagerSelf;
import com.norlerio.splus.entity.Constants;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.shansupport.shansupportdef;

import java.util.LinkedList;

public class BaseApplication extends Application {

	/** 1 = 第一次启动(引导页), 2 = 正常/已注销, 3 = 已登录 */
	public static int flag = 2;
	public static boolean alreadyLogin = false;
	public static boolean connectedIMSvr = false;
	public static boolean isTimerRunning = false;
	public static boolean pushServiceStarted = false;
	public static boolean isCameraOpened = false;
	public static boolean isFirst = true;
	public static String cameraPath;

	private static BaseApplication instance;

	public ActivityManagerSelf aManager;
	public int xincount;
	public int eEvtContactsBeInvited;

	private Activity rootActivity;
	private final LinkedList<Activity> tempActivities = new LinkedList<Activity>();
	private ImageLoader imLoader;
	private DisplayImageOptions ops;

	public static BaseApplication getApplication() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored before anything else so code reached from the rest of onCreate can already use
		// getApplication.
		instance = this;
		aManager = ActivityManagerSelf.getActivityManager();

		// Paths are set before the client init below, which is passed the SD-card temp path from
		// Constants.
		Constants.init_paths("splus");
		// 主线程创建, 事件Handler绑定主线程Looper
		String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null ANDROID_ID is passed as an empty string.
		shansupportclient.getInstance().init(getFilesDir().getPath(),
				Constants.getAppTempDataPathAtSDCard(), deviceId == null ? "" : deviceId,
				Build.MODEL, Constants.getVersion(this), shansupportdef.shanLoginSvrType_WAN);
		// 应用再次启动时重新登录保存的账号, 结果经1009/1010报告给BaseActivity
		shansupportclient.getInstance().reconnectInit();

		imLoader = ImageLoader.getInstance();
		// The ImageLoader singleton must be initialised before any display call; ops lets later
		// displays cache in both memory and disk.
		imLoader.init(ImageLoaderConfiguration.createDefault(this));
		ops = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	public void SetRootActivity(Activity activity) {
		rootActivity = activity;
	}

	public Activity GetRootActivity() {
		return rootActivity;
	}

	public void addTempActivity(Activity activity) {
		// push inserts at the head and poll removes from the head, so temporary activities come
		// back in reverse order of adding.
		tempActivities.push(activity);
	}

	/** 取出并移除最近加入的Activity, 没有时返回null */
	public Activity pupTempActivity() {
		return tempActivities.poll();
	}

	public ImageLoader getImLoader() {
		return imLoader;
	}

	public DisplayImageOptions getOps() {
		return ops;
	}
}
