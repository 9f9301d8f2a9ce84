/*
 * Transform that yields a path component's plain value. It is identical to the error-message
 * variant.
 */
package com.selnodex.ui.internal.script

@get:JvmSynthetic
internal val hasFunctionPathToString: (PathComponent) -> CharSequence = { it.value }
