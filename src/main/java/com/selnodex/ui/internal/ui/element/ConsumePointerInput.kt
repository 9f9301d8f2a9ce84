package com.selnodex.ui.internal.ui.element

import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

// Consumes every pointer change in the initial pass so it does not reach other handlers.
internal object ConsumePointerInput : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitPointerEventScope {
            // The loop never exits; it stops only when the pointer input coroutine is cancelled.
            while (true) {
                // The initial pass reaches this handler before its descendants see the event.
                val event = awaitPointerEvent(PointerEventPass.Initial)
                event.changes.forEach { it.consume() }
            }
        }
    }
}
