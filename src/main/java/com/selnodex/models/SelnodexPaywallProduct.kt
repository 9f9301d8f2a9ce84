package com.selnodex.models

/** A product offered on a paywall, known by its store product id. */
public data class SelnodexPaywallProduct(val productId: String)
