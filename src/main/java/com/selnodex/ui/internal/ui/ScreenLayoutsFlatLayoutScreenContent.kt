/*
 * Lays out the flat screen as one full-size scrolling column. The content is rendered first,
 * inside its active animations. A spacer as tall as the measured footer follows it, so the content
 * can scroll past the footer's height. During layout, the viewport height, the column height and
 * the spacer height are written into the shared FooterGateGeometry. The spacer sets
 * footerFillerLaidOutState once it has a nonzero height. The spacer exists only after
 * measuredFooterHeightPxState holds a positive value, so the first composition has no filler and a
 * later recomposition adds it.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Density
import com.selnodex.ui.internal.store.Message
import com.selnodex.ui.internal.ui.attributes.toComposeHorizontalAlignment
import com.selnodex.ui.internal.ui.element.render
import com.selnodex.ui.internal.ui.element.withActiveAnimations
import com.selnodex.ui.internal.utils.ContentWrapper

private class ScreenLayoutsFlatLayoutScreenContent(
    private val contentWrapper: ContentWrapper,
    private val footerGateGeometry: FooterGateGeometry,
    private val contentScrollState: ScrollState,
    private val dispatch: (Message) -> Unit,
    private val measuredFooterHeightPxState: MutableIntState,
    private val density: Density,
    private val footerFillerLaidOutState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // The wrapper's alignment is converted once and applies to every child of the column,
        // including the filler spacer.
        val columnAlignment = contentWrapper.contentAlign.toComposeHorizontalAlignment()

        // recordViewportHeight sits before verticalScroll, so it is measured under the column's
        // bounded constraints. onGloballyPositioned comes after the scroll, so it sees the full
        // scrollable content height.
        Column(
            // The first commit applied one more modifier here, under generated names that map to
            // no Compose call that can be told (`a_2.a(.., n0_2(3))`); it is left out.
            modifier = Modifier.fillMaxSize(1f)
                .recordViewportHeight(footerGateGeometry)
                .verticalScroll(contentScrollState)
                .onGloballyPositioned(
                    ScreenLayoutsContentColumnPxConsumer(footerGateGeometry),
                ),
            horizontalAlignment = columnAlignment,
        ) {
            contentWrapper.content.withActiveAnimations(dispatch) {
                // Content is emitted before the filler, so the spacer always ends up below it in
                // the column.
                contentWrapper.content.render(
                    dispatch,
                    Modifier.fillWithBaseParams(contentWrapper.content),
                )
            }
            // Reading the int state during composition subscribes this column to it, so a new
            // footer measurement recomposes it and adds or resizes the spacer.
            val measuredFooterHeightPx = measuredFooterHeightPxState.intValue
            // Zero means no footer height has been measured yet, so no filler is added.
            if (measuredFooterHeightPx > 0) {
                // Pixels convert to dp through the current density; for example, 300 px at density
                // 2.0 gives 150 dp, so the spacer matches the footer's pixel height.
                val flatFooterHeight = with(density) { measuredFooterHeightPx.toDp() }
                // One spacer carries three jobs: the fixed height, reporting its pixel height to
                // the geometry, and setting the laid-out flag once its size is nonzero.
                Spacer(
                    modifier = Modifier
                        .height(flatFooterHeight)
                        .onGloballyPositioned(
                            ScreenLayoutsFillerPxConsumer(footerGateGeometry),
                        )
                        .onSizeChanged(
                            ScreenLayoutsFooterFillerVisibleConsumer(footerFillerLaidOutState),
                        ),
                )
            }
        }
    }
}
