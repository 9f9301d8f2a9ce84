package com.telrono.overseas.advlib.ui.resid;

import com.telrono.overseas.advlib.R;

/**
 * Resource ids of the download notification (layout res/layout/qm_download_notification.xml).
 */
public final class ResourceID {
    public static final int DOWNLOAD_LAYOUT_NOTIFICATION = R.layout.qm_download_notification;
    public static final int DOWNLOAD_IC_SMALL_ICON = R.drawable.qm_download_small_icon;
    public static final int DOWNLOAD_TV_APP_NAME = R.id.app_name;
    public static final int DOWNLOAD_TV_CONTROL = R.id.control;
    public static final int DOWNLOAD_TV_CANCEL = R.id.cancel;
    public static final int DOWNLOAD_TV_SIZE = R.id.size;
    public static final int DOWNLOAD_TV_PROGRESS_CONTAINER = R.id.progress_container;
    public static final int DOWNLOAD_TV_PROGRESS_VALUE = R.id.progress_value;
    public static final int DOWNLOAD_PB_PROGRESSBAR = R.id.progressbar;
}
