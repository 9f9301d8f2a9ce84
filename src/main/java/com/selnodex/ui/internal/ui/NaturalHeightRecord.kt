package com.selnodex.ui.internal.ui

import androidx.compose.runtime.mutableIntStateOf

// -- NaturalHeightRecord --

/** Snapshot-backed natural height, with a flag telling whether it has been queried. */
internal class NaturalHeightRecord {
    val height = mutableIntStateOf(0)
    var queried = false
    /**
     * Equal values are skipped so readers aren't invalidated when nothing changed.
     */
    fun write(value: Int) { if (height.intValue != value) height.intValue = value }
}
