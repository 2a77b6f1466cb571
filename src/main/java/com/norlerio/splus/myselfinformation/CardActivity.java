/*
 * Shows the user's card screen. The contact from the "contact" extra fills the name and zone
 * labels, and a 300-pixel QR code encoding TWO_DIMENSIONAL_CODE plus "hs" is drawn into a
 * MaskImage. After that, the action bar's popup menu drives everything: it can re-encode the code
 * with the flag flipped, save the current qrCodeBitmap as a JPEG under Constants.PATH_IMAGE_URL,
 * or open the scanner screen. The menu items share qrCodeBitmap as their state, so a save writes
 * whichever code was last encoded successfully.
 */
package com.norlerio.splus.myselfinformation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.entity.Constants;
import com.norlerio.splus.view.Actionbar;
import com.norlerio.splus.view.MaskImage;
import com.umeng.analytics.MobclickAgent;
import com.zbar.lib.CaptureActivity;
import com.zbar.lib.EncodingHandler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class CardActivity extends BaseActivity {
	protected static final String TAG = "CardActivity";
	/**
	 * Entries match the cases in the popup listener below by index, so reordering them changes
	 * which action each title triggers.
	 */
	private String[] popTitles = {"分享二维码","换个样式","保存到手机","扫描二维码"};

	private ImageView headimage;
	private MaskImage imageView;
	private ImageView gender;
	private TextView name;
	private TextView countryarea;

	public static final String CARD_INFO = "cardInfo";

	public static final String TWO_DIMENSIONAL_CODE = "tianxun://";

	private Bitmap qrCodeBitmap;

	private static final int[] maskimage = new int[]{R.drawable.fj_01,
		R.drawable.add_off,R.drawable.chat_add_down,R.drawable.rightnull,
		R.drawable.verification_phone,R.drawable.ic_tab_me_sel,
		R.drawable.wo_setting_icon,R.drawable.recording_bg};
	private int[] random = new int[8];
	private Random creatRandom = new Random();
	private Contact contact;

	@Override
	protected void initView() {
		setContentView(R.layout.card_activity);

		headimage = (ImageView) findViewById(R.id.card_headimage);
		imageView = (MaskImage) findViewById(R.id.card_image);
		gender = (ImageView) findViewById(R.id.card_gender);
		name = (TextView) findViewById(R.id.card_name);
		countryarea = (TextView) findViewById(R.id.card_countryarea);
		imageView.setDrawingCacheEnabled(true);
		contact = (Contact) getIntent().getSerializableExtra("contact");
		// The labels are filled only when the extra is present; otherwise they keep their layout
		// text.
		if (contact != null && !"".equals(contact)) {
			name.setText(contact.getNickName()+ "");
			countryarea.setText(contact.getZone());
		}
		// If encoding fails, the exception is only logged and qrCodeBitmap stays null.
		try {
			qrCodeBitmap = EncodingHandler
					.createQRCode(TWO_DIMENSIONAL_CODE + "hs" , 300, false);
			imageView.setMaskImageResources(qrCodeBitmap, R.drawable.mmexport1427360665625);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		baseActionbar.setBackViewVisible(true);
		baseActionbar.setTitle1("我的二维码");
		baseActionbar.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		baseActionbar.setRightFunction(getResources().getDrawable(R.drawable.title_top_menus), null, true);
		// Position 0 only shows a toast; the other positions act on qrCodeBitmap or start another
		// screen.
		baseActionbar.initPop(popTitles, null,new Actionbar.PopOnItemOnClickListener() {
			
			@Override
			public void onItemClick(int position) {
				switch (position) {
				case 0:
					UIUtils.showToastSafe("分享二维码");
					break;
				case 1:
					UIUtils.showToastSafe("换个样式");
					try {
						// Uses the same content and size as the first encoding, with the last
						// argument set to true; a failure leaves the previous bitmap in place.
						qrCodeBitmap = EncodingHandler
								.createQRCode(TWO_DIMENSIONAL_CODE + "hs" , 300, true);
						imageView.setMaskImageBitmap(qrCodeBitmap);
					} catch (WriterException e) {
						e.printStackTrace();
					}
					break;
				case 2:
					// The name is fixed, so every save replaces the previous file of that name in
					// the folder.
					String path = "hs" + "_card_img.jpeg";
					// If no code was ever encoded, qrCodeBitmap is null and the compress call
					// inside throws; the catch-all there logs it and no toast appears.
					saveEWMImageview(path,qrCodeBitmap);
					break;
				case 3:
					Intent intent = new Intent(CardActivity.this,CaptureActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
			}

		});
	}

	/**
	 * path is appended straight to Constants.PATH_IMAGE_URL, so that constant must end with a
	 * separator. The folder is not created here, so a missing folder makes the FileOutputStream
	 * constructor throw, and the save is skipped with only a log entry.
	 */
	public static void saveEWMImageview(String path,Bitmap bit) {
		FileOutputStream out = null;
		try {
			File f = new File(Constants.PATH_IMAGE_URL + path);
			out = new FileOutputStream(f);
			bit.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();

			// Reached only when the write and the flush both succeeded.
			UIUtils.showToastSafe("图片已保存至" + Constants.PATH_IMAGE_URL + "文件夹");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Unlike saveEWMImageview, this method creates the folder first and builds the path with
	 * File(parent, child), so no trailing separator is needed. Each call gets a 15-character
	 * timestamp name plus ".jpg".
	 */
	public void saveJpeg(Bitmap bm) {
		String savePath = Constants.PATH_IMAGE_URL;
		File folder = new File(savePath);
		if (!folder.exists()) //如果文件夹不存在则创建
		{
			folder.mkdirs();
		}

		DateFormat dateFormat =  new DateFormat();
		// "kk" is the 24-hour field, so a save at 01:05:09 and one at 13:05:09 on the same day get
		// different names. Two saves within one second still share a name.
		String data = "yyyyMMdd_kkmmss";
		CharSequence date = dateFormat.format(data, Calendar.getInstance(Locale.CHINA));
		String saveNewPath = date+".jpg";
		BufferedOutputStream bos = null;
		try {
			// If this constructor throws, bos is still null and the finally block has nothing to
			// close.
			FileOutputStream fout = new FileOutputStream(new File(folder, saveNewPath));
			bos = new BufferedOutputStream(fout);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			Toast.makeText(getApplicationContext(),"图片已保存至" 
					+ Constants.PATH_IMAGE_URL 
					+ "文件夹",
					Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			// Only IOException is caught; a null bitmap throws NullPointerException out of this
			// method.
			Toast.makeText(getApplicationContext(),"图片:存储失败！",Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} finally {
			// Closing the buffered stream also closes fout.
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so Umeng analytics records how long this screen was
		// shown.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
