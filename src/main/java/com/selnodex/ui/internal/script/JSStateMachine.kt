package com.selnodex.ui.internal.script

import com.selnodex.ui.internal.utils.log
import com.selnodex.utils.SelnodexLogLevel
import kotlinx.coroutines.CancellationException

/**
 * The flow's script engine state. [installBridge] loads the bridge script into the engine; it runs
 * again after the engine lost its state (sandbox or renderer death), after [onEngineStateLost].
 */
internal class JSStateMachine(
    private val installBridge: suspend () -> Unit,
) {
    var onEngineStateLost: (() -> Unit)? = null

    suspend fun setupBridgeFunctions() {
        try {
            installBridge()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            log(SelnodexLogLevel.ERROR, SetupBridgeFunctionsErrorMessage(e))
        }
    }
}
