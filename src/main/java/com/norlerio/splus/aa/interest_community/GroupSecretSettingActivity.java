/*
 * Shows six switches for a group's privacy rights and writes each toggle back through the
 * shansupportclient singleton. initView reads the group id, sets up the action bar, attaches the
 * six listeners and then calls initDatas. initDatas fills groupBefore when requestGroupInfo
 * returns 2. Otherwise onEvent fills it once event 3011 arrives with error code 0. setData shows
 * switch N from rights position N-1 through parsGroupPrivacy, and each listener rebuilds the
 * rights string with spliceGroupPrivacy at that same position before sending it with
 * modifiedGroupInfo. A listener that fires while groupBefore is still null flips its switch back
 * and sends nothing.
 */
package com.norlerio.splus.aa.interest_community;

import android.graphics.Color;
import android.view.View;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.chat.group.GroupDetailInfo;
import com.norlerio.splus.chat.group.GroupSettings;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.norlerio.splus.view.OnChangedListener;
import com.norlerio.splus.view.SlipButton;
import com.umeng.analytics.MobclickAgent;

/*
 * 群组的隐私设置页面
 */
public class GroupSecretSettingActivity extends BaseActivity {
	/**
	 * Group details last loaded from shansupportclient; only initDatas and onEvent assign it, and
	 * every listener uses its privacy rights string as the base for the change it sends.
	 */
	private GroupDetailInfo groupBefore;

	/**
	 * 开关
	 */
	private SlipButton slipButton1;
	/**
	 * 开关
	 */
	private SlipButton slipButton2;
	/**
	 * 开关
	 */
	private SlipButton slipButton3;
	/**
	 * 开关
	 */
	private SlipButton slipButton4;
	/**
	 * 开关
	 */
	private SlipButton slipButton5;
	/**
	 * 开关
	 */
	private SlipButton slipButton6;
	/**
	 * 当前群组的id
	 */
	private String groupidString;

	/**
	 * 初始化系统组件
	 */
	@Override
	protected void initView() {
		super.initView();
		// The layout must contain slipButton1 to slipButton6, since the lookups below cast them to
		// SlipButton.
		setContentView(R.layout.aa_activity_group_secret_setting);

		// Passed unchanged to every request on this page; a missing extra leaves it null.
		groupidString = getIntent().getStringExtra("communityId");
		baseActionbar.setTitle1(getResources().getString(R.string.group_secret));
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setActionBarBackGroundColor(Color.WHITE);
		// The back arrow only closes the page, so the caller receives whatever setResult a switch
		// listener last made.
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Switches 1 to 6 map to privacy positions 0 to 5 in both setData and the listeners, so
		// changing this order or the layout ids changes which right each switch controls.
		slipButton1 = (SlipButton) findViewById(R.id.slipButton1);
		slipButton2 = (SlipButton) findViewById(R.id.slipButton2);
		slipButton3 = (SlipButton) findViewById(R.id.slipButton3);
		slipButton4 = (SlipButton) findViewById(R.id.slipButton4);
		slipButton5 = (SlipButton) findViewById(R.id.slipButton5);
		slipButton6 = (SlipButton) findViewById(R.id.slipButton6);

		// Position 0 of the rights string: the new state is spliced into groupBefore's rights and
		// sent, and on failure the switch is put back.
		slipButton1.SetOnChangedListener(new OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				// 修改失败时把开关恢复到原来的状态
				if (groupBefore == null) { slipButton1.setChecked(!CheckState); return; }
				// Both branches build the same request, because CheckState itself goes to
				// spliceGroupPrivacy; the branch only decides which state the switch returns to on
				// failure.
				if (CheckState) {
					GroupSettings groupSettings = new GroupSettings();
					// Example: turning switch 1 on passes (current rights, 0, true), and the
					// returned string is the whole rights value set on GroupSettings below.
					String rightmask = shansupportclient.getInstance().spliceGroupPrivacy(groupBefore.getGroupPrivacyRights(), 0, CheckState);
					groupSettings.setGroupId(groupidString);
					groupSettings.setGroupPrivacyRights(rightmask);
					// A return of 0 counts as success; any other value triggers the revert, and
					// every switch passes the same 11.
					int flagModifiedGroupInfo = shansupportclient.getInstance().modifiedGroupInfo(groupSettings,
							11);
					
					if (flagModifiedGroupInfo != 0) {
						// The user had just turned it on, so off is the previous state.
						slipButton1.setChecked(false);
						UIUtils.showToastSafe("设置失败");
					}
				} else {
					GroupSettings groupSettings = new GroupSettings();
					String rightmask = shansupportclient.getInstance().spliceGroupPrivacy(groupBefore.getGroupPrivacyRights(), 0, CheckState);
					groupSettings.setGroupId(groupidString);
					groupSettings.setGroupPrivacyRights(rightmask);
					int flagModifiedGroupInfo = shansupportclient.getInstance().modifiedGroupInfo(groupSettings,
							11);
	
					if (flagModifiedGroupInfo != 0) {
						// The user had just turned it off, so on is the previous state.
						slipButton1.setChecked(true);
						UIUtils.showToastSafe("设置失败");
					}
				}
				// Reached after every attempt that got past the null guard, failed ones included,
				// so touching any switch makes the caller receive RESULT_OK.
				setResult(RESULT_OK);
			}
		});

		// Same flow as switch 1, for rights position 1.
		slipButton2.SetOnChangedListener(new OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				if (groupBefore == null) { slipButton2.setChecked(!CheckState); return; }
				if (CheckState) {
					int flagModifiedGroupInfo = 0;
					GroupSettings groupSettings = new GroupSettings();
					String rightmask = shansupportclient.getInstance().spliceGroupPrivacy(groupBefore.getGroupPrivacyRights(), 1, CheckState);
					groupSettings.setGroupId(groupidString);
					groupSettings.setGroupPrivacyRights(rightmask);
					flagModifiedGroupInfo = shansupportclient.getInstance().modifiedGroupInfo(groupSettings,
							11);

					if (flagModifiedGroupInfo != 0) {
						slipButton2.setChecked(false);
						UIUtils.showToastSafe("设置失败");
					}
				} else {
					int flagModifiedGroupInfo = 0;
					GroupSettings groupSettings = new GroupSettings();
					String rightmask = shansupportclient.getInstance().spliceGroupPrivacy(groupBefore.getGroupPrivacyRights(), 1, CheckState);
					groupSettings.setGroupId(groupidString);
					groupSettings.setGroupPrivacyRights(rightmask);
					flagModifiedGroupInfo = shansupportclient.getInstance().modifiedGroupInfo(groupSettings,
							11);

					if (flagModifiedGroupInfo != 0) {
						slipButton2.setChecked(true);
						UIUtils.showToastSafe("设置失败");
					}
				}
				setResult(RESULT_OK);
			}
		});

		// Same flow as switch 1, for rights position 2.
		slipButton3.SetOnChangedListener(new OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				if (groupBefore == null) { slipButton3.setChecked(!CheckState); return; }
				if (CheckState) {
					int flagModifiedGroupInfo = 0;
					GroupSettings groupSettings = new GroupSettings();
					String rightmask = shansupportclient.getInstance().spliceGroupPrivacy(groupBefore.getGroupPrivacyRights(), 2, CheckState);
					groupSettings.setGroupId(groupidString);
					groupSettings.setGroupPrivacyRights(rightmask);
					flagModifiedGroupInfo = shansupportclient.getInstance().modifiedGroupInfo(groupSettings,
							11);

					if (flagModifiedGroupInfo != 0) {
						slipButton3.setChecked(false);
						UIUtils.showToastSafe("设置失败");
					}
				} else {
					int flagModifiedGroupInfo = 0;
					GroupSettings groupSettings = new GroupSettings();
					String rightmask = shansupportclient.getInstance().spliceGroupPrivacy(groupBefore.getGroupPrivacyRights(), 2, CheckState);
					groupSettings.setGroupId(groupidString);
					groupSettings.setGroupPrivacyRights(rightmask);
					flagModifiedGroupInfo = shansupportclient.getInstance().modifiedGroupInfo(groupSettings,
							11);

					if (flagModifiedGroupInfo != 0) {
						slipButton3.setChecked(true);
						UIUtils.showToastSafe("设置失败");
					}
				}
				setResult(RESULT_OK);
			}
		});

		// Same flow as switch 1, for rights position 3.
		slipButton4.SetOnChangedListener(new OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				if (groupBefore == null) { slipButton4.setChecked(!CheckState); return; }
				if (CheckState) {
					int flagModifiedGroupInfo = 0;
					GroupSettings groupSettings = new GroupSettings();
					String rightmask = shansupportclient.getInstance().spliceGroupPrivacy(groupBefore.getGroupPrivacyRights(), 3, CheckState);
					groupSettings.setGroupId(groupidString);
					groupSettings.setGroupPrivacyRights(rightmask);
					flagModifiedGroupInfo = shansupportclient.getInstance().modifiedGroupInfo(groupSettings,
							11);

					if (flagModifiedGroupInfo != 0) {
						slipButton4.setChecked(false);
						UIUtils.showToastSafe("设置失败");
					}
				} else {
					int flagModifiedGroupInfo = 0;
					GroupSettings groupSettings = new GroupSettings();
					String rightmask = shansupportclient.getInstance().spliceGroupPrivacy(groupBefore.getGroupPrivacyRights(), 3, CheckState);
					groupSettings.setGroupId(groupidString);
					groupSettings.setGroupPrivacyRights(rightmask);
					flagModifiedGroupInfo = shansupportclient.getInstance().modifiedGroupInfo(groupSettings,
							11);

					if (flagModifiedGroupInfo != 0) {
						slipButton4.setChecked(true);
						UIUtils.showToastSafe("设置失败");
					}
				}
				setResult(RESULT_OK);
			}
		});

		// Same flow as switch 1, for rights position 4.
		slipButton5.SetOnChangedListener(new OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				if (groupBefore == null) { slipButton5.setChecked(!CheckState); return; }
				if (CheckState) {
					GroupSettings groupSettings = new GroupSettings();
					String rightmask = shansupportclient.getInstance().spliceGroupPrivacy(groupBefore.getGroupPrivacyRights(), 4, CheckState);
					groupSettings.setGroupId(groupidString);
					groupSettings.setGroupPrivacyRights(rightmask);
					int flagModifiedGroupInfo = shansupportclient.getInstance().modifiedGroupInfo(groupSettings,
							11);

					if (flagModifiedGroupInfo != 0) {
						slipButton5.setChecked(false);
						UIUtils.showToastSafe("设置失败");
					}
				} else {
					GroupSettings groupSettings = new GroupSettings();
					String rightmask = shansupportclient.getInstance().spliceGroupPrivacy(groupBefore.getGroupPrivacyRights(), 4, CheckState);
					groupSettings.setGroupId(groupidString);
					groupSettings.setGroupPrivacyRights(rightmask);
					int flagModifiedGroupInfo = shansupportclient.getInstance().modifiedGroupInfo(groupSettings,
							11);

					if (flagModifiedGroupInfo != 0) {
						slipButton5.setChecked(true);
						UIUtils.showToastSafe("设置失败");
					}
				}
				setResult(RESULT_OK);
			}
		});

		// Same flow as switch 1, for rights position 5.
		slipButton6.SetOnChangedListener(new OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				if (groupBefore == null) { slipButton6.setChecked(!CheckState); return; }
				if (CheckState) {
					int flagModifiedGroupInfo = 0;
					GroupSettings groupSettings = new GroupSettings();
					String rightmask = shansupportclient.getInstance().spliceGroupPrivacy(groupBefore.getGroupPrivacyRights(), 5, CheckState);
					groupSettings.setGroupId(groupidString);
					groupSettings.setGroupPrivacyRights(rightmask);
					flagModifiedGroupInfo = shansupportclient.getInstance().modifiedGroupInfo(groupSettings,
							11);

					if (flagModifiedGroupInfo != 0) {
						slipButton6.setChecked(false);
						UIUtils.showToastSafe("设置失败");
					}
				} else {
					int flagModifiedGroupInfo = 0;
					GroupSettings groupSettings = new GroupSettings();
					String rightmask = shansupportclient.getInstance().spliceGroupPrivacy(groupBefore.getGroupPrivacyRights(), 5, CheckState);
					groupSettings.setGroupId(groupidString);
					groupSettings.setGroupPrivacyRights(rightmask);
					flagModifiedGroupInfo = shansupportclient.getInstance().modifiedGroupInfo(groupSettings,
							11);

					if (flagModifiedGroupInfo != 0) {
						slipButton6.setChecked(true);
						UIUtils.showToastSafe("设置失败");
					}
				}
				setResult(RESULT_OK);
			}
		});

		// Kept last because initDatas and setData need groupidString and all six switch fields
		// assigned above.
		initDatas();
	}

	/**
	 * 初始化网络数据
	 */
	protected void initDatas() {
		int flagGroup = 0;

		// Only a return of 2 loads the group here; any other value leaves groupBefore null and the
		// switches as the layout set them until onEvent handles event 3011.
		flagGroup = shansupportclient.getInstance().requestGroupInfo(groupidString);
		if (flagGroup == 2) {
			groupBefore = shansupportclient.getInstance().getGroupInfo(groupidString);
			// Debug print of the raw rights string.
			System.out.println("----" + groupBefore.getGroupPrivacyRights());
			setData();
		}
	}

	/**
	 * 显示数据到控件中
	 */
	public void setData() {
		// Each switch shows parsGroupPrivacy of the same rights string at its position, from
		// switch 1 at 0 to switch 6 at 5; groupBefore must be non-null when this runs.
		slipButton1.setChecked(shansupportclient.getInstance().parsGroupPrivacy(groupBefore.getGroupPrivacyRights(), 0));
		slipButton2.setChecked(shansupportclient.getInstance().parsGroupPrivacy(groupBefore.getGroupPrivacyRights(), 1));
		slipButton3.setChecked(shansupportclient.getInstance().parsGroupPrivacy(groupBefore.getGroupPrivacyRights(), 2));
		slipButton4.setChecked(shansupportclient.getInstance().parsGroupPrivacy(groupBefore.getGroupPrivacyRights(), 3));
		slipButton5.setChecked(shansupportclient.getInstance().parsGroupPrivacy(groupBefore.getGroupPrivacyRights(), 4));
		slipButton6.setChecked(shansupportclient.getInstance().parsGroupPrivacy(groupBefore.getGroupPrivacyRights(), 5));
	}

	/**
	 * 接收事件，群信息返回后刷新开关
	 */
	@Override
	public void onEvent(int eventType, int errorCode, String message) {
		// Base handling runs first; only event 3011 with error code 0 reloads groupBefore and
		// refreshes the switches, the same way initDatas does.
		super.onEvent(eventType, errorCode, message);
		switch (eventType) {
		case 3011:
			if (errorCode == 0) {
				groupBefore = shansupportclient.getInstance().getGroupInfo(groupidString);
				System.out.println("----" + groupBefore.getGroupPrivacyRights());
				setData();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
