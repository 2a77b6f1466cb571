/*
 * Shows the four new-message alert switches, fills them from shansupportclient system settings and
 * writes each change back. Indices 0 to 3 map to newNotify, messageDetail, sound and shock. A
 * switch is turned back when the immediate write returns nonzero, or when onEvent later reports a
 * nonzero resultcode for its type. Two rows open follow-up screens through onClick. Umeng
 * analytics sessions are opened in onResume and closed in onPause.
 */
package com.norlerio.splus.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.norlerio.splus.view.OnChangedListener;
import com.norlerio.splus.view.SlipButton;
import com.umeng.analytics.MobclickAgent;

public class NewsNotifyActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Row whose tap opens NewsWarnMusicActivity, the tone picker.
	 */
	private RelativeLayout mSettingSetnewnewswarnNewstishi;
	private SlipButton sound;
	private SlipButton shock;
	private SlipButton newNotify;
	private SlipButton messageDetail;
	/**
	 * Text view whose tap opens SetDiscibleActivity.
	 */
	private TextView nodiscrib; 
	
	/**
	 *	 新消息提醒		
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initViews, because findViewById can only find views after
		// setContentView has inflated them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_news_notify_activity);
		initViews();
		baseActionbar.setTitle1("新消息提醒");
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
		// Runs after initViews, since setListener uses nodiscrib and the tone row that initViews
		// assigns.
		setListener();
	}
	
	private void initViews() {
		mSettingSetnewnewswarnNewstishi = (RelativeLayout) findViewById(R.id.rl_setting_setnewnewswarn_newstishi);
		sound = (SlipButton) findViewById(R.id.slpb_setting_setnewnewswarn_voice);
		shock = (SlipButton)findViewById(R.id.slpb_setting_setnewnewswarn_zhendong);
		newNotify = (SlipButton)findViewById(R.id.slpb_setting_setnewnewswarn_receivenews);
		messageDetail =(SlipButton)findViewById(R.id.slpb_setting_setnewnewswarn_notifydetail);
		nodiscrib = (TextView)findViewById(R.id.tv_setting_worao);
		
		
		// Only a stored 0 shows a switch as off; any other value shows it as on, so a stored 2
		// would still appear checked.
		if(shansupportclient.getInstance().getSystemSetting(2)==0){
			sound.setChecked(false);
		}else{
			sound.setChecked(true);
		}
		if(shansupportclient.getInstance().getSystemSetting(3)==0){
			shock.setChecked(false);
		}else{
			shock.setChecked(true);
		}
		if(shansupportclient.getInstance().getSystemSetting(0)==0){
			newNotify.setChecked(false);
		}else{
			newNotify.setChecked(true);
		}
		if(shansupportclient.getInstance().getSystemSetting(1)==0){
			messageDetail.setChecked(false);
		}else{
			messageDetail.setChecked(true);
		}
		
		
		// Writes 1 for on and 0 for off to index 2, the index sound was read from. A nonzero
		// return counts as failure: a toast appears and the switch goes back to !CheckState, its
		// state before the tap. For example, if turning sound on makes setSystemSetting(2, 1)
		// return -1, the switch is put back to off.
		sound.SetOnChangedListener(new OnChangedListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				if(CheckState){
					int flag = shansupportclient.getInstance().setSystemSetting(2, 1);
					if(flag!=0){
						UIUtils.showToastSafe("设置失败，请检查网络");
						sound.setChecked(!CheckState);
					}
				}else{
					int flag = shansupportclient.getInstance().setSystemSetting(2, 0);
					if(flag!=0){
						UIUtils.showToastSafe("设置失败，请检查网络");
						sound.setChecked(!CheckState);
					}
				}
			}
		});
		// Same write-and-revert pattern as sound, on index 3.
		shock.SetOnChangedListener(new OnChangedListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				if(CheckState){
					int flag = shansupportclient.getInstance().setSystemSetting(3, 1);
					if(flag!=0){
						UIUtils.showToastSafe("设置失败，请检查网络");
						shock.setChecked(!CheckState);
					}
				}else{
					int flag = shansupportclient.getInstance().setSystemSetting(3, 0);
					if(flag!=0){
						UIUtils.showToastSafe("设置失败，请检查网络");
						shock.setChecked(!CheckState);
					}
				}
			}
		});
		// Same pattern on index 0, which newNotify read at start.
		newNotify.SetOnChangedListener(new OnChangedListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				if(CheckState){
					int flag = shansupportclient.getInstance().setSystemSetting(0, 1);
					if(flag!=0){
						UIUtils.showToastSafe("设置失败，请检查网络");
						newNotify.setChecked(!CheckState);
					}
				}else{
					int flag = shansupportclient.getInstance().setSystemSetting(0, 0);
					if(flag!=0){
						UIUtils.showToastSafe("设置失败，请检查网络");
						newNotify.setChecked(!CheckState);
					}
				}
			}
		});
		// Same pattern on index 1, which messageDetail read at start.
		messageDetail.SetOnChangedListener(new OnChangedListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				if(CheckState){
					int flag = shansupportclient.getInstance().setSystemSetting(1, 1);
					if(flag!=0){
						UIUtils.showToastSafe("设置失败，请检查网络");
						messageDetail.setChecked(!CheckState);
					}
				}else{
					int flag = shansupportclient.getInstance().setSystemSetting(1, 0);
					if(flag!=0){
						UIUtils.showToastSafe("设置失败，请检查网络");
						messageDetail.setChecked(!CheckState);
					}
				}
			}
		});
	}
	
	
	
	private void setListener() {
		// nodiscrib and the tone row use this activity as their click handler.
		nodiscrib.setOnClickListener(this);
		mSettingSetnewnewswarnNewstishi.setOnClickListener(this);
	}

	@Override
    public void onClick(View v) {
        // The Intent gets a target class only in a matching case; a click from any other view
        // falls to default and starts nothing.
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.tv_setting_worao:
            intent.setClass(this, SetDiscibleActivity.class);
            startActivity(intent);
            break;
        case R.id.rl_setting_setnewnewswarn_newstishi:
            intent.setClass(this, NewsWarnMusicActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }
	
	
	/**
	 * Handles asynchronous results. Every event is logged first. For the four mapped types, a
	 * failure flips the switch's current state rather than setting a fixed value, so the switch
	 * ends up opposite to whatever it shows when the callback arrives. A zero resultcode or any
	 * other type leaves every switch unchanged.
	 */
	@Override
    public void onEvent(int type, int resultcode, String body) {
	    super.onEvent(type, resultcode, body);
	    Log.i("callback", "type:"+type+" resultcode:"+resultcode+" body:"+body);
	    // Type 5001 maps to newNotify, 5000 to messageDetail, 5002 to sound and 5003 to shock. Only a nonzero
	    // resultcode triggers a revert.
	    if(type == 5001){
            if(resultcode != 0){
                UIUtils.showToastSafe("设置失败，请检查网络");
                if(newNotify.isChecked()){
                    newNotify.setChecked(false);
                }else{
                    newNotify.setChecked(true);
                }
            } 
        }else if(type == 5000){
            if(resultcode != 0){
                UIUtils.showToastSafe("设置失败，请检查网络");
                if(messageDetail.isChecked()){
                    messageDetail.setChecked(false);
                }else{
                    messageDetail.setChecked(true);
                }
            } 
        }else if(type == 5002){
            if(resultcode != 0){
                UIUtils.showToastSafe("设置失败，请检查网络");
                if(sound.isChecked()){
                    sound.setChecked(false);
                }else{
                    sound.setChecked(true);
                }
            } 
        }else if(type == 5003){
            if(resultcode != 0){
                UIUtils.showToastSafe("设置失败，请检查网络");
                if(shock.isChecked()){
                    shock.setChecked(false);
                }else{
                    shock.setChecked(true);
                }
            } 
        }
	    
	}
	
	@Override
    protected void onResume() {
	    super.onResume();
	    // Paired with MobclickAgent.onPause below, so each Umeng session covers the time this
	    // screen is in the foreground.
	    MobclickAgent.onResume(this);
	}
	@Override
    protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
}
