package com.telrono.overseas.advlib.__remote__.framework.videoplayer.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class VideoCacheProxyTest {

    private final byte[] video = new byte[200_000];
    private HttpServer server;

    private String serve() throws Exception {
        for (int i = 0; i < video.length; i++) video[i] = (byte) i;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v.mp4", ex -> {
            ex.getResponseHeaders().add("Content-Type", "video/mp4");
            ex.sendResponseHeaders(200, video.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(video); }
        });
        server.createContext("/gone.mp4", ex -> ex.sendResponseHeaders(404, -1));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v.mp4";
    }

    @After
    public void tearDown() {
        CacheProxyManager.getInstance().release();
        if (server != null) server.stop(0);
    }

    private static byte[] get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) bytes.write(buf, 0, n);
            return bytes.toByteArray();
        }
    }

    @Test
    public void thePlayerGetsTheVideoThroughTheLoopbackProxyAndAPreloadCachesIt() throws Exception {
        String url = serve();
        CacheProxyManager manager = CacheProxyManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        String proxyUrl = manager.getProxyUrl(url);
        assertNotEquals(url, proxyUrl);
        assertArrayEquals(video, get(proxyUrl));
        HttpURLConnection gone = (HttpURLConnection) new URL(manager.getProxyUrl(url.replace("v.mp4", "gone.mp4"))).openConnection();
        assertEquals("an upstream error reaches the player as that error", 404, gone.getResponseCode());

        manager.preload(url);
        for (int i = 0; i < 100 && !manager.isCached(url); i++) Thread.sleep(50);
        assertTrue(manager.isCached(url));
        server.stop(0);
        assertArrayEquals(video, get(manager.getProxyUrl(url)));
    }
}
