package com.norlerio.support_87app;

/**
 * Switches the linked layout's refreshability from the vertical scroll offset of the view it
 * watches.
 */
public class xfScrollViewHeadDetector
{
    private xfPull2RefreshLinearLayout _pull2refresh_linearlayout = null;
    public void setPull2RefreshLinearLayout(xfPull2RefreshLinearLayout xfp2rll)
    {
        _pull2refresh_linearlayout = xfp2rll;
    }


    /**
     * t is the new vertical offset; only exactly 0 enables refreshing, any other value disables
     * it, and nothing happens until a layout is set.
     */
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        if(_pull2refresh_linearlayout != null){
            if(t == 0){
                //顶部  正好完整的出现了上边界
                _pull2refresh_linearlayout.setRefreshable(true);
            }
            else{
                _pull2refresh_linearlayout.setRefreshable(false);
            }
        }
    }


}
