package com.selnodex.utils

/** Levels of the library's log, least to most severe; each maps to the android.util.Log priority of the same name. */
public enum class SelnodexLogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR }
