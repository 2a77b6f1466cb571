/*
 * A titleless dialog that shows a title, an optional tip and a text field capped at 32 characters,
 * with cancel and confirm buttons. Each constructor stores the texts and builds the view at once
 * through init. Confirm passes the field's text to the ItemClickListener and then closes the
 * dialog.
 */
package com.norlerio.splus.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.norlerio.app87870.R;

public class EditTextDialog extends Dialog {
	private LayoutInflater inflater;
	private Context context;
	private String tips,content;
	private String title;
	private View customView;
	private String groupidString;
	public EditTextDialog(Context context,String title,String tips,String content,String groupidString) {
		super(context);
		this.context = context;
		this.tips = tips;
		this.title = title;
		this.content = content;
		inflater = LayoutInflater.from(context);
		this.groupidString = groupidString;
		init();
	}

	/**
	 * content is not taken here, so it stays null and the field starts empty.
	 */
	public EditTextDialog(Context context, int theme,String title,String tips,String groupidString) {
		super(context, theme);
		this.context = context;
		this.tips = tips;
		this.title = title;
		inflater = LayoutInflater.from(context);
		this.groupidString = groupidString;
		init();
	}

	public void init() {
		customView = LayoutInflater.from(context).inflate(R.layout.dialog_edittext, null);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(customView);
		setCanceledOnTouchOutside(true);
		
		
		TextView dialog_title = (TextView) customView.findViewById(R.id.dialog_title);
		dialog_title.setText(title);
		TextView dialog_tips = (TextView) customView.findViewById(R.id.dialog_tips);
		// A null tip hides its view entirely rather than showing blank text.
		if (tips != null) dialog_tips.setText(tips); else dialog_tips.setVisibility(View.GONE);
		
		final EditText editText = (EditText) findViewById(R.id.dialog_edittext);
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
		if(content!=null){
			editText.setText(content);
			// Puts the cursor after the prefilled text.
			editText.setSelection(content.length());
		}else{
			editText.setText("");
		}
		

		findViewById(R.id.dialog_cancelButton).setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}
		});

		findViewById(R.id.dialog_yesButton).setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// setOnClickListener must be called before confirm is pressed, because the
				// listener is not null-checked.
				itemClickListener.onClick(v,editText.getText().toString());
				cancel();
			}
		});

	}

	private ItemClickListener itemClickListener = null;

	public void setOnClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface ItemClickListener {

		void onClick(View view,String content);
	}
}
