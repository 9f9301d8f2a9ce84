/*
 * Describes the requesting app and its user agents through the nested App and Browser beans, plus
 * an experiment id list and a default Site. Building App and Browser also writes the package,
 * version and user-agent values into AdRequestStats statics. cloneBean builds a new Media with the
 * no-argument constructor and copies the App, Browser and Site references into it. It reloads the
 * experiment ids rather than copying them.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.request;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.APKUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.ReportUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.UserAgentUtils;
import com.telrono.overseas.advlib.__remote__.utils.JSONBeanFrm;

import java.util.List;

public class Media extends JSONBeanFrm {
    public int type;
    public List<Integer> abtest_hit_id;
    public App app;
    public Browser browser;
    public Site site;

    public Media(@NonNull Context context) {
        type = 1;
        abtest_hit_id = ReportUtils.getExperimentIds();
        app = new App(context);
        browser = new Browser(context);
        site = new Site();
    }

    @Override
    public Media cloneBean() {
        // The no-argument constructor skips every Context read. The copy shares the same App,
        // Browser and Site objects instead of rebuilding them, and type ends up equal to the
        // source's value.
        Media media = new Media();
        media.type = 1;
        media.abtest_hit_id = ReportUtils.getExperimentIds();
        media.type = type;
        if (app != null) {
            media.app = app;
        }
        if (browser != null) {
            media.browser = browser;
        }
        if (site != null) {
            media.site = site;
        }
        return media;
    }

    public Media() {}

    public static class App extends JSONBeanFrm {
        public String package_name = "";
        public String app_version = "";
        public int app_version_code = 0;
        public String sdk_version = "1.053";

        public App(@NonNull Context context) {
            // Besides filling this bean, it writes the package name and the version name and code
            // into AdRequestStats statics.
            AdRequestStats.lastPlanId = context.getPackageName();
            AdRequestStats.userAgent = APKUtils.getVersionName(context);
            AdRequestStats.adCounter = APKUtils.getVersionCode(context);
            package_name = AdRequestStats.lastPlanId;
            app_version = AdRequestStats.userAgent;
            app_version_code = AdRequestStats.adCounter;
        }
    }

    public static class Browser extends JSONBeanFrm {
        /**
         * Falls back to the JVM http.agent property. chrome_user_agent stays "" and
         * AdRequestStats.lastError is untouched when UserAgentUtils returns null or empty.
         */
        public String user_agent = System.getProperty("http.agent");
        public String chrome_user_agent = "";

        public Browser(@NonNull Context context) {
            String chromeUA = UserAgentUtils.getUserAgent(context);
            if (!TextUtils.isEmpty(chromeUA)) {
                chrome_user_agent = chromeUA;
                AdRequestStats.lastError = chromeUA;
            }
        }
    }

    /**
     * Media creates it with default values; nothing in this file sets its fields, so they stay 0
     * or null.
     */
    public static class Site extends JSONBeanFrm {
        public int content_id;
        public String title;
        public String urls;
        public String config;
    }
}
