/*
 * Lists the seven kinds a horizontal stack cell can be tagged with.
 */
package com.selnodex.ui.internal.ui

internal enum class HStackCellKind { DEFAULT, TEXT_LIKE, SIZE_DRIVEN_UNSIZED, SIZE_DRIVEN_SIZED, SPACER, FILL_WIDTH, GREEDY_ROOT, }
