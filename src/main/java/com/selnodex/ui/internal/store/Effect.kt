package com.selnodex.ui.internal.store

import com.selnodex.models.SelnodexPaywallProduct
import com.selnodex.ui.listeners.SelnodexUiObserverModeHandler
import com.selnodex.utils.SelnodexLogLevel

/** Work the store asks its [EffectHandler]s to do; results come back as [Message]s. */
public sealed interface Effect {
    /** In observer mode the host's [handler] runs the purchase of [product]. */
    public class InitiateObserverModePurchase(
        public val handler: SelnodexUiObserverModeHandler,
        public val product: SelnodexPaywallProduct,
    ) : Effect

    /** In observer mode the host's [restoreHandler] runs the restore. */
    public class InitiateObserverModeRestore(
        public val restoreHandler: SelnodexUiObserverModeHandler,
    ) : Effect

    /** A warning about observer mode, for the log. */
    public class ObserverModeWarning(
        public val level: SelnodexLogLevel,
        public val message: String,
    ) : Effect
}
