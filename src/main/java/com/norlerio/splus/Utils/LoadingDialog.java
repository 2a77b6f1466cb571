/*
 * Shows a loading dialog with a text line that touches outside cannot close. The text can be
 * changed before or after the dialog is shown.
 */
package com.norlerio.splus.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.norlerio.app87870.R;

/**
 * 带文字的加载进度框
 */
public class LoadingDialog extends Dialog {

	private String message;
	private TextView tvMessage;

	public LoadingDialog(Context context, String message) {
		super(context, R.style.defind_dialog);
		this.message = message;
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		tvMessage = (TextView) findViewById(R.id.tv_loading_dialog_message);
		// Applies a message given in the constructor or set before the dialog was first shown.
		tvMessage.setText(message);
	}

	public void setMessage(String message) {
		this.message = message;
		// Before onCreate the view does not exist yet, so the text is only stored and applied in
		// onCreate.
		if (tvMessage != null) {
			tvMessage.setText(message);
		}
	}
}
