/*
 * Assembles the ordered list of effect handlers a FlowViewModel uses, joining optional
 * caller-supplied handlers with a fixed default set. Most defaults share the view model's
 * coroutine scope, so work they launch is cancelled when the view model is cleared. Several read
 * the activity and the listener through lambdas, so they see values set on the view model after
 * this list is built.
 */
package com.selnodex.ui.internal.ui

import androidx.lifecycle.viewModelScope

import com.selnodex.ui.internal.store.AnalyticsEffectHandler
import com.selnodex.ui.internal.store.ConfigEffectHandler
import com.selnodex.ui.internal.store.DataLoadingEffectHandler
import com.selnodex.ui.internal.store.EffectHandler
import com.selnodex.ui.internal.store.EventDispatcherEffectHandler
import com.selnodex.ui.internal.store.FocusLossVerifier
import com.selnodex.ui.internal.store.JsEffectHandler
import com.selnodex.ui.internal.store.ListenerEffectHandler
import com.selnodex.ui.internal.store.ObserverModeEffectHandler
import com.selnodex.ui.internal.store.PurchaseEffectHandler
import com.selnodex.ui.internal.store.TimerCallbackScheduler
import com.selnodex.ui.internal.store.TimerEffectHandler

internal fun buildEffectHandlers(
    vm: FlowViewModel,
    args: FlowViewModelArgs,
): List<EffectHandler> {
    val scope = vm.viewModelScope

    val defaultHandlers = listOf(
        JsEffectHandler(scope, args.stateHandler),
        PurchaseEffectHandler(
            scope = scope,
            flowKey = args.flowKey,
            activityProvider = { vm.activityProvider?.invoke() },
            contextAwareListenerProvider = { vm.contextAwareListener },
        ),
        ObserverModeEffectHandler(scope, args.flowKey),
        DataLoadingEffectHandler(scope, args.flowKey, args.mediaFetchService),
        ListenerEffectHandler(
            contextAwareListenerProvider = { vm.contextAwareListener },
        ),
        EventDispatcherEffectHandler(vm.eventDispatcher),
        ConfigEffectHandler(args.textResolver),
        AnalyticsEffectHandler(args.flowKey),
        TimerEffectHandler(args.cacheRepository),
        TimerCallbackScheduler(scope),
        FocusLossVerifier(scope),
    )

    // Extra handlers are plain functions; each one is wrapped as an EffectHandler and placed before the defaults.
    val extraFactory = args.extraEffectHandlerFactory
    // A null factory or a null result gives no extra handlers; the factory is invoked once, with
    // the same scope as the defaults.
    val extra: List<EffectHandler> = extraFactory?.invoke(scope)?.map { externalHandler ->
        EffectHandler { effect, dispatch ->
            externalHandler(effect, dispatch)
        }
    } ?: emptyList()

    // Example: two extra handlers plus the eleven defaults give thirteen entries, with the extras
    // at indices 0 and 1.
    return extra + defaultHandlers
}
