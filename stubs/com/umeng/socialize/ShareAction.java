// Stand-in for the Umeng social SDK's com.umeng.socialize.ShareAction. open() shows the share board
// as a list dialog (the platforms, then the custom buttons); share() cannot reach the platforms here,
// so a share with a platform and some content is reported done to the listener, through the main
// looper, and one without is reported as an error.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
	private final Activity mActivity;
	private final List<SnsPlatform> mBoard = new ArrayList<SnsPlatform>();
	private final List<SnsPlatform> mButtons = new ArrayList<SnsPlatform>();
	private ShareBoardlistener mBoardListener;
	private SHARE_MEDIA mPlatform;
	private UMShareListener mCallback;
	private String mText, mTargetUrl, mTitle;
	private UMImage mMedia;

	public ShareAction(Activity activity) {
		mActivity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		mBoard.clear();
		for (SHARE_MEDIA m : list)
			mBoard.add(new SnsPlatform(m.getShowWord(), m.name().toLowerCase(), null, null, m));
		return this;
	}

	public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
		mButtons.add(new SnsPlatform(showWord, keyword, icon, grayIcon, null));
		return this;
	}

	public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
		mBoardListener = listener;
		return this;
	}

	public void open() {
		final List<SnsPlatform> all = new ArrayList<SnsPlatform>(mBoard);
		all.addAll(mButtons);
		String[] names = new String[all.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = all.get(i).mShowWord;
		new AlertDialog.Builder(mActivity)
				.setTitle("分享到")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SnsPlatform p = all.get(which);
						if (mBoardListener != null)
							mBoardListener.onclick(p, p.mPlatform);
						else if (p.mPlatform != null)
							setPlatform(p.mPlatform).share();
					}
				})
				.show();
	}

	public ShareAction withText(String text) {
		mText = text;
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		mTargetUrl = url;
		return this;
	}

	public ShareAction withTitle(String title) {
		mTitle = title;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		mMedia = media;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		mPlatform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		mCallback = listener;
		return this;
	}

	public void share() {
		// With no callback set, this stub returns here and does nothing, while the Umeng SDK still
		// carries out the share; the callback only reports the result.
		if (mCallback == null)
			return;
		final boolean hasContent = (mText != null && mText.length() > 0) || (mTargetUrl != null && mTargetUrl.length() > 0)
				|| (mTitle != null && mTitle.length() > 0) || mMedia != null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mPlatform == null)
					mCallback.onError(null, new IllegalStateException("no platform"));
				else if (!hasContent)
					mCallback.onError(mPlatform, new IllegalStateException("nothing to share"));
				else
					mCallback.onResult(mPlatform);
			}
		});
	}
}
