/*
 * Callbacks for GetPersonMatchGames: parsed games, or failure code -1 or -2.
 */
package com.norlerio.support_87app;

public interface GetPersonMatchGamesListener {
		
	public void onGetPersonMatchGamesSuccess(GameListItemBeanNew[] games);
	
	public void onGetPersonMatchGamesFail(int errcode);

}
