package com.selnodex.ui.internal.ui

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StackMeasurePolicyTest {

    private val scope = FakeScope()

    @Test
    fun hStackGivesSpacersTheWidthLeftAfterFixedAndFillingChildrenAndPlacesThemAfterGaps() {
        val policy = HStackMeasurePolicy(
            10.dp, Alignment.CenterVertically,
            listOf(HStackCellSpec(HStackCellKind.DEFAULT), HStackCellSpec(HStackCellKind.SPACER), HStackCellSpec(HStackCellKind.DEFAULT)),
        )
        val children = listOf(FakeMeasurable(50, 20), FakeMeasurable(0, 0), FakeMeasurable(30, 40))
        val result = with(policy) { scope.measure(children, Constraints(maxWidth = 300, maxHeight = 100)) }
        result.placeChildren()

        assertEquals(300, result.width)
        assertEquals(40, result.height)
        assertEquals(200, children[1].placeable!!.width)
        assertEquals(listOf(IntOffset(0, 10), IntOffset(60, 20), IntOffset(270, 0)), children.map { it.placeable!!.position })

        // A filling child, wherever it stands, is offered the width after the fixed ones: it takes
        // the 230 px they leave and the spacer keeps only its 20 px minimum.
        val filled = HStackMeasurePolicy(
            10.dp, Alignment.Top,
            listOf(HStackCellSpec(HStackCellKind.FILL_WIDTH), HStackCellSpec(HStackCellKind.SPACER, 20.dp), HStackCellSpec(HStackCellKind.DEFAULT)),
        )
        val row = listOf(FakeMeasurable(1000, 10), FakeMeasurable(0, 0), FakeMeasurable(30, 40))
        with(filled) { scope.measure(row, Constraints(maxWidth = 300, maxHeight = 100)) }.placeChildren()
        assertEquals(listOf(230, 20, 30), row.map { it.placeable!!.width })
        assertEquals(listOf(IntOffset(0, 0), IntOffset(240, 0), IntOffset(270, 0)), row.map { it.placeable!!.position })
    }

    @Test
    fun hStackAbsentSectionsGetNoGap() {
        val policy = HStackMeasurePolicy(
            10.dp, Alignment.Top, emptyList(),
            listOf(SectionPresenceSlot.PRESENT, SectionPresenceSlot.ABSENT, SectionPresenceSlot.PRESENT),
        )
        val children = listOf(FakeMeasurable(50, 20), FakeMeasurable(0, 0), FakeMeasurable(30, 20))
        val result = with(policy) { scope.measure(children, Constraints(maxWidth = 300, maxHeight = 100)) }
        result.placeChildren()

        assertEquals(90, result.width)
        assertEquals(60, children[2].placeable!!.position!!.x)
    }

    @Test
    fun hStackIntrinsicHeightTakesTextAtTheWidthItIsLeft() {
        // The 120 px text shares 100 px with a 60 px box: it gets 40 px, wraps to 3 lines of 10.
        val policy = HStackMeasurePolicy(
            0.dp, Alignment.Top, listOf(HStackCellSpec(HStackCellKind.DEFAULT), HStackCellSpec(HStackCellKind.TEXT_LIKE)),
        )
        val children = listOf(FakeMeasurable(60, 10), FakeMeasurable(120, 10, wrap = true))
        assertEquals(30, with(policy) { scope.maxIntrinsicHeight(children, 100) })
    }

    @Test
    fun vStackTooTallContentFollowsTheOverflowAnchor() {
        val policy = VStackMeasurePolicy(
            0.dp, Alignment.CenterHorizontally, Alignment.Bottom,
            listOf(VStackCellSpec(VStackCellKind.DEFAULT), VStackCellSpec(VStackCellKind.DEFAULT)),
        )
        val children = listOf(FakeMeasurable(40, 60), FakeMeasurable(20, 60))
        val result = with(policy) { scope.measure(children, Constraints(maxWidth = 100, maxHeight = 100)) }
        result.placeChildren()

        assertEquals(40, result.width)
        assertEquals(100, result.height)
        assertEquals(listOf(IntOffset(0, -20), IntOffset(10, 40)), children.map { it.placeable!!.position })
    }

    @Test
    fun vStackSpacersSplitTheRestByWeightNeverBelowTheirMinimumAfterFixedAndFillingChildren() {
        val policy = VStackMeasurePolicy(
            0.dp, Alignment.Start, Alignment.Top,
            listOf(
                VStackCellSpec(VStackCellKind.SPACER, weight = 1f),
                VStackCellSpec(VStackCellKind.DEFAULT),
                VStackCellSpec(VStackCellKind.SPACER, minHeight = 90.dp, weight = 2f),
            ),
        )
        val children = listOf(FakeMeasurable(0, 0), FakeMeasurable(10, 80), FakeMeasurable(0, 0))
        with(policy) { scope.measure(children, Constraints(maxWidth = 100, maxHeight = 200)) }

        // 120 px are left: weight 1 gets 40; weight 2 would get 80 but keeps its 90 minimum.
        assertEquals(40, children[0].placeable!!.height)
        assertEquals(90, children[2].placeable!!.height)

        // A filling child is offered the height after the fixed one (which keeps its 80 px
        // minimum): it takes the 100 px left and the spacer keeps its 20 px minimum.
        val filled = VStackMeasurePolicy(
            0.dp, Alignment.Start, Alignment.Top,
            listOf(VStackCellSpec(VStackCellKind.FILL_HEIGHT), VStackCellSpec(VStackCellKind.DEFAULT), VStackCellSpec(VStackCellKind.SPACER, minHeight = 20.dp)),
        )
        val column = listOf(FakeMeasurable(10, 1000), FakeMeasurable(10, 80), FakeMeasurable(0, 0))
        with(filled) { scope.measure(column, Constraints(maxWidth = 100, maxHeight = 200)) }.placeChildren()
        assertEquals(listOf(100, 80, 20), column.map { it.placeable!!.height })
        assertEquals(listOf(IntOffset(0, 0), IntOffset(0, 100), IntOffset(0, 180)), column.map { it.placeable!!.position })
    }
}
