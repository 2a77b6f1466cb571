/*
 * Launches the photo chooser in multi-select mode (request 105) or single-select mode (request
 * 104) and handles what comes back. A multi result is shown as text. A single result is passed on
 * to the clip screen (request 106), and the path it returns is then loaded into the image view.
 */
package com.norlerio.splus.friendcircle.chooese.chooesephoto.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.ImageBean;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.utils.ImageLoadUrlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener {

    private TextView tv_text;
    private ImageView iv;
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Button bt_more = (Button) findViewById(R.id.bt_more);
        Button bt_single = (Button) findViewById(R.id.bt_single);
        tv_text = (TextView) findViewById(R.id.tv_text);
        iv = (ImageView) findViewById(R.id.iv);
        bt_more.setOnClickListener(this);
        bt_single.setOnClickListener(this);
        // The loader returned here is reused later to show the clipped image.
        imageLoader = ImageLoadUrlUtils.init(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_more:
                Intent intent_more = new Intent(this, PhotoChooeseActivity.class);
                // The request code chosen here decides which branch of onActivityResult handles
                // the reply.
                intent_more.putExtra("PHOTO_CHOOESE_ISMORECHECKED", true);
                startActivityForResult(intent_more, 105);
                break;
            case R.id.bt_single:
                Intent intent = new Intent(this, PhotoChooeseActivity.class);
                intent.putExtra("PHOTO_CHOOESE_ISMORECHECKED", false);
                startActivityForResult(intent, 104);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on requestCode rather than resultCode; replies without data, such as after a
        // back press, are skipped.
        switch (requestCode) {
            case 105:
                if (data != null) {
                    List<ImageBean> multiImageBean = (List<ImageBean>) data.getSerializableExtra("CHECK_DATA");
                    // Shows the returned list as text through its toString.
                    tv_text.setText(multiImageBean.toString());
                }
                break;
            case 104:
                if (data != null) {
                    // In single mode CHECK_DATA holds one ImageBean rather than a list.
                    ImageBean singleImageBean = (ImageBean) data.getSerializableExtra("CHECK_DATA");
                    Intent intent = new Intent(this, ClipPictureActivity.class);
                    intent.putExtra("CHECK_DATA", singleImageBean);
                    // The clipped result comes back under request 106 and is handled below.
                    startActivityForResult(intent, 106);
                }
                break;
            case 106:
                if (data != null) {
                    ImageBean singleImageBean = (ImageBean) data.getSerializableExtra("CHECK_DATA");
                    // Loads the clipped image from its local path into iv with the loader created
                    // in onCreate.
                    ImageLoadUrlUtils.localImgUrl(imageLoader, singleImageBean.getPath(), iv, null, this);
                }
                break;
        }
    }
}
