/*
 * Enumerates three footer background steps: hold, snap and animate.
 */
package com.selnodex.ui.internal.ui

internal enum class FooterBackgroundStep {
    Hold,
    Snap,
    Animate,
}
