/*
 * Makes non-daemon threads whose names carry a pool number and a thread number, and whose priority
 * is fixed. The static poolNumber counts factories across the process. Each factory's threadNumber
 * counts the threads it has made.
 */
package com.telrono.overseas.advlib.__remote__.framework.imageloader;

import util.StringUtils2;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A simple priority thread factory which builds threads with a more meaningful thread name and
 * keep the thread priority at {@link Thread#MAX_PRIORITY} by default.
 */
public class DefaultThreadFactory implements ThreadFactory {

  /**
   * Shared by all factories, so each factory gets a distinct number in its name prefix.
   */
  public static final AtomicInteger poolNumber = new AtomicInteger(1);

  public final ThreadGroup group;
  public final AtomicInteger threadNumber = new AtomicInteger(1);
  public final String namePrefix;

  public final int priority;

  public DefaultThreadFactory(String prefix) {
    this(prefix, Thread.MAX_PRIORITY);
  }

  public DefaultThreadFactory(String prefix, int priority) {
    final SecurityManager s = System.getSecurityManager();
    // With a SecurityManager present, threads join the group it names; otherwise they join the
    // constructing thread's group.
    this.group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
    // For example, the first factory built with "img" names its threads img1-thread-1,
    // img1-thread-2 and so on.
    this.namePrefix = StringUtils2.newBuilder(prefix).append(poolNumber.getAndIncrement()).append("-thread-").toString();
    // Clamps the priority to Thread's allowed range of 1 to 10; for example, 15 becomes 10.
    this.priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority));
  }

  @Override
  public Thread newThread(@NonNull Runnable r) {
    String threadName = namePrefix + threadNumber.getAndIncrement();
    // A stack size of 0 leaves the platform default in place.
    Thread thread = new Thread(group, r, threadName, 0);
    // A new thread inherits daemon status from the thread that creates it. It is reset so the
    // thread is never a daemon.
    if (thread.isDaemon()) {
      thread.setDaemon(false);
    }
    if (thread.getPriority() != priority) {
      thread.setPriority(priority);
    }
    return thread;
  }
}
