/*
 * True only for positive values below Int.MAX_VALUE; for example, both 0 and Int.MAX_VALUE give
 * false.
 */
package com.selnodex.ui.internal.ui

private class ScreenLayoutsScrollPositivePredicate : suspend (Int) -> Boolean {
    override suspend fun invoke(value: Int): Boolean {
        return value != Int.MAX_VALUE && value > 0
    }
}
