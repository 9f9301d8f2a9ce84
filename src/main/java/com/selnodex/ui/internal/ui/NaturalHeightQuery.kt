package com.selnodex.ui.internal.ui

/**
 * Tracks nesting of natural-size queries; [isActive] is true while at least one [run] block executes.
 */
internal object NaturalHeightQuery {
    var depth: Int = 0

    val isActive: Boolean get() = depth > 0

    inline fun <T> run(block: () -> T): T {
        depth++
        try {
            return block()
        } finally {
            // The finally block keeps depth balanced even when the block throws.
            depth--
        }
    }
}
