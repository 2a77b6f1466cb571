// Stand-in for the UV panoramic player SDK's com.renbelor.player.UVMediaPlayer. It renders nothing: it
// puts a plain surface view in the parent, reads the source's duration (MediaMetadataRetriever) and
// plays a clock over it, with the state, progress and load callbacks the SDK gives.
package com.renbelor.player;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.HashMap;

public class UVMediaPlayer {
	private static final int TICK_MS = 1000;

	private final Activity mActivity;
	private final UVPlayerCallBack mCallBack;
	private final SurfaceView mSurfaceView;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private UVEventListener mListener;
	private UVInfoListener mInfoListener;
	private Surface mSurface;
	private String mSource;
	private boolean mInited = false;
	private boolean mPrepared = false;
	private boolean mPlaying = false;
	private boolean mResumed = true;
	private boolean mGyro = false;
	private boolean mDual = false;
	private long mDuration = 0;
	private long mPosition = 0;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			if (!mPlaying || !mResumed)
				return;
			mPosition = Math.min(mDuration, mPosition + TICK_MS);
			if (mCallBack != null)
				mCallBack.updateProgress(mPosition);
			if (mPosition >= mDuration) {
				mPlaying = false;
				if (mListener != null)
					mListener.onStateChanged(5);
			} else
				mHandler.postDelayed(this, TICK_MS);
		}
	};

	public UVMediaPlayer(Activity activity, RelativeLayout parent) {
		mActivity = activity;
		mCallBack = activity instanceof UVPlayerCallBack ? (UVPlayerCallBack) activity : null;
		mSurfaceView = new SurfaceView(activity);
		parent.addView(mSurfaceView, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mCallBack != null)
					mCallBack.createEnv(mSurfaceView.getHolder().getSurface());
			}
		});
	}

	/** The SDK's own toolbar is not used (the app brings its own). */
	public void setToolbar(RelativeLayout toolbar, Object a, Object b) {
	}

	public void initPlayer() {
		mInited = true;
	}

	public boolean isInited() {
		return mInited;
	}

	public void setListener(UVEventListener l) {
		mListener = l;
	}

	public void setInfoListener(UVInfoListener l) {
		mInfoListener = l;
	}

	public void setSurface(Surface surface) {
		mSurface = surface;
	}

	/**
	 * Opens the source (a URL or a file path) and starts playing it once its length is known.
	 */
	public void setSource(UVMediaType type, final String path) {
		if (!mInited)
			throw new IllegalStateException("player not initialised");
		mSource = path;
		mPrepared = false;
		mPlaying = false;
		mPosition = 0;
		if (mInfoListener != null)
			mInfoListener.onLoadStarted();
		if (mListener != null)
			mListener.onStateChanged(3);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (path != mSource)
					return;
				MediaMetadataRetriever r = new MediaMetadataRetriever();
				try {
					if (path.startsWith("http://") || path.startsWith("https://"))
						r.setDataSource(path, new HashMap<String, String>());
					else {
						String file = path.startsWith("file://") ? path.substring(7) : path;
						if (!new File(file).exists())
							throw new IllegalArgumentException("no such file: " + file);
						r.setDataSource(file);
					}
					String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
					mDuration = d == null ? 0 : Long.parseLong(d);
					String w = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
					String h = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
					if (w != null && h != null && mListener != null)
						mListener.onVideoSizeChanged(Integer.parseInt(w), Integer.parseInt(h));
				} catch (Exception e) {
					if (mListener != null)
						mListener.onError(e, 6);
					return;
				} finally {
					try {
						r.release();
					} catch (Exception e) {
					}
				}
				mPrepared = true;
				if (mInfoListener != null)
					mInfoListener.onLoadCompleted();
				if (mListener != null)
					mListener.onStateChanged(4);
				play();
			}
		});
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public void play() {
		if (!mPrepared || mPlaying)
			return;
		mPlaying = true;
		// without a known length there is nothing to advance through
		if (mDuration > 0) {
			mHandler.removeCallbacks(mTick);
			mHandler.postDelayed(mTick, TICK_MS);
		}
	}

	public void pause() {
		mPlaying = false;
		mHandler.removeCallbacks(mTick);
	}

	public void replay() {
		mPosition = 0;
		mPlaying = false;
		play();
	}

	public void seekTo(long posMs) {
		mPosition = Math.max(0, Math.min(mDuration, posMs));
		if (mCallBack != null)
			mCallBack.updateProgress(mPosition);
	}

	public long getDuration() {
		return mDuration;
	}

	/** Local and fetched sources are known whole, so all of it counts as buffered. */
	public long getBufferedPosition() {
		return mPrepared ? mDuration : 0;
	}

	public boolean isGyroEnabled() {
		return mGyro;
	}

	public void setGyroEnabled(boolean enabled) {
		mGyro = enabled;
	}

	public boolean isDualScreenEnabled() {
		return mDual;
	}

	public void setDualScreenEnabled(boolean enabled) {
		if (mDual == enabled)
			return;
		mDual = enabled;
		if (mListener != null)
			mListener.onRenderTypeChanged(enabled ? UVReaderType.UVREADER_TYPE_DUAL : UVReaderType.UVREADER_TYPE_NORMAL);
	}

	public void onResume(Activity activity) {
		mResumed = true;
		if (mPlaying && mDuration > 0) {
			mHandler.removeCallbacks(mTick);
			mHandler.postDelayed(mTick, TICK_MS);
		}
	}

	public void onPause() {
		mResumed = false;
		mHandler.removeCallbacks(mTick);
	}

	public void release() {
		mPlaying = false;
		mPrepared = false;
		mInited = false;
		mHandler.removeCallbacksAndMessages(null);
	}
}
