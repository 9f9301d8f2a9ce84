/*
 * Builds, on invoke, the notice for falling back from JSEngineAndroidx to JSEngineWebView,
 * including the Throwable's message.
 */
package com.selnodex.ui.internal.script

internal class JSEngineFallbackMessage(
    private val e: Throwable,
) : () -> String {
    override fun invoke(): String =
        "UI v4.3.1: JSEngineAndroidx unavailable, falling back to JSEngineWebView: ${e.localizedMessage}"
}
