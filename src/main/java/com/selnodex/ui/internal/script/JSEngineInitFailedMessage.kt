/*
 * Builds, on invoke, the error text for a JS engine that failed to start, with scripting left
 * disabled.
 */
package com.selnodex.ui.internal.script

internal class JSEngineInitFailedMessage(
    private val e: Throwable,
) : () -> String {
    override fun invoke(): String =
        "UI v4.3.1 error: JS engine initialization failed; scripting disabled: ${e.localizedMessage}"
}
