/*
 * Builds, on invoke, the notice for an SDK event sent when handleSDKEvent is not defined, quoting
 * the event's JSON.
 */
package com.selnodex.ui.internal.script

internal class SendSDKEventUnhandledMessage(private val eventJson: String) : () -> String {
    override fun invoke(): String =
        "UI v4.3.1: handleSDKEvent not defined, ignoring event: $eventJson"
}
