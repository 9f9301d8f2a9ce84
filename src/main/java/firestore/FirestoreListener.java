/*
 * Turns a stream's listen and cancel calls into a registration on a ListenerRegistrar. onListen
 * builds ListenOptions from the metadata mode and source captured at construction, wraps the
 * stream listener in an EventForwarder and stores the returned handle. onCancel removes that
 * handle. The registration field is the only mutable state, so a cancel without a prior listen
 * does nothing, and a repeated cancel is a no-op because the handle is cleared.
 */
package firestore;

import options.ListenOptions;

import store.EventForwarder;
import store.EventSink;
import store.ListenerHandle;
import store.ListenerRegistrar;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import checks.Checks;
import preconditions.Preconditions2;

import events.EventListener;
import events.StreamHandler;

public final class FirestoreListener implements StreamHandler {
    public ListenerHandle registration;
    public final ListenerRegistrar registrar;
    public final int metadataMode;
    public final EventSink listener;
    public final int source;
    public final Executor executor;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FirestoreListener(ListenerRegistrar listenerRegistrar, Boolean includeMetadata, EventSink eventSink, int source, ExecutorService executorService) {
        this.registrar = listenerRegistrar;
        // 2 includes metadata changes, 1 leaves them out
        this.metadataMode = includeMetadata.booleanValue() ? 2 : 1;
        this.listener = eventSink;
        this.source = source;
        this.executor = executorService;
    }

    @Override
    public final void onListen(Object arguments, EventListener eventListener) {
        int mode = this.metadataMode;
        Checks.requireNonNull(mode, "metadataChanges must not be null.");
        int listenSource = this.source;
        Checks.requireNonNull(listenSource, "listen source must not be null.");
        Executor executor = this.executor;
        Preconditions2.checkNotNull(executor, "executor must not be null.");
        // Events from the registrar reach the stream listener through this forwarder, which also
        // holds this handler.
        EventForwarder eventForwarder = new EventForwarder(3, this, eventListener);
        ListenerRegistrar listenerRegistrar = this.registrar;
        boolean includeMetadataChanges = false;
        ListenOptions listenOptions = new ListenOptions(1);
        // Both metadata flags end up true only for mode 2; for example, includeMetadata false
        // gives mode 1, and both flags stay false.
        listenOptions.metadataChanges = mode == 2;
        if (mode == 2) {
            includeMetadataChanges = true;
        }
        listenOptions.queryMetadataChanges = includeMetadataChanges;
        listenOptions.awaitSync = false;
        listenOptions.source = listenSource;
        // The handle is kept so that onCancel can detach this exact registration.
        this.registration = listenerRegistrar.addListener(executor, listenOptions, eventForwarder);
    }

    @Override
    public final void onCancel(Object arguments) {
        ListenerHandle listenerHandle = this.registration;
        if (listenerHandle != null) {
            // Nulling after removal keeps a later cancel from removing the same handle twice.
            listenerHandle.remove();
            this.registration = null;
        }
    }
}
