/*
 * Measures text so that its reported width follows the laid-out lines instead of the full measured
 * width. The text composable passes each layout to onTextLayout, which stores it. The layout
 * modifier reads that stored result after measuring and uses it only when its width equals the
 * measured width. A PushOutInput, when present and the width is bounded, caps the maximum width
 * before measuring. Intrinsic queries pass straight through, except while the stack min-size
 * queries are active.
 */
package com.selnodex.ui.internal.ui.element

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.Constraints
import com.selnodex.ui.internal.ui.HStackMinWidthQuery
import com.selnodex.ui.internal.ui.VStackMinHeightQuery

internal class TightWidthController {

    /**
     * Holds the most recent layout, shared by the callback and every modifier this controller
     * creates.
     */
    private var last: TextLayoutResult? = null

    val onTextLayout: (TextLayoutResult) -> Unit = { layoutResult ->
        last = layoutResult
    }

    fun modifier(pushOut: PushOutInput?): Modifier = TightWidthModifier(pushOut)

    inner class TightWidthModifier(
        private val pushOut: PushOutInput?,
    ) : LayoutModifier {

        override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
            val minW = constraints.minWidth
            // The cap is asked for only when a finite maxWidth exists to hand it.
            val override = if (pushOut != null && constraints.hasBoundedWidth) {
                pushOut.capFor(constraints.maxWidth, measurable, this)
            } else null
            // minWidth is lowered to the cap so the copy stays valid. For example, min 200 with
            // cap 150 gives 150..150.
            val measureConstraints =
                if (override == null) constraints else constraints.copy(minWidth = minOf(minW, override), maxWidth = override)

            val placeable = measurable.measure(measureConstraints)
            val layout = last
            // Without a matching text layout, fall back to the measured width clamped to the constraints
            if (layout == null || layout.multiParagraph.lineCount == 0 || layout.size.width != placeable.width) {
                return layout(
                    placeable.width.coerceIn(minW, constraints.maxWidth),
                    placeable.height,
                    emptyMap()
                ) { placeable.place(0, 0, 0f) }
            }
            val extent = lineExtents(layout)
            // The reported width and the horizontal offset come from the line extents, not from
            // the placeable width.
            val box = tightTextBox(extent, placeable.width, minW, constraints.maxWidth)

            return layout(box.width, placeable.height, emptyMap()) { placeable.place(box.offsetX, 0, 0f) }
        }

        override fun IntrinsicMeasureScope.minIntrinsicWidth(measurable: IntrinsicMeasurable, height: Int): Int {
            // Returning 0 here lets this text add no minimum width to an active HStack query.
            if (HStackMinWidthQuery.active) return 0
            return measurable.minIntrinsicWidth(height)
        }

        override fun IntrinsicMeasureScope.maxIntrinsicHeight(measurable: IntrinsicMeasurable, width: Int): Int {
            return measurable.maxIntrinsicHeight(width)
        }

        override fun IntrinsicMeasureScope.maxIntrinsicWidth(measurable: IntrinsicMeasurable, height: Int): Int {
            return measurable.maxIntrinsicWidth(height)
        }

        override fun IntrinsicMeasureScope.minIntrinsicHeight(measurable: IntrinsicMeasurable, width: Int): Int {
            val natural = measurable.minIntrinsicHeight(width)
            // For example, a natural height of 60 against a single-line height of 20 returns 20.
            if (VStackMinHeightQuery.active) {
                val fillHeight = measurable.minIntrinsicHeight(Int.MAX_VALUE)
                if (fillHeight <= natural) return fillHeight
            }
            return natural
        }
    }
}
