package com.telrono.overseas.advlib.__remote__.ui.syvelix;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.IoUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.UrlUtils;
import com.telrono.overseas.advlib.__remote__.utils.network.NetworkReporter;
import com.telrono.overseas.advlib.__remote__.utils.network.CallbackRequest;
import com.telrono.overseas.advlib.trdparty.unionset.adapter.exception.ApiRequestException;

import java.lang.reflect.ParameterizedType;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The fields are set by HttpLite.executeGet before execution, and params become the query string.
 */
public final class HttpGetTask extends AsyncTask<String, Integer, Response2> {

    public Map params;
    public Map headers;
    public HttpLite.HttpCallback callback;

    @Override
    public void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    public Response2 doInBackground(String... params) {
        Response2 result = new Response2();
        HttpURLConnection connection = null;
        try {
            String builder = "";
            if (this.params != null) {
                builder = HttpLite.buildQuery(this.params);
                if (!TextUtils.isEmpty(builder)) {
                    builder = "?" + builder;
                }
            }
            String siteUrl = UrlUtils.processUrl(params[0]);
            URL url = new URL(siteUrl + builder);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            int timeout = 10000;
            // An Integer "timeout" entry sets both the connect and read timeouts in milliseconds,
            // and the default is 10000. The entry stays in params, so it is also sent in the query
            // string.
            Object timeoutObj = this.params != null ? this.params.get("timeout") : null;
            if (timeoutObj instanceof Integer) {
                timeout = (Integer) timeoutObj;
            }
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            if (headers != null && !headers.isEmpty()) {
                for (Object entry0 : headers.entrySet()) {
                    Map.Entry<String, String> entry = (Map.Entry<String, String>) entry0;
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        connection.setRequestProperty(key, value);
                    }
                }
            }
            int code = connection.getResponseCode();
            String message = connection.getResponseMessage();
            // Every response, whatever its code, is passed to tracking before the body is read.
            trackCallbackUrl(code, siteUrl + builder, message);
            result.setCode(code);
            if (code == 200) {
                String contentType = connection.getHeaderField("Content-Type");
                // On a 200, an APK, an mp4, or any content type other than JSON, octet-stream or
                // plain text leaves the body unread. The result then has neither data nor an
                // exception.
                if (!"application/vnd.android.package-archive".equals(contentType)) {
                    if ("video/mp4".equals(contentType)) {
                        return result;
                    }
                    if (!TextUtils.isEmpty(contentType) &&
                            (contentType.contains("application/json")
                                    || contentType.contains("application/octet-stream")
                                    || contentType.contains("text/plain"))) {
                        String str = HttpLite.readStream(connection.getInputStream());
                        // An empty body, a body over the size limit, or a missing callback all end
                        // as "defaultException".
                        if (!TextUtils.isEmpty(str) && callback != null) {
                            // The type argument rules are the same as in HttpPostTask: String
                            // keeps the raw body, Void skips parsing, and anything else is parsed
                            // and passed to preProcess here.
                            // A callback declared without a type argument reads the raw body, as the String ones do.
                            Object type = callback.getClass().getGenericSuperclass();
                            if (!(type instanceof ParameterizedType) || ((ParameterizedType) type).getActualTypeArguments()[0] == String.class) {
                                result.setData(str);
                            } else {
                                if (((ParameterizedType) type).getActualTypeArguments()[0] != Void.class) {
                                    Object data = JsonUtils.fromJsonType(str, ((ParameterizedType) type).getActualTypeArguments()[0]);
                                    callback.preProcess(data);
                                    result.setData(data);
                                }
                            }
                        } else {
                            result.setException(new Exception("defaultException"));
                        }
                    }
                }
            } else {
                // Any non-200 code becomes an ApiRequestException that carries the code and the
                // status message.
                result.setException(new ApiRequestException(code, connection.getResponseMessage()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setException(e);
        } finally {
            // This also runs on the early mp4 return, so the connection is still disconnected.
            if (connection != null) {
                try {
                    IoUtils.closeQuietly(connection.getErrorStream());
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Only URLs containing "callback_url" are reported, and only when headers were given. A
     * missing searchid falls back to "unknow" and a missing ideaid to "0". Every throwable is
     * ignored, so tracking cannot fail the request.
     */
    public void trackCallbackUrl(int code,String url,String message) {
        final Map<String, String> headers = this.headers;
        try {
            if (url.contains("callback_url") && headers != null) {
                CallbackRequest report = new CallbackRequest();
                report.url = url;
                String searchId = headers.containsKey("searchid") ?
                        headers.get("searchid") : "unknow";
                String adId = headers.containsKey("ideaid") ?
                        headers.get("ideaid") : "0";
                report.put("iclicashsid", searchId);
                report.put("idea_id", adId);
                NetworkReporter.reportApiError(report, "jssdk", code, message);
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onPostExecute(Response2 response) {
        if (callback != null && response != null) {
            if (response.isSuccess()) {
                //noinspection unchecked
                callback.onSuccess(response.getData());
            } else {
                callback.onFail(response.getException());
            }
        }
    }
}
