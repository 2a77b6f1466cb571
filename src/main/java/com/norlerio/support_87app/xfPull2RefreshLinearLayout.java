/*
 * A LinearLayout that owns an xfPull2Refresh helper, passes its settings to it and shows it every
 * touch before its children. When the helper consumes an event, normal dispatch is skipped, so the
 * children get no touches while a pull is being dragged or released.
 */
package com.norlerio.support_87app;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class xfPull2RefreshLinearLayout extends LinearLayout
{

    xfPull2Refresh _xf_pull_to_refresh = new xfPull2Refresh();

    public xfPull2RefreshLinearLayout(Context context) {
        super(context);
    }

    public xfPull2RefreshLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public xfPull2RefreshLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr ) {
        super(context, attrs, defStyleAttr);
    }

    public xfPull2RefreshLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setRefreshPeriod(long v)
    {
        _xf_pull_to_refresh.setRefreshPeriod(v);
    }

    public void setRefreshable(boolean v)
    {
        _xf_pull_to_refresh.setRefreshable(v);
    }

    /**
     * Installs the header and the listener together; with a null listener the helper ignores all
     * touches.
     */
    public void addPullHeader(ViewGroup header, xfPull2RefreshListener l)
    {
        _xf_pull_to_refresh.addPullHeader(header);
        _xf_pull_to_refresh.setListener(l);
    }

    public void onShow()
    {
        _xf_pull_to_refresh.onShow();
    }

    public void onRefreshEnd()
    {
        _xf_pull_to_refresh.onRefreshEnd();
    }


    /**
     * Runs before child dispatch, so the helper sees each event even when a child would take it;
     * returning true keeps a pull from also scrolling the children.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        boolean status = _xf_pull_to_refresh.onTouchEvent(ev);
        if(status){
            return  true;
        }
        else{
            return super.dispatchTouchEvent(ev);
        }
    }


}
