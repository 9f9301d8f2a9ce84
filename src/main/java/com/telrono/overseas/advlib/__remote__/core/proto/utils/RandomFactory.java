/*
 * Hands each thread its own SecureRandom, kept in a WeakHashMap keyed by Thread so an entry can go
 * once its thread is collected; a shared lock guards every map access.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.utils;

import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

import java.security.SecureRandom;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class RandomFactory {

    public static final ReentrantLock LOCK = new ReentrantLock();

    /**
     * 每个线程各自持有的 Random
     */
    public static final WeakHashMap<Thread, Random> randomByThread = new WeakHashMap<>();

    public static Random getThreadRandom() {
        Thread currentThread = Thread.currentThread();
        // The lock guards the shared WeakHashMap: a get may expunge collected entries too.
        LOCK.lock();
        Random random = randomByThread.get(currentThread);
        LOCK.unlock();
        // The lock is released between lookup and insert; only the current thread ever writes its
        // own key, so no other thread can fill it in the gap.
        if (random == null) {
            LOCK.lock();
            random = new SecureRandom();
            try {
                randomByThread.put(Thread.currentThread(), random);
            } catch (Exception e) {
                e.printStackTrace();
                // If the put fails, the error is reported and the new instance is still returned,
                // just not cached, so the next call builds another.
                BugReporter.reportNsdkError(RandomFactory.class, "exp_ICliUtils_RandomFactory_makeInstance", String.valueOf(e.getMessage()), e);
            } catch (Throwable e) {
                e.printStackTrace();
                BugReporter.reportNsdkError(RandomFactory.class, "exp_ICliUtils_RandomFactory_makeInstance2", String.valueOf(e.getMessage()), e);
            }

            LOCK.unlock();
        }

        return random;
    }
}
