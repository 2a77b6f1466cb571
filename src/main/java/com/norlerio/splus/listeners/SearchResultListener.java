/*
 * Callback reporting the number of search results as an int count.
 */
package com.norlerio.splus.listeners;

public interface SearchResultListener {
	public void onSearchResult(int resultcount);
}
