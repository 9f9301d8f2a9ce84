package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils;

import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.utils.xcrash.CrashHandler;

/**
 * Start-up of the view layer's crash monitor, switched by the remote config.
 */
public class ViewStyleUtils {

    /**
     * switch_crash_default_monitor 1 installs the default crash monitor; any other value leaves
     * the app's handler alone.
     */
    public static void init(int switchCrashDefaultMonitor) {
        if (switchCrashDefaultMonitor == 1) {
            CrashHandler.install();
        }
    }
}
