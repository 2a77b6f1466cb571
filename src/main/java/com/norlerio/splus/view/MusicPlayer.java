/*
 * Builds a horizontal countdown player from a play/stop ImageView, a TextView of remaining seconds
 * and a MusicProcess bar. setTotalTime must run before play or a click, because it creates all
 * three children. While isPlay is true, a Handler message re-posts itself every second,
 * decrementing surplusTime and pushing elapsed seconds to the bar until the count reaches 0 or
 * playback stops.
 */
package com.norlerio.splus.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;

public class MusicPlayer extends LinearLayout {
	
	private TextView timeView;
	private Context context;
	private MusicProcess process;
	private ImageView button;
	
	private int totalTime;
	
	/**
	 * Seconds left in the countdown; kept after a stop, so play resumes from here unless it is
	 * already 0.
	 */
	private int surplusTime;
	
	/**
	 * Thread that constructed the view, compared in invalidateSafe to pick invalidate or
	 * postInvalidate.
	 */
	private int mThreadId;
	
	private int mDeflautRes = R.drawable.tab_self_no_checked;
	
	private int mPlayerRes = R.drawable.tab_self_checked;
	
	private boolean isPlay = false;

	private int mPlayProcessRes;
	
	// Counts down once per second while playing
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (isPlay && surplusTime > 0) {
					surplusTime--;
					// Example: totalTime 30 and surplusTime 25 report progress 5, and the text
					// shows 25.
					process.setProcess(totalTime - surplusTime);
					timeView.setText(surplusTime + "");
					process.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 20));
					sendEmptyMessageDelayed(0, 1000);
				}else {
					isPlay = false;
					if (surplusTime == 0) {
						button.setImageResource(mDeflautRes);
						timeView.setText(totalTime + "");
					}
				}
				
				break;

			default:
				break;
			}
		}
	};	
	
	public MusicPlayer(Context context) {
		super(context);
		init(context);
	}
	
	public MusicPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MusicPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		this.mThreadId = android.os.Process.myTid();
	}
	
	public void setTotalTime(int time) {
		this.totalTime = time;
		this.surplusTime = time;
		// Children are created only on the first call; later calls reset only totalTime and
		// surplusTime.
		addChildView(time);
	}
	
	private void addChildView(int time) {
		if (button == null) {
			button = new ImageView(context);
			button.setImageResource(mDeflautRes);
			button.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (isPlay) {
						stop();
					} else {
						play();
					}
					
				}
			});
			addView(button);
		}
		
		if (timeView == null) {
			timeView = new TextView(context);
			timeView.setText(time + "");
			addView(timeView);
		}
		
		if (process == null) {
			process = new MusicProcess(context);
			process.setBackgroundColor(getResources().getColor(android.R.color.black));
			process.setProcessMax(time);
			addView(process);
		}
		
	}
	
	@Override
	public void setOrientation(int orientation) {
		// Ignores the argument and always lays the children out horizontally.
		super.setOrientation(HORIZONTAL);
	}
	
	@Override
	public void setGravity(int gravity) {
		super.setGravity(Gravity.CENTER_VERTICAL);
	}
	
	/**
	 * Removing pending ticks before sending one keeps a single tick chain alive. The first tick
	 * runs at once, so 30 shows 29 immediately.
	 */
	public void play() {
		button.setImageResource(mPlayerRes);
		isPlay = true;
		if (surplusTime == 0) {
			surplusTime = totalTime;
		}
		handler.removeMessages(0);
		handler.sendEmptyMessage(0);
	}
	
	private void stop() {
		isPlay = false;
		button.setImageResource(mDeflautRes);
		invalidateSafe();
	}
	
	private void invalidateSafe() {
        if (mThreadId == android.os.Process.myTid()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

}
