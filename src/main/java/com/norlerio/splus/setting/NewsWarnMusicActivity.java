/*
 * Lists notification tones through NewWarnMusicAdapter in single-choice mode and previews the
 * tapped one. A tap marks that row as the only selected entry in the adapter's map, stops any tone
 * still playing and starts the new one. Row 0 plays the device's current default notification
 * tone. Row n plays tone n-1 from RingtoneManager's notification list. The tone held in
 * playingRing is stopped when the screen is destroyed.
 */
package com.norlerio.splus.setting;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.setting.adapter.NewWarnMusicAdapter;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

public class NewsWarnMusicActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private Button savebt;
	private ListView lvmusic;
	private NewWarnMusicAdapter adapter;
	private String TAG = "SetNewsWarnMusicActivity";
	/**
	 * The most recently started preview; it is kept so the next tap or onDestroy can stop it
	 * before another one plays.
	 */
	private Ringtone playingRing;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.setting_news_warnmusic_activity);
		baseActionbar.setTitle1("新消息提示音");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightButtonVisibility(false);
		baseActionbar.setRightImageViewVisibility(false);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lvmusic= (ListView) findViewById(R.id.lv_set_news_warnlistview);
		adapter = new NewWarnMusicAdapter(this,0);
		lvmusic.setAdapter(adapter);
		lvmusic.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvmusic.setOnItemClickListener(this);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {
		NewWarnMusicAdapter.ViewHolderMusic viewHolder = new NewWarnMusicAdapter.ViewHolderMusic(parent);
		viewHolder.iv.setClickable(false);
		// Clearing the map and then adding only this position leaves exactly one row marked true;
		// notifyDataSetChanged redraws the rows from it.
		adapter.map.clear();
		adapter.map.put(position, true);
		adapter.notifyDataSetChanged();
		// Stops the previous preview first, so two tones never overlap.
		if (playingRing != null) {
			playingRing.stop();
			playingRing = null;
		}
		// Row 0 is the default-tone entry, so RingtoneManager indices are shifted by one. For
		// example, a tap on position 3 plays getRingtone(2), the third tone in the cursor.
		if(position!=0){
		RingtoneManager rm =new RingtoneManager(this);
		rm.setType(RingtoneManager.TYPE_NOTIFICATION);
		rm.getCursor();
		Ringtone ring = rm.getRingtone(position-1);
		playingRing = ring;
		ring.play();
		// The cursor is closed explicitly only below API 14.
		if(Build.VERSION.SDK_INT < 14){
		    rm.getCursor().close();
		}
		}
		if(position ==0){

			Uri uri = RingtoneManager.getActualDefaultRingtoneUri(this,
					RingtoneManager.TYPE_NOTIFICATION);
			Ringtone rt = RingtoneManager.getRingtone(this, uri);
			playingRing = rt;
			rt.play();
			Log.e(TAG, "luji?:" + uri);
		}
	}
	@Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Stops a preview that is still playing so it does not outlive the screen.
        if (playingRing != null) {
            playingRing.stop();
            playingRing = null;
        }
        super.onDestroy();
    }
}
