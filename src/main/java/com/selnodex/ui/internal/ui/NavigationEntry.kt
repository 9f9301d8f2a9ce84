package com.selnodex.ui.internal.ui

import com.selnodex.ui.internal.store.Message

/** A screen on a navigator's stack. */
public data class NavigationEntry(val screenId: String)

/** Where rendered elements send their messages. */
public typealias Consumer = (Message) -> Unit
