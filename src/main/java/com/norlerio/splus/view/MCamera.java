/*
 * Records a short MP4 clip from the camera and microphone, then shows it in VideoPreview. The
 * record button toggles between startRecord and stopRecord, with isRecording guarding both; cancel
 * and onPause stop without a preview. When VideoPreview returns result code 168 with data, that
 * intent becomes this activity's result and the activity closes.
 */
package com.norlerio.splus.view;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.Toast;

import com.norlerio.app87870.R;
import com.norlerio.splus.chat.VideoPreview;
import com.norlerio.splus.entity.Constants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍摄小视频:录制结束后打开VideoPreview,把它返回的结果(168, "videoInfo")原样交给调用者
 */
public class MCamera extends Activity implements View.OnClickListener {

	/**
	 * Used both as the request code for VideoPreview and as the result code expected back and
	 * passed to the caller.
	 */
	public static final int REQUEST_PREVIEW = 168;

	private SurfaceView surfaceView;
	private Button recordButton;
	private Chronometer timeView;
	private MediaRecorder mediaRecorder;
	private boolean isRecording = false;
	private String videoPath;
	private String videoName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mcamera_activity);
		surfaceView = (SurfaceView) findViewById(R.id.mcamera_surface);
		recordButton = (Button) findViewById(R.id.mcamera_record);
		timeView = (Chronometer) findViewById(R.id.mcamera_time);
		recordButton.setOnClickListener(this);
		findViewById(R.id.mcamera_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mcamera_record:
			if (isRecording) {
				stopRecord(true);
			} else {
				startRecord();
			}
			break;
		case R.id.mcamera_cancel:
			stopRecord(false);
			finish();
			break;
		}
	}

	private void startRecord() {
		// Falls back to a video folder in the app cache when no shared path is set.
		String dir = Constants.PATH_VIDEO_URL != null ? Constants.PATH_VIDEO_URL
				: getCacheDir().getPath() + "/video/";
		new File(dir).mkdirs();
		// File name is the start time to the second: eight date digits, an underscore and six time
		// digits.
		videoName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
		videoPath = dir + videoName + ".mp4";
		mediaRecorder = new MediaRecorder();
		try {
			// MediaRecorder needs sources, then output format, then encoders, then output file,
			// prepare and start in this order; calling them out of order throws.
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			SurfaceHolder holder = surfaceView.getHolder();
			// The preview surface is set only once the SurfaceView's surface exists and is valid.
			if (holder.getSurface() != null && holder.getSurface().isValid()) {
				mediaRecorder.setPreviewDisplay(holder.getSurface());
			}
			mediaRecorder.setOutputFile(videoPath);
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			mediaRecorder.release();
			mediaRecorder = null;
			Toast.makeText(this, "无法启动录像", Toast.LENGTH_SHORT).show();
			return;
		}
		isRecording = true;
		recordButton.setText("停止");
		timeView.setBase(SystemClock.elapsedRealtime());
		timeView.start();
	}

	/** 停止录像;preview为true时打开预览 */
	private void stopRecord(boolean preview) {
		// Returns early when idle, so cancel or onPause after a stop do nothing.
		if (!isRecording) {
			return;
		}
		isRecording = false;
		timeView.stop();
		recordButton.setText("录制");
		try {
			mediaRecorder.stop();
		} catch (RuntimeException e) {
			e.printStackTrace();
			// stop throws when no valid data was recorded, such as when stopped right after
			// starting; the partial file is deleted and no preview opens.
			preview = false;
			new File(videoPath).delete();
		}
		mediaRecorder.release();
		mediaRecorder = null;
		if (preview) {
			Intent intent = new Intent(this, VideoPreview.class);
			intent.putExtra(VideoPreview.VIDEO_PATH, videoPath);
			intent.putExtra(VideoPreview.VIDEO_NAME, videoName);
			startActivityForResult(intent, REQUEST_PREVIEW);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 168 with data counts as confirmed; any other outcome leaves the camera
		// screen open.
		if (requestCode == REQUEST_PREVIEW && resultCode == REQUEST_PREVIEW && data != null) {
			setResult(REQUEST_PREVIEW, data);
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen ends the recording without a preview; a completed file stays on disk.
		stopRecord(false);
	}
}
