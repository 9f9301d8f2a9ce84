/*
 * Builds a full-screen white landing page for one ad and wires its parts together: a web view, a
 * thin horizontal progress bar, a skeleton placeholder, a hidden error page and, when the
 * experiment flag read at construction is set, a floating download bar pinned to the bottom.
 * Callers construct it, call initViews and loadWebView to add children, and call
 * onVisibilityChanged with VISIBLE to build the download bar. The bar restores its earlier state
 * from the download database through the static package-to-key map, and every progress change goes
 * through updateProgress onto the main thread. Attaching registers activity lifecycle callbacks
 * and an EventBus observer; detaching removes both and releases the web view.
 */
package com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.view;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.APKUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadEntity;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadMan2;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.WebViewFactory;
import com.telrono.overseas.advlib.__remote__.framework.Ch4omeFw.callback.DownloadCallback;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.dialog.DownloadSuperviseDialog;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2;
import com.telrono.overseas.advlib.__remote__.ui.behavior.event.DialogEventTracker;
import com.telrono.overseas.advlib.__remote__.ui.elements.BaseProgressDialog;
import com.telrono.overseas.advlib.__remote__.ui.elements.DownloadDialog;
import com.telrono.overseas.advlib.__remote__.ui.elements.DownloadTrigger;
import com.telrono.overseas.advlib.__remote__.ui.elements.ErrorPageView;
import com.telrono.overseas.advlib.__remote__.ui.elements.IProgressIndicator;
import com.telrono.overseas.advlib.__remote__.ui.elements.SkeletonView;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.EventBus;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.Message2;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

import handlers.TouchHandler;
import downloaddb.DownloadDatabase;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AdLandingLayout extends FrameLayout implements Observer {
    /**
     * Created by loadWebView, then released and set to null on detach, so it is null before
     * loading and after detaching.
     */
    public AdWebView webView;
    /**
     * Filled by the overridden setOnClickListener instead of being registered with View.
     */
    public View.OnClickListener clickListener;
    public WebEventListener eventListener;
    public final LayoutMessageHandler eventBuffer = new LayoutMessageHandler();
    public final GestureDetector gestureDetector;
    public final AdsObject adsObject;
    /**
     * Read once in the constructor; gates download bar creation in onVisibilityChanged.
     */
    public final boolean expFeatureEnabled;
    /**
     * Created lazily by showDialog and reused on later calls.
     */
    public BaseProgressDialog superviseDialog;
    public RelativeLayout downloadBarContainer;
    public SkeletonView adBannerView;
    public ProgressBar progressBar;
    public ErrorPageView syvelixView;
    public DownloadBar2 downloadBar;
    public final int dialogLocationX = -1;
    /**
     * -1 means unset; createDialog passes the value on only when setSyvelixDialogLocY has changed
     * it.
     */
    public int dialogLocationY = -1;

    public final LayoutStopCallback lifecycleCallbacks = new LayoutStopCallback(this);
    /**
     * Static, so shared by every instance; maps a package name to the download key that
     * initDownloadBar reads, with values cast to String.
     */
    public static final HashMap packageToDownloadKey = new HashMap();
    public static final int STATE_TYPE_A = 0;
    public static final int STATE_TYPE_B = 1;

    /**
     * Internal handler that the web view reports to, and that a running download's callback is
     * redirected to in initDownloadBar.
     */
    public final WebViewEventHandler webEventListener = new WebViewEventHandler(this, 0);


    /**
     * adsObject is dereferenced right away, so a null argument throws here.
     */
    public AdLandingLayout(Context context,AdsObject adsObject) {
        super(context);

        this.adsObject = adsObject;

        expFeatureEnabled = adsObject.hasExpFeature("100056");
        setBackgroundColor(0xFFFFFFFF);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        setLayoutParams(params);
        setForegroundGravity(Gravity.CENTER);
        gestureDetector = new GestureDetector(getContext(), new LayoutTapListener(this));
    }



    /**
     * Adds a new bar container at the bottom with 16dp side and bottom margins, then sets the
     * bar's starting state from the app install state or the stored download record.
     */
    public final void initDownloadBar() {
        downloadBarContainer = new RelativeLayout(getContext());
        // The container starts hidden.
        downloadBarContainer.setVisibility(GONE);
        // Clipping is off on both the container and this layout, so the bar can draw outside its
        // own bounds.
        downloadBarContainer.setClipChildren(false);
        setClipChildren(false);
        downloadBar = new DownloadBar2(getContext());
        AdsObject adsObject = this.adsObject;
        downloadBar.setAdsObject(adsObject);
        downloadBar.setPageType("float");
        downloadBar.setStyle("land_page");
        downloadBar.setTextSize(16);
        int width = LayoutParams.MATCH_PARENT;
        // The 44dp height is converted to pixels for the screen density.
        int height = DisplayUtils.dip2px(getContext(), 44f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);

        downloadBar.setLayoutParams(params);
        DownloadTrigger.Style style = new DownloadTrigger.Style();
        style.setBgColor(Color.parseColor("#D4D4D4"));
        style.setRadius(DisplayUtils.dip2px(getContext(), 6f));
        Resources resources = getContext().getResources();
        // The default label is the localized "downloading" string followed by "0%".
        style.setDefaultText(
                resources.getString(R.string.qm_oversea_downloading) + "0%");
        style.setTextSize(DisplayUtils.dip2px(getContext(), 16f));
        int progressColor = Color.parseColor("#00C882");
        style.setProgressColor(progressColor);
        style.setTextColor(Color.WHITE);
        downloadBar.setTriggerProperty(style);
        downloadBar.downLoadInit();

        downloadBar.getDownloadTrigger().canPause = true;
        downloadBar.getDownloadTrigger().setOnClickListener(
                new LayoutClickListener(this, 2));
        downloadBarContainer.addView(downloadBar);

        LayoutParams params2 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.BOTTOM;
        params2.leftMargin = DisplayUtils.dip2px(getContext(), 16f);
        params2.rightMargin = DisplayUtils.dip2px(getContext(), 16f);
        params2.bottomMargin = DisplayUtils.dip2px(getContext(), 16f);
        addView(downloadBarContainer, params2);

        if (adsObject != null) {
            String packageName = adsObject.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                // A launchable package shows Installed at 100 and skips the database lookup.
                if (APKUtils.canStartPackage(getContext(), packageName)) {

                    updateProgress(IProgressIndicator.ProgressIndicatorState.Installed, 100f);
                } else {
                    // A missing or empty key means no download was recorded for this package, so
                    // the bar keeps its default state.
                    String downloadKey = (String)packageToDownloadKey.get(packageName);
                    if (!TextUtils.isEmpty(downloadKey)) {
                        String fileKey = adsObject.getDownloadKey(downloadKey);
                        DownloadEntity entity = DownloadDatabase.getInstance(getContext()).queryDownload(fileKey);
                        if (entity != null) {
                            // Stashes the stored URL under "landpage_download_url" on the ad
                            // object.
                            adsObject.putStash("landpage_download_url", entity.downloadUrl);
                            File file = new File(entity.storagePath, entity.fileName);
                            // raw status codes stored in the download entity
                            switch (entity.status) {
                                // For a live download, the first DownloadCallback among the
                                // manager's listeners is redirected to webEventListener, and the
                                // return ends the method. If no such listener exists, the case
                                // breaks without a progress update.
                                case DownloadMan2.STATUS_RUNNING:
                                    // still downloading: hook into the running download's listener
                                    DownloadMan2 downloadMan = com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadMan2
                                            .getDownloadMan(fileKey);
                                    if (downloadMan != null) {
                                        List<DownloadMan2.DownloadListener2> listeners = downloadMan.getDownloadProgressListener();
                                        if (listeners != null) {
                                            for (int i = 0; i < listeners.size(); i++) {
                                                DownloadMan2.DownloadListener2 listener = listeners.get(i);
                                                if (listener != null &&
                                                listener instanceof DownloadCallback) {
                                                    ((DownloadCallback)listener).setListener(webEventListener);
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case DownloadMan2.STATUS_INTERCEPTED:
                                case DownloadMan2.STATUS_PAUSED:
                                    if (file.exists()) {
                                        long downloadLength = file.length();
                                        // The long division runs before conversion to float, so
                                        // the fraction is dropped. For example, 2,500,000 of
                                        // 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25,
                                        // which becomes 25.0. A zero contentLength throws
                                        // ArithmeticException, and onVisibilityChanged catches it.
                                        float percent = downloadLength * 100 / entity.contentLength;
                                        updateProgress(IProgressIndicator.ProgressIndicatorState.Pause, percent);
                                    }
                                    break;
                                case DownloadMan2.STATUS_FINISHED:
                                    // Finished is shown only when the file exists and its length
                                    // matches the expected length. Any other status, or a
                                    // mismatch, leaves the default state.
                                    if (file.exists() && file.length() == entity.contentLength) {
                                        updateProgress(IProgressIndicator.ProgressIndicatorState.Finished, 100f);
                                    }
                            }
                        }
                    }
                }


            }
        }
    }
    /**
     * Posts to the main handler so callers on download threads can report progress. The state is
     * applied asynchronously, after this method returns.
     */
    public final void updateProgress(final IProgressIndicator.ProgressIndicatorState state, final float progress) {
        ThreadHelper.getMainHandler().post(new UpdateProgressTask(this,state,
                progress));
    }
    /**
     * Picks the dialog class from the experiment flag. Returns null when there is no ad object, or
     * when construction throws; in that case the error is also reported.
     */
    public final BaseProgressDialog createDialog() {
        AdsObject adsObject = this.adsObject;
        if (adsObject == null) {
            return null;
        }
        try {
            BaseProgressDialog dialog;
            if (!adsObject.hasExpFeature("822775")) {
                dialog = new DownloadSuperviseDialog(getContext(), adsObject);
            } else {
                dialog = new DownloadDialog(getContext(),adsObject);
            }
            if (this.dialogLocationX != -1) {
                dialog.setDialogLocationX(this.dialogLocationX);
            }
            if (this.dialogLocationY != -1) {
                dialog.setDialogLocationY(this.dialogLocationY);
            }
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportObjectError(this, "exp_X5WebView_invokeSyvelixPopup",
                    String.valueOf(e.getMessage()), e);
            return null;
        }
    }

    /**
     * Creates the dialog on first use, then tracks and shows the same instance each time.
     * Exceptions are printed and swallowed.
     */
    public static void showDialog(AdLandingLayout controller) {
        try {
            if (controller.superviseDialog == null) {
                controller.superviseDialog = controller.createDialog();
            }
            if (controller.superviseDialog != null) {
                DialogEventTracker.trackDialog(controller.superviseDialog);
                controller.superviseDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((Application) getContext().getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        EventBus.getInstance().addObserver(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ((Application) getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        EventBus.getInstance().removeObserver(this);
        setOnClickListener(null);
        // The listener is cleared before release so the web view sends no further events to this
        // layout, and the field is nulled so getWebView returns null afterwards.
        if (webView != null) {
            webView.setWebViewEventListener(null);
            webView.release();
            webView = null;
        }
    }

    public AdWebView getWebView() {
        return webView;
    }

    /**
     * The caller's listener is kept in eventListener, while the web view itself is given the
     * internal webEventListener.
     */
    public void loadWebView(int height, WebEventListener webEventListener2) {
        this.eventListener = webEventListener2;
        webView = WebViewFactory.createWebView(getContext());
        webView.setWebViewEventListener(webEventListener);
        ((View) webView).setMinimumHeight(height);
        ((View) webView).setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        );

        // Added as the last child at the time of the call, so in this FrameLayout it draws above
        // children added earlier.
        AdLandingLayout.this.addView((View) webView);
        webView.setOnTouchListener(new TouchHandler(this, 1));
    }


    /**
     * Order sets z-order: the progress bar is at the bottom, the skeleton is above it, and the
     * error page is on top of the three.
     */
    public void initViews() {
        initProgressBar();
        initAdBannerView();
        initSyvelixView();
    }

    public void initSyvelixView() {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        syvelixView = new ErrorPageView(getContext());
        syvelixView.setVisibility(GONE);
        syvelixView.setReoldClickListener(
                new LayoutClickListener(this, 0));
        syvelixView.setAdClickListener(new LayoutClickListener(this, 1));

        addView(syvelixView, params);
    }




    public void initAdBannerView() {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        adBannerView = new SkeletonView(getContext());
        addView(adBannerView, params);
    }

    public void initProgressBar() {
        // Uses the horizontal style at a fixed height of 8 pixels, not dp.
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8);
        progressBar.setLayoutParams(params);
        addView(progressBar);
    }

    /**
     * Affects only dialogs created later; an existing superviseDialog keeps its position because
     * createDialog runs once.
     */
    public void setSyvelixDialogLocY(int locationY) {
        this.dialogLocationY = locationY;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void update(Observable observable, Object param) {
        Message2 message = (Message2) param;
        int code = message.code;
    }


    /**
     * Not the View callback (the signature differs), so the owner must call it. Each VISIBLE call
     * while the flag is set builds a download bar, and exceptions are printed and swallowed.
     */
    public void onVisibilityChanged(int visibility) {
        try {
            if (expFeatureEnabled) {
                if (visibility == View.VISIBLE) {
                    initDownloadBar();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
