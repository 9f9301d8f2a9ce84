package com.selnodex.ui.internal.ui

/**
 * Used as VStackCellSpec.kind, the column mirror of [HStackCellKind]. Reordering entries changes
 * their ordinals.
 */
internal enum class VStackCellKind { DEFAULT, TEXT_LIKE, SIZE_DRIVEN_UNSIZED, SIZE_DRIVEN_SIZED, SPACER, FILL_HEIGHT, GREEDY_ROOT, }
