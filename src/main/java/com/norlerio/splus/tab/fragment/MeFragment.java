/*
 * Fragment for the "me" page. onCreateView inflates the layout, registers itself as click handler
 * for seven rows and calls draw_me. draw_me, which also runs when the fragment is shown again,
 * after a result and after a forced logout, shows the header from the login state and the contact
 * from shansupportclient. The header is a name and portrait, or a login prompt. showUnread shows
 * the unread badge only for a logged-in contact. onClick routes each row to its screen, and
 * several rows require login first.
 */
package com.norlerio.splus.tab.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.Utils.ImageUtils;
import com.norlerio.splus.aa.advice.AdviceActivity;
import com.norlerio.splus.aa.loginorregister.NewLoginOrRegisterDefaultActivity;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.collect.MyCollectionActivity;
import com.norlerio.splus.downloads.manage.DownLoadManageActivity;
import com.norlerio.splus.myselfinformation.MySelfInformationActivity;
import com.norlerio.splus.setting.SettingActivity;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.tab.TabPagerActivity;

/**
 * 游戏中心的"我": 头像/登录入口, 闪信(未读数)、好友、下载管理、收藏、意见反馈、设置.
 * 闪信和好友由Activity启动(startActivityForResult), 结果由TabHostActivity转给本页.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Passed to the hosting activity's startActivityForResult below, so results for this code
	 * reach the activity rather than this fragment directly.
	 */
	public static final int REQUEST_TABPAGER = 0x3e8;

	private View view;
	private ImageView iv_me_portrait;
	private TextView tv_me_name;
	private TextView tv_me_unread;
	private Contact mContact;
	/**
	 * Kept even while logged out; showUnread hides the badge whenever mContact is null, so a stale
	 * count cannot appear.
	 */
	private int unreadCount = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.aa_aafragment_me, container, false);
		iv_me_portrait = (ImageView) view.findViewById(R.id.iv_me_portrait);
		tv_me_name = (TextView) view.findViewById(R.id.tv_me_name);
		tv_me_unread = (TextView) view.findViewById(R.id.tv_me_unread);
		view.findViewById(R.id.ll_me_header).setOnClickListener(this);
		view.findViewById(R.id.ll_me_xin).setOnClickListener(this);
		view.findViewById(R.id.ll_me_you).setOnClickListener(this);
		view.findViewById(R.id.ll_me_download).setOnClickListener(this);
		view.findViewById(R.id.ll_me_collect).setOnClickListener(this);
		view.findViewById(R.id.ll_me_advice).setOnClickListener(this);
		view.findViewById(R.id.ll_me_setting).setOnClickListener(this);
		// Called only after view and the three widgets are assigned, because draw_me returns early
		// while view is null.
		draw_me();
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Redraws each time the fragment becomes visible again, picking up logins or profile
			// edits made elsewhere.
			draw_me();
		}
	}

	/** 按登录状态重画头部和未读数; 视图未建时不做事 */
	public void draw_me() {
		if (view == null) {
			return;
		}
		// Cleared first so that a logout, or a null result from getMyInfo, falls through to the
		// logged-out branch.
		mContact = null;
		if (BaseApplication.alreadyLogin) {
			mContact = shansupportclient.getInstance().getMyInfo();
		}
		if (mContact != null) {
			String name = mContact.getNickName();
			// A null or empty nickname shows the placeholder text instead of a blank name.
			tv_me_name.setText(name != null && !"".equals(name) ? name : "还未设置昵称");
			String portrait = mContact.getPortrait();
			if (portrait != null && !"".equals(portrait)) {
				// The portrait field is used as a disk path for ImageUtils.getDiskBitmap; a
				// non-empty path gets no local fallback to the default image here.
				iv_me_portrait.setImageBitmap(ImageUtils.getDiskBitmap(portrait));
			} else {
				iv_me_portrait.setImageResource(R.drawable.log);
			}
		} else {
			tv_me_name.setText("登录/注册");
			iv_me_portrait.setImageResource(R.drawable.ic_nav_user_default);
		}
		// Runs after mContact is set, because showUnread depends on it to decide whether the badge
		// is visible.
		showUnread();
	}

	public void setUnreadCount(int count) {
		// The count is stored even before the view exists; showUnread returns early then, and
		// draw_me shows it once the view is created.
		unreadCount = count;
		showUnread();
	}

	private void showUnread() {
		if (tv_me_unread == null) {
			return;
		}
		if (mContact != null && unreadCount > 0) {
			// Counts above 999 are capped in the text. For example, 1200 shows "999+" and 42 shows
			// "42".
			tv_me_unread.setText(unreadCount > 999 ? "999+" : String.valueOf(unreadCount));
			tv_me_unread.setVisibility(View.VISIBLE);
		} else {
			tv_me_unread.setVisibility(View.GONE);
		}
	}

	/** 账号在别处登录被踢下线后回到未登录状态 */
	public void exit_report() {
		// The count is zeroed before redrawing so that a later login does not show the previous
		// account's badge.
		unreadCount = 0;
		draw_me();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning activity result, whatever its request code, triggers a full redraw of
		// header and badge.
		draw_me();
	}

	/** 未登录时打开登录页并返回false */
	private boolean checkLogin() {
		// Needs both the global login flag and a loaded contact; if the flag is set but getMyInfo
		// returned null, the login screen still opens.
		if (BaseApplication.alreadyLogin && mContact != null) {
			return true;
		}
		startActivity(new Intent(getActivity(), NewLoginOrRegisterDefaultActivity.class));
		return false;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_me_header:
			if (checkLogin()) {
				intent.setClass(getActivity(), MySelfInformationActivity.class);
				// Safe to dereference here because checkLogin returned true only with a non-null
				// mContact.
				intent.putExtra("userId", mContact.getUid());
				startActivity(intent);
			}
			break;
		case R.id.ll_me_xin:
		case R.id.ll_me_you:
			if (checkLogin()) {
				intent.setClass(getActivity(), TabPagerActivity.class);
				// Selects the starting page: 0 for the flash-message row and 1 for the friends
				// row.
				intent.putExtra("pageNum", v.getId() == R.id.ll_me_xin ? 0 : 1);
				// Started through the activity, not the fragment, so the result comes back under
				// REQUEST_TABPAGER to the hosting activity.
				getActivity().startActivityForResult(intent, REQUEST_TABPAGER);
			}
			break;
		case R.id.ll_me_download:
			// Downloads and settings open without a login check.
			intent.setClass(getActivity(), DownLoadManageActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_me_collect:
			if (checkLogin()) {
				intent.setClass(getActivity(), MyCollectionActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_me_advice:
			intent.setClass(getActivity(), AdviceActivity.class);
			// When logged out the advice screen receives an empty user id rather than none.
			intent.putExtra("userId", mContact != null ? mContact.getUid() : "");
			startActivity(intent);
			break;
		case R.id.ll_me_setting:
			intent.setClass(getActivity(), SettingActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
