/*
 * Holds app-wide constants together with mutable static values that other classes read and write
 * as shared state: top-icon message codes, page and search selection, download types, a history
 * key and display flags.
 */
package com.norlerio.splus.Utils;

import com.norlerio.support_87app.GetListFromNetNew;

public class ConstantUtil {

	public static final int SHOW_TOP_ICON = 11;
	public static final int HIDE_TOP_ICON = 12;
	
	public static  GetListFromNetNew.EnumReqServiceType CURRENT_SEARCH_TYPE;
	/**
	 * Starts equal to PAGE_RECOMMAND; the PAGE_ constants below are its intended values.
	 */
	public static int page_selected = 1;
	public static final int PAGE_RECOMMAND = 1;
	public static final int PAGE_NEW = 2;
	public static final int PAGE_TEST = 3;
	
	public static boolean isFullVideo = true;
	
	public static boolean isGame = true;//默认进去的搜索状态是1搜索游戏
	
	/**
	 * Download types are kept as strings, "1" for games and "2" for videos.
	 */
	public static final String DOWNLOAD_GAME = "1";
	public static final String DOWNLOAD_VIDEO = "2";
	
	public static final String KEY_HISTORY = "history_data";
	
	public static boolean isAdShowing = true;// 广告是否显示

	//结点状态
	public static int mSlideState = -1;

}
