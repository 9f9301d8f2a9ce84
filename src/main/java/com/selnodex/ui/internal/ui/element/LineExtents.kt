package com.selnodex.ui.internal.ui.element

/** The widest line's width of a text and where that line sits in its free space (0 left .. 1 right). */
public data class LineExtents(val width: Float, val alignFraction: Float)
