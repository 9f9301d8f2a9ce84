/*
 * Defers one of several actions to a later run on whatever executor receives this Runnable,
 * choosing the action by kind. Each instance carries a source, a target and an int argument, whose
 * types and meaning depend on kind. Some kinds forward to static helpers of ad SDKs. Others notify
 * registered listeners, query subscription purchases, deliver activity results through a result
 * registry, forward stream events to an observer, or read an error text from a file descriptor and
 * hand it to a handler. All inputs are fixed at construction and read once in run.
 */
package app.callbacks

import app.util.ListenerEvent
import app.util.ListenerHolder
import app.listeners.CompletionListener
import app.billing.BillingClientWrapper
import app.billing.ProductType
import app.billing.PurchaseLogger
import app.billing.PurchasesCallback
import app.crash.Debug
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.res.AssetFileDescriptor
import android.os.Bundle
import androidx.browser.customtabs.s_2
import app.io.DescriptorReader
import app.activity.ActivityRegistry
import app.result.CallbackAndContract
import app.result.ResultCallback
import app.result.ResultRegistry
import app.outcome.ResultHolder
import app.player.AndroidMediaPlayer
import app.media.PlayerHolder
import app.streams.StreamSubscription
import app.observers.StreamObserver
import app.logging.Logger
import app.retrieval.ErrorRetriever
import app.common.StringUtils
import app.decoding.DecodingException
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.inmobi.media.a2_2
import com.inmobi.media.gi
import com.inmobi.media.la_2
import com.unity3d.ads.InitializationListener
import com.unity3d.services.core.properties.SdkProperties
import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The primary constructor is private, so callers use the secondary constructors below. Each one
 * only reorders its arguments into kind, target, argument and source.
 */
class RunnableDispatcher private constructor(
    val kind: Int,
    val target: Any?,
    val argument: Int,
    val source: Any?,
) : Runnable
{
    // The last parameter becomes kind, the third becomes target, the second becomes argument and
    // the first becomes source.
    constructor(viewModel: Any?, i: Int, lifecycleObv: Any?, sample: Int) : this(sample, lifecycleObv, i, viewModel)
    // Always builds kind 1, with the ad as target and the contract as source.
    constructor(ad: gi, contract: la_2, listener: Int) : this(1, ad, listener, contract)
    constructor(source: Any?, target: Any?, argument: Int, kind: Int) : this(kind, target, argument, source)

    override fun run() {
        when (kind) {
            // Kinds 0 and 1 pass the source, target and argument to static helpers in different
            // parameter orders.
            0 -> a2_2.a(source as a2_2, target as gi, argument)
            1 -> la_2.a(target as gi, source as la_2, argument)
            2 -> {
                val action = target as ListenerEvent
                val beforeRegistrationStates = source as CopyOnWriteArraySet<ListenerHolder>
                // Iterating a CopyOnWriteArraySet walks a snapshot, so holders added or removed
                // during the loop do not affect this pass. Released holders are skipped entirely.
                beforeRegistrationStates.forEach {
                    if (!it.released) {
                        // -1 means no flag, so the holder is still marked for iteration and still
                        // has the action invoked on its listener.
                        if (argument != -1) {
                            it.flags.add(argument)
                        }
                        it.needsIteration = true
                        action.invoke(it.listener)
                    }
                }
            }
            3 -> {
                val client = source as kotlin.jvm.internal.C_2
                val contextImpl = target as Context
                // The purchase query is skipped while the PurchaseLogger class is flagged as
                // crashing. Any Throwable from the query goes to Debug.handleThrowable instead of
                // escaping run.
                if (!Debug.isCrashing(PurchaseLogger::class.java)) {
                   try
                   {
                       (client.X as BillingClientWrapper).queryPurchases(ProductType.SUBS, PurchasesCallback(argument, contextImpl, 1))
                   }
                    catch (e: Throwable) {
                       Debug.handleThrowable(PurchaseLogger::class.java, e)
                   }
                }
            }
            4 -> {
                val index = argument
                val action = source as s_2
                val extras = target as Bundle
                // The argument is passed as the scroll percentage together with the Bundle of
                // extras.
                action.onGreatestScrollPercentageIncreased(index, extras)
            }
            5 -> {
                val recyclerView = source as MaxAdPlacer
                val list = target as Collection<*>
                MaxAdPlacer.b(recyclerView, argument, list)
            }
            6 ->  {
                val initListener = source as InitializationListener
                val ex = target as String
                SdkProperties.d(initListener, argument, ex)
            }
            7 -> {
                val androidMediaPlayer = source as PlayerHolder
                val mediaPlayer = androidMediaPlayer.player as AndroidMediaPlayer
                // The event code is argument, and target is passed along unchanged as the event
                // payload.
                mediaPlayer.dispatchEvent(argument, target)
            }
            8 -> {
                val activityResultRegistry: ResultRegistry = source as ActivityRegistry
                val callback = (target as ResultHolder).value
                val requestCode = argument
                // The request code is mapped to a key first. With no key registered, the result is
                // dropped.
                val key = activityResultRegistry.requestCodeToKey.get(requestCode) as String?
                if( key != null)
                {
                    val t = activityResultRegistry.keyToCallback.get(key) as CallbackAndContract<*>?
                    if(t?.callback == null)
                    {
                        // With no callback registered yet, the raw pending result is removed and
                        // the already-parsed value is kept under the key for later delivery.
                        activityResultRegistry.pendingResults.remove(key)
                        activityResultRegistry.parsedPendingResults[key] = callback
                    }
                    else
                    {
                        val typedCallback = t.callback as ResultCallback<Any?>
                        // A registered callback receives the result only if the key was in
                        // launchedKeys. Removing it there means a second dispatch for the same key
                        // is ignored.
                        if(activityResultRegistry.launchedKeys.remove(key))
                        {
                            typedCallback.onActivityResult(callback)
                        }
                    }
                }
            }
            9 -> {
                val activityResultRegistry: ResultRegistry = source as ActivityRegistry
                val e = target as IntentSender.SendIntentException
                val requestCode = argument
                // Result code 0 is Activity.RESULT_CANCELED. The send failure travels to the
                // registry as an extra on an Intent with the intent-sender request action.
                val resultCode = 0
                val intent = Intent()
                    .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", e)
                activityResultRegistry.dispatchResult(requestCode, resultCode, intent)
            }

            10 -> {
                val observer = (source as StreamSubscription).observer as StreamObserver
                // Logging is optional and does not change which callback runs.
                if(Logger.isEnabled())
                {
                    Logger.log(1, observer.javaClass.simpleName,
                        "(%x) Stream received (%s): %s",
                        System.identityHashCode(observer),
                        argument,
                        target)
                }
                // Only argument 1 goes to onPrimary. Any other value, for example 2, goes to
                // onSecondary.
                if (argument == 1)
                {
                   observer.onPrimary(target)
                } else {
                    observer.onSecondary(target)
                }
            }

            else -> {
                val retriever = source as ErrorRetriever
                val pfd = target as AssetFileDescriptor
                val errorSink = retriever.sink
                val handler = retriever.handler
                var errorString: String
                try {
                    // If reading fails with IOException or UnsupportedOperationException, the sink
                    // is failed with the message prefixed by "Retrieving error failed: ", and run
                    // returns without calling deliverError.
                    errorString = DescriptorReader.readText(pfd, handler.encoding, true)
                } catch (e: IOException) {
                    errorSink.fail(CompletionListener(StringUtils.appendMessage(e, StringBuilder("Retrieving error failed: "))))
                    return
                } catch (e: UnsupportedOperationException) {
                    errorSink.fail(CompletionListener(StringUtils.appendMessage(e, StringBuilder("Retrieving error failed: "))))
                    return
                } catch (e: DecodingException) {
                    // DecodingException is rethrown as an AssertionError rather than being
                    // reported to the sink.
                    throw AssertionError("unreachable")
                }
                // This is reached only after the text was read successfully. The handler then
                // receives the sink, argument and text.
                handler.deliverError(errorSink, argument, errorString)
            }
        }
    }
}
