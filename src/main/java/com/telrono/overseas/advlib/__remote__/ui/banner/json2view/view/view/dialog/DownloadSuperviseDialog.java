/*
 * Shows a dialog that supervises an ad's app download. A JSON style is parsed into the content
 * view, then its close button, image area and download bar are wired, and in some cases the
 * download starts at once through a programmatic click. Progress arrives through
 * bindDownloadListener, which registers a DownloadManListener on the ad's download manager and
 * then restores the bar from the stored DownloadDatabase entry. onStop removes that listener. The
 * nested MLastDownloadByteChangeListener holds weak references, so the callback does not keep the
 * bar or the ad object alive.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.ClickThrottle;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.callback.DownloadCallback;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadEntity;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadMan2;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadManListener;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.InstallMan;
import com.telrono.overseas.advlib.__remote__.ui.banner.ActionClickListener;
import com.telrono.overseas.advlib.__remote__.ui.banner.ReportClickListener;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.bean.JsonStyleBean;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.cache.JsonStyleCache;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.JsonViewBuilder;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2;
import com.telrono.overseas.advlib.__remote__.ui.elements.BaseProgressDialog;
import com.telrono.overseas.advlib.__remote__.ui.elements.DownloadBar;
import com.telrono.overseas.advlib.__remote__.ui.elements.IProgressIndicator;

import downloaddb.DownloadDatabase;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Observable;

public class DownloadSuperviseDialog extends BaseProgressDialog {

    /**
     * The ad being downloaded; set before anything else in the constructor, because every later
     * step reads it.
     */
    protected AdsObject mAdsObject;
    /**
     * Null when the style has no view named "downloadbar"; every use checks for that.
     */
    public DownloadBar2 downloadBar;
    public DownloadMan2 downloadMan;
    /**
     * Kept so onStop can remove exactly the listener that bindDownloadListener added.
     */
    public DownloadManListener downloadListener;

    public DownloadSuperviseDialog(@NonNull Context context, AdsObject adsObject) {
        super(context);
        mAdsObject = adsObject;
        // The factory supplies the style id for the lookup, the text filling, and the window setup
        // done at the end.
        DialogStyle dialogStyle = DownloadSuperviseDialogStyleFactory.createDialog(mAdsObject);
        // A null listener map means the parsed views carry no named actions; the click handlers
        // are attached by hand below.
        JsonViewBuilder jsonViewBuilder = new JsonViewBuilder(context, mAdsObject, null);
        JsonStyleBean dialogBean = JsonStyleCache.findStyleById(dialogStyle.getStyleId());
        if (dialogBean != null) {
            View rootView = jsonViewBuilder.parseView(dialogBean);
            setContentView(rootView);
            ImageView close = (ImageView) jsonViewBuilder.findViewByName("close");
            if (close != null) {
                // ActionClickListener gets code 1, this dialog, and the ad.
                close.setOnClickListener(new ActionClickListener(1, this, mAdsObject));
            }
            View imageLayout = jsonViewBuilder.findViewByName("layout_image");
            if (imageLayout != null) {
                imageLayout.setOnClickListener(new ReportClickListener(mAdsObject, 1));
            }
            // Runs after parsing, because setData looks views up by name in this builder.
            dialogStyle.setData(mAdsObject, jsonViewBuilder);
            downloadBar = (DownloadBar2) jsonViewBuilder.findViewByName("downloadbar");
            if (downloadBar != null) {
                // The trigger may pause a running download and shows no extra dialog of its own,
                // since this dialog already serves that role.
                downloadBar.getDownloadTrigger().canPause = true;
                downloadBar.getDownloadTrigger().setShowDialog(false);
                downloadBar.getDownloadTrigger().setOnClickListener(new DownloadClickListener(this, mAdsObject, context));
                // The download starts on its own in two cases. The first is when requestAdType is
                // 6 and feature 558336 is absent (else branch). The second is when requestAdType
                // is not 6, feature 747323 is present, and the ad is stashed as isSdkRender or
                // thirdCompliance. Example: type 6 with 558336 present starts nothing.
                if (mAdsObject.requestAdType != 6 || mAdsObject.hasExpFeature("558336")) {
                    if (mAdsObject.hasExpFeature("747323") && mAdsObject.requestAdType != 6 && (((Boolean) mAdsObject.getStash("isSdkRender", false))
                            || ((Boolean) mAdsObject.getStash("thirdCompliance", false)))) {
                        // The static ClickThrottle time is zeroed right before the programmatic
                        // click, and every click that reads it shares that state.
                        ClickThrottle.lastClickTime = 0l;
                        //自动下载
                        downloadBar.getDownloadTrigger().performClick();
                    }
                } else {
                    ClickThrottle.lastClickTime = 0l;
                    //自动下载
                    downloadBar.getDownloadTrigger().performClick();
                }
            }
            // Only a dialog whose style was found is kept from closing on outside touches.
            setCanceledOnTouchOutside(false);
        }
        // Applied even when no style was found, so the window gravity and background are always
        // set.
        dialogStyle.setWindowParams(this);
    }

    @Override
    public void update(Observable observable, Object data) {

    }

    @Override
    public void setProgress(float progress) {

    }

    /**
     * Forwards straight to the bar's trigger; it is ignored when the style had no download bar.
     */
    @Override
    public void setProgressAndState(IProgressIndicator.ProgressIndicatorState progressIndicatorState, float progress) {
        if (downloadBar != null && downloadBar.getDownloadTrigger() != null) {
            downloadBar.getDownloadTrigger().setProgressAndState(progressIndicatorState, progress);
        }
    }

    @Override
    public void bindDownloadListener(String pkg) {
        if (mAdsObject != null && mAdsObject.native_material != null) {
            downloadMan = mAdsObject.getDman();
            downloadListener = new DownloadManListener(mAdsObject, downloadBar, new MLastDownloadByteChangeListener(downloadBar));
            downloadMan.setDownloadProgressListener(downloadListener);
            updateDownloadState(pkg);
        }
    }

    @Override
    public void onStop() {
        // Without removing the listener, the download manager would keep updating this stopped
        // dialog's bar.
        super.onStop();
        if (downloadMan != null && downloadListener != null) {
            downloadMan.removeListener(downloadListener);
        }
    }

    /**
     * Receives install-manager events for a download; weak references let the bar and ad object be
     * collected while a download is still running.
     */
    public static class MLastDownloadByteChangeListener implements DownloadManListener.ProgressCallback {
        public WeakReference<DownloadBar> downloadBarWeakReference;
        public WeakReference<IProgressIndicator> progressIndicatorWeakReference;
        public WeakReference<AdsObject> adsObjectWeakReference;

        /**
         * With this constructor the ad reference stays null, so onInstallManSpawned updates only
         * the bar.
         */
        public MLastDownloadByteChangeListener(DownloadBar download) {
            downloadBarWeakReference = new WeakReference<>(download);
        }

        public MLastDownloadByteChangeListener(DownloadBar download, AdsObject adsObject) {
            downloadBarWeakReference = new WeakReference<>(download);
            adsObjectWeakReference = new WeakReference<>(adsObject);
        }

        @Override
        public IProgressIndicator getProgressIndicator() {
            if (progressIndicatorWeakReference != null && progressIndicatorWeakReference.get() != null) {
                return progressIndicatorWeakReference.get();
            }
            return null;
        }

        public void setProgressIndicatorWeakReference(IProgressIndicator iProgressIndicator) {
            progressIndicatorWeakReference = new WeakReference<>(iProgressIndicator);
        }

        @Override
        public void onInstallManSpawned(InstallMan man) {
            if (man != null && adsObjectWeakReference != null && adsObjectWeakReference.get() != null) {
                adsObjectWeakReference.get().setInstallMan(man);
            }
            if (man != null && downloadBarWeakReference != null && downloadBarWeakReference.get() != null) {
                downloadBarWeakReference.get().setInstallMan(man);
            }
        }
    }

    /**
     * Restores the bar from the stored record for this ad and package; an empty package or a
     * missing record leaves the bar unchanged.
     */
    public void updateDownloadState(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        String downloadKey = mAdsObject.getDownloadKey(pkg);
        DownloadEntity entity = DownloadDatabase.getInstance(getContext()).queryEntity(downloadKey);
        if (entity != null) {
            // The partial or finished file is located from the record's storage path and file
            // name.
            File file = new File(entity.storagePath, entity.fileName);
            switch (entity.status) {
                case DownloadMan2.STATUS_INTERCEPTED:
                case DownloadMan2.STATUS_PAUSED:
                    if (file.exists() && downloadBar != null) {
                        long fileSize = file.length();
                        // Long arithmetic truncates before the float conversion: 333 of 1000 bytes
                        // gives 33, and 512 of 1024 gives 50.
                        float progress = fileSize * 100 / entity.contentLength;
                        downloadBar.getDownloadTrigger().setProgressAndState(IProgressIndicator.ProgressIndicatorState.Pause, progress);
                    }
                    break;
                case DownloadMan2.STATUS_RUNNING:
                    // A running download is only checked for an attached DownloadCallback; both
                    // outcomes return or break without touching the bar.
                    DownloadMan2 downloadMan = DownloadMan2.getDownloadMan(downloadKey);
                    if (downloadMan != null) {
                        List<DownloadMan2.DownloadListener2> downloadListener2List = downloadMan.getDownloadProgressListener();
                        if (downloadListener2List == null) {
                            return;
                        }
                        boolean isAddDownloadCallBack = false;
                        for (int index = 0; index < downloadListener2List.size(); index++) {
                            DownloadMan2.DownloadListener2 downloadListener = downloadListener2List.get(index);
                            if (downloadListener == null) {
                                continue;
                            }
                            if (downloadListener instanceof DownloadCallback) {
                                isAddDownloadCallBack = true;
                                break;
                            }
                        }
                        //如果跟进进度的监听器没有加上，暂时不处理状态
                        if (!isAddDownloadCallBack) {
                            return;
                        }
                    }

                    break;
                case DownloadMan2.STATUS_FINISHED:
                    // A finished record counts only if the file still exists with exactly the
                    // recorded length; otherwise the bar is left as it was.
                    if (file.exists() && file.length() == entity.contentLength && downloadBar != null) {
                        downloadBar.getDownloadTrigger().setProgressAndState(IProgressIndicator.ProgressIndicatorState.Finished, 100);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
