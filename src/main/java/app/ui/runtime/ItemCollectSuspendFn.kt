/*
 * Runs one suspendable step sequence as a resumable state machine driven by stepIndex. A fresh
 * instance from create holds the invocation argument in pendingData, then awaits a first change
 * through w1_2.c and keeps it as currentItem. After calling the owner's a(), it awaits batches of
 * changes with H0.b_2.L. Each batch is scanned for a change whose a matches the first change's a
 * and whose d is true. When a batch has no such change, it calls the owner's c() and finishes with
 * Unit. Every suspension stores its locals into fields first, so resuming can rebuild them.
 */
package app.ui.runtime

import F.w1_2

import S.v0_2

class ItemCollectSuspendFn(
    val owner: v0_2,
    completion: Dc.f_2<Any?>?,
) : Fc.h_2(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * Resume label: 0 is a fresh start, 1 is after the first await, and 2 is inside the batch
     * loop; any other value makes invokeSuspend throw.
     */
    var stepIndex = 0
    /**
     * Holds the scope across suspensions, because locals do not survive a return of the suspended
     * marker.
     */
    var pendingData: Any? = null
    var currentItem: H0.t_2? = null

    /**
     * Gives each invocation its own instance, so concurrent calls never share stepIndex or the
     * saved fields.
     */
    override fun create(value: Any?, completion: Dc.f_2<*>): Dc.f_2<Unit> {
        @Suppress("UNCHECKED_CAST")
        val fn = ItemCollectSuspendFn(owner, completion as Dc.f_2<Any?>)
        fn.pendingData = value
        return fn
    }

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as H0.b_2?, p2 as Dc.f_2<*>) as ItemCollectSuspendFn).invokeSuspend(Unit)

    /**
     * Each branch for stepIndex 1 and 2 reloads the saved fields and then falls into the same code
     * as a fresh run, which is why the fields are written before every suspending call.
     */
    public override fun invokeSuspend(self: Any?): Any? {
        val mnemonic = Ec.a_2.COROUTINE_SUSPENDED
        var result = self
        val t = stepIndex
        val loop = owner
        val down: H0.t_2?
        val scope: H0.b_2
        if (t == 2) {
            down = currentItem
            scope = pendingData as H0.b_2
            a.a_2.u(result)
        } else {
            if (t == 1) {
                scope = pendingData as H0.b_2
                a.a_2.u(result)
            } else if (t == 0) {
                a.a_2.u(result)
                scope = pendingData as H0.b_2
                pendingData = scope
                stepIndex = 1
                result = w1_2.c(scope, this, 2)
                // Returning the marker suspends the call; the runtime later calls invokeSuspend
                // again with the awaited value as self.
                if (result === mnemonic) return mnemonic
            } else {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            down = result as H0.t_2
            down.c
            loop.a()
            pendingData = scope
            currentItem = down
            stepIndex = 2
            // From here on, the batch loop handles each resumption at stepIndex 2.
            result = H0.b_2.L(scope, this)
            if (result === mnemonic) return mnemonic
        }
        // keep waiting while the first pointer stays pressed
        while (true) {
            val changes = (result as H0.l_2).a
            val size = changes.size
            var index = 0
            while (true) {
                // Reached only when no change in the batch matches, so owner.c() runs exactly
                // once, at the end of the sequence.
                if (index >= size) {
                    loop.c()
                    return Unit
                }
                val change = changes[index] as H0.t_2
                // On the first match it awaits the next batch; break then restarts the scan on
                // that new batch from index 0.
                if (H0.s_2.d(change.a, down!!.a) && change.d) {
                    pendingData = scope
                    currentItem = down
                    stepIndex = 2
                    result = H0.b_2.L(scope, this)
                    if (result === mnemonic) return mnemonic
                    break
                }
                index++
            }
        }
    }
}
