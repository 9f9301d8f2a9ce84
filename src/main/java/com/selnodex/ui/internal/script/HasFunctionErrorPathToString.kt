/*
 * Transform that yields each component's plain value when HasFunctionErrorMessage joins the
 * checked path.
 */
package com.selnodex.ui.internal.script

@get:JvmSynthetic
internal val hasFunctionErrorPathToString: (PathComponent) -> CharSequence = { it.value }
