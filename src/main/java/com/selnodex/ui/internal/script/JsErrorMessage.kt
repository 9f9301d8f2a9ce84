/*
 * Builds, on invoke, the text for a JS-side error from an operation name and a message that are
 * already plain strings.
 */
package com.selnodex.ui.internal.script

internal class JsErrorMessage(
    private val operation: String,
    private val message: String,
) : () -> String {
    override fun invoke(): String =
        "UI v4.3.1 error: JS error during $operation: $message"
}
