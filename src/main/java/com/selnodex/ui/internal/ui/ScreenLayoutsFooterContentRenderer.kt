/*
 * Renders the content wrapper's element with base parameters applied and no extra layout around
 * it. Any messages the element raises go to the given dispatch callback.
 */
package com.selnodex.ui.internal.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selnodex.ui.internal.store.Message
import com.selnodex.ui.internal.ui.element.render
import com.selnodex.ui.internal.utils.ContentWrapper

private class ScreenLayoutsFooterContentRenderer(
    private val contentWrapper: ContentWrapper,
    private val dispatch: (Message) -> Unit,
) {
    @Composable
    operator fun invoke() {
        contentWrapper.content.render(
            dispatch,
            Modifier.fillWithBaseParams(contentWrapper.content),
        )
    }
}
