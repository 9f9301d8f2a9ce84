/*
 * A download button for an ad that maps each download state to a label and sends a click to a deep
 * link, an in-app download or a web page, then reports the click. It plugs into
 * DownloadProgressView by supplying a RoundProgressView as the indicator and a state-to-label map.
 * performTriggerClick reads mAdsObject, mDownloadBar and mDownBtn from that parent. pageType
 * should be set before clicks because it tags each report.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;

import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.chain.PresenterChain;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadMan2;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.InstallMan;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.eventlistener.ActionNames;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.eventlistener.ClickListenerFactory;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.AdsViewUtils;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2;
import com.telrono.overseas.advlib.__remote__.utils.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public class DownloadActionView extends DownloadProgressView{
    /**
     * Bar whose download trigger gets canPause turned on when this view starts a download; fixed
     * at construction.
     */
    public final DownloadBar2 downloadBar;
    public RoundProgressView actionView;
    /**
     * Sent as opt_pageType; a detail_bottom value is rewritten to LandPage on the first click.
     */
    public String pageType;

    public DownloadActionView(Context context, DownloadBar2 downloadBar2) {
        super(context);
        downloadBar=downloadBar2;
        addOnAttachStateChangeListener(new DownloadStateListener(this));
    }

    /**
     * Static access to the download manager for the ad's download key; mAdsObject must already be
     * set or the lookup throws.
     */
    public static DownloadMan2 getDownloadManOf(DownloadActionView view) {
        return view.getDownloadMan();
    }
    private DownloadMan2 getDownloadMan() {
        return DownloadMan2.getDownloadMan(mAdsObject.getDownloadKey());
    }

    @Override
    public ProgressIndicatorView createProgressPushView(Context ctx, AdsObject ads) {
        // Kept in actionView as well as returned, and given the same ads object as this view.
        actionView = new RoundProgressView(ctx);
        actionView.setAdsObject(ads);
        return actionView;
    }

    @Override
    public Map buildIndicatorStateMap() {
        // Pending and Running share the download label; Finished maps to install, Error to retry,
        // Installed to the experience string and Pause to continue.
        return new CollectionBuilders.MapBuilder<>()
                .append(IProgressIndicator.ProgressIndicatorState.Pending, this.getContext().getResources().getString(R.string.qm_oversea_local_download))
                .append(IProgressIndicator.ProgressIndicatorState.Running,this.getContext().getResources().getString(R.string.qm_oversea_local_download))
                .append(IProgressIndicator.ProgressIndicatorState.Finished, this.getContext().getResources().getString(R.string.qm_oversea_install))
                .append(IProgressIndicator.ProgressIndicatorState.Error, this.getContext().getResources().getString(R.string.qm_oversea_local_retry))
                .append(IProgressIndicator.ProgressIndicatorState.Installed, this.getContext().getResources().getString(R.string.qm_oversea_local_experience))
                .append(IProgressIndicator.ProgressIndicatorState.Pause,this.getContext().getResources().getString(R.string.qm_oversea_local_continue))
                .getMap();
    }

    @Override
    public void performTriggerClick() {
        try {
            AdsObject ads = this.mAdsObject;
            if (ads != null) {
                ads.onClickedReport();
                // When a deep link handles the click, no download, web page or event report
                // follows; the ad click itself was already reported above.
                if (!PresenterChain.tryHandleDeepLink(this.getContext(), this.mAdsObject)) {
                    String atype = "page";
                    // Interaction type 2 is the download path: any install manager cached under
                    // this download key is attached before the download starts.
                    if (this.mAdsObject.native_material.interaction_type==2) {
                        atype = "download";
                        this.downloadBar.getDownloadTrigger().canPause=true;
                        InstallMan installMan = DownloadBar.installMans.get(this.mAdsObject.getDownloadKey());
                        if (installMan != null) {
                            this.mAdsObject.setInstallMan(installMan);
                        }
                        this.mAdsObject.doStartDownload(this.getContext(), mDownloadBar);
                    } else {
                        // Other interaction types open the ad's web page through the H5 listener,
                        // clicked as if from mDownBtn.
                        CollectionUtils.unwrap(ClickListenerFactory.createH5Listener(ActionNames.H5, this.getContext(), this.mAdsObject)).onClick(mDownBtn);
                    }
                    String op1 = "REPORT_VIDEO_ENDVIEW_ACTION_CLICK";
                    // String.valueOf turns a null pageType into "null", so there is no exception.
                    // A detail_bottom page reports the detail-bottom event and is tagged LandPage
                    // from then on, so later clicks report the end-view event.
                    if(String.valueOf(this.pageType).equals("detail_bottom")){
                        op1 = "REPORT_VIDEO_DETAIL_BOTTOM_CLICK";
                        pageType = "LandPage";
                    }
                    HashMap paras = new HashMap();
                    paras.put("opt_pageType",this.pageType);
                    paras.put("opt_actionType", atype);
                    paras.put("op1", op1);
                    AdsViewUtils.reportEvent(this.getContext(),this.mAdsObject, paras);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }
}
