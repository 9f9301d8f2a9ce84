package com.telrono.overseas.advlib.__remote__.framework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.NetworkTypeUtils;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadMan2;
import com.telrono.overseas.advlib.__remote__.utils.CompatUtils;

/**
 * Watches connectivity; when a network is back, APK downloads that a network failure interrupted
 * are started again.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public static NetworkChangeReceiver instance;

    /**
     * Registers once per process on the application context.
     */
    public static synchronized void register() {
        Context context = AppContextUtils.getAppContext();
        if (instance != null || context == null) {
            return;
        }
        instance = new NetworkChangeReceiver();
        CompatUtils.registerReceiverCompat(context, instance,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 0: unknown, 1: no connected network.
        if (NetworkTypeUtils.getNetworkType() <= 1) {
            return;
        }
        for (Object task : DownloadMan2.INSTANCES.values()) {
            DownloadMan2 downloadMan = (DownloadMan2) task;
            if (downloadMan.isIntercept()) {
                downloadMan.startDownload();
            }
        }
    }
}
