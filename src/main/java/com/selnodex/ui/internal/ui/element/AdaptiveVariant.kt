package com.selnodex.ui.internal.ui.element

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import com.selnodex.ui.internal.ui.attributes.Transition

/** Shows [content] for [targetState]; with a [transition], a change cross-fades to the new variant. */
@Composable
internal fun <T> AdaptiveVariant(
    targetState: T,
    transition: Transition?,
    content: @Composable (T) -> Unit,
) {
    if (transition == null) {
        content(targetState)
    } else {
        Crossfade(targetState, animationSpec = tween(transition.durationMillis), label = "AdaptiveVariant") { content(it) }
    }
}
