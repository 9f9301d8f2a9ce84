package com.selnodex.ui.internal.ui.attributes

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A declared width or height. */
public sealed interface DimSpec {
    /** Exactly [value]. */
    public data class Specified(val value: DimValue) : DimSpec
    /** At least [value], growing with the content. */
    public data class Min(val value: DimValue) : DimSpec
    /** The content's size, shrinking down to [min] when space is short. */
    public data class Shrink(val min: DimValue) : DimSpec
    /** All the space offered. */
    public data object FillMax : DimSpec

    public enum class Axis { X, Y }
}

/** A length in dp, or with [percent] a share (0..100) of the screen along an axis. */
public data class DimValue(val value: Float, val percent: Boolean = false)

/** This length in dp; a percentage is taken of the screen's width (X) or height (Y). */
@Composable
internal fun DimValue.toExactDp(axis: DimSpec.Axis): Dp {
    if (!percent) return value.dp
    val configuration = LocalConfiguration.current
    val screenDp = if (axis == DimSpec.Axis.X) configuration.screenWidthDp else configuration.screenHeightDp
    return (screenDp * value / 100f).dp
}
