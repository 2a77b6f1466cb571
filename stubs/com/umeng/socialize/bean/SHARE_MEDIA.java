// Stand-in for the Umeng social SDK's com.umeng.socialize.bean.SHARE_MEDIA (share / sign-in platforms).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA("新浪微博"),
	QQ("QQ"),
	QZONE("QQ空间"),
	WEIXIN("微信"),
	WEIXIN_CIRCLE("微信朋友圈");

	private final String mShowWord;

	SHARE_MEDIA(String showWord) {
		mShowWord = showWord;
	}

	public String getShowWord() {
		return mShowWord;
	}
}
