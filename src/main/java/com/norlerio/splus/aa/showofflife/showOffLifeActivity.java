/*
 * Hosts the "晒生活" pages in a WebView and bridges them to native features: page scripts call
 * methods on the nativeApis object to read the uid and token, open profiles, pick or shoot photos,
 * and play or record voice files. Native results arrive asynchronously through onEvent, which
 * builds JSON and hands it to page functions such as report_post_picture and report_record_xvofile
 * through javascript: URLs. Voice recording is driven by a hold-to-talk button whose touch
 * handler, a one-second Timer and mHandler share the recLen, recordSend and voiceFile state. Photo
 * uploads share sbBuilder and the fileUpload counters, which onActivityResult resets before each
 * batch.
 */
package com.norlerio.splus.aa.showofflife;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.CameraUtils;
import com.norlerio.splus.Utils.CreateSignByMD5;
import com.norlerio.splus.Utils.ImageUtils;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.aa.loginorregister.MySelfInfoSettingActivity;
import com.norlerio.splus.addressbook.DetailsActivityBak;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.entity.Constants;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.ImageBean;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.norlerio.splus.view.ChatAudioBgView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class showOffLifeActivity extends BaseActivity implements View.OnTouchListener {
    private static final String LOG_TAG = "showOffLifeActivity";
    private WebView mWebView;
    private StringBuilder sbBuilder;
    private String uid = null;
    /**
     * fileUploadSum is how many type 14 results the current batch expects and fileUploadNum how
     * many have arrived; the report goes to the page when the two become equal.
     */
    private int fileUploadSum = 1, fileUploadNum = 0;
    /**
     * Cleared by any failed type 14 result in the batch, so a single failure makes the final
     * report's status 0.
     */
    private Boolean fileUploadIsSuccess = true;

    // 查看拍照
    public static final int CAMERA_REQUEST_CODE = 0x400;
    // 查看相册
    public static final int PHOTO_REQUEST_CODE = 0x800;
    private String cameraPath;
    /**
     * UUID-based name for the next camera shot, set on the main thread just before the camera is
     * launched.
     */
    private static String fileName;
    private String urlString;
    private RelativeLayout webviewLayout;
    private ImageView webviewBack;
    private TextView webviewText;
    private String webtitle, webtext, weburl;
    private Button btupdown;
    private String voiceFile;
    private EventListener mEventListener;
    // 相机回传的图片数组
    private List<ImageBean> photoList = new ArrayList<ImageBean>();
    /**
     * Countdown start in seconds; recLen is reset to this on each press.
     */
    private int TIMERNUMBER = 60;
    /**
     * Whether the current recording should be uploaded; dragging above the button or releasing too
     * soon turns it off.
     */
    boolean recordSend = true;
    private int recLen;
    private Timer timer;
    // 振幅对话框
    private Dialog recordIndicator;
    private LinearLayout mMic, mCancel;
    private ImageView volume;
    private TextView mDiaLogTimeLog;

    boolean longdown = true;
    private ChatAudioBgView currentSoundView = null;
    private Boolean bIsChangePlaySound = false;

    /**
     * Created on the main thread with the activity, so messages from the Timer thread and
     * runnables posted from the JavaScript bridge run there and may touch views. What 1 ends the
     * recording when time runs out, 2 updates the remaining-seconds text and the volume icon, 3
     * updates only the icon.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    timer.cancel();
                    recordIndicator.dismiss();
                    shansupportclient.getInstance().stopRecordXVoFile();
                    break;
                case 2:
                    mDiaLogTimeLog.setText("您还可以继续" + recLen + "秒");
                    // The level from GetCaptureAudioAmplitude (0 to 6) indexes res directly, so
                    // res has to keep seven entries.
                    volume.setImageResource(res[GetCaptureAudioAmplitude()]);
                    break;
                case 3:
                    volume.setImageResource(res[GetCaptureAudioAmplitude()]);
                    break;
            }
        }
    };
    /**
     * Microphone icons indexed by the level 0 through 6 returned by GetCaptureAudioAmplitude.
     */
    private static int[] res = {R.drawable.mic_1, R.drawable.mic_2, R.drawable.mic_3, R.drawable.mic_4,
            R.drawable.mic_5, R.drawable.mic_6, R.drawable.mic_7};

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sbBuilder = new StringBuilder();
        setContentView(R.layout.webview_activitynew);

        btupdown = (Button) findViewById(R.id.aa_bt_chatdetails_recordaa);
        btupdown.setOnTouchListener(this);
        uid = shansupportclient.getInstance().getMyUid().getUid();
        // Board root on the host from getShowAddress; MyWebViewClient compares link hosts against
        // the same address to decide which links stay inside the WebView.
        urlString = "http://" + shansupportclient.getInstance().getShowAddress() + "/board";
        this.mWebView = (WebView) this.findViewById(R.id.wv_webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 以下设置为使WebView支持网页打开新页面
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDatabaseEnabled(true);
        mWebView.setLayerType(android.view.View.LAYER_TYPE_SOFTWARE, null);
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new MyWebViewClient());
        // Page scripts reach the DemoJavaScriptInterface methods as nativeApis; it is registered
        // before loadUrl so the first page can already use it.
        mWebView.addJavascriptInterface(new DemoJavaScriptInterface(), "nativeApis");
        mWebView.loadUrl(urlString);
        // set webview title.

        baseActionbar.setTitle1("晒生活");
        baseActionbar.setBackViewVisible(true);
        baseActionbar.showSearchButton(false);
        baseActionbar.setRightButtonVisibility(false);
        baseActionbar.setRightImageViewVisibility(false);
        baseActionbar.setRightFunction(null, "话题精选", false);
        baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in the action bar steps through web history first and only closes the
                // activity when none is left, the same rule onKeyDown applies to the hardware back
                // key.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the topic page in the same WebView, reading the host from getShowAddress
                // at click time.
                mWebView.loadUrl("http://" + shansupportclient.getInstance().getShowAddress() + "/board/index/topic");

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result starts a new batch: the JSON buffer, success flag and arrival count are
        // reset before any upload is started.
        sbBuilder.delete(0, sbBuilder.length());
        fileUploadIsSuccess = true;
        fileUploadNum = 0;

        if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            fileUploadSum = 1;
            // The buffer holds everything of the report after the status field; onEvent adds the
            // file ids and closes it.
            sbBuilder.append(",\"msg\":{\"count\":1,\"files\":[");
            zipAndUploadPic(cameraPath);
        } else if (requestCode == PHOTO_REQUEST_CODE && data != null) {
            List<ImageBean> list_imageBeans = (List<ImageBean>) data.getSerializableExtra("CHECK_DATA");
            int listsize = list_imageBeans.size();
            // At most nine images are uploaded: picking 12 sets fileUploadSum to 9, writes
            // "count":9 and leaves the last three out.
            if (listsize > 9)
                listsize = 9;
            fileUploadSum = listsize;
            sbBuilder.append(",\"msg\":{\"count\":");
            sbBuilder.append(fileUploadSum);
            sbBuilder.append(",\"files\":[");
            for (int i = 0; i < fileUploadSum; i++) {
                zipAndUploadPic(list_imageBeans.get(i).getPath());
            }
        }
    }

    /**
     * Decodes the file, copies it through Bitmap.createBitmap with an identity Matrix (keeping the
     * original bitmap if that throws), saves a quality-80 compressed copy via ImageUtils and
     * uploads that copy with the bitmap's height and width. onEvent then counts type 14 events
     * against fileUploadSum to finish the batch.
     */
    private void zipAndUploadPic(String path) {
        Bitmap rawBitmap = BitmapFactory.decodeFile(path);
        int rawHeight = rawBitmap.getHeight();
        int rawWidth = rawBitmap.getWidth();
        Matrix matrix = new Matrix();
        Bitmap newBitmap = null;
        try {
            newBitmap = Bitmap.createBitmap(rawBitmap, 0, 0, rawWidth, rawHeight, matrix, true);
        } catch (Exception e) {
            Log.e("Image-------", e.getMessage());
            newBitmap = rawBitmap;
        }
        String zipImagePathString = ImageUtils.compressAndSaveBitmapToSDCardByFileName(newBitmap, 80);
        shansupportclient.getInstance().uploadPicture(zipImagePathString, 3, newBitmap.getHeight(), newBitmap.getWidth());
    }

    final class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {// 本站(getShowAddress)的链接在当前webview里跳转，其他链接交给浏览器，不让外站页面拿到nativeApis
            String authority = Uri.parse(url).getAuthority();
            // Only the authority is compared, so a link must name the same host as getShowAddress,
            // case aside, and the same port if the address carries one.
            if (authority != null && authority.equalsIgnoreCase(shansupportclient.getInstance().getShowAddress())) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (android.content.ActivityNotFoundException e) {
                    Log.e(LOG_TAG, "no activity for url");
                }
            }
            // Both branches return true, so the WebView never follows a link by itself; in-site
            // links are loaded explicitly above.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d(LOG_TAG, "onPageFinished.");
            // Runs after every page load, including pages reached through
            // shouldOverrideUrlLoading.
            view.loadUrl("javascript:onExecutable()");// 调用js中的onExecutable方法
        }
    }

    final class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(showOffLifeActivity.this);
            builder.setTitle("提示对话框");
            builder.setMessage(message);
            // 点击对话框上的“确定”按钮要做什么
            builder.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();// 处理结果为确定状态同时唤醒WebCore线程
                }
            });
            // 不允许取消对话框
            builder.setCancelable(false);
            // Since the dialog cannot be cancelled, its OK button is the only way out, so
            // result.confirm() always runs and the page script can continue.
            builder.create();
            builder.show();
            // 如果alert里面的内容没弹出来检查这个返回值吧
            return true;
        }
    }

    /**
     * Page JavaScript calls these methods on a WebView background thread, which is why the ones
     * that change views or launch the camera post their work to mHandler.
     */
    final class DemoJavaScriptInterface {
        // for test the communicate  method
        @JavascriptInterface
        public void test() {
            mWebView.loadUrl(urlString);
        }

        //获取用uid
        @JavascriptInterface
        public String get_uid() {
            return uid;
        }

        //获取token的方法
        @JavascriptInterface
        public String get_token() {
            return shansupportclient.getInstance().getWebToken();
        }

        //get userinfo is complete
        @JavascriptInterface
        public boolean userinfo_is_complete() {
            return shansupportclient.getInstance().isCompleteUserInfo();
        }

        // show other userinfo.
        @JavascriptInterface
        public void display_userinfo(String uidshowoff) {
            // A missing or empty uid only shows a toast; otherwise the nickname and portrait from
            // getUserInfo are passed to DetailsActivityBak together with the uid.
            if (uidshowoff == null || uidshowoff.equals("")) {
                UIUtils.showToastSafe("未正确传递UID");
            } else {
                Contact contact = shansupportclient.getInstance().getUserInfo(uidshowoff);
                Intent intent = new Intent();
                intent.putExtra("UserId", uidshowoff);
                intent.putExtra("Name", contact.getNickName());
                intent.putExtra("Portrait", contact.getPortrait());
                intent.setClass(showOffLifeActivity.this, DetailsActivityBak.class);
                startActivity(intent);
            }
        }

        //跳转到发布的界面
        @JavascriptInterface
        public void post_picture() {
            CameraUtils.photoes(showOffLifeActivity.this, PHOTO_REQUEST_CODE, true);
        }

        //照相机
        @JavascriptInterface
        public void post_cameraPicture() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A fresh random name per shot keeps earlier photos from being overwritten;
                    // cameraPath is the file onActivityResult later compresses and uploads.
                    fileName = UUID.randomUUID() + ".jpg";
                    cameraPath = CameraUtils.camera(
                            showOffLifeActivity.this,
                            Constants.PATH_IMAGE_URL, fileName,
                            CAMERA_REQUEST_CODE);
                }
            });

        }

        //播放音频功能
        @JavascriptInterface
        public void play_xvofile(String fileId) {
            // Only starts a download; playback starts in onEvent when a successful type 12 event
            // arrives whose body ends in xvo.
            shansupportclient.getInstance().DownloadFile(fileId, 1);
        }

        //停止音频播放功能的方法
        @JavascriptInterface
        public void stop_play_xvofile() {
            shansupportclient.getInstance().stopPlayXVoFile();
        }

        //录音方法
        @JavascriptInterface
        public void record_xvofile() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Showing the hold-to-talk button is what opens recording; onEvent hides it
                    // again once a type 13 result has been reported to the page.
                    btupdown.setVisibility(View.VISIBLE);
                }
            });
        }

        //set webview title
        @JavascriptInterface
        public void setWebViewTitle(final String titlename) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    //设置标题
                    baseActionbar.setTitle1(titlename);
                }
            });
        }

        @JavascriptInterface
        public void complete_userinfo(String uidString) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setClass(showOffLifeActivity.this, MySelfInfoSettingActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any voice playback when the activity goes into the background.
        shansupportclient.getInstance().stopPlayXVoFile();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onEvent(int type, int resultcode, String body) {
        super.onEvent(type, resultcode, body);

        // The first ';'-separated field of body is taken as the file id. Ids before the last get a
        // trailing comma, and the last one closes the JSON. With files a and b both OK the page
        // receives {"status":1,"msg":{"count":2,"files":[{"id":"a"},{"id":"b"}]}}.
        if (type == 14 && resultcode == 0) {
            fileUploadNum++;
            String temp0 = body.split(";")[0];
            if (fileUploadSum > fileUploadNum)
                sbBuilder.append("{\"id\":\"" + temp0 + "\"},");
            else if (fileUploadSum == fileUploadNum) {
                sbBuilder.append("{\"id\":\"" + temp0 + "\"}");
                String head = "{\"status\":";
                if (fileUploadIsSuccess)
                    head += "1";
                else
                    head += "0";
                // The JSON is wrapped in single quotes inside a javascript: URL, so
                // report_post_picture receives it as one string argument.
                String buildstring = head + sbBuilder.toString() + "]}}";
                String jsString = "javascript:report_post_picture('" + buildstring + "')";
                mWebView.loadUrl(jsString);
            }
        } else if (type == 14 && resultcode != 0) {
            // A failure still counts toward fileUploadNum so the batch can finish, but it adds no
            // id and forces status 0.
            fileUploadNum++;
            fileUploadIsSuccess = false;
            String temp0 = body.split(";")[0];
            if (fileUploadSum > fileUploadNum)
                ;
            else if (fileUploadSum == fileUploadNum) {
                String file_idString = sbBuilder.toString();
                // When the last result fails, the previous success has left a trailing comma;
                // dropping it keeps the array well formed, e.g. a OK then b failed gives
                // "files":[{"id":"a"}]}}.
                if (file_idString.charAt(sbBuilder.length() - 1) == ',') {
                    sbBuilder.deleteCharAt(sbBuilder.length() - 1);
                }
                String head = "{\"status\":0";
                String buildstring = head + sbBuilder.toString() + "]}}";
                mWebView.loadUrl("javascript:report_post_picture('" + buildstring + "')");
            }
        } else if (type == 12 && resultcode == 0) {
            // Only bodies ending in xvo are played, and the body itself is passed as the file to
            // play.
            if (body.substring(body.length() - 3).equals("xvo")) {
                Boolean tempbl = shansupportclient.getInstance().playXVoFile(body);
                if (tempbl) {

                }
            }
        } else if (type == 12 && resultcode != 0) {
            UIUtils.showToastSafe("下载失败");
        } else if (type == 4002) {
            shansupportclient.getInstance().stopPlayXVoFile();
            // Playback has been stopped, so the switch flag is cleared as well.
            bIsChangePlaySound = false;
        } else if (type == 4001) {//发送音频文件
            // Uploads the finished recording only if it was neither drag-cancelled nor too short
            // and a path exists; a null path while recordSend is still true is reported as a
            // missing SD card.
            if (recordSend && voiceFile != null) {
                int returnint = shansupportclient.getInstance().uploadFile(voiceFile, 1);
                if (returnint != 0) {
                    UIUtils.showToastSafe("上传语音文件失败!");
                }
            } else if (recordSend) {
                UIUtils.showToastSafe("录音文件保存失败，没有SD卡");
            }
        } else if (type == 13 && resultcode == 0) {
            String[] tempStrings = body.split(";");
            // Reports the recording's file id (first ';' field) to report_record_xvofile with
            // status 1 and hides the record button; the failure branch below sends the same shape
            // with status 0.
            String jsonString = "{\"status\":1,\"msg\":{\"file_id\":\"" + tempStrings[0] + "\"}}";
            mWebView.loadUrl("javascript:report_record_xvofile('" + jsonString + "')");
            btupdown.setVisibility(View.GONE);
        } else if (type == 13 && resultcode != 0) {
            // 上报失败
            String[] tempStrings = body.split(";");
            String jsonString = "{\"status\":0,\"msg\":{\"file_id\":\"" + tempStrings[0] + "\"}}";
            mWebView.loadUrl("javascript:report_record_xvofile('" + jsonString + "')");
            btupdown.setVisibility(View.GONE);
        }
    }

    /**
     * 获取音量，转换为显示的声音阶值
     *
     * @return 声音阶值
     */
    public int GetCaptureAudioAmplitude() {//获取麦克风输入的音量值
        int index;
        // Maps the raw amplitude into steps of 300: 750 lies in (600, 900] and gives 2, anything
        // above 1800 gives 6.
        double tmpIndex = shansupportclient.getInstance().GetCaptureAudioAmplitude();
        if (tmpIndex <= 300) {
            index = 0;
        } else if (tmpIndex <= 600) {
            index = 1;
        } else if (tmpIndex <= 900) {
            index = 2;
        } else if (tmpIndex <= 1200) {
            index = 3;
        } else if (tmpIndex <= 1500) {
            index = 4;
        } else if (tmpIndex <= 1800) {
            index = 5;
        } else {
            index = 6;
        }
        return index;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                // Each press restarts the 60-second countdown and rebuilds the dialog through
                // voicedialog, which has to run before mMic, mCancel and recordIndicator are used
                // below.
                recLen = TIMERNUMBER;
                btupdown.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_voice_btn_down));
                btupdown.setText("松开 结束");

                createSDCardDir();// 创建录音目录和文件名
                voicedialog();
                mMic.setVisibility(View.VISIBLE);
                mCancel.setVisibility(View.GONE);
                recordIndicator.show();
                // A sound view still animating is stopped together with playback, so playing and
                // recording do not overlap.
                if (currentSoundView != null) {
                    currentSoundView.stopAnimation();
                    shansupportclient.getInstance().stopPlayXVoFile();
                    currentSoundView = null;
                }
                recordSend = true;
                voiceFile = null;

                // voiceFile ends up as whatever recordXVoFile returns; this is the path that is
                // later deleted or uploaded.
                voiceFile = shansupportclient.getInstance().recordXVoFile(60000);

                timer = new Timer();
                // Ticks every second after a one-second delay. From 60 the first tick leaves 59
                // (what 3, icon only), ticks leaving 10 down to 1 also update the countdown text
                // (what 2), and the tick that reaches 0 ends recording (what 1).
                timer.schedule(new TimerTask() {
                    public void run() {
                        recLen--;
                        Message message = new Message();
                        if (recLen <= 0) {
                            message.what = 1;
                        } else if (recLen <= 10) {
                            message.what = 2;
                        } else if (recLen <= 60) {
                            message.what = 3;
                        }
                        mHandler.sendMessage(message);
                    }
                }, 1000, 1000);

                break;

            case MotionEvent.ACTION_UP:
                btupdown.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_voice_btn_up));
                btupdown.setText("按住 说话");

                // Releasing ends recording the same way the countdown does.
                timer.cancel();
                recordIndicator.dismiss();
                shansupportclient.getInstance().stopRecordXVoFile();
                // A drag-cancelled recording is deleted and its path cleared, so a later 4001
                // event uploads nothing.
                if (!recordSend) {
                    File file = new File(voiceFile);
                    file.delete();// 根据文件名删除文件
                    voiceFile = null;
                    break;
                }

                // recLen is still 60 only when released before the first timer tick, under about
                // one second; then a short-time notice shows for 500 ms and the file is discarded.
                if ((60 - recLen) < 1) {
                    recordIndicator = new Dialog(showOffLifeActivity.this, R.style.like_toast_dialog_style);
                    recordIndicator.setContentView(R.layout.time_toast);
                    recordIndicator.show();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recordIndicator.dismiss();
                        }
                    }, 500);

                    File file = new File(voiceFile);
                    file.delete();// 根据文件名删除文件
                    voiceFile = null;
                    recordSend = false;
                }

                break;

            case MotionEvent.ACTION_MOVE: // Y轴移的时候交互

                // getY is relative to the button, so below -100 means the finger is more than 100
                // pixels above its top; moving back down turns sending on again.
                if (event.getY() < -100) {
                    mMic.setVisibility(View.INVISIBLE);
                    mCancel.setVisibility(View.VISIBLE);
                    btupdown.setText("松开手指，取消发送");
                    recordSend = false;
                } else {
                    mMic.setVisibility(View.VISIBLE);
                    mCancel.setVisibility(View.GONE);
                    btupdown.setText("松开 结束");
                    recordSend = true;
                }
                break;
        }
        // Returning false leaves the event to the button's own handling as well.
        return false;
    }

    /**
     * Builds a fresh dialog on each call and points mDiaLogTimeLog, mMic, mCancel and volume at
     * its views, which the handler and touch code then update.
     */
    private void voicedialog() {
        recordIndicator = new Dialog(this, R.style.like_toast_dialog_style);
        recordIndicator.setContentView(R.layout.record_view);

        mDiaLogTimeLog = (TextView) recordIndicator.findViewById(R.id.tv_time_log);
        mMic = (LinearLayout) recordIndicator.findViewById(R.id.ll_mic);
        mCancel = (LinearLayout) recordIndicator.findViewById(R.id.ll_cancel);
        volume = (ImageView) recordIndicator.findViewById(R.id.iv_mic);
    }

    public void createSDCardDir() {
        // The voice directory is created and a name set only when external storage is mounted;
        // otherwise voiceFile keeps its previous value.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String path = Constants.PATH_VOICE_URL;
            File path1 = new File(path);

            if (!path1.exists()) {
                path1.mkdirs();
            }
            long timemillis = getcurrentTimeMillis();
            voiceFile = path + CreateSignByMD5.MD5(Long.toString(timemillis)) + ".xvo";
        }
    }

    private long getcurrentTimeMillis() {
        // Dividing by 1000 yields whole seconds, so calls within the same second return the same
        // value and produce the same MD5-based name.
        return System.currentTimeMillis() / 1000;
    }
}
