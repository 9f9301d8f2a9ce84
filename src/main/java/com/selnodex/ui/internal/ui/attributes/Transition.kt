package com.selnodex.ui.internal.ui.attributes

/** How a switch between two variants is animated: a cross-fade of [durationMillis]. */
public data class Transition(val durationMillis: Int)
