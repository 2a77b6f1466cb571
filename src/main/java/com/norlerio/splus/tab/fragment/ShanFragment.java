/*
 * Shows a menu whose entries open the interest community, the school chat room and the
 * show-off-life screens. Image results go through a crop step: a camera shot or a gallery pick is
 * forwarded to ClipPictureActivity with request code 106. The cropped file returned from that step
 * is then displayed on centerImage.
 */
package com.norlerio.splus.tab.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.DialogUtils;
import com.norlerio.splus.Utils.ImageUtils;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.aa.addchatschool.SchoolChatRoomActivity;
import com.norlerio.splus.aa.interest_community.InterestActivity;
import com.norlerio.splus.aa.showofflife.showOffLifeActivity;
import com.norlerio.splus.entity.Constants;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.bean.ImageBean;
import com.norlerio.splus.friendcircle.chooese.chooesephoto.main.ClipPictureActivity;
import com.norlerio.splus.view.ClickButton;

import java.io.IOException;

public class ShanFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    
    private LinearLayout ll_community, ll_chatting, ll_shaishenghuo;
    private ImageView imageview_shaomiao;

    TextView scanTV, engagementTV;// 扫码订阅
    private ImageView saoPoint;
    private AnimationDrawable animationDrawable;
	private String path;
	private DialogUtils dialogUtils;
	private String fileName;
	private String cameraPath;
	private ClickButton shaiyishaiImage;
	private ClickButton shejiaoImage;
	private ClickButton centerImage;
	private ClickButton lifeImage;
	private ClickButton interestImage;
	private ClickButton xqImage;
	private ImageView yuePoint;
	
	/**
	 * Public static request code equal to 32768.
	 */
	public static int activitycode = 1 << 15;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_shan_main, null);
        initView();
        return view;
    }

    /**
     * Only the three menu entries are looked up and given click listeners here; the ClickButton
     * fields are not bound in this method.
     */
    private void initView() {
    	ll_community = (LinearLayout) view.findViewById(R.id.ll_community);
    	ll_chatting = (LinearLayout) view.findViewById(R.id.ll_chatting);
    	ll_shaishenghuo = (LinearLayout) view.findViewById(R.id.ll_shaishenghuo);
    	imageview_shaomiao = (ImageView) view.findViewById(R.id.imageview_shaomiao);
    	
    	ll_community.setOnClickListener(this);
    	ll_chatting.setOnClickListener(this);
    	ll_shaishenghuo.setOnClickListener(this);

    }

    //    进入兴趣社区
    @Override
    public void onClick(View view) {
    	// One Intent is reused, and the id of the clicked view chooses which screen it opens.
    	Intent intent = new Intent();
    	switch (view.getId()) {
    	case R.id.ll_community:
    		intent.setClass(getActivity(), InterestActivity.class);
    		startActivity(intent);
    		break;
    	case R.id.ll_chatting:
    		intent.setClass(getActivity(), SchoolChatRoomActivity.class);
    		startActivity(intent);
    		break;
    	case R.id.ll_shaishenghuo:
    		intent.setClass(getActivity(), showOffLifeActivity.class);
    		startActivity(intent);
    		break;
    	case R.id.centernull:
    		
    		UIUtils.showToastSafe("测试中");
    		break;

    	}
    }
    
    // 分别处理
    @Override
   	public void onActivityResult(int requestCode, int resultCode, Intent data) {
   		super.onActivityResult(requestCode, resultCode, data);
   		// For an OK result from the camera, request 161, the photo path is sent to the crop screen
   		// and the full bitmap is also saved under PATH_IMAGE_URL plus fileName at quality 100. An
   		// IOException while saving is only printed.
   		if (requestCode == 161 // 当是相机启动时
   				&& resultCode == Activity.RESULT_OK) {
   			Bitmap bitmap = ImageUtils.loadBigImage(getActivity(), cameraPath);
   			// 取出图片进行保存
   			try {
   				ImageBean bean = new ImageBean();
   				bean.setPath(cameraPath);
   				Intent data1 = new Intent();
   				// 传递图片过去裁剪
   				data1.putExtra("CHECK_DATA", bean);
   				data1.setClass(getActivity(), ClipPictureActivity.class);
   				startActivityForResult(data1, 106);
   				// 保存图片到本地
   				ImageUtils.saveImageToSD(getActivity(), Constants.PATH_IMAGE_URL + fileName, bitmap, 100);
   				
   			} catch (IOException e) {
   				e.printStackTrace();
   			}

   		} else if (requestCode == 160) {
   			// 选择图库中的图片
   			if (data != null) {
   				// The gallery returns an ImageBean under "CHECK_DATA", and it is passed on to the
   				// crop screen unchanged under the same key.
   				ImageBean bean = ((ImageBean) (data .getSerializableExtra("CHECK_DATA")));
   				Intent intent = new Intent(getActivity(), ClipPictureActivity.class);
   				intent.putExtra("CHECK_DATA", bean);
   				startActivityForResult(intent, 106);
   			}
   		} else if (requestCode == 106) {
   			// 裁剪返回后显示图片
   			if (data != null) {
   				// The crop result's ImageBean holds the path of the cropped file, which is loaded
   				// from disk and set on centerImage.
   				ImageBean clipBean = ((ImageBean) data .getSerializableExtra("CHECK_DATA"));
   				path = clipBean.getPath();
   				centerImage.setOriginal(ImageUtils.getDiskBitmap(path));
   			}
   		}
   	}

}
