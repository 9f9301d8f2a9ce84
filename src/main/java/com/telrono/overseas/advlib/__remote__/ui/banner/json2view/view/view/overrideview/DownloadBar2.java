/*
 * Wraps a download trigger inside a DownloadBar and picks which trigger view to build from the
 * style string. Callers set style, text size, default text, trigger property and page type through
 * the setters. The overridden initDownloadTrigger then reads those fields, creates the matching
 * trigger, hands it this bar and the ads object, initialises it and adds it centred as a child.
 * The setters have to run before the trigger is built for their values to be passed on. initSignal
 * is overridden with an empty body.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.overrideview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorratix.plugin.LayoutParamsUtils;
import com.telrono.overseas.advlib.R;
import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.ui.elements.DownloadBar;
import com.telrono.overseas.advlib.__remote__.ui.elements.DownloadButton;
import com.telrono.overseas.advlib.__remote__.ui.elements.DownloadTrigger;
import com.telrono.overseas.advlib.__remote__.ui.elements.GradientButtonFactory;
import com.telrono.overseas.advlib.__remote__.ui.elements.IProgressIndicator;
import com.telrono.overseas.advlib.__remote__.ui.elements.ProgressTextView;
import com.telrono.overseas.advlib.__remote__.ui.elements.Treasure;

import java.util.Map;

public class DownloadBar2 extends DownloadBar {

    /**
     * These are the values setStyle expects. initDownloadTrigger compares the style against them,
     * and any other string, including null, gets the default trigger.
     */
    public static final String STYLE_BANNER = "banner";
    public static final String STYLE_SYVELIX_DOWNLOAD_DIALOG = "syvelix_download_dialog";
    public static final String STYLE_LAND_PAGE = "land_page";
    public static final String STYLE_TREASURE_TASK = "treasure_task";
    public static final String STYLE_VIDEO_END = "video_end";
    /**
     * No branch in initDownloadTrigger matches this value, so it also ends up with the default
     * trigger.
     */
    public static final String STYLE_LANDPAGE_DOWNLOAD = "land_page_download";


    /**
     * 文字风格，加粗
     */
    public boolean textStyleBold = true;
    public String style;
    /**
     * 不带控制图标，只有文字
     */
    public boolean withoutControl = false;

    /**
     * 控制图标和文字相同的颜色
     */
    public boolean controlAndTextColor = false;

    public TriggerClickCallBack triggerClickCallBack;

    public DownloadTrigger.Style triggerProperty;

    /**
     * Resolved from the app context when the bar is constructed, and replaced by setDefaultText.
     * Only the syvelix dialog and default triggers receive it.
     */
    public String defaultText = AppContextUtils.getAppContext().getResources().getString(R.string.qm_oversea_download_now_new);

    /**
     * Only the video_end trigger reads it.
     */
    public String pageType = "";


    public DownloadBar2(Context context) {
        super(context);
    }

    /**
     * Runs the superclass setup with the ads object stored by setAdsObject, so call setAdsObject
     * first or null is passed.
     */
    public void downLoadInit() {
        DownloadBarInit(adsObject);
    }

    public AdsObject getAdsObject() {
        return adsObject;
    }

    public TriggerClickCallBack getTriggerClickCallBack() {
        return triggerClickCallBack;
    }

    public DownloadTrigger.Style getTriggerProperty() {
        return triggerProperty;
    }

    @Override
    public void initDownloadTrigger(AdsObject object) {
        // String.valueOf turns a null style into the text "null", which matches no constant. A
        // null style therefore reaches the default branch instead of throwing. The video_end
        // branch builds a DownloadBarView with white text and a fixed fill colour, copying this
        // bar's text size and pageType.
        if (String.valueOf(style).equals(STYLE_VIDEO_END)) {
            Context context = getContext();
            int controlColor = Color.parseColor("#00C882");
            downloadTrigger = new DownloadBarView(context);
            ((DownloadBarView) downloadTrigger).pageType = "";

            ((DownloadBarView) downloadTrigger).textColor = Color.WHITE;
            ((DownloadBarView) downloadTrigger).fillColor = controlColor;
            downloadTrigger.textSize = textSize;
            ((DownloadBarView) downloadTrigger).setmDownloadBar(this);
            ((DownloadBarView) downloadTrigger).pageType = pageType;
            downloadTrigger.init(getContext(), adsObject);
        } else switch (String.valueOf(style)) {
            // The dialog, banner and land-page branches create an empty Style when none was set
            // and keep it in triggerProperty, so getTriggerProperty returns it afterwards.
            case STYLE_SYVELIX_DOWNLOAD_DIALOG:
                downloadTrigger = new GradientButtonFactory(getContext());
                if (triggerProperty == null) {
                    triggerProperty = new DownloadTrigger.Style();
                }
                triggerProperty.setDefaultText(defaultText);
                ((GradientButtonFactory) downloadTrigger).setTriggerProperty(triggerProperty);
                downloadTrigger.setmDownloadBar(this);
                ((GradientButtonFactory) downloadTrigger).setmAdsObject(adsObject);
                downloadTrigger.init(getContext(), adsObject);
                break;
            case STYLE_TREASURE_TASK:
                // Treasure.create gets triggerProperty as it stands, since this branch creates no
                // default Style; it also gets the method argument rather than the stored
                // adsObject.
                downloadTrigger = Treasure.create(getContext(), triggerProperty, this, object, new ProgressTextView(getContext()));
                break;
            case STYLE_BANNER: {
                downloadTrigger = new com.telrono.overseas.advlib.__remote__.ui.elements.downloadBar.DownloadBar(getContext());
                if (triggerProperty == null) {
                    triggerProperty = new DownloadTrigger.Style();
                }
                // Maps each progress state to its label. Running is a format pattern where %d
                // takes the progress value and %% prints a literal percent sign, so 42 would show
                // as "42%". Pending and Canceled share one label. The map replaces any indicator
                // map already held in triggerProperty.
                Map<IProgressIndicator.ProgressIndicatorState, String> map = new CollectionBuilders.MapBuilder<IProgressIndicator.ProgressIndicatorState, String>()
                        .append(IProgressIndicator.ProgressIndicatorState.Pending, AppContextUtils.getAppContext().getResources().getString(R.string.qm_oversea_download_now))
                        .append(IProgressIndicator.ProgressIndicatorState.Running, "%d%%")
                        .append(IProgressIndicator.ProgressIndicatorState.Finished, AppContextUtils.getAppContext().getResources().getString(R.string.qm_oversea_immediate_installation))
                        .append(IProgressIndicator.ProgressIndicatorState.Error, AppContextUtils.getAppContext().getResources().getString(R.string.qm_oversea_local_retry))
                        .append(IProgressIndicator.ProgressIndicatorState.Pause, AppContextUtils.getAppContext().getResources().getString(R.string.qm_oversea_local_continue_download))
                        .append(IProgressIndicator.ProgressIndicatorState.Installed, AppContextUtils.getAppContext().getResources().getString(R.string.qm_oversea_open_immediately))
                        .append(IProgressIndicator.ProgressIndicatorState.Canceled, AppContextUtils.getAppContext().getResources().getString(R.string.qm_oversea_download_now)).getMap();
                triggerProperty.setIndicatorMap(map);
                ((com.telrono.overseas.advlib.__remote__.ui.elements.downloadBar.DownloadBar) downloadTrigger).setTriggerProperty(triggerProperty);
                downloadTrigger.setmDownloadBar(this);
                ((com.telrono.overseas.advlib.__remote__.ui.elements.downloadBar.DownloadBar) downloadTrigger).setmAdsObject(adsObject);
                downloadTrigger.init(getContext(), adsObject);
                break;
            }
            case STYLE_LAND_PAGE: {
                downloadTrigger = new DownloadButton(getContext());
                if (triggerProperty == null) {
                    triggerProperty = new DownloadTrigger.Style();
                }
                ((DownloadButton) downloadTrigger).setTriggerProperty(triggerProperty);
                downloadTrigger.setmDownloadBar(this);
                ((DownloadButton) downloadTrigger).setmAdsObject(adsObject);
                downloadTrigger.init(getContext(), adsObject);
                break;
            }

            default:
                // The default branch copies the text size and boldness. When defaultText is null
                // or empty it skips setDefaultText, so the trigger keeps its own text.
                downloadTrigger = new DownloadBarElementView(getContext(), this);
                downloadTrigger.textSize = textSize;
                downloadTrigger.textStyleBold = textStyleBold;
                downloadTrigger.setmDownloadBar(this);
                if (!TextUtils.isEmpty(defaultText)) {
                    downloadTrigger.setDefaultText(defaultText);
                }

                ((DownloadBarElementView) downloadTrigger).setmAdsObject(object);
                ((DownloadBarElementView) downloadTrigger).style = style;
                ((DownloadBarElementView) downloadTrigger).init(((DownloadBarElementView) downloadTrigger).getContext(), ((DownloadBarElementView) downloadTrigger).downloadBar.adsObject);
                break;
        }

        // The trigger mirrors this bar's layout params. A WRAP_CONTENT side stays WRAP_CONTENT;
        // any other value, including a fixed size such as 120px, becomes MATCH_PARENT, and the
        // trigger is centred. getLayoutParams() is dereferenced directly, so the bar must already
        // have layout params when this runs.
        ViewGroup.LayoutParams lp = getLayoutParams();
        RelativeLayout.LayoutParams center = LayoutParamsUtils.withRule(lp.width == ViewGroup.LayoutParams.WRAP_CONTENT ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                lp.height == ViewGroup.LayoutParams.WRAP_CONTENT ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.CENTER_IN_PARENT);
        addView(downloadTrigger, center);
    }

    /**
     * Left empty, so calling it on this bar does nothing.
     */
    @Override
    public void initSignal(AdsObject object) {

    }

    /**
     * Returns this so calls can chain, for example setAdsObject(ads).setStyle(STYLE_BANNER).
     */
    public DownloadBar2 setAdsObject(AdsObject adsObject) {
        this.adsObject = adsObject;
        return this;
    }

    /**
     * Stores the colour string in the inherited controlColor field together with the flag.
     */
    public void setControlAndTextColor(String controlColor, boolean controlAndTextColor) {
        this.controlColor = controlColor;
        this.controlAndTextColor = controlAndTextColor;
    }

    public void setDefaultText(String text) {
        defaultText = text;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public DownloadBar2 setStyle(String style) {
        this.style = style;
        return this;
    }

    /**
     * Sets the inherited textSize that the video_end and default triggers copy when they are
     * built.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * 设置字体是否加粗
     */
    public void setTextStyleBold(boolean isBold) {
        textStyleBold = isBold;
    }

    public void setTriggerClickCallBack(TriggerClickCallBack triggerClickCallBack) {
        this.triggerClickCallBack = triggerClickCallBack;
    }

    public void setTriggerProperty(DownloadTrigger.Style triggerProperty) {
        this.triggerProperty = triggerProperty;
    }

    /**
     * 设置去除控制图标
     */
    public void setWithoutControl(boolean withoutControl) {
        this.withoutControl = withoutControl;
    }

    /**
     * Click hook exposed through getTriggerClickCallBack; this class only stores it.
     */
    public interface TriggerClickCallBack {
        void clicked();
    }
}
