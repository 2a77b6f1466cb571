/*
 * Turns a vertical drag into a growing header view and asks a listener to reload data once the
 * header is pulled past its natural height. Touches go through onTouchEvent: a press records the
 * start y, a move more than 50 px down starts the pull and resets the origin, later moves set the
 * header height to a third of the drag and report state changes only on transitions, and release
 * either calls onRefreshData or starts the shrink timer. The shrink runnable and the drag share
 * _header_height, so onRefreshEnd must be called after a refresh to collapse the header.
 * addPullHeader must run before a drag can resize anything, and onShow triggers a timed refresh
 * when the refresh period has passed.
 */
package com.norlerio.support_87app;

import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class xfPull2Refresh
{
    /**
     * Marks "no press recorded"; a move compares _down_pos_y with it by exact float equality.
     */
    private final static float down_pos_default_value = 100000.0f;
    /**
     * Starting value of _header_height, kept until a drag or the shrink timer replaces it.
     */
    private final static int pull_header_offset_default_value = 100000;


    /**
     * The first onShow only stamps the time and enables refreshing; it never calls the listener.
     */
    private boolean _first = true;

    /**
     * Gates the press, move and release handling; set from outside (for example by the scroll
     * detector when content is at its top) and by the first onShow.
     */
    private boolean _isRefreshable = false;

    private boolean _down_pull_start = false;//用户启动拉取刷新标识

    private float _down_pos_y = down_pos_default_value;//用户按下动作的位置
    private float _min_y_move_distance = 50.0f; //当移动距离长度大于此值时收到系统启动拉取刷新程序。

    private long  _refresh_time_ = 0;//刷新时间
    /**
     * Milliseconds, compared with the difference of two System.currentTimeMillis readings in
     * onShow.
     */
    private long  _refresh_period = 1800000; //30分钟
    private int   _headerContentHeight; // measured height of the header content
    /**
     * Divisor from finger travel to header height: 150 px of travel gives a 50 px header.
     */
    private int   _RATIO = 3;
    /**
     * Last state sent to the listener; since it starts at 0, equal to state_up_abandon_refresh, a
     * pull that never reaches the content height sends no state change at all.
     */
    private int   _refresh_state = 0;

    /**
     * Side and bottom paddings are captured once from the header so that resizing only ever
     * changes the top padding.
     */
    private int  _padding_left   = 0;
    private int  _padding_right  = 0;
    private int  _padding_bottom = 0;
    /**
     * Current header height, written by both the drag and the shrink runnable.
     */
    private int  _header_height = pull_header_offset_default_value;

    /**
     * Pixels removed per shrink tick; -1 means recompute from the current height on the next tick,
     * and a press resets it so each shrink is sized afresh.
     */
    private int _contract_steps = -1;

    private xfPull2RefreshListener _listener = null;



    private ViewGroup _headerView = null;

    /**
     * Stretches the header and pushes its content to the bottom with top padding: content 80 px
     * tall at height 120 gets top padding 40, while any height below 80 gets padding 0 and the
     * content is cut off.
     */
    private void changeHeaderHeight(int height)
    {
        ViewGroup.LayoutParams params = _headerView.getLayoutParams();
        params.height = height;
        _headerView.setLayoutParams(params);
        int paddingtop = height - _headerContentHeight;
        if(paddingtop > 0){
            _headerView.setPadding(_padding_left,paddingtop,_padding_right,_padding_bottom);
        }
        else{
            _headerView.setPadding(_padding_left,0,_padding_right,_padding_bottom);
        }
    }




    private Handler _header_contract_timer_handler = new Handler();
    /**
     * Each run lowers the header by a fixed step and reposts itself every 30 ms until the height
     * reaches 0.
     */
    private Runnable _header_contract_timer_runnable = new Runnable(){
        public void run(){
            boolean timer_continue = true;
            if(_contract_steps < 0){
                // A fifth of the height at the first tick, so a 120 px header shrinks by 24 px per
                // tick and closes in five ticks, about 150 ms.
                _contract_steps = (_header_height / 5);
            }
            // a header shorter than 5 px would otherwise never shrink
            if(_contract_steps == 0){
                _contract_steps = 1;
            }
            _header_height = _header_height - _contract_steps;
            // Clamping to 0 both hides the header on the final resize and ends the reposting.
            if(_header_height <= 0){
                _header_height = 0;
                timer_continue = false;
            }
            changeHeaderHeight(_header_height);
            if(timer_continue){
                _header_contract_timer_handler.postDelayed(this,30);
            }
        }
    };



    public void setListener(xfPull2RefreshListener  listener)
    {
        _listener = listener;
    }



    public void setRefreshPeriod(long value)
    {
        _refresh_period = value;
    }

    public void setRefreshable(boolean value)
    {
        _isRefreshable = value;
    }



    /**
     * Measures the header before layout so its natural height is known: width from
     * getChildMeasureSpec with a zero parent spec and zero padding, height exact when the layout
     * params give a positive height and unspecified otherwise so the content reports its own
     * height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0, params.width);
        int lpHeight = params.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }

        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * A null header is ignored and the earlier one kept; otherwise the header's measured height
     * becomes the refresh threshold and the header is collapsed to 0.
     */
    public void addPullHeader(ViewGroup header)
    {
        if(header != null){
            _headerView = header;
            measureView(_headerView);
            _headerContentHeight = _headerView.getMeasuredHeight();
            _padding_bottom = _headerView.getPaddingBottom();
            _padding_left = _headerView.getPaddingLeft();
            _padding_right = _headerView.getPaddingRight();
            changeHeaderHeight(0);
            _headerView.invalidate();
        }
    }

    /**
     * Call when the host becomes visible; it also clears the drag state, so a pull in progress is
     * dropped.
     */
    public void onShow()
    {
        if(_first){
            //第一次显示，只进行时间的刷新
            _first = false;
            _isRefreshable = true;
            _refresh_time_ = System.currentTimeMillis();
        }
        else{
            if(_isRefreshable){
                long now = System.currentTimeMillis();
                // With the default period, a last refresh 1,900,000 ms ago passes since 1,900,000
                // > 1,800,000; the timestamp moves only when a listener exists.
                if((now - _refresh_time_) > _refresh_period){
                    if(_listener != null){
                        _listener.onRefreshData();
                        _refresh_time_ = System.currentTimeMillis();
                    }
                }
            }
        }
        _refresh_state = 0;
        _down_pull_start = false;
    }


    // 刷新结束
    public void onRefreshEnd()
    {
        // Starts the shrink from the current height unless _header_height still holds its starting
        // value.
        if(_header_height != down_pos_default_value ){
            _header_contract_timer_handler.postDelayed(_header_contract_timer_runnable,0);
        }
    }

    /**
     * Returns true only for moves during an active pull and for the release that ends one, so the
     * caller can skip normal dispatch; with no listener every event is left alone.
     */
    public boolean onTouchEvent(MotionEvent ev)
    {
        boolean retval = false;
        if(_listener == null){
            return  retval;
        }
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                if(_isRefreshable){
                    _down_pos_y = ev.getY();
                    // Forces the shrink step to be recomputed from whatever height this gesture
                    // produces.
                    _contract_steps = -1;
                }
                else{
                    // The sentinel makes the later move distance hugely negative, so no pull can
                    // start from this press.
                    _down_pos_y = down_pos_default_value;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(_isRefreshable && _headerView != null){
                    float pos_y = ev.getY();
                    if(_down_pull_start){
                        if(_down_pos_y != down_pos_default_value){
                            // After the threshold reset the origin to 260, a finger at 500 gives
                            // (500 - 260) / 3 = 80 px.
                            _header_height  = ((int)(pos_y - _down_pos_y))/_RATIO;
                            if(_header_height < 0){
                                _header_height = 0;
                            }
                            changeHeaderHeight(_header_height);
                            if(_header_height < _headerContentHeight){
                                if(_refresh_state != xfPull2RefreshListener.state_up_abandon_refresh){
                                    _refresh_state = xfPull2RefreshListener.state_up_abandon_refresh;
                                    if(_listener != null) {
                                        _listener.onStateChange(_refresh_state);
                                    }
                                }
                            }
                            else{
                                if(_refresh_state != xfPull2RefreshListener.state_up_to_refresh){
                                    _refresh_state = xfPull2RefreshListener.state_up_to_refresh;

                                    if(_listener != null) {
                                        _listener.onStateChange(_refresh_state);
                                    }
                                }
                            }
                            // Consumed so the wrapped views do not also react to the drag.
                            retval = true;
                        }
                    }
                    else{
                        float move_y = pos_y - _down_pos_y;
                        if(move_y > _min_y_move_distance){
                            _down_pull_start = true;
                            // Restarting from the threshold point lets the header grow from 0
                            // instead of jumping by the 50 px already moved.
                            _down_pos_y = pos_y;
                            Log.v("listviewtest","KKKKKKKKKKKKKKKKKKKKKKK");
                        }
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
                if(_isRefreshable){
                    if(_down_pull_start) {
                        // Released past the content height: the header stays open until
                        // onRefreshEnd; a shorter pull shrinks at once.
                        if (_refresh_state == xfPull2RefreshListener.state_up_to_refresh) {
                            if(_listener != null){
                                _listener.onRefreshData();
                                _refresh_time_ = System.currentTimeMillis();
                            }
                            else{
                                _header_contract_timer_handler.postDelayed(_header_contract_timer_runnable,0);
                            }
                        } else {
                            _header_contract_timer_handler.postDelayed(_header_contract_timer_runnable,0);
                        }
                        retval = true;
                        _down_pull_start = false;
                    }
                }
                // Cleared on every release, whether or not a pull started.
                _down_pos_y = down_pos_default_value;
                break;
            default:
                break;

        }
        return retval;
    }

}
