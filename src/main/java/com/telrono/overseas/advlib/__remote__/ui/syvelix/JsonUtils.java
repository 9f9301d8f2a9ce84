/*
 * Reflection-based JSON mapping between org.json or android.util.JsonWriter and plain objects.
 * Reading builds an instance with the no-argument constructor and fills declared fields whose
 * names match JSON keys, recursing into nested objects and into typed lists through fromJsonArray.
 * Writing walks the object's declared non-static fields, or a list's elements, and emits strings,
 * numbers, booleans, nested lists and nested objects, with rethrow passing any failure on
 * unchanged. parseMap, toMap and toList copy org.json containers into Java collections without
 * converting the values.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix;

import android.text.TextUtils;
import android.util.JsonWriter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtils {

	/**
	 * Builds the JSON text in a StringWriter, so the result is the full text written by
	 * writeObject.
	 */
	public static <T> String toJson(T item) throws Exception {
		StringWriter writer = new StringWriter();
		JsonWriter jsonWriter = new JsonWriter(writer);
		writeObject(jsonWriter, item);
		return writer.toString();
	}

	public static <T> T fromJson(String json, Class<T> itemClass) throws Exception {
		JSONObject jItem = new JSONObject(json);
		return fromJsonObject(jItem, itemClass);
	}

	@SuppressWarnings("unchecked")
	public static <T> T fromJsonObject(JSONObject json, Class<T> itemClass) throws Exception {
		Iterator<String> keys = json.keys();
		T item = (T) itemClass.newInstance();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			Field field = null;
			try {
				field = itemClass.getDeclaredField(key);
			} catch (Exception e) { }

			if (field != null) {
				field.setAccessible(true);
				Object o = json.get(key);

				if (o instanceof JSONArray) {
					Type filedType = field.getGenericType();
					// Only a generic field type receives an array, for example List<Item> yields
					// fromJsonArray(text, Item.class). A raw or non-generic field given a JSON
					// array is left unset.
					if (ParameterizedType.class.isAssignableFrom(filedType.getClass())) {
						for (Type t : ((ParameterizedType) filedType).getActualTypeArguments()) {

							field.set(item, fromJsonArray(o.toString(), (Class<?>) t));
						}
					}
					continue;
				}
				if (o instanceof JSONObject) {
					// A nested object is built as the field's declared type, so that type also
					// needs a no-argument constructor.
					field.set(item, fromJsonObject((JSONObject) o, field.getType()));
					continue;
				}
				try {
					field.set(item, o);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		return item;
	}

	public static <T> List<T> fromJsonArray(String json, Class<T> itemClass) throws Exception {
		// Null or empty text, or text whose first value is not an array, returns null rather than
		// an empty list.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		Object json2 = new JSONTokener(json).nextValue();
		if (json2 instanceof JSONArray) {
			JSONArray jsonItems = (JSONArray) json2;

			ArrayList<T> items = new ArrayList<T>();

			for (int i = 0; i < jsonItems.length(); i++) {
				Object jo = jsonItems.get(i);
				if (jo instanceof JSONObject) {
					T item = fromJsonObject((JSONObject) jo, itemClass);
					items.add(item);
				} else {
					// Non-object elements such as strings or numbers are added as org.json
					// returned them, with an unchecked cast, so a mismatch with T only shows where
					// the caller reads them.
					items.add((T) jo);
				}
			}
			return items;
		}

		return null;
	}

	@SuppressWarnings("unchecked")
	public static Object fromJsonType(String json,Type type)throws Exception{
		// List<X> goes through fromJsonArray with X, and a plain class through fromJson. Any other
		// generic type returns null.
		if(type instanceof ParameterizedType){
			ParameterizedType ptype = (ParameterizedType)type;

			Type rawType = ptype.getRawType();

			if((Class<?>)rawType == List.class)
			{
				Type itemType = ptype.getActualTypeArguments()[0];

				return fromJsonArray(json,(Class<?>)itemType);
			}
		}
		else
		{
			Class<?> itemClass = (Class<?>)type;

			return fromJson(json,itemClass);
		}
		return null;
	}

	public static <T> String toJson(List<T> itemList) throws Exception {
		StringWriter writer = new StringWriter();
		JsonWriter jsonWriter = new JsonWriter(writer);
		writeList(jsonWriter, itemList);
		return writer.toString();
	}

	@SuppressWarnings("rawtypes")
	public static void writeList(JsonWriter writer, List list) {
		try {
			writer.beginArray();
			for (int i = 0; i < list.size(); i++) {
				Object o = list.get(i);

				if (o instanceof String) {
					writer.value((String) o);
				} else if (o instanceof Number) {
					writer.value((Number) o);
				} else if (o instanceof Boolean) {
					writer.value(((Boolean) o).booleanValue());
				} else if (o == null) {
					writer.nullValue();
				} else if (o instanceof List) {
					writeList(writer, (List<?>) o);
				} else {
					writeObject(writer, o);
				}
			}
			writer.endArray();
		} catch (Throwable thr) {
			JsonUtils.rethrow(thr);
		}
	}

	public static void writeObject(JsonWriter writer, Object obj) {
		try {
			writer.beginObject();
			// Only fields declared on the object's own class are written; static fields are
			// skipped and fields holding null are left out entirely, not written as null.
			Field[] fields = obj.getClass().getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				int modify = field.getModifiers();
				if (Modifier.isStatic(modify))
					continue;

				String name = field.getName();

				field.setAccessible(true);
				Object o = field.get(obj);

				if (o instanceof String) {
					writer.name(name).value((String) o);
				} else if (o instanceof Number) {
					writer.name(name).value((Number) o);
				} else if (o instanceof Boolean) {
					writer.name(name).value(((Boolean) o).booleanValue());
				} else if (o instanceof List) {
					writer.name(name);
					writeList(writer, (List<?>) o);
				} else if (o != null) {
					writer.name(name);
					writeObject(writer, o);
				}

			}
			writer.endObject();
		} catch (Throwable thr) {
			JsonUtils.rethrow(thr);
		}
	}

	/**
	 * 将json解析成Map
	 */
	public static Map<String, Serializable> parseMap(String map) {
		// Each value is cast to Serializable; a value that isn't Serializable fails the cast, and
		// because the exception is caught the whole call returns null instead of a partial map.
		try {
			JSONObject jsonObject = new JSONObject(map);
			Iterator<String> stringIterator = jsonObject.keys();
			HashMap<String, Serializable> objectHashMap = new HashMap<String, Serializable>();
			while (stringIterator.hasNext()) {
				String key = (String) stringIterator.next();
				objectHashMap.put(key, (Serializable) jsonObject.get(key));
			}
			return objectHashMap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Nullable
	public static <T> HashMap<String, T> toMap(@NonNull JSONObject object) {
		try {
			HashMap<String, T> objectHashMap = new HashMap<>();
			for (Iterator iter = object.keys(); iter.hasNext(); ) {
				String key = iter.next().toString();
				T value = (T) object.get(key);
				objectHashMap.put(key, value);
			}

			return objectHashMap;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static <T> List<T> toList(JSONArray jsonArray, Class itemClass) {
		try {
			// A null or empty array, or an exception while reading, gives Collections.emptyList(),
			// which cannot be modified, instead of a new list.
			if (jsonArray != null && jsonArray.length() > 0) {
				List<T> list = new ArrayList<T>();
				for (int i = 0, count = jsonArray.length(); i < count; i++) {
					list.add((T) jsonArray.get(i));
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Collections.emptyList();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}
}
