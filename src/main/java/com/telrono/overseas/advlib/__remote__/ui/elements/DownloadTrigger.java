/*
 * Implements an ad download button: a horizontal row with a status icon and a text title, which
 * mirrors the state of one ad's APK download. Constructing it builds an inner row (mDownBtn),
 * picks a layout style and posts a background StateCallback, which is also kept in runnableList.
 * The static getInitState and getInitHintText choose a starting state or label by checking, in
 * order, whether the package is installed, whether a complete APK is on disk, and what the
 * DownloadBar objects registered under the same download key report. Attaching adds this view's
 * DownloadBar to the static DownloadBar.downloads registry and detaching removes it. Touches are
 * debounced to one per second and sent to performTriggerClick, which starts the download flow.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.response.NativeMaterial;
import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.chain.PresenterChain;
import com.telrono.overseas.advlib.__remote__.core.proto.response.presenter.helper.TouchHelper;
import com.telrono.overseas.advlib.__remote__.core.proto.throwable.NoSuchMaterialException;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.APKUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DisplayUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.MainThreadUtils;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadEntity;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadMan2;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.PositionMapUtils;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2;
import com.telrono.overseas.advlib.__remote__.utils.ADBaseException;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;
import com.telrono.overseas.advlib.core.ICliUtils;
import com.telrono.overseas.advlib.ui.banner.ADBanner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IProgressIndicator, so progress can arrive either as a percentage or as a
 * ProgressIndicatorState; both paths end in UpdateProgress.
 */
public class DownloadTrigger extends LinearLayout implements IProgressIndicator {

    /**
     * Font size in sp for the title, read only by fillBackground and withoutControl; defaultStyle
     * leaves the title's size alone.
     */
    public int textSize = 14;

    /**
     * Read only by fillBackground, which applies it as fake-bold on the title's paint.
     */
    public boolean textStyleBold = true;

    /**
     * performTriggerClick resets this to true on every click, on both of its branches.
     */
    public boolean canPause = true;

    protected StatusIconView mControl;

    protected DownloadTitle mTitle;

    /**
     * Last status code passed to UpdateProgress, exposed through getDownloadState.
     */
    protected int mState;

    protected DownloadBar mDownloadBar;

    protected DownloadBar2.TriggerClickCallBack triggerClickCallBack;

    /**
     * getHandlerUtilCallback appends each StateCallback it creates here. That includes the one
     * from every style setup and the one from each transition to STATUS_PENDING.
     */
    protected List<ThreadHelper.BackgroundTask> runnableList = new ArrayList<>();

    protected LinearLayout mDownBtn;

    /**
     * Time in milliseconds of the last accepted ACTION_UP. Its start value of 0 lets the very
     * first tap through.
     */
    public long lastClickTime = 0;

    /**
     * Copy of the listener given to setOnClickListener. onTouchEvent never calls super, so the
     * View's own click dispatch does not happen, and onTouchEvent has to call this listener
     * itself.
     */
    public View.OnClickListener clickListener = null;

    /**
     * Fallback label used by getInitHintText(AdsObject). The full constructor replaces it with the
     * localized "download now" string.
     */
    public String defaultText = "download";

    /**
     * Passed to the start-download step of the presenter chain in performTriggerClick.
     */
    public boolean isDirectDownload;

    /**
     * Exposed through isShowDialog and setShowDialog; nothing else in this class reads it.
     */
    public boolean showDialog = true;

    protected AdsObject mAdsObject;

    /**
     * The ad, the bar and defaultText must be assigned before init. init calls defaultStyle, which
     * builds a StateCallback from this view and the ad.
     */
    public DownloadTrigger(@NonNull Context context
            , @NonNull AdsObject ad, @NonNull DownloadBar download) {
        super(context);
        this.mDownloadBar = download;
        this.mAdsObject = ad;
        this.defaultText = context.getString(R.string.qm_oversea_download_now);
        init(context, ad);

        setOnTouchListener(TouchHelper.createTouchListener());
    }

    /**
     * Creates no child views and leaves mDownBtn, mTitle, mDownloadBar and mAdsObject unset.
     * Callers must supply these before using the layout, attach, progress or click methods.
     */
    public DownloadTrigger(Context context) {
        super(context);
        setOnTouchListener(TouchHelper.createTouchListener());
    }

    /**
     * Checks run in priority order. A null ad returns defaultState. An installed package returns
     * Installed. A complete download sets Finished. A paused entity returns Pause. When there is
     * no entity, the first registered DownloadBar's state can return Pause or Running, and this
     * overrides Finished.
     */
    public static ProgressIndicatorState getInitState(Context context, AdsObject ad, ProgressIndicatorState defaultState) {
        if (ad == null) {
            return defaultState;
        }

        ProgressIndicatorState initState = defaultState;
        File tempFile = null;
        DownloadEntity entity = null;
        try {
            NativeMaterial materialCreative = ad.getNativeMaterial();

            // An installed, launchable package wins over any download state.
            if (!TextUtils.isEmpty(materialCreative.app_package)) {
                if (APKUtils.canStartPackage(context, materialCreative.app_package)) {
                    return ProgressIndicatorState.Installed;
                }
            }

            // Looks up the downloaded file and its stored download record for this ad; either part
            // may be missing.
            Pair<File, DownloadEntity> dl = DownloadMan2.getDownloadapkFile(context, ad);
            if (dl != null) {
                tempFile = dl.first;
                entity = dl.second;
            }

            DownloadMan2 downloadMan2 = null;
            // The ad's own DownloadMan2 is consulted only when the file lookup produced no file or
            // no entity and the interaction type is 2.
            if ((tempFile == null || entity == null)
                    && ad.getInteractionType() == 2) {
                downloadMan2 = ad.getDman();
            }

            // Complete means status FINISHED and a non-empty regular file whose size equals
            // contentLength. For example, a 4,000-byte file with contentLength 5,000 is not
            // complete.
            boolean finished = entity != null && entity.status == DownloadMan2.STATUS_FINISHED
                    && tempFile != null && tempFile.exists() && tempFile.isFile() && tempFile.length() > 0
                    && tempFile.length() == entity.contentLength;
            finished = finished || (downloadMan2 != null && downloadMan2.isDownloadFinish());
            if (finished) {
                initState = ProgressIndicatorState.Finished;
            }

            // The shared registry is keyed by download key and filled by onAttachedToWindow of
            // every trigger showing the same download.
            List<DownloadBar> downloads = DownloadBar.downloads.get(ad.getDownloadKey());
            if (entity != null) {
                if (entity.status == DownloadMan2.STATUS_PAUSED) {
                    return ProgressIndicatorState.Pause;
                }
            }  else if (downloads != null && !downloads.isEmpty()) {
                int downloadStatus = downloads.get(0).downloadState;
                if (downloadStatus == DownloadMan2.STATUS_PAUSED) {
                    return ProgressIndicatorState.Pause;
                } else if (downloadStatus == DownloadMan2.STATUS_RUNNING) {
                    return ProgressIndicatorState.Running;
                }
            }
        } catch (NoSuchMaterialException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
            BugReporter.reportError(context, "exp_DownloadTrigger_getInitState", t);
        }
        return initState;
    }

    /**
     * Maps a DownloadMan2 status to an icon state and a title update. Running maps to icon 1 with
     * a percent label, paused to 2, finished or 6 to 3, intercepted to 4, removed to 5 and pending
     * to 0. Other codes only update mState. mTitle must already exist.
     */
    public synchronized void UpdateProgress(int down_state, int progress) {
        mState = down_state;
        switch (down_state) {
            case DownloadMan2.STATUS_RUNNING:
                switchControlState(1);
                if (progress >= 0) {
                    // For example, progress 42 shows the localized "downloading" text followed by
                    // "42%". A negative progress restores the title's own text instead.
                    mTitle.setText(getContext().getResources().getString(R.string.qm_oversea_local_in_download) + progress + "%");
                } else {
                    mTitle.resetText();
                }
                break;
                case DownloadMan2.STATUS_FINISHED:
                // setProgressAndState maps Installed to 6, so the installed state shares the
                // finished icon and title message.
                case 6:
                switchControlState(3);
                DownloadTitle in = mTitle;
                in.refreshLayout();
                // -2 is LayoutParams.WRAP_CONTENT, so the title's width follows its new text.
                in.getLayoutParams().width = -2;
                // The title's handler receives what=4 with the title as obj; DownloadTitle decides
                // what that message displays.
                in.titleHandler.sendMessage(Message.obtain(in.titleHandler, 4, in));
                break;
            case DownloadMan2.STATUS_REMOVED:
                switchControlState(5);
                DownloadTitle dt = mTitle;
                // Removed, intercepted and paused clear the title's animating flag; the finished
                // branch does not.
                dt.animating = false;
                dt.refreshLayout();
                dt.getLayoutParams().width = -2;
                dt.titleHandler.sendMessage(Message.obtain(dt.titleHandler, 7, dt));
                break;
            case DownloadMan2.STATUS_INTERCEPTED:
                switchControlState(4);
                DownloadTitle et = mTitle;
                et.animating = false;
                et.refreshLayout();
                et.getLayoutParams().width = -2;
                et.titleHandler.sendMessage(Message.obtain(et.titleHandler, 6, et));
                break;
            case DownloadMan2.STATUS_PAUSED:
                switchControlState(2);
                DownloadTitle pt = mTitle;
                pt.animating = false;
                pt.refreshLayout();
                pt.getLayoutParams().width = -2;
                pt.titleHandler.sendMessage(Message.obtain(pt.titleHandler, 5, pt));
                break;
            case DownloadMan2.STATUS_PENDING:
                switchControlState(0);
                // Entering pending posts a fresh StateCallback for the current ad, and that
                // callback is also added to runnableList.
                ThreadHelper.post2(getHandlerUtilCallback(mAdsObject, false));
                break;
        }
    }

    /**
     * Sends an "apkdown" material event saying the package was already installed. The "" +
     * concatenation turns null values into the text "null". Failures are reported and swallowed.
     * getInitHintText calls this each time it finds the package installed.
     */
    public final void reportAlreadyInstalled(AdsObject ad) {
        try {
            HashMap virtualOps = new HashMap<>();
            virtualOps.put("op1", "PACKAGE_PRECHECK_ALREADY_INSTALLED");
            virtualOps.put("op2", "" + ad.getNativeMaterial().app_package);
            virtualOps.put("opt_adslotid", "" + ad.getAdslotId());
            virtualOps.put("opt_appname", "" + ad.getNativeMaterial().app_name);
            NetworkReporter.reportMaterialEvent(getContext(), ad, "apkdown", virtualOps);
        } catch (Throwable t) {
            t.printStackTrace();
            BugReporter.reportObjectError(this, "exp_DownloadTrigger_reportAlreadyInstalled", String.valueOf(t.getMessage()), t);
        }
    }

    @Override
    public void asyncSetProgress(float progress) {
        // Hands the value to ProgressRunnable2 run on the main thread, so background download
        // threads do not touch the views directly.
        MainThreadUtils.runOnMainThread(new ProgressRunnable2(this, progress));
    }

    @Override
    public void asyncSetProgressAndState(ProgressIndicatorState state, float progress) {

    }

    /**
     * -1 tells defaultStyle to use the icon's own default color. Color.WHITE is also -1, so
     * passing white explicitly takes the same path.
     */
    public void defaultStyle(Context context, AdsObject ad) {
        defaultStyle(context, ad, -1);
    }

    /**
     * Alternative layout with a fixed 56x20 dp title beside a 12 dp icon, plus a stroked or filled
     * rounded background. mDownBtn must already exist, and each call adds a new icon and title to
     * it.
     */
    public void fillBackground(Context context, AdsObject ad, int color, Paint.Style style) {
        int btnSize = DisplayUtils.dp2px(context, 12);
        mTitle = new DownloadTitle(this, context);
        ThreadHelper.post2(getHandlerUtilCallback(ad, false));
        mTitle.getPaint().setFakeBoldText(textStyleBold);
        mTitle.setTextSize(textSize);
        mTitle.setGravity(Gravity.CENTER);
        int controlW = DisplayUtils.dp2px(context, 56);
        int controlH = DisplayUtils.dp2px(context, 20);
        LinearLayout.LayoutParams titleParam = new LayoutParams(controlW, controlH);
        LayoutParams iconParam;
        // A filled style gets a white icon so it stands out on the colored fill; a stroked style
        // reuses the outline color.
        int mcolor = getControlColor(color, style);
        mControl = new StatusIconView(context, mcolor);
        iconParam = new LayoutParams(btnSize, btnSize);
        iconParam.rightMargin = DisplayUtils.dp2px(context, 5);
        setGravity();
        mDownBtn.addView(mControl, iconParam);
        mDownBtn.addView(mTitle, titleParam);
        // Title text takes the icon's color so both read as one control.
        mTitle.setTextColor(mControl.getColor());
        addView(mDownBtn);
        setTriggerBackground(context, style, color);
        int px = DisplayUtils.dp2px(context, 8);
        int py = DisplayUtils.dp2px(context, 2);
        // For example, on a 3x-density screen 8 dp and 2 dp become 24 px and 6 px of horizontal
        // and vertical padding.
        setPadding(px, py, px, py);
    }


    /**
     * STROKE returns the given color, for example green stays green. Any other style returns
     * white.
     */
    public int getControlColor(int color, Paint.Style style) {
        return style == Paint.Style.STROKE ? color : Color.WHITE;
    }

    public int getDownloadState() {
        return mState;
    }

    /**
     * Each call creates a new StateCallback bound to this view, the isD flag and the ad, and
     * records it in runnableList before returning it for posting.
     */
    public ThreadHelper.BackgroundTask getHandlerUtilCallback(AdsObject ad, boolean isD) {
        StateCallback stateCallback = new StateCallback(this, isD, ad);
        runnableList.add(stateCallback);
        return stateCallback;
    }

    public String getInitHintText(AdsObject ad) {
        return getInitHintText(ad, defaultText);
    }

    /**
     * mDownBtn has to exist before defaultStyle, which adds the icon and title into it.
     */
    public void init(Context context, AdsObject ad) {
        mDownBtn = new LinearLayout(context);
        mDownBtn.setGravity(Gravity.CENTER_VERTICAL);
        defaultStyle(context, ad);
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    /**
     * Registers this view's activity callbacks with the Application. It then adds mDownloadBar to
     * the list for its key, creating the list if needed and skipping duplicates. An empty key is
     * not registered. mDownloadBar must be non-null.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context context = getContext();
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(activityCallbacks);
        if (!TextUtils.isEmpty(mDownloadBar.key)) {
            if (DownloadBar.downloads.containsKey(mDownloadBar.key)) {
                List<DownloadBar> list;
                list = DownloadBar.downloads.get(mDownloadBar.key);
                if (!list.contains(mDownloadBar))
                    list.add(mDownloadBar);
            } else {
                ArrayList<DownloadBar> downloadBars = new ArrayList<>();
                downloadBars.add(mDownloadBar);
                DownloadBar.downloads.put(mDownloadBar.key, downloadBars);
            }
        }
    }

    /**
     * The same instance is passed to register and unregister, so the removal on detach matches the
     * earlier registration.
     */
    public final ActivityCallbacks activityCallbacks = new ActivityCallbacks(this);

    /**
     * Unregisters the callbacks and removes this view's bar from the list for its key. When that
     * list becomes empty, the key is dropped from both downloads and installMans. Errors are
     * reported, not thrown.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Context context = getContext();
        ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(activityCallbacks);
        try {
            List<DownloadBar> list;
            list = DownloadBar.downloads.get(mDownloadBar.key);
            if (list != null) {
                list.remove(mDownloadBar);
                // 此处已经确定 list 必不为 null 了
                if (list.isEmpty()) {
                    DownloadBar.installMans.remove(mDownloadBar.key);
                    DownloadBar.downloads.remove(mDownloadBar.key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportObjectError(this, "exp_DownloadTrigger_onDetachedFromWindow", e.getMessage(), e);
        }
    }

    /**
     * Returns true for every event, so the view consumes the whole gesture and acts only on
     * ACTION_UP. For example, ups at 5000, 5600 and 6100 ms: the second is ignored because 600 <
     * 1000, and the third is accepted because only accepted clicks move lastClickTime.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (System.currentTimeMillis() - lastClickTime < 1000)
                    return true;
                lastClickTime = System.currentTimeMillis();
                // The external listener runs before the download flow starts.
                if (clickListener != null)
                    clickListener.onClick(this);
                performTriggerClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportObjectError(this, "exp_DownloadTrigger_onTouchEvent", String.valueOf(e.getMessage()), e);
        }

        return true;
    }

    /**
     * For interaction type 2 with a bar present, builds a chain that handles the deep link and
     * then starts the download from the click URL, and notifies every banner state listener with
     * event 0. Otherwise it delegates to the ad's doClick.
     */
    public void performTriggerClick() {
        if (mDownloadBar != null
                && mAdsObject != null
                && mAdsObject.getInteractionType() == 2) {
            View parent = PositionMapUtils.findParentBanner((View) this);
            canPause = true;
            // Without an enclosing banner the chain is skipped, but the state listeners below are
            // still notified.
            if (parent != null) {
                PresenterChain presenterChain = new PresenterChain.Builder()
                        .addAdsObject(mAdsObject)
                        .addHandleDeepLink()
                        .addStartDownload(
                                parent.getContext(),
                                mDownloadBar,
                                mAdsObject.getClickUrl(), isDirectDownload)
                        .build();
                presenterChain.onClick(parent);
            }

            List<ICliUtils.BannerStateListener> listenerSet = mAdsObject.getStateListenerSet();
            if (listenerSet != null) {
                for (ICliUtils.BannerStateListener listener : listenerSet) {
                    listener.onADEventTriggered(0, null);
                }
            }

            return;
        }

        // A missing bar is reported, and the fallback doClick still runs with the null bar.
        if (mAdsObject != null && mDownloadBar == null) {
            BugReporter.reportClassError(DownloadTrigger.class, "exp_DownloadTrigger_performTriggerClick",
                    new ADBaseException("Get null DownloadBar in DownloadTrigger click event!"));
        }
        ADBanner parent = PositionMapUtils.findParentBanner((View) this);
        canPause = true;
        if (parent != null) {
            mAdsObject.doClick(getContext(), parent, mDownloadBar, null);
        }
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    /**
     * Centers the outer row's children vertically.
     */
    public void setGravity() {
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The listener is kept in clickListener as well, because onTouchEvent calls it directly.
        super.setOnClickListener(l);
        clickListener = l;
    }

    /**
     * Turns a percentage into a status. Values of 0 or below become pending, 100 or above become
     * finished, and anything between is running with the value rounded. For example, 37.6 shows
     * 38%, and 0 posts a new StateCallback through the pending branch.
     */
    @Override
    public void setProgress(float progress) {
        if (progress <= 0) {
            UpdateProgress(DownloadMan2.STATUS_PENDING, 0);
        } else if (progress >= 100) {
            UpdateProgress(DownloadMan2.STATUS_FINISHED, 100);
        } else {
            UpdateProgress(DownloadMan2.STATUS_RUNNING, Math.round(progress));
        }
    }

    /**
     * Translates each ProgressIndicatorState to the DownloadMan2 code that UpdateProgress switches
     * on; Installed becomes 6. Progress is rounded but only the running branch displays it.
     */
    @Override
    public void setProgressAndState(ProgressIndicatorState state, float progress) {
        int iState;
        switch (state) {
            case Running:
                iState = DownloadMan2.STATUS_RUNNING;
                break;
            case Pause:
                iState = DownloadMan2.STATUS_PAUSED;
                break;
            case Pending:
                iState = DownloadMan2.STATUS_PENDING;
                break;
            case Canceled:
                iState = DownloadMan2.STATUS_REMOVED;
                break;
            case Error:
                iState = DownloadMan2.STATUS_INTERCEPTED;
                break;
            case Finished:
                iState = DownloadMan2.STATUS_FINISHED;
                break;
            case Installed:
                iState = 6;
                break;
            default:
                // Unlisted states pass 0, which UpdateProgress acts on only if it equals one of
                // the status codes it handles.
                iState = 0;
        }
        UpdateProgress(iState, Math.round(progress));
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    /**
     * Rounded 5 dp background. STROKE draws a 1 dp outline in the color with no fill; any other
     * style fills the shape with the color.
     */
    public void setTriggerBackground(Context context, Paint.Style style, int color) {
        float radius = DisplayUtils.dp2px(context, 5);
        int stroke = DisplayUtils.dp2px(context, 1);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        if (style == Paint.Style.STROKE)
            gradientDrawable.setStroke(stroke, color);
        else
            gradientDrawable.setColor(color);
        setBackgroundDrawable(gradientDrawable);
    }

    public void setTriggerClickCallback(DownloadBar2.TriggerClickCallBack stateCallback) {
        this.triggerClickCallBack = stateCallback;
    }

    public void setmDownloadBar(DownloadBar b) {
        this.mDownloadBar = b;
    }

    public void switchControlState(int state) {
        // Does nothing when no icon exists, as after the context-only constructor.
        if (mControl == null) return;
        mControl.setState(state);
    }

    /**
     * Title-only layout with wrap-content size. A null style uses color as given; otherwise
     * getControlColor picks the text color. Bold here uses a bold typeface rather than fake-bold
     * paint.
     */
    public void withoutControl(Context context, AdsObject ad, int color, Paint.Style style, boolean bold) {
        setGravity();
        mTitle = new DownloadTitle(this, context);
        mTitle.setTextSize(textSize);
        mTitle.setGravity(Gravity.CENTER);
        if (bold) {
            mTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        LayoutParams titleParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ThreadHelper.post2(getHandlerUtilCallback(ad, false));
        if (style != null) {
            mTitle.setTextColor(getControlColor(color, style));
        } else {
            mTitle.setTextColor(color);
        }
        mDownBtn.addView(mTitle, titleParam);
        addView(mDownBtn);
    }

    /**
     * Default layout: a 12 dp status icon with a 2 dp right margin, then the title with default
     * layout params. -1 keeps the icon's default color for both; any other value colors both icon
     * and title.
     */
    public void defaultStyle(Context context, AdsObject ad, int color) {
        int btnSize = DisplayUtils.dp2px(context, 12);
        mTitle = new DownloadTitle(this, context);
        ThreadHelper.post2(getHandlerUtilCallback(ad, false));
        LayoutParams iconParam;
        if (color == -1) {
            mControl = new StatusIconView(context);
            mTitle.setTextColor(mControl.getColor());
        } else {
            mControl = new StatusIconView(context, color);
            mTitle.setTextColor(color);
        }
        iconParam = new LayoutParams(btnSize, btnSize);
        iconParam.rightMargin = DisplayUtils.dp2px(context, 2);
        setGravity();
        mDownBtn.addView(mControl, iconParam);
        mDownBtn.addView(mTitle);
        addView(mDownBtn);
    }

    /**
     * Returns the localized "open application" label when the package is launchable, after
     * reporting that event. It returns the "install now" label when a complete APK is on disk, and
     * def otherwise, including on null ad, empty package or any exception.
     */
    public String getInitHintText(AdsObject ad, String def) {
        try {
            if (ad != null) {
                NativeMaterial materialCreative = ad.getNativeMaterial();

                if (!TextUtils.isEmpty(materialCreative.app_package)) {
                    if (APKUtils.canStartPackage(getContext(), materialCreative.app_package)) {
                        reportAlreadyInstalled(ad);
                        return getContext().getResources().getString(R.string.qm_oversea_local_open_application);
                    }

                    String landpage_download_url = "";
                    // For interaction type 1, a non-empty landing-page download URL stashed on the
                    // ad is passed to getDownloadKey before the file lookup.
                    if (ad.native_material.interaction_type == 1) {
                        landpage_download_url = ad.getStash("landpage_download_url", "");
                        if (!TextUtils.isEmpty(landpage_download_url)) {
                            ad.getDownloadKey(landpage_download_url);
                        }
                    }

                    Pair<File, DownloadEntity> dl =
                            DownloadMan2.getDownloadapkFile(getContext(), ad);
                    File tempFile = null;
                    DownloadEntity entity = null;
                    if (dl != null) {
                        tempFile = dl.first;
                        entity = dl.second;
                    }
                    // Uses the same completeness rule as getInitState: status FINISHED and a
                    // non-empty file whose length equals contentLength.
                    boolean finished = entity != null && entity.status == DownloadMan2.STATUS_FINISHED
                            && tempFile != null && tempFile.exists() && tempFile.isFile() && tempFile.length() > 0
                            && tempFile.length() == entity.contentLength;
                    if (finished) {
                        return getContext().getResources().getString(R.string.qm_oversea_immediate_installation);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            BugReporter.reportObjectError(this, "exp_DownloadTrigger_getInitHintText", String.valueOf(e.getMessage()), e);
        }
        return def;
    }

    /**
     * Holder of appearance settings with defaults: green text and background, size 33, stroke 3,
     * radius 9. This class never reads it itself.
     */
    public static class Style {
        public int textSize = 33;
        public int textColor = Color.parseColor("#00C882");
        public int bgColor = Color.parseColor("#00C882");
        public int strokeWidth = 3;
        public int radius = 9;
        /**
         * Resolved from the application context when the Style is constructed, so that context
         * must already be available.
         */
        public String defaultText = AppContextUtils.getAppContext().getResources().getString(R.string.qm_oversea_download_now);
        public int progressColor;
        public String gradientColors;
        public String pendingStyle;
        public String downloadingText;
        public boolean forceBold;
        public Map<ProgressIndicatorState,String> indicatorMap;
        public Map<ProgressIndicatorState,String> srcMap;
        public boolean directDownload;

        public int getBgColor() {
            return bgColor;
        }

        public String getDefaultText() {
            return defaultText;
        }

        public String getDownloadingText() {
            return downloadingText;
        }

        public String getGradientColors() {
            return gradientColors;
        }

        public Map<ProgressIndicatorState, String> getIndicatorMap() {
            // A missing map is replaced by an immutable empty map. Callers never get null, but
            // cannot add entries to the returned default.
            if (indicatorMap == null){
                indicatorMap = Collections.emptyMap();
            }
            return indicatorMap;
        }

        public String getPendingStyle() {
            return pendingStyle;
        }

        public int getProgressColor() {
            return progressColor;
        }

        public int getRadius() {
            return radius;
        }

        /**
         * Unlike getIndicatorMap, this can return null when no map was set.
         */
        public Map<ProgressIndicatorState, String> getSrcMap() {
            return srcMap;
        }


        public int getStrokeWidth() {
            return strokeWidth;
        }

        public int getTextColor() {
            return textColor;
        }

        public int getTextSize() {
            return textSize;
        }

        public boolean isDirectDownload() {
            return directDownload;
        }

        public boolean isForceBold() {
            return forceBold;
        }

        public void setBgColor(int bgColor) {
            this.bgColor = bgColor;
        }

        public void setDefaultText(String defaultText) {
            this.defaultText = defaultText;
        }

        public void setDirectDownload(boolean directDownload) {
            this.directDownload = directDownload;
        }

        public void setDownloadingText(String downloadingText) {
            this.downloadingText = downloadingText;
        }

        public void setForceBold(boolean forceBold) {
            this.forceBold = forceBold;
        }

        public void setGradientColors(String gradientColors) {
            this.gradientColors = gradientColors;
        }

        public void setIndicatorMap(Map<ProgressIndicatorState, String> indicatorMap) {
            this.indicatorMap = indicatorMap;
        }

        public void setPendingStyle(String pendingStyle) {
            this.pendingStyle = pendingStyle;
        }

        public void setProgressColor(int progressColor) {
            this.progressColor = progressColor;
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }

        public void setSrcMap(Map<ProgressIndicatorState, String> srcMap) {
            this.srcMap = srcMap;
        }

        public void setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }
    }
}
