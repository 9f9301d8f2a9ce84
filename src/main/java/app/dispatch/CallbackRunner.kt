/*
 * Runs one of many deferred tasks: the integer kind picks a branch in run(), which casts the three
 * stored arguments to the types that branch needs and calls a private helper. The helpers cover
 * installation and database-client loads that report through a Result callback, handing Firebase
 * messages to a queue or a background service, WebView callbacks sent over a message channel,
 * audio track release, reflective listener registration, surface syncing, camera binding, fragment
 * transition steps and remote-store pipeline, write and named-query work. Arguments are fixed at
 * construction, so the kind must match their order and types. Several helpers change static shared
 * state: the pending message queue, the audio release counter and executor, and the cached RPC
 * method descriptor.
 */
package app.dispatch

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioTrack
import android.os.Handler
import android.os.Parcel
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.webkit.ClientCertRequest
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageView
import androidx.fragment.app.B0_2
import androidx.fragment.app.e_2
import androidx.fragment.app.n
import androidx.fragment.app.p0_2
import app.async.Executors
import app.base.AppLookup
import app.base.Timestamp
import app.bundle.NamedQuery
import app.callbacks.ResultMapper
import app.calls.MethodType
import app.camera.Holder
import app.camera.Source
import app.camera.Wrapper
import app.channels.AudioRouteHandler
import app.channels.PlaybackRunnable
import app.checks.Utils
import app.common.ImageCallback
import app.core.SurfaceSync
import app.database.DatabaseClient
import app.database.Initializer
import app.device.DeviceUtils
import app.errors.FirestoreException
import app.errors.StatusCode
import app.functions.Consumer
import app.functions.Supplier
import app.guard.Guard
import app.hooks.SyncCallback
import app.io.StreamWriter
import app.lists.ListFactory
import app.listeners.ListenerStep
import app.local.WriteResult
import app.media.TimelineWindow
import app.messages.Messenger
import app.messaging.ContextHolder
import app.messaging.PendingMessages
import app.model.Mutation
import app.platform.AudioTrackReleaser
import app.platform.FrameConfig
import app.platform.SurfaceOps
import app.player.PlayerImpl
import app.player.PlayerSession
import app.proto.ProtoMarshaller
import app.proto.RegistryHolder
import app.belrivex.ProxyCacheManager
import app.reflect.ArgsProxyHandler
import app.reflect.ProxyArgs
import app.reflect.ProxyBinding
import app.reflect.ProxyHandler
import app.reflect.ReflectHelper
import app.reflect.ReflectiveBinding
import app.resources.ResourceCache
import app.rpc.RpcMethod
import app.sequences.Batch
import app.sequences.ListUtil
import app.source.MediaPeriodId
import app.steps.TaskStep
import app.surface.SurfaceSyncHolder
import app.sync.MutationTrigger
import app.sync.QueryResult
import app.sync.RemoteStore
import app.sync.WriteTask
import app.tasks.DisposeTask
import app.tracking.ResultHandler
import app.tracking.TrackerHost
import app.util.ReleaseTarget
import app.webview.InstanceRegistry
import app.webview.PigeonErrors
import app.webview.Reply
import app.webview.WebViewClientImpl
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.EnhancedIntentService
import com.google.firestore.v1.ExecutePipelineRequest
import com.google.firestore.v1.ExecutePipelineResponse
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.media.A3_2
import com.inmobi.media.Ao
import com.inmobi.media.Bj
import com.inmobi.media.Ik
import com.inmobi.media.Tk
import com.inmobi.media.core.config.models.AdConfig
import com.inmobi.media.g1_2
import com.inmobi.media.gi
import com.inmobi.media.ho
import com.inmobi.media.l1_2
import com.inmobi.media.la_2
import com.inmobi.media.xa_2
import com.inmobi.media.yj
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.mbridge.msdk.config.dynamic.binddata.wrapper.a_2
import com.mbridge.msdk.config.dynamic.binddata.wrapper.b_2
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingReceiver
import java.io.OutputStream
import java.lang.reflect.Proxy
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import org.json.JSONObject

/**
 * Runs one of several deferred callbacks; [kind] selects which one, and
 * [first], [second] and [third] carry its arguments.
 */
@Suppress("UNCHECKED_CAST")
class CallbackRunner(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : Runnable {

    /**
     * Stores errorMapper as first, appName as second and callback as third with kind 1, which is
     * the order branch 1 reads them back in.
     */
    constructor(callback: InstallCompleteObserver, errorMapper: ErrorMapper, appName: String) :
        this(errorMapper, appName, callback, 1)

    /**
     * Stores value as second and store as third with kind 10; branch 10 reads them back from those
     * slots, so callers pass them in a different order than the fields hold them.
     */
    constructor(signals: gi, store: xa_2, value: String) : this(signals, value, store, 10)

    /**
     * Each branch casts the fields with no type check, so a kind that does not match the stored
     * arguments throws ClassCastException here. Any kind outside 0 to 28, negatives included,
     * falls through to the named-query branch.
     */
    override fun run() {
        when (kind) {
            // Kind 0 uses the primary constructor order (mapper, app name, callback), unlike kind
            // 1, which comes from the secondary constructor.
            0 -> runInstallationTask(first as ErrorMapper, second as String, third as InstallCompleteObserver)
            1 -> fetchInstallationResult(third as InstallCompleteObserver, first as ErrorMapper, second as String)
            2 -> dispatchRemoteMessage(first as PlaybackRunnable, second as Context, third as BroadcastReceiver.PendingResult)
            3 -> renderInContainer(first as A3_2, second as ViewGroup, third as Ao)
            4 -> notifyLoadStatus(first as l1_2, second as Ik, third as InMobiAdRequestStatus)
            5 -> deliverUnifiedIds(first as InMobiUnifiedIdInterface, second as JSONObject?, third as Error?)
            6 -> warmWebAssetCache(first as AdConfig.WebAssetCacheConfig, second as ho, third as Context)
            7 -> invokeWithSupplier(first as l1_2, second as Consumer<*>, third as Supplier<*>)
            8 -> handleSignals(first as la_2, second as gi, third as Context)
            9 -> handleConfig(first as la_2, second as g1_2, third as Context)
            10 -> collectSignals(first as gi, third as xa_2, second as String)
            11 -> loadImage(first as Bj, second as ImageView, third as ImageCallback)
            12 -> handleServiceIntent(first as EnhancedIntentService, second as Intent, third as TaskCompletionSource<*>)
            13 -> updateMediaPeriods(first as PlayerSession, second as Batch, third as MediaPeriodId)
            14 -> forwardClientCertRequest(first as WebViewClientImpl, second as WebView, third as ClientCertRequest)
            15 -> forwardRequestLoading(first as WebViewClientImpl, second as WebView, third as WebResourceRequest)
            16 -> notifyListener(first as BiConsumer<String, Message>, second as String, third as Message)
            17 -> releaseAudioTrack(first as AudioTrack, second as Handler, third as ReleaseTarget)
            // The third value is passed on uncast because the target accepts any value.
            18 -> bindWrapper(first as b_2, second as String, third)
            19 -> bindProxy(first as ProxyBinding, second as ProxyArgs, third as Runnable)
            20 -> bindReflective(first as ReflectiveBinding, second as ProxyArgs, third as Runnable)
            21 -> syncSurface(first as SurfaceSyncHolder, second as SurfaceView, third as DisposeTask)
            22 -> applyCamera(first as Wrapper, second as String, third as Source)
            // Kind 23 ignores the third field.
            23 -> writeBytes(first as StreamWriter, second as ByteArray)
            24 -> endContainerTransition(first as ViewGroup, second as View, third as e_2)
            25 -> callEnterTransitionCallback(first as B0_2, second as B0_2, third as n)
            // The event value is passed on uncast, and the error may be null when the event
            // succeeded.
            26 -> dispatchEvent(first as MutationTrigger, second, third as FirestoreException?)
            27 -> executePipeline(first as RemoteStore, second as ExecutePipelineRequest, third as AudioRouteHandler)
            28 -> writeMutations(first as RemoteStore, second as List<Mutation>, third as TaskCompletionSource<*>)
            else -> getNamedQuery(first as RemoteStore, second as String, third as TaskCompletionSource<Any?>)
        }
    }

    /**
     * Resolves the app by name, then runs the client's Initializer on the client's own executor
     * and blocks until it finishes. Tasks.await must not run on the main thread. Any exception,
     * including one from the lookup or the wait, is turned into a failed Result rather than
     * thrown, so the callback is always called exactly once.
     */
    private fun runInstallationTask(error: ErrorMapper, appName: String, callback: InstallCompleteObserver) {
        try {
            val dbClient = DatabaseClient.getInstance(AppLookup.find(appName))
            Tasks.await(Tasks.call(dbClient.executor, Initializer(dbClient, 0)))
            callback(Result.success(Unit))
        } catch (exception: Exception) {
            // The exception message becomes the error code and may be null, while
            // ErrorMapper.toMap supplies the details map.
            val code = exception.message
            val details = ErrorMapper.toMap(exception)
            callback(Result.failure(AppInstallationsException(code, details)))
        }
    }

    /**
     * Works like the installation task, but blocks on dbClient.load() and passes its result to the
     * callback on success.
     */
    private fun fetchInstallationResult(callback: InstallCompleteObserver, error: ErrorMapper, appName: String) {
        try {
            val dbClient = DatabaseClient.getInstance(AppLookup.find(appName))
            val loadResult = Tasks.await(dbClient.load())
            callback(Result.success(loadResult))
        } catch (exception: Exception) {
            val code = exception.message
            val details = ErrorMapper.toMap(exception)
            callback(Result.failure(AppInstallationsException(code, details)))
        }
    }

    /**
     * The finally block always finishes the broadcast's PendingResult, even when tracking or
     * dispatch throws, so the receiver's asynchronous work is always closed.
     */
    private fun dispatchRemoteMessage(message: PlaybackRunnable, context: Context, finish: BroadcastReceiver.PendingResult) {
        val receivedMessages = FlutterFirebaseMessagingReceiver.a
        try {
            // Only messages with a non-null topic are tracked.
            if (message.topic() != null) {
                ContextHolder.get().track(message)
            }

            // On a wear device the message is queued in a lazily created process-wide
            // PendingMessages singleton instead of going to the background service.
            if (DeviceUtils.isWear(context)) {
                if (PendingMessages.instance == null) {
                    PendingMessages.instance = PendingMessages()
                }
                PendingMessages.instance.enqueue(message)
            } else {
                val onMessageReceivedIntent = Intent(context, FlutterFirebaseMessagingBackgroundService::class.java)
                val intent = onMessageReceivedIntent

                // The message is flattened into a Parcel and copied out as a byte array. The
                // Parcel is recycled only after marshall(), so the bytes stay valid in the intent
                // extra.
                val dataExtras = Parcel.obtain()
                message.writeToParcel(dataExtras, 0)

                val dataBytes = dataExtras.marshall()
                dataExtras.recycle()
                intent.putExtra("notification", dataBytes)
                val extras = message.bundle
                // The original priority wins over the current one. isHighPriority is true only for
                // the exact string "high"; a missing value gives null and so false.
                val priority = extras.getString("google.original_priority") ?: extras.getString("google.priority")
                val isHighPriority = "high".equals(priority)

                // The priority flag is passed with the intent so the service can choose how to
                // start the work.
                FlutterFirebaseMessagingBackgroundService.e(context, intent, isHighPriority)
            }
        } finally {
            finish.finish()
        }
    }

    private fun renderInContainer(owner: A3_2, container: ViewGroup, view: Ao) {
        A3_2.a(owner, container, view)
    }

    private fun notifyLoadStatus(listener: l1_2, request: Ik, status: InMobiAdRequestStatus) {
        Ik.a(listener, request, status)
    }

    private fun deliverUnifiedIds(listener: InMobiUnifiedIdInterface, ids: JSONObject?, error: Error?) {
        Tk.b(listener, ids, error)
    }

    private fun warmWebAssetCache(config: AdConfig.WebAssetCacheConfig, cache: ho, context: Context) {
        ho.a(config, cache, context)
    }

    private fun invokeWithSupplier(owner: l1_2, consumer: Consumer<*>, supplier: Supplier<*>) {
        l1_2.a(owner, consumer, supplier)
    }

    /**
     * Calls the la_2.a overload that takes gi; the config variant below takes g1_2 instead.
     */
    private fun handleSignals(loader: la_2, signals: gi, context: Context) {
        la_2.a(loader, signals, context)
    }

    private fun handleConfig(loader: la_2, config: g1_2, context: Context) {
        la_2.a(loader, config, context)
    }

    /**
     * The arguments are passed in the order signals, store, value, which is not the order the
     * fields hold them.
     */
    private fun collectSignals(signals: gi, store: xa_2, value: String) {
        xa_2.a(signals, store, value)
    }

    private fun loadImage(request: Bj, imageView: ImageView, callback: ImageCallback) {
        yj.a(request, imageView, callback)
    }

    /**
     * The completion source is set to a null result in finally, so anyone waiting on its task is
     * released even when service.c throws. The exception still propagates to the caller of run().
     */
    private fun handleServiceIntent(service: EnhancedIntentService, intent: Intent, callback: TaskCompletionSource<*>) {
        val serviceFlag = EnhancedIntentService.g0
        try {
            service.c(intent)
        } finally {
            callback.setResult(null)
        }
    }

    /**
     * Replaces the cache manager's period list with the batch items. The first item and periodId
     * are stored only when the batch is non-empty; for an empty batch those two fields keep their
     * earlier values.
     */
    private fun updateMediaPeriods(session: PlayerSession, batch: Batch, periodId: MediaPeriodId) {
        val periods = batch.items()
        val manager = session.core.proxyCache
        val context = session.core.context

        manager.states = ListUtil.toList(periods)

        if (!periods.isEmpty()) {
            manager.initialized = periods[0] as MediaPeriodId
            manager.cacheSize = periodId
        }

        // The candidate is chosen only while lock is unset; once set, later batches keep it.
        if (manager.lock as MediaPeriodId? == null)
            manager.lock = ProxyCacheManager.selectCandidate(
                context, manager.states as ListUtil, manager.initialized as MediaPeriodId?, manager.cacheDir as TimelineWindow?
            )

        // The session context must be a PlayerImpl, or this cast throws. Listeners are then
        // updated with the player current at this moment.
        val player = (context as PlayerImpl).currentPlayer()
        manager.updateListeners(player)
    }

    /**
     * Sends nothing unless the client is registered in the instance manager; otherwise it reports
     * a missing-instance error and returns. When registered, the client, view and request are sent
     * as one list on the named channel, and the reply goes through Reply kind 7 wrapping a
     * ResultMapper.
     */
    private fun forwardClientCertRequest(client: WebViewClientImpl, view: WebView, request: ClientCertRequest) {
        val api = client.api
        val callback = ResultMapper(20)
        val registrar = api.registrar
        if (!(registrar.instanceManager as InstanceRegistry).containsInstance(client)) {
            PigeonErrors.report(
                "missing-instance-error",
                "Callback to `WebViewClient.onReceivedClientCertRequest` failed because native instance was not in the instance manager.",
                ""
            )
        } else {
            val messenger = registrar.messenger as Messenger
            val codec = registrar.codec()
            AudioRouteHandler(
                messenger,
                "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest",
                codec,
                null
            ).send(ListFactory.of(client, view, request), Reply(callback, 7))
        }
    }

    /**
     * Follows the same checks and send as the client-certificate callback, but on the
     * requestLoading channel, with Reply kind 8.
     */
    private fun forwardRequestLoading(client: WebViewClientImpl, webView: WebView, request: WebResourceRequest) {
        val api = client.api
        val callback = ResultMapper(20)
        val registrar = api.registrar
        if (!(registrar.instanceManager as InstanceRegistry).containsInstance(client)) {
            PigeonErrors.report(
                "missing-instance-error",
                "Callback to `WebViewClient.requestLoading` failed because native instance was not in the instance manager.",
                ""
            )
        } else {
            val messenger = registrar.messenger as Messenger
            val codec = registrar.codec()
            AudioRouteHandler(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading", codec, null)
                .send(ListFactory.of(client, webView, request), Reply(callback, 8))
        }
    }

    private fun notifyListener(listener: BiConsumer<String, Message>, key: String, value: Message) {
        listener.accept(key, value)
    }

    /**
     * Flushes and releases the track. The finally block runs even if either call throws, so the
     * shared pending count is always decremented once per release.
     */
    private fun releaseAudioTrack(track: AudioTrack, handler: Handler, listener: ReleaseTarget) {
        try {
            track.flush()
            track.release()
        } finally {
            // The dispose task is posted only while the handler's looper thread is alive, because
            // a message posted to a dead looper is never run.
            if (handler.looper.thread.isAlive) {
                handler.post(DisposeTask(listener, 2))
            }
            // The shared release executor is shut down once no release is pending.
            synchronized(AudioTrackReleaser.releaseLock) {
                // For example, with two pending releases this call lowers the count to 1 and
                // leaves the executor running; the next release brings it to 0, shuts the executor
                // down and clears the field, so a later release needs a new executor.
                if (--AudioTrackReleaser.pendingReleaseCount == 0) {
                    val executor = AudioTrackReleaser.releaseExecutor
                    executor.shutdown()
                    AudioTrackReleaser.releaseExecutor = null
                }
            }
        }
    }

    private fun bindWrapper(binder: b_2, key: String, value: Any?) {
        a_2.b(binder, key, value)
    }

    /**
     * Does nothing while the Guard has ProxyBinding disabled. Otherwise it builds a dynamic proxy
     * implementing the listener interface, whose calls go to a ProxyHandler holding the binding,
     * args and callback, and registers it through the reflected method.
     */
    private fun bindProxy(binding: ProxyBinding, args: ProxyArgs, callback: Runnable) {
        if (!Guard.isDisabled(ProxyBinding::class.java)) {
            try {
                val proxy = Proxy.newProxyInstance(
                    binding.listenerClass.classLoader,
                    arrayOf(binding.listenerClass),
                    ProxyHandler(binding, args, callback)
                )
                val ownerClass = binding.ownerClass
                val registerMethod = binding.registerMethod
                var receiver: Any? = null
                // The receiver is read only when this binding itself is not disabled. If reading
                // it throws, the error is reported and registration still goes ahead with a null
                // receiver.
                if (!Guard.isDisabled(binding)) {
                    try {
                        receiver = binding.instance
                    } catch (th: Throwable) {
                        Guard.report(binding, th)
                    }
                }

                // Invokes the register method with the receiver, args.value and the proxy. Any
                // Throwable from the proxy build or this call is reported against ProxyBinding's
                // class rather than thrown.
                ReflectHelper.invoke(ownerClass, registerMethod, receiver, args.value, proxy)
            } catch (th: Throwable) {
                Guard.report(ProxyBinding::class.java, th)
            }
        }
    }

    /**
     * Works like bindProxy, but its proxy handler gets args and callback packed in one array with
     * kind 1, and the value handed to the register method is a parameter object built through a
     * reflected builder instead of args.value.
     */
    private fun bindReflective(binding: ReflectiveBinding, args: ProxyArgs, callback: Runnable) {
        if (!Guard.isDisabled(ReflectiveBinding::class.java)) {
            try {
                val proxy = Proxy.newProxyInstance(
                    binding.listenerClass.classLoader,
                    arrayOf(binding.listenerClass),
                    ArgsProxyHandler(binding, arrayOf<Any>(args, callback), 1)
                )
                val ownerClass = binding.ownerClass
                val registerMethod = binding.registerMethod

                var receiver: Any? = null
                if (!Guard.isDisabled(binding)) {
                    try {
                        receiver = binding.instance
                    } catch (th: Throwable) {
                        Guard.report(binding, th)
                        receiver = null
                    }
                }

                // Builds the parameter object through reflection: new builder, set value, build.
                var params: Any? = null
                val builderClass = binding.builderClass
                if (!Guard.isDisabled(binding)) {
                    try {
                        // The factory method is invoked with a null receiver, as a static call. If
                        // any of the three builder steps throws, params stays null and
                        // registration below still runs with null params.
                        val builder = ReflectHelper.invoke(binding.factoryClass, binding.newBuilderMethod, null)
                        val configured = ReflectHelper.invoke(builderClass, binding.setValueMethod, builder, args.value)
                        params = ReflectHelper.invoke(builderClass, binding.buildMethod, configured)
                    } catch (th: Throwable) {
                        Guard.report(binding, th)
                    }
                }

                // A failure here or in the proxy build is reported against ReflectiveBinding's
                // class.
                ReflectHelper.invoke(ownerClass, registerMethod, receiver, params, proxy)
            } catch (th: Throwable) {
                Guard.report(ReflectiveBinding::class.java, th)
            }
        }
    }

    /**
     * Does nothing when the SurfaceView has no root surface control. Otherwise a new sync group is
     * stored on the holder and the root is added to it before the task runs. The frame config is
     * applied to the root only after the task returns.
     */
    private fun syncSurface(surfaceViewHolder: SurfaceSyncHolder, surfaceView: SurfaceView, task: DisposeTask) {
        val root = surfaceView.rootSurfaceControl
        if (root != null) {
            val syncGroup = SurfaceSync.newGroup()
            surfaceViewHolder.syncGroup = syncGroup
            Utils.record(syncGroup.add(root, SyncCallback(16)))
            task.run()
            SurfaceOps.apply(root, FrameConfig.get())
        }
    }

    /**
     * The camera id is always recorded on the holder, and the renderer is always refreshed. A
     * binding handle, when present, is stored under the completion's id, replacing any earlier
     * handle for that id, and only then is the renderer marked ready.
     */
    private fun applyCamera(wrapper: Wrapper, cameraId: String, completion: Source) {
        val holder = wrapper.holder.wrapper as Holder
        val renderer = holder.renderer
        holder.name = cameraId
        val handle = completion.binding()
        if (handle != null) {
            val engine = renderer.engine
            val id = completion.id()
            val bindings = engine.bindings
            bindings.map.put(id, handle)
            renderer.ready = true
        }
        renderer.refresh()
    }

    private fun writeBytes(writer: StreamWriter, bytes: ByteArray) {
        try {
            (writer.stream as OutputStream).write(bytes)
        } catch (e: Exception) {
            // Write failures are ignored.
        }
    }

    /**
     * Ends the view's transition on its container before the effect is handed on.
     */
    private fun endContainerTransition(container: ViewGroup, view: View, effect: e_2) {
        container.endViewTransition(view)
        effect.c.a.c(effect)
    }

    private fun callEnterTransitionCallback(lastIn: B0_2, firstOut: B0_2, effect: n) {
        val inFragment = lastIn.c
        val outFragment = firstOut.c
        // The effect's flag picks the fragment: when it is set, the first outgoing fragment's
        // enter transition callback is read; otherwise the last incoming fragment's.
        val isPop = effect.o
        val impl = p0_2.a
        if (isPop) {
            outFragment.getEnterTransitionCallback()
        } else {
            inFragment.getEnterTransitionCallback()
        }
    }

    private fun dispatchEvent(trigger: MutationTrigger, value: Any?, error: FirestoreException?) {
        // Events are dropped once the trigger is marked done. Value and error pass through
        // unchanged, and either may be null.
        if (!trigger.done) {
            trigger.listener.onEvent(value, error)
        }
    }

    private fun executePipeline(store: RemoteStore, request: ExecutePipelineRequest, handler: AudioRouteHandler) {
        val state = store.streamState
        // When the stream state is unavailable, the handler's completion fails at once with an
        // UNAVAILABLE FirestoreException and no RPC is started.
        if (state.available) {
            val host = state.host as TrackerHost
            val runner = host.runner

            // Lazily creates the shared method descriptor (double-checked locking).
            var descriptor = ResourceCache.descriptor
            // The check is repeated inside the lock, so two threads that both saw null build the
            // descriptor only once, and the second uses the stored one.
            if (descriptor == null) {
                synchronized(ResourceCache::class.java) {
                    descriptor = ResourceCache.descriptor
                    if (descriptor == null) {
                        val builder = RpcMethod.builder()
                        // The descriptor is a server-streaming, idempotent ExecutePipeline method
                        // whose request and response protobuf marshallers are built from the
                        // default message instances.
                        builder.type = MethodType.SERVER_STREAMING
                        builder.fullMethodName = RpcMethod.fullName("google.firestore.v1.Firestore", "ExecutePipeline")
                        builder.idempotent = true

                        val defaultRequest = ExecutePipelineRequest.getDefaultInstance()
                        val extensionRegistry = RegistryHolder.extensionRegistry
                        builder.requestMarshaller = ProtoMarshaller(defaultRequest)

                        val defaultResponse = ExecutePipelineResponse.getDefaultInstance()
                        builder.responseMarshaller = ProtoMarshaller(defaultResponse)

                        descriptor = builder.build()
                        ResourceCache.descriptor = descriptor
                    }
                }
            }

            // The pipeline call is chained after the runner's pending task on the chain's
            // executor. The completion listener runs on the runner's configured executor and sends
            // results through a ResultHandler tied to the host and the caller's handler.
            val resultHandler = ResultHandler(host, handler)
            val chain = runner.chain
            (chain.task as Task<Any?>)
                .continueWithTask((chain.executors as Executors).executor, TaskStep(29, chain, descriptor))
                .addOnCompleteListener(runner.config.executor, ListenerStep(runner, resultHandler, request, 5))
        } else {
            val responseError = StatusCode.UNAVAILABLE
            val error = FirestoreException("Failed to get result from server.", responseError)
            (handler.completion as TaskCompletionSource<*>).setException(error)
        }
    }

    /**
     * Writes the whole batch locally in one transaction that uses a single timestamp and the set
     * of distinct document keys. For example, three mutations touching two documents give two
     * keys.
     */
    private fun writeMutations(store: RemoteStore, mutations: List<Mutation>, source: TaskCompletionSource<*>) {
        val writeCoordinator = store.coordinator
        writeCoordinator.begin("writeMutations")
        val localStore = writeCoordinator.localStore
        val timestamp = Timestamp(Date())
        val keys = HashSet<Any?>()
        for (mutation in mutations) {
            keys.add(mutation.key)
        }

        // An empty mutation list still runs the transaction, with an empty key set.
        val writeResult = localStore.persistence.runTransaction(
            "Locally write mutations",
            WriteTask(localStore, keys, mutations, timestamp, 9)
        ) as WriteResult

        val batchId = writeResult.batchId
        val pending = writeCoordinator.pending
        // Outstanding batches are grouped per user id; the per-user map is created and stored on
        // first use.
        val outstandingMap = pending.get(writeCoordinator.uid) as MutableMap<Any?, Any?>?
        val outstandingBatch = outstandingMap ?: {
            val newMap = HashMap<Any?, Any?>()
            pending.put(writeCoordinator.uid, newMap)
            newMap
        }()

        // The caller's completion source is registered under the new batch id before the local
        // changes are applied and the sink is flushed.
        outstandingBatch.put(batchId, source)
        writeCoordinator.applyBatch(writeResult.changes, null)
        writeCoordinator.sink.flush()
    }

    /**
     * Looks up the named query inside a persistence transaction. When found, the result is built
     * from the stored target's path, collection group, filters, ordering, limit and bounds plus
     * the query's limit type; when not found, the task completes with null rather than failing.
     */
    private fun getNamedQuery(store: RemoteStore, name: String, host: TaskCompletionSource<Any?>) {
        val localStore = store.localStore
        val namedQuery = localStore.persistence.runTransaction("Get named query", TaskStep(26, localStore, name)) as NamedQuery?
        if (namedQuery != null) {
            val queryData = namedQuery.query
            val target = queryData.target
            host.setResult(
                QueryResult(
                    target.path, target.collectionGroup, target.filters, target.orderBys, target.limit,
                    queryData.limitType, target.startAt, target.endAt
                )
            )
        } else {
            host.setResult(null)
        }
    }
}
