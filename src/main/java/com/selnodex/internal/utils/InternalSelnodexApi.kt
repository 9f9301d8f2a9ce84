package com.selnodex.internal.utils

/** Marks declarations that are public only for the library's own modules, not for hosts. */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
public annotation class InternalSelnodexApi
