/*
 * A list item whose constructor sets type 1 and which carries an empty-list flag that starts
 * false.
 */
package com.norlerio.support_87app;

public class ListFinishItemBean extends ListItemBeanNew {
	
	private boolean _empty = false;

	public ListFinishItemBean() {
		setType(1);
	}
	
	public void setEmptyList(boolean t)
	{
		_empty = t;
	}
	public boolean isEmptyList()
	{
		return _empty;
	}
	
}
