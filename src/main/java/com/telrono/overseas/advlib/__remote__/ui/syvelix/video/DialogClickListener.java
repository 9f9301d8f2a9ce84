/*
 * One click listener type shared by several video views, where kind chooses both the action and
 * how h and param are cast. Kinds 0 and 1 close a dialog: they call its close listener, dismiss
 * it, then finish param if it is an Activity. Kind 2 reports a change-video click and forwards the
 * click to param. The remaining kinds route a download click to a layout or an end board, with
 * param as the target view.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.util.HashMap;

public final class DialogClickListener implements View.OnClickListener {
    /**
     * Holder whose type depends on kind. A holder that does not match its kind throws
     * ClassCastException only when clicked.
     */
    public final Object h;
    public final int kind;
    /**
     * A Context for kinds 0 and 1, a View.OnClickListener for kind 2, and otherwise the View
     * handed on as the download target.
     */
    public final Object param;

    public DialogClickListener(int kind, Object holder, Object param) {
        this.kind = kind;
        this.h = holder;
        this.param = param;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                final SyvelixVideoDialog h = (SyvelixVideoDialog) this.h;
                final View.OnClickListener closeClickListener = h.closeClickListener;
                // The close callback is optional. When it is null, the code goes straight to
                // dismiss.
                if (closeClickListener != null) {
                    closeClickListener.onClick(v);
                }
                h.dismiss();
                final Context param = (Context) this.param;
                // Only an Activity context is finished. Any other context, or null, leaves the
                // host running, since instanceof is false for null.
                if (param instanceof Activity) {
                    ((Activity) param).finish();
                }
                return;
            }
            case 1: {
                final SyvelixVideoDownloadDialog h = (SyvelixVideoDownloadDialog) this.h;
                final View.OnClickListener closeClickListener = h.closeClickListener;
                if (closeClickListener != null) {
                    closeClickListener.onClick(v);
                }
                h.dismiss();
                final Context param = (Context) this.param;
                if (param instanceof Activity) {
                    ((Activity) param).finish();
                }
                return;
            }
            case 2: {
                final HashMap<String, String> item = maps.
                        MapFactory.of("op1", "CLICK_CHANGE_VIDEO");
                // The event is reported before the listener is checked, so the report is sent even
                // when param is null.
                NetworkReporter.reportSdkEvent(AppContextUtils.getAppContext(), ((SyvelixVideoDownloadDialog) this.h).adsObject.getTraceRcvBean(), "syvelix_dialog", item);
                final View.OnClickListener listener = (View.OnClickListener) this.param;
                if (listener != null) {
                    listener.onClick(v);
                }
                return;
            }
            case 3: {
                // The holder must be a NewSyvelixVideoLayout, used here through its
                // SyvelixVideoLayout type. The click event is posted before the download is
                // handled.
                final SyvelixVideoLayout view = (NewSyvelixVideoLayout) this.h;
                // No touch position exists on this path, so the coordinate arguments are zero.
                NewSyvelixVideoLayout.postClickEvent(0.0f, 0.0f, 0.0f, 0, view.ad.getAdslotId(), view.ad.getSearchID(), 4);
                view.onDownloadClick(v, (View) this.param);
                return;
            }
            case 4:
                ((SyvelixVideoEndBoardView) this.h).onDownloadClick(v, (View) this.param);
                return;
            default: {
                // Overwrites any earlier tag on the clicked view before it reaches
                // onDownloadClick.
                v.setTag("downloadbar");
                final SyvelixVideoLayout h2 = (SyvelixVideoLayout) this.h;
                h2.onDownloadClick(v, (View) this.param);
            }
        }
    }
}
