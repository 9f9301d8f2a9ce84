/*
 * Converts between org.json trees and Java values by reflection. toPlainValue and toPlainList turn
 * JSON into maps and lists; toJsonArray, toJsonObject and toJsonObjectFromBean turn arrays, lists,
 * maps and public-field objects into JSON, recursing through each other. parseObject, convert,
 * convertList, convertArray and convertMap go the other way, creating objects and filling public
 * fields as guided by declared field types and generic arguments. AnnotatedFieldCache supplies key
 * aliases and excluded fields in both directions. Per-field failures are mostly swallowed and
 * leave the field unset, while JSON errors in the list and map helpers escape unchecked through
 * sneakyThrow.
 */
package com.telrono.overseas.advlib.__remote__.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonConverter {


    /**
     * Recursively copies a JSONObject into a HashMap and a JSONArray into a list; anything else,
     * JSONObject.NULL included, is returned as it is.
     */
    public static Object toPlainValue(Object obj) {
        try {
            if (obj instanceof JSONObject) {
                JSONObject obj2 = (JSONObject) obj;
                Map<String, Object> map = new HashMap<String, Object>();
                for (Iterator<String> it = obj2.keys(); it.hasNext(); ) {
                    String key = it.next();
                    map.put(key, toPlainValue(obj2.get(key)));
                }
                return map;
            }

            if (obj instanceof JSONArray)
                return toPlainList((JSONArray) obj);

            return obj;
        } catch (Throwable localJSONException) {
            // A checked JSONException from get is rethrown unchanged but undeclared.
            throw sneakyThrow(localJSONException);
        }
    }

    public static List toPlainList(JSONArray array) {
        try {
            Object[] objects = new Object[array.length()];
            for (int i = 0; i < array.length(); i++)
                objects[i] = toPlainValue(array.get(i));
            // Arrays.asList gives a fixed-size list, so callers can replace elements but not add
            // or remove them.
            return Arrays.asList(objects);
        } catch (Throwable localJSONException) {
            throw sneakyThrow(localJSONException);
        }
    }


    /**
     * The argument must be a Java array, of objects or primitives; Array.getLength throws
     * IllegalArgumentException otherwise.
     */
    public static JSONArray toJsonArray(Object array) {
        int len = Array.getLength(array);
        JSONArray ret = new JSONArray();

        for (int i = 0; i < len; i++) {
            Object obj = Array.get(array, i);
            // Null elements are dropped and later elements move forward: {a, null, b} becomes [a,
            // b].
            if (obj == null)
                continue;
            if (obj instanceof Map) {
                // Maps are wrapped by the JSONObject constructor here rather than going through
                // toJsonObject.
                obj = new JSONObject((Map<String, Object>) obj);
            } else if (obj instanceof List) {
                obj = toJsonArray(((List<?>) obj).toArray());
            } else if (obj.getClass().isArray()) {
                obj = toJsonArray(obj);
            } else if (!isSimpleValue(obj)) {
                // Values that are neither simple nor a map, list or array are serialized from
                // their public fields.
                obj = toJsonObjectFromBean(obj);
            }

            ret.put(obj);
        }

        return ret;
    }

    public static JSONObject toJsonObject(Map<?, ?> fieldsMap) {
        JSONObject obj = new JSONObject();
        Iterator<?> it = fieldsMap.keySet().iterator();

        while (it.hasNext()) {
            // Keys must be Strings; any other key type throws ClassCastException out of the
            // method.
            String key = (String) it.next();
            Object value = fieldsMap.get(key);
            if (value == null)
                continue;
            try {
                if (value instanceof Map) {
                    value = toJsonObject((Map<?, ?>) value);
                } else if (value instanceof List) {
                    value = toJsonArray(((List<?>) value).toArray());
                } else if (value.getClass().isArray()) {
                    value = toJsonArray(value);
                } else if (!isSimpleValue(value)) {
                    value = toJsonObjectFromBean(value);
                }
                // A JSONException, such as put rejecting a NaN or infinite double, drops only this
                // entry.
                obj.put(key, value);
            } catch (JSONException ex) {
            }
        }

        return obj;
    }

    public static JSONObject toJsonObjectFromBean(Object container) {
        // A value that is already a JSONObject is returned unchanged.
        if (container instanceof JSONObject)
            return (JSONObject) container;

        JSONObject obj = new JSONObject();
        Class<?> objtype = container.getClass();

        // getFields covers only public fields, inherited ones included; static ones are skipped
        // below.
        Field[] fields = objtype.getFields();
        for (int i = 0; i < fields.length; i++) {
            Field f = fields[i];
            if (Modifier.isStatic(f.getModifiers()))
                continue;
            // A field that can't be read, or whose value put rejects, is left out while the
            // remaining fields are still written.
            try {
                List<Field> nojsonfields = AnnotatedFieldCache.getNonMarshallableFields(objtype);
                if (nojsonfields != null && nojsonfields.contains(f))
                    continue;

                String fKey = "";
                // The alias from AnnotatedFieldCache names the key; with no alias the field's own
                // name is used.
                Map<Field, String> fMap = getFieldAliases(objtype);
                if (fMap != null) {
                    fKey = fMap.get(f);
                }
                if (TextUtils.isEmpty(fKey)) {
                    fKey = f.getName();
                }
                Object fValue = f.get(container);
                // Null field values are left out of the output.
                if (TextUtils.isEmpty(fKey) || fValue == null) {
                    continue;
                } else if (!isSimpleValue(fValue) && !isContainer(fValue)) {
                    // Non-simple, non-container values recurse as nested beans; maps and arrays or
                    // lists go to toJsonObject or toJsonArray.
                    fValue = toJsonObjectFromBean(fValue);
                } else if (fValue instanceof Map) {
                    fValue = toJsonObject((Map<?, ?>) fValue);
                } else if (fValue.getClass().isArray()) {
                    fValue = toJsonArray(fValue);
                } else if (fValue instanceof List) {
                    fValue = toJsonArray(((List<?>) fValue).toArray());
                }

                obj.put(fKey, fValue);

            } catch (IllegalAccessException e) {
            } catch (JSONException e1) {
            }
        }

        return obj;
    }

    /**
     * Expects a non-null value; every caller checks for null first.
     */
    public static boolean isContainer(Object fv) {
        if (fv instanceof Map || fv instanceof List
                || fv.getClass().isArray()) {
            return true;
        }

        return false;

    }

    /**
     * Null and Strings are simple; a class with no public TYPE field, such as BigDecimal, counts
     * as not simple and is later serialized as a bean.
     */
    public static boolean isSimpleValue(Object fv) {

        if (fv == null)
            return true;

        try {
            if (fv instanceof String) {
                return true;
            }

            // boxed primitives expose their primitive class as the static field TYPE
            Field f = fv.getClass().getField("TYPE");
            Object ft = f.get(null);
            if (((Class<?>) ft).isPrimitive()) {
                return true;
            }

        } catch (NoSuchFieldException e) {
            new Throwable("NoSuchFieldException : Field TYPE not found in clz " + fv.getClass().getName());
        } catch (Throwable e) {
            new Throwable("NoSuchFieldException : Field TYPE not found in clz " + fv.getClass().getName());
        }

        return false;
    }

    /**
     * Each element goes through convert with clz, so JSONObjects become clz instances or maps,
     * while numbers and strings stay as org.json parsed them, with no coercion to clz.
     */
    public static ArrayList convertList(JSONArray jArr, Class clz) {
        try {
            ArrayList list = new ArrayList();
            for (int i = 0; i < jArr.length(); i++) {
                Object jValue = jArr.get(i);
                if (jValue == null) {
                    continue;
                }
                list.add(convert(jValue, clz));
            }
            return list;
        } catch (Throwable localJSONException) {
            throw sneakyThrow(localJSONException);
        }
    }

    /**
     * The map's value type comes from the second type argument of pType; with pType null, as
     * convert passes it, values stay raw, nested JSONObjects included.
     */
    public static HashMap convertMap(JSONObject jObj, ParameterizedType pType) {
        try {
            HashMap map = new HashMap();
            Iterator keys = jObj.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                Object value = jObj.get(key);
                // Entries with an empty key are skipped.
                if (TextUtils.isEmpty(key) || value == null) {
                    continue;
                }
                Type[] pTypes = null;
                if (pType != null) {
                    pTypes = pType.getActualTypeArguments();
                }
                // Example: for Map<String, List<Foo>> the value type is List<Foo>, so a JSONArray
                // value becomes a List of Foo through toTypedList.
                if (pTypes != null && pTypes.length > 1 && pTypes[1] instanceof ParameterizedType) {
                    ParameterizedType ppType = (ParameterizedType) pTypes[1];
                    if (ppType.getRawType() instanceof Class) {
                        if (Map.class.isAssignableFrom((Class<?>) ppType.getRawType())
                                && value instanceof JSONObject) {
                            value = convertMap((JSONObject) value, ppType);
                        } else if (List.class.isAssignableFrom((Class<?>) ppType.getRawType())
                                && value instanceof JSONArray) {
                            List items = toTypedList(ppType.getActualTypeArguments()[0], (JSONArray) value);
                            if (items != null)
                                value = items;
                        }
                    }
                } else if (pTypes != null && pTypes.length > 1 && pTypes[1] instanceof Class<?>) {
                    // A plain class as value type affects only JSONObject values, which are parsed
                    // as beans of that class; arrays and scalars stay raw.
                    if (value instanceof JSONObject) {
                        try {
                            Object bean = parseObject((JSONObject) value, (Class<?>) pTypes[1]);
                            if (bean != null)
                                value = bean;
                        } catch (Throwable e) {
                            // keep the raw JSONObject
                        }
                    }

                }
                map.put(key, value);
            }

            return map;
        } catch (Throwable localJSONException) {
            throw sneakyThrow(localJSONException);
        }
    }

    /**
     * Needs a no-arg constructor; the declared one is also tried with setAccessible, so a private
     * one works too.
     */
    public static <T> T parseObject(@NonNull JSONObject jObj, Class<T> clz) throws JSONException {
        Iterator keys = jObj.keys();
        T t = null;
        try {
            t = clz.newInstance();
        } catch (Throwable e) {
            new Throwable("newInstance Err by default Constructor not found in " + clz.getName());
        }

        if (t == null) {
            try {
                Constructor<T> constructor = clz.getDeclaredConstructor();
                constructor.setAccessible(true);
                t = constructor.newInstance();
            } catch (Throwable e) {
                new Throwable("repeat call default Constructor not found in " + clz.getName());
            }
        }
        // If no instance could be made, t stays null and null is returned; convert then falls back
        // to the raw JSONObject.
        if (t == null) {
            new Throwable("NoSuchConstructorException : " + clz.getName());
        }


        while (keys.hasNext()) {
            String key = (String) keys.next();
            Object jValue = jObj.get(key);
            if (TextUtils.isEmpty(key) || jValue == null) {
                continue;
            }
            // Any failure for one key, unchecked ones included, leaves that field unset and moves
            // on to the next key.
            try {
                Field f = null;
                // An alias from AnnotatedFieldCache is tried first, then a public field of the
                // same name; keys with no matching field are ignored.
                Map<String, Field> fMap = AnnotatedFieldCache.getFieldMap(clz);
                if (fMap != null) {
                    f = fMap.get(key);
                }
                if (f == null) {
                    try {
                        f = clz.getField(key);
                    } catch (NoSuchFieldException e) {
                    }
                }
                if (f == null) {
                    continue;
                }
                List<Field> nojsonfields = AnnotatedFieldCache.getNonMarshallableFields(clz);
                if (nojsonfields != null && nojsonfields.contains(f))
                    continue;

                // Array fields use their component type and List fields their first generic
                // argument; a JSONArray for any other field type is ignored.
                if (jValue instanceof JSONArray) {
                    JSONArray jArr = (JSONArray) jValue;
                    try {
                        Class itemCls = f.getType().getComponentType();
                        if (itemCls != null) {
                            f.set(t, convertArray(jArr, itemCls));
                        } else if (List.class.isAssignableFrom(f.getType())) {
                            // A raw List field fails this cast with ClassCastException, which the
                            // outer handler catches, so the field stays unset.
                            ParameterizedType pType = (ParameterizedType) f.getGenericType();
                            Type[] pTypes = pType.getActualTypeArguments();
                            if (pTypes.length > 0) {
                                List items = toTypedList(pTypes[0], jArr);
                                if (items != null)
                                    f.set(t, items);
                            }
                        }
                    } catch (IllegalAccessException e1) {
                    }
                } else if (jValue instanceof JSONObject) {
                    JSONObject jObj2 = (JSONObject) jValue;
                    try {
                        // Map fields use their generic type for values; any other field type is
                        // parsed as a nested object of that type.
                        if (Map.class.isAssignableFrom(f.getType())) {
                            ParameterizedType pType = (ParameterizedType) f.getGenericType();
                            f.set(t, convertMap(jObj2, pType));
                        } else {
                            f.set(t, parseObject(jObj2, f.getType()));
                        }
                    } catch (IllegalAccessException e2) {
                    }
                } else {
                    // Scalars, JSONObject.NULL included, are set only when the field type accepts
                    // them.
                    setFieldIfCompatible(t, f, jValue);
                }
            } catch (Throwable e) {
            }
        }

        return t;
    }

    /**
     * Primitive fields accept only the listed boxes. A double field takes Integer, Float or
     * Double, a long field Integer or Long.
     */
    public static void setFieldIfCompatible(Object o, Field f, Object fv) {
        try {
            Class<?> fc = f.getType();
            // isInstance settles reference field types exactly: JSON 5 parses to Integer, so a
            // Long field rejects it while a long field accepts it.
            boolean compatible = fc.isInstance(fv);
            if (!compatible) {
                compatible = (fc == boolean.class && fv instanceof Boolean)
                        || (fc == int.class && fv instanceof Integer)
                        || (fc == double.class && (fv instanceof Double || fv instanceof Integer || fv instanceof Float))
                        || (fc == long.class && (fv instanceof Long || fv instanceof Integer))
                        || (fc == float.class && fv instanceof Float);
            }

            if (compatible) {
                // Field.set widens the box to the primitive, so an Integer 5 stored into a double
                // field becomes 5.0.
                f.set(o, fv);
            }
        } catch (IllegalAccessException e) {
        }
    }

    /**
     * Maps each field to its JSON key, the reverse of the key-to-field map used by parseObject.
     */
    public static Map<Field, String> getFieldAliases(Class clz) {
        return AnnotatedFieldCache.getReverseFieldMap(clz);
    }

    public static List toTypedList(Type fType, JSONArray jArr) {
        // A parameterized element type keeps only its raw class: for List<List<Foo>> each inner
        // array becomes a list whose JSONObjects stay raw, because parsing them as List yields
        // null.
        if (fType instanceof Class<?>) {
            return convertList(jArr, (Class<?>) fType);
        } else if (fType instanceof ParameterizedType) {
            return toTypedList(((ParameterizedType) fType).getRawType(), jArr);
        }

        // Wildcards and type variables give null, and callers then leave the value or field as it
        // was.
        return null;
    }

    public static Object convertArray(JSONArray jArr, Class itemCls) {
        try {
            // The array is sized to the JSON array; for a primitive component type Array.set
            // unboxes each element, and a mismatch such as 1.5 into int[] throws
            // IllegalArgumentException.
            Object arrObj = Array.newInstance(itemCls, jArr.length());
            for (int i = 0; i < jArr.length(); i++) {
                Object jValue = jArr.get(i);
                if (jValue == null) {
                    continue;
                }
                Array.set(arrObj, i, convert(jValue, itemCls));
            }
            return arrObj;
        } catch (Throwable localJSONException) {
            throw sneakyThrow(localJSONException);
        }
    }

    public static Object convert(Object o, Class cls) {
        // A JSONObject becomes an untyped map or a cls bean, falling back to the JSONObject itself
        // when parsing fails or yields null.
        if (o instanceof JSONObject) {
            try {
                if (Map.class.isAssignableFrom(cls)) {
                    return convertMap((JSONObject) o, null);
                } else {
                    Object bean = parseObject((JSONObject) o, cls);
                    return bean != null ? bean : o;
                }
            } catch (Throwable trow) {
                return o;
            }
        } else if (o instanceof JSONArray) {
            JSONArray jArr = (JSONArray) o;
            // A JSONArray becomes a list or array only when cls is a List or array type; otherwise
            // it, like every other value, is returned unchanged.
            if (List.class.isAssignableFrom(cls)) {
                return convertList(jArr, cls);
            } else if (cls.isArray()) {
                return convertArray(jArr, cls.getComponentType());
            }
        }
        return o;
    }

    /**
     * Output is driven by clsMap, not by the JSON: only listed keys are looked up, and a key whose
     * value is missing or doesn't fit its class is left out. Example: with {"n": "5"} and n mapped
     * to Integer.class, n is omitted.
     */
    public static Map<String, Object> parseMapFromObject(JSONObject jObj, Map<String, Class> clsMap, boolean asPlainObj) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<Map.Entry<String, Class>> it = clsMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Class> item = it.next();
            String key = item.getKey();
            Class fcls = item.getValue();
            Object fv = jObj.opt(key);
            // Keys mapped to a null class are skipped.
            if (fcls == null)
                continue;
            if (fv != null && fcls.isAssignableFrom(fv.getClass())) {
                map.put(key, fv);
            } else if (fv instanceof JSONObject && Map.class.isAssignableFrom(fcls)) {
                // With asPlainObj a JSONObject for a Map class is copied into a HashMap of plain
                // values; otherwise the JSONObject itself is stored.
                if (asPlainObj) {
                    JSONObject fMap = (JSONObject) fv;
                    Map<String, Object> newMap = new HashMap<String, Object>();
                    for (Iterator<String> fit = fMap.keys(); fit.hasNext(); ) {
                        String fKey = fit.next();
                        newMap.put(fKey, toPlainValue(fMap.get(fKey)));
                    }
                    fv = newMap;
                }
                map.put(key, fv);
            } else if (fv instanceof JSONArray && List.class.isAssignableFrom(fcls)) {
                JSONArray jArr = (JSONArray) fv;
                // Likewise a JSONArray for a List class becomes a plain list only with asPlainObj.
                if (asPlainObj) {
                    fv = toPlainList(jArr);
                }
                map.put(key, fv);
            }
        }
        return map;
    }

    public static Map<String, Object> parseMapFromString(String jStr, Map<String, Class> clsMap) throws JSONException {
        // Never converts to plain values; invalid JSON throws JSONException from the constructor.
        return parseMapFromObject(new JSONObject(jStr), clsMap, false);
    }

    // rethrows the original throwable without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the checked throwable leaves without a throws clause; the
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
