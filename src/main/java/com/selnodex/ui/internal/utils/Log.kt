package com.selnodex.ui.internal.utils

import android.util.Log
import com.selnodex.utils.SelnodexLogLevel

private const val TAG = "SelnodexUI"

/** Writes [message] to the Android log at [level]; the text is built only when that level is loggable. */
internal fun log(level: SelnodexLogLevel, message: () -> String) {
    val priority = when (level) {
        SelnodexLogLevel.VERBOSE -> Log.VERBOSE
        SelnodexLogLevel.DEBUG -> Log.DEBUG
        SelnodexLogLevel.INFO -> Log.INFO
        SelnodexLogLevel.WARN -> Log.WARN
        SelnodexLogLevel.ERROR -> Log.ERROR
    }
    if (Log.isLoggable(TAG, priority)) Log.println(priority, TAG, message())
}
