package com.selnodex.ui.internal.ui

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import com.selnodex.ui.internal.ui.attributes.DimSpec
import com.selnodex.ui.internal.ui.attributes.toExactDp
import com.selnodex.ui.internal.ui.element.UIElement

/**
 * The element's base params as modifiers: its declared width and height, then its background,
 * drawn at [backgroundAlpha] when given.
 */
@Composable
internal fun Modifier.fillWithBaseParams(element: UIElement, backgroundAlpha: State<Float>? = null): Modifier {
    val props = element.baseProps
    var m = this
    m = when (val w = props.width) {
        is DimSpec.Specified -> m.width(w.value.toExactDp(DimSpec.Axis.X))
        is DimSpec.Min -> m.widthIn(min = w.value.toExactDp(DimSpec.Axis.X))
        is DimSpec.Shrink -> m.widthIn(min = w.min.toExactDp(DimSpec.Axis.X))
        DimSpec.FillMax -> m.fillMaxWidth()
        null -> m
    }
    m = when (val h = props.height) {
        is DimSpec.Specified -> m.height(h.value.toExactDp(DimSpec.Axis.Y))
        is DimSpec.Min -> m.heightIn(min = h.value.toExactDp(DimSpec.Axis.Y))
        is DimSpec.Shrink -> m.heightIn(min = h.min.toExactDp(DimSpec.Axis.Y))
        DimSpec.FillMax -> m.fillMaxHeight()
        null -> m
    }
    val background = props.background ?: return m
    return m.drawBehind { drawRect(background, alpha = (backgroundAlpha?.value ?: 1f).coerceIn(0f, 1f)) }
}
