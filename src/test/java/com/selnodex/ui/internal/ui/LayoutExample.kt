package com.selnodex.ui.internal.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.selnodex.ui.internal.ui.attributes.DimSpec
import com.selnodex.ui.internal.ui.element.BaseProps
import com.selnodex.ui.internal.ui.element.BoxWithoutContentElement
import com.selnodex.ui.internal.ui.element.HStackElement
import com.selnodex.ui.internal.ui.element.SpaceElement
import com.selnodex.ui.internal.ui.element.UIElement
import com.selnodex.ui.internal.ui.element.VStackElement
import com.selnodex.ui.internal.ui.element.hStackCellSpec
import com.selnodex.ui.internal.ui.element.vStackCellSpec
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Lays a small element tree out on a 360 x 640 screen (density 1, so dp are px) with the library's
 * own rules: each element's cell comes from hStackCellSpec()/vStackCellSpec(), each stack is
 * measured and placed by HStackMeasurePolicy/VStackMeasurePolicy; leaves are boxes of a natural
 * size. Prints every element's cell kind, size and position on the screen. Run from the README.
 */
@RunWith(RobolectricTestRunner::class)
class LayoutExample {

    private abstract class El(val name: String, props: BaseProps) : UIElement {
        override val baseProps = props
        override fun toComposable(dispatch: Consumer, modifier: Modifier): @Composable () -> Unit = {}
    }

    /** A leaf of natural size [w] x [h]. */
    private class Box(name: String, val w: Int, val h: Int, props: BaseProps = BaseProps()) :
        El(name, props), BoxWithoutContentElement

    private class Space(weight: Float) : El("space", BaseProps(weight = weight)), SpaceElement
    private class Row(name: String, override val content: List<UIElement>) : El(name, BaseProps()), HStackElement
    private class Column(name: String, override val content: List<UIElement>) : El(name, BaseProps()), VStackElement

    private val scope = FakeScope()

    /** An element with the measurable that stands for it and, for a stack, its children's nodes. */
    private inner class Node(val element: El, val children: List<Node>, cells: List<Any>) {
        var kind = "root"
        var result: MeasureResult? = null
        var placeable: FakePlaceable? = null
            get() = (measurable as? FakeMeasurable)?.placeable ?: field
        private val kids get() = children.map { it.measurable }
        private val policy: MeasurePolicy? = when (element) {
            is Row -> HStackMeasurePolicy(8.dp, Alignment.CenterVertically, cells.map { it as HStackCellSpec })
            is Column -> VStackMeasurePolicy(8.dp, Alignment.Start, Alignment.Top, cells.map { it as VStackCellSpec })
            else -> null
        }

        val measurable: Measurable = if (policy == null) {
            // A leaf; one that fills a side is larger than any offer, so it takes all it is given.
            val fill = { spec: DimSpec? -> spec is DimSpec.FillMax }
            FakeMeasurable(
                if (fill(element.baseProps.width)) 100_000 else (element as? Box)?.w ?: 0,
                if (fill(element.baseProps.height)) 100_000 else (element as? Box)?.h ?: 0,
            )
        } else object : Measurable {
            override val parentData: Any? get() = null
            override fun measure(constraints: Constraints): Placeable =
                with(policy) { scope.measure(kids, constraints) }
                    .also { result = it }
                    .let { FakePlaceable(it.width, it.height).also { p -> placeable = p } }
            override fun minIntrinsicWidth(height: Int) = with(policy) { scope.minIntrinsicWidth(kids, height) }
            override fun maxIntrinsicWidth(height: Int) = with(policy) { scope.maxIntrinsicWidth(kids, height) }
            override fun minIntrinsicHeight(width: Int) = with(policy) { scope.minIntrinsicHeight(kids, width) }
            override fun maxIntrinsicHeight(width: Int) = with(policy) { scope.maxIntrinsicHeight(kids, width) }
        }
    }

    /** The element's node; a stack's children get their cells from the library's own rules. */
    private fun node(element: El): Node {
        val content = ((element as? Row)?.content ?: (element as? Column)?.content ?: emptyList()).map { it as El }
        val cells = composeOnce { content.map { if (element is Row) it.hStackCellSpec() else it.vStackCellSpec() } }
        return Node(element, content.map { node(it) }, cells).also { n ->
            n.children.zip(cells).forEach { (child, cell) ->
                child.kind = (cell as? HStackCellSpec)?.kind?.name ?: (cell as VStackCellSpec).kind.name
            }
        }
    }

    private fun print(node: Node, origin: IntOffset, depth: Int) {
        val p = node.placeable!!
        val at = origin + (p.position ?: IntOffset.Zero)
        println("%-24s %-12s %4d x %-4d at (%d, %d)".format("  ".repeat(depth) + node.element.name, node.kind, p.width, p.height, at.x, at.y))
        node.result?.placeChildren()
        node.children.forEach { print(it, at, depth + 1) }
    }

    @Test
    fun printsThePlacements() {
        val screen = Column(
            "screen",
            listOf(
                Box("title", 200, 40),
                Row("toolbar", listOf(Box("icon", 24, 24), Space(1f), Box("price", 60, 20, BaseProps(weight = 2f)))),
                Row("actions", listOf(Box("button", 120, 48, BaseProps(width = DimSpec.FillMax)), Box("help", 32, 32))),
                Box("body", 360, 100, BaseProps(height = DimSpec.FillMax)),
                Space(1f),
            ),
        )
        val root = node(screen)
        root.measurable.measure(Constraints(maxWidth = 360, maxHeight = 640))
        println("%-24s %-12s %s".format("element", "cell", "size and place (px)"))
        print(root, IntOffset.Zero, 0)
    }
}
