/*
 * A full-size rounded button that acts as an ad's download or view-details bar. init stores the
 * ad, builds the button and picks its first label from the ad's interaction type. For the
 * "detail_bottom" page type it first swaps in fixed fill and text colors. UpdateProgress later
 * rewrites the label from download status codes and a percent. A touch that lifts at least 1500 ms
 * after the last accepted one runs performTriggerClick, which reports the click, tries a deep
 * link, and otherwise starts the download or opens the H5 page before reporting an event keyed by
 * pageType.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.chain.PresenterChain;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.InstallMan;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.eventlistener.ActionNames;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.eventlistener.ClickListenerFactory;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.AdsViewUtils;
import com.telrono.overseas.advlib.__remote__.ui.elements.BaseDownloadBar;
import com.telrono.overseas.advlib.__remote__.ui.elements.DownloadBar;
import com.telrono.overseas.advlib.__remote__.ui.elements.RoundRectButton;
import com.telrono.overseas.advlib.__remote__.utils.CheckUtils;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

import java.util.HashMap;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadMan2;

public final class DownloadBarView extends BaseDownloadBar {
    public RoundRectButton button;
    public String pageType;
    public int textColor;
    public int fillColor;
    /**
     * Time of the last accepted tap in epoch milliseconds. It starts at 0, so the first tap always
     * passes the 1500 ms check.
     */
    private long lastClickTime;

    public DownloadBarView(Context context) {
        super(context);
    }

    /**
     * i is the download status and i2 the percent, which is used only for the running status:
     * (RUNNING, 42) shows "42%". Status 6 shows the immediate-experience text. A status not listed
     * leaves the label as it was. The method is synchronized on this view, so two progress calls
     * never set the label at the same time.
     */
    @Override
    public final synchronized void UpdateProgress(int i, int i2) {
        switch (i) {
            case DownloadMan2.STATUS_INTERCEPTED:
                button.setText(R.string.qm_oversea_local_download_error);
                break;
            case 6:
                button.setText(R.string.qm_oversea_local_immediate_experience);
                break;
            case DownloadMan2.STATUS_PENDING:
                button.setText(R.string.qm_oversea_download_now);
                break;
            case DownloadMan2.STATUS_PAUSED:
                button.setText(R.string.qm_oversea_local_continue_download);
                break;
            case DownloadMan2.STATUS_REMOVED:
                button.setText(R.string.qm_oversea_download_now);
                break;
            case DownloadMan2.STATUS_RUNNING:
                button.setText(i2 + "%");
                break;
            case DownloadMan2.STATUS_FINISHED:
                button.setText(R.string.qm_oversea_immediate_installation);
                break;
            default:
                break;
        }
    }


    /**
     * pageType, textSize, textColor and fillColor must be set before this runs, because the button
     * is built from them once here and later changes do not reach it. Interaction type 2 labels
     * the button "download now"; every other type gets "view details".
     */
    @Override
    public final void init(Context context, AdsObject adsObject) {
        this.mAdsObject = adsObject;
        if ("detail_bottom".equals(this.pageType)) {
            this.fillColor = Color.parseColor("#FFDB00");
            this.textColor = Color.parseColor("#764412");
        }
        button = new RoundRectButton.Builder(context).textSize(this.textSize).textColor(this.textColor).fillColor(this.fillColor).radius(0.1f).build();
        this.button.setGravity(Gravity.CENTER);
        this.button.setText(adsObject.native_material.interaction_type != 2 ? R.string.qm_oversea_view_details : R.string.qm_oversea_download_now);
        // -1 by -1 is MATCH_PARENT in both directions, so the button fills the whole bar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        addView(this.button, layoutParams);
    }


    /**
     * Returns true for every event so the bar keeps receiving the gesture, but only ACTION_UP
     * (action 1) can trigger a click. Taps closer than 1500 ms to the last accepted one are
     * dropped. With an accepted tap at 10000 ms, a tap at 11200 ms is ignored and one at 11500 ms
     * is accepted. Exceptions are printed and reported, not rethrown.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        try {
            if (motionEvent.getAction() == 1) {
                long now = System.currentTimeMillis();
                if (now - lastClickTime >= 1500) {
                    lastClickTime = now;
                    performTriggerClick();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            BugReporter.reportObjectError(this, "exp_DownloadBar2_onTouchEvent", String.valueOf(exception.getMessage()), exception);
        }
        return true;
    }


    /**
     * The trigger callback and click report fire before the deep-link attempt, so they run even
     * when a deep link handles the click. In that case no download, H5 page or event report
     * follows. For interaction type 2 it reuses any InstallMan stored under the ad's download key
     * and enables pausing, then starts the download.
     */
    @Override
    public final void performTriggerClick() {
        try {
            if (this.triggerClickCallBack != null) {
                this.triggerClickCallBack.clicked();
            }
            if (this.mAdsObject != null) {
                this.mAdsObject.onClickedReport();
                if (!PresenterChain.tryHandleDeepLink(getContext(), this.mAdsObject)) {
                    String actionType = "page";

                    if (this.mAdsObject.native_material.interaction_type == 2) { // 下载
                        actionType = "download";
                        canPause = true;
                        InstallMan installMan = DownloadBar.installMans.get(mAdsObject.getDownloadKey());
                        if (installMan != null) {
                            this.mAdsObject.setInstallMan(installMan);
                        }
                        mAdsObject.doStartDownload(getContext(), mDownloadBar);
                    } else { // 跳转h5
                        CheckUtils.checkNotNull(ClickListenerFactory.createH5Listener(ActionNames.H5, getContext(), this.mAdsObject)).onClick(this.mDownBtn);
                    }
                    String report = "REPORT_VIDEO_ENDVIEW_ACTION_CLICK";
                    // On a click from the detail bottom page, the report key changes and pageType
                    // is overwritten with "LandPage". Later clicks on this view therefore report
                    // the end-view key with "LandPage". String.valueOf turns a null pageType into
                    // "null", which never matches, so null does not throw here.
                    if (String.valueOf(pageType).equals("detail_bottom")) {
                        report = "REPORT_VIDEO_DETAIL_BOTTOM_CLICK";
                        pageType = "LandPage";
                    }
                    HashMap<String, String> actions = new HashMap<>();
                    actions.put("opt_pageType", pageType);
                    actions.put("opt_actionType", actionType);
                    actions.put("op1", report);

                    AdsViewUtils.reportEvent(getContext(), mAdsObject, actions);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
