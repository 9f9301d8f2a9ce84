package app.dispatch2;

import adloading.AdLoadTask;

import ads.FullScreenAd;

import app.AppInstance;

import capture.BackgroundTarget;

import completion.CompletionTracker;

import constraints.ConstraintWatcher;

import app.core.ServiceHelper;

import coroutines.ResumableContinuation;
import coroutines.TaskDispatcher;

import events.UiEventPayload;

import function.ValueConsumer;

import futures.FailureAccessFuture;

import network.NetworkMonitor;
import network.NetworkReceiver;

import nodes.ValueNode;

import ntp.NtpTime;

import objects.SlotAccess;

import report.ReportTask;

import results.RuntimeSupport;

import scheduling.DelayedScheduler;

import signals.SignalsCallback;

import storage.StorageListener;
import storage.StorageListenerImpl;

import strings.StringUtil;

import support.TimeCalibrationTask;
import support.TypefaceCallback;

import tostring.ToStringBuilder;

import trackers.NetworkStateCallback;
import trackers.StateTracker;

import typeface.TypefaceRequest;

import workmodel.WorkItem;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.util.Pair;
import android.view.View;

import androidx.work.impl.workers.ConstraintTrackingWorker;
import androidx.work.n;
import androidx.work.q_2;

import cn.thinkingdata.analytics.TDConfig;
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;
import cn.thinkingdata.analytics.t_2;
import cn.thinkingdata.analytics.utils.l_2;
import cn.thinkingdata.analytics.utils.m_2;
import cn.thinkingdata.core.receiver.TDAnalyticsObservable;
import cn.thinkingdata.core.router.TRouter;
import cn.thinkingdata.core.utils.TDLog;

import com.adjust.sdk.scheduler.AsyncTaskExecutor;
import com.adjust.sdk.scheduler.SingleThreadCachedScheduler;
import com.google.common.util.concurrent.L_2;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.N_2;
import com.google.common.util.concurrent.c0_2;
import com.google.firebase.storage.z_2;
import com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.helper.ViewHelper;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.oqmi;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * One Runnable serving many unrelated tasks, chosen by opcode. What target and payload hold
 * depends on the opcode, and each case casts them, so a mismatched pair throws ClassCastException
 * in run. For opcode 23, payload also holds the task currently running.
 */
public final class DispatchRunnable implements Runnable {

    public final int opcode;
    public Object target;
    public Object payload;

    /**
     * No-arg instances run opcode 28, so target and payload must be set before run.
     */
    public DispatchRunnable() {
        opcode = 28;
    }

    public DispatchRunnable(int opcode, Object target, Object payload) {
        this.opcode = opcode;
        this.target = target;
        this.payload = payload;
    }

    // Takes payload before target; the flag only tells this overload apart.
    public DispatchRunnable(Object payload, Object target, boolean marker, int opcode) {
        this.opcode = opcode;
        this.payload = payload;
        this.target = target;
    }

    public DispatchRunnable(TimeCalibrationTask task) {
        opcode = 21;
        target = task;
        // Opcode 21 writes its offset into this fresh NtpTime.
        payload = new NtpTime(0);
    }

    public DispatchRunnable(c0_2 queue) {
        opcode = 23;
        // Starts with no payload, so toString reports the state until a task runs.
        target = queue;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (opcode) {
            case 0: {
                DeleteInstallPackageTask task = (DeleteInstallPackageTask) target;
                Object p = payload;
                // Exactly one of cancelled or load-complete is dispatched, then status becomes 3
                // either way.
                if (task.cancelled.get()) {
                    task.loader.dispatchOnCancelled(task, p);
                } else {
                    task.loader.dispatchOnLoadComplete(task, p);
                }
                task.status = 3;
                return;
            }
            case 1: {
                android.graphics.Typeface typeface = (android.graphics.Typeface) target;
                TypefaceRequest pair = (TypefaceRequest) payload;
                TypefaceCallback callback = (TypefaceCallback) pair.callback;
                // A null callback is skipped.
                if (callback != null) callback.onTypefaceReady(typeface);
                return;
            }
            case 2: {
                ValueConsumer worker = (ValueConsumer) target;
                worker.accept(payload);
                return;
            }
            case 3: {
                q_2 scheduler = q_2.d();
                WorkItem spec = (WorkItem) payload;
                String tag = DelayedScheduler.TAG;
                WorkItem[] specs = new WorkItem[]{spec};
                scheduler.b(tag, StringUtil.join("Scheduling work ", spec.id));
                ((DelayedScheduler) target).scheduler.schedule(specs);
                return;
            }
            case 4: {
                ServiceHelper helper = (ServiceHelper) target;
                SignalsCallback callback = (SignalsCallback) payload;
                HashMap signals = (HashMap) helper.primary;
                // A non-empty map wins over any error message. With an empty map, the failure path
                // is taken only when secondary is set; otherwise success is reported with an empty
                // string.
                if (signals.size() > 0) {
                    callback.onSignalsCollected(new JSONObject(signals).toString());
                } else {
                    String error = (String) helper.secondary;
                    if (error != null) {
                        callback.onSignalsCollectionFailed(error);
                    } else {
                        callback.onSignalsCollected("");
                    }
                }
                return;
            }
            case 5: {
                StateTracker tracker = (StateTracker) target;
                java.util.ArrayList<ConstraintWatcher> mails = (java.util.ArrayList<ConstraintWatcher>) payload;
                // currentValue is set before notifying, so each watcher holds the state it was
                // notified with. Size is read once, so the list must not change while this runs.
                int size = mails.size();
                for (int i = 0; i < size; i++) {
                    ConstraintWatcher mail = mails.get(i);
                    mail.currentValue = tracker.currentState;
                    mail.notifyListener(mail.listener, tracker.currentState);
                }
                return;
            }
            case 6: {
                CompletionTracker tracker = (CompletionTracker) payload;
                Runnable onAvailable = (Runnable) target;
                try {
                    onAvailable.run();
                    return;
                } finally {
                    // complete() runs whether the runnable returns or throws.
                    tracker.complete();
                }
            }
            case 7: {
                NetworkMonitor monitor = (NetworkMonitor) target;
                NetworkStateCallback connectivityCallback = (NetworkStateCallback) payload;
                monitor.connectivityManager.unregisterNetworkCallback(connectivityCallback);
                return;
            }
            case 8: {
                NetworkMonitor monitor = (NetworkMonitor) target;
                NetworkReceiver receiver = (NetworkReceiver) payload;
                monitor.context.unregisterReceiver(receiver);
                return;
            }
            case 9: {
                ConstraintTrackingWorker worker = (ConstraintTrackingWorker) target;
                ListenableFuture future = (ListenableFuture) payload;
                // Z is read and acted on within one hold of Y.
                synchronized (worker.Y) {
                    if (worker.Z) {
                        worker.e0.h(new n());
                    } else {
                        worker.e0.j(future);
                    }
                }
                return;
            }
            case 10: {
                ReportTask task = (ReportTask) target;
                ((AsyncTaskExecutor) task.executor).onPostExecute(payload);
                return;
            }
            case 11: {
                SingleThreadCachedScheduler s = (SingleThreadCachedScheduler) target;
                java.lang.Runnable initialRunnable = (java.lang.Runnable) payload;
                // Runs with the initial runnable first, then keeps taking the head of the pool
                // until the pool is empty or a(s) is true. The pool's lock covers only the check
                // and removal, so it isn't held during the call to d.
                SingleThreadCachedScheduler.d(s, initialRunnable);
                while (true) {
                    java.util.List taskPool = SingleThreadCachedScheduler.b(s);
                    java.lang.Runnable nextTask;
                    synchronized (taskPool) {
                        if (SingleThreadCachedScheduler.a(s)) return;
                        if (SingleThreadCachedScheduler.b(s).isEmpty()) {
                            // c(s) is called in the same lock hold that saw the pool empty.
                            SingleThreadCachedScheduler.c(s);
                            return;
                        }
                        nextTask = (java.lang.Runnable) SingleThreadCachedScheduler.b(s).get(0);
                        SingleThreadCachedScheduler.b(s).remove(0);
                    }
                    SingleThreadCachedScheduler.d(s, nextTask);
                }
            }
            case 12: {
                ResumableContinuation continuation = (ResumableContinuation) target;
                TaskDispatcher job = (TaskDispatcher) payload;
                continuation.resumeOn(job, UiEventPayload.INSTANCE);
                return;
            }
            case 13: {
                ResumableContinuation continuation = (ResumableContinuation) payload;
                try {
                    ListenableFuture future = (ListenableFuture) target;
                    // get() blocks until the future completes. The cause is unwrapped; if there is
                    // none, the throwable itself is passed on.
                    Object result = future.get();
                    continuation.resumeWith(result);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause == null) cause = t;
                    // The test is on t, not on the cause. Only a direct CancellationException
                    // cancels the continuation; anything else resumes it with a failure.
                    if (t instanceof java.util.concurrent.CancellationException) {
                        continuation.cancelWith(cause);
                    } else {
                        continuation.resumeWith(RuntimeSupport.failureOf(cause));
                    }
                }
                return;
            }
            case 14: {
                ThinkingAnalyticsSDK sdk = (ThinkingAnalyticsSDK) target;
                l_2 eventData = (l_2) payload;
                android.content.Context context = sdk.mConfig.mContext;
                // The defaults 0 and false stand when package info can't be read, and with false
                // no install event is sent.
                java.lang.Long firstInstallTime = 0L;
                boolean isInstalled = false;
                try {
                    android.content.pm.PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    firstInstallTime = packageInfo.firstInstallTime;
                    // Equal install and update times mean the app hasn't been updated since
                    // install. Only then can the install event fire.
                    isInstalled = firstInstallTime == packageInfo.lastUpdateTime;
                } catch (Exception e) {
                    // package info unavailable: keep the defaults
                }
                Pair<java.lang.Long, java.lang.Boolean> result = new Pair(firstInstallTime, isInstalled);
                // isFirstInstall is static: once true it stays true for the process, and the
                // stored check runs only while it is false. A stored 0 under key 4 means no
                // install time was recorded yet, so this run records one.
                if (!ThinkingAnalyticsSDK.isFirstInstall) {
                    firstInstallTime = (java.lang.Long) result.first;
                    long installTime = ((java.lang.Long) cn.thinkingdata.analytics.persistence.d_2.a(sdk.mConfig.mContext).a.get(4, 0L)).longValue();
                    ThinkingAnalyticsSDK.isFirstInstall = installTime == 0;
                    if (ThinkingAnalyticsSDK.isFirstInstall) {
                        cn.thinkingdata.analytics.persistence.d_2.a(sdk.mConfig.mContext).a.save(4, firstInstallTime);
                    }
                }
                if (!ThinkingAnalyticsSDK.isFirstInstall || !((java.lang.Boolean) result.second).booleanValue()) return;
                // This is a per-instance guard, so each SDK instance sends ta_app_install at most
                // once.
                if (sdk.isAppIdFirstInstall) return;
                sdk.isAppIdFirstInstall = true;
                ThinkingAnalyticsSDK.access$500(sdk, "ta_app_install", null, eventData);
                sdk.flush();
                TRouter.getInstance().build("/thingkingdata/preset/template")
                        .withAction("triggerAppInstallEvent")
                        .withString("appId", sdk.getToken())
                        .navigation();
                return;
            }
            case 15: {
                cn.thinkingdata.analytics.persistence.a_2 cache = ((ThinkingAnalyticsSDK) target).mStorageManager;
                org.json.JSONObject prop = (org.json.JSONObject) payload;
                java.util.TimeZone timeZone = ((ThinkingAnalyticsSDK) target).mConfig.getDefaultTimeZone();
                // Null properties, or ones m_2.a rejects, leave the store untouched. Exceptions
                // are printed, not thrown.
                if (prop != null) {
                    try {
                        if (m_2.a(prop)) {
                            // Read, merge and save of key 10 stay in one hold of cache.d, so
                            // merges taking the same lock don't drop each other's properties.
                            synchronized (cache.d) {
                                JSONObject properties = (JSONObject) cache.a.get(10, new JSONObject());
                                cn.thinkingdata.analytics.utils.a_2.n(prop, properties, timeZone);
                                cache.a.save(10, properties);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            case 16: {
                try {
                    org.json.JSONObject properties = (org.json.JSONObject) payload;
                    if (properties != null && m_2.a(properties)) {
                        // holder.a is both the lock and the map being merged into.
                        synchronized (((t_2) target).a) {
                            t_2 holder = (t_2) target;
                            cn.thinkingdata.analytics.utils.a_2.n((org.json.JSONObject) payload, holder.a, holder.mConfig.getDefaultTimeZone());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 17: {
                try {
                    String key = (String) payload;
                    // A null key is ignored.
                    if (key == null) return;
                    synchronized (((t_2) target).a) {
                        t_2 holder = (t_2) target;
                        holder.a.remove((String) payload);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 18: {
                TDConfig config = (TDConfig) target;
                java.lang.String name = (java.lang.String) payload;
                config.mDnsServiceManager = new cn.thinkingdata.analytics.utils.i_2();
                // The storage name is the prefix plus name, so "app" gives
                // "cn.thinkingdata.android.config_app". Remote config is fetched only after the
                // plugin is set, and never when disableRConfig is true.
                config.mConfigStoragePlugin = new cn.thinkingdata.analytics.persistence.c_2(config.mContext,
                        StringUtil.join("cn.thinkingdata.android.config_", name));
                if (!config.disableRConfig) {
                    config.getRemoteConfig();
                }
                return;
            }
            case 19: {
                TDConfig config = (TDConfig) target;
                java.util.List<java.lang.String> dnsService = (java.util.List<java.lang.String>) payload;
                config.mEnableDNS = true;
                // The list is copied, so later changes to the caller's list don't reach the
                // config. A null list throws here.
                config.mDNSServiceList = new ArrayList<>(dnsService);
                return;
            }
            case 20: {
                cn.thinkingdata.analytics.utils.d_2 frameCallback = (cn.thinkingdata.analytics.utils.d_2) target;
                android.os.Handler handler = (android.os.Handler) payload;
                // Reposts this same runnable every 500 ms before posting the frame callback.
                // Nothing in this case stops it, so once started it repeats for as long as the
                // handler runs it.
                handler.postDelayed(this, 500L);
                android.view.Choreographer.getInstance().postFrameCallback(frameCallback);
                return;
            }
            case 21: {
                NtpTime response = (NtpTime) payload;
                TimeCalibrationTask task = (TimeCalibrationTask) target;
                // Servers are tried in order and the first reply that parses wins. If every server
                // fails, nothing is calibrated and no observer is notified.
                for (String serverAddress : (String[]) task.servers) {
                    DatagramSocket socket = null;
                    try {
                        socket = new DatagramSocket();
                        // Each server gets at most 3 s to answer. A timeout or any other failure
                        // moves on to the next address.
                        socket.setSoTimeout(3000);
                        InetAddress address = InetAddress.getByName(serverAddress);
                        byte[] buf = new byte[48];
                        DatagramPacket packet = new DatagramPacket(buf, 48, address, 123);
                        // Sets the NTP client request header byte. The rest of the 48-byte buffer
                        // stays zero apart from what writeTimestamp puts in it.
                        buf[0] = 0x1B;
                        long requestTicks = System.currentTimeMillis();
                        // Wall time is read only once, for the request. The arrival time is built
                        // from the elapsed-realtime delta, so a wall-clock change during the round
                        // trip doesn't skew it.
                        long requestElapsed = SystemClock.elapsedRealtime();
                        NtpTime.writeTimestamp(requestTicks, buf);
                        socket.send(packet);
                        socket.receive(new DatagramPacket(buf, 48));
                        // local time at which the reply arrived
                        long responseTime = SystemClock.elapsedRealtime() - requestElapsed + requestTicks;
                        // The reply is read at fixed offsets: originate at 24, receive at 32 and
                        // transmit at 40, each as 4 bytes of seconds then 4 bytes of fraction.
                        long originateSeconds = NtpTime.readUnsigned32(buf, 24);
                        // NTP timestamps are 32-bit seconds since 1900 followed by a 32-bit
                        // fraction of a second. Multiplying the fraction by 1000 and dividing by
                        // 2^32 gives milliseconds, so 2147483648 becomes 500. Subtracting
                        // 2208988800 seconds moves the epoch from 1900 to 1970.
                        long originateTime = NtpTime.readUnsigned32(buf, 28) * 1000L / 4294967296L
                                + (originateSeconds - 2208988800L) * 1000L;
                        long receiveSeconds = NtpTime.readUnsigned32(buf, 32);
                        long serverReceiveTime = NtpTime.readUnsigned32(buf, 36) * 1000L / 4294967296L
                                + (receiveSeconds - 2208988800L) * 1000L;
                        // Worked example: originate 1000, server receive 1060, server transmit
                        // 1061 and local arrival 1021 give ((1060 - 1000) + (1061 - 1021)) / 2 =
                        // 50, so the server is 50 ms ahead.
                        long transmitSeconds = NtpTime.readUnsigned32(buf, 40);
                        // clock offset: ((receive - originate) + (transmit - arrival)) / 2
                        response.offset = (NtpTime.readUnsigned32(buf, 44) * 1000L / 4294967296L
                                + (transmitSeconds - 2208988800L) * 1000L - responseTime
                                + (serverReceiveTime - originateTime)) / 2L;
                    } catch (Exception e) {
                        continue;
                    } finally {
                        // This runs on both paths, before the continue takes effect.
                        if (socket != null) socket.close();
                    }
                    TDLog.i("ThinkingAnalytics.NTP", "[ThinkingData] Info: Time Calibration with NTP(" + serverAddress + "), diff = " + response.offset);
                    // The corrected wall time and the elapsed-realtime mark are taken back to
                    // back, so they describe the same instant.
                    task.calibratedTime = System.currentTimeMillis() + response.offset;
                    task.calibratedElapsed = SystemClock.elapsedRealtime();
                    TDAnalyticsObservable.getInstance().onTimeCalibrated();
                    return;
                }
                return;
            }
            case 22: {
                L_2 listener = (L_2) target;
                java.util.concurrent.Future<java.lang.Object> future = (java.util.concurrent.Future<java.lang.Object>) payload;
                // Fast path: a failure the future can report directly skips reading the value.
                if (future instanceof FailureAccessFuture) {
                    Throwable failure = ((FailureAccessFuture) future).tryInternalFastPathGetFailure();
                    if (failure != null) {
                        listener.onFailure(failure);
                        return;
                    }
                }
                Object result;
                try {
                    result = N_2.b(future);
                } catch (java.util.concurrent.ExecutionException ee) {
                    listener.onFailure(ee.getCause());
                    return;
                } catch (Throwable t) {
                    listener.onFailure(t);
                    return;
                }
                // onSuccess is outside the try, so an exception it throws propagates instead of
                // reaching onFailure.
                listener.onSuccess(result);
                return;
            }
            case 23:
                runOrReset();
                return;
            case 24: {
                StorageListener callback = (StorageListenerImpl) payload;
                z_2 sessionManager = (z_2) target;
                String creationTime = RuntimeSupport.asText(sessionManager.q);
                String startTime = RuntimeSupport.asString(sessionManager.r);
                AppInstance firebaseApp = sessionManager.l.Y.a;
                firebaseApp.ensureValid();
                callback.onResult(firebaseApp.owner, creationTime, startTime);
                return;
            }
            case 25: {
                java.lang.Object data = payload;
                java.util.Map params = (java.util.Map) target;
                NetworkReporter.reportSdkEvent(null, new oqmi((String) data, 0), "media_calls", params);
                return;
            }
            case 26: {
                android.content.Context context = (android.content.Context) target;
                android.graphics.Bitmap bitmap = (android.graphics.Bitmap) payload;
                // Saves the bitmap as a JPEG at quality 100 under cpc on external storage, named
                // by the current millis. Two saves in the same millisecond write the same file.
                // mkdir creates only the last directory level.
                java.io.File screenshotDir = new java.io.File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath(), "cpc");
                if (!screenshotDir.exists() || !screenshotDir.isDirectory()) {
                    screenshotDir.mkdir();
                }
                long timestamp = System.currentTimeMillis();
                java.io.File screenshotFile = new java.io.File(screenshotDir, timestamp + ".jpg");
                java.io.FileOutputStream fos = null;
                try {
                    // An IOException, including failure to open the file, is printed and the
                    // broadcast is skipped.
                    fos = new java.io.FileOutputStream(screenshotFile);
                    bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, fos);
                    android.net.Uri uri = android.net.Uri.fromFile(screenshotFile);
                    fos.flush();
                    context.sendBroadcast(new android.content.Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                } catch (java.io.IOException ioException) {
                    ioException.printStackTrace();
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (java.io.IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return;
            }
            case 27: {
                BackgroundTarget pair = (BackgroundTarget) target;
                Bitmap captured = (Bitmap) payload;
                android.view.View view = (android.view.View) pair.view;
                BitmapDrawable drawable = new BitmapDrawable(captured);
                view.setBackground(drawable);
                return;
            }
            case 28: {
                java.lang.String event = (java.lang.String) target;
                // The view is held weakly so this runnable doesn't keep it alive. If it has been
                // collected, nothing happens.
                java.lang.ref.Reference contextProviderHolder = (java.lang.ref.WeakReference) payload;
                if (contextProviderHolder != null && contextProviderHolder.get() != null) {
                    ViewHelper.onPlaying((View) contextProviderHolder.get(), event);
                }
                return;
            }
            // Every opcode not listed above, including out-of-range ones, shows the ad.
            default: {
                AdLoadTask task = (AdLoadTask) target;
                FullScreenAd interstitial = (FullScreenAd) task.ad;
                android.app.Activity activity = (android.app.Activity) payload;
                interstitial.show(activity);
                return;
            }
        }
    }

    /**
     * If an Error escapes, Z would stay 4 and every later drain would return at once at the
     * RUNNING check. Resetting it to 1 before rethrowing keeps the queue drainable.
     */
    private void runOrReset() {
        try {
            drainQueue();
        } catch (Error error) {
            synchronized (((c0_2) target).Y) {
                ((c0_2) target).Z = 1;
            }
            throw error;
        }
    }

    /**
     * Runs queued tasks one at a time until the queue Y is empty. Only one drain runs at once: the
     * first pass returns if Z is already 4 (RUNNING), and otherwise claims it. The task being run
     * is parked in payload so toString can show it.
     */
    public void drainQueue() {
        boolean shouldContinueRunning = false;
        boolean interruptedDuringTask = false;
        try {
            while (true) {
                synchronized (((c0_2) target).Y) {
                    // The claim happens once per call; later iterations only poll.
                    if (!shouldContinueRunning) {
                        if (((c0_2) target).Z == 4) return;
                        shouldContinueRunning = true;
                        ((c0_2) target).e0++;
                        ((c0_2) target).Z = 4;
                    }
                    // Seeing the queue empty and resetting Z to 1 (IDLE) happen within one hold of
                    // Y.
                    payload = (java.lang.Runnable) ((c0_2) target).Y.poll();
                    if ((java.lang.Runnable) payload == null) {
                        ((c0_2) target).Z = 1;
                        return;
                    }
                }
                // Clears the interrupt flag before each task so one task's interrupt doesn't leak
                // into the next. Any interrupt seen is restored on exit.
                interruptedDuringTask |= java.lang.Thread.interrupted();
                try {
                    ((java.lang.Runnable) payload).run();
                } catch (Exception e) {
                    // Exceptions are logged and draining continues. Errors escape to runOrReset.
                    c0_2.g0.a().log(java.util.logging.Level.SEVERE, "Exception while executing runnable " + payload, e);
                } finally {
                    // Cleared so toString falls back to the state and the finished task isn't
                    // kept.
                    payload = null;
                }
            }
        } finally {
            if (interruptedDuringTask) {
                java.lang.Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public String toString() {
        switch (opcode) {
            case 22: {
                ToStringBuilder helper = SlotAccess.toStringBuilder(this);
                L_2 listener = (L_2) target;
                // Appends the listener as the new last node of the builder's chain and moves tail
                // to it.
                ValueNode last = new ValueNode();
                ((ValueNode) helper.tail).next = last;
                helper.tail = last;
                last.value = listener;
                return helper.toString();
            }
            case 23: {
                String description;
                // A non-null payload means drainQueue is in the middle of a task.
                if (payload != null) {
                    description = "SequentialExecutorWorker{running=" + payload + "}";
                } else {
                    StringBuilder sb = new StringBuilder("SequentialExecutorWorker{state=");
                    // Z values 1 to 4 map to the names below; any other value prints null.
                    int state = ((c0_2) target).Z;
                    String stateName;
                    switch (state) {
                        case 1: stateName = "IDLE"; break;
                        case 2: stateName = "QUEUING"; break;
                        case 3: stateName = "QUEUED"; break;
                        case 4: stateName = "RUNNING"; break;
                        default: stateName = "null";
                    }
                    sb.append(stateName);
                    sb.append("}");
                    description = sb.toString();
                }
                return description;
            }
            default:
                return super.toString();
        }
    }

}
