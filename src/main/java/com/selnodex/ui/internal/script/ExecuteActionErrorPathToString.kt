/*
 * Transform that yields each path component's plain value when ExecuteActionErrorMessage joins an
 * action path.
 */
package com.selnodex.ui.internal.script

@get:JvmSynthetic
internal val executeActionErrorPathToString: (PathComponent) -> CharSequence = { it.value }
