/*
 * Packs many unrelated one-argument callbacks into a single class, choosing behaviour by actionId.
 * Each branch casts p1, capturedA and capturedB to the types that branch expects, so pairing an id
 * with the wrong captures fails with a ClassCastException only when it is invoked. Most branches
 * return Unit, branches 1 and 3 return a Boolean "handled" flag, branch 8 returns an empty string,
 * and branches 4, 11, 17 and 22 return whatever their last call yields. Branch 17 builds a nested
 * instance with id 16, and the secondary constructor produces id 5.
 */
package app.ui.runtime

import a0.B2_2
import a0.V1_2
import a0.d2_2
import a0.j1_2
import a0.k1_2
import a0.w1_2

import android.os.Build
import android.view.InputDevice
import android.view.KeyEvent
import android.view.accessibility.AccessibilityManager

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle

import java.io.File
import java.util.Locale
import java.util.concurrent.CancellationException

import p1.i_2

import S.M0_2
import S.N0_2
import S.Q_2
import S.Z_2
import S.e0_2
import S.g0_2
import S.h0_2
import S.q0_2
import S.s_2

/**
 * The two captured values are fixed at construction, and their meaning depends entirely on
 * actionId.
 */
class MultiActionLambda(
    val actionId: Int,
    val capturedA: Any?,
    val capturedB: Any?,
) : Function1<Any?, Any?>, kotlin.jvm.internal.Lambda<Any?>(1) {

    /**
     * The state argument is dropped; only range and textMeasurer are kept, in the order that
     * branch 5 casts them.
     */
    constructor(state: N0_2, range: Y0.e_2<*>?, textMeasurer: g0_2?) : this(5, range, textMeasurer)

    /**
     * Any id without its own branch falls to the else branch at the end.
     */
    override fun invoke(p1: Any?): Any? = when (actionId) {
        2 -> {
            val drawScope = p1 as L0.Z_2
            // Z_2.m yields a list of pairs or null; for a null result nothing is drawn.
            val clickRange = Z_2.m(capturedA as List<*>?, (capturedB as h0_2).b as Function0<*>?)
            if (clickRange != null) {
                val size = clickRange.size
                for (nodeIndex in 0 until size) {
                    val annotatedString = clickRange[nodeIndex] as Pair<*, *>
                    val position = annotatedString.first as L0.a0_2?
                    val offsetProvider = annotatedString.second as Function0<*>?
                    L0.Z_2.o(drawScope, position, if (offsetProvider != null) (offsetProvider.invoke() as k1.j_2).a else 0L)
                }
            }
            Unit
        }
        16 -> {
            w0.O_2.p(p1 as y0.e_2?, capturedA as w0.J_2?, (capturedB as V1_2).a(), 0F, 60)
            Unit
        }
        17 -> {
            p1 as t0.c_2
            // The outline is built from the draw context's c(), its layout direction and p1
            // itself, then captured by a nested action-16 lambda together with the same capturedB.
            val appContext = (capturedA as w0.T_2).createOutline_Pq9zytI(p1.X.c(), p1.X.layoutDirection, p1)
            p1.a(U.w_2(MultiActionLambda(16, appContext, capturedB as V1_2?), 12))
        }
        22 -> {
            p1 as d0.K_2
            // The position provider is set before j() is called, so j() sees the new provider.
            val armsList = capturedA as o1.u_2
            armsList.setPositionProvider(capturedB as o1.x_2?)
            armsList.j()
            o1.g_2()
        }
        14 -> {
            val blue = p1 as y0.c_2
            val finalSkin = capturedA as a0.o_2
            // B2_2.q returns two floats packed in one Long: the high 32 bits give the first
            // coordinate and the low 32 bits the second. Both are converted with a0 and repacked
            // by x4.r_2.a.
            val centerX = Float.fromBits((B2_2.q(finalSkin) shr 32).toInt())
            val scope = blue as N0.K_2
            val visible = x4.r_2.a(
                scope.a0(centerX),
                scope.a0(Float.fromBits((B2_2.q(finalSkin) and 0xffffffffL).toInt()))
            )
            val dip = scope.a0(c0.p_2.c)
            // Half of the converted width serves as the stroke offset for every circle below.
            val hairOffset = dip / 2f
            val colors = capturedB as d2_2
            val brush = colors.b
            // The calls run in a set order: first a base circle, then the content through
            // scope.a(), then the brush layers on top, so the content sits between them.
            y0.e_2.n0(scope, w0.r_2.b, hairOffset, visible, 0, 56)
            scope.a()
            y0.e_2.n0(scope, brush, hairOffset, visible, 11, 56)
            val height = scope.a0(c0.p_2.d)
            // The value from finalSkin.d.d() is used as an angle in radians. For example, with
            // angle 0 and hairOffset 3, the offset is (3, 0) added to visible.
            val clothOffset = v0.b_2.f(visible, x4.r_2.a(
                Math.cos((finalSkin.d.d() as Number).toFloat().toDouble()).toFloat() * hairOffset, // dx
                Math.sin((finalSkin.d.d() as Number).toFloat().toDouble()).toFloat() * hairOffset  // dy
            ))
            val drawContext = scope.X
            scope.m(brush, F2.j_2.p(drawContext.c()), clothOffset, height, 3)
            y0.e_2.n0(scope, brush, scope.a0(c0.p_2.b) / 2f, F2.j_2.p(drawContext.c()), 0, 120)
            y0.e_2.n0(scope, colors.e, hairOffset, visible, 4, 56)
            Unit
        }
        23 -> {
            (p1 as L0.Z_2).g(capturedA as L0.a0_2?, 0, 0, (capturedB as p0.x_2).X)
            Unit
        }
        24 -> {
            L0.Z_2.u(p1 as L0.Z_2?, capturedA as L0.a0_2?, 0, 0, (capturedB as w0.l_2).X, 4)
            Unit
        }
        18 -> {
            val result = p1 as j.a_2
            val resultCode = result.X
            // -1 is Activity.RESULT_OK. Only that code is forwarded together with the result data;
            // any other code finishes the captured activity.
            if (resultCode == -1) {
                (capturedA as com.facebook.login.r_2).m().i(com.dorratix.plugin.d_2.a(1), resultCode, result.Y)
            } else {
                (capturedB as FragmentActivity).finish()
            }
            Unit
        }
        3 -> {
            val key = p1 as F0.b_2
            val innerHeight = capturedA as u0.h_2
            val keyEvent = key.a
            val device = keyEvent.device
            var handled = false
            // All of these guards must hold; otherwise handled stays false and the event is not
            // consumed.
            if (device != null && device.supportsSource(InputDevice.SOURCE_DPAD) && !device.isVirtual &&
                J1.J0_2.x(keyEvent) == 2 && keyEvent.source != 257
            ) {
                // The first matching code decides. Codes 19 to 22 call f with 5, 6, 3 and 4 and
                // return its result, while 23 calls b() on the toolbar when it exists and always
                // reports the event as handled.
                if (Z_2.l(19, keyEvent)) {
                    handled = (innerHeight as u0.k_2).f(5)
                } else if (Z_2.l(20, keyEvent)) {
                    handled = (innerHeight as u0.k_2).f(6)
                } else if (Z_2.l(21, keyEvent)) {
                    handled = (innerHeight as u0.k_2).f(3)
                } else if (Z_2.l(22, keyEvent)) {
                    handled = (innerHeight as u0.k_2).f(4)
                } else if (Z_2.l(23, keyEvent)) {
                    val toolbar = (capturedB as e0_2).c
                    if (toolbar != null) {
                        (toolbar as O0.t0_2).b()
                    }
                    handled = true
                }
            }
            handled
        }
        21 -> {
            val mnemonic = p1 as p0.t_2
            (capturedA as N0.I_2).e0(mnemonic.then(capturedB as p0.t_2?))
            Unit
        }
        10 -> {
            // Kotlin string concatenation turns a null into "null", so "a" and null give "a,
            // null".
            V0.x_2.b(p1 as V0.z_2?, (capturedA as String?) + ", " + (capturedB as String?))
            Unit
        }
        9 -> {
            val cause = p1 as Throwable?
            val velocity = capturedA as i_2
            // A null cause means normal completion, so the value from capturedB.y() is delivered
            // through a().
            if (cause != null) {
                if (cause is CancellationException) {
                    // d is set even if the cancel fails. The three fields are cleared only when
                    // cancel(true) succeeds, so a future that already finished keeps its state.
                    velocity.d = true
                    val future = velocity.b
                    if (future != null && future.Y.cancel(true)) {
                        velocity.a = null
                        velocity.b = null
                        velocity.c = null
                    }
                } else {
                    velocity.b(cause)
                }
            } else {
                velocity.a((capturedB as Yc.J_2).y())
            }
            Unit
        }

        7 -> {
            p1 as L0.Z_2
            (capturedA as List<Pair<*, *>>?)?.forEach { (pos, size) -> L0.Z_2.o(p1, pos as L0.a0_2?, (size as k1.j_2).a) }
            (capturedB as List<Pair<*, *>>?)?.forEach { (pos, color) ->
                L0.Z_2.o(p1, pos as L0.a0_2?, if (color != null) ((color as Function0<*>).invoke() as k1.j_2).a else 0L)
            }
            Unit
        }
        8 -> {
            val emojiRuns = p1 as Vc.j_2
            val startIndex = capturedA as kotlin.jvm.internal.A_2
            // -1 marks "not yet set", so only the first match fixes startIndex, while endIndex is
            // overwritten on every match and ends at the last one.
            if (startIndex.X == -1) {
                val matcher = (emojiRuns as Vc.l_2).a
                startIndex.X = x4.r_2.R(matcher.start(), matcher.end()).X
            }
            val endIndex = capturedB as kotlin.jvm.internal.A_2
            val matcher = (emojiRuns as Vc.l_2).a
            endIndex.X = x4.r_2.R(matcher.start(), matcher.end()).Y + 1
            ""
        }
        11 -> {
            // p1 must hold at least five entries in this order: two nullable Longs, two Ints
            // forming a step-1 range, and an Int count; a shorter list throws
            // IndexOutOfBoundsException.
            val bounds = p1 as List<*>
            val resizeRelevantHeight = bounds[0] as Long?
            val borderLabelBounds = bounds[1] as Long?
            val joinedDecoration = Sc.g_2.e0
            val first = bounds[2] as Int
            val last = bounds[3] as Int
            val range = Sc.g_2(first, last, 1)
            val count = bounds[4] as Int
            a0.L0_2(resizeRelevantHeight,
                borderLabelBounds, range, count,
                capturedA as w1_2?, capturedB as Locale?
            )
        }
        13 -> {
            val segWidth = p1 as L0.x_2
            val arrayOfDrawActions = capturedA as d0.e0_2<Any?>
            val constructor = segWidth.e()
            // When e() yields null, 0L is stored instead of a measured size.
            val packedSize = if (constructor != null) k9.m_2.w(constructor.o()) else 0L
            arrayOfDrawActions.setValue(k1.j_2(packedSize))
            (capturedB as d0.e0_2<Any?>).setValue(v0.b_2(L0.h0_2.e(segWidth).a()))
            Unit
        }
        0 -> {
            val box = p1 as d1.x_2?
            val p_box = capturedA as d1.x_2?
            if (p_box != box) (capturedB as (Any?) -> Any?).invoke(box)
            Unit
        }
        1 -> {
            val blueBox = (p1 as F0.b_2).a
            val redBox = capturedA as e0_2
            // The event counts as consumed only when all three conditions hold; e(null) is then
            // called on capturedB.
            if (redBox.a() == Q_2.Selection && blueBox.keyCode == KeyEvent.KEYCODE_BACK && J1.J0_2.x(blueBox) == 1) {
                (capturedB as W.V_2).e(null)
                true
            } else {
                false
            }
        }
        15 -> {
            // Work runs only on ON_RESUME, and no listener is removed in this branch.
            if ((p1 as Lifecycle.Event?) == Lifecycle.Event.ON_RESUME) {
                val stateListener = capturedA as b0.r_2
                val manager = capturedB as AccessibilityManager
                val enabled = manager.isEnabled
                // Each state value is seeded from the manager before its listener is registered,
                // so the current state shows up before the first change arrives.
                stateListener.X.setValue(enabled)
                manager.addAccessibilityStateChangeListener(stateListener)
                val touchListener = stateListener.Y
                if (touchListener != null) {
                    val touchExplorationEnabled = manager.isTouchExplorationEnabled
                    touchListener.a.setValue(touchExplorationEnabled)
                    manager.addTouchExplorationStateChangeListener(touchListener)
                }
                // The third listener is used only on API 33 and above, and only when it was
                // created.
                if (Build.VERSION.SDK_INT >= 33) {
                    val sdk33Listener = stateListener.Z
                    if (sdk33Listener != null) {
                        val requested = b0.r_2.a(manager)
                        sdk33Listener.a.setValue(requested)
                        b0.o_2.a(manager, B7.f_2.h(sdk33Listener))
                    }
                }
            }
            Unit
        }

        5 -> {
            val intrinsicSize = p1 as q0_2
            val textMeasurer = capturedB as g0_2
            val range = capturedA as Y0.e_2<*>
            val item = range.a
            val widen = textMeasurer.b

            // The style is merged in stages by bit flags from widen.g(). Bit 1 adds b, bit 2 adds
            // c and bit 4 adds d, and each is combined onto the previous result with c(). For
            // example, with g() = 5, c is skipped while b and d are merged after a.
            val startBaseline = (item as Y0.n).b()?.a
            var secondBaseline = if ((widen.g() and 1) != 0) (item as Y0.n).b()?.b else null
            if (startBaseline != null) secondBaseline = startBaseline.c(secondBaseline)

            var endBaseline = if ((widen.g() and 2) != 0) (item as Y0.n).b()?.c else null
            if (secondBaseline != null) endBaseline = secondBaseline.c(endBaseline)

            val baseShiftIntercept = if ((widen.g() and 4) != 0) (item as Y0.n).b()?.d else null
            val mergedStyle = if (endBaseline != null) endBaseline.c(baseShiftIntercept) else baseShiftIntercept

            val constraints = kotlin.jvm.internal.x_2()
            val multiParagraph = intrinsicSize.a
            val selection = B.j_2(constraints, range, mergedStyle, 9)
            val paintingState = Y0.d_2(multiParagraph)
            val languageTags = paintingState.Z as MutableList<Any?>
            val rtl = languageTags.size
            // Each entry is rewritten in place with the result of selection, rebuilt from its
            // fields in the order a, d, b, c.
            for (idx in 0 until rtl) {
                val mnemonic = selection.invoke((languageTags[idx] as Y0.c_2<*>).a(Int.MIN_VALUE)) as Y0.e_2<*>
                languageTags[idx] = Y0.c_2(mnemonic.a, mnemonic.d, mnemonic.b, mnemonic.c)
            }
            intrinsicSize.b = paintingState.e()
            Unit
        }
        6 -> {
            val id = p1 as w0.z_2
            val remappedId = capturedA as N0_2
            val range = capturedB as Y0.e_2<*>?
            var path: w0.g_2? = null
            // A path is produced only when the check passes, the layout is present and a link
            // range is found; otherwise the layer is left untouched.
            if (s_2(remappedId, 2).invoke() as Boolean) {
                val layout = remappedId.a.value as Y0.O_2?
                if (layout != null) {
                    val paragraphs = layout.b
                    val linkRange = N0_2.c(range, layout)
                    if (linkRange != null) {
                        val end = linkRange.c
                        val start = linkRange.b
                        val outline = layout.i(start, end)
                        path = outline
                        val startBox = layout.b(start)
                        // end is exclusive, so a range from 4 to 9 measures the boxes of 4 and 8.
                        val lastIndex = end - 1
                        val endBox = layout.b(lastIndex)
                        // The smaller x is used only when both ends lie in the same paragraph;
                        // otherwise it falls back to 0.
                        val left = if (paragraphs.d(start) == paragraphs.d(lastIndex)) Math.min(endBox.a, startBox.a) else 0.0f
                        val top = startBox.b
                        // packs (left, top) and flips the sign bit of both halves
                        outline.h(
                            ((left.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xffffffffL))
                                xor (Long.MIN_VALUE or 0x80000000L)
                        )
                    }
                }
            }
            var placeable: M0_2? = null
            // The layer receives the placeable only when a path was built.
            if (path != null) placeable = M0_2(path)
            if (placeable != null) {
                val layer = id as w0.P_2
                layer.t(placeable)
                layer.f(true)
            }
            Unit
        }
        4 -> {
            p1 as d0.K_2
            C.O_2(8, capturedA as d0.e0_2<*>?, capturedB as H.m_2?)
        }
        12 -> {
            val drawScope = p1 as y0.c_2
            val size = ((capturedA as b0.t_2).invoke() as v0.e_2).a
            val width = v0.e_2.d(size)
            // With zero or negative width nothing is clipped, and the content is drawn directly.
            if (width > 0.0f) {
                val gap = k1_2.a
                val contentScope = drawScope as N0.K_2
                val gapPx = contentScope.a0(gap)
                val drawContext = contentScope.X
                val padding = capturedB as J.U_2
                val layoutDirection = contentScope.layoutDirection
                // Worked example: gap 4px, start padding 16px and width 50 give startPadding 12
                // and right 4*2 + 50 + 12 = 70, and left is 12 outside the mirrored direction.
                val startPadding = contentScope.a0((padding as J.V_2).a(layoutDirection)) - gapPx
                var right = gapPx * 2f + (width + startPadding)
                val directions = j1_2.`$SwitchMap$k1$m_2`
                val left = when (directions[contentScope.layoutDirection.ordinal]) {
                    // In the direction mapped to 1, the span is mirrored from the canvas width,
                    // and a negative startPadding is clamped to 0.
                    1 -> v0.e_2.d(drawContext.c()) - right
                    else -> if (startPadding < 0.0f) 0.0f else startPadding
                }
                when (directions[contentScope.layoutDirection.ordinal]) {
                    1 -> right = v0.e_2.d(drawContext.c()) - (if (startPadding < 0.0f) 0.0f else startPadding)
                    else -> {}
                }
                val height = v0.e_2.b(size)
                // The clipped band is centred vertically on 0, with the given height.
                val top = -height / 2f
                val bottom = height / 2f
                val canvasState = drawContext.Y
                val previousSize = canvasState.I()
                canvasState.C().m()
                try {
                    // clip out the gap before drawing the content
                    ((canvasState.Y as d8.J_2).Y as d8.s_2).C().f(left, top, right, bottom, 0)
                    contentScope.a()
                } finally {
                    // Placed in finally, so the value saved before clipping is passed back even if
                    // drawing throws.
                    A6.a_2.x(canvasState, previousSize)
                }
            } else {
                (drawScope as N0.K_2).a()
            }
            Unit
        }
        19 -> {
            // The comparison uses File.name, which is only the last path segment, so equal names
            // in different folders also match.
            if ((p1 as String?) == (capturedA as File).name) {
                W5.d_2.w(capturedB as ad.s_2<*>?, Unit)
            }
            Unit
        }
        20 -> {
            val cause = p1 as Throwable?
            (capturedA as U.w_2).invoke(cause)
            val channel = (capturedB as K8.C_2).e0 as ad.e_2<*>
            channel.l(false, cause)
            // Drains every pending message, completing each with the cause, or with a new
            // CancellationException if there is none; the loop stops when a() returns null.
            do {
                val message = ad.l_2.a(channel.h())
                val received = if (message != null) {
                    (message as g2.c0_2).b
                        .X(cause ?: CancellationException("DataStore scope was cancelled before updateData could complete"))
                    Unit
                } else {
                    null
                }
            } while (received != null)
            Unit
        }
        else -> {
            // Matches branch 24, except that it reads n0 from a w0.U_2 capture.
            L0.Z_2.u(p1 as L0.Z_2?, capturedA as L0.a0_2?, 0, 0, (capturedB as w0.U_2).n0, 4)
            Unit
        }
    }
}
