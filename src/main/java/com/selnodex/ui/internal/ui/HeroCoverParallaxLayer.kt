package com.selnodex.ui.internal.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.graphics.GraphicsLayerScope

/** Parallax: the cover shifts by the scroll offset scaled by (1 - [coverParallaxFactor]). At
 * coverParallaxFactor = 1 the translation is 0f. */
internal class HeroCoverParallaxLayer(
    private val scrollState: ScrollState,
    private val coverParallaxFactor: Float,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // Example: 200 px of scroll with factor 0.25 gives 150f, while factor 0 follows the full
        // offset.
        graphicsLayer.translationY = scrollState.value * (1f - coverParallaxFactor)
    }
}
