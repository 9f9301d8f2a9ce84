/*
 * Recovers after the WebView renderer dies. It logs a warning, notifies the optional lost-state
 * listener, and then sets up the bridge functions again.
 */
package com.selnodex.ui.internal.script

import com.selnodex.ui.internal.utils.log
import com.selnodex.utils.SelnodexLogLevel

internal suspend fun JSStateMachine.recoverFromWebViewRendererDeath() {
    log(SelnodexLogLevel.WARN) { WebViewRendererDiedMessage() }
    onEngineStateLost?.invoke()
    setupBridgeFunctions()
}
