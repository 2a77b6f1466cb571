package com.norlerio.splus.emoji;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.norlerio.splus.Utils.UIUtils;

public class EmojiMainUtils {

	/**
	 * The layout of the chat screen set up last by setView; getInstance and setFaceRelative store
	 * their argument only while nothing is stored.
	 */
	public static FaceRelativeLayout faceRelativeLayout_all;
	protected static InputMethodManager inputMethodManager;

	/**
	 * Stores the argument only while nothing is stored yet, and returns the stored layout even
	 * when a different one is passed.
	 */
	public static FaceRelativeLayout getInstance(FaceRelativeLayout faceRelativeLayout)
	{
		if (faceRelativeLayout_all == null) {
			faceRelativeLayout_all = faceRelativeLayout;
		}

		return faceRelativeLayout_all;
	}
	public static FaceRelativeLayout getFaceRelative()
	{
		return faceRelativeLayout_all;
	}
	public static void setFaceRelative(
			FaceRelativeLayout faceRelativelayout)
	{
		if (faceRelativeLayout_all == null) {
			faceRelativeLayout_all = faceRelativelayout;
		}
	}
	/**
	 * Stores the argument as the current layout (the screen being set up) and wires editor, grid,
	 * temp view and handler into it.
	 */
	public static void setView(final FaceRelativeLayout faceRelativelayout,
			final EditText editText, ImageView imageView,GridView mGridViewMore,View viewtemp,Handler handler)
	{
		faceRelativeLayout_all = faceRelativelayout;
		faceRelativeLayout_all.setView(editText);
		faceRelativeLayout_all.setGridView(mGridViewMore);
		faceRelativeLayout_all.setviewtemp(viewtemp);
		faceRelativelayout.setHandler(handler);
		editText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Closes the face panel before the keyboard opens, so both are not shown at once.
				if(faceRelativelayout.getVisibility()==View.VISIBLE){
					faceRelativelayout.hideFaceView();
				}
				// Fetched once and then reused through the static field.
				if (inputMethodManager == null) {
					inputMethodManager = (InputMethodManager) UIUtils
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
				}
				inputMethodManager
						.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
			}
		});
		
		// 表情图标监听事件
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				faceRelativelayout.setOnClick(editText);
				
			}
		});
	}

}
