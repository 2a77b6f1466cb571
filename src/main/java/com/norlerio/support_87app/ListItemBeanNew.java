/*
 * Base for list row beans. Each subclass stamps one of the int type constants in its constructor,
 * and callers read it back through Type().
 */
package com.norlerio.support_87app;

public class ListItemBeanNew {
	public static final int type_getting = 0;
	public static final int type_finish = 1;
	public static final int type_netfail = 2;
	public static final int type_game = 3;
	public static final int type_news = 4;
	public static final int type_video = 5;
	public static final int type_evaluating = 6;
	public static final int type_favorite = 7;
	
	/**
	 * Left at 0, which equals type_getting, if setType is never called.
	 */
	private int _type;
	
	/**
	 * Returns 8, one past the highest constant. A new type must be numbered after type_favorite
	 * and this sum moved to it.
	 */
	public static int TypeCount()
	{
		return type_favorite+1;
	}
	
	public void setType(int t)
	{
		_type = t;
	}
	
	public int Type()
	{
		return _type;
	}
	
}
