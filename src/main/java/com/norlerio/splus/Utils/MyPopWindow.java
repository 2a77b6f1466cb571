/*
 * Shows a small popup beside an anchor view with a like/unlike button and a comment button, and
 * reports taps through popWindowListener. setPopWindowListener must run first: it stores the
 * anchor, the starting isZan state and the listener, routes anchor clicks to showPopupWindow, and
 * calls init to inflate the layout and build the PopupWindow. Each anchor tap either opens the
 * popup with a horizontal scale-in from its right edge or closes it. Closing from code goes
 * through dismissPopWindow, which plays the scale-out and then dismisses only if isShow is still
 * false, so reopening during the collapse keeps the window up.
 */
package com.norlerio.splus.Utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlerio.app87870.R;

/**
 * desc: 好友相册的点赞评论功能的弹窗
 */
public class MyPopWindow {

    private PopupWindow pop;
    public View popupWindowView;
    public ImageView popZanXin;
    public Context context;
    private popWindowListener listener;
    protected String zanText;
    private TextView popCommentText;
    public TextView popZanText;
    public LinearLayout popZan;
    public LinearLayout popComment;
    private View view;
    /**
     * Gates both buttons: when false, taps are ignored and setZantext draws both labels grey
     * instead of white.
     */
    private boolean isClick = true;
    /**
     * True means the like button currently fires onZan and shows "赞"; false means it fires
     * onCancleZan and shows "取消赞".
     */
    private boolean isZan;
    /**
     * Delay before a like tap collapses the popup, matching the 500 ms heart animation so it can
     * finish while visible.
     */
    public static final long CANCLE_ANIMOTION_DURATION = 500;
    /**
     * Used as the length of both the scale-in and scale-out, and as the wait between starting the
     * scale-out and calling dismiss.
     */
    public static final long SHOW_ANIMATION_DURATION = 300;
    /**
     * Combined with pop.isShowing() to decide whether an anchor tap opens or closes, and
     * re-checked by the delayed dismiss so a reopen cancels it.
     */
    private boolean isShow = false;
    public ScaleAnimation sa;
    public ScaleAnimation ca;

    public MyPopWindow(Context context) {
        this.context = context;
    }

    /**
     * Throws IllegalMonitorStateException when listener or view is null. Calling it again replaces
     * the anchor and listener, while init reuses the already inflated views and window.
     */
    public void setPopWindowListener(final View view, popWindowListener listener, boolean isZan) {

        if (listener == null || view == null) {
            throw new IllegalMonitorStateException("popwindowListener 监听对象或者view对象不能为null");
        }
        this.view = view;
        this.isZan = isZan;
        this.listener = listener;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });

        // Must come after the fields are set, because init calls setZantext(isZan) and the button
        // handlers read listener.
        init();
    }

    /**
     * Requires init to have run, since it writes popZanText and popCommentText. The colour comes
     * from isClick at call time.
     */
    public void setZantext(boolean isZan) {

        this.isZan = isZan;
        zanText = isZan ? "赞" : "取消赞";
        popZanText.setText(zanText);

        if (isClick) {
            popZanText.setTextColor(Color.WHITE);
            popCommentText.setTextColor(Color.WHITE);
        } else {
            popZanText.setTextColor(UIUtils.getColor(R.color.c939192));
            popCommentText.setTextColor(UIUtils.getColor(R.color.c939192));
        }
    }

    /**
     * Blocks or allows taps immediately, but the grey or white label colour only changes on the
     * next setZantext call, which showPopupWindow makes on every open.
     */
    public void setIsClickable(boolean isClick) {
        this.isClick = isClick;
    }

    public void setScaleAnimation() {

        // X scales from 0 to 1 while Y stays at 1, pivoting on the view's right edge (1.0
        // relative), so the popup grows leftward out of the anchor. FillAfter keeps the end frame.
        sa = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f);
        sa.setDuration(SHOW_ANIMATION_DURATION);
        sa.setFillAfter(true);

        // Reverse of sa: collapses toward the same right-edge pivot.
        ca = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f);
        ca.setDuration(SHOW_ANIMATION_DURATION);
        ca.setFillAfter(true);
    }

    private void init() {

        setScaleAnimation();

        // Inflation and listener wiring happen only once, so repeated setPopWindowListener calls
        // do not stack handlers.
        if (popupWindowView == null) {
            popupWindowView = View.inflate(context, R.layout.personalalbum_comment_popuwindow, null);
            popZan = (LinearLayout) popupWindowView.findViewById(R.id.ll_personalalbum_comment_popuwindow_zan);
            popComment = (LinearLayout) popupWindowView.findViewById(R.id.ll_personalalbum_comment_popuwindow_comment);
            popCommentText = (TextView) popupWindowView.findViewById(R.id.tv_personalalbum_comment_popuwindow_text);
            popZanText = (TextView) popupWindowView.findViewById(R.id.tv_personalalbum_comment_popuwindow_praise);
            popZanXin = (ImageView) popupWindowView.findViewById(R.id.iv_personalalbum_comment_popuwindow_xin);

            setZantext(isZan);

            popZan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isClick) {
                        // The callback follows the state before the tap. zanXinAnimotion then
                        // flips isZan, so the next tap fires the opposite callback.
                        if (isZan) {
                            listener.onZan(v);
                        } else {
                            listener.onCancleZan(v);
                        }

                        zanXinAnimotion();
                        dismissPopWindow(CANCLE_ANIMOTION_DURATION);

                    }
                }
            });

            popComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClick){
                        listener.onComment(v);
                    // The comment button closes at once, with no delay, because it has no
                    // animation to wait for.
                    dismissPopWindow(0);
                    }
                }
            });

        }
        if (pop == null) {
            pop = new PopupWindow(popupWindowView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // A fully transparent background, set together with outside-touchable, so a touch
            // outside the popup closes it.
            pop.setBackgroundDrawable(new ColorDrawable(0));
            //点击外部消失
            pop.setOutsideTouchable(true);
            // Non-focusable, so the popup does not take input focus from the window underneath.
            pop.setFocusable(false);
        }
    }

    public void onclickShowPopwindow() {

    }

    private void showPopupWindow() {

        // A second anchor tap while the popup is shown closes it instead of reopening it.
        if (isShow && pop.isShowing()) {

            isShow = false;
            dismissPopWindow(0);
        } else {
            isShow = true;
            setZantext(isZan);
            popupWindowView.startAnimation(sa);
            // Worked example at 1 px per dp: popWidth 205 gives xoff -205, which places the
            // popup's right edge at the anchor's left edge. With an anchor 60 tall, yoff =
            // -(60+40)/2 = -50, so the popup spans 10 to 50 inside the anchor's 0 to 60, centred
            // vertically.
            int popWidth = UIUtils.dip2px(205);
            int popHeight = UIUtils.dip2px(40);
            int xoff = -popWidth;
            int yoff = -(view.getHeight() + popHeight) / 2;
            pop.showAsDropDown(view, xoff, yoff);
        }
    }

    /**
     * 点赞取消点赞心的动画
     */
    public void zanXinAnimotion() {

        // Flips the label and state first, so the popup already shows the next action while the
        // heart animates.
        setZantext(!isZan);

        // The heart grows to twice its size about its centre while fading from opaque to
        // transparent over the same 500 ms. Both run together in one set.
        ScaleAnimation xinSa = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        xinSa.setDuration(500);
        xinSa.setFillAfter(true);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);

        AnimationSet as = new AnimationSet(false);
        as.addAnimation(xinSa);
        as.addAnimation(alphaAnimation);

        popZanXin.setAnimation(as);
    }

    /**
     * @param delayMillis 延迟隐藏弹窗隐藏的时间
     */
    public void dismissPopWindow(long delayMillis) {

        // isShowing is checked when the runnable runs, so a late or repeated call does nothing
        // unless the popup is shown. The collapse animation runs, then the window is dismissed.
        // isShow is reset so the next anchor tap reopens.
        UIUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pop.isShowing()) {
                    isShow = false;
                    popupWindowView.startAnimation(ca);
                    UIUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If the anchor was tapped again during the collapse, isShow is true
                            // again and the window is left open.
                            if (!isShow) {
                                pop.dismiss();
                            }
                        }
                    }, SHOW_ANIMATION_DURATION);
                }
            }
        }, delayMillis);

    }

    /**
     * Exactly one of onZan or onCancleZan is called per like tap, chosen by isZan. Each callback
     * receives the tapped button view.
     */
    public interface popWindowListener {
        void onZan(View v);

        void onCancleZan(View v);

        void onComment(View v);
    }

}
