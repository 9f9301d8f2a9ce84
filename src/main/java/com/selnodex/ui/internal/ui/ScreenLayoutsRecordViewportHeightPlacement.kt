/*
 * Placement callback that places its one measured placeable at offset zero, zero, with no shift
 * from the parent's origin.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.ui.layout.Placeable

internal class ScreenLayoutsRecordViewportHeightPlacement(
    private val placeable: Placeable,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(layout: Placeable.PlacementScope) {
        with(layout) { placeable.place(0, 0) }
    }
}
