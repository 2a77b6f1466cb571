/*
 * Plays the video named by the "videopath" extra in a VideoView with a standard MediaController.
 * initView depends on initData having stored videopath first. A missing or empty path shows a
 * toast and leaves the player without a source. onPause records the playback position and pauses,
 * onResume seeks back to it and resumes, and onDestroy calls stopPlayback to stop playback and
 * free the player.
 */
package com.norlerio.splus.chat;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.view.Actionbar;

/**
 * 播放视频：extra "videopath" 为本地文件路径或网络地址
 */
public class VideoPlayActivity extends BaseActivity {

	private VideoView mVideoView;
	private String videopath;
	private int position;

	@Override
	protected void initData() {
		videopath = getIntent().getStringExtra("videopath");
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_video_play);
		baseActionbar.setBackViewVisible(true);
		baseActionbar.setTitle1("视频");
		baseActionbar.showSearchButton(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mVideoView = (VideoView) findViewById(R.id.vv_videoplay);
		// Returns before any player setup, so the later lifecycle methods see isPlaying false and
		// a position of 0 and do nothing.
		if (videopath == null || videopath.equals("")) {
			UIUtils.showToastSafe("视频不存在");
			return;
		}
		mVideoView.setMediaController(new MediaController(this));
		// A value with a scheme, such as http or content, goes through setVideoURI; a bare file
		// path such as one under external storage goes through setVideoPath.
		if (videopath.contains("://")) {
			mVideoView.setVideoURI(Uri.parse(videopath));
		} else {
			mVideoView.setVideoPath(videopath);
		}
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				UIUtils.showToastSafe("无法播放此视频");
				// Returning true marks the error as handled, so VideoView neither shows its own
				// error dialog nor calls a completion listener.
				return true;
			}
		});
		mVideoView.start();
	}

	@Override
	protected void onPause() {
		// The position is saved only if the video is playing at that moment, so leaving while
		// paused keeps whatever value was saved earlier, which is 0 if none was.
		if (mVideoView != null && mVideoView.isPlaying()) {
			position = mVideoView.getCurrentPosition();
			mVideoView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A position of 0 skips the seek, so the first onResume after creation does not restart
		// playback that initView already started.
		if (mVideoView != null && position > 0) {
			mVideoView.seekTo(position);
			mVideoView.start();
		}
	}

	@Override
	protected void onDestroy() {
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
		super.onDestroy();
	}
}
