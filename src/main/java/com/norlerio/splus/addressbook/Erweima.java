/*
 * Shows the current user's QR card: portrait, nickname, zone and a QR code built from a fixed
 * prefix plus the user's uid. initData loads the user's info, which initView reads while building
 * the screen. createERWEIMA encodes the code on a background thread and posts it to mHandler,
 * which stores it in bitmapa and swaps the progress bar for the image. The only menu item saves
 * bitmapa to storage and the media store, and refuses while it is still null.
 */
package com.norlerio.splus.addressbook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.ImageUtils;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.umeng.analytics.MobclickAgent;
import com.zbar.lib.EncodingHandler;

import java.io.File;

public class Erweima extends BaseActivity {

	private ImageView imicon;

	private ImageView imerweima;

	private TextView tvname;

	private TextView tvarea;

	private TextView tvremark;

	private ProgressBar pb;

	private Contact contact;

	private Bitmap bitmapa = null;

	private String[] popTitles1 = {"保存到手机" };
	private int[] popDrawable1 = { R.drawable.ofm_group_chat_icon};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		super.initData();
		contact = shansupportclient.getInstance().getMyInfo();
	}

	@Override
	protected void initView() {
		super.initView();
		// contact is read below, so initData must have loaded it first.
		setContentView(R.layout.fragmentwo_erweima_a);
		imicon = (ImageView) findViewById(R.id.erweima_icon);
		// A null or empty portrait path falls back to the default user drawable.
		if (contact.getPortrait() != null
				&& !contact.getPortrait().equals("")) {
			Bitmap bt = BitmapFactory.decodeFile(contact.getPortrait());
			imicon.setImageBitmap(bt);
		} else {
			imicon.setImageDrawable(getResources().getDrawable(
					R.drawable.pic_user_nor));
		}

		imerweima = (ImageView) findViewById(R.id.erweima_erweima);
		// Encoding runs off the main thread; mHandler handles the result on the thread that
		// created it after initView returns, so pb and tvremark are assigned by then.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				createERWEIMA();
			}
		});
		thread.start();
		tvname = (TextView) findViewById(R.id.erweima_name);
		tvname.setText(contact.getNickName());

		tvarea = (TextView) findViewById(R.id.erweima_area);
		tvarea.setText(contact.getZone());

		tvremark = (TextView) findViewById(R.id.erweima_remark);

		pb = (ProgressBar) findViewById(R.id.erweima_progressBar1);
		
		baseActionbar.setTitle1("二维码名片");
		baseActionbar.setBackViewVisible(true);
		baseActionbar.showSearchButton(false);
		baseActionbar.setRightFunctionEnabled(true);
		baseActionbar.setRightFunction(getResources().getDrawable(R.drawable.top_menu_selected), null, true);
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		baseActionbar.initPop(popTitles1, null, new Actionbar.PopOnItemOnClickListener() {
			
			@Override
			public void onItemClick(int index) {
				switch (index) {
				case 0:
					// bitmapa stays null until message 123 arrives.
					if (bitmapa != null) {
						try {
							// getSDPath returns "" when storage is not mounted, which gives the
							// path "/two.png".
							String path = getSDPath() + "/two.png";
							ImageUtils.saveImageToSD(getCurrentActivity(), path, bitmapa, 100);
							MediaStore.Images.Media.insertImage(getContentResolver(), bitmapa, "two", "description");
							// The scan broadcast makes the saved file visible to the gallery; an
							// exception from any save step shows the failure toast instead.
							Intent intent=new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE"); 
				            Uri uri=Uri.fromFile(new File(path));
				            intent.setData(uri);
				            getCurrentActivity().sendBroadcast(intent); 
							
							UIUtils.showToastSafe("已保存");
						} catch (Exception e) {
							UIUtils.showToastSafe("保存二维码失败");
						}
					} else {
						UIUtils.showToastSafe("还未生成二维码，请生成完成生再试");
					}
					break;

				default:
					break;
				}				
			}
		});
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 123 carries the generated bitmap in obj; 124 reports failure.
			if (msg.what == 123) {
				bitmapa = (Bitmap) msg.obj;
				imerweima.setImageBitmap(bitmapa);
				pb.setVisibility(View.GONE);
				imerweima.setVisibility(View.VISIBLE);
				tvremark.setText("扫一扫上面的二维码图案，加我为好友");
			} else if (msg.what == 124) {
				tvremark.setText("生成二维码失败，请返回重试");
			}
		};
	};

	/**
	 * 生成二维码的方法
	 */
	private void createERWEIMA() {
		Bitmap qrCodeBitmap;
		try {
			String contentString = "tianxun://" + contact.getUid();
			if (!contentString.equals("")) {
				// The code is built at size 360 and handed to the main thread as message 123.
				qrCodeBitmap = EncodingHandler.createQRCode(contentString, 360,
						false);
				mHandler.obtainMessage(123, qrCodeBitmap).sendToTarget();
			} else {
				mHandler.obtainMessage(124, null).sendToTarget();
			}

		} catch (WriterException e) {

		}

	}
	
	/**
	 * Prefers the app's external DCIM directory, falls back to the external storage root, and
	 * returns "" when storage is not mounted.
	 */
	private String getSDPath() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		String tempString = "";
		if (sdCardExist) {
			tempString = Environment.getExternalStorageDirectory().toString();
			if (getExternalFilesDir(Environment.DIRECTORY_DCIM) != null) {
				String dcimString = getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath();
				if (dcimString != null && !dcimString.equals("")) {
					tempString = dcimString;
				}
			}
		}
		return tempString;
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
