/*
 * Serves as a stream handler with two modes chosen by the constructor, reusing the same three
 * fields for different objects in each mode. Kind 0 forwards events from an ObservableSource to
 * the stream listener and unregisters on cancel. Kind 1 loads a byte bundle into Firestore. Its
 * onListen queues the load on the client's remote store, routes the load task's progress to the
 * listener on the main thread and forwards failures, and its onCancel ends the stream.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import app.core.ServiceHelper;

import bundle.BundleStreamReader;

import callbacks.SourceListener;

import channels.EventListener;
import channels.EventStreamHandler;

import client.FirestoreClient;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.FirebaseFirestore;

import firestore.CallbackWrapper;

import java.io.ByteArrayInputStream;

import observe.ObservableSource;

import progress.ProgressListenerEntry;
import progress.ProgressTask;

import registry.FailureForwarder;

import remote.BundleLoadRunnable;
import remote.RemoteStore;

public final class DataLoader implements EventStreamHandler {
    public final int kind;
    public Object source;
    public final Object payload;
    public Object registration;

    /**
     * For kind 0, source is the observable, payload is a main-looper Handler, and registration is
     * set later by onListen.
     */
    public DataLoader(ObservableSource observableSource) {
        this.kind = 0;
        this.source = observableSource;
        this.payload = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onListen(Object obj, EventListener eventListener) {
        switch (this.kind) {
            case 0:
                ForwardingListener forwardingListener = new ForwardingListener(this, eventListener);
                // The handle returned by addListener is kept so that onCancel can remove exactly
                // this listener.
                this.registration = ((ObservableSource) this.source).addListener(forwardingListener);
                return;
            default:
                // Kind 1 stores the listener here, so onListen must come before onCancel, which
                // ends the stream through it.
                this.source = eventListener;
                FirebaseFirestore firebaseFirestore = (FirebaseFirestore) this.registration;
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream((byte[]) this.payload);
                ProgressTask progressTask = new ProgressTask();
                FirestoreClient firestoreClient = firebaseFirestore.k;
                // Holding the client's lock keeps the readiness checks and the enqueue together
                // with respect to other code that synchronizes on the same client.
                synchronized (firestoreClient) {
                    firestoreClient.ensureReady();
                    RemoteStore remoteStore = (RemoteStore) firestoreClient.delegate;
                    remoteStore.ensureActive();
                    remoteStore.queue.enqueue(new BundleLoadRunnable(remoteStore, new BundleStreamReader(remoteStore.serializer, byteArrayInputStream), progressTask, 0));
                }
                CallbackWrapper callbackWrapper = new CallbackWrapper(eventListener);
                ProgressListenerEntry entry = new ProgressListenerEntry();
                entry.executor = TaskExecutors.MAIN_THREAD;
                entry.listener = callbackWrapper;
                // The progress entry is appended directly to the task's listener list under its
                // lock, using the main-thread executor chosen above.
                synchronized (progressTask.lock) {
                    progressTask.listeners.add(entry);
                }
                progressTask.addOnFailureListener(new FailureForwarder(3, this, eventListener));
                return;
        }
    }

    @Override
    public final void onCancel(Object obj) {
        switch (this.kind) {
            case 0:
                ServiceHelper serviceHelper = (ServiceHelper) this.registration;
                // A null handle, from a cancel before listen or a repeated cancel, skips removal;
                // clearing the handle afterwards makes repeated cancels no-ops.
                if (serviceHelper != null) {
                    ObservableSource observableSource = (ObservableSource) serviceHelper.secondary;
                    synchronized (observableSource) {
                        ((ObservableSource) serviceHelper.secondary).listeners.remove((SourceListener) serviceHelper.primary);
                    }
                }
                this.registration = null;
                return;
            default:
                ((EventListener) this.source).endOfStream();
                return;
        }
    }

    public DataLoader(FirebaseFirestore firebaseFirestore, byte[] bundleBytes) {
        this.kind = 1;
        this.registration = firebaseFirestore;
        this.payload = bundleBytes;
    }
}
