/*
 * Defines a checked exception that carries a map of extra context objects and cleans up its own
 * stack trace. Both constructors end by calling trimStackTrace. The varargs constructor first
 * copies its entries into stash and then passes the cause through. Trimming removes the leading
 * run of frames whose class matches the top frame, so the trace begins at the first frame outside
 * that run.
 */
package com.telrono.overseas.advlib.__remote__.utils;

import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ADBaseException extends Exception {
    /**
     * Raw HashMap filled only by the varargs constructor. Entries whose key or value is null are
     * skipped, and a repeated key keeps the last value given.
     */
    public final HashMap stash = new HashMap();

    // 去掉栈顶与第一帧属于同一个类的连续栈帧
    public final void trimStackTrace(Throwable th) {
        if (th != null) {
            initCause(th);
        }
        try {
            StackTraceElement[] stackTrace = getStackTrace();
            // A trace with one frame or none is left untouched. Example: frames
            // [ADBaseException.<init>, ADBaseException.<init>, Caller.run] give i = 2, so the kept
            // trace is [Caller.run]. If every frame shares the top class, i reaches the length and
            // the trace becomes empty.
            if (stackTrace.length > 1) {
                String className = stackTrace[0].getClassName();
                int i = 0;
                while (i < stackTrace.length && className.equals(stackTrace[i].getClassName())) {
                    i++;
                }
                setStackTrace(Arrays.copyOfRange(stackTrace, i, stackTrace.length));
            }
        } catch (Exception e) {
            // A failure while trimming is printed and reported, not thrown, so constructing the
            // exception still succeeds.
            e.printStackTrace();
            BugReporter.reportError(this, "exp_ADBaseException_sweepStack", e);
        }
    }

    public final Object getStashObject(String str) {
        return this.stash.get(str);
    }

    public ADBaseException(String str) {
        super(str);
        trimStackTrace(null);
    }

    public ADBaseException(String str, Throwable th, Map.Entry<String, Object>... entryArr) {
        super(str);
        for (Map.Entry<String, Object> entry : entryArr) {
            if (entry != null) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (key != null && value != null) {
                    this.stash.put(key, value);
                }
            }
        }
        trimStackTrace(th);
    }
}
