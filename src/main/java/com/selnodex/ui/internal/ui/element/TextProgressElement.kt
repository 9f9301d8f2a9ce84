package com.selnodex.ui.internal.ui.element

import com.selnodex.ui.internal.text.ConverterSpec

const val PERCENT_TAG = "PERCENT"

/** Default converter for the percent value. */
internal val DEFAULT_PERCENT_CONVERTER = ConverterSpec("percent", mapOf("format" to "%d"))
