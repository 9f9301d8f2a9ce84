/*
 * Abstract base for navigation bars drawn as a FrameLayout, with factories that pick a concrete
 * bar from a style code. The one-argument create reads the code from the app's manifest meta-data
 * and passes it to the two-argument create. That method returns a UrlNaviBar for STYLE_URL and a
 * BackNaviBar for any other value. Subclasses implement every setter and leave empty the ones that
 * do not fit their layout.
 */
package com.telrono.overseas.advlib.__remote__.ui.elements.Ch4omeStyle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

import java.util.Map;

public abstract class NaviBar extends FrameLayout {
    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_URL = 1;

    public static NaviBar create(Context context) {
        int s;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A manifest value of 1 gives the URL bar, and a missing key gives STYLE_DEFAULT.
            s = info != null ? info.metaData.getInt("AICLK_NAVIBAR_STYLE", STYLE_DEFAULT) : 0;
        } catch (Exception ignore) {
            ignore.printStackTrace();
            BugReporter.reportClassError(NaviBar.class, "exp_NaviBar_create", ignore);
            s = 0;
        }
        return create(context, s);
    }

    /**
     * Creates the navigation bar of the given style; any style other than
     * {@link #STYLE_URL} yields the default bar.
     */
    public static NaviBar create(Context context, int style) {
        switch (style) {
            case STYLE_URL:
                return new UrlNaviBar(context);
            case STYLE_DEFAULT:
            default:
                return new BackNaviBar(context);
        }
    }

    public NaviBar(Context context) {
        super(context);
    }

    public NaviBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NaviBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public abstract void setNaviBarTitle(String title);

    public abstract void setNaviBarURL(String url);

    public abstract void setOnBackPressListener(OnClickListener onBackPressListener);

    public abstract void setOnForceClosePressListener(OnClickListener onForceClosePressListener);

    public abstract void setOnTitleClickListener(OnClickListener onTitleClickListener);

    public abstract void setOnNaviGoToListener(NaviBarListener onGoToListener);


    /**
     * These are callbacks from a bar to its host. UrlNaviBar calls onNaviGoto with the typed
     * address when it is submitted with non-empty text.
     */
    public interface NaviBarListener {
        /**
         * 当地址跳转时的回调
         */
        void onNaviGoto(NaviBar bar, String url);

        /**
         * 彩蛋触发时的回调
         */
        Map<String, String> onEasterEggTriggered(NaviBar bar);
    }

}
