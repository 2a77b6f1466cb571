/*
 * Dialog subclass whose one-argument constructor shows a fixed layout in a transparent style,
 * placed at the top of the screen with no dimming behind it and closable by an outside touch; the
 * other two constructors only pass their arguments to Dialog.
 */
package com.norlerio.splus.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.WindowManager;

import com.norlerio.app87870.R;

public class DialogUtilsNew extends Dialog{
	public DialogUtilsNew(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener){
		super(context, cancelable, cancelListener);
	}
	public DialogUtilsNew(Context context, int defStyle) {
		super(context, defStyle);
	}
	public DialogUtilsNew(Context context){
		super(context, R.style.TransparentNew);
		setContentView(R.layout.aa_showofflifetest_voice);
		setCanceledOnTouchOutside(true);
		
		// Gravity TOP places the window at the top edge, dimAmount 0 leaves the screen behind it
		// undimmed, and setAttributes applies both changes to the window.
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.gravity = Gravity.TOP;
        layoutParams.dimAmount = 0.0f; //去背景遮盖
        getWindow().setAttributes(layoutParams);
	}
}
