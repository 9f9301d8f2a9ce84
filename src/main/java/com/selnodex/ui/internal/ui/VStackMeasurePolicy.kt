package com.selnodex.ui.internal.ui

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

// VStack measure. Top-to-bottom column, `horizontalAlignment` horizontal
// alignment, a gap above each item; when the content is taller than the
// constraints allow, it is positioned by `overflowAnchor`. Natural width
// (widest item) is reported up.
//
// The main axis is allocated by priority:
//
//  - every child reports a minimum height and a flexibility (the difference
//    between its max and min intrinsic height); non-spacers are offered
//    height in ascending flexibility, each getting the larger of its minimum
//    and an equal share of what is left, capped at the bound;
//  - spacers come after all non-spacers and split the remaining space by
//    weight, never below their own minimum height.
internal class VStackMeasurePolicy(
    private val spacing: Dp,
    private val horizontalAlignment: Alignment.Horizontal,
    private val overflowAnchor: Alignment.Vertical,
    private val cells: List<VStackCellSpec>,
    private val slots: List<SectionPresenceSlot>? = null,
) : MeasurePolicy {

    /**
     * Cells apply only when their count matches the children's; any mismatch gives every child the
     * default cell.
     */
    private fun kindOf(index: Int, count: Int): VStackCellSpec =
        if (cells.size == count) cells[index] else DEFAULT_VSTACK_CELL

    // Weights are floored so the spacer division never divides by zero.
    private fun weightOf(index: Int, count: Int): Float =
        kindOf(index, count).weight.coerceAtLeast(0.01f)

    private fun Density.spacerMinOf(index: Int, count: Int): Int {
        val cell = kindOf(index, count)
        return if (cell.kind == VStackCellKind.SPACER) cell.minHeight.roundToPx() else 0
    }

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        val n = measurables.size
        // With no children the layout takes the minimum constraints and places nothing.
        if (n == 0) return layout(constraints.minWidth, constraints.minHeight) {}

        // Space above each child.
        val gaps = stackGapsPx(spacing.roundToPx(), n, slots)
        val totalGaps = gaps.sum()

        val width = if (constraints.hasBoundedWidth) constraints.maxWidth else Int.MAX_VALUE
        val placeables = arrayOfNulls<Placeable>(n)

        distribute(
            measurables,
            availableHeight(constraints.maxHeight, constraints.hasBoundedHeight, totalGaps),
            constraints.maxHeight,
            width,
        ) { i, h ->
            val kind = kindOf(i, n).kind
            // A spacer with a finite offer is forced to exactly that height. An unbounded offer
            // can only be a maximum.
            val p = measurables[i].measure(
                Constraints(
                    minWidth = 0,
                    maxWidth = constraints.maxWidth,
                    minHeight = if (kind == VStackCellKind.SPACER && h != Int.MAX_VALUE) h else 0,
                    maxHeight = h,
                )
            ).also { placeables[i] = it }
            p.height
        }

        var maxWidth = 0
        var maxHeight = totalGaps
        for (p in placeables) {
            // `distribute` calls `place` once for every index, spacers included, so every slot is
            // filled.
            maxHeight += p!!.height
            if (p.width > maxWidth) maxWidth = p.width
        }
        val finalWidth = maxWidth.coerceIn(constraints.minWidth, constraints.maxWidth)
        val finalHeight = maxHeight.coerceIn(constraints.minHeight, constraints.maxHeight)
        // Content taller than the column is positioned by `overflowAnchor`.
        val startOffset = if (maxHeight <= finalHeight) 0 else overflowAnchor.align(maxHeight, finalHeight)

        return layout(finalWidth, finalHeight) {
            var y = startOffset
            placeables.forEachIndexed { index, p ->
                y += gaps[index]
                p!!.place(
                    x = horizontalAlignment.align(p.width, finalWidth, layoutDirection),
                    y = y,
                )
                y += p.height
            }
        }
    }

    override fun IntrinsicMeasureScope.minIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int,
    ): Int {
        return intrinsicWidth(measurables, height) { measurable, h -> measurable.minIntrinsicWidth(h) }
    }

    override fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int,
    ): Int {
        return intrinsicWidth(measurables, height) { measurable, h -> measurable.maxIntrinsicWidth(h) }
    }

    // Widest child at the heights the main-axis allocation would offer it.
    private fun IntrinsicMeasureScope.intrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int,
        widthOf: (IntrinsicMeasurable, Int) -> Int,
    ): Int {
        val n = measurables.size
        if (n == 0) return 0
        val totalGaps = stackGapsPx(spacing.roundToPx(), n, slots).sum()
        var maxWidth = 0
        distribute(measurables, availableHeight(height, height != Int.MAX_VALUE, totalGaps), height, Int.MAX_VALUE) { i, h ->
            val base = measurables[i]
            val ceiling = base.maxIntrinsicHeight(Int.MAX_VALUE)
            // Ordinary children are offered no more than their max height;
            // spacers and filling children take the whole offer.
            val offered = if (h == Int.MAX_VALUE) ceiling
            else if (ceiling != 0 &&
                kindOf(i, n).kind != VStackCellKind.SPACER &&
                kindOf(i, n).kind != VStackCellKind.FILL_HEIGHT &&
                kindOf(i, n).kind != VStackCellKind.GREEDY_ROOT
            ) minOf(ceiling, h)
            else h
            val w = widthOf(base, offered)
            if (w > maxWidth) maxWidth = w
            // The offer, not a measured height, is deducted, which mirrors what `measure` would
            // allocate.
            offered
        }
        return maxWidth
    }

    /**
     * Int.MAX_VALUE marks an unbounded column. Otherwise gaps are removed, e.g. 300 - 40 = 260,
     * never below zero.
     */
    private fun availableHeight(maxHeight: Int, boundedHeight: Boolean, totalGaps: Int): Int =
        if (!boundedHeight) Int.MAX_VALUE else (maxHeight - totalGaps).coerceAtLeast(0)

    override fun IntrinsicMeasureScope.minIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int,
    ): Int {
        var total = 0
        measurables.indices.forEach {
            // A spacer whose minimum is zero falls back to its intrinsic height, because `takeIf`
            // yields null.
            total += spacerMinOf(it, measurables.size).takeIf { m -> m > 0 }
                ?: measurables[it].minIntrinsicHeight(width)
        }
        // Spacers count their minimum height, every other child its intrinsic height.
        return total + stackGapsPx(spacing.roundToPx(), measurables.size, slots).sum()
    }

    override fun IntrinsicMeasureScope.maxIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int,
    ): Int {
        var total = 0
        measurables.indices.forEach {
            total += spacerMinOf(it, measurables.size).takeIf { m -> m > 0 }
                ?: measurables[it].maxIntrinsicHeight(width)
        }
        return total + stackGapsPx(spacing.roundToPx(), measurables.size, slots).sum()
    }

    // Main-axis allocation. Measurables map to cells by index only while the
    // counts match; otherwise every child uses the default cell. `place`
    // handles child `index` at the offered height and returns the height it
    // took.
    internal inline fun Density.distribute(
        measurables: List<IntrinsicMeasurable>,
        available: Int,
        bound: Int,
        intrinsicWidth: Int,
        place: (index: Int, height: Int) -> Int,
    ) {
        val n = measurables.size
        var remaining = available
        val minimums = IntArray(n)
        val priorities = LongArray(n)
        // With one child or unbounded height, no intrinsic queries run and children keep index
        // order.
        val prioritized = n > 1 && remaining != Int.MAX_VALUE
        if (prioritized) {
            for (i in 0 until n) {
                val m = measurables[i]
                val cell = kindOf(i, n)
                try {
                    when (cell.kind) {
                        VStackCellKind.TEXT_LIKE -> {
                            val maxOption = m.maxIntrinsicHeight(intrinsicWidth)
                            // The minimum is the height at unbounded width, never above the max at
                            // the offered width.
                            val minOption = m.minIntrinsicHeight(Int.MAX_VALUE).coerceAtMost(maxOption)
                            minimums[i] = minOption
                            priorities[i] = (maxOption - minOption).coerceAtLeast(0).toLong()
                        }
                        VStackCellKind.SIZE_DRIVEN_UNSIZED -> {
                            minimums[i] = 0
                            // Long.MAX_VALUE places these children after every finite-priority
                            // child.
                            priorities[i] = Long.MAX_VALUE
                        }
                        VStackCellKind.SIZE_DRIVEN_SIZED -> {
                            minimums[i] = cell.minHeight.roundToPx()
                            // Priority zero means this child is offered height before any flexible
                            // child.
                            priorities[i] = 0L
                        }
                        VStackCellKind.FILL_HEIGHT -> {
                            minimums[i] = if (cell.minFromContent) m.minIntrinsicHeight(intrinsicWidth) else 0
                            priorities[i] = Long.MAX_VALUE
                        }
                        VStackCellKind.SPACER, VStackCellKind.GREEDY_ROOT -> {
                            minimums[i] = 0
                            priorities[i] = Long.MAX_VALUE
                        }
                        VStackCellKind.DEFAULT -> {
                            val minOption = VStackMinHeightQuery.minIntrinsicHeight(m, intrinsicWidth)
                            val maxOption = m.maxIntrinsicHeight(intrinsicWidth)
                            minimums[i] = minOption
                            priorities[i] = (maxOption - minOption).coerceAtLeast(0).toLong()
                        }
                    }
                } catch (e: IllegalStateException) {
                    // A child whose intrinsic query fails gets a zero floor.
                    minimums[i] = 0
                    // A fill-height child stays last even when its query fails.
                    priorities[i] = if (cell.kind == VStackCellKind.FILL_HEIGHT) Long.MAX_VALUE else 0L
                }
            }
        }
        // The sort is stable, so children of equal flexibility keep index order. Least flexible
        // children are offered height first.
        val heightCallOrder = if (prioritized) {
            (0 until n).sortedBy { priorities[it] }
        } else {
            (0 until n).toList()
        }
        val spacerIndices = heightCallOrder.filter { kindOf(it, n).kind == VStackCellKind.SPACER }
        val presentIndices = heightCallOrder.filter { kindOf(it, n).kind != VStackCellKind.SPACER }

        // Spacer minimums are reserved before the other children are offered height.
        val spacerMin = spacerIndices.sumOf { spacerMinOf(it, n) }
        // Spacer minimums are held back so the other children cannot use them.
        if (remaining != Int.MAX_VALUE) remaining = (remaining - spacerMin).coerceAtLeast(0)

        var presentItems = presentIndices.size
        presentIndices.forEach { i ->
            val h = if (remaining == Int.MAX_VALUE) Int.MAX_VALUE
            else minOf(maxOf(remaining / presentItems, minimums[i]), bound)
            val taken = place(i, h)
            // A child may take more than is left when its minimum exceeds its share, so this
            // clamps at zero.
            if (remaining != Int.MAX_VALUE) remaining = (remaining - taken).coerceAtLeast(0)
            presentItems--
        }

        // The spacer reserve is returned here so the spacers divide both it and any leftover.
        if (remaining != Int.MAX_VALUE) remaining += spacerMin
        var remainingWeight = 0f
        spacerIndices.forEach { remainingWeight += weightOf(it, n) }
        spacerIndices.forEach { i ->
            val weight = weightOf(i, n)
            var h = spacerMinOf(i, n)
            // Spacers split the rest by weight, never below their minimum. With 120 left and
            // weights 1 and 2, the first gets 120 * 1 / 3 = 40, leaving 80 for weight 2. That is
            // 80 * 2 / 2 = 80.
            if (remaining != Int.MAX_VALUE) h = maxOf((remaining * weight / remainingWeight).toInt().coerceAtMost(bound), h)
            val taken = place(i, h)
            if (remaining != Int.MAX_VALUE) remaining = (remaining - taken).coerceAtLeast(0)
            // Shrinking the weight total lets the last spacer take all that remains, up to float
            // truncation.
            remainingWeight -= weight
        }
    }
}
