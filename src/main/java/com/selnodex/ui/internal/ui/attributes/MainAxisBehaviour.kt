package com.selnodex.ui.internal.ui.attributes

/** Whether a column takes all the height offered (FILL) or only its content's (FIT). */
public enum class MainAxisBehaviour { FILL, FIT }
