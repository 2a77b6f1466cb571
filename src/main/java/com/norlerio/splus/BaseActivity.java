/*
 * Base activity for the app's screens. It keeps static registries of registered activities and the
 * resumed one, and listens to the signaling client's events to force a logout, mark the IM
 * connection as lost, or schedule a reconnect. Connection state lives in static flags on
 * BaseApplication (alreadyLogin, connectedIMSvr, isTimerRunning, pushServiceStarted), which
 * onEvent, onResume, onStop, reConnect and MyTask all read and write. When the app leaves the
 * foreground while logged in, enterBackground starts PushService with the pusher details, and
 * onResume stops the pusher when the user returns. onCreate also installs a custom action bar and
 * registers a receiver that opens the installer for a downloaded APK.
 */
package com.norlerio.splus;

import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.DialogUtils;
import com.norlerio.splus.Utils.SystemUtils;
import com.norlerio.splus.aa.servicebroadcast.PushService;
import com.norlerio.splus.dialog.UpdateAkpDialog;
import com.norlerio.splus.services.UpdateService;
import com.norlerio.splus.shansupport.PusherInfo;
import com.norlerio.splus.shansupport.PusherSDKAPI;
import com.norlerio.splus.shansupport.shaneventinterface;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.tab.TabHostActivity;
import com.norlerio.splus.view.Actionbar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 基类，如果需要加入公共方法可以放入本类中
 *
 */
public class BaseActivity extends FragmentActivity implements shaneventinterface
{
	// 日志标签
	public String tag = " ==>> ";
   /**
    * A singleton shared by every subclass; onCreate initializes it with a default configuration
    * each time an activity is created.
    */
   protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Ids passed to showDialog; onCreateDialog turns each into a ProgressDialog with its own
	 * message.
	 */
	public static final int DIALOG_LOADING = 0;
	public static final int DIALOG_DELETE = 1;
	public static final int DIALOG_UPLOAD = 2;

	public static final int DIALOG_LOGIN = 4;
	public static final int DIALOG_ADD = 5;
	public static final int DIALOG_APKUPLOAD = 6;

	/**
	 * Set in onResume and cleared in onPause, so it is null while no BaseActivity is resumed.
	 */
	private static BaseActivity mForegroundActivity = null;
	/**
	 * Filled only through addActivity and shrunk in onDestroy. Readers copy it under the lock
	 * because finish() leads to onDestroy, which removes entries from this list.
	 */
	private static final List<BaseActivity> mActivities = new LinkedList<BaseActivity>();
	public static boolean isOnConversation = false;
	public static boolean isPassConversation = true;
	private ProgressDialog mProgressDialog;
	private static int audioOrVideo = 0;
	private static String toSendUid = "";
	private static String isGroup;
	protected Actionbar baseActionbar;
	

	private DialogUtils dialogUtils = new DialogUtils();
	
	/***************************** 是否处于后台 ******************************/
	private boolean isBackground = false;
	/**
	 * Each activity owns its own timer. The task field keeps the latest MyTask, so scheduling a
	 * new retry first cancels the previous one.
	 */
	private Timer timer = new Timer();
	private MyTask task;
	
	// 是否正在上传图片
	protected boolean isUploadpicture = true;

	// 收到 10001 消息时强制退出
	protected Handler h = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 10001:
				exit();
				break;
			}
		}
	};
	
	/**
	 * Hook for subclasses; runs in onCreate before the action bar is built.
	 */
	protected void initData()
	{
	}
	/**
	 * Hook for subclasses; runs last in onCreate, so baseActionbar is already set up.
	 */
	protected void initView()
	{
	}
	
	/**
	 * Finishes every registered activity. The list empties only as each activity reaches
	 * onDestroy, not during this call.
	 */
	public static void finishAll()
	{
		List<BaseActivity> copy;
		synchronized (mActivities)
		{
			copy = new ArrayList<BaseActivity>(mActivities);
		}
		for (BaseActivity activity : copy)
		{
			activity.finish();
		}
	}
	
	/**
	 * Subclasses must call this themselves. Unregistered activities are invisible to finishAll,
	 * getCurrentActivity and the size checks in onEvent and onStop.
	 */
	public static void addActivity(BaseActivity ba)
	{
		mActivities.add(ba);
	}
	
	
	/**
	 * Compares by identity, so only that exact instance is spared.
	 */
	public static void finishAll(BaseActivity except)
	{
		List<BaseActivity> copy;
		synchronized (mActivities)
		{
			copy = new ArrayList<BaseActivity>(mActivities);
		}
		for (BaseActivity activity : copy)
		{
			if (activity != except)
				activity.finish();
		}
	}
	
	public static boolean hasActivity()
	{
		return (mActivities.size() > 0);
	}
	
	public static BaseActivity getForegroundActivity()
	{
		return mForegroundActivity;
	}
	
	/**
	 * Returns the most recently registered activity, or null when none is registered.
	 */
	public static BaseActivity getCurrentActivity()
	{
		List<BaseActivity> copy;
		synchronized (mActivities)
		{
			copy = new ArrayList<BaseActivity>(mActivities);
		}
		return (copy.size() > 0) ? copy.get(copy.size() - 1) : null;
	}
   
	/**
	 * Kills this process right after requesting the finishes.
	 */
	public void exitApp()
    {
        finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
	
	/**update弹出框**/
	private UpdateAkpDialog updateAkpDialog;

	/**
	 * Called by shansupportclient for every listener added in onCreate, so each live activity
	 * handles the same event. For event 11, login is cleared, flag is set to 2 and the exit notice
	 * is shown.
	 */
	@Override
    public void onEvent(int eventid, int errid, String rsp)
	{
		String[] param = rsp.split("\\|");
		Log.i("xfwebrtc","-------"+eventid+"--"+rsp);
        switch (eventid)
        {
        case 2003:
            if (errid == 0)
            {

            }
            break;
        case 11:
            {
                BaseApplication.alreadyLogin = false;
                BaseApplication.flag = 2;
                exit();
            }
            break;
		// Only marks the IM connection as down; reconnecting is left to onResume or the disconnect
		// timer.
		case 2:{
			BaseApplication.connectedIMSvr = false;
		}
			break;
		// Both ids are handled the same way. errid 4 logs out and shows the exit notice only if at
		// least one activity is registered; errid 0 marks the user logged in and connected; any
		// other errid is ignored.
		case 1009:
		case 1010:
			if( errid == 4 )
				{
					if( mActivities.size() > 0)
					{
						shansupportclient.getInstance().logout();
						BaseApplication.alreadyLogin = false;
						BaseApplication.flag = 2;
						exit();
					}
				}
				else if(0 ==errid )
				{
					BaseApplication.alreadyLogin = true;
					BaseApplication.connectedIMSvr = true;
				}
			break;
		case 15:// 网络连接断开
			// Retries only while the app is in the foreground, the user is logged in and no retry
			// is pending. isTimerRunning is set before scheduling, so two disconnects within 15 s
			// produce just one reconnect, 15000 ms after the first.
			if(!SystemUtils.isApplicationBroughtToBackground(getApplicationContext()))
			{
				shansupportclient.getInstance().xftclientlog("在前端运行");
				if(BaseApplication.alreadyLogin)
				{
					shansupportclient.getInstance().xftclientlog("用户处于登录状态");
					if(!BaseApplication.isTimerRunning)
					{
						BaseApplication.isTimerRunning = true;
						shansupportclient.getInstance().xftclientlog("用户等待计时器，延时15秒重连");
						if(task != null)
						{
							task.cancel();
						}
						task = new MyTask();
						timer.schedule(task, 15*1000);
					}
				}	
			}
			break;
        case 95:
            // The camera flag keeps the app out of background mode while the camera is in use.
            // Otherwise the push service starts only if the user is logged in and activities are
            // registered.
            if (IsBackground())
            {
            	if(BaseApplication.isCameraOpened)
            	{
            		isBackground = false;
            	}
            	else
            	{
            		isBackground = true;
            		if(BaseApplication.alreadyLogin && mActivities.size() > 0 )
            		{
                		enterBackground();
        			}
            	}
            }
            break;
        }
	}
	
    /**
     * Registers as a listener first, so events raised during setup already reach this activity.
     * The receiver registered near the end is removed in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        shansupportclient.getInstance().addListener(this);
		BaseApplication.getApplication().aManager.putActivity(this);
        initData();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制竖屏
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.MATCH_PARENT,Gravity.CENTER);
        View viewTitleBar = getLayoutInflater().inflate(R.layout.base_actionbar, null);
        baseActionbar = (Actionbar) viewTitleBar.findViewById(R.id.actionbar);

        baseActionbar.setBackgroundColor(this.getResources().getColor(R.color.new_bg_title_color));
        if (getActionBar() != null)
        {
            getActionBar().setCustomView(viewTitleBar, lp);
            getActionBar().setDisplayShowHomeEnabled(false);
            getActionBar().setDisplayShowTitleEnabled(false);
            getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getActionBar().setDisplayShowCustomEnabled(true);
        }
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		registerUpdateServiceInstallMessageReceiver();
        initView();
    }

	/**
	 * Clears the camera flag and stops the pusher if this activity had gone to the background. If
	 * the user is logged in but disconnected with no retry pending, it reconnects at once instead
	 * of waiting for a timer.
	 */
	@Override
	protected void onResume() {
		BaseApplication.isCameraOpened = false;
		mForegroundActivity = this;
		if(isBackground)
		{
			if(BaseApplication.alreadyLogin)
			{
				if(BaseApplication.pushServiceStarted)
				{
					PusherSDKAPI.getInstance(getApplicationContext()).Stop();
					BaseApplication.pushServiceStarted = false;
				}
			}
			isBackground = false;
		}
		if(BaseApplication.alreadyLogin && !BaseApplication.connectedIMSvr && !BaseApplication.isTimerRunning )
		{
			reConnect();
		}
		
		super.onResume();
	}

	@Override
	protected void onPause() {
		mForegroundActivity = null;
		super.onPause();
	}
	
	/**
	 * The client is told about the background switch whether or not pusher info exists. If
	 * getPusherInfo returns null, no service starts and isBackground and pushServiceStarted stay
	 * as they were.
	 */
	private void enterBackground()
	{
		PusherInfo puser_info = shansupportclient.getInstance().getPusherInfo();
		shansupportclient.getInstance().appWillBackground();
		if(null != puser_info)
		{
			Intent intent = new Intent(this, PushService.class);
			intent.putExtra("callid", puser_info.getCallId());
			intent.putExtra("phone_id", puser_info.getPhoneId());
			intent.putExtra("dev_name", puser_info.getDeviceName());
			intent.putExtra("os_name", puser_info.getOS());
			intent.putExtra("server_ip", puser_info.getPusherIP());
			intent.putExtra("server_port", puser_info.getPusherPort());
			intent.putExtra("uid", puser_info.getUId());
			startService(intent);
			isBackground = true;
			BaseApplication.pushServiceStarted = true;
		}
	}
    
    /**
     * If the whole app went to the background, the client is asked to run its background check.
     * Otherwise a stop with the screen off while logged in is treated as entering the background
     * directly.
     */
    @Override
    protected void onStop() {
    	super.onStop();
    	
		if (SystemUtils.isApplicationBroughtToBackground(this.getApplicationContext()))
		{
			shansupportclient.getInstance().PostBackgroundCheck();
		}else //屏幕锁定或待机
		{
			PowerManager pm = (PowerManager) this.getApplicationContext().getSystemService(Context.POWER_SERVICE);
			boolean isScreenOn_destory = pm.isScreenOn();
			if (BaseApplication.alreadyLogin && !isScreenOn_destory && mActivities.size() > 0 )
			{
				enterBackground();	
			}
		}
    	
    }
    
    /**
     * Set from outside this class; the update dialog's download button needs it, and shows a toast
     * when it is still null.
     */
    public UpdateService.SimpleBinder sBinder;
	/**
	 * Bound to the main looper, so a message sent from any thread shows the dialog on the UI
	 * thread; msg.what is ignored.
	 */
	public Handler updateApkTipsHandler = new Handler(Looper.getMainLooper())
    {
        public void handleMessage(android.os.Message m)
        {
            showNetAlert();
        }
    };
	/**
	 * The dialog cannot be dismissed by back or an outside tap; this override defines only the
	 * download button's action.
	 */
	public void showNetAlert()
    {
		updateAkpDialog = new UpdateAkpDialog(this, R.style.UpdateApkDialog)
		{
            @Override
            public void dotry()
            {
				if (sBinder != null) {
					Toast.makeText(getApplicationContext(), "开始下载!", Toast.LENGTH_SHORT).show();
					sBinder.getService().downFile();

				}else {
					Toast.makeText(getApplicationContext(), "无法启动下载服务", Toast.LENGTH_SHORT).show();
					Log.i(tag, "无法启动下载服务\n" + Thread.currentThread().getStackTrace()[2].toString());
				}

            }
        };
		if (this != null && !isFinishing()){
			updateAkpDialog.setCanceledOnTouchOutside(false);
			updateAkpDialog.setCancelable(false);
			updateAkpDialog.show();
		}
    }

    /**
     * Dismisses a visible update dialog so its window does not outlive the activity, then undoes
     * each registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

		if (this.updateAkpDialog != null && this.updateAkpDialog.isShowing()) {
			this.updateAkpDialog.dismiss();
		}

		unregisterReceiver(this.mMessageReceiver_updateService_install);
        shansupportclient.getInstance().delListener(this);
		BaseApplication.getApplication().aManager.removeActivity(this);
		mActivities.remove(this);
    }


	public static final String UPDATESERVICE_INSTALLMESSAGE_RECEIVED_ACTION = "updateservice_install_message";
	/** Held only by apps signed as this one (manifest), so no other app can send the app's own broadcasts. */
	public static final String BROADCAST_PERMISSION = "com.norlerio.app87870.permission.BROADCAST";
	private ServiceInstallMessageReceiver mMessageReceiver_updateService_install;

	/**
	 * Registered with BROADCAST_PERMISSION, so only senders holding it reach this receiver; the
	 * priority affects only ordered broadcasts.
	 */
	public void registerUpdateServiceInstallMessageReceiver() {
		mMessageReceiver_updateService_install = new ServiceInstallMessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(UPDATESERVICE_INSTALLMESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver_updateService_install, filter, BROADCAST_PERMISSION, null);
	}

	/**
	 * An inner class so the callback reaches this activity's down(). Each live BaseActivity
	 * registers its own receiver, so each one handles the broadcast.
	 */
	public class ServiceInstallMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(UPDATESERVICE_INSTALLMESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				Log.i(tag, "app安装通知\n" + Thread.currentThread().getStackTrace()[2].toString());
				down();
			}
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so posted work runs there.
	 */
	private Handler installhandler = new Handler();
	void down() {
		installhandler.post(new Runnable() {
			public void run() {
				update();
			}
		});
	}

	/**
	 * Records an analytics event, then opens the system package installer on a fixed APK path.
	 * NEW_TASK lets the installer start as its own task.
	 */
	void update() {
		Log.d("yu", "===============版本更新了");
		MobclickAgent.onEvent(this,"version_update_id");

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File("/sdcard/app87870.apk")), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Activity caches the returned dialog per id, so this runs once per id until removeDialog(int)
	 * is called. Each case overwrites the single mProgressDialog field and shows the dialog right
	 * away; only DIALOG_LOGIN cannot be cancelled. An unknown id returns whichever dialog was
	 * created last, or null.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
			case DIALOG_LOADING:
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog.setMessage("正在加载。。");
				if (this != null  && !isFinishing()){
					mProgressDialog.show();
				}
				break;
			case DIALOG_DELETE:
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog.setMessage("正在删除。。");
				if (this != null && !isFinishing()){
					mProgressDialog.show();
				}
				break;
			case DIALOG_UPLOAD:
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog.setMessage("正在上传。。");
				if (this != null && !isFinishing()){
					mProgressDialog.show();
				}
				break;
			case DIALOG_LOGIN:
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog.setMessage("正在登录。。");
				mProgressDialog.setCancelable(false);
				if (this != null && !isFinishing()){
					mProgressDialog.show();
				}
				break;
			case DIALOG_ADD:
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog.setMessage("正在添加。。");
				if (this != null && !isFinishing()){
					mProgressDialog.show();
				}
				break;
			case DIALOG_APKUPLOAD:
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog.setMessage("正在下载。。");
			if (this != null && !isFinishing()){
					mProgressDialog.show();
				}
				break;
		}
		return mProgressDialog;
	}

	/**
	 * Unlike the framework's removeDialog(int), this cancels only the most recently created
	 * progress dialog, and only if it is showing.
	 */
	public void removeDialog()
	{
		if (mProgressDialog != null && mProgressDialog.isShowing())
		{
			mProgressDialog.cancel();
		}
	}

	/**
	 * Result 4 clears login and shows the exit notice. Result 13 or 9 schedules a retry in 15 s
	 * unless one is pending. Any other value changes nothing. Together with MyTask this retries
	 * every 15 s for as long as the result stays 13 or 9 and the app stays in the foreground.
	 */
	public void reConnect()
	{
		int result;
		result = shansupportclient.getInstance().reconnect();
		System.out.println("---result--"+result);
		if( result == 4 )
		{
			BaseApplication.alreadyLogin = false;
			BaseApplication.flag = 2;
			// the timer calls this off the main thread: the dialog is shown through h
			h.sendEmptyMessage(10001);
		}
		else if( result == 13 || result == 9)
    	{
    		if(!BaseApplication.isTimerRunning)
    		{
    			BaseApplication.isTimerRunning = true;
    			if(task != null)
    			{
    				task.cancel();
    			}
    			task = new MyTask();
    			timer.schedule(task, 15*1000);
    		}
		}
	}

	/**
	 * 其他地方登录，强制退出
	 */
	public void exit(){	
		// The dialog's behavior depends on the class name of the top activity in the most recent
		// task. With the tab pager on top, the last registered activity is finished. With the tab
		// host, the button calls exit_report2me. Otherwise aManager is sent to the root before the
		// dialog shows.
		AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
		builder.setMessage("你的账号已在别处登录,即将退出登录");
		builder.setTitle("提示");
		ActivityManager tasks = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = tasks.getRunningTasks(1000);
		// Entry 0 is the most recent task, so topActivity is what the user currently sees.
		ComponentName activity = runningTaskInfos.get(0).topActivity;
		if(activity.getClassName().equals("com.norlerio.splus.tab.TabPagerActivity")){
			builder.setPositiveButton("确定", new kickNtfyDlgOnClickListener());
			BaseActivity.getCurrentActivity().finish();
			builder.create().show();
		}else if(activity.getClassName().equals("com.norlerio.splus.tab.TabHostActivity")){
			TabHostActivity atv = TabHostActivity.tabHostActivity;
			builder.setPositiveButton("确定", new kickNtfyDlgOnClickListener(atv));
			builder.create().show();
		}else {
			builder.setPositiveButton("确定", new kickNtfyDlgOnClickListener());
			BaseApplication.getApplication().aManager.exit_to_root();
			builder.create().show();
		}
	}

	/**
	 * The no-argument form only dismisses; built with a TabHostActivity, it also calls
	 * exit_report2me after dismissing.
	 */
	private class kickNtfyDlgOnClickListener implements DialogInterface.OnClickListener{
		private TabHostActivity _activity = null;
		kickNtfyDlgOnClickListener(){
			_activity = null;
		}
		kickNtfyDlgOnClickListener(TabHostActivity atv){
			_activity = atv;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();		
			if(_activity != null)
				_activity.exit_report2me();
		}
	}
    
	/**
	 * Runs on the timer thread. isTimerRunning is cleared before reConnect so that reConnect can
	 * schedule the next retry. If the app is in the background, it does nothing and the flag stays
	 * set.
	 */
	class MyTask extends TimerTask
	{
		@Override
		public void run() {
			if(!SystemUtils.isApplicationBroughtToBackground(getApplicationContext()))
			{
				shansupportclient.getInstance().xftclientlog("用户等待计时器结束，开始重连");
				BaseApplication.isTimerRunning = false;
				reConnect();
			}
		}
	}

    /*
	 * ActivityManager 用户开启关闭application查询状态
	 */
	private boolean IsBackground()
	{
		// Scans running processes for this package and the camera's process name, stopping once
		// both are found. It returns true only when neither has foreground importance: a
		// foreground app process, or a foreground camera while the app is not, both give false.
		boolean splus_run, camera_run;
		splus_run = false;
		camera_run = false;
		boolean camera_forground, splus_forground;
		camera_forground = false;
		splus_forground = false;

		Context ctxt = getApplicationContext();
		ActivityManager activityManager = (ActivityManager) ctxt.getSystemService(ACTIVITY_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
		{
			if (appProcess.processName.equals(ctxt.getPackageName()))
			{
				splus_run = true;
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				{
					splus_forground = true;
				}
			}
			else if (appProcess.processName.equals("com.android.camera"))
			{
				camera_run = true;
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				{
					camera_forground = true;
				}
			}

			if (splus_run && camera_run)
			{
				break;
			}
		}
		return !(splus_forground || camera_forground);
	}


	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	/**
	 * On ACTION_DOWN outside a focused EditText, the keyboard is hidden. The event is always
	 * passed on, so the tap still reaches its target.
	 */
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch with the view's window location using strict bounds. For an EditText at
     * (0,100) sized 300x50, a tap at (10,120) keeps the keyboard; taps at (10,160) or on the edge
     * y=100 hide it.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditView上，和用户用轨迹球选择其他的焦点
        return false;
    }

    /**
     * HIDE_NOT_ALWAYS leaves a keyboard that was forced open; a null token, from a detached view,
     * is skipped.
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
	/**
	 * A visible progress dialog takes the first back press, so leaving the screen needs a second
	 * one.
	 */
	@Override
	public void onBackPressed() 
	{
		if ( mProgressDialog != null && mProgressDialog.isShowing())
		{
			mProgressDialog.dismiss();
		} 
		else
		{
			super.onBackPressed();
		}		
	}
}
