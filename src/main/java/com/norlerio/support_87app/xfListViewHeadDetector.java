/*
 * Decides when pull-to-refresh may start. onScroll records the latest scroll position and whether
 * the list sits exactly at its top. Once scrolling goes idle, onScrollStateChanged enables the
 * attached layout's refresh only in that case. Both must be fed from the same list's scroll
 * events, and nothing changes until a layout is set.
 */
package com.norlerio.support_87app;

import android.widget.AbsListView;

public class xfListViewHeadDetector {
	private int _firstVisibleItem = -1;
	private int _visibleItemCount = -1;
	private int _totalItemCount = -1;
	private xfPull2RefreshLinearLayout _pull2refresh_linearlayout = null;
	boolean isTop = false;
	
	public xfListViewHeadDetector()
	{
		
	}
	
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if(scrollState!=AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			return;
		}
		
		if(_pull2refresh_linearlayout==null)return;
		
		// Before any onScroll the fields are -1, so refresh stays off.
		if(_firstVisibleItem != 0 || _visibleItemCount<=0)
	    {
			_pull2refresh_linearlayout.setRefreshable(false);
			return;
	    }
		
		if(isTop==true)
		{
			_pull2refresh_linearlayout.setRefreshable(true);
		}
		else
		{
			_pull2refresh_linearlayout.setRefreshable(false);
		}
		return;
	}
	
	public void setPull2RefreshLinearLayout(xfPull2RefreshLinearLayout xfp2rll)
	{
		_pull2refresh_linearlayout = xfp2rll;
	}
	
	public void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// Reset on every call, so isTop reflects only the latest scroll position.
		isTop = false;
		
		
		if(visibleItemCount>0 && firstVisibleItem==0)
		{
			// Item 0 being first visible is not enough: its top must be at or below the list's top
			// edge. A top of -5, for example, means it is partly scrolled off.
			if(view.getChildAt(0).getTop()>=0)
			{
				isTop = true;
			}
		}
		
		
		_firstVisibleItem = firstVisibleItem;
		_visibleItemCount = visibleItemCount;
		_totalItemCount = totalItemCount;
	}
}
