/*
 * A Consumer with twelve bodies selected by kind; two values are captured in first and second, and
 * the third arrives as invoke's argument. Kinds 0 to 3 forward to static helpers and return
 * whatever those return. Kind 4 settles a JavaScript prompt and returns null. Kind 5 posts a
 * credential error to an executor. Kinds 6 to 8 start hidden activities for sign-in or credential
 * flows unless a cancellation signal is set. Kind 9 removes a posted task, kind 10 records a
 * value, and every other kind marks an owner as shut down. Each branch from 5 on returns
 * UiEventPayload.INSTANCE as a completion marker.
 */
package app.callbacks

import android.app.PendingIntent
import android.content.Intent
import android.os.CancellationSignal
import android.webkit.JsPromptResult
import androidx.credentials.playservices.controllers.identityauth.HiddenActivity
import androidx.credentials.playservices.controllers.identitycredentials.IdentityCredentialApiHiddenActivity
import collections.ObjectMap
import com.google.android.gms.auth.api.identity.BeginSignInResult
import com.google.android.gms.identitycredentials.PendingGetCredentialHandle
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Hf
import com.inmobi.media.Jc_2
import com.inmobi.media.gi
import com.inmobi.media.lk
import com.inmobi.media.xa_2
import credentialerrors.CredentialError
import credentials.Callback
import credentialutil.CallbackRunnable
import credentialutil.ReceiverHelper
import dispatch.HandlerDispatcher
import functions.Consumer
import identity.CredentialRequestSession
import intentsignin.Tracker
import outcome.UiEventPayload
import providers.CancellationCheck
import providers.TaskRunnable
import runtime.RunState
import runtime.SlotWriter
import runtime.StateOwner
import signin.Session
import tasks.DisposeTask
import webview.PromptBridge
import webview.PromptReply
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor

class ResultHandler(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Consumer {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // Kinds 0 to 2 all call Jc_2.a with the same Jc_2 and InMobiNative; the overload
                // is chosen by the static type of second: AdMetaInfo, lk or InMobiAdRequestStatus.
                return Jc_2.a(
                    first as Jc_2,
                    second as AdMetaInfo,
                    arg as InMobiNative
                )
            }
            1 -> {
                return Jc_2.a(
                    first as Jc_2,
                    second as lk,
                    arg as InMobiNative
                )
            }
            2 -> {
                return Jc_2.a(
                    first as Jc_2,
                    second as InMobiAdRequestStatus,
                    arg as InMobiNative
                )
            }
            3 -> {
                // Kind 3 forwards the captured xa_2 and Hf together with the incoming gi to
                // xa_2.a.
                return xa_2.a(
                    first as xa_2,
                    second as Hf,
                    arg as gi
                )
            }
            4 -> {
                val bridge = first as PromptBridge
                val result = second as JsPromptResult
                val reply = arg as PromptReply
                // On a failed reply the error goes to the host's reporter. requireNonNull throws
                // NullPointerException when a failed reply has no error, so the reporter never
                // receives null.
                if (reply.failed) {
                    val reporter = bridge.host.reporter
                    val error = reply.error
                    Objects.requireNonNull(error)
                    reporter.reportError(
                        error
                    )
                } else {
                    // A non-null value confirms the prompt and a null value cancels it; a value
                    // that is not a String throws ClassCastException here.
                    val value: String? = reply.value as String?
                    if (value != null) {
                        result.confirm(value)
                    } else {
                        result.cancel()
                    }
                }
                return null
            }
            5 -> {
                val executor = first as Executor
                val callback = second as Callback
                val error = arg as CredentialError
                // The callback runs on the supplied executor, not on the thread that invoked this
                // consumer.
                executor.execute(
                    CallbackRunnable(callback, error, 0)
                )
                return UiEventPayload.INSTANCE
            }
            6 -> {
                val signal = first as CancellationSignal;

                val session = second as Session
                val context = session.context
                val result = arg as BeginSignInResult;

                // Kind 6 starts nothing once the signal is cancelled and just returns the marker.
                if (!CancellationCheck.isCancelled(signal)) {
                    val intent = Intent(context, HiddenActivity::class.java);
                    // The result receiver is attached under "BEGIN_SIGN_IN" and the flow's pending
                    // intent is added, so the hidden activity can run the flow and report back.
                    ReceiverHelper.attachReceiver(session.resultReceiver, intent, "BEGIN_SIGN_IN");
                    intent.putExtra("EXTRA_FLOW_PENDING_INTENT", result.pendingIntent);
                    try {
                        context.startActivity(intent);
                        return UiEventPayload.INSTANCE;
                    } catch (e: Exception) {
                        if (!CancellationCheck.isCancelled(signal)) {
                            session.executor().execute(DisposeTask(session, 9));
                        }
                    }
                }

                return UiEventPayload.INSTANCE;
            }
            // Kind 7 follows kind 6, but takes the pending intent directly as arg, tags the
            // receiver "SIGN_IN_INTENT" and posts DisposeTask code 14 on failure.
            7 -> {
                val signal = first as CancellationSignal;

                val tracker = second as Tracker
                val context = tracker.context
                val pendingIntent = arg as PendingIntent;
                if (!CancellationCheck.isCancelled(signal)) {
                    val intent = Intent(context, HiddenActivity::class.java);
                    ReceiverHelper.attachReceiver(tracker.resultReceiver, intent, "SIGN_IN_INTENT");
                    intent.putExtra("EXTRA_FLOW_PENDING_INTENT", pendingIntent);
                    try {
                        context.startActivity(intent);
                        return UiEventPayload.INSTANCE;
                    } catch (e: Exception) {
                        if (!CancellationCheck.isCancelled(signal)) {
                            tracker.executor().execute(DisposeTask(tracker, 14));
                        }
                    }
                }
                return UiEventPayload.INSTANCE
            }
            8 -> {
                val signal = first as CancellationSignal
                val session = second as CredentialRequestSession;
                val context = session.context
                val handle = arg as PendingGetCredentialHandle
                // Kind 8 puts the receiver as a parcelable under RESULT_RECEIVER and adds the
                // error name "GET_UNKNOWN". startActivity is not wrapped here, so a launch
                // exception propagates out of invoke.
                if (!CancellationCheck.isCancelled(signal)) {
                    val intent = Intent(context, IdentityCredentialApiHiddenActivity::class.java);
                    intent.setFlags(65536);
                    intent.putExtra("RESULT_RECEIVER", ReceiverHelper.toParcelable(session.resultReceiver));
                    intent.putExtra("EXTRA_FLOW_PENDING_INTENT", handle.pendingIntent);
                    intent.putExtra("EXTRA_ERROR_NAME", "GET_UNKNOWN");
                    context.startActivity(intent);
                }
                return UiEventPayload.INSTANCE;
            }
            9 -> {
                val dispatcher = first as HandlerDispatcher
                val task = second as TaskRunnable;
                // Removes any pending posts of this task from the handler; it does nothing if the
                // task was never posted.
                dispatcher.handler.removeCallbacks(task);
                return UiEventPayload.INSTANCE
            }
            10 -> {
                val writer = first as SlotWriter
                val map = second as ObjectMap?
                writer.recordValue(arg)
                if (map != null) {
                    map.add(arg)
                }
                return UiEventPayload.INSTANCE
            }
            else -> {
                val owner = first as StateOwner
                val cause = second as Throwable?
                val error = arg as Throwable?
                synchronized(owner.stateLock) {
                    // Only when both are present is the second error attached to the cause. For
                    // example, cause = IOException and error = IllegalStateException leaves the
                    // IOException carrying the IllegalStateException as suppressed.
                    if (cause != null && error != null) {
                        // Cancellation is not kept as a suppressed exception.
                        val value = if (error is CancellationException)
                            null
                        else
                            error;
                        if (value != null) {
                            cause.addSuppressed(value);
                        }
                    }
                    // The cause is stored even when null, so the state then records a shutdown
                    // with no cause.
                    owner.shutdownCause = cause;
                    owner.state.update(null, RunState.ShutDown);
                }
                return UiEventPayload.INSTANCE;

            }

        }
    }
}
