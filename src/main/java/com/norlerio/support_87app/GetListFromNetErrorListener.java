/*
 * Implemented by the three list fetchers to repeat a failed request.
 */
package com.norlerio.support_87app;

public interface GetListFromNetErrorListener {

	public void onVolleyError(String url, boolean loadFromCache);

}
