/*
 * Completes a TaskCompletionSource with a result chosen by kind, so that callers can hand this
 * work to an executor and wait on the source's task. Most kinds resolve with null, an empty map or
 * an empty HashMap. Kind 3 fetches the messaging token and kind 4 awaits a messaging task, and
 * both block inside run. Where a try surrounds the work, an exception is passed to setException
 * rather than thrown out of run.
 */
package app.dispatch;

import collect.EmptyMap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import fcm.TokenTask;

import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;

import java.util.AbstractMap;
import java.util.HashMap;

import plugin.PluginOwner;
import plugin.ResultMap;

import registry.InstanceRegistry;

import store.ListenerRegistry;

public final class TaskResultRunnable implements Runnable {
    public final int kind;
    public final TaskCompletionSource source;

    public TaskResultRunnable(int kind, TaskCompletionSource taskCompletionSource) {
        this.kind = kind;
        this.source = taskCompletionSource;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TaskCompletionSource taskCompletionSource = this.source;
        switch (this.kind) {
            case 0:
                try {
                    // EmptyMap.INSTANCE is a single static object, so every kind-0 run resolves
                    // with the same map reference.
                    taskCompletionSource.setResult(EmptyMap.INSTANCE);
                    return;
                } catch (Exception e) {
                    taskCompletionSource.setException(e);
                    return;
                }
            case 1:
                try {
                    taskCompletionSource.setResult(null);
                    return;
                } catch (Exception e) {
                    taskCompletionSource.setException(e);
                    return;
                }
            case 2:
                // Unlike its neighbours, kind 2 has no catch, so an exception from setResult
                // leaves run instead of failing the task.
                taskCompletionSource.setResult(null);
                return;
            case 3:
                try {
                    FirebaseMessaging messaging = FirebaseMessaging.d();
                    Task task;
                    // When the check on messaging.d returns true, the token task is already failed
                    // with an IllegalStateException and nothing is queued.
                    if (messaging.d.q()) {
                        task = Tasks.forException(new IllegalStateException("API disabled. Please use {@link #register()} instead or enable this API by removing {@code <meta-data android:name=\"firebase_messaging_installation_id_enabled\" android:value=\"true\" />} from your app's manifest."));
                    } else {
                        TaskCompletionSource tokenSource = new TaskCompletionSource();
                        // The fetch is handed to messaging.g, and the task of tokenSource is what
                        // the await below blocks on.
                        messaging.g.execute(new TokenTask(messaging, tokenSource, 1));
                        task = tokenSource.getTask();
                    }
                    // Tasks.await blocks the current thread and throws if it is called on the main
                    // thread, so this kind must run on a background executor; a failed fetch
                    // surfaces here as an exception that is caught below.
                    String token = (String) Tasks.await(task);
                    AbstractMap result = new ResultMap();
                    // The success result is a ResultMap with a single token entry.
                    result.put("token", token);
                    taskCompletionSource.setResult(result);
                    return;
                } catch (Exception e) {
                    taskCompletionSource.setException(e);
                    return;
                }
            case 4:
                try {
                    // Waits for the task returned by b() and resolves with null once it succeeds;
                    // a failure or an interruption goes to setException.
                    Tasks.await(FirebaseMessaging.d().b());
                    taskCompletionSource.setResult(null);
                    return;
                } catch (Exception e) {
                    taskCompletionSource.setException(e);
                    return;
                }
            case 5: {
                // the registry is read but its contents are not used
                HashMap instances = InstanceRegistry.instances;
                // Resolves with a fresh empty HashMap without a try, so a throw from setResult
                // escapes run.
                taskCompletionSource.setResult(new HashMap());
                return;
            }
            case 6:
                try {
                    taskCompletionSource.setResult(new HashMap());
                    return;
                } catch (Exception e) {
                    taskCompletionSource.setException(e);
                    return;
                }
            case 7:
                try {
                    taskCompletionSource.setResult(null);
                    return;
                } catch (Exception e) {
                    taskCompletionSource.setException(e);
                    return;
                }
            case 8:
                // The source is passed to FlutterFirebasePluginRegistry.a, and this runnable sets
                // no result of its own for kind 8.
                FlutterFirebasePluginRegistry.a(taskCompletionSource);
                return;
            case 9:
                try {
                    taskCompletionSource.setResult(null);
                    return;
                } catch (Exception e) {
                    taskCompletionSource.setException(e);
                    return;
                }
            case 10: {
                // the registry is read but its contents are not used
                HashMap instances = ListenerRegistry.instances;
                try {
                    taskCompletionSource.setResult(null);
                    return;
                } catch (Exception e) {
                    taskCompletionSource.setException(e);
                    return;
                }
            }
            case 11:
                try {
                    taskCompletionSource.setResult(null);
                    return;
                } catch (Exception e) {
                    taskCompletionSource.setException(e);
                    return;
                }
            // Kinds above 11 and negative kinds land here and resolve with null.
            default:
                try {
                    taskCompletionSource.setResult(null);
                    return;
                } catch (Exception e) {
                    taskCompletionSource.setException(e);
                    return;
                }
        }
    }

    public TaskResultRunnable(PluginOwner owner, TaskCompletionSource taskCompletionSource) {
        // This constructor always sets kind 3, so run fetches the messaging token into the source.
        this.kind = 3;
        this.source = taskCompletionSource;
    }
}
