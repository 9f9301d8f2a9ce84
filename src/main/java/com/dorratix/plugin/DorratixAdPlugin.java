/*
 * Connects a Flutter app to an ad-mediation SDK and to Google's User Messaging Platform (UMP)
 * through two method channels. One channel handles SDK startup and consent; the other loads and
 * shows splash, rewarded, interstitial and native ads. Dart calls are answered at once, and the
 * outcome of each load, show or revenue report comes back later as a call on the ad channel
 * carrying the caller's request_id; safeInvokeMethod runs every such call on the main thread.
 * Loaded ads are kept per instance by request id, except native ads, which go to a static cache
 * emptied by popNativeAd or destroyCachedAd. Load requests are refused until an SDK init callback
 * sets the static flag, and both init and requests run on one background worker thread.
 */
package com.dorratix.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.dorratix.plugin.nativead.DorratixNativeAdFactory;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.telrono.overseas.advlib.api.AiClkAdManager;
import com.telrono.overseas.advlib.core.AdRequestParam;
import com.telrono.overseas.advlib.core.IMultiAdObject;
import com.telrono.overseas.advlib.core.IMultiAdRequest;
import com.telrono.overseas.advlib.core.QMConfig;
import com.telrono.overseas.advlib.core.QMCustomControl;
import com.telrono.overseas.advlib.core.SdkInitListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.Result;

/**
 * Implements FlutterPlugin for the channel and view-factory lifetime, and ActivityAware because
 * showing ads and consent forms needs a live Activity rather than the application context.
 */
public class DorratixAdPlugin implements FlutterPlugin, ActivityAware {
    private static final String TAG = "DorratixAdPlugin";
    /**
     * Channel names are the link to the Dart side, so renaming either one breaks every call on it.
     */
    private static final String INIT_CHANNEL = "dorratix_init_channel";
    private static final String AD_CHANNEL = "dorratix_ad_channel";

    /**
     * Kept as fields so onDetachedFromEngine can clear their handlers and so SDK callbacks can
     * send events back through them.
     */
    private MethodChannel initChannel;
    private MethodChannel adChannel;

    /**
     * Null between a detach and the next attach or reattach; every show, consent and load path
     * checks it and reports "Activity is null" or NO_ACTIVITY instead of going on.
     */
    private Activity activity;

    /**
     * Application context from the engine binding, used for SDK init, consent information and the
     * personalization query; unlike the Activity, it stays valid across activity recreation.
     */
    private Context context;

    /**
     * Bound to the main looper, so posted channel calls and view removals run on the thread that
     * Flutter channels and Android views need.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread runs SDK init and every invokeADV call one after another, in the order they
     * were submitted; once onDetachedFromEngine calls shutdown, the executor rejects any new task.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // A fixed thread name makes the worker's work easy to find in logs and thread dumps.
            return new Thread(r, "DorratixAdPlugin-Worker");
        }
    });

    /**
     * Loaded splash, rewarded and interstitial ads, keyed by the Dart request_id. SDK load
     * callbacks write it and channel handlers read it, and these need not run on the same thread.
     * A second load under the same id overwrites the entry.
     */
    private final Map<String, IMultiAdObject> dorratixAds = new ConcurrentHashMap<>();
    /**
     * Static, so it is shared by every plugin instance and reachable from the public static
     * helpers below; it holds only native ads.
     */
    private static final Map<String, IMultiAdObject> nativeAdCache = new ConcurrentHashMap<>();

    /**
     * Static and volatile, so a value written on an SDK callback thread is seen by channel
     * handlers on the main thread. Nothing in this class ever sets it back to false.
     */
    private static volatile boolean isInitialized = false;
    /**
     * Boxed so it can hold three states: null means not probed yet, true or false is the cached
     * answer.
     */
    private static Boolean umpAvailable = null;

    /**
     * 检查 UMP 是否可用（只检查一次）
     */
    private static boolean isUmpAvailable() {
        // Probed only on the first call; every later call returns the stored answer without a
        // class lookup.
        if (umpAvailable == null) {
            try {
                // Looking the class up by name detects a missing UMP dependency at runtime, so the
                // consent branches can answer with a message instead of touching UMP types that
                // are not there.
                Class.forName("com.google.android.ump.UserMessagingPlatform");
                umpAvailable = true;
            } catch (ClassNotFoundException e) {
                umpAvailable = false;
            }
        }
        return umpAvailable;
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        // The application context is used instead of an Activity, because this instance outlives
        // any single Activity.
        this.context = binding.getApplicationContext();
        BinaryMessenger messenger = binding.getBinaryMessenger();

        initChannel = new MethodChannel(messenger, INIT_CHANNEL);
        // The method reference ties each channel to this instance's handler; the handlers are
        // removed again in onDetachedFromEngine.
        initChannel.setMethodCallHandler(this::onInitMethodCall);

        adChannel = new MethodChannel(messenger, AD_CHANNEL);
        adChannel.setMethodCallHandler(this::onAdMethodCall);

        try {
            // The view type string must match the one the Dart side uses to create native ad
            // views. The try block means a failure here leaves the two channels, already set up
            // above, working.
            binding.getPlatformViewRegistry().registerViewFactory(
                    "dorratix_native_ad_view",
                    new DorratixNativeAdFactory(messenger, binding.getApplicationContext())
            );
            Log.i(TAG, "=====  PlatformViewFactory REGISTRATION SUCCEEDED! =====");
        } catch (Throwable t) {
            Log.e(TAG, "===== FATAL ERROR: FAILED to register PlatformViewFactory! =====", t);
        }
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // Saves the host Activity for show and consent calls made after this point.
        this.activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        this.activity = null;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // During a configuration change the Activity is cleared until the reattach callback
        // supplies the new one; calls arriving in between take the null-Activity paths.
        this.activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        this.activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Handlers are removed first, so no new Dart call can reach this instance while its ads
        // are being destroyed.
        initChannel.setMethodCallHandler(null);
        adChannel.setMethodCallHandler(null);

        // Only this instance's map is destroyed; the static native cache is left alone because
        // other instances or views may still take ads from it.
        for (IMultiAdObject ad : dorratixAds.values()) {
            if (ad != null) {
                ad.destroy();
            }
        }
        dorratixAds.clear();

        // shutdown lets requests already queued finish but accepts no new ones.
        executor.shutdown();
    }

    /**
     * Every branch completes the result exactly once. Consent problems come back through success
     * as a "CODE: message" or "UMP_NOT_AVAILABLE…" string, never as an error, so Dart sees null
     * for success and a string otherwise.
     */
    private void onInitMethodCall(MethodCall call, Result result) {
        switch (call.method) {
            case "initialize":
                // initialize returns before the SDK is ready, so success here only means init was
                // started or was already done; readiness arrives later as onPreSdkInitCompleted or
                // onSdkInitCompleted on this channel.
                initialize(call);
                result.success(null);
                break;
            case "setMediaUserId":
                final String mediaUserId = call.argument("mediaUserId");
                // A null or empty id is ignored, but the call still succeeds.
                if (!TextUtils.isEmpty(mediaUserId)) {
                    AiClkAdManager.getInstance().setMediaUserId(mediaUserId);
                }
                result.success(null);
                break;
            case "isPersonalizedAdsEnabled":
                result.success(AiClkAdManager.getInstance().isPersonalizedAdsEnabled(context));
                break;
            case "canRequestAds":
                // Without UMP the answer is false rather than an error, so callers get a boolean
                // in both cases.
                if (!isUmpAvailable()) {
                    Log.e(TAG, "UMP_NOT_AVAILABLE: UMP dependency not found");
                    result.success(false);
                } else {
                    // Reads the consent state UMP has already stored; it does not contact the
                    // network, so it answers at once.
                    ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(context);
                    result.success(consentInformation.canRequestAds());
                }
                break;
            case "requestConsentInfoUpdate":
                if (!isUmpAvailable()) {
                    result.success("UMP_NOT_AVAILABLE: UMP dependency not found, please add 'com.google.android.ump:user-messaging-platform' to your build.gradle");
                } else {
                    requestConsentInfoUpdate(result);
                }
                break;
            case "loadAndShowConsentFormIfRequired":
                if (!isUmpAvailable()) {
                    result.success("UMP_NOT_AVAILABLE: UMP dependency not found, please add 'com.google.android.ump:user-messaging-platform' to your build.gradle");
                } else {
                    loadAndShowConsentFormIfRequired(result);
                }
                break;
            // The result succeeds even when opening the debugger fails, because openDebugger
            // catches and only logs its exceptions.
            case "openDebugger":
                openDebugger();
                result.success(null);
                break;
            case "showPrivacyOptionsForm":
                if (!isUmpAvailable()) {
                    result.success("UMP_NOT_AVAILABLE: UMP dependency not found, please add 'com.google.android.ump:user-messaging-platform' to your build.gradle");
                } else {
                    showPrivacyOptionsForm(result);
                }
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * The three arguments are read for every method; any that Dart leaves out are null. Load and
     * show methods answer success at once and report their outcome later as events. Only
     * getShowSuggest and isReady return a value.
     */
    public void onAdMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        final String adUnitId = call.argument("ad_unit_id");
        final String requestId = call.argument("request_id");
        final String placementId = call.argument("placement_id");

        switch (call.method) {
            case "loadSplash":
                loadSplashAd(adUnitId, requestId);
                result.success(null);
                break;
            case "showSplash":
                // placement_id is passed to the show call as the scene name; the splash show path
                // does not use the ad unit id.
                showSplashAd(adUnitId, requestId, placementId);
                result.success(null);
                break;
            case "loadRewarded":
                loadRewardedAd(adUnitId, requestId);
                result.success(null);
                break;
            case "showRewarded":
                showRewardedAd(adUnitId, requestId, placementId);
                result.success(null);
                break;
            case "loadInterstitial":
                loadInterstitialAd(adUnitId, requestId);
                result.success(null);
                break;
            case "showInterstitial":
                // Showing an interstitial needs only the request id of an earlier load, so
                // adUnitId is not passed.
                showInterstitialAd(requestId, placementId);
                result.success(null);
                break;
            case "loadNative":
                loadNativeAd(adUnitId, requestId);
                result.success(null);
                break;
            case "getShowSuggest":
                result.success(suggestShow(requestId));
                break;
            case "destroy":
                destroyAd(requestId);
                result.success(null);
                break;
            case "isReady":
                result.success(isReadyAd(requestId));
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    private void initialize(MethodCall call) {
        // When init is already done, the completion event is sent again, so a caller that missed
        // the first one still receives it.
        if (isInitialized) {
            Log.i(TAG, "SDK 已经初始化，无需重复初始化");
            safeInvokeMethod(initChannel, "onSdkInitCompleted", null);
            return;
        }

        // Each id may be null when Dart omits it; the SDK config builder receives them as they
        // are.
        final String pangleAppId = call.argument("pangleAppId");
        final String tradPlusAppId = call.argument("tradPlusAppId");
        final String toponAppId = call.argument("toponAppId");
        final String toponAppKey = call.argument("toponAppKey");
        final String adMostAppId = call.argument("admostAppId");

        // The app key is masked so that it does not end up in the log
        Log.i(TAG, "SDK 初始化开始 pangleAppId: " + pangleAppId + " tradPlusAppId: " + tradPlusAppId + " toponAppId: " + toponAppId + " toponAppKey: " + (TextUtils.isEmpty(toponAppKey) ? toponAppKey : "***") + " admostAppId: " + adMostAppId);

        // Init runs on the worker thread, so a load request queued later on the same executor
        // cannot run before this init call has returned.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The two extra entries go in only when both the id and the key are non-empty.
                    // For example, an id "a1" with a null key passes neither, and the SDK then
                    // gets an empty map.
                    Map<String, String> extraMap = new HashMap<>();
                    if (!TextUtils.isEmpty(toponAppId) && !TextUtils.isEmpty(toponAppKey)) {
                        extraMap.put("appId_topOn", toponAppId);
                        extraMap.put("appKey_topOn", toponAppKey);
                    }

                    // The config is built with the application context, and the listener below is
                    // the only way this class learns that init finished.
                    AiClkAdManager.getInstance().init(new QMConfig.Builder()
                            .customControl(new QMCustomControl() {
                            })
                            .pangleAppId(pangleAppId)
                            .tradPlusAppId(tradPlusAppId)
                            .adMostAppId(adMostAppId)
                            .extraMap(extraMap)
                            .sdkInitListener(new SdkInitListener() {
                                @Override
                                public void onPreSdkInitCompleted() {
                                    // The flag is set before Dart is notified, so a load started
                                    // in response to the event passes the isInitialized check.
                                    // Either callback allows loads, so ads can be requested once
                                    // early init is reported.
                                    isInitialized = true;
                                    Log.i(TAG, "SDK 提前初始化完成");
                                    safeInvokeMethod(initChannel, "onPreSdkInitCompleted", null);
                                }

                                @Override
                                public void onSdkInitCompleted() {
                                    isInitialized = true;
                                    Log.i(TAG, "SDK 全部初始化完成");
                                    safeInvokeMethod(initChannel, "onSdkInitCompleted", null);
                                }
                            })
                            .build(context));
                } catch (Throwable e) {
                    Log.e(TAG, "Error initializing Dorratix SDK", e);
                }
            }
        });
    }

    /**
     * Reads the activity field at the moment it runs. Both UMP outcomes complete the same result
     * through the static helpers, so Dart gets exactly one answer.
     */
    private void doRequestConsentInfoUpdate(ConsentInformation consentInformation, ConsentRequestParameters params, final Result result) {
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                @Override
                public void onConsentInfoUpdateSuccess() {
                    notifyConsentUpdateSuccess(result);
                }
            },
            new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                @Override
                public void onConsentInfoUpdateFailure(FormError error) {
                    notifyConsentUpdateFailure(result, error);
                }
            }
        );
    }

    /**
     * These static steps are also run by the merged callback classes: kind 20 of
     * dispatch.CallbackDispatcher, and com.selnodex.flutter.b_2 as both consent listeners.
     */
    public static void runConsentInfoRequest(DorratixAdPlugin plugin, ConsentInformation consentInformation, ConsentRequestParameters params, Result result) {
        // The plugin is passed in explicitly so a static caller can start the request on a given
        // instance.
        plugin.doRequestConsentInfoUpdate(consentInformation, params, result);
    }

    public static void notifyConsentUpdateSuccess(Result result) {
        // Null tells Dart that the consent information was refreshed.
        result.success(null);
    }

    public static void notifyConsentUpdateFailure(Result result, FormError error) {
        // Failures are flattened into one string; for example, error code 2 with message "timeout"
        // reaches Dart as "2: timeout".
        result.success(error.getErrorCode() + ": " + error.getMessage());
    }

    private void requestConsentInfoUpdate(final Result result) {
        // Checked before switching to the UI thread, so a missing Activity is answered at once
        // with a readable code.
        if (activity == null) {
            result.success("NO_ACTIVITY: Activity is null");
            return;
        }

        // Default parameters: no debug geography and no under-age tag are set.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(context);

        // The UMP request is started on the main thread through the Activity.
        activity.runOnUiThread(() -> doRequestConsentInfoUpdate(consentInformation, params, result));
    }

    private void doLoadAndShowConsentForm(final Result result) {
        // UMP shows a form only when its stored state says one is required; otherwise the listener
        // is called with a null error, which reaches Dart as null.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new ConsentForm.OnConsentFormDismissedListener() {
            @Override
            public void onConsentFormDismissed(FormError formError) {
                if (formError != null) {
                    result.success(formError.getErrorCode() + ": " + formError.getMessage());
                } else {
                    result.success(null);
                }
            }
        });
    }

    private void loadAndShowConsentFormIfRequired(final Result result) {
        // A local copy keeps the null check and the posting to the UI thread on the same Activity
        // object.
        final Activity activity = this.activity;
        if (activity == null) {
            result.success("NO_ACTIVITY: Activity is null");
            return;
        }

        activity.runOnUiThread(() -> doLoadAndShowConsentForm(result));
    }

    private void doShowPrivacyOptionsForm(final Result result) {
        // The privacy options form lets the user change earlier consent; as with the consent form,
        // a null error reaches Dart as null and any other error as "CODE: message".
        UserMessagingPlatform.showPrivacyOptionsForm(activity, new ConsentForm.OnConsentFormDismissedListener() {
            @Override
            public void onConsentFormDismissed(FormError formError) {
                if (formError != null) {
                    result.success(formError.getErrorCode() + ": " + formError.getMessage());
                } else {
                    result.success(null);
                }
            }
        });
    }

    private void showPrivacyOptionsForm(final Result result) {
        final Activity activity = this.activity;
        if (activity == null) {
            result.success("NO_ACTIVITY: Activity is null");
            return;
        }

        activity.runOnUiThread(() -> doShowPrivacyOptionsForm(result));
    }

    private void openDebugger() {
        try {
            // Opens the SDK's debugger for one fixed network name, using the current Activity.
            AiClkAdManager.getInstance().openDebugger(activity, "applovin");
        } catch (Exception e) {
            Log.e(TAG, "Error opening debugger", e);
        }
    }

    /**
     * The id is taken out of the loaded-ad map first; otherwise it is removed from the native
     * cache and destroyed there.
     */
    private void destroyAd(String requestId) {
        // remove both looks the ad up and drops it, so a second destroy call with the same id
        // finds nothing here and goes on to the native cache.
        final IMultiAdObject ad = dorratixAds.remove(requestId);
        if (ad != null) {
            Log.d(TAG, "destroyAd: " + requestId);
            ad.destroy();
        } else {
            destroyCachedAd(requestId);
        }
    }

    private boolean isReadyAd(String requestId) {
        // False both for an unknown id and for an ad the SDK does not report as ready; native ads
        // are never in this map, so they always give false here.
        final IMultiAdObject ad = dorratixAds.get(requestId);
        return ad != null && ad.isReady();
    }

    private boolean suggestShow(String requestId) {
        // Returns false only when the ad is missing or the SDK marks it as not allowed to show.
        // For example, extraInfo {isAdDisallowShow=true} gives false, and a null map, a missing
        // key or a non-Boolean value gives true.
        final IMultiAdObject adModel = dorratixAds.get(requestId);

        if (adModel == null) {
            Log.d(TAG, "suggestShow: " + requestId + ", adModel not found.");
            return false;
        }

        Map<String, Object> extraInfo = adModel.getExtraInfo();
        if (extraInfo == null) {
            Log.d(TAG, "suggestShow: " + requestId + ", extraInfo is null.");
            return true; // Default to showing if no specific info is provided
        }

        if (!extraInfo.containsKey("isAdDisallowShow")) {
            Log.d(TAG, "suggestShow: " + requestId + ", 'isAdDisallowShow' key not found, default to not show.");
            return true;
        }

        Object isDisallowedObj = extraInfo.get("isAdDisallowShow");
        if (isDisallowedObj instanceof Boolean) {
            final boolean isAdDisallowShow = (boolean) isDisallowedObj;
            Log.d(TAG, "suggestShow: " + requestId + ", isAdDisallowShow flag found: " + isAdDisallowShow);
            return !isAdDisallowShow;
        } else {
            Log.w(TAG, "suggestShow: " + requestId + ", value for 'isAdDisallowShow' is not a Boolean. Type is: " + (isDisallowedObj != null ? isDisallowedObj.getClass().getName() : "null"));
            return true;
        }
    }

    private void loadSplashAd(String adUnitId, String requestId) {
        // The checks run in order: the init flag first, then the Activity. Each failure is sent as
        // a load-failed event, because the Dart call has already been answered with success.
        if (!isInitialized) {
            sendLoadFailedEvent("OnSplashLoadFailedEvent", requestId, "SDK 未初始化完成");
            return;
        }

        if (activity == null) {
            sendLoadFailedEvent("OnSplashLoadFailedEvent", requestId, "Activity is null");
            return;
        }

        Bundle extraBundle = new Bundle();
        // A countdown_time of 5 is passed to the SDK in the extra bundle; only the splash request
        // sets it.
        extraBundle.putInt("countdown_time", 5);

        final AdRequestParam adRequest = new AdRequestParam.Builder()
                .adslotID(adUnitId)
                .adType(6)
                .extraBundle(extraBundle)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject ad) {
                        // The ad is stored before the loaded event is sent, so a show call made by
                        // Dart in reaction to the event finds it.
                        dorratixAds.put(requestId, ad);
                        Log.i(TAG, "splash onADLoaded");
                        Map<String, Object> args = new HashMap<>();
                        args.put("request_id", requestId);
                        safeInvokeMethod(adChannel, "OnSplashLoadedEvent", args);
                    }

                    @Override
                    public void onAdFailed(String errorMsg) {
                        sendLoadFailedEvent("OnSplashLoadFailedEvent", requestId, errorMsg);
                    }
                }).build();
        IMultiAdRequest multiAdRequest = AiClkAdManager.getInstance().createAdRequest();
        if (multiAdRequest != null) {
            // The request object is built on the calling thread; only invokeADV runs on the
            // worker, behind any init or earlier requests still queued.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An exception thrown during the call becomes a load-failed event whose
                        // message begins with "Request failed: "; later failures arrive through
                        // onAdFailed instead.
                        multiAdRequest.invokeADV(adRequest);
                    } catch (Exception e) {
                        Log.e(TAG, "Failed to invoke ad request", e);
                        sendLoadFailedEvent("OnSplashLoadFailedEvent", requestId, "Request failed: " + e.getMessage());
                    }
                }
            });
        }
    }

    private void showSplashAd(String adUnitId, String requestId, String scenesName) {
        // Besides null, a finishing or destroyed Activity is refused, because the container below
        // is added to its view tree. No container exists yet, so null is passed for cleanup.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            onSplashShowFailedEvent(requestId, "SplashAd Activity is null", null);
            return;
        }

        IMultiAdObject ad = dorratixAds.get(requestId);
        if (ad == null) {
            onSplashShowFailedEvent(requestId, "SplashAd not loaded", null);
            return;
        }

        // android.R.id.content is the root of the Activity's layout; adding the container there
        // with MATCH_PARENT on both sides puts a full-screen layer over the Flutter view.
        final ViewGroup contentView = activity.findViewById(android.R.id.content);
        if (contentView == null) {
            onSplashShowFailedEvent(requestId, "SplashAd container not found", null);
            return;
        }

        final FrameLayout adContainer = new FrameLayout(activity);
        contentView.addView(adContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The revenue listener is set before showing, so revenue reported during the show reaches
        // Dart with this request id.
        setRevenueListener(ad, requestId);

        ad.showSplashView(adContainer, scenesName, new IMultiAdObject.SplashEventListener() {
            @Override
            public void onAdShow() {
                Map<String, Object> args = new HashMap<>();
                args.put("request_id", requestId);
                safeInvokeMethod(adChannel, "OnSplashShowEvent", args);
            }

            @Override
            public void onAdFailed(String message) {
                // This failure happens after the container was added, so the container is passed
                // along to be removed and the ad destroyed.
                onSplashShowFailedEvent(requestId, message, adContainer);
            }

            @Override
            public void onAdClicked() {
                Map<String, Object> args = new HashMap<>();
                args.put("request_id", requestId);
                safeInvokeMethod(adChannel, "OnSplashClickedEvent", args);
            }

            @Override
            public void onAdTimeOver() {
                // Time-out and skip both send the same dismiss event and then free the splash;
                // unlike rewarded and interstitial ads, a shown splash cannot be shown again.
                Map<String, Object> args = new HashMap<>();
                args.put("request_id", requestId);
                safeInvokeMethod(adChannel, "OnSplashDismissEvent", args);
                removeSplashContainer(requestId, adContainer);
            }

            @Override
            public void onAdSkip() {
                Map<String, Object> args = new HashMap<>();
                args.put("request_id", requestId);
                safeInvokeMethod(adChannel, "OnSplashDismissEvent", args);
                removeSplashContainer(requestId, adContainer);
            }
        });
    }

    /**
     * Sends the failure event first and then, only when a container exists, removes it together
     * with the stored ad.
     */
    private void onSplashShowFailedEvent(String requestId, String errorMsg, FrameLayout adContainer) {
        final Map<String, Object> args = new HashMap<>();
        args.put("request_id", requestId);
        args.put("errorMsg", errorMsg);
        safeInvokeMethod(adChannel, "OnSplashShowFailedEvent", args);
        if (adContainer != null) {
            removeSplashContainer(requestId, adContainer);
        }
    }

    private void removeSplashContainer(String requestId, final FrameLayout container) {
        // The ad is taken out of dorratixAds at once on the calling thread. Detaching the view and
        // calling destroy are then done together on the main thread, with the view removed first.
        final IMultiAdObject ad = dorratixAds.remove(requestId);
        // View removal and destroy run on the main thread, either at once when already there or
        // through the handler; the map entry was already removed above, so a repeated dismiss
        // finds no ad.
        runOnMainThread(() -> g(container, ad));
    }

    /**
     * Also run as kind 1 of com.adjust.sdk.r_2.
     */
    public static void g(final FrameLayout container, final IMultiAdObject ad) {
        // Both arguments may be null. The container is detached only when its parent is a
        // ViewGroup, and the view is removed before the ad is destroyed.
        if (container != null) {
            final ViewParent parent = container.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(container);
            }
        }
        if (ad != null) {
            ad.destroy();
        }
    }

    private void loadRewardedAd(String adUnitId, String requestId) {
        // The same guards as the splash load, reported under the rewarded load-failed event name.
        if (!isInitialized) {
            sendLoadFailedEvent("OnRewardedAdLoadFailedEvent", requestId, "SDK 未初始化完成");
            return;
        }

        if (activity == null) {
            sendLoadFailedEvent("OnRewardedAdLoadFailedEvent", requestId, "Activity is null");
            return;
        }

        // No extra bundle is set for rewarded requests, unlike splash.
        final AdRequestParam adRequest = new AdRequestParam.Builder()
                .adslotID(adUnitId)
                .adType(4)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject ad) {
                        dorratixAds.put(requestId, ad);
                        Log.i(TAG, "rewarded onADLoaded");
                        Map<String, Object> args = new HashMap<>();
                        args.put("request_id", requestId);
                        safeInvokeMethod(adChannel, "OnRewardedAdLoadedEvent", args);
                    }

                    // Builds its own failure payload with the same two keys that
                    // sendLoadFailedEvent sends, and also logs the message.
                    @Override
                    public void onAdFailed(String errorMsg) {
                        final Map<String, Object> args = new HashMap<>();
                        args.put("errorMsg", errorMsg);
                        args.put("request_id", requestId);
                        Log.e(TAG, "rewarded onAdFailed " + errorMsg);
                        safeInvokeMethod(adChannel, "OnRewardedAdLoadFailedEvent", args);
                    }
                }).build();

        IMultiAdRequest multiAdRequest = AiClkAdManager.getInstance().createAdRequest();
        if (multiAdRequest != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        multiAdRequest.invokeADV(adRequest);
                    } catch (Exception e) {
                        sendLoadFailedEvent("OnRewardedAdLoadFailedEvent", requestId, "Request failed: " + e.getMessage());
                    }
                }
            });
        }
    }

    private void showRewardedAd(String adUnitId, String requestId, String scenesName) {
        // A missing Activity is reported as a display failure through sendLoadFailedEvent, with
        // the same payload keys as the not-loaded case below.
        if (activity == null) {
            sendLoadFailedEvent("OnRewardedAdFailedToDisplayEvent", requestId, "Activity is null");
            return;
        }

        IMultiAdObject ad = dorratixAds.get(requestId);
        if (ad == null) {
            final Map<String, Object> args = new HashMap<>();
            args.put("request_id", requestId);
            args.put("errorMsg", "Ad not loaded");
            safeInvokeMethod(adChannel, "OnRewardedAdFailedToDisplayEvent", args);
            return;
        }

        setRevenueListener(ad, requestId);

        // Each listener callback maps to one ad-channel event carrying only request_id (plus
        // errorMsg for a video error); the Bundle arguments, including any reward details, are not
        // forwarded to Dart.
        ad.showRewardVideo(activity, scenesName, new AdRequestParam.ADRewardVideoListener() {
            @Override
            public void onAdShow(Bundle bundle) {
                Map<String, Object> args = new HashMap<>();
                args.put("request_id", requestId);
                safeInvokeMethod(adChannel, "OnRewardedAdDisplayedEvent", args);
            }

            @Override
            public void onAdClick(Bundle bundle) {
                Map<String, Object> args = new HashMap<>();
                args.put("request_id", requestId);
                safeInvokeMethod(adChannel, "OnRewardedAdClickedEvent", args);
            }

            @Override
            public void onAdClose(Bundle bundle) {
                // The ad stays in dorratixAds after it closes. It is released only by destroy or by
                // detaching from the engine.
                Map<String, Object> args = new HashMap<>();
                args.put("request_id", requestId);
                safeInvokeMethod(adChannel, "OnRewardedAdHiddenEvent", args);
            }

            @Override
            public void onVideoStart(Bundle bundle) {
                Map<String, Object> args = new HashMap<>();
                args.put("request_id", requestId);
                safeInvokeMethod(adChannel, "OnRewardedAdVideoStartEvent", args);

            }

            @Override
            public void onVideoError(Bundle bundle) {
                // A video error is reported as a display failure with the fixed text "Video
                // error"; the bundle contents are not included.
                final Map<String, Object> args = new HashMap<>();
                args.put("request_id", requestId);
                args.put("errorMsg", "Video error");
                safeInvokeMethod(adChannel, "OnRewardedAdFailedToDisplayEvent", args);
            }

            @Override
            public void onVideoComplete(Bundle bundle) {
                Map<String, Object> args = new HashMap<>();
                args.put("request_id", requestId);
                safeInvokeMethod(adChannel, "OnRewardedAdVideoCompletedEvent", args);
            }

            @Override
            public void onSkippedVideo(Bundle bundle) {
                Map<String, Object> args = new HashMap<>();
                args.put("request_id", requestId);
                safeInvokeMethod(adChannel, "OnRewardedAdSkippedVideoEvent", args);
            }

            @Override
            public void onReward(Bundle bundle) {
                // The reward event carries only the request id, so Dart has to know the reward
                // amount on its own side.
                final Map<String, Object> args = new HashMap<>();
                args.put("request_id", requestId);
                safeInvokeMethod(adChannel, "OnRewardedAdReceivedRewardEvent", args);
            }
        });
    }

    private void loadInterstitialAd(String adUnitId, String requestId) {
        // The same guards and event shape as the rewarded load, under the interstitial event
        // names.
        if (!isInitialized) {
            sendLoadFailedEvent("OnInterstitialLoadFailedEvent", requestId, "SDK 未初始化完成");
            return;
        }

        if (activity == null) {
            sendLoadFailedEvent("OnInterstitialLoadFailedEvent", requestId, "Activity is null");
            return;
        }

        final AdRequestParam adRequest = new AdRequestParam.Builder()
                .adslotID(adUnitId)
                .adType(2)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject ad) {
                        dorratixAds.put(requestId, ad);
                        Log.i(TAG, "interstitial onADLoaded");
                        Map<String, Object> args = new HashMap<>();
                        args.put("request_id", requestId);
                        safeInvokeMethod(adChannel, "OnInterstitialLoadedEvent", args);
                    }

                    @Override
                    public void onAdFailed(String errorMsg) {
                        final Map<String, Object> args = new HashMap<>();
                        args.put("request_id", requestId);
                        args.put("errorMsg", errorMsg);
                        Log.e(TAG, "interstitial onAdFailed " + errorMsg);
                        safeInvokeMethod(adChannel, "OnInterstitialLoadFailedEvent", args);
                    }
                }).build();

        IMultiAdRequest multiAdRequest = AiClkAdManager.getInstance().createAdRequest();
        if (multiAdRequest != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        multiAdRequest.invokeADV(adRequest);
                    } catch (Exception e) {
                        Log.e(TAG, "Failed to invoke ad request", e);
                        sendLoadFailedEvent("OnInterstitialLoadFailedEvent", requestId, "Request failed: " + e.getMessage());
                    }
                }
            });
        }
    }

    private void showInterstitialAd(String requestId, String scenesName) {
        // Display failures here use the OnInterstitialAdFailedToDisplayEvent name for both the
        // missing Activity and the missing ad.
        if (activity == null) {
            sendLoadFailedEvent("OnInterstitialAdFailedToDisplayEvent", requestId, "Activity is null");
            return;
        }

        final IMultiAdObject ad = dorratixAds.get(requestId);
        if (ad == null) {
            final Map<String, Object> args = new HashMap<>();
            args.put("request_id", requestId);
            args.put("errorMsg", "Ad not loaded");
            safeInvokeMethod(adChannel, "OnInterstitialAdFailedToDisplayEvent", args);
            return;
        }

        setRevenueListener(ad, requestId);

        // The listener's four callbacks each send one event; after onAdClose the ad stays in the
        // map until destroy is called.
        ad.showInteractionAd(activity, scenesName, new AdRequestParam.ADInteractionListener() {
            @Override
            public void onADExposed() {
                final Map<String, Object> args = new HashMap<>();
                args.put("request_id", requestId);
                safeInvokeMethod(adChannel, "OnInterstitialDisplayedEvent", args);
            }

            @Override
            public void onAdClose(Bundle bundle) {
                final Map<String, Object> args = new HashMap<>();
                args.put("request_id", requestId);
                safeInvokeMethod(adChannel, "OnInterstitialHiddenEvent", args);
            }

            @Override
            public void onAdClick() {
                final Map<String, Object> args = new HashMap<>();
                args.put("request_id", requestId);
                safeInvokeMethod(adChannel, "OnInterstitialClickedEvent", args);
            }

            @Override
            public void onAdFailed(String errMsg) {
                final Map<String, Object> args = new HashMap<>();
                args.put("request_id", requestId);
                args.put("errorMsg", errMsg);
                safeInvokeMethod(adChannel, "OnInterstitialAdFailedToDisplayEvent", args);
            }
        });
    }

    private void loadNativeAd(String adUnitId, String requestId) {
        // Unlike the other loads, a native load does not need an Activity; only the init flag is
        // checked.
        if (!isInitialized) {
            final Map<String, Object> args = new HashMap<>();
            args.put("request_id", requestId);
            args.put("errorMsg", "SDK 未初始化完成");
            safeInvokeMethod(adChannel, "OnNativeADLoadFailedEvent", args);
            return;
        }

        IMultiAdRequest multiAdRequest = AiClkAdManager.getInstance().createAdRequest();
        if (multiAdRequest == null) {
            return;
        }

        // The load listener below sends native ads to the static cache instead of the per-instance
        // map.
        final AdRequestParam adRequest = new AdRequestParam.Builder()
                .adslotID(adUnitId)
                .adType(3)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject response) {
                        // Native ads go into the static nativeAdCache, not dorratixAds. isReady,
                        // getShowSuggest and destroy's first lookup therefore never see them; they
                        // are taken out by popNativeAd or destroyCachedAd.
                        cacheNativeAd(requestId, response);
                        Log.i(TAG, "native onADLoaded");
                        // An immutable one-entry map is enough, because the payload is only read
                        // when it is encoded for the channel.
                        Map<String, Object> args = Collections.singletonMap("request_id", requestId);
                        safeInvokeMethod(adChannel, "OnNativeADLoadedEvent", args);
                    }


                    @Override
                    public void onAdFailed(String errorMsg) {
                        sendLoadFailedEvent("OnNativeADLoadFailedEvent", requestId, errorMsg);
                    }
                }).build();

        IMultiAdRequest multiAdRequest2 = AiClkAdManager.getInstance().createAdRequest();
        // The request actually sent to the SDK runs on the worker thread, like the other ad types.
        if (multiAdRequest2 != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        multiAdRequest2.invokeADV(adRequest);
                    } catch (Exception e) {
                        sendLoadFailedEvent("OnNativeADLoadFailedEvent", requestId, "Request failed: " + e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Each show call sets the listener again, so revenue events for this ad always carry the
     * request id of the latest show.
     */
    private void setRevenueListener(IMultiAdObject ad, final String requestId) {
        ad.setRevenueListener(new IMultiAdObject.RevenueListener() {
            @Override
            public void onRevenue(Bundle bundle) {
                Log.d(TAG, "onRevenue: " + bundle);
                Map<String, Object> args = new HashMap<>();
                if (bundle != null) {
                    // Bundle values are copied as they are and sent through the channel's standard
                    // codec, so only value types that codec can encode can reach Dart.
                    for (String key : bundle.keySet()) {
                        args.put(key, bundle.get(key));
                    }
                }
                // Put after the copy, so request_id overrides any bundle entry with the same key.
                args.put("request_id", requestId);
                safeInvokeMethod(adChannel, "OnAdRevenueEvent", args);
            }
        });
    }

    /**
     * Shared by load and some display failures; the payload always has request_id and errorMsg,
     * either of which may be null.
     */
    private void sendLoadFailedEvent(final String event, String requestId, String errorMsg) {
        final Map<String, Object> args = new HashMap<>();
        args.put("request_id", requestId);
        args.put("errorMsg", errorMsg);
        safeInvokeMethod(adChannel, event, args);
    }

    private void runOnMainThread(final Runnable r) {
        // Runs the task at once on the main thread; otherwise it is queued on the main looper,
        // which keeps tasks posted from one thread in order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    private void safeInvokeMethod(final MethodChannel channel, final String method, final Object arguments) {
        // A null channel is skipped without an error, which covers events that arrive before the
        // channels exist.
        if (channel == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The reply callback is null, so whatever Dart returns, or a missing Dart handler, is
            // ignored.
            channel.invokeMethod(method, arguments, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    channel.invokeMethod(method, arguments, null);
                }
            });
        }
    }

    /**
     * Gives other classes a read of the shared init flag without exposing the field.
     */
    public static boolean isSdkInitialized() {
        return isInitialized;
    }

    /**
     * 缓存该native
     *
     * @param mUniqueRequestKey requestKey
     * @param adModel           广告
     */
    public static void cacheNativeAd(final String mUniqueRequestKey, final IMultiAdObject adModel) {
        // The key is logged before the guard, so rejected calls also show up in the log. A null or
        // empty key, or a null ad, is dropped without an error.
        Log.d(TAG, "cacheNativeAd: " + mUniqueRequestKey);
        if (TextUtils.isEmpty(mUniqueRequestKey) || adModel == null) {
            return;
        }
        // An existing ad under the same key is replaced without being destroyed.
        nativeAdCache.put(mUniqueRequestKey, adModel);
    }

    /**
     * 获取cache的广告，并从缓存中移除
     *
     * @param adRequestKey adRequestKey
     * @return 广告
     */
    public static IMultiAdObject popNativeAd(final String adRequestKey) {
        Log.d(TAG, "popNativeAd: " + adRequestKey);
        IMultiAdObject adModel = null;
        // A null or empty key returns null without touching the map.
        if (TextUtils.isEmpty(adRequestKey)) {
            return adModel;
        }
        // remove hands each cached ad out at most once; a second pop with the same key returns
        // null.
        adModel = nativeAdCache.remove(adRequestKey);
        return adModel;
    }

    /**
     * 销毁该广告缓存
     *
     * @param adRequestKey 参数
     */
    public static void destroyCachedAd(String adRequestKey) {
        Log.d(TAG, "destroyNativeCachedAd: " + adRequestKey);
        // Taking the ad out before destroying it means a later pop or destroy with the same key
        // finds nothing.
        final IMultiAdObject ad = nativeAdCache.remove(adRequestKey);
        if (ad != null) {
            ad.destroy();
        }
    }
}
