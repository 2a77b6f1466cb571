/*
 * Marker row whose only data is the type_netfail code set on construction.
 */
package com.norlerio.support_87app;

public class ListNetFailItemBean extends ListItemBeanNew{
	public ListNetFailItemBean()
	{
		setType(ListItemBeanNew.type_netfail);
	}
}
