/*
 * Wraps JsonConverter to turn JSONObjects or JSON text into beans and beans back into JSON,
 * returning null on any failure instead of throwing. parseObject also sets up AdsObject results
 * from their source JSON. parseResponse builds a Response, sets its ad slot id and initialises it.
 */
package com.telrono.overseas.advlib.__remote__.utils;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.__remote__.core.proto.response.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    public static <T> T parseObject(JSONObject jSONObject, Class<T> cls) {
        try {
            Object parseObject = JsonConverter.parseObject(jSONObject, cls);
            // For an AdsObject the source JSON is stashed first and initArgs runs after. A
            // JSONException from initStash is printed, but initArgs still runs.
            if (parseObject instanceof AdsObject) {
                try {
                    ((AdsObject) parseObject).initStash(jSONObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((AdsObject) parseObject).initArgs();
            }
            return (T) parseObject;
        } catch (Throwable th) {
            // Any other failure, including one thrown by initArgs, prints a stack trace and
            // returns null.
            th.printStackTrace();
            return null;
        }
    }

    public static <T> T parseObjectFromString(String str, Class<T> cls) {
        try {
            return parseObject(new JSONObject(str), cls);
        } catch (Throwable th) {
            // Text that is not valid JSON gives null with nothing logged.
            return null;
        }
    }

    public static Response parseResponse(JSONObject jSONObject, String str) {
        Response response = parseObject(jSONObject, Response.class);
        if (response != null) {
            // A null slot id keeps whatever value the parsed response already holds, and initArgs
            // runs after the id is set.
            if (str != null) {
                response.setAdslotId(str);
            }
            response.initArgs();
        }
        return response;
    }

    public static JSONObject toJsonObject(Object obj) {
        try {
            return JsonConverter.toJsonObjectFromBean(obj);
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    public static String toJsonString(Object obj) {
        try {
            // When toJsonObject returns null, calling toString throws, and that is caught here, so
            // the result is null too.
            return toJsonObject(obj).toString();
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }
}
