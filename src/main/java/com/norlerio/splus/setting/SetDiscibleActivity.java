/*
 * Lets the user pick one of three options for system setting 5 with a radio group: open (0),
 * closed (1) or open-only (2). Each new check sends its value straight through
 * shansupportclient.setSystemSetting. A nonzero return shows a toast and re-checks the button for
 * flag; on success, flag moves into lastFlag and the new option is recorded. A later event 5005
 * with a nonzero result rolls flag back to lastFlag and re-checks that button. onCreate attaches
 * the listener first and then checks the button that matches the stored value.
 */
package com.norlerio.splus.setting;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class SetDiscibleActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private RadioGroup group;
	private RadioButton radio_open, radio_open_only, radio_close;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_news_backtx);
		baseActionbar.setTitle1("功能消息免打扰");
		baseActionbar
				.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
					@Override
					public void onClick(View v) {
						SetDiscibleActivity.this.finish();
					}
				});

		radio_open = (RadioButton) findViewById(R.id.radio_open);
		radio_close = (RadioButton) findViewById(R.id.radio_guanbi);
		radio_open_only = (RadioButton) findViewById(R.id.radio_open_only);
		group = (RadioGroup) findViewById(R.id.RadioGroup_changegender);
		// Calling setChecked on another button from inside this listener fires it again, so
		// reverting after a failure sends the restored value through setSystemSetting once more.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// The three branches differ only in the value sent and the flag stored: closed
				// sends 1 and stores 2, open-only sends 2 and stores 3, open sends 0 and stores 1.
				if (checkedId == R.id.radio_guanbi) {
					int result = shansupportclient.getInstance().setSystemSetting(
							5, 1);
					// A nonzero result counts as failure; flag still holds the previous option, so
					// its button is re-checked, and any flag other than 1 or 2 falls to open-only.
					if (result != 0) {
						UIUtils.showToastSafe("设置失败，请检查网络");
						if (flag == 1) {
							radio_open.setChecked(true);
						} else if (flag == 2) {
							radio_close.setChecked(true);
						} else {
							radio_open_only.setChecked(true);
						}
					} else {
						// lastFlag keeps the option being replaced, so a later failure reported by
						// event 5005 can undo this change.
						lastFlag = flag;
						flag = 2;
					}
				} else if (checkedId == R.id.radio_open_only) {
					int result = shansupportclient.getInstance().setSystemSetting(
							5, 2);
					if (result != 0) {
						UIUtils.showToastSafe("设置失败，请检查网络");
						if (flag == 1) {
							radio_open.setChecked(true);
						} else if (flag == 2) {
							radio_close.setChecked(true);
						} else {
							radio_open_only.setChecked(true);
						}
					} else {
						lastFlag = flag;
						flag = 3;
					}
				} else if (checkedId == R.id.radio_open) {
					int result = shansupportclient.getInstance().setSystemSetting(
							5, 0);
					if (result != 0) {
						UIUtils.showToastSafe("设置失败，请检查网络");
						if (flag == 1) {
							radio_open.setChecked(true);
						} else if (flag == 2) {
							radio_close.setChecked(true);
						} else {
							radio_open_only.setChecked(true);
						}
					} else {
						lastFlag = flag;
						flag = 1;
					}
				}
			}
		});

		// The listener is already attached here, so this initial setChecked sends the value just
		// read back through setSystemSetting. flag is assigned before setChecked, so it already
		// holds the value just read during that call.
		if (shansupportclient.getInstance().getSystemSetting(5) == 0) {
			// flag records the last applied option: 1 is open (0), 2 is closed (1), 3 is
			// open-only (any other value).
			this.flag = 1;
			radio_open.setChecked(true);
		} else if (shansupportclient.getInstance().getSystemSetting(5) == 1) {
			this.flag = 2;
			radio_close.setChecked(true);
		} else {
			this.flag = 3;
			radio_open_only.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Both ids build a TimePickerDialog preset to the current hour and minute in 12-hour mode,
	 * refreshing c each time; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG:
			c = Calendar.getInstance();
			dialog = new TimePickerDialog(this,
					new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {

						}
					}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
					false);
			break;
		case TIME_DIALOG:
			c = Calendar.getInstance();
			dialog = new TimePickerDialog(this,
					new TimePickerDialog.OnTimeSetListener() {
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
						}
					}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
					false);
			break;
		}
		return dialog;
	}

	/**
	 * Dialog ids used by onCreateDialog; c holds the Calendar read when a dialog was last built.
	 */
	private static final int DATE_DIALOG = 0, TIME_DIALOG = 1;
	private Calendar c = null;
	/**
	 * flag is the last applied option, set from setting 5 in onCreate before the first setChecked.
	 * lastFlag is the option applied before it, restored when event 5005 reports a failure.
	 */
	private int flag = 0;
	private int lastFlag = 0;

	/**
	 * Logs every event under the callback tag. For type 5005, a nonzero resultcode restores
	 * lastFlag and re-checks its button, which runs the group listener again. For example, if the
	 * user moved from open (flag 1) to closed (flag 2, lastFlag 1), a failure sets flag to 1 and
	 * checks open; the listener then sends 0 and, on success, leaves both flag and lastFlag at 1.
	 * A zero resultcode and all other types change nothing.
	 */
	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		Log.i("callback", "type:" + type + " resultcode:" + resultcode
				+ " body:" + body);
		switch (type) {
		case 5005:
			if (resultcode != 0) {
				UIUtils.showToastSafe("设置失败");
				flag = lastFlag;
				if (flag == 1) {
					radio_open.setChecked(true);
				} else if (flag == 2) {
					radio_close.setChecked(true);
				} else {
					radio_open_only.setChecked(true);
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Pairs Umeng analytics session start and end with this screen's visibility.
	 */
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
}
