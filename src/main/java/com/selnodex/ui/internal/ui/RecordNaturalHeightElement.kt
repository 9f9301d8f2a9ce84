package com.selnodex.ui.internal.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.unit.Constraints

/**
 * On each measure, writes the child's natural height (its max intrinsic height at the width it
 * got, plus [extraPx]) through [write] and marks [record] as queried.
 */
internal data class RecordNaturalHeightElement(
    val record: NaturalHeightRecord,
    val extraPx: Int,
    val write: (Int) -> Unit,
) : ModifierNodeElement<RecordNaturalHeightNode>() {
    override fun create() = RecordNaturalHeightNode(record, extraPx, write)
    override fun update(node: RecordNaturalHeightNode) {
        node.record = record
        node.extraPx = extraPx
        node.write = write
    }
}

internal class RecordNaturalHeightNode(
    var record: NaturalHeightRecord,
    var extraPx: Int,
    var write: (Int) -> Unit,
) : Modifier.Node(), LayoutModifierNode {
    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable = measurable.measure(constraints)
        val natural = NaturalHeightQuery.run { measurable.maxIntrinsicHeight(placeable.width) }
        record.queried = true
        write(natural + extraPx)
        return layout(placeable.width, placeable.height) { placeable.place(0, 0) }
    }
}

/** Reports zero intrinsic widths, and as intrinsic height the recorded height once [record] was queried (else zero). */
internal data class RecordedHeightIntrinsicsElement(
    val record: NaturalHeightRecord,
) : ModifierNodeElement<RecordedHeightIntrinsicsNode>() {
    override fun create() = RecordedHeightIntrinsicsNode(record)
    override fun update(node: RecordedHeightIntrinsicsNode) {
        node.record = record
    }
}

internal class RecordedHeightIntrinsicsNode(
    var record: NaturalHeightRecord,
) : Modifier.Node(), LayoutModifierNode {
    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable = measurable.measure(constraints)
        return layout(placeable.width, placeable.height) { placeable.place(0, 0) }
    }

    private fun recordedHeight(): Int = if (record.queried) record.height.intValue else 0

    override fun IntrinsicMeasureScope.minIntrinsicWidth(measurable: IntrinsicMeasurable, height: Int): Int = 0
    override fun IntrinsicMeasureScope.maxIntrinsicWidth(measurable: IntrinsicMeasurable, height: Int): Int = 0
    override fun IntrinsicMeasureScope.minIntrinsicHeight(measurable: IntrinsicMeasurable, width: Int): Int = recordedHeight()
    override fun IntrinsicMeasureScope.maxIntrinsicHeight(measurable: IntrinsicMeasurable, width: Int): Int = recordedHeight()
}
