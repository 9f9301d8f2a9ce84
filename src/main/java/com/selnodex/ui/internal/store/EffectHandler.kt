package com.selnodex.ui.internal.store

/** Acts on the effects it knows and sends its results through [dispatch]; others are ignored. */
public fun interface EffectHandler {
    public fun handle(effect: Effect, dispatch: (Message) -> Unit)
}
