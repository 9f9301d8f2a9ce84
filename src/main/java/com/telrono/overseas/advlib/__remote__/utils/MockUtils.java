/*
 * Loads test fixtures for ads, config and bidding from JSON files in the app's external files
 * directory, and reads a mock eCPM from a system property. Each loader reads the whole file and
 * checks that it parses as a JSON object. It then passes the raw text to onSuccess, or an error
 * message to onError. The three loaders differ only in the file name. All of them run on the
 * calling thread and do file I/O there.
 */
package com.telrono.overseas.advlib.__remote__.utils;

import android.util.Log;

import com.telrono.overseas.advlib.__remote__.core.proto.utils.AppContextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class MockUtils {

    /**
     * Each load call invokes exactly one of these two methods.
     */
    public interface MockCallback {
        void onSuccess(String json);
        void onError(String error);    // 错误回调
    }

    public static void loadMockAd(MockCallback callback) {
        // getExternalFilesDir can return null. A File with a null parent resolves the name alone
        // as a relative path, whose read then fails and ends in onError.
        File file = new File(AppContextUtils.getAppContext().getExternalFilesDir(null), "mock_ad.json");
        String filePath = file.getAbsolutePath();
        String json = readFile(filePath);

        // A missing or unreadable file makes readFile return null, and an empty file gives "".
        // Both end in onError.
        if (json == null || json.isEmpty()) {
            callback.onError("Mock文件为空或不存在");
            return;
        }

        try {
            // The parse only validates; the object is thrown away and the callback gets the text
            // as read. A top-level JSON array is rejected because it is not an object.
            new JSONObject(json);
            callback.onSuccess(json);
        } catch (JSONException e) {
            callback.onError("JSON解析错误：" + e.getMessage());
        }
    }

    /**
     * Rebuilds the text line by line with "\n" after each line, so CRLF line endings become LF and
     * any non-empty file ends with a newline. An IOException, such as a file not found, is logged
     * and gives null.
     */
    public static String readFile(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis, StandardCharsets.UTF_8));

            StringBuilder content = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line).append("\n");
            }

            reader.close();
            fis.close();
            return content.toString();
        } catch (IOException e) {
            Log.e("MockUtils", "读取文件失败", e);
            return null;
        }
    }

    public static void loadMockMtl(MockCallback callback) {
        File file = new File(AppContextUtils.getAppContext().getExternalFilesDir(null), "mock_mtl.json");
        String filePath = file.getAbsolutePath();
        String json = readFile(filePath);

        if (json == null || json.isEmpty()) {
            callback.onError("Mock文件为空或不存在");
            return;
        }

        try {
            new JSONObject(json);
            callback.onSuccess(json);
        } catch (JSONException e) {
            callback.onError("JSON解析错误：" + e.getMessage());
        }
    }

    /**
     * SystemProperties is a hidden platform class, so it is reached by reflection. If the lookup
     * fails, that is logged and treated as if the property were absent.
     */
    public static Double getMockEcpm() {
        String mockEcpmStr = null;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            java.lang.reflect.Method getMethod = systemProperties.getMethod("get", String.class);
            mockEcpmStr = (String) getMethod.invoke(null, "debug.ad.tradplus.ecpm");
        } catch (Exception e) {
            Log.e("MockUtils", "Failed to get system property 'debug.ad.tradplus.ecpm'", e);
        }

        // An unset property comes back as "" and yields null. "1.5" yields 1.5. Text that is not a
        // number is logged and also yields null.
        if (mockEcpmStr != null && !mockEcpmStr.isEmpty()) {
            try {
                double value = Double.parseDouble(mockEcpmStr);
                Log.d("MockUtils", "===== [MOCK] Succeeded reading mock eCPM from property: " + value + " =====");
                return value;
            } catch (NumberFormatException e) {
                Log.e("MockUtils", "[MOCK] Invalid eCPM value in system property 'debug.ad.tradplus.ecpm': '" + mockEcpmStr + "'", e);
            }
        }
        return null;
    }

    public static boolean isMockLogEnabled() {
        // True only when the MockAd tag is loggable at VERBOSE, which can be set through a system
        // property.
        return Log.isLoggable("MockAd", Log.VERBOSE);
    }

    public static void loadMockBidding(MockCallback callback) {
        File file = new File(AppContextUtils.getAppContext().getExternalFilesDir(null), "mock_bidding.json");
        String filePath = file.getAbsolutePath();
        String json = readFile(filePath);

        if (json == null || json.isEmpty()) {
            callback.onError("Mock文件为空或不存在");
            return;
        }

        try {
            new JSONObject(json);
            callback.onSuccess(json);
        } catch (JSONException e) {
            callback.onError("JSON解析错误：" + e.getMessage());
        }
    }
}
