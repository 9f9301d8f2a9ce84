package com.selnodex.ui.internal.ui.element

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextFitTest {

    @Test
    fun heightFitBudgetKeepsTheLinesThatFit() {
        val budget = HeightFitBudget(cap = 3)
        budget.onLayout(100) { floatArrayOf(20f, 40f, 60f) }
        budget.fit(45)
        assertEquals(2, budget.maxLines)
        budget.fit(10)
        assertEquals(1, budget.maxLines) // the first line stays even when it overflows
        budget.fit(Int.MAX_VALUE)
        assertEquals(3, budget.maxLines)

        budget.fit(45)
        budget.onLayout(100) { error("a reduced layout records nothing") }
        budget.onLayout(80) { floatArrayOf() }
        assertEquals(3, budget.maxLines) // a new width starts over from the cap
    }

    @Test
    fun tightTextWidthRules() {
        val box = tightTextBox(LineExtents(80.2f, 0.5f), placeableWidth = 100, minWidth = 90)
        assertEquals(90, box.width)
        assertEquals(-5, box.offsetX)

        assertEquals(120, pushOutCap("word", 120.3f))
        assertNull(pushOutCap("two words", 120.3f))
        assertNull(pushOutCap("word", 1f))

        assertEquals(2, swallowedWhitespace("ab  \ncd", 2, 5))
    }
}
