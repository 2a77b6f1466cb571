package com.norlerio.support_87app;

/**
 * A favourite of the user: a page with its name and a tag (评测, 新闻, 游戏 or 视频). Its type is
 * type_favorite.
 */
public class FavoritesListItemBeanNew extends ListItemBeanNew {

	private String _id;
	private String _name;
	private String _tag;
	private String _url;
	private String _shareurl;

	public FavoritesListItemBeanNew() {
		setType(ListItemBeanNew.type_favorite);
	}
	
	/**
	 * Values are stored as given; getters return null until this is called.
	 */
	public void create(String id, String name, String tag, String url, String shareurl)
	{
		_id = id;
		_name = name;
		_tag = tag;
		_url = url;
		_shareurl = shareurl;
	}
	
	public String getName()
	{
		return _name;
	}
	
	public String getID() {
		return _id;
	}

	public String getTag() {
		return _tag;
	}

	public String getUrl() {
		return _url;
	}
	
	public String getShareUrl() {
		return _shareurl;
	}
}
