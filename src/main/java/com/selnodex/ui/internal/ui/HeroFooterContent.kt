package com.selnodex.ui.internal.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.selnodex.ui.internal.ui.element.UIElement
import com.selnodex.ui.internal.ui.element.render

import d0.X0_2

import p0.d_2

/**
 * Footer aligned inside the enclosing BoxWithConstraints and scrollable on its own, so a tall
 * footer stays reachable.
 */
internal class HeroFooterContent(
    private val thisBoxWithConstraints: BoxWithConstraintsScope,
    private val footerScrollState: ScrollState,
    private val footer: UIElement,
    private val dispatch: (UiEvent) -> Unit,
    private val footerSizeProbe: Modifier,
    private val footerBackgroundAlpha: X0_2<Float>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Box(
            c_2.b(
                with(thisBoxWithConstraints) {
                    // align is only available in the box scope, so it is called through the
                    // captured scope.
                    Modifier.align(d_2.i0)
                },
                1f,
            )
                .verticalScroll(footerScrollState),
            contentAlignment = d_2.Y,
        ) {
            footer.render(
                dispatch,
                modifier = footerSizeProbe
                    .fillWithBaseParams(footer, footerBackgroundAlpha),
            )
        }
    }
}
