package stubs.adserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the ad service of the ad SDK (com.telrono.overseas.advlib), whose hosts cannot be
 * reached here: its ad API (POST /v4/json, /v5/json, /v6/json), its config hosts (bidding and SDK
 * config at /v1/getConfig|getFlags, DSP permissions at /sdk/v1/getConfig|getFlags, mediation
 * discounts at /sdk/v1/commonConfig|commonFlags, the exchange rate at /exchange_rate/USD), its log
 * hosts (/trace, /bidsdk, /tenew, /besnew), the tracking URLs its ads carry and the CDN that
 * serves their images, videos, landing pages and APKs. Written from what the SDK sends and reads:
 * the request bean tree (core.proto.request), the response model (core.proto.response), the codec
 * (codec.ResponseDecoder: bodies are Base64 of the JSON) and the config parsers.
 *
 * <p>A small HTTP server on 127.0.0.1. The ads and configs come from an inventory file (the
 * system property {@value #INVENTORY_PROPERTY}, else the resource adserver/inventory.json), whose
 * strings may hold {base} (this server's base URL), {slot}, {search_id}, {ad} (the ad's name) and
 * {md5:FILE} (the MD5 of a media file). Every request is kept and can be read with
 * {@link #received}. Point the SDK here with the system property advlib.server = {@link #baseUrl}.
 */
public final class AdServer {
    /** Path of the inventory file; unset, the inventory.json resource of this module is used. */
    public static final String INVENTORY_PROPERTY = "adserver.inventory";
    static final String RESOURCES = "/adserver/";
    static final Pattern AD_API = Pattern.compile("/v([456])/json");
    static final Pattern VAR = Pattern.compile("\\{(base|slot|search_id|ad|md5:[^}]+)}");

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Map<String, Object> inventory;
    private final Path mediaDir;
    private final List<Received> received = new ArrayList<>();
    volatile boolean verbose;

    /** One request as the server got it. */
    public static final class Received {
        public final String method;
        public final String path;
        /** The raw query, without the '?'. */
        public final String query;
        /** The query parameters, decoded; a dsd parameter (a Base64 query) is unpacked into them. */
        public final Map<String, String> params;
        /** Header names in lower case. */
        public final Map<String, String> headers;
        /** The body as text; the ad request's body decoded to its JSON. */
        public final String body;

        Received(String method, String path, String query, Map<String, String> params, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.params = params;
            this.headers = headers;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query);
        }
    }

    private AdServer(int port, String inventoryPath) throws IOException {
        String text;
        if (inventoryPath != null && !inventoryPath.isEmpty()) {
            Path file = Paths.get(inventoryPath);
            text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            mediaDir = file.toAbsolutePath().getParent().resolve("media");
        } else {
            text = new String(resource("inventory.json"), StandardCharsets.UTF_8);
            mediaDir = null;
        }
        inventory = map(Json.parse(text));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "adserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts on the port (0 = a free one) with the inventory the system property names. */
    public static AdServer start(int port) throws IOException {
        return start(port, System.getProperty(INVENTORY_PROPERTY));
    }

    /** Starts on the port (0 = a free one) with the inventory file (null = the resource). */
    public static AdServer start(int port, String inventoryPath) throws IOException {
        return new AdServer(port, inventoryPath);
    }

    /** e.g. http://127.0.0.1:41234, the value for the SDK's advlib.server property. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Every request received so far, oldest first. */
    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The requests whose path starts with the prefix, e.g. "/trace" or "/track/". */
    public List<Received> received(String pathPrefix) {
        List<Received> list = new ArrayList<>();
        for (Received r : received()) {
            if (r.path.startsWith(pathPrefix)) {
                list.add(r);
            }
        }
        return list;
    }

    /** Waits until count requests under the prefix have come (reports are sent off a queue). */
    public List<Received> awaitReceived(String pathPrefix, int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (received) {
            while (received(pathPrefix).size() < count && System.currentTimeMillis() < end) {
                received.wait(Math.max(1, end - System.currentTimeMillis()));
            }
        }
        return received(pathPrefix);
    }

    public void clearReceived() {
        synchronized (received) {
            received.clear();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            byte[] body = readAll(exchange.getRequestBody());
            String text = new String(body, StandardCharsets.UTF_8);
            Matcher api = AD_API.matcher(path);
            Map<String, Object> adRequest = null;
            if (api.matches() && "POST".equals(method)) {
                // codec.ResponseDecoder.encode: the JSON goes out as Base64 ("base64: 1")
                try {
                    text = text.trim().startsWith("{") ? text : new String(Base64.getMimeDecoder().decode(text.trim()), StandardCharsets.UTF_8);
                    Object json = Json.parse(text);
                    adRequest = json instanceof Map ? map(json) : null;
                } catch (IllegalArgumentException e) {
                    adRequest = null;
                }
            }
            record(new Received(method, path, query, params(query), headers(exchange.getRequestHeaders()), text));
            if (api.matches() && "POST".equals(method) && adRequest == null) {
                // the ErrResponse shape the SDK reads from a 400
                send(exchange, 400, "application/json", "{\"err_code\":400,\"err_msg\":\"body is not the JSON of a request\",\"resp_code\":400}".getBytes(StandardCharsets.UTF_8));
            } else if (api.matches() && "POST".equals(method)) {
                answerAd(exchange, adRequest, !"4".equals(api.group(1)));
            } else if (path.equals("/v1/getConfig") || path.equals("/v1/getFlags")) {
                answerConfig(exchange, features(params(query).get("name")));
            } else if (path.equals("/sdk/v1/getConfig") || path.equals("/sdk/v1/getFlags")) {
                answerConfig(exchange, config("permissions"));
            } else if (path.equals("/sdk/v1/commonConfig") || path.equals("/sdk/v1/commonFlags")) {
                answerConfig(exchange, config("mediation"));
            } else if (path.startsWith("/exchange_rate/")) {
                answerConfig(exchange, map(config("exchange_rate")).get(path.substring("/exchange_rate/".length())));
            } else if (path.startsWith("/media/")) {
                sendMedia(exchange, path.substring("/media/".length()));
            } else if (path.startsWith("/nsdk/res/media/overseas_json") && config("styles") != null) {
                // the SDK's ad style list (overseas_json.json) and the version it checks first
                Map<String, Object> styles = map(config("styles"));
                String reply = path.endsWith("_version_gzip") ? String.valueOf(styles.get("version")) : Json.write(fill(styles, Collections.<String, String>emptyMap()));
                send(exchange, 200, "application/json", reply.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/nsdk/res/imgstatic/")) {
                // the SDK's own CDN images (default icon, splash swipe guides, ad logos)
                sendMedia(exchange, "icon.png");
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                // reports (/trace, /bidsdk, /tenew, /besnew) and tracking URLs: kept above
                send(exchange, 200, "text/plain", new byte[0]);
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void record(Received r) {
        if (verbose) {
            System.out.println(r + (r.body.isEmpty() ? "" : "  " + r.body));
        }
        synchronized (received) {
            received.add(r);
            received.notifyAll();
        }
    }

    /**
     * The ads of the slot the request names (adslot.id; "*" for any other), at most adslot.ad_num
     * of them (at least one), as the SDK's Response reads them; 204 when the slot has none.
     */
    private void answerAd(HttpExchange exchange, Map<String, Object> request, boolean base64) throws IOException {
        Map<String, Object> adslot = map(request.get("adslot"));
        String slotId = String.valueOf(adslot.get("id"));
        String searchId = request.get("search_id") == null ? "" : String.valueOf(request.get("search_id"));
        Map<String, Object> slots = map(inventory.get("slots"));
        Map<String, Object> slot = map(slots.containsKey(slotId) ? slots.get(slotId) : slots.get("*"));
        List<?> names = slot.get("ads") instanceof List ? (List<?>) slot.get("ads") : Collections.emptyList();
        if (names.isEmpty()) {
            send(exchange, 204, "application/json", new byte[0]);
            return;
        }
        int wanted = adslot.get("ad_num") instanceof Number ? ((Number) adslot.get("ad_num")).intValue() : 1;
        List<Object> ads = new ArrayList<>();
        for (int i = 0; i < Math.min(Math.max(wanted, 1), names.size()); i++) {
            String name = String.valueOf(names.get(i));
            Map<String, String> vars = new LinkedHashMap<>();
            vars.put("slot", slotId);
            vars.put("search_id", searchId);
            vars.put("ad", name);
            Map<String, Object> ad = map(fill(map(inventory.get("ads")).get(name), vars));
            ad.put("search_id", searchId);
            ads.add(ad);
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("success", Boolean.TRUE);
        response.put("search_id", searchId);
        response.put("cooldown_time", slot.get("cooldown_time") instanceof Number ? slot.get("cooldown_time") : 0L);
        response.put("ads", ads);
        byte[] json = Json.write(response).getBytes(StandardCharsets.UTF_8);
        // v5 and v6 answers are decoded by codec.ResponseDecoder.decode; v4 answers are read as they are
        send(exchange, 200, "application/json", base64 ? Base64.getEncoder().encode(json) : json);
    }

    /**
     * The bidding and SDK configs share a path and are told apart by the name parameter; a feature
     * key starting with '*' matches every name ending in the rest (e.g. "*_bidding").
     */
    private Map<String, Object> features(String name) {
        Map<String, Object> all = map(config("features"));
        Map<String, Object> features = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : all.entrySet()) {
            String key = e.getKey();
            if (name == null && !key.startsWith("*")) {
                features.put(key, e.getValue());
            } else if (name != null && (key.equals(name) || key.startsWith("*") && name.endsWith(key.substring(1)))) {
                features.put(name, e.getValue());
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("features", features);
        for (String key : new String[]{"ab_result", "location"}) {
            if (config(key) != null) {
                data.put(key, config(key));
            }
        }
        return data;
    }

    private Object config(String key) {
        return map(inventory.get("configs")).get(key);
    }

    /** The configs' plain form: {"code": 0, "data": {...}}; code 1 when the inventory has none. */
    private void answerConfig(HttpExchange exchange, Object data) throws IOException {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("code", data == null ? 1L : 0L);
        if (data != null) {
            response.put("data", fill(data, Collections.<String, String>emptyMap()));
        }
        send(exchange, 200, "application/json", Json.write(response).getBytes(StandardCharsets.UTF_8));
    }

    private void sendMedia(HttpExchange exchange, String name) throws IOException {
        byte[] data = media(name);
        if (data == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range);
        if (m != null && m.matches() && !m.group(1).isEmpty()) {
            // resumed downloads and video caches ask for the rest of the file
            int from = Integer.parseInt(m.group(1));
            int to = m.group(2).isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(m.group(2)), data.length - 1);
            if (from >= data.length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                send(exchange, 416, type, new byte[0]);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            byte[] part = new byte[to - from + 1];
            System.arraycopy(data, from, part, 0, part.length);
            send(exchange, 206, type, part);
            return;
        }
        send(exchange, 200, type, data);
    }

    /** A media file: next to the inventory file (its media folder) first, then this module's. */
    private byte[] media(String name) throws IOException {
        if (name.isEmpty() || name.contains("..") || name.contains("/")) {
            return null;
        }
        if (mediaDir != null && Files.isRegularFile(mediaDir.resolve(name))) {
            return Files.readAllBytes(mediaDir.resolve(name));
        }
        try {
            return resource("media/" + name);
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] resource(String name) throws IOException {
        InputStream in = AdServer.class.getResourceAsStream(RESOURCES + name);
        if (in == null) {
            throw new IOException("no resource " + RESOURCES + name);
        }
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    /** A copy of the inventory value with {base}, {slot}, {search_id}, {ad} and {md5:FILE} filled in. */
    private Object fill(Object value, Map<String, String> vars) throws IOException {
        if (value instanceof String) {
            Matcher m = VAR.matcher((String) value);
            StringBuffer out = new StringBuffer();
            while (m.find()) {
                String var = m.group(1);
                String with;
                if (var.equals("base")) {
                    with = baseUrl;
                } else if (var.startsWith("md5:")) {
                    with = md5(media(var.substring(4)));
                } else {
                    with = vars.containsKey(var) ? vars.get(var) : m.group();
                }
                m.appendReplacement(out, Matcher.quoteReplacement(with));
            }
            m.appendTail(out);
            return out.toString();
        }
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : map(value).entrySet()) {
                copy.put(e.getKey(), fill(e.getValue(), vars));
            }
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<?>) value) {
                copy.add(fill(item, vars));
            }
            return copy;
        }
        return value;
    }

    private static String md5(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The query's parameters; "dsd" (the SDK's Base64-packed query) is unpacked beside them. */
    static Map<String, String> params(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.put(key, value);
            if (key.equals("dsd")) {
                String packed = unbase64(value);
                if (packed != null) {
                    params.putAll(params(packed));
                }
            }
        }
        return params;
    }

    private static String unbase64(String value) {
        for (Base64.Decoder decoder : new Base64.Decoder[]{Base64.getMimeDecoder(), Base64.getUrlDecoder()}) {
            try {
                return new String(decoder.decode(value.trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException ignored) {
                // try the next alphabet
            }
        }
        return null;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static Map<String, String> headers(Headers headers) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (!e.getValue().isEmpty()) {
                map.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : Collections.<String, Object>emptyMap();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            body = new byte[0];
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
    }

    /**
     * Runs the stand-in until stopped: java stubs.adserver.AdServer [port [inventory.json]]
     * (port 0 or none = a free port), printing its base URL and every request it gets.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("adserver.port", 0);
        AdServer server = start(port, args.length > 1 ? args[1] : System.getProperty(INVENTORY_PROPERTY));
        server.verbose = true;
        System.out.println("Ad service stand-in at " + server.baseUrl());
        System.out.println("Point the SDK at it with -Dadvlib.server=" + server.baseUrl());
        new CountDownLatch(1).await();
    }
}
