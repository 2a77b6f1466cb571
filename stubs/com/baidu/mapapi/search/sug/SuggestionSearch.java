// Stand-in for the Baidu search SDK suggestion search (com.baidu.mapapi.search.sug.SuggestionSearch):
// only held as a field by the app, never asked.
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void destroy() {
	}
}
