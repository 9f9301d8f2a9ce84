package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.eventlistener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 接收屏幕状态广播
 */
public final class ScreenStateReceiver extends BroadcastReceiver {

    /**
     * Sends each registered action to every live listener. Listeners are held weakly, so a
     * collected listener is skipped, not removed from the list.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The list is copy-on-write, so each loop works on a snapshot. Listeners added or removed
        // during dispatch do not disturb it.
        CopyOnWriteArrayList<WeakReference<ScreenStateManager.ScreenStateListener>> receivers = ScreenStateManager.receivers;
        if (receivers.isEmpty()) {
            return;
        }

        String action = intent.getAction();

        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            for (WeakReference<ScreenStateManager.ScreenStateListener> e : receivers) {
                ScreenStateManager.ScreenStateListener listener = e == null ? null : e.get();
                if (listener == null) {
                    continue;
                }
                listener.onScreenOn();
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            for (WeakReference<ScreenStateManager.ScreenStateListener> e : receivers) {
                ScreenStateManager.ScreenStateListener listener = e == null ? null : e.get();
                if (listener == null) {
                    continue;
                }
                listener.onScreenOff();
            }
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            for (WeakReference<ScreenStateManager.ScreenStateListener> e : receivers) {
                ScreenStateManager.ScreenStateListener listener = e == null ? null : e.get();
                if (listener == null) {
                    continue;
                }
                listener.onUserPresent();
            }
        } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            // 【此处监听Home键的点击事件 的广播】
            String reason = intent.getStringExtra("reason");
            if ("homekey".equals(reason)) {
                for (WeakReference<ScreenStateManager.ScreenStateListener> e : receivers) {
                    ScreenStateManager.ScreenStateListener listener = e == null ? null : e.get();
                    if (listener == null) {
                        continue;
                    }
                    listener.onHomePressed();
                }
            }
        }
    }
}
