/*
 * Shows the signed-in user's own profile page: a blurred header background, the avatar, nickname,
 * signature and school name, and rows that open the settings, theme, feedback, QR and profile-edit
 * screens. onCreateView binds the views first and then fills them from the profile returned by
 * shansupportclient. onResume fills them again, so changes made on other screens appear when the
 * user comes back. Tapping the avatar opens the profile editor for a result under request code
 * 10000, and onActivityResult applies the returned image path and name to the header.
 */
package com.norlerio.splus.tab.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlerio.app87870.R;
import com.norlerio.splus.Utils.ImageUtils;
import com.norlerio.splus.Utils.SchoolNameUtils;
import com.norlerio.splus.aa.advice.AdviceActivity;
import com.norlerio.splus.aa.theme.MyThemeActivity;
import com.norlerio.splus.addressbook.Erweima;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.myselfinformation.MySelfInformationActivity;
import com.norlerio.splus.setting.SettingActivity;
import com.norlerio.splus.shansupport.shansupportclient;

import net.qiujuer.imageblurring.jni.ImageBlur;

public class WoFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Inflated root view; initView and initData look up their children through it, so it must be
	 * assigned before either of them runs.
	 */
	private View view;

	private LinearLayout mCollectLinearLayout;
	private LinearLayout mSettingLinearLayout;
	private ImageView mWoFragmentPortraitBg;
	private ImageView imageMy_Erweima;
	private LinearLayout albumLayout;
	private LinearLayout mThemeLayout;
	private LinearLayout mLifeLayout;
	private LinearLayout mWalletLayout;

	private ImageView mWoFragmentPortrait;
	private TextView username_tx;
	private LinearLayout mAdviceLayout;
	private TextView text_school_name;
	private TextView text_qianming;
	private String savedPath;

	/**
	 * Profile from the last initData call; null when the client had none, in which case tapping
	 * the avatar does nothing and feedback receives an empty user id.
	 */
	private Contact mContact;
	
	private boolean flag =false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_wo, null);
		// initView must come first because initData writes into the views that initView looks up.
		initView();
		initData();
		return view;
	}

	private void initData() {
		mContact = shansupportclient.getInstance().getMyInfo();
		
		// With no profile available, the views keep whatever their layout sets.
		if (mContact == null)
			return ;
		text_qianming.setText(mContact.getSignature());
		String tempname = mContact.getNickName();
		// A null or empty nickname shows a prompt that no nickname is set yet.
		if (tempname != null && !"".equals(tempname)) {
			username_tx.setText(mContact.getNickName());
		} else {
			username_tx.setText("还未设置昵称");
		}
		// A school id of 0 is treated as unset and shows a prompt; any other id is resolved to a
		// display name by SchoolNameUtils, using the activity as context.
		if (mContact.getSchoolId() != 0 && !"".equals(mContact.getSchoolId())) {
			text_school_name.setText(SchoolNameUtils.getSchoolName(
					mContact.getSchoolId(), getActivity()));
		} else {
			text_school_name.setText("你未设置学校信息");
		}
		String Portrait = mContact.getPortrait();
		// The portrait value is used as a file path for ImageUtils.getDiskBitmap; an empty or null
		// value falls back to the bundled logo drawable.
		if (Portrait != null && !"".equals(Portrait)) {
			mWoFragmentPortrait.setImageBitmap(ImageUtils
					.getDiskBitmap(Portrait));
		} else {
			mWoFragmentPortrait.setImageResource(R.drawable.log);
		}
		
	}

	private void initView() {

		mWoFragmentPortraitBg = (ImageView) view
				.findViewById(R.id.iv_wo_portrait_bg);
		imageMy_Erweima = (ImageView) view.findViewById(R.id.my_erweima);
		username_tx = (TextView) view.findViewById(R.id.iv_wo_username);
		text_school_name = (TextView) view.findViewById(R.id.text_school_name);
		text_qianming = (TextView) view.findViewById(R.id.text_qianming);

		// The header background is decoded from a bundled drawable and blurred by ImageBlur's
		// native call with the value 8; if decoding returns null, no blur is applied and no
		// background is set.
		Bitmap SdBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.wo_bg);
		if(SdBitmap != null){
			mWoFragmentPortraitBg.setImageBitmap(ImageBlur.doBlurJniBitMap(
					SdBitmap, 8));
		}

		mSettingLinearLayout = (LinearLayout) view
				.findViewById(R.id.ll_wo_setting);
        albumLayout=(LinearLayout)view.findViewById(R.id.ll_wo_album);
		mThemeLayout = (LinearLayout) view.findViewById(R.id.ll_wo_mytheme);
		mLifeLayout = (LinearLayout) view.findViewById(R.id.ll_wo_life);
        mWalletLayout=(LinearLayout)view.findViewById(R.id.ll_wo_wallet);
		mCollectLinearLayout = (LinearLayout) view
				.findViewById(R.id.ll_wo_collect);
		mWoFragmentPortrait = (ImageView) view.findViewById(R.id.iv_wo_portrait);
		mAdviceLayout = (LinearLayout) view.findViewById(R.id.ll_wo_advice_back);
		
		//事件
		mSettingLinearLayout.setOnClickListener(this);
		mCollectLinearLayout.setOnClickListener(this);
		mWoFragmentPortrait.setOnClickListener(this);
		 albumLayout.setOnClickListener(this);
		 
		 mLifeLayout.setOnClickListener(this);
		 mThemeLayout.setOnClickListener(this);
		 mWalletLayout.setOnClickListener(this);
		 mAdviceLayout.setOnClickListener(this);
		imageMy_Erweima.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on each resume picks up profile edits made in other activities.
		initData();
	}

	@Override
	public void onClick(View v) {
		// One intent serves every case, but only the cases that call setClass start an activity;
		// the album, collect, wallet and life rows only show a "feature under development" toast.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_wo_portrait:
			if (mContact == null)
				break;
			intent.setClass(getActivity(), MySelfInformationActivity.class);
			intent.putExtra("userId", mContact.getUid());
			// onActivityResult shows the new portrait only when request code 10000 comes back with
			// result code 101.
			startActivityForResult(intent, 10000);
			break;

		case R.id.my_erweima:
			intent.setClass(getActivity(), Erweima.class);
			startActivity(intent);
			break;

		case R.id.ll_wo_album://我的相册
			Toast.makeText(getActivity(), "此功能正在开发，敬请期待", Toast.LENGTH_SHORT).show();
			break;

		case R.id.ll_wo_collect://我的收藏
			Toast.makeText(getActivity(), "此功能正在开发，敬请期待", Toast.LENGTH_SHORT).show();
			break;

		case R.id.ll_wo_wallet://我的钱包
			Toast.makeText(getActivity(), "此功能正在开发，敬请期待", Toast.LENGTH_SHORT).show();
			break;

		case R.id.ll_wo_life://生活服务
			Toast.makeText(getActivity(), "此功能正在开发，敬请期待", Toast.LENGTH_SHORT).show();
			break;

		case R.id.ll_wo_mytheme://我的主题
			intent.setClass(getActivity(), MyThemeActivity.class);
			startActivity(intent);
			break;

		case R.id.ll_wo_setting://设置功能模块
			intent.setClass(getActivity(), SettingActivity.class);
			startActivity(intent);
			break;
            
		case R.id.ll_wo_advice_back://意见反馈
			intent.setClass(getActivity(), AdviceActivity .class);
			// Without a profile, the feedback screen still opens but receives an empty user id.
			intent.putExtra("userId", mContact != null ? mContact.getUid() : "");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Every returned result lands here, whatever its request code. The "path" and "name" extras
	 * are read whenever the result carries extras.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		if (data == null || data.getExtras() == null)
			return;
		savedPath = data.getExtras().getString("path");
		flag = true;
		// A non-empty path replaces the portrait only for request 10000 with result 101, while an
		// empty or missing path resets the portrait to the default user drawable for any request
		// code.
		if(savedPath != null && !"".equals(savedPath)){
			if (requestCode == 10000 && resultCode == 101) {
				mWoFragmentPortrait.setImageBitmap(ImageUtils.getDiskBitmap(savedPath));
			}
			}else{
				mWoFragmentPortrait.setImageResource(R.drawable.pic_user_nor);
			}
		// The name is applied on every result that has extras; if the "name" extra is absent,
		// getString returns null and the text view shows nothing.
		username_tx.setText(data.getExtras().getString("name"));
	}

}
