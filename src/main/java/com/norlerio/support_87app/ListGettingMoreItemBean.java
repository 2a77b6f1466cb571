/*
 * List row for a loading or get-more entry. Its type is fixed to type_getting, and it records
 * whether the entries come from the network or the cache.
 */
package com.norlerio.support_87app;

public class ListGettingMoreItemBean extends ListItemBeanNew{
	/**
	 * Stays getting_net unless setSpecialType is called.
	 */
	private EnumGettingSource _type=EnumGettingSource.getting_net;
	
	public ListGettingMoreItemBean()
	{
		setType(ListItemBeanNew.type_getting);
	}
	
	public void setSpecialType(EnumGettingSource t)
	{
		_type = t;
	}
	
	public EnumGettingSource getSpecialType()
	{
		return _type;
	}
	
	public enum EnumGettingSource
	{
		getting_net,
		getting_cache;
	}
}
