/*
 * Handles taps on the download notification's cancel and control buttons by receiving two
 * broadcast actions and acting on the matching download. registerReceiver has to run before any
 * tap can be delivered; it builds one shared receiver and uses the static registered flag so later
 * calls do nothing. onReceive looks up the NotificationHandler for the intent's package name. It
 * then does one of three things: cancels the notification and pauses the download, launches the
 * already installed app, or pauses, restarts or installs according to the handler's state.
 */
package com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.APKUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils.DownloadMan2;

import java.lang.reflect.Method;

public class ReceiverRegistrar extends BroadcastReceiver {
    public static ReceiverRegistrar instance;
    public static final String ACTION_CANCEL_CLICK = "ACTION_CLICK_CANCEL";
    public static final String ACTION_CONTROL_CLICK = "ACTION_CLICK_CONTROL";
    public static final String EXTRA_PACKAGE_NAME = "EXTRA_DOWNLOAD_PACKAGE";
    public static final String EXTRA_DOWNLOAD_KEY = "EXTRA_DOWNLOAD_KEY";
    /**
     * Set only after registration, and never reset in this class, so the receiver is registered
     * once per process with whichever context came first.
     */
    public static boolean registered = false;

    public static void registerReceiver(Context context) {
        if (context != null && !registered) {
            if (instance == null) {
                instance = new ReceiverRegistrar();
            }

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_CANCEL_CLICK);
            intentFilter.addAction(ACTION_CONTROL_CLICK);

            com.telrono.overseas.advlib.__remote__.utils.CompatUtils.registerReceiverCompat(context, instance, intentFilter, Context.RECEIVER_NOT_EXPORTED);

            registered = true;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both extras are needed: the key finds the download task and the package name finds the
        // handler. A missing or empty key drops the broadcast before any lookup.
        String extPackageName = intent.getStringExtra(ReceiverRegistrar.EXTRA_PACKAGE_NAME);
        String extDownloadId = intent.getStringExtra(ReceiverRegistrar.EXTRA_DOWNLOAD_KEY);
        if (TextUtils.isEmpty(extDownloadId)) {
            return;
        }
        NotificationHandler gtNotification = NotificationRegistry.find(extPackageName);
        if (gtNotification == null) {
            return;
        }
        String action = intent.getAction();
        if (ACTION_CANCEL_CLICK.equals(action)) {

            NotificationRegistry.cancelNotification(extPackageName);
            // The cancel path fetches the task by download key, while the control path below uses
            // the task held by the handler.
            DownloadMan2 task = DownloadMan2.getDownloadMan(extDownloadId);
            if (task != null) {
                task.setPauseState();
            }
        } else if (ACTION_CONTROL_CLICK.equals(action)) {
            // If the package can already be started, a control tap closes the shade, removes the
            // notification and opens the app instead of touching the download.
            boolean canStartPackage = APKUtils.canStartPackage(context, extPackageName);
            if (canStartPackage) {
                collapseStatusBar(context);
                NotificationRegistry.cancelNotification(extPackageName);
                AppContextUtils.startPackage(context, extPackageName);
                return;
            }

            DownloadMan2 task = gtNotification.getTask();

            if (task != null) {
                int state = gtNotification.getState();
                // Handler states 1 and 2 pause and states 3 and 6 restart the download. State 7
                // closes the shade before the install step. Any other state leaves the tap without
                // effect.
                if (state == 1 || state == 2) {
                    task.setPauseState();
                } else if (state == 3 || state == 6) {
                    task.startDownload();
                } else if (state == 7) {

                    collapseStatusBar(context);
                    task.onNotificationInstallClick();
                }
            }
        }
    }

    //点击通知栏按钮，自动收起通知栏
    public void collapseStatusBar(Context context) {
        // Calls StatusBarManager.collapsePanels by reflection and swallows every failure, so a
        // missing service or method still lets the tap finish.
        try {
            Object statusBarManager = context.getSystemService("statusbar");
            if (statusBarManager != null) {

                Method collapse = Class.forName("android.app.StatusBarManager").getMethod("collapsePanels");
                collapse.setAccessible(true);
                collapse.invoke(statusBarManager);
            }
        } catch (Throwable localThrowable) {
        }
    }
}
