/*
 * Hosts a ProgressIndicatorView inside a DownloadTrigger and keeps it in step with download status
 * codes. init builds the indicator and hands it the trigger style, full-size layout params and a
 * state-to-label map, then adds it as a child. Subclasses can change any of these steps by
 * overriding the create, layout or map methods. UpdateProgress records each status in mState and
 * translates it into an indicator state. For a finished download, it first checks whether the app
 * package can already be started.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.throwable.NoSuchMaterialException;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.APKUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;

import java.util.Map;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadMan2;

public class DownloadProgressView extends DownloadTrigger {
    /**
     * Assigned 0 in the static block below.
     */
    public static final int INITIAL_STATE;
    public ProgressIndicatorView progressView;
    /**
     * Style shared with the indicator in init; it has to be set through setTriggerProperty before
     * init runs.
     */
    protected DownloadTrigger.Style triggerProperty;

    static {
        INITIAL_STATE = 0;
    }

    public DownloadProgressView(@NonNull Context context, @NonNull AdsObject adsObject,
            @NonNull DownloadBar downloadBar) {
        super(context, adsObject, downloadBar);

    }

    @Override
    public synchronized void UpdateProgress(final int status, final int progress) {
        mState = status;
        switch (status) {
            case DownloadMan2.STATUS_PENDING:
                progressView.setProgressAndState(IProgressIndicator.ProgressIndicatorState.Pending, progress);
                break;

            case DownloadMan2.STATUS_RUNNING:
                progressView.setProgressAndState(IProgressIndicator.ProgressIndicatorState.Running, progress);
                break;

            case DownloadMan2.STATUS_PAUSED:
                progressView.setProgressAndState(IProgressIndicator.ProgressIndicatorState.Pause, progress);
                break;

            // Status code 6 is shown as Installed.
            case 6:
                progressView.setProgressAndState(IProgressIndicator.ProgressIndicatorState.Installed, progress);
                break;

            case DownloadMan2.STATUS_INTERCEPTED:
                progressView.setProgressAndState(IProgressIndicator.ProgressIndicatorState.Error, progress);
                break;

            case DownloadMan2.STATUS_REMOVED:
                // Removal resets the bar to 0 whatever progress value was passed in.
                progressView.setProgressAndState(IProgressIndicator.ProgressIndicatorState.Canceled, 0);
                break;
            case DownloadMan2.STATUS_FINISHED:
                // Show "installed" only when the package can already be launched
                try {
                    if (APKUtils.canStartPackage(getContext(),
                            getmAdsObject().getNativeMaterial().app_package)) {
                        progressView.setProgressAndState(IProgressIndicator.ProgressIndicatorState.Installed,
                                progress);

                    } else {
                        progressView.setProgressAndState(IProgressIndicator.ProgressIndicatorState.Finished,
                                progress);
                    }
                } catch (NoSuchMaterialException e) {
                    // When the ad has no native material the package cannot be checked, so the
                    // download is shown as Finished.
                    progressView.setProgressAndState(IProgressIndicator.ProgressIndicatorState.Finished,
                            progress);
                }
                break;

            // Unlisted codes leave the indicator unchanged.
            default:
                break;
        }
    }


    @Override
    public void init(Context context, AdsObject data) {
        // The indicator is created first because every following step configures it, and
        // subclasses can return a prepared view here.
        progressView = createProgressPushView(context, data);
        // InitTask is handed to ThreadHelper.post2 with this view, the context and the ad data.
        ThreadHelper.post2(new InitTask(this, context, data));
        // triggerProperty is passed as it stands, so it is null here if setTriggerProperty was not
        // called beforehand.
        progressView.setTriggerProperty(triggerProperty);
        LinearLayout.LayoutParams params = getProgressPushViewLayoutParams();
        progressView.setLayoutParams(params);
        // The map comes from the overridable buildIndicatorStateMap, so a subclass can replace
        // every label.
        Map map = buildIndicatorStateMap();
        progressView.setIndicatorStateStringMap(map);
        addView(progressView);
    }

    public ProgressIndicatorView createProgressPushView(Context context, AdsObject data) {
        //默认progressView生成方法，可以在子类复写此方法重新定制
        return new ProgressIndicatorView(context);
    }

    public LinearLayout.LayoutParams getProgressPushViewLayoutParams() {
        // -1 is MATCH_PARENT, so the indicator fills this layout in both directions.
        return new LinearLayout.LayoutParams(-1, -1);
    }

    public void setTriggerProperty(DownloadTrigger.Style triggerProperty) {
        this.triggerProperty = triggerProperty;
        // Copies the direct-download flag from the style; a null style throws NullPointerException
        // here.
        isDirectDownload = triggerProperty.isDirectDownload();
    }


    /**
     * Default labels for all seven indicator states; Canceled shares the Pending label, so a
     * removed download shows the same text as one not yet started.
     */
    public Map buildIndicatorStateMap() {
        return new CollectionBuilders.MapBuilder<IProgressIndicator.ProgressIndicatorState, String>().
                append(IProgressIndicator.ProgressIndicatorState.Pending, getContext().getResources().
                        getString(R.string.qm_oversea_download_now))
                .append(IProgressIndicator.ProgressIndicatorState.Running, getContext().getResources().
                        getString(R.string.qm_oversea_downloading))
                .append(IProgressIndicator.ProgressIndicatorState.Finished, getContext().getResources().
                        getString(R.string.qm_oversea_immediate_installation))
                .append(IProgressIndicator.ProgressIndicatorState.Error, getContext().getResources().
                        getString(R.string.qm_oversea_local_retry))
                .append(IProgressIndicator.ProgressIndicatorState.Installed, getContext().getResources().
                        getString(R.string.qm_oversea_local_immediate_experience))
                .append(IProgressIndicator.ProgressIndicatorState.Pause, getContext().getResources().
                        getString(R.string.qm_oversea_local_pasue))
                .append(IProgressIndicator.ProgressIndicatorState.Canceled, getContext().getResources().
                        getString(R.string.qm_oversea_download_now))
                .getMap();
    }

    /**
     * Replaces the ad data; DownloadBarView.create uses this after the one-argument constructor,
     * which sets none.
     */
    public void setmAdsObject(AdsObject mAdsObject) {
        this.mAdsObject = mAdsObject;
    }

    public AdsObject getmAdsObject() {
        return mAdsObject;
    }

    /**
     * Sets no ad or bar; callers such as DownloadBarView.create supply them and the style before
     * calling init.
     */
    public DownloadProgressView(Context context) {
        super(context);
    }

}
