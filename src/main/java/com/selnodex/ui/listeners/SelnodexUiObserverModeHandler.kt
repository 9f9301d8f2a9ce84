package com.selnodex.ui.listeners

import com.selnodex.models.SelnodexPaywallProduct

/**
 * Set by a host that runs purchases and restores itself (observer mode). The flow hands it the
 * request and two callbacks; the host calls the start callback when its own purchase or restore
 * begins and the finish callback when it ends.
 */
public interface SelnodexUiObserverModeHandler {
    public fun onPurchaseInitiated(
        product: SelnodexPaywallProduct,
        onStart: PurchaseStartCallback,
        onFinish: PurchaseFinishCallback,
    )

    public fun onRestoreInitiated(onStart: RestoreStartCallback, onFinish: RestoreFinishCallback)

    public fun interface PurchaseStartCallback { public fun onPurchaseStarted() }
    public fun interface PurchaseFinishCallback { public fun onPurchaseFinished() }
    public fun interface RestoreStartCallback { public fun onRestoreStarted() }
    public fun interface RestoreFinishCallback { public fun onRestoreFinished() }
}
