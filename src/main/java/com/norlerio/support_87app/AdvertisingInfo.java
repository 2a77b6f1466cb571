package com.norlerio.support_87app;

/**
 * One banner advert of a column: its picture, the page it opens, its name and the address to share.
 */
public class AdvertisingInfo {
	private String _imgurl;
	private String _adurl;
	private String _name;
	private String _shareurl;

	public AdvertisingInfo(String imgurl, String adurl, String name, String shareurl)
	{
		_imgurl = imgurl;
		_adurl = adurl;
		_name = name;
		_shareurl = shareurl;
	}

	public String getImgURL() {
		return _imgurl;
	}

	public String getAdURL() {
		return _adurl;
	}

	public String get_name() {
		return _name;
	}
}
