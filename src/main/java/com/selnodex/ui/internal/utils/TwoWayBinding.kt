package com.selnodex.ui.internal.utils

/** A flow variable, named by [key], that a control both reads and writes (for example a scroll position). */
public data class TwoWayBinding(val key: String)
