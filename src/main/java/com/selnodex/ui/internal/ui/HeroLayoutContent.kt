package com.selnodex.ui.internal.ui

import J.n0_2

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

import com.selnodex.ui.SelnodexUI
import com.selnodex.ui.internal.ui.element.BaseProps
import com.selnodex.ui.internal.ui.element.render
import com.selnodex.ui.internal.ui.element.withActiveAnimations

import p0.d_2

/**
 * Hero screen layout. A cover box built with coverHeight is followed by the scroll column, both
 * inside one vertically scrolling box whose viewport height is recorded in footerGateGeometry.
 */
internal class HeroLayoutContent(
    private val footerGateGeometry: FooterGateGeometry,
    private val scrollState: ScrollState,
    private val coverHeight: androidx.compose.ui.unit.Dp,
    private val coverParallaxFactor: Float,
    private val wrapperProps: BaseProps?,
    private val dispatch: (UiEvent) -> Unit,
    private val renderScrollColumn: @Composable () -> Unit,
    private val screen: SelnodexUI.FlowConfiguration.Screen.Hero,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Box(
            c_2.b(p0.a_2.a(c_2.c(Modifier, 1f), n0_2(3)), 1f)
                .recordViewportHeight(footerGateGeometry)
                .verticalScroll(scrollState),
            contentAlignment = d_2.Y,
        ) {
            Box(
                androidx.compose.ui.layout.a_2.e(
                    c_2.d(c_2.c(Modifier, 1f), coverHeight),
                    remember(footerGateGeometry) { HeroCoverSizeListener(footerGateGeometry) },
                )
                    .graphicsLayer(
                        remember(scrollState, coverParallaxFactor) {
                            // Keyed on both inputs, so a changed factor builds a new layer block
                            // instead of keeping the stale one.
                            HeroCoverParallaxLayer(scrollState, coverParallaxFactor)
                        }
                    ),
                contentAlignment = d_2.f0,
            ) {
                screen.cover.content.render(dispatch)
            }

            // Without wrapper props, the column renders directly with no wrapper animations.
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
