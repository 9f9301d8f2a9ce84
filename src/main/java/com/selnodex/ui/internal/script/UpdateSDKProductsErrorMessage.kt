/*
 * Builds, on invoke, the log text for a failure while updating SDKProducts.
 */
package com.selnodex.ui.internal.script

internal class UpdateSDKProductsErrorMessage(
    private val e: Exception,
) : () -> String {
    override fun invoke(): String =
        "UI v4.3.1 error: Error updating SDKProducts: ${e.localizedMessage}"
}
