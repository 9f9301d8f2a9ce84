package com.selnodex.ui.internal.ui

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import com.selnodex.ui.internal.ui.attributes.HorizontalAlign
import com.selnodex.ui.internal.ui.attributes.VerticalAlign
import com.selnodex.ui.internal.ui.element.HorizontalProgressMaskShape
import com.selnodex.ui.internal.ui.element.VerticalProgressMaskShape
import com.selnodex.ui.internal.ui.element.videoAspectLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScreenLayoutsTest {

    @Test
    fun footerGateOpensWhenCoverSectionsAndFooterOutgrowTheViewport() {
        val geometry = FooterGateGeometry()
        geometry.contentColumnPx = 900
        geometry.fillerPx = 200
        geometry.footerPx = 150
        assertFalse(geometry.overflows()) // viewport not measured yet

        // The flat layout records the viewport outside the scroll: 800 px, and 700 + 150 > 800.
        val viewport = FakeMeasurable(400, 800)
        val node = (Modifier.recordViewportHeight(geometry) as ModifierNodeElement<*>).create() as LayoutModifierNode
        with(node) { FakeScope().measure(viewport, Constraints(maxWidth = 400, maxHeight = 800)) }
        assertEquals(800, geometry.viewportPx)
        assertTrue(geometry.overflows())

        geometry.fillerPx = 300
        assertFalse(geometry.overflows())
    }

    @Test
    fun heroFooterHeightKeepsTheLastPositiveHeight() {
        val state = androidx.compose.runtime.mutableIntStateOf(0)
        val update = HeroFooterHeightUpdater(state)
        update(IntSize(10, 120))
        update(IntSize(10, 0))
        assertEquals(120, state.intValue)
    }

    @Test
    fun videoFitsInsideOrCoversTheBoundsAndIsCentred() {
        fun place(cover: Boolean): FakeMeasurable {
            val video = FakeMeasurable(0, 0)
            val element = Modifier.videoAspectLayout(2f, cover, Alignment.Center, LayoutDirection.Ltr) as ModifierNodeElement<*>
            val node = element.create() as LayoutModifierNode
            val result = with(node) { FakeScope().measure(video, Constraints(maxWidth = 300, maxHeight = 100)) }
            assertEquals(IntSize(300, 100), IntSize(result.width, result.height))
            result.placeChildren()
            return video
        }
        val fit = place(cover = false).placeable!!
        assertEquals(IntSize(200, 100), IntSize(fit.width, fit.height))
        assertEquals(IntOffset(50, 0), fit.position)

        val covered = place(cover = true).placeable!!
        assertEquals(IntSize(300, 150), IntSize(covered.width, covered.height))
        assertEquals(IntOffset(0, -25), covered.position)
    }

    private fun bounds(outline: Outline): Rect = (outline as Outline.Generic).path.getBounds()

    @Test
    fun progressMasksFillTheirShareFromTheAlignedEdge() {
        val size = Size(200f, 100f)
        val density = Density(1f)
        val centre = HorizontalProgressMaskShape(0.25f, HorizontalAlign.CENTER, null)
        assertEquals(Rect(75f, 0f, 125f, 100f), bounds(centre.createOutline(size, LayoutDirection.Ltr, density)))
        val start = HorizontalProgressMaskShape(1.5f, HorizontalAlign.START, null)
        assertEquals(Rect(0f, 0f, 200f, 100f), bounds(start.createOutline(size, LayoutDirection.Ltr, density)))
        val startRtl = HorizontalProgressMaskShape(0.25f, HorizontalAlign.START, null)
        assertEquals(Rect(150f, 0f, 200f, 100f), bounds(startRtl.createOutline(size, LayoutDirection.Rtl, density)))

        val bottom = VerticalProgressMaskShape(0.4f, VerticalAlign.BOTTOM, null)
        assertEquals(Rect(0f, 60f, 200f, 100f), bounds(bottom.createOutline(size, LayoutDirection.Ltr, density)))
    }
}
