/*
 * Dialog that builds its content in onCreate from a layout with two buttons. Both buttons close
 * the dialog, and the confirm button then calls dotry, which does nothing in this class.
 */
package com.norlerio.splus.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norlerio.app87870.R;

/**
 * 发现新版本的提示框:"立即更新"调用dotry(),"以后再说"关闭
 */
public class UpdateAkpDialog extends Dialog {

	/**
	 * theme is a style resource id, passed straight to Dialog.
	 */
	public UpdateAkpDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update_apk);
		Button yes = (Button) findViewById(R.id.bt_update_apk_yes);
		Button no = (Button) findViewById(R.id.bt_update_apk_no);
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismiss runs before dotry, so an override that opens another screen or dialog
				// starts with this one already closed.
				dismiss();
				dotry();
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/** 确认更新时调用,由使用者重写 */
	public void dotry() {
	}
}
