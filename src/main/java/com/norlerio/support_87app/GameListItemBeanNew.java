/*
 * Holds one game entry for a list. Construction sets the inherited type to 3, and create then sets
 * all fourteen fields in one call. The getters return what was stored, and the bag versions are
 * kept as an array split from a comma-separated string.
 */
package com.norlerio.support_87app;

public class GameListItemBeanNew extends ListItemBeanNew{
	private String _name;
	private String _id;
	private String _loadcondition;
	private String _imgurl;
	private String _gamesize;
	private String _gametype;
	private String _img;
	private String _bagname;
	private String[] _bagversions;
	private String _gamesource;
	private String _url;
	private String _star;
	private String _shareurl;
	private String _description;
	public GameListItemBeanNew()
	{
		super();
		// Every field stays null from here until create runs, so any getter called earlier returns
		// null.
		this.setType(3);
	}
	public void create(String name,String id,String loadcondition,String imgurl,String gamesize,String gametype,String img,String bagname,String bagversions,String gamesource,String url,String star,String shareurl,String description)
	{
		_name=name;
		_id=id;
		_loadcondition=loadcondition;
		_imgurl=imgurl;
		_gamesize=gamesize;
		_gametype=gametype;
		_img=img;
		_bagname=bagname;
		// bagversions must not be null; for example "1.0,1.2" becomes the two-element array
		// {"1.0","1.2"}.
		_bagversions=bagversions.split(",");
		_gamesource=gamesource;
		_url=url;
		_star=star;
		_shareurl=shareurl;
		_description=description;
	}

	public String getName()
	{
		return _name;
	}
	public String getID()
	{
		return _id;
	}
	public String getLoadCondition()
	{
		return _loadcondition;
	}
	public String getImageURL()
	{
		return _imgurl;
	}
	public String getGameSize()
	{
		return _gamesize;
	}
	public String getGameType()
	{
		return _gametype;
	}
	public String getImage()
	{
		return _img;
	}
	public String getBagName(){
		return _bagname;
	}
	/**
	 * The stored array itself is returned, so a caller that changes its elements changes this
	 * item.
	 */
	public String[] getBagVersions(){
		return _bagversions;
	}
	public String getGameResource(){
		return _gamesource;
	}
	public String getUrl(){
		return _url;
	}
	public String getStar(){
		return _star;
	}
	public String getShareUrl(){return _shareurl;}
	public String getDescription(){return _description;}
}
