/*
 * Counts nested min-intrinsic-width queries in one shared counter, so active tells whether any is
 * running.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.ui.layout.IntrinsicMeasurable

internal object HStackMinWidthQuery {

    // Nesting depth of running min-intrinsic-width queries.
    private var depth: Int = 0

    val active: Boolean get() = depth > 0

    fun minIntrinsicWidth(measurable: IntrinsicMeasurable, height: Int): Int {
        depth++
        try {
            return measurable.minIntrinsicWidth(height)
        } finally {
            depth--
        }
    }
}
