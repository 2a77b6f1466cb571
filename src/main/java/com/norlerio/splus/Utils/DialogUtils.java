/*
 * Builds custom dialogs from inflated layouts and reports each choice by sending an empty message
 * with a caller-supplied code to the caller's Handler. Two AlertDialog fields are created on first
 * use and then reused within one DialogUtils instance: the list, photo, titled-list, single-choice
 * and single-button dialogs share listDialog, while both two-button dialogs share normalDialog.
 * Each show method first builds its view through an init method that wires the listeners, then
 * shows the dialog and installs that view as the window content. List dialogs pair row positions
 * with the code array by index, so the codes must line up with the list.
 */
package com.norlerio.splus.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.dialog.DialogOneOfMoreBean;
import com.norlerio.splus.dialog.DialogUtilsListAdapter;
import com.norlerio.splus.dialog.DialogUtilsListOneOfMoreAdapter;
import com.norlerio.splus.dialog.DialogUtilsPhotoListAdapter;

import java.util.ArrayList;
import java.util.List;

public class DialogUtils {

	/**
	 * Shared by every list-style and single-button dialog of this instance, so showing another one
	 * swaps the content of the same dialog, and listeners that call listDialog.dismiss() close
	 * whatever dialog it holds at that moment.
	 */
	private AlertDialog listDialog;
	/**
	 * Shared the same way by showDialog and showTwoButtonDialog; the button listeners of both
	 * dismiss this field.
	 */
	private AlertDialog normalDialog;
	/**
	 * Static, so it holds the window from whichever instance last ran showDialog or
	 * showTwoButtonDialog; the other show methods use a local variable instead.
	 */
	private static Window window;

	// 相册
	public void showPhotoDialog(final Context context, Handler handler,
			List<String> list, int... code) {
		// 获取xml文件布局
		View listDialogView = initPhotoDialog(context, handler, list, code);

		// 解锁AlertDialog.Builder
		AlertDialog.Builder listBuilder = new AlertDialog.Builder(context);

		// A builder is made on every call but used only while listDialog is still null; later
		// calls reuse the existing dialog along with the settings and listeners it already has.
		if (listDialog == null) {
			listDialog = listBuilder.create();
		}
		listDialog.setCanceledOnTouchOutside(true);
		listDialog.show();
		// The custom view is installed after show(), so it replaces the content AlertDialog lays
		// out when it is first shown.
		Window window = listDialog.getWindow();
		window.setContentView(listDialogView);
	}

	private View initPhotoDialog(final Context context, final Handler handler,
			List<String> list, int[] code) {
		View listDialogView = View.inflate(context,
				R.layout.dialog_utils_list_photo, null);
		ListView listView = (ListView) listDialogView
				.findViewById(R.id.dialog_utils_photo_list);

		List<String> dialogList = list;

		DialogUtilsPhotoListAdapter dialogUtilsListAdapter = new DialogUtilsPhotoListAdapter(
				context, dialogList);
		listView.setAdapter(dialogUtilsListAdapter);
		// Row i sends code[i]. For example, with list {"Camera", "Album"} and codes 5, 6, tapping
		// Album sends 6 and then dismisses listDialog.
		listView.setOnItemClickListener(new MyOnItemClickListener(handler, code));
		return listDialogView;
	}

	// 下拉列表
	public View initListDialog(final Context context, final Handler handler,
			List<String> list, int[] code) {
		// Public, unlike the other init methods, and used by showListDialog; it inflates the same
		// layout as initTitleListDialog but leaves the title row untouched.
		View listDialogView = View.inflate(context,
				R.layout.dialog_list_utils, null);
		ListView listView = (ListView) listDialogView
				.findViewById(R.id.dialog_utils_list);

		List<String> dialogList = list;

		DialogUtilsListAdapter dialogUtilsListAdapter = new DialogUtilsListAdapter(
				context, dialogList);
		listView.setAdapter(dialogUtilsListAdapter);
		listView.setOnItemClickListener(new MyOnItemClickListener(handler, code));
		return listDialogView;
	}

	// 带标题的dailog
	public void showTitleListDialog(Context context, Handler handler,
			String titletext, List<String> list, int... code) {
		// 获取屏幕宽和高的手段
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();

		// 获取xml文件布局
		View listDialogView = initTitleListDialog(context, handler, titletext,
				list, code);

		// 解锁AlertDialog.Builder
		AlertDialog.Builder listBuilder = new AlertDialog.Builder(context);

		if (listDialog == null) {
			listDialog = listBuilder.create();
		}
		listDialog.setCanceledOnTouchOutside(true);
		listDialog.show();
		Window window = listDialog.getWindow();
		window.setContentView(listDialogView);

	}

	// 带标题的下拉列表
	private View initTitleListDialog(final Context context, Handler handler,
			String titletext, List<String> list, int[] code) {
		View listDialogView = View.inflate(context,
				R.layout.dialog_list_utils, null);

		LinearLayout ll_dialog_title = (LinearLayout) listDialogView
				.findViewById(R.id.ll_dialog_title);
		TextView title_text = (TextView) listDialogView
				.findViewById(R.id.tv_doalog_list_title_text);

		ListView listView = (ListView) listDialogView
				.findViewById(R.id.dialog_utils_list);
		// Only this method makes the title row visible; initListDialog inflates the same layout
		// without touching the row.
		ll_dialog_title.setVisibility(View.VISIBLE);
		title_text.setText(titletext);

		List<String> dialogList = list;

		DialogUtilsListAdapter dialogUtilsListAdapter = new DialogUtilsListAdapter(
				context, dialogList);
		listView.setAdapter(dialogUtilsListAdapter);
		listView.setOnItemClickListener(new MyOnItemClickListener(handler, code));
		return listDialogView;
	}

	// 带两个按钮
	public void showDialog(Handler handler, Context context, String title,
			String content, String yes, int yesCode, String no, int noCode,
			boolean check, int checked_yes, int checked_no) {
		// 获取屏幕宽和高的手段
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();

		// 获取xml文件布局
		View normalView = initView(context, handler, title, content, yes,
				yesCode, no, noCode, check, checked_yes, checked_no);

		// 解锁AlertDialog.Builder
		AlertDialog.Builder notmalBuilder = new AlertDialog.Builder(context);

		// showDialog and showTwoButtonDialog share this dialog, so calling one while the other is
		// open replaces that view.
		if (normalDialog == null) {
			normalDialog = notmalBuilder.create();
		}
		normalDialog.setCanceledOnTouchOutside(true);
		window = normalDialog.getWindow();
		 // The view fills the window width and wraps its height, whereas the list dialogs call
		 // setContentView without layout params.
		 final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		normalDialog.show();
		window.setContentView(normalView,params);
	}

	// show两个按钮
	public void showTwoButtonDialog(Context context, Handler handler,
			String contentStr, String yesStr,int yesCode, String noStr,int noCode) {
		// 获取屏幕宽和高的手段
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();

		// 获取xml文件布局
		View twoButtonView = initTwoButtonView(context, handler,
				contentStr, yesStr,yesCode, noStr,noCode);

		// 解锁AlertDialog.Builder
		AlertDialog.Builder twoBtnBuilder = new AlertDialog.Builder(context);

		if (normalDialog == null) {
			normalDialog = twoBtnBuilder.create();
		}
		// Only this method calls setCancelable(true); the others call
		// setCanceledOnTouchOutside(true), and a reused dialog keeps whatever settings earlier
		// calls applied.
		normalDialog.setCancelable(true);
		window = normalDialog.getWindow();
		 final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		normalDialog.show();
		window.setContentView(twoButtonView,params);
	}

	// init两个按钮
	private View initTwoButtonView(Context context, final Handler handler,
		String contentStr,String yesStr, final int yesCode,	String noStr, final int noCode) {
		// 获取xml文件布局
		View twoButtonView = View.inflate(context,
				R.layout.twobutton_dialogs_utils, null);
		TextView content = (TextView) twoButtonView
				.findViewById(R.id.two_dialog_utils_content);
		Button yes = (Button) twoButtonView
				.findViewById(R.id.two_dialog_utils_yes);
		Button no = (Button) twoButtonView
				.findViewById(R.id.two_dialog_utils_no);
		content.setText(contentStr);
		// A null or empty label keeps the text the layout already gives the button.
		if (yesStr!=null&&!yesStr.equals("")) {
			yes.setText(yesStr);	
		}
		if (noStr!=null&&!noStr.equals("")) {
			no.setText(noStr);	
		}
		no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The message is queued before dismiss(), so the handler receives noCode after
				// this click returns.
				handler.sendEmptyMessage(noCode);
				normalDialog.dismiss();
			}
		});
		yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(yesCode);
				normalDialog.dismiss();
			}
		});
		return twoButtonView;
	}

	// 一个带标题的dialog,两个button
	private View initView(final Context context, final Handler handler,
			String titleStr, String contentStr, String yesStr, final int yesCode,
			String noStr, final int noCode, boolean check, final int checked_yes,
			final int checked_no) {
		View normalView = View
				.inflate(context, R.layout.dialog_utils, null);
		TextView title = (TextView) normalView
				.findViewById(R.id.tv_dialog_utils_title);
		TextView content = (TextView) normalView
				.findViewById(R.id.tv_dialog_utils_content);
		LinearLayout checkLayout = (LinearLayout) normalView
				.findViewById(R.id.ll_dialog_utils_check);
		CheckBox checkbox = (CheckBox) normalView
				.findViewById(R.id.cb_dialog_utils_checkbox);
		Button no = (Button) normalView.findViewById(R.id.bt_dialog_utils_no);
		Button yes = (Button) normalView.findViewById(R.id.bt_dialog_utils_yes);
		
		title.setText(titleStr);
		content.setText(contentStr);
		if (yesStr!=null&&!yesStr.equals("")) {
			yes.setText(yesStr);	
		}
		if (noStr!=null&&!noStr.equals("")) {
			no.setText(noStr);	
		}
		// When check is false the checkbox row is GONE, so checked_yes and checked_no can never be
		// sent.
		if (check) {
			checkLayout.setVisibility(View.VISIBLE);
		}else {
			checkLayout.setVisibility(View.GONE);
		}
		
		
		no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(noCode);
				normalDialog.dismiss();
			}
		});
		yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(yesCode);
				normalDialog.dismiss();
				
			}
		});
		
		// Each toggle sends a message at once and leaves the dialog open: checking sends
		// checked_yes and unchecking sends checked_no, whichever button is pressed later.
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					handler.sendEmptyMessage(checked_yes);
				}else{
					handler.sendEmptyMessage(checked_no);
				}
			}
		});
		return normalView;
	}
	//带标题、只有一个按钮的dialog，屏蔽按键
	public void titileOnlyOneDialog(final Handler handler,Context context,String title,String contentText,
			String buttonText,final int code){
		
		//获取定制布局
		View listDialogView = initTitileOnlyOne(context, handler,title,contentText,buttonText, code);
		//解锁AlertDialog.Builder
		AlertDialog.Builder listBuilder = new AlertDialog.Builder(context);
		//解锁AlertDialog
		if(listDialog ==null) {
			listDialog=listBuilder.create();
		}
		listDialog.setCanceledOnTouchOutside(true);
		// The dialog is shown before the listeners below are attached; the key listener takes
		// effect for key events that come after this call.
		listDialog.show();
		//通过listDialog拿到window
		Window window = listDialog.getWindow();
		window.setContentView(listDialogView);
		
		// Returning true consumes every key, Back included, so keys cannot close this dialog.
		// Touching outside still cancels it. The listener is removed when the dialog is dismissed,
		// so later dialogs shown from this instance do not keep it.
		listDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				listDialog.setOnKeyListener(null);
			}
		});
		listDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				return true;
			}
		});
	}
	private View initTitileOnlyOne(Context context, final Handler handler,
			String title, String contentText, String buttonText,final  int code) {
	
		View view = View.inflate(context, R.layout.dialog_login_replace, null);
		TextView login_replace_text = (TextView) view.findViewById(R.id.tv_login_replace_dialog);
		Button login_replace_yes = (Button) view.findViewById(R.id.login_replace_yes);
		login_replace_text.setText(contentText);
		login_replace_yes.setText(buttonText);
		login_replace_yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This button only sends code and does not dismiss, and keys are consumed, so the
				// dialog stays until it is touched outside or dismissed elsewhere.
				handler.sendEmptyMessage(code);
			}
		});
		
		return view;
	}
	//无标题，只有点一个选项的按钮dialog
	public void noTitileOnlyOneDialog(final Handler handler,Context context,String contentText,
			String buttonText,final int code){
			
			//获取定制布局
			View listDialogView = initNoTitileOnlyOne(context, handler, contentText,buttonText, code);
			//解锁AlertDialog.Builder
			AlertDialog.Builder listBuilder = new AlertDialog.Builder(context);
			//解锁AlertDialog
			if(listDialog ==null) {
				listDialog=listBuilder.create();
			}
			// No key listener is set here; a listener left by titileOnlyOneDialog is cleared only
			// when that dialog is dismissed.
			listDialog.setCanceledOnTouchOutside(true);
			listDialog.show();
			//通过listDialog拿到window
			Window window = listDialog.getWindow();
			window.setContentView(listDialogView);
	}
	
	private View initNoTitileOnlyOne(Context context, final Handler handler,
			String contentText, String buttonText, final int code) {
		View view =  View.inflate(context, R.layout.dialog_utils_no_titile_only_one,null);
		TextView content = (TextView) view.findViewById(R.id.tv_dialog_utils_no_title_only_one_content);
		TextView button = (TextView) view.findViewById(R.id.tv_dialog_utils_no_title_only_one_button);
		content.setText(contentText);
		button.setText(buttonText);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(code);
				// Unlike the button in initTitileOnlyOne, this one closes the dialog after sending
				// its code.
				listDialog.dismiss();
			}
		});
		return view;
	}

	// 单选dialog
	public void oneOfMoreDialog(final Handler handler, Context context,
			String titleText, String checked, List<String> list, int... code) {
		// 获取xml文件布局
		View listDialogView = initOneOfMoreDialog(context, handler, titleText,
				checked, list, code);

		// 解锁AlertDialog.Builder
		AlertDialog.Builder listBuilder = new AlertDialog.Builder(context);

		if (listDialog == null) {
			listDialog = listBuilder.create();
		}
		listDialog.setCanceledOnTouchOutside(true);
		listDialog.show();
		Window window = listDialog.getWindow();
		window.setContentView(listDialogView);

	}

	private View initOneOfMoreDialog(Context context,
			final Handler handler, String titleText, final String checked, List<String> list,
			final int[] code) {
		
		List<DialogOneOfMoreBean> adapterList = new ArrayList<DialogOneOfMoreBean>();
		
		// Each item equal to checked is marked; if checked is null or absent no row starts marked,
		// and duplicate strings equal to checked are all marked.
		for (String str : list) {
			DialogOneOfMoreBean checkedData = new DialogOneOfMoreBean();
			if (str.equals(checked)) {
				checkedData.setChecked(true);
			}else{
				checkedData.setChecked(false);
			}
			checkedData.setStr(str);
			adapterList.add(checkedData);
		}
		
		
		View listDialogView = View.inflate(context,
				R.layout.dialog_list_utils_oneofmore, null);
		ListView listView = (ListView) listDialogView
				.findViewById(R.id.lv_dialog_utils_oneofmore_list);
		TextView cancle = (TextView) listDialogView
				.findViewById(R.id.tv_dialog_utils_oneofmore_cancle);
		TextView title = (TextView) listDialogView
				.findViewById(R.id.tv_dialog_utils_oneofmore_title);
		title.setText(titleText);
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel closes the dialog without sending any message.
				listDialog.dismiss();

			}
		});

		final DialogUtilsListOneOfMoreAdapter dialogUtilsListOneOfMoreAdapter = new DialogUtilsListOneOfMoreAdapter(
				context, adapterList,checked);
		listView.setAdapter(dialogUtilsListOneOfMoreAdapter);
		
		listView.setOnItemClickListener(new MyOneOfMoreOnItemClickListener
			(handler, code,dialogUtilsListOneOfMoreAdapter,adapterList));
		return listDialogView;
	}

	/**
	 * An inner class, not static, so onItemClick dismisses whatever listDialog refers to at click
	 * time.
	 */
	class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		private Handler handler;
		private int[] code;

		public MyOnItemClickListener(Handler handler, int[] code) {
			this.handler = handler;
			this.code = code;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// code needs an entry for every row; tapping a row past the end of the array throws
			// ArrayIndexOutOfBoundsException before dismiss() runs.
			handler.sendEmptyMessage(code[position]);
			listDialog.dismiss();
		}

	}

	class MyOneOfMoreOnItemClickListener implements AdapterView.OnItemClickListener {
		private Handler handler;
		private int[] code;
		private DialogUtilsListOneOfMoreAdapter adapter;
		private List<DialogOneOfMoreBean> adapterList;
		

		public MyOneOfMoreOnItemClickListener(Handler handler, int[] code,DialogUtilsListOneOfMoreAdapter adapter,
				List<DialogOneOfMoreBean> adapterList) {
			this.handler = handler;
			this.code = code;
			this.adapter = adapter;
			this.adapterList = adapterList;
			
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Clearing every bean and then marking the tapped one leaves only that row marked;
			// notifyDataSetChanged redraws the rows before the code is sent and the dialog closes.
			DialogOneOfMoreBean bean = (DialogOneOfMoreBean) parent.getItemAtPosition(position);
			for (DialogOneOfMoreBean bean1 : adapterList) {
				
				bean1.setChecked(false);
			}
			bean.setChecked(true);
			
			adapter.notifyDataSetChanged();
			handler.sendEmptyMessage(code[position]);			
			listDialog.dismiss();
		}

	}

	// 列表dialog
	public void showListDialog(final Handler handler, final Context context,
			List<String> list, int... code) {
		// 获取屏幕宽和高的手段
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();

		// 获取xml文件布局
		View listDialogView = initListDialog(context, handler, list, code);

		// 解锁AlertDialog.Builder
		AlertDialog.Builder listBuilder = new AlertDialog.Builder(context);

		// Same reuse as the other list dialogs: a second call on this instance swaps in the new
		// view and list listener on the existing dialog.
		if (listDialog == null) {
			listDialog = listBuilder.create();
		}
		listDialog.setCanceledOnTouchOutside(true);
		listDialog.show();
		Window window = listDialog.getWindow();
		window.setContentView(listDialogView);

	}


}
