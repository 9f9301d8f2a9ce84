package com.selnodex.ui.internal.store

import androidx.concurrent.futures.ResolvableFuture
import com.selnodex.models.SelnodexPaywallProduct
import com.selnodex.ui.internal.script.JSStateMachine
import com.selnodex.ui.internal.script.await
import com.selnodex.ui.internal.script.recoverFromSandboxDeath
import com.selnodex.ui.listeners.SelnodexUiObserverModeHandler
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ObserverModeAndScriptTest {

    @Test
    fun observerModeTurnsTheHostsCallbacksIntoMessages() {
        val product = SelnodexPaywallProduct("pro_yearly")
        val host = object : SelnodexUiObserverModeHandler {
            override fun onPurchaseInitiated(
                product: SelnodexPaywallProduct,
                onStart: SelnodexUiObserverModeHandler.PurchaseStartCallback,
                onFinish: SelnodexUiObserverModeHandler.PurchaseFinishCallback,
            ) {
                onStart.onPurchaseStarted()
                onFinish.onPurchaseFinished()
            }

            override fun onRestoreInitiated(
                onStart: SelnodexUiObserverModeHandler.RestoreStartCallback,
                onFinish: SelnodexUiObserverModeHandler.RestoreFinishCallback,
            ) {
                onStart.onRestoreStarted()
                onFinish.onRestoreFinished()
            }
        }
        val messages = mutableListOf<Message>()
        val handler = ObserverModeEffectHandler(CoroutineScope(Dispatchers.Unconfined), "flow")

        handler.handle(Effect.InitiateObserverModePurchase(host, product)) { messages += it }
        handler.handle(Effect.InitiateObserverModeRestore(host)) { messages += it }

        assertEquals(
            listOf(
                Message.ObserverPurchaseStarted(product),
                Message.ObserverPurchaseFinished(product),
                Message.ObserverRestoreStarted,
                Message.ObserverRestoreFinished,
            ),
            messages,
        )
    }

    @Test
    fun sandboxDeathTellsTheListenerThenReinstallsTheBridge() = runBlocking {
        val calls = mutableListOf<String>()
        val machine = JSStateMachine { calls += "bridge"; throw IllegalStateException("engine gone") }
        machine.onEngineStateLost = { calls += "lost" }
        machine.recoverFromSandboxDeath() // a failing bridge install is logged, not thrown
        assertEquals(listOf("lost", "bridge"), calls)
        assertEquals(
            listOf(
                "UI v4.3.1: Sandbox died — re-setting up bridge functions",
                "UI v4.3.1 error: Error loading bridge script: engine gone",
            ),
            ShadowLog.getLogsForTag("SelnodexUI").map { it.msg },
        )
    }

    @Test
    fun awaitGivesTheFuturesValueOrItsOwnFailure() = runBlocking {
        assertEquals("ok", ResolvableFuture.create<String>().apply { set("ok") }.await())
        val failed = ResolvableFuture.create<String>().apply { setException(IOException("offline")) }
        val thrown = runCatching { failed.await() }.exceptionOrNull()
        assertEquals(IOException::class.java, thrown?.javaClass)
    }
}
