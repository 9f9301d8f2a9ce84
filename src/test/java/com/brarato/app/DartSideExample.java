package com.brarato.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import stubs.adserver.AdServer;

/**
 * The Dart side's part and no more: starts the program with the ad server stand-in, sends the channel
 * calls of a file (-Ddart.calls=PATH; default dart-calls.txt beside this class path's resources, one
 * call a line: channel method [JSON arguments]) and prints each reply and each event sent back to Dart.
 * Not a test: surefire runs it only when named (see the README, "Start the program").
 */
@RunWith(RobolectricTestRunner.class)
public class DartSideExample {

    @Test
    public void run() throws Exception {
        AdServer server = AdServer.start(0);
        System.setProperty("advlib.server", server.baseUrl());
        try {
            // As on a device, the clock has been up a while before the app starts (the SDK fetches
            // its configs at most every five minutes of uptime; Robolectric's clock starts near 0).
            ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
            DartExecutor dart = Robolectric.buildActivity(MainActivity.class).setup().get()
                    .getFlutterEngine().getDartExecutor();
            String path = System.getProperty("dart.calls");
            BufferedReader in = new BufferedReader(path != null ? new FileReader(path)
                    : new InputStreamReader(getClass().getResourceAsStream("/dart-calls.txt"), "UTF-8"));
            Map<String, Integer> seen = new LinkedHashMap<>();
            for (String line; (line = in.readLine()) != null; ) {
                String[] parts = line.trim().split("\\s+", 3);
                if (parts[0].isEmpty() || parts[0].startsWith("#")) {
                    continue;
                }
                if (!seen.containsKey(parts[0])) {
                    seen.put(parts[0], dart.sentToDart(parts[0]).size());
                }
                Object args = parts.length > 2 ? plain(new JSONTokener(parts[2]).nextValue()) : null;
                System.out.println("-> " + parts[0] + " " + parts[1] + " " + json(args));
                System.out.println("<- reply " + json(dart.callFromDart(parts[0], parts[1], args)));
                awaitEvents(dart, seen);
            }
            in.close();
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper and prints what reaches Dart until it is quiet for dart.quiet ms (bounded by dart.wait ms). */
    private static void awaitEvents(DartExecutor dart, Map<String, Integer> seen) throws InterruptedException {
        long quiet = Long.getLong("dart.quiet", 2000), end = System.currentTimeMillis() + Long.getLong("dart.wait", 20000);
        long last = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - last < quiet) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Map.Entry<String, Integer> channel : seen.entrySet()) {
                List<MethodCall> calls = dart.sentToDart(channel.getKey());
                for (int i = channel.getValue(); i < calls.size(); i++) {
                    System.out.println("<= " + channel.getKey() + " " + calls.get(i).method + " " + json(calls.get(i).arguments));
                    last = System.currentTimeMillis();
                }
                channel.setValue(calls.size());
            }
            Thread.sleep(50);
        }
    }

    /** A JSON value as the plugin takes it: objects as maps, arrays as lists. */
    private static Object plain(Object value) throws Exception {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) value).get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(plain(((JSONArray) value).get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    private static String json(Object value) {
        return value == null ? "null" : String.valueOf(JSONObject.wrap(value));
    }
}
