/*
 * Runs a retried Firestore operation when a stream is listened to, and cleans up per-document
 * bookkeeping when it is cancelled. onListen checks maxAttempts and builds a RetryPolicy and a
 * TaskWrapper around fresh TaskCallbacks. Then, holding the client's lock, it submits a
 * QueryRunner to the remote store's executor and forwards the resulting task's completion to the
 * stream listener through a CompletionForwarder. onCancel releases the semaphore. When given an
 * argument, it also removes the document id from the registry's maps and answers any pending Reply
 * with null.
 */
package firestore;

import client.FirestoreClient;

import store.QueryRunner;
import store.RetryPolicy;

import wrappers.TaskWrapper;

import remote.RemoteStore;
import remote.ThreadPools;

import executors.TaskExecutor;

import callbacks.TaskCallbacks;

import completion.CompletionForwarder;

import registry.FirestoreComponents;
import registry.ListenerRegistry;
import registry.QueryState;

import events.EventListener;
import events.Reply;
import events.StreamHandler;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;

public final class RetryingTaskListener implements StreamHandler {
    public final TaskCallbacks callbacks;
    public final FirestoreComponents components;
    public final FirebaseFirestore firestore;
    public final String documentId;
    public final Long timeout;
    public final Long maxAttempts;
    /**
     * Starts with no permits, so the permit released in onCancel is the first one available to any
     * thread acquiring it.
     */
    public final Semaphore semaphore = new Semaphore(0);
    public QueryState registration;
    public List operations;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RetryingTaskListener(TaskCallbacks taskCallbacks, FirestoreComponents listenerRegistry, FirebaseFirestore firebaseFirestore, String documentId, Long timeout, Long maxAttempts) {
        this.callbacks = taskCallbacks;
        this.components = listenerRegistry;
        this.firestore = firebaseFirestore;
        this.documentId = documentId;
        this.timeout = timeout;
        this.maxAttempts = maxAttempts;
    }

    @Override
    public final void onListen(Object arguments, EventListener eventListener) {
        FirebaseFirestore firebaseFirestore = this.firestore;
        // Unboxing makes a null maxAttempts throw NullPointerException before the range check;
        // values below 1, such as 0, skip the block and reach the IllegalArgumentException at the
        // end.
        int intValue = this.maxAttempts.intValue();
        if (intValue >= 1) {
            RetryPolicy retryPolicy = new RetryPolicy(intValue);
            TaskCallbacks taskCallbacks = new TaskCallbacks(17, this, eventListener);
            ThreadPoolExecutor threadPoolExecutor = ThreadPools.executor;
            firebaseFirestore.k.ensureReady();
            TaskWrapper taskWrapper = new TaskWrapper(firebaseFirestore, threadPoolExecutor, taskCallbacks, 6);
            FirestoreClient firestoreClient = firebaseFirestore.k;
            Task task;
            // The readiness call, the active check and the submit run under the client's monitor,
            // so other synchronized use of the same client cannot interleave with them.
            synchronized (firestoreClient) {
                firestoreClient.ensureReady();
                RemoteStore remoteStore = (RemoteStore) firestoreClient.delegate;
                remoteStore.checkActive();
                TaskExecutor taskExecutor = remoteStore.queue.executor;
                QueryRunner queryRunner = new QueryRunner(remoteStore, retryPolicy, taskWrapper, 1);
                // This source's task is what the completion listener observes; the source is
                // created here and handed to the submitted runnable.
                TaskCompletionSource source = new TaskCompletionSource();
                taskExecutor.execute(new com.vungle.ads.internal.downloader.a_2(queryRunner, taskExecutor, source, 4));
                task = source.getTask();
            }
            // Attached after the lock is released, giving the forwarder both this handler and the
            // stream listener.
            task.addOnCompleteListener(new CompletionForwarder(8, this, eventListener));
            return;
        }
        throw new IllegalArgumentException("Max attempts must be at least 1");
    }

    @Override
    public final void onCancel(Object arguments) {
        this.semaphore.release();
        // a non-null argument also drops everything kept for this id
        if (arguments != null) {
            FirestoreComponents firestoreComponents = this.components;
            String documentId = this.documentId;
            ListenerRegistry listenerRegistry = firestoreComponents.registry;
            listenerRegistry.entries.remove(documentId);
            listenerRegistry.handlers.remove(documentId);
            // syncedEntries and pendingReplies are each locked on the collection itself, while
            // entries and handlers are removed without a lock.
            synchronized (listenerRegistry.syncedEntries) {
                listenerRegistry.syncedEntries.remove(documentId);
            }
            synchronized (listenerRegistry.pendingReplies) {
                Reply reply = (Reply) listenerRegistry.pendingReplies.remove(documentId);
                if (reply != null) {
                    // Replying with null answers a caller still waiting on this id instead of
                    // leaving the reply unanswered.
                    reply.send(null);
                }
            }
        }
    }
}
