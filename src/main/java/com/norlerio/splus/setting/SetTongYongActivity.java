/*
 * Builds the general settings screen, where each row opens a sub-screen, shows a placeholder
 * toast, or opens a dialog for font size, cache clearing or chat-history clearing. The activity is
 * itself the click, radio-group and slip-button listener, so onClick dispatches on view ids from
 * both the main layout and the font-size dialog. The play switch mirrors system setting 15 of
 * shansupportclient: initViews reads it, OnChanged writes it, and onEvent flips the switch back
 * when event 5015 reports a nonzero result. Cache clearing goes through DialogUtils, which is
 * given this activity's handler and the codes 122 and 123.
 */
package com.norlerio.splus.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.DialogUtils;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.chat.ChatDetailsActivityGroup;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.norlerio.splus.view.OnChangedListener;
import com.norlerio.splus.view.SlipButton;
import com.umeng.analytics.MobclickAgent;

/**
 * 通用设置界面
 */
public class SetTongYongActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, OnChangedListener {
	private RelativeLayout tvsize, download, moreyuyan,video;
	private TextView cleanAll, cleanspace,downlaodname;
	private View view;
	/**
	 * Holds the font-size dialog last built by createLoadingDialog; the exit case in onClick and
	 * every case in onCheckedChanged dismiss it, and those ids only exist inside that dialog.
	 */
	private Dialog loadingDialog;
	private RadioGroup tvSizergp;
	private SlipButton play,enterkey ;
	private Button tvSizeBtexit;
	private RadioButton tvSizesmall, tvSizemoddl, tvSizebig, tvSizeCbig,
			tvSizeTebig;
	private DialogUtils dialogUtils;
	private TextView face, beifen, backphoto, showsize;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_tongyong_activity);
		dialogUtils = new DialogUtils();
		// initViews must run before setListener, which dereferences every view it looks up.
		initViews();
		baseActionbar.setTitle1("通用");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightButtonVisibility(false);
		baseActionbar.setRightImageViewVisibility(false);
		baseActionbar
				.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		setListener();

	}

	/**
	 * Receives the result code chosen in the two-button dialog; only 122, the confirm code passed
	 * in onClick, has a case, so 123 (cancel) does nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 122:// 确定清除缓存
				// Both the memory and the disk layer are cleared before the toast confirms it.
				imageLoader.clearMemoryCache();
				imageLoader.clearDiskCache();
				UIUtils.showToastSafe("缓存已清除");
				break;
			}
		}
	};

	/**
	 * 初始化组件
	 */
	private void initViews() {
		tvsize = (RelativeLayout) findViewById(R.id.rl_set_tongyong_tvsize);
		download = (RelativeLayout) findViewById(R.id.rl_set_tongyong_download);
		moreyuyan = (RelativeLayout) findViewById(R.id.rl_set_tongyong_morelanguge);
		cleanAll = (TextView) findViewById(R.id.tv_set_tongyong_cleanall);
		video=(RelativeLayout) findViewById(R.id.friends_circle_video);
		cleanspace = (TextView) findViewById(R.id.tv_set_tongyong_cleanspace);
		downlaodname = (TextView) findViewById(R.id.tv_set_tongyong_downloadname);
		face = (TextView) findViewById(R.id.tv_set_tongyong_face);
		beifen = (TextView) findViewById(R.id.tv_set_tongyong_beifen);
		backphoto = (TextView) findViewById(R.id.tv_set_tongyong_talkbackphoto);
		play = (SlipButton) findViewById(R.id.slpb_setting_settongyong_play);
		enterkey = (SlipButton) findViewById(R.id.slpb_setting_settongyong_enterkey);
		showsize = (TextView) findViewById(R.id.tv_set_tongyong_tvsizerit);
		// The label starts at "中" on every creation; onCheckedChanged only changes this text, so
		// the chosen size is not kept past this activity instance.
		showsize.setText("中");
		// A stored value of 0 leaves the switch off; any other value turns it on.
		if(shansupportclient.getInstance().getSystemSetting(15)==0)
			play.setChecked(false);
		else
			play.setChecked(true);
	}

	/**
	 * 初始化监听器
	 */
	private void setListener() {
		// enterkey is forced on each time and gets no change listener, so its state is never read
		// or saved here.
		enterkey.setChecked(true);
		play.SetOnChangedListener(this);	 
		video.setOnClickListener(this);
		tvsize.setOnClickListener(this);
		moreyuyan.setOnClickListener(this);
		cleanspace.setOnClickListener(this);
		download.setOnClickListener(this);
		downlaodname.setOnClickListener(this);
		face.setOnClickListener(this);
		beifen.setOnClickListener(this);
		backphoto.setOnClickListener(this);
		cleanAll.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One Intent is made up front, but only the navigation cases fill and start it.
		Intent intent = new Intent();
		switch (v.getId()) {
		// The exit button lives in the font-size dialog; createLoadingDialog registers this
		// activity as its click listener, so its id arrives here.
		case R.id.bt_settongyong_dialog_exit:
			loadingDialog.dismiss();
			break;
		case R.id.rl_set_tongyong_tvsize:
			// A fresh dialog is inflated on each tap and replaces the one held in loadingDialog.
			Dialog dialog = createLoadingDialog(SetTongYongActivity.this);
			dialog.show();
			break;
		case R.id.tv_set_tongyong_talkbackphoto:
			intent.setClass(SetTongYongActivity.this, SetTongyongTalkBackActivity.class);
			// The background screens in this package branch on pageName; for "SetChatActivity"
			// both finish instead of opening a chat screen.
			intent.putExtra("pageName", "SetChatActivity");
			startActivity(intent);
			break;
		case R.id.tv_set_tongyong_face:
			intent.setClass(SetTongYongActivity.this, SetTongYongFaceActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_set_tongyong_beifen:
			intent.setClass(SetTongYongActivity.this, SetTongyongBeiFenActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_set_tongyong_cleanall:
			showGameAlert();
			break;
		case R.id.friends_circle_video://视频预下载
			UIUtils.showToastSafe("视频预下载");
			break;
		case R.id.rl_set_tongyong_morelanguge:
			UIUtils.showToastSafe("多语言");
			break;
		case R.id.rl_set_tongyong_download://自动下载闪安装包
			UIUtils.showToastSafe("自动下载闪安装包");
			break;
		case R.id.tv_set_tongyong_cleanspace:
			// The confirm button is tied to code 122 and the cancel button to 123; handler acts
			// only on 122.
			dialogUtils.showTwoButtonDialog(SetTongYongActivity.this,
					handler, "确定清除缓存？", "确定", 122,
					"取消", 123);
			break;
		default:
			break;
		}

	}

	/**
	 * 字体大小的选择
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each size id shows a toast, closes the dialog and sets the label; for example picking
		// the "tebig" button shows "特大". No text sizes are changed here.
		switch (checkedId) {
		case R.id.rbt_settongyong_dialog_small:
			UIUtils.showToastSafe("您点击的是小号字体");
			loadingDialog.dismiss();
			showsize.setText("小");
			break;
		case R.id.rbt_settongyong_dialog_moddl:
			UIUtils.showToastSafe("您点击的是中号字体");
			loadingDialog.dismiss();
			showsize.setText("中");
			break;
		case R.id.rbt_settongyong_dialog_big:
			UIUtils.showToastSafe("您点击的是大号字体");
			loadingDialog.dismiss();
			showsize.setText("大");
			break;
		case R.id.rbt_settongyong_dialog_cbig:
			UIUtils.showToastSafe("您点击的是超大号字体");
			loadingDialog.dismiss();
			showsize.setText("超大");
			break;
		case R.id.rbt_settongyong_dialog_tebig:
			UIUtils.showToastSafe("您点击的是特大号字体");
			loadingDialog.dismiss();
			showsize.setText("特大");
			break;
		}
	}

	@Override
	public void OnChanged(boolean CheckState) {// 视频播放的开关
		// setSystemSetting reports success as 0. On a nonzero return the switch is set back
		// to the state before the tap. The server's final answer arrives later in onEvent.
		if (CheckState) {
			int flag = shansupportclient.getInstance().setSystemSetting(15, 1);
			if(flag!=0)
			play.setChecked(!CheckState);
		} else {
			int flag = shansupportclient.getInstance().setSystemSetting(15, 0);
			if(flag!=0)
			play.setChecked(!CheckState);
		}
	}
	/**
	 * 字体大小选择对话框
	 * 
	 * @param context
	 *            上下文
	 * @return Dialog 字体大小选择对话框
	 */
	public Dialog createLoadingDialog(Context context) {
		// Views are looked up again on each call, so the size fields always point into the newest
		// dialog.
		view = LayoutInflater.from(context).inflate(
				R.layout.dialog_set_tongyong_tvsize, null);
		loadingDialog = new Dialog(context, R.style.defind_dialog);
		loadingDialog.setContentView(view);
		tvSizergp = (RadioGroup) view.findViewById(R.id.rgp_settongyong_dialog_all);
		tvSizesmall = (RadioButton) view.findViewById(R.id.rbt_settongyong_dialog_small);
		tvSizemoddl = (RadioButton) view.findViewById(R.id.rbt_settongyong_dialog_moddl);
		tvSizebig = (RadioButton) view.findViewById(R.id.rbt_settongyong_dialog_big);
		tvSizeCbig = (RadioButton) view.findViewById(R.id.rbt_settongyong_dialog_cbig);
		tvSizeTebig = (RadioButton) view.findViewById(R.id.rbt_settongyong_dialog_tebig);
		tvSizeBtexit = (Button) view.findViewById(R.id.bt_settongyong_dialog_exit);
		// Routes radio changes to onCheckedChanged and the exit tap to onClick of this activity.
		tvSizergp.setOnCheckedChangeListener(this);
		tvSizeBtexit.setOnClickListener(this);
		return loadingDialog;
	}

	/**
	 * 清除聊天记录
	 */
	private void showGameAlert() {
		try {
			final AlertDialog dlg = new AlertDialog.Builder(this).create();
			// The custom layout is set on the window after show(), so it replaces the default
			// alert content the dialog sets up when first shown.
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.diaog_delete_hint);
			Button ok = (Button) window.findViewById(R.id.yes);
			TextView contenttext = (TextView) window
					.findViewById(R.id.hint_username);
			contenttext.setText("将清空所有个人和群的聊天记录?");
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Clearing the static listdata list is the whole history-clearing action
						// in this code; if clear throws, the dialog stays open because dismiss is
						// skipped.
						ChatDetailsActivityGroup.listdata.clear();
						dlg.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			Button cancel = (Button) window.findViewById(R.id.no);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		// Every event is logged before dispatch, including types this screen ignores.
		Log.i("callback", "type:" + type + " resultcode:" + resultcode
				+ " body:" + body);
		switch (type) {
		// Undoes the switch change that OnChanged kept; for example, turning play on returns 0
		// locally so it stays checked, then a 5015 event with resultcode 1 shows the toast and
		// unchecks it. Resultcode 0 leaves the switch as it is.
		case 5015://服务器返回闪闪设置设置结果	
			if (resultcode != 0) {
				UIUtils.showToastSafe("设置失败，请检查网络");
				if(play.isChecked())
					play.setChecked(false);
				else
					play.setChecked(true);
				break;
			}
			break;		
		default:
			break;
		}
	}
	
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking; each onResume call is paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}



}
