package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.eventlistener;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.utils.CompatUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 【屏幕状态管理者】管理者【屏幕状态和亮灭屏状态】
 *
 */
public class ScreenStateManager {

    /**
     * Created lazily by getInstance. volatile is what lets the double-checked lock publish a fully
     * built instance.
     */
    public static volatile ScreenStateManager INSTANCE;
    /**
     * Static and read directly by ScreenStateReceiver. Weak references let a listener be collected
     * without calling removeListener.
     */
    public static final CopyOnWriteArrayList<WeakReference<ScreenStateListener>> receivers = new CopyOnWriteArrayList<>();
    public static ScreenStateReceiver screenReceiver;

    /**
     * Each construction registers another receiver and replaces screenReceiver. Use getInstance so
     * registration happens once.
     */
    public ScreenStateManager() {
        screenReceiver = new ScreenStateReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        // 响应指定系统事件【关闭系统或者弹出对话框】
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        // Registered on the application context, so it outlives any single Activity.
        CompatUtils.registerReceiverCompat(AppContextUtils.getAppContext(), screenReceiver, intentFilter, 2);
    }

    public static ScreenStateManager getInstance() {
        if (INSTANCE == null) {
            synchronized (ScreenStateManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ScreenStateManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * INSTANCE stays set, so a later getInstance does not register again. Errors such as an
     * unregistered receiver are swallowed.
     */
    public static void unregister() {
        try {
            if (screenReceiver != null) {
                AppContextUtils.getAppContext().unregisterReceiver(screenReceiver);
            }
        } catch (Throwable e) {
            // do nothing
        }
    }

    /**
     * 添加屏幕状态广播接收 - 监听
     *
     * @param listener 感兴趣的屏幕状态
     */
    public void addListener(ScreenStateListener listener) {

        // Duplicates are found with equals against live entries only. Cleared references stay in
        // the list.
        for (WeakReference<ScreenStateListener> e : receivers) {
            if (null != e.get() && e.get().equals(listener)) {
                return;
            }
        }

        // A null listener is still stored, as a reference that is always skipped during dispatch.
        receivers.add(new WeakReference<>(listener));

        // A new listener gets the current screen state right away instead of waiting for the next
        // broadcast. A duplicate returns earlier and gets no such callback.
        PowerManager powerManager = (PowerManager) AppContextUtils.getAppContext().getSystemService(Context.POWER_SERVICE);
        if (null == powerManager || listener == null) {
            return;
        }
        if (powerManager.isScreenOn()) {
            listener.onScreenOn();
        } else {
            listener.onScreenOff();
        }
    }

    /**
     * 移除屏幕状态广播接收器
     *
     * @param listener 感兴趣的屏幕状态
     */
    public synchronized void removeListener(ScreenStateListener listener) {
        // Only the first matching live entry is removed. Removing inside the loop is allowed
        // because the copy-on-write iterator reads a snapshot.
        for (WeakReference<ScreenStateListener> e : receivers) {
            if (e.get() != null && e.get().equals(listener)) {
                receivers.remove(e);
                break;
            }
        }
    }

    /**
     * 屏幕状态广播类回调
     */
    public interface ScreenStateListener {
        /**
         * 亮屏
         */
        void onScreenOn();

        /**
         * 灭屏
         */
        void onScreenOff();

        /**
         * 解锁
         */
        void onUserPresent();

        /**
         * 监听Home键点击
         */
        void onHomePressed();
    }

    /**
     * ScreenStateListener 适配器 - 子类按需实现
     *
     */
    public static class ScreenStateAdapter implements ScreenStateListener {
        @Override
        public void onScreenOn() {
            // nothing to do
        }

        @Override
        public void onScreenOff() {
            // nothing to do
        }

        @Override
        public void onUserPresent() {
            // nothing to do
        }

        @Override
        public void onHomePressed() {
            // nothing to do
        }
    }
}
