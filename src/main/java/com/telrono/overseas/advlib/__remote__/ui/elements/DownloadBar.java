/*
 * Shows a row for one download ad: a grey ad label, the app name for download-type ads, and a
 * right-aligned DownloadTrigger that renders progress. While attached to a window, bars with the
 * same download key are grouped in the static downloads map, so a progress update on any one of
 * them reaches every bar in the group. Progress arrives either directly through UpdateProgress or
 * is posted by asynchronizeUpdateProgress to the shared main-looper handler and to an optional
 * per-bar handler. While attached, each bar also observes the EventBus and posts an installed
 * state when an event names its package.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.dorratix.plugin.LayoutParamsUtils;
import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.InstallMan;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.EventBus;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.Message2;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

import strings.KeyBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadMan2;

public class DownloadBar extends RelativeLayout implements Observer {
    /**
     * Maps each download key to the bars currently attached with that key. Entries are added in
     * onAttachedToWindow and removed in onDetachedFromWindow, and a key is dropped once its list
     * empties.
     */
    public static Map<String, List<DownloadBar>> downloads = new HashMap();
    /**
     * Holds one install handler per download key, shared by every bar with that key. setInstallMan
     * fills it, and the entry is cleared when the key's last bar detaches.
     */
    public static Map<String, InstallMan> installMans = new HashMap();
    /**
     * A single handler on the main looper serves every bar; asynchronizeUpdateProgress queues
     * messages to it with the bar as obj.
     */
    public static final DownloadHandler mainHandler = new DownloadHandler(Looper.getMainLooper(), 0);
    public AdsObject adsObject;
    public String controlColor;
    protected DownloadTrigger downloadTrigger;
    public Handler handler;
    public Bundle handlerData;
    /**
     * Groups bars for shared updates. It stays empty until DownloadBarInit gets past every earlier
     * step, and an empty key keeps the bar out of both static maps.
     */
    public String key = "";
    public String searchId = "";
    public int ideaid = 0;
    public String mPackageName = "";
    public int textSize = 14;
    /**
     * Holds the status code that UpdateProgress last applied to this bar's group; it starts as
     * pending.
     */
    public int downloadState = DownloadMan2.STATUS_PENDING;
    public ExTextView titleView;
    public DownloadStatusListener statusListener;

    /**
     * Receives each status and progress pair that UpdateProgress applies to this bar.
     */
    public interface DownloadStatusListener {
        void updateStatus(int i, int i10);
    }

    public static class DownloadState {
        public static final int IDLE = 0;
        public static final int WAITING = 1;
        public static final int DOWNLOADING = 2;
        public static final int PAUSED = 3;
        public static final int FAILED = 4;
        public static final int COMPLETED = 5;
        public static final int INSTALLED = 6;
        public static final int OPENED = 7;
    }

    public DownloadBar(Context context) {
        super(context);
    }

    public DownloadBar(Context context, AdsObject adsObject) {
        super(context);
        DownloadBarInit(adsObject);
    }

    public void initDownloadTrigger(AdsObject adsObject) {
        Context context = getContext();
        this.downloadTrigger = new DownloadTrigger(context, adsObject, this);
        // -2 is WRAP_CONTENT and rule 11 is ALIGN_PARENT_RIGHT, so the trigger sits at the bar's
        // right edge.
        RelativeLayout.LayoutParams layoutParams = LayoutParamsUtils.withRule(-2, -2, 11);
        addView(this.downloadTrigger, layoutParams);
    }

    public void initSignal(AdsObject adsObject) {
        Context context = getContext();
        RoundRectButton roundRectButtonBuild = new RoundRectButton.Builder(context).adObject(adsObject).textColor(Color.parseColor("#999999")).build();
        roundRectButtonBuild.setText(R.string.qm_oversea_AD);
        // The fixed id 3001 is the anchor that the title is placed beside.
        roundRectButtonBuild.setId(3001);
        addView(roundRectButtonBuild);
        // Only interaction type 2, the same type DownloadBarInit treats as a download, gets the
        // app-name title; other ads show just the label.
        if (adsObject.getInteractionType() != 2) {
            return;
        }
        String appName = adsObject.getAppName();
        Context context2 = getContext();
        ExTextView exTextView = new ExTextView(context2);
        this.titleView = exTextView;
        exTextView.setText(appName);
        this.titleView.setTextSize(11.0f);
        this.titleView.setTextColor(Color.parseColor("#999999"));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 1 is RIGHT_OF, which places the title to the right of the label with id 3001, with
        // a 10dp gap.
        layoutParams.addRule(1, 3001);
        layoutParams.leftMargin = DisplayUtils.dp2px(context2, 10);
        addView(this.titleView, layoutParams);
    }

    /**
     * Builds the views first, then copies ids from the ad, and for download ads maps the stored
     * download state to a status code and applies it. Any exception is reported and stops the
     * remaining steps, which can leave key empty.
     */
    public void DownloadBarInit(AdsObject adsObject) {
        try {
            initSignal(adsObject);
            initDownloadTrigger(adsObject);
            this.searchId = adsObject.search_id;
            this.ideaid = adsObject.getIdeaId();
            this.mPackageName = adsObject.native_material.app_package;
            if (adsObject.native_material.interaction_type == 2) {
                // For example, Finished maps to STATUS_FINISHED with progress 100, Pause to
                // STATUS_PAUSED with 0, and Installed to the raw code 6. Any state not listed
                // falls back to STATUS_PENDING.
                IProgressIndicator.ProgressIndicatorState initState = DownloadTrigger.getInitState(getContext(), adsObject, IProgressIndicator.ProgressIndicatorState.Pending);
                int i = DownloadMan2.STATUS_FINISHED;
                if (initState != IProgressIndicator.ProgressIndicatorState.Finished) {
                    i = DownloadMan2.STATUS_PENDING;
                    if (initState != IProgressIndicator.ProgressIndicatorState.Pending) {
                        if (initState == IProgressIndicator.ProgressIndicatorState.Pause) {
                            i = DownloadMan2.STATUS_PAUSED;
                        } else if (initState == IProgressIndicator.ProgressIndicatorState.Error) {
                            i = DownloadMan2.STATUS_INTERCEPTED;
                        } else if (initState == IProgressIndicator.ProgressIndicatorState.Running) {
                            i = DownloadMan2.STATUS_RUNNING;
                        } else if (initState == IProgressIndicator.ProgressIndicatorState.Installed) {
                            i = 6;
                        }
                    }
                }
                // key has not been set yet at this point, so UpdateProgress finds no group and
                // updates only this bar.
                UpdateProgress(i, i == DownloadMan2.STATUS_FINISHED ? 100 : 0);
            }
            this.key = adsObject.getDownloadKey();
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportObjectError(this, "exp_DownloadBar_DownloadBarInit", e.getMessage(), e);
        }
    }

    /**
     * Applies one status and progress to every bar registered under this bar's key, covering their
     * listeners and triggers. When there is no group, because the bar is not attached or its key
     * is empty, only this bar's listener and trigger are updated and its downloadState stays
     * unchanged.
     */
    public synchronized void UpdateProgress(int i, int i10) {
        try {
            List<DownloadBar> list = downloads.get(this.key);
            if (list != null) {
                for (DownloadBar downloadBar : list) {
                    downloadBar.downloadState = i;
                    downloadBar.updateStatusListener(i, i10);
                    if (downloadBar.downloadTrigger != null) {
                        downloadBar.downloadTrigger.UpdateProgress(i, i10);
                    }
                }
            } else {
                updateStatusListener(i, i10);
                if (this.downloadTrigger != null) {
                    this.downloadTrigger.UpdateProgress(i, i10);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportObjectError(this, "exp_DownloadBar_UpdateProgress", e.getMessage(), e);
        }
    }

    /**
     * Posts the update instead of applying it: one message goes to mainHandler and, if setHandler
     * was called, a second goes to that handler. In the first message, arg1 carries the state when
     * the state is 6 and the progress otherwise; for example, state 2 with progress 40 sends arg1
     * = 40.
     */
    public void asynchronizeUpdateProgress(int state, int progress, int beentrustedReason, Bundle reason) {
        AdxLogger.debug("lyb", "asynchronizeUpdateProgress", new Object[0]);
        Message message = new Message();
        message.obj = this;
        if (state == 6) {
            message.arg1 = state;
        } else {
            message.arg1 = progress;
        }
        message.arg2 = beentrustedReason;
        if (reason != null) {
            message.setData(reason);
        }
        mainHandler.sendMessage(message);
        if (state == 2 || state == 5 || state == 6) {
            AdxLogger.info("asynchronizeUpdate", KeyBuilder.withPrefix(state, "downloadState = "));
        }
        if (this.handler != null) {
            Bundle bundle = this.handlerData;
            // The position comes from the bundle given to setHandler and defaults to 0 when none
            // was given.
            int i = bundle != null ? bundle.getInt("position") : 0;
            Message messageObtain2 = Message.obtain();
            // This message packs the position in arg1, the reason in arg2, the boxed progress in
            // obj, and the state under "status" in its data.
            messageObtain2.what = 1025;
            messageObtain2.arg1 = i;
            messageObtain2.arg2 = beentrustedReason;
            messageObtain2.obj = progress;
            Bundle bundle2 = new Bundle();
            bundle2.putInt("status", state);
            messageObtain2.setData(bundle2);
            messageObtain2.setTarget(this.handler);
            messageObtain2.sendToTarget();
        }
    }

    public DownloadTrigger getDownloadTrigger() {
        return this.downloadTrigger;
    }

    /**
     * Returns true only when this bar has a non-empty search id equal to the other bar's; two bars
     * with empty ids never match.
     */
    public boolean isSameAdBar(DownloadBar downloadBar) {
        return !TextUtils.isEmpty(this.searchId) && this.searchId.equals(downloadBar.searchId);
    }

    @Override // android.view.ViewGroup, android.view.View
    public void onAttachedToWindow() {
        List<DownloadBar> list;
        super.onAttachedToWindow();
        if (!TextUtils.isEmpty(this.key)) {
            if (downloads.containsKey(this.key)) {
                list = downloads.get(this.key);
                if (!list.contains(this)) {
                    Iterator<DownloadBar> it = list.iterator();
                    while (it.hasNext()) {
                        isSameAdBar(it.next());
                    }
                    list.add(this);
                }
            } else {
                list = new ArrayList<>();
                list.add(this);
                downloads.put(this.key, list);
            }
        }
        EventBus.getInstance().addObserver(this);
    }

    @Override // android.view.ViewGroup, android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            List<DownloadBar> list = downloads.get(this.key);
            if (list != null) {
                list.remove(this);
                if (list.isEmpty()) {
                    installMans.remove(this.key);
                    downloads.remove(this.key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportObjectError(this, "exp_DownloadBar_onDetachedFromWindow", e.getMessage(), e);
        }
        // Sits outside the try, so the observer is removed even if the cleanup above throws.
        EventBus.getInstance().removeObserver(this);
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    public void setDownloadStatusListener(DownloadStatusListener downloadStatusListener) {
        this.statusListener = downloadStatusListener;
    }

    /**
     * This handler receives the second message from asynchronizeUpdateProgress, and the bundle
     * supplies its position.
     */
    public void setHandler(Handler handler, Bundle bundle) {
        this.handler = handler;
        this.handlerData = bundle;
    }

    /**
     * Ignored when the handler is null or the key is still empty. Otherwise it replaces any
     * handler already stored for the key, which all bars with that key share.
     */
    public void setInstallMan(InstallMan installMan) {
        if (installMan == null || TextUtils.isEmpty(this.key)) {
            return;
        }
        installMans.put(this.key, installMan);
    }

    /**
     * Fills the package only when the ad did not already supply one, so the ad's value takes
     * precedence.
     */
    public void setPackageName(String str) {
        if (TextUtils.isEmpty(this.mPackageName)) {
            this.mPackageName = str;
        }
    }

    @Override // java.util.Observer
    public void update(Observable observable, Object obj) {
        // Assumes every EventBus object is a Message2 with a String payload. A null payload
        // becomes the text "null" before the comparison instead of throwing.
        Message2 message2 = (Message2) obj;
        // An event with code 23 for this bar's package marks it as installed.
        if (message2.code == 23 && String.valueOf((String) message2.payload).equals(this.mPackageName)) {
            // Uses the posted path, so mainHandler receives 6 in arg1 in place of a progress
            // value.
            asynchronizeUpdateProgress(6, DownloadMan2.STATUS_FINISHED, -235736076, Bundle.EMPTY);
        }
    }

    /**
     * Does nothing when no listener has been set.
     */
    public void updateStatusListener(int i, int i10) {
        DownloadStatusListener downloadStatusListener = this.statusListener;
        if (downloadStatusListener != null) {
            downloadStatusListener.updateStatus(i, i10);
        }
    }
}
