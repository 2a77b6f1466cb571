/*
 * Holds the four strings read from one headline item, set once in the constructor and then only
 * read.
 */
package com.norlerio.support_87app;

public class HeadlineInfo {

	private String _name;
	private String _tag;
	private String _url;
	private String _shareurl;
	
	public HeadlineInfo(String name, String tag, String url, String shareurl) {
		_name = name;
		_tag = tag;
		_url = url;
		_shareurl = shareurl;
	}

	public String getName() {
		return _name;
	}

	public String getTag() {
		return _tag;
	}

	public String getURL() {
		return _url;
	}
	
	public String getShareUrl() {
		return _shareurl;
	}

}
