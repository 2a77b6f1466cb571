/*
 * Full-screen dialog that shows one text in large type and closes on a tap. onCreate sets the
 * layout, stretches the window to fill the screen, hides the status bar and puts the text in
 * place. Then it attaches one close listener to both the background layout and the text.
 */
package com.norlerio.splus.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;

/**
 * 全屏放大显示一段文字,点击任意处关闭(双击文字消息时使用)
 */
public class TextMagnifyLoadingDialog extends Dialog {

	private String text;

	public TextMagnifyLoadingDialog(Context context, String text) {
		super(context, R.style.magnifyDialogStyle);
		this.text = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.textview_dialog_magnify);
		// Done after setContentView so the window fills the screen instead of wrapping its
		// content.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		TextView textView = (TextView) findViewById(R.id.tv_magnify_textview);
		textView.setText(text);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_dialog_text_magnify);
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		layout.setOnClickListener(close);
		// The text view gets the listener too, so a tap on the text also closes the dialog, not
		// only a tap on the background.
		textView.setOnClickListener(close);
	}
}
