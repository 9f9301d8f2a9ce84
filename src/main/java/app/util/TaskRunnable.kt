package app.util

import android.content.Context
import android.content.Intent
import android.media.AudioDeviceInfo
import android.media.AudioRouting
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.PowerManager
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.widget.EditText

import app.analytics.ListenerCallback
import app.analytics.MetricsReporter
import app.audio.AudioRouteDispatcher
import app.audio.AudioRouteFactory
import app.audio.PlayerConfig
import app.bridge.AudioRouteHandler
import app.bridge.IntentHandler
import app.bridge.ResultProducer
import app.callbacks.ResultMapper
import app.common.Utils
import app.context.ContextHolder
import app.core.ServiceHelper
import app.events.EventSink
import app.history.RecentHistory
import app.indexing.EventLogging
import app.indexing.IndexingJob
import app.indexing.IndexingScheduler
import app.input.EditTextListener
import app.listeners.ListenerRegistry
import app.logging.Logger
import app.media.AudioConfig
import app.media.Timeline
import app.messaging.MessageTransport
import app.player.ArrayTimeline
import app.player.ExoPlayerImpl
import app.player.MediaItemHolder
import app.player.Monitor
import app.player.PlaybackState
import app.player.PlaybackUpdate
import app.player.PlayerListener
import app.replies.ReplyCallback
import app.safety.CrashShield
import app.source.MediaPeriodId
import app.text.CharsetConstants
import app.transport.ForcedSendTask
import app.webview.InstanceRegistry
import app.webview.JavaScriptChannel
import app.webview.MapFactory

import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.ForcedSender
import com.google.android.gms.tasks.TaskCompletionSource
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.telrono.overseas.advlib.__remote__.ui.syvelix.oqmi
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger
import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.oqmd
import com.brilano.sdk.interstitial.unitgroup.api.CustomInterstitialAdapter
import com.brilano.sdk.rewardvideo.unitgroup.api.CustomRewardVideoAdapter
import com.unity3d.services.store.core.api.Store
import com.vungle.ads.internal.persistence.FilePreferences

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Date
import java.util.Timer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs one of several small tasks, selected by [mCode], on [target] with [argument].
 */
class TaskRunnable(
    @JvmField val mCode: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
): Runnable {
    /**
     * Each code casts target and argument to the types it expects, so callers must pair them with
     * the matching code. Any code not listed goes to the FilePreferences branch.
     */
    override fun run() {
        when(mCode) {
            0-> {
                val holder = target as NetworkTypeHolder
                val context: Context = argument as Context
                val listener = holder.listener as NetworkListener
                val connectivityManager = context.getSystemService(
                    Context.CONNECTIVITY_SERVICE
                ) as ConnectivityManager?
                val networkType = connectionKind(connectivityManager)
                // On Android S and later, code 5 goes through a telephony callback registered on
                // the listener's executor and removed right after. If registration throws, 5 is
                // reported unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && networkType == 5) {
                    try {
                        val telephonyManager =
                            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        val telephonyCallback = NetworkTypeCallback(listener)
                        telephonyManager.registerTelephonyCallback(
                            listener.executor as Executor,
                            telephonyCallback
                        )
                        telephonyManager.unregisterTelephonyCallback(telephonyCallback)
                    } catch (e: RuntimeException) {
                        listener.updateNetworkType(5)
                    }
                } else {
                    listener.updateNetworkType(networkType)
                }
            }
            1-> {
                val dispatcher = target as PlayerOwner
                val tag = argument as AtomicBoolean
                val lockHolder = dispatcher.lockHolder as ServiceHelper
                if (tag.get()) {
                    // The release runs on a separate named thread, and only while the flag is
                    // still set.
                    Thread(TaskRunnable(2, lockHolder, tag), "ExoPlayer:WakeLockManager").start()
                }
            }
            2-> {
                val lockHolder = target as ServiceHelper
                val tag = argument as AtomicBoolean
                synchronized(lockHolder) {
                    // The flag is checked again under the holder's lock, because it can change
                    // between scheduling and running.
                    if (tag.get()) {
                        val lock = lockHolder.lock as PowerManager.WakeLock?
                        lock?.release()
                    }
                }
            }
            3-> {
                val dispatcher = target as PlayerOwner
                val tag = argument as AtomicBoolean
                val lockHolder = dispatcher.lockHolder as ServiceHelper
                if (tag.get()) {
                    // Same pattern as code 1, for the Wi-Fi lock.
                    Thread(TaskRunnable(4, lockHolder, tag), "ExoPlayer:WifiLockManager").start()
                }
            }
            4-> {
                val lockHolder = target as ServiceHelper
                val tag = argument as AtomicBoolean
                synchronized(lockHolder) {
                    if (tag.get()) {
                        val lock = lockHolder.lock as WifiManager.WifiLock?
                        lock?.release()
                    }
                }
            }

            5-> { InMobiSdk.b(target as SdkInitializationListener, argument as String?) }

            6-> {
                val obj = target
                val placementId = argument as String?

                try {
                    // Adapters other than these two types, or ones with no unit group info, report
                    // nothing. Any throwable is swallowed.
                    val adapter = com.facebook.appevents.j_2.B(obj)

                    if (adapter is CustomInterstitialAdapter) {
                        val unitGroupInfo = adapter.unitGroupInfo
                        if (unitGroupInfo != null) {
                            val infoMap = com.facebook.appevents.o_2.g0(unitGroupInfo)

                            // A map whose string form contains "Error" counts as failure, the same
                            // as null.
                            if (infoMap != null && !infoMap.toString().contains("Error")) {
                                val dataMap = com.facebook.appevents.g_2.A(infoMap)

                                val track = HashMap<String, String?>()
                                track["op1"] = "success"
                                track["opt_src"] = "topon"
                                track["opt_slotid"] = placementId
                                track["opt_price"] = dataMap["price"] as String?
                                track["opt_full_u"] = dataMap["full_u"] as String?
                                track["opt_tp_logo_u"] = dataMap["tp_logo_u"] as String?
                                track["opt_click_u"] = dataMap["click_u"] as String?
                                track["opt_imp"] = dataMap["tk_imp"] as String?
                                track["opt_dsp_id"] = dataMap["dsp_id"] as String?

                                NetworkReporter.reportSdkEvent(
                                    null, oqmi(),
                                    "mediation_sdk_dsp_fetch",
                                    track
                                )

                                AdxLogger.info("TopOnUtils", "CustomInterstitialAdapter 成功: $infoMap")
                            } else {
                                // 返回 null 或包含 Error
                                val track = HashMap<String, String?>()
                                // Failure reports carry the SDK version instead of the price and
                                // URL fields.
                                track["op1"] = "fail"
                                track["opt_src"] = "topon"
                                track["opt_slotid"] = placementId
                                track["opt_dsp_sdk_version"] = oqmd.oqm()
                                NetworkReporter.reportSdkEvent(null, oqmi(), "mediation_sdk_dsp_fetch", track)
                                AdxLogger.info("TopOnUtils", "CustomInterstitialAdapter 失败")
                            }
                        }
                    } else if (adapter is CustomRewardVideoAdapter) {
                        val unitGroupInfo = adapter.unitGroupInfo
                        if (unitGroupInfo != null) {
                            val infoMap = com.facebook.appevents.o_2.g0(unitGroupInfo)

                            if (infoMap != null && !infoMap.toString().contains("Error")) {
                                val dataMap = com.facebook.appevents.g_2.A(infoMap)

                                val track = HashMap<String, String?>()
                                track["op1"] = "success"
                                track["opt_src"] = "topon"
                                track["opt_slotid"] = placementId
                                track["opt_price"] = dataMap["price"] as String?
                                track["opt_full_u"] = dataMap["full_u"] as String?
                                track["opt_tp_logo_u"] = dataMap["tp_logo_u"] as String?
                                track["opt_click_u"] = dataMap["click_u"] as String?
                                track["opt_imp"] = dataMap["tk_imp"] as String?
                                track["opt_dsp_id"] = dataMap["dsp_id"] as String?

                                NetworkReporter.reportSdkEvent(
                                    null, oqmi(),
                                    "mediation_sdk_dsp_fetch",
                                    track
                                )

                                AdxLogger.info("TopOnUtils", "CustomRewardVideoAdapter 成功: $infoMap")
                            } else {
                                // 返回 null 或包含 Error
                                val track = HashMap<String, String?>()
                                track["op1"] = "fail"
                                track["opt_src"] = "topon"
                                track["opt_slotid"] = placementId
                                track["opt_dsp_sdk_version"] = oqmd.oqm()
                                NetworkReporter.reportSdkEvent(null, oqmi(), "mediation_sdk_dsp_fetch", track)
                                AdxLogger.info("TopOnUtils", "CustomRewardVideoAdapter 失败")
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // 忽略异常
                }
            }
            7 -> {
                ((target as EventSink).delegate as EventSink).emit(argument)
            }
            8 -> {
                (target as IntentHandler).handle(argument as Intent)
            }
            9 -> {
                val operation = target as ResultProducer
                val task = argument as TaskCompletionSource<Any?>
                try {
                    // Exceptions from produce() fail the task instead of escaping the runnable.
                    task.setResult(operation.produce())
                } catch (throwable: Exception) {
                    task.setException(throwable)
                }
            }
            10 -> {
                val view = target as View
                val callback = argument as EditTextListener
                // When CrashShield has blocked this class the task does nothing. Otherwise any
                // throwable is handed to CrashShield.
                if (CrashShield.isBlocked(EditTextListener::class.java)) {
                    return
                }
                try {
                    // Only EditText views are bound; other views are ignored.
                    if (view is EditText) {
                        callback.bind(view)
                    }
                } catch (throwable: Throwable) {
                    CrashShield.handleThrowable(EditTextListener::class.java, throwable)
                }
            }
            11 -> {
                val task = target as ForcedSendTask
                val latch = argument as CountDownLatch
                try {
                    ForcedSender.sendBlocking(
                        task.transport,
                        Priority.HIGHEST
                    )
                } catch (e: Exception) {
                    // ignore
                }
                // Reached even when the send throws an Exception, so the thread waiting on the
                // latch is released.
                latch.countDown()
            }
            12 -> {
                val remoteId = target as Int?
                val ads = argument as List<String?>
                // Ids that are excluded, or not tracked, leave the history untouched.
                if (RecentHistory.excludedIds.contains(remoteId) || !RecentHistory.trackedIds.contains(remoteId)) {
                    return
                }
                // After five additions, the next call clears the history and resets the count, and
                // its own list is not added. Calls 1 to 5 prepend their lists; call 6 clears.
                if (RecentHistory.addCount >= 5) {
                    RecentHistory.history().clear()
                    RecentHistory.addCount = 0
                } else {
                    RecentHistory.history().addAll(0, ads)
                    RecentHistory.addCount++
                }
            }
            // ExoPlayerImpl
            13-> {
                val exoPlayer = target as ExoPlayerImpl
                val eventResultWrapper = argument as PlaybackUpdate
                // The update is applied only once every pending operation is acknowledged. With 3
                // pending and an update acking 2, one remains and nothing is applied.
                exoPlayer.pendingOperationAcks -= eventResultWrapper.operationAcks

                var pendingOperationAcks = exoPlayer.pendingOperationAcks
                // A discontinuity is recorded even while acks are pending, so it carries into the
                // update that brings the count to zero.
                if (eventResultWrapper.hasDiscontinuity) {
                    exoPlayer.pendingDiscontinuityReason = eventResultWrapper.discontinuityReason
                    exoPlayer.hasPendingDiscontinuity = true
                }
                if (pendingOperationAcks == 0) {
                    val newPlaybackInfo = eventResultWrapper.playbackInfo as PlaybackState
                    val newTimeline = newPlaybackInfo.timeline

                    // Masking state resets only on the change from a non-empty timeline to an
                    // empty one.
                    if (!exoPlayer.playbackInfo.timeline.isEmpty() && newTimeline.isEmpty()) {
                        // Reset the masking variables once the timeline becomes empty.
                        exoPlayer.maskingWindowIndex = -1
                        exoPlayer.maskingWindowPositionMs = 0L
                    }

                    if (!newTimeline.isEmpty()) {
                        val timelineWithUids: List<Timeline> =
                            (newTimeline as ArrayTimeline).timelines.asList()

                        // Child timelines map one to one, by index, onto the media source holders.
                        Utils.check(timelineWithUids.size == exoPlayer.mediaSourceHolders.size)
                        for (i in timelineWithUids.indices) {
                            (exoPlayer.mediaSourceHolders[i] as MediaItemHolder).timeline = timelineWithUids[i]
                        }
                    }

                    var positionDiscontinuity = true
                    // These values stay as they are when no discontinuity is reported.
                    var windowPositionUs = -9223372036854775807L
                    var mediaItemTransitionReason = -1
                    if (exoPlayer.hasPendingDiscontinuity) {
                        // Changing from an empty timeline to an empty timeline is not reported,
                        // neither is an unchanged period and position.
                        val bothEmpty = newPlaybackInfo.timeline.isEmpty() && exoPlayer.playbackInfo.timeline.isEmpty()
                        val samePeriod = newPlaybackInfo.periodId == exoPlayer.playbackInfo.periodId
                        val samePosition = newPlaybackInfo.requestedPositionUs == exoPlayer.playbackInfo.positionUs
                        // Going from empty to empty, or staying in the same period at the same
                        // position, is not reported as a discontinuity.
                        if (bothEmpty || samePeriod && samePosition) {
                            positionDiscontinuity = false
                        }
                        if (positionDiscontinuity) {
                            mediaItemTransitionReason = exoPlayer.currentWindowIndex()
                            if (!newTimeline.isEmpty() && !newPlaybackInfo.periodId.isAd()) {
                                val newMediaPeriodId = newPlaybackInfo.periodId
                                val newPeriodTimeUs = newPlaybackInfo.requestedPositionUs
                                val period = exoPlayer.period
                                newTimeline.getPeriod(newMediaPeriodId.periodUid, period)
                                // Period time is converted to window time. A requested 2,000,000
                                // us in a period starting 500,000 us into the window gives
                                // 2,500,000 us.
                                windowPositionUs = newPeriodTimeUs + period.positionInWindowUs
                            } else {
                                // For an ad period or an empty timeline, the requested position is
                                // used directly.
                                windowPositionUs = newPlaybackInfo.requestedPositionUs
                            }
                        }
                    } else {
                        mediaItemTransitionReason = -1
                        positionDiscontinuity = false
                    }
                    // Cleared before the update, so the next event starts without a stale
                    // discontinuity.
                    exoPlayer.hasPendingDiscontinuity = false
                    exoPlayer.updatePlaybackInfo(
                        newPlaybackInfo,
                        1,
                        positionDiscontinuity,
                        exoPlayer.pendingDiscontinuityReason,
                        windowPositionUs,
                        mediaItemTransitionReason,
                        false
                    )
                }
            }
            14->{
                val eventName = target as String
                val logger = argument as Bundle
                if (CrashShield.isBlocked(EventLogging::class.java)) {
                    return
                }
                try{
                    val context = com.facebook.u_2.a()
                    val appEventsLogger = com.facebook.appevents.l_2(context, null)
                    appEventsLogger.e(logger,eventName)
                }catch (throwable: Throwable){
                    CrashShield.handleThrowable(EventLogging::class.java, throwable)
                }
            }
            15 -> {
                val scheduler = target as IndexingScheduler
                val timerTask = argument as IndexingJob
                if (CrashShield.isBlocked(IndexingScheduler::class.java)) {
                    return
                }
                try {
                    try {
                        val timer = scheduler.timer
                        // Any previous timer is cancelled so only one job repeats. Clearing
                        // lastHash makes the next hash comparison send a request.
                        timer?.cancel()
                        scheduler.lastHash = null
                        val currentTimer = Timer()
                        // The job runs immediately, then every 1000 ms.
                        currentTimer.scheduleAtFixedRate(timerTask, 0L, 1000L)
                        scheduler.timer = currentTimer
                    } catch (e: Exception) {
                        Log.e(IndexingScheduler.TAG, "Error scheduling indexing job", e)
                    }
                } catch (throwable: Throwable) {
                    CrashShield.handleThrowable(IndexingScheduler::class.java, throwable)
                }
            }
            16 -> {
                val appID = target as String
                val scheduler = argument as IndexingScheduler
                if (CrashShield.isBlocked(IndexingScheduler::class.java)) {
                    return
                }
                try {
                    val bytes = appID.toByteArray(CharsetConstants.charset)
                    var currentHash: String? = null
                    // If MD5 is unavailable, currentHash stays null.
                    val digest: MessageDigest? = try {
                        MessageDigest.getInstance("MD5")
                    } catch (e: NoSuchAlgorithmException) {
                        null
                    }
                    if (digest != null) {
                        digest.update(bytes)
                        val hashBytes = digest.digest()
                        val builder = StringBuilder()
                        for (b in hashBytes) {
                            // Each byte gives two lowercase hex digits, high nibble first. The
                            // mask drops sign extension, so -93 (0xA3) gives "a3", and 16 digest
                            // bytes give 32 characters.
                            builder.append(Integer.toHexString(b.toInt() shr 4 and 0x0f))
                            builder.append(Integer.toHexString(b.toInt() and 0x0f))
                        }
                        currentHash = builder.toString()
                    }
                    val lastTimestamp: Date = com.facebook.a_2.m0
                    val accessToken = com.bumptech.glide.e_2.l()
                    // A request is sent whenever the hash is null or differs from the last one
                    // stored.
                    if (currentHash == null || currentHash != scheduler.lastHash) {
                        val tag = IndexingScheduler.TAG
                        scheduler.sendIndexingRequest(
                            Utils.createUrl(appID, accessToken, com.facebook.u_2.b()),
                            currentHash
                        )
                    }
                } catch (throwable: Throwable) {
                    CrashShield.handleThrowable(IndexingScheduler::class.java, throwable)
                }
            }
            // Pigeon / Webview
            17->{
                val channelInstance = target as JavaScriptChannel
                val message = argument as String
                val core = channelInstance.api
                val resultCallback = ResultMapper(18)
                val core2 = core.handle
                // If the instance is not registered, an error map is built and no message is sent.
                if (!(core2.instanceManager as InstanceRegistry).containsInstance(channelInstance)) {
                    MapFactory.createError(
                        "missing-instance-error",
                        "Callback to `JavaScriptChannel.postMessage` failed because native instance was not in the instance manager.",
                        ""
                    )
                } else {
                    val messenger = core2.messenger as MessageTransport
                    val codec = core2.codec()
                    val channel = AudioRouteHandler(
                        messenger,
                        "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage",
                        codec,
                        null
                    )
                    channel.send(
                        Logger.wrap(channelInstance, message),
                        ReplyCallback(resultCallback, 16)
                    )
                }
            }
            // Media metrics
            18->{
                (target as MetricsReporter).playbackSession.reportTrackChangeEvent(argument as TrackChangeEvent)
            }
            19->{
                (target as MetricsReporter).playbackSession.reportNetworkEvent(argument as NetworkEvent)
            }
            20->{
                (target as MetricsReporter).playbackSession.reportPlaybackErrorEvent(argument as PlaybackErrorEvent)
            }
            21->{
                (target as MetricsReporter).playbackSession.reportPlaybackMetrics(argument as PlaybackMetrics)
            }
            22->{
                (target as MetricsReporter).playbackSession.reportPlaybackStateEvent(argument as PlaybackStateEvent)
            }
            23->{
                com.mbridge.msdk.config.component.pipeline.a_2.c(
                    target as com.mbridge.msdk.config.component.pipeline.a_2,
                    argument as com.mbridge.msdk.config.component.base.b_2
                )
            }
            24->{
                val owner = target as AudioRouteDispatcher
                // Acquire and release the monitor before reporting.
                synchronized(argument as Monitor) {}
                val holder = owner.holder
                val tag = PlayerTags.tag
                val script = holder.player.analytics
                script.sendEvent(script.eventTimeFor(script.periodQueue.currentPeriodId as MediaPeriodId), 1013, ListenerCallback(18))
            }
            25->{
                val owner = target as AudioRouteDispatcher
                val listener = argument as PlayerListener
                val holder = owner.holder
                val tag = PlayerTags.tag
                ListenerRegistry.register(holder.player.listeners, listener)
            }
            26->{
                val handler = target as AudioRouteHandler
                val preferredDevice = (argument as AudioRouting).routedDevice
                // Only a non-null routed device is forwarded, and it is posted to the handler's
                // callback handler.
                if (preferredDevice != null) {
                    (handler.callbackHandler as Handler).post(TaskRunnable(27, handler, preferredDevice))
                }
            }
            27->{

                val handler = target as AudioRouteHandler
                val device = argument as AudioDeviceInfo
                // Nothing happens without a route listener, without a tracker, or when the device
                // has not changed.
                if (handler.routeListener == null) {
                    return
                }
                val bestDeviceSource = ((handler.owner as ContextHolder)
                    .config as PlayerConfig).audioRouteTracker
                if (bestDeviceSource == null || device == bestDeviceSource.routedDevice) {
                    return
                }
                // The device is stored before the update, so a repeat of the same device is
                // ignored.
                bestDeviceSource.routedDevice = device
                bestDeviceSource.update(AudioRouteFactory.create(bestDeviceSource.context as Context,bestDeviceSource.audioConfig as AudioConfig,device))
            }
            28-> {
                val value = target as Int?
                val text = argument as String?

                Store.a(value,text)
            }
            else->{ FilePreferences.a(target as FilePreferences, argument as HashMap<String, String>)}
        }
    }

    // Maps the active network to a connection kind code.
    private fun connectionKind(cm: ConnectivityManager?): Int {
        // Codes returned are: 0 for no manager or no permission, 1 for no connected network, 2 for
        // Wi-Fi or IWLAN, 3 for GPRS or EDGE, and 4 for the listed older mobile subtypes. Then 5
        // for WiMAX or LTE, 6 for other mobile subtypes, 7 for Ethernet, 8 for other types, and 9
        // for NR.
        if (cm == null) {
            return 0
        }
        val networkInfo: NetworkInfo?
        try {
            // Reading the active network can throw SecurityException without network state
            // permission; that case returns 0.
            networkInfo = cm.activeNetworkInfo
        } catch (e: SecurityException) {
            return 0
        }
        if (networkInfo == null) {
            return 1
        }
        // A network that exists but is not connected is treated the same as no network.
        if (!networkInfo.isConnected()) {
            return 1
        }
        when (networkInfo.getType()) {
            ConnectivityManager.TYPE_WIFI -> return 2
            ConnectivityManager.TYPE_WIMAX -> return 5
            ConnectivityManager.TYPE_ETHERNET -> return 7
            ConnectivityManager.TYPE_MOBILE,
            ConnectivityManager.TYPE_MOBILE_DUN,
            ConnectivityManager.TYPE_MOBILE_HIPRI ->
                return when (networkInfo.getSubtype()) {
                    TelephonyManager.NETWORK_TYPE_GPRS,
                    TelephonyManager.NETWORK_TYPE_EDGE -> 3
                    TelephonyManager.NETWORK_TYPE_UMTS,
                    TelephonyManager.NETWORK_TYPE_CDMA,
                    TelephonyManager.NETWORK_TYPE_EVDO_0,
                    TelephonyManager.NETWORK_TYPE_EVDO_A,
                    TelephonyManager.NETWORK_TYPE_1xRTT,
                    TelephonyManager.NETWORK_TYPE_HSDPA,
                    TelephonyManager.NETWORK_TYPE_HSUPA,
                    TelephonyManager.NETWORK_TYPE_HSPA,
                    TelephonyManager.NETWORK_TYPE_IDEN,
                    TelephonyManager.NETWORK_TYPE_EVDO_B,
                    TelephonyManager.NETWORK_TYPE_EHRPD,
                    TelephonyManager.NETWORK_TYPE_HSPAP,
                    TelephonyManager.NETWORK_TYPE_TD_SCDMA -> 4
                    TelephonyManager.NETWORK_TYPE_LTE -> 5
                    TelephonyManager.NETWORK_TYPE_IWLAN -> 2
                    // NR reports 9 only on Android Q and later, otherwise 0.
                    TelephonyManager.NETWORK_TYPE_NR -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        9
                    } else {
                        0
                    }
                    else -> 6
                }
            else ->
                return 8
        }
    }
}
