package com.norlerio.splus.tab;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.Utils.ConstantUtil;
import com.norlerio.splus.Utils.ImageUtils;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.aa.loginorregister.NewLoginOrRegisterDefaultActivity;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.chatrecord.ChatXinListItem;
import com.norlerio.splus.downloads.DownloadManager;
import com.norlerio.splus.downloads.DownloadService;
import com.norlerio.splus.downloads.manage.DownLoadManageActivity;
import com.norlerio.splus.myselfinformation.MySelfInformationActivity;
import com.norlerio.splus.services.UpdateService;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.tab.bean.TabBarBean;
import com.norlerio.splus.tab.fragment.AssociationFragment;
import com.norlerio.splus.tab.fragment.GameFragment;
import com.norlerio.splus.tab.fragment.InformationlFragment;
import com.norlerio.splus.tab.fragment.MeFragment;
import com.norlerio.splus.tab.fragment.VideosFragment;
import com.norlerio.splus.tab.search.SearchActivity;
import com.norlerio.splus.view.Actionbar;
import com.norlerio.support_87app.GetListFromNetNew;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TabHostActivity extends BaseActivity implements Actionbar.RightSearchOnClickListener {
    // All Declaration Section
    //=========================================================
    private FragmentManager fragmentManager;
    public DownloadManager mDownloadManager;
    private BroadcastReceiver mReceiver;
    public static int unReadCount = 0;

    private TextView[] tabButtons;
    private TabWidget tabWidget;
    public static TabHostActivity tabHostActivity = null;
    private Contact mContact;

    //=========================================================
    private String tag = " ==>> ";

    public class ServiceMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("updateservice_message".equals(intent.getAction())) {
                // getStackTrace()[0] is getStackTrace and [1] is this method, so [2] logs this
                // method's caller. The other lifecycle logs use the same index.
                Log.i(tag, "app更新通知\n" + Thread.currentThread().getStackTrace()[2].toString());
                bindService(new Intent(TabHostActivity.this, UpdateService.class), serviceConnection, BIND_AUTO_CREATE);
            }
        }
    }

    private List<TabBarBean> barBeans = new ArrayList<>();
    private int num = -1;

    private boolean finalFlag = true;

    /**
     * Bound only for a single check. It unbinds itself as soon as it connects. The update tip is
     * sent at most once, because setIgnoring(true) is set whenever an update is needed and no
     * download is running, whether or not the tip was shown.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            sBinder = (UpdateService.SimpleBinder) service;
            if (sBinder.getService().getIsNeedUpdate()) {
                if (!sBinder.getService().isDown()) {
                    if (!sBinder.getService().isIgnoring()) {
                        updateApkTipsHandler.sendEmptyMessage(1);
                    }
                    sBinder.getService().setIgnoring(true);
                }
            }
            Log.i(tag, sBinder.getService().toString() + "\n" + Thread.currentThread().getStackTrace()[2].toString());
            unbindService(this);
        }
    };

    public static final String UPDATESERVICE_MESSAGE_RECEIVED_ACTION = "updateservice_message";

    private ServiceMessageReceiver mMessageReceiver_updateService;

    public void registerUpdateServiceMessageReceiver() {
        mMessageReceiver_updateService = new ServiceMessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority only orders receivers of ordered broadcasts. Higher values run first.
        filter.setPriority(1000);
        filter.addAction(UPDATESERVICE_MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver_updateService, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(tag, num + "---------------------onCreate------------------" + savedInstanceState + "\n" + Thread.currentThread().getStackTrace()[2].toString());
        // Passing null instead of savedInstanceState means the framework restores no saved
        // fragments, so after a process restart the fragment fields and num start fresh and
        // nothing restored can overlap the GameFragment that initView adds.
        super.onCreate(null);
        // Only the value 1 is moved to 2. Any other value is left unchanged.
        if(BaseApplication.flag==1){
            BaseApplication.flag=2;
        }
        // Static reference to the current instance, replaced by every new onCreate.
        tabHostActivity = this;
        mDownloadManager = new DownloadManager(getContentResolver(),
                getPackageName());
        startDownloadService();
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showDownloadList();
            }
        };
        registerReceiver(mReceiver, new IntentFilter(
                "android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED"));
        BaseApplication.getApplication().SetRootActivity(tabHostActivity);
        registerUpdateServiceMessageReceiver();

        Intent serviceIntent = new Intent(this, UpdateService.class);
        startService(serviceIntent);
    }

    @Override
    protected void onResume() {
        Log.i(tag, "---------------------onResume------------------\n" + Thread.currentThread().getStackTrace()[2].toString());
        // Refreshes the avatar and the two fragments before super.onResume, because login state
        // can change while another screen is on top.
        setMyImage();
        if (_btn4_MeFragment != null) {
            _btn4_MeFragment.draw_me();
        }
        if (_btn3_AssociationFragment != null) {
            _btn3_AssociationFragment.onHiddenChanged(false);
        }
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        Log.i(tag, num + "---------------------onUserLeaveHint------------------\n" + Thread.currentThread().getStackTrace()[2].toString());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        Log.i(tag, "---------------------onRestoreInstanceState------------------\n" + Thread.currentThread().getStackTrace()[2].toString());
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        Log.i(tag, "---------------------onSaveInstanceState------------------\n" + Thread.currentThread().getStackTrace()[2].toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(tag, "---------------------onStop------------------\n" + Thread.currentThread().getStackTrace()[2].toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(tag, "---------------------onDestroy------------------\n" + Thread.currentThread().getStackTrace()[2].toString());
        // Both receivers are registered in onCreate. Unregistering one that was never registered
        // throws IllegalArgumentException, so the two methods must stay paired.
        unregisterReceiver(mMessageReceiver_updateService);
        unregisterReceiver(mReceiver);
    }

    //游戏button
    private GameFragment _btn0_GameFragment = null;
    //资讯button
    private InformationlFragment _btn1_InformationlFragment = null;
    //视频button
    private VideosFragment _btn2_VideosFragment = null;
    //社区button
    private AssociationFragment _btn3_AssociationFragment = null;
    //我button
    private MeFragment _btn4_MeFragment = null;

    @Override
    protected void initData() {
        super.initData();

        // List order sets the tab indexes 0 to 4. These must match the cases in hideFragment, the
        // branches of mTabClickListener and the meaning of num.
        TabBarBean barBeanG = new TabBarBean("游戏", R.drawable.tab_game_checked);
        TabBarBean barBeanI = new TabBarBean("资讯", R.drawable.tab_info_checked);
        TabBarBean barBeanV = new TabBarBean("视频", R.drawable.tab_videos_checked);
        TabBarBean barBeanA = new TabBarBean("社区", R.drawable.tab_assioate_checked);
        TabBarBean barBeanM = new TabBarBean("我", R.drawable.tab_wo_button);

        barBeans.add(barBeanG);
        barBeans.add(barBeanI);
        barBeans.add(barBeanV);
        barBeans.add(barBeanA);
        barBeans.add(barBeanM);

        // Sized from barBeans, so adding a tab here also needs a matching case in hideFragment and
        // a branch in the click listener.
        tabButtons = new TextView[barBeans.size()];
    }

    private void logout()
    {

        shansupportclient.getInstance().logout();

        // Clearing webViewToken and alreadyLogin together keeps later setMyImage and left button
        // calls on the logged-out path.
        SharedPreferences settings = getSharedPreferences("phoneNumList", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("webViewToken", "");
        editor.commit();
        BaseApplication.alreadyLogin = false;
        BaseApplication.flag=2;
    }
    /**
     * A null result also logs the user out, so callers must check for null, and alreadyLogin is
     * false afterwards.
     */
    private Contact getMyInfo(){
        Contact ret = shansupportclient.getInstance().getMyInfo();
        if(ret==null){
            logout();
        }
        return ret;
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.aa_aactivity_tabhost);
        addActivity(this);

        baseActionbar.setBackViewVisible(false);
        baseActionbar.setHeadImageVisible(false);
        this.getActionBar().show();
        baseActionbar.setTitle1("游戏中心");
        baseActionbar.showSearchButton(true);
        baseActionbar.setMyViewVisible(true);
        baseActionbar.setSerchOnClickListener(this);
        baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (BaseApplication.alreadyLogin) {
                    mContact = getMyInfo();
                    if (mContact != null) {
                        intent.setClass(TabHostActivity.this, MySelfInformationActivity.class);
                        intent.putExtra("userId", mContact.getUid());
                        startActivity(intent);
                    }
                } else {
                    intent.setClass(TabHostActivity.this, NewLoginOrRegisterDefaultActivity.class);
                    startActivity(intent);
                }
            }
        });


        tabWidget = (TabWidget) findViewById(R.id.tw_tabpager_tabWidgets);
        tabWidget.setEnabled(false);
        tabWidget.setDividerDrawable(null);


        //添加tab的图标
        for (int i = 0; i < barBeans.size(); i++) {
            TextView textView = new TextView(this);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, barBeans.get(i).getBarButtonBg(), 0, 0);
            textView.setCompoundDrawablePadding(-2);//设置图片和text之间的间距
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(this.getResources().getColor(R.color.tab_bottom_text_color));
            textView.setTextSize(11);
            textView.setText(barBeans.get(i).getBarButtonText());
            tabButtons[i] = textView;
            tabWidget.addView(tabButtons[i]);
            tabButtons[i].setOnClickListener(mTabClickListener);
        }

        // The first tab is shown at start. num is set to 0 below so that the first switch hides
        // this GameFragment.
        tabWidget.setCurrentTab(0);
        tabButtons[0].setTextColor(this.getResources().getColor(R.color.new_game_text_blue));
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        _btn0_GameFragment = new GameFragment();
        transaction.replace(R.id.frame_layout, _btn0_GameFragment);
        transaction.commit();
        num = 0;
        // The search type follows the current tab. Tabs 0, 1 and 2 each set their own list type.
        ConstantUtil.CURRENT_SEARCH_TYPE = GetListFromNetNew.EnumReqServiceType.hot_game_list;
    }


    /**
     * tempNum is the index of the tab now showing, and its fragment must already exist. The value
     * -1, or any value outside 0 to 4, hides nothing.
     */
    private void hideFragment(FragmentTransaction transaction, int tempNum) {
        switch (tempNum) {
            case 0: {
                transaction.hide(_btn0_GameFragment);
                break;
            }
            case 1: {
                transaction.hide(_btn1_InformationlFragment);
                break;
            }
            case 2: {
                transaction.hide(_btn2_VideosFragment);
                break;
            }
            case 3: {
                transaction.hide(_btn3_AssociationFragment);
                break;
            }
            case 4: {
                transaction.hide(_btn4_MeFragment);
                break;
            }
        }
    }

    /**
     * Each branch returns early when its tab is already current, so no transaction runs. Only the
     * first fragment is placed with replace. Later tabs are added once, then hidden and shown, so
     * each keeps its state. num must be updated after the commit because hideFragment reads the
     * old value.
     */
    private View.OnClickListener mTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == tabButtons[0]) {
                if (num == 0) return;
                boolean bolAdd = false;
                if (null == _btn0_GameFragment) {
                    _btn0_GameFragment = new GameFragment();
                    bolAdd = true;
                }
                tabWidget.setCurrentTab(0);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                hideFragment(transaction, num);
                if (bolAdd) {
                    transaction.add(R.id.frame_layout, _btn0_GameFragment);
                } else {
                    transaction.show(_btn0_GameFragment);
                }
                transaction.commit();
                num = 0;
                baseActionbar.setTitle1("游戏中心");
                baseActionbar.showSearchButton(true);
                baseActionbar.setBackViewVisible(false);
                baseActionbar.setMyViewVisible(true);
                baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        if (BaseApplication.alreadyLogin) {
                            mContact = getMyInfo();
                            if (mContact != null) {
                                intent.setClass(TabHostActivity.this, MySelfInformationActivity.class);
                                intent.putExtra("userId", mContact.getUid());
                                startActivity(intent);
                            }
                        } else {
                            intent.setClass(TabHostActivity.this, NewLoginOrRegisterDefaultActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                getActionBar().show();
                setMyImage();
                ConstantUtil.CURRENT_SEARCH_TYPE = GetListFromNetNew.EnumReqServiceType.hot_game_list;
            } else if (v == tabButtons[1]) {
                if (num == 1) return;
                tabWidget.setCurrentTab(1);
                boolean bolAdd = false;
                if (null == _btn1_InformationlFragment) {
                    _btn1_InformationlFragment = new InformationlFragment();
                    bolAdd = true;
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                hideFragment(transaction, num);
                if (bolAdd) {
                    transaction.add(R.id.frame_layout, _btn1_InformationlFragment);
                } else {
                    transaction.show(_btn1_InformationlFragment);
                }
                transaction.commit();
                num = 1;
                baseActionbar.setTitle1("新闻资讯");
                baseActionbar.showSearchButton(true);
                baseActionbar.setBackViewVisible(false);
                baseActionbar.setMyViewVisible(true);
                baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        if (BaseApplication.alreadyLogin) {
                            mContact = getMyInfo();
                            if (mContact != null) {
                                intent.setClass(TabHostActivity.this, MySelfInformationActivity.class);
                                intent.putExtra("userId", mContact.getUid());
                                startActivity(intent);
                            }
                        } else {
                            intent.setClass(TabHostActivity.this, NewLoginOrRegisterDefaultActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                getActionBar().show();
                setMyImage();
                ConstantUtil.CURRENT_SEARCH_TYPE = GetListFromNetNew.EnumReqServiceType.news_list;
            } else if (v == tabButtons[2]) {
                if (num == 2) return;
                tabWidget.setCurrentTab(2);
                boolean bolAdd = false;
                if (null == _btn2_VideosFragment) {
                    _btn2_VideosFragment = new VideosFragment();
                    bolAdd = true;
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                hideFragment(transaction, num);
                if (bolAdd) {
                    transaction.add(R.id.frame_layout, _btn2_VideosFragment);
                } else {
                    transaction.show(_btn2_VideosFragment);
                }
                transaction.commit();
                num = 2;
                baseActionbar.setTitle1("精彩视频");
                baseActionbar.showSearchButton(true);
                baseActionbar.setBackViewVisible(false);
                baseActionbar.setMyViewVisible(true);
                baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        if (BaseApplication.alreadyLogin) {
                            mContact = getMyInfo();
                            if (mContact != null) {
                                intent.setClass(TabHostActivity.this, MySelfInformationActivity.class);
                                intent.putExtra("userId", mContact.getUid());
                                startActivity(intent);
                            }
                        } else {
                            intent.setClass(TabHostActivity.this, NewLoginOrRegisterDefaultActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                getActionBar().show();
                setMyImage();
                ConstantUtil.CURRENT_SEARCH_TYPE = GetListFromNetNew.EnumReqServiceType.videos_list;
            } else if (v == tabButtons[3]) {
                if (num == 3) return;
                tabWidget.setCurrentTab(3);
                boolean bolAdd = false;
                if (null == _btn3_AssociationFragment) {
                    _btn3_AssociationFragment = new AssociationFragment();
                    bolAdd = true;
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                hideFragment(transaction, num);
                if (bolAdd) {
                    transaction.add(R.id.frame_layout, _btn3_AssociationFragment);
                } else {
                    transaction.show(_btn3_AssociationFragment);
                }
                transaction.commit();
                num = 3;
                baseActionbar.setTitle1("玩家社区");
                // The community and "me" tabs leave CURRENT_SEARCH_TYPE as the previous tab set
                // it, and their search button is hidden.
                baseActionbar.showSearchButton(false);
                baseActionbar.setBackViewVisible(true);
                baseActionbar.setMyViewVisible(false);
                // On the community tab the left action bar button steps back inside that fragment
                // instead of opening the profile.
                baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _btn3_AssociationFragment.bbsGoBack();
                    }
                });
                getActionBar().show();
            } else {
                // Any view other than the five tab buttons also ends up here and returns.
                if (v != tabButtons[4] || num == 4) return;
                tabWidget.setCurrentTab(4);
                boolean bolAdd = false;
                if (null == _btn4_MeFragment) {
                    _btn4_MeFragment = new MeFragment();
                    bolAdd = true;
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                hideFragment(transaction, num);
                if (bolAdd) {
                    transaction.add(R.id.frame_layout, _btn4_MeFragment);
                } else {
                    transaction.show(_btn4_MeFragment);
                }
                transaction.commit();
                num = 4;
                baseActionbar.setTitle1("我");
                baseActionbar.showSearchButton(false);
                baseActionbar.setBackViewVisible(false);
                baseActionbar.setMyViewVisible(false);
                baseActionbar.setLeftButtonOnClickListener(null);
                getActionBar().show();
            }
            // Only reached when the tab actually changed. Highlights the text of the button at
            // index num and resets the other four.
            for (int i = 0; i < tabButtons.length; i++) {
                if (i == num) {
                    tabButtons[i].setTextColor(getResources().getColor(R.color.new_game_text_blue));
                } else {
                    tabButtons[i].setTextColor(getResources().getColor(R.color.tab_bottom_text_color));
                }
            }
        }
    };

    private void startDownloadService() {
        Intent intent = new Intent();
        intent.setClass(this, DownloadService.class);
        startService(intent);
    }

    public void showDownloadList() {
        Intent intent = new Intent();
        intent.setClass(this, DownLoadManageActivity.class);
        startActivity(intent);
    }

    /**
     * @param isVideo 为true表示传过来的是视频信息，否则就是游戏或APP信息，只影响无效链接时的提示
     */
    public void startDownload(final String url, ContentValues resourceValue,
                              boolean isVideo) {
        if (IsUrl(url) == false) {
            if (isVideo) {
                Toast.makeText(this, R.string.download_invalid_url,
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, R.string.download_invalid_url_game,
                        Toast.LENGTH_LONG).show();
            }
        } else {
            // resourceValue must carry a "gameid" entry, because the lookup and the installed
            // check both key on it. Any status other than 0 or 8 is treated as a download still in
            // progress.
            int get = mDownloadManager.queryFileByGameId(resourceValue
                    .getAsString("gameid"));
            switch (get) {
                case 0: // 下载列表中无此下载，开始下载
                    Log.e("YUHAHA", "------tabHostActivity 的开始下载");
                    Uri srcUri = Uri.parse(url);
                    DownloadManager.Request request = new DownloadManager.Request(srcUri);
                    // Saves into the public Downloads directory, and the file name passed is only
                    // "/".
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/");
                    request.setDescription("Download");
                    request.addRequestHeader("Referer", "http://downloads.example");
                    mDownloadManager.enqueue(request, resourceValue);
                    break;
                case 8: // 已下载完成，判断是否安装此游戏
                    if (mDownloadManager.checkGameInstalled(this, resourceValue.getAsString("gameid"))) {
                        Toast.makeText(this,
                                R.string.download_my_installed,
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this,
                                R.string.download_already,
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    Toast.makeText(this, R.string.download_process,
                            Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }


    /**
     * Compiles the pattern again on every call.
     */
    private static boolean match(String regex, String input) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }

    public static boolean IsUrl(String url) {
        String regex = "http(s)?://([\\w-]+\\.)+[\\w-]+(:\\d+)?(/[\\w- ./?%&=]*)?";
        return match(regex, url);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this, SearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void onEvent(int type, int resultcode, String body) {
        super.onEvent(type, resultcode, body);
        // unReadCount is recomputed from the chat list. Items with 2 and 3
        // unread give 5. A null or empty list gives 0.
        if (type == 3023) {
            //当聊天界面有聊天记录变化的时候，重新获取一次聊天界面所有内容
            List<ChatXinListItem> listCXLI = shansupportclient.getInstance().getChatList();
            unReadCount = 0;
            if (listCXLI != null && listCXLI.size() != 0) {
                for (ChatXinListItem cxli : listCXLI) {
                    unReadCount += cxli.getUnReadCnt();
                }
            }
            // num is 4 only after the "me" fragment has been created, so the field is not null
            // here.
            if(num == 4)
                _btn4_MeFragment.setUnreadCount(unReadCount);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result carrying the "unReadCount" string (the messenger's answer) goes to the
        // "me" fragment.
        if (_btn4_MeFragment != null && resultCode == RESULT_OK && data != null && data.getStringExtra("unReadCount") != null) {
            unReadCount = Integer.parseInt(data.getStringExtra("unReadCount"));
            _btn4_MeFragment.setUnreadCount(unReadCount);
            _btn4_MeFragment.onActivityResult(requestCode, resultCode, data);
        }
        // The community fragment receives every result, whatever the result code.
        if (_btn3_AssociationFragment != null) {
            _btn3_AssociationFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private static Boolean isExit = false;

    /**
     * Returns false for every key and never calls super.onKeyDown. Back presses are handled only
     * by exitBy2Click, not by the framework's default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitBy2Click();      //调用双击退出函数
                break;
        }
        return false;
    }

    /**
     * Relies on the static isExit flag. The first back press sets it and starts a one-shot Timer
     * that clears it 2000 ms later. A second press inside those 2 seconds exits. The Timer
     * callback writes the flag from its own thread.
     */
    private void exitBy2Click() {
        final Timer tExit;
        if (isExit == false) {
            isExit = true; // 准备退出
            UIUtils.showToastSafe("再按一次退出程序");
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    tExit.cancel();
                }
            }, 2000); // 2秒后重置退出标志
        } else {
            NotificationManager nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();
            MobclickAgent.onKillProcess(this);//退出的时候，记录app退出的时间点
            // finish() only schedules teardown, and System.exit(0) ends the process right after.
            // onDestroy, and the receiver unregistering in it, may therefore never run on this
            // path.
            finish();
            System.exit(0);
        }
    }

    /**
     * Three outcomes: logged in with a portrait path shows the bitmap from disk, logged in with an
     * empty portrait shows R.drawable.log, and anything else shows the default user icon. A null
     * result from getMyInfo also logs the user out.
     */
    private void setMyImage() {
        boolean isLogin = false;
        if (BaseApplication.alreadyLogin) {
            mContact = getMyInfo();
            if (mContact != null) {
                isLogin = true;
                String portrait = mContact.getPortrait();
                if (portrait != null && !"".equals(portrait)) {
                    baseActionbar.setMyViewImageBitmap(ImageUtils.getDiskBitmap(portrait));
                } else {
                    baseActionbar.setMyViewResource(R.drawable.log);
                }
            }
        }
        if (!isLogin) {
            baseActionbar.setMyViewResource(R.drawable.ic_nav_user_default);
        }
    }

    /**
     * Does nothing until the "me" tab has been opened once.
     */
    public void exit_report2me() {
        if (_btn4_MeFragment != null)
            _btn4_MeFragment.exit_report();
    }
}
