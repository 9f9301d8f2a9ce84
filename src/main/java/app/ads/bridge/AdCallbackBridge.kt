package app.ads.bridge

import store.Store
import store.StoreSource

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import com.applovin.mediation.ads.MaxInterstitialAd
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzac
import com.google.android.gms.internal.firebase_auth_api.zzafh
import com.google.android.gms.internal.firebase_auth_api.zzaib
import com.google.android.gms.internal.firebase_auth_api.zzt
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaException
import com.google.android.recaptcha.RecaptchaTasksClient
import com.google.firebase.auth.FirebaseAuth
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger
import com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.adapter.ApplovinAdRequest
import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.TopOnAdapter
import com.brilano.sdk.banner.api.ATBannerListener
import com.brilano.sdk.banner.api.ATBannerView
import com.brilano.sdk.core.api.ATAdInfo
import com.brilano.sdk.core.api.AdError

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.util.concurrent.locks.ReentrantLock

import authflow.ActionSettings
import authflow.TokenResult

import authcore.AuthConfigException
import authcore.AuthUserImpl

import listeners.InfoListener

import constraints.DurationConstraint
import constraints.SizeConstraint

import appcore.AppContainer

import inject.DeferredValue

import dispatch.Dispatcher

import app.belrivex.ProxyCacheManager

/**
 * Each mode reuses extra and holder for different types. Calling a method that does not belong to
 * the instance's mode fails with ClassCastException.
 */
class AdCallbackBridge : Continuation<Any?, Any?>, MaxAdListener, ATBannerListener, Store {
    // Selects which of the bundled behaviours this instance performs.
    @JvmField
    val mode: Int

    @JvmField
    var extra: Any? = null

    @JvmField
    var holder: Any? = null

    constructor(mode: Int, holder: Any?, extra: Any?) {
        this.mode = mode
        this.extra = extra
        this.holder = holder
    }

    // Builds the provider sign-in bundle; custom parameters go into a nested bundle.
    constructor(providerId: String, auth: FirebaseAuth) {
        // Mode 1 is the provider sign-in bundle. The app is checked alive before its options and
        // name are read.
        mode = 1
        val bundle = Bundle()
        extra = bundle
        val customParameters = Bundle()
        holder = customParameters
        bundle.putString("com.google.firebase.auth.KEY_API_KEY", 
            auth.a.let {
                it.checkAlive()
                it.options.apiKey
            })
        bundle.putString("com.google.firebase.auth.KEY_PROVIDER_ID", providerId)
        bundle.putBundle("com.google.firebase.auth.KEY_PROVIDER_CUSTOM_PARAMS", customParameters)
        bundle.putString("com.google.firebase.auth.internal.CLIENT_VERSION", 
            zzafh.zza().zzb())
        bundle.putString("com.google.firebase.auth.KEY_TENANT_ID", auth.f())
        auth.a.let {
            it.checkAlive()
            bundle.putString("com.google.firebase.auth.KEY_FIREBASE_APP_NAME", it.name)
        }
        bundle.putString("com.google.firebase.auth.KEY_CUSTOM_AUTH_DOMAIN", auth.A)
    }

    constructor(group: ViewGroup, listener: View.OnClickListener) {
        mode = 4
        extra = group
        holder = listener
    }

    /**
     * Mode 9 holds a lock and an insertion-ordered map, and mode 10 leaves both fields null. Every
     * other mode gets a 512-byte growable buffer wrapped by a DataOutputStream, which serialize
     * expects.
     */
    constructor(mode: Int) {
        this.mode = mode
        when (mode) {
            9 -> {
                extra = ReentrantLock()
                holder = LinkedHashMap<Any?, Any?>()
            }
            10 -> {
            }
            else -> {
                val stream = ByteArrayOutputStream(512)
                extra = stream
                holder = DataOutputStream(stream)
            }
        }
    }

    constructor(deferred: DeferredValue, dispatcher: Dispatcher) {
        mode = 13
        val listener = InfoListener()
        listener.deferred = deferred
        deferred.whenAvailable(com.google.android.datatransport.runtime.scheduling.jobscheduling.a_2(listener, 29))
        extra = listener
        holder = dispatcher
    }

    constructor(source: StoreSource) {
        mode = 12
        // Mode 12 keeps a separate mode-9 instance as its lock-and-map holder.
        val lockedMap = AdCallbackBridge(9)
        extra = source
        holder = lockedMap
    }

    constructor(view: CardView) {
        mode = 8
        holder = view
    }

    /**
     * Every key and value must be a String or null, or the cast throws. Later entries overwrite
     * earlier ones with the same key.
     */
    fun putCustomParameters(map: HashMap<*, *>) {
        for ((key, value) in map) {
            (holder as Bundle).putString(key as String?, value as String?)
        }
    }

    fun handleBackKey(event: KeyEvent?): Boolean? {
        if (event == null) {
            return null
        }
        if (event.keyCode != KeyEvent.KEYCODE_BACK || event.action != KeyEvent.ACTION_UP) {
            return null
        }

        // Returns null for anything but a back-key release, false when no listener is set, and
        // true once the listener ran with the group.
        val callback = holder as View.OnClickListener? ?: return false

        callback.onClick(extra as ViewGroup)

        return true
    }

    fun getDurationStrings(): Array<String> {
        // Fails like an uninitialised lateinit property when no constraint was set.
        val constraint = holder as DurationConstraint?
            ?: throw UninitializedPropertyAccessException("lateinit property durationConstraint has not been initialized")
        // Both min and max must be non-null, or the !! throws NullPointerException.
        return arrayOf(constraint.min, constraint.max).map { it!!.toString() }.toTypedArray()
    }

    fun serialize(message: DeleteInstallPackageTask): ByteArray {
        val dataOutputStream = holder as DataOutputStream
        val reusable = extra as ByteArrayOutputStream
        // Reset first so the returned bytes hold only this message. The data stream writes
        // straight into this reused buffer, and toByteArray returns a copy. For label "ab", value
        // "c" and 4 data bytes, the output is 2+1+1+1+8+8+4 = 25 bytes.
        reusable.reset()
        return try {
            with(dataOutputStream) {
                // writeBytes keeps only the low byte of each char. The zero byte written after
                // each string marks where it ends.
                writeBytes(message.label)
                writeByte(0)
                writeBytes(message.value)
                writeByte(0)
                writeLong(message.duration)
                writeLong(message.id)
                write(message.data)
                flush()
            }
            reusable.toByteArray()
        } catch (e : IOException) {
            throw RuntimeException(e)
        }
    }

    fun getSizeConstraint(): SizeConstraint {
        // Fails like an uninitialised lateinit property when no constraint was set.
        return extra as SizeConstraint?
            ?: throw UninitializedPropertyAccessException("lateinit property sizeConstraint has not been initialized")
    }

    fun setCardPadding(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    ) {
        val view = holder as CardView
        // Stores the requested content padding, then applies it plus the g0 insets. Left 4 with an
        // inset of 2 gives an applied left of 6.
        view.h0.set(left, top, right, bottom)
        val pads = view.g0
        CardView.a(view, left + pads.left, top + pads.top, right + pads.right, bottom + pads.bottom)

    }

    /**
     * All four dimensions must be non-null. Each one re-reads the constraint, so a missing
     * constraint throws on the first.
     */
    fun getSizeStrings(): Array<String> {
        return listOf(
            getSizeConstraint().minWidth,
            getSizeConstraint().minHeight,
            getSizeConstraint().maxWidth,
            getSizeConstraint().maxHeight,
        ).map { it!!.toString() }.toTypedArray()
    }

    override fun onAdClicked(ad: MaxAd?) {
        when (mode) {
            //Interaction
            6 -> {
                // In mode 6 a null ad throws before the click is forwarded. The splash branch only
                // skips logging for a null ad and still forwards.
                AdxLogger.info("ApplovinAdRequest", ("Interaction："  + "--applovin--onAdClicked" + " -- NetworkName:" + ad!!.networkName + " Placement:" + ad.placement + "  NetworkPlacement" + ad.networkPlacement))
                (holder as ApplovinAdRequest).callbackAdEvent("onAdClick", *arrayOf<Any?>())
            }
            //Splash
            else -> {
                if (ad != null) {
                    AdxLogger.info("ApplovinAdRequest", ("Splash："  + "--applovin--onAdClicked" + " -- NetworkName:" + ad.networkName + " Placement:" + ad.placement + "  NetworkPlacement" + ad.networkPlacement))
                }
                (holder as ApplovinAdRequest).callbackAdEvent("onAdClick", *arrayOf<Any?>())
            }
        }
    }

    override fun onAdDisplayFailed(ad: MaxAd?, err: MaxError?) {
        when (mode) {
            //Interaction
            6 -> {
                // In mode 6 a null error throws before the failure is forwarded.
                val msg = "loadInteractionAd-ErrorCode:${err!!.code} ,msg: ${err.message}"
                AdxLogger.error("ApplovinAdRequest", "Interaction："  + "--applovin--$msg")
                (holder as ApplovinAdRequest).callbackAdEvent("onADExposureFailed", *arrayOf<Any?>(msg))
            }
            //Splash
            else -> {
                // The splash branch tolerates a null error and sends a fixed message instead.
                val msg = if (err != null) "onAdLoadFailed-ErrorCode:${err.code}, msg: ${err.message}" else "onAdLoadFailed-Error: maxError is null"
                AdxLogger.error("ApplovinAdRequest", "Splash："  + "--applovin--" + msg)
                (holder as ApplovinAdRequest).callbackAdEvent("onADExposureFailed", *arrayOf<Any?>(msg))
            }
        }
    }

    override fun onAdDisplayed(r: MaxAd?) {
        when (mode) {
            //Interaction
            6 -> {
                AdxLogger.info("ApplovinAdRequest", ("Interaction："  + "--applovin--onAdDisplayed" + " -- NetworkName:" + r!!.networkName
                        + " Placement:" + r.placement + "  NetworkPlacement" + r.networkPlacement))
                (holder as ApplovinAdRequest).callbackAdEvent("onADExposed", *arrayOf<Any?>())
            }
            //Splash
            else -> {
                if (r != null) {
                    AdxLogger.info("ApplovinAdRequest", ("Splash："  + "--applovin--onAdDisplayed" + " -- NetworkName:" + r.networkName + " Placement:" + r.placement + "  NetworkPlacement" + r.networkPlacement))
                }
                (holder as ApplovinAdRequest).callbackAdEvent("onADExposed", *arrayOf<Any?>())
            }
        }
    }

    override fun onAdHidden(ad: MaxAd?) {
        when (mode) {
            //Interaction
            6 -> {
                AdxLogger.info("ApplovinAdRequest", ("Interaction："  + "--applovin--onAdHidden" + " -- NetworkName:" + ad!!.networkName + " Placement:" + ad.placement + "  NetworkPlacement" + ad.networkPlacement))
                (holder as ApplovinAdRequest).callbackAdEvent("onAdClosed", *arrayOf<Any?>())
            }
            //Splash
            else -> {
                if (ad != null) {
                    AdxLogger.info("ApplovinAdRequest", ("Splash："  + "--applovin--onAdHidden" + " -- NetworkName:" + ad.networkName + " Placement:" + ad.placement + "  NetworkPlacement" + ad.networkPlacement))
                }
                (holder as ApplovinAdRequest).callbackAdEvent("onAdClosed", *arrayOf<Any?>())
            }
        }
    }

    override fun onAdLoadFailed(p0: String?, err: MaxError?) {
        when (mode) {
            //Interaction
            6 -> {
                val msg = "loadInteractionAd-ErrorCode:${err!!.code} ,msg: ${err.message}"
                AdxLogger.error("ApplovinAdRequest", "Interaction："  + "--applovin--$msg")
                (holder as ApplovinAdRequest).onLoadError(msg)
            }
            //Splash
            else -> {
                val msg = if (err != null) "onAdLoadFailed-ErrorCode:${err.code}, msg: ${err.message}" else "onAdLoadFailed-Error: maxError is null"
                AdxLogger.error("ApplovinAdRequest", "Splash："  + "--applovin--" + msg)
                (holder as ApplovinAdRequest).onLoadError(msg)
            }
        }
    }

    override fun onAdLoaded(maxAd: MaxAd?) {
        when (mode) {
            //Interaction
            6 -> (holder as ApplovinAdRequest).onAdLoad(maxAd, *arrayOf<Any?>(extra as MaxInterstitialAd))
            //Splash
            else -> (holder as ApplovinAdRequest).onAdLoad(maxAd, *arrayOf<Any?>(extra as MaxAppOpenAd))
        }
    }

    override fun onBannerAutoRefreshFail(err: AdError?) {
        // A null error throws here, so nothing is forwarded.
        AdxLogger.error("TopOnAdRequest", "onBannerAutoRefreshFail" + err!!.toString())
        (holder as TopOnAdapter).callbackAdEvent("onAdRefreshFail", *arrayOf<Any?>(err))
    }

    override fun onBannerAutoRefreshed(adInfo: ATAdInfo?) {
        val request = holder as TopOnAdapter
        val bannerView = extra as ATBannerView
        // The same banner view is passed as both arguments.
        request.fillResponse(bannerView, bannerView)
        request.callbackAdEvent("onAdRefresh", *arrayOf<Any?>(adInfo))
    }

    override fun onBannerClicked(adInfo: ATAdInfo?) {
        AdxLogger.info("TopOnAdRequest","onBannerClicked")
        (holder as TopOnAdapter).callbackAdEvent("onAdClick", *arrayOf<Any?>(adInfo))
    }

    override fun onBannerClose(adInfo: ATAdInfo?) {
        AdxLogger.info("TopOnAdRequest","onBannerClose")
        (holder as TopOnAdapter).callbackAdEvent("onAdClosed", *arrayOf<Any?>(adInfo))
    }

    override fun onBannerFailed(err: AdError?) {
        // A null error becomes an empty message rather than skipping the callback.
        val msg = err?.toString() ?: ""
        AdxLogger.error("TopOnAdRequest","onBannerFailed" + msg)
        (holder as TopOnAdapter).onLoadError(msg)
    }

    override fun onBannerLoaded() {
        AdxLogger.info("TopOnAdRequest","onBannerLoaded")
        (holder as TopOnAdapter).onAdLoad(extra as ATBannerView, *arrayOf<Any?>())
    }

    override fun onBannerShow(adInfo: ATAdInfo?) {
        AdxLogger.info("TopOnAdRequest","onBannerShow")
        (holder as TopOnAdapter).callbackAdEvent("onADExposed", *arrayOf<Any?>(adInfo))
    }

    @Throws(ApiException::class, RecaptchaException::class)
    override fun then(task: Task<Any?>): Any? {
        when (mode) {
            2 -> {
                val response = task.result as TokenResult
                val auth = FirebaseAuth.getInstance(AppContainer.getInstance((holder as AuthUserImpl).appName))
                val parameters = extra as ActionSettings
                // The token must be non-null and non-empty, or this throws before any request is
                // sent.
                val recaptchaToken = Preconditions.checkNotNull(response.token)
                Preconditions.checkNotEmpty(recaptchaToken)
                val tenantId = auth.i
                // The tenant is only overwritten when the auth instance has one. Otherwise the
                // value already in the settings stays.
                if (tenantId != null) {
                    parameters.tenantId = tenantId
                }
                return auth.e.zza(auth.a, parameters, recaptchaToken)
            }
            3 -> {
                val auth = holder as FirebaseAuth
                // A failed task is passed on as a failed task carrying the same exception.
                return if (!task.isSuccessful) {
                    Tasks.forException<Any?>(Preconditions.checkNotNull(task.exception))
                } else {
                    auth.e.zza(extra as String, Preconditions.checkNotNull((task.result as TokenResult).token), "apple.com", auth.k)
                }
            }
            // Resolves the reCAPTCHA Enterprise site key and fetches a client for it.
            else -> {
                val taskClientOrNull: Task<RecaptchaTasksClient>
                if (!task.isSuccessful) {
                    // The failure is rewrapped as AuthConfigException. The original exception must
                    // have a non-null message, or checkNotNull throws instead.
                    taskClientOrNull = Tasks.forException(AuthConfigException(Preconditions.checkNotNull(Preconditions.checkNotNull(task.exception).message)))
                } else {
                    val result = task.result as zzaib
                    val key = result.zza()
                    if (zzac.zzc(key)) {
                        taskClientOrNull = Tasks.forException(AuthConfigException("No Recaptcha Enterprise siteKey configured for tenant/project " + (extra as String)))
                    } else {
                        val pathSegments: List<String> = zzt.zza('/').zza(key as CharSequence)
                        // The key must split on '/' into exactly four segments, and the fourth is
                        // used. "a/b/c/d" gives "d"; "a/b/c" or an empty fourth segment fails the
                        // task with "Invalid siteKey format".
                        val extractedKey = if (pathSegments.size != 4) null else pathSegments[3]
                        if (TextUtils.isEmpty(extractedKey)) {
                            taskClientOrNull = Tasks.forException(Exception("Invalid siteKey format " + key))
                        } else {
                            // Level 4 is Log.INFO.
                            if (Log.isLoggable("RecaptchaHandler", 4)) {
                                Log.i("RecaptchaHandler", "Successfully obtained site key for tenant " + (extra as String))
                            }

                            val handler = holder as ProxyCacheManager
                            val app = handler.lock as AppContainer
                            // checkAlive runs before the app context is read.
                            app.checkAlive()
                            taskClientOrNull = Recaptcha.fetchTaskClient(app.context as Application, extractedKey!!)

                            val handle = holder as ProxyCacheManager
                            val tenantId = extra as String
                            // Both fields are updated while holding the cacheDir monitor, so other
                            // holders of that monitor never see one without the other. The stored
                            // client task may still be pending.
                            synchronized(handle.cacheDir) {
                                handle.mimeTypes = result
                                (handle.states as HashMap<String, Task<RecaptchaTasksClient>>).put(tenantId, taskClientOrNull)
                            }
                        }
                    }
                }
                return taskClientOrNull
            }
        }
    }
}
