/*
 * Plays a 360 video, either an online stream or a local file, through UVMediaPlayer inside the
 * rlPlayView container, with toolbar toggles for gyroscope, dual screen and play/pause, a seek
 * bar, and a button that closes the activity. onCreate reads the URL and the local flag from the
 * intent, takes a full wake lock and creates the player; when the player hands over a Surface in
 * createEnv, the player is initialised, its listeners are attached and the source is set. Playback
 * state callbacks drive the buffering animation and setInfo, which scales the seek bar to the
 * duration. updateProgress posts positions to handleProgress, which ignores them until setInfo has
 * filled videoTimeString.
 */
package com.norlerio.splus.advertisement;

import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.renbelor.player.UVEventListener;
import com.renbelor.player.UVInfoListener;
import com.renbelor.player.UVMediaPlayer;
import com.renbelor.player.UVMediaType;
import com.renbelor.player.UVPlayerCallBack;
import com.renbelor.player.UVReaderType;

import java.io.File;

public class UtoPlayer extends BaseActivity implements UVPlayerCallBack{
	protected TextView time_TextView;
	protected ToggleButton screenBtn, gyroBtn, fullBtn;
	private ToggleButton playpauseBtn;
	protected SeekBar time_Seekbar;
	
	
	/**
	 * Log tag shared by every Log call in this class.
	 */
	private String tag = " ==>>";
	/**
	 * Created in onCreate and released in onDestroy; callbacks null-check it before use.
	 */
	private UVMediaPlayer mMediaplayer = null;   //代表一个媒体播放器，它是播放器实例和视频源之间的粘合剂
	private ImageView imgBuffer;
	private Handler handler = null;               //定义消息处理对象
	private String videoTimeString = null;      //定义视频时长字符串
	private PowerManager.WakeLock mWakeLock = null;
	private RelativeLayout rlPlayView; 
	/**
	 * Starts true so the first ready state or completed load hides the buffer image; it is set
	 * true again whenever the buffering animation is shown.
	 */
	private boolean bufferResume = true;
	/**
	 * Set to true only in createEnv for an online source, so local files never show the buffering
	 * animation.
	 */
	private boolean needBufferAnim = false;   //是否需要缓冲动画，在线播放时开启
	/**
	 * Only read in this class: fullBtn starts checked and onConfigurationChanged takes the
	 * match-parent branch.
	 */
	private boolean isFull = true;
	
	
	private String Path="http://video.example/sample/panoramic4.flv" ;
	/**
	 * "0" means an online stream; any other value makes createEnv treat Path as a local file path.
	 */
	private String isLocal = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	  setContentView(R.layout.activity_video);//layout 始终是竖屏
	  // The launching intent must carry extras, or getExtras() returns null and this line throws.
	  Path = this.getIntent().getExtras().getString("videourl");
	  isLocal = this.getIntent().getExtras().getString("isLocal");
	  // A missing or empty flag falls back to "0", so the isLocal.equals call in createEnv cannot
	  // throw and playback defaults to online.
	  if(isLocal == null || isLocal.equals(""))isLocal = "0"; 
	  handler = new Handler();
	  PowerManager powerManager = (PowerManager) this.getSystemService(POWER_SERVICE);
	  mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "mytag");//设定保持屏幕高亮 
	  // onResume runs right after onCreate, and its isHeld check keeps this acquire from being
	  // doubled.
	  mWakeLock.acquire();
	  rlPlayView = (RelativeLayout) findViewById(R.id.video_rlPlayView);
	  //实例化播放器，此时需要指定一个父容器。防止横竖屏切换时，播放器surfaceview丢失
	  this.mMediaplayer = new UVMediaPlayer(this, rlPlayView);//创建播放器 
	  RelativeLayout rlToolbar = (RelativeLayout) findViewById(R.id.video_rlToolbar);
	  //初始化toolbar界面
	  this.mMediaplayer.setToolbar(rlToolbar, null, null);
	  // super.onCreate runs only after the content view and the player exist.
	  super.onCreate(savedInstanceState);
	}
	
	/**
	 * Returns true when a default gyroscope sensor exists; otherwise it shows a toast on every
	 * call and returns false.
	 */
	private boolean checkGyroscope() {
	    boolean supportedGyrscope = false;
	    SensorManager sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
	    Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);//获取陀螺仪传感器
	    Log.i(tag, "sensor------------------------: "+sensor+"\n"+Thread.currentThread().getStackTrace()[2].toString());
	    if (sensor == null) {
	          Toast.makeText(getApplicationContext(), "你的手机不支持陀螺仪观看！", Toast.LENGTH_SHORT).show();
	    } else {
	          supportedGyrscope = true;
	    }
	    return supportedGyrscope;
	}	
	  
	@Override
	protected void onResume() {
	  super.onResume();
	  if (mMediaplayer != null)
	  {
		  mMediaplayer.onResume(this);//由app调用以处理挂起/恢复事件
	  }
	  if (mWakeLock != null && !mWakeLock.isHeld()) mWakeLock.acquire();
	  MobclickAgent.onResume(this);//统计
	}
	
	@Override
	protected void onPause() {
	  super.onPause();
	  if (mMediaplayer != null)
	  {
		  mMediaplayer.onPause();//由app调用以处理挂起/恢复事件
	  }
	  // Release happens only when the lock is held, because releasing an unheld reference-counted
	  // wake lock throws.
	  if (mWakeLock != null && mWakeLock.isHeld()) mWakeLock.release();
	  MobclickAgent.onPause(this);//统计
	}
	
	@Override
	protected void onDestroy() { 
	  super.onDestroy();
	  // The wake lock is held only while the activity is resumed, so it is released here only if
	  // still held.
	  if (mWakeLock.isHeld()) mWakeLock.release();//释放保持屏幕高亮锁
	  if (this.mMediaplayer != null) {
	    // The player is released after super.onDestroy, once the wake lock is dropped.
	    this.mMediaplayer.release();//释放解码资源
	  }
	}
	
	private UVEventListener mListener = new UVEventListener() {
		
		@Override
		public void onVideoSizeChanged(int width, int height) {
		}
		
		@Override
		public void onStateChanged(final int playbackState) {
			Log.i(tag, "+++++++ playbackState:" + playbackState+"\n"+Thread.currentThread().getStackTrace()[2].toString());
			switch (playbackState) {
			case 4:  //Player is able to immediately play from the current position. 能够立即开始从当前位置播放
				// Runs on every ready state, but setInfo resets the seek bar only when the
				// duration differs from its current max.
				setInfo();
				if(bufferResume){                //缓冲完成
					bufferResume = false;
					setBufferVisibility(false);   //隐藏缓冲动画
				}
				break;
			case 3: //Player is not able to immediately play from the current position. The player will be ready again shortly.
				if(needBufferAnim){ //在线播放时设置缓冲动画
					// The animation is shown only for online playback that is actually playing;
					// bufferResume then lets the next ready state or completed load hide it.
					if(mMediaplayer != null && mMediaplayer.isPlaying()){
						bufferResume = true;
						setBufferVisibility(true);
					}
				}
				break;
			case 5:         //Player is loaded. Playback has been completed.
				// Replaying on completion makes the video loop until the activity is closed.
				mMediaplayer.replay();
				break;
			default:
				break;
			}
		}
		
		@Override
		public void onError(Exception e, int ErrType) {
			// Error types 2 to 4 share one message, and any unlisted type falls back to the
			// generic failure text.
			switch (ErrType) {
			case 1:
				toast("网络超时");
				break;
			case 2:
				toast("不支持该视频格式");
				break;
			case 3:
				toast("不支持该视频格式");
				break;
			case 4:
				toast("不支持该视频格式");
				break;
			case 5:
				toast("播放失败！");
				break;
			case 6:
				toast("获得数据失败");
				break;
			default:
				toast("播放失败！");
				break;
			}
		}
		
		@Override
		public void onGyroCtrl(int ctrlType, String ctrlData) {
			// Keeps the play/pause toggle in step with gyro control: checked means paused, as in
			// playpauseBtn's click handler.
			switch (ctrlType) {
			case 1: //播放
				playpauseBtn.setChecked(false);
				break;
			case 2: //暂停
				playpauseBtn.setChecked(true);
				break;
			default:
				break;
			}
		}
		
		@Override
		public void onRenderTypeChanged(UVReaderType uvReaderType) {
		}
	};
	
	private UVInfoListener mInfoListener = new UVInfoListener() {
		@Override
		public void onLoadStarted() {
			Log.i(tag, "onLoadStarted"+"\n"+Thread.currentThread().getStackTrace()[2].toString());
		}
		/**
		 * elapsedMs:间隔毫秒数；
		 * bytes：下载完成的字节数；
		 * bitrateEstimate 估算码率
		 */
		@Override
		public void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate) {
			Log.i(tag, "onBandwidthSample"+elapsedMs+" | "+bytes+" | "+bitrateEstimate+"\n"+Thread.currentThread().getStackTrace()[2].toString());
		}
		
		@Override
		public void onLoadCompleted() {
			Log.i(tag, "缓冲进度"+"\n"+Thread.currentThread().getStackTrace()[2].toString());
			// Same hide step as the ready state, so whichever of the two comes first clears the
			// animation.
			if(bufferResume){        //缓冲完成
				bufferResume = false;
				setBufferVisibility(false);   //隐藏缓冲动画
			}
			long bufferedPosition = mMediaplayer.getBufferedPosition();//已获取的位置(毫秒)
			// The secondary bar uses the same scale as the progress bar, whose max comes from
			// getDuration in setInfo.
			time_Seekbar.setSecondaryProgress((int) bufferedPosition);
		}
		
	};
	
	/*
	 * 得到播放的实时位置
	 * @see com.renbelor.player.UVPlayerCallBack#updateProgress(long)
	 */
	@Override
	public void updateProgress(long CurPostion) {
		// The long position is cast to int for arg1; the handler is built on the activity's thread
		// during construction, so the UI is updated there.
		Message msg = handleProgress.obtainMessage(0, (int) CurPostion, 0);
		handleProgress.sendMessage(msg);
	}
	
	public Handler handleProgress = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int position = msg.arg1;
			// Negative positions, and any position that arrives before setInfo has set
			// videoTimeString, are dropped.
			if (position >= 0 && videoTimeString != null) {
				time_Seekbar.setProgress(position);
				String cur = Utils.getShowTime(position);
				time_TextView.setText(cur + "/" + videoTimeString);
			}
		}
	};

	@Override
	protected void initView() {
		gyroBtn = (ToggleButton) findViewById(R.id.video_toolbar_btn_gyro);
		screenBtn = (ToggleButton) findViewById(R.id.video_toolbar_btn_screen);
		playpauseBtn = (ToggleButton) findViewById(R.id.video_toolbar_btn_playpause);
		time_Seekbar = (SeekBar) findViewById(R.id.video_toolbar_time_seekbar);
		fullBtn = (ToggleButton) findViewById(R.id.video_full_btn_screen);
		fullBtn.setChecked(isFull);
		fullBtn.setOnClickListener(new View.OnClickListener() {//全屏
			@Override
			public void onClick(View v) {
				if(mMediaplayer == null)return;
				Log.i(tag, "" + isFull);
				// This button only closes the activity; isFull is logged but never changed.
				UtoPlayer.this.finish();
			}
		});
		gyroBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Gyro is toggled only when the sensor exists; otherwise the button is forced
				// unchecked and checkGyroscope shows its toast.
				if (mMediaplayer != null && checkGyroscope()) {
				  mMediaplayer.setGyroEnabled(!mMediaplayer.isGyroEnabled());//设置陀螺仪开启或关闭
				  gyroBtn.setChecked(mMediaplayer.isGyroEnabled());
				} else {
				  gyroBtn.setChecked(false);
				}
			}
		});
		screenBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMediaplayer != null) {
				  // Turning dual screen on forces gyro on and locks its button when a sensor
				  // exists; turning it off switches gyro off and unlocks the button.
				  boolean isScreen = !mMediaplayer.isDualScreenEnabled();
				  mMediaplayer.setDualScreenEnabled(isScreen);
				  if (isScreen)
				  {
					  if (checkGyroscope())
					  {
						  mMediaplayer.setGyroEnabled(true);//打开陀螺仪
						  gyroBtn.setChecked(true);//打开陀螺仪的效果按钮
						  gyroBtn.setEnabled(false);//禁止点击陀螺仪的效果按钮
					  }
					  else
					  {
						  mMediaplayer.setGyroEnabled(false);
						  gyroBtn.setChecked(false);
						  gyroBtn.setEnabled(true);
					  }
				  } 
				  else
				  {
					  mMediaplayer.setGyroEnabled(false);
					  gyroBtn.setChecked(false);
					  gyroBtn.setEnabled(true);
				  }
				  
				}
			}
		});
		playpauseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle has already flipped when onClick runs, so checked means pause; if the
				// player is not initialised, only the button state changes.
				if (((ToggleButton) v).isChecked()) {
				  if(mMediaplayer != null && mMediaplayer.isInited())
				  {
					  mMediaplayer.pause();
				  }
				} else {
				  if(mMediaplayer != null && mMediaplayer.isInited())
				  {
					  mMediaplayer.play();
				  }
				}
			}
		});
		
		time_Seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {//停止拖动事件
				if(mMediaplayer != null && mMediaplayer.isInited())
				{
					// Seeks only when the drag is released, using the progress value as the target
					// on the same scale as the positions sent to setProgress.
					mMediaplayer.seekTo(seekBar.getProgress());
				}
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}//开始拖动事件
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {}//当前值改变事件
		});
		imgBuffer = (ImageView) findViewById(R.id.video_imgBuffer);
		time_TextView = (TextView) findViewById(R.id.video_toolbar_time_tv);
	}
	
	@Override
	public void setRequestedOrientation(int requestedOrientation) {//屏蔽屏幕方向
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {//横竖屏切换时调整播放区域布局
		super.onConfigurationChanged(newConfig);
		//设置全屏或非全屏布局
		RelativeLayout.LayoutParams parame;
		if(!isFull && mMediaplayer != null){//非全屏
			parame = (RelativeLayout.LayoutParams) rlPlayView.getLayoutParams();
			// A fixed height of 500 pixels is used in the non-full-screen layout.
			parame.height = 500;
		}else{//全屏
			parame = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		}
		rlPlayView.setLayoutParams(parame);
		Log.i(tag, "onConfigurationChanged"+"============"+"\n"+Thread.currentThread().getStackTrace()[2].toString());

	}
	
	@Override
	public void createEnv(final Surface surface) {
		// When the player is already initialised, a new Surface means it was recreated, so it is
		// only rebound and the source is not set again.
		if (mMediaplayer != null && mMediaplayer.isInited()) {//surface可能重新创建了，设置原先创建的播放器 
		  this.mMediaplayer.setSurface(surface);
		  return;
		}
		// The setup is posted to the main-thread handler, so it runs after createEnv returns.
		handler.post(new Runnable() {
			@Override
			public void run() {
				try
				{
					//创建播放环境
					mMediaplayer.initPlayer();
					mMediaplayer.setListener(mListener);//设置事件监听器
					mMediaplayer.setSurface(surface);//设置渲染视频流的Surface
					mMediaplayer.setInfoListener(mInfoListener);//设置网络信息监听器
					try
					{
						Log.i(tag, isLocal+"\n"+Thread.currentThread().getStackTrace()[2].toString());
						// An online source is set directly; a local source is set only if the file
						// exists, otherwise a toast is shown and nothing plays.
						if(isLocal.equals("0")){
							//deal with online stream
							mMediaplayer.setSource(UVMediaType.UVMEDIA_TYPE_MP4, Path);
							needBufferAnim = true;
						}
						else
						{
							//deal with local stream
							File playPath = null;
							playPath = new File(Path);
							if(playPath.exists()){
								mMediaplayer.setSource(UVMediaType.UVMEDIA_TYPE_MP4, Path);
							}
							else
							{
								toast("视频不存在!");
							}
						}
					}
					catch (IllegalStateException illegalex){
						Log.e(tag, "media setSource failed"+"\n"+Thread.currentThread().getStackTrace()[2].toString());
						illegalex.printStackTrace();
					}
				}
				catch(Exception e){
					// Any other setup failure is only logged, and a null message is logged as the
					// text "null".
					Log.e(tag, e.getMessage()+"\n"+Thread.currentThread().getStackTrace()[2].toString());
				}
			}
		});
	}
	
	/**
	 * 设置视频文件信息
	 */
	public void setInfo() {
		int duration = 0;
		if (mMediaplayer != null)
		{
			duration = (int)mMediaplayer.getDuration();//播放器获取的时长
		}
		// For example, a 125000 duration against the seek bar's starting max differs, so progress
		// resets to 0, max becomes 125000 and the text shows zero over the formatted duration.
		if (duration != time_Seekbar.getMax()) {
			time_Seekbar.setProgress(0);
			time_Seekbar.setMax(duration);
			videoTimeString = Utils.getShowTime(duration);
			time_TextView.setText("00:00:00" + "/" + videoTimeString);
		}
	}
	
	/**
	 * 通用toast提示方法
	 */
	private void toast(final String msg) {
		// Posting lets listener callbacks request a toast while it is still shown through the
		// handler created in onCreate.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(UtoPlayer.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 缓冲动画的显示与隐藏
	 * Visible：true显示，false隐藏
	 */
	private void setBufferVisibility(boolean Visible){
		if(Visible){
			// The image is made visible before its animation starts; hiding stops the animation
			// before the image is removed from the layout.
			imgBuffer.setVisibility(View.VISIBLE);
			Utils.startImageAnim(imgBuffer, R.anim.play_buffer_anim);
		}
		else
		{
			Utils.stopImageAnim(imgBuffer);
			imgBuffer.setVisibility(View.GONE);
		}
		
	}
	
}
