package com.selnodex.ui.internal.script

/**
 * Builds, only when invoked, the log text for a failed permission callback, quoting the callback
 * id and the exception's message.
 */
internal class InvokePermissionCallbackErrorMessage(
    private val callbackId: String,
    private val e: Exception,
) : () -> String {
    override fun invoke(): String =
        "UI v4.3.1 error: Error invoking permission callback for '$callbackId': ${e.localizedMessage}"
}
