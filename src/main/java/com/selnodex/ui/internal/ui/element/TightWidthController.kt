package com.selnodex.ui.internal.ui.element

import L0.M_2
import L0.P_2
import L0.r_2
import L0.s_2
import L0.z_2
import Y0.O_2
import com.selnodex.ui.internal.ui.HStackMinWidthQuery
import com.selnodex.ui.internal.ui.VStackMinHeightQuery
import k1.a_2
import p0.t_2

internal class TightWidthController {

    /**
     * Set by onTextLayout and read during measure, so it may still hold a result from an earlier
     * pass.
     */
    private var last: O_2? = null

    val onTextLayout: (O_2) -> Unit = { layoutResult ->
        last = layoutResult
    }

    fun modifier(pushOut: PushOutInput?): t_2 = TightWidthModifier(pushOut)

    inner class TightWidthModifier(
        private val pushOut: PushOutInput?,
    ) : z_2 {

        override fun P_2.measure(measurable: M_2, constraints: a_2): L0.O_2 {
            val minW = constraints.j()
            val override = if (pushOut != null && constraints.d()) {
                pushOut.capFor(constraints.h(), measurable, this)
            } else null
            val measureConstraints =
                if (override == null) constraints else constraints.a(minOf(minW, override), override)

            val placeable = measurable.T(measureConstraints)
            val layout = last
            // Without a matching text layout, fall back to the measured width clamped to the constraints
            if (layout == null || layout.b.f == 0 || (layout.c shr 32).toInt() != placeable.X) {
                return F(
                    x4.r_2.p(placeable.X, minW, constraints.h()),
                    placeable.Y,
                    emptyMap()
                ) { g(placeable, 0, 0, 0f) }
            }
            val extent = lineExtents(layout)
            val box = tightTextBox(extent, placeable.X, minW, constraints.h())

            return F(box.width, placeable.Y, emptyMap()) { g(placeable, box.offsetX, 0, 0f) }
        }

        override fun s_2.minIntrinsicWidth(measurable: r_2, height: Int): Int {
            // Zero while HStackMinWidthQuery is active.
            if (HStackMinWidthQuery.active) return 0
            return measurable.P(height)
        }

        override fun s_2.maxIntrinsicHeight(measurable: r_2, width: Int): Int {
            return measurable.d(width)
        }

        override fun s_2.maxIntrinsicWidth(measurable: r_2, height: Int): Int {
            return measurable.Q(height)
        }

        override fun s_2.minIntrinsicHeight(measurable: r_2, width: Int): Int {
            val natural = measurable.z(width)
            if (VStackMinHeightQuery.active) {
                val fillHeight = measurable.z(Int.MAX_VALUE)
                // The fill height is returned only when it is no larger than natural, so the
                // result never exceeds natural.
                if (fillHeight <= natural) return fillHeight
            }
            return natural
        }
    }
}
