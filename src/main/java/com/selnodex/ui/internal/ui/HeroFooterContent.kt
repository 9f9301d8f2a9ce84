/*
 * Pins the footer to the bottom centre of the enclosing constraints box at full width, inside its
 * own vertical scroll driven by footerScrollState, and renders it with the caller's dispatch and
 * the given size probe.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.selnodex.ui.internal.ui.element.UIElement
import com.selnodex.ui.internal.ui.element.render

internal class HeroFooterContent(
    private val thisBoxWithConstraints: BoxWithConstraintsScope,
    private val footerScrollState: ScrollState,
    private val footer: UIElement,
    private val dispatch: Consumer,
    private val footerSizeProbe: Modifier,
    private val footerBackgroundAlpha: State<Float>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Box(
            with(thisBoxWithConstraints) {
                // align exists only on the BoxScope receiver, so the held BoxWithConstraintsScope
                // is entered to pin the footer to the bottom edge.
                Modifier.align(Alignment.BottomCenter)
            }
                .fillMaxWidth(1f)
                .verticalScroll(footerScrollState),
            contentAlignment = Alignment.TopCenter,
        ) {
            // The probe comes first in the chain, so it wraps whatever fillWithBaseParams adds
            // with the footer and its alpha state.
            footer.render(
                dispatch,
                modifier = footerSizeProbe
                    .fillWithBaseParams(footer, footerBackgroundAlpha),
            )
        }
    }
}
