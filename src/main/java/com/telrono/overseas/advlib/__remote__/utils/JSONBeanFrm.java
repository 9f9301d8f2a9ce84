/*
 * Serves as a reflection-based base for serializable beans whose public fields map to JSON.
 * marshal walks getClass().getFields() and skips fields that AnnotatedFieldCache lists as
 * non-marshallable. It renames fields through the reverse field map and recursively turns nested
 * beans, maps, lists and arrays into JSONObject and JSONArray. unwrapJson and toList go the other
 * way, turning JSON containers into HashMap and List. equals compares public field values,
 * hashCode hashes the marshalled text, isEmpty treats null, zero, false and empty containers as
 * empty, and the static copy helpers move field values between two instances of the exact same
 * class.
 */
package com.telrono.overseas.advlib.__remote__.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.EmptyUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.FileUtils2;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSONBeanFrm implements Serializable {

    private static final long serialVersionUID = -2822531047250978416L;

    /**
     * Public, so getFields() includes it. isEmpty skips it explicitly because it is declared on
     * JSONBeanFrm, while compare and marshal treat it like any other public field unless the cache
     * excludes it.
     */
    public final String tag = FileUtils2.getShortName(getClass().getName());

    /**
     * Runtime retention keeps this annotation readable through reflection while the app runs.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface JsonField {
        String fieldname() default "";

        boolean marshallable() default true;
    }

    /**
     * Returns true for the same reference and false when either side is null or the runtime
     * classes differ. Otherwise every public field, inherited ones included, must be null on both
     * sides or equal by equals. Example: null vs "x" and "x" vs null both give false. A reflection
     * failure is reported and also yields false.
     */
    public static <J extends JSONBeanFrm> boolean compare(J first, J second) {
        if (first == second) {
            return true;
        }
        if (first != null && second != null && first.getClass() == second.getClass()) {
            try {
                for (Field field : first.getClass().getFields()) {
                    Object obj = field.get(first);
                    Object obj2 = field.get(second);
                    if (obj == null || obj.equals(obj2)) {
                        if (obj == null && obj2 != null) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
                return true;
            } catch (Throwable th) {
                th.printStackTrace();
                BugReporter.reportError(JSONBeanFrm.class, "exp_JSONBeanFrm_compare", th);
            }
        }
        return false;
    }

    /**
     * Each field is made accessible only for its own copy, and its original flag is restored
     * afterwards. An IllegalAccessException skips just that field. Any other exception from get or
     * set ends the loop and propagates to the caller.
     */
    public static <J extends JSONBeanFrm> void fieldCopy(Field[] fieldArr, J target, J source) {
        for (Field field : fieldArr) {
            try {
                boolean accessible = field.isAccessible();
                if (!accessible) {
                    field.setAccessible(true);
                }
                field.set(target, field.get(source));
                if (!accessible) {
                    field.setAccessible(false);
                }
            } catch (IllegalAccessException unused) {
            }
        }
    }

    public static boolean isEmpty(JSONBeanFrm bean) {
        return bean == null || bean.isEmpty();
    }

    /**
     * Copies public fields, including inherited ones, from source into target. A null argument or
     * a class mismatch only logs an error and copies nothing.
     */
    public static <J extends JSONBeanFrm> void beanCopy(J target, J source) {
        if (target != null && source != null && target.getClass() == source.getClass()) {
            fieldCopy(target.getClass().getFields(), target, source);
        } else {
            AdxLogger.error("JSONBeanFrm", "copy need two object with same class!");
        }
    }

    /**
     * Unlike beanCopy, copies the fields declared on the exact runtime class at any visibility,
     * but not inherited fields.
     */
    public static <J extends JSONBeanFrm> void objectCopy(J target, J source) {
        if (target != null && source != null && target.getClass() == source.getClass()) {
            fieldCopy(target.getClass().getDeclaredFields(), target, source);
        } else {
            AdxLogger.error("JSONBeanFrm", "copy need two object with same class!");
        }
    }

    public static Map<String, Object> simpleJSONConvert(String str, Map<String, Class> map) throws JSONException {
        // The string form never unwraps nested JSON, and malformed text throws JSONException to
        // the caller.
        return simpleJSONConvert(new JSONObject(str), map, false);
    }

    /**
     * obj must be an array, because Array.getLength throws IllegalArgumentException otherwise.
     * Null elements are dropped, so indices shift: [a, null, b] becomes a JSONArray of length 2.
     */
    public static JSONArray toJSONArray(Object obj) {
        int length = Array.getLength(obj);
        JSONArray array = new JSONArray();
        for (int i = 0; i < length; i++) {
            Object obj2 = Array.get(obj, i);
            if (obj2 != null) {
                if (obj2 instanceof JSONBeanFrm) {
                    obj2 = ((JSONBeanFrm) obj2).marshal();
                } else if (obj2 instanceof Map) {
                    obj2 = new JSONObject((Map) obj2);
                } else if (obj2 instanceof List) {
                    obj2 = toJSONArray(((List) obj2).toArray());
                } else if (obj2.getClass().isArray()) {
                    obj2 = toJSONArray(obj2);
                }
                array.put(obj2);
            }
        }
        return array;
    }

    /**
     * Recursively turns a JSONObject into a HashMap and a JSONArray into a List. Any other value,
     * JSONObject.NULL included, comes back unchanged. A JSONException escapes unchecked through
     * sneakyThrow.
     */
    public static Object unwrapJson(Object obj) {
        try {
            if (obj instanceof JSONObject) {
                JSONObject json = (JSONObject) obj;
                HashMap hashMap = new HashMap();
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    hashMap.put(key, unwrapJson(json.get(key)));
                }
                return hashMap;
            } else if (!(obj instanceof JSONArray)) {
                return obj;
            } else {
                return toList((JSONArray) obj);
            }
        } catch (JSONException e) {
            // sneakyThrow itself throws. The throw keyword here only satisfies the compiler's need
            // for a return or throw.
            throw sneakyThrow(e);
        }
    }

    public final void WriteLog(int i, String str) {
        AdxLogger.println(i, this.tag, str, new Object[0]);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof JSONBeanFrm) && compare(this, (JSONBeanFrm) obj);
    }

    public Map<Field, String> getReverseFieldMap() {
        return AnnotatedFieldCache.getReverseFieldMap(getClass());
    }

    public void beanCopy(JSONBeanFrm target) {
        beanCopy(target, this);
    }

    /**
     * Returns this same instance, cast unchecked to the caller's T. A mismatched T fails with
     * ClassCastException at the caller's assignment.
     */
    public <T extends JSONBeanFrm> T cloneBean() {
        return (T) this;
    }

    /**
     * Only public fields are reachable through getField. A missing field, an access failure and a
     * field holding null all return null, so the result cannot tell them apart.
     */
    @Nullable
    public Object getValue(String str) {
        try {
            return getClass().getField(str).get(this);
        } catch (NoSuchFieldException | IllegalAccessException unused) {
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int hashCode() {
        try {
            // Hashes the marshalled JSON text, so it changes whenever a marshalled field changes.
            // If marshalling throws, it falls back to the identity hash.
            return marshal().toString().hashCode();
        } catch (Throwable th) {
            th.printStackTrace();
            BugReporter.reportError(this, "exp_JSONBeanFrm_hashCode", th);
            return super.hashCode();
        }
    }

    /**
     * A bean counts as empty only when every public field outside JSONBeanFrm is null or empty.
     * Nested beans are checked recursively, containers and strings by emptiness, Integer and Long
     * by 0, Double by 0.0 and Boolean by false. Any other non-null value counts as content, so a
     * float field holding 0f makes the bean non-empty. Primitive fields arrive boxed from
     * field.get, which is why the boxed checks cover them.
     */
    public boolean isEmpty() {
        try {
            for (Field field : getClass().getFields()) {
                if (field.getDeclaringClass() == JSONBeanFrm.class) {
                    continue;
                }
                Object obj2 = field.get(this);
                Class<?> type = field.getType();
                if (obj2 instanceof JSONBeanFrm) {
                    if (!((JSONBeanFrm) obj2).isEmpty()) {
                        return false;
                    }
                } else if (obj2 instanceof Collection) {
                    if (!EmptyUtils.isEmptyCollection((Collection) obj2)) {
                        return false;
                    }
                } else if (obj2 instanceof Map) {
                    if (!EmptyUtils.isEmptyMap((Map) obj2)) {
                        return false;
                    }
                } else if (obj2 instanceof String) {
                    if (!TextUtils.isEmpty((String) obj2)) {
                        return false;
                    }
                } else if (!type.isArray()) {
                    if (obj2 instanceof Integer) {
                        Integer valueOf = (Integer) obj2;
                        if (valueOf.intValue() != 0) {
                            return false;
                        }
                    }
                    if (obj2 instanceof Long) {
                        Long valueOf = (Long) obj2;
                        if (valueOf.longValue() != 0) {
                            return false;
                        }
                    }
                    if (obj2 instanceof Double) {
                        Double valueOf = (Double) obj2;
                        if (valueOf.doubleValue() != 0.0d) {
                            return false;
                        }
                    }
                    if (obj2 instanceof Boolean) {
                        boolean booleanValue = (Boolean) obj2;
                        if (booleanValue) {
                            return false;
                        }
                    }
                    if (obj2 != null && !(obj2 instanceof Integer) && !(obj2 instanceof Long) && !(obj2 instanceof Double) && !(obj2 instanceof Boolean)) {
                        return false;
                    }
                } else if (!EmptyUtils.isEmptyArray(obj2)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public void objectCopy(JSONBeanFrm target) {
        objectCopy(target, this);
    }

    /**
     * Returns false for a missing field or an IllegalAccessException, such as a final public
     * field. A value of the wrong type raises IllegalArgumentException, which the generic catch
     * prints before returning false.
     */
    public boolean setValue(String str, Object obj) {
        try {
            getClass().getField(str).set(this, obj);
            return true;
        } catch (NoSuchFieldException | IllegalAccessException unused) {
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String toString() {
        // applyfield is the count of public fields minus the size of the non-marshallable list. An
        // empty bean prints EMPTY instead of its JSON.
        return "<" + this.tag + "> applyfield=" + (getClass().getFields().length - AnnotatedFieldCache.getNonMarshallableFields(getClass()).size()) + ", content=" + (isEmpty() ? "EMPTY" : marshal().toString());
    }

    /**
     * Arrays.asList returns a fixed-size list, so add or remove on the result throws
     * UnsupportedOperationException. Each element is unwrapped recursively before the list is
     * built.
     */
    public static List toList(JSONArray array) {
        try {
            Object[] objArr = new Object[array.length()];
            for (int i = 0; i < array.length(); i++) {
                objArr[i] = unwrapJson(array.get(i));
            }
            return Arrays.asList(objArr);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Fields whose value is null are left out entirely rather than written as JSON null. The key
     * is the reverse-map name, or the Java field name when that name is empty. Values are
     * converted in a fixed order: bean, Map, array, List. Anything else, such as strings and
     * numbers, is put as is. An access or JSON error skips only that field.
     */
    public JSONObject marshal() {
        JSONObject json = new JSONObject();
        for (Field field : getClass().getFields()) {
            try {
                List<Field> nonMarshallableFields = AnnotatedFieldCache.getNonMarshallableFields(getClass());
                if (nonMarshallableFields == null || !nonMarshallableFields.contains(field)) {
                    String str = "";
                    Map<Field, String> reverseFieldMap = getReverseFieldMap();
                    if (reverseFieldMap != null) {
                        str = reverseFieldMap.get(field);
                    }
                    if (TextUtils.isEmpty(str)) {
                        str = field.getName();
                    }
                    Object obj = field.get(this);
                    if (!TextUtils.isEmpty(str) && obj != null) {
                        if (obj instanceof JSONBeanFrm) {
                            obj = ((JSONBeanFrm) obj).marshal();
                        } else if (obj instanceof Map) {
                            obj = new JSONObject((Map) obj);
                        } else if (obj.getClass().isArray()) {
                            obj = toJSONArray(obj);
                        } else if (obj instanceof List) {
                            obj = toJSONArray(((List) obj).toArray());
                        }
                        json.put(str, obj);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        return json;
    }

    /**
     * For each expected key whose class is non-null, the JSON value is kept only if it is already
     * an instance of that class. A JSONObject may also fill a Map slot and a JSONArray a List
     * slot, and they are unwrapped only when unwrap is true. Missing keys and mismatches are
     * simply absent from the result. Example: expected {"n": Integer.class} with JSON {"n": "5"}
     * gives an empty map.
     */
    public static Map<String, Object> simpleJSONConvert(JSONObject json, Map<String, Class> map, boolean unwrap) throws JSONException {
        HashMap hashMap = new HashMap();
        Iterator<Map.Entry<String, Class>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Class> next = it.next();
            String key = next.getKey();
            Class value = next.getValue();
            Object opt = json.opt(key);
            if (value != null) {
                if (opt != null && value.isAssignableFrom(opt.getClass())) {
                    hashMap.put(key, opt);
                } else if ((opt instanceof JSONObject) && Map.class.isAssignableFrom(value)) {
                    if (unwrap) {
                        opt = unwrapJson(opt);
                    }
                    hashMap.put(key, opt);
                } else if ((opt instanceof JSONArray) && List.class.isAssignableFrom(value)) {
                    if (unwrap) {
                        opt = toList((JSONArray) opt);
                    }
                    hashMap.put(key, opt);
                }
            }
        }
        return hashMap;
    }

    /**
     * 不声明受检异常地重新抛出
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
