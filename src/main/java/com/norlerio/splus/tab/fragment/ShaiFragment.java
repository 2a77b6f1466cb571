/*
 * Hosts a web page loaded from the board address and bridges it to native features. The page calls
 * the "nativeApis" interface to read the uid and token, open profiles, pick or shoot photos, play
 * voice files, or show a hold-to-talk button. Native results arrive through the public callbacks
 * (photoBack, cameraBack, the Upload*Result methods, XVoRecordEnd, DownloadFileResult). These
 * report back by loading javascript: URLs that call page functions such as report_post_picture and
 * report_record_xvofile. Picture batches share sbBuilder and the fileUploadSum/fileUploadNum
 * counters, which only init() resets. The record button's touch handler drives a one-second Timer
 * whose ticks reach the countdown dialog through mHandler.
 */
package com.norlerio.splus.tab.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.norlerio.splus.view.ChatAudioBgView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class ShaiFragment extends BaseFragment implements View.OnTouchListener {
    private View view;
    private Button btupdown;


    private String cameraPath;

    private String webtitle;

    private String uid = null;
    private String urlString;

    /**
     * Number of upload results expected in the current picture batch; the JSON is closed when
     * fileUploadNum reaches it, and it stays 1 for a single camera shot.
     */
    private int fileUploadSum = 1;
    private int fileUploadNum = 0;
    /**
     * Set false by any failed upload in the batch and never set back to true except by init(), so
     * one failure makes the final status 0.
     */
    private Boolean fileUploadIsSuccess = true;
    /**
     * Holds the JSON text that follows the status field: the msg/count/files prefix written by
     * cameraBack or photoBack, then one {"id":...} entry per successful upload.
     */
    private StringBuilder sbBuilder;

    // 从相机返回的标识
    public static final int CAMERA_REQUEST_CODE = 2 << 9;
    // 从相册返回的标识
    public static final int PHOTO_REQUEST_CODE = 2 << 10;
    /**
     * Static, so the last camera file name is shared by every instance of this fragment.
     */
    private static String fileName;

    private List<ImageBean> photoList = new ArrayList<ImageBean>();



    /**
     * Countdown start in seconds; the Timer ticks once per second and decrements recLen from this
     * value.
     */
    private int TIMERNUMBER = 60;
    private int recLen;// 倒数计数（60s后停止）

    // 以下代码为倒计时对话框
    private Dialog recordIndicator; // 倒计时对话框

    private LinearLayout mMic;// 提示：正常录制的麦克风
    private LinearLayout mCancel;// 语音取消按钮

    private TextView mDiaLogTimeLog;// 剩余时间
    private ImageView volume;

    private Timer timer;

    /**
     * Seven volume images, indexed by the 0 to 6 result of GetCaptureAudioAmplitude.
     */
    private static int[] res = { R.drawable.mic_1, R.drawable.mic_2,
            R.drawable.mic_3, R.drawable.mic_4, R.drawable.mic_5,
            R.drawable.mic_6, R.drawable.mic_7 };

    /**
     * Cleared when the finger slides well above the button or the press was too short; ACTION_UP
     * and XVoRecordEnd read it to decide whether the voice file is kept and uploaded.
     */
    boolean recordSend = true;// 是否发送

    boolean longdown = true;// 表示是否为长按说话

    private ChatAudioBgView currentSoundView = null;
    private Boolean bIsChangePlaySound = false;

    /* 语音文件 */
    private String voiceFile;


    /**
     * Static, so it is shared across fragment instances; onDestroy clears it only when it still
     * points at this instance's WebView.
     */
    public static WebView mWebView;

    private String weburl;
    private String webtext;
    private TextView webviewText;
    private ImageView webviewBack;
    private RelativeLayout webviewLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.webview_activitynew, null);
        initView();
        return view;
    }

    private void initView() {
        sbBuilder = new StringBuilder();
        btupdown = (Button) view.findViewById(R.id.aa_bt_chatdetails_recordaa);
        btupdown.setOnTouchListener(this);
        // Read once when the view is created; get_uid hands this cached value to the page.
        uid = shansupportclient.getInstance().getMyUid().getUid();

        // isBoardUrl compares link hosts against the host of this URL to decide which links stay
        // inside the WebView.
        urlString = "http://" + shansupportclient.getInstance().getShowAddress() + "//board";
        mWebView = (WebView) view.findViewById(R.id.wv_webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSaveFormData(true);// 是否保存表单数据
        webSettings.setJavaScriptEnabled(true);// 是否运行JS脚本，即支持JS代码
        webSettings.setSupportZoom(true);// 是否支持网页缩放
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置页面不缓存
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 设置是否允许JavaScript打开新窗口
        webSettings.setAllowFileAccess(true);// 设置是否允许WebView使用File协议
        webSettings.setDomStorageEnabled(true);// 设置是否允许DOM存储
        webSettings.setAllowContentAccess(true);// 是否启用ContentProvider
        webSettings.setLoadWithOverviewMode(true);// 是否使用OverviewMode加载网页
        webSettings.setUseWideViewPort(true);// 是否使用WideViewport
        webSettings.setDatabaseEnabled(true);// 设置当前是否启用HTML5数据库缓存API
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);// 使用软件渲染
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new MyWebViewClient());
        // Registered before loadUrl so the page's scripts can find "nativeApis" on their first
        // load.
        mWebView.addJavascriptInterface(new DemoJavaScriptInterface(), "nativeApis");
        mWebView.loadUrl(urlString);

    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice playback when the fragment leaves the foreground.
        shansupportclient.getInstance().stopPlayXVoFile();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Compares against this view's WebView so that a newer instance that has replaced the
        // static field keeps its reference.
        if (view != null && mWebView == view.findViewById(R.id.wv_webview)) {
            mWebView = null;
        }
    }
    
    /**
     * Buckets the raw capture amplitude into bands 300 wide, each upper bound inclusive. For
     * example, 750 falls in (600, 900] and gives 2, exactly 300 gives 0, and anything above 1800
     * such as 2000 gives 6.
     */
    public int GetCaptureAudioAmplitude() {
        double tmpIndex = shansupportclient.getInstance()
                .GetCaptureAudioAmplitude();
        int index = 0;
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
    
    public Button getbutton() {
        return btupdown;
    }

    public WebView getwebview() {
        return mWebView;
    }

    /**
     * A camera shot is always one picture, so the count is written as 1 and fileUploadSum keeps
     * the 1 that init() set.
     */
    public void cameraBack() {
        sbBuilder.append(",\"msg\":{\"count\":1,\"files\":[");

        zipAndUploadPic(cameraPath);
    }   

    /**
     * Caps the batch at nine pictures. For example, 12 chosen images give count 9, and only the
     * first nine are compressed and uploaded. fileUploadSum is set before any upload starts
     * because each result callback compares its counter against it.
     */
    public void photoBack(List<ImageBean> list_imageBeans) {
        int listsize = list_imageBeans.size();
        if (listsize > 9) {
            listsize = 9;
        }
        fileUploadSum = listsize;

        sbBuilder.append(",\"msg\":{\"count\":");
        sbBuilder.append(fileUploadSum);
        sbBuilder.append(",\"files\":[");

        for (int i = 0; i < fileUploadSum; i++) {
            zipAndUploadPic(list_imageBeans.get(i).getPath());
        }
    }

    /**
     * Clears the shared batch state; without this call the next batch's JSON would still contain
     * the previous batch's text and counters.
     */
    public void init() {
        sbBuilder.delete(0, sbBuilder.length());
        fileUploadIsSuccess = true;
        fileUploadNum = 0;
        fileUploadSum = 1;
    }

    /**
     * Each call counts one result and takes the text before the first ';' of body as the file id.
     * Entries before the last get a trailing comma. Tracing a batch of two: the builder holds
     * ,"msg":{"count":2,"files":[{"id":"a"}, and then {"id":"b"}. The head {"status":1 plus the
     * closing ]}} then yields {"status":1,"msg":{"count":2,"files":[{"id":"a"},{"id":"b"}]}}.
     */
    public void UploadPictureResultSuccess(String body) {
        fileUploadNum++;
        String temp0 = body.split(";")[0];

        if (fileUploadSum > fileUploadNum) {
            sbBuilder.append("{\"id\":\"" + temp0 + "\"},");
        } else if (fileUploadSum == fileUploadNum) {
            sbBuilder.append("{\"id\":\"" + temp0 + "\"}");
            String head = "{\"status\":";
            if (fileUploadIsSuccess) {
                head += "1";
            } else {
                head += "0";
            }
            // The status is 0 if any earlier result in the batch failed, even though this last one
            // succeeded.
            String buildstring = head + sbBuilder.toString() + "]}}";

            String jsString = "javascript:report_post_picture('" + buildstring
                    + "')";
            mWebView.loadUrl(jsString);
        }
    }

    /**
     * A failure counts toward the batch total but adds no id. When it is the last result, the JSON
     * is closed with status 0.
     */
    public void UploadPictureResultNotSuccess(String body) {
        fileUploadNum++;
        fileUploadIsSuccess = false;

        String[] tempStrings = body.split(";");

        if (fileUploadSum <= fileUploadNum) {
            if (fileUploadSum == fileUploadNum) {
                String file_idString = sbBuilder.toString();
                // 去掉末尾多余的逗号
                if (file_idString.charAt(sbBuilder.length() - 1) == ',') {
                    sbBuilder.deleteCharAt(sbBuilder.length() - 1);
                }

                String head = "{\"status\":0";
                String buildstring = head + sbBuilder.toString() + "]}}";
                mWebView.loadUrl("javascript:report_post_picture('"
                        + buildstring + "')");

            }
        }
    }

    /**
     * Wraps the uploaded voice file's id, the text before the first ';', as
     * {"status":1,"msg":{"file_id":...}} for the page. The record button is then hidden.
     */
    public void UploadFileResultSuccess(String body) {
        String[] tempStrings = body.split(";");
        String jsonString = "{\"status\":1,\"msg\":{\"file_id\":\""
                + tempStrings[0] + "\"}}";
        mWebView.loadUrl("javascript:report_record_xvofile('" + jsonString
                + "')");

        btupdown.setVisibility(View.GONE);
    }

    /**
     * Same report as the success case but with status 0; the button is hidden either way.
     */
    public void UploadFileResultNotSuccess(String body) {
        String[] tempStrings = body.split(";");
        String jsonString = "{\"status\":0,\"msg\":{\"file_id\":\""
                + tempStrings[0] + "\"}}";
        mWebView.loadUrl("javascript:report_record_xvofile('" + jsonString
                + "')");

        btupdown.setVisibility(View.GONE);
    }

    /**
     * Runs after recording stops. The voice file is uploaded with type 1 only while sending is
     * still allowed, and a non-zero return shows a failure toast. A null file path while sending
     * is reported as a missing SD card.
     */
    public void XVoRecordEnd() {
        // 上传文件
        if (recordSend && voiceFile != null) {
            int returnint = shansupportclient.getInstance().uploadFile(
                    voiceFile, 1);
            if (0 != returnint) {
                UIUtils.showToastSafe("上传语音文件失败!");
            }
        } else if (recordSend) {
            UIUtils.showToastSafe("录音文件保存失败，没有SD卡");
        }
    }

    public void XVoPlayEnd() {
        // 通知前面播放按钮变成原样
        shansupportclient.getInstance().stopPlayXVoFile();
        bIsChangePlaySound = false;
    }

    /**
     * Plays the downloaded file only when body ends in "xvo"; any other downloaded path is
     * ignored.
     */
    public void DownloadFileResult(String body) {
        if (body.substring(body.length() - 3).equals("xvo")) {
            Boolean tempbl = shansupportclient.getInstance().playXVoFile(
                    body);
            if (tempbl) {
                // 将播放按钮置为播放状态
            }
        }
    }

    /**
     * A file that cannot be decoded counts as a failed upload, so the batch counter still reaches
     * its total. Otherwise the bitmap is copied through an identity Matrix, which falls back to
     * the decoded original if the copy throws. The result is compressed at quality 80 and uploaded
     * with type 3 and its height and width.
     */
    private void zipAndUploadPic(String path) {
        Bitmap tempbmp = BitmapFactory.decodeFile(path);
        if (tempbmp == null) {
            UploadPictureResultNotSuccess("");
            return;
        }
        int h = tempbmp.getHeight();
        int w = tempbmp.getWidth();
        Matrix matrix = new Matrix();

        Bitmap rotaBitmap;
        try {
            rotaBitmap = Bitmap.createBitmap(tempbmp, 0, 0, w, h, matrix, true);
        } catch (Exception e) {
            rotaBitmap = tempbmp;

            Log.e("Image-------", e.getMessage());
        }
        String zipImagePathString = ImageUtils.compressAndSaveBitmapToSDCardByFileName(rotaBitmap, 80);
        shansupportclient.getInstance().uploadPicture(zipImagePathString, 3,
                rotaBitmap.getHeight(), rotaBitmap.getWidth());
    }

    /**
     * A press starts a recording and its countdown dialog, a move toggles between send and cancel,
     * and a release stops recording and either keeps or deletes the file.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 以下代码为录制时间长短的判断和点击对话框的进度
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            recLen = TIMERNUMBER;
            btupdown.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.new_voice_btn_down));
            btupdown.setText("松开 结束");
            // Builds a timestamp-based path in voiceFile, but that value is replaced by whatever
            // recordXVoFile returns a few lines below.
            createSDCardDir();
            // Creates a fresh dialog on every press and rebinds mMic, mCancel, mDiaLogTimeLog and
            // volume to it.
            voicedialog();
            mMic.setVisibility(View.VISIBLE);
            mCancel.setVisibility(View.GONE);
            recordIndicator.show();
            // Stops any voice that is playing so that playback and recording don't overlap.
            if (currentSoundView != null) {
                currentSoundView.stopAnimation();
                shansupportclient.getInstance().stopPlayXVoFile();
                currentSoundView = null;
            }
            recordSend = true;
            voiceFile = null;
            voiceFile = shansupportclient.getInstance().recordXVoFile(60000);
            timer = new Timer();
            // The first tick comes after one second, then one tick every second. With TIMERNUMBER
            // at 60, recLen 59 down to 11 sends 3 (volume only), 10 down to 1 sends 2 (shows
            // remaining seconds too), and 0 sends 1 (stop). The TimerTask runs off the UI thread,
            // so the views are updated through mHandler.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    recLen--;
                    Message message = new Message();
                    if (recLen <= 0) {
                        message.what = 1;
                    } else if (recLen <= (TIMERNUMBER - 50)) {
                        message.what = 2;
                    } else if (recLen <= (TIMERNUMBER)) {
                        message.what = 3;
                    }
                    mHandler.sendMessage(message);
                }
            }, 1000, 1000);
            break;

        case MotionEvent.ACTION_UP:
            btupdown.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.new_voice_btn_up));
            btupdown.setText("按住 说话");
            timer.cancel();
            recordIndicator.dismiss();
            shansupportclient.getInstance().stopRecordXVoFile();
            // The release happened in cancel mode, so the recorded file is deleted instead of
            // being sent.
            if (recordSend == false) {
                File file = new File(voiceFile);
                file.delete();
                voiceFile = null;

            } else {

                // recLen is still 60 only if the finger was released before the first one-second
                // tick. The recording is then discarded: a short-time dialog shows for 0.5 s, the
                // button hides, and the file is deleted.
                if (TIMERNUMBER - recLen < 1) {
                    recordIndicator = new Dialog(getActivity(),
                            R.style.like_toast_dialog_style);
                    recordIndicator.setContentView(R.layout.time_toast);
                    recordIndicator.show();// 对话框
                    btupdown.setVisibility(View.GONE);
                    // This local Timer shadows the field, so the recording timer already cancelled
                    // above is not touched.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            recordIndicator.dismiss();
                            timer.cancel();
                        }
                    }, 500);// 定时显示，并且0.5秒后取消显示

                    File file = new File(voiceFile);
                    file.delete();
                    voiceFile = null;
                    recordSend = false;
                }

            }
            break;
        case MotionEvent.ACTION_MOVE:

            // The event Y is relative to the button, so a drag more than 100 px above its top edge
            // switches to cancel mode. Moving back below that line restores send mode.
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
        default:
            break;
        }

        // Returns false so the button's own touch handling still runs after this listener.
        return false;
    }

    /**
     * Created on the thread that constructs the fragment, which lets timer ticks and the
     * JavaScript bridge run UI work there.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            case 1:
                // When time runs out, the recording is stopped and the dialog is closed without
                // waiting for the finger to lift.
                timer.cancel();

                recordIndicator.dismiss();
                shansupportclient.getInstance().stopRecordXVoFile();
                break;
            case 2:
                mDiaLogTimeLog.setText("您还可以继续" + recLen + "秒");
                volume.setImageResource(res[GetCaptureAudioAmplitude()]);
                break;
            case 3:
                volume.setImageResource(res[GetCaptureAudioAmplitude()]);
                break;
            }
        }
    };

    /* 语音录入浮窗视图 */
    private void voicedialog() {
        // 这里就是点击 按住说话 按钮后，显示的对话框。
         recordIndicator = new Dialog(getActivity(), R.style.like_toast_dialog_style);
        recordIndicator.setContentView(R.layout.record_view);
        mDiaLogTimeLog = (TextView) recordIndicator.findViewById(R.id.tv_time_log);
        mMic = (LinearLayout) recordIndicator.findViewById(R.id.ll_mic);
        mCancel = (LinearLayout) recordIndicator.findViewById(R.id.ll_cancel);
        volume = (ImageView) recordIndicator.findViewById(R.id.iv_mic);

    }

    /**
     * 创建存储音频的文件夹
     */
    public void createSDCardDir() {
        // The directory is created and a path is assigned only while external storage is mounted.
        // The name hashes the time in seconds, so two presses within the same second produce the
        // same name.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            // 在SD卡上创建音频文件夹
            String path = Constants.PATH_VOICE_URL;
            File path1 = new File(path);
            if (!path1.exists()) {
                // 若不存在，创建目录，可以在应用启动的时候创建
                path1.mkdirs();
            }
            long timemillis = getcurrentTimeMillis();
            voiceFile = path + CreateSignByMD5.MD5(Long.toString(timemillis)) + ".xvo";

        }
    

    }

    // 获取时间戳，精确到秒
    private long getcurrentTimeMillis() {
        return System.currentTimeMillis() / 1000;
    }

    // 判断链接是否属于当前页面所在的服务器
    private boolean isBoardUrl(String url) {
        // Accepts only http or https links whose host equals the board host, ignoring case. For
        // example, a link on the board host is accepted, while a mailto: link or another host is
        // rejected.
        if (url == null || urlString == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String boardHost = Uri.parse(urlString).getHost();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && host != null && host.equalsIgnoreCase(boardHost);
    }
    

    /**
     * Methods here are called by the page's JavaScript on a WebView background thread, which is
     * why the ones that touch views or start activities post their work to mHandler.
     */
    final class DemoJavaScriptInterface {
        @JavascriptInterface
        public void test() {
            // Reloads the board page from its start URL.
            mWebView.loadUrl(urlString);
        }
        
        @JavascriptInterface
        public String get_uid() {
            return uid;
        }

        @JavascriptInterface
        public String get_token() {
            return shansupportclient.getInstance().getWebToken();
        }

        @JavascriptInterface
        public boolean userinfo_is_complete() {
            return shansupportclient.getInstance().isCompleteUserInfo();
        }

        @JavascriptInterface
        public void display_userinfo(String uidshowoff) {
            // A null or empty uid only shows a toast. Otherwise the contact is looked up and its
            // id, nickname and portrait are passed to the detail screen.
            if ((uidshowoff != null) && (!uidshowoff.equals(""))) {
                Contact contact = shansupportclient.getInstance().getUserInfo(
                        uidshowoff);
                Intent intent = new Intent();
                intent.putExtra("UserId", uidshowoff);
                intent.putExtra("Name", contact.getNickName());
                intent.putExtra("Portrait", contact.getPortrait());
                intent.setClass(getActivity(), DetailsActivityBak.class);
                startActivity(intent);
            } else {
                UIUtils.showToastSafe("未正确传递UID");
            }

        }

        @JavascriptInterface
        public void post_picture() {
            // Opens the photo chooser with PHOTO_REQUEST_CODE.
            CameraUtils.photoes(getActivity(), PHOTO_REQUEST_CODE, true);
        }

        @JavascriptInterface
        public void post_cameraPicture() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A random UUID name gives each shot its own file; cameraPath is kept so that
                    // cameraBack can upload that file.
                    fileName = UUID.randomUUID() + ".jpg";
                    cameraPath = CameraUtils.camera(getActivity(),
                            Constants.PATH_IMAGE_URL,
                            fileName, CAMERA_REQUEST_CODE);
                }
            });
        }

        @JavascriptInterface
        public void play_xvofile(String fileId) {
            // Requests the voice file with type 1; playback starts later in DownloadFileResult
            // once the download reports an .xvo path.
            shansupportclient.getInstance().DownloadFile(fileId, 1);
        }

        @JavascriptInterface
        public void stop_play_xvofile() {
            shansupportclient.getInstance().stopPlayXVoFile();
        }

        @JavascriptInterface
        public void record_xvofile() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    // Shows the hold-to-talk button; the upload result callbacks and
                    // record_xvofile_button_close hide it again.
                    btupdown.setVisibility(View.VISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void setWebViewTitle(final String titlename) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @JavascriptInterface
        public void complete_userinfo(final String uidString) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(),
                            MySelfInfoSettingActivity.class);
                    startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void record_xvofile_button_close() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Hides the button only when it is focusable.
                    if (btupdown.isFocusable()) {
                        btupdown.setVisibility(View.GONE);
                    }
                }
            });
        }

    }

    // WebViewClient 主要帮助WebView处理各种通知、请求事件等。
    final class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 当呼叫这个函式时，WebView会检查URL中定义的scheme
            // 是否为它所能处理的，如果可以，则调用相关联的处理方法（handling method）
            if (isBoardUrl(url)) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.e("shaiFragment", "no activity for " + url);
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d("shaiFragment", "onPageFinished.");
            // After every page load, calls the page's onExecutable function, which lets the page
            // start using the native bridge.
            view.loadUrl("javascript:onExecutable()");
        }

    }

    final class MyWebChromeClient extends WebChromeClient { // WebChromeClient
                                                            // 主要帮助WebView处理Javascript的对话框、闪现对话框、。。。等
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                final JsResult result) { // alert
                                         // 对话框，用原生对话框显示JS的alert()：
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("提示对话框");
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            builder.setCancelable(false);
            builder.create();
            builder.show();

            return true;
        }

    }

}
