/*
 * Reuses the plain string-list adapter unchanged, passing only a different row layout and its text
 * id through the protected constructor.
 */
package com.norlerio.splus.dialog;

import android.content.Context;

import com.norlerio.app87870.R;

import java.util.List;

/**
 * 选择照片来源(拍照 / 从相册选择)对话框的行
 */
public class DialogUtilsPhotoListAdapter extends DialogUtilsListAdapter {

	public DialogUtilsPhotoListAdapter(Context context, List<String> list) {
		super(context, list, R.layout.dialog_utils_photo_list_item, R.id.tv_dialog_utils_photo_list_item);
	}
}
