package com.selnodex.ui.internal.ui

import androidx.compose.runtime.mutableIntStateOf

// -- NaturalExtent --

/** Cached result of a natural extent query. The size values are backed by snapshot state so
 *  layouts that read them during measure are invalidated when new values are written. */
internal class NaturalExtent {
    val minWidth = mutableIntStateOf(0)
    val maxWidth = mutableIntStateOf(0)
    val height = mutableIntStateOf(0)
    /**
     * A plain var, so setting it triggers no recomposition or remeasure.
     */
    var queried = false
}
