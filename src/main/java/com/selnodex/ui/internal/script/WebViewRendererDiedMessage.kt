/*
 * Fixed warning text that recoverFromWebViewRendererDeath logs before it rebuilds the bridge
 * functions.
 */
package com.selnodex.ui.internal.script

internal object WebViewRendererDiedMessage : () -> String {
    override fun invoke(): String =
        "UI v4.3.1: WebView renderer died — re-setting up bridge functions"
}
