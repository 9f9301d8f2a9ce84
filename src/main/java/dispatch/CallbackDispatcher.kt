/*
 * Packs up to four arguments and a case number so one callback can be queued as a Runnable and run
 * later, then routes run() to the handler that the case number selects. The three constructors
 * fill the argument fields in different orders, and each case casts the fields in its own order.
 * So the constructor used and the case number must agree, or a ClassCastException is thrown when
 * the callback runs. Most cases forward straight to a static or instance method. Cases 4, 7–15 do
 * their own work: writing session metadata, sending WebView events over a platform channel,
 * reflective billing queries, click prediction, and building an aggregation query request.
 */
package dispatch

import aggregate.AggregateFieldList
import aggregate.AggregateSpec
import aggregate.AverageAggregate
import aggregate.CountAggregate
import aggregate.ErrorCode
import aggregate.ServerQueryException
import aggregate.SumAggregate
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.net.http.SslError
import android.os.Message
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import billing.BillingBridge
import billing.BillingClientAdapter
import billing.ListenerHandler
import billing.ProductKind
import billing.ReflectiveCalls
import callsetup.CallProvider
import channels.AudioRouteHandler
import channels.ChannelHandle
import com.selnodex.internal.crossplatform.SelnodexCallHandler
import com.selnodex.internal.crossplatform.MakePurchaseArgs
import com.selnodex.internal.crossplatform.ResultCallback
import com.selnodex.internal.crossplatform.WebPaywallArgs
import com.selnodex.internal.crossplatform.ui.SelnodexUiDialog
import com.selnodex.internal.crossplatform.ui.SelnodexUiDialogConfig
import com.selnodex.internal.crossplatform.ui.CrossplatformUiHelper
import com.selnodex.ui.internal.store.Effect
import com.selnodex.ui.internal.store.PurchaseEffectHandler
import com.dorratix.plugin.DorratixAdPlugin
import com.applovin.adview.AppLovinFullscreenAdViewObserver
import com.applovin.impl.d2_2
import com.applovin.impl.e2_2
import com.applovin.impl.f1_2
import com.applovin.impl.k0_2
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.n2_2
import com.applovin.impl.r1_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.facebook.internal.J_2
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.firestore.v1.RunAggregationQueryRequest
import com.google.firestore.v1.RunAggregationQueryResponse
import com.google.firestore.v1.StructuredAggregationQuery
import com.google.firestore.v1.StructuredQuery
import com.google.firestore.v1.Target
import com.google.firestore.v1.j_2
import com.google.firestore.v1.v_2
import com.google.protobuf.ExtensionRegistryLite
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.smartdigimkt.bridge.InstallCompleteObserver
import continuation.TaskContinuation
import datastore.ProtoEncoder
import datastore.QueryClient
import datastore.RpcChannel
import effects.Consumer
import events.EventSink
import firestoreapi.AggregationRequestBuilder
import firestoreapi.RpcMethods
import links.LinkDefaults
import listeners.CompletionRelay
import lists.ArgLists
import marshal.ProtoMarshaller
import marshal.ProtoMarshalling
import metadata.SessionMetadata
import metastore.MetadataStore
import model.ModelRunner
import java.lang.reflect.Proxy
import java.util.Locale
import java.util.concurrent.atomic.AtomicMarkableReference
import org.json.JSONObject
import platform.ConsentHost
import platform.PayloadCodec
import platform.PlatformMessenger
import remote.RemoteLink
import app.callbacks.ResultMapper
import rpc.RpcMethod
import rpcbuild.RpcMethodBuilder
import rpctype.CallKind
import safety.CrashGuard
import suggest.ClickPredictor
import suggest.FeatureExtraction
import suggest.PredictionLog
import sync.FailureForwarder
import sync.QuerySpec
import sync.ResolvedTarget
import sync.SuccessForwarder
import sync.SyncCoordinator
import webviewbridge.ForwardingWebViewClient
import webviewbridge.Logger
import webviewbridge.MapFactory
import webviewbridge.ReplyHandler
import webviewbridge.WebViewClientCallbacks
import work.WorkQueue

/**
 * Runs one of several deferred callbacks; [caseId] selects which one and how the
 * stored arguments are cast and passed on.
 */
public class CallbackDispatcher : Runnable {
    /**
     * Stores its second parameter in field arg2 and its third in field arg1. For example,
     * CallbackDispatcher(observer, webView, "a", "b", 0) leaves arg2 = webView and arg1 = "a",
     * which is the order case 0 reads them.
     */
    public constructor(
        receiver: Any?,
        arg1: Any?,
        arg2: Any?,
        arg3: Any?,
        caseId: Int,
    ) {
        this.caseId = caseId
        this.receiver = receiver
        // The swap of parameters into fields here is what the cases that read arg2 as the first
        // payload value depend on.
        this.arg2 = arg1
        this.arg1 = arg2
        this.arg3 = arg3
    }

    /**
     * Kotlin overload resolution picks this constructor over the first whenever the second and
     * third arguments are statically String?, as the more specific match. It stores its third
     * parameter in field arg3's neighbour: parameter arg2 goes to field arg3 and parameter arg3
     * goes to field arg2. For example, (sink, "n", "v", payload, 2) later calls emit(payload, "n",
     * "v").
     */
    public constructor(
        receiver: Any?,
        arg1: String?,
        arg2: String?,
        arg3: Any?,
        caseId: Int,
    ) {
        this.caseId = caseId
        this.receiver = receiver
        this.arg1 = arg1
        // Field arg3 takes the second String and field arg2 takes the untyped value, mirroring how
        // the string-reading cases cast them.
        this.arg3 = arg2
        this.arg2 = arg3
    }

    /**
     * Selects the branch in run(). Values 0–28 have their own branch, and every other value falls
     * into the final else branch.
     */
    val caseId: Int

    /**
     * The object the selected case acts on; each case casts it to its own type, and cases 14 and
     * 28 use it in other roles (a JSON view description, and a third call argument).
     */
    val receiver: Any?

    val arg1: Any?

    val arg2: Any?

    val arg3: Any?

    public constructor(
        caseId: Int,
        arg1: String?,
        receiver: Any?,
        arg2: Any?,
        arg3: Any?,
    ) {
        // Case number first; unlike the other two constructors, each parameter goes to the field
        // of the same name.
        this.caseId = caseId
        this.receiver = receiver
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
    }

    /**
     * No case catches its own cast failures, so a mismatch between case number and argument types
     * throws out of run() to whatever executes this Runnable.
     */
    override fun run() {
        when (this.caseId) {
            // Reads arg2 as the WebView and arg1, arg3 as the two strings, matching the first
            // constructor's slot layout.
            0 -> {
                InstallCompleteObserver.dispatchToWebView(
                    this.receiver as InstallCompleteObserver,
                    this.arg2 as WebView,
                    this.arg1 as String,
                    this.arg3 as String,
                )
            }
            // Same slot layout as case 0, but arg2 is passed uncast, so any value type is
            // accepted.
            1 -> {
                InstallCompleteObserver.dispatchValue(
                    this.receiver as InstallCompleteObserver,
                    this.arg2,
                    this.arg1 as String,
                    this.arg3 as String,
                )
            }
            // The emit call receives the untyped value first, then the two strings.
            2 -> {
                val eventSink: EventSink = this.receiver as EventSink
                eventSink.emit(this.arg2, this.arg1 as String, this.arg3 as String)
            }
            // Arguments are forwarded in the order receiver, arg2, arg1, arg3.
            3 -> {
                DefaultScheduler.b(
                    this.receiver as DefaultScheduler,
                    this.arg2 as TransportContext,
                    this.arg1 as TransportScheduleCallback,
                    this.arg3 as EventInternal,
                )
            }
            // Copies pending session data into the metadata store; each of the three writes is
            // skipped when its input is absent or empty, so an empty keys map or entry list causes
            // no store call.
            4 -> {
                val metadata: SessionMetadata = this.receiver as SessionMetadata
                val sessionId: String = this.arg1 as String
                val keys: Map<*, *> = this.arg2 as Map<*, *>
                val entries: List<*> = this.arg3 as List<*>
                val store: MetadataStore = metadata.store as MetadataStore
                val userIdRef: AtomicMarkableReference<*> = metadata.userIdRef as AtomicMarkableReference<*>
                // The reference is read twice; a null user id skips the write entirely rather than
                // storing null.
                if (userIdRef.getReference() as String? != null) {
                    store.writeUserId(sessionId, userIdRef.getReference() as String)
                }
                if (!keys.isEmpty()) {
                    // The keys map is written with the flag false.
                    store.writeKeys(sessionId, keys, false)
                }
                if (!entries.isEmpty()) {
                    store.writeList(sessionId, entries)
                }
            }
            // Arguments are forwarded as receiver (Context), arg2 (listener), arg1 (String), arg3
            // (JSONObject).
            5 -> {
                InMobiSdk.a(
                    this.receiver as Context,
                    this.arg2 as SdkInitializationListener,
                    this.arg1 as String,
                    this.arg3 as JSONObject,
                )
            }
            // Like case 2, but emits on the sink's delegate instead of on the sink itself; the
            // delegate must itself be an EventSink or the cast throws.
            6 -> {
                val eventSink: EventSink = this.receiver as EventSink
                val name: String = this.arg1 as String
                val value: String = this.arg3 as String
                (eventSink.delegate as EventSink).emit(this.arg2, name, value)
            }
            // Forwards onFormResubmission to the Dart side over the pigeon channel. Cases 7–10
            // share one pattern: check that the client is registered, then send the client, the
            // WebView and two callback arguments, with the reply routed through a ResultMapper.
            7 -> {
                val client: ForwardingWebViewClient = this.receiver as ForwardingWebViewClient
                val webView: WebView = this.arg2 as WebView
                val dontResend: Message = this.arg1 as Message
                val resend: Message = this.arg3 as Message
                val callbacks: WebViewClientCallbacks = client.callbacks
                // Cases 7–10 each build a fresh ResultMapper and pass it to a ReplyHandler with a
                // per-case number.
                val reply: ResultMapper = ResultMapper(20)
                val channelHandle: ChannelHandle = callbacks.channelHandle
                // If the client was never added to the instance registry, the event is only logged
                // and nothing is sent.
                if (!(channelHandle.instances as MapFactory).contains(client)) {
                    Logger.reportError("missing-instance-error", "Callback to `WebViewClient.onFormResubmission` failed because native instance was not in the instance manager.", "")
                } else {
                    val messenger: PlatformMessenger = channelHandle.messenger as PlatformMessenger
                    val codec: PayloadCodec = channelHandle.codec()
                    // The argument list order (client, webView, dontResend, resend) must match
                    // what the channel's Dart handler decodes.
                    AudioRouteHandler(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission", codec, null).send(ArgLists.of(client, webView, dontResend, resend), ReplyHandler(reply, 13))
                }
            }
            // Same pattern as case 7 for onReceivedSslError; the SslErrorHandler is passed along
            // with the error.
            8 -> {
                val client: ForwardingWebViewClient = this.receiver as ForwardingWebViewClient
                val webView: WebView = this.arg2 as WebView
                val handler: SslErrorHandler = this.arg1 as SslErrorHandler
                val error: SslError = this.arg3 as SslError
                val callbacks: WebViewClientCallbacks = client.callbacks
                val reply: ResultMapper = ResultMapper(20)
                val channelHandle: ChannelHandle = callbacks.channelHandle
                if (!(channelHandle.instances as MapFactory).contains(client)) {
                    Logger.reportError("missing-instance-error", "Callback to `WebViewClient.onReceivedSslError` failed because native instance was not in the instance manager.", "")
                } else {
                    val messenger: PlatformMessenger = channelHandle.messenger as PlatformMessenger
                    val codec: PayloadCodec = channelHandle.codec()
                    AudioRouteHandler(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError", codec, null).send(ArgLists.of(client, webView, handler, error), ReplyHandler(reply, 14))
                }
            }
            // Same pattern for onReceivedRequestError, sending the request and its
            // WebResourceError.
            9 -> {
                val client: ForwardingWebViewClient = this.receiver as ForwardingWebViewClient
                val webView: WebView = this.arg2 as WebView
                val request: WebResourceRequest = this.arg1 as WebResourceRequest
                val error: WebResourceError = this.arg3 as WebResourceError
                val callbacks: WebViewClientCallbacks = client.callbacks
                val reply: ResultMapper = ResultMapper(20)
                val channelHandle: ChannelHandle = callbacks.channelHandle
                if (!(channelHandle.instances as MapFactory).contains(client)) {
                    Logger.reportError("missing-instance-error", "Callback to `WebViewClient.onReceivedRequestError` failed because native instance was not in the instance manager.", "")
                } else {
                    val messenger: PlatformMessenger = channelHandle.messenger as PlatformMessenger
                    val codec: PayloadCodec = channelHandle.codec()
                    AudioRouteHandler(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError", codec, null).send(ArgLists.of(client, webView, request, error), ReplyHandler(reply, 10))
                }
            }
            // Same pattern for onReceivedHttpError, sending the request and the error response.
            10 -> {
                val client: ForwardingWebViewClient = this.receiver as ForwardingWebViewClient
                val webView: WebView = this.arg2 as WebView
                val request: WebResourceRequest = this.arg1 as WebResourceRequest
                val response: WebResourceResponse = this.arg3 as WebResourceResponse
                val callbacks: WebViewClientCallbacks = client.callbacks
                val reply: ResultMapper = ResultMapper(20)
                val channelHandle: ChannelHandle = callbacks.channelHandle
                if (!(channelHandle.instances as MapFactory).contains(client)) {
                    Logger.reportError("missing-instance-error", "Callback to `WebViewClient.onReceivedHttpError` failed because native instance was not in the instance manager.", "")
                } else {
                    val messenger: PlatformMessenger = channelHandle.messenger as PlatformMessenger
                    val codec: PayloadCodec = channelHandle.codec()
                    AudioRouteHandler(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError", codec, null).send(ArgLists.of(client, webView, request, response), ReplyHandler(reply, 3))
                }
            }
            // Emits the StringBuilder's current text as the first emit argument; later changes to
            // the builder do not affect this event.
            11 -> {
                val eventSink: EventSink = this.receiver as EventSink
                val name: String = this.arg1 as String
                val value: String = this.arg3 as String
                val stringBuilder: StringBuilder = this.arg2 as StringBuilder
                val baseUri: Uri = LinkDefaults.baseUri
                eventSink.emit(stringBuilder.toString(), name, value)
            }
            // Runs a reflective billing query whose results arrive on a dynamic proxy listener
            // that holds the completion Runnable.
            12 -> {
                val bridge: BillingBridge = this.receiver as BillingBridge
                val completion: Runnable = this.arg2 as Runnable
                val kind: ProductKind = this.arg1 as ProductKind
                val items: ArrayList<*> = this.arg3 as ArrayList<*>
                // The whole query is skipped when CrashGuard reports BillingBridge as blocked; any
                // Throwable inside is reported against the class instead of escaping run().
                if (!CrashGuard.isBlocked(BillingBridge::class.java)) {
                    try {
                        val classes: Array<Class<*>?> = arrayOfNulls(1)
                        classes[0] = bridge.listenerClass
                        // The proxy implements only the listener class resolved at runtime.
                        // ListenerHandler receives the completion Runnable directly, with mode 0.
                        val listener: Any = Proxy.newProxyInstance(classes[0]!!.classLoader, classes, ListenerHandler(bridge, completion, 0))
                        // Parameters come from the bridge's factory and are used as returned, with
                        // no null check (compare case 13).
                        val params = bridge.paramsFactory.create(kind, items)
                        val clientClass = bridge.clientClass
                        val queryMethod = bridge.queryMethod
                        var client: Any? = null
                        // The client lookup is guarded against the bridge instance separately. If
                        // that instance is blocked or the getter throws, client stays null and the
                        // invoke below still runs with a null client.
                        if (!CrashGuard.isBlocked(bridge)) {
                            try {
                                client = bridge.client
                            } catch (e: Throwable) {
                                CrashGuard.report(bridge, e)
                            }
                        }
                        // Calls queryMethod on clientClass through reflection with the params and
                        // proxy listener as arguments.
                        ReflectiveCalls.invoke(clientClass, queryMethod, client, params, listener)
                    } catch (e: Throwable) {
                        CrashGuard.report(BillingBridge::class.java, e)
                    }
                }
            }
            // Same reflective query as case 12, through BillingClientAdapter, with two differences
            // in how the listener and parameters are handled.
            13 -> {
                val adapter: BillingClientAdapter = this.receiver as BillingClientAdapter
                val completion: Runnable = this.arg2 as Runnable
                val kind: ProductKind = this.arg1 as ProductKind
                val items: ArrayList<*> = this.arg3 as ArrayList<*>
                if (!CrashGuard.isBlocked(BillingClientAdapter::class.java)) {
                    try {
                        val classes: Array<Class<*>?> = arrayOfNulls(1)
                        classes[0] = adapter.listenerClass
                        // Here the completion is wrapped in a one-element array and
                        // ListenerHandler gets mode 1, unlike case 12.
                        val listener: Any = Proxy.newProxyInstance(classes[0]!!.classLoader, classes, ListenerHandler(adapter, arrayOf<Any?>(completion), 1))
                        val params = adapter.buildParams(kind, items)
                        // When buildParams returns null, no query is sent and the completion is
                        // never handed to a running query.
                        if (params != null) {
                            val clientClass = adapter.clientClass
                            val queryMethod = adapter.queryMethod
                            var client: Any? = null
                            if (!CrashGuard.isBlocked(adapter)) {
                                try {
                                    client = adapter.client
                                } catch (e: Throwable) {
                                    CrashGuard.report(adapter, e)
                                }
                            }
                            ReflectiveCalls.invoke(clientClass, queryMethod, client, params, listener)
                        }
                    } catch (e: Throwable) {
                        CrashGuard.report(BillingClientAdapter::class.java, e)
                    }
                }
            }
            // Predicts a label for a clicked view and records it under the event key; receiver
            // holds the view's JSON description, not an object to call into.
            14 -> {
                val viewJson: JSONObject = this.receiver as JSONObject
                val buttonText: String = this.arg1 as String
                val predictor: ClickPredictor = this.arg2 as ClickPredictor
                val eventKey: String = this.arg3 as String
                // Skipped entirely when ClickPredictor is blocked. The inner catch silently drops
                // any Exception, so only non-Exception Throwables reach CrashGuard.report.
                if (!CrashGuard.isBlocked(ClickPredictor::class.java)) {
                    try {
                        try {
                            // The app name is lowercased with the device's default locale before
                            // it feeds both feature extractors.
                            val appName: String = J_2.l(com.facebook.u_2.a()).lowercase(Locale.getDefault())
                            val dense: FloatArray? = FeatureExtraction.denseFeatures(appName, viewJson)
                            val text: String? = FeatureExtraction.textFeature(buttonText, predictor.screenName, appName)
                            // Without dense features nothing is predicted or recorded. The text
                            // feature may be null and is passed to the model regardless.
                            if (dense != null) {
                                val predictions: Array<String?>? = ModelRunner.predict(2, arrayOf(dense), arrayOf(text))
                                // Only the first prediction is used, because exactly one feature
                                // row was submitted.
                                if (predictions != null) {
                                    val predicted: String? = predictions[0]
                                    PredictionLog.record(eventKey, predicted)
                                    // The label is recorded even when it is "other", but
                                    // applyPrediction runs only for other labels.
                                    if (predicted != "other") {
                                        val seenKeys = ClickPredictor.seenKeys
                                        FeatureExtraction.applyPrediction(predicted, buttonText, dense)
                                    }
                                }
                            }
                        } catch (ignored: Exception) {
                        }
                    } catch (x0: Throwable) {
                        CrashGuard.report(ClickPredictor::class.java, x0)
                    }
                }
            }
            // Builds and sends a RunAggregationQuery request for the given query and aggregate
            // fields, then completes the caller's TaskCompletionSource with the result or the
            // failure.
            15 -> {
                val coordinator: SyncCoordinator = this.receiver as SyncCoordinator
                val query: QuerySpec = this.arg2 as QuerySpec
                val fields: ArrayList<*> = this.arg1 as AggregateFieldList
                val completion: TaskCompletionSource<*> = this.arg3 as TaskCompletionSource<*>
                val remote: RemoteLink = coordinator.network.link
                val task: Task<*>
                // When the link is offline no request is built; the task fails at once with
                // UNAVAILABLE.
                if (remote.isOnline) {
                    val client: QueryClient = remote.client as QueryClient
                    val encoder: ProtoEncoder = client.encoder
                    // Locking on the QuerySpec means the target is built at most once per spec and
                    // reused, even if several dispatchers run at the same time.
                    val resolved: ResolvedTarget? = synchronized(query) {
                        if (query.cachedTarget == null) {
                            query.cachedTarget = query.buildTarget(query.targetInput)
                        }
                        query.cachedTarget
                    }
                    // The encoded target supplies both the structured query and the parent
                    // resource used in the request.
                    val queryTarget: Target.QueryTarget = encoder.encodeQueryTarget(resolved)
                    val aliases: HashMap<String, String> = HashMap<String, String>()
                    val queryBuilder: com.google.firestore.v1.o_2 = StructuredAggregationQuery.newBuilder()
                    queryBuilder.c(queryTarget.getStructuredQuery())
                    val aggregations: ArrayList<StructuredAggregationQuery.Aggregation> = ArrayList<StructuredAggregationQuery.Aggregation>()
                    val seen: HashSet<String> = HashSet<String>()
                    val size: Int = fields.size
                    // Server-side names start at aggregate_1 and advance only for aliases that are
                    // kept.
                    var index: Int = 1
                    var position: Int = 0
                    while (position < size) {
                        val element: Any? = fields[position]
                        position++
                        val field: AggregateSpec = element as AggregateSpec
                        val alias: String = field.alias
                        // Duplicate aliases are dropped, keeping the first. For aliases [a, b, a],
                        // the request carries aggregate_1→a and aggregate_2→b, and the third field
                        // is never sent.
                        if (seen.contains(alias)) {
                            continue
                        }
                        seen.add(alias)
                        val name: String = "aggregate_" + index
                        // This map lets the response continuation relate each aggregate_N name
                        // back to the caller's alias.
                        aliases.put(name, alias)
                        val aggregationBuilder: j_2 = StructuredAggregationQuery.Aggregation.newBuilder()
                        val referenceBuilder: v_2 = StructuredQuery.FieldReference.newBuilder()
                        index++
                        referenceBuilder.a(field.fieldPath())
                        val reference: StructuredQuery.FieldReference = referenceBuilder.build() as StructuredQuery.FieldReference
                        // A count uses the default Count instance and ignores the field reference
                        // built above; sum and average attach that reference.
                        if (field is CountAggregate) {
                            aggregationBuilder.d(StructuredAggregationQuery.Aggregation.Count.getDefaultInstance())
                        } else if (field is SumAggregate) {
                            val sumBuilder: com.google.firestore.v1.m_2 = StructuredAggregationQuery.Aggregation.Sum.newBuilder()
                            sumBuilder.a(reference)
                            aggregationBuilder.e(sumBuilder.build() as StructuredAggregationQuery.Aggregation.Sum)
                        } else {
                            // Any other AggregateSpec subtype throws out of run() at this point,
                            // before a request is sent, so the completion is not completed on that
                            // path.
                            if (field !is AverageAggregate) {
                                throw RuntimeException("Unsupported aggregation")
                            }
                            val avgBuilder: com.google.firestore.v1.i_2 = StructuredAggregationQuery.Aggregation.Avg.newBuilder()
                            avgBuilder.a(reference)
                            aggregationBuilder.c(avgBuilder.build() as StructuredAggregationQuery.Aggregation.Avg)
                        }
                        // The aggregate_N name is set as the alias of each aggregation.
                        aggregationBuilder.a(name)
                        aggregations.add(aggregationBuilder.build() as StructuredAggregationQuery.Aggregation)
                    }
                    // Aggregations keep the order of the first occurrence of each alias in fields.
                    queryBuilder.a(aggregations)
                    val aggregationQuery: StructuredAggregationQuery = queryBuilder.build() as StructuredAggregationQuery
                    // The request pairs the aggregation query with the parent taken from the
                    // encoded query target.
                    val requestBuilder: AggregationRequestBuilder = RunAggregationQueryRequest.newBuilder()
                    requestBuilder.setParent(queryTarget.getParent())
                    requestBuilder.setAggregationQuery(aggregationQuery)
                    val channel: RpcChannel = client.channel
                    // The method descriptor is created lazily and cached in RpcMethods. It is read
                    // once without a lock and checked again inside the lock, so only one
                    // descriptor is built and published.
                    var method: RpcMethod? = RpcMethods.runAggregationQuery
                    if (method == null) {
                        synchronized(RpcMethods::class.java) {
                            method = RpcMethods.runAggregationQuery
                            if (method == null) {
                                val methodBuilder: RpcMethodBuilder = RpcMethod.builder()
                                // Declared as server-streaming, with proto marshallers built from
                                // the default request and response instances.
                                methodBuilder.type = CallKind.SERVER_STREAMING
                                // The full name joins the service name and method name given here.
                                methodBuilder.fullName = RpcMethod.fullMethodName("google.firestore.v1.Firestore", "RunAggregationQuery")
                                methodBuilder.sampled = true
                                val defaultInstance: RunAggregationQueryRequest = RunAggregationQueryRequest.getDefaultInstance()
                                val extensionRegistryLite: ExtensionRegistryLite = ProtoMarshalling.extensionRegistry
                                methodBuilder.requestMarshaller = ProtoMarshaller(defaultInstance)
                                val defaultInstance2: RunAggregationQueryResponse = RunAggregationQueryResponse.getDefaultInstance()
                                methodBuilder.responseMarshaller = ProtoMarshaller(defaultInstance2)
                                method = methodBuilder.build()
                                RpcMethods.runAggregationQuery = method
                            }
                        }
                    }
                    // The request is frozen here, after the method descriptor is resolved, and
                    // handed to the completion relay below.
                    val request: RunAggregationQueryRequest = requestBuilder.build() as RunAggregationQueryRequest
                    val source: TaskCompletionSource<Any?> = TaskCompletionSource<Any?>()
                    val provider: CallProvider = channel.callProvider
                    // Once the provider's channel task finishes, a continuation built from the
                    // provider and method runs on the provider's work-queue executor. Its
                    // completion is relayed, together with the request, into source on the channel
                    // queue's executor.
                    @Suppress("UNCHECKED_CAST")
                    (provider.channelTask as Task<Any?>).continueWithTask((provider.queue as WorkQueue).executor, TaskContinuation(29, provider, method))
                        .addOnCompleteListener(channel.queue.executor, CompletionRelay(channel, source, request, 6))
                    // The raw response is then transformed on the client's worker executor by a
                    // continuation that receives the aggregate_N-to-alias map.
                    task = source.task.continueWith(client.workers.executor, TaskContinuation(28, client, aliases))
                } else {
                    // Failing immediately keeps the success and failure forwarding below identical
                    // for both branches.
                    task = Tasks.forException<Any?>(ServerQueryException("Failed to get result from server.", ErrorCode.UNAVAILABLE))
                }
                // Both outcomes go to the caller's completion source, success through
                // SuccessForwarder and failure through FailureForwarder.
                task.addOnSuccessListener(SuccessForwarder(0, completion)).addOnFailureListener(FailureForwarder(0, completion))
            }
            // Cases 16–28 only forward. Here the receiver is cast to WebPaywallArgs, and the
            // handler instance is passed last.
            16 -> SelnodexCallHandler.G(this.receiver as WebPaywallArgs, this.arg2 as Activity, this.arg1 as ResultCallback, this.arg3 as SelnodexCallHandler)
            // Receiver is the Activity here, with the purchase arguments second and the handler
            // last.
            17 -> SelnodexCallHandler.i(this.receiver as Activity, this.arg2 as MakePurchaseArgs, this.arg1 as ResultCallback, this.arg3 as SelnodexCallHandler)
            // Forwarded as receiver, arg2 (dialog listener), arg1 (dialog config), arg3
            // (FragmentActivity).
            18 -> CrossplatformUiHelper.c(this.receiver as CrossplatformUiHelper, this.arg2 as SelnodexUiDialog.Listener, this.arg1 as SelnodexUiDialogConfig, this.arg3 as FragmentActivity)
            // Receiver is the Activity, with the PurchaseEffectHandler passed third rather than as
            // receiver.
            19 -> PurchaseEffectHandler.a(this.receiver as Activity, this.arg2 as Effect, this.arg1 as PurchaseEffectHandler, this.arg3 as Consumer)
            // Forwarded as plugin, consent information, request parameters, host, in the order
            // arg2, arg1, arg3.
            20 -> DorratixAdPlugin.runConsentInfoRequest(this.receiver as DorratixAdPlugin, this.arg2 as ConsentInformation, this.arg1 as ConsentRequestParameters, this.arg3 as ConsentHost)
            // This case reads arg1 before arg2, unlike most other cases.
            21 -> e2_2.b(this.receiver as e2_2, this.arg1 as String, this.arg2 as d2_2, this.arg3 as JSONObject)
            // Forwarded as receiver, arg2, arg1 (Activity), arg3 (Uri).
            22 -> f1_2.c(this.receiver as f1_2, this.arg2 as com.applovin.impl.adview.a_2, this.arg1 as Activity, this.arg3 as Uri)
            // Same order as case 22, with arg2 cast to AppLovinNativeAdImpl instead.
            23 -> f1_2.d(this.receiver as f1_2, this.arg2 as AppLovinNativeAdImpl, this.arg1 as Activity, this.arg3 as Uri)
            // Forwarded as receiver, arg2, then the two strings from arg1 and arg3.
            24 -> com.applovin.impl.j_2.a(this.receiver as com.applovin.impl.j_2, this.arg2 as com.applovin.impl.j_2.b_2, this.arg1 as String, this.arg3 as String)
            // Receiver, then the Activity in arg2, the Context in arg1 and the object in arg3.
            25 -> MaxFullscreenAdImpl.p(this.receiver as MaxFullscreenAdImpl, this.arg2 as Activity, this.arg1 as Context, this.arg3 as com.applovin.impl.i_2)
            // Both strings are read before the Activity, which comes from arg2 and is passed last.
            26 -> MaxFullscreenAdImpl.d(this.receiver as MaxFullscreenAdImpl, this.arg1 as String, this.arg3 as String, this.arg2 as Activity)
            // Arguments are read in slot order arg1, arg3, arg2.
            27 -> n2_2.c(this.receiver as n2_2, this.arg1 as Activity, this.arg3 as AppLovinFullscreenAdViewObserver, this.arg2 as ViewGroup)
            // The receiver is passed third here, after arg1 and arg3, and the FormError comes from
            // arg2. Any case number not listed above, including negatives, falls into the else
            // branch that follows.
            28 -> com.applovin.impl.privacy.cmp.a_2.d(this.arg1 as k0_2, this.arg3 as com.applovin.impl.privacy.cmp.a_2.a_3, this.receiver as com.applovin.impl.privacy.cmp.a_2, this.arg2 as FormError)
            else -> r1_2.e(this.receiver as r1_2, this.arg1 as String, this.arg3 as String, this.arg2 as Throwable)
        }
    }
}
