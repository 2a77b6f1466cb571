/*
 * A ScrollView that passes each scroll-offset change to an xfScrollViewHeadDetector, which enables
 * pull-to-refresh on the linked layout only while the view sits at its very top and disables it
 * otherwise.
 */
package com.norlerio.support_87app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class xfPull2RefreshScrollView extends ScrollView
{

    xfScrollViewHeadDetector _xf_ScrollView_Head_Detector = new xfScrollViewHeadDetector();

    public xfPull2RefreshScrollView(Context context) {
        super(context);
    }


    public xfPull2RefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public xfPull2RefreshScrollView(Context context, AttributeSet attrs, int defStyleAttr ) {
        super(context, attrs, defStyleAttr);
    }

    public xfPull2RefreshScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * No layout set means scroll changes have no effect on refreshing.
     */
    public void setPull2RefreshLinearLayout(xfPull2RefreshLinearLayout xfp2rll)
    {
        _xf_ScrollView_Head_Detector.setPull2RefreshLinearLayout(xfp2rll);
    }


    /**
     * Called for every scroll offset change, so refreshability is updated continuously as the user
     * scrolls.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        _xf_ScrollView_Head_Detector.onScrollChanged(l,t,oldl,oldt);
    }
}
