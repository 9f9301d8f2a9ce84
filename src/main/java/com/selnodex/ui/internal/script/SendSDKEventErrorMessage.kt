/*
 * Builds, on invoke, the log text for a Kotlin-side exception thrown while sending an SDK event.
 */
package com.selnodex.ui.internal.script

internal class SendSDKEventErrorMessage(private val e: Exception) : () -> String {
    override fun invoke(): String =
        "UI v4.3.1 error: Error sending SDK event: ${e.localizedMessage}"
}
