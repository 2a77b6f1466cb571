// Stand-in for com.zbar.lib.CaptureActivity (the zbar camera QR scanner, not served). There is no camera here: the code is read from a picture chosen in the album and decoded with zxing core.
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norlerio.splus.Utils.CameraUtils;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.ImageBean;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.utils.NetWorkUtils;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.shansupport.shansupportdef;

import java.util.Collections;

/**
 * 扫一扫。二维码内容为"tianxun://<uid>"(加好友)或"tianxun://<uid>|<groupId>"(加群)。
 * 结果码: 110 请求已发出; -110 不是本应用的二维码或请求失败; -1100 没有网络。
 */
public class CaptureActivity extends Activity {

	private static final String SCHEME = "tianxun://";
	private static final int REQUEST_ALBUM = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		TextView tips = new TextView(this);
		tips.setText("无法打开相机");
		layout.addView(tips);
		Button album = new Button(this);
		album.setText("从相册选取二维码");
		album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CameraUtils.photoes(CaptureActivity.this, REQUEST_ALBUM, false);
			}
		});
		layout.addView(album);
		setContentView(layout);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ALBUM && data != null) {
			ImageBean bean = (ImageBean) data.getSerializableExtra("CHECK_DATA");
			// The zbar scanner calls handleDecode when a camera frame decodes; this stub calls it
			// only here, once, on the text read from the chosen album picture, or with null when
			// no picture path came back.
			handleDecode(bean == null ? null : decode(bean.getPath()));
		}
	}

	/** 识别图片中的二维码,识别不出时返回null */
	private String decode(String path) {
		Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
		try {
			return new QRCodeReader().decode(image).getText();
		} catch (Exception e) {
			// 保存下来的名片图只有二维码本身(边距很小),按纯二维码再读一次
			try {
				return new QRCodeReader().decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
			} catch (Exception e2) {
				return null;
			}
		}
	}

	/** 处理扫描结果: 发出加好友或加群的请求,以结果码告诉调用者 */
	public void handleDecode(String result) {
		int code;
		if (result == null || !result.startsWith(SCHEME)) {
			code = -110;
		} else if (!NetWorkUtils.isConnected(this)) {
			code = -1100;
		} else {
			String content = result.substring(SCHEME.length());
			int bar = content.indexOf('|');
			int flag;
			if (bar >= 0) {
				flag = shansupportclient.getInstance().joinGroupByQRcode(content.substring(bar + 1));
			} else {
				flag = shansupportclient.getInstance().inviteFriend(shansupportdef.TXSourceFriendTypeQRCode, content, "");
			}
			code = flag == 0 ? 110 : -110;
		}
		setResult(code);
		finish();
	}
}
