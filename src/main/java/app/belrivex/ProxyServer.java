/*
 * Runs a daemon accept loop that hands each client socket to a ProxyTask on a worker pool.
 * serverSocket must be set before start, since the loop ends at once while it is null or closed;
 * running is true only while the loop runs.
 */
package app.belrivex;

import threading.NamedThreadFactory;

import video.proxy.ProxyTask;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ProxyServer extends Thread {

    public final ThreadPoolExecutor executor;
    public volatile ServerSocket serverSocket;
    public final AtomicBoolean running = new AtomicBoolean(false);

    public ProxyServer() {
        super("BelriVex-Server");
        setDaemon(true);
        final NamedThreadFactory tf = new NamedThreadFactory(2);
        // SynchronousQueue holds no waiting tasks, so with all 8 workers busy CallerRunsPolicy
        // runs the task on this accept thread and pauses accepting until it ends.
        executor = new ThreadPoolExecutor(
                2, 8,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                tf,
                new ThreadPoolExecutor.CallerRunsPolicy()
        );
    }

    @Override public void run() {
        running.set(true);
        try {
            while (!isInterrupted() && running.get()
                    && serverSocket != null && !serverSocket.isClosed()) {
                try {
                    final Socket c = serverSocket.accept();
                    executor.execute(new ProxyTask(c));
                } catch (Throwable t) { }
            }
        } catch (Throwable t) { }
        running.set(false);
    }
}
