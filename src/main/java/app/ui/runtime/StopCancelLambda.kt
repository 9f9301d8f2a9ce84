/*
 * Adapts one of two calls on target into a no-argument function: callbackId 0 calls onStop(), and
 * any other value calls onCancel(); both return Unit.
 */
package app.ui.runtime

import S.v0_2

class StopCancelLambda(
    val target: v0_2,
    val callbackId: Int,
) : Function0<Any?>, kotlin.jvm.internal.Lambda<Any?>(0) {
    override fun invoke(): Any? = when (callbackId) {
        0 -> {
            target.onStop();
            Unit
        }
        else -> {
            target.onCancel();
            Unit
        }
    }
}
