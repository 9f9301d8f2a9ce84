/*
 * Lays out children in a row, left to right, with a pixel gap before each child taken from
 * stackGapsPx. measure subtracts the gaps from the maximum width and hands the rest to distribute.
 * distribute gives non-spacer cells equal running shares, then gives spacers weight-proportional
 * shares of what is left, and learns through a callback how much width each cell used. The height
 * intrinsics run the same distribute pass with intrinsic queries in place of measuring, so they
 * predict measure's height. Specs come from cells only when its size equals the child count;
 * otherwise every child is treated as DEFAULT_CELL.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import kotlin.math.max
import kotlin.math.min

/**
 * Horizontal stack measure: non-spacer cells share the width in ascending
 * flexibility order, then spacers split what is left by weight.
 */
internal class HStackMeasurePolicy(
    private val spacing: Dp,
    private val verticalAlignment: Alignment.Vertical,
    private val cells: List<HStackCellSpec>,
    private val slots: List<SectionPresenceSlot>? = null,
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        val n = measurables.size
        // With no children the layout takes the smallest allowed size and places nothing.
        if (n == 0) {
            return layout(constraints.minWidth, constraints.minHeight) {}
        }

        // gapsPx has one entry per child, and gapsPx[i] is the space placed before child i.
        // totalWidth starts as the gap total, and child widths are added to it after measuring.
        val gapsPx = stackGapsPx(spacing.roundToPx(), n, slots)
        var totalWidth = gapsPx.sum()
        // This bound is passed to distribute as the height used for the children's intrinsic width
        // queries.
        val crossMax = if (constraints.hasBoundedHeight) constraints.maxHeight else Int.MAX_VALUE

        val placeables = arrayOfNulls<Placeable>(n)
        // When the width is unbounded this is Int.MAX_VALUE, which turns off all share arithmetic
        // in distribute and measures every cell with unbounded width.
        val available = availableWidth(constraints.maxWidth, constraints.hasBoundedWidth, totalWidth)

        distribute(measurables, available, constraints.maxWidth, crossMax) { i, cellAvail ->
            val minW = if (kindOf(i, n).kind == HStackCellKind.SPACER && cellAvail != Int.MAX_VALUE) {
                // A spacer with a finite allocation is forced to exactly that width. Other cells
                // may come out narrower and leave the unused width to later cells.
                cellAvail
            } else {
                0
            }
            // A minimum height of 0 lets a shorter cell be placed by verticalAlignment inside the
            // row height.
            val placeable = measurables[i].measure(
                Constraints(
                    minWidth = minW,
                    maxWidth = cellAvail,
                    minHeight = 0,
                    maxHeight = constraints.maxHeight,
                ),
            )
            placeables[i] = placeable
            // The width returned here is what distribute subtracts from the remaining width.
            placeable.width
        }

        var maxHeight = 0
        for (i in 0 until n) {
            // The non-null assertion holds because distribute calls the callback once for every
            // index: spacers and non-spacers together cover all n.
            val placeable = placeables[i]!!
            totalWidth += placeable.width
            maxHeight = max(maxHeight, placeable.height)
        }

        // If the children plus gaps are wider than maxWidth, the layout is clamped to maxWidth
        // while the children are still placed at their full running offsets.
        val layoutWidth = totalWidth.coerceIn(constraints.minWidth, constraints.maxWidth)
        val layoutHeight = maxHeight.coerceIn(constraints.minHeight, constraints.maxHeight)

        return layout(layoutWidth, layoutHeight) {
            // For example, with gapsPx [0, 8, 8] and widths 20, 30 and 10, children land at x 0,
            // 28 and 66, and totalWidth is 76.
            var x = 0
            placeables.forEachIndexed { i, placeable ->
                val stackedX = x + gapsPx[i]
                val y = verticalAlignment.align(placeable!!.height, layoutHeight)
                placeable.place(stackedX, y)
                x = stackedX + placeable.width
            }
        }
    }

    // Sum of natural widths plus gaps; a spacer with a minimum width
    // counts that minimum instead.
    override fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int,
    ): Int {
        var sum = 0
        for (i in measurables.indices) {
            // A spacer with a positive minimum width counts that minimum. Any other cell,
            // including a spacer with a zero minimum, counts its own intrinsic width.
            sum += spacerMinOf(i, measurables.size).takeIf { it > 0 }
                ?: measurables[i].maxIntrinsicWidth(height)
        }
        return sum + stackGapsPx(spacing.roundToPx(), measurables.size, slots).sum()
    }

    // Same rule as maxIntrinsicWidth, using the cells' min intrinsic widths.
    override fun IntrinsicMeasureScope.minIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int,
    ): Int {
        var sum = 0
        for (i in measurables.indices) {
            sum += spacerMinOf(i, measurables.size).takeIf { it > 0 }
                ?: measurables[i].minIntrinsicWidth(height)
        }
        return sum + stackGapsPx(spacing.roundToPx(), measurables.size, slots).sum()
    }

    // Height intrinsic simulates the same width distribution so the
    // reported height matches what measure will produce — a cell whose
    // intrinsic width is capped by a sibling takes its height at the
    // capped width, not its uncapped max.
    override fun IntrinsicMeasureScope.maxIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int,
    ): Int = intrinsicHeight(measurables, width) { m, h -> m.maxIntrinsicHeight(h) }

    /**
     * Uses the same simulated distribution as maxIntrinsicHeight, asking each cell for its min
     * intrinsic height.
     */
    override fun IntrinsicMeasureScope.minIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int,
    ): Int = intrinsicHeight(measurables, width) { m, h -> m.minIntrinsicHeight(h) }

    /**
     * The callback reports the queried width as spent, mirroring placeable.width in measure, so
     * later cells see the same remaining width they would see during measure.
     */
    private fun IntrinsicMeasureScope.intrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int,
        heightOf: (IntrinsicMeasurable, Int) -> Int,
    ): Int {
        val n = measurables.size
        if (n == 0) return 0

        val gapsPx = stackGapsPx(spacing.roundToPx(), n, slots)
        val available = availableWidth(
            maxWidth = width,
            hasBoundedWidth = width != Int.MAX_VALUE,
            totalSpacing = gapsPx.sum(),
        )

        var maxHeight = 0
        // Int.MAX_VALUE is passed as the height for the children's width queries inside
        // distribute.
        distribute(measurables, available, width, Int.MAX_VALUE) { i, cellAvail ->
            val m = measurables[i]
            val intrinsicW = m.maxIntrinsicWidth(Int.MAX_VALUE)
            val query = when {
                cellAvail == Int.MAX_VALUE -> intrinsicW
                // A cell reporting zero intrinsic width is queried at its whole share, not at
                // zero.
                intrinsicW == 0 -> cellAvail
                // Flex cells take their whole share.
                kindOf(i, n).kind == HStackCellKind.SPACER ||
                    kindOf(i, n).kind == HStackCellKind.FILL_WIDTH ||
                    kindOf(i, n).kind == HStackCellKind.GREEDY_ROOT ->
                    cellAvail
                // Other cells are never queried wider than their natural width.
                else -> min(intrinsicW, cellAvail)
            }
            maxHeight = max(maxHeight, heightOf(m, query))
            query
        }
        return maxHeight
    }

    private inline fun Density.distribute(
        measurables: List<IntrinsicMeasurable>,
        available: Int,
        bound: Int,
        intrinsicHeight: Int,
        place: (index: Int, cellAvailable: Int) -> Int,
    ) {
        val n = measurables.size
        val minW = IntArray(n)
        val naturalW = LongArray(n)
        // Cells are ranked only for a bounded width with more than one child; otherwise cells keep
        // index order and no intrinsic queries are made here.
        val sorted = n > 1 && available != Int.MAX_VALUE

        if (sorted) {
            for (i in 0 until n) {
                val m = measurables[i]
                val cell = kindOf(i, n)
                // If a cell's intrinsic query throws IllegalStateException, it gets minimum 0 and
                // flexibility 0, so it sorts among the first.
                try {
                    when (cell.kind) {
                        HStackCellKind.TEXT_LIKE -> {
                            minW[i] = 0
                            naturalW[i] = m.maxIntrinsicWidth(intrinsicHeight).toLong()
                        }
                        HStackCellKind.SIZE_DRIVEN_UNSIZED -> {
                            minW[i] = 0
                            // Allocated last, together with the flex cells.
                            naturalW[i] = Long.MAX_VALUE
                        }
                        HStackCellKind.SIZE_DRIVEN_SIZED -> {
                            // A fixed minimum with zero flexibility puts this cell early, and its
                            // share is raised to at least this minimum.
                            minW[i] = cell.minWidth.roundToPx()
                            naturalW[i] = 0L
                        }
                        HStackCellKind.SPACER,
                        HStackCellKind.FILL_WIDTH,
                        HStackCellKind.GREEDY_ROOT,
                        -> {
                            minW[i] = 0
                            naturalW[i] = Long.MAX_VALUE
                        }
                        HStackCellKind.DEFAULT -> {
                            // Flexibility is how much wider than its minimum
                            // the cell would like to be.
                            val measuredMin = HStackMinWidthQuery.minIntrinsicWidth(m, intrinsicHeight)
                            val measuredNat = m.maxIntrinsicWidth(intrinsicHeight)
                            minW[i] = measuredMin
                            // For example, min 40 and natural 100 give flexibility 60, so the cell
                            // is served after cells wanting less extra width.
                            naturalW[i] = (measuredNat - measuredMin).coerceAtLeast(0).toLong()
                        }
                    }
                } catch (_: IllegalStateException) {
                    minW[i] = 0
                    naturalW[i] = 0L
                }
            }
        }

        // sortedBy is stable, so cells with equal flexibility keep index order, and Long.MAX_VALUE
        // cells come last.
        val indices = if (sorted) {
            (0 until n).sortedBy { naturalW[it] }
        } else {
            (0 until n).toList()
        }

        val spacerIdx = indices.filter { kindOf(it, n).kind == HStackCellKind.SPACER }
        val nonSpacerIdx = indices.filter { kindOf(it, n).kind != HStackCellKind.SPACER }

        var spacerMinTotal = 0
        // Spacer minimums are reserved up front so non-spacer cells cannot use up that width.
        for (i in spacerIdx) spacerMinTotal += spacerMinOf(i, n)

        var remaining = available
        if (remaining != Int.MAX_VALUE) {
            remaining -= spacerMinTotal
            if (remaining < 0) remaining = 0
        }
        var peersLeft = nonSpacerIdx.size
        for (pos in nonSpacerIdx) {
            var cellAvailable: Int = if (remaining == Int.MAX_VALUE) {
                Int.MAX_VALUE
            } else {
                // Example: 300 remaining across 3 peers gives 100. If that cell uses only 40, the
                // next share is 260 / 2 = 130. A share is raised to the cell's minimum and then
                // capped at bound.
                val share = remaining / peersLeft
                val c = if (share < minW[pos]) minW[pos] else share
                if (c > bound) bound else c
            }
            val spent = place(pos, cellAvailable)
            if (remaining != Int.MAX_VALUE) {
                remaining -= spent
                if (remaining < 0) remaining = 0
                peersLeft--
            }
        }

        // The reserved spacer minimums are returned so spacers divide everything left.
        if (remaining != Int.MAX_VALUE) remaining += spacerMinTotal

        var spacerWeightLeft = 0f
        for (i in spacerIdx) spacerWeightLeft += weightOf(i, n)

        for (pos in spacerIdx) {
            val w = weightOf(pos, n)
            // A spacer never gets less than its own minimum, even when no width remains.
            var target = spacerMinOf(pos, n)
            if (remaining != Int.MAX_VALUE) {
                // Example: 90 remaining with weights 1 and 2 gives the first spacer 30. Then 60
                // remain with weight 2 left, so the second spacer gets 60.
                val rawShare = remaining * w / spacerWeightLeft
                val uncapped = rawShare.toInt()
                val share = if (uncapped > bound) bound else uncapped
                if (share > target) target = share
            }
            val spent = place(pos, target)
            if (remaining != Int.MAX_VALUE) {
                remaining -= spent
                if (remaining < 0) remaining = 0
                spacerWeightLeft -= w
            }
        }
    }

    /**
     * The result is never negative. An unbounded width maps to Int.MAX_VALUE, which callers treat
     * as unbounded.
     */
    private fun availableWidth(maxWidth: Int, hasBoundedWidth: Boolean, totalSpacing: Int): Int =
        if (hasBoundedWidth) (maxWidth - totalSpacing).coerceAtLeast(0) else Int.MAX_VALUE

    /**
     * Any mismatch between cells and the child count makes every cell DEFAULT_CELL.
     */
    private fun kindOf(i: Int, n: Int): HStackCellSpec =
        if (cells.size == n) cells[i] else DEFAULT_CELL

    private fun Density.spacerMinOf(i: Int, n: Int): Int {
        val cell = kindOf(i, n)
        return if (cell.kind == HStackCellKind.SPACER) cell.minWidth.roundToPx() else 0
    }

    private fun weightOf(i: Int, n: Int): Float {
        val w = kindOf(i, n).weight
        // Weights are floored at 0.01, which keeps spacerWeightLeft positive for each spacer's
        // share division.
        return if (w < 0.01f) 0.01f else w
    }
}
