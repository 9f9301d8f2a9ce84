/*
 * Caches, per class name, a reflection scan of public fields that carry JsonField. Three views are
 * kept: fieldname to field for marshallable fields, the reverse field-to-name map, and the list of
 * fields marked non-marshallable. Each entry is built on first request and is never removed.
 * getFieldMap and getReverseFieldMap fill both the forward and the reverse cache together, so
 * whichever is called first, the other lookup then hits the cache.
 */
package com.telrono.overseas.advlib.__remote__.utils;

import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnnotatedFieldCache {
    public static final ConcurrentHashMap fieldMapCache = new ConcurrentHashMap();
    public static final ConcurrentHashMap reverseFieldMapCache = new ConcurrentHashMap();
    public static final ConcurrentHashMap nonMarshallableFieldCache = new ConcurrentHashMap();

    public static HashMap getMarshallableFields(Class cls) {
        // getFields returns public fields only, including inherited ones.
        Field[] fields = cls.getFields();
        HashMap hashMap = new HashMap();
        for (Field field : fields) {
            JSONBeanFrm.JsonField jsonField = field.getAnnotation(JSONBeanFrm.JsonField.class);
            // A field is kept only when it has the annotation, marshallable is true and fieldname
            // is non-empty. If two fields share a fieldname, the one later in the array replaces
            // the earlier one.
            if (!(jsonField == null || !jsonField.marshallable() || TextUtils.isEmpty(jsonField.fieldname()))) {
                hashMap.put(jsonField.fieldname(), field);
            }
        }
        return hashMap;
    }

    public static Map<String, Field> getFieldMap(Class cls) {
        String name = cls.getName();
        ConcurrentHashMap concurrentHashMap = fieldMapCache;
        // containsKey followed by get is not one atomic step, so two threads can both scan the
        // same class. Both build their maps from the same fields, and the last put stays.
        if (concurrentHashMap.containsKey(name)) {
            return (Map) concurrentHashMap.get(name);
        }
        HashMap marshallableFields = getMarshallableFields(cls);
        // The reverse map is built from the same scan and cached here too, so a later
        // getReverseFieldMap call needs no reflection.
        Map map = new CollectionBuilders.MapBuilder().putReverseMap(marshallableFields).getMap();
        reverseFieldMapCache.put(name, map);
        concurrentHashMap.put(name, marshallableFields);
        return marshallableFields;
    }

    public static List<Field> getNonMarshallableFields(Class cls) {
        String name = cls.getName();
        ConcurrentHashMap concurrentHashMap = nonMarshallableFieldCache;
        if (concurrentHashMap.containsKey(name)) {
            return (List) concurrentHashMap.get(name);
        }
        Field[] fields = cls.getFields();
        ArrayList arrayList = new ArrayList();
        for (Field field : fields) {
            JSONBeanFrm.JsonField jsonField = field.getAnnotation(JSONBeanFrm.JsonField.class);
            // Only annotated fields with marshallable false go in. Fields without the annotation
            // appear in neither this list nor the maps.
            if (!(jsonField == null || jsonField.marshallable())) {
                arrayList.add(field);
            }
        }
        concurrentHashMap.put(name, arrayList);
        return arrayList;
    }

    public static Map<Field, String> getReverseFieldMap(Class cls) {
        String name = cls.getName();
        ConcurrentHashMap concurrentHashMap = reverseFieldMapCache;
        if (concurrentHashMap.containsKey(name)) {
            return (Map) concurrentHashMap.get(name);
        }
        HashMap marshallableFields = getMarshallableFields(cls);
        Map map = new CollectionBuilders.MapBuilder().putReverseMap(marshallableFields).getMap();
        concurrentHashMap.put(name, map);
        fieldMapCache.put(name, marshallableFields);
        return map;
    }
}
