/*
 * Fixed warning text that recoverFromSandboxDeath logs before it rebuilds the bridge functions.
 */
package com.selnodex.ui.internal.script

internal object InitializeSandboxDiedMessage : () -> String {
    override fun invoke(): String =
        "UI v4.3.1: Sandbox died — re-setting up bridge functions"
}
