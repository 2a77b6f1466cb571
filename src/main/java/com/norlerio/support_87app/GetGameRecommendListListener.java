/*
 * Callbacks for GetGameRecommendList: parsed items, or failure code -1 or -2.
 */
package com.norlerio.support_87app;

public interface GetGameRecommendListListener {
		
	public void onGetGameRecommendListSuccess(GameRecommendInfo[] headlines);
	
	public void onGetGameRecommendListFail(int errcode);

}
