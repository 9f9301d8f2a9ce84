package com.selnodex.ui.internal.ui.attributes

/** Element shapes. */
public sealed interface Shape {
    /** Corner radii in dp, clockwise from the top left. */
    public data class CornerRadius(
        val topLeft: Float,
        val topRight: Float,
        val bottomRight: Float,
        val bottomLeft: Float,
    )
}
