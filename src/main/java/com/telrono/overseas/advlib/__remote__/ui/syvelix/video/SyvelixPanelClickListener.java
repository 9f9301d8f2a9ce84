/*
 * Click dispatcher for the video layout's panels, where kind selects the action. 0 requests
 * another ad. 1 hides the gesture guide and triggers the float board's download bar. 2 reports and
 * hides the float window. 3 handles a conversion click. 7 replays. Every other kind runs the
 * shared onVideoClick handler.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.view.View;

import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.JsonViewBuilder;
import com.telrono.overseas.advlib.__remote__.ui.elements.DownloadBar;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.EventBus;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.Message2;

public final class SyvelixPanelClickListener implements View.OnClickListener {
    public final SyvelixVideoLayout view;
    public final int kind;

    public SyvelixPanelClickListener(SyvelixVideoLayout view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                final SyvelixVideoLayout view = this.view;
                // The ad request goes through the layout's config loader, using the host context
                // rather than the view's own context.
                view.configLoader.requestAd(view.hostContext);
                return;
            }
            case 1: {
                final SyvelixVideoLayout view = this.view;
                SyvelixGuideView.hide(view.gestureGuideView);
                final JsonViewBuilder builder = view.floatBoardBuilder;
                if (builder != null) {
                    // The bar is looked up by name in the built float board. If it is missing, or
                    // is not a DownloadBar, the click only hides the guide.
                    final View view2 = builder.findViewByName("downloadbar");
                    if (view2 instanceof DownloadBar) {
                        view.onDownloadClick(v, view2);
                    }
                }
                return;
            }
            case 2: {
                final SyvelixVideoLayout view = this.view;
                SyvelixVideoReporter.reportEvent(view.getContext(), view.ad, "FLOAT_CLOSE_CLICK");
                view.hideFloatWindow();
                return;
            }
            case 3: {
                final SyvelixVideoLayout view = this.view;
                view.openAppCountdown = -1;
                // Removing pending posts first means this click leaves at most one queued
                // bufferRunnable from this path.
                SyvelixVideoLayout.MAIN_HANDLER.removeCallbacks(view.bufferRunnable);
                SyvelixVideoLayout.MAIN_HANDLER.post(view.bufferRunnable);
                // Reports play time, video duration, whether the end frame is shown, and the
                // clicked view's tag as a string. An untagged view reports "null", the
                // String.valueOf result for a null object.
                SyvelixVideoReporter.reportPlayEndEvent(view.hostContext, view.ad, "CONVERSION_CLICK", (int) view.ad.getPlayTime(), view.ad.getVideoDuration(), view.isEndFrameShown, String.valueOf(v.getTag()));
                // Message 31, carrying the request id, is posted only when requestId is non-zero.
                if (view.requestId != 0) {
                    EventBus.getInstance().post(
                            new Message2(31,
                                    Integer.valueOf(view.requestId)));
                }
                // The ad click runs last, after the countdown change, the report and the message.
                view.ad.doClick(view.getContext(), null, null, view.touchParams);
                return;
            }
            // Kinds 4–6 and every kind above 7 end in onVideoClick. Kind 7 alone replays.
            case 4:
                SyvelixVideoLayout.onVideoClick(view);
                return;
            case 5:
                SyvelixVideoLayout.onVideoClick(view);
                return;
            case 6:
                SyvelixVideoLayout.onVideoClick(view);
                return;
            case 7:
                view.replay();
                return;
            case 8:
                SyvelixVideoLayout.onVideoClick(view);
                return;
            case 9:
                SyvelixVideoLayout.onVideoClick(view);
                return;
            case 10:
                SyvelixVideoLayout.onVideoClick(view);
                return;
            default: {
                SyvelixVideoLayout.onVideoClick(view);
            }
        }
    }
}
