/*
 * Packs a case number and two untyped arguments into one Runnable, so that many unrelated
 * callbacks can be posted to an executor or handler using a single class. run() switches on X,
 * casts Y and Z to the types that case expects, and then either forwards them to another method or
 * runs a short inline routine. Cases 9 to 13 and 17 carry their own logic, and the other cases
 * delegate. Pairing X with the wrong argument types is only detected at run time, as a
 * ClassCastException. Any X outside 0 to 28, including a negative one, reaches the else branch.
 */
package com.adjust.sdk

import android.app.job.JobParameters
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Pair
import android.view.MotionEvent
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import com.dorratix.plugin.DorratixAdPlugin
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.n2_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.common.internal.Preconditions
import com.google.common.util.concurrent.ListenableFuture
import com.mbridge.msdk.config.component.wei.WeiCpt
import com.telrono.overseas.advlib.core.IMultiAdObject
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.InitializationListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.gmascar.models.BiddingSignals
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.unity3d.services.core.properties.SdkProperties
import com.vungle.ads.BidTokenCallback
import com.vungle.ads.internal.VungleInternal
import com.vungle.ads.internal.load.`BaseAdLoader$assetDownloadListener$1`
import com.vungle.ads.internal.load.BaseAdLoader
import com.vungle.ads.internal.model.AdAsset
import androidx.lifecycle.Q_2
import lifecycle.SubscriptionManager
import crashshield.CrashShield
import futures.FutureListener
import tasks.TaskRegistry
import bidtoken.BidTokenResult
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit

/**
 * Runs one of several posted tasks, chosen by [X], on the objects [Y] and [Z].
 */
class r_2(@JvmField val X: Int, @JvmField val Y: Any?, @JvmField val Z: Any?) : Runnable {

    /**
     * Nothing here locks except cases 10 and 17, so each case relies on whatever thread posted
     * this Runnable.
     */
    override fun run() {
        when (X) {
            0 -> ActivityHandler.g(Y as ActivityHandler, Z as AdjustConfig)
            1 -> DorratixAdPlugin.g(Y as FrameLayout, Z as IMultiAdObject)
            2 -> AppLovinFullscreenActivity.c(Y as AppLovinFullscreenActivity, Z as Long)
            3 -> AppLovinFullscreenActivity.a(Y as AppLovinFullscreenActivity, Z as n2_2)
            4 -> com.applovin.impl.adview.a_2.a(Y as com.applovin.impl.adview.a_2, Z as MotionEvent)
            5 -> com.applovin.impl.adview.a_2.t(Y as com.applovin.impl.adview.a_2, Z as WebView)
            6 -> com.applovin.impl.adview.a_2.p(Y as com.applovin.impl.adview.a_2, Z as AppLovinAd)
            7 -> com.applovin.impl.sdk.nativeAd.b_2.e(Y as com.applovin.impl.sdk.nativeAd.b_2, Z as AppLovinNativeAdImpl)
            8 -> AppLovinAdapterAdViewListener.a(Y as AppLovinAdapterAdViewListener, Z as AppLovinAd)
            9 -> {
                // The cast to a generic list is unchecked, so a wrong element type only fails
                // inside the loop.
                val appEventsList = Y as ArrayList<Pair<com.facebook.y_2, com.facebook.F_2>>
                val requestBatch = Z as com.facebook.E_2

                for (appEvent in appEventsList) {
                    // Each pair's first element receives its second. If either half is null, !!
                    // throws, which skips the remaining pairs and every callback below.
                    appEvent.first!!.a(appEvent.second!!)
                }
                // The callbacks run only after all pairs are processed. Each element of e0 must be
                // an e_2, or the cast throws.
                for (callback in requestBatch.e0) {
                    (callback as com.facebook.e_2).a.run()
                }
            }
            10 -> {
                val accessTokenAppId = Y as com.facebook.appevents.b_2
                val event = Z as com.facebook.appevents.e_2

                // If i_2 is flagged by CrashShield the whole case is skipped. Any Throwable inside
                // is handed to handleThrowable instead of escaping run().
                if (!CrashShield.isObjectCrashing(com.facebook.appevents.i_2::class.java)) {
                    try {
                        val lock = com.facebook.appevents.i_2.a
                        // The lookup and the add share one lock on i_2.a. If e() returns null for
                        // this app id, the event is dropped without notice.
                        synchronized(lock) {
                            val sessionEventsMap = lock.e(accessTokenAppId)
                            if (sessionEventsMap != null) sessionEventsMap.a(event)
                        }

                        val sdkType = com.facebook.appevents.l_2.c
                        // When Q_2.D() is not 2 and the pending count d() is over 100, d(5) runs
                        // at once. For example, with 101 events and D() equal to 1 nothing is
                        // scheduled. Otherwise the code falls through to the delayed path.
                        if (Q_2.D() != 2 && com.facebook.appevents.i_2.a.d() > 100) {
                            com.facebook.appevents.i_2.d(5)
                        } else if (com.facebook.appevents.i_2.c == null) {
                            // A task is scheduled only when c holds none, so events arriving
                            // within the 15-second window share a single run. The test and the
                            // assignment happen outside the lock.
                            com.facebook.appevents.i_2.c = com.facebook.appevents.i_2.b.schedule(
                                com.facebook.appevents.i_2.d, 15L, TimeUnit.SECONDS)
                        }
                    } catch (th: Throwable) {
                        CrashShield.handleThrowable(com.facebook.appevents.i_2::class.java, th)
                    }
                }
            }
            11 -> {
                val accessTokenAppId = Y as com.facebook.appevents.b_2
                val events = Z as com.facebook.appevents.u_2

                if (!CrashShield.isObjectCrashing(com.facebook.appevents.i_2::class.java)) {
                    try {
                        // This uses the same CrashShield guard as case 10, keyed on i_2 rather
                        // than j_2.
                        com.facebook.appevents.j_2.L(accessTokenAppId, events)
                    } catch (th: Throwable) {
                        CrashShield.handleThrowable(com.facebook.appevents.i_2::class.java, th)
                    }
                }
            }
            12 -> {
                val context = Y as Context
                val logger = Z as com.facebook.appevents.l_2

                val kitsWithVersionsBundle = Bundle()
                // The two arrays are parallel: class i decides key i and bit i. They must keep
                // equal length and order, because the loop walks the indices of the names array.
                val kitPackages = arrayOf(
                    "com.facebook.core.Core",
                    "com.facebook.login.Login",
                    "com.facebook.share.Share",
                    "com.facebook.places.Places",
                    "com.facebook.messenger.Messenger",
                    "com.facebook.applinks.AppLinks",
                    "com.facebook.marketing.Marketing",
                    "com.facebook.gamingservices.GamingServices",
                    "com.facebook.all.All",
                    "com.android.billingclient.api.BillingClient",
                    "com.android.vending.billing.IInAppBillingService"
                )

                val kitEventNamesParams = arrayOf(
                    "core_lib_included",
                    "login_lib_included",
                    "share_lib_included",
                    "places_lib_included",
                    "messenger_lib_included",
                    "applinks_lib_included",
                    "marketing_lib_included",
                    "gamingservices_lib_included",
                    "all_lib_included",
                    "billing_client_lib_included",
                    "billing_service_lib_included"
                )

                // For example, if only the Core and Login classes load, bitmask becomes 3 and the
                // bundle holds core_lib_included=1 and login_lib_included=1.
                var bitmask = 0
                for (i in kitEventNamesParams.indices) {
                    val kitVersion = kitPackages[i]
                    val kitEventName = kitEventNamesParams[i]
                    try {
                        // A missing class throws ClassNotFoundException, which leaves both the
                        // bundle and the bitmask untouched for that index.
                        Class.forName(kitVersion)
                        kitsWithVersionsBundle.putInt(kitEventName, 1)
                        bitmask = bitmask or (1 shl i)
                    } catch (_: ClassNotFoundException) {}
                }

                val sharedPreferences = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)
                // The event is logged only when the set of found classes differs from the stored
                // one. The stored default is 0, so if no class is found on the first run, nothing
                // is logged.
                if (sharedPreferences.getInt("kitsBitmask", 0) != bitmask) {
                    // apply() writes asynchronously, and the new mask is recorded before the log
                    // call.
                    sharedPreferences.edit().putInt("kitsBitmask", bitmask).apply()
                    logger.i(kitsWithVersionsBundle, "fb_sdk_initialize")
                }
            }
            13 -> {
                val logger = Y as com.facebook.login.s_2
                val extras = Z as Bundle

                // The same guard pattern is keyed on s_2, so a flagged login logger skips the
                // heartbeat entirely.
                if (!CrashShield.isObjectCrashing(com.facebook.login.s_2::class.java)) {
                    try {
                        logger.a(extras, "fb_mobile_login_heartbeat")
                    } catch (th: Throwable) {
                        CrashShield.handleThrowable(com.facebook.login.s_2::class.java, th)
                    }
                }
            }
            14 -> JobInfoSchedulerService.a(Y as JobInfoSchedulerService, Z as JobParameters)
            // Cases 15 and 16 call instance methods on C_2, while most other cases pass Y as the
            // first argument to a static method.
            15 -> (Y as com.google.common.util.concurrent.C_2).k(Z as ListenableFuture<*>)
            16 -> (Y as com.google.common.util.concurrent.C_2).h(Z as FutureListener)
            17 -> {
                val taskRegistry = Y as TaskRegistry<*>
                val subscriber = Z
                // A null subscriber throws here, before any lock is taken or any collection is
                // changed.
                Preconditions.checkNotNull(subscriber)
                val owner = taskRegistry.owner
                // The owner must be a storage r_2, because its a_4 field serves as the lock for
                // the removal below.
                val storageTask = owner as com.google.firebase.storage.r_2
                synchronized(storageTask.a_4) {
                    (taskRegistry.pending as HashMap<Any?, Any?>).remove(subscriber)
                    (taskRegistry.queue as ConcurrentLinkedQueue<Any?>).remove(subscriber)
                    // All three removals run under the one a_4 lock. Removing an absent key or
                    // element leaves the HashMap and the queue unchanged.
                    SubscriptionManager.instance.unsubscribe(subscriber)
                }
            }
            18 -> WeiCpt.g(Y as WeiCpt, Z as com.mbridge.msdk.config.component.wei.model.a_2)
            19 -> com.mbridge.msdk.config.dynamic.utils.image.b_2.b(Y as Array<Bitmap>, Z as ImageView)
            20 -> com.mbridge.msdk.config.dynamic.utils.image.b_2.i(Y as ImageView, Z as com.mbridge.msdk.video.dynview.shape.a_2)
            // Cases 21 to 27 pair a listener, manager or state object with a String or completion
            // state and delegate unchanged.
            21 -> UnityAdsImplementation.c(Y as IUnityAdsLoadListener, Z as String)
            22 -> BiddingBaseManager.a(Y as BiddingBaseManager, Z as BiddingSignals)
            23 -> BiddingBaseManager.b(Y as BiddingBaseManager, Z as String)
            24 -> ShowOperationState.b(Y as ShowOperationState, Z as String)
            25 -> ShowOperationState.d(Y as ShowOperationState, Z as UnityAds.UnityAdsShowCompletionState)
            26 -> SdkProperties.c(Y as InitializationListener, Z as String)
            27 -> SdkProperties.b(Y as IUnityAdsInitializationListener, Z as String)
            28 -> VungleInternal.a(Y as BidTokenCallback, Z as BidTokenResult)
            else -> `BaseAdLoader$assetDownloadListener$1`.b(Y as BaseAdLoader, Z as AdAsset)
        }
    }

    /**
     * The kind argument is ignored. This constructor always builds case 15, with collector as Y
     * and future as Z.
     */
    constructor(collector: com.google.common.util.concurrent.C_2, kind: Int, future: ListenableFuture<*>) : this(15, collector, future)
}
