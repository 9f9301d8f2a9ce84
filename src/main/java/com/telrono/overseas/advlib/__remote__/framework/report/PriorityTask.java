package com.telrono.overseas.advlib.__remote__.framework.report;

import collection.CompactArrayMap;

/**
 * The per-kind "already reported" flags of the deep-link reports.
 */
public final class PriorityTask extends CompactArrayMap<String, Boolean> {

    public PriorityTask(int capacity) {
        super(capacity);
    }
}
