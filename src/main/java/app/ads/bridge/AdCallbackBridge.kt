/*
 * Forwards callbacks from the AppLovin MAX ad listener and from a banner listener to a request
 * object, logging most of them along the way. For MAX callbacks, mode 6 takes the interstitial
 * ("Interaction") branch and any other mode value takes the app-open ("Splash") branch. Banner
 * callbacks ignore mode entirely. The holder and extra fields are cast to concrete types only when
 * a callback arrives, so they must match the kind of ad this listener is attached to.
 */
package app.ads.bridge

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import com.applovin.mediation.ads.MaxInterstitialAd

import com.telrono.overseas.advlib.__remote__.utils.AdxLogger
import com.telrono.overseas.advlib.trdparty.unionset.adapter.applovin.adapter.ApplovinAdRequest
import com.telrono.overseas.advlib.trdparty.unionset.adapter.topon.adapter.TopOnAdapter
import com.brilano.sdk.banner.api.ATBannerListener
import com.brilano.sdk.banner.api.ATBannerView
import com.brilano.sdk.core.api.ATAdInfo
import com.brilano.sdk.core.api.AdError

class AdCallbackBridge : MaxAdListener, ATBannerListener {
    // Selects which of the bundled behaviours this instance performs.
    @JvmField
    val mode: Int

    /**
     * The ad object passed back to the holder: onAdLoaded casts it to MaxInterstitialAd in mode 6
     * and to MaxAppOpenAd otherwise, while banner callbacks cast it to ATBannerView; a wrong type
     * fails with ClassCastException at callback time.
     */
    @JvmField
    var extra: Any? = null

    /**
     * The receiver of every event: MAX callbacks cast it to ApplovinAdRequest and banner callbacks
     * cast it to TopOnAdapter, whatever the mode.
     */
    @JvmField
    var holder: Any? = null

    /**
     * Arguments come in the order mode, holder, extra; nothing is validated here, so mismatches
     * only surface inside the callbacks.
     */
    constructor(mode: Int, holder: Any?, extra: Any?) {
        this.mode = mode
        this.extra = extra
        this.holder = holder
    }

    // Modes 6 and 7 (MAX) and 11 (TopOn banner) are the SDK's; the other modes belonged to other
    // libraries (Firebase Auth, reCAPTCHA, CardView, stores) and are left out.
    override fun onAdClicked(ad: MaxAd) {
        // Mode 6 logs with the Interaction label; any other value, for example 7, logs with the
        // Splash label and skips the log line when ad is null. Both branches forward onAdClick
        // with no arguments.
        when (mode) {
            //Interaction
            6 -> {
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

    override fun onAdDisplayFailed(ad: MaxAd, err: MaxError) {
        when (mode) {
            //Interaction
            6 -> {
                // The same formatted string is logged and sent as the sole event argument, so a
                // code of -1 with message "x" reaches listeners as "loadInteractionAd-ErrorCode:-1
                // ,msg: x".
                val msg = "loadInteractionAd-ErrorCode:${err!!.code} ,msg: ${err.message}"
                AdxLogger.error("ApplovinAdRequest", "Interaction："  + "--applovin--$msg")
                (holder as ApplovinAdRequest).callbackAdEvent("onADExposureFailed", *arrayOf<Any?>(msg))
            }
            //Splash
            else -> {
                val msg = if (err != null) "onAdLoadFailed-ErrorCode:${err.code}, msg: ${err.message}" else "onAdLoadFailed-Error: maxError is null"
                AdxLogger.error("ApplovinAdRequest", "Splash："  + "--applovin--" + msg)
                (holder as ApplovinAdRequest).callbackAdEvent("onADExposureFailed", *arrayOf<Any?>(msg))
            }
        }
    }

    /**
     * A display is reported to the holder as onADExposed.
     */
    override fun onAdDisplayed(r: MaxAd) {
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

    /**
     * Hiding the full-screen ad is reported to the holder as onAdClosed.
     */
    override fun onAdHidden(ad: MaxAd) {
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

    /**
     * Load failures go to onLoadError rather than callbackAdEvent, so the holder treats them as a
     * failed load result; the ad unit string p0 is not included in the message.
     */
    override fun onAdLoadFailed(p0: String, err: MaxError) {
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

    /**
     * No log is written on success; the MaxAd is forwarded together with extra as a single vararg
     * element, typed according to the mode.
     */
    override fun onAdLoaded(maxAd: MaxAd) {
        when (mode) {
            //Interaction
            6 -> (holder as ApplovinAdRequest).onAdLoad(maxAd, *arrayOf<Any?>(extra as MaxInterstitialAd))
            //Splash
            else -> (holder as ApplovinAdRequest).onAdLoad(maxAd, *arrayOf<Any?>(extra as MaxAppOpenAd))
        }
    }

    override fun onBannerAutoRefreshFail(err: AdError?) {
        // The error object itself, rather than its text, is forwarded as the onAdRefreshFail
        // argument.
        AdxLogger.error("TopOnAdRequest", "onBannerAutoRefreshFail" + err!!.toString())
        (holder as TopOnAdapter).callbackAdEvent("onAdRefreshFail", *arrayOf<Any?>(err))
    }

    override fun onBannerAutoRefreshed(adInfo: ATAdInfo?) {
        val request = holder as TopOnAdapter
        val bannerView = extra as ATBannerView
        // The response is refilled with the same banner view in both arguments before onAdRefresh
        // fires, so the holder's response is current when listeners see the event.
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
        // A null error yields an empty message, so the log reads just "onBannerFailed" and
        // onLoadError receives "".
        val msg = err?.toString() ?: ""
        AdxLogger.error("TopOnAdRequest","onBannerFailed" + msg)
        (holder as TopOnAdapter).onLoadError(msg)
    }

    override fun onBannerLoaded() {
        AdxLogger.info("TopOnAdRequest","onBannerLoaded")
        (holder as TopOnAdapter).onAdLoad(extra as ATBannerView, *arrayOf<Any?>())
    }

    override fun onBannerShow(adInfo: ATAdInfo?) {
        // Showing the banner is reported as onADExposed with the ad info as its argument, matching
        // the MAX display mapping.
        AdxLogger.info("TopOnAdRequest","onBannerShow")
        (holder as TopOnAdapter).callbackAdEvent("onADExposed", *arrayOf<Any?>(adInfo))
    }
}
