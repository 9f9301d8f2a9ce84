/*
 * Builds, only when invoked, the log text for a failed restore callback, quoting the callback id
 * and the exception's message.
 */
package com.selnodex.ui.internal.script

internal class InvokeRestoreCallbackErrorMessage(
    private val callbackId: String,
    private val e: Exception,
) : () -> String {
    override fun invoke(): String =
        "UI v4.3.1 error: Error invoking restore callback for '$callbackId': ${e.localizedMessage}"
}
