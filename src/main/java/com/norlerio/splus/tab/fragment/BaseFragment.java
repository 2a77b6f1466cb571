/*
 * Base class for the tab fragments. It holds an invite count and two timestamps, indexed by
 * _clickCount_timeTag and _webDataRefresh_timeTag, that are used to measure elapsed seconds.
 */
package com.norlerio.splus.tab.fragment;

import android.support.v4.app.Fragment;

/**Fragment的基类
 * 
 *
 */
public class BaseFragment extends Fragment {
	
	
	public String tag = " ==>> ";
	
	public static final int _clickCount_timeTag = 1;
	
	public static final int _webDataRefresh_timeTag = 0;
	
	private static final int _max_timeTags = 2;
	private long[]	_timeTags = new long[_max_timeTags];
	
	public BaseFragment(){
		super();
		
		for(int i = 0; i < _max_timeTags; i++)
			_timeTags[i] = 0;
	}
	
	//邀请码数
	private int invitedNumber;

	public int getInvitedNumber() {
		return invitedNumber;
	}

	public void setInvitedNumber(int invitedNumber) {
		this.invitedNumber = invitedNumber;
	}
	
	public void saveTimeTag(int tag){
		_timeTags[tag] = System.currentTimeMillis();
	}
	
	
	public void resetTimeTag(int tag){
		_timeTags[tag] = 0;
	}
	/**
	 * @return 返回与当前时差(秒数)
	 */
	public long diffTimeTagToNow(int tag){
		// Integer division truncates, so a tag saved 5,900 ms ago gives 5, and a reset tag of 0
		// gives seconds since the epoch. A tag outside 0–1 throws ArrayIndexOutOfBoundsException.
		return  (System.currentTimeMillis() - _timeTags[tag])/1000;
	}
	
	
	
}
