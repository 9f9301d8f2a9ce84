/*
 * Product map keyed by string id, plus load status; pending ids default to empty and
 * syncedToScript to false.
 */
package com.selnodex.ui.internal.store

import com.selnodex.models.SelnodexPaywallProduct

public data class ProductsState(
    val items: Map<String, SelnodexPaywallProduct>,
    val loadingStatus: LoadingStatus,
    val pendingSelectedProductIds: Set<String> = emptySet(),
    val syncedToScript: Boolean = false,
)
