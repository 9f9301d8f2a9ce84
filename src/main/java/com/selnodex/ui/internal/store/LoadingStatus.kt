package com.selnodex.ui.internal.store

/** Progress of loading the flow's products. */
public enum class LoadingStatus { NotStarted, Loading, Loaded, Failed }
