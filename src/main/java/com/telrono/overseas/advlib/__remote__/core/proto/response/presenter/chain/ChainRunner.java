/*
 * Runs one click through a chain of presenters. dispatchClick() creates the pending callback once
 * and starts the first presenter. runNext() fetches the presenter at the current index and
 * advances the index. Repeated calls therefore visit presenters in the order they were added and
 * do nothing once the index is past the end. After the first step is started, the runner may post
 * a click report with the touch position.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.chain;

import callbacks.NextBehaviorCallback;

import android.util.SparseArray;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.base.Presenter;
import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.helper.TouchHelper;

/**
 * 责任链执行，只用于执行启动点击
 */
public class ChainRunner {
    public static String TAG = "oqma";
    public PresenterChain chain;
    /**
     * Keyed 0..n-1 by PresenterChain.Builder, so lookup by key matches lookup by position.
     */
    public SparseArray behaviors;
    public AdsObject adsObject;
    public int index;
    public NextBehaviorCallback pendingTask;
    public View view;

    /**
     * 执行下一个点击行为
     */
    public final void runNext() {
        Presenter action;
        int pos = this.index;
        SparseArray actions = this.behaviors;
        // An index outside the array ends the chain quietly instead of throwing.
        if (pos < 0 || pos >= actions.size()) {
            action = null;
        } else {
            // get() is by key, so this relies on consecutive keys starting at 0; the
            // post-increment moves the runner to the next presenter before the current one is
            // presented.
            action = (Presenter) actions.get(this.index++);
        }

        if (action != null) {
            action.present(this.pendingTask, this);
        }
    }

    /**
     * 开始执行点击
     *
     * @param view action view
     */
    public void dispatchClick(View view) {
        // Without an ad the click is ignored entirely: no presenter runs and no report is sent.
        if (this.adsObject != null) {
            this.view = view;
            if (this.pendingTask == null) {
                // The callback is created once per runner and passed to every presenter as its
                // ChainNext.
                this.pendingTask = new NextBehaviorCallback(this, 28);
            }

            this.runNext();
            if (this.chain.isPostClickEvent()) {
                boolean postEvent;
                try {
                    // A per-ad stash flag can suppress the report; it defaults to true, and any
                    // failure reading it also counts as true.
                    postEvent = this.adsObject.getStash("isPostEvent", Boolean.TRUE).booleanValue();
                } catch (Exception e) {
                    e.printStackTrace();
                    postEvent = true;
                }

                if (postEvent) {
                    // Runs after runNext() returns, so it follows the synchronous part of the
                    // first presenter's work.
                    this.adsObject.onClickedReportWithPosition(TouchHelper.getTouchDataMap(view));
                }
            }
        }
    }

    public AdsObject getAdsObject() {
        return adsObject;
    }

    public View getView() {
        return view;
    }

    public PresenterChain getChain() {
        return chain;
    }
}
