package com.selnodex.ui.internal.ui.attributes

import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment

/** START and END follow the layout direction; LEFT and RIGHT do not. */
public enum class HorizontalAlign { START, LEFT, CENTER, END, RIGHT }

public enum class VerticalAlign { TOP, CENTER, BOTTOM }

internal fun HorizontalAlign.toComposeHorizontalAlignment(): Alignment.Horizontal = when (this) {
    HorizontalAlign.START -> Alignment.Start
    HorizontalAlign.LEFT -> AbsoluteAlignment.Left
    HorizontalAlign.CENTER -> Alignment.CenterHorizontally
    HorizontalAlign.END -> Alignment.End
    HorizontalAlign.RIGHT -> AbsoluteAlignment.Right
}
