package com.selnodex.ui.internal.ui.attributes

import androidx.compose.foundation.layout.BoxWithConstraintsScope

/**
 * A test on the space a layout gets: its maximum width or height (in dp) must lie within
 * [min]..[max]; a null bound is open.
 */
public data class Condition(
    val dimension: Dimension,
    val min: Float? = null,
    val max: Float? = null,
) {
    public enum class Dimension { WIDTH, HEIGHT }

    internal fun evaluate(scope: BoxWithConstraintsScope): Boolean {
        val available = when (dimension) {
            Dimension.WIDTH -> scope.maxWidth.value
            Dimension.HEIGHT -> scope.maxHeight.value
        }
        return (min == null || available >= min) && (max == null || available <= max)
    }
}

/** True when every condition holds in [scope] (and for an empty list). */
internal fun List<Condition>.evaluateAll(scope: BoxWithConstraintsScope): Boolean = all { it.evaluate(scope) }
