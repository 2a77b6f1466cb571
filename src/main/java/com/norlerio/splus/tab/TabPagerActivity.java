package com.norlerio.splus.tab;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.aa.addchatschool.SchoolChatRoomActivity;
import com.norlerio.splus.addressbook.SearchFriendsActivity;
import com.norlerio.splus.addressbook.SelectPeopleActivity;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.chat.campus.SchoolInfo;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.ImageBean;
import com.norlerio.splus.search.SearchWholeActivity;
import com.norlerio.splus.search.XinSearchAllActivity;
import com.norlerio.splus.search.YouSearchActivity;
import com.norlerio.splus.shansupport.PusherSDKAPI;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.tab.bean.TabBarBean;
import com.norlerio.splus.tab.fragment.BaseFragment;
import com.norlerio.splus.tab.fragment.FragmentFactory;
import com.norlerio.splus.tab.fragment.ShaiFragment;
import com.norlerio.splus.tab.fragment.ShopFragment;
import com.norlerio.splus.tab.fragment.XinFragment;
import com.norlerio.splus.tab.fragment.YouFragment;
import com.norlerio.splus.view.Actionbar.LeftButtonOnClickListener;
import com.norlerio.splus.view.Actionbar.LeftTextViewOnClickListener;
import com.norlerio.splus.view.Actionbar.PopOnItemOnClickListener;
import com.norlerio.splus.view.Actionbar.RightButtonOnClickListener;
import com.norlerio.splus.view.Actionbar.RightImageViewOnClickListener;
import com.norlerio.splus.view.Actionbar.RightSearchOnClickListener;
import com.umeng.analytics.MobclickAgent;
import com.zbar.lib.CaptureActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TabPagerActivity extends BaseActivity implements OnPageChangeListener
{
	private List<TabBarBean> barBeans = new ArrayList<TabBarBean>();

	private ViewPager mViewPager;

	private Handler mHandler;

	private TabViewPagerAdapter mPagerAdapter;

	private MyReceiver receiver;

	private MyReceiver receiver1;

	private String[] popTitles = { "发起群聊", "添加朋友"};

	private int[] popDrawable = { R.drawable.ofm_group_chat_icon, R.drawable.ofm_add_icon};

	private int wheretabid = 0;

	private String schoolName = "";

	private SchoolInfo outSchool = new SchoolInfo();

	private int schoolId;

	public static int activitycode = 1<<15;

	public static String uid = "";

	public static final int CAMERA_REQUEST_CODE = 1<<10;

	public static final int PHOTO_REQUEST_CODE = 1<<11;

	private int sum = 0;

	private TextView recentChat_imager_number;

	private TextView xin_message_number;

	private Contact contact;

	private boolean finalFlag = true;

	private boolean flag_disturb = false;

	private boolean flag_dontdisturb = false;

	private boolean isVoice = true;

	private boolean isVibrate = true;

	private int pageNum;

	private MediaPlayer mMediaPlayer;

	private PusherSDKAPI push;

	private int unReadCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.norlerio.splus.tab");
		registerReceiver(receiver, filter);

		receiver1 = new MyReceiver();
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("com.norlerio.splus.tab1");
		registerReceiver(receiver1, filter1);
	}

	@Override
	protected void initData()
	{
		TabBarBean barBeanX = new TabBarBean("信", R.drawable.tab_xin_button);
		TabBarBean barBeanY = new TabBarBean("友", R.drawable.tab_you_button);
		TabBarBean barBeanW = new TabBarBean("我", R.drawable.tab_wo_button);
		TabBarBean barBeanL = new TabBarBean("晒生活", R.drawable.tab_shai_button);
		TabBarBean barBeanShop = new TabBarBean("跳蚤市场", R.drawable.tab_shop_button);

		barBeans.add(barBeanX);
		barBeans.add(barBeanY);
		barBeans.add(barBeanL);
		barBeans.add(barBeanShop);
		barBeans.add(barBeanW);

		contact = shansupportclient.getInstance().getMyInfo();
		if (contact != null)
		{
			switch (contact.getResultcode())
			{
				case 0:
				case 1:
					uid = contact.getUid();
					schoolId = contact.getSchoolId();
					break;
				case 2:
					break;

				case 3:
					break;
			}
		}

		pageNum = getIntent().getIntExtra("pageNum", 0);
		super.initData();
	}

	@Override
	protected void initView()
	{
		setContentView(R.layout.tabpager_activity);
		addActivity(this);

		baseActionbar.setBackViewVisible(true);
		baseActionbar.setHeadImageVisible(false); //关闭左上角的头像
		getActionBar().show(); //显示导航条
		baseActionbar.setTitle1("信");
		baseActionbar.showSearchButton(true); //显示搜索按钮
		baseActionbar.setRightImageViewVisibility(true);
		baseActionbar.setRightFunction(getResources().getDrawable(R.drawable.title_top_add), "", true);
		baseActionbar.setBackTextVisible(false);
		baseActionbar.setRightButtonVisibility(false);

		baseActionbar.setRightImageViewClickListener(new RightImageViewOnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(TabPagerActivity.this, CaptureActivity.class);
				startActivityForResult(intent, activitycode);
			}
		});
		baseActionbar.setSerchOnClickListener(new RightSearchOnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int tab = wheretabid;
				if (wheretabid == 0)
				{
					Intent intent = new Intent(TabPagerActivity.this, XinSearchAllActivity.class);
					startActivity(intent);
				} else if (wheretabid == 1)
				{
					Intent intent = new Intent(TabPagerActivity.this, YouSearchActivity.class);
					startActivity(intent);
				}
				else{
					Intent intent = new Intent(TabPagerActivity.this, SearchWholeActivity.class);
					startActivity(intent);
				}
			}
		});

		// 右上角弹出菜单
		baseActionbar.initPop(popTitles, popDrawable, new PopOnItemOnClickListener()
		{

			@Override
			public void onItemClick(int indext)
			{
				Intent intent = new Intent();
				switch (indext)
				{
					case 0:
						// 发起群聊
						intent.setClass(TabPagerActivity.this, SelectPeopleActivity.class);
						intent.putExtra(SelectPeopleActivity.PAGETYPE, SelectPeopleActivity.PAGETYPE_GROUPCHAT_BYMENU);
						startActivity(intent);
						break;
					case 1:
						// 添加朋友
						intent.setClass(TabPagerActivity.this, SearchFriendsActivity.class);
						startActivity(intent);
						break;
					case 2:
						// 扫一扫
						intent.setClass(TabPagerActivity.this, CaptureActivity.class);
						startActivity(intent);
						break;

				}
			}
		});
		// 左边文字点击事件
		baseActionbar.setLeftTextViewOnClickListener(new LeftTextViewOnClickListener()
		{
			@Override
			public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(TabPagerActivity.this, SchoolChatRoomActivity.class);
					startActivity(intent);
			}
		});

		baseActionbar.setLeftButtonOnClickListener(new LeftButtonOnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				System.out.println("------");
				if(wheretabid == 2){
					System.out.println("------1");
					if(((ShaiFragment)mPagerAdapter.getItem(2)).getwebview().canGoBack()){
						System.out.println("------2");
						if(((ShaiFragment)mPagerAdapter.getItem(2)).getbutton().isFocusable()){
							((ShaiFragment) mPagerAdapter.getItem(2)).getbutton().setVisibility(View.GONE);
						}
						((ShaiFragment)mPagerAdapter.getItem(2)).getwebview().goBack();
					}
				}else if(wheretabid == 0 || wheretabid == 1){ 
					Intent data = new Intent();
					data.putExtra("unReadCount", unReadCount + ""); 
					setResult(Activity.RESULT_OK, data);
					finish();
				}
			}
		});
		baseActionbar.setRightButtonOnClickListener(new RightButtonOnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ShaiFragment mFragment = ((ShaiFragment) mPagerAdapter.getItem(2));
				mFragment.mWebView.loadUrl("http://" + shansupportclient.getInstance().getShowAddress() + "/board/index/topic");
			}
		});
		recentChat_imager_number = (TextView) findViewById(R.id.recentChat_imager_number);
		xin_message_number = (TextView) findViewById(R.id.xin_message_number);
		mViewPager = (ViewPager) findViewById(R.id.vp_tabpager_viewpager);
		mViewPager.setOffscreenPageLimit(0);
		mPagerAdapter = new TabViewPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(this); //设置滑动或点击时的回调函数
		mViewPager.setOnTouchListener(new OnTouchListener()
		{
			private int downX;

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				int x = downX;
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
					{
						int touchX = (int) event.getX();
						int touchY = (int) event.getY();
						downX = touchX;
						break;
					}
					case MotionEvent.ACTION_MOVE:
					{
						if (mViewPager.getCurrentItem() == 1 && Math.abs(event.getX() - x) > ViewConfiguration.get(TabPagerActivity.this).getScaledTouchSlop())
						{
							((YouFragment) mPagerAdapter.getItem(1)).sideBar.setVisibility(View.GONE);
						}
						break;
					}
					case MotionEvent.ACTION_UP:
						{
							if(mViewPager.getCurrentItem()==1)
							{
								((YouFragment) mPagerAdapter.getItem(1)).sideBar.setVisibility(View.VISIBLE);
								if(((YouFragment) mPagerAdapter.getItem(1)).sideBar.getTextView()!=null)
								{
									if(((YouFragment) mPagerAdapter.getItem(1)).sideBar.getTextView().getVisibility()==View.VISIBLE)
									{
										((YouFragment) mPagerAdapter.getItem(1)).sideBar.getTextView().setVisibility(View.GONE);
									}
								}
								
							}
						}
						
				}
				return false;
			}
		});
		setFragment(pageNum);

	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public void onPageSelected(int arg0)
	{
		wheretabid = arg0;
		switch (arg0)
		{
			case 0:
				baseActionbar.setTitle1("信");
				baseActionbar.showSearchButton(true); //显示搜索按钮
				baseActionbar.setRightImageViewVisibility(true);
				baseActionbar.setRightFunction(getResources().getDrawable(R.drawable.add), "", true);
				getActionBar().show();
				baseActionbar.setBackTextVisible(false);
				baseActionbar.setBackViewVisible(true);

				break;
			case 1:
				baseActionbar.setTitle1("友");
				baseActionbar.showSearchButton(true); //显示搜索按钮
				baseActionbar.setRightImageViewVisibility(true);
				baseActionbar.setRightFunction(getResources().getDrawable(R.drawable.title_top_add), "", true);
				getActionBar().show();
				baseActionbar.setBackTextVisible(false);
				baseActionbar.setBackViewVisible(true);
				break;
			case 2:
				baseActionbar.setTitle1("晒生活");
				baseActionbar.showSearchButton(false);
				baseActionbar.setRightImageViewVisibility(false);
				baseActionbar.setRightFunction(getResources().getDrawable(R.drawable.shan_shaomiao), "", false);
				baseActionbar.setActionBarBackGroundColor(getResources().getColor(R.color.shan_color));
				baseActionbar.setBackViewVisible(true);
				baseActionbar.setBackTextVisible(false);
				getActionBar().show(); //显示导航条
				break;
			case 3:
				baseActionbar.setTitle1("跳蚤市场");
				baseActionbar.showSearchButton(false);
				baseActionbar.setRightImageViewVisibility(false);
				baseActionbar.setRightFunction(getResources().getDrawable(R.drawable.shan_shaomiao), "", false);
				baseActionbar.setActionBarBackGroundColor(getResources().getColor(R.color.shan_color));
				baseActionbar.setBackTextVisible(false);
				baseActionbar.setBackViewVisible(false);
				getActionBar().show(); //显示导航条
				break;
			case 4:
				baseActionbar.setTitle1("我"); 
				baseActionbar.showSearchButton(false);
				baseActionbar.setRightImageViewVisibility(false);
				getActionBar().show(); //显示导航条 
				baseActionbar.setBackTextVisible(false);
				baseActionbar.setBackViewVisible(false);
				break;
		}
	}

	class TabViewPagerAdapter extends FragmentPagerAdapter
	{
		public TabViewPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0)
		{
			return FragmentFactory.createFragment(arg0);
		}

		@Override
		public int getCount()
		{
			return barBeans.size();
		}
	}

	class MyReceiver extends BroadcastReceiver
	{
		private static final String TAG = "Test";

		@Override
		public void onReceive(Context context, Intent intent)
		{
			BaseApplication.getApplication().xincount += intent.getIntExtra("num", 0); 
			if (intent.getStringExtra("position") != null)
			{
				
				Log.i(TAG, "MyReceiver onReceive--->" + BaseApplication.getApplication().xincount);
				if(BaseApplication.getApplication().xincount > 999) {
					unReadCount = 1000;
				}else {
					unReadCount = BaseApplication.getApplication().xincount;
				}
				
				BaseApplication.getApplication().xincount = 0; 
			}


		}
	};

	@Override
	protected void onResume()
	{
		super.onResume();
		finalFlag = true; // 每次回到这里，第一条新消息再提醒
		if (BaseApplication.getApplication().eEvtContactsBeInvited == 0)
		{
			recentChat_imager_number.setVisibility(View.GONE);
		} else
		{
			recentChat_imager_number.setText("" + BaseApplication.getApplication().eEvtContactsBeInvited);
			recentChat_imager_number.setVisibility(View.VISIBLE);
		}

		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu)
	{
		if (featureId == Window.FEATURE_ACTION_BAR && menu != null)
		{
			if (menu.getClass().getSimpleName().equals("MenuBuilder"))
			{
				try
				{
					Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
					m.setAccessible(true);
					m.invoke(menu, true);
				} catch (Exception e)
				{
				}
			}
		}
		return super.onMenuOpened(featureId, menu);
	}

	private void setOverflowShowingAlways()
	{
		try
		{
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			menuKeyField.setAccessible(true);
			menuKeyField.setBoolean(config, false);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == activitycode && resultCode == 110)
		{
			UIUtils.showToastSafe("验证请求发送成功");
		} else if (requestCode == activitycode && resultCode == -110)
		{
			UIUtils.showToastSafe("扫描二维码出错");
		} else if (requestCode == activitycode && resultCode == -1100)
		{
			UIUtils.showToastSafe("扫描二维码出错,请检查是否联网");
		} else if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK)
		{
			if (wheretabid == 2)
			{
				((ShaiFragment) mPagerAdapter.getItem(2)).init();
				((ShaiFragment) mPagerAdapter.getItem(2)).cameraBack();
			}
		} else if (requestCode == PHOTO_REQUEST_CODE)
		{
			if (wheretabid == 2)
			{
				((ShaiFragment) mPagerAdapter.getItem(2)).init();
				if (data != null)
				{
					List<ImageBean> list_imageBeans = (List<ImageBean>) data.getSerializableExtra("CHECK_DATA");
					((ShaiFragment) mPagerAdapter.getItem(2)).photoBack(list_imageBeans);
				}
			}

		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onEvent(int type, int resultcode, String body)
	{
		Log.i("callback1", "type:" + type + " resultcode:" + resultcode + " body:" + body);
		super.onEvent(type, resultcode, body);
		if (type == 2003 && resultcode == 0)
		{
			YouFragment yfFragment = (YouFragment) FragmentFactory.createFragment(1);
			if (yfFragment.blIsInitComplete)
			{
				yfFragment.setChanged();
			}
		}

		else if (type == 3022)
		{
			XinFragment xfFragment = (XinFragment) FragmentFactory.createFragment(0);
			if (xfFragment.blIsInitComplete)
			{
				xfFragment.setChanged();
			}
		}

		else if (type == 3023)
		{
			String[] strtemp = body.split("\\|");
			XinFragment xfFragment = (XinFragment) FragmentFactory.createFragment(0);
			if (xfFragment.blIsInitComplete)
			{
				if (strtemp[2].equals("3"))
				{
					xfFragment.setChanged();
					// 判断是否处于免打扰状态
					if (!shansupportclient.getInstance().getDontdisturbStatusByuserID(strtemp[1]))
					{
						if (shansupportclient.getInstance().getSystemSetting(2) == 0)
						{
							isVoice = false;
						} else
						{
							isVoice = true;
						}
						if (shansupportclient.getInstance().getSystemSetting(3) == 0)
						{
							isVibrate = false;
						} else
						{
							isVibrate = true;
						}
						if (finalFlag)
						{
							if (shansupportclient.getInstance().getSystemSetting(5) == 0)
							{
								startAlarm();
							} else if (shansupportclient.getInstance().getSystemSetting(5) == 1)
							{
							} else
							{
								SimpleDateFormat formatter = new SimpleDateFormat("HH");
								Date curDate = new Date(System.currentTimeMillis());
								String str = formatter.format(curDate);
								if (Integer.parseInt(str) <= 22 && Integer.parseInt(str) >= 8)
								{
									startAlarm();
								}
							}
						}
					}
				}
			}
		}

		else if (type == 6002)
		{
			if (resultcode == 0)
			{
				shansupportclient.getInstance().getSchoolInfo(schoolId, outSchool);
				schoolName = outSchool.getSchoolName();
			} else if (resultcode == 1)
			{
				schoolName = "暂无学校信息";
			} else
			{
				schoolName = "暂无学校信息";
			}

		}

		else if (type == 2020)
		{
			contact = shansupportclient.getInstance().getMyInfo();
			if (contact != null)
			{
				uid = contact.getUid();
				schoolId = contact.getSchoolId();
			}
		}

		/**
		 * 上传图片
		 */
		else if (type == 14 && resultcode == 0)
		{
			if(isUploadpicture && getForegroundActivity() == this)
			{
				((ShaiFragment) mPagerAdapter.getItem(2)).UploadPictureResultSuccess(body);
			}
			else
			{
				isUploadpicture = true;
			}

		} else if (type == 14 && resultcode != 0)
		{
			if(isUploadpicture && getForegroundActivity() == this)
			{
				((ShaiFragment) mPagerAdapter.getItem(2)).UploadPictureResultNotSuccess(body);
			}
			else
			{
				isUploadpicture = true;
			}
		}

		/**
		 * 上传文件
		 */
		else if (type == 13 && resultcode == 0)
		{
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			List localList = am.getRunningTasks(1000);
			RunningTaskInfo localRunningTaskInfo = (RunningTaskInfo) localList.get(0);
			String strName = localRunningTaskInfo.topActivity.getClassName();
			if (strName.equals("com.norlerio.splus.tab.TabPagerActivity"))
			{
				((ShaiFragment) mPagerAdapter.getItem(2)).UploadFileResultSuccess(body);
			}

		} else if (type == 13 && resultcode != 0)
		{
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			List localList = am.getRunningTasks(1000);
			RunningTaskInfo localRunningTaskInfo = (RunningTaskInfo) localList.get(0);
			String strName = localRunningTaskInfo.topActivity.getClassName();
			if (strName.equals("com.norlerio.splus.tab.TabPagerActivity"))
			{
				((ShaiFragment) mPagerAdapter.getItem(2)).UploadFileResultNotSuccess(body);
			}
		}

		/**
		 * 语音播放结束
		 */
		else if (type == 4002)
		{

			((ShaiFragment) mPagerAdapter.getItem(2)).XVoPlayEnd();


		} else if (type == 4001)
		{
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			List localList = am.getRunningTasks(1000);
			RunningTaskInfo localRunningTaskInfo = (RunningTaskInfo) localList.get(0);
			String strName = localRunningTaskInfo.topActivity.getClassName();
			if (strName.equals("com.norlerio.splus.tab.TabPagerActivity"))
			{
				((ShaiFragment) mPagerAdapter.getItem(2)).XVoRecordEnd();
			}

		} else if (type == 12 && resultcode == 0)
		{
			if (getForegroundActivity() == this)
			((ShaiFragment) mPagerAdapter.getItem(2)).DownloadFileResult(body);

		} else if (type == 12 && resultcode != 0)
		{
			UIUtils.showToastSafe("下载失败");
		}

		else if (type == 1012)
		{
			ShopFragment mFragment = (ShopFragment) mPagerAdapter.getItem(3);
			// the shop's address is a setting, so that no run calls a fixed address
			mFragment.mWebView.loadUrl("http://" + System.getProperty("shan.shop.address", "127.0.0.1:8090") + "/?token=" + body);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent data = new Intent();
			data.putExtra("unReadCount", unReadCount + ""); 
			setResult(Activity.RESULT_OK,data);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void setHandler(Handler handler)
	{
		mHandler = handler;
	}

	public String getSchoolName()
	{
		return schoolName;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(receiver);
		unregisterReceiver(receiver1);
	}

	private void startAlarm()
	{
		finalFlag = false;
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List localList = am.getRunningTasks(1000);
		RunningTaskInfo localRunningTaskInfo = (RunningTaskInfo) localList.get(0);
		String strName = localRunningTaskInfo.topActivity.getClassName();
		if (strName.equals("com.norlerio.splus.tab.TabPagerActivity"))
		{
			Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			if (isVoice)
			{
				Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
				r.play();
			}
			if (isVibrate)
			{
				vib.vibrate(1000);
			} else
			{
				vib.cancel();
			}
		}
	}

	protected void setFragment(int pageNum)
	{
		if (pageNum == 0)
		{
			mViewPager.setCurrentItem(0);
			baseActionbar.setTitle1("信");
		} else if (pageNum == 1)
		{
			mViewPager.setCurrentItem(1);
			baseActionbar.setTitle1("友");
		}

	}

}
