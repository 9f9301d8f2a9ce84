/*
 * Recovers after the sandbox dies. It logs a warning, notifies the optional lost-state listener,
 * and then sets up the bridge functions again.
 */
package com.selnodex.ui.internal.script

import com.selnodex.ui.internal.utils.log
import com.selnodex.utils.SelnodexLogLevel

internal suspend fun JSStateMachine.recoverFromSandboxDeath() {
    log(SelnodexLogLevel.WARN) { InitializeSandboxDiedMessage() }
    onEngineStateLost?.invoke()
    setupBridgeFunctions()
}
