/*
 * Callbacks for GetHeadlineInfo: parsed headlines, or failure code -1 or -2.
 */
package com.norlerio.support_87app;

public interface GetHeadlineListener {
		
	public void onGetHeadlineInfoSuccess(HeadlineInfo[] headlines);
	
	public void onGetHeadlineInfoFail(int errcode);

}
