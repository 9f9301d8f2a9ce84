/*
 * On disposal, restores a saved soft-input mode on the window; if either the window or the saved
 * mode is null, nothing changes.
 */
package com.selnodex.ui.internal.ui

import android.view.Window
import androidx.compose.runtime.DisposableEffectResult

private class ScreenLayoutsForceAdjustResizeDisposable(
    private val window: Window?,
    private val savedSoftInputMode: Int?,
) : DisposableEffectResult {
    override fun dispose() {
        window ?: return
        savedSoftInputMode ?: return
        window.setSoftInputMode(savedSoftInputMode)
    }
}
