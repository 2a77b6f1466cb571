// Stand-in for the Umeng social SDK's com.umeng.socialize.shareboard.SnsPlatform (one share-board entry).
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
	public String mShowWord;
	public String mKeyword;
	public String mIcon;
	public String mGrayIcon;
	/** null for a custom button added with ShareAction.addButton */
	public SHARE_MEDIA mPlatform;

	public SnsPlatform(String showWord, String keyword, String icon, String grayIcon, SHARE_MEDIA platform) {
		mShowWord = showWord;
		mKeyword = keyword;
		mIcon = icon;
		mGrayIcon = grayIcon;
		mPlatform = platform;
	}
}
