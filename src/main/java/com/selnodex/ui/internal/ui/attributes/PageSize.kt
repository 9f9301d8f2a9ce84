package com.selnodex.ui.internal.ui.attributes

/** The height of a pager's pages. */
public sealed interface PageSize {
    /** Pages of a fixed height. */
    public data class Unit(val value: DimValue) : PageSize
    /** Pages as tall as the pager. */
    public data object Fill : PageSize
}
