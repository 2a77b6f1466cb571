/*
 * Outcome of GetGameCategoryList: error code -1 or -2, or the parsed categories.
 */
package com.norlerio.support_87app;

public interface GetGameCategoryListListener {
    public void onGetGameCategoryListFail(int errortype);
    public void onGetGameCategoryListSuccess(GameCategoryInfo[] listBeans);
}
