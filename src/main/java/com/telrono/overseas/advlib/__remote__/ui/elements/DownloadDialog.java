/*
 * Shows a centred dialog whose layout is built from a cached JSON style, with a prompt built
 * around this app's label and an embedded DownloadBar2 whose trigger can pause.
 * bindDownloadListener connects the ad's download manager to that bar through a
 * DownloadManListener, and onStop removes that same listener. DownloadListenerAdapter passes
 * install handlers and the progress indicator along while holding them only through weak
 * references.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.content.Context;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.APKUtils;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadMan2;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadManListener;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.InstallMan;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.JsonViewBuilder;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.bean.JsonStyleBean;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.cache.JsonStyleCache;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2;

import java.lang.ref.WeakReference;
import java.util.Observable;

public class DownloadDialog extends BaseProgressDialog {
    /**
     * Stays null until initView finds a view named "downloadbar", and remains null when no style
     * is cached.
     */
    public DownloadBar2 downloadBar;
    protected AdsObject adObject;
    /**
     * Kept so that onStop can remove exactly the listener that bindDownloadListener registered.
     */
    public DownloadManListener downloadListener;
    public DownloadMan2 downloadMan;

    /**
     * Holds the bar, ad and indicator through weak references, so the download manager's listener
     * does not keep them from being garbage collected. Each method returns null or does nothing
     * once the relevant referent is gone.
     */
    public static class DownloadListenerAdapter implements DownloadManListener.ProgressCallback {
        public WeakReference<AdsObject> adRef;
        public WeakReference<DownloadBar> barRef;
        public WeakReference<IProgressIndicator> indicatorRef;

        public DownloadListenerAdapter(DownloadBar downloadBar) {
            this.barRef = new WeakReference<>(downloadBar);
        }

        @Override // com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadManListener.ProgressCallback
        public IProgressIndicator getProgressIndicator() {
            WeakReference<IProgressIndicator> weakReference = this.indicatorRef;
            // Returns null when no indicator was ever set or when it has been collected.
            if (weakReference == null || weakReference.get() == null) {
                return null;
            }
            return this.indicatorRef.get();
        }

        @Override // com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadManListener.ProgressCallback
        public void onInstallManSpawned(InstallMan installMan) {
            if (installMan != null) {
                WeakReference<AdsObject> weakReference = this.adRef;
                if (weakReference != null && weakReference.get() != null) {
                    this.adRef.get().setInstallMan(installMan);
                }
            }
            if (installMan != null) {
                WeakReference<DownloadBar> weakReference2 = this.barRef;
                if (weakReference2 == null || weakReference2.get() == null) {
                    return;
                }
                this.barRef.get().setInstallMan(installMan);
            }
        }

        public void setProgressIndicatorWeakReference(IProgressIndicator iProgressIndicator) {
            this.indicatorRef = new WeakReference<>(iProgressIndicator);
        }

        /**
         * The one-argument form leaves adRef null; this form also links the ad.
         */
        public DownloadListenerAdapter(DownloadBar downloadBar, AdsObject adsObject) {
            this.barRef = new WeakReference<>(downloadBar);
            this.adRef = new WeakReference<>(adsObject);
        }
    }

    public DownloadDialog(@NonNull Context context, AdsObject adsObject) {
        super(context);
        this.adObject = adsObject;
        Window window = getWindow();
        if (window != null) {
            // Gravity 17 is CENTER, and the transparent background leaves only the styled content
            // visible.
            window.setGravity(17);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        JsonViewBuilder jsonViewBuilder = new JsonViewBuilder(context, adsObject, null);
        // The style is looked up through getDialogKey, which subclasses can override. With no
        // cached style the dialog gets no content and initView is skipped, leaving downloadBar
        // null.
        JsonStyleBean jsonStyleBeanFindStyleById = JsonStyleCache.findStyleById(getDialogKey(adsObject));
        if (jsonStyleBeanFindStyleById != null) {
            setContentView(jsonViewBuilder.parseView(jsonStyleBeanFindStyleById));
            initView(context, adsObject, jsonViewBuilder);
        }
    }

    @Override // com.telrono.overseas.advlib.__remote__.ui.elements.BaseProgressDialog
    public void bindDownloadListener(String str) {
        AdsObject adsObject = this.adObject;
        if (adsObject == null || adsObject.native_material == null) {
            return;
        }
        this.downloadMan = adsObject.getDman();
        DownloadBar2 downloadBar2 = this.downloadBar;
        // This adapter receives only the bar, so install handlers reach the bar but not the ad.
        this.downloadListener = new DownloadManListener(this.adObject, downloadBar2, new DownloadListenerAdapter(downloadBar2));
        this.downloadMan.setDownloadProgressListener(this.downloadListener);
    }

    public String getDialogKey(AdsObject adsObject) {
        return "downloaddialog";
    }

    public void initView(Context context, AdsObject adsObject, JsonViewBuilder jsonViewBuilder) {
        // Views are looked up by name in the built layout, and any view that is missing is
        // skipped.
        ImageView imageView = (ImageView) jsonViewBuilder.findViewByName("close");
        if (imageView != null) {
            imageView.setOnClickListener(new ViewClickListener(this, 1));
        }
        TextView textView = (TextView) jsonViewBuilder.findViewByName("prompt");
        // This is the label of the app hosting the dialog, not of the advertised app.
        String appLabel = APKUtils.getAppLabel(context, context.getPackageName());
        if (textView != null) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(context.getResources().getString(R.string.qm_oversea_local_please_sure));
            // The label is wrapped in curly quotes between the two localized strings.
            sb2.append("“");
            sb2.append(appLabel);
            sb2.append("”");
            sb2.append(context.getResources().getString(R.string.qm_oversea_installation_application));
            textView.setText(sb2.toString());
        }
        DownloadBar2 downloadBar2 = (DownloadBar2) jsonViewBuilder.findViewByName("downloadbar");
        this.downloadBar = downloadBar2;
        if (downloadBar2 != null) {
            // Pausing is allowed from this dialog, and clicks on the trigger go to a listener that
            // receives the dialog, the ad and the context.
            downloadBar2.getDownloadTrigger().canPause = true;
            this.downloadBar.getDownloadTrigger().setOnClickListener(new DownloadTriggerClickListener(this, adsObject, context, 0));
        }
        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
    }

    @Override // android.app.Dialog
    public void onStop() {
        super.onStop();
        DownloadMan2 downloadMan2 = this.downloadMan;
        // Skipped when binding never happened; otherwise the download manager stops calling into
        // this dialog once it stops.
        if (downloadMan2 == null || this.downloadListener == null) {
            return;
        }
        downloadMan2.removeListener(this.downloadListener);
    }

    @Override // com.telrono.overseas.advlib.__remote__.ui.elements.BaseProgressDialog
    public void setProgress(float f) {
    }

    @Override // com.telrono.overseas.advlib.__remote__.ui.elements.BaseProgressDialog
    public void setProgressAndState(IProgressIndicator.ProgressIndicatorState progressIndicatorState, float f) {
        // Forwards the state and progress to the bar's trigger, and is ignored before the bar and
        // its trigger exist.
        DownloadBar downloadBar = this.downloadBar;
        if (downloadBar == null || downloadBar.getDownloadTrigger() == null) {
            return;
        }
        this.downloadBar.getDownloadTrigger().setProgressAndState(progressIndicatorState, f);
    }

    @Override // java.util.Observer
    public void update(Observable observable, Object obj) {
    }
}
