/*
 * Opens SearchWholeActivity from a menu item instead of showing a submenu. hasSubMenu returns
 * true, so the system calls onPrepareSubMenu when the item is chosen, and that call starts the
 * activity and logs. No action view is supplied, so the item keeps its normal look.
 */
package com.norlerio.splus.provider;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.ActionProvider;
import android.view.SubMenu;
import android.view.View;

import com.norlerio.splus.search.SearchWholeActivity;

public class SearchActionProvider extends ActionProvider {
	private final static String TAG = "SerachActionProvider";

	private Context context;

	public SearchActionProvider(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View onCreateActionView() {
		return null;
	}

	@Override
	public void onPrepareSubMenu(SubMenu subMenu) {
		Intent intent = new Intent();
		intent.setClass(context, SearchWholeActivity.class);
		context.startActivity(intent);
		Log.e(TAG, "onPrepareSubMenu");
	}

	@Override
	public boolean hasSubMenu() {
		return true;
	}


}
