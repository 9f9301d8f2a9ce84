package com.selnodex.ui.internal.store

import com.selnodex.models.SelnodexPaywallProduct
import com.selnodex.ui.internal.ui.NavigationEntry
import com.selnodex.ui.internal.utils.TwoWayBinding

/** What the UI and the effect handlers send to the store. */
public sealed interface Message {
    public data class ObserverPurchaseStarted(val product: SelnodexPaywallProduct) : Message
    public data class ObserverPurchaseFinished(val product: SelnodexPaywallProduct) : Message
    public data object ObserverRestoreStarted : Message
    public data object ObserverRestoreFinished : Message

    /** A control changed the value of [binding] on [screen] (null when not tied to a screen). */
    public data class ValueChanged(
        val binding: TwoWayBinding,
        val value: Any?,
        val screen: NavigationEntry?,
    ) : Message
}
