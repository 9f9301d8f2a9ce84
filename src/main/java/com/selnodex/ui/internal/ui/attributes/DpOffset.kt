package com.selnodex.ui.internal.ui.attributes

/** An offset in dp. */
public data class DpOffset(val x: Float, val y: Float)
