/*
 * Delivers one initialization result per ad-platform callback and slot id, whichever of several
 * racing sources gets there first. Watchdog polling (startStatePolling), a timeout-only monitor
 * (startTimeoutMonitor) and the SDK's own success or failure callbacks (onNativeSuccess,
 * onNativeFailure) all go through reserveInit. reserveInit records the slot id under the callback
 * in the shared initSlotRecords map and refuses any later claim for the same pair. Polling results
 * are posted to a handler through postInitCallback, while native results and monitor timeouts call
 * notifyResult directly on the thread that reports them. A result is delivered only after its
 * reservation has been won.
 */
package com.telrono.overseas.advlib.trdparty.unionset.common;

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.InitWatchdog;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;

import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SDK初始化基类（去重+超时控制）
 */
public abstract class BaseSdkInit {

    private static final String TAG = "BaseSdkInit";

    /**
     * SDK是否初始化 轮询判断接口
     */
    public interface SdkInitializedChecker {
        /**
         * Polled through the adapter built in startStatePolling; its value becomes the watchdog's
         * isInitSuccess answer.
         */
        boolean isInitialized();
    }

    /**
     * 初始化结果去重缓存：Key=广告平台回调实例（唯一），Value=已回调过的SlotId集合（兜底SlotId唯一性）
     * WeakHashMap自动回收无引用回调，避免内存泄漏
     */
    public static final WeakHashMap<AdPlatform.InitCallback, Set<String>> initSlotRecords = new WeakHashMap<>();

    /**
     * 执行SDK是否初始化轮询
     *
     * @param slotId         广告位Id
     * @param checker        SDK是否初始化判断
     * @param initCallback   SDK初始化回调
     */
    public static void startStatePolling(String slotId, final SdkInitializedChecker checker, final AdPlatform.InitCallback initCallback) {
        // Any Throwable from starting the task is logged below and swallowed, so the caller gets
        // no result from this path when the watchdog cannot start.
        try {
            InitWatchdog.getInstance().startTask(
                    slotId,
                    new InitWatchdog.InitChecker() {
                        @Override
                        public boolean isInitSuccess() {
                            // A null checker makes every poll answer false, so this path never
                            // reports the SDK as initialized on its own.
                            if (checker != null) {
                                return checker.isInitialized();
                            }
                            return false;
                        }
                    },
                    new InitWatchdog.InitCallback() {
                        @Override
                        public void onInitSuccess(String slotId) {
                            // Both watchdog outcomes go through postInitCallback, so they are
                            // reserved against native results for the same slot and delivered on a
                            // handler thread.
                            postInitCallback(slotId, initCallback, true);
                        }

                        @Override
                        public void onInitFailed(String slotId) {
                            postInitCallback(slotId, initCallback, false);
                        }
                    }
            );
        } catch (Throwable throwable) {
            AdxLogger.error(TAG, formatLog(slotId, "启动状态轮询失败：" + throwable.getMessage()), throwable);
        }
    }

    /**
     * 收到SDK原生成功回调（onSdkInitCompleted）：结束轮询或超时管控，并通知初始化成功
     */
    public static boolean onNativeSuccess(String slotId, AdPlatform.InitCallback initCallback) {
        // This flag is read right after endTask returns. It is true only if
        // SuccessTimeoutCallback ran during that call, or if the fallback reservation below
        // succeeded. If the watchdog fires the callback later, this method does not notify.
        final AtomicBoolean callbackTriggered = new AtomicBoolean(false); // 防重触发：是否可通知业务
        // 结束已有的超时/轮询任务
        final SuccessTimeoutCallback reserveCallback = new SuccessTimeoutCallback(callbackTriggered, slotId, initCallback);
        // The watchdog may run the reserving callback while ending the task; when endTask returns
        // false, the flag is overwritten below by a direct reservation, whatever the callback set.
        boolean success = InitWatchdog.getInstance().endTask(slotId, () -> reserveCallback.onTimeout(slotId));

        // 没有可结束的任务
        if (!success) {
            // 补充情况：不管任务是否已完成，都尝试预占初始化结果
            callbackTriggered.set(reserveInit(slotId, initCallback, true));
        }

        // Notification here runs synchronously on the caller's thread, unlike the handler post
        // used by the polling path.
        boolean callback = callbackTriggered.get();
        if (callback) {
            notifyResult(slotId, initCallback, true);
        }

        AdxLogger.info(TAG, formatLog(slotId, "收到SDK原生成功回调，结束轮询=" + success + "，通知业务=" + callback));
        // Returns false only when endTask ended nothing and the reservation was lost, for example
        // when this callback and slot already had a result.
        return success || callback;
    }

    /**
     * 【常规（仅超时管控监控）】启动对广告 SDK 初始化过程的超时监测任务。
     * 此方法通过 {@link InitWatchdog#startTimeoutTask(String, InitWatchdog.TimeoutCallback)} 启动一个定时监控。
     */
    public static void startTimeoutMonitor(String slotId, AdPlatform.InitCallback initCallback) {
        // The monitor's timeout reports success, not failure, so on this path an SDK that never
        // calls back is still treated as initialized once the timeout fires.
        try {
            // 启动监控任务，并传入超时后的回调行为
            InitWatchdog.getInstance().startTimeoutTask(
                    slotId,
                    new MonitorTimeoutCallback(slotId, initCallback) // 仅超时管控
            );
        } catch (Throwable th) {
            AdxLogger.error(TAG, formatLog(slotId, "启动仅超时监测失败：" + th.getMessage()), th);
        }
    }

    /**
     * 收到SDK原生失败回调（onSdkInitFailed）：结束轮询或超时管控，并通知初始化失败
     */
    public static boolean onNativeFailure(String slotId, AdPlatform.InitCallback initCallback) {
        // Mirrors onNativeSuccess with a failure reservation and onSdkInitFailed notification; the
        // same flag handoff applies.
        final AtomicBoolean callbackTriggered = new AtomicBoolean(false);

        // 结束已有的超时/轮询任务
        final FailureTimeoutCallback reserveCallback = new FailureTimeoutCallback(callbackTriggered, slotId, initCallback);
        // FailureTimeoutCallback reserves a failure result if the watchdog invokes it while ending
        // the task.
        boolean success = InitWatchdog.getInstance().endTask(slotId, () -> reserveCallback.onTimeout(slotId));

        // 没有可结束的任务
        if (!success) {
            // 补充情况：不管任务是否已完成，都尝试预占初始化结果
            callbackTriggered.set(reserveInit(slotId, initCallback, false));
        }

        boolean callback = callbackTriggered.get();
        if (callback) {
            notifyResult(slotId, initCallback, false);
        }

        // Logged at error level whatever the return value.
        AdxLogger.error(TAG, formatLog(slotId, "收到SDK原生失败回调，结束轮询=" + success + "，通知业务=" + callback));
        return success || callback;
    }

    /**
     * 仅用于超时监测的 TimeoutCallback
     * 该类实现了 {@link InitWatchdog.TimeoutCallback} 接口，
     * 在广告初始化任务到达设定的超时时间后被调用，表示任务执行超时。
     * 若在原生 onSdkInitCompleted 中已处理初始化成功的回调，此处不进行任何业务处理。
     */
    private static class MonitorTimeoutCallback implements InitWatchdog.TimeoutCallback {

        /**
         * onTimeout uses its own slotId parameter, which shadows this field.
         */
        private final String slotId;
        private final AdPlatform.InitCallback initCallback;

        /**
         * 构造方法
         *
         * @param slotId         广告位 ID
         * @param initCallback   初始化回调接口
         */
        MonitorTimeoutCallback(String slotId, AdPlatform.InitCallback initCallback) {
            this.slotId = slotId;
            this.initCallback = initCallback;
        }

        /**
         * 初始化任务执行超时后的回调函数
         *
         * @param slotId 广告位 ID
         */
        @Override
        public void onTimeout(String slotId) {
            // 打印日志，表示当前为仅超时监测逻辑
            AdxLogger.warn(TAG, formatLog(slotId, "触发仅超时监测，超时回调执行"));

            // 超时触发时尝试进行成功回调
            boolean callback = reserveInit(slotId, initCallback, true);
            // Called directly, not through postInitCallback, so the business callback runs on
            // whichever thread the watchdog uses for timeouts.
            if (callback) {
                notifyResult(slotId, initCallback, true);
            }
        }
    }


    /**
     * 处理初始化成功回调逻辑
     * <p>
     * 预占成功结果，并记录是否可通知功能层。
     * </p>
     */
    private static class SuccessTimeoutCallback implements InitWatchdog.TimeoutCallback {

        /**
         * The same AtomicBoolean instance that onNativeSuccess reads after endTask returns; this
         * class only writes it.
         */
        private final AtomicBoolean callbackTriggered;
        private final String slotId;
        private final AdPlatform.InitCallback initCallback;

        /**
         * 构造方法 用于初始化所需数据结构与回调对象。
         *
         * @param callbackTriggered 用于标记是否可通知功能层（线程安全）
         * @param slotId            广告位 ID，用于日志记录与业务层回调参考
         * @param initCallback      初始化结果回调对象，用于通知功能层
         */
        SuccessTimeoutCallback(AtomicBoolean callbackTriggered, String slotId, AdPlatform.InitCallback initCallback) {
            this.callbackTriggered = callbackTriggered;
            this.slotId = slotId;
            this.initCallback = initCallback;
        }

        /**
         * 预占初始化结果= 成功
         *
         * @param slotId 广告位 ID，用于日志输出及业务标识
         */
        @Override
        public void onTimeout(String slotId) {
            // Only records whether the reservation was won. onNativeSuccess does the actual
            // notification after endTask returns.
            callbackTriggered.set(reserveInit(slotId, initCallback, true));
        }
    }

    /**
     * 处理初始化失败回调逻辑
     * <p>
     * 预占失败结果，并记录是否可通知功能层。
     * </p>
     */
    private static class FailureTimeoutCallback implements InitWatchdog.TimeoutCallback {

        /**
         * Shared with onNativeFailure, which reads it after endTask returns.
         */
        private final AtomicBoolean callbackTriggered;
        private final String slotId;
        private final AdPlatform.InitCallback initCallback;

        /**
         * 构造方法 用于初始化所需数据结构与回调对象。
         *
         * @param callbackTriggered 用于标记是否可通知功能层（线程安全）
         * @param slotId            广告位 ID，用于日志记录与业务层回调参考
         * @param initCallback      初始化结果回调对象，用于通知功能层
         */
        FailureTimeoutCallback(AtomicBoolean callbackTriggered, String slotId, AdPlatform.InitCallback initCallback) {
            this.callbackTriggered = callbackTriggered;
            this.slotId = slotId;
            this.initCallback = initCallback;
        }

        /**
         * 预占初始化结果= 失败
         *
         * @param slotId 广告位 ID，用于日志输出及业务标识
         */
        @Override
        public void onTimeout(String slotId) {
            // Records only whether the failure reservation was won; onNativeFailure sends the
            // notification.
            callbackTriggered.set(reserveInit(slotId, initCallback, false));
        }
    }

    // ---------------------- 核心工具方法（去重+日志+业务回调）----------------------

    /**
     * 预占初始化结果：判断该广告平台回调的该SlotId是否未回调过，未回调则标记为已预占，返回true；
     * 已回调则直接返回false（阻断后续业务/日志）
     *
     * @param slotId       广告位Id
     * @param initCallback 广告平台初始化回调
     * @return true=可执行后续逻辑（未回调），false=重复回调（阻断）
     */
    public static boolean reserveInit(String slotId, AdPlatform.InitCallback initCallback, boolean isInitSuccess) {
        // 广告平台回调为null，无法预占，阻断
        if (initCallback == null) {
            // With no callback there is nothing to record under, so every caller treats this as a
            // lost reservation and notifies nothing.
            AdxLogger.error(TAG, formatLog(slotId, "无法预占" + (isInitSuccess ? "成功" : "失败") + "结果：业务回调为空"));
            return false;
        }
        // SlotId为null时默认空字符串，兜底唯一性
        String realSlotId = slotId == null ? "" : slotId;

        // The lookup, check and add happen under one lock on the shared map, so when two threads
        // claim the same callback and slot at once, exactly one sees the id missing and gets true.
        synchronized (initSlotRecords) {
            // 获取当前回调的已标记SlotId集合，不存在则新建
            Set<String> initedSlotIds = initSlotRecords.get(initCallback);
            // Map keys follow the callback's equals and hashCode; because this is a WeakHashMap,
            // an entry can disappear once its callback is no longer strongly reachable.
            if (initedSlotIds == null) {
                initedSlotIds = new HashSet<>();
                initSlotRecords.put(initCallback, initedSlotIds);
            }
            // 已预占：阻断重复回调
            if (initedSlotIds.contains(realSlotId)) {
                // No slot id is ever removed from the set, so once any result is reserved for a
                // pair, later success and failure claims alike are refused; a null slot id and ""
                // count as the same slot.
                AdxLogger.info(TAG, formatLog(slotId, "初始化结果已经确定，忽略重复的" + (isInitSuccess ? "成功" : "失败") + "通知"));
                return false;
            }
            // 标记预占
            initedSlotIds.add(realSlotId);
        }

        // Logged after the lock is released.
        AdxLogger.info(TAG, formatLog(slotId, "已预占唯一初始化" + (isInitSuccess ? "成功" : "失败") + "结果"));
        return true;
    }

    /**
     * 切到指定线程执行业务回调，统一异常捕获
     *
     * @param slotId       广告位Id
     * @param initCallback 广告平台初始化回调
     * @param isInitSuccess    初始化是否成功
     */
    public static void postInitCallback(String slotId, AdPlatform.InitCallback initCallback, boolean isInitSuccess) {
        // 预占检查：已回调则阻断
        if (!reserveInit(slotId, initCallback, isInitSuccess)) {
            // Reserving before posting drops duplicates at once instead of queuing a second
            // runnable.
            return;
        }

        AdLoadRunnable runnable = new AdLoadRunnable(slotId, initCallback, isInitSuccess);
        try {
            // A false return from post is treated as a refusal, and the same runnable is retried
            // on the main handler.
            boolean dispatch = ThreadHelper.getBackgroundHandler().post(runnable);
            if (!dispatch) {
                AdxLogger.error(TAG, formatLog(slotId, "业务Handler拒绝投递，尝试切换主线程通知"));
                ThreadHelper.getMainHandler().post(runnable);
            }
        } catch (Throwable throwable) {
            AdxLogger.error(TAG, formatLog(slotId, "业务Handler投递异常，尝试切换主线程通知"), throwable);
            // The reservation is kept even if both posts fail, so no later result for this pair is
            // delivered.
            try {
                ThreadHelper.getMainHandler().post(runnable);
            } catch (Throwable fallbackError) {
                AdxLogger.error(TAG, formatLog(slotId, "主线程回退投递仍然失败"), fallbackError);
            }
        }
    }

    /**
     * 初始化结果通知，异常捕获
     *
     * @param slotId       广告位Id
     * @param initCallback 广告平台初始化回调
     * @param isInitSuccess    初始化是否成功
     */
    public static void notifyResult(String slotId, AdPlatform.InitCallback initCallback, boolean isInitSuccess) {
        // A null callback is ignored silently here; reserveInit is where that case gets logged.
        if (initCallback == null) {
            return;
        }
        // Exceptions thrown by the business callback are logged and not rethrown, so they never
        // reach the watchdog or the handler.
        try {
            // 最终业务回调
            if (isInitSuccess) {
                AdxLogger.info(TAG, formatLog(slotId, "通知业务：SDK初始化成功"));
                initCallback.onSdkInitCompleted();
            } else {
                AdxLogger.error(TAG, formatLog(slotId, "通知业务：SDK初始化失败"));
                initCallback.onSdkInitFailed();
            }
        } catch (Throwable throwable) {
            AdxLogger.error(TAG, formatLog(slotId, "执行SDK初始化业务回调异常"), throwable);
        }
    }

    /**
     * 日志前缀格式化
     *
     * @param slotId 广告位Id
     * @param msg    日志内容
     * @return 格式化后的日志
     */
    public static String formatLog(String slotId, String msg) {
        // A null slotId prints as "null", giving "[SDK初始化轮询][null] " followed by the message.
        return "[SDK初始化轮询][" + slotId + "] " + msg;
    }

    /**
     * 初始化结果通知任务，投递到指定线程执行
     */
    protected static class AdLoadRunnable implements Runnable {
        /**
         * The fields capture the arguments at post time for use on the handler thread.
         */
        private final String slotId;
        private final AdPlatform.InitCallback initCallback;
        private final boolean isInitSuccess;

        AdLoadRunnable(String slotId, AdPlatform.InitCallback initCallback, boolean isInitSuccess) {
            this.slotId = slotId;
            this.initCallback = initCallback;
            this.isInitSuccess = isInitSuccess;
        }

        @Override
        public void run() {
            // Runs on the handler thread; postInitCallback already made the reservation, so this
            // only delivers the result.
            notifyResult(slotId, initCallback, isInitSuccess);
        }
    }
}
