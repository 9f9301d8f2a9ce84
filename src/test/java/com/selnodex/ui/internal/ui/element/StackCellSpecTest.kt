package com.selnodex.ui.internal.ui.element

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selnodex.ui.internal.ui.Consumer
import com.selnodex.ui.internal.ui.HStackCellKind
import com.selnodex.ui.internal.ui.HStackCellSpec
import com.selnodex.ui.internal.ui.VStackCellKind
import com.selnodex.ui.internal.ui.VStackCellSpec
import com.selnodex.ui.internal.ui.attributes.DimSpec
import com.selnodex.ui.internal.ui.attributes.DimValue
import com.selnodex.ui.internal.ui.attributes.MainAxisBehaviour
import com.selnodex.ui.internal.ui.attributes.PageSize
import com.selnodex.ui.internal.ui.composeOnce
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

private abstract class Fake(override val baseProps: BaseProps = BaseProps()) : UIElement {
    override fun toComposable(dispatch: Consumer, modifier: Modifier): @Composable () -> Unit = {}
}

private class Text : Fake(), BaseTextElement
private class Space(weight: Float) : Fake(BaseProps(weight = weight)), SpaceElement
private class Image(props: BaseProps) : Fake(props), SizeDrivenElement
private class Wrapper(override val content: UIElement) : Fake(), SingleContainer
private class Pager(override val pageHeight: PageSize) : Fake(), PagerElement
private class Column(props: BaseProps, override val height: MainAxisBehaviour?) : Fake(props), ColumnElement {
    override val content: List<UIElement> = emptyList()
}

@RunWith(RobolectricTestRunner::class)
class StackCellSpecTest {

    private fun v(e: UIElement) = composeOnce { e.vStackCellSpec() }
    private fun h(e: UIElement) = composeOnce { e.hStackCellSpec() }

    @Test
    fun columnCellsFollowTheElementKinds() {
        assertEquals(VStackCellSpec(VStackCellKind.SPACER, minHeight = 16.dp, weight = 2f), v(Space(2f)))
        assertEquals(VStackCellSpec(VStackCellKind.SIZE_DRIVEN_SIZED, minHeight = 120.dp), v(Pager(PageSize.Unit(DimValue(120f)))))
        assertEquals(VStackCellSpec(VStackCellKind.TEXT_LIKE), v(Wrapper(Text())))
        assertEquals(VStackCellSpec(VStackCellKind.SIZE_DRIVEN_UNSIZED), v(Image(BaseProps())))
        assertEquals(
            VStackCellSpec(VStackCellKind.SIZE_DRIVEN_SIZED, minHeight = 48.dp),
            v(Image(BaseProps(height = DimSpec.Shrink(DimValue(48f))))),
        )
        // A filling cell keeps its content's minimum height only when that content is rigid.
        assertEquals(
            VStackCellSpec(VStackCellKind.FILL_HEIGHT, minFromContent = true),
            v(Column(BaseProps(height = DimSpec.FillMax), MainAxisBehaviour.FIT)),
        )
        assertEquals(
            VStackCellSpec(VStackCellKind.FILL_HEIGHT, minFromContent = false),
            v(Column(BaseProps(height = DimSpec.FillMax), null)),
        )
        assertEquals(VStackCellSpec(VStackCellKind.GREEDY_ROOT), v(Column(BaseProps(), null)))
        assertEquals(VStackCellSpec(VStackCellKind.DEFAULT), v(Column(BaseProps(), MainAxisBehaviour.FIT)))
    }

    @Test
    fun rowCellsFollowTheElementKinds() {
        assertEquals(HStackCellSpec(HStackCellKind.SPACER, 8.dp, 1f), h(Space(1f)))
        assertEquals(HStackCellSpec(HStackCellKind.SPACER, 0.dp, 3f), h(Image(BaseProps(weight = 3f))))
        assertEquals(HStackCellSpec(HStackCellKind.FILL_WIDTH), h(Image(BaseProps(width = DimSpec.FillMax))))
        assertEquals(HStackCellSpec(HStackCellKind.TEXT_LIKE), h(Wrapper(Text())))
        assertEquals(HStackCellSpec(HStackCellKind.GREEDY_ROOT), h(Pager(PageSize.Fill)))
        // Only the width feeds the minimum, though a height alone makes the cell sized.
        assertEquals(HStackCellSpec(HStackCellKind.SIZE_DRIVEN_SIZED, 0.dp), h(Image(BaseProps(height = DimSpec.FillMax))))
    }
}
