/*
 * Holds one evaluation row. The constructor fixes the list type, create fills all nine fields in
 * one call, and the getters return the values as given, so each getter returns null until create
 * has run.
 */
package com.norlerio.support_87app;

/**
 * An evaluation (review) row; like the video item, plus description, tags and click count. Its type
 * is type_evaluating.
 */
public class EvaluatingListItemBeanNew extends ListItemBeanNew {

	private String _id;
	private String _img;
	private String _imgurl;
	private String _name;
	private String _description;
	private String _tags;
	private String _url;
	private String _shareurl;
	private String _click;

	public EvaluatingListItemBeanNew() {
		// Set in the constructor, so the type is known before create fills the fields.
		setType(ListItemBeanNew.type_evaluating);
	}
	
	/**
	 * Every parameter is a String in a fixed order, so swapped arguments still compile but fill
	 * the wrong fields.
	 */
	public void create(String id, String img, String imgurl, String name, String description, String tags,
			String url, String shareurl, String click)
	{
		_id = id;
		_img = img;
		_imgurl = imgurl;
		_name = name;
		_description = description;
		_tags = tags;
		_url = url;
		_shareurl = shareurl;
		_click = click;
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

	public String getDescription() {
		return _description;
	}

	public String getTag() {
		return _tags;
	}

	public String getClickCount() {
		return _click;
	}

	public String getUrl() {
		return _url;
	}
	
	public String getShareUrl() {
		return _shareurl;
	}
}
