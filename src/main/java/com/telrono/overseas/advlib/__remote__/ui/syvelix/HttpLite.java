/*
 * Gives shared GET and POST helpers built on AsyncTask, plus one thread pool sized from the CPU
 * count. GET requests go through executeGet into an HttpGetTask on that pool. getAsync sends a
 * POST through HttpPostTask on the same pool, while postAsync sends a callback-less POST on
 * AsyncTask's default executor. A caller's HttpCallback subclass picks, through its generic type
 * argument, how the body is decoded. preSyncTask and preProcess run on the worker thread, and
 * onSuccess or onFail run afterwards. readStream, buildQuery and parseQuery are the string helpers
 * both tasks use.
 */
package com.telrono.overseas.advlib.__remote__.ui.syvelix;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.ServerHosts;
import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.DeviceInfoUtils;
import com.telrono.overseas.advlib.__remote__.utils.bugman.BugReporter;

import threads.ThreadPools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class HttpLite {

    /**
     * Created lazily on the first getInstance call.
     */
    public static HttpLite instance;

    public static final int cpuCount = DeviceInfoUtils.getCpuCount();
    /**
     * For example, 8 CPUs give a core size of max(2, min(7, 4)) = 4 and a maximum of 17; 1 CPU
     * gives a core size of 2 and a maximum of 3.
     */
    public static final int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
    public static final int maxPoolSize = 2 * cpuCount + 1;
    public static final ThreadPoolExecutor executor;

    static {
        executor = ThreadPools.newThreadPool(corePoolSize, maxPoolSize, "CpcHttpLite", false);
        // Core threads may time out too, so after 60 idle seconds the pool can shrink to zero
        // threads.
        executor.setKeepAliveTime(60, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
    }

    @SuppressLint("PrivateApi")
    public static HttpLite getInstance() {
        // The AsyncTask queue is changed only on first creation. Both reflection steps swallow
        // their failures, so an instance is returned either way.
        if (instance == null) {
            instance = new HttpLite();
            try {
                // Lift the capacity limit of AsyncTask's internal work queue
                Field sPoolWorkQueue = AsyncTask.class.getDeclaredField("sPoolWorkQueue");
                sPoolWorkQueue.setAccessible(true);
                LinkedBlockingQueue queue = (LinkedBlockingQueue) sPoolWorkQueue.get(null);
                try {
                    Field capacity = queue.getClass().getDeclaredField("capacity");
                    capacity.setAccessible(true);
                    // Sets the private capacity field of AsyncTask's shared LinkedBlockingQueue to
                    // Integer.MAX_VALUE.
                    capacity.set(queue, Integer.MAX_VALUE);
                } catch (Exception ignored) {
                }
            } catch (Exception ignored) {
            }
        }
        return instance;
    }

    public <T> void get(String url, Map<String, Object> params, HttpCallback<T> callback) {
        executeGet(url, params, null, callback);
    }

    public <T> void get(String url, Map<String, Object> params, Map<String, String> headers, HttpCallback<T> callback) {
        executeGet(url, params, headers, callback);
    }

    /**
     * Sends a single id_tkid header taken from AdRequestStats.pendingAdId as it stands at call
     * time.
     */
    public <T> void getWithId(String url, Map<String, Object> params, HttpCallback<T> callback) {
        Map<String, Object> dxHeader = new CollectionBuilders.MapBuilder<String, Object>()
                .append("id_tkid", AdRequestStats.pendingAdId).getMap();
        executeGet(url, params, dxHeader, callback);
    }

    @SuppressWarnings("UnusedReturnValue")
    public <T> AsyncTask getAsync(String url, Map<String, Object> params, HttpCallback<T> callback) {
        return getAsync(url, params, null, callback);
    }

    @SuppressWarnings("UnusedReturnValue")
    public <T> AsyncTask getAsync(String url, Map<String, Object> params, Map<String, String> headers, HttpCallback<T> callback) {
        // Despite the name, this sends a POST with a JSON body, run on the shared pool.
        AsyncTask<String, Integer, Response2<T>> task = new HttpPostTask<T>(params, headers, callback);
        return task.executeOnExecutor(executor, url);
    }

    public <T> AsyncTask postAsync(String url, Map<String, Object> params) {
        AsyncTask<String, Integer, Response2<T>> task = new HttpPostTask<T>(params, null, null);
        // With no callback the response is dropped. Plain execute runs on AsyncTask's default
        // serial executor rather than the shared pool.
        return task.execute(url);
    }

    public <T> AsyncTask postAsync(String url, Map<String, Object> params, Map<String, String> headers) {
        AsyncTask<String, Integer, Response2<T>> task = new HttpPostTask<T>(params, headers, null);
        return task.execute(url);
    }

    /**
     * A rejected or failed submission is printed and swallowed, so the runnable simply does not
     * run.
     */
    public void execute2(Runnable runnable) {
        try {
            executor.execute(runnable);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * If creating or starting the task throws, the error is swallowed and neither onSuccess nor
     * onFail is called.
     */
    public static void executeGet(final String url, Map params,
                                  Map headers, HttpCallback callback) {
        try {
            HttpGetTask asyncTask = new HttpGetTask();
            asyncTask.callback = callback;
            asyncTask.params = params;
            asyncTask.headers = headers;
            asyncTask.executeOnExecutor(executor, url);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The tasks read T from the callback class's generic superclass, so a subclass should extend
     * HttpCallback directly with a concrete type, for example an anonymous HttpCallback<String>.
     */
    public static abstract class HttpCallback<T> {

        public void onPreExecute() {
        }

        /**
         * 子类实现的异步接口回调，或再次处理数据回调
         */
        public void preProcess(T data) {
        }

        public abstract void onSuccess(T data);

        public void onFail(Exception e) {
        }

        /**
         * Called first in the POST task's doInBackground, on the worker thread; the GET task never
         * calls it.
         */
        public void preSyncTask() {
        }

    }

    public static class HttpPostTask<T> extends AsyncTask<String, Integer, Response2<T>> {

        public final HttpCallback callback;
        public final Map params;
        public final Map<String, String> headers;

        public HttpPostTask(Map params, Map<String, String> headers, HttpCallback<T> callback) {
            this.callback = callback;
            this.params = params;
            this.headers = headers;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Response2<T> doInBackground(String... params) {
            if (callback != null) {
                callback.preSyncTask();
            }
            Response2<T> result = new Response2<>();
            HttpURLConnection conn = null;
            try {
                // Unlike the GET task, the URL goes straight to ServerHosts.at, without
                // UrlUtils.processUrl or a query string.
                URL url = new URL(ServerHosts.at(params[0]));
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                //设置是否从HttpURLConnection输入，默认值为true
                conn.setDoInput(true);
                //设置是否向HttpURLConnection输出
                conn.setDoOutput(true);
                if (headers != null && !headers.isEmpty()) {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            conn.setRequestProperty(key, value);
                        }
                    }
                }
                // Set after the caller's headers, so it replaces any Content-Type they supplied.
                conn.setRequestProperty("Content-Type", "application/json");
                if (this.params != null) {
                    // The params map is sent as one UTF-8 JSON object; when params is null no body
                    // is written at all.
                    String json = new JSONObject(this.params).toString();
                    byte[] postData = json.getBytes("utf-8");
                    conn.getOutputStream().write(postData);
                    conn.getOutputStream().flush();
                    conn.getOutputStream().close();
                }
                int code = conn.getResponseCode();
                result.setCode(code);
                // A code other than 200 only records the code; no data or exception is set here.
                if (code == 200) {
                    String str = HttpLite.readStream(conn.getInputStream());
                    if (!TextUtils.isEmpty(str)) {
                        if (callback != null) {
                            Object superType = callback.getClass().getGenericSuperclass();
                            // The cast expects a directly parameterized subclass. Otherwise it
                            // throws ClassCastException, which is caught below and stored as the
                            // result's exception.
                            ParameterizedType type = (ParameterizedType) superType;
                            if (type.getActualTypeArguments()[0] == String.class) {
                                //noinspection unchecked
                                result.setData((T) str);
                            } else {
                                // A Void callback gets no parsed data; other types are decoded
                                // from JSON into the declared type.
                                if (type.getActualTypeArguments()[0] != Void.class) {
                                    //noinspection unchecked
                                    final T data = (T) JsonUtils.fromJsonType(str, type.getActualTypeArguments()[0]);
                                    callback.preProcess(data);
                                    result.setData(data);
                                }
                            }
                        } else {
                            //noinspection unchecked
                            result.setData((T) str);
                        }
                    } else {
                        result.setException(new Exception("defaultException"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                result.setException(e);
                // The exception is both stored for onFail and sent to the error reporter.
                BugReporter.reportObjectError(this, "exp_HttpLite_PostTask_doInBackground", e.getMessage(), e);
            } finally {
                try {
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Throwable ignored) {
                }
            }
            return result;
        }

        @Override
        public void onPostExecute(Response2<T> response) {
            if (callback != null && response != null) {
                if (response.isSuccess()) {
                    callback.onSuccess(response.getData());
                } else {
                    callback.onFail(response.getException());
                }
            }
        }

    }

    /**
     * Reads 1 KB at a time. Once the total passes 5 MB (5,242,880 bytes) it closes the stream and
     * returns "", which callers treat the same as an empty body.
     */
    public static String readStream(InputStream inputStream) throws IOException {
        try {
            byte[] data;
            StringBuilder stringBuilder;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int index;
            int total = 0;
            while ((index = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, index);
                total += index;
                if (total > 5 * 1024 * 1024) {
                    inputStream.close();
                    output.close();
                    return "";
                }
            }
            inputStream.close();
            output.close();
            data = output.toByteArray();
            // The whole body is decoded as UTF-8 only after reading ends, so a multi-byte
            // character is never split across buffer chunks.
            stringBuilder = new StringBuilder(new String(data, "utf-8"));
            return stringBuilder.toString();
        } catch (IOException e) {
            throw e;
        } catch (Throwable e) {
            e.printStackTrace();
            BugReporter.reportError(HttpLite.class, "exp_HttpLite_inputStream2StringSafe", e);
            return "";
        }
    }

    /**
     * Writes each entry as encoded key=value&, with a null value as empty, then removes the
     * trailing "&". For example, {a=1} becomes "a=1&" (length 4) and then "a=1"; an empty map
     * gives "".
     */
    public static String buildQuery(Map<String, Object> params) throws Exception {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            builder.append(URLEncoder.encode(key, "UTF-8"));
            builder.append("=");
            String v = (value == null) ? "" : String.valueOf(value);
            builder.append(URLEncoder.encode(v, "UTF-8"));
            builder.append("&");
        }
        int len = builder.length();
        if (len > 2) {
            return builder.toString().substring(0, len - 1);
        }
        return builder.toString();
    }

    /**
     * Null or empty input gives null, not an empty map. Each "&" piece is split on "=" and only
     * the part at index 1 is kept, so "a=b=c" maps a to "b" and "a" maps a to "".
     */
    public static Map<String, Object> parseQuery(String query) {
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        String[] kv = query.split("&");
        for (String items : kv) {
            String[] entries = items.split("=");
            if (entries.length > 0) {
                String value = "";
                if (entries.length > 1) {
                    value = entries[1];
                }
                // Only values are URL-decoded, using the platform default charset of the
                // one-argument decode; keys stay as written, and a repeated key keeps its last
                // value.
                map.put(entries[0], URLDecoder.decode(value));
            }
        }
        return map;
    }
}
