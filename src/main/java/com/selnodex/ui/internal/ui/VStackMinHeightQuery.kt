package com.selnodex.ui.internal.ui

import androidx.compose.ui.layout.IntrinsicMeasurable

/**
 * Tracks min-intrinsic-height queries issued through [minIntrinsicHeight];
 * [active] is true while such a query is running.
 */
internal object VStackMinHeightQuery {
    private var depth: Int = 0

    val active: Boolean get() = depth > 0

    fun minIntrinsicHeight(measurable: IntrinsicMeasurable, width: Int): Int {
        // This is a counter rather than a flag, so nested queries keep active true until the
        // outermost returns. The finally block restores it even when measurement throws.
        depth++
        try { return measurable.minIntrinsicHeight(width) } finally { depth-- }
    }
}
