package com.dorratix.plugin;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the plain lists the SDK keeps its pending entries in.
 */
public final class ListFactory {
    private ListFactory() {
    }

    public static <T> List<T> newList() {
        return new ArrayList<>();
    }
}
