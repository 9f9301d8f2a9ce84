/*
 * Builds, on invoke, the log text for a JS error reported during sendSDKEvent, from its message
 * string.
 */
package com.selnodex.ui.internal.script

internal class SendSDKEventJsErrorMessage(private val errorMessage: String) : () -> String {
    override fun invoke(): String =
        "UI v4.3.1 error: JS error during sendSDKEvent: $errorMessage"
}
