/*
 * Declares a data-update notification and a failure callback taking a code.
 */
package com.norlerio.support_87app;

public interface GetListFromNetListener {
	
	public void onDataUpdate();
	
	public void onFail(int errcode);

}
