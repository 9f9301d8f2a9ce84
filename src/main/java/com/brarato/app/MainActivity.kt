package com.brarato.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import com.vungle.ads.internal.downloader.a_2
import io.flutter.embedding.android.FlutterFragmentActivity
import java.util.WeakHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import webviewstartup.StartupCallback
import webviewstartup.StartupError
import webviewstartup.StartupRegistry
import webviewstartup.StartupResult
import webviewstartup.WebViewAsyncStarter

/**
 * Flutter entry activity.
 *
 * - Adds [WindowManager.LayoutParams.FLAG_SECURE] to every window so
 *   screenshots, screen-recording, and the system "Recents" thumbnail
 *   are blocked for every screen of the app.
 * - Starts up the WebView through [WebViewAsyncStarter] on a background
 *   thread.
 */
class MainActivity : FlutterFragmentActivity() {

    private companion object {
        const val TAG = "MainActivity"
        /**
         * Kept in the companion so a recreated Activity does not register the callbacks a second
         * time; onCreate runs on the main thread, which is what the unsynchronized check relies
         * on.
         */
        var secureCallbacksRegistered = false
    }

    /**
     * The flag goes on this window before super.onCreate, so it is set before Flutter builds its
     * view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 1. Block screen capture for this Activity.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        // 2. Apply FLAG_SECURE to every Activity created in the process so
        //    other Activities inherit it as well.
        secureAllActivities()

        super.onCreate(savedInstanceState)

        // 3. Kick off the WebView start-up on a background thread.
        startUpWebViewAsync()
    }

    private fun secureAllActivities() {
        if (secureCallbacksRegistered) return
        secureCallbacksRegistered = true
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // window is null-checked because an Activity may not have one yet when this
                // callback runs.
                activity.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    private fun startUpWebViewAsync() {
        // Any failure setting up or posting the start-up is logged and swallowed so onCreate still
        // completes.
        try {
            val executor: ExecutorService = Executors.newSingleThreadExecutor()
            val starter = WebViewAsyncStarter(executor)
            // The application context is handed over so the background task keeps no reference to
            // this Activity.
            val context = applicationContext
            val callback = object : StartupCallback<StartupResult, StartupError> {
                override fun onResult(result: StartupResult) {
                    Log.i(TAG, "WebView async start-up finished")
                }
                override fun onError(error: StartupError) {
                    Log.w(TAG, "WebView async start-up failed", error)
                }
            }
            val cache: WeakHashMap<*, *> = StartupRegistry.cache
            // Task kind 8 runs the start-up with the starter, callback and context.
            executor.execute(a_2(starter, callback, context, 8))
        } catch (t: Throwable) {
            Log.w(TAG, "WebView async start-up unavailable", t)
        }
    }
}
