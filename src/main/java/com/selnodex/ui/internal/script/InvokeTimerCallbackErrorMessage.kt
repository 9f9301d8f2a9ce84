/*
 * Builds, only when invoked, the log text for a failed timer callback, quoting the timer id and
 * the exception's message.
 */
package com.selnodex.ui.internal.script

internal class InvokeTimerCallbackErrorMessage(
    private val timerId: String,
    private val e: Exception,
) : () -> String {
    override fun invoke(): String =
        "UI v4.3.1 error: Error invoking timer callback for '$timerId': ${e.localizedMessage}"
}
