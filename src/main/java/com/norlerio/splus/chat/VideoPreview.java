/*
 * Shows a preview of a recorded video before it is sent. onCreate reads the video path and name
 * from the launching intent and builds a thumbnail path from the name. It asks VideoUtils for a
 * VideoBean from those two paths, then displays the thumbnail through Universal Image Loader. The
 * action bar's left button closes the screen. The "完成" button returns the bean under VIDEO_INFO,
 * or RESULT_CANCELED when no bean was produced. The play button hands the file to an external
 * viewer, and onResume/onPause report the screen's session to MobclickAgent.
 */
package com.norlerio.splus.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.VideoUtils;
import com.norlerio.splus.chat.bean.VideoBean;
import com.norlerio.splus.entity.Constants;
import com.norlerio.splus.view.Actionbar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 视频发送预览
 */
public class VideoPreview extends BaseActivity implements View.OnClickListener {
	private String videoName;// 视频名称
	private String videoPath;// 视频路径
	public static final String VIDEO_PATH = "videoPath";// 传递视频路径常量
	public static final String VIDEO_NAME = "videoName";// 传递视频名称常量
	public static final String VIDEO_INFO = "videoInfo";
	private String videoImagePath;// 视频截图路径
	private Button videoButton;
	private ImageView videoImageView;// 视频截图
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private VideoBean videoBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_preview);

		videoPath = getIntent().getStringExtra(VIDEO_PATH);
		videoName = getIntent().getStringExtra(VIDEO_NAME);
		// The thumbnail path is the image directory constant plus the name plus ".jpg"; for
		// example, the name "clip1" gives PATH_IMAGE_URL + "clip1.jpg". The same string is passed
		// to getVideoBitmap and later loaded for display.
		videoImagePath = Constants.PATH_IMAGE_URL + videoName + ".jpg";

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_empty)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.pic_user_nor)
				.showImageOnFail(R.drawable.pic_user_nor).cacheInMemory(true)
				.cacheOnDisc(true).build();
		initview();
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setTitle1("拍摄视频");
		baseActionbar.setRightFunction(null, "完成", false);

		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				VideoPreview.this.finish();
			}
		});
		
		baseActionbar.setRightButtonOnClickListener(new Actionbar.RightButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				if (videoBean == null) {
					// The thumbnail step below threw; no video info to return.
					VideoPreview.this.setResult(RESULT_CANCELED);
					VideoPreview.this.finish();
					return;
				}
				Intent intent = new Intent();
				intent.putExtra(VIDEO_INFO, videoBean);
				// Callers must match result code 168.
				VideoPreview.this.setResult(168, intent);
				VideoPreview.this.finish();
			}
		});

		// This runs after initview, so videoImageView is already bound. If getVideoBitmap throws,
		// displayImage is skipped and videoBean stays null, which makes the done button cancel
		// instead of returning data.
		try {
			videoBean = VideoUtils.getVideoBitmap(videoPath, videoImagePath);
			imageLoader.displayImage("file://" + videoImagePath, videoImageView,
					options);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	private void initview() {
		videoButton = (Button) findViewById(R.id.video_transcribeButton);
		videoPalyButton = (Button) findViewById(R.id.video_PlayButton);
		videoImageView = (ImageView) findViewById(R.id.video_image);
		videoPalyButton.setOnClickListener(this);
		videoButton.setOnClickListener(this);
	}

	private Button videoPalyButton;// 视频播放

	@Override
	public void onClick(View v) {
		// Only the play button id has a case, so clicks from any other registered view do nothing
		// here.
		switch (v.getId()) {
		// 视频播放
		case R.id.video_PlayButton:
			File f = new File(videoPath);
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			Uri uri = Uri.fromFile(f);
			intent.setDataAndType(uri, "video");
			startActivity(intent);
			break;
		}
	}

    /**
     * MobclickAgent.onResume and onPause are called in pairs so that the analytics library can
     * time each visit to this screen.
     */
    protected void onResume() {
        super.onResume();
		MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
		MobclickAgent.onPause(this);
    }
}
