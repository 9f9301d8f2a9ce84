package com.selnodex.ui.internal.text

/** A named value converter for text, with its parameters (for example "percent" with format "%d"). */
public data class ConverterSpec(val name: String, val params: Map<String, String>)
