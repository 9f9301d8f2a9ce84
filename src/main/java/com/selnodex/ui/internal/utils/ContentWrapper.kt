package com.selnodex.ui.internal.utils

import com.selnodex.ui.internal.ui.attributes.HorizontalAlign
import com.selnodex.ui.internal.ui.element.UIElement

/** The body of a screen and the horizontal alignment of the column that holds it. */
internal class ContentWrapper(
    val contentAlign: HorizontalAlign,
    val content: UIElement,
)
