package com.norlerio.support_87app;

/**
 * One game category: the cid sent back as the category_game_list filter, and its name.
 */
public class GameCategoryInfo {
	private String _cateid;
	private String _name;

	public GameCategoryInfo(String cateid, String name)
	{
		_cateid = cateid;
		_name = name;
	}

	public String getName() {
		return _name;
	}
}
