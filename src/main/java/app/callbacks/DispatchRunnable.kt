/*
 * Packs a target, an argument, a boolean flag and a kind code into one Runnable, so several
 * different deferred operations can be posted through the same class. run() picks the operation
 * from kind and casts the two untyped slots to the types that branch needs; a mismatched object
 * fails with ClassCastException only when run() executes. Kinds 0, 2, 3 and 4 just hand the flag
 * to static helpers. Kind 1 sets up the notification delegate. Kinds 5 to 8 and the fallback
 * branch switch Firebase analytics, auth, crash or messaging settings and report through a task or
 * callback. Every kind code above 8, and every negative one, lands in the messaging auto-init
 * branch.
 */
package app.callbacks

import analytics.AnalyticsHolder
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Binder
import android.util.Log
import authuser.UserRecord
import com.applovin.impl.g0_2
import com.applovin.impl.t2_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRequestListener
import com.applovin.mediation.MaxAdRevenueListener
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.inmobi.media.Hi
import com.inmobi.media.ni
import com.inmobi.media.oi
import converters.TokenConverter
import crash.CrashReporter
import crashplugin.CrashPluginHandler
import errors.ErrorMapper
import failures.FailureFactory
import listeners.ResultCallback
import messagingcore.MessagingComponent
import messagingplugin.MessagingPluginHandler
import notifications.DelegateHelper
import outcome.Outcome
import outcome.UiEventPayload
import plugins.AppConfig
import plugins.CompletionListener
import plugins.PluginError
import plugins.ResultListener
import preferences.ProxyPreferences

class DispatchRunnable(
    val target: Any?,
    val arg: Any?,
    val flag: Boolean,
    val kind: Int,
) : Runnable {

    /**
     * The two secondary constructors accept the same values in a different order and map them onto
     * the same fields; for example DispatchRunnable(true, ctx, tcs, 1) stores flag = true, target
     * = ctx, arg = tcs.
     */
    constructor(target: Any?, flag: Boolean, arg: Any?, kind: Int) : this(target, arg, flag, kind)
    constructor(flag: Boolean, target: Any?, arg: Any?, kind: Int) : this(target, arg, flag, kind)

    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 only forwards the two cast values and the flag to ni.a.
                ni.a(
                    target as oi,
                    arg as Hi,
                    flag
                )
            }
            1 -> {
                // Kind 1 expects a Context as target and, as arg, the TaskCompletionSource that
                // signals the end of the work.
                val context: Context = target as Context
                val completion = arg as TaskCompletionSource<Void>
                // The finally block completes the task on every path, including the early return
                // for a foreign uid and any exception, so code waiting on the task is always
                // released; an exception still propagates after the result is set.
                try {
                    // Only the app's own uid may change the notification delegate.
                    if (Binder.getCallingUid() != context.applicationInfo.uid) {
                        // A call from another uid is only logged and skips the preference write
                        // and the delegate change, yet the task still completes with a null
                        // result.
                        Log.e(
                            "FirebaseMessaging",
                            "error configuring notification delegate for package ${context.packageName}"
                        )
                        return
                    } else {
                        val sharedPrefs = ProxyPreferences.get(context)
                        val editor: SharedPreferences.Editor = sharedPrefs.edit()
                        // The initialised marker is written before the delegate change, and
                        // apply() saves it asynchronously.
                        editor.putBoolean("proxy_notification_initialized", true)
                        editor.apply()
                        val notificationManager =
                            context.getSystemService(NotificationManager::class.java)
                        // A true flag sets the delegate. A false flag clears it only when the
                        // current delegate is exactly the named package, so a delegate belonging
                        // to any other package is left in place.
                        if (flag) {
                            DelegateHelper.setDelegate(notificationManager)
                        } else if ("com.google.android.gms" == notificationManager.notificationDelegate) {
                            DelegateHelper.clearDelegate(notificationManager)
                        }
                    }
                } finally {
                    // trySetResult does not throw if the task was already completed elsewhere,
                    // unlike setResult.
                    completion.trySetResult(null)
                }
            }
            2 -> {
                val adImpl = target as g0_2;
                // Kind 2 passes the g0_2 instance, the flag and the Runnable from arg to g0_2.a.
                g0_2.a(adImpl, (flag == true), arg as Runnable);
            }
            3 -> {
                val adUnitId = arg as String;
                // Kind 3 expects the ad unit id string in arg and the request listener in target.
                t2_2.p(flag, target as MaxAdRequestListener, adUnitId);
            }
            4 -> {
                var listener = target as MaxAdRevenueListener;
                var ad = arg as MaxAd;
                // Kind 4 passes the flag, the revenue listener and the ad to t2_2.t.
                t2_2.t(flag, listener, ad);

            }
            5 -> {
                val holder = target as AnalyticsHolder
                val taskCompletionSource = arg as TaskCompletionSource<Void?>
                try {
                    // Kind 5: on success the task gets a null result; any exception is delivered
                    // through the task instead of being thrown from run().
                    holder.analytics.a.zzq(flag)
                    taskCompletionSource.setResult(null)
                } catch (exception: Exception) {
                    taskCompletionSource.setException(exception)
                }
                return
            }
            6 -> {
                val request = target as AppConfig;
                val callback = arg as CompletionListener;
                val scope = request.appName
                // Kind 6 resolves the FirebaseAuth instance for the app named in the config.
                val auth = FirebaseAuth.getInstance(FirebaseApp.getInstance(scope))
                val actionCode = request.tenantId
                // The tenant id is applied only when present; a null tenant leaves the instance as
                // it was.
                if (actionCode != null) {
                    auth.j(actionCode)
                }
                val user = auth.d()
                // With no user from auth.d(), the callback gets a NO_CURRENT_USER failure outcome
                // and nothing else runs.
                if (user == null) {
                    val error = FailureFactory.create(
                        PluginError(
                            "NO_CURRENT_USER",
                            "No user currently signed in.",
                            null,
                        )
                    )
                    callback.invoke(
                        Outcome(
                            error
                        )
                    )
                    return
                } else {
                    try {
                        // The auth instance is looked up again, this time from the user's own app
                        // name, which requires the user to be a UserRecord.
                        val app = FirebaseAuth.getInstance(
                            FirebaseApp.getInstance((user as UserRecord).appName)
                        )
                        val resultTask =
                            app.o(
                                user, flag
                            )
                        // Tasks.await blocks the running thread until the task finishes and throws
                        // if called on the main thread. A failed task, an interruption or a null
                        // result (through !!) raises an exception that the catch below handles.
                        val tResult = Tasks.await(resultTask)!!
                        val emailFlow =
                            TokenConverter.convert(tResult);
                        callback.invoke(
                            Outcome(
                                emailFlow
                            )
                        )
                    } catch (error: Exception) {
                        // Any exception, including one thrown by the success callback, is turned
                        // into a failure outcome through ErrorMapper and FailureFactory, so no
                        // exception escapes run() from this branch.
                        val tripleDesErr =
                            FailureFactory.create(
                                ErrorMapper.toError(
                                    error
                                )
                            )
                        callback.invoke(
                            Outcome(
                                tripleDesErr
                            )
                        )
                    }
                }
            }
            7 -> {
                val callback = target as ResultListener

                val request = arg as CrashPluginHandler
                try {
                    // Kind 7 sets the reporter's collection switch first, then reads the state
                    // back for the default app and reports that value; errors go to the handler
                    // together with the callback.
                    CrashReporter.getInstance().setCollectionEnabled(flag)
                    val app = FirebaseApp.getInstance()
                    val auth =
                        request.isCollectionEnabled(app)
                    callback.invoke(
                        Outcome(
                            auth
                        )
                    )
                } catch (error: Exception) {
                    request.handleError(callback, error)
                }
            }
            8 -> {
                val callback: ResultCallback = target as ResultCallback
                val request = arg as MessagingPluginHandler

                try {
                    val app = FirebaseApp.getInstance()
                    // Kind 8 sets enabled on the default app's messaging component and reports the
                    // shared payload instance as success.
                    val component = app.get(MessagingComponent::class.java)
                    val safeBrowsing = component as MessagingComponent;
                    safeBrowsing.enabled = flag
                    val event = UiEventPayload.INSTANCE
                    callback.invoke(
                        Outcome(event)
                    )
                } catch (error: Exception) {
                    request.handleError(callback, error)
                }
            }
            else -> {
                val callback = target as ResultCallback

                val request: MessagingPluginHandler = arg as MessagingPluginHandler;
                try {
                    val component =
                        FirebaseApp.getInstance().get(MessagingComponent::class.java) as MessagingComponent;
                    // The fallback branch stores the flag under "auto_init" in the messaging
                    // component's settings store.
                    component.settings.store.putBoolean("auto_init", flag);
                    callback.invoke(Outcome(UiEventPayload.INSTANCE));
                } catch (e: Exception) {
                    request.handleError(callback, e)
                }
            }
        }
    }
}
