/*
 * A no-op callback object: invoking it does nothing and returns Unit.
 */
package com.selnodex.ui.internal.ui

private object ScreenLayoutsHeroLayoutEmpty : () -> Unit {
    override fun invoke() = Unit
}
