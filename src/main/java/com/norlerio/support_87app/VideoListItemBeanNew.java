/*
 * Video list row with the type fixed to type_video. create stores six strings positionally, and
 * the getters return null until it runs.
 */
package com.norlerio.support_87app;

public class VideoListItemBeanNew extends ListItemBeanNew {

	private String _id;
	private String _img;
	private String _imgurl;
	private String _name;
	private String _shareurl;
	private String _url;

	public VideoListItemBeanNew() {
		setType(ListItemBeanNew.type_video);
	}
	
	/**
	 * Same order as the news bean minus catetag and comment, so a call written for one does not
	 * fit the other.
	 */
	public void create(String id, String img, String imgurl, String name, String url, String shareurl )
	{
		_name = name;
		_id = id;
		_imgurl = imgurl;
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
	
	public String getImageURL() {
		return _imgurl;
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
