/*
 * Builds a full-screen page around the ad's preloaded web view. createView detaches that view from
 * any old parent, puts it in a new RelativeLayout, adds a hidden countdown view at the top right,
 * and posts a delayed task on the main handler after the ad's countdown time. goBack walks web
 * history before asking the exit listener to close the page. release cancels the pending task and
 * destroys the web view; a listener set before createView is the only way early exits are
 * reported.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.interaction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorratix.plugin.LayoutParamsUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view.AdLandingLayout;
import com.telrono.overseas.advlib.__remote__.ui.elements.CommonCountdownView;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;

/**
 * 预加载落地页样式，具有倒计时关闭功能
 */
public class CountdownPage implements InteractionLayout {

    public final AdsObject adsObject;

    public AdLandingLayout webView;
    public ExitListener pageListener;
    public CommonCountdownView countdownView;
    public int countDownTime = 0;

    public ProgressRunnable autoCloseTask;

    public CountdownPage(AdsObject ads) {
        adsObject = ads;
    }

    @Override
    public View createView(View content) {
        // With no content or no ad there is nothing to show, so the listener, if already set, is
        // told to exit and null is returned instead of a view.
        if (null == content || null == adsObject) {
            if (null != pageListener) {
                pageListener.exitPage();
            }
            return null;
        }
        View view = adsObject.preloadWebView;
        Context context = view.getContext();
        // webView stays null when the preloaded view is not an AdLandingLayout; goBack and release
        // then skip their web history and destroy steps.
        if (view instanceof AdLandingLayout) {
            this.webView = (AdLandingLayout) view;
        }
        // 创建一个父View
        RelativeLayout rl = new RelativeLayout(context);
        rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(new ActionClickListener(this, 4));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // 先从原父容器移除，再以全屏的LayoutParams加入新的父容器
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Adding a view that still has a parent throws IllegalStateException, which is why the
        // detach above must come first.
        rl.addView(view, layoutParams);
        this.countdownView = CommonCountdownView.create(context, ViewGroup.LayoutParams.MATCH_PARENT, false, adsObject, new CountdownEndOnlyListener(this));
        ViewGroup.MarginLayoutParams lp = LayoutParamsUtils.withRules(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT);
        int topMargin = DisplayUtils.dpToPx(context, 39);
        int rightMargin = DisplayUtils.dpToPx(context, 12);
        lp.setMargins(0, topMargin, rightMargin, 0);
        this.countdownView.setLayoutParams(lp);
        rl.addView(this.countdownView);
        countDownTime = adsObject.getCountDownTime();
        if (null != this.countdownView) {
            // The countdown view is added but kept invisible and unclickable; nothing in this
            // class makes it visible.
            this.countdownView.setVisibility(View.INVISIBLE);
            this.countdownView.setClickable(false);
            this.autoCloseTask = new ProgressRunnable(this, 2);
            // 1000L makes the multiply long, so seconds become milliseconds without int overflow:
            // a countdown of 5 posts the task 5000 ms later, and 0 posts it to run as soon as the
            // main looper reaches it.
            ThreadHelper.getMainHandler().postDelayed(this.autoCloseTask, 1000L * this.countDownTime);
        }

        return rl;
    }

    /**
     * Back first walks the web history. The page exits when there is no web view or no history.
     */
    public void goBack() {
        if (null != this.webView && null != this.webView.getWebView() && this.webView.getWebView().canGoBack()) {
            this.webView.getWebView().goBack();
        } else if (null != this.pageListener) {
            this.pageListener.exitPage();
        }
    }

    @Override
    public void setExitListener(ExitListener l) {
        pageListener = l;
    }

    @Override
    public void release() {
        // Cancelling first keeps the delayed task from running against a page whose web view has
        // already been destroyed.
        if (this.autoCloseTask != null) {
            ThreadHelper.getMainHandler().removeCallbacks(this.autoCloseTask);
            this.autoCloseTask = null;
        }
        if (null != this.webView) {
            if (null != this.webView.getWebView()) {
                this.webView.getWebView().destroy();
            }
            // Detaching after destroy frees the web view's slot in the container built by
            // createView.
            if (this.webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            }
            this.webView = null;
        }
        pageListener = null;
        countdownView = null;
    }

}
