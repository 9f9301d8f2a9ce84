/*
 * A raw TreeMap with only a no-argument constructor, so keys use natural ordering.
 */
package com.telrono.overseas.advlib.__remote__.ui.banner.json2view.view.view.dialog;

import java.util.TreeMap;

public final class SortedTreeMap extends TreeMap {
    public SortedTreeMap() {
        super();
    }
}
