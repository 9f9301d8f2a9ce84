/*
 * Fluent builders that gather elements into a raw ArrayList or entries into a raw HashMap, with
 * each method returning the builder so that calls chain. toList and getMap return the same live
 * collection the builder keeps adding to. putMap and putBundle copy only those values whose exact
 * class appears in the given type list.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.utils;

import android.os.Bundle;
import android.util.Pair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 快速构建 Map 和 List
 */
public class CollectionBuilders {


    public static class ListBuilder<E> {

        /**
         * Public and returned as is by toList, so later add calls show through any list handed out
         * earlier.
         */
        public final ArrayList list;

        public ListBuilder() {
            this.list = new ArrayList<>();
        }

        public ListBuilder add(E elem) {
            this.list.add(elem);
            return this;
        }

        /**
         * The varargs array is wrapped by Arrays.asList and appended through the Collection
         * overload.
         */
        public ListBuilder add(E... elems) {
            return this.add(Arrays.asList(elems));
        }

        public ListBuilder add(Collection<? extends E> collection) {
            this.list.addAll(collection);
            return this;
        }

        public List<E> toList() {
            return this.list;
        }
    }

    public static class MapBuilder<K, V> {

        /**
         * A later put with an equal key overwrites the earlier value, and null keys and values are
         * accepted.
         */
        public final HashMap map = new HashMap<>();

        public MapBuilder() {
        }

        public MapBuilder(Map.Entry<? extends K, ? extends V>... entries) {
            this.append(entries);
        }

        public MapBuilder(Pair<? extends K, ? extends V>... pairs) {
            this.append(pairs);
        }

        public MapBuilder(Map<? extends K, ? extends V> map) {
            this.append(map);
        }

        public MapBuilder append(K key, V value) {
            this.map.put(key, value);
            return this;
        }

        public MapBuilder append(Map.Entry<? extends K, ? extends V>... entries) {
            for (Map.Entry<? extends K, ? extends V> entry : entries) {
                this.map.put(entry.getKey(), entry.getValue());
            }
            return this;
        }

        public MapBuilder append(Pair<? extends K, ? extends V>... pairs) {
            for (Pair<? extends K, ? extends V> pair : pairs) {
                this.map.put(pair.first, pair.second);
            }
            return this;
        }

        public MapBuilder append(Map<? extends K, ? extends V> map) {
            if (map != null) {
                this.map.putAll(map);
            }
            return this;
        }

        /**
         * Keys and values swap places; when two entries share a value, the one met last in the
         * source map's entrySet order wins.
         */
        public MapBuilder putReverseMap(Map<? extends V, ? extends K> map) {
            if (map != null) {
                for (Map.Entry<? extends V, ? extends K> entry : map.entrySet()) {
                    this.map.put(entry.getValue(), entry.getKey());
                }
            }
            return this;
        }

        /**
         * Every key is cast to String, so a map with other key types throws ClassCastException.
         * Matching uses list.contains on the exact value class, so subclasses are skipped: with
         * types {Integer.class} a Long value is dropped, and with no types nothing is copied.
         */
        public MapBuilder putMap(Map map, Class<? extends Serializable>... types) {
            Set set = map.keySet();
            List<Class<? extends Serializable>> list = Arrays.asList(types);
            for (String key : (Set<String>) set) {
                Object value = map.get(key);
                if (value != null && Serializable.class.isAssignableFrom(value.getClass()) &&
                    list.contains(value.getClass())) {
                    this.map.put(key, value);
                }
            }
            return this;
        }

        /**
         * Applies the same exact-class filter as putMap to the Bundle's keys.
         */
        public MapBuilder putBundle(Bundle bundle, Class<? extends Serializable>... types) {
            Set<String> set = bundle.keySet();
            List<Class<? extends Serializable>> list = Arrays.asList(types);
            for (String s : set) {
                Object object = bundle.get(s);
                if (object != null && Serializable.class.isAssignableFrom(object.getClass()) &&
                    list.contains(object.getClass())) {
                    this.map.put(s, object);
                }
            }
            return this;
        }

        public Map<K, V> getMap() {
            return this.map;
        }
    }

}
