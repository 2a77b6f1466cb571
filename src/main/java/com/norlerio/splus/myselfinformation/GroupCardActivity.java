/*
 * Shows a group's card: the group name, an avatar, and a QR code that can be saved to storage.
 * When the "flag" extra is "0" the avatar is the group's own portrait; any other value builds a
 * combined avatar from the first nine members or fewer. The QR image is encoded on a background
 * thread and handed to the UI thread through mHandler, which stores it in qrBitmap. The save menu
 * item only works once qrBitmap is set. onEvent type 3011 fills in the name and avatar again,
 * using the same branching as initView.
 */
package com.norlerio.splus.myselfinformation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.BitmapUtil;
import com.norlerio.splus.Utils.ImageUtils;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.chat.group.GroupDetailInfo;
import com.norlerio.splus.chat.group.GroupMember;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.view.Actionbar;
import com.norlerio.splus.view.MaskImage;
import com.umeng.analytics.MobclickAgent;
import com.zbar.lib.EncodingHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GroupCardActivity extends BaseActivity {

	protected static final String TAG = "CardActivity";
	public static final String TWO_DIMENSIONAL_CODE = "tianxun://";
	public static final String CARD_INFO = "cardInfo";
	private MaskImage imageView;
	/**
	 * Set only by mHandler on message 203; while it is null the save menu shows the
	 * not-yet-generated toast.
	 */
	private Bitmap qrBitmap = null;
	private TextView name;
	private String[] popTitles = { "保存图片" };
	private Bitmap qrCodeBitmap;
	private ImageView headimage;
	private String groupId;
	private GroupDetailInfo groupDetailInfo;

	@Override
	protected void initView() {
		setContentView(R.layout.group_card_activity);
		headimage = (ImageView) findViewById(R.id.group_card_headimage);
		imageView = (MaskImage) findViewById(R.id.group_card_image);
		name = (TextView) findViewById(R.id.card_name);
		imageView.setDrawingCacheEnabled(true);
		groupId = getIntent().getStringExtra("groupid");
		// The caller must pass a "flag" extra; "0" picks the portrait path, any other value the
		// member-composite path.
		if (getIntent().getStringExtra("flag").equals("0")) {
			// A negative result only toasts; 2 means the info can be read right away; other
			// non-negative results leave the header empty until onEvent 3011 fills it.
			int res = shansupportclient.getInstance().requestGroupInfo(groupId);
			if (res < 0) {
				UIUtils.showToastSafe("请求失败，请检查网络");
			} else if (res == 2) {
				groupDetailInfo = shansupportclient.getInstance().getGroupInfo(
						groupId);
				name.setText(groupDetailInfo.getGroupName());

				headimage.setImageBitmap(ImageUtils.getDiskBitmap(groupDetailInfo.getPortrait()));
			}
		} else {

			int res = shansupportclient.getInstance().requestGroupInfo(groupId);
			if (res < 0) {
				UIUtils.showToastSafe("请求失败，请检查网络");
			} else if (res == 2) {
				groupDetailInfo = shansupportclient.getInstance().getGroupInfo(
						groupId);
				name.setText(groupDetailInfo.getGroupName());

				ArrayList<GroupMember> gdfMembers = groupDetailInfo.getGroupMembers();
				// 初始化组合头像
				if (gdfMembers != null && gdfMembers.size() > 0) {
					// Caps the tiles at nine: 12 members give 9 tiles, 4 members give 4.
					int temp = 9;
					if (gdfMembers.size() <= 9) {
						temp = gdfMembers.size();
					}
					List<Bitmap> bitmaps = new ArrayList<Bitmap>();
					for (int i = 0; i < temp; i++) {
						// A member with an empty avatar path gets the default drawable, so the
						// tile count always equals temp.
						if (!gdfMembers.get(i).getAvartar().equals("")) {

							bitmaps.add(BitmapFactory.decodeFile(gdfMembers.get(i).getAvartar()));

						} else {
							bitmaps.add(BitmapFactory.decodeResource(
									getResources(), R.drawable.pic_user_nor));
						}
					}
					Bitmap bitmap = BitmapUtil.getCombineBitmaps(this,
							bitmaps.size(), bitmaps);
					headimage.setImageBitmap(bitmap);
				}
			}
		}
		// Encoding runs off the UI thread; its only output is a message to mHandler, which touches
		// the views.
		new Thread(new Runnable() {

			@Override
			public void run() {
				createERWEIMA();
			}
		}).start();

		baseActionbar.setBackViewVisible(true);
		baseActionbar.setTitle1("群二维码名片");
		baseActionbar
				.setLeftButtonOnClickListener(new Actionbar.LeftButtonOnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		baseActionbar.setRightFunction(
				getResources().getDrawable(R.drawable.title_top_menus), null,
				true);
		baseActionbar
				.initPop(
						popTitles,
						null,
						new Actionbar.PopOnItemOnClickListener() {

							@Override
							public void onItemClick(int index) {

								switch (index) {
								case 0:

									// Saves to getSDPath() + "/three.png" at quality 100; each
									// save writes the same file name.
									if (qrBitmap == null) {
										UIUtils.showToastSafe("还未生成二维码，请生成完成生再试");
									} else {

										try {
											ImageUtils
													.saveImageToSD(
															BaseActivity
																	.getCurrentActivity(),
															getSDPath()
																	+ "/three.png",
															qrBitmap, 100);
											UIUtils.showToastSafe("已保存");
										} catch (Exception e) {
											UIUtils.showToastSafe("保存二维码失败");
										}
									}
									break;
								case 1:
									UIUtils.showToastSafe("分享二维码");
									break;
								}
							}
						});

	}

	/**
	 * Created on the UI thread, so handleMessage runs there: 203 carries the encoded bitmap, 204
	 * signals an empty groupId.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 203:

				qrBitmap = (Bitmap) msg.obj;
				imageView.setImageBitmap(qrBitmap);
				break;
			case 204:

				UIUtils.showToastSafe("扫描二维码失败!");
				break;
			}
		};
	};

	protected void createERWEIMA() {

		try {

			// An empty groupId sends 204 instead of encoding; the payload joins the prefix, own
			// uid, "|" and groupId, drawn at size 360.
			if (!groupId.equals("")) {
				Bitmap qrCodeBitmap = EncodingHandler
						.createQRCode(
								TWO_DIMENSIONAL_CODE
										+ shansupportclient.getInstance()
												.getMyInfo().getUid() + "|"
										+ groupId, 360, false);
				Message obtainMessage = mHandler.obtainMessage(203,
						qrCodeBitmap);
				obtainMessage.sendToTarget();
			} else {
				Message obtainMessage = mHandler.obtainMessage(204, null);
				obtainMessage.sendToTarget();
			}

		} catch (WriterException e) {
		}
	}

	@Override
	protected void onStop() {
	
		super.onStop();

	}

	/**
	 * Returns "" when external storage is not mounted, so the save path becomes "/three.png".
	 * Otherwise it returns the app's external DCIM directory when it has a non-empty path, or else
	 * the storage root.
	 */
	private String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		String tempString = "";
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
			tempString = sdDir.toString();

			if (getExternalFilesDir(android.os.Environment.DIRECTORY_DCIM) != null) {
				String dcimString = getExternalFilesDir(
						android.os.Environment.DIRECTORY_DCIM).getPath();
				if (dcimString != null && !dcimString.equals("")) {
					tempString = dcimString;
				}
			}
		}
		return tempString;
	}


	@Override
	public void onEvent(int type, int resultcode, String body) {
		super.onEvent(type, resultcode, body);
		// Type 3011 repeats initView's header fill for whichever flag this card was opened with.
		if (type == 3011) {
			if (getIntent().getStringExtra("flag").equals("0")) {
				groupDetailInfo = shansupportclient.getInstance().getGroupInfo(
						groupId);
				name.setText(groupDetailInfo.getGroupName());
				headimage.setImageBitmap(ImageUtils.getDiskBitmap(groupDetailInfo.getPortrait()));
			} else {
				groupDetailInfo = shansupportclient.getInstance().getGroupInfo(
						groupId);
				name.setText(groupDetailInfo.getGroupName());
				ArrayList<GroupMember> gdfMembers = groupDetailInfo.getGroupMembers();
				// 初始化组合头像
				if (gdfMembers != null && gdfMembers.size() > 0) {
					int temp = 9;
					if (gdfMembers.size() <= 9) {
						temp = gdfMembers.size();
					}
					List<Bitmap> bitmaps = new ArrayList<Bitmap>();
					for (int i = 0; i < temp; i++) {
						if (!gdfMembers.get(i).getAvartar().equals("")) {

							bitmaps.add(BitmapFactory.decodeFile(gdfMembers.get(i).getAvartar()));

						} else {
							bitmaps.add(BitmapFactory.decodeResource(
									getResources(), R.drawable.pic_user_nor));
						}
					}
					Bitmap bitmap = BitmapUtil.getCombineBitmaps(this,
							bitmaps.size(), bitmaps);
					headimage.setImageBitmap(bitmap);
				}
			}
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
