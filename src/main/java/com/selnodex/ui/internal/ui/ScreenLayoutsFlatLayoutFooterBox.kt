/*
 * Draws the footer element at the bottom center of the surrounding constraints box, spanning its
 * full width. The footer has its own scroll state, so a footer taller than the box scrolls inside
 * it. Its modifier chain comes from the caller and is then extended with base parameters and the
 * animated background alpha.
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
import com.selnodex.ui.internal.store.Message
import com.selnodex.ui.internal.ui.element.UIElement
import com.selnodex.ui.internal.ui.element.render

private class ScreenLayoutsFlatLayoutFooterBox(
    private val boxWithConstraints: BoxWithConstraintsScope,
    private val footerScrollState: ScrollState,
    private val footer: UIElement,
    private val dispatch: (Message) -> Unit,
    private val footerSizeProbe: Modifier,
    private val footerBackgroundAlpha: State<Float>,
) {
    @Composable
    operator fun invoke() {
        // align is only reachable inside BoxWithConstraintsScope, so the box scope is entered
        // before building the modifier.
        with(boxWithConstraints) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .verticalScroll(footerScrollState),
            ) {
                // The caller's size probe is the receiver that fillWithBaseParams extends, so the
                // probe leads the footer's modifier chain.
                footer.render(
                    dispatch,
                    footerSizeProbe.fillWithBaseParams(footer, footerBackgroundAlpha),
                )
            }
        }
    }
}
