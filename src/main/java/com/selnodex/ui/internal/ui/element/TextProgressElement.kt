package com.selnodex.ui.internal.ui.element

import a0.d0_2
import com.selnodex.ui.internal.text.ConverterSpec

const val PERCENT_TAG = "PERCENT"

/** Default converter for the percent value. */
internal val DEFAULT_PERCENT_CONVERTER = ConverterSpec("percent", d0_2.q("format", "%d"))
