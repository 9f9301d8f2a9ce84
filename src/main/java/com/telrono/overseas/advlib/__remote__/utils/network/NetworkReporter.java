/*
 * Sends ad tracking and telemetry HTTP requests and fetches remote text and images for the ad SDK.
 * Fire-and-forget reports go through reportUrl, which starts one background thread running
 * asyncReportTask on first use and places each CallbackRequest on the shared reportQueue. Click
 * tracking, image download and text requests run on the caller's thread through HttpURLConnection,
 * with openRedirectingConnection following up to ten redirects by hand. reportSdkEvent and
 * reportEvent build a report URL with ReportUtils and then call reportWithTrigger. That method
 * collects device risk data for the first call in the process, and after that only when the
 * config's sampling check allows it.
 */
package com.telrono.overseas.advlib.__remote__.utils.network;

import codec.ResponseDecoder;
import maps.MapFactory;
import format.MessageFormatter;
import com.telrono.overseas.advlib.__remote__.utils.TaskExecutor;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.google.common.util.concurrent.T_2;
import com.telrono.overseas.advlib.__remote__.core.ICliFactory;
import com.telrono.overseas.advlib.__remote__.core.coreutils.AdRequestStats;
import com.telrono.overseas.advlib.__remote__.core.proto.universe.MaterialImpl;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.CollectionBuilders;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.EmptyUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.IoUtils;
import com.telrono.overseas.advlib.__remote__.core.proto.utils.ReportUtils;
import com.telrono.overseas.advlib.__remote__.framework.config.MtlConfigManager;
import com.telrono.overseas.advlib.__remote__.framework.imageloader.ImageDownloader;
import com.telrono.overseas.advlib.__remote__.framework.report.DeepLinkHelper;
import com.telrono.overseas.advlib.__remote__.framework.report.ReportHelper;
import com.telrono.overseas.advlib.__remote__.ui.syvelix.SyvelixResult;
import com.telrono.overseas.advlib.__remote__.utils.AdxLogger;
import com.telrono.overseas.advlib.__remote__.utils.DeviceRiskInfo;
import com.telrono.overseas.advlib.__remote__.utils.ThreadHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.NotActiveException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkReporter {
    /**
     * Compared against ReportHelper.nextRandom() in requestText to decide whether a request's
     * timing is reported, and passed as the first argument to ReportUtils.buildReportUrl by
     * reportSdkEvent.
     */
    public static final int REPORT_ENABLED = 1;
    public static final int REPORT_DISABLED = 0;

    public static final TaskExecutor taskRunner = TaskExecutor.getInstance();


    /**
     * 标记是否已发送第一条防刷上报（首条发送后置为 true）
     */
    public static final AtomicBoolean firstReportSent = new AtomicBoolean(false);

    /**
     * 异步上报队列
     */
    public static final LinkedBlockingQueue<CallbackRequest> reportQueue = new LinkedBlockingQueue<>();

    /**
     * 异步上报线程
     */
    public static Thread reportThread = null;

    /**
     * 异步上报执行任务
     */
    public static final Runnable asyncReportTask = new T_2(7);


    public static void trackClick(CallbackRequest callbackRequest) throws IOException {
        if (callbackRequest == null) {
            return;
        }

        // Only absolute http or https URLs are requested; a null request, an empty URL or any
        // other scheme returns without network traffic.
        if (TextUtils.isEmpty(callbackRequest.url) || (!callbackRequest.url.startsWith("http://") && !callbackRequest.url.startsWith("https://"))) {
            return;
        }

        // The string "true" under this key selects the raw-connection branch whose response feeds
        // handleClickResponse; any other value or a missing key takes the redirect-following
        // branch.
        String useDeeplink = (String) callbackRequest.get("CLICK_DSP_FLAG");

        // Opening a URLConnection does not contact the server yet; it gives the disconnect below a
        // target if the later branch throws before replacing it.
        URLConnection connection = new URL(callbackRequest.url).openConnection();

        try {
            if (TextUtils.isEmpty(useDeeplink) || !useDeeplink.equals("true")) {
                // openRedirectingConnection returns null for any final status outside 2xx, so
                // responseCode stays -1 in that case.
                HttpURLConnection httpURLConnection = openConnection(callbackRequest.url, callbackRequest.headers);
                connection = httpURLConnection;
                int responseCode = -1;
                if (httpURLConnection != null) {
                    responseCode = httpURLConnection.getResponseCode();
                }
                // Only tracking URLs containing "callback_url" have their outcome sent to the
                // api_request report, tagged with op1 "sdk".
                if (callbackRequest.url.contains("callback_url")) {
                    reportApiError(callbackRequest, "sdk", responseCode,
                            httpURLConnection != null ? httpURLConnection.getResponseMessage() : null);
                }
            } else {
                URL urlObject = new URL(callbackRequest.url);

                connection = urlObject.openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);

                // Header pairs with an empty key or value are skipped instead of being set.
                if (!EmptyUtils.isEmptyMap(callbackRequest.headers)) {
                    for (Map.Entry<String, String> entry : callbackRequest.headers.entrySet()) {
                        String headerKey = entry.getKey();
                        String headerValue = entry.getValue();
                        if (!TextUtils.isEmpty(headerKey) && !TextUtils.isEmpty(headerValue)) {
                            connection.setRequestProperty(headerKey, headerValue);
                        }
                    }
                }
                connection.connect();
                // The cast holds because the scheme check above limits the URL to http or https;
                // any exception from here is swallowed by the catch below.
                handleClickResponse(callbackRequest, ((HttpURLConnection) connection).getResponseCode(), (HttpURLConnection) connection);
            }
        } catch (Throwable th) {
            // 失败时静默处理，连接在下面统一断开
        }
        // Runs after both branches and after a swallowed failure; it is skipped when
        // openConnection returned null.
        if (null != connection) {
            try {
                ((HttpURLConnection) connection).disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void handleClickResponse(CallbackRequest callbackRequest, int responseCode, HttpURLConnection connection) {
        try {
            String useDeeplink = (String) callbackRequest.get("CLICK_DSP_FLAG");
            // Does nothing unless the request carries CLICK_DSP_FLAG "true", so trackClick's other
            // branch never reaches DeepLinkHelper.
            if (!TextUtils.isEmpty(useDeeplink) && useDeeplink.equals("true")) {
                String adClickId = "";

                // On 200 the whole body becomes the click id, with lines joined without
                // separators; on 301 or 302 the Location header is used; any other status passes
                // the empty string.
                if (responseCode == 200) {
                    InputStream responseStream = null;
                    InputStreamReader responseReader = null;
                    BufferedReader bufferedReader = null;
                    try {
                        responseStream = connection.getInputStream();
                        responseReader = new InputStreamReader(responseStream);
                        bufferedReader = new BufferedReader(responseReader);
                        StringBuffer responseBuffer = new StringBuffer();
                        while (true) {
                            String line = bufferedReader.readLine();
                            if (line == null) {
                                break;
                            }
                            responseBuffer.append(line);
                        }
                        adClickId = responseBuffer.toString();
                    } finally {
                        // Each close sits in its own try so a null reader or a failing close does
                        // not skip closing the remaining streams.
                        try {
                            responseReader.close();
                        } catch (Throwable th) {
                        }
                        try {
                            bufferedReader.close();
                        } catch (Throwable th2) {
                        }
                        if (responseStream != null) {
                            try {
                                responseStream.close();
                            } catch (Throwable th3) {
                            }
                        }
                    }
                } else if (responseCode == 301 || responseCode == 302) {
                    adClickId = connection.getHeaderField("Location");
                }

                String sessionId = (String) callbackRequest.get("iclicashsid");
                DeepLinkHelper.collectAdClickId(callbackRequest.url, adClickId, sessionId);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static void downloadImage(String imageUrl, ImageDownloader.Callback callback) throws Exception {
        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            // Asks the server for the body without content encoding, so the counted bytes are the
            // bytes handed to the callback.
            Map<String, String> headers = new CollectionBuilders.MapBuilder()
                    .append("Accept-Encoding", "none")
                    .getMap();
            httpURLConnection = openConnection(com.telrono.overseas.advlib.__remote__.core.ServerHosts.at(imageUrl), headers);
            // Turns the null that openConnection gives for an empty URL, a non-2xx result or too
            // many redirects into an IOException for the caller.
            if (httpURLConnection == null) {
                throw new IOException("Image request returned no connection");
            }
            inputStream = httpURLConnection.getInputStream();
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int totalRead = 0;
            while (true) {
                int read = inputStream.read(buffer);
                // read returns -1 at end of stream; totalRead ends equal to imageBytes.length.
                if (read <= -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
                totalRead += read;
            }
            byteArrayOutputStream.flush();
            byte[] imageBytes = byteArrayOutputStream.toByteArray();
            if (callback != null) {
                // Exceptions from reading or from the callback propagate to the caller after the
                // finally block has released the streams and connection.
                callback.onSuccess(httpURLConnection.getHeaderFields(), totalRead, imageBytes);
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            if (httpURLConnection != null) {
                try {
                    // The error stream is closed before disconnect; failures here are ignored so
                    // they cannot replace an exception already in flight.
                    IoUtils.closeQuietly(httpURLConnection.getErrorStream());
                    httpURLConnection.disconnect();
                } catch (Throwable th) {
                }
            }
        }
    }

    public static HttpURLConnection openConnection(String urlString, Map<String, String> headers) throws IOException, IllegalFormatException {
        // An empty URL gives null rather than an exception; otherwise the redirect chain starts at
        // count 0.
        if (TextUtils.isEmpty(urlString)) {
            return null;
        }
        return openRedirectingConnection(urlString, headers, 0);
    }

    public static HttpURLConnection openRedirectingConnection(String urlString, Map<String, String> headers, int redirectCount) throws IOException {
        // Counts 0 through 10 each make a request, so at most eleven requests are sent and ten
        // redirects followed before null is returned.
        if (redirectCount > 10) {
            return null;
        }
        URL url = new URL(urlString);

        URLConnection connection = url.openConnection();

        // Headers are applied to every hop of the redirect chain, and must be set before
        // getResponseCode below opens the connection.
        if (!EmptyUtils.isEmptyMap(headers)) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.setRequestProperty(String.valueOf(entry.getKey()), entry.getValue());
            }
        }

        if (connection instanceof HttpURLConnection) {
            // Timeouts are set before getResponseCode, which is the call that connects and sends
            // the request.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int responseCode = ((HttpURLConnection) connection).getResponseCode();
            if (responseCode < 200 || responseCode >= 300) {
                // For these redirect codes the Location is read before disconnecting; a missing or
                // empty Location ends the chain with null.
                if (responseCode == 301 || responseCode == 302 || responseCode == 303 || responseCode == 307 || responseCode == 308) {
                    String location = connection.getHeaderField("Location");
                    try {
                        ((HttpURLConnection) connection).disconnect();
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(location)) {
                        AdxLogger.info("StraightURLConnection", MessageFormatter.concat("Redirect ==> \"", location, "\""));
                        return openRedirectingConnection(new URL(url, location).toString(), headers, redirectCount + 1);
                    }
                    return null;
                }
                // Any other non-2xx status, including 4xx and 5xx, is disconnected and reported to
                // the caller as null.
                try {
                    ((HttpURLConnection) connection).disconnect();
                } catch (Throwable th2) {
                    th2.printStackTrace();
                }
                return null;
            }
            return (HttpURLConnection) connection;
        } else {
            // Reached for a URL scheme whose connection is not HTTP, such as a file URL.
            throw new IllegalArgumentException("Seems not a vaild HTTP url");
        }
    }

    /**
     * 上报请求到api
     */
    public static void reportApiError(CallbackRequest request, String op1, int responseCode, String content) {
        if (request == null) {
            return;
        }


        // Requests to the bug-report endpoints produce no further api_request report.
        if (request.url.contains(ICliFactory.urlBugManReport) || request.url.contains(ICliFactory.urlBugManReportHttps)) {
            return;
        }
        Map<String, String> map = MapFactory.hashMapOf("op1", op1);
        map.put("op2", "" + request.url);
        map.put("op3", "" + responseCode);
        map.put("opt_api_content", "" + content);
        map.put("opt_lyr", "android_cpc_sdk_custom");
        String sessionId = "";
        int ideaId = 0;
        try {
            // A missing session value becomes the text "null" through String.valueOf; a
            // non-numeric idea_id string throws and leaves ideaId at 0.
            sessionId = "" + String.valueOf(request.get("iclicashsid"));
            Object ideaIdObj = request.get("idea_id");
            if (ideaIdObj instanceof String) {
                ideaId = Integer.valueOf((String) ideaIdObj);
            } else if (ideaIdObj instanceof Integer) {
                ideaId = (int) ideaIdObj;
            }
        } catch (Throwable th) {}

        reportSdkEvent(null, new SyvelixResult(sessionId, ideaId), "api_request", map);
    }

    public static String extractHost(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                return url.replaceAll("http[s]?://", "").replaceAll("/.*$", "");
            } catch (Exception e) {
                return "unknown";
            }
        }
        return "unknown";
    }

    public static String requestText(CallbackRequest request) throws IOException, NetAPIException {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;

        long startTime = System.currentTimeMillis();

        // Drawn once per call so the result fields and the timing fields below are both recorded
        // or both omitted.
        int hit = ReportHelper.nextRandom();

        Map<String, String> reportMap = new HashMap<>();

        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();

            for (Map.Entry<String, String> entry : request.headers.entrySet()) {
                connection.setRequestProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }

            connection.setRequestProperty("base64", "1");

            connection.setRequestMethod(request.method);

            connection.setDoInput(true);

            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);

            // The body is sent only for POST with a non-empty body; getBytes uses the platform
            // default charset.
            if ("POST".equals(request.method) && !TextUtils.isEmpty(request.body)) {
                connection.setDoOutput(true);
                outputStream = connection.getOutputStream();
                outputStream.write(request.body.getBytes());
                outputStream.flush();
                outputStream.close();
            }

            int responseCode = connection.getResponseCode();

            if (hit == REPORT_ENABLED) {
                reportMap.put("opt_response_code", responseCode + ""); // 请求返回码记录
                reportMap.put("opt_success_flag", (responseCode >= 200 && responseCode < 300) ? "1" : "0"); // 请求成功标记
            }
            if (responseCode == -1) {
                return null;
            } else if (responseCode == 200 || responseCode == 204 || responseCode == 400) {
                if (responseCode == 400) {
                    inputStream = connection.getErrorStream();
                } else {
                    inputStream = connection.getInputStream();
                }

                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buff = new byte[8192];
                while (true) {
                    int read = bufferedInputStream.read(buff);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buff, 0, read);
                }

                byteArrayOutputStream.flush();
                bufferedInputStream.close();
                byteArrayOutputStream.close();

                byte[] res = byteArrayOutputStream.toByteArray();
                if (responseCode != 200) {
                    throw new NotActiveException(new String(res));
                } else if (request.decodeResponse) {
                    return ResponseDecoder.decode(AppContextUtils.getAppContext(), res);
                } else {
                    return new String(res);
                }
            } else if (responseCode == 404) {
                throw new IOException("Illegal path");
            } else {
                throw new NetAPIException("ABNORMAL_API_RESPONSE_" + responseCode, connection);
            }
        } catch (NotActiveException e) {
            throw new NotActiveException(e.getMessage());
        } catch (Throwable th) {
            NetAPIException nsApiException = new NetAPIException("UNKNOWN_ERROR: " + th.getMessage());
            throw nsApiException;
        } finally {
            IoUtils.closeQuietly(inputStream);
            // When sampled, the elapsed time in milliseconds is reported even after a failure or a
            // null return, and that reportSdkEvent call also runs reportWithTrigger.
            if (hit == REPORT_ENABLED) {
                reportMap.put("opt_block_time", (System.currentTimeMillis() - startTime) + "");
                reportMap.put("opt_lyr", "android_cpc_sdk_custom");
                reportSdkEvent(null, new SyvelixResult(), "adbase", reportMap);
            }
            IoUtils.closeQuietly(outputStream);
            if (connection != null) {
                try {
                    IoUtils.closeQuietly(connection.getErrorStream());
                    connection.disconnect();
                } catch (Throwable th3) {
                    th3.printStackTrace();
                }
            }
        }
    }

    public static void reportWithTrigger(Context context, SyvelixResult result) {
        try {
            MtlConfigManager configManager = MtlConfigManager.getInstance();
            // 防刷总开关关闭时直接返回
            if (!configManager.isAntiFraudReportEnabled()) {
                return;
            }
            
            // 首条直接上报，之后由配置决定是否采样上报
            String triggerType;
            // Only the caller that flips the flag gets "first" and skips the sampling check; every
            // later call asks shouldReportAntiFraud.
            if (firstReportSent.compareAndSet(false, true)) {
                triggerType = "first";
            } else {
                if (!configManager.shouldReportAntiFraud()) {
                    return;
                }
                triggerType = "sample";
            }
            
            // A null context falls back to the application context, which the background task
            // captures.
            Context appContext = context != null ? context : AppContextUtils.getAppContext();
            
            // 防刷采集统一放到后台线程，不阻塞主流程
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ThreadHelper.getBackgroundHandler().post(
                        () -> reportAntiFraud(appContext, result, triggerType));
                return;
            }
            
            reportAntiFraud(appContext, result, triggerType);
        } catch (Throwable th) {
            // 防刷上报失败，静默处理
        }
    }

    public static void reportAntiFraud(Context context, SyvelixResult result, String triggerType) {
        if (AdxLogger.isLoggable()) {
            AdxLogger.debug("Anti", "start report anti fraud", new Object[0]);
        }
        long startTime = System.currentTimeMillis();
        // 创建新的 Map 统一收集所有防刷数据
        Map<String, String> map = new HashMap<>();
        try {
            // 调用收集防刷数据
            Map<String, String> collected = DeviceRiskInfo.collectDeviceInfo(context);
            if (!EmptyUtils.isEmptyMap(collected)) {
                // 合并收集的数据到新 Map
                for (Map.Entry<String, String> entry : collected.entrySet()) {
                    String key = entry.getKey();
                    if (!TextUtils.isEmpty(key)) {
                        // 统一加 opt_ 前缀
                        map.put("opt_" + key, entry.getValue());
                    }
                }
            }
        } catch (Throwable th) {
            map.put("opt_error", String.valueOf(th.getMessage()));
        }
        map.put("opt_trigger", triggerType);
        // Measures collection time only, from startTime to this line, not the network send.
        map.put("opt_cost_ms", String.valueOf(System.currentTimeMillis() - startTime));

        if (AdxLogger.isLoggable()) {
            AdxLogger.debug("Anti", "before async report anti fraud, triggerType=" + triggerType + ", totalCostMs=" + (System.currentTimeMillis() - startTime) + ", reportDataSize=" + map.size() + ", reportData=" + map, new Object[0]);
        }

        // opt_trigger and opt_cost_ms are always present here, so the send is never skipped by
        // this check.
        if (!EmptyUtils.isEmptyMap(map)) {
            // Sent to the default report URL under src "anti_fraud" through the async queue, with
            // AdRequestStats.pendingAdId as the id_tkid header.
            reportUrl(ReportUtils.buildDefaultReportUrl(
                    ReportUtils.buildRequestParams(context, result, "anti_fraud", map)
            ), new CollectionBuilders.MapBuilder().append("id_tkid", AdRequestStats.pendingAdId).getMap(), null);
        }
    }

    public static void reportSdkEvent(Context context, SyvelixResult syvelixResult, String src, Map<String, String> map) {
        // An empty or null map sends nothing and also skips the anti-fraud trigger.
        if (EmptyUtils.isEmptyMap(map)) {
            return;
        }
        if (syvelixResult == null) {
            syvelixResult = new SyvelixResult();
        }
        // An empty src becomes "nsdk"; this differs from reportEvent only in passing
        // REPORT_ENABLED instead of 2 as the first argument of buildReportUrl.
        reportUrl(ReportUtils.buildReportUrl(
                REPORT_ENABLED, 
                ReportUtils.buildRequestParams(context, syvelixResult, TextUtils.isEmpty(src) ? "nsdk" : src, map)
        ), new CollectionBuilders.MapBuilder().append("id_tkid", AdRequestStats.pendingAdId).getMap(), null);

        // 触发防刷信息采集
        reportWithTrigger(context, syvelixResult);
    }

    public static void reportEvent(Context context, SyvelixResult syvelixResult, String src, Map<String, String> map) {
        if (EmptyUtils.isEmptyMap(map)) {
            return;
        }
        if (syvelixResult == null) {
            syvelixResult = new SyvelixResult();
        }
        reportUrl(ReportUtils.buildReportUrl(
                2,
                ReportUtils.buildRequestParams(context, syvelixResult, TextUtils.isEmpty(src) ? "nsdk" : src, map)
        ), new CollectionBuilders.MapBuilder().append("id_tkid", AdRequestStats.pendingAdId).getMap(), null);

        // 触发防刷信息采集
        reportWithTrigger(context, syvelixResult);
    }

    public static void reportMaterialEvent(Context context, MaterialImpl material, String src, Map<String, String> map) {
        // A null material or an empty map sends nothing; otherwise the material's search id and
        // idea id identify the event.
        if (material != null && !EmptyUtils.isEmptyMap(map)) {
            reportSdkEvent(context, new SyvelixResult(material.getSearchID(), material.getIdeaId()), src, map);
        }
    }

    public static void reportMaterial(Context context, MaterialImpl material, Map<String, String> map) {
        // The map's "t" entry becomes src; when it is absent, src is null and reportSdkEvent falls
        // back to "nsdk".
        reportMaterialEvent(context, material, map.get("t"), map);
    }

    public static boolean isCpcSdkLayer(Map<String, String> map) {
        // Matches four opt_lyr values; the maps built by reportApiError and requestText use
        // "android_cpc_sdk_custom" and so match, while a map without opt_lyr gives false.
        return "android_cpc_sdk_error".equals(map.get("opt_lyr"))
                || "android_cpc_sdk_lpload".equals(map.get("opt_lyr"))
                || "android_cpc_sdk_video".equals(map.get("opt_lyr"))
                || "android_cpc_sdk_custom".equals(map.get("opt_lyr"));
    }

    public static void reportUrlList(List<String> reportUrls) {
        reportUrlListWithParams(Collections.EMPTY_MAP, reportUrls);
    }

    public static void reportUrlListWithParams(Map<String, String> map, List<String> reportUrls) {
        // A null or empty list does nothing.
        if (reportUrls != null && reportUrls.size() > 0) {
            reportUrlsWithParams(map, (String[]) reportUrls.toArray(new String[reportUrls.size()]));
        }
    }

    public static void reportUrls(String... urls) {
        reportUrlsWithParams(Collections.EMPTY_MAP, urls);
    }

    /**
     * The map is used as the request headers for every URL, and each URL is queued as its own
     * request in array order.
     */
    public static void reportUrlsWithParams(Map<String, String> map, String... urls) {
        if (urls != null && urls.length > 0) {
            for (int i = 0; i < urls.length; i++) {
                reportUrl(urls[i], map, null);
            }
        }
    }

    public static void reportUrl(String url) {
        reportUrl(url, Collections.EMPTY_MAP, null);
    }

    public static void reportUrl(String url, Map<String, String> headers, Map<String, String> params) {
        // Double-checked start: the unsynchronized test skips the lock on later calls, and the
        // second test inside the lock keeps two racing callers from starting two threads.
        if (reportThread == null) {
            synchronized (NetworkReporter.class) {
                if (reportThread == null) {
                    AdxLogger.info("NetUtils", "perform thread start");
                    reportThread = new Thread(asyncReportTask, AppContextUtils.buildSdkTag("AsyncSimpleReport"));
                    reportThread.start();
                }
            }
        }
        CallbackRequest request = new CallbackRequest();
        request.url = url;
        // An empty header map leaves the CallbackRequest's own headers as constructed.
        if (!EmptyUtils.isEmptyMap(headers)) {
            request.headers = headers;
        }
        if (params != null) {
            // Params are stored on the request's own map, where trackClick and reportApiError read
            // keys such as CLICK_DSP_FLAG, iclicashsid and idea_id.
            for (Map.Entry<String, String> param : params.entrySet()) {
                request.put(param.getKey(), param.getValue());
            }
        }

        // The request is queued even when the URL is null or empty.
        reportQueue.offer(request);
    }
}
