package com.selnodex.ui.internal.ui.element

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.selnodex.ui.internal.ui.Consumer
import com.selnodex.ui.internal.ui.attributes.DimSpec

/** A node of the server-driven element tree. */
public interface UIElement {
    public val baseProps: BaseProps

    /** The element's UI; its messages go to [dispatch] and [modifier] goes on its root. */
    public fun toComposable(dispatch: Consumer, modifier: Modifier): @Composable () -> Unit
}

/** Properties every element has: its declared size, its weight in a stack and its background. */
public class BaseProps(
    public val width: DimSpec? = null,
    public val height: DimSpec? = null,
    public val weight: Float? = null,
    public val background: Color? = null,
)

/** The properties that decide how a stack lays an element out. */
public data class LayoutRelevantProps(
    val weight: Float?,
    val widthSpec: DimSpec?,
    val heightSpec: DimSpec?,
)

internal val UIElement.layoutRelevantProps: LayoutRelevantProps
    get() = LayoutRelevantProps(baseProps.weight, baseProps.width, baseProps.height)

/** [layoutRelevantProps] as they stand in this composition; the model has no props that vary with it. */
@Composable
internal fun UIElement.layoutRelevantPropsResolved(): LayoutRelevantProps = layoutRelevantProps

/** Whether the element declares that it fills a column's height. */
@Composable
internal fun UIElement.fillsColumnMainAxisResolved(): Boolean =
    layoutRelevantPropsResolved().heightSpec is DimSpec.FillMax

@Composable
internal fun UIElement.render(dispatch: Consumer, modifier: Modifier = Modifier) {
    toComposable(dispatch, modifier)()
}

/**
 * Composes [content] under the animations [BaseProps] starts. The model carries no animation, so
 * none is active and the content is composed as it is.
 */
@Composable
internal fun BaseProps.withActiveAnimations(dispatch: Consumer, content: @Composable () -> Unit) {
    content()
}

@Composable
internal fun UIElement.withActiveAnimations(dispatch: Consumer, content: @Composable () -> Unit) {
    baseProps.withActiveAnimations(dispatch, content)
}
