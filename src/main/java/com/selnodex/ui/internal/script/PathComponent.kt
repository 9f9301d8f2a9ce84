package com.selnodex.ui.internal.script

/**
 * A single component of a dot-separated path.
 */
internal data class PathComponent(val value: String)
