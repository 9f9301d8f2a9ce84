/*
 * Turns observer-mode effects into calls on a handler carried by the effect, and turns that
 * handler's start and finish callbacks back into store messages. Purchase and restore each pass
 * two callbacks. Each callback logs, then dispatches its message from a coroutine launched on the
 * given scope. Warnings are only logged, and other effects are ignored.
 */
package com.selnodex.ui.internal.store

import com.selnodex.ui.internal.utils.log
import com.selnodex.ui.listeners.SelnodexUiObserverModeHandler
import com.selnodex.utils.SelnodexLogLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ObserverModeEffectHandler(
    private val scope: CoroutineScope,
    private val flowKey: String,
) : EffectHandler {

    /**
     * The method returns as soon as the callbacks are handed over. The Started and Finished
     * messages arrive later, only if the handler invokes them, and this method does not check how
     * often or in what order that happens.
     */
    override fun handle(effect: Effect, dispatch: (Message) -> Unit) {
        when (effect) {
            is Effect.InitiateObserverModePurchase -> {
                log(SelnodexLogLevel.VERBOSE) { "UI v4.3.1: $flowKey observerModeHandler: onPurchaseInitiated begin" }
                effect.handler.onPurchaseInitiated(
                    effect.product,
                    SelnodexUiObserverModeHandler.PurchaseStartCallback {
                        log(SelnodexLogLevel.VERBOSE) { "UI v4.3.1: $flowKey observerModeHandler: onStartPurchase called" }
                        // The dispatch runs inside a coroutine launched on the injected scope, so
                        // it is not sent if that scope is already cancelled.
                        scope.launch { dispatch(Message.ObserverPurchaseStarted(effect.product)) }
                    },
                    SelnodexUiObserverModeHandler.PurchaseFinishCallback {
                        log(SelnodexLogLevel.VERBOSE) { "UI v4.3.1: $flowKey observerModeHandler: onFinishPurchase called" }
                        scope.launch { dispatch(Message.ObserverPurchaseFinished(effect.product)) }
                    },
                )
            }

            is Effect.InitiateObserverModeRestore -> {
                log(SelnodexLogLevel.VERBOSE) { "UI v4.3.1: $flowKey observerModeHandler: onRestoreInitiated begin" }
                effect.restoreHandler.onRestoreInitiated(
                    SelnodexUiObserverModeHandler.RestoreStartCallback {
                        log(SelnodexLogLevel.VERBOSE) { "UI v4.3.1: $flowKey observerModeHandler: onStartRestore called" }
                        scope.launch { dispatch(Message.ObserverRestoreStarted) }
                    },
                    SelnodexUiObserverModeHandler.RestoreFinishCallback {
                        log(SelnodexLogLevel.VERBOSE) { "UI v4.3.1: $flowKey observerModeHandler: onFinishRestore called" }
                        scope.launch { dispatch(Message.ObserverRestoreFinished) }
                    },
                )
            }

            is Effect.ObserverModeWarning -> {
                // Logs at the level carried by the effect, not at VERBOSE.
                log(effect.level) { "UI v4.3.1: $flowKey ${effect.message}" }
            }

            else -> Unit
        }
    }
}
