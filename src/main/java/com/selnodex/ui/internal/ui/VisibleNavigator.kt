package com.selnodex.ui.internal.ui

import com.selnodex.ui.SelnodexUI

/**
 * A navigator in the rendered stack, together with its current [entry]
 * and its closing state.
 */
internal data class VisibleNavigator(
    val navId: String,
    val config: SelnodexUI.FlowConfiguration.NavigatorConfig,
    val entry: NavigationEntry,
    val isClosing: Boolean,
    val closingKey: String?,
)
