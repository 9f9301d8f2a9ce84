/*
 * Lets coroutines wait on a Guava ListenableFuture without blocking a thread, and ties
 * cancellation in both directions.
 */
package com.selnodex.ui.internal.script

import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until the future completes and returns its result. Cancelling the coroutine
 * cancels the future.
 */
internal suspend fun <T> ListenableFuture<T>.await(): T = suspendCancellableCoroutine { cont ->
    addListener({
        try {
            // The listener runs only after the future has completed, so get() returns at once
            // instead of blocking.
            cont.resume(get())
        } catch (e: ExecutionException) {
            // Unwraps the ExecutionException so the caller sees the task's own failure, or the
            // wrapper itself if it has no cause.
            cont.resumeWithException(e.cause ?: e)
        } catch (e: Exception) {
            // This covers a cancelled future, whose get() throws CancellationException.
            cont.resumeWithException(e)
        }
    }, Executor { it.run() })
    // Passing false cancels the future without interrupting a task that is already running.
    cont.invokeOnCancellation { cancel(false) }
}
