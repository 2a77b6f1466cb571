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
	 * Holds the first non-null layout passed to getInstance, setFaceRelative or setView; later
	 * layouts never replace it.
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
	 * Editor, grid and temp view go to the stored layout, but the handler goes to the argument;
	 * these differ when an earlier layout is already stored.
	 */
	public static void setView(FaceRelativeLayout faceRelativelayout,
			final EditText editText, ImageView imageView,GridView mGridViewMore,View viewtemp,Handler handler)
	{
		setFaceRelative(faceRelativelayout);
		faceRelativeLayout_all.setView(editText);
		faceRelativeLayout_all.setGridView(mGridViewMore);
		faceRelativeLayout_all.setviewtemp(viewtemp);
		faceRelativelayout.setHandler(handler);
		editText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Closes the face panel before the keyboard opens, so both are not shown at once.
				if(faceRelativeLayout_all.getVisibility()==View.VISIBLE){
					faceRelativeLayout_all.hideFaceView();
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
				faceRelativeLayout_all.setOnClick(editText);
				
			}
		});
	}

}
