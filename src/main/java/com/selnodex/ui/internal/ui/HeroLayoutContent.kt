/*
 * Lays out a hero screen as one full-size, vertically scrolling box that records the viewport
 * height in footerGateGeometry and stacks, from the top centre, a fixed-height cover and then the
 * content column. The cover reports its own height to the same geometry and shifts with the scroll
 * through a parallax layer. The column is passed through the wrapper's active animations when
 * wrapperProps is set, and is otherwise rendered directly.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned

import com.selnodex.ui.SelnodexUI
import com.selnodex.ui.internal.ui.element.BaseProps
import com.selnodex.ui.internal.ui.element.render
import com.selnodex.ui.internal.ui.element.withActiveAnimations

internal class HeroLayoutContent(
    private val footerGateGeometry: FooterGateGeometry,
    private val scrollState: ScrollState,
    private val coverHeight: androidx.compose.ui.unit.Dp,
    private val coverParallaxFactor: Float,
    private val wrapperProps: BaseProps?,
    private val dispatch: Consumer,
    private val renderScrollColumn: @Composable () -> Unit,
    private val screen: SelnodexUI.FlowConfiguration.Screen.Hero,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Box(
            // One more modifier stood between these two, under generated names that map to no
            // Compose call that can be told (`p0.a_2.a(.., n0_2(3))`); it is left out.
            Modifier.fillMaxSize(1f).fillMaxWidth(1f)
                .recordViewportHeight(footerGateGeometry)
                .verticalScroll(scrollState),
            contentAlignment = Alignment.TopCenter,
        ) {
            // Being declared first in the same box, the cover is drawn beneath the column that
            // follows it.
            Box(
                Modifier.fillMaxSize(1f).height(coverHeight).onGloballyPositioned(
                    remember(footerGateGeometry) { HeroCoverSizeListener(footerGateGeometry) },
                )
                    .graphicsLayer(
                        remember(scrollState, coverParallaxFactor) {
                            // The layer reads scrollState.value inside the graphicsLayer block, so
                            // scrolling updates the translation at layer level rather than by
                            // recomposing; for example, factor 0.5 at scroll 200 gives
                            // translationY 100, so the cover moves up only 100px on screen.
                            HeroCoverParallaxLayer(scrollState, coverParallaxFactor)
                        }
                    ),
                contentAlignment = Alignment.Center,
            ) {
                screen.cover.content.render(dispatch)
            }

            if (wrapperProps != null) {
                wrapperProps.withActiveAnimations(
                    dispatch,
                    HeroWrapperContent(renderScrollColumn),
                )
            } else {
                renderScrollColumn()
            }
        }
    }
}
