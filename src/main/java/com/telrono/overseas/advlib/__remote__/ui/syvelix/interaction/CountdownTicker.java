/*
 * Counts one step per second on the main handler. Each run reposts itself until its counter
 * reaches zero, so a single post starts a chain that ends on its own. Kind 0 works with
 * autoCloseCountdown, titleView and exitListener. Other kinds work with closeCountdown and
 * closeButton. The counters are fields of the owner, so the layout sets their starting values and
 * the ticks change them.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.interaction;

import android.view.View;
import android.widget.TextView;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.ToastUtils;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;

/** Once-a-second tick: kind 0 counts down to auto close, other kinds count down until the close button is enabled. */
public final class CountdownTicker implements Runnable {
    public final int kind;
    public final InteractionCommonLayout owner;

    public CountdownTicker(InteractionCommonLayout interactionCommonLayout, int i) {
        this.kind = i;
        this.owner = interactionCommonLayout;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                InteractionCommonLayout interactionCommonLayout = this.owner;
                // The toast appears on the run where the counter is still 1, one second before the
                // exit run.
                if (interactionCommonLayout.autoCloseCountdown == 1) {
                    ToastUtils.showToast(AppContextUtils.getAppContext(), "广告即将自动关闭");
                }
                // This is the last run of the chain: there is no repost, so exitPage is called at
                // most once per chain.
                if (interactionCommonLayout.autoCloseCountdown <= 0) {
                    if (interactionCommonLayout.exitListener != null) {
                        interactionCommonLayout.exitListener.exitPage();
                        return;
                    }
                    return;
                }
                InteractionCommonLayout interactionCommonLayout2 = this.owner;
                // The counter is decremented before it is shown. Starting from 3, the runs show
                // "2" and "1", then hide both views while still reposting, and the fourth run
                // exits.
                interactionCommonLayout2.autoCloseCountdown--;
                // The views are updated only when both exist and titleView is a TextView.
                // Otherwise the counting and the exit still happen without any display.
                if (interactionCommonLayout2.countdownView != null && interactionCommonLayout2.titleView != null && (interactionCommonLayout2.titleView instanceof TextView)) {
                    if (interactionCommonLayout2.autoCloseCountdown <= 0) {
                        interactionCommonLayout2.countdownView.setVisibility(8);
                        interactionCommonLayout2.titleView.setVisibility(8);
                    } else {
                        interactionCommonLayout2.countdownView.setVisibility(0);
                        interactionCommonLayout2.titleView.setVisibility(0);
                        ((TextView) interactionCommonLayout2.titleView).setText((interactionCommonLayout2.autoCloseCountdown + ""));
                    }
                }
                ThreadHelper.getMainHandler().postDelayed(this, 1000L);
                return;
            default:
                InteractionCommonLayout interactionCommonLayout3 = this.owner;
                // When the countdown is over, the close button becomes clickable and shows the
                // close text. No repost follows, so the chain stops here.
                if (interactionCommonLayout3.closeCountdown <= 0) {
                    View view = interactionCommonLayout3.closeButton;
                    if (view != null) {
                        view.setClickable(true);
                        if ((interactionCommonLayout3.closeButton instanceof TextView)) {
                            ((TextView) interactionCommonLayout3.closeButton).setText("关闭");
                            return;
                        }
                        return;
                    }
                    return;
                }
                View view2 = interactionCommonLayout3.closeButton;
                if (view2 instanceof TextView) {
                    ((TextView) view2).setText((interactionCommonLayout3.closeCountdown + ""));
                }
                interactionCommonLayout3.closeCountdown--;
                ThreadHelper.getMainHandler().postDelayed(this, 1000L);
                return;
        }
    }
}
