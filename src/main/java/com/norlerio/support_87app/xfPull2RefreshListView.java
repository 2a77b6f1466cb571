/*
 * A ListView that registers itself as its own scroll listener and passes both scroll callbacks
 * unchanged to an xfListViewHeadDetector, which is linked to an xfPull2RefreshLinearLayout through
 * setPull2RefreshLinearLayout.
 */
package com.norlerio.support_87app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class xfPull2RefreshListView extends ListView implements AbsListView.OnScrollListener
{

    xfListViewHeadDetector _xf_ListView_Head_Detector = new xfListViewHeadDetector();

    public xfPull2RefreshListView(Context context)
    {
        super(context);
        // Registered in every constructor so the detector gets callbacks whichever constructor
        // inflation uses; a later setOnScrollListener call on this view replaces this
        // registration.
        super.setOnScrollListener(this);
    }

    public xfPull2RefreshListView(Context context, AttributeSet attrs){
        super(context,attrs);
        super.setOnScrollListener(this);
    }

    public xfPull2RefreshListView(Context context, AttributeSet attrs, int defStyleA)
    {
        super(context, attrs, defStyleA);
        super.setOnScrollListener(this);
    }

    public xfPull2RefreshListView(Context context, AttributeSet attrs, int defStyleA, int defStyleB)
    {
        super(context, attrs, defStyleA, defStyleB);
        super.setOnScrollListener(this);
    }


    /**
     * Until this is called the detector has no layout to act on.
     */
    public void setPull2RefreshLinearLayout(xfPull2RefreshLinearLayout xfp2rll)
    {
        _xf_ListView_Head_Detector.setPull2RefreshLinearLayout(xfp2rll);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        _xf_ListView_Head_Detector.onScrollStateChanged(view,scrollState);
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        _xf_ListView_Head_Detector.onScroll(view,firstVisibleItem,visibleItemCount,totalItemCount);
    }

}
