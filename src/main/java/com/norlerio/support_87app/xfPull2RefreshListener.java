package com.norlerio.support_87app;

/**
 * Callbacks through which the pull helper reports pull state and requests a data reload.
 */
public interface xfPull2RefreshListener
{
    int state_up_abandon_refresh = 0;
    int state_up_to_refresh      = 1;
    public void onStateChange(int state);
    public void onRefreshData();
}
