/*
 * Builds, only when invoked, the log text for a failed hasFunction check, naming the dot-joined
 * path and the exception's localized message.
 */
package com.selnodex.ui.internal.script

internal class HasFunctionErrorMessage(
    private val path: List<PathComponent>,
    private val e: Exception,
) : () -> String {
    override fun invoke(): String =
        "UI v4.3.1 error: Error checking hasFunction for '${
            path.joinToString(".", transform = hasFunctionErrorPathToString)}': ${e.localizedMessage}"
}
