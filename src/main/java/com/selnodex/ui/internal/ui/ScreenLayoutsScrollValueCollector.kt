/*
 * Flow collector that turns each emitted scroll value into a ValueChanged message for the bound
 * two-way binding and screen, then dispatches it at once.
 */
package com.selnodex.ui.internal.ui

import com.selnodex.ui.internal.store.Message
import com.selnodex.ui.internal.utils.TwoWayBinding
import kotlinx.coroutines.flow.FlowCollector

private class ScreenLayoutsScrollValueCollector(
    private val dispatch: (Message) -> Unit,
    private val binding: TwoWayBinding,
    private val screen: NavigationEntry?,
) : FlowCollector<Float> {
    /**
     * The screen may be null and is passed into the message unchanged.
     */
    override suspend fun emit(value: Float) {
        dispatch(
            Message.ValueChanged(
                binding,
                value,
                screen,
            ),
        )
    }
}
