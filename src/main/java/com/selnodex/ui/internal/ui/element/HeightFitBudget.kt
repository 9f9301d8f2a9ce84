package com.selnodex.ui.internal.ui.element

/**
 * Chooses how many lines of one text fit the available height. [onLayout] records the line
 * bottoms while the text is laid out at [cap] lines; [fit] then picks [maxLines] from them.
 * A change of the laid-out width starts over from [cap].
 */
internal class HeightFitBudget(val cap: Int) {
    var maxLines: Int = cap
        private set

    private var capturedWidth = -1
    private var idealBottoms: FloatArray? = null // line bottoms recorded at the cap

    fun fit(maxHeight: Int) {
        // With nothing recorded or no lines, maxLines is left unchanged.
        val bottoms = idealBottoms ?: return
        if (bottoms.isEmpty()) return
        val chosen = when {
            // Unbounded height: keep the cap.
            maxHeight == Int.MAX_VALUE -> cap
            else -> {
                // Number of leading lines whose bottoms fit the height, with a small tolerance,
                // kept within 1..cap.
                var k = bottoms.indexOfFirst { it > (maxHeight + 0.5f) }
                    .let { if (it == -1) bottoms.size else it }
                // For example, with bottoms [20, 40, 60] and maxHeight 45, the first bottom over
                // 45.5 is at index 2, giving 2 lines. When even the first line overflows, 1 line
                // is still kept.
                k.coerceAtLeast(1).coerceAtMost(cap)
            }
        }
        maxLines = chosen
    }

    fun onLayout(proposedWidth: Int, lineBottoms: () -> FloatArray) {
        // Bottoms are recorded only while laid out at the cap, so a reduced layout never replaces
        // the full-text measurements.
        if (maxLines == cap) {
            idealBottoms = lineBottoms() // laid out at the cap
            capturedWidth = proposedWidth
        } else if (proposedWidth != capturedWidth) {
            // Width changed: start over from the cap.
            idealBottoms = null
            maxLines = cap
        }
    }
}
