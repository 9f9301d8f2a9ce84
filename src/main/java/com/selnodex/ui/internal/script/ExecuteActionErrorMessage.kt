/*
 * Builds, only when invoked, the log text for a failed action: the action's path component values
 * joined with dots, then the exception's localized message.
 */
package com.selnodex.ui.internal.script

internal class ExecuteActionErrorMessage(
    private val funcPath: List<PathComponent>,
    private val e: Exception,
) : () -> String {
    override fun invoke(): String =
        "UI v4.3.1 error: Error executing action '${
            funcPath.joinToString(".", transform = executeActionErrorPathToString)}': ${e.localizedMessage}"
}
