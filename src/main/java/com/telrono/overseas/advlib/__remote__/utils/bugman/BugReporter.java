/*
 * Builds error reports through ErrorMessage.tookNewMsg. Each report is either queued on a static
 * deque or sent at once on the calling thread through ReportUtils.sendReport. Every report call
 * first makes sure a named background thread running the shared worker has been started, starting
 * it once if not. The class and object helpers all funnel into report with event type "nsdkerr"
 * and queueing on. reportAndroidCrash uses "android_crash" and queues only when called on the main
 * looper; on any other thread it sends inline.
 */
package com.telrono.overseas.advlib.__remote__.utils.bugman;

import android.os.Looper;

import com.google.common.util.concurrent.T_2;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.ReportUtils;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;

public class BugReporter {
    /**
     * Created without a capacity, so offer fails only once Integer.MAX_VALUE elements are waiting.
     */
    public static final LinkedBlockingDeque queue = new LinkedBlockingDeque();
    public static final Object lock = new Object();
    /**
     * Checked outside the lock as a fast path and again inside it; it becomes true only after
     * start() returns.
     */
    public static boolean started = false;
    /**
     * Assigned before start() is called; report uses a null value here to decide whether to call
     * startThread.
     */
    public static Thread thread = null;
    public static final T_2 worker = new T_2(6);

    public static void reportNsdkError(Class clazzType, String appKey, String errMsg, Throwable throwable) {
        Class cls = clazzType;
        String str = appKey;
        report(cls, true, "nsdkerr", str, errMsg, Collections.emptyMap(), throwable, null);
    }

    public static void reportClassError(Class clazzType, String appKey, Throwable throwable) {
        // String.valueOf turns a null message into the text "null", so errMsg is never null here.
        reportNsdkError(clazzType, appKey, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void reportNsdkErrorWithParams(Class clazzType, String appKey, String errMsg, Map<String, String> params, Throwable throwable) {
        report(clazzType, true, "nsdkerr", appKey, errMsg, params, throwable, null);
    }

    /**
     * A null obj drops the report without any logging.
     */
    public static void reportObjectError(Object obj, String appKey, String errMsg, Throwable throwable) {
        if (obj != null) {
            reportNsdkError(obj.getClass(), appKey, errMsg, throwable);
        }
    }

    public static void reportError(Object obj, String appKey, Throwable throwable) {
        reportObjectError(obj, appKey, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void reportAndroidCrash(Map<String, String> crashMsgMap) {
        // The tag class is Object, so the report's tag is "java.lang.Object". The guard in report
        // still passes even though errMsg and throwable are null.
        report(Object.class, Looper.myLooper() == Looper.getMainLooper(), "android_crash", null, null, new CollectionBuilders.MapBuilder<>().append("opt_lyr", "android_cpc_sdk_custom").getMap(), null, crashMsgMap);
    }

    /**
     * A report is dropped only if clazzType, errMsg and throwable are all null. The queued path
     * returns right after offer. The inline path sends only when getPostData returns a map, and
     * prints and swallows IOException and any other Exception.
     */
    public static void report(Class clazzType, boolean isForwardMultiThread, String mEventType, String appKey, String errMsg, Map params, Throwable throwable, Map crashMsgMap) {
        Map<String, String> map = crashMsgMap;
        if (thread == null) {
            AdxLogger.info("Bugman", "perform thread start");
            startThread();
        }
        if (clazzType != null || errMsg != null || throwable != null) {
            try {
                boolean z = isForwardMultiThread;
                ErrorMessage thisErrorMsg = ErrorMessage.tookNewMsg(clazzType, null, mEventType, appKey, errMsg, params, throwable, map);
                if (z) {
                    queue.offer(thisErrorMsg);
                    return;
                }
                try {
                    Map<String, String> reportArgs = thisErrorMsg.getPostData();
                    if (reportArgs != null) {
                        ReportUtils.sendReport(reportArgs);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception exe) {
                exe.printStackTrace();
            }
        }
    }

    /**
     * Double-checked start: the outer check avoids locking once started, and the inner one stops
     * two threads from each creating a thread. A Throwable from creating or starting the thread is
     * printed and leaves started false.
     */
    public static void startThread() {
        if (!started) {
            synchronized (lock) {
                if (!started) {
                    try {
                        Thread reportThread = new Thread(worker, AppContextUtils.buildSdkTag("BugMan"));
                        thread = reportThread;
                        reportThread.start();
                        started = true;
                    } catch (Throwable tr) {
                        tr.printStackTrace();
                    }
                }
            }
        }
    }
}
