/*
 * Transform that yields a path component's plain value. It is the same mapping as the
 * error-message variant.
 */
package com.selnodex.ui.internal.script

@get:JvmSynthetic
internal val executeActionPathToString: (PathComponent) -> CharSequence = { it.value }
