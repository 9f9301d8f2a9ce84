package com.selnodex.ui.internal.ui

import androidx.compose.runtime.AbstractApplier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composition
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import kotlin.coroutines.EmptyCoroutineContext

/** A placed child: records where it was placed. */
class FakePlaceable(w: Int, h: Int) : Placeable() {
    var position: IntOffset? = null

    init { measuredSize = IntSize(w, h) }

    override fun get(alignmentLine: AlignmentLine): Int = AlignmentLine.Unspecified
    override fun placeAt(position: IntOffset, zIndex: Float, layerBlock: (GraphicsLayerScope.() -> Unit)?) {
        this.position = position
    }
}

/** A child of natural size [w] x [h]; with [wrap] it breaks into lines [h] tall when narrower than [w]. */
class FakeMeasurable(private val w: Int, private val h: Int, private val wrap: Boolean = false) : Measurable {
    var placeable: FakePlaceable? = null
    override val parentData: Any? get() = null

    private fun heightAt(width: Int) = if (!wrap || width >= w || width <= 0) h else h * ((w + width - 1) / width)

    override fun measure(constraints: Constraints): Placeable {
        val width = w.coerceIn(constraints.minWidth, constraints.maxWidth)
        return FakePlaceable(width, heightAt(width).coerceIn(constraints.minHeight, constraints.maxHeight))
            .also { placeable = it }
    }

    override fun minIntrinsicWidth(height: Int) = w
    override fun maxIntrinsicWidth(height: Int) = w
    override fun minIntrinsicHeight(width: Int) = heightAt(width)
    override fun maxIntrinsicHeight(width: Int) = heightAt(width)
}

/** A measure scope at density 1, so dp equal px. */
class FakeScope(override val layoutDirection: LayoutDirection = LayoutDirection.Ltr) : MeasureScope {
    override val density = 1f
    override val fontScale = 1f
}

private class UnitApplier : AbstractApplier<Unit>(Unit) {
    override fun insertTopDown(index: Int, instance: Unit) {}
    override fun insertBottomUp(index: Int, instance: Unit) {}
    override fun remove(index: Int, count: Int) {}
    override fun move(from: Int, to: Int, count: Int) {}
    override fun onClear() {}
}

/** Runs [block] once in a composition with no UI and returns what it gave. */
fun <T> composeOnce(block: @Composable () -> T): T {
    var result: Result<T>? = null
    val composition = Composition(UnitApplier(), Recomposer(EmptyCoroutineContext))
    composition.setContent { result = Result.success(block()) }
    composition.dispose()
    return result!!.getOrThrow()
}
