/*
 * News list row. The constructor fixes the type to type_news, and create fills all eight string
 * fields at once, so every getter returns null until create has run.
 */
package com.norlerio.support_87app;

public class NewsListItemBeanNew extends ListItemBeanNew {
	
	private String _catetag;
	private String _commentcount;
	private String _id;
	private String _img;
	private String _imgurl;
	private String _name;
	private String _shareurl;
	private String _url;

	public NewsListItemBeanNew() {
		setType(ListItemBeanNew.type_news);
	}
	
	/**
	 * Arguments are positional and all strings. If a call site swaps url and shareurl, or img and
	 * imgurl, they are stored without error. The comment argument lands in the comment count.
	 */
	public void create(String catetag,String comment, String id, String img, String imgurl, String name, String url, String shareurl )
	{
		_name = name;
		_id = id;
		_catetag = catetag;
		_imgurl = imgurl;
		_commentcount = comment;
		_url = url;
		_img = img;
		_shareurl = shareurl;
	}
	
	public String getName()
	{
		return _name;
	}
	
	public String getID() {
		return _id;
	}
	
	public String getCatetag() {
		return _catetag;
	}
	
	public String getImageURL() {
		return _imgurl;
	}

	public String getCommentCount() {
		return _commentcount;
	}
	
	
	public String getImage() {
		return _img;
	}

	public String getUrl() {
		return _url;
	}
	
	public String getShareUrl() {
		return _shareurl;
	}

}
