package com.selnodex.ui.internal.ui

/** Whether a stack child is a section that renders something; an absent one gets no gap. */
internal enum class SectionPresenceSlot { PRESENT, ABSENT }

/**
 * The gap before each of [n] children: [spacingPx] between present children, none before the first
 * present one and none before an absent one. Slots apply only when there is one per child.
 */
internal fun stackGapsPx(spacingPx: Int, n: Int, slots: List<SectionPresenceSlot>?): IntArray {
    val gaps = IntArray(n)
    val usable = slots?.takeIf { it.size == n }
    var seenPresent = false
    for (i in 0 until n) {
        if (usable != null && usable[i] == SectionPresenceSlot.ABSENT) continue
        if (seenPresent) gaps[i] = spacingPx
        seenPresent = true
    }
    return gaps
}
