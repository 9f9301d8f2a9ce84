package com.selnodex.ui.internal.ui.element

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.Constraints

/**
 * Width cap that pushes the last word of the first line down when a text breaks into two lines
 * with a single word left on the second ([pushOutCap]). Fed with the text's layouts by [onTextLayout].
 */
internal class PushOutInput {
    private var last: TextLayoutResult? = null
    private var cap: Int? = null
    private var cappedAt = -1

    val onTextLayout: (TextLayoutResult) -> Unit = { last = it }

    /** The width to lay the text out at within [maxWidth], or null to leave it as it is. */
    fun capFor(maxWidth: Int, measurable: Measurable, scope: MeasureScope): Int? {
        val layout = last
        // The text is already laid out at the cap found for this width: keep it.
        if (cap != null && cappedAt == maxWidth && layout?.layoutInput?.constraints?.maxWidth == cap) return cap
        cap = null
        if (measurable.maxIntrinsicWidth(Constraints.Infinity) <= maxWidth) return null
        if (layout == null || layout.layoutInput.constraints.maxWidth != maxWidth) return null
        cap = pushOutCap(layout)
        cappedAt = maxWidth
        return cap
    }
}
