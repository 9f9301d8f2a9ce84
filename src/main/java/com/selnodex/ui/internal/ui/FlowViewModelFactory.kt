/*
 * Builds FlowViewModel instances for ViewModelProvider from one FlowViewModelArgs. The effect
 * handlers are attached after construction because building them needs the finished view model.
 */
package com.selnodex.ui.internal.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class FlowViewModelFactory(
    private val vmArgs: FlowViewModelArgs,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts FlowViewModel or any supertype of it, such as ViewModel itself; any other
        // requested class throws.
        if (modelClass.isAssignableFrom(FlowViewModel::class.java)) {
            return FlowViewModel(
                flowKey = vmArgs.flowKey,
                isObserverMode = vmArgs.isObserverMode,
                textResolver = vmArgs.textResolver,
                stateHandler = vmArgs.stateHandler,
            ).also { vm ->
                vm.effectHandlers = buildEffectHandlers(vm, vmArgs)
            } as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
