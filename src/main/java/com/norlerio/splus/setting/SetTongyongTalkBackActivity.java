/*
 * Lets the user pick a chat background from three sources (preset images, the gallery or a new
 * camera photo) and optionally apply the chosen image to every chat. Each button in onClick starts
 * another screen with request code 160, 161 or 162, and onActivityResult routes the result by that
 * code. It stores the picked image in path and, for gallery and camera, forwards it to
 * SetTongYongBackgroundActivity. The "apply to all" button opens a two-button dialog whose answer
 * reaches handler as a Message, and only code 122 with a non-empty path writes anything. The
 * camera file path travels through BaseApplication.cameraPath so it is still available when the
 * result arrives.
 */
package com.norlerio.splus.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.Utils.CameraUtils;
import com.norlerio.splus.Utils.DialogUtils;
import com.norlerio.splus.Utils.ImageUtils;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.entity.Constants;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.ImageBean;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.tab.fragment.bean.YouListBean;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 通用的聊天背景 pai 相册和选择 的选择界面
 */
public class SetTongyongTalkBackActivity extends BaseActivity implements View.OnClickListener {
    private TextView choice,xiangce, pai,alltalk;
    private DialogUtils dialogUtils;
    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy only while it
     * still points at this instance, so destroying an older instance never clears a newer one.
     */
    public static SetTongyongTalkBackActivity INSTANCE = null;
    private List<YouListBean> youLists;
    /**
     * Name of the screen that opened this one, read from the PAGE_NAME extra and passed on to
     * every screen started from here; onClick calls equals on it, so the extra must be present.
     */
    private String pageType;
    public static final  String PAGE_NAME = "pageName";
    public static final String USERID = "userID";
    private String fileName;
    private int position;
    //用于存储添加照片的文件
    private String cameraPath ="11";
    /**
     * Image chosen most recently by any of the three sources; it stays empty until a result
     * arrives, and while empty the confirm branch of handler shows a toast instead of saving.
     */
    private String path = "";
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("path11", "onCreate");
        setContentView(R.layout.setting_tongyong_talkbackphoto_activity);
        //对话框工具类
        dialogUtils =new DialogUtils();
        //获取activity的实例对象
        INSTANCE = this;
        pageType =getIntent().getStringExtra(PAGE_NAME);
        initViews();
        baseActionbar.setTitle1("聊天背景");
        baseActionbar.setBackViewVisible(true);
        baseActionbar.showSearchButton(false);
        baseActionbar.setRightButtonVisibility(false);
        baseActionbar.setRightImageViewVisibility(false);
        baseActionbar.setActionBarBackGroundColor(0xffffffff);
        baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setListener();
    }

    private void initViews() {
        choice = (TextView) findViewById(R.id.tv_set_tongyong_talkbackphoto_choice);
        xiangce = (TextView) findViewById(R.id.tv_set_tongyong_talkbackphoto_xiangce);
        pai = (TextView) findViewById(R.id.tv_set_tongyong_talkbackphoto_pai);
        alltalk = (TextView) findViewById(R.id.tv_set_tongyong_talkbackphoto_alltalk);
        // Hides the apply-to-all row only when the "flag" extra is exactly "1"; a missing or empty
        // flag leaves it visible.
        if (getIntent().getStringExtra("flag")!=null && !getIntent().getStringExtra("flag").equals(""))
            if(getIntent().getStringExtra("flag").equals("1")) {
                alltalk.setVisibility(View.GONE);
            }
    }

    //监听方法
    private void setListener() {
        choice.setOnClickListener(this);
        xiangce.setOnClickListener(this);
        pai.setOnClickListener(this);
        alltalk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.tv_set_tongyong_talkbackphoto_choice://从配置基本背景选择背景
                intent.setClass(SetTongyongTalkBackActivity.this,SetTongYongChoiceBackTuActivity.class);
                intent.putExtra(PAGE_NAME,pageType);
                // Only when opened from SetChatActivity is the preset picker started for a result,
                // so that request code 162 can bring the chosen path back; from other callers
                // nothing returns here.
                if(pageType.equals("SetChatActivity")){
                    startActivityForResult(intent,162);
                }else {
                    startActivity(intent);
                }
                break;
            case R.id.tv_set_tongyong_talkbackphoto_xiangce://从相册选择自己的图片作为背景
                // Opens the gallery picker with request code 160; its result carries an ImageBean
                // under "CHECK_DATA".
                CameraUtils.photoes(this, 160, false);
                break;
            case R.id.tv_set_tongyong_talkbackphoto_pai://适用相机 拍摄图片
                DateFormat df = new DateFormat();
                // Names the photo after the current time down to the second, so shots taken in
                // different seconds get distinct file names.
                fileName = df.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                cameraPath = CameraUtils.camera(SetTongyongTalkBackActivity.this, Constants.CAMERA_DIR, fileName, 161);
                // Also kept in the application-wide field because onActivityResult reads the photo
                // location from there, not from this instance's field.
                BaseApplication.cameraPath = cameraPath;//将获取的照片路径赋值给全局变量
               break;
            case R.id.tv_set_tongyong_talkbackphoto_alltalk://应用到所有的聊天界面
               // The dialog receives handler with message code 122 for the confirm button and 123
               // for cancel.
               dialogUtils.showTwoButtonDialog(SetTongyongTalkBackActivity.this,handler,"将选择的背景应用到所以聊天场所","确定",122,"取消",123);
               break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results are handled whenever data is present, whatever the resultCode; only the
        // image path is kept and passed on, the image itself is not loaded here.
        if (requestCode == 160 &&data!=null) {//选择从相册中获取的图片，只获取图片的路径，不获取图片（可能出现内存泄漏）
            ImageBean  imageBeanlocal;
            imageBeanlocal = (ImageBean) data.getSerializableExtra("CHECK_DATA");//拿到图片
            path = imageBeanlocal.getPath();
            Intent intent = new Intent(SetTongyongTalkBackActivity.this,SetTongYongBackgroundActivity.class);
            intent.putExtra("path",imageBeanlocal.getPath());
            intent.putExtra(PAGE_NAME,pageType);
            startActivity(intent);
        }
        // The camera returns no path in data, so the photo location comes from
        // BaseApplication.cameraPath set in onClick; requiring RESULT_OK means a cancelled shot is
        // ignored.
        if (requestCode == 161 && resultCode == RESULT_OK) {
            //拍摄一张照片，进行保存
            path = BaseApplication.cameraPath;
                ImageUtils.loadBigImage(SetTongyongTalkBackActivity.this,BaseApplication.cameraPath);
            Intent intent = new Intent(SetTongyongTalkBackActivity.this,SetTongYongBackgroundActivity.class);
            intent.putExtra("path",BaseApplication.cameraPath);
            intent.putExtra(PAGE_NAME,pageType);
            startActivity(intent);

        }
        // The preset picker returns its selection as the "path" extra; unlike the other two
        // sources it is only stored, and no further screen is opened.
        if (requestCode ==162 && data!=null){
            path = data.getStringExtra("path");
        }

    }
    /**
     * 相应对话框的消息处理，点击对话框对应的事件响应
     * */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 122://确定
                    // A null or empty path means nothing was chosen yet, so the user is prompted
                    // and nothing is written.
                    if(path==null || path.equals("")){
                        UIUtils.showToastSafe("请选择背景图片");
                    }else{
                        youLists = shansupportclient.getInstance().getContactsInfo(true);//获取通讯录中的所有的聊天界面
                        // Saves the chosen image under key "all_path" in the "all" preferences
                        // file; commit writes synchronously on the main thread.
                        SharedPreferences sharedPreferences = getSharedPreferences("all", MODE_PRIVATE);//创建“all”文件保存设置的所有聊天的背景图片
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putString("all_path",path);
                        edit.commit();
                        // Clears the "test" preferences and then deletes their XML file under the
                        // app's shared_prefs directory, so after confirming no test.xml remains on
                        // disk.
                        getSharedPreferences("test", MODE_PRIVATE).edit().clear().commit();
                        File prefsFile = new File("/data/data/" + getPackageName().toString() + "/shared_prefs", "test.xml");
                        if (prefsFile.exists()) {
                            prefsFile.delete();
                        }
                    }
                    break;
                case 123://取消添加
                    break;

            }

        }
    };

    @Override
    protected void onStart() {
        Log.d("path11", "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("path11", "onstop");
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.d("path11", "onResume");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        Log.d("path11", "onDestroy");
        if (INSTANCE == this) {
            INSTANCE = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("path11", "onRestart");
    }
}
