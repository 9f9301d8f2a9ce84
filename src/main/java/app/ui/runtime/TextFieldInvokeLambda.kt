/*
 * Turns a fixed set of captured values into a two-argument function. Each invoke passes the
 * captured fields to n.a, together with the first argument as the row scope, a value from
 * d0.y_2.C(1) and extra, and returns Unit.
 */
package app.ui.runtime

import S.c0_2
import S.d0_2
import S.n

class TextFieldInvokeLambda(
    val stateHolder: d1.x_2?,
    val onValueChange: ((Any?) -> Any?)?,
    val labelContent: p0.t_2?,
    val enabled: Boolean,
    val textStyle: Y0.T_2?,
    val colors: d0_2?,
    val shape: c0_2?,
    val singleLine: Boolean,
    val minLines: Int,
    val maxLines: Int,
    val visualTransformation: d1.F_2?,
    val onTextLayout: ((Any?) -> Any?)?,
    val cursorBrush: H.m_2?,
    val keyboardOptions: w0.V_2?,
    val flags: l0.f_2?,
    modifier: Int,
    val extra: Int,
) : Function2<Any?, Any?, Any?>, kotlin.jvm.internal.Lambda<Any?>(2) {
    /**
     * p2 must be a Number, or the cast throws before anything is forwarded; p1 may be null.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val rowScope = p1 as d0.l_2?
        (p2 as Number).toInt()
        val int32 = d0.y_2.C(1)
        // The argument order must match n.a's parameter list exactly, because many of the
        // neighbouring values share types.
        n.a(
            stateHolder,
            onValueChange,
            labelContent,
            enabled,
            textStyle,
            colors,
            shape,
            singleLine,
            minLines,
            maxLines,
            visualTransformation,
            onTextLayout,
            cursorBrush,
            keyboardOptions,
            flags,
            rowScope,
            int32,
            extra
        )
        return Unit
    }
}
